/*
 * Tests the segmented elbow screen. A 90° elbow with D 200 and R 300, in four pieces with 16
 * divisions, gives a perimeter row and the x lengths at 17 points of an end piece. Tapping a row
 * must update the second drawing. An angle over 180 is refused with a toast.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElbowActivityTest {
    @Test
    public void listsEndPieceLengthsAndHighlightsATappedRow() {
        ElbowActivity a = Keys.start(ElbowActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "200");
        Keys.type(a, R.id.numR, "300");
        Keys.type(a, R.id.numA, "90");
        Keys.type(a, R.id.numN, "4");
        Keys.type(a, R.id.numI, "16");
        List<String> rows = Keys.ok(a);
        // by hand: pi*200 = 628.3, /16 = 39.3; tan(11.25°) = 0.19891 times 400, 392.39, 300, 200
        assertEquals(18, rows.size());
        assertEquals("P = 628.3,   16 x 39.3", rows.get(0));
        // 0.19891 · 400 = 79.6; the same factor times 300 gives x4 = 59.7, and times 200 gives x8
        // = 39.8.
        assertEquals("x0 = 79.6", rows.get(1));
        assertEquals("x1 = 78.1", rows.get(2));
        assertEquals("x4 = 59.7", rows.get(5));
        assertEquals("x8 = 39.8", rows.get(9));
        assertEquals("x16 = 79.6", rows.get(17));

        // Child 5 is row x4. Clicking it must store 5 in drawView2.b and make drawView2 the first
        // child of lin.
        a.llMain.getChildAt(5).performClick();
        assertEquals(5, a.drawView2.b);
        assertSame(a.drawView2, a.lin.getChildAt(0));
    }

    @Test
    public void refusesAnAngleAbove180() {
        ElbowActivity a = Keys.start(ElbowActivity.class, "mm", "medium");
        Keys.type(a, R.id.numA, "190");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter 0 < a <= 180", ShadowToast.getTextOfLatestToast());
    }
}
