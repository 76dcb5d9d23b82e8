/*
 * Builds a four-row grid of equal-width buttons from KEYS and turns each tap into an edit of the
 * InputConnection most recently passed in; until one is set, taps do nothing. Enter gets no
 * listener here, so its action is whatever the caller attaches through getButtonEnter.
 */
package com.dev.bestizoler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The in-app keyboard of every calculator. Its keys write into the InputConnection of the focused
 * field; inch values are typed as "1 3/8", so it has a space and a slash. The activity sets the
 * click of the Enter key.
 */
public class MyKeyboard extends LinearLayout implements View.OnClickListener {
    static final String DELETE = "Del", ENTER = "Enter", SPACE = " ";
    /**
     * Each string is both the button's tag and its label, except SPACE, which is labelled "Space"
     * but still commits a single space.
     */
    static final String[][] KEYS = {
            {"1", "2", "3", "-"},
            {"4", "5", "6", "/"},
            {"7", "8", "9", SPACE},
            {".", "0", DELETE, ENTER}};

    private InputConnection inputConnection;
    private Button buttonEnter;

    public MyKeyboard(Context context) {
        this(context, null);
    }

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key.equals(SPACE) ? "Space" : key);
                // onClick reads the key from the tag, so a relabelled button still types its key.
                button.setTag(key);
                button.setBackgroundResource(R.drawable.border_btn);
                if (key.equals(ENTER)) buttonEnter = button;
                else button.setOnClickListener(this);
                // Zero width with weight 1 splits each row into four equal buttons.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View view) {
        if (inputConnection == null) return;
        String key = (String) view.getTag();
        // Delete removes one character before the cursor; any other key is committed with the
        // cursor placed after it.
        if (key.equals(DELETE)) inputConnection.deleteSurroundingText(1, 0);
        else inputConnection.commitText(key, 1);
    }

    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
    }

    public Button getButtonEnter() {
        return buttonEnter;
    }

    public void close() {
        setVisibility(View.GONE);
    }
}
