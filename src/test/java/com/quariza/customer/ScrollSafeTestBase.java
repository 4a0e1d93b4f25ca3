package com.quariza.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * AppTestBase with a main looper that runs task by task, the clock a millisecond on after each: the
 * pull-to-refresh scroller re-posts itself until its clock time has passed, so a plain idle() after
 * a refresh on a laid-out list never returns. These helpers hide AppTestBase's of the same name.
 */
public abstract class ScrollSafeTestBase extends AppTestBase {

    /** Runs what is due, letting the clock move on with each task. */
    protected static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, started[0]).setup().get();
        idle();
        return next;
    }

    /** Taps as a user does once the screen has settled (a refresh that is scrolling back ignores another). */
    protected static void click(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
        activity.findViewById(id).performClick();
        idle();
    }
}
