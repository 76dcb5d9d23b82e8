package com.dev.bestizoler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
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
 * Segmented bend of radius R and angle a whose diameter falls evenly from D at the inlet to d at
 * the outlet. The joints sit at (2j-1)·a/(2N), j = 1..N, as in the elbow, so there are two end
 * pieces and N-1 full ones. Each piece joins point i of its two end circles (i = 0 on the outer
 * side) and is developed by triangulation, as ConeActivity develops an oblique cone.
 */
public class ReducerBendActivity extends metods {
    LinearLayout llMain, lin, btnOk, btnBack;
    DrawClassView drawView;
    DrawClassView2 drawView2;
    EditText numDBig, numDSmall, numR, numA, numN, numI;
    TextView textDBig, textDSmall, textR;
    MyKeyboard keyboard;
    SharedPreferences sPref;

    /**
     * Shared by every instance and kept in step with the fields by the watcher; both views read
     * them.
     */
    static double DBig, DSmall, Radius, A;
    static int N, I;
    /**
     * Developed points of every piece: [piece][i], A on the first circle, B on the second.
     * rowsPerPiece is the header, I + 1 X rows and I Z rows.
     */
    double[][] arrAX, arrAY, arrBX, arrBY;
    int rowsPerPiece;

    final String savedDBig = "D", savedDSmall = "d", savedR = "R", savedA = "a", savedN = "N", savedI = "I";

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reducer_bend);
        setTitle(R.string.reducer_bend);

        showADClass.loadAd();

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));

        llMain = findViewById(R.id.llMain);
        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);
        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());

        numDBig = findViewById(R.id.numDBig);
        numDSmall = findViewById(R.id.numDSmall);
        numR = findViewById(R.id.numR);
        numA = findViewById(R.id.numA);
        numN = findViewById(R.id.numN);
        numI = findViewById(R.id.numI);
        textDBig = findViewById(R.id.textDBig);
        textDSmall = findViewById(R.id.textDSmall);
        textR = findViewById(R.id.textR);

        keyboard = findViewById(R.id.keyboard);
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());

        // Loaded before the watchers are attached; loadText sets the static values itself.
        loadText();

        inFocusListener(numDBig, 1);
        inFocusListener(numDSmall, 2);
        inFocusListener(numR, 3);
        inFocusListener(numA, 4);
        inFocusListener(numN, 5);
        inFocusListener(numI, 6);

        String size = getString(R.string.mm);
        if (unit.equals("inch")) {
            numDBig.setInputType(InputType.TYPE_CLASS_TEXT);
            numDSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            numR.setInputType(InputType.TYPE_CLASS_TEXT);
            size = getString(R.string.inch);
        }
        textDBig.setText(getString(R.string.D) + size);
        textDSmall.setText(getString(R.string.d) + size);
        textR.setText(getString(R.string.R) + size);

        for (EditText field : new EditText[]{numDBig, numDSmall, numR, numA, numN, numI}) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    readFields();
                    // Only the fields with a check are coloured: red while their value would be
                    // refused.
                    if (field != numN && field != numI)
                        field.setTextColor(getResources().getColor(wrong(field) ? R.color.colorRED : R.color.colorExtra));
                    addDrawToLin();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        addDrawToLin();
        btnOk.setOnClickListener(v -> basicCalc());
    }

    /**
     * Reads every field into the static values. An emptied D or R keeps its last value for the
     * sketch, an empty a counts as 90 and an empty or zero N as 4.
     */
    void readFields() {
        if (numDBig.length() > 0) DBig = dotFormat(numDBig.getText().toString());
        DSmall = dotFormat(numDSmall.getText().toString());
        if (numR.length() > 0) Radius = dotFormat(numR.getText().toString());
        A = angle(numA.getText().toString());
        N = ElbowActivity.pieceCount(numN.getText().toString());
        I = integerOrNot(numI.getText().toString()) ? Integer.parseInt(numI.getText().toString()) : 0;
    }

    /**
     * The angle is typed in degrees as a decimal in either unit; empty gives 90, anything that is
     * not a number gives 0, which the check refuses.
     */
    double angle(String text) {
        if (text.length() == 0) return 90;
        return numeralOrNot(text) ? Double.parseDouble(text) : 0;
    }

    boolean wrong(EditText field) {
        if (field == numDBig) return DBig == 0;
        if (field == numDSmall) return DSmall >= DBig;
        if (field == numR) return Radius == 0;
        if (field == numA) return A <= 0 || A > 180;
        return false;
    }

    private void inFocusListener(final EditText editText, final int s1) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);
            if (hasFocus) {
                drawView.drawS(s1);
                addDrawToLin();
                v.setBackgroundResource(R.drawable.textline_select);
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1.0f).start();
                llMain.removeAllViews();
            } else {
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorText));
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Angles of the inlet, the elbow's N joints and the outlet: N + 2 values bounding N + 1
     * pieces.
     */
    static double[] joints(double a, int n) {
        double[] t = new double[n + 2];
        System.arraycopy(ElbowActivity.jointAngles(a, n), 0, t, 1, n);
        t[n + 1] = a;
        return t;
    }

    /**
     * Point at angle phi (0 on the outer side) of the section of diameter dt in the plane through
     * the bend's axis (z) at angle t degrees, centred at distance r from the axis.
     */
    static double[] point(double r, double dt, double t, double phi) {
        double rr = r + dt / 2 * Math.cos(phi);
        return new double[]{rr * Math.cos(Math.toRadians(t)), rr * Math.sin(Math.toRadians(t)), dt / 2 * Math.sin(phi)};
    }

    static double length(double[] p, double[] q) {
        return Math.sqrt(Math.pow(p[0] - q[0], 2) + Math.pow(p[1] - q[1], 2) + Math.pow(p[2] - q[2], 2));
    }

    /**
     * Unfolds a triangle: the point at dp from P and dq from Q, to the right of P→Q on the
     * screen. Its height over PQ comes from Heron's formula.
     */
    static double[] unfold(double px, double py, double qx, double qy, double dp, double dq) {
        double base = Math.sqrt(Math.pow(qx - px, 2) + Math.pow(qy - py, 2));
        double b = (base + dp + dq) / 2;
        double h = Math.sqrt(Math.max(0, b * (b - base) * (b - dp) * (b - dq))) * 2 / base;
        double v = (dp * dp - dq * dq + base * base) / (2 * base);
        double ux = (qx - px) / base, uy = (qy - py) / base;
        return new double[]{px + ux * v - uy * h, py + uy * v + ux * h};
    }

    public void basicCalc() {
        drawView2.drawB(-1);
        llMain.removeAllViews();
        numDBig.clearFocus();
        numDSmall.clearFocus();
        numR.clearFocus();
        numA.clearFocus();
        numN.clearFocus();
        numI.clearFocus();

        // The defaults go into the fields, so the watcher updates the static values.
        numI.setText(String.valueOf(ElbowActivity.divisions(numI.getText().toString())));
        numN.setText(String.valueOf(ElbowActivity.pieceCount(numN.getText().toString())));
        if (numA.length() == 0) numA.setText("90");
        if (numDSmall.length() == 0) numDSmall.setText("0");

        if (numDBig.length() == 0 || dotFormat(numDBig.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        } else if (dotFormat(numDSmall.getText().toString()) >= dotFormat(numDBig.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " d < D", Toast.LENGTH_SHORT).show();
        } else if (numR.length() == 0 || dotFormat(numR.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " R > 0", Toast.LENGTH_SHORT).show();
        } else if (angle(numA.getText().toString()) <= 0 || angle(numA.getText().toString()) > 180) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " 0 < a <= 180", Toast.LENGTH_SHORT).show();
        } else {
            saveText();
            readFields();
            double[] t = joints(A, N);
            int pieces = N + 1;
            rowsPerPiece = 2 * I + 2;
            arrAX = new double[pieces][I + 1];
            arrAY = new double[pieces][I + 1];
            arrBX = new double[pieces][I + 1];
            arrBY = new double[pieces][I + 1];

            for (int p = 0; p < pieces; p++) {
                double d1 = DBig - (DBig - DSmall) * t[p] / A;
                double d2 = DBig - (DBig - DSmall) * t[p + 1] / A;
                // Chord between neighbouring points of each end circle.
                double c1 = d1 * Math.sin(Math.PI / I);
                double c2 = d2 * Math.sin(Math.PI / I);
                addButton((p + 1) + ")  D1 = " + dotOrSlashFormat(d1) + ",  " + I + " x " + dotOrSlashFormat(c1)
                        + ";   D2 = " + dotOrSlashFormat(d2) + ",  " + I + " x " + dotOrSlashFormat(c2), llMain);

                // X[i] joins point i of both circles, Z[i] point i of the first to point i + 1 of
                // the second.
                double[] X = new double[I + 1], Z = new double[I];
                for (int i = 0; i <= I; i++) {
                    double[] a1 = point(Radius, d1, t[p], 2 * Math.PI * i / I);
                    X[i] = length(a1, point(Radius, d2, t[p + 1], 2 * Math.PI * i / I));
                    if (i < I) Z[i] = length(a1, point(Radius, d2, t[p + 1], 2 * Math.PI * (i + 1) / I));
                }

                // The first circle's point 0 at the origin, X0 straight up; each step unfolds the
                // triangles (Ai, Bi, Bi+1) and (Ai, Bi+1, Ai+1).
                double[] ax = arrAX[p], ay = arrAY[p], bx = arrBX[p], by = arrBY[p];
                by[0] = -X[0];
                for (int i = 0; i < I; i++) {
                    double[] nb = unfold(ax[i], ay[i], bx[i], by[i], Z[i], c2);
                    bx[i + 1] = nb[0];
                    by[i + 1] = nb[1];
                    double[] na = unfold(ax[i], ay[i], bx[i + 1], by[i + 1], c1, X[i + 1]);
                    ax[i + 1] = na[0];
                    ay[i + 1] = na[1];
                }

                for (int i = 0; i <= I; i++) {
                    addButton("X" + i + " = " + dotOrSlashFormat(X[i]), llMain);
                    if (i < I) addButton("    Z" + i + " = " + dotOrSlashFormat(Z[i]), llMain);
                }
            }
            addDrawToLin2();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);

        highlightRows(llMain, drawView2, this::addDrawToLin2);
    }

    /**
     * The bend as the pictogram draws it: the inlet, joint and outlet sections across the axis
     * arc, joined by the walls. s: 1 D, 2 d, 3 R, 4 a, 5 N, 6 I.
     */
    class DrawClassView extends DrawClass {
        public DrawClassView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            double[] t = joints(A, N);
            int n = t.length;
            float[] xIn = new float[n], yIn = new float[n], xOut = new float[n], yOut = new float[n];
            float minX = 0, maxX = 0, minY = 0, maxY = 0;
            // A section at angle t lies along the ray at 180° + t on the screen: the inlet runs
            // left of the centre, a 90° bend ends above it.
            for (int k = 0; k < n; k++) {
                double dt = DBig - (DBig - DSmall) * t[k] / A;
                double rad = Math.toRadians(t[k]);
                xIn[k] = (float) (-(Radius - dt / 2) * Math.cos(rad));
                yIn[k] = (float) (-(Radius - dt / 2) * Math.sin(rad));
                xOut[k] = (float) (-(Radius + dt / 2) * Math.cos(rad));
                yOut[k] = (float) (-(Radius + dt / 2) * Math.sin(rad));
                minX = Math.min(minX, Math.min(xIn[k], xOut[k]));
                maxX = Math.max(maxX, Math.max(xIn[k], xOut[k]));
                minY = Math.min(minY, Math.min(yIn[k], yOut[k]));
                maxY = Math.max(maxY, Math.max(yIn[k], yOut[k]));
            }
            tSize = (float) (Radius + DBig / 2) / 7;
            newScale(minX - tSize, minY - tSize, maxX + tSize * 2, maxY + tSize * 2, canvas);

            float xa = (float) (-Radius * Math.cos(Math.toRadians(A))), ya = (float) (-Radius * Math.sin(Math.toRadians(A)));
            drawArcCircle(0, 0, (float) Radius, 180, (float) A, paintPunkt, canvas);
            canvas.drawLine(0, 0, (float) -Radius, 0, paintPunkt);
            canvas.drawLine(0, 0, xa, ya, paintPunkt);

            for (int k = 0; k < n; k++) {
                Paint paint = paintMain;
                if ((s == 5 && k > 0 && k < n - 1) || (s == 2 && k == n - 1)) paint = paintSize;
                canvas.drawLine(xIn[k], yIn[k], xOut[k], yOut[k], paint);
                if (k > 0) {
                    canvas.drawLine(xIn[k - 1], yIn[k - 1], xIn[k], yIn[k], paintMain);
                    canvas.drawLine(xOut[k - 1], yOut[k - 1], xOut[k], yOut[k], paintMain);
                }
            }
            drawSize(xOut[0], 0, xIn[0], 0, 0, "D=" + dotOrSlashFormat(DBig), "down", 1, canvas);
            drawSize(0, 0, 0, (float) -Radius, 0, "R=" + dotOrSlashFormat(Radius), "right", 3, canvas);
            canvas.drawText("d=" + dotOrSlashFormat(DSmall), xOut[n - 1], yOut[n - 1] - tSize / 4, paintText);
            drawArcCircle(0, 0, (float) Radius / 5, 180, (float) A, s == 4 ? paintSize : paintPunkt, canvas);
            String aText = "a=" + decimalNumber(A) + "°";
            canvas.drawText(aText, (float) -Radius / 5 - paintText.measureText(aText) - tSize / 4, -tSize / 4, paintText);

            // The division points of the inlet circle, seen edge-on along its section.
            if (s == 6 && I > 0) {
                for (int i = 0; i <= I; i++) {
                    canvas.drawPoint((float) (-Radius - DBig / 2 * Math.cos(2 * Math.PI * i / I)), 0, paintSize);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Development of the piece whose row is tapped (the first until one is). A tapped header
     * highlights both chord lines, an X or Z row its line.
     */
    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            keyboard.setVisibility(View.GONE);
            int p = b < 0 ? 0 : b / rowsPerPiece;
            int row = b < 0 ? -1 : b % rowsPerPiece;
            double[] ax = arrAX[p], ay = arrAY[p], bx = arrBX[p], by = arrBY[p];
            int last = ax.length - 1;

            float minX = 0, maxX = 0, minY = 0, maxY = 0;
            for (int i = 0; i <= last; i++) {
                minX = (float) Math.min(minX, Math.min(ax[i], bx[i]));
                maxX = (float) Math.max(maxX, Math.max(ax[i], bx[i]));
                minY = (float) Math.min(minY, Math.min(ay[i], by[i]));
                maxY = (float) Math.max(maxY, Math.max(ay[i], by[i]));
            }
            newScale(minX, minY, maxX, maxY, canvas);

            for (int i = 0; i <= last; i++) {
                Paint paint = (i == 0 || i == last) ? paintMain : paintPunkt;
                if (row > 0 && row % 2 == 1 && (row - 1) / 2 == i) paint = paintSize;
                canvas.drawLine((float) ax[i], (float) ay[i], (float) bx[i], (float) by[i], paint);
                if (i < last) {
                    canvas.drawLine((float) ax[i], (float) ay[i], (float) bx[i + 1], (float) by[i + 1],
                            row > 0 && row % 2 == 0 && (row - 2) / 2 == i ? paintSize : paintPunkt);
                    Paint edge = row == 0 ? paintSize : paintMain;
                    canvas.drawLine((float) ax[i], (float) ay[i], (float) ax[i + 1], (float) ay[i + 1], edge);
                    canvas.drawLine((float) bx[i], (float) by[i], (float) bx[i + 1], (float) by[i + 1], edge);
                }
            }
        }
    }

    void addDrawToLin() {
        if (DBig > 0 && DSmall < DBig && Radius > 0 && A > 0 && A <= 180) {
            lin.removeAllViews();
            lin.addView(drawView);
        }
    }

    void addDrawToLin2() {
        lin.removeAllViews();
        lin.addView(drawView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveText();
    }

    void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        sPref.edit()
                .putString(savedDBig, numDBig.getText().toString())
                .putString(savedDSmall, numDSmall.getText().toString())
                .putString(savedR, numR.getText().toString())
                .putString(savedA, numA.getText().toString())
                .putString(savedN, numN.getText().toString())
                .putString(savedI, numI.getText().toString())
                .apply();
    }

    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        DBig = dotFormat(sPref.getString(savedDBig, "400"));
        if (DBig == 0) DBig = 400;
        numDBig.setText(dotOrSlashFormat(DBig));

        DSmall = dotFormat(sPref.getString(savedDSmall, "200"));
        numDSmall.setText(dotOrSlashFormat(DSmall));

        Radius = dotFormat(sPref.getString(savedR, "600"));
        if (Radius == 0) Radius = 600;
        numR.setText(dotOrSlashFormat(Radius));

        A = angle(sPref.getString(savedA, "90"));
        if (A <= 0 || A > 180) A = 90;
        numA.setText(decimalNumber(A));

        N = ElbowActivity.pieceCount(sPref.getString(savedN, ""));
        numN.setText(String.valueOf(N));

        I = integerOrNot(sPref.getString(savedI, "")) ? Integer.parseInt(sPref.getString(savedI, "16")) : 16;
        if (I == 0) I = 16;
        numI.setText(String.valueOf(I));
    }
}
