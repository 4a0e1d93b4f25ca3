/*
 * Shows a driving route between two places on a Baidu map and estimates a trip cost from it. The
 * caller passes a LineBean with the two places and a ready DrivingRouteLine. Drawing waits for the
 * map-loaded callback, which shows the distance and stores it for pricing. The cost button asks
 * for a per-kilometre price and shows the product in LinePricePop. The activity also listens to a
 * RoutePlanSearch, whose driving result redraws the route, and it drives the MapView through
 * pause, resume and destroy along with its own lifecycle.
 */
package com.quariza.customer.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quariza.customer.R;
import com.quariza.customer.bean.LineBean;
import com.quariza.customer.pop.LinePricePop;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.DrivingRouteOverlay;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.LocationView;
import com.quariza.customer.view.widget.InputDialog;

import java.math.BigDecimal;

public class ActivityMap extends BaseActivity implements OnGetRoutePlanResultListener {

	private BaiduMap mBaiduMap;

	private MapView mMapView;

	private TextView tv_distance;

	private RoutePlanSearch routePlanSearch;

	/**
	 * Route to draw; comes from the intent and is replaced by a driving search result.
	 */
	private DrivingRouteLine route = null;

	private Button btn_count_cost;

	private LinePricePop linePricePop;

	private LocationView start_lv,en_lv;

	/**
	 * Distance in kilometres to one decimal, kept as text; stays null until a route is drawn, and
	 * pricing does nothing while it is null.
	 */
	private String distance;

	private LineBean lineBean;

	@Override
	protected void initViews() {

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		tv_distance = (TextView) findViewById(R.id.tv_distance);
		btn_count_cost = (Button) findViewById(R.id.btn_count_cost);
		start_lv = (LocationView) findViewById(R.id.start_lv);
		en_lv = (LocationView) findViewById(R.id.en_lv);
		btn_count_cost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputPrice();
			}
		});

		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);

		// Without extras nothing is drawn and linePricePop stays null; with extras a LineBean is
		// expected, since its city fields are read directly.
		Bundle bundle = getIntent().getExtras();
		if ( bundle != null ) {
			lineBean  = (LineBean)bundle.getSerializable(Constants.PASS_LINE);
			route = (DrivingRouteLine)bundle.getParcelable(Constants.PASS_ROUTE);
			//给地图添加加载的完成回调,解决地图未初始化完成的情况
			mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					startDrawRoute();
				}
			});
			// When the city field holds the generic label "市辖区" or "县", the province name is used
			// as the city instead, both for these labels and for the price title.
			if ( lineBean.getBegin_city().equals("市辖区") ||
					lineBean.getBegin_city().equals("县") ) {
				lineBean.setBegin_city(lineBean.getBegin_province());
			}
			if ( lineBean.getEnd_city().equals("市辖区") ||
					lineBean.getEnd_city().equals("县") ) {
				lineBean.setEnd_city(lineBean.getEnd_province());
			}
			start_lv.setCity(lineBean.getBegin_city());
			start_lv.setArea(lineBean.getBegin_area());
			en_lv.setCity(lineBean.getEnd_city());
			en_lv.setArea(lineBean.getEnd_area());

			linePricePop = new LinePricePop(this);
		}
	}

	private void startDrawRoute(){
		if (route != null) {
			// getDistance is in metres. Dividing by 1000 and rounding half-up to one decimal gives
			// kilometres: 12345 becomes 12.345 and then 12.3, shown as "里程：12.3公里".
			Double distance_1 = (double) route.getDistance();
			Double distance_new = distance_1/1000;

			double f1 = BigDecimal.valueOf(distance_new).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

			tv_distance.setText("里程：" + f1 + "公里");

			distance = f1+"";

			// The overlay draws the route, and zoomToSpan fits the camera to it.
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			overlay.setData(route);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Does nothing until a distance exists. The dialog accepts only decimal number input, and the
	 * confirm button rejects text that Double.valueOf cannot parse. Otherwise the cost is distance
	 * times the entered price: "12.3" km at "2.5" gives 30.75, which is passed through
	 * Utils.getDoubleOne. The result is shown in the popup, centred over the content view, under a
	 * title naming both cities.
	 */
	private void inputPrice () {
		if (distance == null) {
			return;
		}
		final InputDialog inputDialog = new InputDialog(this).builder();
		inputDialog.getContentView().setSingleLine(true);
		inputDialog.getContentView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		inputDialog.setTitle("输入费用").setPositiveBtn("确定", new InputDialog.OnPositiveListener() {
			@Override
			public void onPositive(View view, String inputMsg) {
				if (TextUtils.isEmpty(inputMsg) || !isNumber(inputMsg)) {
					Utils.showToast("请输入每公里费用");
				} else {
					inputDialog.getmDialog().dismiss();
					Utils.hideInputMethod(ActivityMap.this,inputDialog.getContentView());
					linePricePop.setAttrs(
							lineBean.getBegin_city()+"到"+lineBean.getEnd_city(),
							distance,
							Utils.getDoubleOne(Double.valueOf(distance)*Double.valueOf(inputMsg))
							);
					linePricePop.showAtLocation((View) ActivityMap.this.getWindow().getDecorView().findViewById(android.R.id.content),
							Gravity.CENTER, 0, 0);
				}

			}
		}).setNegativeBtn("取消", null).setTipsVisible(View.VISIBLE).setContentMsg("");
		inputDialog.show();
	}

	/**
	 * Any string Double.valueOf accepts counts as a number, including forms such as "1e3".
	 */
	private static boolean isNumber(String s) {
		try {
			Double.valueOf(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected int setLayoutView() {
		return R.layout.activity_map;
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		mMapView.onDestroy();

		mMapView = null;

		super.onDestroy();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	/**
	 * Handles a driving search result. The progress bar is hidden first, and a null result or one
	 * with an error ends with a toast. Otherwise the route line replaces route and is drawn with a
	 * distance label.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		dissProgressBar();
		if ( drivingRouteResult == null ||
				drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR ) {
			Utils.showToast("\"抱歉，未找到结果\"");
			return ;
		}

		if ( drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return ;
		}
		if ( drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR ) {
//			路线结果
			route = drivingRouteResult.getRouteLines().get(0);
			Double distance_1 = (double) route.getDistance();
			Double distance_new = distance_1/1000;

			double f1 = new BigDecimal(distance_new).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

			tv_distance.setText("里程:" + f1 + "公里");
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			overlay.setData(route);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}
}
