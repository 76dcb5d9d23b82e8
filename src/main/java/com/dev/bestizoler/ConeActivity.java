/*
 * Drives a calculator screen for the flat pattern of a cone or truncated cone, possibly oblique.
 * The user enters base diameters D and d, height H, centre offset t, part count N and division
 * count I. Text watchers copy each field into static values and redraw a schematic sketch
 * (DrawClassView). basicCalc checks the inputs and triangulates the surface into developed point
 * coordinates with the apex at the origin. It lists the results as clickable rows and hands the
 * points to DrawClassView2, which highlights the dimension belonging to the clicked row. Inputs
 * are saved to and restored from the activity's preferences.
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

public class ConeActivity extends metods {
    /**
     * lin hosts whichever sketch is currently shown; llMain holds the result rows built by
     * basicCalc.
     */
    LinearLayout llMain, lin, btnOk, btnBack;
    DrawClassView drawView;
    DrawClassView2 drawView2;
    EditText numDBig, numDSmall, numH, numT, numN, numI;
    MyKeyboard keyboard;
    TextView textDBig, textDSmall, textH, textT, textN, textI;
    /**
     * Static so both inner views can read them; the watchers keep DBig, DSmall, H and t in step
     * with the fields, while Radius, r, angleRad, angleDeg and dPublic are set by a successful
     * basicCalc.
     */
    static double DBig = 0, DSmall = 0, H = 0, t = 0, Radius, r, angleRad, dPublic, angleDeg;
    static int N, I;
    /**
     * Results of the last successful calculation: mas2 holds apex-to-big-base lengths and the four
     * arrays hold developed point coordinates (apex at origin); DrawClassView2 reads only these,
     * so it must not draw before basicCalc has filled them.
     */
    double[] mas2, arrXSmall, arrYSmall, arrXBig, arrYBig;
    SharedPreferences sPref;
    /**
     * Preference keys; saveText and loadText must use the same six keys.
     */
    final String savedDBig = "D";
    final String savedDSmall = "d";
    final String savedH = "H";
    final String savedT = "t";
    final String savedN = "N";
    final String savedI = "I";
    int marginBottom;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching outside the fields dismisses the custom keyboard.
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cone);
        setTitle(R.string.cone);

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);


        // FLAG_ALT_FOCUSABLE_IM stops the window from interacting with the system input method, so
        // the custom MyKeyboard handles entry instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor (getResources().getColor(R.color.colorBG));

        llMain = findViewById(R.id.llMain);
        btnOk = findViewById(R.id.btnOk);

        lin = findViewById(R.id.lin);
        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);

        if (MainActivity.HEIGHT <= 800) {
            marginBottom = -13;
        } else marginBottom = -17;

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());

        numDBig = findViewById(R.id.numD);
        numDSmall = findViewById(R.id.numDSmall);
        numH = findViewById(R.id.numH);
        numT = findViewById(R.id.numT);
        numN = findViewById(R.id.numN);
        numI = findViewById(R.id.numI);

        keyboard = findViewById(R.id.keyboard);
        // The keyboard's Enter key runs the same calculation as the OK button.
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());
        textDBig = findViewById(R.id.textD);
        textDSmall = findViewById(R.id.textDSmall);
        textH = findViewById(R.id.textH);
        textT = findViewById(R.id.textT);
        textN = findViewById(R.id.textN);
        textI = findViewById(R.id.textI);

        // Runs before any watcher is attached, so restoring texts fires no watcher; loadText
        // therefore sets the static values itself.
        loadText();


        // The indices 1 to 6 tell the sketch which field has focus; DrawClassView tests 5 (N) and
        // 6 (I) for its highlight drawing.
        inFocusListener(numDBig, 1);
        inFocusListener(numDSmall, 2);
        inFocusListener(numH, 3);
        inFocusListener(numT, 4);
        inFocusListener(numN, 5);
        inFocusListener(numI, 6);

        String size = getString(R.string.mm);
        if (unit.equals("inch")) {
            numDBig.setInputType(InputType.TYPE_CLASS_TEXT);
            numDSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numT.setInputType(InputType.TYPE_CLASS_TEXT);
            size = getString(R.string.inch);
        }
        textDBig.setText(getString(R.string.D) + size);
        textDSmall.setText(getString(R.string.d) + size);
        textH.setText(getString(R.string.H) + size);
        textT.setText(getString(R.string.t) + size);

        TextWatcher textWatcherDBig = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // An emptied D field leaves DBig at its last value, unlike the other watchers
                // which reset to 0 or 1; a zero value turns the text red.
                if (numDBig.length() > 0) {
                    DBig = dotFormat(s.toString());
                }
                if (DBig == 0) {
                    numDBig.setTextColor(getResources().getColor(R.color.colorRED));
                } else {
                    numDBig.setTextColor(getResources().getColor(R.color.colorExtra));
                }
                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numDBig.addTextChangedListener(textWatcherDBig);


        TextWatcher textWatcherDSmall = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (numDSmall.length() > 0) {
                    DSmall = dotFormat(s.toString());
                } else {
                    DSmall = 0;
                }
                addDrawToLin();
                // d turns red whenever it is not smaller than D; the colour is set after the
                // redraw, which itself is skipped while D <= d.
                if (DBig <= DSmall) {
                    numDSmall.setTextColor(getResources().getColor(R.color.colorRED));
                } else
                    numDSmall.setTextColor(getResources().getColor(R.color.colorExtra));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numDSmall.addTextChangedListener(textWatcherDSmall);

        TextWatcher textWatcherH = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (numH.length() > 0) {
                    H = dotFormat(s.toString());
                } else {
                    H = 0;
                }
                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numH.addTextChangedListener(textWatcherH);

        TextWatcher textWatcherT = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (numT.length() > 0) {
                    t = dotFormat(s.toString());
                } else {
                    t = 0;
                }

                // A non-zero offset forces a single part: the N field is locked, and setText("1")
                // fires the N watcher, which sets N to 1 and redraws again.
                if (t > 0) {
                    numN.setEnabled(false);
                    N = 1;
                    numN.setText("1");
                    numN.setTextColor(getResources().getColor(R.color.colorPunkt));
                } else {
                    numN.setEnabled(true);
                    numN.setTextColor(getResources().getColor(R.color.colorText));
                }
                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numT.addTextChangedListener(textWatcherT);

        TextWatcher textWatcherN = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (numN.length() > 0) {
                    // An empty N field counts as one part, so N is never zero from this watcher.
                    N = Integer.parseInt(s.toString());
                } else {
                    N = 1;
                }
                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numN.addTextChangedListener(textWatcherN);

        TextWatcher textWatcherI = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (numI.length() > 0) {
                    I = Integer.parseInt(s.toString());
                } else {
                    I = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numI.addTextChangedListener(textWatcherI);

        // Same lock as the t watcher, applied to a restored offset; the watchers are attached by
        // now, so setText triggers the N watcher.
        if (t > 0) {
            numN.setEnabled(false);
            numN.setTextColor(getResources().getColor(R.color.colorPunkt));
            N = 1;
            numN.setText("1");
        }
        addDrawToLin();
        showADClass.loadAd();
        btnOk.setOnClickListener(v -> basicCalc());
    }

    /**
     * Attaches the focus behaviour shared by all six fields; s1 is the index passed to
     * drawView.drawS when the field gains focus.
     */
    private void inFocusListener(final EditText editText, final int s1) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // The custom keyboard is shown and rebound to this field's InputConnection on both
            // gaining and losing focus.
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);

            if (hasFocus) {
                // Redraw the sketch so the focused dimension can be highlighted.
                drawView.drawS(s1);
                addDrawToLin();
                v.setBackgroundResource(R.drawable.textline_select);
                // A red error colour is kept; otherwise the field gets the accent colour while
                // focused and the normal colour when focus leaves.
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {
                    editText.setTextColor(getResources().getColor(R.color.colorExtra));
                }
                ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1.0f).start();
                // Result rows are cleared as soon as editing starts, so shown results never belong
                // to changed inputs.
                llMain.removeAllViews();
            } else {
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {
                    editText.setTextColor(getResources().getColor(R.color.colorText));
                }
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Normalises the fields, validates D > 0, d < D and H > 0, then computes the developed pattern
     * and fills llMain with result rows. Each row is clickable and highlights its dimension in
     * DrawClassView2.
     */
    public void basicCalc() {
        // -1 matches no branch in DrawClassView2.onDraw, so no dimension is highlighted until a
        // row is clicked.
        drawView2.drawB(-1);
        llMain.removeAllViews();
        // Clearing focus runs each field's focus listener with hasFocus false, restoring its
        // colour and background.
        numDBig.clearFocus();
        numDSmall.clearFocus();
        numH.clearFocus();
        numT.clearFocus();
        numN.clearFocus();
        numI.clearFocus();

        if (numI.length() == 0) {
            numI.setText("16");
        } else {
            if (Integer.parseInt(numI.getText().toString()) % 4 != 0 || Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96) {
                I = (Integer.parseInt(numI.getText().toString()) / 4 + 1) * 4;
                if (I > 96) I = 96;
                numI.setText(I + "");
            }
        }
        // An empty or zero N becomes 1, because the angle and pitch below divide by N.
        if (numN.length() == 0 || Integer.parseInt(numN.getText().toString()) == 0) {
            numN.setText("1");
        }
        // Empty t and d become 0; setText fires their watchers, so the statics follow.
        if (numT.length() == 0) numT.setText("0");

        if (numDSmall.length() == 0) numDSmall.setText("0");
        // Checks run in order D, then d, then H; only the first failure is shown and nothing is
        // computed.
        if (numDBig.length() == 0 || dotFormat(numDBig.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        } else if (numDSmall.length() == 0 || dotFormat(numDSmall.getText().toString()) >= dotFormat(numDBig.getText().toString())) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " d < D", Toast.LENGTH_SHORT).show();
        } else if (numH.length() == 0 || dotFormat(numH.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " H > 0", Toast.LENGTH_SHORT).show();
        } else {
            // Only inputs that passed validation are saved here.
            saveText();
            double D = dotFormat(numDBig.getText().toString());
            double d = dotFormat(numDSmall.getText().toString());
            I = Integer.parseInt(numI.getText().toString());
            dPublic = d;
            H = dotFormat(numH.getText().toString());
            // This local t shadows the static t; every t test below in this method uses the parsed
            // field value.
            double t = dotFormat(numT.getText().toString());

            double[] mas = new double[I + 1];
            double[] masSmall = new double[I + 1];
            // With L = sqrt(((D-d)/2)^2 + H^2), the slant of the frustum, r = L*d/(D-d) is the
            // slant from apex to small base (similar triangles) and Radius = r + L. Example:
            // D=200, d=0, H=200 gives L ≈ 223.61, r = 0, Radius ≈ 223.61.
            r = Math.sqrt(Math.pow((D - d) / 2, 2) +
                    Math.pow(H, 2)) * d / (D - d);
            Radius = r + Math.sqrt(Math.pow((d - D) / 2, 2) +
                    Math.pow(H, 2));
            // Sector angle of the development, pi*D/Radius, split into N parts; the example above
            // gives about 2.810 rad, about 161.0 degrees, for N = 1.
            angleRad = 2 * Math.PI * D / Radius / 2 / N;
            angleDeg = (float) Math.toDegrees(angleRad);

            // h1 is the height of the missing tip cone and H1 the full cone height. t1 and t2 are
            // the horizontal offsets of the apex from the small and big base centres, scaled from
            // t in proportion to height.
            double h1 = H * d / (D - d);
            double H1 = H + h1;
            double t1 = h1 * t / H;
            double t2 = t + t1;
            // xMain is the chord of the sector arc spanning angleRad/I; xSmall is half the
            // matching chord on radius r, which is why it is doubled where used.
            double xMain = Radius * Math.sin(angleRad / I / 2) * 2;
            double xSmall = r * Math.sin(angleRad / I / 2);
            //массив точек
            double[] arrXBigMass = new double[I + 1];
            double[] arrYBigMass = new double[I + 1];
            double[] arrXSmallMass = new double[I + 1];
            double[] arrYSmallMass = new double[I + 1];

            //вычисляем точки большого основания
            for (int c = 0; c <= I; c++) {
                // True distance from the apex to division point c on the big base circle (angle
                // 2*pi*c/I), measured in the apex-centred frame where the base centre sits t2
                // aside and H1 below.
                mas[c] = Math.sqrt(Math.pow(Math.cos(2 * Math.PI * c / I) * D / 2 + t2, 2) +
                        Math.pow(Math.sin(2 * Math.PI * c / I) * D / 2, 2) +
                        Math.pow(H1, 2));
                if (c > 0) {
                    // Heron's formula on the triangle (mas[c], mas[c-1], xMain) gives its area; h
                    // = 2*area/mas[c-1] is the distance of point c from the previous generatrix
                    // and v its projection along it. Example (D=200, d=0, H=200, t=0, I=16): all
                    // sides 223.61 and xMain ≈ 39.22 give h ≈ 39.1, v ≈ 220.2.
                    double b = (mas[c] + mas[c - 1] + xMain) / 2;
                    double h = Math.sqrt(b * (b - mas[c]) * (b - mas[c - 1]) * (b - xMain)) * 2 / mas[c - 1];
                    double v = Math.sqrt(Math.pow(mas[c], 2) - Math.pow(h, 2));
                    // The new point is v along the previous point's unit direction plus h along
                    // that direction turned clockwise. The pattern therefore unfolds from the +x
                    // axis toward negative y, e.g. the first step lands near (220.2, -39.1).
                    arrXBigMass[c] = arrXBigMass[c - 1] * v / mas[c - 1] + arrYBigMass[c - 1] * h / mas[c - 1];
                    arrYBigMass[c] = arrYBigMass[c - 1] * v / mas[c - 1] - arrXBigMass[c - 1] * h / mas[c - 1];
                } else {
                    // The first generatrix is laid along the +x axis at its true length.
                    arrXBigMass[c] = mas[c];
                    arrYBigMass[c] = 0;
                }

                //вычисляем присоединенные точки малого основания
                if (d == 0) {
                    // For a full cone every small-base point stays at the apex and masSmall stays
                    // 0.
                    arrXSmallMass[c] = 0;
                    arrYSmallMass[c] = 0;
                } else {
                    double r2 = d / 2;
                    // Same construction for the small base circle of radius d/2, whose centre is
                    // t1 aside and h1 below the apex.
                    masSmall[c] = Math.sqrt(Math.pow(t1 + Math.cos(2 * Math.PI * c / I) * r2, 2) +
                            Math.pow(Math.sin(2 * Math.PI * c / I) * r2, 2) +
                            Math.pow(h1, 2));
                    if (c > 0) {
                        double b = (masSmall[c] + masSmall[c - 1] + xSmall * 2) / 2;
                        // The tiny constants added to the divisors keep them non-zero.
                        double h = Math.sqrt(b * (b - masSmall[c]) * (b - masSmall[c - 1]) * (b - xSmall * 2)) * 2 / (masSmall[c - 1] + 0.000000001);
                        double v = Math.sqrt(Math.pow(masSmall[c], 2) - Math.pow(h, 2));
                        arrXSmallMass[c] = arrXSmallMass[c - 1] * v / (masSmall[c - 1] + 0.00000000001) + arrYSmallMass[c - 1] * h / masSmall[c - 1];
                        arrYSmallMass[c] = arrYSmallMass[c - 1] * v / (masSmall[c - 1] + 0.00000000001) - arrXSmallMass[c - 1] * h / masSmall[c - 1];
                    } else {
                        arrXSmallMass[c] = masSmall[c];
                        arrYSmallMass[c] = 0;
                    }
                }
            }

            // Straight distances between the first and last developed points of each base, shown
            // as the chord when t is not 0.
            double chordMain = Math.sqrt(Math.pow((arrXBigMass[0] - arrXBigMass[I]), 2) + Math.pow((arrYBigMass[0] - arrYBigMass[I]), 2));
            double chordSmall = Math.sqrt(Math.pow((arrXSmallMass[0] - arrXSmallMass[I]), 2) + Math.pow((arrYSmallMass[0] - arrYSmallMass[I]), 2));

            String sPlus = "";
            // For a right cone (t = 0) the pattern is a true sector, so radius, chord 2*R*sin(a/2)
            // and angle are listed; otherwise only the measured chord is.
            if (t == 0) {
                addButton("R=" + dotOrSlashFormat(Radius), llMain);
                addButton("C=" + dotOrSlashFormat(2 * (Radius * Math.sin(angleRad / 2))), llMain);
                sPlus = sPlus + "a°=" + decimalNumber(Math.toDegrees(angleRad)) + "°";
            } else {
                sPlus = sPlus + getString(R.string.chord) + " C = " + dotOrSlashFormat(chordMain);
            }
            addButton(sPlus, llMain);
            addButton("P = " + dotOrSlashFormat(Math.PI * D / N) + ",   " + I + " x " + dotOrSlashFormat(xMain), llMain);
            if (dPublic != 0) {
                sPlus = "";
                if (t == 0) {
                    addButton("r=" + dotOrSlashFormat(r), llMain);
                    addButton(" c=" + dotOrSlashFormat(2 * (r * Math.sin(angleRad / 2))), llMain);
                    sPlus = sPlus + "a°=" + decimalNumber(Math.toDegrees(angleRad)) + "°";
                } else {
                    sPlus = sPlus + getString(R.string.chord) + " c = " + dotOrSlashFormat(chordSmall);
                }
                addButton(sPlus, llMain);
                addButton("p = " + dotOrSlashFormat(d * Math.PI / N) + ",   " + I + " x " + dotOrSlashFormat(xSmall * 2), llMain);
            }

            // Sx and Sy are the absolute coordinates of the last big-base point, shown for
            // checking.
            addButton(getString(R.string.test_size) + " Sx = " + dotOrSlashFormat(Math.abs(arrXBigMass[arrXBigMass.length - 1])), llMain);
            addButton(getString(R.string.test_size) + " Sy = " + dotOrSlashFormat(Math.abs(arrYBigMass[arrYBigMass.length - 1])), llMain);

            // Row order matters: DrawClassView2 maps a clicked row index to a drawing by this
            // sequence. With d != 0 the rows alternate X1, Z1, X2, Z2, and so on, each Z being the
            // diagonal from big point c-1 to small point c.
            for (int c = 0; c < mas.length; c++) {
                if (c > 0 && d != 0)
                    addButton("    Z" + c + " = " + dotOrSlashFormat(Math.sqrt(Math.pow((arrXBigMass[c - 1] - arrXSmallMass[c]), 2) + Math.pow((arrYBigMass[c - 1] - arrYSmallMass[c]), 2))), llMain);
                // X is the generatrix length between the bases; with d = 0 masSmall is 0, so it is
                // the full apex length.
                addButton("X" + (c + 1) + " = " + dotOrSlashFormat(mas[c] - masSmall[c]), llMain);
            }

            // Publish the arrays for DrawClassView2 before showing it.
            mas2 = mas;
            arrXSmall = arrXSmallMass;
            arrYSmall = arrYSmallMass;
            arrXBig = arrXBigMass;
            arrYBig = arrYBigMass;
            addDrawToLin2();
        }
        // Also hides the system input method in case it was open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);
        // The row count is fixed here; each click resets every row, enlarges the clicked one and
        // passes its index to drawView2.
        int quantity = llMain.getChildCount();
        for (int x = 0; x < quantity; x++) {
            View row = llMain.getChildAt(x);
            row.setBackgroundResource(R.drawable.border_btn);
            int finalX = x;
            row.setOnClickListener(view -> {
                for (int i = 0; i < quantity; i++) {
                    View otherRow = llMain.getChildAt(i);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                // Pressed row height is 7% of MainActivity.HEIGHT.
                row.setMinimumHeight((int) (MainActivity.HEIGHT * 70 / 1000));
                drawView2.drawB(finalX);
                addDrawToLin2();
            });
        }
    }

//graphics

    class DrawClassView extends DrawClass {
        public DrawClassView(Context context) {
            super(context);
        }

        /**
         * Draws the schematic: a front view (trapezoid with axis lines) and a top view (two base
         * circles offset by t, N part lines and dimensions). All sizes are scaled so that D spans
         * 260 units.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // Every length is scaled by 260/DBig; e.g. D=200, H=100 gives h1 = 130 and, for d=50,
            // r1 = 32.5.
            int newWidth = 260;//свой размер по аналогии к канвасу!!!
            float h1, t1, angle3, x0, x1, y0, x2, y2;
            float r1 = (float) (DSmall / DBig * newWidth / 2);
            h1 = (float) (H / DBig * newWidth);
            t1 = (float) (t / DBig * newWidth);
            // Text size is a seventh of the larger of the drawn height and width.
            tSize = h1;
            if (DBig > H) {
                tSize = newWidth;
            }
            tSize = tSize / 7;

            // Bounding box covering both views plus room for dimension text.
            newScale(0, -h1, newWidth + newWidth + tSize * 2 + tSize, 0, canvas);

            // Front view: big base on y = 0, small base at y = -h1 centred t1 to the right, joined
            // by the two sides.
            canvas.drawLine(0, 0, newWidth, 0, paintMain);
            canvas.drawLine(newWidth / 2 + t1 - r1, -h1, newWidth / 2 + t1 + r1, -h1, paintMain);
            canvas.drawLine(newWidth / 2 + t1 - r1, -h1, 0, 0, paintMain);
            canvas.drawLine(newWidth, 0, newWidth / 2 + t1 + r1, -h1, paintMain);
            // The first axis runs from mid-height (-newWidth/2*h1/newWidth equals -h1/2) down to
            // the big base centre; the second runs from mid-height up to the small base centre.
            canvas.drawLine(newWidth / 2, -newWidth / 2 * h1 / newWidth, newWidth / 2, 0, paintPunkt);
            canvas.drawLine(newWidth / 2 + t1, -h1 / 2, newWidth / 2 + t1, -h1, paintPunkt);

            // Centre of the top view, to the right of the front view with a gap of two text sizes.
            x1 = newWidth + tSize * 2 + newWidth / 2;

            canvas.drawCircle(x1, 0 - h1 / 2, newWidth / 2, paintMain);
            canvas.drawCircle(x1 + t1, 0 - h1 / 2, r1, paintMain);
            // With no small base, a radius-2 dot marks the apex position in the top view.
            if (DSmall == 0)
                canvas.drawCircle(x1 + t1, 0 - h1 / 2, 2, paintMain);

            canvas.drawLine(x1 - newWidth / 2, 0 - h1 / 2, x1 + newWidth / 2, 0 - h1 / 2, paintPunkt);
            canvas.drawLine(x1, 0 - h1 / 2 - newWidth / 2, x1, 0 - h1 / 2 + newWidth / 2, paintPunkt);
            canvas.drawLine(x1 + t1, 0 - h1 / 2 - r1, x1 + t1, 0 - h1 / 2 + r1, paintPunkt);
            // The integer argument of each drawSize call equals the focus index of its field: 1
            // for D, 2 for d, 3 for H, 4 for t.
            drawSize(x1, 0 - h1 / 2 - newWidth / 2, x1, 0 - h1 / 2 + newWidth / 2, newWidth / 2, "D=" + dotOrSlashFormat(DBig), "right", 1, canvas);
            if (DSmall > 0)
                drawSize(x1 + t1 - r1, 0 - h1 / 2, x1 + t1 + r1, 0 - h1 / 2, r1, "d=" + dotOrSlashFormat(DSmall), "up", 2, canvas);

            // Part lines from big to small circle at angles 2*pi*i/N; i = N repeats the i = 0
            // line.
            for (int i = 0; i <= N; i++) {
                angle3 = (float) (2 * Math.PI * i);
                x0 = x1 + (float) Math.sin(angle3 / N) * newWidth / 2;
                y0 = 0 - h1 / 2 + (float) Math.cos(angle3 / N) * newWidth / 2;
                x2 = x1 + t1 + (float) Math.sin(angle3 / N) * r1;
                y2 = 0 - h1 / 2 + (float) Math.cos(angle3 / N) * r1;
                canvas.drawLine(x0, y0, x2, y2, paintMain);
            }

            drawSize(x1, 0 - h1 / 2, x1 + t1, 0 - h1 / 2, r1, "t=" + dotOrSlashFormat(t), "down", 4, canvas);
            drawSize(0 + newWidth / 2, 0 - h1 / 2, 0 + newWidth / 2 + t1, 0 - h1 / 2, 0, "t=" + dotOrSlashFormat(t), "down", 4, canvas);
            drawSize(0 + newWidth / 2, 0, 0 + newWidth / 2, 0 - h1, newWidth / 2, "H=" + dotOrSlashFormat(H), "right", 3, canvas);

            // While N is focused, the part lines are redrawn with the highlight paint.
            if (s == 5) {
                for (int i = 0; i <= N; i++) {
                    angle3 = (float) (2 * Math.PI * i);
                    x0 = x1 + (float) Math.sin(angle3 / N) * newWidth / 2;
                    y0 = 0 - h1 / 2 + (float) Math.cos(angle3 / N) * newWidth / 2;
                    x2 = x1 + t1 + (float) Math.sin(angle3 / N) * r1;
                    y2 = 0 - h1 / 2 + (float) Math.cos(angle3 / N) * r1;
                    canvas.drawLine(x0, y0, x2, y2, paintSize);
                }
            }

            if (s == 6) {
                float xNew, yNew;
                for (int i = 0; i <= I; i++) {
                    angle3 = (float) (2 * Math.PI * i);
                    xNew = x1 + (float) Math.sin(angle3 / N / I) * newWidth / 2;
                    yNew = 0 - h1 / 2 + (float) Math.cos(angle3 / N / I) * newWidth / 2;
                    canvas.drawPoint(xNew, yNew, paintSize);
                }
            }
        }
    }

//graphics

    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) {
            super(context);
        }

        /**
         * Draws the developed pattern scaled to the bounding box of both point sets, then overlays
         * the dimension selected by b, the index of the clicked row.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // Clearing focus in basicCalc runs the focus listener, which shows the keyboard; each
            // redraw here hides it again.
            keyboard.setVisibility(View.GONE);
            // Bounding box over both bases so the whole pattern fits.
            float minX = (float) arrXBig[0], maxX = (float) arrXBig[0];
            float minY = (float) arrYBig[0], maxY = (float) arrYBig[0];
            for (int i = 0; i < mas2.length; i++) {
                if (minX > arrXBig[i]) minX = (float) arrXBig[i];
                if (minX > arrXSmall[i]) minX = (float) arrXSmall[i];
                if (maxX < arrXBig[i]) maxX = (float) arrXBig[i];
                if (maxX < arrXSmall[i]) maxX = (float) arrXSmall[i];

                if (minY > arrYBig[i]) minY = (float) arrYBig[i];
                if (minY > arrYSmall[i]) minY = (float) arrYSmall[i];
                if (maxY < arrYBig[i]) maxY = (float) arrYBig[i];
                if (maxY < arrYSmall[i]) maxY = (float) arrYSmall[i];
            }

            newScale(minX, minY, maxX, maxY, canvas);
            for (int i = 0; i < mas2.length; i++) {
                // Each small-base point is joined to (x0, y0) with the dash paint and to its
                // big-base point; consecutive points along each base are joined too.
                canvas.drawLine(x0, y0, (float) arrXSmall[i], (float) arrYSmall[i], paintPunkt);
                canvas.drawLine((float) arrXSmall[i], (float) arrYSmall[i], (float) arrXBig[i], (float) arrYBig[i], paintMain);
                if (i > 0) {
                    canvas.drawLine((float) arrXBig[i], (float) arrYBig[i], (float) arrXBig[i - 1], (float) arrYBig[i - 1], paintMain);
                    canvas.drawLine((float) arrXSmall[i], (float) arrYSmall[i], (float) arrXSmall[i - 1], (float) arrYSmall[i - 1], paintMain);

                }
            }

            // pos is the index of the X1 row, that is, the number of summary rows before it. For
            // t=0 these are R, C, a, P, (r, c, a, p,) Sx, Sy, giving 6 or 10. For t != 0 they are
            // C, P, (c, p,) Sx, Sy, giving 4 or 6.
            int pos = 6;
            if (t == 0) if (dPublic != 0) pos = 10;
            if (t != 0) if (dPublic == 0) pos = 4;
            if (b >= pos) {
                if (dPublic != 0) {
                    // With d != 0 the rows after pos alternate X and Z: an even offset 2k
                    // highlights X(k+1), from small point k to big point k. An odd offset 2k-1
                    // highlights Zk, from small point k to big point k-1.
                    if ((b - pos) % 2 == 0) {
                        int i = (b - pos) / 2;
                        canvas.drawLine((float) arrXSmall[i], (float) arrYSmall[i], (float) arrXBig[i], (float) arrYBig[i], paintSize);
                    } else {
                        int i = (b - pos + 1) / 2;
                        canvas.drawLine((float) arrXSmall[i], (float) arrYSmall[i], (float) arrXBig[i - 1], (float) arrYBig[i - 1], paintSize);

                    }
                } else {
                    int i = b - pos;
                    canvas.drawLine((float) arrXSmall[i], (float) arrYSmall[i], (float) arrXBig[i], (float) arrYBig[i], paintSize);
                }
            }

            // Right cone rows: 0 radius line, 1 chord, 2 angle arc (radius a fifth of the first
            // point's x), 3 big base polyline.
            if (t == 0) {
                if (b == 0) {
                    canvas.drawLine(x0, y0, (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintSize);
                }
                if (b == 1) {
                    canvas.drawLine((float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], (float) arrXBig[0], (float) arrYBig[0], paintSize);
                }
                if (b == 2) {
                    drawArcCircle(x0, y0, (float) arrXBig[0] / 5, (float) (360 - angleDeg), (float) angleDeg, paintSize, canvas);
                    canvas.drawLine(x0, y0, (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintSize);
                    canvas.drawLine(x0, y0, (float) arrXBig[0], (float) arrYBig[0], paintSize);
                }
                if (b == 3) {
                    for (int i = 1; i < mas2.length; i++) {
                        canvas.drawLine((float) arrXBig[i], (float) arrYBig[i], (float) arrXBig[i - 1], (float) arrYBig[i - 1], paintSize);
                    }
                }

                // Without a small base, rows 4 and 5 are Sx and Sy: the highlighted leg is drawn
                // with the size paint and the other leg dashed.
                if (dPublic == 0) {
                    if (b == 4) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintSize);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintPunkt);
                    }
                    if (b == 5) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintPunkt);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintSize);
                    }

                } else {
                    // With a small base, rows 4 to 7 repeat radius, chord, angle and polyline for
                    // the small base, and rows 8 and 9 are Sx and Sy.
                    if (b == 4) {
                        canvas.drawLine(x0, y0, (float) arrXSmall[mas2.length - 1], (float) arrYSmall[mas2.length - 1], paintSize);
                    }
                    if (b == 5) {
                        canvas.drawLine((float) arrXSmall[mas2.length - 1], (float) arrYSmall[mas2.length - 1], (float) arrXSmall[0], (float) arrYSmall[0], paintSize);
                    }
                    if (b == 6) {
                        drawArcCircle(x0, y0, (float) arrXSmall[0] / 5, (float) (360 - angleDeg), (float) angleDeg, paintSize, canvas);
                        canvas.drawLine(x0, y0, (float) arrXSmall[mas2.length - 1], (float) arrYSmall[mas2.length - 1], paintSize);
                        canvas.drawLine(x0, y0, (float) arrXSmall[0], (float) arrYSmall[0], paintSize);
                    }
                    if (b == 7) {
                        for (int i = 1; i < mas2.length; i++) {
                            canvas.drawLine((float) arrXSmall[i], (float) arrYSmall[i], (float) arrXSmall[i - 1], (float) arrYSmall[i - 1], paintSize);
                        }
                    }
                    if (b == 8) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintSize);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintPunkt);
                    }
                    if (b == 9) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintPunkt);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintSize);
                    }
                }
            } else {
                // Offset cone rows: 0 chord, 1 big base polyline; then either Sx/Sy at 2 and 3, or
                // small chord, small polyline, Sx and Sy at 2 to 5.
                if (b == 0) {
                    canvas.drawLine((float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], (float) arrXBig[0], (float) arrYBig[0], paintSize);
                }
                if (b == 1) {
                    for (int i = 1; i < mas2.length; i++) {
                        canvas.drawLine((float) arrXBig[i], (float) arrYBig[i], (float) arrXBig[i - 1], (float) arrYBig[i - 1], paintSize);
                    }
                }

                if (dPublic == 0) {
                    if (b == 2) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintSize);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintPunkt);
                    }
                    if (b == 3) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintPunkt);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintSize);
                    }

                } else {
                    if (b == 2) {
                        canvas.drawLine((float) arrXSmall[mas2.length - 1], (float) arrYSmall[mas2.length - 1], (float) arrXSmall[0], (float) arrYSmall[0], paintSize);
                    }
                    if (b == 3) {
                        for (int i = 1; i < mas2.length; i++) {
                            canvas.drawLine((float) arrXSmall[i], (float) arrYSmall[i], (float) arrXSmall[i - 1], (float) arrYSmall[i - 1], paintSize);
                        }
                    }
                    if (b == 4) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintSize);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintPunkt);
                    }
                    if (b == 5) {
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], (float) arrXBig[mas2.length - 1], (float) arrYBig[mas2.length - 1], paintPunkt);
                        canvas.drawLine(x0, (float) arrYBig[mas2.length - 1], x0, y0, paintSize);
                    }
                }
            }
        }
    }

    /**
     * The sketch replaces the current view only when D > 0, d < D, H != 0 and N > 0; otherwise
     * whatever is shown stays.
     */
    void addDrawToLin() {
        if (DBig != 0) if (DBig > DSmall)
            if (H != 0) if (N > 0) {
                lin.removeAllViews();
                lin.addView(drawView);
            }
    }

    /**
     * Unconditional, so callers must only use it after basicCalc has filled the point arrays.
     */
    void addDrawToLin2() {
        lin.removeAllViews();
        lin.addView(drawView2);
    }

//Сохранить результаты ввода
    @Override
    protected void onDestroy() {
        // Field texts are saved again when the activity is destroyed, valid or not.
        super.onDestroy();
        saveText();
    }

    /**
     * Stores each field's raw text under its key in this activity's private preferences, one apply
     * per key.
     */
    void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedDBig, numDBig.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedDSmall, numDSmall.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedH, numH.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedT, numT.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedN, numN.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedI, numI.getText().toString());
        ed.apply();
    }

    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        DBig = dotFormat(sPref.getString(savedDBig, "200"));
        if (DBig == 0) DBig = 200.0;
        numDBig.setText(dotOrSlashFormat(DBig));

        DSmall = dotFormat(sPref.getString(savedDSmall, "0"));
        numDSmall.setText(dotOrSlashFormat(DSmall));

        H = dotFormat(sPref.getString(savedH, "200"));
        if (H == 0) H = DBig;
        numH.setText(dotOrSlashFormat(H));

        t = dotFormat(sPref.getString(savedT, "0"));
        numT.setText(dotOrSlashFormat(t));

        if (integerOrNot(sPref.getString(savedN, ""))) N = Integer.parseInt(sPref.getString(savedN, "1"));
        else N = 1;
        if (N == 0) N = 1;
        numN.setText(String.valueOf(N));

        if (integerOrNot(sPref.getString(savedI, ""))) I = Integer.parseInt(sPref.getString(savedI, "16"));
        else I = 16;
        if (I == 0) I = 16;
        numI.setText(String.valueOf(I));
    }
}
