/*
 * Draws the progress timeline for a shipping order by switching six step views and a connector
 * line and rewriting three captions. After the constructor caches the inflated views, setOrder
 * reveals either the full path (isAll) or the steps reached by tempStatus. On the isAll path and
 * for statuses 3 to 6, deposit_amount runs first and decides whether the deposit step and its
 * connector appear. The caption for step 4 is picked from the payment method and whether the
 * deposit amount is exactly zero.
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

public class TimeLineViewShip extends LinearLayout {

    private Context mContext;

    /**
     * line_trans is the connector belonging to the deposit step and is always shown or hidden
     * together with status_1 in deposit_amount.
     */
    private View status_6, status_5, status_4, status_3, status_2, status_1, line_trans;
    private TextView tv_status_4, tv_status_2, tv_status_1;

    public TimeLineViewShip(Context context) {
        this(context, null);
    }

    public TimeLineViewShip(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        View time_line = LayoutInflater.from(context).inflate(R.layout.layout_time_line_ship, this);

        status_6 = time_line.findViewById(R.id.status_6);
        status_5 = time_line.findViewById(R.id.status_5);
        status_4 = time_line.findViewById(R.id.status_4);
        status_3 = time_line.findViewById(R.id.status_3);
        status_2 = time_line.findViewById(R.id.status_2);
        status_1 = time_line.findViewById(R.id.status_1);
        line_trans = time_line.findViewById(R.id.line_trans);
        tv_status_4 = (TextView) time_line.findViewById(R.id.tv_status_4);
        tv_status_2 = (TextView) time_line.findViewById(R.id.tv_status_2);
        tv_status_1 = (TextView) time_line.findViewById(R.id.tv_status_1);
    }


    public void setOrder(Order order) {
        setOrder(order, false);
    }

    /**
     * A deposit of exactly 0 hides step 1 and its connector and rewrites step 2's caption. Any
     * other value, negatives included, shows both. The amount must parse with Double.valueOf.
     */
    private void deposit_amount(Order order) {
        if (Double.valueOf(order.getDeposit_amount()) == 0) {//没有定金
            status_1.setVisibility(GONE);
            line_trans.setVisibility(GONE);
            tv_status_2.setText("等待供方指派载具");
        } else {
            line_trans.setVisibility(VISIBLE);
            status_1.setVisibility(VISIBLE);
        }
    }

    public void setOrder(Order order, boolean isAll) {

        // The full view shows steps 2, 3, 4 and 6 unconditionally, and step 5 depends on the
        // payment method.
        if (isAll) {
            deposit_amount(order);
            status_6.setVisibility(VISIBLE);
            status_3.setVisibility(VISIBLE);
            status_2.setVisibility(VISIBLE);
            status_4.setVisibility(VISIBLE);

            // Any method other than "3" takes the else branch and shows step 5. Example: method
            // "3" with deposit "100" hides step 5 and uses the deposit-specific caption.
            if (order.getPayment_method().equals("3")) { // 线下支付
                status_5.setVisibility(GONE);
                if (Double.valueOf(order.getDeposit_amount()) == 0) {
                    tv_status_4.setText("货主已发货,请确认收货");
                } else {
                    tv_status_4.setText("货主已发货,供方已收到定金,请确认收货");
                }
            } else {// 平台支付
                status_5.setVisibility(VISIBLE);
                if (Double.valueOf(order.getDeposit_amount()) == 0) {
                    tv_status_4.setText("货主已发货,请支付运费");
                } else {
                    tv_status_4.setText("货主已发货,供方已收到定金,请支付运费");
                }
            }
        } else {
            switch (order.getTempStatus()) {
                // Statuses 0 and 8 fall through to the same caption on step 1.
                case 0:
                case 8://已违约
                    tv_status_1.setText("订单已取消");
                    status_1.setVisibility(VISIBLE);
                    break;
                case 1://已发布未缔结
                    status_1.setVisibility(VISIBLE);
                    break;
                // Status 6 never touches step 5, so step 5 keeps whatever visibility it already
                // had.
                case 6: //货主已发货
                    deposit_amount(order);
                    status_2.setVisibility(VISIBLE);
                    status_3.setVisibility(VISIBLE);
                    status_4.setVisibility(VISIBLE);
                    if (order.getPayment_method().equals("3")) { // 线下发货
                        if (Double.valueOf(order.getDeposit_amount()) == 0) {
                            tv_status_4.setText("货主已发货,请货主确认收货");
                        } else {
                            tv_status_4.setText("货主已发货,供方已收到定金,请货主确认收货");
                        }
                    } else { // 线上发货
                        if (Double.valueOf(order.getDeposit_amount()) == 0) {
                            tv_status_4.setText("货主已发货,请支付运费");
                        } else {
                            tv_status_4.setText("货主已发货,供方已收到定金,请支付运费");
                        }
                    }
                    break;
                case 5: //司机已发货
                    deposit_amount(order);
                    status_2.setVisibility(VISIBLE);
                    status_3.setVisibility(VISIBLE);
                    status_4.setVisibility(VISIBLE);
                    if (order.getPayment_method().equals("3")) { // 线下发货

                        if (Double.valueOf(order.getDeposit_amount()) == 0) {
                            tv_status_4.setText("货主已发货,请确认收货");
                        } else {
                            tv_status_4.setText("货主已发货,供方已收到定金,请确认收货");
                        }
                    } else { // 线上发货

                        if (Double.valueOf(order.getDeposit_amount()) == 0) {
                            tv_status_4.setText("货主已发货,请支付运费");
                        } else {
                            tv_status_4.setText("货主已发货,供方已收到定金,请支付运费");
                        }
                        // For status 5, only non-"3" methods reveal step 5.
                        status_5.setVisibility(VISIBLE);
                    }
                    break;
                // Status 4 shows one step more than status 3, while the deposit check still
                // decides step 1 in both cases.
                case 4: // 车辆已指派确认订单
                    deposit_amount(order);
                    status_2.setVisibility(VISIBLE);
                    status_3.setVisibility(VISIBLE);
                    break;
                case 3: // 都支付了
                    deposit_amount(order);
                    status_2.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
