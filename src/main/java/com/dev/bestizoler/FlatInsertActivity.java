/*
 * Works out a circle of diameter D cut by a straight chord. Whichever of diameter D, circumference
 * P, cut depth T, chord width B or arc length L is typed, the other values are rebuilt through the
 * half-angle Gamma = acos((D - 2T) / D), with B = D·sin(Gamma) and L = Gamma·D. Each field's
 * TextWatcher writes into other fields, so inFocusListener attaches only the focused field's
 * watcher, and each watcher also detaches the ones its own setText calls would fire. The values
 * sit in static fields shared by the watchers, basicCalc and both inner drawing views. basicCalc
 * checks T < D, B ≤ D and L < P, saves D and T, lists six result rows and lets a tapped row pick
 * what DrawClassView2 highlights.
 */
package com.dev.bestizoler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

/**
 * Relies on inherited members that are not declared here, such as dotFormat, dotOrSlashFormat,
 * unit, addButton, showADClass, mwParams and wwParams.
 */
public class FlatInsertActivity extends metods {

    LinearLayout btnOk, lin, llMain, btnBack;
    DrawClassView drawView;
    DrawClassView2 drawView2;
    SharedPreferences sPref;
    TextView textD, textB, textP, textL, textT;
    EditText numD, numT, numB, numL, numP;
    MyKeyboard keyboard;
    /**
     * Last computed values, in the unit shown on screen; Gamma is half the central angle of the
     * cut, in radians. With the defaults D = 200 and T = 50, Gamma = acos(0.5) ≈ 1.0472.
     */
    static double D, P, T, B, Gamma, L;

    /**
     * Only D and T are stored, because loadText rebuilds P, B and L from them.
     */
    final String savedD = "saved_textD";
    final String savedT = "saved_textT";

    /**
     * One watcher per field; the focus listener keeps at most one of them attached at a time.
     */
    TextWatcher inputD;
    TextWatcher inputP;
    TextWatcher inputT;
    TextWatcher inputB;
    TextWatcher inputL;

    int marginBottom,          //  задаєм параметри елементам
            matchParent = LinearLayout.LayoutParams.MATCH_PARENT,
            wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;

    /**
     * The activity only receives touches that no view consumed, so tapping empty space hides
     * MyKeyboard.
     */
    @Override
    public boolean  onTouchEvent ( MotionEvent e ){
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flat_insert);

        // Keeps the system soft keyboard from coming up for the EditTexts, so input goes through
        // MyKeyboard instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));
        setTitle(R.string.bypass);
        showADClass.loadAd();
        lin = (LinearLayout) findViewById(R.id.lin);   //  на цій view відображаєтьсья мальонок
        btnOk = (LinearLayout) findViewById(R.id.btnOk);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        drawView = new DrawClassView(this);                //  створюєм клас для малювання ескізу
        drawView2 = new DrawClassView2(this);                //  створюєм клас для малювання ескізу

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        numD = (EditText) findViewById(R.id.numD);
        numP = (EditText) findViewById(R.id.numP);
        numT = (EditText) findViewById(R.id.numT);
        numB = (EditText) findViewById(R.id.numB);
        numL = (EditText) findViewById(R.id.numL);
        keyboard = (MyKeyboard) findViewById(R.id.keyboard);

        // The keyboard's enter key runs the same calculation as btnOk.
        keyboard.getButtonEnter().setOnClickListener(view -> basicCalc());
        textD = (TextView) findViewById(R.id.textD);
        textP = (TextView) findViewById(R.id.textP);
        textT = (TextView) findViewById(R.id.textT);
        textB = (TextView) findViewById(R.id.textB);
        textL = (TextView) findViewById(R.id.textL);
        // Screens with MainActivity.HEIGHT up to 800 get -13, all others get -17.
        if(MainActivity.HEIGHT<=800)  marginBottom=-13; else marginBottom=-17;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());
        // No watcher exists yet at this point, so the setText calls inside loadText do not cascade
        // into other fields.
        loadText();

        // These indices go to drawView.drawS on focus; DrawClassView reacts to 2 (numP) and 5
        // (numL).
        inFocusListener(numD, 1);
        inFocusListener(numP, 2);
        inFocusListener(numT, 3);
        inFocusListener(numB, 4);
        inFocusListener(numL, 5);
        String str = getString(R.string.mm);
        // In inch mode all five fields switch to plain text input, and the labels use the inch
        // string instead of mm.
        if (unit.equals("inch")) {
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            numP.setInputType(InputType.TYPE_CLASS_TEXT);
            numT.setInputType(InputType.TYPE_CLASS_TEXT);
            numB.setInputType(InputType.TYPE_CLASS_TEXT);
            numL.setInputType(InputType.TYPE_CLASS_TEXT);
            str = getString(R.string.inch);
        }
        textD.setText(getString(R.string.D)+(""+str));
        textP.setText(getString(R.string.P)+(""+str));
        textT.setText(getString(R.string.T)+(""+str));
        textB.setText(getString(R.string.B)+(""+str));
        textL.setText(getString(R.string.l)+(""+str));

        // D drives P = πD and, when T is present, B and L. Example: D = 200 gives P ≈ 628.32; with
        // T = 50, Gamma = π/3, B ≈ 173.21 and L ≈ 209.44.
        inputD = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Computed values written into numP and numL may use up to 9 characters.
                numP.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                numL.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                // Detached so that the setText calls below do not start those fields' watchers and
                // write back into numD.
                numP.removeTextChangedListener(inputP);
                numB.removeTextChangedListener(inputB);
                numL.removeTextChangedListener(inputL);
                String strIn = s.toString();
                if(numD.length() > 0)
                {
                    D=dotFormat(strIn);
                    P = D * Math.PI;
                    numP.setText(""+ dotOrSlashFormat(P));
                    if(numT.length() > 0)
                    {
                        T=(dotFormat(numT.getText().toString()));
                        // A T larger than D pushes the acos argument below -1, so Gamma, B and L
                        // become NaN.
                        Gamma = Math.acos((D - T * 2) / D);
                        B = Math.sin(Gamma) * D;
                        L = Gamma * 2 * D / 2;
                        numB.setText(""+ dotOrSlashFormat(B));
                        numL.setText(""+ dotOrSlashFormat(L));
                    }
                    else{
                        numB.setText("" );
                        numL.setText("" );
                    }
                }
                else
                {
                    numP.setText("" );
                    numB.setText("" );
                    numL.setText("" );
                }
                addDrawToLin();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                numP.removeTextChangedListener(inputP);
            }
            public void afterTextChanged(Editable s) { }
        };

        // Reverse of inputD: D = P/π, so P = 314.16 gives D ≈ 100. The rest follows the same steps
        // as inputD.
        inputP = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing here caps numP at 8 characters, while inputD allows 9 when it writes P.
                numP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                numL.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                numD.removeTextChangedListener(inputD);
                numB.removeTextChangedListener(inputB);
                numL.removeTextChangedListener(inputL);
                String strIn = s.toString();
                if(numP.length() > 0)
                {
                    P=dotFormat(strIn);
                    D = P/Math.PI;
                    numD.setText(""+ dotOrSlashFormat(D));
                    if(numT.length() > 0)
                    {
                        T=(dotFormat(numT.getText().toString()));
                        Gamma = Math.acos((D - T * 2) / D);
                        B = Math.sin(Gamma) * D;
                        L = Gamma * 2 * D / 2;
                        numB.setText(""+ dotOrSlashFormat(B));
                        numL.setText(""+ dotOrSlashFormat(L));
                    }
                    else {
                        numB.setText("" );
                        numL.setText("" );
                    }
                }
                else
                {
                    numD.setText("" );
                    numB.setText("" );
                    numL.setText("" );
                }
                addDrawToLin();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                numD.removeTextChangedListener(inputD);
            }
            public void afterTextChanged(Editable s) {  }
        };

        // Uses the D already stored and leaves D and P untouched. Example: D = 200 and T = 20 give
        // (200-40)/200 = 0.8, Gamma ≈ 0.6435, B = 120 and L ≈ 128.7.
        inputT = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numL.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                numB.removeTextChangedListener(inputB);
                numL.removeTextChangedListener(inputL);
                String strIn = s.toString();
                if(numT.length() > 0)
                {
                    T = dotFormat(strIn);
                    Gamma = Math.acos((D - T * 2) / D);
                    B = Math.sin(Gamma) * D;
                    L = Gamma * 2 * D / 2;
                    numB.setText(""+ dotOrSlashFormat(B));
                    numL.setText(""+ dotOrSlashFormat(L));
                }
                else{
                    numB.setText("" );
                    numL.setText("" );
                }
                addDrawToLin();
            }
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        };
        // Inverts the chord formula: Gamma = asin(B/D), then T = (D - D·cos Gamma)/2. Since asin
        // stays within ±π/2, T never comes out above D/2, and a B over D gives NaN. Example: D =
        // 200, B = 120 gives Gamma ≈ 0.6435, T = 20, L ≈ 128.7.
        inputB = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numL.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                numT.removeTextChangedListener(inputT);
                numL.removeTextChangedListener(inputL);
                String strIn = s.toString();
                if(numB.length() > 0)
                {
                    B = dotFormat(strIn);
                    Gamma = Math.asin(B / D);
                    T = (D - Math.cos(Gamma) * D) / 2;
                    L = Gamma * 2 * D / 2;
                    numT.setText(""+ dotOrSlashFormat(T));
                    numL.setText(""+ dotOrSlashFormat(L));
                }
                else {
                    numT.setText("" );
                    numL.setText("" );
                }
                addDrawToLin();
            }
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }
        };
        // Gamma = L/D because L = Gamma·D. Example: D = 200, L = 209.44 gives Gamma ≈ 1.0472, T =
        // (200-100)/2 = 50 and B ≈ 173.21.
        inputL = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // numL is capped at 8 characters while typed, but allowed 9 when numP holds
                // exactly 6 characters.
                numL.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
                if(numP.length() == 6) numL.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                numB.removeTextChangedListener(inputB);
                numT.removeTextChangedListener(inputT);
                String strIn = s.toString();
                if(numL.length() > 0) {
                    L = dotFormat(strIn);
                    Gamma = L / D;
                    T = (D - Math.cos(Gamma) * D) / 2;
                    B = Math.sin(Gamma) * D;
                    numB.setText(""+ dotOrSlashFormat(B));
                    numT.setText(""+ dotOrSlashFormat(T));
                }
                else {
                    numB.setText("" );
                    numT.setText("" );
                }
                addDrawToLin();
            }
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }
        };

        addDrawToLin();

        btnOk.setOnClickListener(view -> basicCalc());
    }

    /**
     * The sideIndex is only used for the sketch highlight; which watcher gets attached is decided
     * by comparing the view itself.
     */
    private void inFocusListener(EditText editText, int sideIndex) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // These lines run on focus loss too, so MyKeyboard is shown and reconnected to the
            // field whose focus changed either way.
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);

            if (hasFocus) {
                drawView.drawS(sideIndex);
                lin.removeAllViews();
                lin.addView(drawView);
                v.setBackgroundResource(R.drawable.textline_select);
                // Red text set elsewhere is left as it is; only non-red text gets the focus
                // colour.
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1f).start();
                // Clears the result rows from the last basicCalc, so old results vanish once
                // editing starts.
                llMain.removeAllViews();
                // All five are detached first, so only the focused field's watcher is live and
                // programmatic updates of the other fields compute nothing.
                numD.removeTextChangedListener(inputD);
                numP.removeTextChangedListener(inputP);
                numB.removeTextChangedListener(inputB);
                numT.removeTextChangedListener(inputT);
                numL.removeTextChangedListener(inputL);
                if (editText == numD) numD.addTextChangedListener(inputD);
                if (editText == numP) numP.addTextChangedListener(inputP);
                if (editText == numT) numT.addTextChangedListener(inputT);
                if (editText == numB) numB.addTextChangedListener(inputB);
                if (editText == numL) numL.addTextChangedListener(inputL);
            } else {
                // With no watcher attached after losing focus, later setText calls from basicCalc
                // do not recompute anything.
                numD.removeTextChangedListener(inputD);
                numP.removeTextChangedListener(inputP);
                numB.removeTextChangedListener(inputB);
                numT.removeTextChangedListener(inputT);
                numL.removeTextChangedListener(inputL);
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorText));
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Validates and recomputes from D and T, then shows the result rows. Validation failures only
     * show a toast, and the keyboard-hiding and row wiring below still run.
     */
    public void basicCalc()
{
    // -1 matches none of the highlight cases in DrawClassView2, but it still takes the b < 4
    // branch, which zooms onto the cut segment.
    drawView2.drawB(-1);
    // Clearing focus fires the focus-loss listeners, which detach every watcher before the fields
    // are rewritten.
    numD.clearFocus(); numP.clearFocus(); numT.clearFocus(); numB.clearFocus(); numL.clearFocus();
    if(numD.length() != 0 && numT.length() != 0)
    {
        // Keeps T below D so that (D - 2T)/D stays above -1 for acos.
        if(dotFormat(numT.getText().toString()) >= dotFormat(numD.getText().toString())){
            Toast.makeText(getApplicationContext(), (getString(R.string.enter)) + " T < D ", Toast.LENGTH_SHORT).show();
        }
        else {
            numP.removeTextChangedListener(inputP); numB.removeTextChangedListener(inputB); numL.removeTextChangedListener(inputL);
            // D is not reread from numD; the value last set by a watcher or by loadText is used.
            T=(float) dotFormat(numT.getText().toString());
            Gamma =(float) Math.acos((D - T*2) / D);
            B =(float) (Math.sin(Gamma) * D) ;
            L = Gamma * 2 * D / 2;
            numP.setText(""+ dotOrSlashFormat(D * Math.PI));
            numB.setText(""+ dotOrSlashFormat(B));
            numL.setText(""+ dotOrSlashFormat(L));
            // These checks compare the formatted text now shown, not the raw doubles.
            if(dotFormat(numB.getText().toString()) > dotFormat(numD.getText().toString()))
            {
                Toast.makeText(getApplicationContext(),(getString(R.string.enter)) + " B < D ", Toast.LENGTH_SHORT).show();
            }
            else if(dotFormat(numL.getText().toString()) >= dotFormat(numP.getText().toString())){
                Toast.makeText(getApplicationContext(),(getString(R.string.enter)) + " L < P ", Toast.LENGTH_SHORT).show();
            }
            else{
                Gamma = (float) Math.acos((D - T*2) / D);
                B =(float) (Math.sin(Gamma) * D) ;
                L = Gamma * 2 * D / 2;
                // Saved only after every check passes, so invalid D and T are not stored from
                // here.
                saveText();
                llMain.removeAllViews();
                String str = "";
                // Rows are added in the order T, B, l, R, L, P, and each row's index is later
                // passed to drawB. Example with the defaults: the L row shows 628.32 - 209.44 ≈
                // 418.88, the arc left over.
                for (int i=0; i<=5; i++) {
                    if(i == 0) str = ("T = " + dotOrSlashFormat(T) + unit);
                    if(i == 1) str = ("B = " + dotOrSlashFormat(B) +  ",  B/2 = " + dotOrSlashFormat(B / 2));
                    if(i == 2) str = ("l = " + dotOrSlashFormat(L) + unit + ",  l/2 = " + dotOrSlashFormat(L / 2));
                    if(i == 3) str = ("R = D/2 = " + (dotOrSlashFormat(D / 2)));
                    if(i == 4) str = ("L = " + dotOrSlashFormat(D * Math.PI - L));
                    if(i == 5) str = ("P = " + dotOrSlashFormat(D * Math.PI));
                    addButton(str, llMain);
                }

                addDrawToLin2();
            }
        }
    }
    else {
        Toast.makeText(getApplicationContext(),getString(R.string.notEnoughData), Toast.LENGTH_SHORT).show();
    }
    // Hides the system soft keyboard as well, in case it opened despite the window flag.
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);   //  щоб клава скривалась после обработкиа клав

    // j is fixed when wiring happens, so the click handlers reset exactly the rows present at that
    // moment.
    for ( int  i = 0, j = llMain.getChildCount ( ); i <  j; i ++) {
        final View row = llMain.getChildAt (i);
        int finalI = i;
        row.setBackgroundResource(R.drawable.border_btn);
        row.setOnClickListener(v -> {
            // Resets every row to the unpressed look before marking the tapped one.
            for ( int  k = 0; k <  j; k ++) {   // скинути цвет кнопки

                View otherRow =  llMain.getChildAt(k);
                otherRow.setBackgroundResource(R.drawable.border_btn);
            }
            row.setBackgroundResource(R.drawable.border_btn_press);          //  якшо натиснуть - цвет кнопки міняцо на цвет "нажато"
            drawView2. drawB(finalI);                        //   малюваниє изображеніє
            addDrawToLin2 ();
        });
    }
}
    /**
     * Both helpers swap lin's single child between the input sketch and the result drawing.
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
     * D and T are written in two separate edits, each applied on its own.
     */
    void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedD, numD.getText().toString());
        ed.apply();
        ed = sPref.edit();
        ed.putString(savedT, numT.getText().toString());
        ed.apply();
    }

    /**
     * Missing values fall back to 200 and 50, and a parsed 0 does too, so the acos below never
     * divides by zero D.
     */
    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        D = dotFormat(sPref.getString(savedD, "200"));
        if (D == 0) D = (double) 200;
        numD.setText(dotOrSlashFormat(D));
        P = D * Math.PI;
        numP.setText(dotOrSlashFormat(P));
        T = dotFormat(sPref.getString(savedT, "50"));
        if (T == 0) T = (double) 50;
        numT.setText(dotOrSlashFormat(T));
        // With the defaults, (200-100)/200 = 0.5, Gamma = π/3, B ≈ 173.21 and L ≈ 209.44.
        Gamma = (double) Math.acos((D - T * 2) / D);
        B = (Math.sin(Gamma) * D);
        L = Gamma * 2 * D / 2;
        numB.setText(dotOrSlashFormat(B));
        numL.setText(dotOrSlashFormat(L));
        }

    @Override
    public void onBackPressed() {
        showADClass.showInterstitial();
        super.onBackPressed();
    }

    /**
     * A fixed-coordinate sketch: a figure built from arcs and lines on the left, and on the right
     * a circle of radius 130 with a chord, labeled with the live D, T and B values.
     */
    class DrawClassView extends DrawClass {

        public DrawClassView(Context context) {
            super(context);
        }
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // textLength leaves room for three tSize widths. The total width and a height of 360
            // go to newScale.
            tSize = 37.142857f; float textLength = tSize * 3; float totalLength = textSize + 260 + 260 + textLength;
            newScale(40, 0, totalLength, 360, canvas);
            canvas.drawArc(new RectF(40, 20, 300, 100), 180, 360, false, paintMain);
            canvas.drawArc(new RectF(40, 70, 300, 150), 0, 180, false, paintMain);
            canvas.drawArc(new RectF(40, 70, 300, 150), 220, 100, false, paintMain);
            canvas.drawArc(new RectF(40, 190, 300, 270), 0, 220, false, paintMain);
            canvas.drawArc(new RectF(40, 240, 300, 320), 0, 180, false, paintMain);
            canvas.drawLine(40, 60, 40, 110, paintMain);
            canvas.drawLine(40, 230, 40, 280, paintMain);
            canvas.drawLine(40+260, 60, 40+260, 280, paintMain);
            canvas.drawLine(40+130, 150, 40+130, 270, paintMain);
            canvas.drawLine(40+30, 205, 40+30, 135, paintMain);
            canvas.drawLine(40+30, 205, 40+130, 270, paintMain);

            // The circle's centre lies to the right of the left figure, which ends at x = 300,
            // with space added for the text.
            x0 = textLength + 300 + 130;
            y0 = 130;
            canvas.drawCircle(x0, y0, 130, paintMain);

            // The chord sits 60° off vertical: dX = sin 60°·130 ≈ 112.58 and dY = 65. It is
            // therefore 65 below the top, and T/D = 65/260 = 0.25, the same ratio as the defaults
            // 50/200.
            float dX =(float) (Math.sin(Math.PI / 3) * 130);
            float dY =(float) (Math.cos(Math.PI / 3) * 130);
            canvas.drawLine(x0 -dX, y0 -dY, x0 +dX, y0 -dY, paintMain);
            canvas.drawLine(x0, y0 -130, x0, y0+130, paintPunkt);
            canvas.drawLine(x0 -130, y0, x0+130, y0, paintPunkt);

            // The numbers 1, 3 and 4 passed here match the indices that inFocusListener gives
            // numD, numT and numB; H uses -2, which no field has.
            drawSize(x0-130, y0, x0+130, y0, 130,"D" + "=" + FlatInsertActivity.this.dotOrSlashFormat(D),"down", 1, canvas);
            drawSize(40+130, 150, 40+130, 270, 130,"H","right", -2, canvas);
            drawSize(x0, y0 -130, x0, y0 -dY, 130,"T" + "=" + FlatInsertActivity.this.dotOrSlashFormat(T),"left", 3, canvas);
            drawSize(x0 -dX, y0 -dY, x0 +dX, y0 -dY, 0,"B" + "=" + FlatInsertActivity.this.dotOrSlashFormat(B),"down", 4, canvas);

            // Index 2 (P) outlines the whole circle. Index 5 (L) outlines the cut arc from 210°
            // with a 120° sweep.
            if(s == 2) drawArcCircle(x0, y0, 130, 0, 360, paintSize, canvas);
            if(s == 5) drawArcCircle(x0, y0, 130, (float) (270 - Math.toDegrees(Math.PI / 3)),(float)  (Math.toDegrees(Math.PI / 3) * 2), paintSize, canvas);
        }
    }

    /**
     * Draws the computed cut to scale. The row index b picks the viewport and which dimension is
     * drawn with paintSize.
     */
    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) {
            super(context);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            // Drawing the results also hides MyKeyboard.
            keyboard.setVisibility(View.GONE);
            float radius = 180;
            // Scales D to 360, the diameter of the drawn circle. Example: D = 200 gives kScale =
            // 1.8, B = 173.21 gives bScale ≈ 311.8, and T = 50 gives tScale = 90.
            float kScale =(float) (360 / D);
            float bScale =(float) (B * kScale) ;
            float tScale =(float) (T * kScale);
            float left = -radius, top = -radius, right, bottom;
            // Rows T, B and l, plus -1, zoom onto the segment box, from -bScale/2 to bScale/2
            // across and from -180 to -180 + tScale down. Row R stretches the box down to the
            // centre at y = 0. L and P show the whole circle.
            if(b < 4)  {
                bottom = b == 3 ? 0 : -radius + tScale;
                right = bScale / 2;
                left = -bScale / 2;
            }
            else {
                right = radius;
                bottom = radius;
            }
            newScale(left, top, right, bottom, canvas);
            canvas.drawLine(- bScale / 30, 0, bScale / 30, 0, paintMain);
            canvas.drawLine(0, - bScale / 30, 0, bScale / 30, paintMain);
            drawArcCircle(0, 0, radius, 0, 360, paintPunkt, canvas);

            // The chord lies tScale below the top of the circle.
            canvas.drawLine(-bScale / 2 + 0, -radius + tScale, bScale / 2 + 0, -radius + tScale, paintMain);
            // Android measures angles clockwise from 3 o'clock, with y pointing down, so 270° is
            // the top. Example: with Gamma = 60°, the arc runs from 210° with a 240°... sweep of
            // 120°, ending at 330°.
            drawArcCircle(0, 0, radius, 270 - (float) Math.toDegrees(Gamma),(float) Math.toDegrees(Gamma * 2), paintMain, canvas);
            if(b == 0) {   // T
                canvas.drawLine(0, -radius , 0, -radius + tScale, paintSize);
            }
            if(b == 1) {   // B
                canvas.drawLine(-bScale / 2 + 0, -radius + tScale, bScale / 2 + 0, -radius + tScale, paintSize);
            }
            if(b == 2) {    // l
                drawArcCircle(0, 0, radius, 270 - (float) Math.toDegrees(Gamma),(float) Math.toDegrees(Gamma * 2), paintSize, canvas);
            }
            if(b == 3) {   // R
                canvas.drawLine(0, 0 , 0, -radius , paintSize);
            }
            if(b == 4) {   // L
                Log.e("log", ("я Gamma") + " " + Gamma + "  ");
                // Draws the rest of the circle: it starts at 270° + Gamma and sweeps 360° -
                // 2·Gamma. Example: with Gamma = 60°, it starts at 330° and sweeps 240°.
                drawArcCircle(0, 0, radius, (float)Math.toDegrees(Gamma) + 270, 360 - (float) Math.toDegrees(Gamma * 2) , paintSize, canvas);
            }
            if(b == 5) {    // P
                Log.e("log", ("я Gamma") + " " + Gamma + "  ");
                drawArcCircle(0, 0, radius, 0, 360, paintSize, canvas);
            }
        }
    }
}
