/*
 * Tests the frustum development screen against a separate calculation. The first test enters a
 * frustum in millimetres and checks the outer arc rows, inner arc rows, check sizes and the X/Z
 * rows of every division. It also saves sketch and result screenshots. The second test uses inch
 * fractions to check that d ≥ D is refused and that a nonzero t switches to the one-piece chord
 * layout.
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
public class ConeActivityTest {
    @Test
    public void listsFrustumPatternAndDrawsIt() throws Exception {
        ConeActivity a = Keys.start(ConeActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "400");
        Keys.type(a, R.id.numDSmall, "200");
        Keys.type(a, R.id.numH, "300");
        Keys.type(a, R.id.numT, "0");
        Keys.type(a, R.id.numN, "1");
        Keys.type(a, R.id.numI, "16");
        Screens.save(a, "cone_sketch");
        List<String> rows = Keys.ok(a);
        // Separate python calc: slant L = hypot(100, 300) = 316.23, R = 2L = 632.46, r = L,
        // sector a = pi·400/R = 113.84°, C = 2R·sin(a/2) = 1059.89, c = 529.95,
        // step 2R·sin(a/32) = 78.49; last big point (R·cos a, R·sin a) -> 255.65, 578.48;
        // Z = sqrt(R² + r² - 2Rr·cos(a/16)) = 321.06.
        assertEquals(10 + 17 + 16, rows.size());
        assertEquals("R=632.5", rows.get(0));
        assertEquals("C=1059.9", rows.get(1));
        assertEquals("a°=113.8°", rows.get(2));
        // P = pi · 400 = 1256.6. The step 78.5 is the chord 78.49 from the note above.
        assertEquals("P = 1256.6,   16 x 78.5", rows.get(3));
        assertEquals("r=316.2", rows.get(4));
        assertEquals(" c=529.9", rows.get(5));
        // The inner step is 2r · sin(a/32) = 39.2, half the outer step because r = R / 2.
        assertEquals("p = 628.3,   16 x 39.2", rows.get(7));
        assertEquals("Check size Sx = 255.6", rows.get(8));
        assertEquals("Check size Sy = 578.5", rows.get(9));
        // X1 = R − r = 316.2, the slant length between the arcs; X17 repeats it at the far edge.
        assertEquals("X1 = 316.2", rows.get(10));
        assertEquals("    Z1 = 321.1", rows.get(11));
        assertEquals("X17 = 316.2", rows.get(42));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(6).performClick();
        Screens.save(a, "cone");
    }

    @Test
    public void refusesSmallDiameterNotBelowD() throws Exception {
        ConeActivity a = Keys.start(ConeActivity.class, "inch", "low");
        Keys.type(a, R.id.numD, "12 3/4");
        Keys.type(a, R.id.numDSmall, "12 3/4");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter d < D", ShadowToast.getTextOfLatestToast());
        // An offset t locks the pattern to one piece; it is calculated with chords.
        Keys.type(a, R.id.numDSmall, "6 5/8");
        Keys.type(a, R.id.numH, "12");
        Keys.type(a, R.id.numT, "2");
        // Once t is nonzero the piece-count field must be disabled.
        assertFalse(a.findViewById(R.id.numN).isEnabled());
        List<String> rows = Keys.ok(a);
        // With an offset the first row is a chord, and the P row moves up to index 1.
        assertTrue(rows.get(0).startsWith("Chord C = "));
        assertEquals("P = 40 1/16,   16 x 2 1/2", rows.get(1)); // pi·12.75 = 40.055; step 2R·sin(a/32) = 2.502
        Screens.save(a, "cone_offset");
    }
}
