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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

/**
 * Segmented elbow: a pipe of diameter D bent by the angle a about the radius R (at the pipe's
 * axis), made of N - 1 full pieces of a/N and two end pieces of a/(2N), joined at N joints.
 * The rows give the end piece's length along each generatrix; a full piece is two end pieces
 * mirrored on its middle line.
 */
public class ElbowActivity extends metods {
    Toolbar toolbar;
    LinearLayout llMain, lin, btnBack, btnOk;
    DrawClassView drawView;
    DrawClassView2 drawView2;
    EditText numD, numR, numA, numN, numI;
    TextView textD, textR;
    MyKeyboard keyboard;
    SharedPreferences sPref;

    /** Shared by all instances, as in the sibling activities; the sketch reads them. */
    static double diameter, radius, angle;
    static int pieces, segmentCount;

    float mas[], circumference;

    final String
            savedD = "saved_textD",
            savedR = "saved_textR",
            savedA = "saved_textA",
            savedN = "saved_textN",
            savedI = "saved_textI";

    /** Angles of the N joints in degrees from the first end: (2j - 1) * a / (2N), j = 1..N. */
    static double[] jointAngles(double a, int n) {
        double[] t = new double[n];
        for (int j = 1; j <= n; j++) t[j - 1] = (2 * j - 1) * a / (2 * n);
        return t;
    }

    /**
     * Length of an end piece (a/(2N)) along the generatrix at phi radians round the pipe from the
     * outer side. D 200, R 300, a 90, N 4 give 79.6 at phi 0 and 39.8 at phi pi.
     */
    static double endPiece(double R, double D, double a, int n, double phi) {
        return (R + D / 2 * Math.cos(phi)) * Math.tan(Math.toRadians(a / n / 2));
    }

    /** The siblings' rule for I: empty gives 16, else rounded up to a multiple of 4 (0 gives 4), at most 96. */
    static int divisions(String s) {
        if (!integerOrNot(s)) return 16;
        int i = Integer.parseInt(s);
        if (i % 4 != 0 || i == 0) i = (i / 4 + 1) * 4;
        return Math.min(i, 96);
    }

    /** Empty or 0 gives 4 pieces, as the pictogram has. */
    static int pieceCount(String s) {
        return integerOrNot(s) && Integer.parseInt(s) > 0 ? Integer.parseInt(s) : 4;
    }

    /** A touch outside the child views hides the custom keyboard. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elbow);
        setTitle(R.string.elbow);

        showADClass.loadAd();

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        // Input comes from MyKeyboard only, not from the system soft keyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));

        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);

        llMain = findViewById(R.id.llMain);
        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());

        numD = findViewById(R.id.numD);
        numR = findViewById(R.id.numR);
        numA = findViewById(R.id.numA);
        numN = findViewById(R.id.numN);
        numI = findViewById(R.id.numI);
        textD = findViewById(R.id.textD);
        textR = findViewById(R.id.textR);

        keyboard = findViewById(R.id.keyboard);
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());

        loadText();

        String str = getString(R.string.mm);
        if (unit.equals("inch")) {
            // Only the lengths take "a b/c"; a, N and I keep their layout input types.
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            numR.setInputType(InputType.TYPE_CLASS_TEXT);
            str = getString(R.string.inch);
        }
        textD.setText(getString(R.string.D) + str);
        textR.setText(getString(R.string.R) + str);

        inFocusListener(numD, 1);
        inFocusListener(numR, 2);
        inFocusListener(numA, 3);
        inFocusListener(numN, 4);
        inFocusListener(numI, 5);

        for (EditText e : new EditText[]{numD, numR, numA, numN, numI})
            e.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                public void afterTextChanged(Editable s) {
                    // An empty D or R keeps the previous value; a zero one turns red.
                    if (e == numD && numD.length() > 0) diameter = dotFormat(s.toString());
                    if (e == numR && numR.length() > 0) radius = dotFormat(s.toString());
                    if (e == numA) angle = numeralOrNot(s.toString()) ? Double.parseDouble(s.toString()) : 90;
                    if (e == numN) pieces = pieceCount(s.toString());
                    if (e == numI) segmentCount = divisions(s.toString());
                    boolean bad = e == numD && diameter <= 0 || e == numR && radius <= 0
                            || e == numA && (angle <= 0 || angle > 180);
                    e.setTextColor(getResources().getColor(bad ? R.color.colorRED : e.hasFocus() ? R.color.colorExtra : R.color.colorText));
                    addDrawToLin();
                }
            });

        addDrawToLin();

        btnOk.setOnClickListener(v -> basicCalc());
    }

    /** On focus the field's dimension is highlighted in the sketch and old rows are cleared. */
    private void inFocusListener(EditText editText, int sizeNum) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);
            boolean red = editText.getCurrentTextColor() == getResources().getColor(R.color.colorRED);
            if (hasFocus) {
                drawView.drawS(sizeNum);
                addDrawToLin();
                v.setBackgroundResource(R.drawable.textline_select);
                if (!red) editText.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1f).start();
                llMain.removeAllViews();
            } else {
                if (!red) editText.setTextColor(getResources().getColor(R.color.colorText));
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    public void basicCalc() {
        drawView2.drawB(-1);
        llMain.removeAllViews();
        numD.clearFocus();
        numR.clearFocus();
        numA.clearFocus();
        numN.clearFocus();
        numI.clearFocus();

        segmentCount = divisions(numI.getText().toString());
        numI.setText("" + segmentCount);
        pieces = pieceCount(numN.getText().toString());
        numN.setText("" + pieces);
        if (numA.length() == 0) numA.setText("90");

        double D = dotFormat(numD.getText().toString());
        double r = dotFormat(numR.getText().toString());
        double a = numeralOrNot(numA.getText().toString()) ? Double.parseDouble(numA.getText().toString()) : 0;
        if (D <= 0)
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        else if (r <= 0)
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " R > 0", Toast.LENGTH_SHORT).show();
        else if (a <= 0 || a > 180)
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " 0 < a <= 180", Toast.LENGTH_SHORT).show();
        else {
            saveText();
            int I = segmentCount;
            circumference = (float) (D * Math.PI);
            addButton("P = " + dotOrSlashFormat(circumference) + ",   " + I + " x " + dotOrSlashFormat(circumference / I), llMain);
            // I + 1 ordinates: the last one, at 2pi, repeats the first and closes the pattern.
            mas = new float[I + 1];
            for (int i = 0; i <= I; i++) {
                mas[i] = (float) endPiece(r, D, a, pieces, 2 * Math.PI * i / I);
                addButton("x" + i + " = " + dotOrSlashFormat(mas[i]), llMain);
            }
            addDrawToLin2();
        }

        // A tapped row is highlighted and its ordinate shown in the pattern; row 0 is "P = ".
        highlightRows(llMain, drawView2, this::addDrawToLin2);
    }

    void addDrawToLin() {
        if (diameter > 0 && radius > 0 && angle > 0 && angle <= 180) {
            lin.removeAllViews();
            lin.addView(drawView);
        }
    }

    void addDrawToLin2() {
        lin.removeAllViews();
        lin.addView(drawView2);
    }

    /** The elbow as the pictogram draws it, with the entered values: bend centre at (x0, y0), first end on the left. */
    class DrawClassView extends DrawClass {
        public DrawClassView(Context context) { super(context); }
        protected void onDraw(Canvas canvas) {
            canvas.save();
            float ro = (float) (radius + diameter / 2), ri = (float) (radius - diameter / 2);
            // Joints lie on rays through the centre, 1 / cos(a/(2N)) further out than the ends.
            float f = (float) (1 / Math.cos(Math.toRadians(angle / pieces / 2)));
            double aRad = Math.toRadians(angle);
            tSize = ro * f / 7;
            newScale(x0 - ro * f - tSize, y0 - ro * f * (float) (angle >= 90 ? 1 : Math.sin(aRad)) - tSize,
                    x0 + (float) Math.max(0, -ro * f * Math.cos(aRad)) + tSize, y0 + 3.5f * tSize, canvas);

            double[] joints = jointAngles(angle, pieces);
            float pox = 0, poy = 0, pix = 0, piy = 0;
            for (int j = 0; j <= pieces + 1; j++) {
                boolean end = j == 0 || j > pieces;
                double t = Math.toRadians(j == 0 ? 0 : end ? angle : joints[j - 1]);
                float c = (float) Math.cos(t) * (end ? 1 : f), sn = (float) Math.sin(t) * (end ? 1 : f);
                float ox = x0 - ro * c, oy = y0 - ro * sn, ix = x0 - ri * c, iy = y0 - ri * sn;
                canvas.drawLine(ox, oy, ix, iy, !end && s == 4 ? paintSize : paintMain);
                if (j > 0) {
                    canvas.drawLine(pox, poy, ox, oy, paintMain);
                    canvas.drawLine(pix, piy, ix, iy, paintMain);
                }
                pox = ox; poy = oy; pix = ix; piy = iy;
            }
            // axis of the bend and the radii to both ends
            drawArcCircle(x0, y0, (float) radius, 180, (float) angle, paintPunkt, canvas);
            canvas.drawLine(x0, y0, x0 - ri, y0, paintPunkt);
            canvas.drawLine(x0, y0, x0 - ri * (float) Math.cos(aRad), y0 - ri * (float) Math.sin(aRad), paintPunkt);

            drawSize(x0 - ro, y0, x0 - ri, y0, 0, "D=" + dotOrSlashFormat(diameter), "down", 1, canvas);
            drawSize(x0 - (float) radius, y0, x0, y0, tSize * 2, "R=" + dotOrSlashFormat(radius), "down", 2, canvas);
            float r3 = ro / 5;
            drawArcCircle(x0, y0, r3, 180, (float) angle, s == 3 ? paintSize : paintPunkt, canvas);
            canvas.drawText("a=" + decimalNumber(angle) + "°", x0 - r3 * (float) Math.cos(aRad / 2),
                    y0 - r3 * (float) Math.sin(aRad / 2), paintText);
            if (s == 5) {
                // the I division points round the first end, 0 on the outer side
                for (int i = 0; i < segmentCount; i++) {
                    double p = 2 * Math.PI * i / segmentCount;
                    canvas.drawPoint((float) (x0 - radius - diameter / 2 * Math.cos(p)),
                            (float) (y0 + diameter / 2 * Math.sin(p)), paintSize);
                }
            }
            canvas.restore();
        }
    }

    /** The end piece's pattern: the ordinates x_i over the circumference. */
    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) { super(context); }
        protected void onDraw(Canvas canvas) {
            keyboard.setVisibility(View.GONE);
            canvas.save();
            float maxx = 0;
            for (float m : mas) if (m > maxx) maxx = m;
            tSize = circumference > maxx * 2 ? circumference / 14 : maxx / 7;
            newScale(0, -maxx - tSize, circumference, y0 + tSize, canvas);
            canvas.drawLine(x0, y0, circumference, 0, paintMain);

            float step = circumference / (mas.length - 1);
            for (int i = 0; i < mas.length; i++) {
                float x = i * step, y = -mas[i];
                canvas.drawLine(x, 0, x, y, paintMain);
                if (i > 0) canvas.drawLine(x, y, x - step, -mas[i - 1], paintMain);
                // from 36 divisions on, only every third point is numbered
                if (segmentCount < 36 || i % 3 == 0) {
                    canvas.save();
                    canvas.rotate(-90, x, y);
                    canvas.drawText("" + i, x + Tail, y + Tail / 4, paintTextSmall);
                    canvas.drawLine(x, y, x + Tail, y, paintPunkt);
                    canvas.restore();
                }
            }
            if (b > 0) {
                float xb = (b - 1) * step;
                canvas.drawLine(xb, 0, xb, -mas[b - 1], paintSize);
                drawSize(x0, y0, xb, y0, 0, dotOrSlashFormat(xb), "down", -2, canvas);
            } else
                drawSize(x0, y0, circumference, y0, 0, dotOrSlashFormat(circumference), "down", -2, canvas);
            canvas.restore();
        }
    }

    /** Inputs are saved on destroy even when no calculation was run. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveText();
    }

    void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        sPref.edit()
                .putString(savedD, numD.getText().toString())
                .putString(savedR, numR.getText().toString())
                .putString(savedA, numA.getText().toString())
                .putString(savedN, numN.getText().toString())
                .putString(savedI, numI.getText().toString())
                .apply();
    }

    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        diameter = dotFormat(sPref.getString(savedD, "200"));
        if (diameter <= 0) diameter = 200;
        numD.setText(dotOrSlashFormat(diameter));

        radius = dotFormat(sPref.getString(savedR, "300"));
        if (radius <= 0) radius = 300;
        numR.setText(dotOrSlashFormat(radius));

        String a = sPref.getString(savedA, "90");
        angle = numeralOrNot(a) ? Double.parseDouble(a) : 90;
        if (angle <= 0 || angle > 180) angle = 90;
        numA.setText(decimalNumber(angle));

        pieces = pieceCount(sPref.getString(savedN, "4"));
        numN.setText(String.valueOf(pieces));

        segmentCount = divisions(sPref.getString(savedI, "16"));
        numI.setText(String.valueOf(segmentCount));
    }
}
