package com.ak.torch.base.bean;

import android.view.ViewGroup;

/**
 * The setters return this for chaining and do no checks. Every value, including a null container,
 * is stored as given.
 */
public class SplashReqOption {
    private String mTitle, mDecs;
    private ViewGroup mAdContainer;

    /***
     * @param title 非必填 跳过文案
     * @return
     */
    public SplashReqOption setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /***
     * @param decs 非必填
     * @return
     */
    public SplashReqOption setDecs(String decs) {
        this.mDecs = decs;
        return this;
    }

    /***
     * 必填 :注意 该 viewgroup  必须添加至相关页面才有效果
     * @param v
     * @return
     */
    public SplashReqOption setViewGroup(ViewGroup v) {
        this.mAdContainer = v;
        return this;
    }

    /***
     * 说明
     * @return
     */
    public String getDecs() {
        return mDecs;
    }

    /***
     * 跳过 文案
     * @return
     */
    public String getTitle() {
        return mTitle;
    }

    /***
     * 广告容器
     * @return
     */
    public ViewGroup getViewGroup() {
        return mAdContainer;
    }
}
