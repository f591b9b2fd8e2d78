/*
 * Loader contract that loads and destroys ads and takes a test ad number, type and size.
 */
package com.ak.torch.core.services.adplaforms.loader;

public interface IAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int adNum);

    void setTestAdType(int adType);

    void setTestAdSize(String adSize);
}
