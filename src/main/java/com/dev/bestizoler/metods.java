/*
 * An activity base class with helpers for length values in millimetres or inch fractions, chosen
 * by the unit and precision strings copied from MainActivity. dotFormat turns typed text into a
 * double. dotOrSlashFormat and decimalNumber turn a double back into display text at the chosen
 * precision. numeralOrNot and integerOrNot check input. The rest builds and highlights result
 * rows, and shows an interstitial on back press.
 */
package com.dev.bestizoler;

import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class metods extends AppCompatActivity {

    LinearLayout.LayoutParams mwParams;
    LinearLayout.LayoutParams wwParams;
    int matchParent = LinearLayout.LayoutParams.MATCH_PARENT, wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * These strings are read once, when the object is created, so a later reassignment of
     * MainActivity's fields is not seen by this instance.
     */
    String precision = MainActivity.precision;
    String unit = MainActivity.unit;
    ShowADClass showADClass = new ShowADClass(this);

    final double inch = 25.4;

    /**
     * In mm mode, text that numeralOrNot rejects gives 0. Any unit other than "mm" or "inch" also
     * gives 0.
     */
    public double dotFormat(String number) {

        double result = 0;

        if (unit.equals("mm")) {
            if (metods.numeralOrNot(number)) {

                result = Double.parseDouble(number);
            }
        } else if (unit.equals("inch")) {


            boolean afterSpace = false;
            boolean afterSlash = false;
            String first = "", denominator = "", numerator = "";

            // Digits before a space or slash go to first, digits after a space and before a slash
            // go to numerator, and digits after the slash go to denominator. Any other character is
            // skipped.
            for (int i = 0; i < number.length(); i++) {

                if (number.charAt(i) == ' ')
                    afterSpace = true;
                if (number.charAt(i) == '/')
                    afterSlash = true;


                if (!afterSpace && !afterSlash) {
                    if (Character.isDigit(number.charAt(i))) {
                        first += number.charAt(i);
                        result = Double.parseDouble(first);
                        Log.e("log", "я 1String1 = " + Double.parseDouble(first));
                    }
                }

                if (!afterSpace) {
                    if (first.length() > 0 && afterSlash) {
                        if (Character.isDigit(number.charAt(i))) {

                            denominator += number.charAt(i);
                            if (Double.parseDouble(denominator) != 0)
                                result = Double.parseDouble(first) / Double.parseDouble(denominator);
                            Log.e("log", "я 1String2 = " + Double.parseDouble(first));
                            Log.e("log", "я precision 2 = " + Double.parseDouble(denominator));
                            Log.e("log", "я slashString = " + result);
                        }
                    }
                }

                if (afterSpace && !afterSlash) {

                    if (Character.isDigit(number.charAt(i)))
                        numerator += number.charAt(i);
                }


                if ((first.length() > 0 && afterSpace && numerator.length() > 0 && afterSlash)) {
                    if (Character.isDigit(number.charAt(i))) {

                        denominator += number.charAt(i);
                        if (Double.parseDouble(denominator) != 0)
                            result = Double.parseDouble(first) + Double.parseDouble(numerator) / Double.parseDouble(denominator);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Inch output is rounded to the nearest 1/64, 1/32 or 1/16. The fraction is then reduced by
     * halving, and whole values keep a trailing space.
     */
    String dotOrSlashFormat(double number){

        String d;

        if (unit.equals("mm")) {

            d=decimalNumber(number);

        }else {

        int d1, d2;

        if (precision.equals("height"))// 1/64 inch
            d2 = 64;
        else if (precision.equals("medium"))// 1/32 inch
            d2 = 32;
        else // 1/16 inch
            d2 = 16;

        d1 = (int) number;

        // Example with precision "height": 2.40625 has fraction 0.40625 * 64 = 26. Halving gives
        // 13/32, so the result is "2 13/32".
        double dbl = (number) % 1 * d2;
        int i = (int) Math.round(dbl);

        Log.e("log", "я x = " + number);
        Log.e("log", "я num1 = " + d1);
        Log.e("log", "я num2 = " + i);
        Log.e("log", "я x%1 = " + dbl);

        if (i != 0) {

            while (i % 2 == 0) {
                i /= 2;
                d2 /= 2;
            }
            d = d1 + " " + i + "/" + d2;
            // Rounding can reach a whole inch. With precision 1/16, 2.999 gives round(15.98) = 16,
            // which halves to 1/1, so the result becomes "3 ".
            if (i == d2) {
                d1++;
                d = d1 + " ";
            }

        } else
            d = d1 + " ";

        }

        return d;
    }

    double distance(double x1, double y1, double x2, double y2) {

        return Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
    }

    /**
     * Adds a centred row to linear holding one black 18sp label. The row uses mwParams and the
     * label uses wwParams.
     */
    public void addButton(String rowName, LinearLayout linear) {

        LinearLayout lin = new LinearLayout(this);

        TextView nameText = new TextView(this);
        nameText.setText(rowName);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameText.setTextColor(0xFF000000); /*черный*/
        nameText.setPadding(0, 5, 0, 5);
        lin.setGravity(Gravity.CENTER);
        linear.addView(lin, mwParams);

        lin.addView(nameText, wwParams);
    }

    /**
     * Makes each result row tappable: the tapped row is highlighted and its index handed to the
     * pattern through drawB before redraw runs.
     */
    void highlightRows(LinearLayout rows, DrawClass pattern, Runnable redraw) {
        // The count is taken once, so rows added after this call get no listener and are not reset
        // by a tap.
        int count = rows.getChildCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            final View row = rows.getChildAt(i);
            row.setBackgroundResource(R.drawable.border_btn);
            row.setOnClickListener(v -> {
                // Every row is reset before the tapped one is marked, so at most one row shows the
                // pressed background.
                for (int j = 0; j < count; j++) {
                    rows.getChildAt(j).setBackgroundResource(R.drawable.border_btn);
                    rows.getChildAt(j).setMinimumHeight(wrapContent);
                }
                row.setBackgroundResource(R.drawable.border_btn_press);
                // The pressed row's minimum height is 7% of MainActivity.HEIGHT, for example 140
                // px when HEIGHT is 2000.
                row.setMinimumHeight((int) (MainActivity.HEIGHT * 70f / 1000));
                pattern.drawB(index);
                redraw.run();
            });
        }
    }

    /**
     * Accepts digits, a leading '-', and at most one '.', with at least one digit.
     */
    public static boolean numeralOrNot(String string) {
        if (string == null || string.isEmpty())
        return false;
        int count = 0;
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == '.')
                count++;
            // The check runs after count is updated, so a second '.' fails at once, as in "1.2.3".
            if(!Character.isDigit(string.charAt(i)) && !(string.charAt(i) == '.') && !(string.charAt(i) == '-' && i == 0) || count > 1)
                return false;
        }
        // The text must hold at least one digit beyond the dot and sign. So "-.5" passes, while
        // "-." and "." fail.
        return string.length() > count + (string.charAt(0) == '-' ? 1 : 0);
    }

    /**
     * Accepts only digit characters, with no sign or dot. Null or empty text gives false.
     */
    public static boolean integerOrNot(String string) {
        if (string == null || string.isEmpty())
            return false;
        for (int i = 0; i < string.length(); i++) {
            if (!Character.isDigit(string.charAt(i)))
                return false;
        }
        return true;
    }

    public String decimalNumber(double number){
        double  d;
        if (precision.equals("height"))
            d = 100;
        else if (precision.equals("medium"))
            d = 10;
        else
            d = 1;
        // Rounds to 2, 1 or 0 decimals. With precision "medium", 3.14159 becomes round(31.4159) /
        // 10 = 3.1.
        double r=Math.round(number*d)/d;
        // Whole results print without ".0", so 4.0 is shown as "4".
        if (r%1==0)
            return String.valueOf((int)r);
        else
            return String.valueOf(r);
    }

    @Override
    public void onBackPressed() {
        showADClass.showInterstitial();
        super.onBackPressed();
    }
}
