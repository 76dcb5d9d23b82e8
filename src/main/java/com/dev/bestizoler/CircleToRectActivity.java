package com.dev.bestizoler;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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

import static java.lang.Math.PI;

public class CircleToRectActivity extends metods {

    /**
     * Touches that no child view consumes reach the activity and hide the in-layout keyboard
     * before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    EditText numD, numA, numB, numH, numTx, numTy, numI;
    TextView textD, textA, textB, textH, textTx, textTy, textI;
    /**
     * Flat pattern points filled by basicCalc: arrX/arrY hold the I+1 circle points, arrPikeX/Y
     * the four rectangle corners, and arrMiddleX/Y five side midpoints, where index 4 is a second
     * placement of midpoint 0 that closes the seam.
     */
    float arrX[], arrY[], arrMiddleX[], arrMiddleY[], arrPikeX[],arrPikeY[];
    /**
     * Static, so the inner drawing views and every instance of this activity read the same current
     * values; the watchers keep them in step with the fields, and basicCalc re-reads them from the
     * text before calculating.
     */
    static double D, A, H, B, Tx, Ty;
    static int I;
    SharedPreferences sPref;
    /**
     * Preference keys for the seven fields; saveText and loadText must use the same names or saved
     * values are not found.
     */
    final String savedD = "saved_textDP";
    final String savedA = "saved_textA";
    final String savedB = "saved_textB";
    final String savedH = "saved_textH";
    final String savedTx = "saved_textTx";
    final String savedTy = "saved_textTy";
    final String savedI = "saved_textI";
    DrawClassView drawView;
    DrawClassView2 drawView2;
    LinearLayout lin, btnOk;
    LinearLayout llMain;
    MyKeyboard keyboard;
    int marginBottom;
    LinearLayout btnBack;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_rectangle);
        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);
        setTitle(R.string.circle_to_rectangle);
        // FLAG_ALT_FOCUSABLE_IM keeps the system soft keyboard from attaching to the fields as
        // usual, so entry goes through the custom keyboard wired up in inFocusListener.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));
        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);
        llMain = findViewById(R.id.llMain);
        if(MainActivity.HEIGHT <= 800)marginBottom=-13;else  marginBottom=-17;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());
        textD = findViewById(R.id.textD);
        textA = findViewById(R.id.textA);
        textB = findViewById(R.id.textB);
        textH = findViewById(R.id.textH);
        textTx = findViewById(R.id.textTx);
        textTy = findViewById(R.id.textTy);
        textI = findViewById(R.id.textI);
        numD = findViewById(R.id.numD);
        numA = findViewById(R.id.numA);
        numB = findViewById(R.id.numB);
        numH = findViewById(R.id.numH);
        numTx = findViewById(R.id.numTx);
        numTy = findViewById(R.id.numTy);
        numI = findViewById(R.id.numI);
        keyboard = findViewById(R.id.keyboard);
        // The custom keyboard's Enter key runs the same calculation as the OK button.
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());

        // loadText runs before the watchers are attached, so its setText calls fill the fields
        // without triggering redraws or re-parsing the static values it has just set.
        loadText();
        // The second argument is what drawView.drawS receives on focus; it matches the numbers
        // DrawClassView.onDraw compares s with (2 for A, 3 for B, 7 for I) and the numbers it
        // passes to drawSize (1 for D, 4 for H, 5 for Tx, 6 for Ty).
        inFocusListener(numD, 1);
        inFocusListener(numA, 2);
        inFocusListener(numB, 3);
        inFocusListener(numH, 4);
        inFocusListener(numTx, 5);
        inFocusListener(numTy, 6);
        inFocusListener(numI, 7);

        String lengthMeasure = getString(R.string.mm);
        // With inch units these six fields take free text instead of their layout input type,
        // dotFormat parses them as before, and the labels get the inch suffix instead of mm.
        if (unit.equals("inch")) {
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            numA.setInputType(InputType.TYPE_CLASS_TEXT);
            numB.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numTx.setInputType(InputType.TYPE_CLASS_TEXT);
            numTy.setInputType(InputType.TYPE_CLASS_TEXT);
            lengthMeasure = getString(R.string.inch);
        }
        textD.setText(getString(R.string.D) + lengthMeasure);
        textB.setText(getString(R.string.B) + lengthMeasure);
        textH.setText(getString(R.string.H) + lengthMeasure);
        textTx.setText(getString(R.string.Tx) + lengthMeasure);
        textTy.setText(getString(R.string.Ty) + lengthMeasure);

        TextWatcher textWatcherD = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as 0; a zero D turns the text red, and the plan view is
                // redrawn on every keystroke.
                if (numD.length() > 0) D = dotFormat(s.toString());
                else D = 0;
                if ( D == 0) numD.setTextColor(getResources().getColor(R.color.colorRED));
                else numD.setTextColor(getResources().getColor(R.color.colorExtra));
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numD.addTextChangedListener(textWatcherD);
        TextWatcher textWatcherA = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A may become 0 here without any colour change; basicCalc is where a zero A is
                // rejected.
                if (numA.length() > 0) A = dotFormat(s.toString());
                else A = 0;
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numA.addTextChangedListener(textWatcherA);
        TextWatcher textWatcherB = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numB.length() > 0) B = dotFormat(s.toString());
                else B = 0;
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numB.addTextChangedListener(textWatcherB);
        TextWatcher textWatcherH = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numH.length() > 0) H = dotFormat(s.toString());
                else H = 0;
                if (H == 0) numH.setTextColor(getResources().getColor(R.color.colorRED));
                else numH.setTextColor(getResources().getColor(R.color.colorExtra));
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numH.addTextChangedListener(textWatcherH);
        TextWatcher textWatcherTx = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numTx.length() > 0) Tx = dotFormat(s.toString());
                else Tx = 0;
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numTx.addTextChangedListener(textWatcherTx);
        TextWatcher textWatcherTy = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numTy.length() > 0) Ty = dotFormat(s.toString());
                else Ty = 0;
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numTy.addTextChangedListener(textWatcherTy);

        TextWatcher textWatcherI = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numI.length() > 0 && (Integer.parseInt(numI.getText().toString()) % 4) == 0 &&
                        Integer.parseInt((numI.getText().toString())) > 0) {
                    I = Integer.parseInt(s.toString());
                    addDrawToLin();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numI.addTextChangedListener(textWatcherI);
        // Draws the plan view once with the loaded values before any field changes.
        addDrawToLin();

        showADClass.loadAd();

        btnOk.setOnClickListener(v -> basicCalc());
    }

    /**
     * Start of the flat pattern: basicCalc places the first side midpoint at (x0, y0).
     */
    int x0, y0;
    /**
     * Checks the fields and fills defaults, then builds the pattern in three stages: true lengths
     * Z from side midpoints to the quarter points of the circle, true lengths from each corner to
     * its quadrant of circle points, and the flat layout that places midpoints, corners and circle
     * points one triangle at a time. Each length becomes a row in llMain, and DrawClassView2
     * depends on that row order when a row is tapped.
     */
    public void basicCalc() {
        // -1 matches none of the values DrawClassView2 highlights (0 for the circle edge, positive
        // row indexes), so a new result starts with nothing selected.
        drawView2.drawB(-1);
        // Clearing focus runs each field's focus listener, which restores the plain line
        // background and text colour.
        numD.clearFocus();
        numA.clearFocus();
        numB.clearFocus();
        numH.clearFocus();
        numTx.clearFocus();
        numTy.clearFocus();
        numI.clearFocus();
        llMain = findViewById(R.id.llMain);
        if (numI.length() == 0) numI.setText("16");
        else {
            // Rounds up to the next multiple of 4 and caps the result at 96. For example, 18
            // becomes 20, 0 becomes 4, and 98 becomes 96. A multiple of 4 above 96 takes this path
            // too. setText also fires numI's watcher, which updates I.
            if ((Integer.parseInt(numI.getText().toString()) % 4) != 0 || Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96) {
                I = (Integer.parseInt(numI.getText().toString()) / 4 + 1) * 4;
                if (I > 96) I = 96;
                numI.setText(I + "");
            }
        }
        // Empty offsets are written as 0 and still allow the calculation; D, A, B and H get no
        // default and are checked next, in that order, stopping with a toast at the first problem.
        if (numTx.length() == 0) numTx.setText("0");
        if (numTy.length() == 0) numTy.setText("0");
        // D is only checked for being empty, while A, B and H must also parse to a non-zero value.
        if (numD.length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D ", Toast.LENGTH_SHORT).show();
        }  else if (numA.length() == 0 || dotFormat(numA.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " A > 0 ", Toast.LENGTH_SHORT).show();
        } else if (numB.length() == 0 || dotFormat(numB.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " B > 0  ", Toast.LENGTH_SHORT).show();
        }else if (numH.length() == 0 || dotFormat(numH.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " H > 0 ", Toast.LENGTH_SHORT).show();
        }
        else {
            // Values are saved first and then re-read from the fields, so the static values match
            // the text even where a watcher skipped an update.
            saveText();
            D = dotFormat(numD.getText().toString());
            A = dotFormat(numA.getText().toString());
            B = dotFormat(numB.getText().toString());
            H = dotFormat(numH.getText().toString());
            Tx = dotFormat(numTx.getText().toString());
            Ty = dotFormat(numTy.getText().toString());
            I = Integer.parseInt(numI.getText().toString());

            // Old rows are removed, so the rows added below start at index 0 with the
            // circumference row.
            llMain.removeAllViews();
            arrX = new float[I + 1];
            arrY = new float[I + 1];
            arrPikeX = new float[4];
            arrPikeY = new float[4];
            arrMiddleX = new float[5];
            arrMiddleY = new float[5];
            float arrZLengths[] = new float[4];
            // Arc length between neighbouring division points, used as the third side of every fan
            // triangle. For D = 300 and I = 16, PI * 300 = 942.48 and arcStep = 58.9.
            float arcStep = (float) (PI * D / I);

            addButton("P = " + dotOrSlashFormat(PI * D) + "   " + I + " x " + dotOrSlashFormat(arcStep), llMain);

            // Each quadrant visits I/4 + 1 circle points, both of its quarter points included, so
            // the four quadrants give I + 4 lengths; each boundary point is measured once from
            // each neighbouring corner.
            double[] arrLengths2 = new double[I + 4];
            double xx, yy;

            // Quarter point t lies at angle 90 degrees times t, with x = D/2 sin and y = D/2 cos,
            // and Z[t] is its 3D length to the facing side midpoint with H as the height. t = 0
            // gives point (0, D/2) and midpoint (Tx, Ty + B/2); t = 1 gives (D/2, 0) and (Tx +
            // A/2, Ty).
            for (int t = 0; t < 4; t++) {
                xx = D / 2.0 * Math.sin((2 * PI * t / 4.0));
                yy = D / 2.0 * Math.cos((2 * PI * t / 4.0));
                // sideRef == a1 marks the corners whose starting midpoint lies on side A
                double a1, b1, sideRef;
                if (t == 0) {
                    sideRef = A;
                    b1 = B;
                    a1 = sideRef;
                } else if (t == 1) {
                    a1 = A;
                    b1 = -B;
                    sideRef = b1;
                } else if (t == 2) {
                    sideRef = -A;
                    b1 = -B;
                    a1 = sideRef;
                } else {
                    a1 = -A;
                    b1 =  B;
                    sideRef = b1;
                }
                if ( sideRef == a1) {
                    arrZLengths[t] = (float) (Math.sqrt(Math.pow((Tx - xx), 2)
                            + Math.pow(Ty + b1 / 2.0 - yy, 2) + H * H));
                }else{
                    arrZLengths[t] = (float) (Math.sqrt(Math.pow((Tx + a1 / 2.0 - xx), 2)
                            + Math.pow(Ty - yy, 2) + H * H));
                }
            }

            // g indexes arrLengths2 and keeps counting across all four quadrants, ending at I + 4.
            int g = 0;
            int mm;
            // Quadrant t uses the corner (Tx + a1/2, Ty + b1/2): t = 0 is (+A/2, +B/2), 1 is
            // (+A/2, −B/2), 2 is (−A/2, −B/2) and 3 is (−A/2, +B/2), the same order the circle
            // points run in. Each corner joins circle points I/4·t through I/4·(t+1).
            for (int t = 0; t < 4; t++) {
                double a1, b1, sideRef;
                if (t == 0) {
                    sideRef = A;
                    b1 = B;
                    a1 = sideRef;
                } else if (t == 1) {
                    a1 = A;
                    b1 = -B;
                    sideRef = b1;
                } else if (t == 2) {
                    a1 = -A;
                    b1 = -B;
                    sideRef = a1;
                } else {
                    a1 = -A;
                    b1 = B;
                    sideRef = b1;
                }
                int counter2 = 1;
                // With I = 16, quadrant 1 runs mm = 4..8, and mm = 4 was already placed as the
                // last point of quadrant 0, so arrX[mm] is known when the start step below uses
                // it.
                for (mm = (I / 4 * t); mm <= (I / 4 * (1 + t)); mm++) {
                    xx = D / 2.0 * Math.sin((2 * PI * mm / I));
                    yy = D / 2.0 * Math.cos((2 * PI * mm / I));
                    // True 3D length from corner t to circle point mm, with H as the height.
                    arrLengths2[g] = (float) (Math.sqrt(Math.pow((Tx + a1 / 2.0 - xx), 2)
                            + Math.pow(Ty + b1 / 2.0 - yy, 2) + H * H));
                    Log.e("log", " я g " + g + "  ");
                    Log.e("log", " я arrLengths2[g] " + arrLengths2[g] + "  ");
                    // At a quadrant's first point the side midpoint and the corner are placed
                    // before any fan point.
                    if (mm == (I / 4 * t)) {
                        String s;
                       if( sideRef == a1) s=(1 + t) + "      A/2 = " + dotOrSlashFormat(A / 2.0) +
                                            "      Z = " + dotOrSlashFormat(arrZLengths[t]);
                        else s=(1 + t) + "      B/2 = " + dotOrSlashFormat(B / 2.0) +
                                            "      Z = " + dotOrSlashFormat(arrZLengths[t]);
                        addButton(s, llMain);
                        // The first quadrant seeds the pattern: midpoint 0 at (x0, y0) and circle
                        // point 0 at x = arrMiddleX[0], y = arrMiddleX[0] + Z[0].
                        if (t == 0) {
                            arrMiddleX[t] = x0;
                            arrMiddleY[t] = y0;
                            arrX[t] = arrMiddleX[t];
                            arrY[t] = arrMiddleX[t] + arrZLengths[t];
                        }  else {
                            // Midpoint t comes from the triangle whose sides are the previous
                            // corner's length to point mm (arrLengths2[g-1]), Z[t] and the half
                            // side. p is the height over the base from arrX[mm] toward
                            // arrPike[t-1] and q the distance along it, so the point is arrX[mm]
                            // plus q along the base and p along the base turned by +90 degrees,
                            // (−uy, ux). It lands Z[t] from the circle point and half a side from
                            // the previous corner.
                            double p = triangleLeg(arrLengths2[g-1], arrZLengths[t], sideRef / 2.0);
                            double q = triangleLeg1(arrZLengths[t], p);
                            // c² > a² + b² means the angle at arrX[mm] is obtuse, so the foot of
                            // the height lies behind arrX[mm] and q turns negative; squaring also
                            // lets a negative sideRef stand for its length.
                            if (( 4 * Math.pow(sideRef / 2.0, 2) > (4 * (Math.pow(arrLengths2[g-1], 2) +
                                                           Math.pow(arrZLengths[t], 2)))) ){
                               q= -q;
                            }
                            arrMiddleX[t] = (float) (((arrPikeX[t - 1] - arrX[mm]) * q / arrLengths2[g - 1]) + arrX[mm] -
                                    ((arrPikeY[t - 1] - arrY[mm]) * p / arrLengths2[g - 1]));
                            arrMiddleY[t] = (float) (((arrPikeY[t - 1] - arrY[mm]) * q / arrLengths2[g - 1]) + arrY[mm] +
                                    ((arrPikeX[t - 1] - arrX[mm]) * p / arrLengths2[g - 1]));
                        }
                        // The corner is placed the same way on the base from arrX[mm] to midpoint
                        // t (length Z[t]): it lands arrLengths2[g] from the circle point and half
                        // a side from the midpoint.
                        double p = triangleLeg(arrZLengths[t], arrLengths2[g], sideRef / 2.0);
                        double q = triangleLeg1(arrLengths2[g], p);
                        if (( 4 * Math.pow(sideRef / 2.0, 2) > (4 * (Math.pow(arrZLengths[t], 2) +
                                Math.pow(arrLengths2[g], 2)))) ){
                            q= -q;
                        }
                        arrPikeX[t] = (float) (((arrMiddleX[t] - arrX[mm]) * q / arrZLengths[t]) + arrX[mm] -
                                ((arrMiddleY[t] - arrY[mm]) * p / arrZLengths[t]));
                        arrPikeY[t] = (float) (((arrMiddleY[t] - arrY[mm]) * q / arrZLengths[t]) + arrY[mm] +
                                ((arrMiddleX[t] - arrX[mm]) * p / arrZLengths[t]));
                    }
                    if (mm > (I / 4 * t)) {
                        // Each later circle point comes from the triangle of the previous point's
                        // length, this point's length and the arc arcStep, all hinged at arrPike[t].
                        // Here q is never negated.
                        double p = triangleLeg(arrLengths2[g-1], arrLengths2[g], arcStep);
                        double q = triangleLeg1(arrLengths2[g], p);
                        // Here the normal is turned the other way, (uy, −ux) for the direction u
                        // from the corner to the previous point, so the points keep stepping in
                        // one direction around the corner.
                        arrX[mm] = (float) (arrPikeX[t] + (arrX[mm - 1] - arrPikeX[t]) * q / arrLengths2[g - 1] +
                                (arrY[mm - 1] - arrPikeY[t]) * p / arrLengths2[g - 1]);
                        arrY[mm] = (float) (arrPikeY[t] + (arrY[mm - 1] - arrPikeY[t]) * q / arrLengths2[g - 1] -
                                p * (arrX[mm - 1] - arrPikeX[t]) / arrLengths2[g - 1]);
                    }
                    // Rows are labelled X1, X2, … and restart at 1 in each quadrant; the last X of
                    // one quadrant and X1 of the next measure the same circle point from different
                    // corners.
                    String str = "X" + counter2 + " = " + dotOrSlashFormat(arrLengths2[g]);
                    addButton(str, llMain);
                    counter2++;
                    g++;
                    // After the last point a row shows the next side's half and its Z; t2 wraps so
                    // that quadrant 3 shows Z[0], the seam.
                    if (mm == (I / 4 * (1 + t))) {
                        int t2;
                        if (t==3) t2=0;else t2=t+1;
                        String s;
                        if( sideRef == a1) s="        B/2 = " + dotOrSlashFormat(B / 2.0) +
                                "      Z = " + dotOrSlashFormat(arrZLengths[t2]);
                        else  s="        A/2 = " + dotOrSlashFormat(A / 2.0) +
                                "      Z = " + dotOrSlashFormat(arrZLengths[t2]);
                        addButton(s, llMain);
                    }
                }
                // Midpoint 4 is a second placement of midpoint 0 from the last circle point
                // arrX[I] and corner 3, at distance Z[0] and half of A. It is rewritten on every
                // pass of t, and only the pass with t = 3 leaves the final value, once arrX[I] and
                // arrPike[3] are set.
                double p = triangleLeg(arrLengths2[g-1], arrZLengths[0], a1 / 2.0);
                double q = triangleLeg1(arrZLengths[0], p);
                if (( 4 * Math.pow(a1 / 2.0, 2) > (4 * (Math.pow(arrLengths2[g-1], 2) +
                        Math.pow(arrZLengths[0], 2)))) ){
                    q= -q;
                }
                arrMiddleX[4] = (float) (((arrPikeX[arrPikeX.length - 1] -
                        arrX[arrX.length -1]) * q / arrLengths2[g-1]) + arrX[arrX.length - 1] -
                        ((arrPikeY[arrPikeY.length - 1] - arrY[arrY.length - 1]) * p / arrLengths2[g-1]));
                arrMiddleY[4] = (float) (((arrPikeY[arrPikeY.length - 1] - arrY[arrY.length - 1]) * q / arrLengths2[g-1]) +
                        arrY[arrY.length - 1] +
                        (p * (arrPikeX[arrPikeX.length - 1] - arrX[arrX.length - 1]) / arrLengths2[g-1]));
            }

            // Shows the pattern view in place of the plan view.
            addDrawToLin2();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);

        // Each row becomes selectable: a tap resets every row, makes the tapped one at least 7% of
        // MainActivity.HEIGHT tall, and hands its index to drawView2 so the matching line is
        // highlighted.
        int count = llMain.getChildCount();
        for (int i=0; i < count; i++) {
            final int index = i;
            View row = llMain.getChildAt(index);
            row.setBackgroundResource(R.drawable.border_btn);
            row.setOnClickListener(view -> {
                for ( int tt=0;tt < count; tt++){
                    final  View otherRow = llMain.getChildAt(tt);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                row.setMinimumHeight((int) (MainActivity.HEIGHT * 70 / 1000));
                drawView2.drawB(index);
                addDrawToLin2();
            });
        }
    }

    /**
     * Returns the height onto side a of a triangle with sides a, b and c, from Heron's area.
     * Example: a = 5, b = 4, c = 3 gives semi-perimeter 6, area sqrt(6·1·2·3) = 6 and height 2·6/5
     * = 2.4. A negative c gives the same product, because the factors only swap and change sign in
     * pairs, so callers may pass signed half sides. Lengths that cannot form a triangle make the
     * product negative and the result NaN.
     */
    double triangleLeg(double a, double b, double c) {
        double p=(a+b+c)/2.0;
        //площадь треугольника
        double s=Math.sqrt(p*(p-a)*(p-b)*(p-c));
        double h=2.0*s/a;
        return h;
    }

    /**
     * Returns the other leg of a right triangle with hypotenuse c and leg h, which is how far the
     * foot of the height lies from the vertex c shares with the base. With c = 4 and h = 2.4 from
     * the example above it is sqrt(16 − 5.76) = 3.2. The result is never negative, so callers
     * negate it for obtuse angles, and abs turns an h slightly above c into a small value instead
     * of NaN.
     */
    double triangleLeg1(double c, double h) {
        return (Math.sqrt(Math.abs(c*c-h*h)));
    }

    /**
     * On every focus change the custom keyboard is shown and bound to the field's input
     * connection. Gaining focus sends f to drawView.drawS, redraws the plan view, clears the
     * result rows and fades the field in; losing focus restores the plain look. Red text, which
     * the D and H watchers set for zero, is kept in both cases.
     */
    private void inFocusListener(final EditText tv, int f) {
        tv.setOnFocusChangeListener((v, hasfocus) -> {
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);
            if (hasfocus) {
                drawView.drawS(f);
                addDrawToLin();
                v.setBackgroundResource(R.drawable.textline_select);
                if( tv.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) tv.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator.ofFloat(tv, View.ALPHA, 0.4f, 1f).start();
                llMain.removeAllViews();
            } else {
                if( tv.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) tv.setTextColor(getResources().getColor(R.color.colorText));
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Draws the input shape as a side view on the left and a plan view on the right, scaled so the
     * circle always has radius 180, and marks the selected input.
     */
    class DrawClassView extends DrawClass {

        public DrawClassView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // D maps to 360 units, so the circle radius is always 180; D = 300 and A = 100 give
            // scale 1.2 and half A = 60.
            float scale = (float) (360 / D);
            float sideB = (float) (B * scale);
            float h = (float) (H * scale);
            float tx = (float) (Tx * scale);
            float ty = (float) (Ty * scale);
            float halfA = (float) (A * scale) / 2f;
            float halfH = h / 2f;
            float halfB = sideB / 2f;
            // radius of the drawn circle
            float tt = 180f;

            // The spans cover the circle, the offset rectangle and, for height, H, so both views
            // fit whatever the offsets are.
            float spanX = Math.max(Math.max(-tt, tt), Math.max(tx + halfA, tx - halfA))
                    - Math.min(Math.min(-tt, tt), Math.min(tx + halfA, tx - halfA));
            float spanY = Math.max(Math.max(-halfH, halfH), Math.max(Math.max(-tt, tt), Math.max(ty + halfB, ty - halfB)))
                    - Math.min(Math.min(-halfH, halfH), Math.min(Math.min(-tt, tt), Math.min(ty + halfB, ty - halfB)));

            // tSize is a seventh of the larger span; width p holds two spanX-wide views with tSize
            // gaps, and newScale gets that area plus one more tSize margin.
            tSize = Math.max(spanY, spanX) / 7f;
            float p = tSize * 2f + spanX + spanX;
            newScale(0, 0, p + tSize, spanY + tSize, canvas);

            float overhang = halfA + tx;

            // side view: rectangle on top, circle at the bottom
            float sideCx = spanX - Math.max(tt, overhang);
            float centerY = spanY / 2f;
            float top = centerY - halfH;
            float baseRight = sideCx + tt;
            float bottom = top + h;
            float baseLeft = sideCx - tt;
            // The base line is the circle's diameter and the top line is side A shifted by Tx, and
            // the slanted lines join their ends.
            canvas.drawLine(baseRight, bottom, baseLeft, bottom, paintMain);
            float topCx = sideCx + tx;
            float topLeft = topCx - halfA;
            float topRight = topCx + halfA;
            canvas.drawLine(topLeft, top, topRight, top, paintMain);
            canvas.drawLine(baseRight, bottom, topRight, top, paintMain);
            canvas.drawLine(baseLeft, bottom, topLeft, top, paintMain);
            canvas.drawLine(topRight, top, sideCx, bottom, paintMain);
            canvas.drawLine(topRight, top, baseRight - 60f, bottom, paintMain);
            canvas.drawLine(topLeft, top, sideCx, bottom, paintMain);
            canvas.drawLine(topLeft, top, baseRight - 300f, bottom, paintMain);
            float middle = top + halfH;
            canvas.drawLine(sideCx, bottom, sideCx, middle - 20f, paintPunkt);
            canvas.drawLine(topCx, top, topCx, middle + 20f, paintPunkt);

            // plan view: circle with the rectangle inside
            float circleCx = p - Math.max(tt, overhang);
            // circleCx puts the right edge of the wider of the circle and the rectangle overhang
            // at p.
            canvas.drawCircle(circleCx, centerY, tt, paintMain);
            float circleTop = centerY - tt;
            float circleBottom = centerY + tt;
            canvas.drawLine(circleCx, circleTop, circleCx, circleBottom, paintPunkt);
            canvas.drawLine(circleCx - tt, centerY, circleCx + tt, centerY, paintPunkt);
            RectF rect = new RectF();
            float rectCx = circleCx + tx;
            float rectLeft = rectCx - halfA;
            float rectCy = centerY + ty;
            float rectTop = rectCy - halfB;
            float rectRight = rectCx + halfA;
            float rectBottom = rectCy + halfB;
            rect.set(rectLeft, rectTop, rectRight, rectBottom);
            canvas.drawRect(rect, paintMain);
            canvas.drawLine(rectCx, rectBottom, rectCx, rectTop, paintPunkt);
            canvas.drawLine(rectLeft, rectCy, rectRight, rectCy, paintPunkt);

            // Fans run from each corner to its quadrant of circle points in basicCalc's corner
            // order: g = 0 is the right-bottom corner, and its points start at the circle's
            // bottom, since sin 0 = 0 and cos 0 = 1 with y growing downward.
            for (int g = 0; g < 4; g++) {
                float cornerX, cornerY;
                if (g == 0) {
                    cornerX = rectRight;
                    cornerY = rectBottom;
                } else if (g == 1) {
                    cornerX = rectRight;
                    cornerY = rectTop;
                } else if (g == 2) {
                    cornerX = rectLeft;
                    cornerY = rectTop;
                } else {
                    cornerX = rectLeft;
                    cornerY = rectBottom;
                }
                for (int k = I / 4 * g; k <= I / 4 * (1 + g); k++) {
                    canvas.drawLine(cornerX, cornerY, (float) (circleCx + Math.sin(k * 2 * PI / I) * tt),
                            (float) (centerY + tt * Math.cos(k * 2 * PI / I)), paintMain);
                }
            }

            // The last number for each drawSize matches the focus number given to that field in
            // onCreate.
            drawSize(circleCx, circleTop, circleCx, circleBottom,
                    Math.max(tt, overhang), "D=" + dotOrSlashFormat(D), "right", 1, canvas);
            drawSize(sideCx, top, sideCx, bottom,
                    Math.max(tt, overhang), "H=" + dotOrSlashFormat(H), "right", 4, canvas);
            drawSize(sideCx, bottom, topCx, bottom,
                    0, "Tx=" + dotOrSlashFormat(Tx), "down", 5, canvas);
            drawSize(circleCx, centerY, rectCx, centerY,
                    0, "Tx=" + dotOrSlashFormat(Tx), "down", 5, canvas);
            drawSize(circleCx, centerY, circleCx, rectCy,
                    0, "Ty=" + dotOrSlashFormat(Ty), "left", 6, canvas);

            canvas.drawText("A", rectCx - 10f, centerY - halfB - 10f, paintText);
            if (s == 2) {
                canvas.drawLine(rectLeft, rectTop, rectRight, rectTop, paintSize);
            }
            canvas.drawText("B", rectLeft + 5f, 10f + centerY, paintText);
            if (s == 3) {
                canvas.drawLine(rectRight, rectBottom, rectRight, rectTop, paintSize);
            }

            if (s == 7) {
                for (int g = 0; g <= I; g++) {
                    canvas.drawPoint((float) (Math.sin(g * 2 * PI / I) * tt + circleCx),
                            (float) (tt * Math.cos(g * 2 * PI / I) + centerY), paintSize);
                }
            }
        }
    }

  /**
   * Draws the flat pattern from the arrays basicCalc fills, which stay null until a successful
   * basicCalc; b chooses the highlighted line.
   */
  class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            keyboard.setVisibility(View.GONE);
            float maxX, minX, maxY, minY;
            // Bounding box over all pattern points, handed to newScale.
            maxX = minX =arrX[0];
            maxY = minY =arrY[0];
            for (int t = 0; t < arrX.length; t++) {
                if (minX > arrX[t]) minX = arrX[t];
                if (maxX < arrX[t]) maxX = arrX[t];
                if (minY > arrY[t]) minY = arrY[t];
                if (maxY < arrY[t]) maxY = arrY[t];
            }
            for (int t = 0; t < arrMiddleX.length; t++) {
                if (minX > arrMiddleX[t]) minX = arrMiddleX[t];
                if (maxX < arrMiddleX[t]) maxX = arrMiddleX[t];
                if (minY > arrMiddleY[t]) minY = arrMiddleY[t];
                if (maxY < arrMiddleY[t]) maxY = arrMiddleY[t];
            }

            for (int t = 0; t < arrPikeX.length; t++) {
                if (minX > arrPikeX[t]) minX = arrPikeX[t];
                if (maxX < arrPikeX[t]) maxX = arrPikeX[t];
                if (minY > arrPikeY[t]) minY = arrPikeY[t];
                if (maxY < arrPikeY[t]) maxY = arrPikeY[t];
            }


            newScale(minX, minY, maxX, maxY, canvas);
            // Rotates about the box centre by minus the slope angle from midpoint 0 to midpoint 4,
            // so the two ends of the seam lie level. If both x values match, the division gives
            // infinity and atan gives 90 degrees.
            float angle = -(float) Math.toDegrees(Math.atan((arrMiddleY[4] - arrMiddleY[0]) / (arrMiddleX[4] - arrMiddleX[0])));
            canvas.rotate(angle, (maxX + minX) / 2f, (maxY + minY) / 2f);
            // Circle edge of the pattern as a polyline through arrX/arrY.
            for (int t = 1; t < arrX.length; t++) {
                canvas.drawLine((float) arrX[t], (float) arrY[t], (float) arrX[t - 1],
                        (float) arrY[t - 1], paintMain);
            }
            // Each midpoint t < 4 joins its own corner and its quarter point I/4·t, each t > 0
            // joins the previous corner, and midpoint 4 also joins arrX[I].
            for (int t = 0; t < arrMiddleX.length; t++) {
                if(  t < arrMiddleX.length - 1){
                    canvas.drawLine((float) arrMiddleX[t], (float) arrMiddleY[t],
                            (float) arrPikeX[t], (float) arrPikeY[t], paintMain);
                    canvas.drawLine((float) arrMiddleX[t], (float) arrMiddleY[t],
                            (float) arrX[(arrX.length - 1 ) / 4 * t],
                            (float) arrY[(arrX.length - 1 ) / 4 * t], paintMain);
                }
                if (t > 0) {
                    canvas.drawLine((float) arrMiddleX[t], (float) arrMiddleY[t],
                            (float) arrPikeX[t - 1], (float) arrPikeY[t - 1], paintMain);
                    if(  t == arrMiddleX.length - 1) {
                        canvas.drawLine((float) arrMiddleX[t], (float) arrMiddleY[t],
                                (float) arrX[(arrX.length - 1 ) / 4 * t],
                                (float) arrY[(arrX.length - 1 ) / 4 * t], paintMain);
                    }
                }
            }
            // Fan lines from each corner to every circle point of its quadrant.
            for (int t = 0; t < 4; t++) {
                for (int m = (arrX.length - 1) * t / 4; m <= (arrX.length - 1) * (1 + t) / 4; m++) {
                    canvas.drawLine((float) arrX[m], (float) arrY[m],
                            (float) arrPikeX[t], (float) arrPikeY[t], paintMain);
                }
            }

            // b = 0 is the circumference row and highlights the whole circle edge.
            if (b == 0) for (int i = 1; i < arrX.length; i++) {
                canvas.drawLine((float) arrX[i], (float) arrY[i],
                        (float) arrX[i - 1], (float) arrY[i - 1], paintSize);
            }

            // k = I/4 + 3 is the number of rows per quadrant (start label, I/4 + 1 X rows, end
            // label) after row 0, so b = 1 + k·t + r. With I = 16, k = 7: row 1 is quadrant 0's
            // start label, rows 2–6 are X1–X5 and row 7 its end label, while row 10 gives b/k = 1
            // and b%k = 3, the line from corner 1 to arrX[5].
            int k = (I + 4)/4 + 2;
            // b%k == 0 is an end label, and b/k is already the next quadrant, so midpoint b/k is
            // joined to the previous corner and to its quarter point; after quadrant 3 that is
            // midpoint 4 and arrX[I].
            if (b > 0 && (b % k) == 0) {
                if (b / k >= 1) {
                    canvas.drawLine((float) arrMiddleX[b / k], (float) arrMiddleY[b / k],
                            (float) arrPikeX[b / k  -1], (float) arrPikeY[b / k - 1], paintSize);
                }
                canvas.drawLine((float) arrMiddleX[b / k], (float) arrMiddleY[b / k],
                        (float) arrX[(arrX.length - 1 ) / 4 * (b / k)],
                        (float) arrY[(arrX.length - 1 ) / 4 * (b / k)], paintSize);
            }
            // b%k == 1 is a start label: midpoint b/k is joined to its own corner and to its
            // quarter point.
            if (b > 0 && ((b % k) == 1)) {
                canvas.drawLine((float) arrMiddleX[b / k], (float) arrMiddleY[b / k],
                        (float) arrPikeX[b / k ], (float) arrPikeY[b / k ], paintSize);
                canvas.drawLine((float) arrMiddleX[b / k], (float) arrMiddleY[b / k],
                        (float) arrX[(arrX.length - 1 ) / 4 * (b / k)],
                        (float) arrY[(arrX.length - 1 ) / 4 * (b / k)], paintSize);
            }
            // b%k from 2 to k−1 is an X row: corner b/k is joined to circle point I/4·(b/k) + b%k
            // − 2.
            if (b > 0 && ((b % k) > 1)) {
                canvas.drawLine((float) arrPikeX[b / k], (float) arrPikeY[b / k],
                        (float) arrX[(arrX.length - 1 ) / 4 * (b / k) + b % k - 2],
                        (float) arrY[(arrX.length - 1 ) / 4 * (b / k) + b % k - 2], paintSize);
            }
        }
    }

    /**
     * lin holds one view at a time; these two methods swap between the plan sketch and the
     * pattern.
     */
    void addDrawToLin(){
        lin.removeAllViews();
        lin.addView(drawView);
    }

    void addDrawToLin2(){
        lin.removeAllViews();
        lin.addView(drawView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fields' text is saved again when the activity is destroyed, not only after a
        // successful calculation.
        saveText();
    }

    /**
     * Each field's text is stored as typed, not parsed, each key with its own editor and apply.
     */
    private void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedD, numD.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedA, numA.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedB, numB.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedH, numH.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedTx, numTx.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedTy, numTy.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedI, numI.getText().toString());
        ed.apply();
    }

    private void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        D = dotFormat(sPref.getString(savedD, "300"));
        if (D == 0) D = 300;
        numD.setText(dotOrSlashFormat(D));
        A = dotFormat(sPref.getString(savedA, "100"));
        if (A == 0) A = 100;
        numA.setText(dotOrSlashFormat(A));
        B = dotFormat(sPref.getString(savedB, "150"));
        if (B == 0) B = 150;
        numB.setText(dotOrSlashFormat(B));
        H = dotFormat(sPref.getString(savedH, "200"));
        if (H == 0) H = 200;
        numH.setText(dotOrSlashFormat(H));
        Tx = dotFormat(sPref.getString(savedTx, "0"));
        numTx.setText(dotOrSlashFormat(Tx));
        Ty = dotFormat(sPref.getString(savedTy, "0"));
        numTy.setText(dotOrSlashFormat(Ty));

        if (integerOrNot(sPref.getString(savedI, ""))) {
            I = Integer.parseInt(sPref.getString(savedI, "24"));
        } else I = 24;
        if (I == 0) I = 24;
        numI.setText(String.valueOf(I));
    }
}
