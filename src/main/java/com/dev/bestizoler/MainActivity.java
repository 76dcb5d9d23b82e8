/*
 * Runs the app's home screen for pipe and fitting layouts. On start it reads the chosen unit and
 * precision from the activity's private preferences and either walks the user through two setup
 * screens or goes straight to the main grid. The setup screens and the settings dialog write those
 * choices into the public static fields unit and precision and persist both through
 * saveUnitAndPrecision. mainScreen fills each tile with a small drawing view from the nested
 * DrawClass subclasses, links each tile to its activity, and counts launches to decide when to
 * request an in-app review. A popup menu opens settings, mail, the store page, sharing or the
 * about dialog.
 */
package com.dev.bestizoler;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import java.util.Objects;

/**
 * Screens are switched by calling setContentView again, not by starting new activities:
 * startScreen1, startScreen2 and mainScreen each replace the whole layout, so views looked up
 * before a switch are no longer shown afterwards.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Reassigned by loadUnitAndPrecision and saveUnitAndPrecision to getPreferences(MODE_PRIVATE),
     * and by mainScreen to the default preferences, so it holds whichever of the two was set last.
     */
    SharedPreferences sp;
    /**
     * Holds "low", "medium" or "height" once chosen, matching child position 0, 1 or 2 of a
     * precision RadioGroup. Being static, it keeps its value across the setup screens and is
     * refilled from storage on each onCreate.
     */
    public static String precision;
    /**
     * Holds "mm" or "inch", from child position 0 or 1 of a unit RadioGroup; the same value
     * decides which label set the precision buttons show.
     */
    public static String unit;
    /**
     * Preference keys; saveUnitAndPrecision always writes both together.
     */
    final String savedPrecision = "savedPrecision";
    final String savedUnit = "savedUnit";

    Toolbar toolbar;
    /**
     * Display size in pixels, filled in mainScreen from the display metrics.
     */
    static float HEIGHT;
    static float WIDTH;
    /**
     * Pixel scale for a 720-unit-wide reference, set in mainScreen as WIDTH / 720; a
     * 1080-pixel-wide screen gives 1.5.
     */
    public static float K;
    static float KOEFF;

    /**
     * Created again on each mainScreen call and shown from the popup menu.
     */
    Dialog dialogAbout;
    Dialog dialogSettings;

    LinearLayout ElbowLayout;
    LinearLayout TPieceLayout;
    LinearLayout ConeLayout;
    LinearLayout AngleOfElbowLayout;
    LinearLayout SphereLayout;
    LinearLayout SphereHeadLayout;

    LinearLayout EllipticalCapLayout;
    LinearLayout TruncatedPipeLayout;
    LinearLayout TruncatedPipe2Layout;
    LinearLayout ReducerBendLayout;

    /**
     * References to the icon views added to the tiles in mainScreen.
     */
    ElbowDrawView elbowDrawView;
    TPieceDrawView tPieceDrawView;
    ConeDrawView coneDrawView;
    SphereDrawView sphereDrawView;
    SphereHeadDrawView sphereHeadDrawView;
    ReducerBendDrawView reducerBendDrawView;
    TruncatedPipeDrawView truncatedPipeDrawView;
    TruncatedPipe2DrawView truncatedPipe2DrawView;

    /**
     * Radio groups of the settings dialog, assigned in mainScreen; startScreen2 uses a local
     * variable of the same name instead.
     */
    RadioGroup rgPrecision, rgUnits;


    //проверка и показ окна рейтинга Google Play
    private static final int DAYS_UNTIL_PROMPT = 5; //Min number of days
    /**
     * The prompt needs both: at least five counted launches and at least five days since the first
     * counted launch.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 5; //Min number of launches
    /**
     * Created only when showRateDialog runs; reviewInfo is filled from the request once it
     * succeeds.
     */
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    /**
     * Editor for the "apprater" preferences opened in appLaunched; showRateDialog writes to this
     * same editor, so it stays null until appLaunched has passed its dontshowagain check.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This must come first: the checks below call equals on unit and precision, and static
        // String fields start as null before anything assigns them.
        loadUnitAndPrecision();

        Log.e("log", "unit =" + unit);
        Log.e("log", "precision =" + precision);

        // loadUnitAndPrecision falls back to a single space for a missing key, which fails both checks.
        // A first launch, or any stored value other than the accepted tokens, goes through the two
        // start screens before mainScreen.
        if (isUnit() && isPrecision()) {   //если не пустые
            mainScreen();
        } else {
            startScreen1();
        }

    }

    /**
     * First setup step: shows the unit choice and lets the user continue only after a button is
     * picked. Each pick writes unit and saves both preferences, so a later start with a stored
     * unit but no valid precision still comes back here.
     */
    void startScreen1() {
        setContentView(R.layout.activity_start_screen_1);

        final Button button_next = findViewById(R.id.button_next);
        // The listener is attached before disabling; the button stays inert until the group
        // reports a checked id.
        button_next.setOnClickListener(v -> startScreen2());

        button_next.setEnabled(false);  //для того, чтобы сначала пользователь сделал выбор

        /** RadioButtons to choose unit */
        final RadioGroup rgUnit = findViewById(R.id.radioGroupUnit);
        // The checked id is turned into a position by scanning the group's children, so the order
        // of buttons in the layout decides the value: first child gives "mm", second gives "inch".
        // Any further child would match but set nothing, and the cast expects every child to be a
        // RadioButton.
        rgUnit.setOnCheckedChangeListener((group, checkedId) -> {
            int childCount = group.getChildCount();
            for (int x = 0; x < childCount; x++) {
                RadioButton btn = (RadioButton) group.getChildAt(x);
                if (btn.getId() == checkedId) {

                    Log.e("selected RadioButton->", btn.getText().toString());

                    if (x == 0) {
                        unit = "mm";
                    }
                    if (x == 1) {
                        unit = "inch";
                    }

                    // saveUnitAndPrecision writes both keys. At this point precision is stored with
                    // whatever value it already had, often the fallback, until screen 2 sets it.
                    saveUnitAndPrecision();  //запись выбранной точности и ед. измер в шарп-преф
                    button_next.setEnabled(true);
                    // Enabling happens on the first pick; later picks only repeat these two calls.
                    button_next.setBackgroundColor(getResources().getColor(R.color.colorExtra));
                }
            }
        });

    }

    /**
     * Second setup step: precision choice, labelled for the unit picked in step one. Next goes to
     * mainScreen; Back rebuilds step one from scratch with its Next button disabled again, while
     * unit keeps its value.
     */
    void startScreen2() {
        setContentView(R.layout.activity_start_screen_2);

        final Button button_next = findViewById(R.id.button_next);
        button_next.setEnabled(false);  //для того, чтобы сначала пользователь сделал выбор
        Button button_back = findViewById(R.id.button_back);

        // mainScreen is entered without reloading preferences; it works from the values already
        // held in the static fields.
        button_next.setOnClickListener(v -> mainScreen());
        button_back.setOnClickListener(v -> startScreen1());

        /** RadioButtons to choose Precision */
        RadioButton rb1 = findViewById(R.id.radioButton_dot1);
        RadioButton rb2 = findViewById(R.id.radioButton_dot2);
        RadioButton rb3 = findViewById(R.id.radioButton_dot3);

        // меняем текст на дюймовый или мм
        if (unit.equals("mm")) {
            // Labels for the same three precision positions: whole, one-decimal and two-decimal
            // millimetres, or sixteenths, thirty-seconds and sixty-fourths of an inch. If unit is
            // neither token, the texts from the layout stay.
            rb1.setText("9");
            rb2.setText("9.9");
            rb3.setText("9.99");
        }
        if (unit.equals("inch")) {
            rb1.setText("1/16");
            rb2.setText("1/32");
            rb3.setText("1/64");
        }

        // Local variable that shadows the rgPrecision field; the field itself is assigned only in
        // mainScreen.
        final RadioGroup rgPrecision = findViewById(R.id.radioGroupPrecision);

        // Same child scan as for units: position 0, 1 or 2 becomes "low", "medium" or "height".
        // The token "height" must match isPrecision and the settings dialog exactly, since all
        // three compare the string.
        rgPrecision.setOnCheckedChangeListener((group, checkedId) -> {
            int childCount = group.getChildCount();
            for (int x = 0; x < childCount; x++) {
                RadioButton btn = (RadioButton) group.getChildAt(x);
                if (btn.getId() == checkedId) {

                    Log.e("selected RadioButton->", btn.getText().toString());
                    Log.e("selected Dot->", x + "");

                    if (x == 0) {
                        precision = "low";
                    }
                    if (x == 1) {
                        precision = "medium";
                    }
                    if (x == 2) {
                        precision = "height";
                    }

                    saveUnitAndPrecision();  //запись в шарп-преф выбранной точности
                    button_next.setEnabled(true);
                    button_next.setBackgroundColor(getResources().getColor(R.color.colorExtra));
                }
            }
        });
    }

    /**
     * Builds the main grid. It is reached from onCreate or from startScreen2, and each call
     * inflates a fresh layout, new icon views and new dialogs.
     */
    void mainScreen() {
        //основной экран
        setContentView(R.layout.activity_main);

        Log.d("LeakCanary", " LeakCanary is running and ready to detect leaks");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Keeps the on-screen keyboard hidden when this layout appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBG));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Pixel size of the default display at this moment; in the shown code WIDTH, HEIGHT and K
        // are set only here.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        HEIGHT = displayMetrics.heightPixels;
        WIDTH = displayMetrics.widthPixels;
        // K is computed before any icon view is created below, because the TeeOnConeHDrawView
        // constructor reads it to size its strokes.
        K = WIDTH / 720.0f;

        // все пиктограммы главного экрана

        elbowDrawView = new ElbowDrawView(this);
        // Each tile is a LinearLayout from the layout file that receives one drawing view as a
        // child; the view paints the pictogram, and the click listeners further down are set on
        // the tile rather than on the view.
        ElbowLayout = findViewById(R.id.ElbowLayout);
        ElbowLayout.addView(elbowDrawView);

        tPieceDrawView = new TPieceDrawView(this);
        TPieceLayout = findViewById(R.id.TPieceLayout);
        TPieceLayout.addView(tPieceDrawView);

        coneDrawView = new ConeDrawView(this);
        ConeLayout = findViewById(R.id.ConeLayout);
        ConeLayout.addView(coneDrawView);

        // The angle tile uses the drawing view nested in AngleOfElbowActivity instead of a class
        // from this file.
        AngleOfElbowActivity.DrawClassView angleOfElbowView = new AngleOfElbowActivity.DrawClassView(this);
        AngleOfElbowLayout = findViewById(R.id.AngleOfElbowLayout);
        AngleOfElbowLayout.addView(angleOfElbowView);

        sphereDrawView = new SphereDrawView(this);
        SphereLayout = findViewById(R.id.SphereLayout);
        SphereLayout.addView(sphereDrawView);

        sphereHeadDrawView = new SphereHeadDrawView(this);
        SphereHeadLayout = findViewById(R.id.SphereHeadLayout);
        SphereHeadLayout.addView(sphereHeadDrawView);

        // These three are typed as DrawClass and kept only in locals; the tile layout holds the
        // only lasting reference to them.
        LinearLayout CircleToRectLayout = findViewById(R.id.CircleToRectLayout);
        DrawClass circleToRectDrawView = new CircleToRectDrawView(this);
        CircleToRectLayout.addView(circleToRectDrawView);

        LinearLayout FlatInsertLayout = findViewById(R.id.FlatInsertLayout);
        DrawClass flatInsertDrawView = new FlatInsertDrawView(this);
        FlatInsertLayout.addView(flatInsertDrawView);

        LinearLayout TeeOnConeLayout = findViewById(R.id.TeeOnConeLayout);
        DrawClass teeOnConeDrawView = new TeeOnConeDrawView(this);
        TeeOnConeLayout.addView(teeOnConeDrawView);

        LinearLayout TeeOnConeHLayout = findViewById(R.id.TeeOnConeHLayout);
        TeeOnConeHDrawView teeOnConeHDrawView = new TeeOnConeHDrawView(this);
        TeeOnConeHLayout.addView(teeOnConeHDrawView);

        LinearLayout menu = findViewById(R.id.menu);
        menu.setOnClickListener(viewClickListener);

        // Every tile starts its activity from the application context with a plain intent and no
        // extras.
        ElbowLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ElbowActivity.class)));
        TPieceLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), TPieceActivity.class)));
        ConeLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ConeActivity.class)));
        AngleOfElbowLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), AngleOfElbowActivity.class)));
        SphereLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), SphereActivity.class)));
        SphereHeadLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), SphereHeadActivity.class)));
        CircleToRectLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), CircleToRectActivity.class)));
        FlatInsertLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), FlatInsertActivity.class)));
        TeeOnConeLayout.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), TeeOnConeActivity.class)));
        TeeOnConeHLayout.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), TeeOnConeHActivity.class)));

        EllipticalCapLayout = findViewById(R.id.EllipticalCapLayout);
        EllipticalHeadDrawView ellipticalHeadDrawView = new EllipticalHeadDrawView(this);
        EllipticalCapLayout.addView(ellipticalHeadDrawView);
        EllipticalCapLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), EllipticalCapActivity.class)));

        ReducerBendLayout = findViewById(R.id.ReducerBendLayout);
        reducerBendDrawView = new ReducerBendDrawView(this);
        ReducerBendLayout.addView(reducerBendDrawView);
        ReducerBendLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ReducerBendActivity.class)));

        TruncatedPipeLayout = findViewById(R.id.TruncatedPipeLayout);
        truncatedPipeDrawView = new TruncatedPipeDrawView(this);
        TruncatedPipeLayout.addView(truncatedPipeDrawView);
        TruncatedPipeLayout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), TruncatedPipeActivity.class)));

        TruncatedPipe2Layout = findViewById(R.id.TruncatedPipe2Layout);
        truncatedPipe2DrawView = new TruncatedPipe2DrawView(this);
        TruncatedPipe2Layout.addView(truncatedPipe2DrawView);
        TruncatedPipe2Layout.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), TruncatedPipe2Activity.class)));

        // The about dialog shows the installed version name, looked up for this app's own package.
        dialogAbout = new Dialog(this);
        dialogAbout.setContentView(R.layout.dialogabout);

        PackageManager packageManager = getApplicationContext().getPackageManager();
        String packageName = getApplicationContext().getPackageName();
        PackageInfo info = null;
        try {
            // Flag 0 asks for the basic package data only, which already carries versionName.
            info = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the lookup failed, info is still null after the caught exception and requireNonNull
        // throws a NullPointerException at this point.
        String aboutBody = getString(R.string.about_text1, Objects.requireNonNull(info).versionName);
        TextView tv = dialogAbout.findViewById(R.id.dialogText1);
        tv.setText(aboutBody);

        //Dialog Settings
        dialogSettings = new Dialog(this);
        // Settings dialog with a close row, a precision group and a unit group, all wired below.
        dialogSettings.setContentView(R.layout.dialogsettings);  //указываем использованный в диалоге макет

        LinearLayout closeSettings = dialogSettings.findViewById(R.id.closeSettings);
        closeSettings.setOnClickListener(view -> dialogSettings.dismiss());

        //ставим выбранную точность в качестве галочки

        RadioButton rb1 = dialogSettings.findViewById(R.id.dot1);
        // These are the dialog's own precision buttons, separate from the ones on the setup
        // screen.
        RadioButton rb2 = dialogSettings.findViewById(R.id.dot2);
        RadioButton rb3 = dialogSettings.findViewById(R.id.dot3);

        // These setChecked calls run before the group listeners are attached below, so restoring
        // the saved choice does not fire them. Attaching the listeners first would call
        // saveUnitAndPrecision once for each restored button.
        if (precision.equals("low")) rb1.setChecked(true);
        if (precision.equals("medium")) rb2.setChecked(true);
        if (precision.equals("height")) rb3.setChecked(true);

        RadioButton u0 = dialogSettings.findViewById(R.id.unit0);
        RadioButton u1 = dialogSettings.findViewById(R.id.unit1);
        // Restoring the unit also relabels the precision buttons, so the dialog opens with labels
        // that fit the saved unit.
        if (unit.equals("mm")) {
            u0.setChecked(true);
            rb1.setText("9");
            rb2.setText("9.9");
            rb3.setText("9.99");
        }
        if (unit.equals("inch")) {
            u1.setChecked(true);
            rb1.setText("1/16");
            rb2.setText("1/32");
            rb3.setText("1/64");
        }

/** RadioButtons */
        rgPrecision = dialogSettings.findViewById(R.id.rgPrecision);

        // A precision change in the dialog updates the static field and saves at once; closing the
        // dialog only dismisses it, there is no separate apply step.
        rgPrecision.setOnCheckedChangeListener((group, checkedId) -> {

            int childCount = group.getChildCount();
            for (int x = 0; x < childCount; x++) {
                RadioButton btn = (RadioButton) group.getChildAt(x);
                if (btn.getId() == checkedId) {

                    Log.e("selected RadioButton->", btn.getText().toString());
                    Log.e("selected Dot->", x + "");


                    if (x == 0) {
                        precision = "low";
                    }
                    if (x == 1) {
                        precision = "medium";
                    }
                    if (x == 2) {
                        precision = "height";
                    }
                    saveUnitAndPrecision();
                }
            }
        });

/** RadioButtons */
        rgUnits = dialogSettings.findViewById(R.id.rgUnits);

        // Switching unit relabels the three precision buttons in place but keeps the checked
        // precision position; for example "medium" reads 9.9 in millimetres and 1/32 in inches.
        rgUnits.setOnCheckedChangeListener((group, checkedId) -> {

            int childCount = group.getChildCount();
            for (int x = 0; x < childCount; x++) {
                RadioButton btn = (RadioButton) group.getChildAt(x);
                if (btn.getId() == checkedId) {

                    Log.e("selected RadioButton->", btn.getText().toString());

                    // меняем текст на дюймовый или мм
                    if (x == 0) {
                        unit = "mm";
                        rb1.setText("9");
                        rb2.setText("9.9");
                        rb3.setText("9.99");
                    }
                    if (x == 1) {
                        unit = "inch";
                        rb1.setText("1/16");
                        rb2.setText("1/32");
                        rb3.setText("1/64");
                    }
                    saveUnitAndPrecision();
                }
            }
        });

        // saveUnitAndPrecision and loadUnitAndPrecision replace sp with the activity's own preferences, so
        // unit and precision are kept there and not in the default preferences file read here.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs on every mainScreen call, so one pass through the setup screens into mainScreen
        // counts as one launch, and an activity that is created again through onCreate counts
        // again.
        appLaunched();
    }

    /**
     * Launch counter behind the review prompt. It returns at once when dontshowagain is set;
     * otherwise it adds one to launch_count, records the first launch time when none is stored,
     * may call showRateDialog, and then commits. Example: on the fifth counted launch, six days
     * after the first, both conditions hold and the review is requested.
     */
    private void appLaunched() {
        // Mode 0 is the private mode; these keys live in their own file, apart from the unit and
        // precision preferences.
        SharedPreferences prefs = getSharedPreferences("apprater", 0);

        if (prefs.getBoolean("dontshowagain", false)) {
            return; //False по умолчанию
        }


        editor = prefs.edit();

        // Увеличиваем количество запусков
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // The count is a long; a missing key gives 0, so the first counted run stores 1.
        editor.putLong("launch_count", launch_count);

        // Получаем дату первого запуска
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 is taken as never launched, so the current time becomes the start of the
        // five-day wait.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        //Ждём, прежде чем показать диалог
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // The day span is multiplied in int before being added to the long; five days is
            // 432,000,000 ms, well inside int range.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog();
            }
        }

        // Writes the new count and first-launch time; when showRateDialog ran, it has already
        // committed this same editor with the counter and the flag in it.
        editor.commit();


    }

    /**
     * Requests review data asynchronously and, on success, launches the in-app review flow over
     * this activity. The dontshowagain flag is stored right away, outside the callback, so the
     * prompt is requested only once whether or not the request or the flow succeeds.
     */
    private void showRateDialog() {
        manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The completion listener runs later; if the request fails nothing is shown, and no retry
        // follows because the flag below is already saved.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // получаем инфо об обзоре
                reviewInfo = task.getResult();
                // запускаем диалог
                Task<Void> flow = manager.launchReviewFlow(MainActivity.this, reviewInfo);
                // Nothing is done once the flow finishes.
                flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        //диалог завершил работу
                    }
                });
            }
        });

        // appLaunched, the only caller, has already opened editor before calling here, so the flag
        // goes into the same pending edit as the launch counter.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }

    /**
     * Method reference bound when the activity object is created; mainScreen attaches it to the
     * menu row.
     */
    View.OnClickListener viewClickListener = this::showPopupMenu;

    /**
     * Builds a new popup anchored at the tapped view each time and maps each item id to an action;
     * handled items return true.
     */
    @SuppressLint("NonConstantResourceId")
    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.popupmenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    // The dialogs were built in mainScreen; the menu row belongs to that layout,
                    // so they exist by the time it can be tapped.
                    case R.id.item0:
                        dialogSettings.show();  //Настройки
                        return true;
                    case R.id.menu1:
                        // Создание интента
                        try {
                            // Mail compose through a chooser with the app name as subject and an
                            // empty body; any exception while starting it is caught, logged and
                            // shown as a toast.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:feedback@mail.example"));
                            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(Intent.createChooser(intent, "Send mail..."));
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Sorry!!! Something was wrong", Toast.LENGTH_SHORT).show();
                            Log.e(">>>", "Error: " + e);
                        }
                        return true;
                    case R.id.menu2:
                        // Opens the app's store page by URL with whatever handles ACTION_VIEW;
                        // failures are caught and reported the same way.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dev.bestizoler"));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Something was wrong!", Toast.LENGTH_SHORT).show();
                            Log.e(">>>", "Error rateApp " + e);
                        }
                        return true;

                    case R.id.menu3:
                        // Shares a plain-text recommendation with the store link through a
                        // chooser.
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.dev.bestizoler \n\n");
                            startActivity(Intent.createChooser(intent, "choose one"));
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "Sorry!!! Can't be share", Toast.LENGTH_SHORT).show();
                            Log.e(">>>", "Error: " + e);
                        }
                        return true;

                    case R.id.menu4:
                        dialogAbout.show();
                        return true;


                    // Ids not listed above are reported as not handled.
                    default:
                        return false;
                }
            }
        });
        popupMenu.setOnDismissListener(menu -> {
            // Respond to popup being dismissed.
        });
        // Show the popup menu.
        popupMenu.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves whatever the static fields hold at this moment, which is the single-space fallback
        // if the activity closes before setup is finished; onCreate then routes to the setup
        // screens again.
        saveUnitAndPrecision();
    }

    /**
     * Writes both keys to the activity's private preferences through two separate editors, each
     * applied asynchronously; reads through the same SharedPreferences object see the new values
     * straight away.
     */
    void saveUnitAndPrecision() {
        // getPreferences opens a file tied to this activity class, not the default preferences
        // file.
        sp = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit(); //   редактируем SharedPreferences
        editor.putString(savedPrecision, precision);
        editor.apply();

        SharedPreferences.Editor ed = sp.edit(); //   редактируем SharedPreferences
        ed.putString(savedUnit, unit);
        ed.apply();
        Log.e("log", "SavedUnit =" + unit);
        Log.e("log", "SavedPrecision =" + precision);
    }

    /**
     * Fills both static fields from storage, with a single space for any missing key; isUnit and
     * isPrecision then decide whether setup is needed.
     */
    void loadUnitAndPrecision() {
        sp = getPreferences(Context.MODE_PRIVATE);
        precision = sp.getString(savedPrecision, " ");
        unit = sp.getString(savedUnit, " ");
        Log.e("log", "loadedUnit =" + unit);
        Log.e("log", "loadedPrecision =" + precision);
    }

    /**
     * Exact, case-sensitive match against the two unit tokens the radio listeners write.
     */
    boolean isUnit() {
        return unit.equals("mm") || unit.equals("inch");
    }

    /**
     * Accepts only the three tokens the listeners write, with the spelling "height".
     */
    boolean isPrecision() {
        return precision.equals("low") || precision.equals("medium") || precision.equals("height");
    }

    // Draw all pictograms

    static class ElbowDrawView extends DrawClass {

        public ElbowDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the elbow icon: a horizontal pipe coming from the left and a vertical pipe from
         * the top, joined by a four-segment bend, with D, R and angle marks. newScale receives the
         * figure's extent, from 300 units left and above to tSize right and below, before anything
         * is drawn.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            // 300 / 7 is about 42.9, the margin added on the right and bottom of the box given to
            // newScale.
            tSize = 300 / 7.0f;
            newScale(x0 - 300, y0 - 300, x0 + tSize, y0 + tSize, canvas);

            canvas.drawLine(x0 - 300, y0, x0 - 100, y0, paintMain); // горизонтальная трубка слева
            canvas.drawLine(x0, y0 - 300, x0, y0 - 100, paintMain); // вертикальная трубка сверху

            // R is the bend radius of the centre line; K here is a local segment count of 4 that
            // shadows the activity's static K.
            float R = 200; //радиус изгиба
            float K = 4;//количество частей отводов
            // D and H both equal R / cos(π/16), about 203.9, so outer seam points lie at H + D/2 ≈
            // 305.9 and inner ones at H − D/2 ≈ 102.0, close to the pipe ends at 300 and 100.
            float D = (float) (R / Math.cos(Math.PI / K / 4));
            float H = (float) (R / Math.cos(Math.PI / K / 4));

            // i takes the odd values 1, 3, 5 and 7, each giving the direction i·π/16: 11.25°,
            // 33.75°, 56.25° and 78.75°. The four seam lines split the quarter turn evenly, with a
            // half step at each end.
            for (int i = 1; i < K * 2; i += 2) {
                canvas.drawLine(
                        (float) (x0 - (H + D / 2) * Math.cos(i * Math.PI / K / 4)),
                        (float) (x0 - (H + D / 2) * Math.sin(i * Math.PI / K / 4)),
                        (float) (x0 - (H - D / 2) * Math.cos(i * Math.PI / K / 4)),
                        (float) (x0 - (H - D / 2) * Math.sin(i * Math.PI / K / 4)),
                        paintMain);

                if (s == 4) //если выделяем
                    canvas.drawLine(
                            (float) (x0 - (H + D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H + D / 2) * Math.sin(i * Math.PI / K / 4)), // подчеркиваем длину дуги
                            (float) (x0 - (H - D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H - D / 2) * Math.sin(i * Math.PI / K / 4)),
                            paintSize);

                // последовательно рисуем линии, пропуская одну на угол
                if (i > 1) {
                    // Outer rim chord from this seam back to seam i − 2; the next call draws the
                    // matching inner rim chord.
                    canvas.drawLine(
                            (float) (x0 - (H + D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H + D / 2) * Math.sin(i * Math.PI / K / 4)),
                            (float) (x0 - (H + D / 2) * Math.cos((i - 2) * Math.PI / K / 4)),
                            (float) (x0 - (H + D / 2) * Math.sin((i - 2) * Math.PI / K / 4)),
                            paintMain);

                    canvas.drawLine(
                            (float) (x0 - (H - D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H - D / 2) * Math.sin(i * Math.PI / K / 4)),
                            (float) (x0 - (H - D / 2) * Math.cos((i - 2) * Math.PI / K / 4)),
                            (float) (x0 - (H - D / 2) * Math.sin((i - 2) * Math.PI / K / 4)),
                            paintMain);
                }
                // At the first seam the rims continue to the horizontal pipe ends, 300 and 100 to
                // the left.
                if (i == 1) { // последняя линия
                    canvas.drawLine(
                            (float) (x0 - (H + D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H + D / 2) * Math.sin(i * Math.PI / K / 4)),
                            x0 - 300,
                            y0,
                            paintMain);

                    canvas.drawLine(
                            (float) (x0 - (H - D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H - D / 2) * Math.sin(i * Math.PI / K / 4)),
                            x0 - 100,
                            y0,
                            paintMain);
                }
                // With K = 4 this is i = 7, the last seam, whose rims continue to the vertical
                // pipe ends.
                if (i == (K * 2) - 1) { // первая вертикальная линия
                    canvas.drawLine(
                            (float) (x0 - (H + D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H + D / 2) * Math.sin(i * Math.PI / K / 4)),
                            x0,
                            y0 - 300,
                            paintMain);

                    canvas.drawLine(
                            (float) (x0 - (H - D / 2) * Math.cos(i * Math.PI / K / 4)),
                            (float) (x0 - (H - D / 2) * Math.sin(i * Math.PI / K / 4)),
                            x0,
                            y0 - 100,
                            paintMain);
                }
            }

            // D is marked across the horizontal pipe end and R along the vertical centre line; the
            // dashed lines and arc that follow mark the bend angle.
            drawSize(x0 - 300, y0, x0 - 100, y0, 0, "D", "down", -2, canvas);

            drawSize(x0, y0, x0, y0 - R, 0, "R", "right", -2, canvas);

            canvas.drawLine(x0, y0, x0, y0 - 300 / 4.5f, paintPunkt);
            canvas.drawLine(x0, y0, x0 - 300 / 4.5f, y0, paintPunkt);

            drawArcCircle(x0, y0, 300 / 9.0f, 180, 90, paintPunkt, canvas);
            canvas.drawText("a°", x0 - 300 / 9.0f, y0 - 300 / 9.0f, paintText);
        }
    }

    static class TPieceDrawView extends DrawClass {

        public TPieceDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the tee icon: a main pipe 360 wide and 260 tall with a 150-wide branch rising 100
         * units above its top edge, a half-ellipse where they meet, and D, d, H and angle marks.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            tSize = 360 / 7.0f;
            // The box starts at −100 on y so the branch above the main pipe fits inside it.
            newScale(0, -100, 360 + tSize, 260, canvas);

            canvas.drawLine(0, 0, 0, 260, paintMain);
            canvas.drawLine(0, 260, 360, 260, paintMain);
            canvas.drawLine(360, 0, 360, 260, paintMain);
            canvas.drawLine(0, 130, 360, 130, paintPunkt);
            // The top edge is drawn in two parts ending at 105 and 255, leaving the 150-unit
            // opening for the branch.
            canvas.drawLine(0, 0, 360 / 2 - 75, 0, paintMain);
            canvas.drawLine(360, 0, 360 / 2 + 75, 0, paintMain);

            canvas.drawLine(360 / 2 - 75, -100, 360 / 2 - 75, 0, paintMain);
            canvas.drawLine(360 / 2 + 75, -100, 360 / 2 + 75, 0, paintMain);
            canvas.drawLine(360 / 2 - 75, -100, 360 / 2 + 75, -100, paintMain);
            canvas.drawLine(360 / 2, 130, 360 / 2, -100, paintPunkt);

            RectF rectF = new RectF();//create a new rectF object
            rectF.set(360 / 2 - 75, -50, 360 / 2 + 75, 50);
            // A sweep from 0 to 180 degrees covers the lower half of the ellipse, because Android
            // angles run clockwise from three o'clock with y pointing down; the seam therefore
            // curves down into the main pipe.
            canvas.drawArc(rectF, 0, 180, false, paintMain); //рисуем дугу

            drawSize(360 / 2 - 75, -100, 360 / 2 + 75, -100, 0, "d", "down", -2, canvas);
            drawSize(360, 0, 360, 260, 0, "D", "right", -2, canvas);
            drawSize(360 / 2 + 75, 0, 360 / 2 + 75, -100, 0, "H", "right", -2, canvas);

            // These two solid lines and the arc of radius 37.5 mark the branch angle a°.
            canvas.drawLine(360 / 2, 130, 360 / 2, 55, paintMain);
            canvas.drawLine(360 / 2, 130, 360 / 2 - 75, 130, paintMain);

            drawArcCircle(360 / 2, 130, 37.5f, 180, 90, paintPunkt, canvas);
            canvas.drawText("a°", 360 / 2 - 37.5f, 130 - 37.5f, paintText);
        }
    }

    static class ConeDrawView extends DrawClass {

        public ConeDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the cone icon: a trapezoid 360 wide at the bottom and 150 wide at the top, 360
         * tall, plus an end view of two circles for the two diameters.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            tSize = 360 / 7.0f;
            newScale(-tSize, -360, 450, tSize, canvas);

            canvas.drawLine(0, 0, 360, 0, paintMain);
            canvas.drawLine(45, -360, 195, -360, paintMain);
            canvas.drawLine(45, -360, 0, 0, paintMain);
            canvas.drawLine(360, 0, 195, -360, paintMain);

            canvas.drawLine(360 / 2, -360 / 2, 360 / 2, 0, paintPunkt);
            canvas.drawLine(360 / 3, -360 / 2, 360 / 3, -360, paintPunkt);

            // The large circle is centred at (360, −270) with radius 90; the small one is centred
            // at 330 = 360 − 360/12 with radius 37.5, so it sits off centre to the left inside the
            // large one.
            canvas.drawCircle(360, -270, 360 / 4.0f, paintMain);
            canvas.drawCircle(360 - 360 / 12.0f, -270, 37.5f, paintMain);

            canvas.drawLine(360 - 90, -270, 360 + 90, -270, paintPunkt);
            canvas.drawLine(360, -270 - 90, 360, -270 + 90, paintPunkt);

            canvas.drawLine(330, -270 - 37.5f, 330, -270 + 37.5f, paintPunkt);

            drawSize(x0, 0, 360, 0, 0, "D", "down", -2, canvas);
            drawSize(45, -360, 195, -360, 0, "d", "down", -2, canvas);
            drawSize(180, -180, 120, -180, -tSize / 2, "t", "down", -2, canvas);
            drawSize(45, 0, 45, -360, tSize / 2, "H", "left", -2, canvas);
        }
    }

    static class SphereDrawView extends DrawClass {

        public SphereDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the sphere icon: an outline circle of radius 130 centred at (130, −130) with
         * meridian ellipses inside.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();
            tSize = 260 / 7.0f;
            newScale(0, -260, 260, tSize, canvas);

            canvas.drawCircle(130, -130, 130, paintMain);

            // For i from 0 to 8, Dx = 130·sin(i·π/8) gives half-widths 0, 49.7, 91.9, 120.1, 130
            // and back down, so each ellipse is a meridian seen from the side; i = 4 traces the
            // outline again.
            for (int i = 0; i <= 16; i++) {
                float R = 130;
                float Dx = (float) (Math.sin((float) Math.PI / 8 * i) * R); //0.3926990817 == PI / 8
                // A sweep of 360 degrees draws the whole ellipse, so the start angle of 90 does
                // not change its shape.
                if (i <= 8)
                    canvas.drawArc(new RectF(130 - Dx, -260, 130 + Dx, 0), 90, 360, false, paintMain);
            }

            drawSize(x0, -130, 260, -130, 130, "D", "down", -2, canvas);
        }
    }

    static class SphereHeadDrawView extends DrawClass {

        public SphereHeadDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the spherical head icon: a collar 360 wide and 50 tall with a dome of radius 180
         * above it, meridian arcs and ticks on the collar.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();
            tSize = 360 / 7.0f;
            // asin(0 / 360) is 0°, so every arc below starts at 180° and sweeps 180°, giving the
            // upper half.
            float Angle_O = (float) Math.toDegrees(Math.asin((float) 0 / (float) 360));

            // The box given to newScale runs from 180 left of centre to 180 + tSize right, and
            // from 230 above to tSize below, which covers the dome top at cenY − 180.
            float X1 = x0 + 180 + tSize;
            float X2 = x0 - 180;
            float Y1 = y0 + tSize;
            float Y2 = y0 - 180 - 50;
            float cenX = x0;
            // cenY works out to y0 − 50, the top edge of the collar, so the dome's centre sits on
            // it.
            float cenY = y0 + 180 - 180 - 50;

            newScale(X2, Y2, X1, Y1, canvas);
            canvas.drawRect(x0 - 180, y0, x0 + 180, y0 - 50, paintMain);
            canvas.drawPoint(cenX, cenY, paintSize);
            drawArcCircle(cenX, cenY, 360 / 2, 180 - Angle_O, Angle_O * 2 + 180, paintMain, canvas);

            // Vertical centre line from the dome top down to cenY, since cenY + 180 − 180 is cenY.
            canvas.drawLine(cenX, cenY - 180, cenX, cenY + 180 - 180, paintMain);

            for (int i = 0; i <= 20; i++) {
                // For i = 11..19 the sine is negative, so tickOffset mirrors the ticks to the
                // other side of centre: i = 5 gives +180 and i = 15 gives -180. Only i <= 10 draw
                // ellipses.
                float R = (float) (180 * Math.sin((float) Math.PI / 10 * i)); //0.3141592654//PI / 10
                // 360·sin/2 is the same value as R, so each tick with a positive offset lies
                // directly under the edge of a meridian arc.
                float tickOffset = (float) (360 * Math.sin((float) Math.PI / 10 * i) / 2);
                // трубы по диаметру
                canvas.drawLine(x0 + tickOffset, y0, x0 + tickOffset, y0 - 50, paintMain);
                // в первой половине сферы рисуем эллипсы
                if (i <= 10)
                    canvas.drawArc(new RectF(cenX - R, cenY - 180, cenX + R, cenY + 180), 180 - Angle_O, Angle_O * 2 + 180, false, paintMain);
            }
            // D is marked across the collar and H from the dome top down to its centre.
            drawSize(x0 - 180, y0, x0 + 180, y0, 0, "D", "down", -2, canvas);
            drawSize(cenX, cenY - 180, cenX, cenY - 180 + 180, 180, "H", "right", -2, canvas);
        }
    }

    static class CircleToRectDrawView extends DrawClass {

        public CircleToRectDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the circle-to-rectangle transition icon: a trapezoid front view with fold lines,
         * and an end view of a 75 by 50 rectangle inside a circle of radius 90, joined by fan
         * lines.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            tSize = 360 / 7.0f;
            newScale(-tSize, 0, 450, 360 + tSize, canvas);

            canvas.drawLine(0, 360, 360, 360, paintMain); // нижняя
            canvas.drawLine(45, 0, 195, 0, paintMain); // верхняя

            canvas.drawLine(0, 360, 45, 0, paintMain); // левая передняя
            canvas.drawLine(360, 360, 195, 0, paintMain); // правая передняя

            // Fold lines run from the top corners down to bottom points at 60, 180 and 300.
            canvas.drawLine(45, 0, 360 / 2, 360, paintMain); // центр левая
            canvas.drawLine(45, 0, 60, 360, paintMain);// центр левая

            canvas.drawLine(195, 0, 360 / 2, 360, paintMain); // центр правая
            canvas.drawLine(195, 0, 300, 360, paintMain);// центр правая

            canvas.drawLine(360 / 2, 360, 360 / 2, 160, paintPunkt); // пунктир центр - низ
            canvas.drawLine(360 / 3, 0, 360 / 3, 200, paintPunkt); // пунктир - бок

            // The circle is centred at (360, 90); 360/4 is integer division and gives exactly 90.
            canvas.drawCircle(360, 360 / 4, 360 / 4.0f, paintMain);// painting петли
            canvas.drawLine(360, 0, 360, 180, paintPunkt); // центр линия петли
            canvas.drawLine(360 - 90, 90, 360 + 90, 90, paintPunkt); // горизонтальная линия петли

            RectF rectF = new RectF();//create a new rectF object
            // Rectangle centred at (330, 110), 75 wide and 50 tall, a little left of and below the
            // circle centre.
            rectF.set(330 - 37.5f, 110 - 25, 330 + 37.5f, 110 + 25);
            canvas.drawRect(rectF, paintMain);
            canvas.drawLine(330, 110 - 25, 330, 110 + 25, paintPunkt);
            canvas.drawLine(330 - 37.5f, 110, 330 + 37.5f, 110, paintPunkt);

            int i, j, k;
            // The four rectangle corners are taken as bottom-right, top-right, top-left and
            // bottom-left, and each fans out to five circle points: j runs from 4·i to 4·(i + 1)
            // inclusive, so corner 0 uses j = 0..4 and corner 1 uses j = 4..8, sharing the point
            // at j = 4.
            for (i = 0; i < 4; i++) {
                float startX = 0, startY = 0;
                if (i == 0) {
                    startX = 330 + 37.5f;
                    startY = 110 + 25;
                } else if (i == 1) {
                    startX = 330 + 37.5f;
                    startY = 110 - 25;
                } else if (i == 2) {
                    startX = 330 - 37.5f;
                    startY = 110 - 25;
                } else {
                    startX = 330 - 37.5f;
                    startY = 110 + 25;
                }
                j = (int) (i * 4.0f);
                k = (int) ((i + 1) * 4.0f);

                for (; j <= k; j++) {
                    // alpha steps by 22.5°; with sine for x and cosine for y, j = 0 is the bottom
                    // of the circle, 4 the right, 8 the top, 12 the left and 16 the bottom again,
                    // which matches each corner's quadrant.
                    double alpha = j * 2 * Math.PI / 16.0f; // угол в радианах
                    canvas.drawLine(startX, startY, (float) (360 + Math.sin(alpha) * 90), (float) (90 + 90 * Math.cos(alpha)), paintMain);

                }
            }

            drawSize(0, 360, 360, 360, 0, "D", "down", -2, canvas);
            drawSize(180, 180, 120, 180, -tSize / 2, "t", "down", -2, canvas);
            drawSize(45, 0, 45, 360, tSize / 2, "H", "left", -2, canvas);
        }
    }

    static class FlatInsertDrawView extends DrawClass {

        public FlatInsertDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the flat-insert icon from stacked elliptical arcs 260 wide, joined by vertical and
         * slanted lines.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {

            canvas.drawColor(0xAAAAAA);
            canvas.save();

            newScale(40, 0, Tail + 300, 360, canvas);

            // With start 180 and sweep 360 the top ellipse is complete; the later arcs use sweeps
            // of 180 for lower halves and shorter sweeps for the visible parts of the band.
            canvas.drawArc(new RectF(40, 20, 300, 100), 180, 360, false, paintMain);

            canvas.drawArc(new RectF(40, 70, 300, 150), 0, 180, false, paintMain);
            //поясок
            canvas.drawArc(new RectF(40, 70, 300, 150), 220, 100, false, paintMain);

            canvas.drawArc(new RectF(40, 190, 300, 270), 0, 220, false, paintMain);

            canvas.drawArc(new RectF(40, 240, 300, 320), 0, 180, false, paintMain);

            canvas.drawLine(40, 60, 40, 110, paintMain);
            canvas.drawLine(40, 230, 40, 280, paintMain);

            canvas.drawLine(300, 60, 300, 280, paintMain);

            canvas.drawLine(170, 150, 170, 270, paintMain);//длинная вертикаль

            canvas.drawLine(70, 205, 70, 135, paintMain);//левая короткая линия вертикали
            canvas.drawLine(70, 205, 170, 270, paintMain);//левая линия наклонная, углом вверх и вправо
        }
    }

    static class TeeOnConeDrawView extends DrawClass {

        public TeeOnConeDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the tee-on-cone icon: a cone outline whose right side has a gap where a branch
         * leaves at right angles to that side.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            tSize = 300 / 7.0f;
            newScale(0, -300, 300 + tSize, tSize, canvas);


            canvas.drawLine(0, 0, 300, 0, paintMain);// нижняя
            canvas.drawLine(85, -300, 215, -300, paintMain);// верхняя
            canvas.drawLine(85, -300, 0, 0, paintMain);// левая

            canvas.drawLine(150, -150, 150, 0, paintPunkt);// пунктир вниз
            canvas.drawLine(150, -150, 150, -300, paintPunkt);// пунктир вверх

            // atan(−300/85) is about −74.2°, the slope of the left side; the right side mirrors
            // it, so rotating by −a, about +74.2° and clockwise on screen, turns the x axis to run
            // along the right side toward (300, 0).
            float a = (float) Math.toDegrees(Math.atan((float) -300 / (float) 85));  //угол стороны конуса
            // (257.5, −150) is the midpoint of the right side, halfway between (300, 0) and (215,
            // −300).
            float Ox1 = 257.5f;
            float Oy1 = -150;
            // The right side is drawn in two pieces that stop 65 units either side of the midpoint
            // along the side, at about (275.2, −87.5) and (239.8, −212.5), leaving a 130-unit gap
            // for the branch.
            canvas.drawLine(300, 0,
                    (float) (Ox1 + 65 * Math.cos(Math.toRadians(-a))),
                    (float) (Oy1 + 65 * Math.sin(Math.toRadians(-a))),
                    paintMain);

            canvas.drawLine(215, -300,
                    (float) (Ox1 - 65 * Math.cos(Math.toRadians(-a))),
                    (float) (Oy1 - 65 * Math.sin(Math.toRadians(-a))),
                    paintMain);

            // Everything up to the restore is drawn in the rotated frame, so the branch body is an
            // upright rectangle 130 wide and 65 tall in local coordinates, which points away from
            // the cone on screen.
            canvas.save();
            canvas.rotate(-a, Ox1, Oy1);

            canvas.drawText("a°", Ox1 - 2 * 65 / 3f, Oy1 - 65 / 3f, paintText);//угол а пиктограмма

            canvas.drawLine(Ox1, Oy1, Ox1 - 65 * 3 / 4f, Oy1, paintSize);// штриховая линия внутри пиктограммы

            canvas.drawLine(Ox1, Oy1, Ox1, Oy1 - 65 * 3 / 4f, paintSize);// штриховая линия внутри пиктограммы

            drawArcCircle(Ox1, Oy1, 65 / 3f, 180, 90, paintSize, canvas);//линии радиуса

            canvas.drawPoint(Ox1 - 65, Oy1, paintSize);

            drawSize(Ox1 - 65, Oy1, (float) (Ox1 - 150 / Math.cos(0.28333333f)), Oy1, 0, "L", "up", -3, canvas);

            canvas.drawLine(Ox1, Oy1 + 65 / 2.0f, Ox1, Oy1 - 65, paintPunkt); // вертикальный пунктир пиктограммы


            canvas.drawLine(Ox1 - 65, Oy1, Ox1 - 65, Oy1 - 65, paintMain);// левая вертикаль корпуса
            canvas.drawLine(Ox1 + 65, Oy1, Ox1 + 65, Oy1 - 65, paintMain);// правая вертикаль корпуса
            canvas.drawLine(Ox1 - 65, Oy1 - 65, Ox1 + 65, Oy1 - 65, paintMain);// верхняя горизонталь корпуса

            // Half-ellipse 130 by 65 where the branch meets the cone side.
            canvas.drawArc(Ox1 - 65, Oy1 - 65 / 2.0f,
                    Ox1 + 65, Oy1 + 65 / 2.0f, 0, 180, false, paintMain);//эллипс корпуса

            canvas.restore();

            // Drawn after the restore, so these marks use the unrotated frame.
            drawSize(0, 0, 300, 0, 0, "D", "down", -2, canvas);
            drawSize(85, -300, 215, -300, 0, "d", "down", -2, canvas);
        }
    }

    static class TeeOnConeHDrawView extends DrawClass {
        Paint p;
        Paint drSIZE;
        Paint drPunkt;
        Paint drTitle;
        Path path;
        Path pathPunkt;
        Path pathSize;
        Matrix matrix;

        /**
         * Stroke widths scale with MainActivity.K as read at construction: 4, 10, 2 and 1 times K,
         * which is 6, 15, 3 and 1.5 pixels when K is 1.5.
         */
        public TeeOnConeHDrawView(Context context) {
            super(context);
            p = new Paint();
            p.setColor(0xFF000000);
            p.setStrokeWidth(MainActivity.K * 4);
            p.setStyle(Paint.Style.STROKE);
            drSIZE = new Paint();
            drSIZE.setStyle(Paint.Style.STROKE);
            drSIZE.setColor(getResources().getColor(R.color.colorExtra));
            drSIZE.setStrokeWidth(MainActivity.K * 10);
            drPunkt = new Paint();
            drPunkt.setColor(0xFF000000);
            drPunkt.setStrokeWidth(MainActivity.K * 2);
            drPunkt.setStyle(Paint.Style.STROKE);
            drTitle = new Paint();
            drTitle.setStyle(Paint.Style.FILL);
            drTitle.setColor(0xFF000000);
            drTitle.setStrokeWidth(MainActivity.K);
            path = new Path();
            pathPunkt = new Path();
            pathSize = new Path();
            matrix = new Matrix();
        }

        /**
         * Draws the variant of the tee-on-cone icon whose branch runs horizontally, with its
         * height h measured down from the top and the angle a° marked at the cone axis.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();
            tSize = 300 / 7.0f;
            newScale(0, -300, 300 + tSize, tSize, canvas);

            canvas.drawLine(0, 0, 300, 0, paintMain);// нижняя
            canvas.drawLine(85, -300, 215, -300, paintMain);// верхняя
            canvas.drawLine(85, -300, 0, 0, paintMain);// левая

            canvas.drawLine(150, -150, 150, 0, paintPunkt);// пунктир вниз
            canvas.drawLine(150, -150, 150, -300, paintPunkt);// пунктир вверх

            float angleOfInclination = (float) Math.toDegrees(Math.atan((float) -300 / (float) 85)); //угол наклона
            canvas.drawPoint(257.5f, -150, paintSize);

            // Same side slope as the other tee icon, about −74.2°; dx ≈ 17.7 and dy ≈ 62.5 put the
            // gap ends at about (275.2, −87.5) and (239.8, −212.5).
            float dx = (float) (65 * Math.cos(Math.toRadians(-angleOfInclination)));
            float dy = (float) (65 * Math.sin(Math.toRadians(-angleOfInclination)));
            float x1 = 257.5f + dx;
            float y1 = -150 + dy;
            canvas.drawLine(300, 0, x1, y1, paintMain);
            float x2 = 257.5f - dx;
            float y2 = -150 - dy;
            canvas.drawLine(215, -300, x2, y2, paintMain);

            // корпус ветки
            float x3 = x1 + 32.5f;
            // x3 is 32.5 right of the lower gap end, about 307.7; the branch is closed by
            // horizontal lines from both gap ends and a vertical end line at x3.
            canvas.drawLine(x1, y1, x3, y1, paintMain);
            canvas.drawLine(x2, y2, x3, y2, paintMain);
            canvas.drawLine(x3, y2, x3, y1, paintMain);
            // Dashed axis at y = −150 from the cone centre line to the branch end.
            canvas.drawLine(150, -150, x3, -150, paintPunkt);

            canvas.save();
            // The seam ellipse is drawn in a frame rotated with the side, so its 130 by 65 box,
            // centred on the midpoint (257.5, −150), lines up with the gap.
            canvas.rotate(-angleOfInclination, 257.5f, -150);
            canvas.drawArc(192.5f, -182.5f, 322.5f, -117.5f, 0, 180, false, paintMain); //рисуем дугу
            canvas.restore();

            drawSize(0, 0, 300, 0, 0, "D", "down", -2, canvas);
            drawSize(85, -300, 215, -300, 0, "d", "down", -2, canvas);
            // h is measured from the cone top down to the branch axis at y = −150.
            drawSize(150, -300, 150, -150, 150, "h", "right", -3, canvas);

            // Solid marks and an arc of radius 32.5 at the axis point give the angle a°.
            canvas.drawLine(150, -150, 215, -150, paintSize);
            canvas.drawLine(150, -150, 150, -215, paintSize);
            drawArcCircle(150, -150, 32.5f, 270, 90, paintSize, canvas);
            canvas.drawText("a°", 150 + 32.5f, -150 - 32.5f, paintText);//угол а
        }
    }

    static class EllipticalHeadDrawView extends DrawClass {

        public EllipticalHeadDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the elliptical head icon: a collar 360 wide and 30 tall under a half-ellipse dome
         * 100 high, with meridian arcs and ticks on the collar.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            float Angle_O = (float) Math.toDegrees(Math.asin((float) -80 / (float) 180));
            Log.e("log", "я Angle = " + Angle_O + "  ");

            tSize = 360 / 7.0f;
            y0 = 100;
            newScale(0, 0, 360 + tSize, 130 + tSize, canvas);

            x0 = 180;
            float headHeight = 100;  //длина от центра до наружной поверхности
            float collarHeight = 30;

            //вертикаль
            canvas.drawRect(x0 - 180, y0, x0 + 180, y0 + collarHeight, paintMain);
            canvas.drawLine(x0, y0, x0, y0 - headHeight, paintMain);
            if (s == 3) // если подсвечиваем
                canvas.drawLine(x0, y0, x0, y0 - headHeight, paintSize);

            canvas.drawLine(x0 - 180, y0, x0 + 180, y0, paintPunkt);// пунктир
            canvas.drawLine(x0, y0, x0, y0 - headHeight, paintPunkt);// пунктир

            // R = 180·sin(i·π/10); for i ≤ 10 it gives arcs of half-width 0 up to 180 and back,
            // drawn as the upper half with height headHeight. The collar ticks run for all 21
            // values, and since R is negative for i = 11..19, those ticks land right of centre: i
            // = 5 puts one at x0 − 180 and i = 15 at x0 + 180.
            for (int i = 0; i <= 20; i++) {
                float b = headHeight; //высота пояска
                float R = (float) (Math.sin((float) Math.PI / 10 * i) * 180); //0.31415926535897932384626433832795 = PI/10
                if (i <= 10)
                    canvas.drawArc(new RectF(x0 - R, y0 - b, x0 + R, y0 + b), 180, 180, false, paintMain);
                canvas.drawLine(x0 - R, y0, x0 - R, y0 + collarHeight, paintMain);
            }

            // D is marked across the collar and H from the base line up to the dome top.
            drawSize(x0 - 180, y0, x0 + 180, y0, collarHeight, "D", "down", -2, canvas);
            drawSize(x0, y0, x0, y0 - headHeight, 180, "H", "right", -2, canvas);
        }
    }

    static class ReducerBendDrawView extends DrawClass {

        public ReducerBendDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the reducing-bend icon: a horizontal pipe of diameter 360 turning 90° through four
         * segments that narrow to 100, where a vertical stub continues.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            float angle = (float) Math.toRadians(90);

            float DBase1 = 360;
            // K_D is subtracted once per unit of i, so the seam diameters for i = 1, 3, 5 and 7
            // are 327.5, 262.5, 197.5 and 132.5.
            float K_D = 32.5f;//шаг рассчета раствора одной части
            float R = 400; //радиус изгиба
            // K here is a local segment count of 8 that shadows the activity's static K; only the
            // odd i below it are used.
            float K = 8; //количество частей отводов

            tSize = 580 / 7.0f;
            newScale(x0 - 580, y0 - 450, x0 + tSize, y0 + tSize, canvas);

            drawArcCircle(x0, y0, R, 180, 90, paintPunkt, canvas);
            // Horizontal pipe from 580 to 220 left of the corner, which is R ± 180 for the
            // starting diameter of 360.
            canvas.drawLine(x0 - 580, y0, x0 - 220, y0, paintMain);

            canvas.save();
            // Rotating 90° about the corner turns a horizontal segment from 450 to 350 left of it
            // into a vertical stub from 450 to 350 above it, at radius R ± 50.
            canvas.rotate(90, x0, y0);
            canvas.drawLine(x0 - R - 50, y0, x0 - R + 50, y0, paintMain);
            canvas.restore();

            float angle_1 = 0;
            float angle_2 = 0;
            float x1_1 = 0;
            float y1_1 = 0;
            float x2_1 = 0;
            float y2_1 = 0;
            for (int i = 1; i < K; i += 2) {
                float D = DBase1 - K_D * i;
                angle_1 = angle / K * i;
                // The mean of angle_1 with itself is angle_1, so angle_2 equals i·π/16: 11.25°,
                // 33.75°, 56.25° and 78.75°.
                angle_2 = (angle_1 + angle_1) / 2;

                // Inner and outer seam ends lie at radii R − D/2 and R + D/2, for example 236.25
                // and 563.75 when i = 1.
                float x1_2 = (float) (Math.cos(angle_2) * (R - D / 2));
                float y1_2 = (float) ((R - D / 2) * Math.sin(angle_2));

                float x2_2 = (float) (Math.cos(angle_2) * (R + D / 2));
                float y2_2 = (float) (Math.sin(angle_2) * (R + D / 2));

                Log.e("log", "Dx= " + D);
                Log.e("log", "x1= " + x1_2);

                canvas.drawLine(x0 - x1_2, y0 - y1_2, x0 - x2_2, y0 - y2_2, paintMain);

                // The first seam links to the horizontal pipe ends.
                if (i == 1) {
                    canvas.drawLine(x0 - x1_2, y0 - y1_2, x0 - 220, y0, paintMain);
                    canvas.drawLine(x0 - x2_2, y0 - y2_2, x0 - 580, y0, paintMain);

                }

                // Later seams link to the previous seam's ends, which the four variables set at
                // the bottom of the loop carry from one pass to the next.
                if (i > 1) {
                    canvas.drawLine(x0 - x1_2, y0 - y1_2, x0 - x1_1, y0 - y1_1, paintMain);
                    canvas.drawLine(x0 - x2_2, y0 - y2_2, x0 - x2_1, y0 - y2_1, paintMain);
                }

                // With K = 8 this is i = 7; cos(π/2) is close to zero, so the exit points lie
                // straight above the corner at radii 350 and 450, where the rotated stub begins.
                if (i == K - 1) {
                    // выход на вертикальную трубу
                    float x1_3 = (float) (Math.cos(angle) * (R - 50));
                    float y1_3 = (float) (Math.sin(angle) * (R - 50));

                    float x2_3 = (float) (Math.cos(angle) * (R + 50));
                    float y2_3 = (float) (Math.sin(angle) * (R + 50));

                    canvas.drawLine(x0 - x1_2, y0 - y1_2, x0 - x1_3, y0 - y1_3, paintMain);
                    canvas.drawLine(x0 - x2_2, y0 - y2_2, x0 - x2_3, y0 - y2_3, paintMain);

                }
                x1_1 = x1_2;
                y1_1 = y1_2;
                x2_1 = x2_2;
                y2_1 = y2_2;
            }
            // D is marked across the horizontal pipe end and R along the vertical from the corner.
            drawSize(x0 - 580, y0, x0 - 220, y0, 0, "D", "down", -2, canvas);
            drawSize(x0, y0, x0, y0 - R, 0, "R", "right", -2, canvas);
            canvas.drawLine(x0, y0, x0, y0 - 440 / 3.0f, paintPunkt);
            canvas.drawLine(x0, y0, x0 - 440 / 3.0f, y0, paintPunkt);
            drawArcCircle(x0, y0, 220 / 3.0f, 180, 90, paintPunkt, canvas);
            canvas.drawText("a°", x0 - 220 / 3.0f, y0 - 220 / 3.0f, paintText);
            canvas.restore();
        }
    }

    static class TruncatedPipeDrawView extends DrawClass {

        public TruncatedPipeDrawView(Context context) {
            super(context);
        }

        /**
         * Draws the truncated-pipe icon: a pipe 360 wide cut by a straight slope, 500 tall on the
         * left and 350 on the right, over a dashed full rectangle.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            tSize = 500 / 7.0f;
            newScale(x0 - tSize * 2, y0 - 500, x0 + 360 + tSize, y0 + tSize, canvas);

            //диaметр
            canvas.drawRect(x0, y0 - 500, x0 + 360, y0, paintPunkt); // пунктир

            // drawLines reads the array four floats at a time, one segment each: left side,
            // slanted cut, right side and bottom.
            canvas.drawLines(new float[]{
                    x0, y0,
                    x0, y0 - 500,

                    x0, y0 - 500,
                    x0 + 360, y0 - 350,

                    x0 + 360, y0 - 350,
                    x0 + 360, y0,

                    x0, y0,
                    x0 + 360, y0},
                    paintMain);

            // D across the bottom, H on the tall left side and h on the short right side.
            drawSize(x0, y0, x0 + 360, y0, 0, "D", "down", -2, canvas);
            drawSize(x0, y0, x0, y0 - 500, 0, "H", "left", -2, canvas);
            drawSize(x0 + 360, y0, x0 + 360, y0 - 350, 0, "h", "right", -2, canvas);

            canvas.restore();

        }
    }

    static class TruncatedPipe2DrawView extends DrawClass {

        public TruncatedPipe2DrawView(Context context) {
            super(context);
        }

        /**
         * Draws the truncated pipe with angled cuts; its left height and margins are derived from
         * the cut angle rather than fixed.
         */
        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            canvas.save();

            float angle1 = 30;
            float angle2 = 30;
            float angle3 = 30;

            float D = 360;
            float H = 400;

            float t = 0;
            // H + D·tan(angle1) = 400 + 360·tan 30° ≈ 607.8, the left-side height when the cut
            // rises at angle1 from the right edge.
            float H_max = (float) (H + D * Math.tan(Math.toRadians(angle1)));
            // t becomes the taller side, here H_max; since it exceeds D, tSize is t / 6 ≈ 101.3.
            // With D the larger value it would be D / 6 = 60.
            t = H_max;
            if (H > H_max) t = H;
            if (t > D) tSize = t / 6.0f;
            else tSize = D / 6.0f;

            // Box for newScale: 180 + tSize/2 left of the pipe, 180 + tSize right of it and tSize
            // below; the top is 180 above H_max, or y0 − H when H is the taller side.
            float X1 = x0 - 180 - tSize / 2.0f;
            float X2 = x0 + D + 180 + tSize;
            float Y1 = y0 + tSize;
            float Y2 = H > H_max ? y0 - H : y0 - H_max - 180;
            newScale(X1, Y2, X2, Y1, canvas);

            //диaметр
            canvas.drawRect(x0, y0 - t, x0 + D, y0, paintPunkt); // пунктир

            // Four segments as before: left side up to H_max, the cut down to H, the right side
            // and the bottom.
            canvas.drawLines(new float[]{
                    x0, y0,
                    x0, y0 - H_max,

                    x0, y0 - H_max,
                    x0 + D, y0 - H,

                    x0 + D, y0 - H,
                    x0 + D, y0,

                    x0, y0,
                    x0 + D, y0},
                    paintMain);


            //Высота от оси до наклонки ветки
            canvas.save();
            // Rotating by angle1 about the top-left corner makes a horizontal line follow the cut:
            // its point at D / cos 30° ≈ 415.7 lands on (x0 + 360, y0 − 400), and the extra 180 at
            // each end carries the line past the pipe.
            canvas.rotate(angle1, x0, y0 - H_max);
            canvas.drawLine(x0 - 180, y0 - H_max, (float) (x0 + D / Math.cos(Math.toRadians(angle1)) + 180), y0 - H_max, paintMain);

            canvas.restore();


            // Each Greek label is placed 180 + tSize below its pivot in a rotated frame, so the
            // rotation angle alone decides where around the corner it appears.
            canvas.save();
            canvas.rotate(-75, x0, y0 - H_max);
            canvas.drawText("α", x0, y0 - H_max + 180 + tSize, paintText);
            canvas.restore();


            canvas.save();
            canvas.rotate(-angle2, x0 + D, y0 - H);
            canvas.drawText("β", x0 + D, y0 - H + 180 + tSize, paintText);
            canvas.restore();

            canvas.save();
            canvas.rotate(90 - angle3, x0, y0 - H_max);
            canvas.drawText("δ", x0, y0 - H_max + 180 + tSize, paintText);
            canvas.restore();


            // D across the bottom and h up the right side.
            drawSize(x0, y0, x0 + D, y0, 0, "D", "down", -2, canvas);
            drawSize(x0 + D, y0, x0 + D, y0 - H, 180, "h", "right", -2, canvas);

            // Dashed arcs of radius 180 around the same pivots as the labels, given angle1, angle2
            // and angle3 for their spans.
            drawArcCircle(x0, y0 - H_max, 180, 0, angle1, paintPunkt, canvas);
            drawArcCircle(x0 + D, y0 - H, 180, angle2, 60, paintPunkt, canvas);
            drawArcCircle(x0, y0 - H_max, 180, 90, 90 + angle3, paintPunkt, canvas);
            canvas.restore();
        }
    }

}
