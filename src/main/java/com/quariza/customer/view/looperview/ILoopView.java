package com.quariza.customer.view.looperview;

import com.quariza.customer.bean.Banner;

import java.util.List;

/**
 * 支持横向(水平)自动循环滚动的视图接口
 */
public interface ILoopView {
    /**
     * 设置数据源
     * @param list 数据源
     */
    public void setLoopViewPager(List<Banner> list);
    /**
     * 配置循环指示点
     * @param indicatorRes 指示点资源文件
     */
    public void setLoopLayout(int indicatorRes);

    /**
     * Separate from setInterval below; both take a long, so the two are easy to swap at call
     * sites.
     */
    public void setScrollDuration(long duration);

    /**
     * 设置自动滚动的间隔时间
     * @param duration 时间
     */
    public void setInterval(long duration);

    /**
     * 开启自动循环滚动,允许外部手动调用
     */
    public void startAutoLoop();

    /**
     * 开启自动循环滚动
     * @param duration 自动滚动的间隔时间
     */
    public void startAutoLoop(long duration);

    /**
     * 停止自动循环滚动,允许外部手动调用
     */
    public void stopAutoLoop();

    /**
     * 释放资源
     */
    public void releaseResources();

    /**
     * 刷新数据
     */
    public void refreshData(List<Banner> list);

    /**
     * Counterpart to setLoopViewPager and refreshData, which supply the Banner list.
     */
    public List<Banner> getLoopData();

}
