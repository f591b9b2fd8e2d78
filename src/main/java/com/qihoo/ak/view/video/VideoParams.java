package com.qihoo.ak.view.video;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.info.AkVideoOption;

/**
 * The reward video page's data, stored by RewardDataImpl under the page's session key.
 */
public final class VideoParams {
    public int orientation;
    public AdInfo adInfo;
    public AkVideoOption videoOption;
    public AkDownloadListener downloadListener;
    public AkVideoListener videoListener;
    public RewardEventListener eventListener;
}
