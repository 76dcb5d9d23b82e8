/*
 * Types sphere diameter, gore count and divisions, checks the listed half widths, and renders the
 * sketch before and the pattern after a row is clicked. A second test checks that a zero diameter
 * is refused with a toast and no rows.
 */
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
public class SphereActivityTest {
    @Test
    public void listsGoreHalfWidths() throws Exception {
        SphereActivity a = Keys.start(SphereActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "1000");
        Keys.type(a, R.id.numT, "12");
        Keys.type(a, R.id.numI, "10");
        Screens.save(a, "sphere_sketch");
        List<String> rows = Keys.ok(a);
        // I = 10 is rounded up to 12. Separate python calc: L = pi·1000/2 = 1570.80, step 130.90;
        // half gore x_i = pi·500·sin(pi·i/12)/12 -> 0, 92.56, 130.90 for i = 0, 3, 6.
        assertEquals("12", ((EditText) a.findViewById(R.id.numI)).getText().toString());
        // One header row plus x0 through x12 for the 12 divisions makes 14 rows.
        assertEquals(14, rows.size());
        // Medium shows one decimal: 1570.80 becomes 1570.8 and 130.90 becomes 130.9.
        assertEquals("L = P/2 = 1570.8,   12 x 130.9", rows.get(0));
        assertEquals("x0 = 0", rows.get(1));
        assertEquals("x3 = 92.6", rows.get(4));
        assertEquals("x6 = 130.9", rows.get(7));
        // x9 repeats x3, since sin(pi·9/12) equals sin(pi·3/12).
        assertEquals("x9 = 92.6", rows.get(10));
        ((LinearLayout) a.findViewById(R.id.llMain)).getChildAt(4).performClick();
        // Saved after clicking the fifth row, x3, so the image shows the pattern drawn for that
        // click.
        Screens.save(a, "sphere");
    }

    @Test
    public void refusesZeroDiameterAndDefaultsGores() {
        SphereActivity a = Keys.start(SphereActivity.class, "mm", "low");
        Keys.type(a, R.id.numD, "0");
        Keys.type(a, R.id.numT, "2");
        assertTrue(Keys.ok(a).isEmpty());
        assertEquals("Enter D > 0", ShadowToast.getTextOfLatestToast());
        // Although the calculation is refused, the gore count of 2 is replaced by 24 in its field.
        assertEquals("24", ((EditText) a.findViewById(R.id.numT)).getText().toString());
    }
}
