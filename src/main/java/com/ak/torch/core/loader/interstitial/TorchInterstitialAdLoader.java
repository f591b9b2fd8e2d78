/*
 * Interstitial loader: adds no calls to IAdLoader.
 */
package com.ak.torch.core.loader.interstitial;

import com.ak.torch.core.services.adplaforms.loader.IAdLoader;

public interface TorchInterstitialAdLoader extends IAdLoader {
}
