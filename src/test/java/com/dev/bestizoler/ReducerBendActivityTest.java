/*
 * Types a reducing bend on the on-screen keyboard and checks the listed pieces, then that an angle
 * over 180 is refused with a toast and no rows. Each piece gives a header naming both end
 * diameters with the count and length of divisions, then nine rows alternating X and Z.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReducerBendActivityTest {
    /** Expected lengths from a separate python calc of the 3-D points of each piece's end circles. */
    @Test
    public void listsEachPieceWithItsTriangulation() {
        ReducerBendActivity a = Keys.start(ReducerBendActivity.class, "mm", "medium");
        Keys.type(a, R.id.numDBig, "400");
        Keys.type(a, R.id.numDSmall, "200");
        Keys.type(a, R.id.numR, "600");
        Keys.type(a, R.id.numA, "90");
        // N = 2 gives three pieces of ten rows each, 30 rows in all.
        Keys.type(a, R.id.numN, "2");
        Keys.type(a, R.id.numI, "4");
        List<String> rows = Keys.ok(a);
        // Prints the rows to the test output so a mismatch can be read in full.
        System.out.println(rows);
        // N = 2: two end pieces and one full one, each a header, X0..X4 and Z0..Z3.
        assertEquals(30, rows.size());
        assertEquals("1)  D1 = 400,  4 x 282.8;   D2 = 350,  4 x 247.5", rows.get(0));
        assertEquals("[X0 = 308.2,     Z0 = 379.1, X1 = 235.4,     Z1 = 330.8, X2 = 162.8,     Z2 = 327.4, "
                + "X3 = 235.4,     Z3 = 376.1, X4 = 308.2]", rows.subList(1, 10).toString());
        // The end pieces reduce by 50 and the full piece by 100, from 400 through 350 and 250 to
        // 200; each piece's D2 is the next piece's D1.
        assertEquals("2)  D1 = 350,  4 x 247.5;   D2 = 250,  4 x 176.8", rows.get(10));
        assertEquals("X0 = 575.9", rows.get(11));
        assertEquals("X2 = 347.5", rows.get(15));
        assertEquals("3)  D1 = 250,  4 x 176.8;   D2 = 200,  4 x 141.4", rows.get(20));
        assertEquals("X0 = 279.1", rows.get(21));
        assertEquals("X2 = 191.8", rows.get(25));
    }

    @Test
    public void refusesAnAngleAbove180() {
        ReducerBendActivity a = Keys.start(ReducerBendActivity.class, "mm", "medium");
        // Only the angle is typed; other fields keep their defaults, and 200 fails the 0 < a <=
        // 180 check.
        Keys.type(a, R.id.numA, "200");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter 0 < a <= 180", ShadowToast.getTextOfLatestToast());
    }
}
