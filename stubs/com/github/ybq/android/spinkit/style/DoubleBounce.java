/*
 * Draws one circle that pulses between half and full size. It starts at half and never vanishes,
 * whereas SpinKit's DoubleBounce draws two overlapping translucent circles that grow from nothing
 * and shrink back.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Stand-in for SpinKit's DoubleBounce spinner: a solid circle in the colour set that grows and
 * shrinks once a second while it runs.
 */
public class DoubleBounce extends Drawable implements Animatable, Runnable {

    private static final long PERIOD = 1000;
    private static final long FRAME = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public DoubleBounce() {
        paint.setColor(0xFF888888);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float phase = running ? ((SystemClock.uptimeMillis() - startTime) % PERIOD) / (float) PERIOD : 0f;
        float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f * scale, paint);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(this, startTime + FRAME);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (running) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
