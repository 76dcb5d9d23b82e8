package com.dev.bestizoler;

import static org.junit.Assert.*;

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
public class TPieceActivityTest {
    @Test
    public void listsInchOrdinatesOfALateralTee() throws Exception {
        TPieceActivity a = Keys.start(TPieceActivity.class, "inch", "medium");
        Keys.type(a, R.id.numD, "8 5/8");
        Keys.type(a, R.id.numDSmall, "4 1/2");
        Keys.type(a, R.id.numH, "6");
        Keys.type(a, R.id.numA, "60");
        Keys.type(a, R.id.numT, "1");
        Keys.type(a, R.id.numI, "16");
        assertEquals(6, TPieceActivity.H, 0); // the sketch labels H from it while typing
        Screens.save(a, "tpiece_sketch");
        List<String> rows = Keys.ok(a);
        // Separate python calc: branch r = 2.25 at 60° to the main pipe R = 4.3125, offset 1;
        // generator at angle f meets the main pipe at s = (sqrt(R² - (r sin f + 1)²) - r cos f·cos 60°)
        // / sin 60°; x = max(s) - s + 6 -> 8.632, 9.187, 8.904, 6.485, 6.000 for f = 0, 3, 4, 7, 9 steps.
        assertEquals(18, rows.size());
        assertEquals("P = 14 1/8,   16 x 0 7/8", rows.get(0));
        assertEquals("x0 = 8 5/8", rows.get(1));
        assertEquals("x3 = 9 3/16", rows.get(4));
        assertEquals("x4 = 8 29/32", rows.get(5));
        assertEquals("x7 = 6 1/2", rows.get(8));
        assertEquals("x9 = 6 ", rows.get(10));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(4).performClick();
        Screens.save(a, "tpiece");
    }

    @Test
    public void refusesAngleOf180AndReadsALonePointOrMinusAsDefault() {
        TPieceActivity a = Keys.start(TPieceActivity.class, "mm", "low");
        Keys.type(a, R.id.numA, "180");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter α < 180", ShadowToast.getTextOfLatestToast());
        Keys.type(a, R.id.numA, ".");
        assertEquals(18, Keys.ok(a).size());
        assertEquals("90", ((EditText) a.findViewById(R.id.numA)).getText().toString());
        Keys.type(a, R.id.numT, "-");
        assertEquals(18, Keys.ok(a).size());
    }
}
