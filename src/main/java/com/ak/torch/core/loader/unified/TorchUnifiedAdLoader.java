/*
 * Unified loader: adds a TorchVideoOption for video ads to IAdLoader.
 */
package com.ak.torch.core.loader.unified;

import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.services.adplaforms.loader.IAdLoader;

public interface TorchUnifiedAdLoader extends IAdLoader {
    void setVideoOption(TorchVideoOption videoOption);
}
