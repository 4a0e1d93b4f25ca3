/*
 * Draws a vertical progress timeline for a vehicle-transport order by switching the visibility of
 * seven step views and rewriting the captions of five of them. The constructor inflates the step
 * layout and caches its views. Callers then pass an Order to setOrder, which reveals either every
 * step (isAll) or only the steps reached by the order's tempStatus. Steps 1–3 are chosen in
 * updateView from the two bond amounts, and steps 4–6 from the payment method string. Visibility
 * is never reset before a pass, so steps shown by an earlier call stay shown unless a later branch
 * hides them.
 */
package com.quariza.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.Order;

public class TimeLineViewCar extends LinearLayout {

    private Context mContext;

    /**
     * Step rows of the timeline; setOrder only switches their visibility and relies on the layout
     * for their initial state.
     */
    private View status_7, status_6, status_5, status_4, status_3, status_2, status_1;
    /**
     * Captions only for the steps whose text varies with bond or payment; steps 3 and 7 keep the
     * text from the layout.
     */
    private TextView tv_status_1, tv_status_2, tv_status_4, tv_status_5, tv_status_6;


    public TimeLineViewCar(Context context) {
        this(context, null);
    }

    public TimeLineViewCar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Inflating with this as root attaches the layout as children of this LinearLayout, so the
        // lookups below search the newly added views.
        View time_line = LayoutInflater.from(context).inflate(R.layout.layout_time_line_car, this);

        status_7 = time_line.findViewById(R.id.status_7);
        status_6 = time_line.findViewById(R.id.status_6);
        status_5 = time_line.findViewById(R.id.status_5);
        status_4 = time_line.findViewById(R.id.status_4);
        status_3 = time_line.findViewById(R.id.status_3);
        status_2 = time_line.findViewById(R.id.status_2);
        status_1 = time_line.findViewById(R.id.status_1);

        tv_status_1 = (TextView) time_line.findViewById(R.id.tv_status_1);
        tv_status_2 = (TextView) time_line.findViewById(R.id.tv_status_2);
        tv_status_4 = (TextView) time_line.findViewById(R.id.tv_status_4);
        tv_status_5 = (TextView) time_line.findViewById(R.id.tv_status_5);
        tv_status_6 = (TextView) time_line.findViewById(R.id.tv_status_6);
    }


    /**
     * Same as setOrder(order, false), which shows only the steps reached by the order's current
     * tempStatus.
     */
    public void setOrder(Order order) {
        setOrder(order, false);
    }

    /**
     * Payment method and bond strings must be non-null, and the bonds must parse with
     * Double.valueOf, or this throws before any later step is drawn.
     */
    public void setOrder(Order order, boolean isAll) {

        if (isAll) {
            // Payment methods are compared as literal strings; any value other than "3" or "2"
            // takes the last branch.
            if (order.getPayment_method().equals("3")) { //线下支付 到付
                status_6.setVisibility(GONE);
                tv_status_4.setText("车辆已指派,请货主确认发货");
                tv_status_5.setText("货主已发货,请货主确认收货");
            } else if (order.getPayment_method().equals("2")) { // 平台支付
                status_6.setVisibility(VISIBLE);
                tv_status_6.setText("运费已托管在平台,请货主确认收货");
                tv_status_5.setText("货主已发货,请货主支付运费");
                tv_status_4.setText("车辆已指派,请货主确认发货");
                status_5.setVisibility(VISIBLE);
            } else { // 货主自付
                status_6.setVisibility(VISIBLE);
                tv_status_4.setText("车辆已指派,请货主支付运费");
            }

            // updateView adds the bond steps, and the calls after it force steps 4, 5 and 7 on. In
            // the "3" branch, step 5 therefore ends up shown while step 6 stays hidden.
            updateView(order);
            status_4.setVisibility(VISIBLE);
            status_5.setVisibility(VISIBLE);
            status_7.setVisibility(VISIBLE);
        } else {
            // Each case reveals the steps up to the given status; an unlisted status such as 7
            // leaves the view untouched.
            switch (order.getTempStatus()) {
                case 2://提交了保证
                    // Unlike updateView, these checks have no separate both-zero branch. Delivery
                    // 0 with driver 0 matches the second condition and shows step 1 with its
                    // waiting caption. Step 3 is never shown for status 2.
                    if (Double.valueOf(order.getDelivery_bond()) > 0
                            && Double.valueOf(order.getDriver_bond()) == 0) {// 只有货主支付了
                        status_1.setVisibility(VISIBLE);
                        tv_status_2.setText("货主已经支付保证金,等待对方指派车辆");
                        status_2.setVisibility(VISIBLE);
                    } else if (Double.valueOf(order.getDelivery_bond()) == 0
                            && Double.valueOf(order.getDriver_bond()) >= 0) {// 只有司机支付
                        status_1.setVisibility(VISIBLE);
                        tv_status_1.setText("订单已缔结,等对方支付保证金");
                    } else {// 双方都付款
                        status_1.setVisibility(VISIBLE);
                        status_2.setVisibility(VISIBLE);
                    }
                    break;
                case 6: //货主已发货
                    // Statuses 3 to 6 start from the same bond steps through updateView and then
                    // add the payment-dependent steps on top.
                    updateView(order);
                    status_4.setVisibility(VISIBLE);
                    if (order.getPayment_method().equals("3")) {// 线下支付
                        status_5.setVisibility(GONE);
                        tv_status_4.setText("车辆已指派,请货主确认发货");
                    } else if (order.getPayment_method().equals("2")) {// 平台支付
                        tv_status_5.setText("您已发货,请货主支付运费");
                        tv_status_4.setText("车辆已指派,请货主确认发货");
                        status_5.setVisibility(VISIBLE);
                    } else {//货主支付
                        tv_status_4.setText("车辆已指派,请货主支付运费");
                    }

                    break;
                case 5: //司机已发货
                    updateView(order);
                    status_4.setVisibility(VISIBLE);

                    if (order.getPayment_method().equals("3")) {// 线下支付
                        status_5.setVisibility(VISIBLE);
                        tv_status_4.setText("车辆已指派,请货主确认发货");
                        tv_status_5.setText("货主已发货,请货主确认收货");
                    } else if (order.getPayment_method().equals("2")) {// 平台支付
                        tv_status_5.setText("货主已发货,请货主支付运费");
                        tv_status_4.setText("车辆已指派,请货主确认发货");
                        tv_status_6.setText("运费已托管在平台,请货主确认收货");
                        status_5.setVisibility(VISIBLE);
                        status_6.setVisibility(VISIBLE);
                    } else {// 货主支付
                        status_6.setVisibility(VISIBLE);
                        status_5.setVisibility(VISIBLE);
                        tv_status_4.setText("车辆已指派,请货主支付运费");
                    }
                    break;
                case 4: // 车辆已指派确认订单
                    updateView(order);
                    status_4.setVisibility(VISIBLE);
                    // For status 4, step 5 is shown only for methods other than "3" and "2"; those
                    // two hide it.
                    if (order.getPayment_method().equals("3")) {//到付
                        status_5.setVisibility(GONE);
                        tv_status_4.setText("车辆已指派,请货主确认发货");
                    } else if (order.getPayment_method().equals("2")) {// 平台  托管给平台
                        status_5.setVisibility(GONE);
                        tv_status_4.setText("车辆已指派,请货主确认发货");
                    } else {
                        status_5.setVisibility(VISIBLE);
                        tv_status_4.setText("车辆已指派,请货主支付运费");
                    }
                    break;
                case 3: // 都支付了
                    updateView(order);
                    break;
                case 1://已发布未缔结
                    status_1.setVisibility(VISIBLE);
                    break;
                case 0: //已取消
                    // Statuses 0 and 8 reuse step 1 with a replaced caption rather than a step of
                    // their own.
                    tv_status_1.setText("订单已取消");
                    status_1.setVisibility(VISIBLE);
                    break;
                case 8:
                    tv_status_1.setText("订单已违约");
                    status_1.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks the bond steps from the two amounts, and branch order matters because later conditions
     * rely on earlier ones failing. Example: delivery "0" and driver "20" fail the first two tests
     * and match the third, which shows steps 1 and 2 with the driver-paid captions. Delivery "50"
     * and driver "20" reach the last branch and show steps 1 to 3.
     */
    private void updateView(Order order) {
        if (Double.valueOf(order.getDelivery_bond()) == 0
                && Double.valueOf(order.getDriver_bond()) == 0) {// 双方都没有付款
            tv_status_1.setText("订单已缔结,等待对方指派车辆");
            status_1.setVisibility(VISIBLE);
        } else if (Double.valueOf(order.getDelivery_bond()) > 0
                && Double.valueOf(order.getDriver_bond()) == 0) {// 只有货主支付了
            status_1.setVisibility(VISIBLE);
            tv_status_2.setText("货主已经支付保证金,等待对方指派车辆");
            status_2.setVisibility(VISIBLE);
        } else if (Double.valueOf(order.getDelivery_bond()) == 0
                && Double.valueOf(order.getDriver_bond()) >= 0) {// 只有司机支付
            // Reached only with delivery 0 and driver above 0, because the both-zero case was
            // taken first.
            status_1.setVisibility(VISIBLE);
            tv_status_1.setText("订单已缔结,等对方支付保证金");
            tv_status_2.setText("对方已提交保证金,等待对方指派车辆");
            status_2.setVisibility(VISIBLE);
        } else {// 双方都付款
            // Also reached when an amount is negative: delivery -1 with driver 0 fails all three
            // tests above.
            status_1.setVisibility(VISIBLE);
            status_2.setVisibility(VISIBLE);
            status_3.setVisibility(VISIBLE);
        }
    }

}
