/*
 * Renders an activity's whole window at a fixed 720 x 1280, the size Keys.start sets, writes it as
 * a PNG under target/screens and returns the bitmap. Measure and layout must run before draw, or
 * the decor view would draw at zero size. The path is relative to the working directory, and a
 * second save under the same name overwrites the file.
 */
package com.dev.bestizoler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helper: draws an activity's window into target/screens/NAME.png, so a fault in onDraw fails the test. */
class Screens {
    static Bitmap save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
