/*
 * Computes the cut template for a round branch pipe of diameter Dx meeting a conical shell (base
 * D, top d, height H) at axis depth h below the top, angle a and side offset t, and shows it as a
 * list of lengths plus two drawings. Inputs are restored from preferences on create, typed through
 * the custom keyboard, then checked and solved in basicCalc. basicCalc fills llMain with a
 * circumference row and one row per division point, and stores the lengths in mas2 and the branch
 * circumference in circumference. DrawClassView draws a fixed input sketch that marks the focused
 * field, while DrawClassView2 plots mas2 as the unrolled profile and marks the tapped row. The
 * static segmentCount follows the division field through a text watcher and is read by both views.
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

public class TeeOnConeHActivity extends metods {

    /**
     * Input fields and their labels; the numeric ones are read with dotFormat, while numA and numI
     * are parsed directly as decimal and integer text.
     */
    EditText numDBig, numDSmall, numH, numDx, numA, numT, numHSmall, numI;
    TextView textA, textDBig, textDSmall, textH, textHSmall, textDx, textT, textI;
    SharedPreferences sPref;
    /**
     * Preference keys, one per input field, shared by saveText and loadText so a value saved under
     * a key is read back into the same field.
     */
    final String savedDBig = "saved_textD1";
    final String savedDSmall = "saved_textD2";
    final String savedH = "saved_textH";
    final String savedDx = "saved_textDx";
    final String savedHSmall = "saved_textHSmall";
    final String savedA = "saved_textA";
    final String savedT = "saved_textT";
    final String savedI = "saved_textI";
    LinearLayout llMain;
    LinearLayout lin;
    /**
     * drawView is the input sketch and drawView2 the result profile; only one of them sits in lin
     * at a time.
     */
    DrawClassView drawView;
    DrawClassView2 drawView2;
    /**
     * Lengths from the last successful basicCalc, one per division point including the closing
     * point; DrawClassView2 reads it on every draw.
     */
    double[] mas2;
    /**
     * Static so the static nested DrawClassView can read it; kept equal to the number in numI by
     * the text watcher and by loadText.
     */
    static int segmentCount;
    /**
     * Branch circumference π·Dx from the last calculation, used by DrawClassView2 as the width of
     * the unrolled profile.
     */
    double circumference;
    int marginBottom;
    static float scale;
    static float WIDTH;
    MyKeyboard keyboard;
    LinearLayout btnBack, btnOk;

    /**
     * Any touch that reaches the activity itself hides the custom keyboard before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scale = MainActivity.KOEFF * 940/1000;
        WIDTH = MainActivity.WIDTH;
        setContentView(R.layout.activity_tee_on_cone_h);
        // FLAG_ALT_FOCUSABLE_IM on a focusable window keeps it from interacting with the system
        // input method, so typing goes through the custom keyboard instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));
        setTitle(R.string.pipe_to_cone_2);


        showADClass.loadAd();

        llMain = findViewById(R.id.llMain);
        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);

        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);

        numDBig = findViewById(R.id.numDBig);
        numDSmall = findViewById(R.id.numDSmall);
        numH = findViewById(R.id.numH);
        numDx = findViewById(R.id.numDx);
        numHSmall = findViewById(R.id.numHSmall);
        numA = findViewById(R.id.numA);
        numT = findViewById(R.id.numT);
        numI = findViewById(R.id.numI);

        textDBig = findViewById(R.id.textDBig);
        textDSmall = findViewById(R.id.textDSmall);
        textH = findViewById(R.id.textH);
        textA = findViewById(R.id.textA);
        textDx = findViewById(R.id.textDx);
        textHSmall = findViewById(R.id.textHSmall);
        textT = findViewById(R.id.textN);
        textI = findViewById(R.id.textI);

        if (MainActivity.HEIGHT <= 800) marginBottom = -13;
        else marginBottom = -17;

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());

        //Keyboard
        keyboard = findViewById(R.id.keyboard);
        // The keyboard's enter key and the OK button both run the same calculation.
        keyboard.getButtonEnter().setOnClickListener(view -> basicCalc());

        // Runs before the text watcher is attached, so loadText must set segmentCount itself;
        // setting numI here does not trigger the watcher.
        loadText(); //текст из памяти
        String measure = getString(R.string.mm);
        // In inch mode the length fields switch to plain text input so any characters can be
        // typed; numA and numI keep their layout input type.
        if(unit.equals("inch")){
            numDBig.setInputType(InputType.TYPE_CLASS_TEXT);
            numDSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            numDx.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numT.setInputType(InputType.TYPE_CLASS_TEXT);
            numHSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            measure = getString(R.string.inch);
        }
        textDBig.setText(getString(R.string.D) + measure);
        textDSmall.setText(getString(R.string.d) + measure);
        textDx.setText(getString(R.string.Dx) + measure);
        textT.setText(getString(R.string.T) + measure);
        textH.setText(getString(R.string.H) + measure);
        textHSmall.setText(getString(R.string.h) + measure);

        //NumListeners
        inFocusListener(numDBig, 1);
        inFocusListener(numDSmall, 2);
        inFocusListener(numH, 3);
        inFocusListener(numDx, 4);
        inFocusListener(numT, 5);
        inFocusListener(numA, 6);
        inFocusListener(numI, 7);
        inFocusListener(numHSmall, 8);

        TextWatcher textWatcherI = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty field gives 0 divisions, which leaves the division dots in the sketch
                // empty; the sketch is redrawn so the dots follow the typed count.
                if (numI.length() > 0) {
                    segmentCount = Integer.parseInt(s.toString());
                } else segmentCount = 0;
                addDrawToLin();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        numI.addTextChangedListener(textWatcherI);

        addDrawToLin();

        btnOk.setOnClickListener(view -> basicCalc());


    }

    /**
     * Focus gain and focus loss both show the custom keyboard and point it at this field's input
     * connection, so typing always goes to the field that last changed focus.
     */
    private void inFocusListener(EditText text, int side) {
        text.setOnFocusChangeListener((view, hasFocus) -> {
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = view.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);
            if (hasFocus) {
                // Highlights this field's part of the sketch, puts the sketch back in place of any
                // result profile, and clears the old result rows because they no longer match the
                // inputs.
                drawView.drawS(side);
                addDrawToLin();
                view.setBackgroundResource(R.drawable.textline_select);
                // Red text is left as it is, both here and on focus loss; any other colour is
                // swapped between the focus colour and the normal text colour.
                if (text.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    text.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator.ofFloat(text, View.ALPHA, 0.4f, 1.0f).start();
                llMain.removeAllViews();
            } else {
                if (text.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    text.setTextColor(getResources().getColor(R.color.colorText));
                view.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Normalises and checks the inputs, then for each division point on the branch circle finds
     * where that generator of the branch meets the cone and measures its length from a common
     * cutting line. A failed check shows one message and leaves the result list and profile
     * untouched.
     */
    public void basicCalc() {
        // Resets the row selection for the profile before new rows are built.
        drawView2.drawB(-1);
        keyboard.close();
        numDBig.clearFocus();
        numDSmall.clearFocus();
        numH.clearFocus();
        numA.clearFocus();
        numDx.clearFocus();
        numHSmall.clearFocus();
        numT.clearFocus();
        numI.clearFocus();
        llMain = findViewById(R.id.llMain);


        // Division count: empty becomes 16. Any count that is 0, not a multiple of 4, or above 96
        // is rounded up to the next multiple of 4 and capped at 96. For example 10 gives
        // (10/4+1)*4 = 12, 0 gives 4, and 100 gives 104, capped to 96. setText then fires the
        // watcher, which updates segmentCount.
        if (numI.length() == 0) numI.setText("16");
        else if(Integer.parseInt(numI.getText().toString()) % 4 != 0 || Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96) {
            segmentCount = (Integer.parseInt(numI.getText().toString())/4 + 1) * 4;
            if(segmentCount > 96) segmentCount = 96;
            numI.setText(segmentCount + "");
        }

        // Empty d and t default to 0, and a missing, non-numeric or zero angle defaults to 90.
        if (numDSmall.length() == 0) numDSmall.setText("0");
        if (numT.length() == 0) numT.setText("0");
        if (!numeralOrNot(numA.getText().toString()) || Double.parseDouble(numA.getText().toString()) == 0) numA.setText("90");

        // Checks run in order and stop at the first failure, so only one message is shown; each
        // zero test is done on the dotFormat value.
        if (numDBig.length() == 0 || dotFormat(numDBig.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        } else if (numDSmall.length() == 0 || (dotFormat(numDSmall.getText().toString()) >= dotFormat(numDBig.getText().toString()))) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " d < D", Toast.LENGTH_SHORT).show();
        } else if (numH.length() == 0 || dotFormat(numH.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " H > 0", Toast.LENGTH_SHORT).show();
        } else if (numDx.length() == 0 || dotFormat(numDx.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " Dx > 0", Toast.LENGTH_SHORT).show();
        } else if (numHSmall.length() == 0 || dotFormat(numHSmall.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " h > 0", Toast.LENGTH_SHORT).show();
        } else {
            saveText();

            double D = dotFormat(numDBig.getText().toString());
            // The small addition keeps d above zero even when the field holds 0.
            double d = dotFormat(numDSmall.getText().toString()) + 0.0001;
            double Dx = dotFormat(numDx.getText().toString());
            double H = dotFormat(numH.getText().toString());
            double h = dotFormat(numHSmall.getText().toString());
            double t = dotFormat(numT.getText().toString());
            double angle = Double.parseDouble(numA.getText().toString());
            int segment = Integer.parseInt(numI.getText().toString());
            double[] mas = new double[segment + 1];
            int[] mas4 = new int[segment + 1];

            double p, Hh;
            double R;


            // Circumference of the branch pipe. For Dx = 150 it is about 471.24, and with 16
            // divisions each step is about 29.45; both go into the first result row.
            p = Math.PI * Dx;
            circumference = p;
            llMain.removeAllViews();

            double ALPHA = Math.toRadians(angle);
            // Exactly 90° is moved slightly off so tan(ALPHA) stays finite in size. This also
            // makes angle greater than 90, so a right-angle branch takes the larger root below.
            if(angle == 90) {
                angle += 0.0001;
                ALPHA = Math.toRadians(angle);
            }

            // height of the full cone
            double coneH = D * H / (D - d);
            // Distance from the cone apex down to the level of the branch axis. Example with D =
            // 500, d = 100, H = 600, h = 200: coneH = 500·600/400 = 750, and Hh = 750 − 600 + 200
            // = 350.
            Hh = (D*H)/(D-d) - H + h;

            // cone radius at the height of the branch axis
            double rr = ((D - d) * h / H + d) / 2.0;


            String strP = dotOrSlashFormat(p);
            addButton("P = " + strP + ",   " + segment + " x " + dotOrSlashFormat(p/segment), llMain);

            double x = 0.0, y = 0.0;
            double min = 0.0, max = 0.0;

            double angle3 = 0;
            double x7 = 0.0, y7 = 0.0;
            // Same value as yCenter below for the generator at angle π (x = −Dx/2): the reference
            // generator through which the common cutting line passes.
            double yCenter1 = Math.tan(ALPHA)*Hh + rr + Math.cos(Math.PI)*(Dx/2.0)/Math.cos(ALPHA);

            // segment + 1 points are computed so the last one closes the circle at the same
            // position as the first.
            for(int i = 0; i < segment + 1; ++i) {

                // When D and d have the same whole part, the cone is treated as a cylinder of
                // radius D/2. Each length is the depth of the circle below the chord at offset y2,
                // divided by sin(ALPHA), plus the projection x2/tan(ALPHA). Offsets beyond the
                // radius use Dx/2 in place of that depth.
                if((int)D == (int)d){
                    R = D/2.0;
                    double angle2 = 2 * Math.PI * i / segment;
                    double x2 = (Dx/2.0) + (Dx/2.0)*Math.cos(angle2);
                    double y2 = (Dx/2.0)*Math.sin(angle2) + t;

                    if(R >= Math.abs(y2))
                        mas[i] = (R - Math.sqrt(R*R - y2*y2))/Math.sin(ALPHA) + x2/Math.tan(ALPHA);
                    else mas[i] = (Dx/2.0)/Math.sin(ALPHA) + x2/Math.tan(ALPHA);
                } else {
                    // The tiny angle offset keeps sin(angle3) from being exactly 0 at i = 0. With
                    // t = 0 that would make y and R both zero, and y·y/(R·R) would be 0/0.
                    angle3 = Math.PI*2/segment*i + 0.00001;

                    y = Dx/2.0 * Math.sin(angle3) - t;
                    x = Dx/2.0*Math.cos(angle3);


                    // Axial distance from the apex at which the cone radius equals y, since the
                    // radius grows by (D/2)/coneH per unit of height. So y·y/(R·R) below is the
                    // square of that slope.
                    R = y * 2 * coneH / D;


                    // The branch generator at in-plane offset x is the line Y = yCenter −
                    // X·tan(ALPHA), with X measured along the cone axis from the apex. This line
                    // passes through radius rr + x/cos(ALPHA) at the branch axis level Hh.
                    double yCenter = Math.tan(ALPHA)*Hh + rr + x/Math.cos(ALPHA);


                    // Substituting that line into the cone surface Y² + y² = (slope·X)² gives A·X²
                    // + B·X + C = 0 with these coefficients.
                    double A = Math.pow(Math.tan(ALPHA), 2) - y * y / (R * R);
                    double B = -2 * yCenter * Math.tan(ALPHA);
                    double C = yCenter * yCenter + y * y;

                    double D3 = B * B - 4 * A * C;

                    double y3, x3;

                    if(D3 >= 0) {

                        // Below 90° the smaller root is the near intersection, otherwise the
                        // larger one. y3 is the in-plane radius at that point, from the cone
                        // equation.
                        if(angle <= 90) x3 = (-B - Math.sqrt(D3)) / (2 * A);
                        else x3 = (-B + Math.sqrt(D3)) / (2 * A);
                        y3 = Math.sqrt(x3 * x3 * y * y / (R * R) - y * y);
                    } else {
                        // With no real root the generator misses the cone. The point is taken
                        // where the line reaches the cone axis (y3 works out to 0) and the row is
                        // flagged with the "outside" label.
                        x3 = yCenter / Math.tan(Math.toRadians(angle));
                        y3 = yCenter - x3 * Math.tan(Math.toRadians(angle));
                        mas4[i] = 1;
                    }


                    // Foot of the generator on the cutting line through (0, yCenter1) with slope
                    // 1/tan(ALPHA), which is perpendicular to every branch generator. Solving
                    // yCenter − X·tan = yCenter1 + X/tan gives this X.
                    x7 = (yCenter - yCenter1)/(Math.tan(ALPHA) + 1/Math.tan(ALPHA));


                    y7 = yCenter - x7*Math.tan(ALPHA);



                    // Length of the generator from the cutting line to the cone surface.
                    mas[i] = Math.sqrt(Math.pow(x7 - x3, 2) + Math.pow(y7 - y3, 2));


                    // Above 45° a point lying past the cutting line (y7 below y3) gets a negative
                    // length, so it falls on the other side of zero before the shift below.
                    if(angle > 45.0 && y7 < y3)
                        mas[i] = -mas[i];

                }
                // Tracks the smallest length; max is collected as well but only min is used after
                // the loop.
                if(i == 0) min = max = mas[i];
                if(i > 0) {
                    if(max < mas[i])
                        max = mas[i];

                    if(min > mas[i])
                        min = mas[i];
                }
            }

            for(int i = 0; i < segment + 1; ++i) {
                // Shifts all lengths so the shortest becomes 0; for example {12, 5, 20} becomes
                // {7, 0, 15}.
                mas[i] -= min;
                String strDim = " x " + i + " = " + dotOrSlashFormat(mas[i]);
                if(mas4[i] == 1) strDim += " " + getString(com.dev.bestizoler.R.string.outside);
                addButton(strDim, llMain);
            }
            // Shares the same array, not a copy, with the profile view.
            mas2 = mas;

            addDrawToLin2();

        }

        // Also closes any system soft keyboard tied to the window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);

        //RadioButtons
        int size = llMain.getChildCount();
        for(int i = 0; i < size; ++i){
            int finalI = i;
            llMain.getChildAt(i).setBackgroundResource(R.drawable.border_btn);
            llMain.getChildAt(i).setOnClickListener(row -> {
                for(int j = 0; j < size; ++j) {
                    llMain.getChildAt(j).setBackgroundResource(R.drawable.border_btn);
                    llMain.getChildAt(j).setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                row.setMinimumHeight((int) (70 * MainActivity.HEIGHT/1000));
                drawView2.drawB(finalI);
                addDrawToLin2();
            });
        }


    }

    /**
     * A view can have only one parent, so lin is emptied before adding the sketch again; each of
     * these two methods leaves exactly one drawing in lin.
     */
    void addDrawToLin() {
        lin.removeAllViews();
        lin.addView(drawView);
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

    /**
     * Stores the raw text of every field, whether or not it passed the checks, each under its own
     * key.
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
        ed.putString(savedHSmall, numHSmall.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedDx, numDx.getText().toString());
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
    /**
     * Restores the fields, replacing a missing or zero value with a default (D 500, d 100, H 600,
     * h 200, Dx 150). t may stay 0.
     */
    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        double D = dotFormat(sPref.getString(savedDBig, "500"));
        if (D == 0) D = 500;
        numDBig.setText(dotOrSlashFormat(D));

        double d = dotFormat(sPref.getString(savedDSmall, "100"));
        if (d == 0) d = 100;
        numDSmall.setText(dotOrSlashFormat(d));

        double H = dotFormat(sPref.getString(savedH, "600"));
        if (H == 0) H = 600;
        numH.setText(dotOrSlashFormat(H));

        double h = dotFormat(sPref.getString(savedHSmall, "200"));
        if (h == 0) h = 200;
        numHSmall.setText(dotOrSlashFormat(h));

        double Dx = dotFormat(sPref.getString(savedDx, "150"));
        if (Dx == 0) Dx = 150;
        numDx.setText(dotOrSlashFormat(Dx));

        double t = dotFormat(sPref.getString(savedT, "0"));
        numT.setText(dotOrSlashFormat(t));

        double angle = 90;
        boolean pos = true;
        if(numeralOrNot(sPref.getString(savedA, ""))) {
            angle = Double.parseDouble(sPref.getString(savedA, "90"));
        } else pos = false;

        // An angle that is not numeric, is 0 or is above 180 falls back to 90.
        if(!pos || angle == 0 || angle > 180) angle = 90;

        numA.setText(decimalNumber(angle));

        pos = true;
        // A non-integer or zero stored count falls back to 16. Rounding to a multiple of 4 is left
        // to basicCalc.
        if(integerOrNot(sPref.getString(savedI, ""))) {
            segmentCount = Integer.parseInt(sPref.getString(savedI, "16"));
        } else pos = false;
        if(!pos || segmentCount == 0) segmentCount = 16;

        numI.setText(String.valueOf(segmentCount));
    }

    @Override
    public void onBackPressed() {
        // Asks for the interstitial ad before the normal back handling closes the activity.
        showADClass.showInterstitial();
        super.onBackPressed();
    }

    /**
     * Static, so it cannot reach activity fields and reads the static segmentCount. It draws a
     * fixed schematic in a 300-unit frame: the cone side view with the branch on the left, and an
     * end view of the branch at shift to the right, with dimension lines for every input.
     */
    static class DrawClassView extends DrawClass {
        public DrawClassView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();

            tSize = 42.857143f;
            // Horizontal offset of the end view from the side view; totalWidth is the full extent
            // passed to newScale together with the top −300 and bottom 0.
            float shift = tSize * 2.0f + 300.0f;
            float totalWidth = 300.0f + shift + tSize * 2.0f;

            newScale(-tSize, -300.0f, totalWidth, 0, canvas);

            canvas.drawLine(0, 0, 300.0f, 0, paintMain);

            //верхний диаметр
            canvas.drawLine(85.0f, -300.0f, 215.0f, -300.0f, paintMain);

            //линии соединения диаметров
            canvas.drawLine(85.0f, -300.0f, 0, 0, paintMain);

            //Ось
            canvas.drawLine(150.0f, -150.0f, 150.0f, 0, paintPunkt);
            canvas.drawLine(150.0f, -150.0f, 150.0f, -300.0f, paintPunkt);

            //Отвод
            float branchAngle = (float) Math.toDegrees(Math.atan(-3.5294118f));
            canvas.drawPoint(257.5f, -150.0f, paintSize);
            double radius = 65.0f;
            // Ends of the branch diameter are placed at ±radius from the branch centre (257.5,
            // −150) along the rotated direction, and the cone's base and top corners are joined to
            // them.
            float rotation = -branchAngle;
            float dX = (float) (radius * Math.cos(Math.toRadians(rotation)));
            float dY = (float) (Math.sin(Math.toRadians(rotation)) * radius);
            float x1 = 257.5f + dX;
            float y1 = -150.0f + dY;
            canvas.drawLine(300.0f, 0, x1, y1, paintMain);
            float x2 = 257.5f - dX;
            float y2 = -150.0f - dY;
            canvas.drawLine(215.0f, -300.0f, x2, y2, paintMain);
            float xEnd = x1 + 32.5f;
            canvas.drawLine(x1, y1, xEnd, y1, paintMain);
            canvas.drawLine(x2, y2, xEnd, y2, paintMain);
            canvas.drawLine(xEnd, y2, xEnd, y1, paintMain);
            canvas.drawLine(150.0f, -150.0f, xEnd, -150.0f, paintPunkt);

            // Rotation is wrapped in save/restore so only this arc is drawn rotated.
            canvas.save();
            canvas.rotate(rotation, 257.5f, -150.0f);
            canvas.drawArc(192.5f, -182.5f, 322.5f, -117.5f, 0, 180, false, paintMain);
            canvas.restore();

            //Второй диаметр
            float cx = shift + 150.0f;
            canvas.drawCircle(cx, -150.0f, 65.0f, paintMain);

            canvas.drawLine(cx, -300.0f, cx, 0, paintPunkt);
            float right = cx + 150.0f;
            canvas.drawLine(cx - 150.0f, -150.0f, right, -150.0f, paintPunkt);
            canvas.drawLine(cx, -192.0f, right + 65.0f, -192.0f, paintPunkt);

            //Дуга радиуса закругления
            float asin1 = (float) Math.asin(0.2139535f);
            float asin2 = (float) Math.asin(0.9953488f);
            drawArcCircle(cx, -150.0f, 107.5f, -(float) Math.toDegrees(asin2), (float) Math.toDegrees(asin2 + asin1), paintMain, canvas);
            double r = 107.5f;
            float yLow = (float) (Math.sin(asin1) * r);
            float xLow = (float) (Math.cos(asin1) * r);
            float xHigh = (float) (Math.cos(asin2) * r);
            float yHigh = (float) (r * Math.sin(asin2));
            float xDx = right + 32.5f;
            canvas.drawLine(cx + xHigh, -257.0f, xDx, -257.0f, paintMain);
            canvas.drawLine(cx + xLow, -127.0f, xDx, -127.0f, paintMain);
            canvas.drawLine(xDx, -127.0f, xDx, -257.0f, paintMain);
            double sinOuter = yLow / 150.0f;
            drawArcCircle(cx, -150.0f, 150.0f, (float) Math.toDegrees(Math.asin(sinOuter)), 360.0f - (float) Math.toDegrees(Math.asin(sinOuter) + Math.asin(yHigh / 150.0f)), paintMain, canvas);

            //DimLines
            drawSize(cx, -150.0f, cx, -192.0f, 32.5f, "t", "left", 5, canvas);
            drawSize(0, 0, 300.0f, 0, 0, "D", "down", 1, canvas);
            drawSize(85.0f, -300.0f, 215.0f, -300.0f, 0, "d", "down", 2, canvas);
            drawSize(150.0f, 0, 150.0f, -300.0f, 150.0f, "H", "left", 3, canvas);
            drawSize(150.0f, -300.0f, 150.0f, -150.0f, 150.0f, "h", "right", 8, canvas);
            canvas.drawLine(150.0f, -150.0f, 215.0f, -150.0f, paintMain);
            canvas.drawLine(150.0f, -150.0f, 150.0f, -215.0f, paintMain);

            drawArcCircle(150.0f, -150.0f, 32.5f, 270, 90, paintMain, canvas);
            canvas.drawText("a°", 182.5f, -182.5f, paintText);


            drawSize(xDx, -150.0f - xLow, xDx, -150.0f + yLow, 32.5f, "Dx", "right", 4, canvas);


            // The s value 6 (angle field focused) redraws the angle marks in the highlight paint.
            if(s == 6){
                canvas.drawLine(150.0f, -150.0f, 215.0f, -150.0f, paintSize);
                canvas.drawLine(150.0f, -150.0f, 150.0f, -215.0f, paintSize);
                drawArcCircle(150.0f, -150.0f, 32.5f, 270, 90, paintSize, canvas);
            }

            // The s value 7 (division field focused) places segmentCount dots evenly on a circle
            // of radius 65 around (xDx, −192); a count of 0 draws none.
            if(s == 7) {

                for(int i = 0; i < segmentCount; ++i){
                    double segmentAngle = Math.PI*2/segmentCount*i;
                    canvas.drawPoint(xDx + (float) (Math.sin(segmentAngle) * radius), -192.0f + (float) (radius * Math.cos(Math.PI * 2 / segmentCount * i)), paintSize);
                }

            }

        }
    }

    /**
     * Inner class so it can read mas2, circumference, keyboard and the activity's formatting. It
     * must only be put in lin after basicCalc has set mas2, because onDraw iterates it.
     */
    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            keyboard.setVisibility(View.GONE);
            // Height of the profile is the largest length, never below 0.
            float hZ = 0.0f;
            for (double v : mas2) {
                if ((float) v > hZ) hZ = (float) v;
            }
            double p = circumference;


            // Text size is about max(p, 2·hZ)/14. For p ≈ 471.24 and hZ = 100, p exceeds 200, so
            // tSize ≈ 33.66.
            if(p > hZ * 2){
                tSize = (float) (p/14);
            } else {
                tSize = hZ/7;
            }

            float wid2 = (float) p;
            float top = y0;
            top += tSize;

            newScale(0, (-hZ - tSize), wid2, top, canvas);

            canvas.drawLine(0, 0, (float) p, 0, paintMain);
            for (int i = 0; i < mas2.length; i++) {
                float X, Y;

                // Points are spread evenly over the circumference, so point i sits at i·p/(n − 1).
                // The lengths are drawn upward as negative y, and each point is joined to the
                // previous one to form the cut curve.
                X = (float)(i*p/(mas2.length - 1));
                Y = (float)(-mas2[i]);
                canvas.drawLine(X, 0, X, Y, paintMain);

                if(i > 0){
                    canvas.drawLine(X, Y, (float) ((i - 1) * p/(mas2.length - 1)), (float)(-mas2[i-1]), paintMain);
                }

                float tL = Tail;
                canvas.save();
                // Labels are drawn rotated −90° about their point. From 36 divisions up, leader
                // lengths cycle through ½, 2 and 3½ Tail by i % 3 so neighbouring numbers do not
                // overlap.
                canvas.rotate(-90, X, Y);
                if(segmentCount < 36) {
                    canvas.drawText(i + "", X + tL, Y + tL/4, paintTextSmall);
                    canvas.drawLine(X, Y, X + tL , Y, paintPunkt);
                }else{
                    if (i % 3 == 0) {
                        canvas.drawText(i + "", X + tL / 2, Y + tL / 4, paintTextSmall);
                        canvas.drawLine(X, Y, X + tL / 2, Y, paintPunkt);
                    }
                    else if(i % 3 == 1) {
                        canvas.drawText(i + "", X + tL * 2, Y + tL / 4, paintTextSmall);
                        canvas.drawLine(X, Y, X + tL * 2, Y, paintPunkt);
                    } else {
                        canvas.drawText(i + "", X + tL * 3 + tL/2, Y + tL / 4, paintTextSmall);
                        canvas.drawLine(X, Y, X + tL * 3 + tL/2, Y, paintPunkt);
                    }
                }

                canvas.restore();
            }
            // With a row k > 0 chosen, point k − 1 is highlighted and its distance along the
            // circumference is dimensioned. Otherwise the whole circumference is dimensioned.
            if(b > 0) {
                float Z1 = (float)((b - 1) * p/(mas2.length - 1));
                float Z2 = y0;
                canvas.drawLine(Z1, 0, Z1, (float)(-mas2[b - 1]), paintSize);
                drawSize(x0, Z2, Z1, Z2, 0, TeeOnConeHActivity.this.dotOrSlashFormat(Z1), "down", -2, canvas);
            } else {
                drawSize(x0, y0, (float)p, y0, 0, TeeOnConeHActivity.this.dotOrSlashFormat(p), "down", -2, canvas);
            }

        }
    }

}
