/*
 * Types a spherical cap's base diameter, b, gore count, divisions and height, checks the listed
 * half widths, and renders the sketch before and the pattern after a row is clicked. A second test
 * checks that a zero height is refused with a toast and no rows.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SphereHeadActivityTest {
    @Test
    public void listsGoreHalfWidthsOfACap() throws Exception {
        SphereHeadActivity a = Keys.start(SphereHeadActivity.class, "mm", "medium");
        Keys.type(a, R.id.numDBase, "1000");
        Keys.type(a, R.id.numB, "50");
        Keys.type(a, R.id.numN, "24");
        Keys.type(a, R.id.numI, "16");
        Keys.type(a, R.id.numH, "300");
        Screens.save(a, "sphere_head_sketch");
        List<String> rows = Keys.ok(a);
        // Separate python calc: R = (500² + 300²)/600 = 566.67, polar angle acos(266.67/R) = 1.0808,
        // L = R·angle = 612.48, step 38.28; x_i = pi·R·sin(angle·(1 - i/16))/24 -> 65.45, 53.76,
        // 38.16, 0 for i = 0, 4, 8, 16.
        assertEquals(19, rows.size());
        assertEquals("L  = 612.5,   16 x 38.3", rows.get(0));
        // The first x is the gore half width at the base, the same 65.4 as x0.
        assertEquals("x = 65.4,   b  = 50", rows.get(1));
        assertEquals("x0 = 65.4", rows.get(2));
        assertEquals("x4 = 53.8", rows.get(6));
        assertEquals("x8 = 38.2", rows.get(10));
        // The last ordinate reaches the pole, where sin(0) makes the width 0.
        assertEquals("x16 = 0", rows.get(18));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(1).performClick();
        // Saved after clicking the second row, the x-and-b row, so the image shows the pattern
        // drawn for that click.
        Screens.save(a, "sphere_head");
    }

    @Test
    public void refusesZeroHeight() {
        SphereHeadActivity a = Keys.start(SphereHeadActivity.class, "mm", "low");
        Keys.type(a, R.id.numH, "0");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter H > 0", ShadowToast.getTextOfLatestToast());
    }
}
