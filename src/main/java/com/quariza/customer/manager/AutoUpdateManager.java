/*
 * Relays an update signal to listeners elsewhere in the app through a shared singleton. There are
 * three independent channels. A list filled by addAutoUpdateCallBack is fired by startChange, a
 * single slot set by setAutoUpdateCallBack is fired by updateData, and a second slot set by
 * setAutoUpdateCallBackSpec is fired by updateDataSpec. Each trigger reaches only its own channel,
 * and every notification runs synchronously on the caller's thread.
 */
package com.quariza.customer.manager;

import java.util.ArrayList;
import java.util.List;

public class AutoUpdateManager {

    //单例模式(懒汉式)
    private static AutoUpdateManager mInstance;
    private AutoUpdateCallBack autoUpdateCallBack;
    /**
     * A second single-listener slot, independent of autoUpdateCallBack. Only updateDataSpec fires
     * it, and only unRegCallBackSpec or a new set call clears it.
     */
    private AutoUpdateCallBack autoUpdateCallBackSpec;

    public void setAutoUpdateCallBackSpec(AutoUpdateCallBack autoUpdateCallBackSpec) {
        this.autoUpdateCallBackSpec = autoUpdateCallBackSpec;
    }

    public static AutoUpdateManager getInstance() {
        if (mInstance == null) {
            synchronized (AutoUpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new AutoUpdateManager();
                }
            }
        }
        return mInstance;
    }

    private AutoUpdateManager() {
    }


    /**
     * 回调接口
     */
    public interface AutoUpdateCallBack {
        public void autoUpdate();
    }

    /**
     * Created on the first non-null registration, so startChange and unRegisterAutoUpdateCallBack
     * both check it for null first.
     */
    private List<AutoUpdateCallBack> autoUpdateCallBacks;

    public void addAutoUpdateCallBack(AutoUpdateCallBack autoUpdateCallBack) {

        // Null is ignored but duplicates are not, so adding the same callback twice makes
        // startChange call it twice.
        if (null != autoUpdateCallBack) {

            if (null == autoUpdateCallBacks) {
                autoUpdateCallBacks = new ArrayList<AutoUpdateCallBack>();
            }
            autoUpdateCallBacks.add(autoUpdateCallBack);

        }

    }

    public void unRegisterAutoUpdateCallBack(AutoUpdateCallBack autoUpdateCallBack) {

        if (autoUpdateCallBacks != null) {
            // List.remove(Object) drops only the first matching entry, so a callback added twice
            // needs two removals.
            autoUpdateCallBacks.remove(autoUpdateCallBack);
        }

    }

    /**
     * 定义回调接口
     *
     * @param autoUpdateCallBack 回调接口
     */
    public void setAutoUpdateCallBack(AutoUpdateCallBack autoUpdateCallBack) {
        this.autoUpdateCallBack = autoUpdateCallBack;
    }

    /**
     * 通知所有已注册的回调更新
     */
    public void startChange() {
        // Callbacks run in the order they were added. A callback that throws stops the ones after
        // it.
        if (autoUpdateCallBacks != null) {
            for (int i = 0; i < autoUpdateCallBacks.size(); i++) {
                autoUpdateCallBacks.get(i).autoUpdate();
            }
        }
    }

    /**
     * 解注册
     */
    public void unRegCallBack() {
        if (autoUpdateCallBack != null) {
            autoUpdateCallBack = null;
        }
    }

    /**
     * 通知回调更新
     */
    public void updateData() {
        if (autoUpdateCallBack != null) {
            autoUpdateCallBack.autoUpdate();
        }
    }


    /**
     * 解注册
     */
    public void unRegCallBackSpec() {
        if (autoUpdateCallBackSpec != null) {
            autoUpdateCallBackSpec = null;
        }
    }

    /**
     * 通知回调更新
     */
    public void updateDataSpec() {
        if (autoUpdateCallBackSpec != null) {
            autoUpdateCallBackSpec.autoUpdate();
        }
    }


}
