/*
 * Tracks open activities in one static list so groups of them can be finished together, as logout
 * does. Screens add themselves with pushOneActivity and leave with popOneActivity. The finish
 * methods walk the list and call finish on each activity except the ones they spare, without
 * removing any entries.
 */
package com.quariza.customer.manager;

import android.app.Activity;

import com.quariza.customer.AgentMainActivity;
import com.quariza.customer.MainActivity;
import com.quariza.customer.activity.ActivitySpecialOrder;

import java.util.LinkedList;

/**
 * activity管理器
 */
public class MyActivityManager {

    private static MyActivityManager instance ;
    /**
     * Static, so every caller shares it. The newest activities sit at the front because
     * pushOneActivity uses addFirst.
     */
    private static LinkedList<Activity> activities = new LinkedList<>();

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance(){
        if(instance==null){
            instance = new MyActivityManager();
        }
        return instance ;
    }

    /**
     * 管理一个activity
     * @param target
     */
    public void pushOneActivity(Activity target){
        // The contains check keeps each activity at most once, and pushing one that is already
        // tracked leaves its position unchanged.
        if(!activities.contains(target))
            activities.addFirst(target);
    }

    public void release(){
        if(activities!=null){
            // Only forgets the references; no activity is finished.
            activities.clear();
        }
    }
    /**
     * 从管理器移除activity
     * @param target
     */
    public void popOneActivity(Activity target){
       if(activities.contains(target)){
           activities.remove(target);
       }
    }

    /**
     * 除MainActivity外全部退出
     */
    public void finishAllActivity(){
        // Passing false keeps every MainActivity instance and finishes the rest.
        finishAllActivity(false);
    }


    public void finishMain(){
        if(activities!=null&&!activities.isEmpty()) {
            for (Activity item : activities) {
                if (item instanceof MainActivity) {

                }
            }
        }
    }


    /**
     * 全部退出(包括当前activity)
     */
    public void finishAllActivityWithSelf(boolean isAll,Activity activity){
        if(activities!=null&&!activities.isEmpty()){
            for(Activity item:activities){
                if(!isAll){
                    if(item instanceof MainActivity){ }else {
                        item.finish();
                    }
                }else{
                    item.finish();
                }

            }
        }
    }



    /**
     * 全部退出
     * @param isAll
     */
    public void finishAllActivity(boolean isAll){
        if(activities!=null&&!activities.isEmpty()){
            // With isAll true, every tracked activity is finished, MainActivity included. Finished
            // activities stay in the list until popOneActivity removes them.
            for(Activity item:activities){
                if(!isAll){
                    if(item instanceof MainActivity){ }else {
                        item.finish();
                    }
                }else{
                    item.finish();
                }

            }
        }
    }



    /**
     * 代理关
     */

    public void finishAllActivityAgent(){
        finishAllActivityAgent(false);
    }


    /**
     * 全部退出
     * @param isAll
     */
    public void finishAllActivityAgent(boolean isAll){
        if(activities!=null&&!activities.isEmpty()){
            for(Activity item:activities){
                if(!isAll){
                    // Same walk as finishAllActivity, but when isAll is false the spared type is
                    // AgentMainActivity, so any MainActivity is finished here.
                    if(item instanceof AgentMainActivity){ }else {
                        item.finish();
                    }
                }else{
                    item.finish();
                }

            }
        }
    }



    public void finishActivityWithoutActivitySpecialOrder(){

        if(activities!=null&&!activities.isEmpty()){
            for(Activity item:activities){
                // Spares both MainActivity and ActivitySpecialOrder instances and finishes all
                // others.
                if(item instanceof MainActivity||item instanceof ActivitySpecialOrder){ }else {
                    item.finish();
                }
            }
        }

    }


}
