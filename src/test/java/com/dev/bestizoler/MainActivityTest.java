/*
 * Drives MainActivity under Robolectric through first-run unit and precision choice, the grid of
 * calculator cells, the settings dialog, the popup menu items and the review counter. startMain
 * writes a unit and precision into the "MainActivity" preferences before building the activity, so
 * the first-run screens are skipped. menu opens the popup, finds its list with listIn and clicks
 * an item by position. The static MainActivity.unit and MainActivity.precision carry settings
 * between launches, so the first test clears them to prove a relaunch reloads them from
 * preferences.
 */
package com.dev.bestizoler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Parallel to CALCULATORS: clicking CELLS[i] must start CALCULATORS[i], so a new calculator
     * goes into both arrays at the same index.
     */
    static final int[] CELLS = {R.id.ElbowLayout, R.id.TPieceLayout, R.id.ConeLayout, R.id.AngleOfElbowLayout,
            R.id.SphereLayout, R.id.SphereHeadLayout, R.id.CircleToRectLayout, R.id.FlatInsertLayout,
            R.id.TeeOnConeLayout, R.id.TeeOnConeHLayout, R.id.EllipticalCapLayout, R.id.ReducerBendLayout,
            R.id.TruncatedPipeLayout, R.id.TruncatedPipe2Layout};
    static final Class<?>[] CALCULATORS = {ElbowActivity.class, TPieceActivity.class, ConeActivity.class,
            AngleOfElbowActivity.class, SphereActivity.class, SphereHeadActivity.class, CircleToRectActivity.class,
            FlatInsertActivity.class, TeeOnConeActivity.class, TeeOnConeHActivity.class, EllipticalCapActivity.class,
            ReducerBendActivity.class, TruncatedPipeActivity.class, TruncatedPipe2Activity.class};

    /**
     * Tests use two preference files, "MainActivity" for savedUnit and savedPrecision and
     * "apprater" for the review counter.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static MainActivity startMain(String unit, String precision) {
        // commit writes synchronously, so the values are stored before setup runs the activity
        // that reads them.
        prefs("MainActivity").edit().putString("savedUnit", unit).putString("savedPrecision", precision).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the popup menu and taps its item at the given position. */
    static void menu(MainActivity a, int position) {
        // The menu lives in a popup window, not in the activity's views, so the looper is idled to
        // show it and the list is then taken from the latest popup window Robolectric recorded.
        a.findViewById(R.id.menu).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The item is clicked with a null view and the adapter's id for that position, which is
        // all the menu's click handling receives here.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null; the loop condition
     * also stops at leaf views that are not ViewGroups.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    @Test
    public void firstRunAsksUnitAndPrecisionThenOpensEachCalculator() throws Exception {
        // No preferences are seeded, so the first-run unit and precision screens appear.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button next = a.findViewById(R.id.button_next);
        assertFalse(next.isEnabled());
        a.findViewById(R.id.radioButton_inch).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        // Precision labels follow the chosen unit: with inch the second option reads 1/32, and
        // after going back and picking mm it reads 9.9.
        assertEquals("1/32", ((RadioButton) a.findViewById(R.id.radioButton_dot2)).getText().toString());
        a.findViewById(R.id.button_back).performClick();
        a.findViewById(R.id.radioButton_mm).performClick();
        a.findViewById(R.id.button_next).performClick();
        assertEquals("9.9", ((RadioButton) a.findViewById(R.id.radioButton_dot2)).getText().toString());
        a.findViewById(R.id.radioButton_dot2).performClick();
        a.findViewById(R.id.button_next).performClick();

        // Drawing the main screen makes an exception in any cell's DrawClass onDraw fail this
        // test.
        Screens.save(a, "main");
        for (int i = 0; i < CELLS.length; i++) {
            LinearLayout cell = a.findViewById(CELLS[i]);
            assertTrue(cell.getChildAt(0) instanceof DrawClass);
            cell.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own cell click.
            assertEquals(CALCULATORS[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // With both statics cleared, the second launch must restore mm and the second precision
        // option, saved as "medium", from preferences.
        MainActivity.unit = MainActivity.precision = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(again.findViewById(R.id.ElbowLayout));
        assertEquals("mm", MainActivity.unit);
        assertEquals("medium", MainActivity.precision);
    }

    @Test
    public void settingsChangeUnitAndPrecisionAtOnce() {
        MainActivity a = startMain("mm", "low");
        menu(a, 0);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        RadioButton dot3 = settings.findViewById(R.id.dot3);
        // Seeded with "low", so the first precision option starts checked.
        assertTrue(((RadioButton) settings.findViewById(R.id.dot1)).isChecked());
        // Picking unit1 switches to inch and relabels dot3 to 1/64; clicking dot3 saves both
        // values at once, precision as "height", while the dialog is still open.
        settings.findViewById(R.id.unit1).performClick();
        assertEquals("1/64", dot3.getText().toString());
        dot3.performClick();
        assertEquals("inch", prefs("MainActivity").getString("savedUnit", ""));
        assertEquals("height", prefs("MainActivity").getString("savedPrecision", ""));
        settings.findViewById(R.id.closeSettings).performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void menuSendsFeedbackRatesSharesAndShowsTheVersion() {
        MainActivity a = startMain("mm", "low");
        // Menu positions: 0 settings, 1 feedback, 2 rate, 3 share, 4 about; feedback and share
        // intents are read from EXTRA_INTENT because they are started wrapped in another intent,
        // while rate is started directly.
        menu(a, 1);
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        menu(a, 2);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=com.dev.bestizoler"));
        menu(a, 3);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.dev.bestizoler"));
        menu(a, 4);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog's text must carry the version string "1.0".
        assertTrue(((TextView) about.findViewById(R.id.dialogText1)).getText().toString().contains("1.0"));
    }

    @Test
    public void reviewIsAskedOnceAfterFiveLaunchesAndFiveDays() {
        SharedPreferences rater = prefs("apprater");
        // Seeds 3 earlier launches with the first one 6 days ago, so the five-day condition
        // already holds and only the launch count decides.
        rater.edit().putLong("launch_count", 3).putLong("date_firstlaunch", System.currentTimeMillis() - 6 * 86400000L).commit();
        startMain("mm", "low");
        // The first start raises the count to 4, which is below five, so no prompt is flagged.
        assertEquals(4, rater.getLong("launch_count", 0));
        assertFalse(rater.getBoolean("dontshowagain", false));
        startMain("mm", "low");
        // The second start reaches 5 launches and sets dontshowagain.
        assertTrue(rater.getBoolean("dontshowagain", false));
        startMain("mm", "low");
        // Once dontshowagain is set the third start leaves the count at 5, so the prompt is asked
        // only once.
        assertEquals(5, rater.getLong("launch_count", 0));
    }
}
