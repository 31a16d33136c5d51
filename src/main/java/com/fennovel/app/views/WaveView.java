/*
 * Draws a ripple animation of expanding, fading circles. start creates an endlessly repeating
 * animator whose every frame invalidates the view, and onDraw derives each circle's radius and
 * alpha from the animator's current value. cancel drops the animator, and the next draw then shows
 * nothing. The delay and duration, in milliseconds, are best set before start.
 */
package com.fennovel.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Circles that grow from the centre and fade, a new one every delay ms (the "talking" ripple). */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Delay and duration are in milliseconds; the defaults give a new circle every 0.5 s, each
     * lasting 2 s.
     */
    private long delay = 500;
    private long duration = 2000;
    private ValueAnimator animator;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * The animator's range and length are fixed when start runs; the new value takes full effect
     * only after cancel and start.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
    }

    public void setWaveStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    /**
     * Stays true from start until cancel.
     */
    public boolean isRunning() {
        return animator != null;
    }

    public void start() {
        if (animator != null) {
            return;
        }
        // The value runs from 0 to duration over duration ms, so it reads as the elapsed
        // milliseconds within the current cycle.
        animator = ValueAnimator.ofFloat(0, duration);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> invalidate());
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The redraw clears the circles, because onDraw returns early once the animator is gone.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        float t = (float) animator.getAnimatedValue();
        // The largest circle just touches the shorter side of the view.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        // With t = 1300, delay 500 and duration 2000, the ages are 300, 800, 1300 and 1800, giving
        // circles at 15%, 40%, 65% and 90% of max. A delay of 0 makes the age NaN, so no circle is
        // drawn.
        for (float age = t % delay; age < duration; age += delay) {
            float f = age / duration;
            // Alpha falls linearly, from 255 at the centre to 0 at full size.
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
        // The alpha from setWaveColor is restored, because each circle overwrites it.
        paint.setAlpha(alpha);
    }
}
