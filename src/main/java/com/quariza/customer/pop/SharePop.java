/*
 * Shows a full-screen share sheet with four targets and sends the stored content through the Umeng
 * ShareAction API. setShareConent must be called before a target is tapped, because share reads
 * content, title and targeUrl at that moment. onClick maps each button id to a SHARE_MEDIA value
 * and calls share. The single umShareListener reports the outcome as a toast.
 */
package com.quariza.customer.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quariza.customer.R;
import com.quariza.customer.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享
 */

public class SharePop extends PopupWindow implements View.OnClickListener {

    /**
     * Set only by setShareConent. Until then all three are null and are passed to the share action
     * that way.
     */
    private String content;
    private String title;
    private String targeUrl;

    /**
     * One listener is reused for every share. It shows a success, failure or cancel toast for
     * whichever platform reported.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Utils.showToast("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Utils.showToast("分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Utils.showToast("分享取消了");
        }
    };
    /**
     * Cast to Activity in share, so this popup must be built with an Activity context.
     */
    private Context context;

    public SharePop(Context context) {
        super(context);
        this.context = context;
        initPop(context);
    }

    private void initPop(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        View root_view = contentView.findViewById(R.id.root_view);
        TextView tv_weixin = (TextView) contentView.findViewById(R.id.tv_weixin);
        TextView tv_weixin_circle = (TextView) contentView.findViewById(R.id.tv_weixin_circle);
        TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tv_zone = (TextView) contentView.findViewById(R.id.tv_zone);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_weixin_circle.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_zone.setOnClickListener(this);
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    public void setShareConent(String content, String title, String targeUrl) {
        this.content = content;
        this.title = title;
        this.targeUrl = targeUrl;
    }

    /**
     * Tapping a share target leaves the popup open; only btn_cancle and the backdrop root dismiss
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.tv_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_weixin_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_zone:
                share(SHARE_MEDIA.QZONE);
                break;
        }
    }

    /**
     * Builds one ShareAction per tap with the platform, text, title, target url, the
     * icon_share_sign image and the listener, then calls share. A non-Activity context throws
     * ClassCastException here.
     */
    private void share(SHARE_MEDIA share_media) {
        new ShareAction((Activity) context).setPlatform(share_media).withText(content).withTitle(title).withTargetUrl(targeUrl).withMedia(new UMImage(context, R.mipmap.icon_share_sign)).setCallback(umShareListener).share();
    }
}
