/*
 * Draws an arc and keeps it turning by scheduling its own redraw. Each onDraw paints the arc at
 * the current angle, advances the angle and posts another invalidate 30 ms later. The size
 * attribute read in the constructor both fixes the measured size and caps the circle that is
 * drawn. The paint, the rect and the angle are fields reused from frame to frame, so drawing
 * allocates nothing.
 */
package com.renvovio.iviewssample.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvovio.iviewssample.R;

/**
 * Loading spinner: a 270 degree arc that turns while the view is shown. android:color gives the
 * arc colour, loading_view_size the diameter (otherwise the smaller side of the view).
 */
public class LoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mSize;
    private int mAngle = 0;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewStyle, defStyleAttr, 0);
        // Without android:color the arc is 0xFF999999. Without loading_view_size, mSize stays 0
        // and the view measures like a plain View.
        mPaint.setColor(t.getColor(R.styleable.LoadingViewStyle_android_color, 0xFF999999));
        mSize = t.getDimensionPixelSize(R.styleable.LoadingViewStyle_loading_view_size, 0);
        // recycle hands the TypedArray back to the framework, so it must come after the last read.
        t.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSize > 0) {
            // resolveSize keeps mSize unless the parent's spec forces or limits it: EXACTLY 100
            // gives 100, and AT_MOST 30 with an mSize of 48 gives 30.
            setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (mSize > 0) {
            size = Math.min(size, mSize);
        }
        // The stroke is a tenth of the diameter but at least 2 px: 100 px gives 10, and 15 px
        // gives 2.
        float stroke = Math.max(2, size / 10);
        mPaint.setStrokeWidth(stroke);
        // Centres the circle and insets it by half the stroke, because a stroke is painted half
        // outside its path. A 200x100 view with size 100 and stroke 10 gives left 55 and top 5, so
        // the rect runs from 55,5 to 145,95.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        // The next frame is asked for only while the view is drawn, so a hidden spinner stops.
        mAngle = (mAngle + 10) % 360;
        // mAngle has already been advanced by 10 and kept under 360, so 350 wraps to 0. A full
        // turn therefore takes 36 frames, a little over a second at 30 ms per frame.
        postInvalidateDelayed(30);
    }
}
