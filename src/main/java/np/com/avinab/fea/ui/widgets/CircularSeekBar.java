/*
 * Draws a circular dial: a gray ring, a filled wedge showing the current angle, a knob bitmap on
 * the ring, and the angle as a centred label. onMeasure derives the centre and radii from the view
 * size, and onDraw reads them together with angle, so geometry must be measured before drawing.
 * Touches inside a widened band around the ring become an angle measured clockwise from twelve
 * o'clock. That angle is stored rounded, the listener is notified and the view redraws. The wedge
 * and label use the load angle, which is 90 minus the stored angle wrapped into 0 to 360, so it
 * runs counter-clockwise from three o'clock.
 */
package np.com.avinab.fea.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import np.com.softwel.swframe2d.R;

public class CircularSeekBar extends View {

    /**
     * Paints shared by onDraw: ringPaint fills the full circle, progressPaint the wedge over it,
     * backgroundPaint the inner disc over both, and textPaint the label.
     */
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint ringPaint;
    private Paint textPaint;

    private int viewWidth;
    private int viewHeight;
    private float centerX;
    private float centerY;
    private float outerRadius;
    private float innerRadius;
    private float thumbLeft;
    private float thumbTop;

    /**
     * Reused by drawLabel for every measurement, so drawing does not allocate a new Rect each
     * frame.
     */
    private final Rect textBounds = new Rect();
    /**
     * Stored angle in degrees, clockwise from the top of the circle as handleTouch produces it,
     * kept to two decimals by setAngle.
     */
    private float angle = 0;
    private int startAngle = 270; //initial angle where seekbar will start
    private int barWidth = 5; //set a bar width
    /**
     * With the default 100, touches count from 100 px inside the inner radius out to 100 px beyond
     * the outer radius.
     */
    private float adjustmentFactor = 100; //extra space to be added to bar touch area
    private boolean touched = false; //variable to check if user has touched the seekbar or not

    /**
     * Touch point projected onto the outer circle by handleTouch; onMeasure resets it to the top
     * of the circle.
     */
    private float knobX;
    private float knobY;

    private float boundsLeft;
    private float boundsRight;
    private float boundsTop;
    private float boundsBottom;

    private float originX;
    private float originY;

    //variable to check if angle has been changed
    private boolean angleChanged = false;

    private boolean showKnob = true; //whether to show knob or not

    /**
     * Square around the outer circle, set in onMeasure and used as the oval for the progress
     * wedge.
     */
    private RectF arcBounds = new RectF();

    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;

    /**
     * No-op default, so handleTouch can notify without a null check.
     */
    private SeekBarChangeListener seekBarChangeListener = new SeekBarChangeListener() {
        @Override
        public void onProgressChanged(CircularSeekBar seekBar, float angle) {

        }
    };

    private Context context;


    /**
     * All three constructors apply the same paint setup; context must be stored before
     * loadBitmaps, which reads resources through it.
     */
    public CircularSeekBar(Context context) {
        super(context);

        progressPaint = new Paint();
        backgroundPaint = new Paint();
        ringPaint = new Paint();
        textPaint = new Paint();

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);


        progressPaint.setColor(Color.rgb(128, 203, 196));
        backgroundPaint.setColor(Color.BLACK);
        ringPaint.setColor(Color.GRAY);

        progressPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);

        progressPaint.setStrokeWidth(5f);
        backgroundPaint.setStrokeWidth(5f);
        ringPaint.setStrokeWidth(5f);

        // Fill style because progress is drawn as a pie wedge whose centre the inner disc later
        // covers.
        progressPaint.setStyle(Paint.Style.FILL);

        this.context = context;

        loadBitmaps();
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint();
        backgroundPaint = new Paint();
        ringPaint = new Paint();
        textPaint = new Paint();

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);


        progressPaint.setColor(Color.rgb(128, 203, 196));
        backgroundPaint.setColor(Color.BLACK);
        ringPaint.setColor(Color.GRAY);

        progressPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);

        progressPaint.setStrokeWidth(5f);
        backgroundPaint.setStrokeWidth(5f);
        ringPaint.setStrokeWidth(5f);

        progressPaint.setStyle(Paint.Style.FILL);

        this.context = context;
        loadBitmaps();
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        progressPaint = new Paint();
        backgroundPaint = new Paint();
        ringPaint = new Paint();

        textPaint = new Paint();

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);


        progressPaint.setColor(Color.rgb(128, 203, 196));
        backgroundPaint.setColor(Color.BLACK);
        ringPaint.setColor(Color.GRAY);

        progressPaint.setAntiAlias(true);
        backgroundPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);

        progressPaint.setStrokeWidth(5f);
        backgroundPaint.setStrokeWidth(5f);
        ringPaint.setStrokeWidth(5f);

        progressPaint.setStyle(Paint.Style.FILL);

        this.context = context;
        loadBitmaps();
    }

    //loading thumbnails for drawing
    public void loadBitmaps() {
        // onDraw centres either image using the pressed bitmap's width.
        normalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scrubber_control_normal_material_32dp);
        pressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scrubber_control_pressed_material_32dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //getting view dimensions, as just measured
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        //center of circle
        //we are using smallest  of width and height of view
        //this allow this view to be fit in small box
        //set center in such a way that extra blank space is visible either horizontally or vertically

        int d = viewWidth > viewHeight ? viewHeight : viewWidth;

        // Integer division on the view size: a 300 x 200 view gives centre (150, 100) and d = 200,
        // so outerRadius 85 and innerRadius 80 with the default bar width.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        // d / 2 is integer halving before the 15 px inset; innerRadius is the inner edge of the
        // band, barWidth px inward.
        outerRadius = d / 2 - 15;
        innerRadius = outerRadius - barWidth;

        boundsLeft = centerX - outerRadius;
        boundsRight = centerX + outerRadius;
        boundsTop = centerY - outerRadius;
        boundsBottom = centerY + outerRadius;

        // Top of the circle, which is angle 0 in handleTouch.
        originX = centerX;
        originY = centerY - outerRadius;

        knobX = originX;
        knobY = originY;


        // The square spans twice outerRadius on both axes, e.g. 65..235 by 15..185 in the 300 x
        // 200 case.
        arcBounds.set(boundsLeft, boundsTop, boundsRight, boundsBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // If drawing comes before any measurement, measure is called with the canvas size so
        // onMeasure fills in the centre and radii.
        if (viewWidth == 0 && viewHeight == 0)
            measure(canvas.getWidth(), canvas.getHeight());

        //drawing colored ring
        canvas.drawCircle(centerX, centerY, outerRadius, ringPaint);

        // Converts the clockwise-from-top angle to counter-clockwise from three o'clock: angle 0
        // gives 90, angle 90 gives 0, and angle 270 gives -180, which wraps to 180.
        float sweepAngle = (float) (90 - getAngle());
        if (sweepAngle < 0) sweepAngle += 360;

        // A negative sweep runs counter-clockwise from three o'clock. useCenter draws a pie, and
        // the inner disc drawn next hides all but a band barWidth wide. A sweep of 0 draws
        // nothing.
        canvas.drawArc(arcBounds, 0, -sweepAngle, true, progressPaint);


        //drawing inner circle (i.e, disk)
        canvas.drawCircle(centerX, centerY, innerRadius, backgroundPaint);

        //drawing knob
        if (showKnob) {
            // Puts the knob centre mid-band at the load angle; barWidth / 2 is integer division,
            // so 2 for width 5. Screen y grows downward, hence the minus on the sine term.
            thumbLeft = (float) (centerX + (float) (outerRadius - barWidth / 2) * Math.cos((sweepAngle * Math.PI) / 180)) - pressedBitmap.getWidth() / 2;
            thumbTop = (float) (centerY - (float) (outerRadius - barWidth / 2) * Math.sin((sweepAngle * Math.PI) / 180)) - pressedBitmap.getWidth() / 2;

            if (touched)
                canvas.drawBitmap(pressedBitmap, thumbLeft, thumbTop, null);
            else
                canvas.drawBitmap(normalBitmap, thumbLeft, thumbTop, null);

        }

        // The label shows the load angle, not the stored angle; direction (0, 1) adds no
        // horizontal shift, and textPaint is centre-aligned.
        drawLabel(canvas, textPaint, sweepAngle + "°", centerX, centerY, new Point(0, 1));


        super.onDraw(canvas);
    }


    /**
     * Measures the text, then shifts x by direction.x times half the width and y by half the text
     * height, so a centre-aligned baseline lands below y and the text sits roughly centred on the
     * point.
     */
    public void drawLabel(Canvas canvas, Paint paint, String text, float x, float y, Point direction) {


        paint.getTextBounds(text, 0, text.length(), textBounds);

        //desired location of textbox
        Point pt = new Point(x, y);

        //offsetting by half of size
        pt = pt.add(new Point((direction.x * textBounds.width()) / 2, textBounds.height() / 2));

        canvas.drawText(text, (float) pt.x, (float) pt.y, paint);

    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        // Two-decimal rounding: 45.678 becomes 4568 / 100f = 45.68. No invalidate here, so callers
        // must redraw themselves.
        this.angle = Math.round(angle * 100) / 100f;
        angleChanged = true;
    }

    /**
     * Same conversion as onDraw, rounded to two decimals so it matches the label; a stored 60
     * gives 30.
     */
    public float getLoadAngle() {
        float sweepAngle = (float) (90 - getAngle());
        if (sweepAngle < 0) sweepAngle += 360;
        return Math.round(sweepAngle * 100) / 100f;

    }

    public void setLoadAngle(float loadAngle) {
        // Inverse of getLoadAngle: load 30 stores 60, and load 180 stores -90, which onDraw maps
        // back to 180. setAngle then rounds again and sets angleChanged.
        this.angle = Math.round((90 - loadAngle) * 100) / 100f;
        setAngle(this.angle);
        invalidate();
    }

    public SeekBarChangeListener getSeekBarChangeListener() {
        return seekBarChangeListener;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }


    public int getBarWidth() {
        return barWidth;
    }

    /**
     * innerRadius is derived only in onMeasure, so a new width takes effect after the next
     * measure.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * The color setters only change the paint; the view shows the change on its next draw.
     */
    public void setRingBackgroundColor(int color) {
        ringPaint.setColor(color);
    }

    public void setBackGroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }


    /**
     * Returning true for every event keeps the view receiving the rest of the gesture after
     * ACTION_DOWN; other actions such as cancel leave state unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:


                handleTouch(x, y, false);
                break;

            case MotionEvent.ACTION_MOVE:

                handleTouch(x, y, false);
                break;

            case MotionEvent.ACTION_UP:

                // Passing true forces the else branch: the knob reverts to the normal bitmap and
                // the angle stays as last set.
                handleTouch(x, y, true);
                break;


        }

        return true;
    }

    private void handleTouch(float x, float y, boolean actionUp) {

        float movedDistance = (float) Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));

        // The accepted band is widened by adjustmentFactor on each side; with the default 100 and
        // innerRadius 80 the lower bound is negative, so points near the centre also qualify.
        if (movedDistance < outerRadius + adjustmentFactor && movedDistance > innerRadius - adjustmentFactor && !actionUp) {
            touched = true;

            // atan2(dx, -dy) is the angle clockwise from the top; subtracting 90° turns it into
            // the screen-axis angle, so a touch straight to the right puts the knob at (centerX +
            // outerRadius, centerY).
            knobX = (float) (centerX + outerRadius * Math.cos(Math.atan2(x - centerX, centerY - y) - Math.PI / 2));
            knobY = (float) (centerY + outerRadius * Math.sin(Math.atan2(x - centerX, centerY - y) - Math.PI / 2));

            // Degrees clockwise from the top: a touch above the centre gives 0, to the right 90,
            // and to the left -90 + 360 = 270.
            float value = (float) ((float) (Math.toDegrees(Math.atan2(x - centerX, centerY - y)) + 360.0) % 360.0);
            if (value < 0) value += 360;

            setAngle(value);
            // The listener receives this clockwise-from-top value, not the load angle shown in the
            // label.
            seekBarChangeListener.onProgressChanged(CircularSeekBar.this, value);
            invalidate();
        } else {
            touched = false;
            invalidate();
        }
    }

    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    // Interface for callback when seekbar's angle gets changed
    public interface SeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, float angle);
    }

    /**
     * Position or offset on the view, in pixels.
     */
    public static final class Point {
        /**
         * Fields are final, so add always returns a new Point and leaves both operands unchanged.
         */
        public final double x;
        public final double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public Point add(Point other) {
            return new Point(x + other.x, y + other.y);
        }
    }

}
