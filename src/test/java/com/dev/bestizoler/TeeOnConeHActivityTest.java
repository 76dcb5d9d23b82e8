/*
 * Checks the branch-on-cone calculator with the branch placed by a height below d, in mm against a
 * separate calculation with the pattern drawn after a row click, and in inch, where a small
 * diameter larger than the big one is refused before a valid one is calculated.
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
public class TeeOnConeHActivityTest {
    @Test
    public void listsOrdinatesAndDrawsThePattern() throws Exception {
        TeeOnConeHActivity a = Keys.start(TeeOnConeHActivity.class, "mm", "medium");
        Keys.type(a, R.id.numDBig, "600");
        Keys.type(a, R.id.numDSmall, "200");
        Keys.type(a, R.id.numH, "500");
        Keys.type(a, R.id.numDx, "160");
        Keys.type(a, R.id.numT, "0");
        Keys.type(a, R.id.numA, "75");
        Keys.type(a, R.id.numHSmall, "250");
        Keys.type(a, R.id.numI, "12");
        List<String> rows = Keys.ok(a);
        // Separate python calc (pipe axis at 75° to the cone axis, meeting the cone 250 below d):
        // P = 502.65, ordinates 0, 4.61, 15.44, 25.02, 26.80, 22.15, 19.08, then mirrored.
        assertEquals(14, rows.size());
        assertEquals("P = 502.7,   12 x 41.9", rows.get(0));
        // Here ordinate 0 is 0 and the largest, 26.8, falls at ordinate 4.
        assertEquals(" x 0 = 0", rows.get(1));
        assertEquals(" x 2 = 15.4", rows.get(3));
        assertEquals(" x 4 = 26.8", rows.get(5));
        assertEquals(" x 6 = 19.1", rows.get(7));
        // Ordinate 10 mirrors ordinate 2, since 12 - 2 = 10.
        assertEquals(" x 10 = 15.4", rows.get(11));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(3).performClick();
        // Saved after clicking the fourth row, ordinate 2, so the image shows the pattern drawn
        // for that click.
        Screens.save(a, "tee_on_cone_h");
    }

    @Test
    public void inchFractionsAreCheckedAndCalculated() throws Exception {
        TeeOnConeHActivity a = Keys.start(TeeOnConeHActivity.class, "inch", "low");
        Keys.type(a, R.id.numDBig, "19 11/16");
        Keys.type(a, R.id.numDSmall, "19 3/4");
        Keys.type(a, R.id.numH, "24");
        Keys.type(a, R.id.numDx, "6");
        Keys.type(a, R.id.numHSmall, "8");
        Keys.type(a, R.id.numI, "16");
        assertTrue(Keys.ok(a).isEmpty());
        // d = 19 3/4 is larger than D = 19 11/16, so the check refuses it and no rows appear.
        assertEquals("Enter d < D", ShadowToast.getTextOfLatestToast());
        Screens.save(a, "tee_on_cone_h_sketch");
        Keys.type(a, R.id.numDSmall, "4");
        List<String> rows = Keys.ok(a);
        // Sixteen divisions give a header plus 17 ordinate rows; the perimeter is pi · 6.
        assertEquals(18, rows.size());
        assertEquals("P = 18 7/8,   16 x 1 3/16", rows.get(0)); // pi·6 = 18.85, /16 = 1.178
    }
}
