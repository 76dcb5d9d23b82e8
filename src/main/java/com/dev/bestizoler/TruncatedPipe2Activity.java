/*
 * Works out the flat cutting template for a round pipe cut at a slant. The inputs are the diameter
 * D, the short-side height h, the number of divisions I, and the cut angle given as alfa, betta or
 * delta. Text watchers copy the field values into static fields, which the inner DrawClassView
 * reads to redraw a side sketch. The OK button or the keyboard's enter key runs basicCalc, which
 * fills mas and P, lists them as clickable rows and swaps in DrawClassView2 to draw the unrolled
 * pattern. Each angle watcher is attached only while its own field has focus, so the three angle
 * fields never update one another in a loop.
 */
package com.dev.bestizoler;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

public class TruncatedPipe2Activity extends metods {
    TextView textD, textHSmall,textI, textAlfa, textBetta, textDelta;
    LinearLayout llMain, lin, btnBack, btnOk;
    EditText numD, numHSmall, numI, numAlfa, numBetta, numDelta;
    MyKeyboard keyboard;
    SharedPreferences sPref;
    /**
     * Static so the inner drawing views read exactly what the watchers write. Angles are in
     * degrees and kept in step: betta = 90 - alfa and delta = 180 - betta.
     */
    static double angleAlfa, angleBetta, angleDelta, Dia, HSmall, HBig;
    /**
     * Number of points the circumference is split into; basicCalc forces it to a multiple of 4
     * between 4 and 96.
     */
    static int I;
    /**
     * Cut heights at I+1 evenly spaced positions around the circumference; the last position is a
     * full turn, back where the first one started.
     */
    float[] mas;
    /**
     * Circumference π·D, which is the width of the unrolled template.
     */
    float P;

    int matchParent=LinearLayout.LayoutParams.MATCH_PARENT, wrapContent=LinearLayout.LayoutParams.WRAP_CONTENT;
    DrawClassView drawView;
    DrawClassView2 drawView2;


    /**
     * Kept as fields so inFocusListener and the other angle watchers can detach and reattach them.
     */
    TextWatcher inputAlfa, inputBetta, inputDelta;
    Toolbar toolbar;
    int marginBottom;

    /**
     * Preference keys under which saveText stores and loadText restores the inputs.
     */
    final String savedD = "saved_textDBig";
    final String savedHSmall = "saved_textHSmall";
    final String savedI = "saved_textI";
    final String savedA = "saved_textA";

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A touch that reaches the activity rather than a child view hides the custom keyboard.
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truncated_pipe2);
        setTitle(R.string.elbow);
        showADClass.loadAd();
        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);

        // Sets the window's alternate input-method focus flag; text is entered through the
        // in-layout MyKeyboard wired below.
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
        btnBack.setOnClickListener(view -> onBackPressed());

        // The bottom margin depends on screen height: -13 when HEIGHT is 800 or less, otherwise
        // -17.
        if(MainActivity.HEIGHT<=800){
            marginBottom=-13;
        }else{
            marginBottom=-17;
        }


        numD = findViewById(R.id.numD);
        numHSmall = findViewById(R.id.numHSmall);
        numI = findViewById(R.id.numI);
        numAlfa = findViewById(R.id.numAlfa);
         numBetta = findViewById(R.id.numBetta);
        numDelta = findViewById(R.id.numDelta);

        textD= findViewById(R.id.textD);
        textHSmall = findViewById(R.id.textHSmall);
        textI = findViewById(R.id.textI);
        textAlfa = findViewById(R.id.textAlfa);
        textBetta = findViewById(R.id.textBetta);
        textDelta = findViewById(R.id.textDelta);

        keyboard = findViewById(R.id.keyboard);
        keyboard.getButtonEnter().setOnClickListener(view -> basicCalc());
        // Runs before any TextWatcher is attached, so the restored texts fire no watcher and all
        // three angle fields start out filled.
        loadText();

        String length_unit = getString(R.string.mm);
        // In inch mode the two length fields take plain text instead of digits only; their values
        // are always read through dotFormat.
        if (unit.equals("inch")) {
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            numHSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            length_unit = getString(R.string.inch);
        }
        textD.setText(getString(R.string.D) + length_unit);
        textHSmall.setText(getString(R.string.h) + length_unit);
        ////////// слушатель нажатий
        inFocusListener(numD, 1);
        inFocusListener(numHSmall, 2);
        inFocusListener(numI,3);
        inFocusListener(numAlfa, 4);
        inFocusListener(numBetta, 5);
         inFocusListener(numDelta, 6);
///////// слушатель ввода значений    ПОЛЕ D
        TextWatcher inputD = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                // An emptied D field leaves Dia at its last value, so the sketch keeps showing the
                // previous diameter.
                if(numD.length()>0){
                    Dia = dotFormat(s);
                }
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        };
        numD.addTextChangedListener(inputD);

        ////////// слушатель ввода значений    ПОЛЕ h
         TextWatcher inputHSmall = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                if(numHSmall.length()>0){
                    HSmall = dotFormat(s);
                        }
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        };
        numHSmall.addTextChangedListener(inputHSmall);

        ////////// слушатель ввода значений    ПОЛЕ I

        TextWatcher inputI = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = charSequence.toString();
                // The sketch is redrawn only while the field holds a number; clearing it keeps the
                // old I.
                if(numI.length()>0){
                    I = Integer.parseInt(s);
                    addDrawToLin();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        };
        numI.addTextChangedListener(inputI);



////////////////////////////////   ПОЛЕ ALFA  слушатель ввода значений
        inputAlfa = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                numBetta.removeTextChangedListener(inputBetta);
                numDelta.removeTextChangedListener(inputDelta);
                String s = charSequence.toString();
                if(numAlfa.length()>0 && numeralOrNot(s)){
                    double alfa = Double.parseDouble(s);
                    // An alfa of 90 or more is shown in red and leaves the stored angles
                    // unchanged. Below 90 the others follow: alfa 30 gives betta 60 and delta 120,
                    // shown as hints.
                    if (alfa >= 90) {
                        numAlfa.setTextColor(getResources().getColor(R.color.colorRED));
                        numBetta.setHint(getString(R.string.angle_beta));
                        numDelta.setHint(getString(R.string.angle_delta));

                    } else {
                        numAlfa.setTextColor(getResources().getColor(R.color.colorExtra));
                        angleAlfa = alfa;
                        angleBetta = 90 - angleAlfa;
                        angleDelta = 180- angleBetta;
                        numBetta.setHint(decimalNumber(angleBetta));
                        numDelta.setHint(decimalNumber(angleDelta));
                    }
                }else {
                    // An empty or non-numeric entry restores the generic hints on all three
                    // fields.
                    numAlfa.setHint(getString(R.string.angle_alfa));
                    numBetta.setHint(getString(R.string.angle_beta));
                    numDelta.setHint(getString(R.string.angle_delta));
                }
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Only the edited angle field keeps text; the other two show the derived values as
                // hints. basicCalc relies on this when it picks the angle by priority.
                numBetta.setText("");
                numDelta.setText("");
            }
        };

////////////////////////////////   ПОЛЕ BETTA слушатель ввода значений
        inputBetta = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                numAlfa.removeTextChangedListener(inputAlfa);
                numDelta.removeTextChangedListener(inputDelta);
                String s = charSequence.toString();
                if(numBetta.length()>0 && numeralOrNot(s)){
                    double betta = Double.parseDouble(s);

                    if (betta>90||betta<1) {
                        numBetta.setTextColor(getResources().getColor(R.color.colorRED));
                        numAlfa.setHint(getString(R.string.angle_alfa));
                        numDelta.setHint(getString(R.string.angle_delta));
                    } else {
                        numBetta.setTextColor(getResources().getColor(R.color.colorExtra));
                        angleBetta = betta;
                        angleAlfa = 90 - angleBetta;
                        angleDelta = 180- angleBetta;
                        numAlfa.setHint(decimalNumber(angleAlfa));
                        numDelta.setHint(decimalNumber(angleDelta));

                    }
                }else {
                    numAlfa.setHint(getString(R.string.angle_alfa));
                    numBetta.setHint(getString(R.string.angle_beta));
                    numDelta.setHint(getString(R.string.angle_delta));
                }
                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                numAlfa.setText("");
                numDelta.setText("");
            }
        };
////////////////////////////////   ПОЛЕ DELTA слушатель ввода значений
        inputDelta = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                numAlfa.removeTextChangedListener(inputAlfa);
                numBetta.removeTextChangedListener(inputBetta);
                String s = charSequence.toString();
                if (numDelta.length() > 0 && numeralOrNot(s)) {
                    double delta = Double.parseDouble(s);
                    if (delta < 90 || delta >= 180) {
                         numDelta.setTextColor(getResources().getColor(R.color.colorRED));
                        numAlfa.setHint(getString(R.string.angle_alfa));
                        numBetta.setHint(getString(R.string.angle_beta));
                    } else {
                        numDelta.setTextColor(getResources().getColor(R.color.colorExtra));
                        angleDelta = delta;
                        angleBetta = 180- angleDelta;
                        angleAlfa = 90 - angleBetta;
                        numAlfa.setHint(decimalNumber(angleAlfa));
                        numBetta.setHint(decimalNumber(angleBetta));
                    }
                }
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable editable) {
                numBetta.setText("");
                numAlfa.setText("");
            }
        };

        // First draw of the sketch from the values loadText restored.
        addDrawToLin();
        btnOk.setOnClickListener(view -> basicCalc());


    }

    /**
     * On focus, shows MyKeyboard and points it at the field's input connection. On gain it also
     * highlights the field, selects part m of the sketch and clears old result rows. On loss it
     * restores the normal colour and background.
     */
    private void inFocusListener(EditText editText, int m) {
        editText.setOnFocusChangeListener((view, b) -> {
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = view.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);          // присоединяем Клаву
            if (b) {
                drawView.drawS(m);
                addDrawToLin();
                // Only the focused field's angle watcher stays attached, so typing in one angle
                // field drives the other two and never the reverse.
                numAlfa.removeTextChangedListener(inputAlfa);
                numBetta.removeTextChangedListener(inputBetta);
                numDelta.removeTextChangedListener(inputDelta);
                if (editText == numAlfa) {numAlfa.addTextChangedListener(inputAlfa);}
                if (editText == numBetta) {numBetta.addTextChangedListener(inputBetta);}
                if (editText == numDelta) {numDelta.addTextChangedListener(inputDelta);}

                view.setBackgroundResource(R.drawable.textline_select);
                // Red marks an invalid entry, so it is kept rather than replaced by the highlight
                // colour.
                if(editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) editText.setTextColor(getResources().getColor(R.color.colorExtra));

                final ObjectAnimator animator = ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1f);

                animator.start();

                // Any edit makes the listed results stale, so the rows are dropped until basicCalc
                // runs again.
                llMain.removeAllViews();
            } else {
                // Detaching here also means that basicCalc's own setText calls, made after it
                // clears focus, fire no angle watcher.
                numAlfa.removeTextChangedListener(inputAlfa);
                numBetta.removeTextChangedListener(inputBetta);
                numDelta.removeTextChangedListener(inputDelta);
                if(editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) editText.setTextColor(getResources().getColor(R.color.colorText));
                view.setBackgroundResource(R.drawable.textline);
            }


        });
    }

    /**
     * Checks the inputs, then computes P and the I+1 cut heights. Results go to llMain as rows,
     * and the unrolled template is drawn. Each failed check shows a Toast and leaves llMain empty.
     */
    @SuppressLint("SetTextI18n")
    public void basicCalc() {
        // -1 means no result row is selected, so the pattern dimensions the full width P.
        drawView2.drawB(-1);
        llMain.removeAllViews();
        // Clearing focus runs each field's focus-loss branch and detaches the angle watchers
        // before the fields are rewritten below.
        numD.clearFocus();
        numHSmall.clearFocus();
        numI.clearFocus();
        numAlfa.clearFocus();
        numBetta.clearFocus();
        numDelta.clearFocus();
        if (numI.length() == 0) {
            I = 16;
            numI.setText("16");
        } else {
            // A count that is not a multiple of 4, or is 0 or over 96, is raised to the next
            // multiple of 4 and capped at 96. For example 10 becomes 4·(2+1) = 12, 0 becomes 4,
            // and 100 becomes 104, then 96.
            if ((Integer.parseInt(numI.getText().toString()) % 4) != 0 || (Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96)) {
                I = 4 * (Integer.parseInt(numI.getText().toString()) / 4 + 1);
                if (I > 96) I = 96;
                numI.setText("" + I);
            }
        }

        // An empty h counts as zero, so the short side starts at the base.
        if (numHSmall.length() == 0) {
            numHSmall.setText("0");
        }
        // An angle that is not a number, such as a lone ".", is taken as empty.
        for (EditText angle : new EditText[]{numAlfa, numBetta, numDelta})
            if (angle.length() > 0 && !numeralOrNot(angle.getText().toString())) angle.setText("");

        // A diameter is required and must not be zero, because the pattern width and every height
        // scale with it.
        if (numD.length() != 0 && dotFormat(numD.getText().toString()) != 0) {
            double alfa=0;
            if (numAlfa.length() != 0 || numBetta.length() != 0 || numDelta.length() != 0) {
                // A filled delta must lie in 90 up to but not including 180 before any angle is
                // used; an empty delta passes.
                if ((numDelta.length() > 0  && Double.parseDouble(numDelta.getText().toString()) >= 90  && Double.parseDouble(numDelta.getText().toString()) < 180   )||(numDelta.length() == 0)) {
                    // Alfa takes priority over betta, and betta over delta. Whichever is filled is
                    // turned into alfa: 90-betta or delta-90.
                    if (numAlfa.length()>0) {alfa = Double.parseDouble(numAlfa.getText().toString());}else {
                        if (numBetta.length()>0) {alfa = 90 - Double.parseDouble(numBetta.getText().toString());}else{
                            if (numDelta.length()>0) {
                                if(Double.parseDouble(numDelta.getText().toString())>90&&Double.parseDouble(numDelta.getText().toString())<180) {
                                    alfa = Double.parseDouble(numDelta.getText().toString()) - 90;} else {Toast.makeText(getApplicationContext(), getString(R.string.enter)+" Delta < 180", Toast.LENGTH_SHORT).show();}
                                }
                        }
                    }


                    // An alfa of 90 or more, or a betta outside 1..90, is shown red by its watcher and is not
                    // calculated.
                    if ((numAlfa.length() > 0 && alfa >= 90) || (numAlfa.length() == 0 && numBetta.length() > 0 && (alfa < 0 || alfa > 89))) {
                        Toast.makeText(getApplicationContext(), getString(R.string.enter) + " \u03b1<90 & \u03b2>=1 & \u03b2<=90", Toast.LENGTH_SHORT).show();
                    } else {
                        // Inputs are saved only once they have passed every check.
                        saveText();
                        double dd = dotFormat(numD.getText().toString()), hh = dotFormat(numHSmall.getText().toString());
                        int i = Integer.parseInt(numI.getText().toString());
                        double rd = Math.toRadians(alfa);
                        // h is the long-side height. For D = 200, hh = 300 and alfa 30°: 300 +
                        // 200·0.5774 ≈ 415.47.
                        double h = hh + dd * Math.tan(rd);

                        // One more slot than divisions, so the template closes where it started.
                        mas = new float[(i) + 1];
                        P = (float) (Math.PI * dd);
                        addButton("P = " + dotOrSlashFormat(P) + ",   " + i + " x " + dotOrSlashFormat(P / i), llMain);
                        double r = dd / 2;
                        double phi = 2 * Math.PI / i;
                        for (int j = 0; j < mas.length; j++) {
                            // The height rises and falls by sin around the circle, about the mean
                            // of the short and long sides. With the numbers above, r·tan = 57.74
                            // and the mean is 357.74. So x0 ≈ 357.74, x4 ≈ 415.47 and x12 ≈ 300
                            // when i = 16, with P ≈ 628.32 split into 16 × 39.27.
                            float x = (float) (Math.sin(j * phi) * r * Math.tan(rd) + (hh + h) / 2);
                            String s = "x" + j + " = " + dotOrSlashFormat(x);
                            mas[j] = x;
                            addButton(s, llMain);
                        }

                        addDrawToLin2();
                    }
                } else {Toast.makeText(getApplicationContext(), getString(R.string.enter)+" \u03b4>=90 & \u03b4<180 ", Toast.LENGTH_SHORT).show();}
            } else {Toast.makeText(getApplicationContext(), getString(R.string.enter) + " "+getString(R.string.angle), Toast.LENGTH_SHORT).show();}
        } else {Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();}
        // КРЫТЬ КЛАВИАТУРУ
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also hides any system soft keyboard that may be open.
        imm.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);
        // КРЫТЬ КЛАВИАТУРУ
        int j = 0;
        // Row 0 is the P line and row j+1 is xj, so a clicked row's index, less one, is the point
        // index DrawClassView2 highlights.
        for (final int count = llMain.getChildCount(); j < count; j++) {
            final View row = llMain.getChildAt(j);
            row.setBackgroundResource(R.drawable.border_btn);
            final int index = j;
            row.setOnClickListener(v1 -> {
                for (int i1 = 0; i1 < count; i1++) {
                    final View otherRow = llMain.getChildAt(i1);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);
                }

                row.setBackgroundResource(R.drawable.border_btn_press);
                // The selected row grows to 70 thousandths of the screen height.
                row.setMinimumHeight((int) (70 * MainActivity.HEIGHT / 1000));
                drawView2.drawB(index);
                addDrawToLin2();
            });
        }


    }


    /**
     * The sketch is shown only once a positive diameter is known, because DrawClassView scales by
     * 360/Dia.
     */
    void addDrawToLin() {
        if(Dia>0) {
            lin.removeAllViews();
            lin.addView(drawView);
        }
    }
    /**
     * Called only after basicCalc has filled mas and P, which DrawClassView2 draws from.
     */
    void addDrawToLin2() {
        lin.removeAllViews();
        lin.addView(drawView2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves again on exit, so inputs that were never calculated are kept too.
        saveText();
    }
    /**
     * The cut angle is stored as the computed angleAlfa, not as field text, so a cut entered as
     * betta or delta comes back as alfa.
     */
    void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedD, numD.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedHSmall, numHSmall.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedI, numI.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedA, String.valueOf(angleAlfa));
        ed.apply();

    }
    /**
     * Restores the inputs with defaults D 200, h 300, alfa 30 and I 16. A stored zero, or an alfa
     * above 89, also falls back to its default, and betta and delta are derived from alfa.
     */
    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        Dia=dotFormat(sPref.getString(savedD, "200"));
        if(Dia==0) Dia=200;
        numD.setText(dotOrSlashFormat(Dia));
        HSmall=dotFormat(sPref.getString(savedHSmall, "300"));
        if(HSmall==0) HSmall=300;
        numHSmall.setText(dotOrSlashFormat(HSmall));
        if(numeralOrNot(sPref.getString(savedA, ""))){angleAlfa = Double.parseDouble(sPref.getString(savedA, "30"));}else{angleAlfa=30;}
        if(angleAlfa == 0||angleAlfa>89) angleAlfa = 30;
        angleBetta = 90  - angleAlfa;
        angleDelta = 180 - angleBetta;

        numAlfa.setText(decimalNumber(angleAlfa));
        numBetta.setText(decimalNumber(angleBetta));
        numDelta.setText(decimalNumber(angleDelta));

        if(integerOrNot(sPref.getString(savedI, ""))){I = Integer.parseInt(sPref.getString(savedI, "16"));}else{I=16;}
        if (I==0) I=16;
        numI.setText(String.valueOf(I));

    }
    @Override
    public void onBackPressed() {
        // Shows the interstitial ad before the normal back action.
        showADClass.showInterstitial();
        super.onBackPressed();
    }
    /**
     * Side sketch of the cut pipe, scaled so that the diameter is always 360 drawing units wide.
     */
    class DrawClassView extends DrawClass {
        public DrawClassView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            canvas.save();

            // k turns real lengths into drawing units. With D 200, h 300 and alfa 30: k = 1.8, h2
            // = 540, HBig ≈ 415.47 and H2 ≈ 747.8.
            float k = (float) (360 / Dia);
            HBig = (float) (HSmall + Dia * Math.tan(Math.toRadians(angleAlfa)));
            float betta = 90 - (float) angleAlfa, delta = 180 - betta;
            float h2 = (float) (k * HSmall), H2 = (float) (k * HBig);
            // The taller side sets the sketch height, and text size follows it, with a floor of
            // 180/7.
            float startY = h2 > H2 ? h2 : H2;
            if (startY > 180) {
                tSize = startY / 7.0f;
            } else {
                tSize = 180 / 7.0f;
            }
            // Passes newScale the bounds that hold the sketch, the arcs and the labels, whichever
            // side is taller.
            newScale(x0-180-tSize,    h2 > H2 ? y0 - h2 : y0 - H2 -180 ,    x0+360+180+tSize,    h2 < 180 ? y0 - h2+180 +tSize: y0+tSize,    canvas);

            canvas.drawRect(x0, y0 -startY, x0+360, y0, paintPunkt);
            // Four segments: left side up to H2, the slanted top down to h2, the right side, and
            // the base.
            float[] xy = new float[16];
            xy[0] = x0;
            xy[1] = y0;
            xy[2] = x0;
            xy[3] = y0 - H2;
            xy[4] = x0;
            xy[5] = y0 - H2;
            xy[6] = x0 +360;
            xy[7] =y0- h2;
            xy[8] = x0 + 360;
            xy[9] =y0- h2;
            xy[10] = x0 + 360;
            xy[11] = y0;
            xy[12] = x0;
            xy[13] = y0;
            xy[14] = x0 + 360;
            xy[15] = y0;

            canvas.drawLines(xy, paintMain);

            canvas.save();
            // Rotating by alfa about the top-left corner makes a horizontal line follow the cut.
            // The slant is 360/cos(alfa) long and is extended by 180 at both ends.
            canvas.rotate((float) angleAlfa,x0 ,y0 - H2);
            canvas.drawLine(x0 - 180, y0 - H2,(float) ( x0 +  360.0/ Math.cos(Math.toRadians((float) angleAlfa))+180), y0 - H2, paintMain);
            canvas.restore();

            canvas.save();
            // Each Greek letter is turned to the middle of its angle and placed just outside the
            // 180-unit arc.
            canvas.rotate((float) angleAlfa/2 + -90, x0, y0 - H2 );
            canvas.drawText("\u03b1" , x0 , y0 - H2+180 +tSize, paintText);
            canvas.restore();

            canvas.save();
            canvas.rotate(-betta/2,   x0 +360, y0 - h2);
            canvas.drawText("\u03b2" , x0+360 , y0 - h2+180 +tSize, paintText);
            canvas.restore();

            canvas.save();
            canvas.rotate(delta/2,   x0, y0 - H2);
            canvas.drawText("\u03b4" , x0 , y0 - H2 +180 +tSize, paintText);
            canvas.restore();
            //диаметр D
            drawSize(x0, y0, x0 + 360, y0, 0, "D=" + dotOrSlashFormat(Dia), "down", 1, canvas);
            //Размер h
            drawSize(x0 + 360, y0, x0 + 360, y0 - h2, 180, "h=" + dotOrSlashFormat(HSmall), "right", 2, canvas);
            //Размер H
            drawSize(x0, y0, x0, y0 - H2, 180, "H=" + dotOrSlashFormat(HBig), "left", -2, canvas);

            // Every arc is drawn faint first; the one whose field has focus (s 4, 5 or 6) is drawn
            // again in the dimension paint.
            drawArcCircle(x0, y0 - H2, 180, 0, (float) angleAlfa, paintPunkt, canvas);
            if (s == 4) drawArcCircle(x0, y0 - H2, 180, 0, (float) angleAlfa, paintSize, canvas);

            drawArcCircle(x0 + 360, y0 - h2, 180, (float) angleAlfa, betta, paintPunkt, canvas);
            if (s == 5) drawArcCircle( 360 + x0, y0 - h2, 180, (float) angleAlfa, betta, paintSize, canvas);

            drawArcCircle(x0, y0 - H2, 180, 90, delta, paintPunkt, canvas);
            if (s == 6) drawArcCircle(x0, y0 - H2, 180, 90, delta, paintSize, canvas);


            if (s == 3) {
                float phi= (float) Math.PI/I*2;
                for (int i= 0;  i<=I ; i++) {
                    canvas.drawPoint((float) (x0 + 180 +Math.cos(i * phi) * 180),
                            (float) (y0 + Math.sin(i * phi) * 180), paintSize);
                }
            }

            canvas.restore();
        }

    }

    /**
     * Unrolled template: width P, with a vertical line of height mas[i] at each division and a
     * polyline over their tops.
     */
    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The custom keyboard is hidden whenever the template is drawn.
            keyboard.setVisibility(View.GONE);
            canvas.save();
            float H2=0;
            // The tallest cut height, used with P to fit the view.
            for(float l:mas) {
                if(l>H2) H2=l;
            }
            // The text size follows whichever dimension dominates: P/14 when the template is more
            // than twice as wide as it is tall, otherwise H2/7.
            tSize =P> H2*2? P/14: H2/7;
            newScale(  0, -H2 - tSize,    P, y0 + tSize, canvas);
            canvas.drawLine(  x0, y0,  P, 0, paintMain);
            for (int i=0;i<mas.length;i++) {
                // Divisions are evenly spaced across P; heights are drawn upward as negative y.
                float m = i*P/(mas.length-1);
                float l = -mas[i];
                canvas.drawLine(m, 0, m, l, paintMain);
                float k=i;
                if (k>0) canvas.drawLine(m, l, (k-1)*P/(mas.length-1), -mas[i-1], paintMain);

                canvas.save();
                canvas.rotate(-90, m, l);
                // Below 36 divisions every label uses the same leader. From 36 up the leaders are
                // staggered by i%3 (Tail/2, 2·Tail, 3.5·Tail) so neighbouring labels do not
                // overlap.
                if(I<36) {
                    canvas.drawText(i+"", m + Tail, l + Tail / 4, paintTextSmall);
                    canvas.drawLine(m, l, m + Tail, l, paintPunkt);
                } else {
                    if(i%3 == 0) {
                        canvas.drawText(i+"", m + Tail/2, l + Tail / 4, paintTextSmall);
                        canvas.drawLine(m, l, m + Tail/2, l, paintPunkt);
                    }else{
                        if(i%3 == 1){
                            canvas.drawText(i+"", m + Tail*2, l + Tail / 4, paintTextSmall);
                            canvas.drawLine(m, l, m + Tail*2, l, paintPunkt);
                        } else{
                            canvas.drawText(i+"", m + Tail*3+Tail/2, l + Tail / 4, paintTextSmall);
                            canvas.drawLine(m, l, m + Tail*3+Tail/2, l, paintPunkt);
                        }
                    }
                }
                canvas.restore();
            }
            // When b is above zero, point b-1 is highlighted and the dimension runs from the
            // origin to that point; otherwise the full width P is dimensioned.
            if(b>0) {
                float m = (b-1)*P/(mas.length-1);
                canvas.drawLine(m, 0,  m, -mas[b-1], paintSize);
                drawSize(x0, y0,m, y0, 0,     ""+dotOrSlashFormat(m)   , "down", -2, canvas);
            } else drawSize(x0, y0, P, y0, 0,     ""+dotOrSlashFormat(P)   , "down", -2,  canvas);

        }

    }
}
