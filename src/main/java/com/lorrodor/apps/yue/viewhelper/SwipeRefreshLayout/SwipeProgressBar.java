/*
 * Draws a refresh indicator inside the rectangle set by setBounds onto the parent's canvas. Before
 * start, setTriggerPercentage sets the radius of one circle at the centre of the bounds. Between
 * start and stop, draw runs a two-second cycle in four quarters, filling the background and
 * growing coloured circles, and it asks for a new frame each time. For one second after stop it
 * keeps drawing while a zero-alpha layer widens from the centre. start, stop and
 * setTriggerPercentage only change the shared time and percent fields and invalidate the parent;
 * draw does the rest.
 */
package com.lorrodor.apps.yue.viewhelper.SwipeRefreshLayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

final class SwipeProgressBar {
    private final Paint mPaint = new Paint();
    private final RectF mClipRect = new RectF();

    // 颜色值
    private int color1 = -17613;
    /**
     * Paired with color1 and the two lines below; these are the four colours used in turn for
     * background fills and circles.
     */
    private int color2 = -48060;
    private int color3 = -16720385;
    private int color4 = -6697984;

    private float mTriggerPercentage;
    private long mStartTime;
    private long mStopTime;
    private boolean mRunning;

    private Rect mBounds = new Rect();
    private View mParent;
    /**
     * One eased curve, shared by every instance, used both for circle growth and for how far the
     * fade spreads.
     */
    private static final Interpolator INTERPOLATOR = BakedBezierInterpolator.getInstance();

    public SwipeProgressBar(View parent) {
        mParent = parent;
    }

    /**
     * The circle is drawn at the origin with radius x, after a translate to (x, y) and a scale, so
     * its final radius is x times the eased scale. For example, cX = 200 with an eased scale of
     * 0.5 gives radius 100.
     */
    private void drawScaledCircle(Canvas canvas, float x, float y, int color, float scale){
        mPaint.setColor(color);
        canvas.save();
        canvas.translate(x, y);
        float radiusScale = INTERPOLATOR.getInterpolation(scale); // 变化的半径
        canvas.scale(radiusScale, radiusScale);
        canvas.drawCircle(0, 0, x, mPaint);
        canvas.restore();
    }

    /**
     * The centre and the radius base are both taken from the arguments: draw passes (cX, cY), so
     * the radius is cX times mTriggerPercentage.
     */
    private void drawProgressCircle(Canvas canvas, int width, int height) {
        mPaint.setColor(color1);
        canvas.drawCircle(width, height, width * mTriggerPercentage, mPaint);
    }

    void start() {
        if (!mRunning) {
            mTriggerPercentage = 0;
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mRunning = true;
            // Invalidating starts the frame loop; from then on draw keeps it going with
            // postInvalidateOnAnimation.
            mParent.postInvalidate();
        }
    }

    void setTriggerPercentage(float percent) {
        mTriggerPercentage = percent;
        // Clearing mStartTime means that, while running, the cycle phase is measured from zero on
        // the animation clock and not from the moment start was called.
        mStartTime = 0;
        ViewCompat.postInvalidateOnAnimation(mParent);
    }

    void setBounds(int left, int top, int right, int bottom) {
        mBounds.left = left;
        mBounds.top = top;
        mBounds.right = right;
        mBounds.bottom = bottom;
    }

    void draw(Canvas canvas) {
        int drawTriggerWhileRunning = 0; // 为1时表示正在渐隐
        final int width = mBounds.width();
        final int height = mBounds.height();
        final int cX = width/2;
        final int cY = mBounds.bottom - height/2;
        // Holds the save count from before the clip; every exit restores to it, including the
        // early return in the fade branch.
        int childCount = canvas.save();
        canvas.clipRect(mBounds);
        if (mRunning || (mStopTime > 0)) {
            final long now = AnimationUtils.currentAnimationTimeMillis();
            // 当前周期内的时间, 每周期 2 秒
            final long time = (now - mStartTime) % 2000;
            // 已经过的完整周期数
            final long wait = (now - mStartTime) / 2000;

            // Time1 runs from 0 to 100 through each cycle; for example, 700 ms into a cycle gives
            // 35.
            float Time1 = (float) time / 20; // 再分为从0到100

            if (!mRunning) {
                // 逐渐消失
                // 大于1秒值恢复0
                if(now - mStopTime >= 1000){
                    mStopTime = 0;
                    canvas.restoreToCount(childCount);
                    return;
                }
                // This is the fraction of the fade second that has passed; 400 ms after stop gives
                // 0.4, and the offset is then the eased 0.4 times half the width.
                final float alpha = (float) ((now - mStopTime)% 1000)/10/100;
                float Goal = width/2 ;
                final float offset = INTERPOLATOR.getInterpolation(alpha) * Goal;
                mClipRect.set(cX - offset, 0, cX + offset, height);
                canvas.saveLayerAlpha(mClipRect, 0, 0);
                drawTriggerWhileRunning = 1;
            }

            /*Reset 清除画布*/
            if (wait == 0) {
                canvas.drawColor(color1);
            } else {
                // Each quarter's fill is the colour of the circle that has just reached full size.
                // For example, the color4 circle reaches scale 1.0 at Time1 100, and color4 then
                // fills the next cycle's first quarter.
                if (Time1 >= 0 && Time1 < 25) {
                    canvas.drawColor(color4); // 清除画布的颜色 ；
                } else if (Time1 >= 25 && Time1 < 50) {
                    canvas.drawColor(color1);
                } else if (Time1 >= 50 && Time1 < 75) {
                    canvas.drawColor(color2);
                } else {
                    canvas.drawColor(color3);
                }
            }

            /*绘制动画*/
            if (Time1>=0&&Time1<=25){
                // This continues the color1 circle started at Time1 75 in the last cycle: it
                // reached 0.5 at the cycle's end and grows from 0.5 to 1.0 here.
                drawScaledCircle(canvas,cX,cY,color1,(float)(Time1+25)*2/100);
            }

            if (Time1>=0&&Time1<=50){
                // At Time1 35 this circle is at scale 0.7, and the color3 circle below is at 0.2.
                drawScaledCircle(canvas,cX,cY,color2,(float)Time1*2/100);
            }

            if (Time1>=25&&Time1<=75){
                drawScaledCircle(canvas,cX,cY,color3,(float)(Time1-25)*2/100);
            }

            if (Time1>=50&&Time1<=100){
                drawScaledCircle(canvas,cX,cY,color4,(float)(Time1-50)*2/100);
            }

            if (Time1>=75&&Time1<=100){
                drawScaledCircle(canvas,cX,cY,color1,(float)(Time1-75)*2/100);
            }

            // stop clears the percent, so this runs only during the fade and only if a percent was
            // set after stop. It drops the faded layer and draws the pull circle on a new clipped
            // save.
            if (mTriggerPercentage > 0 && drawTriggerWhileRunning > 0) {
                canvas.restoreToCount(childCount);
                childCount = canvas.save();
                canvas.clipRect(mBounds);
                drawProgressCircle(canvas, cX, cY);
            }
            ViewCompat.postInvalidateOnAnimation(mParent); // 进行动画绘制
        } else if (mTriggerPercentage > 0 && mTriggerPercentage <= 1.0) {
            drawProgressCircle(canvas, cX, cY);
        }
        canvas.restoreToCount(childCount);
    }

    void stop() {
        if (mRunning) {
            mTriggerPercentage = 0;
            // The stop time starts the one-second fade in draw, and mTriggerPercentage is cleared
            // so no pull circle is left showing.
            mStopTime = AnimationUtils.currentAnimationTimeMillis();
            mRunning = false;
            mParent.postInvalidate();
        }
    }
}
