/*
 * setLoopViewPager sets up a new AdLoopAdapter over the banners, one dot per banner, a start page
 * in the middle, and the auto loop. After that, each page change maps the pager position to a
 * banner index through the adapter's getRealPosition and lights one dot. Looping is a Runnable
 * that posts itself again on this view's message queue. Setting the list, touches, attach and
 * detach start or stop it, and the looping flag records whether it should be running. With fewer
 * than two banners it never starts.
 */
package com.quariza.customer.view.looperview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quariza.customer.R;
import com.quariza.customer.bean.Banner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: a pager over the banners that moves on by itself every interval while it is on
 * screen and not touched, with a dot for each banner.
 */
public class AdLoopView extends FrameLayout implements ILoopView {

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    /**
     * The list passed to setLoopViewPager itself, and getLoopData returns it as it is.
     */
    private List<Banner> data = new ArrayList<>();
    private BaseLoopAdapter adapter;
    /**
     * Kept here so that every adapter built by setLoopViewPager gets the same listener.
     */
    private BaseLoopAdapter.OnItemClickListener onItemClickListener;
    private int dotSelectedRes = R.drawable.loop_view_dots_enable;
    private long interval = 3000;
    /**
     * True while startAutoLoop has loopTask scheduled; setInterval reads it so it restarts only a
     * loop that is running.
     */
    private boolean looping;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // Moves one page on with animation and posts itself again, so it repeats every
            // interval until removeCallbacks: with 3000 it moves every 3 seconds.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, interval);
        }
    };

    public AdLoopView(Context context) {
        this(context, null);
    }

    public AdLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(dotLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(adapter.getRealPosition(position));
            }
        });
    }

    public void setOnItemClickListener(BaseLoopAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public void setLoopViewPager(List<Banner> list) {
        // Stopping first keeps a task posted for the old list from advancing the new adapter.
        stopAutoLoop();
        data = list;
        adapter = new AdLoopAdapter(getContext(), data, viewPager);
        adapter.setOnItemClickListener(onItemClickListener);
        viewPager.setAdapter(adapter);
        dotLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = params.rightMargin = dp(3);
            dotLayout.addView(new ImageView(getContext()), params);
        }
        // Starts in the middle of the repeated list, on its first banner, so it can move both ways.
        viewPager.setCurrentItem(data.size() > 1 ? data.size() * (BaseLoopAdapter.REPEAT / 2) : 0, false);
        // Lights the first banner's dot directly, to match the start page.
        selectDot(0);
        startAutoLoop();
    }

    @Override
    public void setLoopLayout(int indicatorRes) {
        dotSelectedRes = indicatorRes;
        if (adapter != null) {
            // Redraws the dots at once with the new drawable; before the first list there is
            // nothing to redraw.
            selectDot(adapter.getRealPosition(viewPager.getCurrentItem()));
        }
    }

    @Override
    public void setScrollDuration(final long duration) {
        // The pager's own scroller decides how long a page change takes; it is swapped for one
        // that always takes the given time.
        try {
            // Reaches ViewPager's private scroller by reflection; if the field cannot be found or
            // set, the stack trace is printed and the pager keeps its default timing.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The duration the pager asks for is ignored, so every page change, automatic
                    // or from a swipe, takes duration milliseconds, cast to int.
                    super.startScroll(startX, startY, dx, dy, (int) duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInterval(long duration) {
        interval = duration;
        // A stopped loop (touched, detached, or fewer than two banners) stays stopped; the new
        // interval applies at the next start.
        if (looping) {
            startAutoLoop();
        }
    }

    @Override
    public void startAutoLoop() {
        startAutoLoop(interval);
    }

    @Override
    public void startAutoLoop(long duration) {
        interval = duration;
        // removeCallbacks drops any earlier post, so at most one loopTask is pending; otherwise
        // two chains would each advance the pager.
        stopAutoLoop();
        if (data.size() > 1) {
            looping = true;
            postDelayed(loopTask, interval);
        }
    }

    @Override
    public void stopAutoLoop() {
        looping = false;
        // Only the pending post is removed; the current page stays where it is.
        removeCallbacks(loopTask);
    }

    @Override
    public void releaseResources() {
        stopAutoLoop();
        // Drops the listener from this view and from the current adapter.
        onItemClickListener = null;
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
        }
    }

    @Override
    public void refreshData(List<Banner> list) {
        setLoopViewPager(list);
    }

    @Override
    public List<Banner> getLoopData() {
        return data;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager holds still while it is touched.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoLoop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After release, the next advance comes a full interval later, for example 3000 ms
                // after the finger lifts.
                startAutoLoop();
                break;
        }
        // The event is still passed on, so the pager can be swiped by hand.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop each time the view returns to a window.
        startAutoLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching, so no advance stays posted while the view is off screen.
        stopAutoLoop();
        super.onDetachedFromWindow();
    }

    private void selectDot(int index) {
        // Every dot except the one at index gets the disabled drawable; an index outside the dots
        // leaves all of them disabled.
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == index ? dotSelectedRes
                    : R.drawable.loop_view_dots_disable);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
