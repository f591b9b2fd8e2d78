package com.ak.torch.core.services.adplaforms.view;

import android.view.ViewGroup;

/**
 * The app's container for an ad's video.
 */
public interface ITorchMediaView {
    ViewGroup getView();
}
