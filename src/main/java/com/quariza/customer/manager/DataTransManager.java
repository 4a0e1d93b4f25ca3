/*
 * Forwards a keyed value from any sender to one listener through a shared singleton. Setting a new
 * callback replaces the old one.
 */
package com.quariza.customer.manager;

public class DataTransManager {

    //单例模式(懒汉式)
    private static DataTransManager mInstance;

    public static DataTransManager getInstance() {
        if (mInstance == null) {
            synchronized (DataTransManager.class) {
                if (mInstance == null) {
                    mInstance = new DataTransManager();
                }
            }
        }
        return mInstance;
    }

    private DataTransManager() {
    }


    private DataTransCallBack dataTransCallBack;

    public interface DataTransCallBack {
        void dataTrans(int key, Object data);
    }

    public void setDataTransCallBack(DataTransCallBack dataTransCallBack) {
        this.dataTransCallBack = dataTransCallBack;
    }

    public void transData(int key, Object data) {
        // With no callback set, the key and data are dropped without notice.
        if (dataTransCallBack != null) {
            dataTransCallBack.dataTrans(key, data);
        }
    }
}
