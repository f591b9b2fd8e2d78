/*
 * Splash ad loader contract that adds an orientation setting to the generic ad loader.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.services.adplaforms.loader.IAdLoader;

public interface TorchRenderSplashAdLoader extends IAdLoader {

    void setAdOrientation(int orientation);
}
