/*
 * Tests the elliptical cap gore screen. One test enters D 600, H 150, 20 gores, 12 steps and b 40,
 * then checks the arc length and the x/y rows against a separate calculation. It saves screenshots
 * and checks that the keyboard returns when a field is refocused. The other test checks that H = 0
 * is refused and that an emptied gore count is written back as 24.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import android.view.View;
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
public class EllipticalCapActivityTest {
    @Test
    public void listsGoreWidthsAndSteps() throws Exception {
        EllipticalCapActivity a = Keys.start(EllipticalCapActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "600");
        Keys.type(a, R.id.numH, "150");
        Keys.type(a, R.id.numN, "20");
        Keys.type(a, R.id.numI, "12");
        Keys.type(a, R.id.numB, "40");
        Screens.save(a, "elliptical_cap_sketch");
        List<String> rows = Keys.ok(a);
        // Separate python calc: a = 300, L = (pi·a·H + (a - H)²)·4/(a + H)/4 = 364.2; points
        // (a·cos, H·sin)(pi/2·j/12); half gore x_j = pi·a·cos/20; y_j = chord_j scaled to sum L.
        assertEquals(15, rows.size());
        assertEquals("L  = 364.2", rows.get(0));
        // x = pi · 300 / 20 = 47.1, the half gore width at the base, where cos = 1.
        assertEquals("x = 47.1,  b  = 40", rows.get(1));
        assertEquals("x1 = 46.7,  y1 = 19.8", rows.get(3));
        assertEquals("x6 = 33.3,  y6 = 29.9", rows.get(8));
        // At j = 12, cos(pi/2) = 0, so the gore width closes to zero.
        assertEquals("x12 = 0,  y12 = 39.3", rows.get(14));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(8).performClick();
        Screens.save(a, "elliptical_cap");
        // b was the field in focus at OK; tapping it again must bring the keyboard back.
        a.findViewById(R.id.numB).requestFocus();
        assertEquals(View.VISIBLE, a.findViewById(R.id.keyboard).getVisibility());
    }

    @Test
    public void refusesZeroHeightAndDefaultsCounts() {
        EllipticalCapActivity a = Keys.start(EllipticalCapActivity.class, "mm", "low");
        Keys.type(a, R.id.numH, "0");
        Keys.type(a, R.id.numN, "");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter H > 0", ShadowToast.getTextOfLatestToast());
        // An emptied gore count reads back as 24 after OK.
        assertEquals("24", ((EditText) a.findViewById(R.id.numN)).getText().toString());
    }
}
