/*
 * Drives the shipper's account screens end to end under Robolectric against the test server.
 * Registration leads to real-name authentication, then company authentication and an avatar step,
 * and the main screen's personal tab reads figures back from the server. The private helpers chain
 * each started activity into the next one. Each test then checks the result in the app's stored
 * settings, in the toasts, and in the bytes served from the CDN address. Several tests stop the
 * server partway through to check that a failed request leaves the stored values unchanged and the
 * open screen in place.
 */
package com.quariza.customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.activity.ActivityAbout;
import com.quariza.customer.activity.ActivityAmount;
import com.quariza.customer.activity.ActivityAuthCompany;
import com.quariza.customer.activity.ActivityAuthCompanyNew;
import com.quariza.customer.activity.ActivityAuthPersonal;
import com.quariza.customer.activity.ActivityAuthPersonalNew;
import com.quariza.customer.activity.ActivityAvatarUpload;
import com.quariza.customer.activity.ActivityChangeRole;
import com.quariza.customer.activity.ActivityLogin;
import com.quariza.customer.activity.ActivityOrderReceiveList;
import com.quariza.customer.activity.ActivityPersonalInfo;
import com.quariza.customer.activity.ActivityReg;
import com.quariza.customer.activity.ActivitySetting;
import com.quariza.customer.activity.ActivitySpecialOrder;
import com.quariza.customer.activity.avatar.ChangePortraitActivity;
import com.quariza.customer.cache.SettingProperties;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.view.TwoTvView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Real-name and company authentication, personal info and avatar, the personal centre. */
public class PersonalJobsTest extends AppTestBase {

    /**
     * Identity typed into the real-name form. CARD is compared against the stored settings, and
     * its masked form is checked in two tests.
     */
    private static final String NAME = "张三", CARD = "110101199003071234";

    @Test
    public void realNameAuthenticationOpensCompanyAuthAndTheServerKeepsIt() throws Exception {
        // Every test registers a different phone number, so each test works on its own account.
        ActivityAuthPersonalNew auth = realNameScreen("13800660001");
        type(auth, R.id.ttv_user_name, NAME);
        type(auth, R.id.ttv_user_card_id, CARD);
        // With both fields filled, confirm goes straight on to the company step. The auth flag and
        // card number are already stored by the time next returns.
        click(auth, R.id.btn_confirm);
        assertEquals(ActivityAuthCompanyNew.class, next(auth).getClass());
        assertEquals("认证成功", toast());
        assertTrue(SettingUtil.getUserAuth());
        assertEquals(CARD, SettingUtil.getUserCard());
        // on a phone with nothing stored, logging in passes the real-name step: the server holds it
        SettingProperties.getInstance().edit().clear().commit();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.ttv_phone, "13800660001");
        type(login, R.id.ttv_password, "secret1");
        // Login routes to the company step instead of the real-name step because the server
        // reports the real name as done.
        click(login, R.id.btn_login);
        assertEquals(ActivityAuthCompanyNew.class, next(login).getClass());
        assertEquals(NAME, SettingUtil.getUserName());
        assertEquals(CARD, SettingUtil.getUserCard());
    }

    @Test
    public void realNameChecksAndServerError() throws Exception {
        ActivityAuthPersonalNew auth = realNameScreen("13800660002");
        // First both fields are empty, then only the name is filled. The same toast appears both
        // times, so either missing field stops the request.
        click(auth, R.id.btn_confirm);
        assertEquals("请先填充信息", toast());
        type(auth, R.id.ttv_user_name, NAME);
        click(auth, R.id.btn_confirm);
        assertEquals("请先填充信息", toast());
        type(auth, R.id.ttv_user_card_id, CARD);
        // With the server stopped, the request fails. waitFor is used because the toast only
        // appears after the failed call returns.
        server.stop();
        click(auth, R.id.btn_confirm);
        waitFor(() -> "链接超时，请稍后重试".equals(toast()));
        // No auth flag is stored and the screen stays open, so the user can confirm again.
        assertFalse(SettingUtil.getUserAuth());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void companyAuthenticationUploadsCardAndLicenceAndShowsTheCompany() throws Exception {
        // Passing the real-name step first means the company screen is the onboarding variant,
        // ActivityAuthCompanyNew.
        ActivityAuthCompanyNew company = authenticated(realNameScreen("13800660003"));
        edit(company, R.id.ttv_company_name, "杭州速运物流");
        edit(company, R.id.ttv_company_address, "杭州市西湖区文三路1号");
        company.findViewById(R.id.img_avatar).performClick();
        pick(company, "#3366cc");
        company.findViewById(R.id.img_board).performClick();
        // The card's bytes are not kept, but the licence's are: only the licence is later compared
        // with what the CDN serves.
        byte[] licence = pick(company, "#cc6633");
        // Confirm uploads the pictures and opens the avatar step. The company status and name are
        // already stored when that screen is returned.
        click(company, R.id.btn_confirm);
        ActivityAvatarUpload avatar = next(company);
        assertEquals("1", SettingUtil.getCompanyAuth());
        assertEquals("杭州速运物流", SettingUtil.getCompanyName());
        // The title bar's right action skips the avatar step and opens the main screen.
        click(avatar, R.id.title_bar_right);
        MainActivity main = next(avatar);
        // the personal centre shows the company by the name that the server reports
        click(main, R.id.tab_personal);
        // The personal tab fills its name from the server asynchronously, so the test polls until
        // the company name appears.
        waitFor(() -> "杭州速运物流".equals(text(main, R.id.tv_username)));
        // The bytes under the stored licence path match the picked file exactly, which shows the
        // upload stores the file unchanged.
        assertArrayEquals(licence, cdn(SettingUtil.getCompanyLicence()));
        click(main, R.id.ttv_auth_company);
        ActivityAuthCompany shown = next(main);
        // Opening an existing company shows the submitted address, and the confirm button is
        // hidden.
        assertEquals("杭州市西湖区文三路1号", ((TwoTvView) shown.findViewById(R.id.ttv_company_address)).getRightEditText());
        assertEquals(View.GONE, shown.findViewById(R.id.btn_confirm).getVisibility());
    }

    @Test
    public void onboardingCompanyChecksAndUploadError() throws Exception {
        ActivityAuthCompanyNew company = authenticated(realNameScreen("13800660004"));
        click(company, R.id.btn_confirm);
        // The text fields are checked before the pictures: filling them moves the refusal on to
        // the picture check.
        assertEquals("请先填写公司信息", toast());
        edit(company, R.id.ttv_company_name, "杭州速运物流");
        edit(company, R.id.ttv_company_address, "杭州市西湖区文三路1号");
        click(company, R.id.btn_confirm);
        assertEquals("请先选择公司名片或牌匾", toast());
        // the back key does not leave the onboarding step
        assertFalse(company.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The onboarding screen is still alive after the back key.
        assertFalse(company.isFinishing());
        company.findViewById(R.id.img_avatar).performClick();
        // One picture is enough to pass the picture check, because the next confirm reaches the
        // network and fails there.
        pick(company, "#3366cc");
        server.stop();
        click(company, R.id.btn_confirm);
        waitFor(() -> "链接超时，请稍后重试".equals(toast()));
        // A failed upload leaves the company status at "0".
        assertEquals("0", SettingUtil.getCompanyAuth());
        assertFalse(company.isFinishing());
    }

    @Test
    public void companyAuthenticationFromThePersonalCentreThenAddingTheLicence() throws Exception {
        // Company authentication reached from the personal centre uses ActivityAuthCompany. That
        // screen closes itself on success instead of opening a next step.
        MainActivity main = personalCentre("13800660005");
        click(main, R.id.ttv_auth_company);
        ActivityAuthCompany company = next(main);
        edit(company, R.id.ttv_company_name, "宁波顺达物流");
        edit(company, R.id.ttv_company_address, "宁波市海曙区中山路2号");
        company.findViewById(R.id.img_avatar).performClick();
        pick(company, "#3366cc");
        click(company, R.id.btn_confirm);
        // The screen finishes only after the server replies, hence the wait.
        waitFor(company::isFinishing);
        assertEquals("1", SettingUtil.getCompanyAuth());
        // status "1" without a licence: only the licence can be added, and it must be picked
        click(main, R.id.ttv_auth_company);
        ActivityAuthCompany again = next(main);
        // On a second visit the name field is disabled, so only the missing licence can change.
        assertFalse(((TwoTvView) again.findViewById(R.id.ttv_company_name)).getRightEdit().isEnabled());
        click(again, R.id.btn_confirm);
        assertEquals("请选择图片", toast());
        again.findViewById(R.id.img_board).performClick();
        byte[] licence = pick(again, "#cc6633");
        click(again, R.id.btn_confirm);
        waitFor(again::isFinishing);
        // Adding the licence keeps the company name from the first submission.
        assertEquals("宁波顺达物流", SettingUtil.getCompanyName());
        assertArrayEquals(licence, cdn(SettingUtil.getCompanyLicence()));
    }

    @Test
    public void avatarUploadedFromPersonalInfoIsShownBackFromTheCdn() throws Exception {
        MainActivity main = personalCentre("13800660006");
        // registerThroughScreens leaves an authenticated user, so the status label shows the
        // authenticated text.
        assertEquals("已认证", ((TextView) main.findViewById(R.id.tv_auth_status)).getText().toString());
        click(main, R.id.tv_auth_status);
        ActivityPersonalInfo info = next(main);
        assertTrue(texts(info).contains(NAME));
        assertTrue(texts(info).contains("13800660006"));
        // The card number is masked with only its first three and last three digits visible.
        assertTrue(texts(info).contains("110***********234"));
        // The upload starts as soon as the picker's result arrives, with no confirm step.
        click(info, R.id.head_layout);
        byte[] picture = pick(info, "#22aa44");
        waitFor(() -> "头像上传成功".equals(toast()));
        // The first check shows the server stored the picture. The second shows the image loader
        // fetched it from that URL into its memory cache.
        assertArrayEquals(picture, cdn(SettingUtil.getUserAvatar()));
        waitFor(() -> shownFromCdn(SettingUtil.getUserAvatar()));
    }

    @Test
    public void onboardingAvatarStepChecksThePictureThenUploads() throws Exception {
        ActivityAuthCompanyNew company = authenticated(realNameScreen("13800660007"));
        click(company, R.id.title_bar_right);
        ActivityAvatarUpload avatar = next(company);
        // confirm does nothing before a picture is picked, and a picked file that is gone is refused
        int shown = ShadowToast.shownToastCount();
        click(avatar, R.id.btn_confirm);
        assertEquals(shown, ShadowToast.shownToastCount());
        click(avatar, R.id.layout_head);
        pick(avatar, "#aa2244");
        // Deleting what the picker saved under cache/portrait leaves the chosen path pointing at
        // nothing.
        for (File f : new File(avatar.getCacheDir(), "portrait").listFiles()) assertTrue(f.delete());
        click(avatar, R.id.btn_confirm);
        assertEquals("文件不存在", toast());
        click(avatar, R.id.layout_head);
        // Picking again after the refusal replaces the missing file, and the upload then succeeds.
        byte[] picture = pick(avatar, "#22aa44");
        click(avatar, R.id.btn_confirm);
        // A successful upload moves on to the main screen.
        assertEquals(MainActivity.class, next(avatar).getClass());
        assertEquals("头像上传成功", toast());
        assertArrayEquals(picture, cdn(SettingUtil.getUserAvatar()));
    }

    @Test
    public void personalCentreAvatarUploadAndServerError() throws Exception {
        MainActivity main = personalCentre("13800660010");
        click(main, R.id.img_head);
        byte[] picture = pick(main, "#22aa44");
        waitFor(() -> "头像上传成功".equals(toast()));
        // The stored path is kept so the failed upload below can be compared against it.
        String stored = SettingUtil.getUserAvatar();
        assertArrayEquals(picture, cdn(stored));
        waitFor(() -> shownFromCdn(stored));
        server.stop();
        click(main, R.id.img_head);
        pick(main, "#aa2244");
        waitFor(() -> "链接超时，请稍后重试".equals(toast()));
        // A failed second upload keeps the earlier avatar path.
        assertEquals(stored, SettingUtil.getUserAvatar());
    }

    @Test
    public void personalCentreShowsTheServerFiguresAndOpensItsEntries() throws Exception {
        Activity main = registerThroughScreens("13800660008", "secret1", "");
        // The stub is requested before the tab is first shown. The balance then appears as 150.00,
        // the amount with two decimal places.
        stub("topup?phone=13800660008&amount=150");
        // the tab loads the user from the server when it is first shown after the login
        click(main, R.id.tab_personal);
        waitFor(() -> "150.00".equals(text(main, R.id.tv_balance)));
        assertEquals(NAME, text(main, R.id.tv_username));
        assertEquals("150.00", SettingUtil.getUserBalance());
        int[] rows = {R.id.ttv_mine, R.id.ttv_order, R.id.ttv_about, R.id.ttv_change, R.id.ttv_setting, R.id.tv_auth_status};
        Class<?>[] screens = {ActivityAmount.class, ActivityOrderReceiveList.class, ActivityAbout.class, ActivityChangeRole.class,
                ActivitySetting.class, ActivityPersonalInfo.class};
        // rows and screens are parallel arrays. getNextStartedActivity removes the intent it
        // returns, so each pass sees only the activity its own click started.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // personal authentication from here is read-only once done, with the number masked
        click(main, R.id.ttv_auth_personal);
        ActivityAuthPersonal auth = next(main);
        assertEquals(View.GONE, auth.findViewById(R.id.btn_confirm).getVisibility());
        // A read-only personal screen has no title bar action.
        assertEquals("", titleAction(auth));
        assertEquals("110***********234", ((TwoTvView) auth.findViewById(R.id.ttv_card_id)).getRightEditText());
    }

    @Test
    public void agentsInCarModeSeeSpecialOrders() throws Exception {
        // The "agency" role is what makes the special-order row appear.
        Activity main = registerThroughScreens("13800660009", "secret1", "agency");
        click(main, R.id.tab_personal);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ttv_special_order).getVisibility());
        click(main, R.id.ttv_special_order);
        assertEquals(ActivitySpecialOrder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** Registers a shipper through ActivityReg and returns the real-name screen that the app opens next. */
    private static ActivityAuthPersonalNew realNameScreen(String phone) throws Exception {
        // The role extra is empty, which registers a shipper. The steps follow the screen's order:
        // the code request must succeed before the code is typed.
        ActivityReg reg = Robolectric.buildActivity(ActivityReg.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityReg.class).putExtra("role", "")).setup().get();
        ((CheckBox) reg.findViewById(R.id.protocol_check)).setChecked(true);
        type(reg, R.id.ttv_phone, phone);
        click(reg, R.id.tv_code);
        waitFor(() -> "验证码发送成功".equals(toast()));
        // smsCode reads the code the server sent to this phone.
        type(reg, R.id.edit_code, smsCode(phone));
        type(reg, R.id.ttv_password, "secret1");
        type(reg, R.id.ttv_confirm_password, "secret1");
        click(reg, R.id.btn_reg);
        return next(reg);
    }

    /** Passes the real-name screen; returns the company screen that follows. */
    private static ActivityAuthCompanyNew authenticated(ActivityAuthPersonalNew auth) throws Exception {
        type(auth, R.id.ttv_user_name, NAME);
        type(auth, R.id.ttv_user_card_id, CARD);
        click(auth, R.id.btn_confirm);
        // Confirm opens the company screen, and next returns it.
        return next(auth);
    }

    /** A registered, authenticated shipper on the main screen's personal tab. */
    private static MainActivity personalCentre(String phone) throws Exception {
        // registerThroughScreens returns a plain Activity, so the result is cast to MainActivity.
        MainActivity main = (MainActivity) registerThroughScreens(phone, "secret1", "");
        click(main, R.id.tab_personal);
        return main;
    }

    /**
     * The caller has just started ChangePortraitActivity for a result: the user chooses the gallery, the
     * gallery hands back a picture (a JPEG of one colour made in the app's cache folder), and the picker's
     * result goes back to the caller as Android would. Returns the picture that the picker saved (an
     * upload's success clears the cache folder).
     */
    private static byte[] pick(Activity caller, String colour) throws Exception {
        // The caller's click has already started the picker for a result, and next returns that
        // picker.
        ChangePortraitActivity portrait = next(caller);
        click(portrait, R.id.tv_gallery);
        // The gallery request is captured so the result can be delivered against the same intent.
        Intent gallery = shadowOf(portrait).getNextStartedActivityForResult().intent;
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(Color.decode(colour));
        image.getGraphics().fillRect(0, 0, 64, 48);
        // nanoTime in the name gives each pick a separate file, even when one test picks several
        // times.
        File file = new File(caller.getCacheDir(), "gallery" + System.nanoTime() + ".jpg");
        // JPEG is lossy and the picker saves its own copy. That is why the helper returns the
        // picker's saved file rather than this one.
        ImageIO.write(image, "jpg", file);
        // receiveResult hands the gallery's reply to the picker's onActivityResult.
        shadowOf(portrait).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picker finishes as soon as it has the gallery picture.
        assertTrue(portrait.isFinishing());
        Intent result = shadowOf(portrait).getResultIntent();
        // The saved file is read before the result is forwarded, since forwarding can start an
        // upload.
        byte[] saved = Files.readAllBytes(new File(result.getStringExtra("file_path")).toPath());
        // The picker's own start intent and result code are forwarded, so the caller receives the
        // reply exactly as the picker set it.
        shadowOf(caller).receiveResult(portrait.getIntent(), shadowOf(portrait).getResultCode(), result);
        // idle runs the tasks the forwarded result queued on the main looper.
        idle();
        return saved;
    }

    /**
     * Sets the text directly on the TwoTvView's editable right field rather than typing into it.
     */
    private static void edit(Activity activity, int id, String text) {
        ((TwoTvView) activity.findViewById(id)).getRightEdit().setText(text);
    }

    /**
     * Reads whatever text the TextView shows at this moment.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the image loader has loaded the stored path from the stand-in's cdn address for a view. */
    private static boolean shownFromCdn(String path) {
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            // The loader's memory-cache keys are the image URI plus "_" and a size. A prefix match
            // therefore finds the image whatever size a view requested.
            if (key.startsWith(SettingUtil.getCdnServer() + path + "_")) return true;
        }
        return false;
    }

    /** The picture that the stand-in's cdn address serves under the stored path. */
    private static byte[] cdn(String path) throws Exception {
        // The URL is the CDN server address followed by the stored path.
        try (InputStream in = new URL(SettingUtil.getCdnServer() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until the stream reports its end.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
