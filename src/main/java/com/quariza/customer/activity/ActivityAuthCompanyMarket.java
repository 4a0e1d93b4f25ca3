/*
 * Lets a user register a merchant in a market: name and shop number are typed in, the market is
 * chosen from a list screen and an image may be picked. authCompany checks the text fields, then
 * the market, and uploads the fields plus the image file in one request. A response with code 0
 * clears cached images, stores market name plus shop number as the market address and opens
 * MainMarketActivity. The back key is swallowed; the title-bar right button leaves the screen
 * instead.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.MainMarketActivity;
import com.quariza.customer.R;
import com.quariza.customer.activity.avatar.ChangePortraitActivity;
import com.quariza.customer.bean.BussinessBean;
import com.quariza.customer.bean.MarketBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.DataCleanManager;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TitleBar;
import com.quariza.customer.view.TwoTvView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActivityAuthCompanyMarket extends BaseActivity implements View.OnClickListener {

    private TitleBar title_bar;
    private TwoTvView ttv_market_name;
    private TwoTvView ttv_market_id;
    private TwoTvView ttv_market_list;
    private ImageView img_avatar;
    private Button btn_confirm;

    /**
     * The only mode defined; currentMode records which image slot a picker result belongs to and
     * is set to AVATAR before the picker opens.
     */
    private static final int AVATAR = 0x0;
    private int currentMode;
    /**
     * Local file path from the image picker; null until an image is chosen, in which case no file
     * part is sent.
     */
    private String avatar_url;

    /**
     * Market picked from ActivityMarketList; stays null until that screen returns RESULT_OK, and
     * authCompany refuses to submit while it is null.
     */
    private MarketBean marketBean;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_auth_company_market;
    }

    @Override
    protected void initViews() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitleBarRightClickListener(this);
        ttv_market_name = (TwoTvView) findViewById(R.id.ttv_market_name);
        ttv_market_id = (TwoTvView) findViewById(R.id.ttv_market_id);
        ttv_market_list = (TwoTvView) findViewById(R.id.ttv_market_list);
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        ttv_market_list.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    private void authCompany() {
        String name = ttv_market_name.getRightEditText();
        String shop_number = ttv_market_id.getRightEditText();
        // Empty text fields are reported before a missing market, so one toast shows per press.
        if (TextUtils.isEmpty(shop_number) || TextUtils.isEmpty(name)) {
            Utils.showToast("请先填写商户信息");
            return;
        } else if (marketBean == null) {
            Utils.showToast("请选择市场");
            return;
        }
        // 图片文件
        Map<String, File> fileMap = new HashMap<>();
        // The image is optional: the file map stays empty when none has been chosen.
        if (!TextUtils.isEmpty(avatar_url)) {
            File file_avatar = new File(avatar_url);
            fileMap.put("avatar", file_avatar);
        }
        // 请求参数
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("shop_number", shop_number);
        param.put("market_id", marketBean.getId());
        param.put("market_name", marketBean.getMarket_name());

        showProgress();
        ProtocolManager.getInstance().uploadFile(param, Protocol.BUSINESSADDR_ADD, new ProtocolManager.ReponseCallback() {
            @Override
            public void fail(String e) {
                dissProgressBar();
                LogUtils.e(ActivityReg.class, e.toString());
                Utils.showToast(e);
            }

            @Override
            public void success(String response) {
                dissProgressBar();
                ResultMap<BussinessBean> resultMap = ResultMap.fromJson(response, BussinessBean.class);
                // An unparsable response (null map) and a non-zero code both end in the same
                // timeout toast; the progress bar is already dismissed for both.
                if (resultMap != null && resultMap.getCode() == 0) {
                    DataCleanManager.getInstance(ActivityAuthCompanyMarket.this).deleteImages();
                    BussinessBean bussinessBean = resultMap.getData();
                    // Market name and shop number are joined with no separator.
                    SettingUtil.setMarketAddress(bussinessBean.getMarket_name() + bussinessBean.getShop_number());
                    turnToNextActivity(MainMarketActivity.class);
                } else
                    Utils.showToast("链接超时，请稍后重试");
            }
        }, fileMap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the key does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }

    private void turnToImage() {
        // PASS_IS_CIRCLE false is passed to the picker, and the custom animation replaces the
        // default transition.
        Intent intent = new Intent(this, ChangePortraitActivity.class).putExtra(Constants.PASS_IS_CIRCLE, false);
        startActivityForResult(intent, Constants.CHANGE_PORTRAIT);
        overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image picker reports success with result code 2, not RESULT_OK, and returns the path
        // under "file_path".
        if (requestCode == Constants.CHANGE_PORTRAIT && resultCode == 2) {
            switch (currentMode) {
                case AVATAR:
                    avatar_url = data.getStringExtra("file_path");
                    ImageLoader.getInstance().displayImage("file:///" + avatar_url, img_avatar);
                    break;
            }
        }
        if (resultCode == RESULT_OK)
            if (requestCode == 1) {
                marketBean = (MarketBean) data.getExtras().getSerializable(Constants.PASS_MARKET);
                ttv_market_list.setTv_right(marketBean.getMarket_name());
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                authCompany();
                break;
            case R.id.ttv_market_list:
                turnToNextActivityForResult(ActivityMarketList.class, 1);
                break;
            case R.id.img_avatar:
                currentMode = AVATAR;
                turnToImage();
                break;
            case R.id.title_bar_right:
                // Opens avatar upload when no user avatar is stored, otherwise calls commonTunrn;
                // this screen finishes in both cases.
                if (TextUtils.isEmpty(SettingUtil.getUserAvatar()))
                    turnToNextActivity(ActivityAvatarUpload.class);
                else
                    commonTunrn();
                finish();
                break;
        }
    }
}
