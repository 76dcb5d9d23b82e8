/*
 * Drives the elbow-angle screen under Robolectric: each test starts it in millimetres, types side
 * lengths (and in the first test a diameter), presses OK through Keys, and checks either the three
 * result rows or a refusal toast with no rows.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AngleOfElbowActivityTest {
    @Test
    public void findsAngleAndRadiusFromTheSides() {
        AngleOfElbowActivity a = Keys.start(AngleOfElbowActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "200");
        Keys.type(a, R.id.numL, "628.32");
        Keys.type(a, R.id.numLSmall, "314.16");
        // a = 314.16 / 200 = 1.5708 rad = 90°, R = 471.24 / 1.5708 = 300, axis (628.32 + 314.16) / 2
        assertEquals(Arrays.asList("a° = 90", "R = 300", "Axis length = 471.2"), Keys.ok(a));
    }

    @Test
    public void refusesInnerSideNotShorter() {
        AngleOfElbowActivity a = Keys.start(AngleOfElbowActivity.class, "mm", "medium");
        Keys.type(a, R.id.numL, "300");
        // With l = L the angle (L − l) / D is zero, and R divides by it, so OK must return no
        // rows.
        Keys.type(a, R.id.numLSmall, "300");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter l < L", ShadowToast.getTextOfLatestToast());
    }
}
