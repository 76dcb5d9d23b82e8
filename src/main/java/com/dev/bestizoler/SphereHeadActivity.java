/*
 * An Android screen that computes the flat cutting pattern for a spherical cap standing on a
 * cylindrical band, from base diameter D, cap height H, band width b, sector count N and segment
 * count I. Edits in the five fields update static values through TextWatchers, and DrawClassView
 * redraws a front and plan sketch of the part from them. basicCalc checks and fills in the inputs,
 * derives the sphere radius, meridian arc length and the half-width of one sector at I+1 stations,
 * lists them as tappable rows in llMain, and hands the half-widths to DrawClassView2. Tapping a
 * row passes its index to DrawClassView2 to mark that dimension. The field values are saved to
 * activity preferences after a successful calculation and on destroy, and are reloaded in onCreate
 * before any watcher is attached.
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
import android.text.SpannableString;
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

public class SphereHeadActivity extends metods{

    DrawClassView drawView;
    DrawClassView2 drawView2;
    EditText numDBase , numH , numB , numN , numI;
    LinearLayout btnBack , btnOk, llMain;
    LinearLayout lin;
    SharedPreferences sPref;
    final String savedDBase = "saved_textDBase";
    final String savedH = "saved_textH";
    final String savedB = "saved_textB";
    final String savedN = "saved_textN";
    final String savedI = "saved_textI";
    MyKeyboard keyboard;
    TextView textDBase,textH, textB,textN, textI;
    /**
     * Static so the inner drawing classes read the same values; onDraw in both views reads
     * whatever the watchers or basicCalc last stored here.
     */
    static double DBase , Radius ,height, bandWidth
            , arcLength, circumference;
    static int sectorCount , segmentCount;
    int marginBottom;
    /**
     * Half-widths of one sector at each station, filled by basicCalc; DrawClassView2 indexes it,
     * so drawView2 is only put on screen after this is assigned.
     */
    double[] segmentOffsets;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, not consumed by a child view, close the custom
        // keyboard.
        keyboard.setVisibility(View.GONE);

        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sphere_head);
        // With this flag the system soft keyboard does not serve this window; text comes from
        // MyKeyboard through the InputConnection set up in inFocusListener.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));
        setTitle(R.string.part_of_sphere);
        showADClass.loadAd();

        lin = (LinearLayout) findViewById(R.id.lin);
        btnOk = (LinearLayout) findViewById(R.id.btnOk);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);
        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);

        // Screens 800 high or less get the smaller negative margin.
        if (MainActivity.HEIGHT <= 800)
        {marginBottom = -13;}
        else
        {marginBottom = -17;}

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());

        numDBase = (EditText) findViewById(R.id.numDBase);
        numH = (EditText) findViewById(R.id.numH);
        numB = (EditText) findViewById(R.id.numB);
        numN = (EditText) findViewById(R.id.numN);
        numI = (EditText) findViewById(R.id.numI);

        textDBase = (TextView) findViewById(R.id.textDBase);
        textH = (TextView) findViewById(R.id.textH);
        textB = (TextView) findViewById(R.id.textB);
        textN = (TextView) findViewById(R.id.textN);
        textI = (TextView) findViewById(R.id.textI);

        keyboard = (MyKeyboard) findViewById(R.id.keyboard);
        // The keyboard's Enter key runs the same calculation as btnOk.
        keyboard.getButtonEnter().setOnClickListener(view -> basicCalc());
        // Runs before the watchers are added, so its setText calls fill the statics directly
        // without triggering a redraw per field.
        loadText();

        // The second argument is the id handed to drawView.drawS on focus; the same numbers 2, 5
        // and 6 appear as the last drawSize argument for D, H and b in DrawClassView.onDraw.
        inFocusListener(numDBase, 2);
        inFocusListener(numN, 3);
        inFocusListener(numI, 4);
        inFocusListener(numH, 5);
        inFocusListener(numB, 6);

        String unitReplace = getString(R.string.mm);
        // In inch mode the length fields accept free text instead of numeric entry, and the labels
        // show the inch unit.
        if (unit.equals("inch")) {
            numDBase.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numB.setInputType(InputType.TYPE_CLASS_TEXT);
            unitReplace = getString(R.string.inch);
        }

        textDBase.setText(getString(R.string.D) + unitReplace);
        textH.setText(getString(R.string.H) + unitReplace);
        textB.setText(getString(R.string.b) + unitReplace);

        /************************************ numText D   *****************************************************/
        TextWatcher textWatcherD = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sString = (new SpannableString(s)).toString();
                if (numDBase.length() > 0) {
                    Log.e("log", "я textWatcherD  ");

                    DBase = dotFormat(sString);
                    // Sphere radius of a cap with base radius r = D/2 and height h: R = (r² + h²)
                    // / (2h); the pow of sqrt only squares back the sum. For D = 1000 and h = 300:
                    // (250000 + 90000) / 600 ≈ 566.67.
                    Radius = (Math.pow(Math.sqrt(Math.pow(DBase / 2, 2) + Math.pow(height, 2)), 2)) / height / 2;
                    addDrawToLin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numDBase.addTextChangedListener(textWatcherD);
        /************************************ numText H  *****************************************************/
        TextWatcher textWatcherH = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sString = (new SpannableString(s)).toString();
                if (numH.length() > 0) {
                    height = dotFormat(sString);
                    // Radius is only recomputed once D is present; an empty D leaves DBase at its
                    // last value.
                    if (numDBase.length() > 0) {
                    Radius = (Math.pow(Math.sqrt(Math.pow(DBase / 2, 2) + Math.pow(height, 2)), 2)) / height / 2;
                }
                    addDrawToLin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numH.addTextChangedListener(textWatcherH);
        /************************************ numText N  *****************************************************/
        TextWatcher textWatcherN = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SpannableString sString = new SpannableString(s);
                if (numN.length() > 0) {
                    sectorCount = Integer.parseInt(sString.toString());
                    addDrawToLin();
                }
                // Runs even when the field is empty, so the colour then reflects the previous
                // sectorCount; fewer than 3 sectors is shown in red.
                if (sectorCount < 3) {
                    numN.setTextColor(getResources().getColor(R.color.colorRED));
                } else {
                    numN.setTextColor(getResources().getColor(R.color.colorExtra));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numN.addTextChangedListener(textWatcherN);
        /************************************ numText I  *****************************************************/
        TextWatcher textWatcherI = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SpannableString sString = new SpannableString(s);
                if (numI.length() > 0) {
                    // Unlike N, no range check here; basicCalc rounds this value to a multiple of
                    // 4.
                    segmentCount = Integer.parseInt(sString.toString());
                    addDrawToLin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numI.addTextChangedListener(textWatcherI);
        /************************************ numText b  *****************************************************/
        TextWatcher textWatcherB = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sString = (new SpannableString(s)).toString();
                if (numB.length() > 0) {
                    bandWidth = dotFormat(sString);
                    addDrawToLin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        numB.addTextChangedListener(textWatcherB);

        // Shows the sketch once on start, using the values loadText filled in.
        addDrawToLin();
        btnOk.setOnClickListener(view -> basicCalc());

    }

    private void inFocusListener(EditText type, int i) {
        // Runs on both gaining and losing focus: the custom keyboard is shown and rewired to the
        // view's input connection either way.
        type.setOnFocusChangeListener((view, b) -> {
            keyboard.setVisibility(View.VISIBLE);
            InputConnection ic = view.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);

            if (b) {
                // Passes the field's id to the sketch, then puts the sketch back in lin in place
                // of the gore drawing.
                drawView.drawS(i);
                addDrawToLin();
                view.setBackgroundResource(R.drawable.textline_select);

                // A field already coloured red, as numN below 3, keeps the warning colour instead
                // of the focus colour.
                if (type.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {
                    type.setTextColor(getResources().getColor(R.color.colorExtra));

                }
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(type, View.ALPHA, 0.4f, 1.0f);
                anim1.start();

                // Editing makes earlier results stale, so the result rows are dropped.
                llMain.removeAllViews();
            } else {

                if (type.getCurrentTextColor() != getResources().getColor(R.color.colorRED)) {
                    type.setTextColor(getResources().getColor(R.color.colorText));
                }
                view.setBackgroundResource(R.drawable.textline);

            }
        });
    }

    /*************************************  Basic Calc **************************************************/
    public void basicCalc() {
        // With -1, none of the row branches at the end of DrawClassView2.onDraw match, so no
        // dimension is marked.
        drawView2.drawB(-1);
        // Clearing focus fires each field's focus-loss branch, which restores its normal
        // background and colour.
        numDBase.clearFocus();
        numH.clearFocus();
        numB.clearFocus();
        numN.clearFocus();
        numI.clearFocus();

        // Empty or invalid optional fields get defaults: b = 0, N = 24 when empty or below 3, I =
        // 16 when empty; each setText also runs that field's watcher.
        if(numB.length() == 0){
            numB.setText("0");
        }
        if(numN.length() == 0 || Integer.parseInt(numN.getText().toString()) < 3){
            numN.setText("24");
        }
        if (numI.length() == 0){
            numI.setText("16");
        }else {
            if (Integer.parseInt(numI.getText().toString())%4 != 0 || Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96) {

                segmentCount = (Integer.parseInt(numI.getText().toString()) / 4 + 1) * 4;
                if (segmentCount > 96)
                    segmentCount = 96;
                numI.setText(segmentCount + "");
            }
        }
        // D and H must both be present and non-zero; otherwise only a toast is shown and the list
        // keeps whatever rows it had.
        if (numDBase.length() != 0 && dotFormat(numDBase.getText().toString()) != 0) {
            if (numH.length() != 0 && dotFormat(numH.getText().toString()) != 0) {

                saveText();

                DBase = dotFormat(numDBase.getText().toString());
                Radius = (Math.pow(Math.sqrt(Math.pow(DBase / 2, 2) + Math.pow(height, 2)), 2)) / height / 2;

                double D = Radius * 2;
                height = dotFormat(numH.getText().toString());
                bandWidth = dotFormat(numB.getText().toString());
                sectorCount = Integer.parseInt(numN.getText().toString());
                segmentCount = Integer.parseInt(numI.getText().toString());

                double[] x = new double[segmentCount + 1];
                // Circumference of the full sphere, since D here is twice the sphere radius, not
                // the base diameter.
                circumference = Math.PI * D;

                llMain.removeAllViews();
                double angleStep = 0;

                double angle;

                // Angle from the cap's axis to its base edge: cos θ = (R − H) / R. With R ≈ 566.67
                // and H = 300, θ = acos(0.4706) ≈ 1.081 rad.
                angle = (Math.acos((D / 2 - height) * 2 / D));
                // The meridian from base edge to pole is split into segmentCount equal angular
                // steps.
                angleStep = angle / segmentCount;

                // Arc length of that meridian, θ/(2π) of the full circumference, which reduces to
                // θ·R; the example gives about 1.081 × 566.67 ≈ 612.6.
                arcLength =((angle / Math.PI )/2)*circumference;

                // The first row added sits at index 0, the combined x/b row at index 1, and the
                // row for station i at index i + 2; the row click handler passes these indices to
                // drawB.
                addButton("L  = " + dotOrSlashFormat(arcLength) + ",   "  +
                        segmentCount + " x " +
                        dotOrSlashFormat(arcLength / segmentCount), llMain);
                // Loops segmentCount + 1 times so both ends of the meridian get a station.
                for (int i = 0; i < segmentCount + 1; i++) {
                    // Half the width of one sector at station i: the circle of latitude there has
                    // radius R·cos(π/2 − θ + i·step), its circumference is 2π times that, and one
                    // of sectorCount sectors gets half of the 2π/sectorCount share. At i = 0 this
                    // is π·500/24 ≈ 65.45 for D = 1000, N = 24; at the last station the cosine is
                    // 0, so the width closes to zero at the pole.
                    x[i] = (Math.PI * ((D / 2) * Math.cos((Math.PI / 2 - angle) + (angleStep * i)))) / sectorCount;

                    if (i == 0) {
                        addButton("x = " + dotOrSlashFormat(x[i]) + ",   "  +
                                "b  = " + dotOrSlashFormat(bandWidth), llMain);
                    }
                    addButton("x" + i + " = " + dotOrSlashFormat(x[i]), llMain);

                }
                segmentOffsets = x;

                addDrawToLin2();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.enter) + " H > 0", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        }

        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(),
                0);

        // Runs on both the success and the toast path, making whatever rows llMain holds tappable;
        // count is captured once for the handlers.
        final int count = llMain.getChildCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            final View row = llMain.getChildAt(i);
            row.setBackgroundResource(R.drawable.border_btn);
            row.setOnClickListener(view -> {

                // Every row is reset first so only the tapped one stays highlighted and enlarged.
                for (int j = 0; j < count; j++) {
                    View otherRow = llMain.getChildAt(j);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                // The selected row grows to 7% of the screen height, MainActivity.HEIGHT × 70 /
                // 1000.
                row.setMinimumHeight((int) (MainActivity.HEIGHT * 70 / 1000));
                drawView2.drawB(index);
                addDrawToLin2();

            });

        }

    }

    /*********************************** add lin ***************************************************/
    void addDrawToLin() {
        // lin holds only one drawing at a time; the sketch and the gore view replace each other.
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
        // Saves the raw field text even when it was never calculated, so the next loadText
        // restores it.
        saveText();
    }

    void saveText() {
        // Each value is written in its own edit and apply under its own key.
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedDBase, numDBase.getText().toString());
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

    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);

        // Missing or zero values fall back to defaults: D 1000, H 300, b 50.
        DBase = dotFormat(sPref.getString(savedDBase, "1000"));
        if (DBase == 0) {
            DBase = 1000;
        }
        numDBase.setText(dotOrSlashFormat(DBase));

        height = dotFormat(sPref.getString(savedH, "300"));
        if (height == 0) {
            height = 300;
        }
        numH.setText(dotOrSlashFormat(height));

        // Radius must be derived here because the watchers are not yet attached to recompute it.
        Radius = (Math.pow(Math.sqrt(Math.pow(DBase / 2, 2) + Math.pow(height, 2)), 2)) / height / 2;

        bandWidth = dotFormat(sPref.getString(savedB, "50"));
        if (bandWidth == 0) {
            bandWidth = 50;
        }
        numB.setText(dotOrSlashFormat(bandWidth));

        // The stored text is only parsed when integerOrNot accepts it; other text gives 24
        // sectors, and fewer than 3 is also replaced by 24.
        if(integerOrNot(sPref.getString(savedN, ""))){
            sectorCount = Integer.parseInt(sPref.getString(savedN, "24"));
        }else {
            sectorCount = 24;
        }
        if(sectorCount < 3){
            sectorCount = 24;
        }
        numN.setText(String.valueOf(sectorCount));

        if(integerOrNot(sPref.getString(savedI, ""))){
            segmentCount = Integer.parseInt(sPref.getString(savedI, "16"));
        }else {
            segmentCount = 16;
        }
        // Only zero is replaced here; other counts are left for basicCalc to round to a multiple
        // of 4.
        if(segmentCount == 0){
            segmentCount = 16;
        }
        numI.setText(String.valueOf(segmentCount));

    }


/*************************************************** Drawing **************************************************/
    class DrawClassView extends DrawClass {

        public DrawClassView(Context context) {
            super(context);
        }

        /**
         * Draws the front view of cap and band on the left and the plan view with sector lines on
         * the right, scaled so the larger of D and H spans 360 units.
         */
        protected void onDraw(Canvas canvas) {
            canvas.save();

            // With D = 1000 and H = 300, scale = 0.36, so D1 = 360, H1 = 108 and R1 ≈ 204; when H
            // exceeds D the height takes the 360 units instead.
            float scale = (float) (360.0 / DBase);
            float H1 = (float) (SphereHeadActivity.height * scale);
            float D1;
            if (DBase < SphereHeadActivity.height) {
                scale = (float) (360.0 / SphereHeadActivity.height);
                D1 = (float) (DBase * scale);
                H1 = 360;
            } else {
                D1 = 360;
            }
            float R1 = (float) (Radius * scale);

            float b = (float) (bandWidth * scale);
            float D2 = R1 * 2;
            float dbl = (H1 + b);
            // Text size is a seventh of the larger of H + b and D.
            tSize = (dbl > D1 ? dbl : D1) / 7;
            float tA = tSize * 3;

            float projection = 0;
            // Signed angle of the base circle relative to the sphere centre: negative for a cap
            // below a hemisphere, e.g. asin(−96/204) ≈ −28.1°.
            float angle = (float) Math.toDegrees(Math.asin((H1 - R1) / R1));
            Log.e("log", "я Angle = " + angle + "  ");
            float sizeMinX = -D1 / 2;
            float sizeMinY = -D1;
            float sizeMaxX = D1 / 2 + tA + D1;
            float sizeMaxY = tSize;

            // Places the sphere centre so the cap's top is at y0 − H1 − b, which puts the cap base
            // on top of the band.
            float circleY = y0 + R1 - H1 - b; // центр круга
            float ppX = x0 + D1 / 2 + tA + D1 / 2;
            float tY = sizeMinY / 2;

            // A cap taller than a hemisphere is wider than its base, so the view bounds and the
            // plan-view centre use the sphere radius instead of D/2.
            if (H1 > D1 / 2) {
                sizeMaxX = R1 + tA + D2;
                sizeMinX = -R1;
                ppX = x0 + R1 + tA + R1;
            }
            // When H + b exceeds D, the vertical extent of the view comes from the stack height
            // instead.
            if (dbl > D1) {            //*********** H + b  > D  *******
                tY = -dbl / 2;
                sizeMinY = -b - H1;
            }
            newScale(sizeMinX, sizeMinY, sizeMaxX, sizeMaxY, canvas);


            canvas.drawRect(x0 - D1 / 2, y0, x0 + D1 / 2, y0 - b, paintMain);  // прямоугольник D1 x b

            canvas.drawPoint(x0, circleY, paintSize); // центр круга
            // The arc runs from 180 − angle with sweep 180 + 2·angle; in the example that is
            // 208.1° to 331.9°, symmetric about 270° at the top, with half-sweep 90° + angle ≈
            // 61.9°.
            float ARC0 = 180 - angle;
            float ARC = 180 + (2 * (angle));

            drawArcCircle(x0, circleY, R1, ARC0, ARC, paintMain, canvas);

            float topY = circleY - R1;
            // Equals y0 − b, so the axis line runs from the cap's top down to the top of the band.
            float bottomY = circleY + H1 - R1;
            canvas.drawLine(x0, topY, x0, bottomY, paintMain);
            // Above a hemisphere the plan shows the sphere's outline plus the smaller base circle;
            // otherwise the base circle is the outline.
            if (H1 > D1 / 2) {
                canvas.drawCircle(ppX, tY, R1, paintMain);
                canvas.drawCircle(ppX, tY, D1 / 2, paintPunkt);
            } else {
                canvas.drawCircle(ppX, tY, D1 / 2, paintMain);
            }
            // Angle between sector lines, 2π / sectorCount; the loop runs to sectorCount inclusive
            // so the last line closes the turn.
            float TT = (float) Math.PI / (float) sectorCount * 2f;

            for (int i = 0; i <= sectorCount; i++) {

                float sphereX = (float) (R1 * Math.sin(i * TT));
                float sphereY = (float) (R1 * Math.cos(i * TT));

                float x1 = (float) ((D1 / 2) * Math.sin(i * TT));
                float y1 = (float) ((D1 / 2) * Math.cos(i * TT));

                // Sector boundaries projected onto the band in the front view.
                canvas.drawLine(x0 + x1, y0, x0 + x1, y0 - b, paintMain);

                // Meridian arcs are drawn only for the first half turn; the second half has the
                // same widths with the sine's sign flipped.
                if (i <= sectorCount / 2) {
                    canvas.drawArc(new RectF(x0 - sphereX, topY, x0 + sphereX, circleY + R1), ARC0, ARC, false, paintMain);
                }

                // Plan-view spokes end on the sphere outline when the cap exceeds a hemisphere,
                // otherwise on the base circle.
                if (H1 > D1 / 2) {
                    x1 = sphereX;
                } else {
                    sphereY = y1;
                }

                float tppX = ppX + x1;
                float tppY = tY + sphereY;

                canvas.drawLine(ppX, tY, tppX, tppY, paintMain);

                if (s == 3) {
                    canvas.drawLine(ppX, tY, tppX, tppY, paintSize);

                    canvas.drawLine(x0, topY, x0, bottomY, paintSize);

                    if (i <= sectorCount / 2) {
                        canvas.drawArc(new RectF(x0 - sphereX, topY, x0 + sphereX, circleY + R1), ARC0, ARC, false, paintSize);
                    }
                }
                if (s == 4) {


                    float sphereR = D2 / 2;
                    for (int ii = 0; ii < segmentCount; ii++) {
                        // Marks stations at equal angular steps from the top to the base edge
                        // along the meridian, and carries each one's horizontal offset onto the
                        // plan view's horizontal line.
                        projection = (float) (sphereR * Math.sin((Math.PI / 2 + Math.toRadians(angle)) / segmentCount * ii));
                        float ver = (float) (sphereR * Math.cos((Math.PI / 2 + Math.toRadians(angle)) / segmentCount * ii));
                        canvas.drawPoint(x0 + projection, circleY - ver, paintSize);



                        canvas.drawPoint(ppX + projection, tY, paintSize);
                    }
                }
            }
            /*************************************************** radius arrow **************************************************/
            canvas.save();
            // Tilts the radius marker halfway between the horizontal and the base edge direction.
            canvas.rotate((90 - angle) / 2, x0, circleY);
            float radiusEndX = x0 - R1;
            arrow(radiusEndX, circleY, "left", paintPunkt, canvas);

            String rS = "R=" + dotOrSlashFormat(Radius);
            float rWidth = paintText.measureText(rS);

            // Above a hemisphere the label fits inside along the radius; otherwise the line is
            // extended past the sphere and the text placed outside.
            if (H1 > D1 / 2) {
                canvas.drawLine(x0, circleY, radiusEndX, circleY, paintPunkt);
                canvas.drawText(rS, radiusEndX + tSize / 4, circleY - tSize / 8, paintText);
            } else {
                canvas.drawLine(x0, circleY, radiusEndX - tSize / 4 - rWidth, circleY, paintPunkt);
                canvas.drawText(rS, radiusEndX - tSize / 4 - rWidth, circleY - tSize / 8, paintText);
            }

            canvas.restore();

            // Below a hemisphere the following dimension offsets use the base circle's radius
            // instead of the sphere's.
            if (!(H1 > D1 / 2)) {
                R1 = D1 / 2;
            }

            /*************************************************** Drawing D H b **************************************************/
            drawSize(x0 - D1 / 2, y0, x0 + D1 / 2, y0, 0, "D=" + dotOrSlashFormat(DBase), "down", 2, canvas);
            drawSize(ppX - D1 / 2, tY, ppX + D1 / 2, tY, R1, "D=" + dotOrSlashFormat(DBase), "down", 2, canvas);
            drawSize(x0, topY, x0, topY + H1, R1 + tSize, "H=" + dotOrSlashFormat(SphereHeadActivity.height), "right", 5, canvas);
            drawSize(x0, y0, x0, y0 - b, R1, "b=" + dotOrSlashFormat(bandWidth), "right", 6, canvas);
        }


    }

    /********************************************* drawB 2 **************************************************************/
    class DrawClassView2 extends DrawClass {

        public DrawClassView2(Context context) {
            super(context);
        }

        /**
         * Draws the flat outline of one sector: the band as a rectangle left of x = 0, then the
         * gore along the positive x axis, symmetric above and below, in the same length units as
         * arcLength.
         */
        protected void onDraw(Canvas canvas) {
            // Drawing this view also closes the custom keyboard.
            keyboard.setVisibility(View.GONE);

            float MainWidth = (float) arcLength;
            float MainHeight = (float) bandWidth;

            float maxY = 0;
            for (double y :
                    segmentOffsets) {
                if ((float) y > maxY) {
                    maxY = (float) y;
                }
            }
            float sizeMinX = -MainHeight;
            float sizeMaxX = MainWidth;

            // Text size follows the gore's longer side: with arcLength 612.6 and max half-width
            // 65.45, 612.6 > 130.9, so tSize ≈ 43.8.
            if(MainWidth > 2 * maxY){
                tSize = (float)(MainWidth / 14);
            }else{
                tSize = maxY / 7;
            }

            float sizeMaxY = maxY + tSize;
            float sizeMinY = -maxY - tSize;
            newScale(sizeMinX, sizeMinY, sizeMaxX, sizeMaxY, canvas);
            canvas.drawLine(0, 0, 0 - MainHeight, 0, paintPunkt); //line  up b
            // The band's height is twice the half-width at the first station, matching the gore's
            // widest end.
            canvas.drawRect(0 - MainHeight, (float) -segmentOffsets[0], x0, (float) segmentOffsets[0], paintMain);
            canvas.drawLine(0, 0, 0 + MainWidth, 0, paintPunkt);
            canvas.drawLine(MainWidth, (float) -segmentOffsets[segmentOffsets.length - 1],
                    MainWidth, (float) segmentOffsets[segmentOffsets.length - 1], paintMain);

            float prevX = 0;
            float prevY = 0;
            float t;

            for (int i = 0; i < segmentOffsets.length; i++) {
                // Stations are spaced evenly along the arc length, from 0 to MainWidth.
                float x = (float) (i * MainWidth / (segmentOffsets.length - 1));
                float y = (float) segmentOffsets[i];


                // On the first pass prevX and x are both 0, so this draws the edge from the axis
                // up to the first half-width.
                canvas.drawLine(prevX, prevY, x, y, paintMain);   //line up
                canvas.drawLine(x, y, x, 0, paintPunkt);

                // The lower edge is the mirror image; its previous point is taken before prevY is
                // advanced.
                float prevYDown = -prevY;
                prevY = y;
                y = -prevY;

                canvas.drawLine(prevX, prevYDown, x, y, paintMain);    //line down
                canvas.drawLine(x, y, x, 0, paintPunkt);

                prevX = x;

                t = Tail;
                /*************************************************** numbers coordinates **************************************************/
                canvas.save();
                canvas.rotate(-90, prevX, y);

                // From 36 segments up, station numbers are staggered over three leader lengths by
                // i % 3 so neighbouring labels do not overlap.
                if (segmentCount < 36) {
                    canvas.drawText(i + "", prevX + t, y + t / 4, paintTextSmall);
                    canvas.drawLine(prevX, y, prevX + t, y, paintPunkt);
                } else {

                    if (i % 3 == 0) {
                        canvas.drawText(i + "", prevX + t / 2, y + t / 4, paintTextSmall);
                        canvas.drawLine(prevX, y, prevX + t / 2, y, paintPunkt);
                    } else if (i % 3 == 1) {
                        canvas.drawText(i + "", prevX + t * 2, y + t / 4, paintTextSmall);
                        canvas.drawLine(prevX, y, prevX + t * 2, y, paintPunkt);
                    } else {
                        canvas.drawText(i + "", prevX + t * 3 + t / 2, y + t / 4, paintTextSmall);
                        canvas.drawLine(prevX, y, prevX + t * 3 + t / 2, y, paintPunkt);
                    }
                }
                canvas.restore();
            }

            // Values of b from 2 up mark station b − 2, matching row index minus 2 in basicCalc;
            // kF is both its position and the labelled distance from the band edge.
            if(b >= 2){
                int divisions = segmentOffsets.length - 1;
                float kF = (float) ((b - 2) * MainWidth / divisions);
                canvas.drawLine(kF, -(float) segmentOffsets[b - 2], kF, 0, paintSize);
                drawSize(x0, y0, kF, y0, maxY, "" + dotOrSlashFormat(kF), "down", -2, canvas);
            }else {
                // Value 0 dimensions the full arc length; value 1 dimensions the band width and
                // draws its two edges.
                if (b == 0) {
                    drawSize(x0, y0, MainWidth, y0, maxY, "" + dotOrSlashFormat(arcLength), "down", -2, canvas);
                } if (b == 1) {
                    drawSize(x0, y0, 0-MainHeight, y0, maxY,  "" + dotOrSlashFormat(bandWidth),"down", -2, canvas);

                    float kF = (float)-segmentOffsets[0];
                    canvas.drawLine(0-MainHeight, y0, 0-MainHeight, kF, paintSize);
                    canvas.drawLine(x0, y0, x0, kF, paintSize);

                }
            }

        }
    }

}
