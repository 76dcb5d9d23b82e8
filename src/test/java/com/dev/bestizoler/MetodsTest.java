/*
 * Checks metods parsing and formatting: dotFormat turns typed text into a double and
 * dotOrSlashFormat turns a double back into text, both chosen by the static MainActivity.unit and
 * MainActivity.precision. with sets those statics before constructing, so each assertion runs
 * under the settings it names.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetodsTest {
    static metods with(String unit, String precision) {
        MainActivity.unit = unit;
        MainActivity.precision = precision;
        return new metods();
    }

    @Test
    public void millimetresAreDecimalsRoundedByPrecision() {
        assertEquals(12.5, with("mm", "low").dotFormat("12.5"), 0);
        // In mm a space fraction is not read as a number and gives 0.
        assertEquals(0, with("mm", "low").dotFormat("1 3/8"), 0);
        // Precision low keeps whole numbers, medium one decimal, height two; 3.456 gives 3, 3.5
        // and 3.46, and a whole 3.0 prints without a point.
        assertEquals("3", with("mm", "low").dotOrSlashFormat(3.456));
        assertEquals("3.5", with("mm", "medium").dotOrSlashFormat(3.456));
        assertEquals("3.46", with("mm", "height").dotOrSlashFormat(3.456));
        assertEquals("3", with("mm", "height").dotOrSlashFormat(3.0));
    }

    @Test
    public void inchesAreWholeNumbersAndReducedFractions() {
        metods m = with("inch", "medium");
        assertEquals(2, m.dotFormat("2"), 0);
        assertEquals(0.375, m.dotFormat("3/8"), 0);
        assertEquals(1.375, m.dotFormat("1 3/8"), 0);
        assertEquals(19.6875, m.dotFormat("19 11/16"), 0);
        // A zero denominator does not throw; "1/0" reads as 1.
        assertEquals(1, m.dotFormat("1/0"), 0);
        assertEquals("2 3/8", m.dotOrSlashFormat(2.375));
        // 2.01 under medium rounds to no fraction and prints "2 " with a trailing space; under low
        // 2.99 rounds up to "3 ".
        assertEquals("2 ", m.dotOrSlashFormat(2.01));
        // Under height fractions go to 1/64: 0.016 · 64 = 1.024, so 2.016 prints "2 1/64".
        assertEquals("2 1/64", with("inch", "height").dotOrSlashFormat(2.016));
        assertEquals("3 ", with("inch", "low").dotOrSlashFormat(2.99));
        // Formatting 19.6875 and parsing it back gives the same value, since 11/16 is exact at
        // this precision.
        assertEquals(m.dotFormat(m.dotOrSlashFormat(19.6875)), 19.6875, 0);
    }

    @Test
    public void inputChecksAcceptOnlyNumbers() {
        // numeralOrNot takes a signed decimal but refuses a second point, a lone point, a space
        // fraction and empty text; integerOrNot refuses decimals and null.
        assertTrue(metods.numeralOrNot("-12.5"));
        assertFalse(metods.numeralOrNot("1.2.3"));
        assertFalse(metods.numeralOrNot("."));
        assertFalse(metods.numeralOrNot("1 3/8"));
        assertFalse(metods.numeralOrNot(""));
        assertTrue(metods.integerOrNot("16"));
        assertFalse(metods.integerOrNot("1.5"));
        assertFalse(metods.integerOrNot(null));
    }
}
