package com.quariza.customer;

import static com.quariza.customer.ShipJobsTest.chooseAddress;
import static com.quariza.customer.ShipJobsTest.dialogTexts;
import static com.quariza.customer.ShipJobsTest.fill;
import static com.quariza.customer.ShipJobsTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quariza.customer.activity.ActivityAgentCarDetail;
import com.quariza.customer.activity.ActivityAgentDeliveryDetail;
import com.quariza.customer.activity.ActivityAgentDeliveryList;
import com.quariza.customer.activity.ActivityAgentSend;
import com.quariza.customer.activity.ActivityChangeRole;
import com.quariza.customer.activity.ActivityGuide;
import com.quariza.customer.activity.ActivityMap;
import com.quariza.customer.activity.ActivitySplash;
import com.quariza.customer.fragment.FragmentFindAuthDelivery;
import com.quariza.customer.fragment.FragmentFindDelivery;
import com.quariza.customer.view.GuideView;
import com.quariza.customer.view.timewheel.WheelView;
import com.umeng.socialize.ShareAction;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Agent jobs: publish a consignment, the agent's consignments and their detail. */
@Config(qualifiers = "w360dp-h1600dp")
public class AgentJobsTest extends AppTestBase {

    @Test
    public void agentPublishesAConsignmentAndOpensItFromTheirList() throws Exception {
        Activity agent = registerThroughScreens("13800000031", "abc123", "agency");
        ActivityAgentDeliveryList list = publish(agent, "家具");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycle_agent);
        // The row joins goods and weight with "|", and the weight may come back formatted as 3 or
        // 3.0, so either text passes.
        waitFor(() -> texts(list).contains("家具|3吨") || texts(list).contains("家具|3.0吨"));
        assertTrue(texts(list).contains("2车"));
        // the row opens the consignment's detail from the backend
        rowWith(rows, "2车").performClick();
        ActivityAgentCarDetail detail = next(list);
        waitFor(() -> texts(detail).contains("家具"));
        assertTrue(texts(detail).contains("2车"));
        assertTrue(texts(detail).contains("不限"));
        // The detail shows the weight as a separate text, so any text between a leading 3 and a
        // trailing 吨 is accepted, for example "3吨" or "3.0吨".
        assertTrue(texts(detail).stream().anyMatch(t -> t.startsWith("3") && t.endsWith("吨")));
        // no rows that a consignment never holds
        assertFalse(texts(detail).contains("装货时间") || texts(detail).contains("付款方式") || texts(detail).contains("收货人"));
        // the agent's home title opens the same list
        click(agent, R.id.rb_1);
        assertEquals("我的货源", titleAction(agent));
        click(agent, R.id.title_bar_right);
        ActivityAgentDeliveryList again = next(agent);
        waitFor(() -> texts(again).contains("2车"));
    }

    @Test
    public void consignmentFormNeedsLoginRouteGoodsAndAMeasure() throws Exception {
        // a visitor who picked the agent account is asked to log in first
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityGuide guide = next(splash);
        ViewPager pages = (ViewPager) ((GuideView) guide.findViewById(R.id.guide_view)).getChildAt(0);
        // The jump skips the paging animation, and the idle lets the pager settle before its last
        // child view is tapped.
        pages.setCurrentItem(2, false);
        idle();
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        ActivityChangeRole role = next(guide);
        click(role, R.id.layout_car);
        Activity select = next(role);
        click(select, R.id.tv_company_agent);
        AgentMainActivity visitor = next(select);
        // Without an account, the send button raises a dialog instead of opening the form.
        click(visitor, R.id.btn_sned);
        assertTrue(dialogTexts().contains("未登录"));

        Activity agent = registerThroughScreens("13800000034", "abc123", "agency");
        click(agent, R.id.btn_sned);
        ActivityAgentSend send = next(agent);
        // Both unit labels must be visible on the form.
        assertTrue(texts(send).containsAll(Arrays.asList("公斤", "吨")));  // the weight's units; unchecked it goes as tons
        click(send, R.id.btn_send);
        // The form validates in order: the route first, then the goods name, then a measure. Each
        // check is passed in turn below, so each toast shows the next check that fails.
        assertEquals("请选择出发地或目的地", toast());
        chooseAddress(send, send.findViewById(R.id.address_start), "西湖");
        chooseAddress(send, send.findViewById(R.id.address_end), "外滩");
        click(send, R.id.btn_send);
        assertEquals("请填写货物名称", toast());
        fill(send.getWindow().getDecorView(), R.id.ttv_goods_name, "家具");
        click(send, R.id.btn_send);
        assertEquals("吨/公斤/方必须填写一项", toast());
        // volume clears weight and the other way round
        ((EditText) send.findViewById(R.id.tv_weight)).setText("3");
        ((EditText) send.findViewById(R.id.tv_bulk)).setText("5");
        // Typing a volume after a weight leaves the weight field empty.
        assertEquals("", ((TextView) send.findViewById(R.id.tv_weight)).getText().toString());
        // a server that cannot be reached keeps the form open for another try
        server.stop();
        click(send, R.id.btn_send);
        waitFor(() -> "链接超时，请稍后重试".equals(toast()));
        // The form must not finish on failure, so the user can retry.
        assertFalse(send.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")  // a phone on which ten rows overflow the screen
    public void agentsConsignmentListLoadsTheNextPageOnScroll() throws Exception {
        Activity agent = registerThroughScreens("13800000037", "abc123", "agency");
        ActivityAgentDeliveryList list = null;
        // Each publish starts again from the home tab and lands on a new list, and only the last
        // one is kept.
        for (int i = 1; i <= 11; i++) list = publish(agent, "货物" + i);
        ActivityAgentDeliveryList last = list;
        RecyclerView rows = (RecyclerView) last.findViewById(R.id.recycle_agent);
        // The first page holds ten rows, newest first, so the first consignment sent is missing
        // from it.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // The prefix "货物1|" includes the separator so that it does not match "货物10|" or "货物11|".
        assertFalse(texts(last).stream().anyMatch(t -> t.startsWith("货物1|")));
        // scrolling to the end asks for page 2, which holds the first one sent (newest first); a page after it ends the list
        rows.scrollBy(0, 100000);
        // The first scroll loads page 2, adding one row (10 to 11). The second shows the end line
        // as a twelfth item, and the third brings its text into view.
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);  // eleven rows and the end line
        rows.scrollBy(0, 100000);
        waitFor(() -> texts(last).contains("没有更多了"));
        assertTrue(texts(last).stream().anyMatch(t -> t.startsWith("货物1|")));
    }

    @Test
    public void agentFindsOpenGoodsFiltersThemAndOpensOneWithRouteMapAndShare() throws Exception {
        Activity agent = registerThroughScreens("13800000035", "abc123", "agency");
        click(agent, R.id.rb_3);
        View page = ShipJobsTest.page((FragmentActivity) agent, FragmentFindDelivery.class).getView();
        RecyclerView goods = (RecyclerView) page.findViewById(R.id.recycle_delivery);
        waitFor(() -> texts(agent).contains("孙先生") && texts(agent).contains("周女士"));
        // One row shows an order status and the other shows the finished image, which tells two
        // goods states apart.
        assertEquals(View.VISIBLE, rowWith(goods, "孙先生").findViewById(R.id.tv_order_status).getVisibility());
        assertEquals(View.VISIBLE, rowWith(goods, "周女士").findViewById(R.id.img_finish).getVisibility());
        assertTrue(texts(agent).contains("3天前   发布"));
        assertTrue(texts(agent).contains("重货|12吨|厢式车|9.6米"));

        // the row opens the goods' detail from the backend: its route length, the map and the share
        rowWith(goods, "孙先生").performClick();
        ActivityAgentDeliveryDetail detail = next(agent);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_distance)).getText().toString().endsWith("公里"));
        assertTrue(texts(detail).containsAll(Arrays.asList("孙先生", "重货", "12吨", "厢式车", "9.6米", "需要带篷布", "杭州市", "大连市")));
        click(detail, R.id.layout_map);
        // The map screen is only checked as the started intent and is never built.
        assertEquals(ActivityMap.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("分享", titleAction(detail));
        click(detail, R.id.title_bar_right);
        // The share panel is the latest popup the application has shown.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.tv_weixin).performClick();
        idle();
        // The WeChat share ends with this toast.
        assertEquals("分享失败啦", toast());
        // Through CommonJobsTest.field, this reads ShareAction's static "last" and then that
        // object's "text", which must begin with the goods type.
        assertTrue(((String) CommonJobsTest.field(ShareAction.class, CommonJobsTest.field(ShareAction.class, null, "last"), "text")).startsWith("货物类型:重货;"));

        // car type and length: the toast echoes the choice and only the matching goods stay
        ShipJobsTest.click(page, R.id.filter_type_length);
        View attrs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The grid's cells arrive asynchronously, so the test waits for a cell before tapping.
        waitFor(() -> cell(attrs, "高栏车") != null);
        cell(attrs, "高栏车").performClick();
        cell(attrs, "6.8米").performClick();
        attrs.findViewById(R.id.sure).performClick();
        // The toast joins the chosen type and length with a comma.
        assertEquals("高栏车,6.8米", toast());
        // Only 周女士's goods match a 高栏车 of 6.8米, so 孙先生's row must disappear.
        waitFor(() -> !texts(agent).contains("孙先生") && texts(agent).contains("周女士"));
    }

    @Test
    public void agentFindsCertifiedGoodsByLoadingDayAndOpensTheirDetail() throws Exception {
        Activity agent = registerThroughScreens("13800000036", "abc123", "agency");
        // The agent's own consignment is published so that it shows up among the certified goods.
        publish(agent, "家具");
        click(agent, R.id.rb_3);
        click(agent, R.id.tv_auth_delivery);
        View page = ShipJobsTest.page((FragmentActivity) agent, FragmentFindAuthDelivery.class).getView();
        RecyclerView goods = (RecyclerView) page.findViewById(R.id.recycle_delivery);
        // A row's 联系货代 action marks that the list has loaded.
        waitFor(() -> cell(goods, "联系货代") != null);
        // The full row text is kept so the same row can be found again after filtering.
        String row = texts(agent).stream().filter(t -> t.startsWith("家具|3")).findFirst().get();

        // a loading day that the consignment doesn't have empties the list; "不限" brings it back
        ShipJobsTest.click(page, R.id.filter_empty_time);
        View times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) times.findViewById(R.id.choose_time)).setCurrentItem(3);
        times.findViewById(R.id.sure).performClick();
        waitFor(() -> page.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        ShipJobsTest.click(page, R.id.filter_empty_time);
        // 不限 is tapped in the view captured when the filter was first opened.
        times.findViewById(R.id.tv_no_limite).performClick();
        // The list must be both non-empty and visible again before a row is clicked.
        waitFor(() -> page.findViewById(R.id.empty).getVisibility() == View.GONE && goods.getChildCount() > 0);

        rowWith(goods, row).performClick();
        ActivityAgentDeliveryDetail detail = next(agent);
        waitFor(() -> texts(detail).contains("2车"));
        // The detail screen titles itself as certified goods.
        assertTrue(texts(detail).containsAll(Arrays.asList("认证货源详情", "家具")));
    }

    /** The cell of a car attributes grid that shows the text. */
    private static View cell(View root, String text) {
        // The search is depth-first and matches whole texts only, so "6.8米" finds no longer label.
        // The first match in layout order wins, and null means no view shows the text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cell(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The agent's home tab: send a consignment of 3 t for two cars, after a send refused for the goods name
     * while the weight read 3 kg (only the tons go out); returns the list it lands on.
     */
    private static ActivityAgentDeliveryList publish(Activity agent, String goods) throws Exception {
        click(agent, R.id.rb_1);
        click(agent, R.id.btn_sned);
        ActivityAgentSend send = next(agent);
        chooseAddress(send, send.findViewById(R.id.address_start), "西湖");
        chooseAddress(send, send.findViewById(R.id.address_end), "外滩");
        View form = send.getWindow().getDecorView();
        // Choosing 公斤 before typing 3 gives the weight that the first, refused send carries.
        send.findViewById(R.id.rbtn_kg).performClick();
        ((EditText) send.findViewById(R.id.tv_weight)).setText("3");
        click(send, R.id.btn_send);
        // That send is refused only for the empty goods name, since the route and a weight are
        // already set.
        assertEquals("请填写货物名称", toast());
        ((RadioGroup) send.findViewById(R.id.type_weight)).getChildAt(1).performClick();
        fill(form, R.id.ttv_goods_name, goods);
        fill(form, R.id.ttv_goods_car_num, "2");
        click(send, R.id.btn_send);
        // A successful send finishes the form and opens the agent's list.
        ActivityAgentDeliveryList list = next(send);
        assertTrue(send.isFinishing());
        return list;
    }
}
