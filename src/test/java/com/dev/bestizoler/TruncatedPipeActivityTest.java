/*
 * Checks the cut-pipe calculator triggered from the keyboard's Enter key instead of OK, and that a
 * second launch shows the diameter typed in the first. It also checks that the second launch holds
 * an interstitial ad, which Back clears before finishing.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TruncatedPipeActivityTest {
    @Test
    public void listsOrdinatesOfTheCut() throws Exception {
        TruncatedPipeActivity a = Keys.start(TruncatedPipeActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "200");
        Keys.type(a, R.id.numH, "300");
        Keys.type(a, R.id.numHSmall, "250");
        Keys.type(a, R.id.numI, "16");
        // Enter runs the calculation, and the rows are then read without clicking OK.
        Keys.key(a.findViewById(R.id.keyboard), MyKeyboard.ENTER);
        List<String> rows = Keys.rows(a);
        // pi · 200 = 628.3, and 628.3 / 16 = 39.3.
        assertEquals("P = 628.3,   16 x 39.3", rows.get(0));
        // x0 is the mean of the two heights, (300 + 250) / 2 = 275; x4 reaches 300 and x12 drops
        // to 250.
        assertEquals("x0 = 275", rows.get(1));
        assertEquals("x4 = 300", rows.get(5));
        assertEquals("x12 = 250", rows.get(13));
        Screens.save(a, "truncated_pipe");
    }

    @Test
    public void keepsInputsAndShowsTheInterstitialOnBack() {
        TruncatedPipeActivity a = Keys.start(TruncatedPipeActivity.class, "mm", "medium");
        Keys.type(a, R.id.numD, "150");
        Keys.ok(a);
        TruncatedPipeActivity again = Keys.start(TruncatedPipeActivity.class, "mm", "medium");
        // The diameter typed in the first activity reappears in the second one.
        assertEquals("150", ((EditText) again.findViewById(R.id.numD)).getText().toString());
        assertNotNull(again.showADClass.myInterstitialAd);
        again.findViewById(R.id.btnBack).performClick();
        // Back clears the interstitial reference and finishes the activity.
        assertNull(again.showADClass.myInterstitialAd);
        assertTrue(again.isFinishing());
    }
}
