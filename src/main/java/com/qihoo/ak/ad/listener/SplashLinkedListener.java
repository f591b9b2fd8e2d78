/*
 * IAdSuccess callback typed to SplashLinkedData, for linked splash loads.
 */
package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccess;
import com.qihoo.ak.ad.response.SplashLinkedData;

public interface SplashLinkedListener extends IAdSuccess<SplashLinkedData> {
}
