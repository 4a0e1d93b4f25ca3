/*
 * Builds a water-transport delivery order from a form and submits it. Start and end addresses come
 * back from ActivityChooseAddress, the loading time comes from ChooseTimeDialog, and goods type,
 * vessel type, payment and insurance come from list dialogs; all of these are written straight
 * into the shared `delivery` object. Two toggles can tie the order to one matched user, found by
 * phone or ship number through a search and ActivityMatch. sendDelivery reads the text fields only
 * at submit time, validates them, posts `delivery.toMap()` to SHIP_DELIVER, and on success
 * switches the host activity to item 2.
 */
package com.quariza.customer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quariza.customer.AgentMainActivity;
import com.quariza.customer.MainActivity;
import com.quariza.customer.R;
import com.quariza.customer.activity.ActivityChooseAddress;
import com.quariza.customer.activity.ActivityMatch;
import com.quariza.customer.activity.BaseActivity;
import com.quariza.customer.bean.Address;
import com.quariza.customer.bean.Goods;
import com.quariza.customer.bean.UserMatch;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMapList;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.AddressShowView;
import com.quariza.customer.view.TwoTvView;
import com.quariza.customer.view.widget.BaseDialogFragment;
import com.quariza.customer.view.widget.ChooseTimeDialog;
import com.quariza.customer.view.widget.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * initViews reads every view from the inherited `root`, so the layout from setLayout must already
 * be inflated when it runs.
 */
public class FragmentSendDeliveryShip extends BaseFragment implements View.OnClickListener {

    private AddressShowView address_start;
    private AddressShowView address_end;
    private Button btn_send;
    private TwoTvView ttv_goods_money, ttv_accept_phone, ttv_accept_name, ttv_goods_name, ttv_goods_weight,
            ttv_clean_height, ttv_mark, ttv_put_time, ttv_goods_type, ttv_trans_type, ttv_pay_method, ttv_safe_method;
    /**
     * The one order being built. Dialog choices and activity results update it as they arrive, and
     * sendDelivery adds the text-field values just before sending. Only initViews creates it, so
     * its values stay in place between sends.
     */
    private Goods delivery;
    private ToggleButton tbtn_match_phone, tbtn_match_ship;
    private TextView tv_phone_match, tv_ship_match;
    /**
     * isResponse is false while a SHIP_DELIVER request is in flight and blocks further sends.
     * isPhone records which toggle started the last search, so onActivityResult knows which label
     * gets the matched name.
     */
    private boolean isResponse = true, isPhone;

    public static FragmentSendDeliveryShip getInstance() {
        FragmentSendDeliveryShip fragmentHome = new FragmentSendDeliveryShip();
        return fragmentHome;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_send_delivery_ship;
    }

    @Override
    protected void initViews() {
        // The transport mode is fixed to "water" here, and searchMactch sends the same value.
        delivery = new Goods();
        delivery.setTransport_mode("water");
        btn_send = (Button) root.findViewById(R.id.btn_send);
        tbtn_match_phone = (ToggleButton) root.findViewById(R.id.tbtn_match_phone);
        tbtn_match_ship = (ToggleButton) root.findViewById(R.id.tbtn_match_ship);
        tv_phone_match = (TextView) root.findViewById(R.id.tv_phone_match);
        tv_ship_match = (TextView) root.findViewById(R.id.tv_ship_match);
        // The two toggles exclude each other. Checking one opens the input dialog and unchecks the
        // other, and that uncheck runs the other listener's else branch. For example, checking
        // phone while ship is on clears both labels, sets is_directiona to "0" and empties the
        // match id, so any earlier match is dropped.
        tbtn_match_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inputNum(true);
                    tbtn_match_ship.setChecked(false);
                } else {
                    tv_phone_match.setText("");
                    tv_ship_match.setText("");
                    delivery.setIs_directiona("0");
                    delivery.setDir_match_user_id("");
                }
            }
        });
        tbtn_match_ship.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inputNum(false);
                    tbtn_match_phone.setChecked(false);
                } else {
                    tv_phone_match.setText("");
                    tv_ship_match.setText("");
                    delivery.setIs_directiona("0");
                    delivery.setDir_match_user_id("");
                }
            }
        });
        address_start = (AddressShowView) root.findViewById(R.id.address_start);
        address_end = (AddressShowView) root.findViewById(R.id.address_end);

        ttv_goods_money = (TwoTvView) root.findViewById(R.id.ttv_goods_money);
        ttv_goods_name = (TwoTvView) root.findViewById(R.id.ttv_goods_name);
        ttv_goods_weight = (TwoTvView) root.findViewById(R.id.ttv_goods_weight);
        ttv_put_time = (TwoTvView) root.findViewById(R.id.ttv_put_time);

        ttv_goods_type = (TwoTvView) root.findViewById(R.id.ttv_goods_type);
        ttv_trans_type = (TwoTvView) root.findViewById(R.id.ttv_trans_type);
        ttv_clean_height = (TwoTvView) root.findViewById(R.id.ttv_clean_height);
        ttv_mark = (TwoTvView) root.findViewById(R.id.ttv_mark);
        ttv_accept_name = (TwoTvView) root.findViewById(R.id.ttv_accept_name);
        ttv_accept_phone = (TwoTvView) root.findViewById(R.id.ttv_accept_phone);


        ttv_pay_method = (TwoTvView) root.findViewById(R.id.ttv_pay_method);
        ttv_safe_method = (TwoTvView) root.findViewById(R.id.ttv_safe_method);
        ttv_put_time.setOnClickListener(this);
        ttv_goods_type.setOnClickListener(this);
        ttv_trans_type.setOnClickListener(this);
        ttv_pay_method.setOnClickListener(this);
        ttv_safe_method.setOnClickListener(this);

        btn_send.setOnClickListener(this);
        address_start.setOnClickListener(this);
        address_end.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult is delivered before onResume, so a successful pick has already stored a
        // match id by now. A checked toggle with no id means the search failed or ActivityMatch
        // was closed without a pick, so the toggle is turned off again.
        if (tbtn_match_phone.isChecked() || tbtn_match_ship.isChecked()) {
            if (TextUtils.isEmpty(delivery.getDir_match_user_id())) {
                tbtn_match_phone.setChecked(false);
                tbtn_match_ship.setChecked(false);
            }
        }
    }

    /**
     * The search mode is saved in the field for later use by onActivityResult. When OK is pressed
     * with empty text, a toast is shown and the dialog stays open; otherwise the dialog is
     * dismissed, the keyboard is hidden and the search runs. Cancel unchecks the toggle, and
     * through its listener this resets the directional fields.
     */
    private void inputNum(final boolean isPhone) {
        this.isPhone = isPhone;
        final InputDialog inputDialog = new InputDialog(getActivity()).builder();
        inputDialog.getContentView().setSingleLine(true);
        inputDialog.setTitle(isPhone ? "输入手机号" : "输入船舶号")
                .setPositiveBtn("确定", new InputDialog.OnPositiveListener() {
                    @Override
                    public void onPositive(View view, String inputMsg) {
                        if (TextUtils.isEmpty(inputMsg)) {
                            Utils.showToast("请输入搜索关键词");
                            return;
                        }
                        inputDialog.getmDialog().dismiss();
                        Utils.hideInputMethod(getActivity(), inputDialog.getContentView());
                        searchMactch(isPhone, inputMsg);
                    }
                })
                .setNegativeBtn("取消", new InputDialog.OnNegativeListener() {
                    @Override
                    public void onNegative(View view, String inputMsg) {
                        Utils.hideInputMethod(getActivity(), inputDialog.getContentView());
                        if (isPhone)
                            tbtn_match_phone.setChecked(false);
                        else
                            tbtn_match_ship.setChecked(false);
                    }
                })
                .setContentMsg("");
        // The same 11-character limit applies in both phone and ship-number mode.
        inputDialog.getContentView().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        inputDialog.show();
    }

    /**
     * Sends a GET to DELIVER_MATCHING with search_type "1" for phone and "2" for ship number. When
     * the request fails or finds nothing, the toggle is unchecked. A non-empty list opens
     * ActivityMatch with request code BACK_MATCH, and the chosen user comes back in
     * onActivityResult.
     */
    private void searchMactch(final boolean isPhone, String searchContent) {
        Map<String, String> param = new HashMap<>();
        param.put("transport_mode", "water");
        param.put("match_mode", "0");
        param.put("search_type", isPhone ? "1" : "2");
        param.put("search_name", searchContent);
        ((BaseActivity) getActivity()).showProgress();
        ProtocolHelp.getInstance(getActivity()).protocolHelp(param, Protocol.DELIVER_MATCHING, ProtocolManager.HttpMethod.GET, UserMatch.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                ((BaseActivity) getActivity()).dissProgressBar();
                Utils.showToast(message);
                if (isPhone)
                    tbtn_match_phone.setChecked(false);
                else
                    tbtn_match_ship.setChecked(false);
            }

            @Override
            public void success(Object object) {
                ((BaseActivity) getActivity()).dissProgressBar();
                // The response is expected to be a ResultMapList whose data is a list of
                // UserMatch.
                ResultMapList resultMapList = (ResultMapList) object;
                ArrayList<UserMatch> userMatches = (ArrayList<UserMatch>) resultMapList.getData();
                if (userMatches == null || userMatches.size() == 0) {
                    Utils.showToast("没有找到任何结果");
                    if (isPhone)
                        tbtn_match_phone.setChecked(false);
                    else
                        tbtn_match_ship.setChecked(false);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityMatch.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.PASS_USER_MATCH, userMatches);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, Constants.BACK_MATCH);
                }
            }
        }, true);
    }

    /**
     * Runs only when no send is in flight and Constants.turnAuth returns false. The checks run in
     * order: both cities, then time, goods name, weight, receiver name, receiver phone and payment
     * method. The first failure shows a toast and stops. Goods type, vessel type, insurance,
     * deposit, height and remark are optional.
     */
    private void sendDelivery() {
        if (isResponse && !Constants.turnAuth(getActivity())) {
            String goos_name = ttv_goods_name.getRightEditText();
            String goos_weight = ttv_goods_weight.getRightEditText();
            String goos_put_time = ttv_put_time.getRightText();

            String accept_name = ttv_accept_name.getRightEditText();
            String accept_phone = ttv_accept_phone.getRightEditText();
            String money = ttv_goods_money.getRightEditText();
            String height = ttv_clean_height.getRightEditText();
            String remark = ttv_mark.getRightEditText();
            // The time is parsed from the label text that timeSelected set. The check below treats
            // a result of 0 as no time chosen.
            long put_time = DateUtil.getTime(goos_put_time, "yyyy-MM-dd HH:mm");
            if (TextUtils.isEmpty(delivery.getBegin_city()) || TextUtils.isEmpty(delivery.getEnd_city())) {
                Utils.showToast("请选择出发地或目的地");
            } else {
                if (put_time == 0) {
                    Utils.showToast("请选择时间");
                } else if (TextUtils.isEmpty(goos_name)) {
                    Utils.showToast("请填写货物名称");
                } else if (TextUtils.isEmpty(goos_weight)) {
                    Utils.showToast("货物重量");
                } else if (TextUtils.isEmpty(accept_name)) {
                    Utils.showToast("收货人姓名");
                } else if (TextUtils.isEmpty(accept_phone) || (accept_phone.length() < 11)) {
                    Utils.showToast("收货人电话有误");
                } else if (TextUtils.isEmpty(delivery.getPayment_method())) {
                    Utils.showToast("请选择付款方式");
                } else {
                    delivery.setGoods_name(goos_name);
                    delivery.setMeter(goos_weight);
                    delivery.setDeposit_amount(money);
                    // The loading time is sent as the decimal string of the parsed long.
                    delivery.setLoading_time(String.valueOf(put_time));
                    delivery.setReceiver_phone(accept_phone);
                    delivery.setReceiver_name(accept_name);
                    delivery.setGoods_name(goos_name);
                    delivery.setInlet_height(height);
                    delivery.setMessage(remark);
                    LogUtils.e(FragmentSendDeliveryShip.class, delivery.toMap().toString());
                    ((BaseActivity) getActivity()).showProgress();
                    // Cleared before the request is made, so extra taps on the send button do
                    // nothing until one of the callbacks sets it back to true.
                    isResponse = false;
                    ProtocolHelp.getInstance(getActivity()).protocolHelp(delivery.toMap(), Protocol.SHIP_DELIVER, new ProtocolHelp.HttpCallBack() {
                        @Override
                        public void fail(String message) {
                            isResponse = true;
                            ((BaseActivity) getActivity()).dissProgressBar();
                        }

                        @Override
                        public void success(Object object) {
                            isResponse = true;
                            ((BaseActivity) getActivity()).dissProgressBar();
                            // Any host activity that is not an AgentMainActivity is cast to
                            // MainActivity.
                            if (getActivity() instanceof AgentMainActivity) {
                                ((AgentMainActivity) getActivity()).turnToItem(2);
                            } else {
                                ((MainActivity) getActivity()).turnToItem(2);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_start:
                // The request codes BACK_FROM_ADDRESS (start), BACK_TO_ADDRESS (end) and BACK_MATCH (match) must stay distinct,
                // because onActivityResult tells the results apart only by code.
                turnToChooseAddress(Constants.BACK_FROM_ADDRESS);
                break;
            case R.id.address_end:
                turnToChooseAddress(Constants.BACK_TO_ADDRESS);
                break;
            case R.id.btn_send:
                sendDelivery();
                break;
            case R.id.ttv_goods_type:
                new AlertDialog.Builder(getActivity())
                        .setTitle("货物类型")
                        .setItems(R.array.goods_type, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The labels come from the same array the dialog lists, so `which`
                                // picks the text that was tapped.
                                String[] goods_type = getResources().getStringArray(R.array.goods_type);
                                ttv_goods_type.setTv_right(goods_type[which]);
                                // Only indices 0 ("heavy") and 1 ("bubble") set a code. Any other
                                // index changes the label but leaves the goods type as it was.
                                switch (which) {
                                    case 0:
                                        delivery.setGoods_type("heavy");
                                        break;
                                    case 1:
                                        delivery.setGoods_type("bubble");
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
                break;
            case R.id.ttv_trans_type:
                new AlertDialog.Builder(getActivity())
                        .setTitle("载具类型")
                        .setItems(R.array.trans_type, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String[] goods_type = getResources().getStringArray(R.array.trans_type);
                                ttv_trans_type.setTv_right(goods_type[which]);
                                // The vessel type is sent as the displayed item text itself, not
                                // as a code.
                                delivery.setShip_type(goods_type[which]);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
                break;
            case R.id.ttv_pay_method:
                new AlertDialog.Builder(getActivity())
                        .setTitle("付款方式")
                        .setItems(R.array.pay_method, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String[] goods_type = getResources().getStringArray(R.array.pay_method);
                                ttv_pay_method.setTv_right(goods_type[which]);

                                // Index 0 maps to "2" and index 1 maps to "3". Any other index
                                // changes the label but leaves the payment method unset.
                                switch (which) {
                                    case 0:
                                        delivery.setPayment_method("2");
                                        break;
                                    case 1:
                                        delivery.setPayment_method("3");
                                        break;
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
                break;
            case R.id.ttv_safe_method:
                new AlertDialog.Builder(getActivity())
                        .setTitle("是否购买保险")
                        .setItems(R.array.safe_method, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String[] goods_type = getResources().getStringArray(R.array.safe_method);
                                ttv_safe_method.setTv_right(goods_type[which]);
                                // The item index is sent as a string, so the second item sends
                                // "1".
                                delivery.setIs_insurance(which + "");
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
                break;
            case R.id.ttv_put_time:
                timeSelected();
                break;
        }
    }

    /**
     * `type` is used as the request code, and onActivityResult uses it to decide whether the start
     * or the end fields get the returned address.
     */
    private void turnToChooseAddress(int type) {
        Intent intent = new Intent(getActivity(), ActivityChooseAddress.class);
        startActivityForResult(intent, type);
    }

    private void timeSelected() {
        ChooseTimeDialog dialog = ChooseTimeDialog.newInstance(getActivity(), true);
        dialog.show(getActivity().getSupportFragmentManager(), "ChooseDialog");
        dialog.setOnSureListener(new BaseDialogFragment.OnSureListener() {
            @Override
            public void doSure(Object item) {
                // The chosen item is cast to String and shown as is. sendDelivery later parses
                // this text with the pattern "yyyy-MM-dd HH:mm".
                ttv_put_time.setTv_right((String) item);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Address fromAdress, toAdress;
        // Results other than RESULT_OK are ignored. Cancelling address selection keeps the
        // previous address, and cancelling a match leaves the id empty, which makes onResume
        // uncheck the toggle.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == Constants.BACK_MATCH) {
                // The matched user's name goes into the label chosen by isPhone and the other
                // label is cleared. is_directiona is then set to "1" with that user's id.
                UserMatch userMatch = (UserMatch) data.getExtras().getSerializable(Constants.PASS_USER_MATCH);
                if (isPhone) {
                    tv_phone_match.setText(userMatch.getUser_name());
                    tv_ship_match.setText("");
                } else {
                    tv_phone_match.setText("");
                    tv_ship_match.setText(userMatch.getUser_name());
                }
                delivery.setIs_directiona("1");
                delivery.setDir_match_user_id(userMatch.getUser_id());
            }
            if (requestCode == Constants.BACK_FROM_ADDRESS) {
                fromAdress = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                // The label joins province and city with no separator, so province "A" and city
                // "B" show as "AB". sendDelivery checks only the city fields.
                address_start.setTv_right(fromAdress.getProvince() + fromAdress.getCity());
                address_start.setTv_info(fromAdress.getDetail());
                delivery.setBegin_province(fromAdress.getProvince());
                delivery.setBegin_city(fromAdress.getCity());
                delivery.setBegin_place(fromAdress.getDetail());
            }
            if (requestCode == Constants.BACK_TO_ADDRESS) {
                toAdress = (Address) data.getExtras().getSerializable(Constants.PASS_ADDRESS);
                address_end.setTv_right(toAdress.getProvince() + toAdress.getCity());
                address_end.setTv_info(toAdress.getDetail());
                delivery.setEnd_province(toAdress.getProvince());
                delivery.setEnd_city(toAdress.getCity());
                delivery.setEnd_place(toAdress.getDetail());
            }
        }
    }
}
