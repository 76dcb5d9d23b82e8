/*
 * Calculates and draws the cutting template for a T-piece, where a smaller pipe of diameter d
 * joins a larger pipe of diameter D at an angle and its axis sits offset by t. Six fields are
 * typed through a custom keyboard while the system keyboard stays hidden. Their text watchers
 * update static values, and each change redraws the sketch in DrawClassView once D, d and an angle
 * between 0 and 180 are set. basicCalc normalises and checks the fields, saves them, fills mas
 * with I+1 heights spread over the small pipe's unrolled length P, and lists them as rows in
 * llMain. Tapping a row hands its index to drawView2 and shows the unrolled template in
 * DrawClassView2; a field gaining focus clears the rows and brings the sketch back.
 */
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

public class TPieceActivity extends metods {
    DrawClassView drawView;
    DrawClassView2 drawView2;
    LinearLayout llMain, lin;
    MyKeyboard keyboard;
    EditText numDBig, numDSmall, numH, numA, numT, numI;
    /**
     * Static, so the values outlive this activity instance; the text watchers, loadText and
     * basicCalc write them, and both inner views read them in onDraw.
     */
    static double DBig, DSmall, H, AngleDeg, t;
    static int I;

    Toolbar toolbar;

    SharedPreferences sPref;
    final String savedDSmall = "saved_textDSmall", savedDBig = "saved_textD", savedH = "saved_textH",
            savedA = "saved_textA", savedT = "saved_textT",savedI = "saved_textI";

    TextView textA, textI, textH, textT, textDSmall, textDBig;
    LinearLayout btnOk, btnBack;
    /**
     * Heights of the template, one per division point plus a closing point, so its length is I+1;
     * basicCalc fills it before DrawClassView2 is ever added to lin, and that view's onDraw
     * iterates it.
     */
    double[] mas;

    /**
     * Unrolled length of the small pipe, d times pi; for d = 100 it is about 314.16, and it
     * becomes the template's width in DrawClassView2.
     */
    float P;
    int marginBottom;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space hides the custom keyboard.
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tpiece);
        setTitle(R.string.t_piece);

        //не даём системной клавиатуре появляться
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //стилизуем панель навигации снизу
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));


        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);


        llMain = findViewById(R.id.llMain);
        lin = findViewById(R.id.lin);

        btnOk = findViewById(R.id.btnOk);



        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);

        if (MainActivity.HEIGHT <= 800)
            marginBottom = -13;
        else
            marginBottom = -17;


        //toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());


        // keyboard
        keyboard = findViewById(R.id.keyboard);
        // The keyboard's enter key and btnOk both run basicCalc.
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());


        //numbers
        numDSmall = findViewById(R.id.numDSmall);
        numDBig = findViewById(R.id.numD);
        numH = findViewById(R.id.numH);
        numA = findViewById(R.id.numA);
        numT = findViewById(R.id.numT);
        numI = findViewById(R.id.numI);


        //texts
        textA = findViewById(R.id.textA);
        textI = findViewById(R.id.textI);
        textH = findViewById(R.id.textH);
        textT = findViewById(R.id.textN);
        textDSmall = findViewById(R.id.textD);
        textDBig = findViewById(R.id.textDSmall);

        // Runs before any watcher is attached, so its setText calls fire none of them; loadText
        // sets the static values itself.
        loadText();

        // обработка фокуса для каждого поля ввода

        inFocusListener(numDSmall, 1);
        // The second argument reaches drawView.drawS when the field gains focus: numDSmall 1,
        // numDBig 2, numH 3, numA 4, numT 5, numI 6. DrawClassView.onDraw compares s with 4 and 6,
        // and its drawSize calls pass 1, 2, 3 and 5 for d, D, H and t.
        inFocusListener(numDBig, 2);
        inFocusListener(numH, 3);
        inFocusListener(numA, 4);
        inFocusListener(numT, 5);
        inFocusListener(numI, 6);


        String uD = getString(R.string.mm);

        // In inch mode the four length fields switch to TYPE_CLASS_TEXT and their labels take the
        // inch unit; numA and numI keep the input type from the layout.
        if (unit.equals("inch")) {
            numDBig.setInputType(InputType.TYPE_CLASS_TEXT);
            numDSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numT.setInputType(InputType.TYPE_CLASS_TEXT);
            uD = getString(R.string.inch);
        }

        textDBig.setText(getString(R.string.D) + uD);
        textDSmall.setText(getString(R.string.d) + uD);

        textH.setText(getString(R.string.H) + uD);
        textT.setText(getString(R.string.t) + uD);

        TextWatcher textWatcherNumDBig = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                String tString = charSequence.toString();

                // Only a non-empty field updates DBig, so clearing it leaves the last value in
                // place for the sketch; numDSmall's watcher below works the same way.
                if (numDBig.length() > 0) {
                    DBig = dotFormat(tString);
                }

                // Red marks a zero diameter, which addDrawToLin also refuses to sketch.
                if (DBig == 0)
                    numDBig.setTextColor(getResources().getColor(R.color.colorRED));
                else
                    numDBig.setTextColor(getResources().getColor(R.color.colorExtra));


                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        numDBig.addTextChangedListener(textWatcherNumDBig);

        TextWatcher textWatcherNumDSmall = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                String tString = charSequence.toString();

                if (numDSmall.length() > 0) {
                    DSmall = dotFormat(tString);
                }

                if (DSmall == 0)
                    numDSmall.setTextColor(getResources().getColor(R.color.colorRED));
                else
                    numDSmall.setTextColor(getResources().getColor(R.color.colorExtra));

                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        numDSmall.addTextChangedListener(textWatcherNumDSmall);


        TextWatcher textWatcherNumT = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                String tString = charSequence.toString();

                // Unlike the diameters, an empty t field resets t to 0, so the sketch draws no
                // offset.
                if (numT.length() > 0) {
                    t = dotFormat(tString);
                } else
                    t = 0;


                addDrawToLin();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        numT.addTextChangedListener(textWatcherNumT);

        // The sketch labels H from the static H, so the field keeps it in step like the others.
        TextWatcher textWatcherNumH = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                H = numH.length() > 0 ? dotFormat(charSequence.toString()) : 0;
                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        numH.addTextChangedListener(textWatcherNumH);


        TextWatcher textWatcherNumI = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (numI.length() > 0) {
                    I = Integer.parseInt(charSequence.toString());
                } else
                    I = 0;



                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        numI.addTextChangedListener(textWatcherNumI);


        TextWatcher textWatcherNumA = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                String tString = charSequence.toString();

                // Text that numeralOrNot rejects leaves AngleDeg unchanged, as does an empty
                // field.
                if (numA.length() > 0 && numeralOrNot(tString))
                        AngleDeg = Double.parseDouble(tString);

                // Red marks an angle the calculation refuses: zero, or 180 and above.
                if (AngleDeg == 0 || AngleDeg>=180)
                    numA.setTextColor(getResources().getColor(R.color.colorRED));
                else
                    numA.setTextColor(getResources().getColor(R.color.colorExtra));




                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        numA.addTextChangedListener(textWatcherNumA);


        // Shows the sketch for the values loadText restored.
        addDrawToLin();



        btnOk.setOnClickListener(v -> basicCalc());

        showADClass.loadAd();

    }

    private void inFocusListener(EditText e, int i) {
        e.setOnFocusChangeListener((view, hasFocus) -> {
            // Runs on focus loss as well as gain, showing the custom keyboard and pointing its
            // input connection at this field.
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = view.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);

            // On gaining focus the sketch highlights this field's index and the field fades in
            // from 40% opacity; a red text color is kept so an invalid value stays marked.
            if (hasFocus) {
                drawView.drawS(i);
                addDrawToLin();
                view.setBackgroundResource(R.drawable.textline_select);
                if (e.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    e.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator
                        .ofFloat(e, View.ALPHA, 0.4f, 1)
                        .start();
                // Rows from an earlier calculation vanish as soon as any field takes focus.
                llMain.removeAllViews();
            } else {
                // On losing focus the normal text color returns unless the value is marked red.
                if (e.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    e.setTextColor(getResources().getColor(R.color.colorText));
                view.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    // КОНСТРУИРОВАНИЕ
    @SuppressLint("SetTextI18n")
    void basicCalc() {

        // drawB gets -1 before any row is chosen; a row tap later passes that row's index.
        drawView2.drawB(-1);

        // Clearing focus on all six fields runs the loss branch of whichever field held focus.
        numDBig.clearFocus();
        numDSmall.clearFocus();
        numH.clearFocus();
        numA.clearFocus();
        numT.clearFocus();
        numI.clearFocus();


        //Якщо поля ввода сталося пусті або ввіли 0, вибиваемо помилку
        if (numI.length() == 0)
            numI.setText("16");
        else if (Integer.parseInt(numI.getText().toString()) % 4 != 0 || Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96) {
            I = (Integer.parseInt(numI.getText().toString()) / 4 + 1) * 4;
            if (I > 96)
                I = 96;
            numI.setText(I + "");
        }

        // An empty, unreadable (a lone ".") or zero angle becomes 90. Because of this, the later
        // length check on numA can never be true.
        if (!numeralOrNot(numA.getText().toString()) || Double.parseDouble(numA.getText().toString()) == 0)
            numA.setText("90");
        // Empty t and H default to 0 rather than stopping the calculation.
        if (numT.length() == 0)
            numT.setText("0");
        if (numH.length() == 0)
            numH.setText("0");

        // Checks run in the order D, d, angle; the first failure shows a Toast and skips the
        // calculation, while the keyboard hiding and row setup below still run.
        if (numDBig.length() == 0 || dotFormat(numDBig.getText().toString()) == 0)
            Toast.makeText(getApplicationContext(),
                    getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();


        else if (numDSmall.length() == 0 || dotFormat(numDSmall.getText().toString()) == 0)
            Toast.makeText(getApplicationContext(),
                    getString(R.string.enter) + " d > 0", Toast.LENGTH_SHORT).show();


        else if (numA.length() == 0 || Double.parseDouble(numA.getText().toString()) >= 180)
            Toast.makeText(getApplicationContext(),
                    getString(R.string.enter) + " " + getString(R.string.alfa) + " < 180", Toast.LENGTH_SHORT).show();

        else {

            // Only inputs that passed every check are saved here.
            saveText();

            // зчитуемо значения в числа
            DSmall = dotFormat(numDSmall.getText().toString());
            // All values are reread from the fields, since the normalising setText calls above
            // changed some of them through their watchers.
            DBig = dotFormat(numDBig.getText().toString());
            H = dotFormat(numH.getText().toString());
            t = dotFormat(numT.getText().toString());
            AngleDeg = Double.parseDouble(numA.getText().toString());
            I = Integer.parseInt(numI.getText().toString());
            // I+1 entries: the last point sits at 2*pi, the same place as the first, so the
            // template closes with equal ends.
            mas = new double[I + 1];


            P = (float) (DSmall * Math.PI);
            llMain.removeAllViews();

            double r4 = DSmall / 2;
            double r3 = DBig / 2;
            double AngleRad = Math.toRadians(AngleDeg);
            // At 90 degrees tan is huge, so cot is about zero and the angle adds no slope.
            double cot = 1 / Math.tan(AngleRad);
            double angleStep = 2 * Math.PI / I;


            //ВВоід

            addButton("P = " + dotOrSlashFormat(DSmall * Math.PI) + ",   " + I + " x " + dotOrSlashFormat(DSmall * Math.PI / I), llMain);

            double hMin = 0, hMax = 0;
            // Worked case D = 200, d = 100, angle 90, t = 0, I = 4: rR runs 0, 50, 0, -50, 0,
            // giving mas 0, 13.40, 0, 13.40, 0, since 100 - sqrt(10000 - 2500) = 13.40; hMin ends
            // at 0.
            for (int i = 0; i < mas.length; i++) {
                double a = i * angleStep; //угол в радианах
                // Sideways distance of this point on the small pipe's circle from the large pipe's
                // axis, shifted by the offset t.
                double rR = Math.sin(a) * r4 + t;
                // Shift along the small pipe from the slope: d*cot at a = 0 falling to 0 at a =
                // pi, so at 45 degrees with d = 100 it runs from 100 down to 0.
                double hLet = (Math.cos(a) * r4 + r4) * cot;

                // высота линии пересечения; за пределами большой трубы берётся её край
                if (r3 >= Math.abs(rR)) {
                    // Depth of the large pipe's surface below its top at distance rR from its
                    // axis, stretched by 1/sin of the angle, plus the slope shift.
                    mas[i] = (r3 - Math.sqrt(r3 * r3 - Math.pow(rR, 2))) / Math.sin(AngleRad) + hLet;
                } else {
                    mas[i] = r3 / Math.sin(AngleRad) + hLet;
                }
                // The first point seeds both extremes; later points only widen them.
                if (i == 0) {
                    hMin = mas[i];
                    hMax = hMin;
                }

                if (i > 0) {
                    if (hMax < mas[i])
                        hMax = mas[i];

                    if (hMin > mas[i])
                        hMin = mas[i];

                }
            }

            String out = "";



            // Second pass lifts every height by H - hMin, so the lowest point equals H; in the
            // worked case with H = 200 the rows read 200, 213.40, 200, 213.40, 200.
            for (int i = 0; i < mas.length; i++) {
                double a = i * angleStep;

                if (r3 >= Math.abs(Math.sin(a) * r4 + t)) {
                    mas[i] = mas[i] + H - hMin;

                    out = "x" + i + " = " + dotOrSlashFormat(mas[i]);
                }

                else {
                    // Same height as the other branch; only the label gains the outside note for
                    // points beyond the large pipe's radius.
                    mas[i] = mas[i] + H - hMin;
                    out = "x" + i + " = " + dotOrSlashFormat(mas[i])+
                            " " + getString(R.string.outside);
                }


                //Додавання кнопки
                addButton(out, llMain);
            }

            // Shows the unrolled template for the new mas.
            addDrawToLin2();

        }

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);



        // count is taken once, so each row's click handler walks the rows present now; after a
        // successful calculation index 0 is the P row and indices 1 to I+1 are x0 to xI.
        int count = llMain.getChildCount();
        for (int i = 0; i < count; i++) {
            final View row = llMain.getChildAt(i);


            row.setBackgroundResource(R.drawable.border_btn);


            final int finalI = i;
            row.setOnClickListener(v1 -> {

                // Resets every row before marking the tapped one, so only one row looks pressed at
                // a time.
                for (int j = 0; j < count; j++) {
                    final View otherRow = llMain.getChildAt(j);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);

                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                // The pressed row grows to 7% of MainActivity.HEIGHT, e.g. 134 for a height of
                // 1920.
                row.setMinimumHeight((int) (MainActivity.HEIGHT * 70 / 1000f));
                // The row's index goes to drawView2 before the template is shown again.
                drawView2.drawB(finalI);
                addDrawToLin2();
            });

        }

    }


    @SuppressLint("SetTextI18n")

    // добавление виджета, если все значения указаны
    void addDrawToLin() {
        // Only sketches when both diameters are nonzero and the angle lies strictly between 0 and
        // 180; otherwise lin keeps whatever it held. lin is emptied first because a view that has
        // a parent cannot be added again, and drawView may already sit there.
        if (DBig != 0 && DSmall != 0 && AngleDeg > 0 && AngleDeg < 180) {
            lin.removeAllViews();
            lin.addView(drawView);
        }
    }

    /**
     * Replaces the sketch with the unrolled template; callers must have filled mas first, as its
     * onDraw reads it.
     */
    void addDrawToLin2() {
        lin.removeAllViews();

        lin.addView(drawView2);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Field text is saved on destroy as well, even if it never passed basicCalc's checks.
        saveText();
    }

    /**
     * Stores the raw text of all six fields in this activity's private preferences, with one
     * editor and apply per key; loadText reads the same keys back.
     */
    void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedDSmall, numDSmall.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedDBig, numDBig.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedH, numH.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedA, numA.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedT, numT.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedI, numI.getText().toString());
        ed.apply();
    }

    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);

        // Defaults for a missing or unreadable entry: D and d 200 (a zero from either also becomes
        // 200), H 200, t 0, the angle 90 when unreadable, zero or 180 and above, and the division
        // count 16 when not an integer or zero.
        DBig = dotFormat(sPref.getString(savedDBig, "200"));
        if (DBig == 0)
            DBig = 200;
        numDBig.setText(dotOrSlashFormat(DBig));

        DSmall = dotFormat(sPref.getString(savedDSmall, "0"));
        if (DSmall == 0)
            DSmall = 200;
        numDSmall.setText(dotOrSlashFormat(DSmall));

        H = dotFormat(sPref.getString(savedH, "200"));
        numH.setText(dotOrSlashFormat(H));

        t = dotFormat(sPref.getString(savedT, "0"));
        numT.setText(dotOrSlashFormat(t));

        if (numeralOrNot(sPref.getString(savedA, "")))
            AngleDeg = Double.parseDouble(sPref.getString(savedA, "90"));
        else
            AngleDeg = 90;


        if (AngleDeg == 0 || AngleDeg>=180)
            AngleDeg = 90;

        // The angle goes through decimalNumber while the lengths use dotOrSlashFormat; the
        // division count is written as a plain integer and is not rounded to a multiple of 4 here.
        numA.setText(decimalNumber(AngleDeg));
        if (integerOrNot(sPref.getString(savedI, "")))
            I = Integer.parseInt(sPref.getString(savedI, "16"));
        else
            I = 16;

        if (I == 0)
            I = 16;


        numI.setText(String.valueOf(I));
    }

    /**
     * Draws the unrolled template: a baseline of length P, one vertical line per entry of mas at
     * equal spacing, straight segments joining their tops, and a rotated index label beside each
     * top.
     */
    class DrawClassView2 extends DrawClass {

        public DrawClassView2(Context context) {
            super(context);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onDraw(Canvas canvas) {

            // Drawing this view hides the custom keyboard as well.
            keyboard.setVisibility(View.GONE);
            canvas.save();
            // максимальная высота графика
            float heightMax = 0;
            // The tallest height sets the vertical extent of the scale.
            for (double h : mas) {
                if ((float) h > heightMax)
                    heightMax = (float) h;
            }


            float width = P;

                //Координата отрисовки по х
                float left = 0;

                // ограничения на картинку
                if (P > heightMax * 2)
                    tSize = P / 14;
                else
                    tSize = heightMax / 7;


                // tSize was picked just above: P/14 when P exceeds twice heightMax, else
                // heightMax/7; for P = 314.16 and heightMax = 213.40 it is 30.49.
                newScale(left, -heightMax - tSize, width, tSize + y0, canvas);

                canvas.drawLine(0, 0, P, 0, paintMain);

                for (int i = 0; i < mas.length; i++) {
                    // Stations are spread evenly over P; with I = 4 and P = 314.16 they sit 78.54
                    // apart.
                    float x = i * P / (mas.length - 1);
                    // Heights are negated because canvas y grows downward, so the template rises
                    // above the baseline.
                    float y = (float) -mas[i];

                    canvas.drawLine(x, 0, x, y, paintMain);



                    if (i > 0) {
                        canvas.drawLine(x, y, (i - 1) * P / (mas.length - 1), (float) -mas[i - 1], paintMain);
                    }

                    canvas.save();

                    // Rotating by -90 about the top point makes the label and its tick run upward
                    // from it.
                    canvas.rotate(-90, x, y);

                    // Under 36 divisions every label uses the same tick length Tail; from 36 on,
                    // indices cycle through ticks of Tail/2, 2*Tail and 3.5*Tail by i % 3, so
                    // neighbouring labels land at different heights.
                    if (I < 36) {
                        canvas.drawText(i + "", Tail + x, Tail / 4f + y, paintTextSmall);
                        canvas.drawLine(x, y, x + Tail, y, paintPunkt);
                    } else if (i % 3 == 0) {
                        canvas.drawText(i + "", Tail / 2f + x, Tail / 4f + y, paintTextSmall);
                        canvas.drawLine(x, y, x + Tail / 2f, y, paintPunkt);
                    } else if (i % 3 == 1) {
                        canvas.drawText(i + "", Tail * 2f + x, Tail / 4f + y, paintTextSmall);
                        canvas.drawLine(x, y, x + Tail * 2f, y, paintPunkt);
                    } else {
                        canvas.drawText(i + "", Tail * 3f + x + Tail / 2f, Tail / 4f + y, paintTextSmall);
                        canvas.drawLine(x, y, Tail * 3f + x + Tail / 2f, y, paintPunkt);
                    }

                    canvas.restore();
                }


                // A positive b picks station b-1 and dimensions its distance from the start;
                // otherwise the whole length P is dimensioned along the baseline.
                if (b > 0){
                    float x = (b - 1) * P / (mas.length - 1);
                    float y = (float) -mas[b - 1];
                    canvas.drawLine(x, 0, x, y, paintSize);
                    drawSize(x0, y0, x, y0, 0, dotOrSlashFormat(x), "down", -2, canvas);
                } else {
                    canvas.drawLine(0,
                            0,
                            P,
                            0,
                            paintSize);
                    drawSize(x0, y0, P, y0, 0, dotOrSlashFormat(P), "down", -2, canvas);
                }
        }
    }

    /**
     * Draws the input sketch in fixed units: a front view of the large pipe with the small pipe
     * rising from its top, a side view as a circle with the small pipe shifted by t, dimension
     * lines labelled d, D, H and t, an angle mark, and the division points when s is 6.
     */
    class DrawClassView extends DrawClass {

        public DrawClassView(Context context) {
            super(context);
        }


        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();

            // размер эскиза большой трубы
            double widthDK = 260;
            // The large pipe is always 260 units wide and d is scaled against it; d = 100 and D =
            // 200 give widthD 130.
            float widthD = (float) (DSmall / DBig * widthDK);
            double widthMax = 1.25 * widthDK;
            // The small pipe is capped at 1.25 times the large one, 325 units, so dHalf is at most
            // 162.5.
            float dHalf = (widthD > widthMax ? (float) widthMax : widthD) / 2;
            // The offset t uses the same scale; t = 20 with D = 200 gives 26 units.
            float nspace = (float) (t / DBig * widthDK);

            tSize = 51.42857f;

            float offset = 400 + tSize * 2;
            // The drawing spans x from 0 to offset + 260 and y from -360 to 0; offset is 400 +
            // 2*tSize, about 502.86, which leaves room between the two views.
            newScale(0, -360, offset + 260, 0, canvas);

            // x0 and y0 are reassigned on every draw as the front view's centre; the side view
            // reuses y0 as its centre line.
            x0 = 200;
            y0 = -130;

            // вид спереди
            float top = y0 - 130;
            // The front view is 400 wide and 260 high around (x0, y0), with its bottom at y 0.
            float left = x0 - 200;
            float right = x0 + 200;
            float bottom = y0 + 130;
            canvas.drawLine(left, bottom, left, top, paintMain);
            canvas.drawLine(left, bottom, right, bottom, paintMain);
            canvas.drawLine(right, bottom, right, top, paintMain);
            canvas.drawLine(left, y0, right, y0, paintPunkt);

            // The top edge stops at the small pipe's walls, which then rise 100 units to pipeTop.
            canvas.drawLine(left, top, x0 - dHalf, top, paintMain);
            canvas.drawLine(right, top, x0 + dHalf, top, paintMain);

            float pipeTop = top - 100;
            canvas.drawLine(x0 - dHalf, top, x0 - dHalf, pipeTop, paintMain);
            canvas.drawLine(x0 + dHalf, top, x0 + dHalf, pipeTop, paintMain);
            canvas.drawLine(x0 - dHalf, pipeTop, x0 + dHalf, pipeTop, paintMain);

            //рисуем ось
            canvas.drawLine(x0, y0, x0, pipeTop, paintPunkt);

            RectF area = new RectF();

            // линия пересечения труб
            if (DBig > DSmall) {
                // With D larger than d, the intersection is drawn as the lower half of a circle of
                // radius dHalf at the top edge; drawArc from 0 through 180 degrees sweeps through
                // the bottom because canvas y points down.
                area.set(x0 - dHalf, top - dHalf, x0 + dHalf, top + dHalf);
                canvas.drawArc(area, 0, 180, false, paintMain);
            } else {
                // Otherwise two straight lines run from the walls down to the centre line, each
                // moving 130 units inward.
                canvas.drawLine(x0 - dHalf, top, x0 - dHalf + 130, y0, paintMain);
                canvas.drawLine(x0 + dHalf, top, x0 + dHalf - 130, y0, paintMain);
            }

            // вид сбоку
            float centerX = offset + 130;
            float centerY = y0;
            float circleLeft = centerX - 130;
            float circleRight = centerX + 130;
            // The bounds are 260 by 260, from top to bottom, so the side view is a circle of
            // radius 130 about (centerX, y0).
            area.set(circleLeft, top, circleRight, bottom);
            canvas.drawArc(area, 0, 360, false, paintMain);
            canvas.drawLine(centerX, bottom, centerX, top, paintPunkt);
            canvas.drawLine(circleLeft, y0, circleRight, y0, paintPunkt);

            //определяем смещение отверстия
            float pipeX = centerX + nspace;
            // The small pipe's axis in the side view sits nspace to the right of the circle's
            // centre.
            canvas.drawLine(pipeX, pipeTop, pipeX, bottom, paintPunkt);
            float pipeLeft = pipeX - dHalf;
            float pipeRight = pipeX + dHalf;
            canvas.drawLine(pipeLeft, pipeTop, pipeRight, pipeTop, paintMain);

            // стенки малой трубы доходят до окружности большой, если попадают на неё
            double leftEnd = centerY - Math.sin(Math.acos((dHalf - nspace) / 130f)) * 130.0;
            // A wall at distance u from the centre ends 130*sin(acos(u/130)) above it; with dHalf
            // 65 and nspace 26 the left wall is 39 out and ends about 124 above y0.
            double rightEnd = centerY - 130.0 * Math.sin(Math.acos((dHalf + nspace) / 130f));
            // A wall farther than 130 from the centre misses the circle and acos would give NaN,
            // so these tests make it end on the centre line y0 instead.
            double leftY = dHalf - nspace > 130 || nspace > 130 + dHalf ? y0 : leftEnd;
            double rightY = dHalf + nspace > 130 || -nspace > 130 + dHalf ? y0 : rightEnd;
            canvas.drawLine(pipeLeft, pipeTop, pipeLeft, (float) leftY, paintMain);
            canvas.drawLine(pipeRight, pipeTop, pipeRight, (float) rightY, paintMain);

            // Линии размера
            drawSize(x0 - dHalf, pipeTop, x0 + dHalf, pipeTop, 0, "d=" + dotOrSlashFormat(DSmall), "down", 1, canvas);
            // D is dimensioned on the front view's right side and H from the large pipe's top to
            // pipeTop, whatever the actual values are.
            drawSize(right, top, right, bottom, 0, "D=" + dotOrSlashFormat(DBig), "right", 2, canvas);
            drawSize(x0 + dHalf, top, x0 + dHalf, pipeTop, 0, "H=" + dotOrSlashFormat(H), "right", 3, canvas);

            // The angle mark is drawn with the same two 65-unit arms whatever AngleDeg is; only
            // its a° label stands for the value.
            canvas.drawLine(x0, y0, x0, y0 - 65, paintMain);
            canvas.drawLine(x0, y0, x0 - 65, y0, paintMain);
            drawArcCircle(x0, y0, 32.5f, 180, 90, paintPunkt, canvas);
            canvas.drawText("a\u00B0", x0 - 32.5f, y0 - 32.5f, paintText);

            drawSize(centerX, centerY, pipeX, centerY, 0, "t=" + dotOrSlashFormat(t), "down", 5, canvas);

            // выделение угла
            if (s == 4) {
                canvas.drawLine(x0, y0, x0, y0 - 65, paintSize);
                canvas.drawLine(x0, y0, x0 - 65, y0, paintSize);
                drawArcCircle(x0, y0, 32.5f, 180, 90, paintSize, canvas);
            }

            // точки разбиения по окружности малой трубы
            if (s == 6) {
                // The step is 2*pi/I, the same angleStep basicCalc uses; I = 16 gives 22.5
                // degrees.
                float radians = (float) Math.PI / I * 2;

                for (int q = 0; q <= I; q++) {
                    double angle = q * radians;
                    canvas.drawPoint((float) (Math.cos(angle) * dHalf + centerX + nspace), (float) (Math.sin(angle) * dHalf + top), paintSize);
                }
            }


        }
    }

}
