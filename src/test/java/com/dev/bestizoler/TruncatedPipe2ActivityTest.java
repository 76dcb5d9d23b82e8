/*
 * Checks the cut-pipe calculator when the cut is given by beta: the ordinates follow a sine around
 * the mean cut height. A second test walks the angle checks, each refusal leaving no rows and a
 * toast naming the broken range.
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
public class TruncatedPipe2ActivityTest {
    @Test
    public void listsOrdinatesFromBeta() throws Exception {
        TruncatedPipe2Activity a = Keys.start(TruncatedPipe2Activity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "150");
        Keys.type(a, R.id.numHSmall, "200");
        Keys.type(a, R.id.numBetta, "50");
        Keys.type(a, R.id.numI, "16");
        Screens.save(a, "truncated_pipe2_sketch");
        List<String> rows = Keys.ok(a);
        // Separate python calc: alfa = 90 - 50 = 40°, H = 200 + 150·tan 40° = 325.86;
        // x_j = (200 + H)/2 + 75·tan 40°·sin(2·pi·j/16), P = pi·150 = 471.24.
        assertEquals(18, rows.size());
        // pi · 150 = 471.24, and 471.24 / 16 = 29.5.
        assertEquals("P = 471.2,   16 x 29.5", rows.get(0));
        // x0 is the mean height: (200 + 325.86) / 2 = 262.93.
        assertEquals("x0 = 262.9", rows.get(1));
        // x1 = 262.93 + 62.93 · sin(22.5°) = 287.01, shown as 287 once the trailing zero is
        // dropped.
        assertEquals("x1 = 287", rows.get(2));
        assertEquals("x4 = 325.9", rows.get(5));
        // x4 is the top of the cut at 262.93 + 62.93 = H, and x12 the bottom at 262.93 - 62.93 =
        // 200.
        assertEquals("x12 = 200", rows.get(13));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(3).performClick();
        Screens.save(a, "truncated_pipe2");
    }

    @Test
    public void refusesAnglesOutOfRange() {
        TruncatedPipe2Activity a = Keys.start(TruncatedPipe2Activity.class, "mm", "medium");
        Keys.type(a, R.id.numDelta, "200");
        assertTrue(Keys.ok(a).isEmpty());
        // A delta of 200 is outside 90 <= δ < 180.
        assertEquals("Enter \u03b4>=90 & \u03b4<180 ", ShadowToast.getTextOfLatestToast());
        Keys.type(a, R.id.numAlfa, "95");
        assertTrue(Keys.ok(a).isEmpty());
        // An alpha of 95 is refused with the toast that names the alpha and beta ranges.
        assertEquals("Enter \u03b1<90 & \u03b2>=1 & \u03b2<=90", ShadowToast.getTextOfLatestToast());
        Keys.type(a, R.id.numAlfa, ".");
        assertTrue(Keys.ok(a).isEmpty());
        // A lone point in the angle field is refused as no angle at all.
        assertEquals("Enter angle", ShadowToast.getTextOfLatestToast());
    }
}
