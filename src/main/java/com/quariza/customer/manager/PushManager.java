/*
 * Registers the current user's id as the JPush alias so pushes can be addressed to that user,
 * retrying on one result code. Both setAlias overloads send the id with no tags and handle the
 * result the same way. The User overload reads user.getId() again on each retry.
 */
package com.quariza.customer.manager;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quariza.customer.bean.User;
import com.quariza.customer.util.LogUtils;

import java.util.Set;

public class PushManager {

    //单例模式(懒汉式)
    private static PushManager mInstance;
    private Context context;

    public static PushManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PushManager.class) {
                if (mInstance == null) {
                    mInstance = new PushManager(context);
                }
            }
        }
        return mInstance;
    }

    private PushManager(Context context) {
        this.context = context;
    }

    /**
     * 设置别名
     *
     * @param userId 别名，唯一
     */
    public void setAlias(final String userId) {
        JPushInterface.setAliasAndTags(context, userId, null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Code 0 is logged as success and 6002 schedules another attempt after 1000 ms;
                // any other code is neither logged nor retried.
                switch (i) {
                    case 0://成功
                        LogUtils.e(PushManager.class, "success");
                        break;
                    case 6002://超时，1秒后重新设置别名
                        // Each retry is a fresh setAliasAndTags call, and retries repeat for as
                        // long as the result stays 6002.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAlias(userId);
                            }
                        }, 1000);
                        break;
                }
            }
        });
    }

    /**
     * 设置别名
     *
     * @param user 用户，以其id作为别名
     */
    public void setAlias(final User user) {
        // user must be non-null, since getId is called on it directly.
        JPushInterface.setAliasAndTags(context, user.getId(), null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                switch (i) {
                    case 0://成功
                        LogUtils.e(PushManager.class, "success");
                        break;
                    case 6002://超时，1秒后重新设置别名
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAlias(user);
                            }
                        }, 1000);
                        break;
                }
            }
        });
    }

}
