/*
 * Reads the dimensions of a cone (D, d, H) and of a round branch meeting it (Dx, L, angle a,
 * offset t, division count I). It computes I+1 lengths at evenly spaced angles around the branch
 * and shows them both as rows in llMain and as a plot in lin, unrolled over the branch
 * circumference π·Dx. Focusing a field points the custom keyboard at it and shows the fixed sketch
 * DrawClassView with that field's dimension marked; basicCalc validates, saves and computes, then
 * swaps in DrawClassView2. The views share the static circumference and divisionCount and the
 * field mas2, which only a successful basicCalc sets. Field texts persist in the activity's
 * SharedPreferences through saveText and loadText.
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

public class TeeOnConeActivity extends metods {
    /**
     * lin holds whichever drawing is current (sketch or plot), swapped by addDrawToLin and
     * addDrawToLin2; llMain holds the result rows, with the header row at index 0.
     */
    LinearLayout llMain, lin, btnOk, btnBack;
    TextView textDBig, textDSmall, textH, textDx, textL, textA, textT, textI;
    EditText numDBig, numDSmall, numH, numDx, numL, numA, numT, numI;
    /**
     * Set in onCreate to -13 when MainActivity.HEIGHT is 800 or less, otherwise -17.
     */
    int marginBottom;

    DrawClassView drawView;
    DrawClassView2 drawView2;

    SharedPreferences sPref;
    /**
     * Preference keys used by both saveText and loadText; changing a key string means previously
     * stored values are no longer found.
     */
    final String savedDBig = "saved_textD1";
    final String savedDSmall = "saved_textD2";
    final String savedH = "saved_textH";
    final String savedDx = "saved_textDx";
    final String savedL = "saved_textHSmall";
    final String savedA = "saved_textA";
    final String savedT = "saved_textT";
    final String savedI = "saved_textI";

    /**
     * π·Dx from the last successful calculation; DrawClassView2 uses it as the plot's horizontal
     * extent and column spacing.
     */
    static double circumference;
    /**
     * Static so the static DrawClassView can read it when drawing the division points; it follows
     * numI through the TextWatcher, loadText and basicCalc.
     */
    static int divisionCount;
    /**
     * Shifted lengths from the last successful basicCalc, length I+1; DrawClassView2.onDraw
     * iterates it, so it must be set before drawView2 is attached.
     */
    double[] mas2;

    MyKeyboard keyboard;

    /**
     * Activity.onTouchEvent only receives touches no view consumed, so tapping empty space hides
     * the custom keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tee_on_cone);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); //не показывать системную клавиатуру
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG)); //цвет навигационной панели
        setTitle(R.string.pipe_to_cone);

        showADClass.loadAd();

        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);
        llMain = findViewById(R.id.llMain);
        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);
        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);

        numDBig = findViewById(R.id.numDBig);
        numDSmall = findViewById(R.id.numDSmall);
        numH = findViewById(R.id.numH);
        numDx = findViewById(R.id.numDx);
        numL = findViewById(R.id.numL);
        numA = findViewById(R.id.numA);
        numT = findViewById(R.id.numT);
        numI = findViewById(R.id.numI);

        textDBig = findViewById(R.id.textDBig);
        textDSmall = findViewById(R.id.textDSmall);
        textH = findViewById(R.id.textH);
        textA = findViewById(R.id.textA);
        textDx = findViewById(R.id.textDx);
        textL = findViewById(R.id.textL);
        textT = findViewById(R.id.textN);
        textI = findViewById(R.id.textI);

        // Picks the smaller negative margin on screens whose height is 800 or less.
        if (MainActivity.HEIGHT <= 800) marginBottom = -13; else marginBottom = -17;

        //тулбар назад
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());

        keyboard = findViewById(R.id.keyboard);
        // The keyboard's enter key runs the same calculation as the OK button.
        keyboard.getButtonEnter().setOnClickListener(v->basicCalc());

        // Runs before the TextWatcher is attached, so its setText on numI does not fire it;
        // loadText therefore sets divisionCount itself.
        loadText();

        // The side numbers go to drawView.drawS; they match the last argument DrawClassView passes
        // to drawSize for D, d, H, Dx, t and L (1–5, 8), and the sketch checks 6 (angle) and 7
        // (division points) directly.
        inFocusListener(numDBig, 1);
        inFocusListener(numDSmall, 2);
        inFocusListener(numH, 3);
        inFocusListener(numDx, 4);
        inFocusListener(numT, 5);
        inFocusListener(numA, 6);
        inFocusListener(numL, 8);
        inFocusListener(numI, 7);

        String measure = getString(R.string.mm);
        // In inch mode the six length fields switch to plain text input, while numA and numI keep
        // the input type set in the layout.
        if (unit.equals("inch")) {
            numDBig.setInputType(InputType.TYPE_CLASS_TEXT);
            numDSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            numDx.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numT.setInputType(InputType.TYPE_CLASS_TEXT);
            numL.setInputType(InputType.TYPE_CLASS_TEXT);
            measure = getString(R.string.inch);
        }

        textDBig.setText(getString(R.string.D) + measure);
        textDSmall.setText(getString(R.string.d) + measure);
        textDx.setText(getString(R.string.Dx) + measure);
        textT.setText(getString(R.string.T) + measure);
        textH.setText(getString(R.string.H) + measure);
        textL.setText(getString(R.string.L) + measure);

        final TextWatcher textWatcherI = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text gives 0; otherwise the text must be digits only, since
                // Integer.parseInt throws on anything else.
                if (numI.length() > 0) {
                    divisionCount = Integer.parseInt(s.toString());
                } else divisionCount = 0;

                // Any edit of the count switches lin back to the sketch, even if the plot was
                // showing.
                addDrawToLin();
            }
            @Override
            public void afterTextChanged(Editable s) { }
        };
        numI.addTextChangedListener(textWatcherI);

        // Shows the sketch at start; the plot cannot be shown before mas2 exists.
        addDrawToLin();
        btnOk.setOnClickListener(v -> basicCalc());
    }

    private void inFocusListener(EditText view, final int side) {
        // Runs on both gaining and losing focus, and both cases show the keyboard and rebind its
        // input connection to this field.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);

            if (hasFocus) {
                drawView.drawS(side);
                addDrawToLin();
                v.setBackgroundResource(R.drawable.textline_select);
                // Red text is left as is, so a field marked red stays red while focused and
                // unfocused.
                if (view.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {view.setTextColor(getResources().getColor(R.color.colorExtra));}
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.4f, 1f).start();
                // Removing the result rows on focus means old results vanish as soon as any field
                // is edited.
                llMain.removeAllViews();
            } else {
                if (view.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {view.setTextColor(getResources().getColor(R.color.colorText));}
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Order matters: clear the plot's marker, drop focus from every field, normalise the count,
     * fill defaults for d, t and a, then check D, d<D, H, Dx and L in turn. Only the first failing
     * check shows a toast; only when all pass are values saved and rows and plot rebuilt.
     */
    public void basicCalc(){
        drawView2.drawB(-1);

        numDBig.clearFocus();
        numDSmall.clearFocus();
        numH.clearFocus();
        numA.clearFocus();
        numDx.clearFocus();
        numL.clearFocus();
        numT.clearFocus();
        numI.clearFocus();

        if (numI.length() == 0) {
            numI.setText("16");
        } else {
            // Rounds the count up to the next multiple of 4, and 0 becomes 4. For example 10 → 12
            // and 97 → 100, which is capped to 96. A multiple of 4 above 96 takes this path too.
            // setText fires the TextWatcher, which updates divisionCount.
            if (Integer.parseInt(numI.getText().toString())%4 != 0 || Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96) {
                divisionCount = (int)(Integer.parseInt(numI.getText().toString())/4 + 1)*4;
                if (divisionCount > 96) divisionCount = 96;
                numI.setText(divisionCount + "");
            }
        }
        // After d defaults to 0, the d check below can only fail when d ≥ D.
        if (numDSmall.length() == 0) numDSmall.setText("0");
        if (numT.length() == 0) numT.setText("0");
        // A non-numeric angle or an angle of exactly 0 becomes 90.
        if (!numeralOrNot(numA.getText().toString()) || Double.parseDouble(numA.getText().toString()) == 0) numA.setText("90");

        if (numDBig.length() == 0 || (dotFormat(numDBig.getText().toString()) == 0)) Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        else if (numDSmall.length() == 0 || (dotFormat(numDSmall.getText().toString()) >= dotFormat(numDBig.getText().toString()))) Toast.makeText(getApplicationContext(), getString(R.string.enter) + " d < D", Toast.LENGTH_SHORT).show();
        else if (numH.length() == 0 || (dotFormat(numH.getText().toString()) == 0)) Toast.makeText(getApplicationContext(), getString(R.string.enter) + " H > 0", Toast.LENGTH_SHORT).show();
        else if (numDx.length() == 0 || (dotFormat(numDx.getText().toString()) == 0)) Toast.makeText(getApplicationContext(), getString(R.string.enter) + " Dx > 0", Toast.LENGTH_SHORT).show();
        else if (numL.length() == 0 || (dotFormat(numL.getText().toString()) == 0)) Toast.makeText(getApplicationContext(), getString(R.string.enter) + " L > 0", Toast.LENGTH_SHORT).show();
        else {
            // Only input that passed every check is persisted here; onDestroy saves
            // unconditionally.
            saveText();

            double D = dotFormat(numDBig.getText().toString());
            double d = dotFormat(numDSmall.getText().toString())+0.0001;
            double Dx = dotFormat(numDx.getText().toString());
            double H = dotFormat(numH.getText().toString());
            double l = dotFormat(numL.getText().toString());
            double T = dotFormat(numT.getText().toString());
            double A = Double.parseDouble(numA.getText().toString());
            int I = Integer.parseInt(numI.getText().toString());

            double[] A2 = new double[I+1];
            int[] a3 = new int[I+1];

            // Dx = 150 gives C ≈ 471.24, and with I = 16 the header reads 471.24 and 16 x 29.45.
            double C = Dx*Math.PI;
            circumference = C;

            llMain.removeAllViews();
            double pr = 0;
            double Ar = Math.toRadians(A);
            Log.e("log", "я A "+A+"  ");
            Log.e("log", "я ARad "+Ar+"  ");

            String strDim = " ";
            double R1 = D/2;
            double R2 = d/2;
            // Half-angle of the cone: D = 500, d = 100, H = 600 give atan(200/600) ≈ 18.43°, so A
            // = 90 gives A1 ≈ 71.57°.
            double angA1 = Math.atan((R1-R2)/H);
            double A1 = A-Math.toDegrees(angA1);// угол отвода к образующей конуса
            double A2r = Math.toRadians(A-Math.toDegrees(angA1));
            // Keeps A2r off exactly 90°, where the tan and 1/tan terms below are degenerate.
            if (A-Math.toDegrees(angA1) == 90) A2r = Math.toRadians(A-Math.toDegrees(angA1)+0.0001);
            Log.e("log", "я l "+l+"  ");
            // With l = 200, Dx = 150, A = 90: (200 + 75/cos 0)·cos 18.43° ≈ 260.9.
            double L = (l+(Dx/2)/(Math.cos(Math.abs(Math.PI/2-Ar))))*Math.cos(angA1);// side line of the small cone
            // 600·500/400 = 750 for the example values.
            double H4 = H*D/(D-d);// full cone height
            // 750 − 600 + 260.9 ≈ 410.9 for the example values.
            double L2 = H4-H+L;//large cone height
            Double Lmax, Lmin;
            Lmax = 0.0;
            Lmin = 0.0;
            // The header row is added first, so row n in llMain corresponds to A2[n−1], which the
            // click handler below relies on.
            addButton("P = " + dotOrSlashFormat(C) + ",   " + I + " x " + dotOrSlashFormat(C / I), llMain);
            // Same expression as O2y2 in the loop with the angle fixed at π (cos π = −1); it is
            // the reference point every x2r, y2r is measured from.
            double O2y = L2 * Math.tan(A2r) + (d + (L * (D - d) / H)) / 2 + (Dx / 2) * Math.cos(Math.PI) / Math.cos(A2r);
            for (int i = 0; i < I + 1; i++) {
                a3[i] = 0;
                // Since d < D is enforced, this branch runs only when both share their integer
                // part, e.g. D = 100.6, d = 100.2; the body is then treated as a cylinder of
                // diameter D.
                if ((int) D == (int) d) {
                    double ang = i * 2 * Math.PI / I;
                    double O2y2 = ((Dx / 2) + ((Dx / 2) * Math.cos(ang))) / Math.tan(Ar);
                    //проверка вложено ли пересечение
                    if (((D / 2) >= Math.abs(T + (Dx / 2) * Math.sin(i * Math.PI * 2 / I))))
                        A2[i] = (D / 2 - Math.sqrt(((D / 2) * D / 2) - (T + (Dx / 2) * Math.sin(ang)) * (T + (Dx / 2) * Math.sin(ang)))) / Math.sin(Ar) + O2y2;
                    else A2[i] = (Dx / 2) / Math.sin(Ar) + O2y2;
                    pr = A2[i];
                } else {
                    // With T = 0, i = 0 would make O1xT and L3 both zero, and the O1xT²/L3² terms
                    // below would be 0/0.
                    double ang = Math.PI * 2 / I * i + 0.00000000000001;
                    double O1xT = (Dx / 2) * Math.sin(ang) - T;//текущий x круга Dx со смещением t
                    // O1xT/L3 is always D/(2·H4) when O1xT is nonzero, so A4 below does not vary
                    // with i.
                    double L3 = O1xT * 2 * H4 / D;// отрезок линии касания, который вторичный круг малого конуса заносит в первичный круг
                    double O2y2 = L2 * Math.tan(A2r) + (d + (L * (D - d) / H)) / 2 + (Dx / 2) * Math.cos(ang) / Math.cos(A2r);

                    double x1r, y1r;
                    // Coefficients of A4·x² + B4·x + (O1xT² + O2y2²) = 0; C4 is its discriminant,
                    // not a third coefficient.
                    double A4 = (Math.pow(Math.tan(A2r), 2) - ((O1xT * O1xT) / (L3 * L3)));
                    double B4 = (-2 * O2y2 * Math.tan(A2r));
                    double C4 = ((B4 * B4) - 4 * A4 * ((O1xT * O1xT) + (O2y2 * O2y2)));
                    if (C4 >= 0) {
                        // The root is chosen by the branch-to-generatrix angle: the smaller root
                        // up to 90°, the larger above it.
                        if (A1 <= 90)
                            x1r = (-B4 - Math.sqrt(C4)) / (2 * A4);//конечная точка x на поверхности 1 конуса для меньшего угла  90
                        else
                            x1r = (-B4 + Math.sqrt(C4)) / (2 * A4);//конечная точка x на поверхности 1 конуса для большего угла 90
                        y1r = Math.sqrt((x1r * x1r * O1xT * O1xT) / (L3 * L3) - O1xT * O1xT);
                    } else {
                        // With no real root the point is taken where y = −x·tan(A2r) + O2y2 meets
                        // y = 0, so y1r is always 0 here, and a3 marks the row "outside".
                        x1r = O2y2 / Math.tan(A2r);//Точка на линии слома оси x
                        y1r = -x1r * Math.tan(A2r) + O2y2;//точка на линии слома оси y
                        a3[i] = 1;
                    }

                    // Intersection of the line y = −x·tan(A2r) + O2y2 with its perpendicular y =
                    // x/tan(A2r) + O2y: equating them gives x·(tan + 1/tan) = O2y2 − O2y.
                    double x2r = (O2y2 - O2y) / ((Math.tan(A2r)) + (1 / (Math.tan(A2r))));   // Уравнение разброса 1 точки центра круга
                    double y2r = -x2r * Math.tan(A2r) + O2y2;                               // Уравнение разброса 2 точки центра круга

                    // Each length is the distance between the surface point (x1r, y1r) and that
                    // intersection point.
                    double O1xV = Math.sqrt((Math.pow(x2r - x1r, 2)) + (Math.pow(y2r - y1r, 2)));
                    A2[i] = O1xV;

                    if (A1 > 45) { //сделать отрицательным
                        // Above 45° a length is negated when the surface point lies above the
                        // reference point, which is how values below the minimum arise.
                        if (y2r < y1r) {
                            A2[i] = -A2[i];
                        }
                    }

                    pr = A2[i];
                }
                // Running min and max over all I+1 values, seeded by point 0.
                if (i == 0) {
                    Lmin = pr;
                    Lmax = pr;
                }
                if (i > 0) {
                    if (Lmax < pr) Lmax = pr;
                    if (Lmin > pr) Lmin = pr;
                }
            }
            for (int i = 0; i < I+1; i++) {
                // Subtracting the minimum puts the lowest point at 0 and makes every value
                // non-negative, e.g. 40, 55, 70 become 0, 15, 30.
                A2[i] = A2[i]-Lmin;

                strDim = " x "+i+" = "+dotOrSlashFormat(A2[i]);
                if (a3[i] == 1) strDim = " x "+i+" = "+dotOrSlashFormat(A2[i])+ " " + getString(R.string.outside);

                addButton(strDim, llMain);
            }

            // mas2 refers to the same array as A2, not a copy.
            mas2 = A2;

            // Shown only after mas2 is assigned, since onDraw iterates it.
            addDrawToLin2();
        }

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                btnOk.getApplicationWindowToken(), 0);

        // After a successful run there are I+2 rows (header plus x0…xI); on failure, whatever rows
        // remain in llMain get the same handlers.
        final int count = llMain.getChildCount();
        for (int n = 0; n < count; n++) {
            View row = llMain.getChildAt(n);
            row.setBackgroundResource(R.drawable.border_btn);

            final int finalN = n;
            // Clicking resets every row's look, enlarges the clicked one, passes its index to
            // drawB and shows the plot; index 0 is the header, index n ≥ 1 refers to mas2[n−1].
            row.setOnClickListener(v -> {
                for (int i = 0; i < count; i++) {
                    View otherRow = llMain.getChildAt(i);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                // Scales with screen height: HEIGHT = 1920 gives 70·1920/1000 = 134 px.
                row.setMinimumHeight((int) (70*MainActivity.HEIGHT/1000));
                drawView2.drawB(finalN);
                addDrawToLin2();
            });
        }
    }

    /**
     * Non-static so it can read mas2, keyboard and the outer dotOrSlashFormat.
     */
    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) { super(context); }

        @Override
        protected void onDraw(Canvas canvas) {
            keyboard.setVisibility(View.GONE);
            // Largest value in mas2, never below 0; it sets the plot's vertical extent.
            float am = 0;
            for (double d: mas2) {
                float i = (float) d;
                if (i > am) am = i;
            }
            float bound = (float) circumference;
            // Text size follows the larger dimension: C = 471.24 with a maximum of 120 gives
            // 471.24/14 ≈ 33.66.
            if (circumference>am*2) tSize = (float)(circumference/14);
            else tSize = am/7;
            float bound2 = y0+tSize;
            newScale(0, (-am - tSize), bound, bound2, canvas);

            // Baseline from 0 to C; lengths are drawn at negative y, so on the Android canvas they
            // rise above it.
            canvas.drawLine(0, 0, (float) circumference, 0, paintMain);
            for (int i = 0; i < mas2.length; i++) {
                // Columns are C/I apart, e.g. 471.24/16 ≈ 29.45.
                float j = (float) (i * circumference / (mas2.length-1));
                float l = (float) (-mas2[i]);
                canvas.drawLine(j, 0, j, l, paintMain);
                if (i>0) {
                    canvas.drawLine(j, l, (float) ((i-1)*circumference/(mas2.length-1)), (float) (-mas2[i-1]), paintMain	);
                }

                canvas.save();
                // Rotating −90° about the column top draws each index label vertically.
                canvas.rotate(-90, j, l);
                // From 36 divisions up, labels cycle through three leader lengths (Tail/2, 2·Tail,
                // 3.5·Tail) so neighbouring numbers do not overlap.
                if (divisionCount < 36) {
                    canvas.drawText(i+"", j + Tail, l + Tail/4, paintTextSmall);
                    canvas.drawLine(j, l, j + Tail, l, paintPunkt);
                } else {
                    switch (i%3){
                        case 0:
                            canvas.drawText(i + "", j + Tail / 2, l + Tail / 4, paintTextSmall);
                            canvas.drawLine(j, l, j + Tail / 2, l, paintPunkt);
                            break;
                        case 1:
                            canvas.drawText(i + "", j + Tail * 2, l + Tail / 4, paintTextSmall);
                            canvas.drawLine(j, l, j + Tail * 2, l, paintPunkt);
                            break;
                        default:
                            canvas.drawText(i + "", j + Tail * 3 + Tail / 2, l + Tail / 4, paintTextSmall);
                            canvas.drawLine(j, l, j + Tail * 3 + Tail / 2, l, paintPunkt);
                            break;
                    }
                }

                canvas.restore();
            }

            // For b > 0, marks column b−1 and dimensions its x, e.g. b = 5 gives 4·29.45 ≈ 117.81;
            // otherwise the full circumference is dimensioned.
            if (b > 0) {
                bound = (float) ((b -1) * circumference / (mas2.length-1));
                canvas.drawLine(bound, 0, bound, (float)(-mas2[b-1]), paintSize);
                drawSize(x0, y0, bound, y0, 0, TeeOnConeActivity.this.dotOrSlashFormat(bound), "down",-2, canvas);
            } else drawSize(x0, y0, (float)circumference, y0, 0, TeeOnConeActivity.this.dotOrSlashFormat(circumference), "down", -2, canvas);
        }
    }

    /**
     * Fixed sketch in its own units that ignores the entered values; only s and the static
     * divisionCount change what it draws.
     */
    static class DrawClassView extends DrawClass {
        public DrawClassView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();

            // tSize ≈ 42.86, wd1 ≈ 385.71 and wd2 ≈ 771.43, so the scaled area spans x from −42.86
            // to 771.43 and y from −300 to 0.
            tSize = 150f/3.5f;
            float wd = 300;
            float wd1 = tSize *2+wd;
            float wd2 = wd+wd1+tSize *2;
            float hg = wd;
            float hg1 = 0;

            newScale(-tSize, -hg, wd2, hg1, canvas);

            float R1 = 65; // радиус отвода на эскизе
            // Cone: base 0…300 at y = 0, top 85…215 at y = −300, and the left generatrix; the
            // right side is drawn as the branch lines below.
            canvas.drawLine(0,0,wd,0, paintMain); //конус
            canvas.drawLine(wd/2-R1,-wd,wd/2+R1,-wd, paintMain);
            canvas.drawLine(wd/2-R1,-wd,0,0, paintMain);

            float centerY = -wd/2;
            canvas.drawLine(wd/2,centerY,wd/2,0, paintPunkt);//x вертикальная
            canvas.drawLine(wd/2,centerY,wd/2,-wd, paintPunkt);

            float L9 = 3.5294117647f;
            double L8 = Math.atan(-L9);
            float L7 = (float)(Math.toDegrees(L8));// угол наклона боковины
            // Branch centre: (300 + 150 + 65)/2 = 257.5 along x, at centerY = −150.
            float R4 = (wd+wd/2+R1)/2;// координаты центра по x
            float R2 = wd/2;
            float Xsb = R1*3/4;
            float Ysb = R1*3/4;
            float leng = R1;
            // atan of a negative value is negative, so angle is positive; the branch is drawn
            // along this direction.
            float angle = -L7;
            double an = Math.toRadians(angle);
            double mas;// скорость движения по косинусу
            double mass;// скорость движения по синусу

            // Offsets of length 65 along the branch axis, used to end its two side lines.
            mas = leng*Math.cos(an);
            mass = leng*Math.sin(an);
            canvas.drawLine(wd, 0, (float) (R4+mas), (float) (centerY+mass), paintMain);
            canvas.drawLine(wd/2+R1, -wd, (float) (R4-mas), (float) (centerY-mass), paintMain);

            // Rotating about the branch centre lets its axes, angle arc and end drawn below use
            // unrotated coordinates.
            canvas.save();
            canvas.rotate(angle, R4,centerY);
            canvas.drawLine(R4,centerY,R4-Xsb ,centerY, paintMain);//x
            canvas.drawLine(R4,centerY, R4 ,centerY-Ysb, paintMain);//y
            drawArcCircle(R4 ,centerY,R1/3,180,90, paintMain, canvas); //arc
            canvas.drawText("a°",R4-R1*2/3,centerY-R1/3, paintText);
            if (s ==  6) {
                canvas.drawLine(R4,centerY,R4-Xsb ,centerY, paintSize);//x
                canvas.drawLine(R4,centerY, R4 ,centerY-Ysb, paintSize);//y
                drawArcCircle(R4 ,centerY,R1/3, 180,90, paintSize, canvas); //arc
            }

            // 150/cos(85/300) ≈ 156.2 with the ratio taken as radians, so R3 ≈ 101.3 and the L
            // dimension runs from 192.5 to about 101.3.
            double patr = R2/(Math.cos((wd/2-R1)/wd));
            float R3 = (float)(R4-patr);
            canvas.drawPoint(R4-R1, centerY, paintSize);
            drawSize(R4-R1, centerY, R3, centerY, 0,"L", "up", 8, canvas);//L

            canvas.drawLine(R4,centerY+R1/2,R4,centerY-R1, paintPunkt);
            canvas.drawLine(R4-R1, centerY, R4-R1, centerY-R1, paintMain);
            canvas.drawLine(R4+R1, centerY, R4+R1, centerY-R1, paintMain);
            canvas.drawLine(R4-R1, centerY-R1, R4+R1, centerY-R1, paintMain);
            canvas.drawArc(R4-R1, centerY-R1/2, R4+R1, centerY+R1/2, 0, 180, false, paintMain);

            canvas.restore();

            // Second view, centred at x ≈ 535.7: the cone section with the branch circle of radius
            // 65.
            float xT = wd1+wd/2;
            canvas.drawCircle(xT, -wd/2,R1, paintMain);
            canvas.drawLine(xT,-wd,xT,0, paintPunkt);
            canvas.drawLine(xT-wd/2,-wd/2,xT+wd/2,-wd/2, paintPunkt);
            // Line at the offset height y = −192 used for the t dimension.
            float yT = -wd/2-42;// смещение t
            canvas.drawLine(xT, yT,xT+wd/2+R1,yT, paintPunkt);

            //big radius
            float radiusBig = R4-wd/2;
            float yTop = -wd/2-107;
            float yBottom = -wd/2+23;
            double A0 = Math.asin(0.2139534884f);
            float A1 = (float) A0;
            double A2 = Math.asin(0.9953488372f);
            float A3 = (float) A2;
            drawArcCircle(xT, -wd/2,radiusBig,-(float)Math.toDegrees(A3),(float)Math.toDegrees(A3+A1), paintMain, canvas);
            float xDimB1 = (float) (radiusBig*Math.sin(A1));
            float yDimB1 = (float) (radiusBig*Math.cos(A1));
            float xDimB2 = (float) (radiusBig*Math.cos(A3));
            float yDimB2 = (float) (radiusBig*Math.sin(A3));
            float xS1 = xT+wd/2+R1/2;
            canvas.drawLine(xT+xDimB2,yTop,xS1,yTop, paintMain);
            canvas.drawLine(xT+yDimB1,yBottom,xS1,yBottom, paintMain);
            canvas.drawArc(xT+wd/2,yTop,xT+wd/2+R1,yBottom,0,360, false, paintMain);

            // Start and sweep angles for the radius-150 arc, from the sine ratios of the
            // big-radius arc's end points.
            float angleB = xDimB1/(wd/2);
            float T5 = (float)Math.toDegrees(Math.asin(angleB));
            float T6 = 360-(float)Math.toDegrees(Math.asin(angleB)+Math.asin(yDimB2/(wd/2)));

            drawArcCircle(xT,-wd/2,wd/2,T5,T6,paintMain,canvas);

            //dims
            drawSize( xS1,yBottom, xS1,yTop, R1/2,"Dx", "right",4, canvas);//Vert
            drawSize( xT,-wd/2, xT,yT, R1/2,"t", "left",5, canvas);
            drawSize(0,0,wd,0,0,"D","down", 1, canvas); //gor
            drawSize(wd/2-R1,-wd,wd/2+R1,-wd,0,"d","down",2, canvas);
            drawSize(wd/2,0,wd/2,-wd,wd/2,"H","left",3, canvas); //vert

            // When the count field is focused, divisionCount points are spread over an ellipse of
            // half-width 32.5 and half-height 65 around (xS1, yT); 16 gives one point every 22.5°,
            // and 0 draws none.
            if (s == 7){
                for (int i = 0; i < divisionCount; i++) {
                    float dts = (float) (R1/2*Math.sin((Math.PI*2/divisionCount)*i));
                    float t = (float) (leng*Math.cos((Math.PI*2/divisionCount)*i));
                    canvas.drawPoint(xS1+dts, yT+t,  paintSize);
                }
            }
        }
    }

    void addDrawToLin() {
        // Clearing first matters because a View can have only one parent; adding drawView while it
        // is still attached would throw.
        lin.removeAllViews();
        lin.addView(drawView);
    }

    void addDrawToLin2() {
        lin.removeAllViews();
        lin.addView(drawView2);
    }

    @Override
    protected void onDestroy() {
        // Runs even after failed validation, so whatever is typed is kept.
        super.onDestroy();
        saveText();
    }

    /**
     * Stores the raw text of all eight fields, empty strings included, applying each key
     * separately.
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
        ed.putString(savedL, numL.getText().toString());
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
     * Each length is read through dotFormat, and a result of 0 is replaced by its default (500,
     * 100, 600, 200, 150); t alone may stay 0.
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

        double l = dotFormat(sPref.getString(savedL, "200"));
        if (l == 0) l = 200;
        numL.setText(dotOrSlashFormat(l));

        double Dx = dotFormat(sPref.getString(savedDx, "150"));
        if (Dx == 0) Dx = 150;
        numDx.setText(dotOrSlashFormat(Dx));

        double T = dotFormat(sPref.getString(savedT, "0"));
        numT.setText(dotOrSlashFormat(T));

        double A;
        // The first lookup (default "") only tests the stored text; the second parses it. Angles
        // of 0 or above 180 fall back to 90, while negative ones are kept.
        if (numeralOrNot(sPref.getString(savedA, ""))) A = Double.parseDouble(sPref.getString(savedA, "90"));
        else A = 90;
        if (A == 0 || A > 180) A = 90;
        numA.setText(decimalNumber(A));

        // A count that is non-integer or 0 falls back to 16, and divisionCount is set directly
        // because the TextWatcher is not attached yet.
        if (integerOrNot(sPref.getString(savedI, ""))) divisionCount = Integer.parseInt(sPref.getString(savedI, "16"));
        else divisionCount = 16;
        if (divisionCount == 0) divisionCount = 16;
        numI.setText(String.valueOf(divisionCount));
    }

    @Override
    public void onBackPressed() {
        // The interstitial call runs before the default handling, which finishes the activity and
        // so leads to onDestroy and saveText.
        showADClass.showInterstitial();
        super.onBackPressed();
    }
}
