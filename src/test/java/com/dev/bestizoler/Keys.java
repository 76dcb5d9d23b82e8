package com.dev.bestizoler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: starts a calculator with a unit and precision, types on its MyKeyboard, reads its rows. */
class Keys {
    /** Starts the calculator on a 720 x 1280 screen, the size that Screens draws. */
    static <T extends Activity> T start(Class<T> type, String unit, String precision) {
        MainActivity.HEIGHT = 1280;
        MainActivity.WIDTH = 720;
        MainActivity.K = 1f;
        MainActivity.unit = unit;
        MainActivity.precision = precision;
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Focuses the field, deletes its text with the Del key and types text key by key. */
    static void type(Activity activity, int fieldId, String text) {
        EditText field = activity.findViewById(fieldId);
        field.requestFocus();
        field.setSelection(field.length());
        MyKeyboard keyboard = activity.findViewById(R.id.keyboard);
        while (field.length() > 0) key(keyboard, MyKeyboard.DELETE);
        for (char c : text.toCharArray()) key(keyboard, String.valueOf(c));
    }

    static void key(MyKeyboard keyboard, String key) {
        View button = keyboard.findViewWithTag(key);
        button.performClick();
    }

    /** Clicks OK and returns the text of each result row. */
    static List<String> ok(Activity activity) {
        activity.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        return rows(activity);
    }

    static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        LinearLayout llMain = activity.findViewById(R.id.llMain);
        for (int i = 0; i < llMain.getChildCount(); i++) rows.add(text(llMain.getChildAt(i)));
        return rows;
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(text(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }
}
