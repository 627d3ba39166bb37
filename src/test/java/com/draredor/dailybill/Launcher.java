/*
 * Native graphics mode lets the decor view draw real pixels into a bitmap sized to the window's
 * laid-out size, and the output path is relative to the working directory.
 */
package com.draredor.dailybill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as Android's launcher does: prints the home screen's texts and writes target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draredor.dailybill");
        // The activity class is taken from the intent's component, so whichever activity the
        // manifest marks as the launcher is the one started.
        Activity home = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        View root = home.getWindow().getDecorView();
        print(root);
        // createBitmap rejects a zero width or height, so the decor view must already be laid out
        // at this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void print(View v) {
        // A hidden view skips its whole subtree, and empty texts are not printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
