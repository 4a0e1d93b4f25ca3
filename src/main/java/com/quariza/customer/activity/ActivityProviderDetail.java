/*
 * Shows a contact card for the user behind a quote, which arrives serialized under PASS_QUOTE.
 * initViews fills in the title, name and address from the quote right away, then getCarInfo asks
 * the server for fuller details. updateView then overwrites the title, avatar, name, address and
 * vehicle fields with the server's data. A logistics_status of "1" selects the company layout, and
 * any other value selects the personal layout. Only the company layout returned by the server
 * makes the vehicle row clickable; a tap there opens ActivityCarList for the quote's user id.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.bean.Quote;
import com.quariza.customer.bean.UserQuote;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class ActivityProviderDetail extends BaseActivity implements View.OnClickListener {

    private TitleBar title_bar;

    private View layout_car;

    private CircleImageView img_avatar;

    private ImageView img_more;

    private TextView tv_car_id;

    private TextView tv_car_type;

    private TextView tv_car_length;

    private TextView tv_car_weight;

    private TextView tv_provider_name;

    private TextView tv_provider_address;

    private View v_line;

    /**
     * Required: the intent must carry extras holding this quote, or initViews fails with a null
     * dereference.
     */
    private Quote quote;

    /**
     * From PASS_COMMON_BOOLEAN (default false); it selects the special-line request and its
     * parameters over the order-based ones.
     */
    private boolean isSepcial;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_provider_detail;
    }

    @Override
    protected void initViews() {
        final Bundle bundle = getIntent().getExtras();
        isSepcial = getIntent().getBooleanExtra(Constants.PASS_COMMON_BOOLEAN, false);
        quote = (Quote) bundle.getSerializable(Constants.PASS_QUOTE);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        v_line = findViewById(R.id.v_line);
        layout_car = findViewById(R.id.layout_car);
        img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
        img_more = (ImageView) findViewById(R.id.img_more);
        tv_car_id = (TextView) findViewById(R.id.tv_car_id);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_length = (TextView) findViewById(R.id.tv_car_length);
        tv_car_weight = (TextView) findViewById(R.id.tv_car_weight);
        tv_provider_name = (TextView) findViewById(R.id.tv_provider_name);
        tv_provider_address = (TextView) findViewById(R.id.tv_provider_address);
        // Only the exact value "1" gets the company layout; null, empty or any other value falls
        // to the personal branch.
        if (!TextUtils.isEmpty(quote.getLogistics_status()) && quote.getLogistics_status().equals("1")) {
            title_bar.setTitle("公司名片");
            tv_provider_name.setText(quote.getLogistics_name());
            tv_provider_address.setText(quote.getLogistics_address());
            tv_provider_address.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        } else {
            // The personal branch hides only the address; v_line keeps whatever visibility the
            // layout gives it.
            tv_provider_address.setVisibility(View.GONE);
            tv_provider_name.setText(quote.getUser_name());
            title_bar.setTitle("个人名片");
        }
        // The request runs after the quick fill from the quote, so the server's values replace it
        // when they arrive.
        getCarInfo();

    }

    private void updateView(UserQuote userQuote) {
        // A null payload leaves the values filled in from the quote on screen.
        if (userQuote != null) {

            // Putting the constant first keeps a null status in the personal branch instead of
            // throwing.
            if ("1".equals(userQuote.getLogistics_status())) {
                if (!TextUtils.isEmpty(userQuote.getLogistics_avatar())) {
                    Constants.displayImage(userQuote.getLogistics_avatar(), img_avatar);
                }
                title_bar.setTitle("公司名片");
                img_more.setVisibility(View.VISIBLE);
                // The click listener is attached only here, so the vehicle row stays inert in the
                // personal case or until the server response arrives.
                layout_car.setOnClickListener(this);
                tv_provider_name.setText(userQuote.getLogistics_name());
                tv_provider_address.setText(userQuote.getLogistics_address());
                tv_provider_address.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(userQuote.getAvatar())) {
                    Constants.displayImage(userQuote.getAvatar(), img_avatar);
                }
                // The personal name comes from the passed quote, not from the server's UserQuote.
                tv_provider_name.setText(quote.getUser_name());
                title_bar.setTitle("个人名片");
            }
            // Only the first vehicle is shown; an empty or missing list hides the whole vehicle
            // row.
            if (userQuote.getCar_info() != null && userQuote.getCar_info().size() > 0) {
                CarBean carBean = userQuote.getCar_info().get(0);
                tv_car_id.setText(carBean.getLicense_plate());
                tv_car_type.setText(carBean.getCar_type());
                // Length and tonnage are joined directly with the metre and tonne unit characters.
                tv_car_length.setText(carBean.getCar_length() + "米");
                tv_car_weight.setText(carBean.getTonnage() + "吨");
            } else {
                layout_car.setVisibility(View.GONE);
            }
        }
    }

    private void getCarInfo() {
        Map<String, String> param = new HashMap<String, String>();
        // A special-line quote is identified by nid and cer_id, and any other quote by
        // order_number; both send quote_user_id.
        if (isSepcial) {
            param.put("nid", quote.getNid());
            param.put("cer_id", quote.getCer_id());
        } else {
            param.put("order_number", quote.getOrder_number());
        }
        param.put("quote_user_id", quote.getUser_id());
        showProgress();
        ProtocolHelp.getInstance(this).protocolHelp(param, isSepcial ? Protocol.SPECIALLINE_QUOTE_USER_INFO : Protocol.GET_QUOTE_USER_INFO, UserQuote.class, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
                // On failure the server's message is shown, and the values from the quote stay on
                // screen.
                Utils.showToast(message);
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                // The cast relies on ProtocolHelp passing a ResultMap parsed with UserQuote.class,
                // which is the class named in the request.
                ResultMap<UserQuote> resultMap = (ResultMap<UserQuote>) object;
                updateView(resultMap.getData());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_car:
                Intent intent = new Intent(ActivityProviderDetail.this, ActivityCarList.class);
                // The car list receives the quote's user id, not an id taken from the server's
                // UserQuote.
                intent.putExtra(Constants.PASS_USER_ID, quote.getUser_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
