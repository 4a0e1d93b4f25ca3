/*
 * Drives the customer app under Robolectric through work that several screens share: the update
 * check and download, server settings saved by the main screen, the push alias, the splash's
 * location, lists chosen by city, sharing, dialing, the insurance web pages, and the region and
 * time pickers. Most tests register through the screens, tap real views, and then poll with
 * waitFor until asynchronous work against the test server shows up in dialogs, started intents,
 * SettingUtil or view text. The private helpers at the end find fragments, list rows, visible text
 * and assets, and open the insurance form or an empty-car detail.
 */
package com.quariza.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import com.quariza.customer.activity.ActivitySplash;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.util.CacheFileUtils;
import com.quariza.customer.util.Utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import android.webkit.WebView;
import android.widget.ListView;

import com.quariza.customer.activity.ActivityCommonChooseAddress;
import com.quariza.customer.activity.ActivityEmptyCarDetail;
import com.quariza.customer.activity.ActivitySafeAdd;
import com.quariza.customer.activity.ActivitySubject;
import com.quariza.customer.fragment.FragmentSafe;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.timewheel.WheelView;
import com.quariza.customer.view.widget.ChooseTimeDialog;
import com.quariza.customer.fragment.FragmentEmptyCarCommon;
import com.quariza.customer.fragment.FragmentEmptyCarSpecial;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Share, call, pickers, web documents, update check, server settings, push alias, location. */
public class CommonJobsTest extends AppTestBase {

    /**
     * Both storage permissions, in the same order as the grant arrays passed with them; answering
     * request code 1 with these is how the tests start the update check.
     */
    private static final String[] STORAGE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The version query is stubbed with version_code=2 before the main screen is reached, so
        // the check after the grant below finds a newer version.
        stub("version?version_code=2");
        Activity main = registerThroughScreens("13800160041", "abc123", "");
        // the package that the stand-in serves is this app's, signed by its signer
        Signature signer = new Signature("0a0b0c");
        PackageManager pm = main.getPackageManager();
        // The installed package and the downloaded archive get the same signature, and the install
        // intent follows only then; the next test registers no archive info and sees no install
        // intent.
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[]{signer};
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = new Signature[]{signer};
        // The download lands as quariza.apk under the cache's APK root, so archive info is
        // registered for that path and its bytes are read back from it.
        File apk = new File(CacheFileUtils.getApkRootPath(), "quariza.apk");
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);

        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The notice appears asynchronously, so the wait polls until an AlertDialog is both the
        // latest dialog and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新的版本需要更新", shadowOf(notice).getTitle().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive click the latest dialog is the download progress dialog; it is kept
        // here so its final text and state can be read after it closes.
        final Dialog progress = ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes intents, so each poll keeps the one it took in
        // install[0] and stops only at a VIEW intent; other started screens are passed over.
        waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("file://" + apk, install[0].getDataString());
        // The saved file must hold exactly the bytes the server serves at download/quariza.apk.
        assertEquals(served(), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // By the time the install intent is out, the progress text has reached 100% and the dialog
        // has closed.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.proSizeTv)).getText().toString());
        assertTrue(!progress.isShowing());
    }

    @Test
    public void updateIsRefusedForAnEqualVersionAStrangeSignerOrNoStoragePermission() throws Exception {
        Activity main = registerThroughScreens("13800160042", "abc123", "");
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denial only shows this toast; no dialog or download follows.
        assertEquals("不允许该权限，本app将不能在线更新！", toast());
        // equal version: nothing offered
        Dialog before = ShadowDialog.getLatestDialog();
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With nothing to wait for, the test lets 1.5 s of wall time pass and then checks that no
        // newer dialog replaced the one recorded before the grant.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // a newer file that is not signed like the installed app is downloaded but not installed
        stub("version?version_code=3");
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals(served(), new String(Files.readAllBytes(new File(CacheFileUtils.getApkRootPath(), "quariza.apk").toPath()), "UTF-8"));
        // Drains every started intent; none may be the VIEW intent that would hand the file to the
        // installer.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_VIEW.equals(started.getAction()));
        }
    }

    @Test
    public void mainScreenSavesTheServerAndCdnSettings() throws Exception {
        registerThroughScreens("13800160043", "abc123", "");
        // The settings are written after a server response, so the wait is for the CDN entry, and
        // then all three are compared with the server's base URL.
        waitFor(() -> !SettingUtil.getCdnServer().isEmpty());
        assertEquals(server.baseUrl() + "cdn/", SettingUtil.getCdnServer());
        assertEquals(server.baseUrl(), SettingUtil.getServerList());
        assertEquals(server.baseUrl(), SettingUtil.getPayServer());
    }

    @Test
    public void loginSetsThePushAliasToTheUserId() throws Exception {
        registerThroughScreens("13800160044", "abc123", "");
        // Reads JPushInterface's static alias field by reflection, with a null owner because it is
        // static.
        Field alias = Class.forName("cn.jpush.android.api.JPushInterface").getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals(SettingUtil.getUserId(), alias.get(null));
        assertTrue(!SettingUtil.getUserId().isEmpty());
    }

    @Test
    public void splashSavesTheDevicePosition() throws Exception {
        // setup takes the splash through create, start and resume; the location arrives later, so
        // the wait is until the stored latitude is no longer 0.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        waitFor(() -> SettingUtil.getCityLat() != 0);
        // The 1e-9 tolerance requires the coordinates to be stored as given, not rounded.
        assertEquals(31.2215, SettingUtil.getCityLat(), 1e-9);
        assertEquals(121.5447, SettingUtil.getCityLon(), 1e-9);
        assertEquals("上海市", SettingUtil.getCityAddress());
        assertEquals("上海市", SettingUtil.getProvinceAddress());
    }

    @Test
    public void listsOpenFromTheCityWhereTheSplashLocatedTheDevice() throws Exception {
        // Turns the guide off for this version so that the splash leads to the role screen, which
        // next returns.
        SettingUtil.setIsNeedGuide(false, Utils.getVersion());
        // the default position 上海市浦东新区, then the app's process starts anew in 广州市
        String[][] places = {{"31.2215", "121.5447", "上海市", "朝阳区", "张师傅"}, {"23.1291", "113.2644", "广州市", "武昌区", "顺达物流有限公司"}};
        try {
            for (int i = 0; i < 2; i++) {
                String[] p = places[i], other = places[1 - i];
                // The position comes from these system properties; finally clears them so later
                // tests get the default again.
                System.setProperty("quariza.location.lat", p[0]);
                System.setProperty("quariza.location.lng", p[1]);
                // startProcess runs only before the second city, so the splash locates the device
                // afresh instead of keeping the first pass's city.
                if (i == 1) startProcess();
                Activity role = next(Robolectric.buildActivity(ActivitySplash.class).setup().get());
                role.findViewById(R.id.layout_car).performClick();
                Activity select = next(role);
                select.findViewById(R.id.tv_company).performClick();
                Activity main = next(select);
                View special = fragment(main, FragmentEmptyCarSpecial.class).getView();
                View common = fragment(main, FragmentEmptyCarCommon.class).getView();
                // Both lists load through pull-to-refresh, so both get stillPull before the wait
                // on their rows.
                stillPull(special);
                stillPull(common);
                waitFor(() -> shows(special, p[3]) && shows(common, p[4]));
                assertTrue(shows(special.findViewById(R.id.filter_start), p[2]) && shows(common.findViewById(R.id.filter_start), p[2]));
                // Nothing from the other city may show, which rules out lists kept from the first
                // pass.
                assertTrue(!shows(special, other[3]) && !shows(common, other[4]));
            }
        } finally {
            System.clearProperty("quariza.location.lat");
            System.clearProperty("quariza.location.lng");
        }
    }

    @Test
    public void shareOfAnEmptyCarHandsItsTextTitleAndLinkToTheShareService() throws Exception {
        ActivityEmptyCarDetail detail = emptyCarDetail(registerThroughScreens("13800160037", "abc123", ""));
        assertEquals("分享", titleAction(detail));
        click(detail, R.id.title_bar_right);
        // The share menu is a PopupWindow, found through the application's shadow, not the
        // activity's.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_weixin).performClick();
        waitFor(() -> toast() != null);
        assertEquals("分享失败啦", toast());  // the stand-in has no WeChat app
        // ShareAction's static last field holds the most recent action; its private fields are
        // read through field().
        Object shared = field(ShareAction.class, null, "last");
        assertEquals(SHARE_MEDIA.WEIXIN, field(ShareAction.class, shared, "platform"));
        assertEquals("有车！广东省深圳市--上海市上海市", field(ShareAction.class, shared, "title"));
        assertEquals(server.baseUrl() + "share/501", field(ShareAction.class, shared, "targetUrl"));
        assertTrue(((String) field(ShareAction.class, shared, "text")).contains(";空车时间:"));
        pop.getContentView().findViewById(R.id.btn_cancle).performClick();
        assertTrue(!pop.isShowing());
    }

    @Test
    public void callingTheCarrierOpensTheDialerWithItsNumber() throws Exception {
        ActivityEmptyCarDetail detail = emptyCarDetail(registerThroughScreens("13800160038", "abc123", ""));
        click(detail, R.id.img_phone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the carrier's number grouped 3-4-4, while the dial URI carries the bare
        // digits.
        assertEquals("139 0000 0001", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void insuranceTermsOpenAsTheShippedPage() throws Exception {
        ActivitySafeAdd safe = safeForm(registerThroughScreens("13800160040", "abc123", ""));
        click(safe, R.id.tv_safe_protocol);
        ActivitySubject terms = next(safe);
        assertTrue(texts(terms).contains("保险条款"));
        String url = shadowOf((WebView) terms.findViewById(R.id.protrocol_web)).getLastLoadedUrl();
        // The terms load from the app's assets; asset() reads the same file to check its heading.
        assertEquals("file:///android_asset/insure.Notice.html", url);
        assertTrue(asset(terms, url).contains("<h3>货物运输保险条款</h3>"));
        click(safe, R.id.tv_safe_know);
        ActivitySubject notice = next(safe);
        assertTrue(texts(notice).contains("保险须知"));
        assertTrue(asset(notice, shadowOf((WebView) notice.findViewById(R.id.protrocol_web)).getLastLoadedUrl()).contains("<h3>投保须知</h3>"));
    }

    @Test
    public void regionAndTimePickersFillTheInsuranceForm() throws Exception {
        ActivitySafeAdd safe = safeForm(registerThroughScreens("13800160039", "abc123", ""));
        click(safe, R.id.ttv_from);
        ActivityCommonChooseAddress region = next(safe);
        ListView provinces = (ListView) region.findViewById(R.id.lv_province);
        ListView cities = (ListView) region.findViewById(R.id.lv_city);
        row(provinces, "广东省").performClick();
        assertEquals("确定", titleAction(region));
        click(region, R.id.title_bar_right);
        assertEquals("地区未选择完成", toast());  // a province alone is not enough
        row(cities, "深圳市").performClick();
        click(region, R.id.title_bar_right);
        assertTrue(region.isFinishing());
        // Robolectric does not pass results back by itself, so the region screen's result intent
        // is handed to the form by hand.
        shadowOf(safe).receiveResult(region.getIntent(), Activity.RESULT_OK, shadowOf(region).getResultIntent());
        assertEquals("广东省-深圳市", ((TwoTvView) safe.findViewById(R.id.ttv_from)).getRightText());

        click(safe, R.id.ttv_send_time);
        // The time picker is a fragment added under the tag ChooseDialog, so it is looked up by
        // that tag, not by view id.
        ChooseTimeDialog time = (ChooseTimeDialog) safe.getSupportFragmentManager().findFragmentByTag("ChooseDialog");
        ((WheelView) time.getView().findViewById(R.id.wheel_second)).setCurrentItem(9);
        ((WheelView) time.getView().findViewById(R.id.wheel_third)).setCurrentItem(3);
        // The first wheel stays at item 0, the first entry of DateUtil.getDialogDate(); items 9
        // and 3 of the other two wheels give 09:30, so the second wheel counts hours from 0 and
        // the third steps minutes by ten.
        time.getView().findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals(DateUtil.getDialogDate().get(0) + " 09:30", ((TwoTvView) safe.findViewById(R.id.ttv_send_time)).getRightText());
    }

    /** The insurance form of the first product on the insurance tab, as its "buy" button opens it. */
    private static ActivitySafeAdd safeForm(Activity main) throws Exception {
        click(main, R.id.tab_safe);
        final RecyclerView products = (RecyclerView) fragment(main, FragmentSafe.class).getView().findViewById(R.id.recycle_safe);
        // The products come from the server, so the buy button is clicked only once the list has a
        // child.
        waitFor(() -> products.getChildCount() > 0);
        products.getChildAt(0).findViewById(R.id.btn_buy).performClick();
        return next(main);
    }

    /** The row of a list that shows the text, laid out as the list shows it. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew through the adapter with no view to reuse, so rows outside
            // the visible part are found too; the returned view is not a child of the list.
            View v = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) v.findViewById(R.id.tv_item_name)).getText().toString())) return v;
        }
        // A missing text fails the test here instead of returning null.
        throw new AssertionError(text + " not listed");
    }

    /** Whether a visible text inside the view is the text. */
    private static boolean shows(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops there.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        // Depth first over the children; the instanceof check in the condition ends the loop at
        // once for views that are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String asset(Activity activity, String url) throws Exception {
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Opens the ordinary empty-car list on the main screen's first tab and waits for its rows. */
    private static RecyclerView emptyCars(Activity main) throws Exception {
        View common = fragment(main, FragmentEmptyCarCommon.class).getView();
        stillPull(common);
        // The list is in the common fragment, but the tv_common_line view that switches to it is
        // in the special fragment.
        fragment(main, FragmentEmptyCarSpecial.class).getView().findViewById(R.id.tv_common_line).performClick();
        final RecyclerView list = (RecyclerView) common.findViewById(R.id.recycle_car);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The first ordinary empty car's detail (cer_id 501 of the stand-in's listings), loaded. */
    private static ActivityEmptyCarDetail emptyCarDetail(Activity main) throws Exception {
        emptyCars(main).getChildAt(0).performClick();
        final ActivityEmptyCarDetail detail = next(main);
        // The detail loads after the screen opens, so the wait is for a non-empty operator text.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_operator)).getText().length() > 0);
        return detail;
    }

    /**
     * The host's clock stands still while the main looper runs what is due, so a pull-to-refresh header that
     * scrolls by re-posting itself until its time is up would run forever: its scroll is made instant.
     */
    private static void stillPull(View page) {
        PtrFrameLayout ptr = (PtrFrameLayout) page.findViewById(R.id.ptr_framelayout);
        // Both the return after a pull and the header's close are set to take 0 ms.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        // The first attached fragment of the class is returned; none fails the test.
        for (Fragment f : fragments(((FragmentActivity) activity).getSupportFragmentManager())) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError(cls.getSimpleName() + " not attached");
    }

    static Object field(Class<?> cls, Object owner, String name) throws Exception {
        // getDeclaredField sees only fields the class itself declares, not inherited ones; a null
        // owner reads a static field.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The update file that the stand-in serves at the link it reports. */
    private static String served() throws Exception {
        // The bytes are fetched from the server itself, so the comparison uses what the download
        // link served.
        try (InputStream in = new URL(server.baseUrl() + "download/quariza.apk").openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
