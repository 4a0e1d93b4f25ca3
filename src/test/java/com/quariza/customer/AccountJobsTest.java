/*
 * Drives the account screens under Robolectric, one activity after another, and checks what they
 * show, the toasts and dialogs, the values kept in SettingUtil and the answers of the test server
 * the app talks to. Each test walks a flow as a user would: the first-run mode and type choice,
 * the login and authentication gates of the main tabs, log in, registration, password reset, log
 * out and about. SettingUtil carries state between screens, so a later screen sees what an earlier
 * one stored. The helpers at the end chain the steps several tests share.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.quariza.customer.activity.ActivityAbout;
import com.quariza.customer.activity.ActivityAuthCompanyNew;
import com.quariza.customer.activity.ActivityAuthPersonalNew;
import com.quariza.customer.activity.ActivityAvatarUpload;
import com.quariza.customer.activity.ActivityChangeRole;
import com.quariza.customer.activity.ActivityCommonOrAgentSelect;
import com.quariza.customer.activity.ActivityForget;
import com.quariza.customer.activity.ActivityGuide;
import com.quariza.customer.activity.ActivityLogin;
import com.quariza.customer.activity.ActivityPersonalInfo;
import com.quariza.customer.activity.ActivityReg;
import com.quariza.customer.activity.ActivitySetting;
import com.quariza.customer.activity.ActivitySplash;
import com.quariza.customer.activity.ActivitySubject;
import com.quariza.customer.adapter.FragmentAdapter;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.fragment.FragmentEmptyShip;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.MD5Utils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.GuideView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;

/** Mode and account type, main tabs, log in, register, reset password, log out, about. */
public class AccountJobsTest extends AppTestBase {

    /**
     * The phone most tests register and log in with; it passes the app's phone check, unlike the
     * 7- and 2-digit numbers tried later.
     */
    private static final String PHONE = "13800000001";

    // ---- choose or switch mode and account type ----

    @Test
    public void firstRunCarCompanyThenSwitchToShipFromThePersonalCentre() throws Exception {
        ActivityChangeRole role = firstScreen();
        click(role, R.id.layout_car);
        ActivityCommonOrAgentSelect select = next(role);
        // "turn" marks the first-run choice; reached from the login screen, the same select screen
        // carries "reg" instead.
        assertEquals("turn", select.getIntent().getStringExtra("action"));
        click(select, R.id.tv_company);
        MainActivity first = next(select);
        assertEquals("找车", tabText(first, R.id.tab_find_trans));
        // Car mode is stored before any login.
        assertTrue(SettingUtil.getIsCar());

        // The empty role gives the shipper's MainActivity; "agency" gives AgentMainActivity, as
        // the casts in these tests show.
        MainActivity main = (MainActivity) registerThroughScreens(PHONE, "secret1", "");
        ActivityChangeRole change = openFromPersonalCentre(main, R.id.ttv_change);
        // The role screen marks the mode in use: car, as chosen at first run.
        assertEquals(View.VISIBLE, change.findViewById(R.id.img_current_car).getVisibility());
        assertEquals(View.GONE, change.findViewById(R.id.img_current_ship).getVisibility());
        click(change, R.id.layout_ship);
        // Picking the other mode finishes the role screen at once and updates the running main
        // screen in place: its tab text, its first page and the row label all change without a new
        // main screen.
        assertTrue(change.isFinishing());
        assertFalse(SettingUtil.getIsCar());
        assertEquals("找船", tabText(main, R.id.tab_find_trans));
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager_index);
        assertTrue(((FragmentAdapter) pager.getAdapter()).getItem(0) instanceof FragmentEmptyShip);
        assertEquals("切换到汽运", leftText(main, R.id.ttv_change));
        // The confirmation text sits inside a custom toast view, so it is read through
        // layoutToast.
        waitFor(() -> "切换成功".equals(layoutToast()));
    }

    @Test
    public void otherChoicesOfModeAndTypeAndWhatTheyIgnore() throws Exception {
        // ship at first run: the ship pages
        ActivityChangeRole role = firstScreen();
        // Back is ignored on the first-run choice; the screen stays until a mode is picked.
        role.onBackPressed();
        assertFalse(role.isFinishing());
        click(role, R.id.layout_ship);
        MainActivity ship = next(role);
        assertEquals("找船", tabText(ship, R.id.tab_find_trans));
        assertFalse(SettingUtil.getIsCar());
        // car and agent at the next start (still not logged in): the agent's main screen in car mode
        role = firstScreen();
        click(role, R.id.layout_car);
        ActivityCommonOrAgentSelect select = next(role);
        select.onBackPressed();
        assertFalse(select.isFinishing());
        click(select, R.id.tv_company_agent);
        AgentMainActivity agent = next(select);
        // The three tab labels are read as one string, so a wrong order fails too.
        assertEquals("发货 找车 找货", tabText(agent, R.id.rb_1) + " " + tabText(agent, R.id.rb_2) + " " + tabText(agent, R.id.rb_3));
        assertTrue(SettingUtil.getIsCar());
        // switching to the mode already in use just closes
        ActivityChangeRole change = Robolectric.buildActivity(ActivityChangeRole.class).setup().get();
        // Choosing car while already in car mode only closes the screen; mode and tabs stay.
        click(change, R.id.layout_car);
        assertTrue(change.isFinishing());
        assertTrue(SettingUtil.getIsCar());
        assertEquals("找车", tabText(agent, R.id.rb_2));
    }

    @Test
    public void agentStartedAgainInShipModeSeesTheShipTabs() throws Exception {
        AgentMainActivity agent = (AgentMainActivity) registerThroughScreens(PHONE, "secret1", "agency");
        click(openFromPersonalCentre(agent, R.id.ttv_change), R.id.layout_ship);
        // Marks the guide as seen for the current version, so the splash screen goes straight to
        // the agent's main screen.
        SettingUtil.setIsNeedGuide(false, Utils.getVersion());
        AgentMainActivity again = next(Robolectric.buildActivity(ActivitySplash.class).setup().get());
        // In ship mode the agent's tabs change labels and order compared with the car-mode ones
        // checked above.
        assertEquals("找船 发货 订单", tabText(again, R.id.rb_1) + " " + tabText(again, R.id.rb_2) + " " + tabText(again, R.id.rb_3));
    }

    // ---- main tabs, their gates, exit ----

    @Test
    public void tabsAreGatedByLoginAndAuthenticationAndBackTwiceExits() throws Exception {
        MainActivity main = companyMainAtFirstRun();
        // Tapping a gated tab while logged out shows the prompt and leaves the checked tab and the
        // page where they were.
        click(main, R.id.tab_order);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("未登录", dialogText(gate, R.id.tv_msg));
        assertEquals(R.id.tab_find_trans, ((RadioGroup) main.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager_index)).getCurrentItem());
        // btn_neg only closes the prompt.
        gate.findViewById(R.id.btn_neg).performClick();
        assertFalse(gate.isShowing());

        // registered but not yet authenticated: the authentication gate leads to authentication
        ActivityReg reg = Robolectric.buildActivity(ActivityReg.class, new Intent().putExtra("role", "")).setup().get();
        ActivityAuthPersonalNew skipped = register(reg, PHONE, "secret1");
        skipped.onBackPressed();
        click(main, R.id.tab_order);
        gate = ShadowDialog.getLatestDialog();
        assertEquals("未实名认证", dialogText(gate, R.id.tv_msg));
        // btn_pos of this prompt opens personal authentication from the main screen.
        gate.findViewById(R.id.btn_pos).performClick();
        ActivityAuthPersonalNew auth = next(main);
        MainActivity landed = authenticateAndSkip(auth);
        assertFalse(QuarizaApplication.IS_REFRESH);

        click(landed, R.id.tab_personal);
        // The personal tab is the fifth page, index 4.
        assertEquals(4, ((ViewPager) landed.findViewById(R.id.pager_index)).getCurrentItem());
        // The personal centre shows the name entered at authentication; waitFor polls until it
        // appears.
        waitFor(() -> "张三".equals(((TextView) landed.findViewById(R.id.tv_username)).getText().toString()));

        // back twice within two seconds ends the program
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            landed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The first press only warns and keeps the screen open.
            assertEquals("再按一次退出程序", toast());
            assertFalse(landed.isFinishing());
            landed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second back press should end the program");
        } catch (SecurityException exit) {
            // The exit status is 0, and the screen was finished before the exit.
            assertEquals("exit 0", exit.getMessage());
            assertTrue(landed.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    // ---- log in ----

    @Test
    public void logInWithPhoneAndPasswordThenOnThroughAuthenticationToTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) registerThroughScreens(PHONE, "secret1", "");
        ActivityPersonalInfo info = openFromPersonalCentre(main, R.id.tv_auth_status);
        click(info, R.id.btn_quit);
        // waitFor polls until the stored login flag clears.
        waitFor(() -> !SettingUtil.getIsLogin());

        ActivityLogin login = loginThroughGate(main);
        type(login, R.id.ttv_phone, PHONE);
        type(login, R.id.ttv_password, "secret1");
        // the password goes in the request's body, not in its address
        String[] sent = new String[1];
        ((HttpServer) ReflectionHelpers.getField(server, "http")).createContext("/user_login", ex -> {
            sent[0] = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery();
            ReflectionHelpers.callInstanceMethod(server, "handle", ReflectionHelpers.ClassParameter.from(HttpExchange.class, ex));
        });
        click(login, R.id.btn_login);
        // the company is not authenticated yet: company authentication comes next
        ActivityAuthCompanyNew company = next(login);
        assertEquals("POST null", sent[0]);
        assertTrue(SettingUtil.getIsLogin());
        // The login answer sets the stored state: logged in, authenticated, not an agent, name 张三.
        assertTrue(SettingUtil.getUserAuth());
        assertFalse(SettingUtil.isAgent());
        assertEquals("张三", SettingUtil.getUserName());
        // Company authentication and avatar upload each offer a skip action in the title bar.
        assertEquals("跳过", titleAction(company));
        click(company, R.id.title_bar_right);
        ActivityAvatarUpload avatar = next(company);
        assertEquals("跳过", titleAction(avatar));
        click(avatar, R.id.title_bar_right);
        MainActivity landed = next(avatar);
        // the new token is the server's: the personal centre loads the user with it
        click(landed, R.id.tab_personal);
        // A balance of 0.00 appears once the user has been loaded with the token from the login
        // answer.
        waitFor(() -> "0.00".equals(((TextView) landed.findViewById(R.id.tv_balance)).getText().toString()));
        assertEquals("张三", ((TextView) landed.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        MainActivity main = companyMainAtFirstRun();
        ActivityLogin login = loginThroughGate(main);
        // Empty fields are refused locally one at a time, phone first, then the password field,
        // each with its own toast and before any request.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.ttv_phone, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", toast());
        type(login, R.id.ttv_password, "secret1");
        click(login, R.id.btn_login);
        // The server's refusal comes in an AlertDialog; waitFor polls until the answer has
        // arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("手机号或密码错误", shadowOf(refusal).getMessage().toString());
        assertFalse(SettingUtil.getIsLogin());
        // closing the message posts "order_refesh": the main screen turns to its order tab
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle rather than idle, as the order tab's pull-to-refresh animation keeps reposting
        // itself.
        settle();
        assertFalse(refusal.isShowing());
        assertEquals(R.id.tab_order, ((RadioGroup) main.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
        // The login screen stays open for another try.
        assertFalse(login.isFinishing());
    }

    // ---- register ----

    @Test
    public void registerAsAnAgentFromTheLoginScreen() throws Exception {
        MainActivity main = companyMainAtFirstRun();
        ActivityLogin login = loginThroughGate(main);
        click(login, R.id.tv_reg);
        ActivityCommonOrAgentSelect select = next(login);
        // From the login screen the select screen carries "reg"; choosing agent passes role
        // "agency" on to registration.
        assertEquals("reg", select.getIntent().getStringExtra("action"));
        click(select, R.id.tv_company_agent);
        ActivityReg reg = next(select);
        assertEquals("agency", reg.getIntent().getStringExtra("role"));
        assertEquals("我已阅读并同意用户协议", ((CheckBox) reg.findViewById(R.id.protocol_check)).getText().toString());
        ActivityAuthPersonalNew auth = register(reg, PHONE, "secret1");
        assertTrue(SettingUtil.getIsLogin());
        assertTrue(SettingUtil.isAgent());
        // Completing registration also closes the login screen it started from.
        assertTrue(login.isFinishing());
        AgentMainActivity agent = authenticateAndSkip(auth);
        // the server holds an agent: its answer to the login marks the user as one
        click(agent, R.id.tab_personal);
        waitFor(() -> "张三".equals(((TextView) agent.findViewById(R.id.tv_username)).getText().toString()));
        assertEquals(View.VISIBLE, agent.findViewById(R.id.ttv_special_order).getVisibility());
        // Logs in again straight against the API, with the password MD5-hashed, to read the role
        // the server holds. It comes last because a second login makes the app's token stale, as
        // aLoginElsewhereEndsTheSessionHere shows.
        JsonObject again = api("user_login?device=android&mode=1&phone=" + PHONE + "&password=" + MD5Utils.md5("secret1"));
        assertEquals("agency", again.getAsJsonObject("data").get("role").getAsString());
    }

    @Test
    public void registrationChecksItsFieldsInOrderAndTheServerChecksTheCode() throws Exception {
        ActivityReg reg = Robolectric.buildActivity(ActivityReg.class, new Intent().putExtra("role", "")).setup().get();
        // Agreement to the terms is checked first, for both the code button and the register
        // button.
        click(reg, R.id.tv_code);
        assertEquals("请先同意用户协议", toast());
        click(reg, R.id.btn_reg);
        assertEquals("请先同意用户协议", toast());
        ((CheckBox) reg.findViewById(R.id.protocol_check)).setChecked(true);
        // Seven digits fail the phone check on both buttons.
        type(reg, R.id.ttv_phone, "1380000");
        click(reg, R.id.tv_code);
        assertEquals("请输入正确的手机号码", toast());
        click(reg, R.id.btn_reg);
        assertEquals("请输入正确的手机号码", toast());
        type(reg, R.id.ttv_phone, PHONE);
        // Then the fields are checked in order: code, password, length, confirmation. "12345" is
        // one short of six; "secret1" has seven characters.
        click(reg, R.id.btn_reg);
        assertEquals("请输入验证码", toast());
        type(reg, R.id.edit_code, "000000");
        click(reg, R.id.btn_reg);
        assertEquals("请输入密码", toast());
        type(reg, R.id.ttv_password, "12345");
        click(reg, R.id.btn_reg);
        assertEquals("密码至少6位", toast());
        type(reg, R.id.ttv_password, "secret1");
        type(reg, R.id.ttv_confirm_password, "secret2");
        click(reg, R.id.btn_reg);
        assertEquals("两次密码输入不一致", toast());
        // a code the server never sent
        type(reg, R.id.ttv_confirm_password, "secret1");
        // Every local check passes, so the server decides: the code 000000 was never issued.
        click(reg, R.id.btn_reg);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(SettingUtil.getIsLogin());
        // the code request starts the countdown; a registered phone gets no second account
        click(reg, R.id.tv_code);
        waitFor(() -> "验证码发送成功".equals(toast()));
        assertFalse(reg.findViewById(R.id.tv_code).isClickable());
        // With the code smsCode gives for PHONE, registration goes through and moves on.
        type(reg, R.id.edit_code, smsCode(PHONE));
        click(reg, R.id.btn_reg);
        next(reg);
        // A fresh screen with the same phone: the server refuses the code request.
        ActivityReg second = Robolectric.buildActivity(ActivityReg.class, new Intent().putExtra("role", "")).setup().get();
        ((CheckBox) second.findViewById(R.id.protocol_check)).setChecked(true);
        type(second, R.id.ttv_phone, PHONE);
        click(second, R.id.tv_code);
        waitFor(() -> "该手机号已注册".equals(toast()));
    }

    // ---- reset the password ----

    @Test
    public void resetThePasswordWithAnSmsCodeThenLogInWithTheNewOne() throws Exception {
        MainActivity main = (MainActivity) registerThroughScreens(PHONE, "secret1", "");
        ActivitySetting setting = openFromPersonalCentre(main, R.id.ttv_setting);
        logOut(setting);
        ActivityLogin login = loginThroughGate(main);
        // Forgot-password is reached from the login screen, here after logging out.
        click(login, R.id.tv_forget);
        ActivityForget forget = next(login);
        type(forget, R.id.ttv_phone, PHONE);
        click(forget, R.id.tv_code);
        waitFor(() -> "短信发生成功,请注意查收".equals(toast()));
        type(forget, R.id.edit_code, smsCode(PHONE));
        type(forget, R.id.ttv_new_password, "better2");
        type(forget, R.id.ttv_confirm_new_password, "better2");
        click(forget, R.id.btn_finish);
        // A successful reset finishes the screen, and the user logs in again with the new
        // password.
        waitFor(() -> "密码重置成功 请重新登录".equals(toast()));
        assertTrue(forget.isFinishing());

        // The old password no longer works at the server, which answers with the same message the
        // app shows.
        JsonObject old = api("user_login?device=android&mode=1&phone=" + PHONE + "&password=" + MD5Utils.md5("secret1"));
        assertEquals("手机号或密码错误", old.get("msg").getAsString());
        type(login, R.id.ttv_phone, PHONE);
        type(login, R.id.ttv_password, "better2");
        click(login, R.id.btn_login);
        // The new password logs in and leads to company authentication, as in the first login
        // test.
        assertEquals(ActivityAuthCompanyNew.class, next(login).getClass());
        assertTrue(SettingUtil.getIsLogin());
    }

    @Test
    public void resetChecksItsFieldsAndTheServerChecksPhoneAndCode() throws Exception {
        registerThroughScreens(PHONE, "secret1", "");
        ActivityForget forget = Robolectric.buildActivity(ActivityForget.class).setup().get();
        // Two digits: the code button and the finish button each refuse them, with different
        // messages.
        type(forget, R.id.ttv_phone, "12");
        click(forget, R.id.tv_code);
        assertEquals("请输入正确的手机号码", toast());
        click(forget, R.id.btn_finish);
        assertEquals("请先输入正确的手机号码", toast());
        // A well-formed but unregistered number is refused by the server at the code request.
        type(forget, R.id.ttv_phone, "13900000009");
        click(forget, R.id.tv_code);
        waitFor(() -> "该手机号尚未注册".equals(toast()));
        type(forget, R.id.ttv_phone, PHONE);
        // Finish checks run phone, code, confirmation match, then length: unlike registration, a
        // mismatch is reported before a short password; "short" has five letters, one under the
        // six-character minimum.
        click(forget, R.id.btn_finish);
        assertEquals("请先输入验证码", toast());
        type(forget, R.id.edit_code, "000000");
        type(forget, R.id.ttv_new_password, "better2");
        type(forget, R.id.ttv_confirm_new_password, "better3");
        click(forget, R.id.btn_finish);
        assertEquals("两次密码不一致", toast());
        type(forget, R.id.ttv_new_password, "short");
        type(forget, R.id.ttv_confirm_new_password, "short");
        click(forget, R.id.btn_finish);
        assertEquals("密码至少6位", toast());
        // a code the server never sent
        type(forget, R.id.ttv_new_password, "better2");
        type(forget, R.id.ttv_confirm_new_password, "better2");
        // Local checks pass; the server refuses the code 000000 and the screen stays open.
        click(forget, R.id.btn_finish);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(forget.isFinishing());
    }

    // ---- log out, and the end of a session taken over elsewhere ----

    @Test
    public void logOutFromTheSettingsAfterConfirming() throws Exception {
        MainActivity main = (MainActivity) registerThroughScreens(PHONE, "secret1", "");
        ActivitySetting setting = openFromPersonalCentre(main, R.id.ttv_setting);
        // The token is kept to ask the server about it after the logout.
        String token = SettingUtil.getUserToken();
        click(setting, R.id.btn_quit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定退出登录", dialogText(confirm, R.id.tv_msg));
        // Cancelling the confirmation keeps the user logged in.
        confirm.findViewById(R.id.btn_neg).performClick();
        assertTrue(SettingUtil.getIsLogin());
        logOut(setting);
        assertTrue(setting.isFinishing());
        // Logout clears the stored token to an empty string and turns the main screen back to its
        // first page.
        assertEquals("", SettingUtil.getUserToken());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager_index)).getCurrentItem());
        click(main, R.id.tab_personal);
        // The personal tab is gated again.
        assertEquals("未登录", dialogText(ShadowDialog.getLatestDialog(), R.id.tv_msg));
        // the server has ended that session
        assertEquals(401, api("user?token=" + token).get("code").getAsInt());
    }

    @Test
    public void aLoginElsewhereEndsTheSessionHere() throws Exception {
        MainActivity main = (MainActivity) registerThroughScreens(PHONE, "secret1", "");
        click(main, R.id.tab_personal);
        waitFor(() -> "0.00".equals(((TextView) main.findViewById(R.id.tv_balance)).getText().toString()));
        // A login from elsewhere, made straight against the API, replaces the session, so the
        // app's stored token goes stale.
        api("user_login?device=android&mode=1&phone=" + PHONE + "&password=" + MD5Utils.md5("secret1"));
        // the wallet asks the server with the token that is no longer valid
        click(main, R.id.ttv_mine);
        Activity wallet = next(main);
        // On the refused request the app shows this toast, clears the login and the token and
        // closes the wallet; the main screen stays but returns to its first page.
        waitFor(() -> "您的账号已在别处登录".equals(layoutToast()));
        assertFalse(SettingUtil.getIsLogin());
        assertEquals("", SettingUtil.getUserToken());
        assertTrue(wallet.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager_index)).getCurrentItem());
    }

    // ---- about ----

    @Test
    public void aboutShowsTheVersionAndOpensTheCompanyPage() throws Exception {
        MainActivity main = (MainActivity) registerThroughScreens(PHONE, "secret1", "");
        ActivityAbout about = openFromPersonalCentre(main, R.id.ttv_about);
        // The about screen shows the version from Utils.getVersion in its text.
        assertTrue(texts(about).contains("版本 " + Utils.getVersion()));
        click(about, R.id.ttv_company_info);
        ActivitySubject page = next(about);
        // The company row opens ActivitySubject with Constants.COMPANY_INFO under
        // Constants.PASS_URL.
        assertEquals(Constants.COMPANY_INFO, page.getIntent().getStringExtra(Constants.PASS_URL));
        assertTrue(texts(page).contains("关于我们"));
    }

    // ---- helpers ----

    /** Starts the app from its launcher, passes the first-run guide when it shows, and returns the role choice. */
    private static ActivityChangeRole firstScreen() throws Exception {
        // The splash screen leads either to the guide or straight to the role choice.
        Activity first = next(Robolectric.buildActivity(ActivitySplash.class).setup().get());
        if (first instanceof ActivityGuide) {
            ViewPager pages = (ViewPager) ((GuideView) first.findViewById(R.id.guide_view)).getChildAt(0);
            // Jumps to the third page without animation; idle lets the pager lay it out, and a
            // click on its last child view is expected to lead on to the role choice.
            pages.setCurrentItem(2, false);
            idle();
            pages.getChildAt(pages.getChildCount() - 1).performClick();
            first = next(first);
        }
        // Any screen other than the role choice fails here with a ClassCastException.
        return (ActivityChangeRole) first;
    }

    /** First run: car, then shipper company; the main screen that a user not logged in sees. */
    private static MainActivity companyMainAtFirstRun() throws Exception {
        ActivityChangeRole role = firstScreen();
        click(role, R.id.layout_car);
        ActivityCommonOrAgentSelect select = next(role);
        click(select, R.id.tv_company);
        return next(select);
    }

    /** A gated tab of a main screen while logged out: the "未登录" prompt, then "去登录". */
    private static ActivityLogin loginThroughGate(Activity main) throws Exception {
        click(main, R.id.tab_personal);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("未登录", dialogText(gate, R.id.tv_msg));
        gate.findViewById(R.id.btn_pos).performClick();
        return next(main);
    }

    /** Passes real-name authentication, skips company authentication and the avatar; returns the main screen. */
    private static <T extends Activity> T authenticateAndSkip(ActivityAuthPersonalNew auth) throws Exception {
        // A fixed name and ID number; later checks look for this name on the personal centre.
        type(auth, R.id.ttv_user_name, "张三");
        type(auth, R.id.ttv_user_card_id, "110101199003071234");
        click(auth, R.id.btn_confirm);
        Activity company = next(auth);
        // title_bar_right is the skip action on both screens.
        click(company, R.id.title_bar_right);
        Activity avatar = next(company);
        click(avatar, R.id.title_bar_right);
        // The caller's assignment fixes T: MainActivity for a shipper, AgentMainActivity for an
        // agent; a mismatch fails with a ClassCastException there.
        return next(avatar);
    }

    /** Taps the personal tab of a main screen, then the given row of the personal centre. */
    private static <T extends Activity> T openFromPersonalCentre(Activity main, int row) throws Exception {
        click(main, R.id.tab_personal);
        click(main, row);
        return next(main);
    }

    /** Confirms the logout on ActivitySetting and waits until the app has logged out. */
    private static void logOut(ActivitySetting setting) throws Exception {
        click(setting, R.id.btn_quit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // waitFor polls until the stored login flag clears.
        waitFor(() -> !SettingUtil.getIsLogin());
    }

    /**
     * Runs what is due on the main looper as idle() does, but lets the clock move 16 ms a task, as frames do on a
     * device: the pull-to-refresh frame's scroll reposts itself until its time is up, so with the clock held it
     * would never end. Bounded, as a running spinner asks for frames for ever.
     */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 1000 tasks, so at most 16 seconds of clock time; the loop stops early once
        // nothing is due.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
    }

    /** A call to the server's own API, as another device would make it; returns its envelope. */
    /** The text of the latest toast that shows one of the app's toast layouts. */
    private static String layoutToast() {
        Toast latest = ShadowToast.getLatestToast();
        // Null when there is no toast or its view is not a ViewGroup, so callers that put the
        // literal first in equals get false rather than a NullPointerException.
        return latest == null || !(latest.getView() instanceof ViewGroup) ? null
                : ((TextView) ((ViewGroup) latest.getView()).getChildAt(0)).getText().toString();
    }

    private static String dialogText(Dialog dialog, int id) {
        // The app's prompts put their message in tv_msg, which the tests read with this.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String tabText(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String leftText(Activity activity, int id) {
        // The row is a compound view; the second lookup finds its left label inside it.
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_left)).getText().toString();
    }
}
