/*
 * Tests the flat insert screen. In inch mode, with D 12 3/4 and T 3 3/8, the six result rows must
 * come out in sixteenths of an inch and match a separate calculation. In millimetres, a T not
 * below D is refused with a toast and no rows.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlatInsertActivityTest {
    @Test
    public void inchModeReadsFractionalTAndWritesInch() throws Exception {
        FlatInsertActivity a = Keys.start(FlatInsertActivity.class, "inch", "low");
        Keys.type(a, R.id.numD, "12 3/4");
        Keys.type(a, R.id.numT, "3 3/8");
        List<String> rows = Keys.ok(a);
        // Separate python calc: gamma = acos((12.75 - 6.75) / 12.75); B = D·sin = 11.25,
        // l = D·gamma = 13.781, P = pi·D = 40.055, L = P - l = 26.275; in 1/16 inch.
        assertEquals(Arrays.asList("T = 3 3/8inch", "B = 11 1/4,  B/2 = 5 5/8", "l = 13 3/4inch,  l/2 = 6 7/8",
                "R = D/2 = 6 3/8", "L = 26 1/4", "P = 40 1/16"), rows);
        Screens.save(a, "flat_insert");
    }

    @Test
    public void refusesTNotBelowD() {
        FlatInsertActivity a = Keys.start(FlatInsertActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "200");
        Keys.type(a, R.id.numT, "250");
        assertTrue(Keys.ok(a).isEmpty());
        // T = 250 exceeds D = 200, so no rows come back.
        assertEquals("Enter T < D ", ShadowToast.getTextOfLatestToast());
    }
}
