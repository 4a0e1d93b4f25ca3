package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK: no push service here. It keeps the alias and tags set
 * (null tags keep the previous ones) and reports them to the callback as set (code 0) on the
 * main thread.
 */
public class JPushInterface {

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            if (tags != null) {
                JPushInterface.tags = new LinkedHashSet<String>(tags);
            }
        }
        final Set<String> current = JPushInterface.tags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, current);
                }
            });
        }
    }
}
