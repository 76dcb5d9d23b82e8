/*
 * Provides a custom View with shared paints and helpers for drawing engineering-style dimension
 * annotations (extension lines, a dimension line with arrowheads and a length label) onto a zoomed
 * canvas. newScale has to run on the canvas before the other helpers, because it sets the
 * translate/scale transform and then divides stroke widths and text sizes by the scale so they
 * keep a fixed on-screen size. drawSize builds each annotation from drawLine calls, arrow and a
 * text label, offsetting it by tSize. The field s, set through drawS, decides which annotation
 * gets the highlighted paint.
 */
package com.dev.bestizoler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DrawClass extends View {
    public Paint paintSize;
    public Paint paintMain;
    public Paint paintPunkt;
    public Paint paintText;
    public Paint paintTextSmall;
    /**
     * drawSize compares its index against s and draws that dimension with paintSize, so calling
     * drawS changes which dimension stands out.
     */
    int s = -1;
    int b = -1;
    /**
     * Read once when the view is built; newScale multiplies every stroke width and text size by
     * it.
     */
    float k = MainActivity.K;
    float x0 = 0;
    float y0 = 0;
    /**
     * Tail starts at 30 and newScale sets it to 30 / scale, keeping it about 30 screen pixels long
     * at any zoom.
     */
    float width, height, tSize, Tail = 30;
    float textSize = 30;
    float textSizeSmall = textSize/2;

    DrawClass(Context context) {
        super(context);
        paintSize = new Paint();
        paintSize.setStyle(Paint.Style.STROKE);
        paintSize.setColor(getResources().getColor(R.color.colorSize));
        paintMain = new Paint();
        paintMain.setColor(getResources().getColor(R.color.colorMain));
        paintMain.setStyle(Paint.Style.STROKE);
        paintPunkt = new Paint();
        paintPunkt.setColor(getResources().getColor(R.color.colorPunkt));
        paintPunkt.setStyle(Paint.Style.STROKE);
        paintText = new Paint();
        paintText.setColor(getResources().getColor(R.color.colorPunkt));
        paintText.setStyle(Paint.Style.FILL);
        paintTextSmall = new Paint();
        paintTextSmall.setColor(getResources().getColor(R.color.colorPunkt));
        paintTextSmall.setStyle(Paint.Style.FILL);
    }

    /**
     * Side must be "up", "down", "left" or "right"; any other string draws nothing. Example with
     * tSize 40, dw 10, Side "up": w = -50 and D = -10, so the extension lines run from yy1 to yy1
     * - 60, the dimension line sits at yy1 - 50 and the label baseline at yy1 - 55.
     */
    void drawSize(float xx1, float yy1, float xx2, float yy2, float dw, String Size, String Side, int index, Canvas canvas) {
        float w = tSize + dw;
        float wt = paintText.measureText(Size);
        float D = tSize / 4;
        Paint linePaint = paintPunkt;
        // dimension uses paintSize if it is being modified
        if (index == s || index == -3)
            linePaint = paintSize;
        // if left or up, this is negative
        if (Side.equals("left") || Side.equals("up")) {
            w = -w;
            D = -D;
        }
        if (Side.equals("up") || Side.equals("down")) {
            // draw a line
            canvas.drawLine(xx1, yy1, xx1, yy1 + w + D, paintPunkt);
            canvas.drawLine(xx2, yy2, xx2, yy2 + w + D, paintPunkt);
            // D is made positive so the label sits half a D above the dimension line on both the
            // "up" and "down" sides.
            D = Math.abs(D);
            // show side length
            canvas.drawText(Size, (xx1 + xx2) / 2 - wt / 2, yy1 + w - D / 2, paintText);
            canvas.drawLine(xx1, yy1 + w, xx2, yy2 + w, linePaint);
            // The arrowheads point outward toward whichever end each point is on, so point order
            // does not matter.
            if (xx1 < xx2) {
                arrow(xx1, yy1 + w, "left", linePaint, canvas);
                arrow(xx2, yy2 + w, "right", linePaint, canvas);
            } else {
                arrow(xx1, yy1 + w, "right", linePaint, canvas);
                arrow(xx2, yy2 + w, "left", linePaint, canvas);
            }
        }
        if (Side.equals("left") || Side.equals("right")) {
            if (Side.equals("left")) {
                // Both ends move to the outermost x (the smaller for "left", the larger for
                // "right"), so the vertical dimension line clears the shape.
                if (xx1 < xx2) xx2 = xx1;
                else xx1 = xx2;
            }
            if (Side.equals("right")) {
                if (xx1 > xx2) xx2 = xx1;
                else xx1 = xx2;
            }
            if (yy1 > yy2) {
                arrow(xx1 + w, yy1, "down", linePaint, canvas);
                arrow(xx2 + w, yy2, "up", linePaint, canvas);
            } else {
                arrow(xx1 + w, yy1, "up", linePaint, canvas);
                arrow(xx2 + w, yy2, "down", linePaint, canvas);
            }

            canvas.drawLine(xx1 + w, yy1, xx2 + w, yy2, linePaint);

            canvas.drawLine(xx1, yy1, xx1 + w + D, yy1, paintPunkt);
            canvas.drawLine(xx2, yy2, xx2 + w + D, yy2, paintPunkt);
            D = Math.abs(D);
            // save the state of the canvas
            canvas.save();
            float left = xx1 + w - D / 2;
            // bottom is the midpoint plus half the text width; after rotating it becomes the
            // text's start, which centres the label along the line.
            float bottom = (yy1 + yy2) / 2 + wt / 2;
            // rotate the coordinate of the canvas
            canvas.rotate(270, left, bottom);
            // draw the text
            canvas.drawText(Size, left, bottom, paintText);
            canvas.restore();
        }
    }

//draw arrow
    void arrow(float xx, float yy, String direction, Paint paint, Canvas canvas) {
        // Barb size follows tSize. With tSize 48, each barb is 12 long and ends 4 off the axis; an
        // unknown direction draws nothing.
        float barbLength = tSize / 4;
        float barbSpread = tSize / 12;
        if (direction.equals("left")) {
            canvas.drawLine(xx + barbLength, yy + barbSpread, xx, yy, paint);
            canvas.drawLine(xx, yy, xx + barbLength, yy - barbSpread, paint);
        }
        if (direction.equals("right")) {
            canvas.drawLine(xx - barbLength, yy + barbSpread, xx, yy, paint);
            canvas.drawLine(xx, yy, xx - barbLength, yy - barbSpread, paint);
        }
        if (direction.equals("up")) {
            canvas.drawLine(xx - barbSpread, yy + barbLength, xx, yy, paint);
            canvas.drawLine(xx, yy, xx + barbSpread, yy + barbLength, paint);
        }
        if (direction.equals("down")) {
            canvas.drawLine(xx - barbSpread, yy - barbLength, xx, yy, paint);
            canvas.drawLine(xx, yy, xx + barbSpread, yy - barbLength, paint);
        }
    }

    /**
     * Fits the box (x1,y1)-(x2,y2) into the view with a 10% margin. Example: a 1000x500 view (prop
     * 2) and a 400x100 box give 400 > 200, so width limits: scale = 1000/400 = 2.5, then 2.25.
     */
    public void newScale(float x1, float y1, float x2, float y2,Canvas canvas) {
        width = getWidth();
        height = getHeight();
        float prop = width / height;
        float originX = (x2 + x1) / 2;
        float originY = (y2 + y1) / 2;
        float newDw = x2 - x1;
        float newDh = y2 - y1;
        float scale;
        if (Math.abs(newDw) > prop * Math.abs(newDh)) {
            scale = width / newDw;
        } else {
            scale = height / newDh;
        }
        scale = scale * 0.9f;

        // The translate moves the box centre to the view centre; scaling about that same centre
        // then leaves it in place.
        canvas.translate(
                width / 2 - originX,
                height / 2 - originY
        );
        canvas.scale(scale, scale, originX, originY);

        // Dividing by scale cancels the zoom, so the lines show as k*6, k*2 and k*1 screen pixels.
        paintSize.setStrokeWidth(k * 6 / scale);
        paintMain.setStrokeWidth(k * 2 / scale);
        paintPunkt.setStrokeWidth(k * 1 / scale);
        paintText.setTextSize(textSize * k / scale);
        paintTextSmall.setTextSize(textSizeSmall * k / scale);
        Tail = 30 / scale;
    }

    /**
     * start and degrees are in degrees, measured clockwise from the 3 o'clock direction; useCenter
     * false draws only the arc, with no radius lines.
     */
    void drawArcCircle(float x, float y, float radius, float start, float degrees, Paint localPaint, Canvas canvas) {
        RectF mRectF = new RectF();
        mRectF.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawArc(mRectF, start, degrees, false, localPaint);
    }

    /**
     * Only stores the index and does not redraw; the caller must invalidate the view for it to
     * show.
     */
    public void drawS(int S) {
        s=S;
    }

    public void drawB(int B) {
        b=B;
    }

}
