/*
 * Draws an on/off switch by hand and animates the thumb between the two ends of a rounded track.
 * The state lives in mStatus, isChecked and moveX, the thumb's center x. A tap or setChecked puts
 * mStatus into the scrolling state and posts main-thread handler messages. Each message moves
 * moveX 5 pixels and redraws. dispatchDraw finishes the move once moveX reaches an end: it fixes
 * isChecked and mStatus and tells the listener, unless the change came from setChecked. Geometry
 * is taken from the view height, with the width forced to at least twice the height.
 */
package com.renvovio.iviewssample.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvovio.iviewssample.R;

public class CustomSwitchView extends View {

    /**
     * These values serve both as mStatus states and as handler message codes.
     */
    private static final int SWITCH_UNCHECKED = 0;
    private static final int SWITCH_CHECKED = 1;
    private static final int SWITCH_SCROLLING = 2;

    public interface OnStatusChangedListener {
        public void onStatusChanged(View view, boolean isChecked);
    }

    private int mStatus;
    private float mWidth = 40;
    private float mHeight = 20;
    private float mRadius = 10;
    private int mCheckedColor;
    private int mUnCheckedColor = 0xFFF5F5F5;
    private int mLineColor = 0xFFA1A1A1;
    private int mThumbColor = 0xFFFFFFFF;
    private Paint mPaint;
    private boolean isChecked = false;
    /**
     * The thumb center's x in pixels; at rest it is mRadius (off) or mWidth - mRadius (on). It
     * starts at 0 until the first tap or setChecked moves it.
     */
    private float moveX = 0;
    /**
     * Set by setChecked so that the next settle in dispatchDraw updates the state silently,
     * without calling the listener.
     */
    private boolean changeFromSet = false;

    private OnStatusChangedListener onStatusChangedListener;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message moves the thumb 5 pixels away from the current state: left when
            // checked, right when not. The chain stops once moveX leaves the open interval
            // (mRadius, mWidth - mRadius). The last invalidate then lets dispatchDraw settle the
            // state.
            switch (msg.what) {
                case SWITCH_SCROLLING:
                    if (isChecked) {
                        moveX -= 5;
                    } else {
                        moveX += 5;
                    }
                    invalidate();
                    if (moveX > mRadius && moveX < (mWidth - mRadius)) {
                        handler.sendEmptyMessage(SWITCH_SCROLLING);
                    }
                    break;
                // SWITCH_CHECKED and SWITCH_UNCHECKED messages bounce between each other, with a
                // step only on SWITCH_CHECKED, so this chain moves the thumb once every two
                // messages.
                case SWITCH_CHECKED:
                    if (isChecked) {
                        moveX -= 5;
                    } else {
                        moveX += 5;
                    }
                    invalidate();
                    if (moveX > mRadius && moveX < (mWidth - mRadius)) {
                        handler.sendEmptyMessage(SWITCH_UNCHECKED);
                    }
                    break;
                case SWITCH_UNCHECKED:
                    handler.sendEmptyMessage(SWITCH_CHECKED);
                    break;
            }

        }
    };

    /**
     * Insets the track and thumb by this many pixels so the stroke outlines stay inside the view
     * bounds.
     */
    private int strokeWidth = 1;
    private String TAG = "CustomSwitchView>>";

    public CustomSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);

        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSwitchViewStyle, defStyleAttr, 0);
        mCheckedColor = t.getInt(R.styleable.CustomSwitchViewStyle_android_color, 0xFF00BF00);
        t.recycle();

        // The default listener only mirrors the new state into isChecked; a listener passed to
        // setOnStatusChangedListener replaces it. dispatchDraw has already set isChecked before
        // calling it.
        onStatusChangedListener = new OnStatusChangedListener() {
            @Override
            public void onStatusChanged(View view, boolean isChecked) {
                CustomSwitchView.this.isChecked = isChecked;
            }
        };

    }

    public CustomSwitchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        setClickable(true);
    }

    public CustomSwitchView(Context context) {
        this(context, null);
        setClickable(true);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Layout params may hold MATCH_PARENT or WRAP_CONTENT instead of pixels; onSizeChanged
        // recomputes the same values from the real size.
        mHeight = params.height;
        if (params.height >= params.width) {
            mWidth = params.height * 2;
        } else {
            mWidth = params.width;
        }
        mRadius = params.height / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height sets the radius, and the width is forced to at least twice the height. For
        // w=30, h=40 this gives mWidth 80 and mRadius 20; for w=100, h=41 it gives mWidth 100 and
        // mRadius 20, by integer division.
        mHeight = h;
        if (h >= w) {
            mWidth = h * 2;
        } else {
            mWidth = w;
        }
        mRadius = h / 2;
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);


        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // At rest the track is filled in one color and outlined, and the thumb sits at one end.
        // With mWidth 80, mHeight 40, mRadius 20 and strokeWidth 1, the track is (1,1,79,39) with
        // corner 19, and the thumb is a circle of radius 19 centered at x 20 (off) or 60 (on).
        if (mStatus == SWITCH_UNCHECKED) {
            // 绘制UnSwitch
            mPaint.setColor(mUnCheckedColor);
            mPaint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
            canvas.drawRoundRect(rectF, mRadius - strokeWidth, mRadius - strokeWidth, mPaint);

            mPaint.setColor(mLineColor);
            RectF rectF2 = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF2, mRadius - strokeWidth, mRadius - strokeWidth, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mThumbColor);
            canvas.drawCircle(mRadius, mRadius, mRadius - strokeWidth, mPaint);

            mPaint.setColor(mLineColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mRadius, mRadius, mRadius - strokeWidth, mPaint);

        } else if (mStatus == SWITCH_CHECKED) {
            // 绘制Switch
            mPaint.setColor(mCheckedColor);
            mPaint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
            canvas.drawRoundRect(rectF, mRadius - strokeWidth, mRadius - strokeWidth, mPaint);

            mPaint.setColor(mLineColor);
            RectF rectF2 = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF2, mRadius - strokeWidth, mRadius - strokeWidth, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mThumbColor);
            canvas.drawCircle(mWidth - mRadius, mRadius, mRadius - strokeWidth, mPaint);


            mPaint.setColor(mLineColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(mWidth - mRadius, mRadius, mRadius - strokeWidth, mPaint);


        } else if (mStatus == SWITCH_SCROLLING) {
            // A step can overshoot an end, for example from 58 to 63 with the end at 60. This
            // clamps moveX back, fixes the state, and calls the listener only for user taps.
            if (moveX <= mRadius) {
                isChecked = false;
                mStatus = SWITCH_UNCHECKED;
                moveX = mRadius;
                if (changeFromSet) {
                    changeFromSet = false;
                } else {
                    onStatusChangedListener.onStatusChanged(this, false);
                }
            } else if (moveX >= mWidth - mRadius) {
                isChecked = true;
                moveX = mWidth - mRadius;
                mStatus = SWITCH_CHECKED;
                if (changeFromSet) {
                    changeFromSet = false;
                } else {
                    onStatusChangedListener.onStatusChanged(this, true);
                }
            }

            // The checked color runs from the left edge to the thumb's right edge, and the
            // unchecked color from the thumb's left edge to the right edge. The fill therefore
            // changes color under the moving thumb.
            mPaint.setColor(mCheckedColor);
            mPaint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(strokeWidth, strokeWidth, moveX + mRadius - strokeWidth, mHeight - strokeWidth);
            canvas.drawRoundRect(rectF, mRadius - strokeWidth, mRadius - strokeWidth, mPaint);

            mPaint.setColor(mUnCheckedColor);
            mPaint.setStyle(Paint.Style.FILL);
            RectF rectF2 = new RectF(moveX - mRadius + strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
            canvas.drawRoundRect(rectF2, mRadius - strokeWidth, mRadius - strokeWidth, mPaint);

            mPaint.setColor(mLineColor);
            RectF rectF3 = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF3, mRadius - strokeWidth, mRadius - strokeWidth, mPaint);

            mPaint.setColor(mThumbColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(moveX, mRadius, mRadius - strokeWidth, mPaint);

            mPaint.setColor(mLineColor);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(moveX, mRadius, mRadius - strokeWidth, mPaint);
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is claimed only while no animation runs. Touches made mid-animation are
        // therefore not followed by an ACTION_UP here.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return mStatus != SWITCH_SCROLLING;
            case MotionEvent.ACTION_UP:
                mStatus = SWITCH_SCROLLING;
                // A release with the thumb inside the track starts the slower two-message chain
                // and skips the default click handling.
                if (moveX > mRadius && moveX < (mWidth - mRadius)) {
                    handler.sendEmptyMessage(SWITCH_UNCHECKED);
                    return true;
                } else {
                    // At rest the thumb is snapped to its current end. One SWITCH_SCROLLING step
                    // then moves it inward, and the chain carries it to the other end, which
                    // toggles the switch. The call then falls through to super.onTouchEvent, which
                    // handles the click.
                    if (isChecked) {
                        moveX = mWidth - mRadius;
                    } else {
                        moveX = mRadius;
                    }
                    handler.sendEmptyMessage(SWITCH_SCROLLING);
                }
                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * 添加改变switch状态的监听
     */
    public void setOnStatusChangedListener(
            OnStatusChangedListener onStatusChangedListener) {
        this.onStatusChangedListener = onStatusChangedListener;
    }

    public void setSwitchClickable(boolean isClickable) {
        setClickable(isClickable);
    }

    /**
     * 判断按钮是否被选择
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 设置按钮状态
     */
    public void setChecked(boolean isChecked) {
        // The handler steps away from the current isChecked, and moveX is about to be placed at
        // the target end. isChecked must therefore be the opposite of the target for the single
        // step to push past that end and settle there. Mid-animation, an equal value is flipped to
        // get that direction; at rest, an equal value means nothing to do.
        if (mStatus == SWITCH_SCROLLING) {
            if (this.isChecked == isChecked) {
                this.isChecked = !this.isChecked;
            }
        } else {
            if (this.isChecked == isChecked) {
                return;
            }
        }
        // The thumb jumps straight to the target end. With mWidth 80 and mRadius 20, asking for
        // checked sets moveX to 60. One step makes it 65, and the next draw clamps it to 60 and
        // marks the switch checked.
        if (isChecked) {
            moveX = mWidth - mRadius;
        } else {
            moveX = mRadius;
        }
        mStatus = SWITCH_SCROLLING;
        changeFromSet = true;
        handler.sendEmptyMessage(SWITCH_SCROLLING);
    }
}
