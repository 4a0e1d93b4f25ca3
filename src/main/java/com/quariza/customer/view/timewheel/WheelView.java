/*
 * Draws a vertical picker of text rows and turns it by touch. Drags, flings, tap scrolls and the
 * final snap all go through turnBy, which adds pixels to offset and moves currentItem by one row
 * each time half a row is crossed. Flings and tap scrolls run on a Scroller, and computeScroll
 * passes its position to turnBy frame by frame. When the Scroller stops, or the finger lifts with
 * nothing running, settle animates the leftover offset away.
 */
package com.quariza.customer.view.timewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A wheel of text items: five rows show, the middle one is the current item. Dragging or flinging
 * turns the wheel, a tap on a row turns that row to the middle, and it always comes to rest on a
 * whole item. A cyclic wheel goes round past its last item; the others stop at both ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> adapter;
    private boolean cyclic = true;
    private int currentItem;
    /** How far the wheel is turned past currentItem, in pixels (positive towards later items). */
    private float offset;
    private final int itemHeight;
    private final Paint textPaint, selectedPaint, linePaint;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollerY;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        // Row height is 2.4 times the 16sp text size, in pixels.
        itemHeight = (int) (textSize * 2.4f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));
        selectedPaint = new Paint(textPaint);
        selectedPaint.setColor(Color.parseColor("#333333"));
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#dddddd"));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap, so the finger takes over from where the
                // wheel stands.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which turns the wheel towards
                // later items.
                turnBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at 0, so the last position read restarts at 0 too.
                lastScrollerY = 0;
                // Velocity is negated so that a downward fling (positive velocityY) turns towards
                // earlier items. The bounds are wide enough that the Scroller never stops the
                // fling itself, which leaves the ends to turnBy.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows from the middle to the tap, rounded: a tap 1.4 rows below the middle gives
                // 1. Subtracting the current offset makes the scroll end exactly on that row.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                scrollTo(rows * itemHeight - Math.round(offset));
                return true;
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Keeps the index in range for the new count: with 12 items, index 15 becomes 11, and with
        // no items it becomes 0.
        setCurrentItem(Math.max(0, Math.min(currentItem, getCount() - 1)));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Turns the wheel straight to index, without telling the listener.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Turns the wheel by dy pixels, moving the current item on each time half a row is passed.
     */
    private void turnBy(float dy) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int old = currentItem;
        offset += dy;
        // With itemHeight 96, an offset of 40 plus dy 60 gives 100, which is past 48, so
        // currentItem moves on one and offset becomes 4. A non-cyclic wheel stops at its last
        // item.
        while (offset >= itemHeight / 2f && (cyclic || currentItem < count - 1)) {
            currentItem = (currentItem + 1) % count;
            offset -= itemHeight;
        }
        while (offset <= -itemHeight / 2f && (cyclic || currentItem > 0)) {
            // Adding count before the modulo keeps the index non-negative, so item 0 wraps to
            // count - 1.
            currentItem = (currentItem - 1 + count) % count;
            offset += itemHeight;
        }
        // Drops any pull past either end of a non-cyclic wheel, so it cannot be dragged beyond its
        // first or last item.
        if (!cyclic && ((currentItem == count - 1 && offset > 0) || (currentItem == 0 && offset < 0))) {
            offset = 0;
        }
        // Reported once per call, with the final index, however many rows were passed.
        if (old != currentItem && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
        invalidate();
    }

    private void scrollTo(int dy) {
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, dy, 250);
        invalidate();
    }

    /**
     * Brings the wheel to rest on the current item.
     */
    private void settle() {
        // Rounded to whole pixels for the Scroller. A leftover of under half a pixel rounds to 0
        // and is cleared without animating.
        int dy = Math.round(-offset);
        if (dy != 0) {
            scrollTo(dy);
        } else if (offset != 0) {
            offset = 0;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is passed, because turnBy adds to offset. Its
            // invalidate brings another computeScroll, so the animation keeps running until the
            // Scroller finishes.
            turnBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a fling started by this ACTION_UP has already started the
        // Scroller and the check below leaves the snap to computeScroll.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getCount();
        // Draws rows -3 to 3, one more than shown on each side, so rows sliding in at the edges
        // are drawn during a turn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                // With 12 items, index -1 becomes 11.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = i == 0 ? selectedPaint : textPaint;
            // Subtracting half of ascent plus descent centres the text on the row's middle;
            // subtracting offset shifts every row with the turn.
            float y = centerY + i * itemHeight - offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
