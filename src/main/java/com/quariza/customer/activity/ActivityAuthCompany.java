/*
 * Lets the user submit or edit company verification: name, address, an avatar image and a licence
 * image. initViews reads the stored auth value from SettingUtil and decides which fields are
 * enabled, which images are shown and which click handlers are attached. It also sets isEdit,
 * which decides whether confirm calls editLogInfo or authCompany. Tapping an image opens
 * ChangePortraitActivity; currentMode remembers which image was tapped, so onActivityResult stores
 * the returned local path in avatar_url or licenceUrl. When the server returns code 0, either
 * request stores the returned company fields in SettingUtil, sets the auth value to "1", deletes
 * images through DataCleanManager and finishes.
 */
package com.quariza.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quariza.customer.R;
import com.quariza.customer.QuarizaApplication;
import com.quariza.customer.activity.avatar.ChangePortraitActivity;
import com.quariza.customer.bean.AvatarBean;
import com.quariza.customer.bean.CompanyBean;
import com.quariza.customer.cache.SettingUtil;
import com.quariza.customer.manager.DataCleanManager;
import com.quariza.customer.protocol.Protocol;
import com.quariza.customer.protocol.ProtocolManager;
import com.quariza.customer.protocol.ResultMap;
import com.quariza.customer.util.Constants;
import com.quariza.customer.util.Utils;
import com.quariza.customer.view.TwoTvView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActivityAuthCompany extends BaseActivity implements View.OnClickListener{
    private TwoTvView ttv_phone,ttv_company_name,ttv_company_address;
    private ImageView img_avatar,img_board;
    private Button btn_confirm;
    private CompanyBean companyBean;
    /**
     * isAvatarEdit and isLicenceEdit become true only after a new image is picked here.
     * editLogInfo uses them to decide which files to upload.
     */
    private boolean isEdit,isAvatarEdit=false,isLicenceEdit=false;
    /**
     * Local file paths returned by the picker, not stored server images. They stay null until the
     * matching image is picked on this screen.
     */
    private String avatar_url,licenceUrl;
    private View bottom_layout;
    private final static int AVATAR=0;
    private final static int BOARD=1;
    /**
     * Written just before the picker opens and read when the result comes back, so one picker
     * serves both images.
     */
    private int currentMode;
    @Override
    protected int setLayoutView() {
        return R.layout.activity_auth_company;
    }

    @Override
    protected void initViews() {
        ttv_phone=(TwoTvView)findViewById(R.id.ttv_phone);
        ttv_company_name=(TwoTvView)findViewById(R.id.ttv_company_name);
        ttv_company_address=(TwoTvView)findViewById(R.id.ttv_company_address);
        img_avatar=(ImageView)findViewById(R.id.img_avatar);
        img_board=(ImageView)findViewById(R.id.img_board);
        bottom_layout=findViewById(R.id.bottom_layout);
       ttv_phone.setTv_right(SettingUtil.getUserPhone());
        btn_confirm=(Button)findViewById(R.id.btn_confirm);
        // Both text fields start disabled; only the branches that allow editing enable them again.
        ttv_company_name.getRightEdit().setEnabled(false);
        ttv_company_address.getRightEdit().setEnabled(false);
        btn_confirm.setOnClickListener(this);
        // For "1" the screen is read-only. The one exception is a missing licence: then only the
        // board image and confirm become usable, isEdit is set, and name and address stay
        // disabled.
        if(SettingUtil.getCompanyAuth().equals("1")){
            btn_confirm.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
            ttv_company_name.getRightEdit().setText(SettingUtil.getCompanyName());
            ttv_company_address.getRightEdit().setText(SettingUtil.getCompanyAddress());
            Constants.displayImageOther(SettingUtil.getCompanyAvatar(), img_avatar);
            if(!TextUtils.isEmpty(SettingUtil.getCompanyLicence())) {
                Constants.displayImageOther(SettingUtil.getCompanyLicence(), img_board);
            }else{
                isEdit=true;
                bottom_layout.setVisibility(View.VISIBLE);
                img_board.setOnClickListener(this);
                btn_confirm.setVisibility(View.VISIBLE);
            }
            ttv_company_name.getRightEdit().setEnabled(false);
            ttv_company_address.getRightEdit().setEnabled(false);
        }else if(SettingUtil.getCompanyAuth().equals("3")){
            isEdit=true;
            ttv_company_name.getRightEdit().setText(SettingUtil.getCompanyName());
            ttv_company_address.getRightEdit().setText(SettingUtil.getCompanyAddress());
            if(!TextUtils.isEmpty(SettingUtil.getCompanyAvatar()))
                Constants.displayImageOther(SettingUtil.getCompanyAvatar(), img_avatar);
            Constants.displayImageOther(SettingUtil.getCompanyLicence(), img_board);
            ttv_company_name.getRightEdit().setEnabled(true);
            ttv_company_address.getRightEdit().setEnabled(true);
            img_avatar.setOnClickListener(this);
            img_board.setOnClickListener(this);
            btn_confirm.setVisibility(View.VISIBLE);
        }else if(SettingUtil.getCompanyAuth().equals("2")){
            isEdit=true;
            ttv_company_name.getRightEdit().setText(SettingUtil.getCompanyName());
            ttv_company_address.getRightEdit().setText(SettingUtil.getCompanyAddress());
            if(!TextUtils.isEmpty(SettingUtil.getCompanyAvatar()))
                Constants.displayImageOther(SettingUtil.getCompanyAvatar(), img_avatar);
            if(!TextUtils.isEmpty(SettingUtil.getCompanyLicence()))
                Constants.displayImageOther(SettingUtil.getCompanyLicence(), img_board);
            ttv_company_name.getRightEdit().setEnabled(true);
            ttv_company_address.getRightEdit().setEnabled(true);
            img_avatar.setOnClickListener(this);
            img_board.setOnClickListener(this);
            btn_confirm.setVisibility(View.VISIBLE);
        }else {
            ttv_company_name.getRightEdit().setEnabled(true);
            ttv_company_address.getRightEdit().setEnabled(true);
            img_avatar.setOnClickListener(this);
            img_board.setOnClickListener(this);
            btn_confirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First submission. Name and address are checked first, then the avatar is required; the
     * licence is optional. Files are sent as multipart parts keyed "avatar" and, when present,
     * "business_license", together with name and address.
     */
    private void authCompany(){
        final String name=ttv_company_name.getRightEditText();
        final String address=ttv_company_address.getRightEditText();
        if (TextUtils.isEmpty(address)||TextUtils.isEmpty(name)) {
            Utils.showToast("请先填写公司信息");
        } else if (TextUtils.isEmpty(avatar_url)) {
            Utils.showToast("请先选择公司名片或牌匾");
        } else {
            Map<String,File> fileMap=new HashMap<>();
            if(!TextUtils.isEmpty(licenceUrl)) {
                File file_licence = new File(licenceUrl);
                fileMap.put("business_license", file_licence);
            }
            File file_avatar=new File(avatar_url);
            fileMap.put("avatar",file_avatar);
            Map<String,String> param=new HashMap<>();
            param.put("name",name);
           param.put("address",address);
           showProgress();
            ProtocolManager.getInstance().uploadFile(param, Protocol.USER_ADD_LOGISTICS, new ProtocolManager.ReponseCallback() {
                @Override
                public void fail(String e) {
                    dissProgressBar();
                    Utils.showToast(e);
                }

                @Override
                public void success(String response) {
                    dissProgressBar();
                    ResultMap<AvatarBean> resultMap= ResultMap.fromJson(response,AvatarBean.class);
                    // Success needs both a parsed response and code 0. Anything else shows the
                    // same generic toast, and the screen stays open.
                    if (resultMap!=null&&resultMap.getCode()==0){
                        QuarizaApplication.IS_PERSONAL_REFRESH=true;
                       DataCleanManager.getInstance(ActivityAuthCompany.this).deleteImages();
                        AvatarBean avatarBean=resultMap.getData();
                        SettingUtil.setCompanyBoard(avatarBean.getTablets());
                        SettingUtil.setCompanyLicence(avatarBean.getBusiness_license());
                        SettingUtil.setCompanyAddress(avatarBean.getAddress());
                        SettingUtil.setCompanyName(avatarBean.getName());
                        SettingUtil.setCompanyAvatar(avatarBean.getAvatar());
                        SettingUtil.setCompanyId(avatarBean.getLogistics_id());
                        SettingUtil.setCompanyAuth("1");
                        finish();
                    }else {
                        Utils.showToast("链接超时，请稍后重试");
                    }
                }
            }, fileMap);
        }
    }


    /**
     * Sends logistics_id plus only the fields that differ from the stored values. Example: if only
     * the address changed, the map holds logistics_id and address. fileMap stays null when no new
     * image was picked.
     */
    private void editLogInfo(){
        String name=ttv_company_name.getRightEditText();
        String address=ttv_company_address.getRightEditText();
        if (TextUtils.isEmpty(address)||TextUtils.isEmpty(name)) {
            Utils.showToast("请先填写公司信息");
        } else {
            Map<String,String> param=new HashMap<>();
            param.put("logistics_id",String.valueOf(SettingUtil.getCompanyId()));
            if(!SettingUtil.getCompanyAddress().equals(address))
                param.put("address",address);
            if(!SettingUtil.getCompanyName().equals(name))
                param.put("name",name);
            Map<String,File> fileMap=null;
            if(isAvatarEdit) {
                fileMap=new HashMap<>();
                File file_avatar = new File(avatar_url);
                fileMap.put("avatar", file_avatar);
            }
            if(isLicenceEdit) {
                File file_licence = new File(licenceUrl);
                if(fileMap==null)
                    fileMap=new HashMap<>();
                fileMap.put("business_license", file_licence);
            }
            // The request is sent only when licenceUrl is non-empty. That path is set only by
            // picking a board image on this screen, so an edit without a new licence pick stops at
            // the toast.
            if(TextUtils.isEmpty(licenceUrl)){
               Utils.showToast("请选择图片");
           }else {
               ProtocolManager.getInstance().uploadFile(param, Protocol.USER_EDIT_LOGISTICS, new ProtocolManager.ReponseCallback() {
                   @Override
                   public void fail(String e) {
                       dissProgressBar();
                       Utils.showToast(e);
                   }

                   @Override
                   public void success(String response) {
                       dissProgressBar();
                       ResultMap<AvatarBean> resultMap = ResultMap.fromJson(response, AvatarBean.class);
                       if (resultMap != null && resultMap.getCode() == 0) {
                           QuarizaApplication.IS_PERSONAL_REFRESH=true;
                           DataCleanManager.getInstance(ActivityAuthCompany.this).deleteImages();
                           AvatarBean avatarBean = resultMap.getData();
                           SettingUtil.setCompanyBoard(avatarBean.getTablets());
                           SettingUtil.setCompanyLicence(avatarBean.getBusiness_license());
                           SettingUtil.setCompanyAddress(avatarBean.getAddress());
                           SettingUtil.setCompanyName(avatarBean.getName());
                           SettingUtil.setCompanyAvatar(avatarBean.getAvatar());
                           // The edit response carries the company id in getId.
                           SettingUtil.setCompanyId(String.valueOf(avatarBean.getId()));
                           SettingUtil.setCompanyAuth("1");
                           finish();
                       } else {
                           Utils.showToast("链接超时，请稍后重试");
                       }
                   }
               }, fileMap);
           }
        }
    }

    private void turnToImage(){
        // CHANGE_PORTRAIT must match the request code checked in onActivityResult. PASS_IS_CIRCLE false is
        // sent with it.
        startActivityForResult(new Intent(this, ChangePortraitActivity.class).putExtra(Constants.PASS_IS_CIRCLE,false),Constants.CHANGE_PORTRAIT);
        overridePendingTransition(R.anim.change_portrait_in, R.anim.dialog_stay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with result code 2 is handled. The picked path arrives in the
        // "file_path" extra.
        if(requestCode==Constants.CHANGE_PORTRAIT&&resultCode==2){
            switch (currentMode){
                case AVATAR:
                    isAvatarEdit=true;
                    avatar_url=data.getStringExtra("file_path");
                    ImageLoader.getInstance().displayImage("file:///" + avatar_url,img_avatar);
                    break;
                case BOARD:
                    isLicenceEdit=true;
                    licenceUrl=data.getStringExtra("file_path");
                    ImageLoader.getInstance().displayImage("file:///" + licenceUrl,img_board);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.img_avatar:
                // Records which image was tapped before the picker opens, so onActivityResult
                // writes the path to the right field.
                currentMode=AVATAR;
                turnToImage();
                break;
            case R.id.img_board:
                currentMode=BOARD;
                turnToImage();
                break;
            case R.id.btn_confirm:
                // isEdit comes from initViews: an edit goes to editLogInfo, a blank form goes to
                // authCompany.
                if(isEdit){
                    editLogInfo();
                }else
                    authCompany();
                break;
        }
    }
}
