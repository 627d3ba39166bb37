/*
 * Builds account-book statistics from the bills table and the bill_view view through
 * SqliteDALBill: text summaries, per-category expense and income breakdowns, an .xls export and a
 * three-value grand total. Expense rows have typeflag '消费' and income rows have any other non-null
 * typeflag. getStatistics joins a book's overall total, its expense section and its income section
 * into one string. reportStatistic uses the jxl library to write one sheet with a header row and
 * one row per category name. AccountBookBusiness supplies the book list and book names.
 */
package com.draredor.dailybill.business;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;

import com.draredor.dailybill.business.base.BusinessBase;
import com.draredor.dailybill.database.sqldbdal.SqliteDALBill;

import java.io.File;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * 统计业务类
 *
 */
public class StatisticsBusiness extends BusinessBase {
	
	//账本帐单
	private AccountBookBusiness mAccountBookBusiness;
	private BillBusiness mBillBusiness;
	private SqliteDALBill msqldalbill;

	/** 上下文对象*/
	private Context mContext;

	public StatisticsBusiness(Context pContext) {
		super(pContext);
		this.mContext = pContext;
		mAccountBookBusiness = new AccountBookBusiness(pContext);
		mBillBusiness=new BillBusiness(pContext);
		msqldalbill=new SqliteDALBill(pContext);
	}
	
	/**
	 * 获取账本列表
	 * @return
	 */
	public ArrayAdapter getAccountBooks()
	{
		// ArrayAdapter displays each item through its toString.
		List _List = mAccountBookBusiness.getAllAccountBookUse();
		ArrayAdapter _ArrayAdapter = new ArrayAdapter(GetContext(), android.R.layout.simple_spinner_item, _List);
		_ArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return _ArrayAdapter;
	}
	
	/**
	 * 获取某一账本的收支总额，及所有分类的结果
	 * @param accountbookid
	 * @return
	 */
	public String getStatistics(int accountbookid)
	{
		// Every section ends in "\r\n", so the result reads: total, expense header, expense
		// categories, income header, income categories.
		String res = "总金额：";
		res += getTotalMoney(accountbookid);
		res += getTotalPayMoney(accountbookid);
		res += getTotalIncMoney(accountbookid);
		return res;
	}	
		
	/**
	 * 获取某一账本的收支总额
	 * @param accountbookid
	 * @return
	 */
	private String getTotalMoney(int accountbookid){
		// Sums every bill of the book, expense and income alike. ifnull makes a book with no bills
		// return one row holding 0 instead of null.
		String sqlstr = "select ifnull(sum(billsmoney),0) as allcount from bills where accountbookid="+accountbookid;
		 
		Cursor tCursor = 	msqldalbill.ExecSql(sqlstr);
		if(tCursor !=null && tCursor.getCount()== 1){
			double tem =0;
			while(tCursor.moveToNext()){
				tem = tCursor.getDouble(tCursor.getColumnIndex("allcount"));
			}
			tCursor.close();
			// String.valueOf(double) prints 12.5 as "12.5" and zero as "0.0"; the fallback below
			// prints "0".
			return String.valueOf(tem) + "\r\n";
		}
		return "0\r\n";
	}
	
	/**
	 * 获取某一账本的消费总额及各分类的消费
	 * @param accountbookid
	 * @return
	 */
	private String getTotalPayMoney(int accountbookid){
		double all =0;
		int allcount =0;
		String temstr = "";
		
		// Only this book's bills are counted. The per-category counts add up to the record total.
		// For example, groups of 3 rows (10.5) and 2 rows (4) give 14.5 across 5 records.
		Cursor tCursor = 	msqldalbill.getByViewStatistics(" categroyname,ifnull(sum(billsmoney),0) as amount,count(billcategroy) as acount",
				" bill_view ",
				" accountbookid = "+accountbookid+" and typeflag = '消费' group by billcategroy ");
		if(tCursor !=null){
			double temall = 0 ;
			while(tCursor.moveToNext()){
				// The count and sum of each category group are added up here, because the header
				// line needs both totals before it is prepended.
				allcount += tCursor.getInt(tCursor.getColumnIndex("acount"));
				temall = tCursor.getDouble(tCursor.getColumnIndex("amount"));
				all += temall;
				// Example line per group: "【name】消费：10.5元；".
				temstr +="【"+ tCursor.getString(tCursor.getColumnIndex("categroyname")) +"】消费："+ String.valueOf(temall) +"元；\r\n";
			}
			tCursor.close();
		}
		String res = "消费总金额："+ String.valueOf(all) +"元，共" + String.valueOf(allcount) +"条消费记录：\r\n";
		return res + temstr;
	}
	
	/**
	 * 获取某一账本的收入总额及各分类的收入
	 * @param accountbookid
	 * @return
	 */
	private String getTotalIncMoney(int accountbookid){
		double all =0;
		int allcount =0;
		String temstr = "";
		
		Cursor tCursor = 	msqldalbill.getByViewStatistics(" categroyname,ifnull(sum(billsmoney),0) as amount,count(billcategroy) as acount",
				" bill_view ",
				" accountbookid = "+accountbookid+" and typeflag <> '消费' group by billcategroy ");
		if(tCursor !=null){
			double temall = 0 ;
			while(tCursor.moveToNext()){
				allcount += tCursor.getInt(tCursor.getColumnIndex("acount"));
				temall = tCursor.getDouble(tCursor.getColumnIndex("amount"));
				all += temall;
				temstr +="【"+ tCursor.getString(tCursor.getColumnIndex("categroyname")) +"】收入："+ String.valueOf(temall) +"元；\r\n";
			}
			tCursor.close();
		}
		String res = "收入总金额："+ String.valueOf(all) +"元，共" + String.valueOf(allcount) +"条收入记录：\r\n";
		return res + temstr;
	}

	public String reportStatistic(int accountbookid) throws Exception{
		String _AccountBookName = mAccountBookBusiness.getAccountBookModelByID(accountbookid).getBookName();
		Date _Date=new Date();
		// getYear is years since 1900, getMonth is 0-based and getDate is the day of the month. Month
		// and day take two digits each, so each day of the year gets its own name.
		String _FileName=_AccountBookName+String.valueOf(_Date.getYear())+String.format("%02d%02d",_Date.getMonth(),_Date.getDate())+".xls";
		File _FileDir=new File("/sdcard/DailyBill/Export/");
		if(!(_FileDir.exists())){
			_FileDir.mkdirs();
		}
		File _File=new File("/sdcard/DailyBill/Export/"+_FileName);
		if(!(_File.exists())){
			_File.createNewFile();
		}
		// The workbook is held in memory until write() below; close() afterwards finishes the
		// file.
		WritableWorkbook wBookData=Workbook.createWorkbook(_File);
		WritableSheet wsAccountBook=wBookData.createSheet(_AccountBookName, 0);
		String[] _Titles=new String[]{"编号","账目类型","金额","消费信息","账本名称"};
		for(int i=0;i<_Titles.length;i++){
			Label _Label=new Label(i,0,_Titles[i]);
			wsAccountBook.addCell(_Label);
		}
		// i counts data rows; column 0 holds i+1, so numbering starts at 1 on sheet row 1.
		int i=0;
		// One row per categroyname of this book's bills in bill_view. Data starts at sheet row 1
		// because row 0 holds the headers.
		Cursor tCursor=msqldalbill.ExecSql("select typeflag,sum(billsmoney) as amount ,categroyname,bookname from bill_view where accountbookid="+accountbookid+" group by categroyname");
		while (tCursor.moveToNext()) {
		
			jxl.write.Number _IdCell=new jxl.write.Number(0,i+1,i+1);
			wsAccountBook.addCell(_IdCell);
			Label _lblName=new Label(1,i+1,tCursor.getString(tCursor.getColumnIndex("typeflag")));
			wsAccountBook.addCell(_lblName);
			// "#.##" shows at most two decimals, so 3.456 displays as 3.46 while the cell keeps
			// the full value.
			NumberFormat nfMoney=new NumberFormat("#.##");
			WritableCellFormat wcfFormat=new WritableCellFormat(nfMoney);
			jxl.write.Number _CostCell=new jxl.write.Number(2,i+1,tCursor.getDouble(tCursor.getColumnIndex("amount")),wcfFormat);
			wsAccountBook.addCell(_CostCell);
			Label _lblInfo=new Label(3,i+1,tCursor.getString(tCursor.getColumnIndex("categroyname")));
			wsAccountBook.addCell(_lblInfo);
			Label _lblbookname=new Label(4,i+1,tCursor.getString(tCursor.getColumnIndex("bookname")));
			wsAccountBook.addCell(_lblbookname);
			i++;
		}
		tCursor.close();
		wBookData.write();
		wBookData.close();
		return "数据已经导出！位置在：/sdcard/DailyBill/Export/"+_FileName;
	}
	
	/**
	 * Returns [0] the sum of all bills, [1] the expense sum and [2] the income sum across every
	 * book, each as String.valueOf of the sum or "0".
	 */
	public String[] getTotalSum(){
		String total[] = new String[3];
		// Reads the bills table rather than the view, with no book or typeflag filter.
		String sqlstr = "select ifnull(sum(billsmoney),0) as allcount from bills ";

		Cursor tCursor = 	msqldalbill.ExecSql(sqlstr);
		if(tCursor !=null && tCursor.getCount()== 1){
			double tem =0;
			while(tCursor.moveToNext()){
			tem = tCursor.getDouble(tCursor.getColumnIndex("allcount"));
			}
			total[0] = String.valueOf(tem) ; 
		}else{
			total[0] = "0";
		}
		tCursor.close();
		// "1=1" does not change the filter; only the typeflag test applies.
		sqlstr = "select ifnull(sum(billsmoney),0) as allcount from bill_view where 1=1 and typeflag = '消费' ";

		tCursor = 	msqldalbill.ExecSql(sqlstr);
		if(tCursor !=null && tCursor.getCount()== 1){
			double tem =0;
			while(tCursor.moveToNext()){
			tem = tCursor.getDouble(tCursor.getColumnIndex("allcount"));
			}
			total[1] = String.valueOf(tem) ; 
		}else{
			total[1] = "0";
		}
		tCursor.close();
		
		//收入
		sqlstr = "select ifnull(sum(billsmoney),0) as allcount from bill_view where 1=1 and typeflag <> '消费' ";

		tCursor = 	msqldalbill.ExecSql(sqlstr);
		if(tCursor !=null && tCursor.getCount()== 1){
			double tem =0;
			while(tCursor.moveToNext()){
			tem = tCursor.getDouble(tCursor.getColumnIndex("allcount"));
			}
			total[2] = String.valueOf(tem) ; 
		}else{
			total[2] = "0";
		}
		tCursor.close();
		return total;
	}
}
