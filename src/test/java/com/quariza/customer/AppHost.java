package com.quariza.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.quariza.customer.activity.ActivityGuide;
import com.quariza.customer.activity.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, from the launcher (ActivitySplash, with QuarizaApplication
 * as Android starts it), follows the screens it opens by itself and prints the screen it lands on
 * with the texts it shows. Not part of the test suite: the README's start command runs it with
 * -Dtest=AppHost, and -Dquariza.base_url points the app at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (screen instanceof ActivityGuide) {
                // a user taps the guide's last page
                ViewPager pages = (ViewPager) ((ViewGroup) screen.findViewById(R.id.guide_view)).getChildAt(0);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                pages.getChildAt(pages.getChildCount() - 1).performClick();
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            try {
                screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppTestBase.texts(screen)) System.out.println("  " + text);
    }
}
