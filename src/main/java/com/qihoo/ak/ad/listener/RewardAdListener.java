package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccess;

/**
 * Gets a RewardData on success.
 */
public interface RewardAdListener extends IAdSuccess<Object> {
}
