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

public class SphereActivity extends metods {

    EditText numD, numN, numI;
    TextView textD, textN, textI, textInfo;
    /**
     * Holds count+1 half-widths filled by basicCalc, where index i is station xi; DrawClassView2
     * plots it and uses it to size its scale.
     */
    double[] mas2;
    /**
     * Static so the inner drawing views and the watchers share one copy; P stays D·π, but it is
     * only updated in loadText and basicCalc.
     */
    static double D;
    static  double P;
    /**
     * N is only taken from the field when it is above 2, so it keeps its last accepted value while
     * the field shows a smaller number.
     */
    static  int N, I;
    MyKeyboard keyboard ;
    LinearLayout lin , llMain, btnOk, btnBack;
    SphereActivity.DrawClassView drawView;
    SphereActivity.DrawClassView2 drawView2;
    SharedPreferences sPref;
    /**
     * Keys under which saveText writes, and loadText reads, the raw text of the three fields in
     * this activity's private preferences.
     */
    final String savedD = "saved_textD";
    final String savedN = "saved_textN";
    final String savedI = "saved_textI";

    int marginBottom;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes hide the custom keyboard.
        keyboard.setVisibility(View.GONE);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sphere);
        setTitle(R.string.sphere);

        showADClass.loadAd();

        // Keeps the window from interacting with the system input method, so the fields are typed
        // through MyKeyboard instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));


        llMain = findViewById(R.id.llMain);
        btnOk = findViewById(R.id.btnOk);

        lin = findViewById(R.id.lin);
        drawView = new DrawClassView( this);
        drawView2 = new SphereActivity.DrawClassView2( this);
        mwParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        wwParams = new LinearLayout.LayoutParams( wrapContent, wrapContent);

        numD = findViewById(R.id.numD);
        numN = findViewById(R.id.numT);
        numI = findViewById(R.id.numI);

        keyboard = findViewById(R.id.keyboard);

        // The keyboard's Enter key runs the same calculation as btnOk.
        keyboard.getButtonEnter().setOnClickListener(v -> basicCalc());

        textD = findViewById(R.id.textD);
        textN = findViewById(R.id.textN);
        textI = findViewById(R.id.textI);
        textInfo = findViewById(R.id.textInfo);

        if(MainActivity.HEIGHT <= 800){ marginBottom = -13;
        }
        else{ marginBottom = -17;}

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v->onBackPressed());

        // Runs before the watchers are attached, so its setText calls trigger no redraw; the
        // sketch is drawn once by the addDrawToLin call at the end of onCreate.
        loadText();

        // The numbers are passed to drawS; DrawClassView.onDraw adds highlights when s is 3 (strip
        // lines) or 4 (station points).
        inFocusListener(numD,1);  inFocusListener(numN,3); inFocusListener(numI,4);

        String str = getString(R.string.mm);

        // In inch mode the diameter field takes plain text, so characters other than digits can be
        // entered.
        if (unit.equals("inch")) {
            numD.setInputType(InputType.TYPE_CLASS_TEXT);
            str = getString(R.string.inch);
        }

        textD.setText(getString(R.string.D) + str);

        TextWatcher textWatcherD = new TextWatcher() {
            public void afterTextChanged(Editable paramEditable) {}
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (numD.length() > 0) {
                        D = dotFormat(s.toString());
                        // A local P shadows the static one, so this preview leaves the static P
                        // unchanged; for D=200 it shows P=628.32.
                        double P = D * Math.PI;
                        textInfo.setText("P=" + dotOrSlashFormat(P));
                }
                else
                    textInfo.setText("P=0");

                if(D==0) numD.setTextColor(getResources().getColor(R.color.colorRED));
                else numD.setTextColor(getResources().getColor(R.color.colorExtra));

                addDrawToLin();
            }
        };

        numD.addTextChangedListener(textWatcherD);

        TextWatcher textWatcherN = new TextWatcher() {
            public void afterTextChanged(Editable paramEditable) { }
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,int paramInt3) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The sketch is redrawn only for values of 3 or more, while the colour turns red
                // whenever N is below 3.
                if (numN.length()>0 && Integer.parseInt(numN.getText().toString())>2 ) { N = Integer.parseInt(s.toString());
                    addDrawToLin(); }

                if(N<3)  numN.setTextColor(getResources().getColor(R.color.colorRED));
                else numN.setTextColor(getResources().getColor(R.color.colorExtra));

            }
        };
        numN.addTextChangedListener(textWatcherN);

        TextWatcher textWatcherI = new TextWatcher() {
            public void afterTextChanged(Editable paramEditable) { }
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,int paramInt3) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty value is copied, including 0 or counts that are not multiples of
                // 4; basicCalc normalises them later.
                if (numI.length()>0 ) { I = Integer.parseInt(s.toString());
                    addDrawToLin();
                }

                if(N<3)  numN.setTextColor(getResources().getColor(R.color.colorRED));
                else numN.setTextColor(getResources().getColor(R.color.colorExtra));
            }
        };
        numI.addTextChangedListener(textWatcherI);

       addDrawToLin();

       btnOk.setOnClickListener(v-> basicCalc());
    }


    private void inFocusListener(EditText editText, int numLine){
        // Runs when focus is gained and when it is lost; each time it shows the keyboard and binds
        // it to this field's input connection.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            keyboard.setVisibility(View.VISIBLE);
                InputConnection ic = v.onCreateInputConnection(new EditorInfo());
                keyboard.setInputConnection(ic);

            if (hasFocus) {
                drawView.drawS(numLine);
                addDrawToLin();

                editText.setBackgroundResource(R.drawable.textline_select);
                editText.setTextColor(getResources().getColor(R.color.colorExtra));

                ObjectAnimator animator = ObjectAnimator.ofFloat(editText, View.ALPHA, 0.4f, 1f);
                animator.start();

                // Previous result rows are removed as soon as an input is being edited.
                llMain.removeAllViews();

            } else {
                editText.setTextColor(getResources().getColor(R.color.colorText));
                editText.setBackgroundResource(R.drawable.textline);
            }
        });
    }


    public void basicCalc(){

        // Passing -1 means onDraw shows the whole-length dimension instead of a station that was
        // highlighted before.
        drawView2.drawB(-1);

        // Clearing focus fires each field's focus listener, which restores the unselected style.
        numD.clearFocus();
        numN.clearFocus();
        numI.clearFocus();

        // An empty field or a strip count below 3 becomes 24; setText also fires the watcher, so N
        // follows.
        if (numN.length() == 0 || Integer.parseInt(numN.getText().toString()) < 3  )  numN.setText("24");

        if (numI.length() == 0 ) {numI.setText("16");
        }
        else{ if( Integer.parseInt(numI.getText().toString()) %4 !=0 || Integer.parseInt(numI.getText().toString())==0 || Integer.parseInt(numI.getText().toString()) > 96){
               // Rounds up to the next multiple of 4: 10 → 12, 0 → 4, 97 → 100 → 96. Counts above
               // 96 are rounded here too and capped.
               I = (Integer.parseInt(numI.getText().toString()) / 4+1) * 4;
                // The cap also covers a multiple of 4 above 96: 100 is rounded to 104, then set to
                // 96.
                if(I>96) I=96;
            numI.setText(""+I);
             }
        }

        // If D is empty or zero, only the toast is shown; nothing is saved and mas2 and the rows
        // stay as they were.
        if (numD.length()==0 || dotFormat( numD.getText().toString()) == 0 )
        {Toast.makeText(getApplicationContext(), getString(R.string.enter) + " D > 0", Toast.LENGTH_SHORT).show();}

        else { double diameter = dotFormat( numD.getText().toString()); saveText();

                int n = Integer.parseInt(numN.getText().toString());
                int count = Integer.parseInt(numI.getText().toString());

                // count+1 entries because both ends of the half circumference, i=0 and i=count,
                // are included.
                mas2 = new double[count+1];
                    P = diameter * Math.PI; llMain.removeAllViews();

                double m;
                // With D=200 and count=16 this reads "L = P/2 = 314.16,   16 x 19.63", the length
                // of each segment between stations.
                String string = "L = P/2 = " + dotOrSlashFormat(P/2) + ",   " + count + " x "+
                        dotOrSlashFormat( (P/count)/2);
                addButton(string, llMain);

                for (int i=0; i<count+1; i++) {
                    // cos(θ−π/2) equals sin θ, with θ=πi/count running from 0 to π, so m=(D/2)·sin
                    // θ·π/n, which is the circumference at that latitude divided by 2n. With D=200
                    // and n=24, i=0 gives 0 and the middle gives 100·π/24≈13.09.
                    m = diameter/2 * Math.cos( (Math.PI/count * i) - Math.PI/2);
                    m = m* Math.PI/n; mas2[i] = m;
                    string = "x" +i + " = " + dotOrSlashFormat(m);
                    addButton(string, llMain);
                }
                addDrawToLin2();

        }

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(btnOk.getApplicationWindowToken(), 0);

        // Row 0 is the L summary and row k≥1 is x(k−1); k is fixed here, so the click handlers
        // loop over exactly these rows.
        int k = llMain.getChildCount();

        for (int i=0; i<k; i++){
            View row = llMain.getChildAt(i);

            row.setBackgroundResource(R.drawable.border_btn);

            int index = i;
            // Each click resets every row, then enlarges the clicked one and passes its row index
            // to drawB; a positive b selects station b−1 in DrawClassView2.
            row.setOnClickListener( v -> {

                for (int t=0; t<k; t++){
                    View otherRow = llMain.getChildAt(t);
                    otherRow.setBackgroundResource(R.drawable.border_btn);
                    otherRow.setMinimumHeight(wrapContent);

                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                // The minimum height is 7% of the screen height, for example 134 px when HEIGHT is
                // 1920.
                row.setMinimumHeight((int) ( MainActivity.HEIGHT*70F/1000 ));

               drawView2.drawB(index);

               addDrawToLin2();
            });

        }

    }

    void addDrawToLin(){
        // lin shows one view at a time, so the sketch and the pattern replace each other.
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

        // Saves the fields on destroy as well, so edits survive even without a calculation.
        saveText();
    }

    void saveText() {

        sPref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(savedD, numD.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedN, numN.getText().toString());
        ed.apply();

        ed = sPref.edit();
        ed.putString(savedI, numI.getText().toString());
        ed.apply();

    }

    void loadText() {
        // getPreferences gives a file private to this activity, the same one saveText writes.
        sPref = getPreferences(MODE_PRIVATE);

        D = dotFormat(sPref.getString(savedD, "200"));

        // A stored diameter that parses to 0 falls back to 200.
        if (D==0) D = 200;
        numD.setText(dotOrSlashFormat(D));

        P = D * Math.PI;
        textInfo.setText(dotOrSlashFormat(P));

        // integerOrNot guards parseInt; a non-integer value or one below 3 gives 24.
        if(integerOrNot(sPref.getString(savedN, ""))){
            N = Integer.parseInt(sPref.getString(savedN, "3"));
        }
        else     N = 24;

        if(N<3) N = 24;

        numN.setText(String.valueOf(N));

        if(integerOrNot(sPref.getString(savedI, ""))){
            I = Integer.parseInt(sPref.getString(savedI, "16"));
        }
        else        I = 16; if(I==0)I=16;

        numI.setText(String.valueOf(I));
    }

    /**
     * Sketch of the sphere: a side view on the left with meridian ellipses, and a top view on the
     * right with N radial strip lines, both labelled with D.
     */
    class DrawClassView extends DrawClass {
        public DrawClassView(Context context) { super(context); }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            float startX = 0 , startY = 0;
            float stopX =0, stopY = 0;
            // Drawn in fixed units with a circle 260 wide; newScale fits the box that follows onto
            // the canvas.
            float diam = 260F; float rad = diam/2;
            tSize = 37.142857F;

            // centre of the second circle, drawn to the right of the first one
            float centerX = tSize+diam+rad;

            // The box spans both circles plus the tSize gap between them, and from y=-diam down to
            // tSize below the circles for the dimension.
            newScale(startX, startY-diam, tSize+diam+diam, tSize+startY, canvas);

            canvas.drawCircle(rad, startY-rad, rad, paintMain);
            canvas.drawCircle(centerX, startY-rad, rad, paintMain);

            // Angle between neighbouring strip lines; i runs from 0 to N, so the last line repeats
            // the first.
            float beta = 2*(float)Math.PI/N;

            for(int i = 0; i<=N; i++){

                float sx = (float)(rad*Math.sin(beta*i));
                float cy = (float)(rad*Math.cos(beta*i));

                stopX = centerX + sx;
               stopY = -rad +cy;

               canvas.drawLine(centerX, startY-rad, stopX, stopY, paintMain);
               // For i up to N/2, each ellipse is as tall as the circle and has half-width
               // rad·sin(beta·i); with N=24, i=6 gives sx=rad and a full circle.
               if(i<=N/2)canvas.drawArc(new RectF(rad - sx,startY- diam,rad+ sx,startY),90,360,false,paintMain);

               if(s==3){

                   // Focus on the N field (s==3) redraws the same lines and ellipses in paintSize
                   // to highlight them.
                   canvas.drawLine(centerX, startY-rad, stopX, stopY, paintSize);
                   if(i<=N/2)canvas.drawArc(new RectF(rad - sx,startY- diam,rad+ sx,startY),90,360,false, paintSize);
               }


            }

            drawSize(x0, startY-rad, diam, startY-rad, rad,
                    "D=" + dotOrSlashFormat(D),  "down", 1, canvas);

            drawSize(centerX-rad, startY-rad, centerX+rad, startY-rad, rad,
                    "D=" + dotOrSlashFormat(D), "down",1, canvas);

            if(s==4){
                for(int i=0; i<I; i++){
                    float ax = (float)(rad * Math.sin(Math.PI/I * i) );
                    float by = (float)( -rad * Math.cos(Math.PI/I * i) );
                    canvas.drawPoint(rad+ax, startY-rad+by, paintSize);
                    canvas.drawPoint(ax+centerX,startY-rad,paintSize);
                }}

        }
    }

    /**
     * Pattern of one strip: the axis of length P/2, the half-widths of mas2 above it and their
     * mirror below it, station numbers, and a length dimension.
     */
    class DrawClassView2 extends DrawClass {

        public DrawClassView2(Context context) { super(context); }

        @Override
        protected void onDraw(Canvas canvas) {
            // Every redraw of this view hides the custom keyboard.
            keyboard.setVisibility(View.GONE);

            float stopX = (float)P/2F;
            // The middle entry is the widest because sin θ peaks at θ=π/2.
            float maxSize = (float)mas2[(mas2.length-1)/2];
            // Text size follows the larger extent; with D=200 and n=24, P/2=314.16 is more than
            // 2·13.09, so tSize=314.16/14≈22.44.
            if(P/2>maxSize*2) tSize = (float)(P/2/14);
            else tSize = maxSize/7F;
            float stopY = maxSize +tSize;
            newScale(0, -maxSize-tSize, stopX, stopY, canvas);

            canvas.drawLine(0, 0, (float)(P/2), 0, paintPunkt);

            float previousPointX = 0;float previousPointY = 0;
            for(int i=1; i<mas2.length; i++) {

                // Stations are spaced (P/2)/count apart along the axis, and each segment joins the
                // previous point to this one.
                stopX = i*(float)P/2F/(mas2.length-1F);
                stopY = (float)mas2[i];

                canvas.drawLine(previousPointX, previousPointY, stopX, stopY, paintMain);
                canvas.drawLine(stopX, stopY, stopX, 0, paintPunkt);

                // mirrored half below the axis
                float mirrorY = -stopY;
                canvas.drawLine(previousPointX, -previousPointY, stopX, mirrorY, paintMain);
                canvas.drawLine(stopX, mirrorY, stopX, 0, paintPunkt);

                // Each label is rotated about its own point between save and restore, so the
                // rotations do not add up across the loop.
                canvas.save();
                previousPointX = stopX;
                canvas.rotate(-90, previousPointX, mirrorY);

                // Below 36 stations every label sits at one offset; otherwise labels are staggered
                // by i%3 at Tail/2, 2·Tail and 3.5·Tail so neighbours do not overlap.
                if(I<36) {
                    canvas.drawText("" + i, previousPointX + Tail, mirrorY + Tail/4F, paintTextSmall);
                    canvas.drawLine(previousPointX, mirrorY, previousPointX + Tail, mirrorY,
                            paintPunkt);
                }
                else {
                    if (i%3 == 0)
                    {canvas.drawText("" + i, previousPointX+Tail/2F, mirrorY+Tail/4F, paintTextSmall);
                        canvas.drawLine(previousPointX, mirrorY, previousPointX+Tail/2F, mirrorY,
                                paintPunkt);}
                    else if(i%3 == 1) {
                        canvas.drawText("" + i, previousPointX+2*Tail, mirrorY+Tail/4F, paintTextSmall);
                        canvas.drawLine(previousPointX, mirrorY, previousPointX+2*Tail, mirrorY,
                                paintPunkt);}
                    else
                        {canvas.drawText("" + i, previousPointX+3*Tail+Tail/2F, mirrorY+Tail/4F, paintTextSmall);
                            canvas.drawLine(previousPointX, mirrorY, previousPointX+3*Tail+Tail/2F, mirrorY,
                                    paintPunkt);}
                }

                canvas.restore();

                previousPointY = stopY;
            }

            // A positive b marks station b−1 on the lower half and dimensions its distance along
            // the axis; otherwise the full length P/2 is dimensioned.
            if(b>0){ Log.e("log", "  отрисовка b "+b+"  ");
                stopX = (b-1)*(float)P/2F/(mas2.length-1);
                canvas.drawLine(stopX, -(float)mas2[b-1], stopX, 0, paintSize);
                drawSize(x0, y0, stopX, y0, maxSize, ""+dotOrSlashFormat(stopX), "down", -2, canvas);
            }
            else
            drawSize(x0, y0, (float)(P/2), y0, maxSize,
                    ""+ dotOrSlashFormat(P/2), "down", -2, canvas);


        }
    }


}
