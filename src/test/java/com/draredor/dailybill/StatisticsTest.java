/*
 * Checks the report screen opened from the manager grid. Setup stores bills in two books; the
 * tests then run the statistics for a chosen book and the export to an Excel file, which is read
 * back with jxl. Both actions post their results from worker threads. Each test therefore polls,
 * idling the main looper, until the result shows and no thread is still running StatisticsActivity
 * code, so no worker outlives its test.
 */
package com.draredor.dailybill;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.draredor.dailybill.activity.ManagerActivity;
import com.draredor.dailybill.activity.manager.StatisticsActivity;
import com.draredor.dailybill.business.AccountBookBusiness;
import com.draredor.dailybill.business.CategroyBusiness;
import com.draredor.dailybill.model.AccountBookModel;
import com.draredor.dailybill.model.CategroyModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

public class StatisticsTest extends AppTestSupport {
    private Activity report;

    /** Book A (the default) has payout 10 and income 5; book B has payout 7. Opened from the manager grid. */
    @Before
    public void openReportWithTwoBooks() throws Exception {
        Activity manager = start(ManagerActivity.class);
        AccountBookBusiness books = new AccountBookBusiness(manager);
        AccountBookModel b = new AccountBookModel();
        b.setBookName("B");
        // B is inserted with only a name, and its id is read back after the insert for its bill.
        assertTrue(books.insertAccountBook(b));
        int a = books.GetDefaultModelAccountBook().getId();
        List<CategroyModel> roots = new CategroyBusiness(manager).GetNotHideRootCategory();
        addBill(a, roots.get(0).getId(), 10, "2026-12-01");
        addBill(a, roots.get(1).getId(), 5, "2026-12-02");
        addBill(b.getId(), roots.get(0).getId(), 7, "2026-12-01");
        AdapterView<?> grid = (AdapterView<?>) manager.findViewById(R.id.manager_gv);
        // Grid position 3 is the report entry.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        report = next(manager);
        assertEquals("管理->报表", text(report, R.id.tv_main_title_title));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls at most 200 times at 25 ms each, about 5 s in all, idling the main looper every
        // round so results posted by the worker are applied; the final assert fails the test on
        // timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The statistics and export workers end once their result is posted. */
    private static void waitForWorkersToEnd() throws Exception {
        // A worker counts as ended once no live thread has a stack frame in StatisticsActivity or
        // a class nested in it, since nested class names begin with the outer name.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .noneMatch(f -> f.getClassName().startsWith(StatisticsActivity.class.getName())));
    }

    private String statistics(int book) throws Exception {
        ((Spinner) report.findViewById(R.id.spinner_statistics)).setSelection(book);
        idle();
        View panel = report.findViewById(R.id.lay_show_statistics);
        // The panel must be hidden after a selection, so its becoming visible proves this run
        // finished.
        assertEquals(View.GONE, panel.getVisibility());
        report.findViewById(R.id.btnreport_statistics).performClick();
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        waitForWorkersToEnd();
        return text(report, R.id.tv_statistics_show);
    }

    @Test
    public void statisticsCountOnlyTheChosenBook() throws Exception {
        // Book 0, the default, totals 10 + 5 = 15.0; book 1 holds only B's payout of 7, so its
        // income part lists 0 records and no category line.
        assertEquals("总金额：15.0\r\n消费总金额：10.0元，共1条消费记录：\r\n【消费】消费：10.0元；\r\n"
                + "收入总金额：5.0元，共1条收入记录：\r\n【收入】收入：5.0元；\r\n", statistics(0));
        assertEquals("总金额：7.0\r\n消费总金额：7.0元，共1条消费记录：\r\n【消费】消费：7.0元；\r\n"
                + "收入总金额：0.0元，共0条收入记录：\r\n", statistics(1));
    }

    @Test
    public void exportWritesTheBooksSheet() throws Exception {
        report.findViewById(R.id.btnreport_out).performClick();
        waitFor(() -> toast() != null);
        waitForWorkersToEnd();
        String prefix = "数据已经导出！位置在：";
        Date now = new Date();
        // The file name is the default book's name followed by the deprecated Date fields: years
        // since 1900, a zero-based month and the day. For example, 1 December 2026 gives 126, 11
        // and 01, so "1261101"; the test assumes the date does not change between export and
        // check.
        assertEquals(prefix + "/sdcard/DailyBill/Export/默认账本" + now.getYear()
                + String.format("%02d%02d", now.getMonth(), now.getDate()) + ".xls", toast());
        File file = new File(toast().substring(prefix.length()));
        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        assertEquals("默认账本", sheet.getName());
        String[] header = { "编号", "账目类型", "金额", "消费信息", "账本名称" };
        for (int i = 0; i < header.length; i++) assertEquals(header[i], sheet.getCell(i, 0).getContents());
        // One header row plus the default book's two bills; B's bill is not exported.
        assertEquals(3, sheet.getRows());
        // Row order is not fixed, so the income row is found by its info column, and the payout
        // row is the other one, 3 - income.
        int income = sheet.getCell(3, 1).getContents().equals("收入") ? 1 : 2;
        assertEquals("收入", sheet.getCell(1, income).getContents());
        // Amounts are written without decimals, so the test expects "5" and "10".
        assertEquals("5", sheet.getCell(2, income).getContents());
        assertEquals("消费", sheet.getCell(3, 3 - income).getContents());
        assertEquals("10", sheet.getCell(2, 3 - income).getContents());
        assertEquals("默认账本", sheet.getCell(4, 3 - income).getContents());
        book.close();
        // The exported file is removed so later runs start without it.
        file.delete();
    }
}
