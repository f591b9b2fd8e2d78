/*
 * Callback for ShakeDetector, receiving the shake type code set before fireShake.
 */
package com.qihoo.ak.utils;

public interface ShakeListener {
    /**
     * 摇晃回调事件
     */
    void onShake(int shakeType);
}
