/*
 * Computes the cutting template for a pipe cut at a slant: from the diameter D, the two side
 * heights H and h and a segment count, it lists the cut height at evenly spaced points around the
 * circumference. The four inputs live in static fields shared by the activity and its two inner
 * drawing views. Text watchers update those fields and redraw the side view as the user types.
 * basicCalc validates the inputs, fills mas, adds one result row per value to llMain and swaps in
 * the unrolled-curve view. Inputs are restored from activity preferences on start and saved after
 * each valid calculation and on destroy.
 */
package com.dev.bestizoler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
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

public class TruncatedPipeActivity extends metods {
    Toolbar toolbar;
    LinearLayout llMain, lin, btnBack, btnOk;
    DrawClassView drawView;
    DrawClassView2 drawView2;
    EditText numD, numH, numHSmall, numI;
    TextView textD, textH, textHSmall, textI;
    MyKeyboard keyboard;
    SharedPreferences sPref;

    /**
     * Static so the inner DrawClassView can read the current inputs in onDraw; the text watchers
     * and loadText write them.
     */
    static double bigDiameter, bigHeight, smallHeight;
    static int segmentCount;

    /**
     * mas holds one cut height per marking point (segment count plus one, so the last point
     * repeats the first); circumference is pi times D. Both are set only in basicCalc and are read
     * by DrawClassView2.
     */
    float mas[], circumference;
    int marginBottom;

    /**
     * Keys under which the four field texts are stored in this activity's private preferences.
     */
    final String
            savedD = "saved_textDBig",
            savedH = "saved_textH",
            savedHSmall = "saved_textHSmall",
            savedI = "saved_textI";


    /**
     * Touches that reach the activity, outside the views that consume them, hide the custom
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truncated_pipe);
        setTitle(R.string.elbow);

        showADClass.loadAd();

        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        // FLAG_ALT_FOCUSABLE_IM keeps the system soft keyboard from appearing for the EditTexts,
        // so only the in-layout MyKeyboard is used for input.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));

        drawView = new DrawClassView(this);
        drawView2 = new DrawClassView2(this);

        llMain = findViewById(R.id.llMain);
        lin = findViewById(R.id.lin);
        btnOk = findViewById(R.id.btnOk);

        //наcтройка панели
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> onBackPressed());

        if (MainActivity.HEIGHT <= 800)
            marginBottom = -13;
        else
            marginBottom = -17;


        //индексы напротив edit text
        numD = findViewById(R.id.numD);
        numH = findViewById(R.id.numH);
        numHSmall = findViewById(R.id.numHSmall);
        numI = findViewById(R.id.numI);
        textD = findViewById(R.id.textD);
        textH = findViewById(R.id.textH);
        textHSmall = findViewById(R.id.textHSmall);
        textI = findViewById(R.id.textI);

        //малые клавиатуры
        keyboard = findViewById(R.id.keyboard);
        // The Enter key of the custom keyboard runs the same calculation as btnOk.
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());

        //загружаем введенные значения в textEdit
        loadText();

        // In inch mode D, H and h switch to plain-text input, while numI keeps its own input type
        // since it holds a whole count. The chosen unit string is appended to each label.
        String str = getString(R.string.mm);
        if(unit.equals(("inch"))){
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            numH.setInputType(InputType.TYPE_CLASS_TEXT);
            numHSmall.setInputType(InputType.TYPE_CLASS_TEXT);
            str = getString(R.string.inch);
        }
        textD.setText(getString(R.string.D) + str);
        textH.setText(getString(R.string.H) + str);
        textHSmall.setText(getString(R.string.h) + str);

        //событие показа клавы и события смены цвета edit text
        inFocusListener(numD, 1);
        // The numbers 1, 2, 4 and 5 go to drawS on focus; DrawClassView labels its D, H and h
        // dimensions with 1, 2 and 4 and draws the circle markers when s is 5.
        inFocusListener(numH, 2);
        inFocusListener(numHSmall, 4);
        inFocusListener(numI, 5);

        //считывание вводимых данных и перерисовка
        TextWatcher tw1 = new TextWatcher() {
            String str;
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                SpannableString spanStr = new SpannableString(s);
                str = spanStr.toString();
                // An emptied field leaves bigDiameter at its last value, so the drawing stays
                // until a parsable value is typed. A value of zero turns the text red, and
                // inFocusListener keeps red text red.
                if (numD.length() > 0) {
                    bigDiameter = dotFormat(str);
                }
                if (bigDiameter == 0) numD.setTextColor(getResources().getColor(R.color.colorRED));
                else numD.setTextColor(getResources().getColor(R.color.colorExtra));

                addDrawToLin();
            }};
            // The watchers are attached after loadText has filled the fields, so restoring saved
            // text does not fire them; the single addDrawToLin call further down draws the initial
            // picture instead.
            numD.addTextChangedListener(tw1);

            TextWatcher tw2 = new TextWatcher() {
                String str;
                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    SpannableString spanStr = new SpannableString(s);
                    str = spanStr.toString();
                    if (numH.length() > 0) {
                        bigHeight = dotFormat(str);
                    }
                    if (bigHeight == 0) numH.setTextColor(getResources().getColor(R.color.colorRED));
                    else numH.setTextColor(getResources().getColor(R.color.colorExtra));

                    addDrawToLin();
                }};
                numH.addTextChangedListener(tw2);

                TextWatcher tw3 = new TextWatcher() {
                    String str;
                    public void afterTextChanged(Editable s) {
                    }
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        SpannableString spanStr = new SpannableString(s);
                        str = spanStr.toString();
                        // Unlike D and H, h is not marked red at zero, because a cut down to zero
                        // height on one side is accepted.
                        if (numHSmall.length() > 0)
                            smallHeight = dotFormat(str);
                        addDrawToLin();
                    }};
                    numHSmall.addTextChangedListener(tw3);
                    TextWatcher tw4 = new TextWatcher() {
                        String str;
                        public void afterTextChanged(Editable s) {
                        }
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            SpannableString spanStr = new SpannableString(s);
                            str = spanStr.toString();
                            // An empty field resets the count to 0; basicCalc later replaces 0
                            // with a multiple of 4.
                            if (numI.length() > 0)
                                segmentCount = Integer.parseInt(str);
                            else segmentCount = 0;
                            addDrawToLin();
                        }};
                        numI.addTextChangedListener(tw4);

                        //рисуем до нажатия кнопки при загрузке и введении значений
                        addDrawToLin();

                        //нажатие кнопки для расчета
                        btnOk.setOnClickListener(v -> basicCalc());
    }


    /**
     * Binds the custom keyboard to whichever field's focus changes and shows it. On gaining focus
     * the matching dimension is highlighted in the side view and previous results are cleared. On
     * losing focus the normal text color comes back unless the field was marked red.
     */
    private void inFocusListener(EditText editText, int sizeNum) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            keyboard.setVisibility(View.VISIBLE);
            // A fresh InputConnection from the focused view makes the keyboard's key presses go to
            // that field.
            InputConnection ic = v.onCreateInputConnection(new EditorInfo());
            keyboard.setInputConnection(ic);
            if (hasFocus == true) {
                drawView.drawS(sizeNum);
                addDrawToLin();
                v.setBackgroundResource(R.drawable.textline_select);
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorExtra));
                ObjectAnimator anim = ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1f );
                anim.start();
                // Removing the result rows means stale results never appear next to inputs that
                // are being edited.
                llMain.removeAllViews();
            } else {
                if (editText.getCurrentTextColor() != getResources().getColor(R.color.colorRED))
                    editText.setTextColor(getResources().getColor(R.color.colorText));
                v.setBackgroundResource(R.drawable.textline);
            }
        });
    }

    /**
     * Resets the highlight, clears old rows and drops focus from all fields before validating. The
     * count is forced to a multiple of 4 between 4 and 96. D and H must be above zero, with an
     * empty h read as 0. Only when both checks pass are the values saved and computed and the
     * unrolled view shown.
     */
    public void basicCalc(){
        drawView2.drawB(-1);
        llMain.removeAllViews();
        // Clearing focus fires each field's focus listener, which restores the unselected
        // background and color.
        numD.clearFocus();
        numH.clearFocus();
        numHSmall.clearFocus();
        numI.clearFocus();

        //контролируем число вводимых данных пользователем
        if (numI.length() == 0) {
            // An empty count falls back to the default of 16 segments.
            segmentCount = 16;
            numI.setText("16");
        } else if (Integer.parseInt(numI.getText().toString()) % 4 != 0 ||
                Integer.parseInt(numI.getText().toString()) == 0 || Integer.parseInt(numI.getText().toString()) > 96) {
            // Rounds up to the next multiple of 4: 10 gives 12 and 0 gives 4. Values already
            // divisible by 4 skip this branch unless they are above 96; the result is capped at 96.
            segmentCount = (Integer.parseInt(numI.getText().toString()) / 4 + 1) * 4;
            if (segmentCount > 96) segmentCount = 96;
            numI.setText("" + segmentCount);
        }
        // An empty h is written back as "0" so the later parse has text to read.
        if (numHSmall.length() == 0) numHSmall.setText("0");
        // расчеты при нажатии на кнопку...
        if (numD.length() == 0 || dotFormat(numD.getText().toString()) == 0) {
            // D is checked before H, so only one toast appears per press, naming the first missing
            // value.
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();
        }
        else if (numH.length() == 0 || dotFormat(numH.getText().toString()) == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.enter) + " H > 0", Toast.LENGTH_SHORT).show();
        }
        else {
            // Values are saved only after they pass validation.
            saveText();
            double D = dotFormat(numD.getText().toString());
            double H = dotFormat(numH.getText().toString());
            double h = dotFormat(numHSmall.getText().toString());
            // alfa is the slope angle of the cut across the diameter: atan((H − h) / D).
            double alfa = Math.atan((H - h) / D);
            int I = Integer.parseInt(numI.getText().toString());

            mas = new float[I + 1];

            circumference = (float) (D * Math.PI);
            String table = dotOrSlashFormat(circumference) + ",   ";
            // First row text: the circumference, then the spacing between marks, e.g. D = 200 and
            // I = 16 give P ≈ 628.32 and 16 x ≈ 39.27.
            table += I + " x " + dotOrSlashFormat(circumference/I);

            addButton("P = " + table, llMain);
            double y;
            for (int i = 0; i < mas.length; i++) {
                // tan(alfa) is (H − h)/D, so y = sin(2πi/I)·(H − h)/2 + (H + h)/2, a sine around
                // the mean height. With D = 200, H = 300, h = 250, I = 16: x0 = 275, x4 = 275 + 25
                // = 300, x8 = 275, x12 = 250.
                y = (Math.sin(i * (2 * Math.PI / I)) * (D / 2) * Math.tan(alfa) + (h + H) / 2);

                table = "x" + i + " = " + dotOrSlashFormat((float)y);
                mas[i] = (float)y;
                addButton(table, llMain);
            }
            addDrawToLin2();
        }
        // Hides the system soft keyboard in case it is open for this window.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);

        //тематика кнопок при их нажатии
        int countButton2 = llMain.getChildCount();
        // countButton2 is fixed here: the P row plus I + 1 point rows after a valid calculation,
        // and 0 when validation failed.
        for (int i = 0; i < countButton2; i++) {
            final int index = i;
            final View row = llMain.getChildAt(i);
            row.setBackgroundResource(R.drawable.border_btn);
            // A click resets every row to the plain border and natural height, then enlarges and
            // marks only the clicked row.
            row.setOnClickListener((View v) -> {
                for (int j = 0; j < countButton2; j++) {
                    final View otherRow = llMain.getChildAt(j);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                // The selected row is made at least 7% of the screen height stored in
                // MainActivity.HEIGHT.
                row.setMinimumHeight((int)(MainActivity.HEIGHT * 70f / 1000));

                // The row's position in llMain goes to drawB; the P row is position 0, so point
                // rows start at 1.
                drawView2.drawB(index);
                addDrawToLin2();
            });
        }
    }

    /**
     * The side view is shown only when D and H are both above zero, so DrawClassView never scales
     * by a zero diameter.
     */
    void addDrawToLin(){
        if (bigDiameter > 0 && bigHeight > 0) {
            lin.removeAllViews();
            lin.addView(drawView);
        }
    }

    /**
     * Replaces whatever is in lin with the unrolled view; called only after mas and circumference
     * are filled.
     */
    void addDrawToLin2(){
        lin.removeAllViews();
        lin.addView(drawView2);
    }


    //рисунок для первого типа Drawclass
    class DrawClassView extends DrawClass {
        public DrawClassView(Context context) { super(context); }
        /**
         * Draws the side view: the diameter always spans 360 units, and H and h are scaled by the
         * same factor, so the slanted top keeps its true proportion.
         */
        protected void onDraw(Canvas canvas) {
            canvas.save();
            double phiSize = 360;
            // Example: D = 200, H = 300, h = 250 give scale 1.8, sb = 540 and ss = 450.
            float scale = (float) (phiSize / bigDiameter);
            float sb = (float) (bigHeight * scale);
            float ss = (float) (smallHeight * scale);
            float sMax = 0;
            sMax = ss > sb ? ss : sb;
            sMax += 0;

            // Text size follows the taller side when it is above half the width: in the example
            // sMax = 540 > 180, so tSize = 540/7 ≈ 77.1. Otherwise it is 360/14.
            if (sMax > phiSize / 2) {
                tSize = sMax / 7;
            }
            else tSize = (float) (phiSize / 14);
            // Drawing bounds with a tSize margin on each side; the top uses the taller of the two
            // sides.
            float ord1 = x0 - tSize;
            float ord2 = (float)phiSize + x0 + tSize;
            float ord4 = y0 + tSize;
            float ord3 = y0 - sb;
            if (ss > sb) ord3 = y0 - ss;

            newScale(ord1, ord3, ord2, ord4, canvas);
            // The dashed rectangle reaches the taller side and shows how much is cut away.
            canvas.drawRect(x0, y0 - (float)sMax, x0 + (float)phiSize, y0, paintPunkt);
            canvas.drawLines(new float[]{
                            x0, y0,           		x0, y0-(float)sb,
                            x0, y0-(float)sb, 		x0 + (float)phiSize, y0-(float)ss,
                            x0 + (float)phiSize, 			y0-(float)ss,
                            x0 + (float)phiSize, 			y0,
                            x0, y0,                   x0 + (float)phiSize, y0}
                    , paintMain);
            drawSize(x0, y0, x0 + (float)phiSize, y0, 0, "D=" + TruncatedPipeActivity.this.dotOrSlashFormat(bigDiameter), "down", 1, canvas);
            drawSize(x0, y0, x0, y0 - (float)sb, 0, "H=" + TruncatedPipeActivity.this.dotOrSlashFormat(bigHeight), "left", 2, canvas);
            drawSize(x0 + (float)phiSize, y0, x0+(float)phiSize, y0-(float)ss, 0, "h=" + TruncatedPipeActivity.this.dotOrSlashFormat(smallHeight), "right", 4, canvas);
            if (s == 5) {
                // angular step between the marker points on the circle
                float alfa = (float) Math.PI / segmentCount * 2;
                float centerX = x0 + (float)phiSize / 2;
                // Runs through segmentCount inclusive, so the first marker is drawn twice at the
                // same spot; the markers lie on a circle of radius 180 centered on the base's
                // middle.
                for (int i = 0; i <= segmentCount; i++) {
                    canvas.drawPoint((float) (Math.cos(alfa * i) * phiSize / 2 + centerX),
                            (float) (Math.sin(alfa * i) * phiSize / 2 + y0), paintSize);

                }
            }
            canvas.restore();
        }
    }

    //рисунок для второго типа Drawclass
    class DrawClassView2 extends DrawClass {
        public DrawClassView2(Context context) { super(context); }
        /**
         * Draws the unrolled cut: the baseline spans the circumference, and each point is a
         * vertical at i·circumference/I up to its height, joined to the previous point.
         */
        protected void onDraw(Canvas canvas) {
            // Each redraw of this view hides the custom keyboard, which the focus listeners showed
            // while basicCalc cleared focus.
            keyboard.setVisibility(View.GONE);
            canvas.save();
            float maxx = 0F;
            for (float m : mas) {
                if (m > maxx) maxx = m;
            }
            // Text size follows the larger extent: circumference 628.3 against a tallest point of
            // 300 gives 628.3 > 600, so tSize = 628.3/14 ≈ 44.9.
            if(circumference > (maxx*2) ) tSize = (float) (circumference / 14);
            else tSize = (float) (maxx /7);
            float ord1 = 0;
            float ord2 = circumference;
            // Heights are drawn as negative y because canvas y grows downward, so the top bound is
            // minus the tallest point minus the margin.
            float ord3 = -maxx - tSize;
            float ord4 = y0 + tSize;
            newScale(ord1, ord3, ord2, ord4, canvas);
            canvas.drawLine(x0, y0, circumference, 0, paintMain);

            float x, y;
            for (int i = 0; i < mas.length; i++) {
                // mas.length − 1 equals I, so the first point sits at x = 0 and the last at the
                // full circumference.
                x = i * circumference / (mas.length - 1);
                y = -mas[i];

                canvas.drawLine(x, 0, x, y, paintMain);
                if (i > 0)
                    canvas.drawLine(x, y, (i - 1) * circumference / (mas.length - 1), -mas[i - 1], paintMain);
                canvas.save();
                // Rotating −90° about the point makes the index label and its leader run upward.
                canvas.rotate(-90, x, y);

                // At 36 or more points the labels are staggered by i % 3 over three leader lengths
                // so that neighbouring numbers do not overlap.
                if (segmentCount < 36) {
                    canvas.drawText("" + i, x + Tail, y + Tail / 4, paintTextSmall);
                    canvas.drawLine(x, y, x + Tail, y, paintPunkt);
                } else {
                    if (i % 3 == 0) {
                        canvas.drawText("" + i, x + Tail / 2, y + Tail / 4, paintTextSmall);
                        canvas.drawLine(x, y, x + Tail / 2, y, paintPunkt);
                    } else if (i % 3 == 1) {
                        canvas.drawText("" + i, x + Tail * 2, y + Tail / 4, paintTextSmall);
                        canvas.drawLine(x, y, x + Tail * 2, y, paintPunkt);
                    } else {
                        canvas.drawText("" + i, x + Tail * 3 + Tail / 2, y + Tail / 4, paintTextSmall);
                        canvas.drawLine(x, y, x + Tail * 3 + Tail / 2, y, paintPunkt);
                    }
                }
                canvas.restore();
            }
            if (b > 0) {
                // The point at index b − 1 is marked with a vertical in paintSize, and its
                // distance from the start is dimensioned below the baseline.
                float xBottomSector = (b - 1) * circumference / (mas.length - 1);
                canvas.drawLine(xBottomSector, 0, xBottomSector, -mas[b - 1], paintSize);
                drawSize(x0, y0, xBottomSector, y0, 0, TruncatedPipeActivity.this.dotOrSlashFormat(xBottomSector), "down", -2, canvas);
            } else {
                // With no point selected, the dimension shows the full circumference.
                drawSize(x0, y0, circumference, y0, 0, TruncatedPipeActivity.this.dotOrSlashFormat(circumference), "down", -2, canvas);

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the current field text, including values that never passed validation.
        saveText();
    }

    /**
     * Each field is written through its own editor and apply call, all to this activity's private
     * preferences file.
     */
    void saveText() {
        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedD, numD.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedH, numH.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedHSmall, numHSmall.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedI, numI.getText().toString());
        ed.apply();
    }
    /**
     * Restores each field from preferences with defaults D = 200, H = 300, h = 250 and 16
     * segments. It also sets the static values directly, since the watchers are not attached yet.
     */
    void loadText() {
        sPref = getPreferences(MODE_PRIVATE);
        bigDiameter = dotFormat(sPref.getString(savedD, "200"));
        // A stored D or H of zero, or text that does not parse to above zero, falls back to the
        // default.
        if (bigDiameter == 0) bigDiameter = 200;
        numD.setText(dotOrSlashFormat(bigDiameter));

        bigHeight = dotFormat(sPref.getString(savedH, "300"));
        if (bigHeight == 0) bigHeight = 300;
        numH.setText(dotOrSlashFormat(bigHeight));

        smallHeight = dotFormat(sPref.getString(savedHSmall, "250"));
        // For h only a missing or empty stored text falls back to 250; a stored 0 is kept.
        if (sPref.getString(savedHSmall, "").isEmpty()) smallHeight = 250;
        numHSmall.setText(dotOrSlashFormat(smallHeight));

        // The stored count is parsed only when integerOrNot accepts it; otherwise, and also when
        // it parses to 0, 16 is used.
        if (integerOrNot(sPref.getString(savedI, "")))
            segmentCount = Integer.parseInt(sPref.getString(savedI, "16"));
        else segmentCount = 16;

        if (segmentCount == 0)
            segmentCount = 16;
        numI.setText(String.valueOf(segmentCount));
    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial ad before the normal back handling closes the activity.
        showADClass.showInterstitial();
        super.onBackPressed();
    }
}
