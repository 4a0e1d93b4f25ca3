/*
 * Shows the signed-in user's profile from locally stored settings: name, phone, a masked ID number
 * and the avatar. The screen offers logout and an avatar change. Tapping the head area opens
 * ChangePortraitActivity for a result; when it returns code 2 with a file_path extra, uploadFile
 * sends that file to the server. A successful upload updates the stored avatar path and the image
 * shown. Logout calls the server first and runs the local LoginManager logout only after the
 * server reports success.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.activity.avatar.ChangePortraitActivity;
import com.quariza.customer.bean.AvatarBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.DataCleanManager;
import com.quariza.customer.manager.LoginManager;
import com.quariza.customer.model.ProtocolHelp;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.LogUtils;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.CircleImageView;
import com.quariza.customer.view.TwoTvView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActivityPersonalInfo extends BaseActivity implements View.OnClickListener {

    private Button btn_quit;

    private CircleImageView img_head;

    private TwoTvView ttv_name;

    private TwoTvView ttv_phone;

    private TwoTvView ttv_id;

    private View head_layout;

    @Override
    protected int setLayoutView() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initViews() {
        head_layout = findViewById(R.id.head_layout);
        btn_quit = (Button) findViewById(R.id.btn_quit);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        ttv_name = (TwoTvView) findViewById(R.id.ttv_name);
        ttv_phone = (TwoTvView) findViewById(R.id.ttv_phone);
        ttv_id = (TwoTvView) findViewById(R.id.ttv_id);
        ttv_name.setTv_right(SettingUtil.getUserName());
        ttv_phone.setTv_right(SettingUtil.getUserPhone());
        // Keeps the first three and last three characters and always inserts eleven stars; an
        // 18-character ID becomes a 17-character string. The stored value needs at least three
        // characters, or the substring call throws.
        if (!TextUtils.isEmpty(SettingUtil.getUserCard())) {
            ttv_id.setTv_right(SettingUtil.getUserCard().subSequence(0, 3) + "***********" + SettingUtil.getUserCard().substring(SettingUtil.getUserCard().length() - 3, SettingUtil.getUserCard().length()));
        }
        Constants.displayImage(SettingUtil.getUserAvatar(), img_head);
        btn_quit.setOnClickListener(this);
        head_layout.setOnClickListener(this);
    }

    private void quit() {
        showProgress();
        ProtocolHelp.getInstance(this).protocolHelp(Protocol.USER_LOGOUT, new ProtocolHelp.HttpCallBack() {
            @Override
            public void fail(String message) {
                dissProgressBar();
            }

            @Override
            public void success(Object object) {
                dissProgressBar();
                // On failure only the progress bar is hidden, so the user stays signed in and on
                // this screen.
                LoginManager.getInstance(ActivityPersonalInfo.this).logout();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.head_layout:
                startActivityForResult(new Intent(this, ChangePortraitActivity.class),
                        Constants.CHANGE_PORTRAIT);
                overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
                break;
            case R.id.btn_quit:
                quit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only this request code together with result code 2 triggers an upload; data must then be
        // non-null and carry the file_path extra.
        if (requestCode == Constants.CHANGE_PORTRAIT && resultCode == 2) {
            String file_path = data.getStringExtra("file_path");
            uploadFile(file_path);
        }
    }

    private void uploadFile(String path) {
        File file = new File(path);

        LogUtils.e(ActivityPersonalInfo.class, file.getPath());
        // A missing file only shows a toast, and no request is sent.
        if (!file.exists()) {
            Utils.showToast("文件不存在");
        } else {
            // The picture is sent as the multipart part named "avatar"; the first argument (null)
            // carries no extra parameters.
            Map<String, File> fileMap = new HashMap<String, File>();
            fileMap.put("avatar", file);
            showProgress();
            ProtocolManager.getInstance().uploadFile(null, Protocol.USER_UPAVATAR, new ProtocolManager.ReponseCallback() {
                @Override
                public void fail(String e) {
                    dissProgressBar();
                }

                @Override
                public void success(String response) {
                    dissProgressBar();
                    ResultMap<AvatarBean> resultMap = ResultMap.fromJson(response, AvatarBean.class);
                    // Only a parsed response with code 0 counts as success; a null parse or any
                    // other code shows a retry toast and changes nothing.
                    if (resultMap != null && resultMap.getCode() == 0) {
                        // Raises the application-wide flag so other screens can tell the avatar
                        // changed.
                        QuarizaApplication.IS_PERSONAL_REFRESH = true;
                        DataCleanManager.getInstance(ActivityPersonalInfo.this).deleteImages();
                        Utils.showToast("头像上传成功");
                        SettingUtil.setUserAvatar(resultMap.getData().getPath());
                        // Both ImageLoader caches are cleared before the new path is displayed, so
                        // no cached copy of the old avatar is reused.
                        ImageLoader.getInstance().clearMemoryCache();
                        ImageLoader.getInstance().clearDiskCache();
                        Constants.displayImage(resultMap.getData().getPath(), img_head);
                    } else {
                        Utils.showToast("链接超时，请稍后重试");
                    }

                }
            }, fileMap);
        }
    }
}
