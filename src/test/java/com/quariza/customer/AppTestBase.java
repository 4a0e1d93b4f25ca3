package com.quariza.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quariza.customer.activity.ActivityReg;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/**
 * Shared set-up for the job tests: a fresh backend stand-in for each test, the app pointed at it by the
 * quariza.base_url setting, the app's process-wide singletons and flags reset before each test as a
 * fresh process would have them, and helpers to let the main looper and the network run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @Before
    public void startProcess() throws Exception {
        if (server != null) server.stop();
        server = BackendServer.start(0);
        System.setProperty("quariza.base_url", server.baseUrl());
        resetStatics("com.quariza.customer.cache.SettingUtil", "com.quariza.customer.model.ProtocolHelp",
                "com.quariza.customer.manager.LoginManager", "com.quariza.customer.manager.ChangeRoleManager",
                "com.quariza.customer.manager.PushManager", "com.quariza.customer.manager.DataCleanManager",
                "com.quariza.customer.manager.AutoUpdateManager", "com.quariza.customer.manager.LocationManager",
                "com.quariza.customer.manager.DataTransManager", "com.quariza.customer.manager.MyActivityManager",
                "com.quariza.customer.QuarizaApplication", "com.quariza.customer.util.ToastUtil", "com.quariza.customer.protocol.ProtocolManager");
        com.quariza.customer.util.ConfigManager.isCar = true;
    }

    /** Sets the static singletons of the given classes back to null and their flags to false. */
    private static void resetStatics(String... classNames) throws Exception {
        for (String name : classNames) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType() == QuarizaApplication.class) continue;
                f.setAccessible(true);
                if (f.getType() == boolean.class) f.setBoolean(null, false);
                else if (Map.class.isAssignableFrom(f.getType())) ((Map<?, ?>) f.get(null)).clear();
                else if (List.class.isAssignableFrom(f.getType())) ((List<?>) f.get(null)).clear();
                else if (!f.getType().isPrimitive()) f.set(null, null);
            }
        }
    }

    /**
     * Runs what is due on the main looper task by task, the clock a millisecond on after each: the
     * pull-to-refresh scroller re-posts itself until its clock time has passed, so a plain idle after a
     * refresh on a laid-out list would never return.
     */
    protected static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** Lets the main looper (its clock 50 ms a round) and the network run until the condition holds (10 s at most). */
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

    /** Waits until the app has started another of its screens, and starts that one as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, started[0]).setup().get();
        idle();
        return next;
    }

    /** Types into the edit field inside one of the app's TextEditView rows (or any EditText). */
    protected static void type(Activity activity, int id, String text) {
        View v = activity.findViewById(id);
        EditText edit = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.edit_right);
        edit.setText(text);
    }

    /** Taps a view as a user does once the screen has settled (a refresh that is scrolling back ignores another), and lets posted work run. */
    protected static void click(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    /** The SMS code that the backend stand-in issued for the phone (where its README says a user reads it). */
    protected static String smsCode(String phone) throws Exception {
        return stub("sms?phone=" + phone).getAsJsonObject("data").get("code").getAsString();
    }

    /** One of the stand-in's own extra calls (what other parties do in their apps); returns its envelope. */
    protected static JsonObject stub(String call) throws Exception {
        return api("stub/" + call);
    }

    /** Calls the stand-in's API as another device would, and gives its JSON answer. */
    protected static JsonObject api(String call) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + call).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * A new user registers through ActivityReg (role "" for a shipper company, "agency" for an agent)
     * with the SMS code from the stand-in and is logged in by the app, passes real-name authentication
     * on ActivityAuthPersonalNew, skips company authentication and the avatar with their title-bar
     * action, and lands on the main screen of the role, which is returned.
     */
    protected static Activity registerThroughScreens(String phone, String password, String role) throws Exception {
        return registerThroughScreens(phone, password, role, "张三");
    }

    /** The same, under the real name given. */
    protected static Activity registerThroughScreens(String phone, String password, String role, String name) throws Exception {
        ActivityReg reg = Robolectric.buildActivity(ActivityReg.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReg.class).putExtra("role", role)).setup().get();
        Activity auth = register(reg, phone, password);
        type(auth, R.id.ttv_user_name, name);
        type(auth, R.id.ttv_user_card_id, "110101199003071234");
        click(auth, R.id.btn_confirm);
        Activity company = next(auth);
        click(company, R.id.title_bar_right);
        Activity avatar = next(company);
        click(avatar, R.id.title_bar_right);
        return next(avatar);
    }

    /** Fills ActivityReg with a fresh SMS code and registers; returns the authentication screen that follows. */
    protected static <T extends Activity> T register(ActivityReg reg, String phone, String password) throws Exception {
        ((CheckBox) reg.findViewById(R.id.protocol_check)).setChecked(true);
        type(reg, R.id.ttv_phone, phone);
        click(reg, R.id.tv_code);
        waitFor(() -> "验证码发送成功".equals(toast()));
        type(reg, R.id.edit_code, smsCode(phone));
        type(reg, R.id.ttv_password, password);
        type(reg, R.id.ttv_confirm_password, password);
        click(reg, R.id.btn_reg);
        return next(reg);
    }

    /** The word of the title bar's right-hand action (the first title bar on the screen), or "" when it shows none. */
    protected static String titleAction(Activity activity) {
        TextView word = (TextView) activity.findViewById(R.id.title_bar_right_text);
        return word.getVisibility() == View.VISIBLE ? word.getText().toString() : "";
    }

    /** The latest toast's text, or null. */
    protected static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest != null && latest.getView() instanceof TextView) {
            return ((TextView) latest.getView()).getText().toString();  // ToastUtil's own toast view
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text that the activity's visible views show, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The fragments of a manager and, in turn, those that each of them holds, as pages in a pager are. */
    protected static List<Fragment> fragments(FragmentManager manager) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            out.add(f);
            if (f.isAdded()) out.addAll(fragments(f.getChildFragmentManager()));
        }
        return out;
    }
}
