/*
 * Builds the list of timeline entries that describes an order's progress, with the newest step
 * first and the conclusion step last. Eight candidate entries are prepared first, and each gets a
 * formatted time when its timestamp in the order's state list parses to a non-zero number.
 * Constants.getOrderCarStatus then supplies a temporary status code, and that code picks which
 * entries are added and in what order. Some cases also relabel entries or replace their times with
 * values read from that returned order. The only shared state is the local entry objects, which
 * are mutated and added within one call.
 */
package com.quariza.customer.util;

import com.quariza.customer.bean.Order;
import com.quariza.customer.bean.TimeLineBean;

import java.util.ArrayList;
import java.util.List;

public class TimeLineUtils {
    /**
     * Expects a non-null state list whose timestamp strings parse as numbers, non-null bond and
     * payment-method strings, and, where a time is formatted, a plain integer string, because
     * Long.valueOf rejects text such as "12.0". Every branch adds at least one entry, so the
     * result is never empty unless a parse or null access throws first.
     */
    public static List<TimeLineBean> getOrderStatus(Order orders) {
        List<TimeLineBean> timeLineBeans = new ArrayList<>();
        TimeLineBean timeConclu = new TimeLineBean();
        timeConclu.setStatus("订单已缔结，等待支付保证金");
        // A timestamp of "0" means the step has not happened, so the entry keeps no time. For
        // example, conclusion_time "0" leaves timeConclu without a time, while "1700" is passed to
        // DateUtil with the minute-precision pattern.
        if (Double.valueOf(orders.getState_list().getConclusion_time()) != 0)
            timeConclu.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getConclusion_time()), "yyyy-MM-dd HH:mm"));

        TimeLineBean timeDeliveryPay = new TimeLineBean();
        timeDeliveryPay.setStatus("货主已经支付保证金，等待对方支付保证金");
        if (Double.valueOf(orders.getState_list().getDelivery_pay_bond_time()) != 0)
            timeDeliveryPay.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getDelivery_pay_bond_time()), "yyyy-MM-dd HH:mm"));

        TimeLineBean timeDriverPay = new TimeLineBean();
        timeDriverPay.setStatus("对方已提交保证金,等待对方指派车辆");
        if (Double.valueOf(orders.getState_list().getDriver_pay_bond_time()) != 0)
            timeDriverPay.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getDriver_pay_bond_time()), "yyyy-MM-dd HH:mm"));

        // timePay and timeSend both take assign_time and differ only in their labels, so either
        // can appear as the assignment step. Cases 4, 5 and the default branch may later overwrite
        // timeSend's label and time.
        TimeLineBean timePay = new TimeLineBean();
        timePay.setStatus("车辆已指派，请支付运费");
        if (Double.valueOf(orders.getState_list().getAssign_time()) != 0)
            timePay.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getAssign_time()), "yyyy-MM-dd HH:mm"));

        TimeLineBean timeSend = new TimeLineBean();
        timeSend.setStatus("车辆已指派，请确认发货");
        if (Double.valueOf(orders.getState_list().getAssign_time()) != 0)
            timeSend.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getAssign_time()), "yyyy-MM-dd HH:mm"));

        TimeLineBean timeSended = new TimeLineBean();
        timeSended.setStatus("您已确认发货,请支付运费");
        if (Double.valueOf(orders.getState_list().getSended_time()) != 0)
            timeSended.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getSended_time()), "yyyy-MM-dd HH:mm"));

        // timeAccept and timeAccepted also share receive_time, and several branches replace
        // timeAccept's time with pay_time or sended_time.
        TimeLineBean timeAccept = new TimeLineBean();
        timeAccept.setStatus("请确认收货");
        if (Double.valueOf(orders.getState_list().getReceive_time()) != 0)
            timeAccept.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getReceive_time()), "yyyy-MM-dd HH:mm"));

        TimeLineBean timeAccepted = new TimeLineBean();
        timeAccepted.setStatus("您已确认收货");
        if (Double.valueOf(orders.getState_list().getReceive_time()) != 0)
            timeAccepted.setTime(DateUtil.transferLongToDate(Long.valueOf(orders.getState_list().getReceive_time()), "yyyy-MM-dd HH:mm"));

        // The switch and every later bond, payment or time lookup read from this returned order,
        // while the times set above came from the order passed in.
        Order orderCarStatus = Constants.getOrderCarStatus(orders);
        int status = orderCarStatus.getTempStatus();
        // Every case ends in break, so nothing falls through. The default branch is written before
        // case 8, but a status of 8 still reaches its own case, and any other unlisted code, such
        // as 7, goes to default.
        switch (status) {
            // Cancelled orders show only the conclusion entry, relabelled as cancelled and stamped
            // with update_time without the zero check used above.
            case 0: {
                timeConclu.setStatus("订单已取消");
                timeConclu.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getUpdate_time()), "yyyy-MM-dd HH:mm"));
                timeLineBeans.add(timeConclu);
            }
            break;
            case 1:
                timeLineBeans.add(timeConclu);
                break;
            case 2:
            {
                timeLineBeans.add(timeDeliveryPay);
                timeLineBeans.add(timeConclu);
            }
            break;
            case 3: {
                // This ladder adds the bond steps above the conclusion entry. For example,
                // delivery_bond "100" and driver_bond "0" fail the first test and match the
                // second, which gives [timeDeliveryPay, timeConclu].
                if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeConclu.setStatus("订单已缔结，等待车主指派车辆");
                    timeLineBeans.add(timeConclu);
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) > 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                    // This relabel still shows even though it runs after the add, because the list
                    // holds the same object.
                    timeDeliveryPay.setStatus("货主已经支付保证金，等待指派车辆");
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) >= 0) {
                    timeDriverPay.setStatus("车主已提交保证金，等待指派车辆");
                    timeConclu.setStatus("订单已缔结，等待车主支付保证金");
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeConclu);
                } else {
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                }
            }
            break;
            case 4: {
                // Payment method "2", "1" and any other value choose different entries. A null
                // method throws here.
                if (orderCarStatus.getPayment_method().equals("2")) {
                    timeLineBeans.add(timeSend);
                } else if (orderCarStatus.getPayment_method().equals("1")) {
                    // For method "1", the send entry is relabelled and re-timed from pay_time
                    // instead of assign_time, and it sits above timePay.
                    timeSend.setStatus("运费已托管到平台,请确认发货");
                    timeSend.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getPay_time()), "yyyy-MM-dd HH:mm"));
                    timeLineBeans.add(timeSend);
                    timeLineBeans.add(timePay);
                } else {
                    timeLineBeans.add(timeSend);
                }

                // This is the same bond ladder as in case 3, appended below the payment and
                // shipping entries so that the list stays newest first.
                if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeConclu.setStatus("订单已缔结，等待车主指派车辆");
                    timeLineBeans.add(timeConclu);
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) > 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                    timeDeliveryPay.setStatus("货主已经支付保证金，等待指派车辆");
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) >= 0) {
                    timeDriverPay.setStatus("车主已提交保证金，等待指派车辆");
                    timeConclu.setStatus("订单已缔结，等待车主支付保证金");
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeConclu);
                } else {
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                }
            }
            break;
            case 5: {
                if (orderCarStatus.getPayment_method().equals("2")) {
                    // For method "2", the receive prompt is re-timed from pay_time and is followed
                    // by the shipped and send steps.
                    timeAccept.setStatus("运费已托管到平台,请确认收货");
                    timeAccept.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getPay_time()), "yyyy-MM-dd HH:mm"));
                    timeLineBeans.add(timeAccept);
                    timeLineBeans.add(timeSended);
                    timeLineBeans.add(timeSend);
                } else if (orderCarStatus.getPayment_method().equals("1")) {
                    // For method "1", the receive prompt takes sended_time and the send prompt
                    // takes pay_time, with timePay listed last of the three.
                    timeAccept.setStatus("您已确认发货,请确认收货");
                    timeAccept.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getSended_time()), "yyyy-MM-dd HH:mm"));
                    timeSend.setStatus("运费已托管到平台，请确认发货");
                    timeSend.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getPay_time()), "yyyy-MM-dd HH:mm"));
                    timeLineBeans.add(timeAccept);
                    timeLineBeans.add(timeSend);
                    timeLineBeans.add(timePay);
                } else {
                    timeAccept.setStatus("您已确认发货,请确认收货");
                    timeAccept.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getSended_time()), "yyyy-MM-dd HH:mm"));
                    timeLineBeans.add(timeAccept);
                    timeLineBeans.add(timeSend);
                }
                if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    // In this case and the ones below, the both-zero label differs from cases 3
                    // and 4 because it omits which party assigns the vehicle.
                    timeConclu.setStatus("订单已缔结，等待指派车辆");
                    timeLineBeans.add(timeConclu);
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) > 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                    timeDeliveryPay.setStatus("货主已经支付保证金，等待指派车辆");
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) >= 0) {
                    timeDriverPay.setStatus("车主已提交保证金，等待指派车辆");
                    timeConclu.setStatus("订单已缔结，等待车主支付保证金");
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeConclu);
                } else {
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                }
            }
            break;
            default:
            {
                // Covers every code not listed. timeAccepted goes on top, and the rest mirrors
                // case 5, except that methods "1" and other word the receive prompt from the
                // shipper's side.
                timeLineBeans.add(timeAccepted);
                if (orderCarStatus.getPayment_method().equals("2")) {
                    timeAccept.setStatus("运费已托管到平台,请确认收货");
                    timeAccept.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getPay_time()), "yyyy-MM-dd HH:mm"));
                    timeLineBeans.add(timeAccept);
                    timeLineBeans.add(timeSended);
                    timeLineBeans.add(timeSend);
                } else if (orderCarStatus.getPayment_method().equals("1")) {
                    timeAccept.setStatus("货主已确认发货,请确认收货");
                    timeAccept.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getSended_time()), "yyyy-MM-dd HH:mm"));
                    timeSend.setStatus("运费已托管到平台，请确认发货");
                    timeSend.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getPay_time()), "yyyy-MM-dd HH:mm"));
                    timeLineBeans.add(timeAccept);
                    timeLineBeans.add(timeSend);
                    timeLineBeans.add(timePay);
                } else {
                    timeAccept.setStatus("货主已确认发货,请确认收货");
                    timeAccept.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getSended_time()), "yyyy-MM-dd HH:mm"));
                    timeLineBeans.add(timeAccept);
                    timeLineBeans.add(timeSend);
                }
                if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeConclu.setStatus("订单已缔结，等待指派车辆");
                    timeLineBeans.add(timeConclu);
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) > 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                    timeDeliveryPay.setStatus("货主已经支付保证金，等待指派车辆");
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) >= 0) {
                    timeDriverPay.setStatus("车主已提交保证金，等待指派车辆");
                    timeConclu.setStatus("订单已缔结，等待车主支付保证金");
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeConclu);
                } else {
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                }
            }
            break;
            case 6:
            {
                // For method "1", only timePay is added here, so no send entry appears.
                if (orderCarStatus.getPayment_method().equals("2")) {
                    timeLineBeans.add(timeSended);
                    timeLineBeans.add(timeSend);
                } else if (orderCarStatus.getPayment_method().equals("1")) {
                    timeLineBeans.add(timePay);
                } else {
                    timeLineBeans.add(timeSend);
                }
                if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeConclu.setStatus("订单已缔结，等待指派车辆");
                    timeLineBeans.add(timeConclu);
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) == 0 && Double.valueOf(orderCarStatus.getDriver_bond()) >= 0) {
                    timeDriverPay.setStatus("车主已提交保证金，等待指派车辆");
                    timeConclu.setStatus("订单已缔结，等待车主支付保证金");
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeConclu);
                } else if (Double.valueOf(orderCarStatus.getDelivery_bond()) > 0 && Double.valueOf(orderCarStatus.getDriver_bond()) == 0) {
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                    timeDeliveryPay.setStatus("货主已经支付保证金，等待指派车辆");
                } else {
                    timeLineBeans.add(timeDriverPay);
                    timeLineBeans.add(timeDeliveryPay);
                    timeLineBeans.add(timeConclu);
                }
            }
            break;
            case 8:
            {
                // A default status is handled like cancellation: one conclusion entry, relabelled
                // and timed from update_time.
                timeConclu.setStatus("订单已违约");
                timeConclu.setTime(DateUtil.transferLongToDate(Long.valueOf(orderCarStatus.getState_list().getUpdate_time()), "yyyy-MM-dd HH:mm"));
                timeLineBeans.add(timeConclu);
            }
            break;
        }
        // The list is newest step first, and the conclusion entry is always last.
        return timeLineBeans;
    }

}
