/*
 * Builds the pattern for an elliptical cap (a half-ellipsoid dome on a cylindrical band) from
 * diameter D, height H, band height b, gore count N and segment count i. Values typed into the
 * EditText fields reach the static fields through TextWatchers and redraw a side/top preview in
 * DrawClassView. On Enter or OK, basicCalc validates the fields and saves them to preferences. It
 * then samples a quarter ellipse, scales the sampled lengths to the approximated quarter
 * perimeter, and lists the points as clickable rows. It also hands the arrays to DrawClassView2,
 * which draws one gore, and clicking a row redraws that gore with the row's dimensions.
 */
package com.dev.bestizoler;

import android.animation.ObjectAnimator;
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

public class EllipticalCapActivity extends  metods {

    LinearLayout llMain, lin, btnBack, btnOk;

    /**
     * Only assigned in the shown code: -13 when MainActivity.HEIGHT is at most 800, otherwise -17.
     */
    int marginBottom;

    EditText numD, numH, numB, numN, numI;
    TextView  textD, textH, textB, textN, textI;

/**
 * Kept as a field, unlike the other watchers, which are locals in onCreate.
 */
TextWatcher inputD;

    MyKeyboard keyboard;
    SharedPreferences sPref;

    /**
     * Preference keys that pair saveText with loadText; both must use the same strings or saved
     * input is lost.
     */
    final String savedD = "saved_textD";
    final String savedH = "saved_textH";
    final String savedB = "saved_textB";
    final String savedN = "saved_textN";
    final String savedI = "saved_textI";


    //  переменные через которые будут выполняться вычисления расчетов
    static double DBase;
    /**
     * The static inputs are shared by the watchers, loadText, basicCalc and the onDraw methods of
     * both inner views, and being static they outlive a single activity instance.
     */
    static double capHeight;
    static double capBase;
    static int segmentCount;
    static double  arcLength;
    static int  pointCount;


    /**
     * Set in basicCalc as four times arcLength; only arcLength is read afterwards.
     */
    static  double circumference;

    // создаем массив  для хранения  кординат ЛАдотки
    double[] mas2, masDistance2, masDistanceFromZero2;

    /**
     * drawView is the input preview and drawView2 the gore pattern; lin shows at most one of them
     * at a time.
     */
    DrawClassView  drawView;
    DrawClassView2  drawView2;

    /**
     * Touches that no child view consumes hide the custom keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }


    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elliptical_cap);

        // With this flag the window behaves as if it need not interact with the system input
        // method, so the soft keyboard stays down and MyKeyboard supplies input instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));

        setTitle(R.string.elliptical_head);

        showADClass.loadAd();

        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);
        llMain = findViewById(R.id.llMain);

        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);

        // Screen height comes from MainActivity.HEIGHT, which must already be set when this
        // activity starts.
        if (MainActivity.HEIGHT <=800)
            marginBottom = -13;
        else
            marginBottom = -17;


        setSupportActionBar( findViewById(R.id.toolbar));

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v->onBackPressed());

        numD = findViewById(R.id.numD);
        numH = findViewById(R.id.numH);
        numB = findViewById(R.id.numB);
        numN = findViewById(R.id.numN);
        numI = findViewById(R.id.numI);

        textD = findViewById(R.id.textD);
        textN = findViewById(R.id.textN);
        textI = findViewById(R.id.textI);
        textH = findViewById(R.id.textH);
        textB = findViewById(R.id.textB);

        keyboard = findViewById(R.id.keyboard);
        // The custom keyboard's Enter button runs the same calculation as btnOk.
        keyboard.getButtonEnter().setOnClickListener(v->basicCalc());

        // loadText runs before any TextWatcher is attached, so its setText calls fill the static
        // fields directly without firing the watchers; addDrawToLin near the end then draws once
        // with the loaded values.
        loadText();

        // ----------------отрабатываем вход и выход из фокуса в едиттекстах--------------------

        inFocusListener(numD, 1);
        inFocusListener(numN, 3);
        inFocusListener(numI, 4);
        inFocusListener(numH, 5);
        inFocusListener(numB, 6);

        // ----------- если подключен дюймы меняем надписи в TextView и тип ввода -----------
        String str = getString(R.string.mm);

        // In inch mode the three length fields accept text input instead of digits only; the
        // labels get the inch suffix.
        if  (unit.equals("inch") ) {
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numB.setInputType(InputType.TYPE_CLASS_TEXT);
            str = getString(R.string.inch);
        }

        textD.setText(getString( R.string.D ) + str);
        textH.setText(getString(R.string.H) + str);
        textB.setText(getString(R.string.b) + str);

        // ==================== отрабатываем ввод в едиттекст ===================
        inputD = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText num = numD;
                // A non-empty field is parsed with dotFormat; an empty one shows the hint and does
                // not reset DBase.
                if (num.length() > 0)
                     DBase = dotFormat(s.toString());
                else
                    num.setHint(R.string.base_diameter);

                addDrawToLin();

                int col;
                // A zero diameter is shown in red, and addDrawToLin also refuses to draw for it.
                if (DBase ==0)
                    col = getResources().getColor(R.color.colorRED);
                else
                    col = getResources().getColor(R.color.colorExtra);
                num.setTextColor(col);
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) {   }
        };
        numD.addTextChangedListener(inputD);



        // ==================== отрабатываем ввод в едиттекст ===================
        TextWatcher inputN = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText num = numN;

                // pointCount is parsed as an integer, so any non-digit text reaching here would
                // throw; below 3 the field turns red.
                if (num.length() > 0)
                    pointCount = Integer.parseInt(s.toString());

                int col;
                addDrawToLin();

                if (pointCount <3) {
                    col = getResources().getColor(R.color.colorRED);
                }

                else
                    col = getResources().getColor(R.color.colorExtra);
                num.setTextColor(col);
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) {   }
        };
        numN.addTextChangedListener(inputN);


        // ==================== отрабатываем ввод в едиттекст ===================
        TextWatcher inputI = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Unlike N, an empty segment field resets segmentCount to 0.
                if (numI.length() > 0)
                    segmentCount = Integer.parseInt(s.toString());
                else
                    segmentCount = 0;

                addDrawToLin();
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) {   }
        };
        numI.addTextChangedListener(inputI);


        // ==================== отрабатываем ввод в едиттекст ===================
        TextWatcher inputH = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText num = numH;

                // An emptied H field keeps the previous capHeight; only a parsed zero turns the
                // text red.
                if (num.length() > 0)
                    capHeight = dotFormat(s.toString());

                addDrawToLin();

                int col;
                if (capHeight == 0)
                    col = getResources().getColor(R.color.colorRED);
                else
                    col = getResources().getColor(R.color.colorExtra);
                num.setTextColor(col);
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) {   }
        };
        numH.addTextChangedListener(inputH);


        // ==================== отрабатываем ввод в едиттекст ===================
        TextWatcher inputB = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText num = numB;

                // An empty b field counts as zero, since a cap without a band is allowed.
                if (num.length() > 0)
                    capBase = dotFormat(s.toString());
                else
                    capBase = 0;

                addDrawToLin();
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void afterTextChanged(Editable s) {   }
        };
        numB.addTextChangedListener(inputB);


        // Draws the preview once with the values loaded by loadText.
        addDrawToLin();

        btnOk.setOnClickListener(v->basicCalc());


    }

    /**
     * n is passed to drawView.drawS when the field gains focus; the codes used are 1, 3, 4, 5 and
     * 6 for D, N, i, H and b.
     */
    private void inFocusListener(EditText num, int n) {
        num.setOnFocusChangeListener((v, hasFocus) -> {

          // Any focus change, gained or lost, shows the custom keyboard and points it at this
          // field's input connection.
          keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);

            int col;
            if (hasFocus) {
                drawView.drawS(n);
                addDrawToLin();

                v.setBackgroundResource(R.drawable.textline_select);
                // Red marks an invalid value set by a watcher, so the focus colours never
                // overwrite it.
                if (num.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {
                    col = getResources().getColor(R.color.colorExtra);
                    num.setTextColor(col);
                }

                ObjectAnimator.ofFloat(num, View.ALPHA, 0.4f, 1f).start();

                    // Editing a field clears the old result rows, because they no longer match the
                    // inputs.
                    llMain.removeAllViews();
            } else {
                v.setBackgroundResource(R.drawable.textline);
                if (num.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {
                    col = getResources().getColor(R.color.colorText);
                    num.setTextColor(col);
                }

            }
        });
    }


    // ==================== расчет развертки головки ==============================
    public void basicCalc() {
            // Called with -1 before any row is selected; row clicks later pass their own index.
            drawView2.drawB(-1);

        // удаляем фокус со всех полей
            numD.clearFocus();
            // Clearing focus on every field lets their focus listeners restore normal colours and
            // backgrounds.
            numH.clearFocus();
            numN.clearFocus();
            numI.clearFocus();
            numB.clearFocus();

        // проверяем наличие значения b
            if (numB.length() == 0)
                numB.setText("0");

        // проверяем наличие значения N
        if (numN.length() == 0 || Integer.parseInt(numN.getText().toString()) < 3)
            numN.setText("24");

        // проверяем наличие и правильность значения i (кратно 4, не больше 96)
        if (numI.length() == 0 )
            numI.setText("16");
        else
        {
            // The segment count must be a positive multiple of 4 and at most 96; a zero fails only
            // the second test because 0 % 4 is 0.
            if ((Integer.parseInt(numI.getText().toString())  % 4) != 0 || Integer.parseInt(numI.getText().toString())  == 0 || Integer.parseInt(numI.getText().toString()) > 96) {
                // Rounds up to the next multiple of 4: 10 gives (2+1)*4 = 12, 0 gives 4, 100 gives
                // 104 and is then clamped to 96.
                segmentCount = (Integer.parseInt(numI.getText().toString())  / 4 +1 ) * 4;
                if (segmentCount > 96) segmentCount = 96;
                numI.setText("" + segmentCount);
            }
        }

// запускаем расчет
        if (numD.length() == 0 || dotFormat(numD.getText().toString()) == 0) {
            // D is checked before H, so only one toast appears even when both are missing.
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        }
        else if (numH.length() == 0 || dotFormat(numH.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " H > 0", Toast.LENGTH_SHORT).show();
        }
        else {
// сразу сохраняем введенные значения

            saveText();
            // Removes the previous result rows; the row handlers further down are attached to
            // whatever children llMain holds afterwards.
            llMain.removeAllViews();

            // основные значения D H b и N получаем из полей
            double D = dotFormat(numD.getText().toString());
            // The calculation rereads the text fields rather than the static fields, because the
            // fixes above may have changed them with setText.
            double H = dotFormat((numH.getText().toString()));
            double b = dotFormat( numB.getText().toString());
            int N = Integer.parseInt(numN.getText().toString());

            // x, y and z hold i+1 samples: j = 0 is the band edge at the equator and j = i is the
            // dome top.
            int i = Integer.parseInt(numI.getText().toString());


            double [] x = new double[i+1];
            double [] y = new double[i+1];
            double [] z = new double[i+1];

            // периметр эллипса с полуосями D/2 и H
            circumference = (H * (D /2) * Math.PI + Math.pow(D /2 - H,2)) * 4 /(D /2 + H) ;
            // The circumference above is 4(πab + (a−b)²)/(a+b) with a = D/2 and b = H; for D=500,
            // H=200 it gives about 1418.5, so the gore length L is about 354.6.
            arcLength = circumference / 4;

            // Angle step for i segments over a quarter turn; for i = 16 it is π/32.
            double a = Math.PI /2 / i;

            String s = "L  = " + dotOrSlashFormat(arcLength);
            addButton(s, llMain);

            // Starting from the equator point (D/2, 0) makes x[0] a zero-length chord, so z[0]
            // stays 0 and the first gore point sits at the origin.
            double x2 = D/2;
            double y2 = 0;
            z[0] = 0;

           // Each step keeps the previous point so x[j] can hold the chord from point j−1 to point
           // j.
           for (int j = 0; j <= i; j++) {
               double xPrev = x2;
               double yPrev = y2;

                // Parametric ellipse: radius D/2 cos(ja) at height H sin(ja).
                x2 = D/2 * Math.cos(j * a);
               y2 =  H * Math.sin(j * a);
               // Half of one gore's width on that ring, 2π·radius / N / 2; for D=500, N=24 and j=0
               // it is π·250/24 ≈ 32.72, and it falls to about 0 at j = i.
               y[j] = x2 * 2  * Math.PI / N /2;
               x[j] = distance(x2, y2, xPrev, yPrev);
               // z[j] accumulates chord lengths, so z[i] is the polyline length of the quarter
               // ellipse.
               if (j > 0) z[j] = z[j-1] + x[j];
           }

               // масштабируем расстояния под длину дуги L
               double scale = arcLength / z[i];

                // scale = arcLength / z[i] stretches the chords so that their total equals the
                // approximated quarter perimeter L, so z[i] becomes exactly L.
                for (int j = 0; j <= i; j++) {
                    x[j] *= scale;
                    z[j] *= scale;
                    // The extra first row pairs the band half-width y[0] with b, so llMain ends up
                    // with row 0 = L, row 1 = x/b, and row k = point k−2.
                    if (j == 0) {
                        s = "x = " + dotOrSlashFormat(y[j]) + ", ";
                        s += " b " + " = " + dotOrSlashFormat(b);
                        addButton(s, llMain);
                    }
                    // The labels swap the array names: xj shows the half-width y[j] and yj the
                    // scaled chord x[j].
                    s = "x" + j + " = " + dotOrSlashFormat(y[j]) + ", ";
                    s +=  " y" + j + " = " + dotOrSlashFormat(x[j]);

                    addButton(s, llMain);
            }


                // These arrays are what DrawClassView2 reads; addDrawToLin2 is only reached after
                // they are set, either directly below or from rows that exist only after this
                // assignment.
                mas2 = y;
                masDistance2 = x;
                masDistanceFromZero2 = z;

                addDrawToLin2();
        }

        // Hides any system soft keyboard that was open.
        InputMethodManager imm  = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);

        // ===================  устанавливаем обработчик на кнопки ====================
        int count = llMain.getChildCount();

        // Runs on both paths, so when validation fails the existing rows, if any, still get their
        // borders and handlers.
        for (int j = 0; j < count; j++) {
            View row = llMain.getChildAt(j);
            row.setBackgroundResource(R.drawable.border_btn);

            // A final copy of j, so the lambda can capture each row's own index.
            int index = j;
            // Clicking a row resets every row to the plain border and default height, then
            // highlights this one and makes it 7% of MainActivity.HEIGHT tall.
            row.setOnClickListener(v -> {
                for (int l = 0; l < count; l++) {
                    View otherRow = llMain.getChildAt(l);

                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                row.setMinimumHeight((int) (MainActivity.HEIGHT * 70 / 1000));

                // Passes the row's child index, which DrawClassView2 uses to pick the dimensions
                // it shows.
                drawView2.drawB(index);
                addDrawToLin2();

            });
        }
    }

// ======= расстояние между точкаи ===============
    @Override
    double  distance(double x1, double y1, double x2, double y2) {
        // Euclidean distance between (x1, y1) and (x2, y2); basicCalc uses it for chord lengths.
        double a = x2 - x1;
        double b = y2 - y1;
        return Math.sqrt(Math.pow(a,2) + Math.pow(b,2));
    }


    // ==================== обработчик для доджа первой страницы ===================
    void addDrawToLin () {
      // The preview is replaced only when D is nonzero, N is at least 3 and H is positive;
      // otherwise lin keeps whatever it showed.
      if (DBase !=0 && pointCount >2 && capHeight >0 ) {
            lin.removeAllViews();
          lin.addView(drawView);
      }
    }

    // ==================== обработчик для доджа второй страницы ===================
    void addDrawToLin2 () {
        // Unlike addDrawToLin this has no guard; it relies on basicCalc having filled mas2 and the
        // other arrays.
        lin.removeAllViews();
        lin.addView(drawView2);
    }

// =====================сохранение значений в ячейках при выходе из программы ===========
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveText();
    }

    // =======================сохранение значений в ячейках=======================
    void saveText () {
        // Each field is written with its own edit and apply; apply writes to disk asynchronously.
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedD, numD.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedH, numH.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedB, numB.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedN, numN.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedI, numI.getText().toString());
        ed.apply();
    }

    // =======================загружаем значения в ячейки=======================
    void loadText () {
        sPref = getPreferences(MODE_PRIVATE);
          // Saved text goes through dotFormat; a missing or zero value falls back to 500, and H
          // and b likewise fall back to 200 and 50.
          DBase = dotFormat(sPref.getString(savedD, "500"));
            if (DBase == 0) DBase = 500;
            numD.setText(dotOrSlashFormat(DBase));

            capHeight = dotFormat(sPref.getString(savedH, "200"));
        if (capHeight == 0) capHeight = 200;
        numH.setText(dotOrSlashFormat(capHeight));

        capBase = dotFormat(sPref.getString(savedB, "50"));
        if (capBase == 0) capBase = 50;
        numB.setText(dotOrSlashFormat(capBase));


        // The stored N is parsed only if integerOrNot accepts it; otherwise, or if it is below 3,
        // it becomes 24.
        if (integerOrNot(sPref.getString(savedN, "")))
             pointCount = Integer.parseInt(sPref.getString(savedN, "24"));
        else
            pointCount = 24;

        if (pointCount < 3) pointCount = 24;
        numN.setText(String.valueOf(pointCount));

        if (integerOrNot(sPref.getString(savedI, "")))
            segmentCount = Integer.parseInt(sPref.getString(savedI, "16"));
        else
            segmentCount = 16;

        // A zero i becomes 16; a saved value that is not a multiple of 4 is kept until basicCalc
        // corrects it.
        if (segmentCount == 0) segmentCount = 16;
        numI.setText(String.valueOf(segmentCount));
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial from showADClass before the normal back handling finishes the
        // activity.
        showADClass.showInterstitial();
        super.onBackPressed();
    }


// ============================ вывод на экран изображение =====================
    class DrawClassView extends DrawClass{
        /**
         * Side view of the dome and band on the left, and the top view of the base circle with N
         * radial gore lines on the right.
         */
        public DrawClassView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();

            float scale, l1, l2, l3, l4, l5;

            // Normalizes the drawing so that D spans 360 units, with l5 as the radius. For D=500,
            // H=200, b=50: scale 0.72, l1=144, l2=36 and l3=180, which is raised to 360 below.
            scale = (float) (360 / DBase);
            l1 = (float) (capHeight *scale);
            l2 = (float) (capBase *scale);
            l3 = l1 + l2;
            l4 = 360;
            l5 = 180;

            // The angle is only written to the log and affects nothing that is drawn; for the
            // example, asin(-0.2) ≈ -11.5°.
            float angleD = (l1 - l5) / l5;
            angleD = (float) Math.toDegrees(Math.asin(angleD));

            Log.e("log", "я Angle = " + angleD+ "  " );

            // l3 becomes the taller of the side view's height and the diameter, and it sizes the
            // text and the canvas bounds.
            if (l4 > l3)
                l3 = l4;

            // In the example tSize = 360/7 ≈ 51.4, so the top view starts at xShift ≈ 514.3 and
            // its centre is at x ≈ 694.3.
            tSize = l3 /7;

            // сдвиг вида сверху вправо от вида сбоку
            float xShift = l4 + tSize *3;
            // центр окружности вида сверху
            float xC = xShift + l5;
            float yC;

            // When the side view is taller than the diameter, the base line sits at l1 and the
            // circle is centred vertically; otherwise the band bottom aligns with the circle's
            // bottom at 360.
            if (l3 > l4) {
                y0 = l1;
                yC = l3 / 2;
            }
            else {
                y0 = l4 - l2;
                yC = l5;
            }

            // Fits the region from (0,0) to both views plus a text margin onto the canvas before
            // anything is drawn.
            newScale(0,0, xShift + l4, tSize + l3, canvas);

            x0 = l5;

            // основание эллипсоида
            canvas.drawRect(x0 - l5,  y0, x0 + l5, y0 + l2, paintMain);
            // Draws the axis, then repeats it with paintSize when s equals 3 so that it stands
            // out.
            canvas.drawLine(x0, y0, x0, y0 - l1, paintMain);

            if (s == 3)
             canvas.drawLine(x0, y0, x0, y0 - l1, paintSize);
            canvas.drawLine(x0 - l5,  y0, x0 + l5, y0, paintPunkt);
            canvas.drawLine(x0,  y0, x0, y0 - l1, paintPunkt);

            // рисуем окружность основания
            canvas.drawCircle(xC, yC, l5, paintMain);
            
            float  a =  2* (float)Math.PI / pointCount;
            float angle, x1, y1;
            
            // The loop runs pointCount+1 times so that the last radial line closes the circle at
            // 2π.
            for (int i = 0; i <= pointCount; i++) {
                angle = i * a;
                x1 = (float) (l5 * Math.sin(angle));
                y1 = (float) (l5 * Math.cos(angle));
                canvas.drawLine(xC, yC, xC + x1, yC + y1, paintMain);
                if (i <= pointCount /2) {
                    // Each arc is the top half of an ellipse of half-width l5·sin(angle) and
                    // height l1, the side projection of one gore seam; only the first half turn is
                    // needed because sin repeats with opposite sign.
                    canvas.drawArc(new RectF(x0- x1, y0 -l1, x0 + x1, y0 + l1), 180, 180, false,  paintMain);
                }
                // Vertical seam lines across the band at the same projected offsets.
                canvas.drawLine(x0 - x1, y0, x0 - x1, y0 + l2, paintMain);
                if (s ==3 ) {
                 canvas.drawLine(xC, yC, xC + x1, yC + y1, paintSize);
                    if (i <= pointCount / 2) {
                        canvas.drawArc(new RectF(x0-x1, y0 -l1, x0 + x1, y0 + l1), 180, 180, false,  paintSize);
                    }
                 canvas.drawLine(x0 - x1, y0, x0 - x1, y0 + l2, paintSize);
                }
            }

            // The D dimension is drawn under both views, with H and b beside the side view.
            drawSize(x0 - l5, y0, x0 + l5, y0, l2, "D=" + dotOrSlashFormat(DBase), "down", 1, canvas);
            drawSize(xC - l5, yC, xC +  l5, yC, l5, "D=" + dotOrSlashFormat(DBase), "down", 1, canvas);
            drawSize(x0, y0, x0, y0 - l1, l5, "H=" + dotOrSlashFormat(capHeight), "right", 5, canvas);
            drawSize(x0, y0, x0, y0 + l2, l5 + tSize, "b=" + dotOrSlashFormat(capBase), "right", 6, canvas);

            // рисуем точки
            if( s == 4) {
                // When s equals 4, this marks the segmentCount+1 sample points used by basicCalc,
                // at steps of π/2/segmentCount along the quarter ellipse.
                float pointAngle, angleStep = (float) Math.PI / segmentCount / 2, pointX,pointY;
                for (int i = 0; i <= segmentCount; i++) {
                    pointAngle = angleStep * i;
                    // Each point is also projected onto the top view's horizontal diameter at the
                    // same radius.
                    pointX = (float) (l5 * Math.cos(pointAngle));
                    pointY = (float) -(l1 *Math.sin(pointAngle));

                    canvas.drawPoint(x0 + pointX, y0 + pointY, paintSize);
                    canvas.drawPoint(xC + pointX, yC, paintSize);
                }
            }
        }
    }


    class DrawClassView2 extends DrawClass{
        public DrawClassView2(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            // Every draw of the pattern hides the custom keyboard.
            keyboard.setVisibility(View.GONE);

            float  y2 = (float) capBase;

            // mSize is the largest half-width; because mas2 is l5-free and follows cos, it equals
            // mas2[0] at the band edge.
            float mSize = 0;
            for (double i: mas2) {
                if ((float) i > mSize) {
                    mSize = (float) i;
                }
            }

            // The band extends left of the origin by capBase, and the gore runs right from 0 to
            // arcLength.
            float x1 = -y2;
            float y1;
            float x2 = (float) arcLength;
            float y3;

           // The text size follows whichever is dominant: a long, narrow gore uses arcLength/14,
           // otherwise mSize/7.
           if (arcLength > 2*mSize ) {
               tSize = (float) (arcLength / 14);
           }
           else {
               tSize = mSize / 7;
           }

            // The vertical bounds of ±(mSize + 2·tSize) leave room for the rotated labels above
            // and below the gore.
            y3 = mSize + 2 * tSize;

            newScale(x1, - y3, x2, y3,canvas);

            canvas.drawLine(0, 0, x1,0, paintPunkt);
            // The band rectangle is as tall as the gore's widest point, ±mas2[0].
            canvas.drawRect(x1, -(float)mas2[0], x0, (float)mas2[0],paintMain);

            canvas.drawLine(0, 0, (float)arcLength ,0, paintPunkt);

            float xPrev = 0;
            float yPrev = 0;

            // Each step advances along the gore by the scaled chord masDistance2[j]; since
            // masDistance2[0] is 0, the first point sits at x = 0.
            for (int j = 0; j < mas2.length; j++) {

                x2 = xPrev + (float)masDistance2[j];
                y2 = (float)mas2[j];

                canvas.drawLine(xPrev,yPrev,x2,y2, paintMain);
                canvas.drawLine(x2, y2, x2, 0, paintPunkt);
                // Mirrors the edge below the axis, because the gore is symmetric about its centre
                // line.
                canvas.drawLine(xPrev,-yPrev,x2,-y2, paintMain);
                canvas.drawLine(x2,-y2,x2,0, paintPunkt);

                xPrev = x2;
                yPrev = y2;

                // ****************рисуем текст для точек х******************************
                canvas.save();
                // The point number is drawn rotated 90° around the upper edge point.
                canvas.rotate(-90,x2 , -y2);
                // With fewer than 36 segments every label uses one leader length; otherwise j % 3
                // picks one of three lengths so that neighbouring labels do not overlap.
                if(segmentCount < 36)  {
                    canvas.drawText( "" + j, x2 + Tail, -y2 + Tail /4, paintTextSmall);
                    canvas.drawLine(x2 ,-y2, x2 + Tail, -y2, paintPunkt);
                }
                else {
                    if (j % 3 == 0){
                        canvas.drawText( "" + j, x2 + Tail /2, -y2 + Tail /4, paintTextSmall);
                      canvas.drawLine(x2 ,-y2, x2 + Tail /2, -y2, paintPunkt);
                    }
                    else if (j % 3 == 1){
                        canvas.drawText( "" + j, x2 + Tail*2, -y2 + Tail /4, paintTextSmall);
                      canvas.drawLine(x2 ,-y2, x2 + Tail*2, -y2, paintPunkt);
                    }
                    else {
                        canvas.drawText( "" + j, x2 + Tail*3 + Tail /2, -y2 + Tail /4, paintTextSmall);
                        canvas.drawLine(x2 ,-y2, x2 + Tail*3 + Tail /2, -y2, paintPunkt);
                    }
                }

                canvas.restore();

            }

// *********************** Размеры ********************************

            if (b >= 2) {
              // The branch arithmetic mirrors the llMain rows built in basicCalc, where row k ≥ 2
              // is point k−2. This draws that point's segment length from the previous point and
              // its distance from the origin.
              x1 = (float) masDistanceFromZero2[b - 2];
              y1 = -(float) mas2[b - 2];

              // For point 0 the previous position is the origin itself.
              if (b > 2)
                  x2 = (float) masDistanceFromZero2[b - 3];
              else
                  x2 = 0;

                canvas.drawLine(x1,y1, x1,y0, paintSize);
                drawSize(x2, y0, x1, y0, mSize, "" + dotOrSlashFormat(masDistance2[b - 2]),"down",-2, canvas);
                drawSize(x0, y0, x1, y0, mSize + tSize, "" + dotOrSlashFormat(x1),"down",-2, canvas);
            }
            else {

                // Row 0 (the L row) dimensions the whole gore length.
                if (b == 0)
                    drawSize(x0, y0, (float) arcLength, y0, mSize, "" + dotOrSlashFormat(arcLength),"down",-2, canvas);

                // Row 1 (the x/b row) dimensions the band length capBase and draws the band edges
                // at the height of the first half-width.
                if (b == 1) {
                    drawSize(x0, y0, x1, y0, mSize, "" + dotOrSlashFormat((float) capBase), "down", -2, canvas);
                    x2 = (float) mas2[0];
                    canvas.drawLine(x1, y0, x1, -x2, paintSize);
                    canvas.drawLine(x0, y0, x0, -x2, paintSize);

                }
            }
        }
    }

}
