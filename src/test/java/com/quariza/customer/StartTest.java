/*
 * Drives the app's launch flow under Robolectric. A first launch goes from the splash screen
 * through the guide to the role choice and records that the guide was seen for the current app
 * version. A later launch then skips the guide. A launch with a saved user goes straight to the
 * main screen for that user's role. Each test starts its activities with
 * Robolectric.buildActivity(...).setup() and uses next(...) and idle() to step from one screen to
 * the following one.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quariza.customer.activity.ActivityChangeRole;
import com.quariza.customer.activity.ActivityGuide;
import com.quariza.customer.activity.ActivitySplash;
import com.quariza.customer.bean.User;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.LoginManager;
import com.quariza.customer.util.JsonUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.GuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher. */
public class StartTest extends AppTestBase {

    @Test
    public void newUserPassesSplashAndGuideToTheRoleChoice() throws Exception {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityGuide guide = next(splash);
        ViewPager pages = (ViewPager) ((GuideView) guide.findViewById(R.id.guide_view)).getChildAt(0);
        // Clicking the first guide page must start nothing, so the next check expects no started
        // activity.
        pages.getChildAt(0).performClick();
        idle();
        assertTrue(shadowOf(guide).getNextStartedActivity() == null);
        pages.setCurrentItem(2, false);
        idle();
        // The pager's last child is clicked after the jump to index 2, and only this click is
        // expected to open the role screen.
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        ActivityChangeRole role = next(guide);
        // getBooleanExtra defaults to false here, so the check fails if the extra is missing as
        // well as if it is false.
        assertTrue(role.getIntent().getBooleanExtra("no_back", false));
        assertEquals(View.GONE, role.findViewById(R.id.img_current_car).getVisibility());
        assertEquals(View.GONE, role.findViewById(R.id.img_current_ship).getVisibility());
        assertTrue(guide.isFinishing());
        // the guide is shown once per version
        assertTrue(!SettingUtil.getIsNeedGuide(Utils.getVersion()));
        // A second launch reads the stored guide flag and reaches the role choice directly, with
        // no guide in between.
        Activity again = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(ActivityChangeRole.class, next(again).getClass());
    }

    @Test
    public void savedUserGoesStraightToTheMainScreenOfTheirRole() throws Exception {
        server.stop();  // the saved users are not the server's: a 401 from its calls would log them out mid-test
        // Clears the guide flag for this version so the splash decides by the saved user.
        SettingUtil.setIsNeedGuide(false, Utils.getVersion());
        // An empty role is expected to lead to MainActivity, and the role "agency" to
        // AgentMainActivity.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user(""));
        assertEquals(MainActivity.class, next(Robolectric.buildActivity(ActivitySplash.class).setup().get()).getClass());
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user("agency"));
        assertEquals(AgentMainActivity.class, next(Robolectric.buildActivity(ActivitySplash.class).setup().get()).getClass());
    }

    /**
     * Builds a logged-in user from JSON with a fixed id, token and phone, and only the role
     * varies. The role is inserted unescaped, so it must not contain a quote or a backslash.
     */
    private static User user(String role) {
        return JsonUtils.jsonToObject("{\"id\":\"7\",\"token\":\"t\",\"role\":\"" + role + "\",\"status\":\"1\",\"user_name\":\"王五\","
                + "\"phone\":\"13800000007\",\"logistics_status\":\"0\",\"logistics_id\":\"0\"}", User.class);
    }
}
