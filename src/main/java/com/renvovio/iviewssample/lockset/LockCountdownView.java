/*
 * Draws a circular ring sized to the view's smaller side. In NORMAL status it draws a full
 * background ring and, over it, an arc from the top whose sweep comes from mCur and mMax; any
 * other status draws one full ring in that status's colour. Starting values come from the lcv_*
 * XML attributes, and each setter stores its value and requests a redraw.
 */
package com.renvovio.iviewssample.lockset;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvovio.iviewssample.R;

public class LockCountdownView extends View {

    private RectF mOval = new RectF();
    private Paint mPaint = new Paint();
    /**
     * Stroke width in pixels, as getDimension returns it.
     */
    private float mPaintWidth = 10.0f;
    private int mStatus = STATUS.NORMAL;
    private int mMax = 100;
    private int mCur = 0;
    private int mColorBackground = 0;
    private int mColorProgress = 0;

    private int mColorSuccess = 0;
    private int mColorCancel = 0;
    private int mColorFailed = 0;

    private boolean mClockwise = false;

    public LockCountdownView(Context context) {
        this(context, null);
    }

    public LockCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Each attribute falls back to the default shown when the XML omits it; the array is recycled
     * once all values are read.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LockCountdownView);
        mPaintWidth = array.getDimension(R.styleable.LockCountdownView_lcv_progress_width, 10.0f);
        mStatus = array.getInt(R.styleable.LockCountdownView_lcv_status, STATUS.NORMAL);
        mMax = array.getInt(R.styleable.LockCountdownView_lcv_max, 100);
        mCur = array.getInt(R.styleable.LockCountdownView_lcv_cur, 0);
        mColorBackground = array.getColor(R.styleable.LockCountdownView_lcv_color_background, 0xFFE4F7F5);
        mColorProgress = array.getColor(R.styleable.LockCountdownView_lcv_color_progress, 0xFF04BA98);
        mColorSuccess = array.getColor(R.styleable.LockCountdownView_lcv_color_success, 0xFF04BA98);
        mColorCancel = array.getColor(R.styleable.LockCountdownView_lcv_color_cancel, 0xFFFEC000);
        mColorFailed = array.getColor(R.styleable.LockCountdownView_lcv_color_failed, 0xFFFD0000);
        mClockwise = array.getBoolean(R.styleable.LockCountdownView_lcv_clockwise, false);
        array.recycle();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the view. For a 200×100
        // view with width 10: radius 50, centre (100, 50), oval from (55, 5) to (145, 95).
        float marginPaint = mPaintWidth / 2.0f;
        float ovalRadius = Math.min(getWidth(), getHeight()) * 1.0f / 2;
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        mOval.set(centerX - ovalRadius + marginPaint, centerY - ovalRadius + marginPaint, centerX + ovalRadius - marginPaint, centerY + ovalRadius - marginPaint);
        if (mStatus == STATUS.NORMAL) {
            mPaint.setColor(mColorBackground);
            canvas.drawOval(mOval, mPaint);
            mPaint.setColor(mColorProgress);
            // The flag only chooses between the elapsed fraction and the remaining one. With max
            // 100, cur 25 and mClockwise false, progress is 0.75.
            float progress = mClockwise ? mCur * 1.0f / mMax : 1.0f - mCur * 1.0f / mMax;
            // The arc starts at the top (-90°), and the negative sweep always draws it
            // counterclockwise on screen; 0.75 gives -270°.
            canvas.drawArc(mOval, -90.0f, -360.0f * progress, false, mPaint);
        } else {
            if (mStatus == STATUS.SUCCESS) {
                mPaint.setColor(mColorSuccess);
            } else if (mStatus == STATUS.CANCEL) {
                mPaint.setColor(mColorCancel);
            } else if (mStatus == STATUS.FAILED) {
                mPaint.setColor(mColorFailed);
            } else {
                // An unknown status draws the plain background ring.
                mPaint.setColor(mColorBackground);
            }
            canvas.drawOval(mOval, mPaint);
        }
    }

    /**
     * Values are not clamped; mMax is the divisor for the arc fraction in onDraw.
     */
    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setCur(int cur) {
        mCur = cur;
        invalidate();
    }

    public void setStatus(int status) {
        mStatus = status;
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        mClockwise = clockwise;
        invalidate();
    }

    /**
     * init reads lcv_status as a plain int and onDraw compares it with these values.
     */
    public interface STATUS {
        int NORMAL = 0;
        int SUCCESS = 1;
        int CANCEL = 2; //取消
        int FAILED = 3;
    }
}
