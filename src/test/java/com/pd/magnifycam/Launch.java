/*
 * Opens the launcher screen once and dumps it in two ways. printLabels walks the view tree
 * depth-first and prints the text of every shown TextView. Then the whole decor view is drawn into
 * a bitmap and saved as a PNG.
 */
package com.pd.magnifycam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=Launch` opens MenuPage as the launcher does, prints the labels
 * its screen shows and writes its picture to target/menu-page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        View screen = Screens.launch().getWindow().getDecorView();
        printLabels(screen);
        // Uses the size that setup() gave the decor view when it laid it out; a zero width or
        // height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream creates no folders,
        // so target must already exist, as it does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/menu-page.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/menu-page.png");
    }

    private void printLabels(View view) {
        // Hidden branches are skipped entirely, because isShown is false for any view with a
        // hidden ancestor.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses print their text, a ViewGroup is recursed into,
        // and any other view prints nothing.
        if (view instanceof TextView) {
            System.out.println("label: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLabels(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
