/*
 * Reads a pipe diameter and the lengths along the outer and inner sides of a bend. It checks them
 * and lists the bend angle, the axis radius and the axis length as result rows, while a sketch
 * redraws from static copies of the inputs. Watchers on the three fields keep those statics
 * current. Focus listeners connect the in-app keyboard and pick the dimension to highlight. The
 * inputs are stored in this activity's preferences after each accepted calculation and on destroy,
 * and loadText restores them when the screen opens.
 */
package com.dev.bestizoler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

/**
 * Angle and radius of an elbow already in place, from the lengths measured along the outer (L)
 * and inner (l) sides of the bend: a = (L - l) / D radians and R = (L + l) / 2 / a at the axis.
 */
public class AngleOfElbowActivity extends metods {
    Toolbar toolbar;
    LinearLayout llMain, lin, btnBack, btnOk;
    DrawClassView drawView;
    EditText numD, numL, numLSmall;
    TextView textD, textL, textLSmall;
    MyKeyboard keyboard;
    SharedPreferences sPref;

    /**
     * Static, so the pictogram on the main screen can draw them before this activity exists. The
     * defaults make a 90° bend of radius 300.
     */
    static double diameter = 200, bigLength = 628.32, smallLength = 314.16;

    /**
     * Preference keys for the three raw field texts, which are stored exactly as typed.
     */
    final String
            savedD = "saved_textD",
            savedL = "saved_textL",
            savedLSmall = "saved_textLSmall";

    /**
     * A touch that no child view consumes reaches the activity and hides the in-app keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angle_of_elbow);
        setTitle(R.string.angle_of_elbow);

        showADClass.loadAd();

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        // Keeps the system soft keyboard from opening for the fields, so all typing goes through
        // MyKeyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));

        // Created once and reused; addDrawToLin only swaps it in and out of lin.
        drawView = new DrawClassView(this);

        llMain = findViewById(R.id.llMain);
        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());

        numD = findViewById(R.id.numD);
        numL = findViewById(R.id.numL);
        numLSmall = findViewById(R.id.numLSmall);
        textD = findViewById(R.id.textD);
        textL = findViewById(R.id.textL);
        textLSmall = findViewById(R.id.textLSmall);

        keyboard = findViewById(R.id.keyboard);
        // Enter on the in-app keyboard runs the same calculation as the OK button.
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());

        // Runs before any watcher is attached, so its setText calls fire no watcher; it fills the
        // static values itself.
        loadText();

        String str = getString(R.string.mm);
        // In inch mode the fields accept plain text, so values such as "1 3/8" typed with the
        // keyboard's space and slash are not refused.
        if (unit.equals("inch")) {
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            numL.setInputType(InputType.TYPE_CLASS_TEXT);
            numLSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            str = getString(R.string.inch);
        }
        textD.setText(getString(R.string.D) + str);
        textL.setText(getString(R.string.L) + str);
        textLSmall.setText(getString(R.string.l) + str);

        // The number reaches drawView.drawS when the field gains focus; onDraw paints the outer
        // arc with paintSize for 2 and the inner arc for 3.
        inFocusListener(numD, 1);
        inFocusListener(numL, 2);
        inFocusListener(numLSmall, 3);

        // An empty field keeps the previous value; a zero D or L turns the text red.
        numD.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numD.length() > 0) diameter = dotFormat(s.toString());
                if (diameter == 0) numD.setTextColor(getResources().getColor(R.color.colorRED));
                else numD.setTextColor(getResources().getColor(R.color.colorExtra));
                addDrawToLin();
            }});
        numL.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numL.length() > 0) bigLength = dotFormat(s.toString());
                if (bigLength == 0) numL.setTextColor(getResources().getColor(R.color.colorRED));
                else numL.setTextColor(getResources().getColor(R.color.colorExtra));
                addDrawToLin();
            }});
        numLSmall.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // l gets no colour check; a value of l at or above L simply stops addDrawToLin
                // from refreshing the sketch.
                if (numLSmall.length() > 0) smallLength = dotFormat(s.toString());
                addDrawToLin();
            }});

        addDrawToLin();

        btnOk.setOnClickListener(v -> basicCalc());
    }

    /**
     * Runs on both gaining and losing focus, so the keyboard is shown either way and bound to this
     * field. On gain, the old result rows are removed because they no longer match the input.
     */
    private void inFocusListener(EditText editText, int sizeNum) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            keyboard.setVisibility(View.VISIBLE);
            // A connection made with a fresh EditorInfo commits the keyboard's text straight into
            // this field.
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);
            if (hasFocus) {
                drawView.drawS(sizeNum);
                addDrawToLin();
                v.setBackgroundResource(R.drawable.textline_select);
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator anim = ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1f);
                anim.start();
                llMain.removeAllViews();
            } else {
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorText));
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Reads the field texts rather than the statics, so an emptied field counts here even though
     * the sketch keeps its last value. The first failed check shows its toast and nothing is saved
     * or listed. With D 200, L 628.32 and l 314.16: a = 314.16 / 200 = 1.5708 rad, or 90°; R =
     * 471.24 / 1.5708 = 300; axis length 471.24.
     */
    public void basicCalc() {
        llMain.removeAllViews();
        numD.clearFocus();
        numL.clearFocus();
        numLSmall.clearFocus();

        double D = dotFormat(numD.getText().toString());
        double L = dotFormat(numL.getText().toString());
        double l = dotFormat(numLSmall.getText().toString());
        if (D <= 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        } else if (L <= 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " L > 0", Toast.LENGTH_SHORT).show();
        } else if (l >= L) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " l < L", Toast.LENGTH_SHORT).show();
        } else {
            // Only inputs that pass all three checks are stored here.
            saveText();
            // The sides differ by a * D, and their mean is the length of the axis, a * R.
            double alfa = (L - l) / D;
            double radius = (L + l) / 2 / alfa;
            addButton("a° = " + decimalNumber(Math.toDegrees(alfa)), llMain);
            addButton("R = " + dotOrSlashFormat(radius), llMain);
            addButton(getString(R.string.axis_length) + " = " + dotOrSlashFormat((L + l) / 2), llMain);
        }
        // Clearing the focus shows the keyboard again; the rows are the result, so hide it.
        keyboard.setVisibility(View.GONE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);
    }

    /** A bend can be drawn when D > 0 and 0 <= l < L. */
    static boolean drawable() {
        // Used both by addDrawToLin and by the view itself, which falls back to the defaults when
        // this is false.
        return diameter > 0 && smallLength >= 0 && bigLength > smallLength;
    }

    /**
     * Removing and re-adding the view makes lin lay it out and draw it again with the current
     * statics. When they make no bend, the sketch on screen is left unchanged.
     */
    void addDrawToLin() {
        if (drawable()) {
            lin.removeAllViews();
            lin.addView(drawView);
        }
    }

    /**
     * The bend from the static values (the defaults if they make no bend), starting from the left
     * and turning up. In this activity the dimensions carry the values; on the main screen, where
     * the context is MainActivity, only the letters.
     */
    static class DrawClassView extends DrawClass {
        DrawClassView(Context context) { super(context); }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // The defaults give a 90° bend of radius 300, so the sketch always has a shape to
            // draw.
            double D = 200, L = 628.32, l = 314.16;
            if (drawable()) {
                D = diameter;
                L = bigLength;
                l = smallLength;
            }
            // alfa is in degrees because drawArcCircle and decimalNumber take degrees; r is the
            // same R formula that basicCalc uses.
            float alfa = (float) Math.toDegrees((L - l) / D);
            float r = (float) ((L + l) / 2 / ((L - l) / D));
            // Outer and inner wall radii about the bend centre; tSize, a seventh of the outer
            // radius, sizes the text and the margins.
            float ro = r + (float) D / 2, ri = r - (float) D / 2;
            tSize = ro / 7;

            // Bounds of the outer arc and the centre; a full turn at most.
            float sweep = Math.min(alfa, 360);
            float minX = 0, maxX = 0, minY = 0, maxY = 0;
            // Samples 37 points along the outer arc from 180°. The bounds start at 0, so the
            // centre is always inside the frame. For the defaults, ro = 400 and the arc runs from
            // 180° to 270°, giving x and y from -400 to 0 before the 2 * tSize margins.
            for (int i = 0; i <= 36; i++) {
                double t = Math.toRadians(180 + sweep * i / 36);
                minX = Math.min(minX, (float) Math.cos(t) * ro);
                maxX = Math.max(maxX, (float) Math.cos(t) * ro);
                minY = Math.min(minY, (float) Math.sin(t) * ro);
                maxY = Math.max(maxY, (float) Math.sin(t) * ro);
            }
            newScale(x0 + minX - tSize * 2, y0 + minY - tSize * 2, x0 + maxX + tSize * 2, y0 + maxY + tSize * 2, canvas);

            String sD = "D", sL = "L", sl = "l", sA = "a°";
            // On any other host context the labels stay bare letters.
            if (getContext() instanceof AngleOfElbowActivity) {
                AngleOfElbowActivity a = (AngleOfElbowActivity) getContext();
                sD = "D=" + a.dotOrSlashFormat(D);
                sL = "L=" + a.dotOrSlashFormat(L);
                sl = "l=" + a.dotOrSlashFormat(l);
                sA = "a°=" + a.decimalNumber(alfa);
            }

            // Arcs start at 180°, the left of the centre, and sweep alfa. The axis arc is dotted
            // between the highlighted or plain walls.
            drawArcCircle(x0, y0, ro, 180, alfa, s == 2 ? paintSize : paintMain, canvas);
            drawArcCircle(x0, y0, ri, 180, alfa, s == 3 ? paintSize : paintMain, canvas);
            drawArcCircle(x0, y0, r, 180, alfa, paintPunkt, canvas);
            double end = Math.toRadians(180 + alfa);
            float cos = (float) Math.cos(end), sin = (float) Math.sin(end);
            // Closing lines across the pipe at the start section and at the end angle.
            canvas.drawLine(x0 - ro, y0, x0 - ri, y0, paintMain);
            canvas.drawLine(x0 + cos * ro, y0 + sin * ro, x0 + cos * ri, y0 + sin * ri, paintMain);
            canvas.drawLine(x0, y0, x0 - ri, y0, paintPunkt);
            canvas.drawLine(x0, y0, x0 + cos * ri, y0 + sin * ri, paintPunkt);
            // A small arc of radius tSize marks the angle at the centre.
            drawArcCircle(x0, y0, tSize, 180, alfa, paintPunkt, canvas);

            drawSize(x0 - ro, y0, x0 - ri, y0, 0, sD, "down", 1, canvas);
            // L and l sit at the mid-angle, one tSize outside the outer arc and inside the inner
            // arc.
            double mid = Math.toRadians(180 + alfa / 2);
            drawLabel(sL, (ro + tSize) * Math.cos(mid), (ro + tSize) * Math.sin(mid), canvas);
            drawLabel(sl, (ri - tSize) * Math.cos(mid), (ri - tSize) * Math.sin(mid), canvas);
            // a° stands on the far side of the centre, clear of the l label.
            drawLabel(sA, -tSize * 2 * Math.cos(mid), -tSize * 2 * Math.sin(mid), canvas);
            canvas.restore();
        }

        /** Text centred on the point (x, y) from the centre of the bend. */
        void drawLabel(String text, double x, double y, Canvas canvas) {
            // Subtracting half the measured width centres the text horizontally, and adding a
            // third of the text size lowers the baseline so the text sits roughly centred on y.
            canvas.drawText(text, x0 + (float) x - paintText.measureText(text) / 2,
                    y0 + (float) y + paintText.getTextSize() / 3, paintText);
        }
    }

    @Override
    protected void onDestroy() {
        // Stores whatever is typed, even values basicCalc would refuse.
        super.onDestroy();
        saveText();
    }

    void saveText() {
        // getPreferences is private to this activity, so these keys do not collide with the same
        // names used by other screens.
        sPref = getPreferences(MODE_PRIVATE);
        sPref.edit()
                .putString(savedD, numD.getText().toString())
                .putString(savedL, numL.getText().toString())
                .putString(savedLSmall, numLSmall.getText().toString())
                .apply();
    }

    /** A missing or zero stored value falls back to the default, so the first sketch is a bend. */
    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        diameter = dotFormat(sPref.getString(savedD, ""));
        if (diameter == 0) diameter = 200;
        numD.setText(dotOrSlashFormat(diameter));

        bigLength = dotFormat(sPref.getString(savedL, ""));
        if (bigLength == 0) bigLength = 628.32;
        numL.setText(dotOrSlashFormat(bigLength));

        smallLength = dotFormat(sPref.getString(savedLSmall, ""));
        if (smallLength == 0) smallLength = 314.16;
        numLSmall.setText(dotOrSlashFormat(smallLength));
    }
}
