/*
 * Plain holder for test ad settings: a count, a type and a size string, set and read without
 * checks.
 */
package com.ak.torch.base.bean;

import com.ak.torch.base.config.TorchConstants;

/***
 *   描述： 测试广告信息
 */
public class TestAdInfo {
    // 测试信息
    private int testAdNum;
    private int testAdType;
    private String testAdSize;

    public void setTestAdNum(int testAdNum) {
        this.testAdNum = testAdNum;
    }

    /**
     * The type carries the TorchConstants.AdType annotation, so lint expects one of its values;
     * nothing is checked at run time.
     */
    public void setTestAdType(@TorchConstants.AdType int testAdType) {
        this.testAdType = testAdType;
    }

    public void setTestAdSize(String testAdSize) {
        this.testAdSize = testAdSize;
    }

    public int getTestAdNum() {
        return testAdNum;
    }

    public String getTestAdSize() {
        return testAdSize;
    }

    @TorchConstants.AdType
    public int getTestAdType() {
        return testAdType;
    }
}
