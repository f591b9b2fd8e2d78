/*
 * Reward video loader: adds a screen orientation setting to IAdLoader.
 */
package com.ak.torch.core.loader.reward;

import com.ak.torch.core.services.adplaforms.loader.IAdLoader;

public interface TorchRewardVideoAdLoader extends IAdLoader {
    void setScreenOrientation(int orientation);
}
