/*
 * Holds change-role listeners in a shared singleton and calls their changeRole method on request.
 * A listener registered through addChangeRoleCallBack is fired by startChange. The separate slot
 * set by setChangeRoleCallBack is fired only by changeRole. All calls run synchronously on the
 * caller's thread.
 */
package com.quariza.customer.manager;

import com.quariza.customer.callback.ChangeRoleCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChangeRoleManager {

    //单例模式(懒汉式)
    private static ChangeRoleManager mInstance;

    public static ChangeRoleManager getInstance() {
        if (mInstance == null) {
            synchronized (ChangeRoleManager.class) {
                if (mInstance == null) {
                    mInstance = new ChangeRoleManager();
                }
            }
        }
        return mInstance;
    }

    private ChangeRoleManager() {
    }

    private ChangeRoleCallBack changeRoleCallBack;
    private List<ChangeRoleCallBack> changeRoleCallBacks;

    public void addChangeRoleCallBack(ChangeRoleCallBack changeRoleCallBack) {
        if (null != changeRoleCallBack) {

            if (null == changeRoleCallBacks) {
                changeRoleCallBacks = new ArrayList<ChangeRoleCallBack>();
            }
            // Clearing before adding keeps at most one entry, so after adding A and then B, only B
            // is notified.
            changeRoleCallBacks.clear();
            changeRoleCallBacks.add(changeRoleCallBack);

        }

    }

    public void unRegisterChangeRoleCallBack(ChangeRoleCallBack changeRoleCallBack) {

        if (changeRoleCallBacks != null) {
            // Removing a callback that is not the current entry leaves the list unchanged.
            changeRoleCallBacks.remove(changeRoleCallBack);
        }

    }

    /**
     * 定义回调接口
     *
     * @param changeRoleCallBack 回调接口
     */
    public void setChangeRoleCallBack(ChangeRoleCallBack changeRoleCallBack) {
        this.changeRoleCallBack = changeRoleCallBack;
    }

    /**
     * 角色切换
     */
    public void startChange() {
        if (changeRoleCallBacks != null) {
            for (int i = 0; i < changeRoleCallBacks.size(); i++) {
                changeRoleCallBacks.get(i).changeRole();
            }
        }
    }

    /**
     * 解注册
     */
    public void unRegCallBack() {
        // Clears only the single slot; the list used by startChange is untouched.
        if (changeRoleCallBack != null) {
            changeRoleCallBack = null;
        }
    }

    /**
     * 角色切换
     */
    public void changeRole() {
        if (changeRoleCallBack != null) {
            changeRoleCallBack.changeRole();
        }
    }


}
