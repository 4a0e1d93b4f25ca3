/*
 * Shows the details of one empty-vehicle listing. The listing id comes from the launching Intent,
 * the record is requested through ProtocolHelp, and the returned CarBean fills the detail rows,
 * the route list and the share popup. initViews binds every view before it calls getCarInfo,
 * because the callback writes into those views. The carBean field and the share content are only
 * set after a successful response with non-null data, so the phone and share buttons act on
 * whatever has loaded by the time they are tapped.
 */
package com.quariza.customer.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.adapter.LineAdapter;
import com.quariza.customer.bean.CarBean;
import com.quariza.customer.bean.LineBean;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.pop.SharePop;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DateUtil;
import com.quariza.customer.view.MyListView;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvNewView;

import java.util.HashMap;
import java.util.Map;

public class ActivityEmptyCarDetail extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 标题栏
	 */
	private TitleBar title_bar;
	/**
	 * 分享弹框
	 */
	private SharePop sharePop;
	/**
	 * cer_id
	 */
	private String cer_id;
	/**
	 * 路线数组
	 */
	private LineAdapter lineAdapter;
	/**
	 * listView
	 */
	private MyListView line_view;
	/**
	 * 车牌号
	 */
	private TwoTvNewView ttv_car_id;
	/**
	 * 车型
	 */
	private TwoTvNewView ttv_car_type;
	/**
	 * 车长
	 */
	private TwoTvNewView ttv_car_length;
	/**
	 * 载重
	 */
	private TwoTvNewView ttv_car_weight;
	/**
	 * 空车时间
	 */
	private TwoTvNewView ttv_car_time;
	/**
	 * 电话号码
	 */
	private ImageView img_phone;
	/**
	 * 承运方标识
	 */
	private ImageView img_good_sign;
	/**
	 * 运营商
	 */
	private TextView tv_operator;
	/**
	 * 车辆信息
	 */
	private CarBean carBean;

	@Override
	protected int setLayoutView() {
		return R.layout.activity_empty_car_detail;
	}

	@Override
	protected void initViews() {
		sharePop = new SharePop(ActivityEmptyCarDetail.this);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		// If the Intent has no such extra, the default -1 becomes the string "-1", and that string
		// is still sent as the cer_id parameter.
		cer_id = String.valueOf(getIntent().getIntExtra(Constants.PASS_CER_ID,
				-1));

		lineAdapter = new LineAdapter(ActivityEmptyCarDetail.this);
		line_view = (MyListView) findViewById(R.id.line_view);
		line_view.setAdapter(lineAdapter);
		ttv_car_id = (TwoTvNewView) findViewById(R.id.ttv_car_id);
		ttv_car_type = (TwoTvNewView) findViewById(R.id.ttv_car_type);
		ttv_car_length = (TwoTvNewView) findViewById(R.id.ttv_car_length);
		ttv_car_weight = (TwoTvNewView) findViewById(R.id.ttv_car_weight);
		ttv_car_time = (TwoTvNewView) findViewById(R.id.ttv_car_time);
		img_phone = (ImageView) findViewById(R.id.img_phone);
		img_good_sign = (ImageView) findViewById(R.id.img_good_sign);
		tv_operator = (TextView) findViewById(R.id.tv_operator);

		img_phone.setOnClickListener(this);
		title_bar.setTitleBarRightClickListener(this);
		// Called last so that the response callback finds every view and the adapter already
		// assigned.
		getCarInfo();
	}

	private void updateView(CarBean carBean, String share_url) {
		if (null != carBean) {
			// The carrier sign is shown only for a positive user_id; zero or negative hides it.
			if (carBean.getUser_id() <= 0) {
				img_good_sign.setVisibility(View.GONE);
			} else {
				img_good_sign.setVisibility(View.VISIBLE);
			}
			this.carBean = carBean;
			// Only the exact string "1" shows the logistics company name; any other status shows
			// the user name.
			if (carBean.getLogistics_status().equals("1")) {
				tv_operator.setText(carBean.getLogistics_name());
			} else {
				tv_operator.setText(carBean.getUser_name());
			}
			// add_time is treated as seconds and multiplied by 1000L to get milliseconds; the long
			// literal keeps a value such as 1,700,000,000 × 1000 from overflowing int arithmetic.
			lineAdapter.setSendTime(DateUtil.getRecentDate(carBean.getAdd_time() * 1000L) + "   发布");
			lineAdapter.setData(carBean.getAddrs());
			ttv_car_id.setTv_middle(carBean.getLicense_plate());
			if (!TextUtils.isEmpty(carBean.getCar_type())) {
				ttv_car_type.setTv_middle(carBean.getCar_type());
			} else {
				ttv_car_type.setTv_middle("不限");
			}
			// The length string is parsed as a double, so "0" and "0.0" both show 不限, while "9.6"
			// shows "9.6米"; tonnage below follows the same rule.
			if (Double.valueOf(carBean.getCar_length()) != 0) {
				ttv_car_length.setTv_middle(carBean.getCar_length() + "米");
			} else {
				ttv_car_length.setTv_middle("不限");
			}
			if (Double.valueOf(carBean.getTonnage()) != 0) {
				ttv_car_weight.setTv_middle(carBean.getTonnage() + "吨");
			} else {
				ttv_car_weight.setTv_middle("不限");
			}

			ttv_car_time.setTv_middle(DateUtil.transferLongToDate(Long
					.valueOf(carBean.getEmpty_time())));
			// Takes the first route entry, so the listing is expected to carry at least one
			// address; its begin and end province and city form the share title.
			LineBean lineBean=carBean.getAddrs().get(0);
			sharePop.setShareConent(getInfo(carBean),"有车！"+lineBean.getBegin_province()+ lineBean.getBegin_city()+"--"+
					lineBean.getEnd_province()+lineBean.getEnd_city(), share_url);
		}
	}

	/**
	 * Builds the share description by appending each part only when it has a value, each with a
	 * leading ";". For example, an empty car type, length "9.6" and tonnage "0" give
	 * ";车长:9.6米;空车时间:…".
	 */
	private String getInfo(CarBean carBean) {
		String info = "";
		if (!TextUtils.isEmpty(carBean.getCar_type())) {
			info += "车型:" + carBean.getCar_type();
		}
		if (Double.valueOf(carBean.getCar_length()) != 0) {
			info += ";车长:" + carBean.getCar_length() + "米";
		}
		if (Double.valueOf(carBean.getTonnage()) != 0) {
			info += ";载重:" + carBean.getTonnage() + "吨";
		}
		info += ";空车时间:"
				+ DateUtil
						.transferLongToDate(Long
								.valueOf(carBean.getEmpty_time()));
		return info;
	}

	/**
	 * 获取车息
	 */
	private void getCarInfo() {
		// The progress indicator is dismissed in both success and fail, so it never stays up after
		// a reply.
		showProgress();
		Map<String, String> param = new HashMap<>();
		param.put("cer_id", cer_id);
		ProtocolHelp.getInstance(ActivityEmptyCarDetail.this).protocolHelp(
				param, Protocol.GET_EMPTY_CAR, CarBean.class,
				new ProtocolHelp.HttpCallBackShare() {

					@Override
					public void success(Object object, String share_url) {
						dissProgressBar();
						// The response was requested with CarBean.class, so its data is read as a
						// CarBean.
						ResultMap<CarBean> resultMap = (ResultMap<CarBean>) object;
						CarBean carBean = resultMap.getData();

						// A null CarBean leaves the screen, the carBean field and the share
						// content unchanged.
						updateView(carBean, share_url);
					}

					@Override
					public void fail(String message) {
						dissProgressBar();
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_phone:
			// 车辆信息未加载完成时不拨号
			if (carBean != null) {
				Constants.callPhone(ActivityEmptyCarDetail.this, carBean.getPhone());
			}
			break;
		case R.id.title_bar_right:
			// Opens the share popup over parentView at the top-left; if the car details have not
			// loaded yet, no share content has been set on it.
			sharePop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
			break;
		default:
			break;
		}
	}

}
