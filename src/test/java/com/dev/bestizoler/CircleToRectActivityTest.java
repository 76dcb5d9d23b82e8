/*
 * Checks the circle-to-rectangle transition screen against an independent calculation. The first
 * test enters a full set of sizes and saves a screenshot before OK and after a row tap. It also
 * reads the plan sketch's geometry by intercepting canvas calls. The second test checks that a
 * zero side is refused and that an emptied offset is written back as 0. Native graphics mode makes
 * the drawing really render for Screens.save.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleToRectActivityTest {
    @Test
    public void listsTrueLengthsPerCorner() throws Exception {
        CircleToRectActivity a = Keys.start(CircleToRectActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "300");
        Keys.type(a, R.id.numA, "100");
        Keys.type(a, R.id.numB, "150");
        Keys.type(a, R.id.numH, "200");
        Keys.type(a, R.id.numTx, "20");
        Keys.type(a, R.id.numTy, "10");
        Keys.type(a, R.id.numI, "16");
        Screens.save(a, "circle_to_rect_sketch");
        // The plan view puts the rectangle Tx = 20 (24 units at 360 / D) right of the circle centre.
        float[] x = new float[2];
        // The anonymous Canvas records coordinates instead of pixels: the circle centre x lands in
        // x[0] and the rectangle centre x in x[1]. The tiny bitmap only backs the canvas.
        a.drawView.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { x[0] = cx; }
            @Override public void drawRect(RectF rect, Paint paint) { x[1] = rect.centerX(); }
        });
        assertEquals(24, x[1] - x[0], 0.01);
        List<String> rows = Keys.ok(a);
        // Separate python calc: circle point k = (150·sin, 150·cos)(2·pi·k/16) at height 0, corner 1
        // = (20 + 50, 10 + 75) at height 200; Z = to the side midpoint (20, 85): 211.2; X1 (k = 0)
        // = 221.6, X3 (k = 2) = 204.3; corner 3 = (-30, -65): X5 (k = 12) = 242.1.
        assertEquals(29, rows.size());
        // P = pi · 300 = 942.5, split into 16 steps of 942.5 / 16 = 58.9.
        assertEquals("P = 942.5   16 x 58.9", rows.get(0));
        assertEquals("1      A/2 = 50      Z = 211.2", rows.get(1));
        assertEquals("X1 = 221.6", rows.get(2));
        assertEquals("X3 = 204.3", rows.get(4));
        assertEquals("        B/2 = 75      Z = 215.6", rows.get(7));
        assertEquals("X5 = 242.1", rows.get(20));
        assertEquals("        A/2 = 50      Z = 211.2", rows.get(28));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(4).performClick();
        Screens.save(a, "circle_to_rect");
    }

    @Test
    public void refusesZeroSideAndDefaultsOffsets() {
        CircleToRectActivity a = Keys.start(CircleToRectActivity.class, "mm", "low");
        Keys.type(a, R.id.numA, "0");
        Keys.type(a, R.id.numTx, "");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter A > 0 ", ShadowToast.getTextOfLatestToast());
        // After OK the blank Tx field shows 0, so an empty offset is taken as zero.
        assertEquals("0", ((EditText) a.findViewById(R.id.numTx)).getText().toString());
    }
}
