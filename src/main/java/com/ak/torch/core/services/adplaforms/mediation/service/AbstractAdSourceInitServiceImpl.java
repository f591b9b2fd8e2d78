/*
 * Wraps each ad platform's own start-up so that it runs until it succeeds, can be waited on, and
 * reports its state to the requester services. Both onInit overloads return at once when isInit is
 * already true. Otherwise the callback form calls onAdSourceInit with a wrapping callback that
 * records success or failure in isInit before passing it on. The boolean form builds on that and
 * blocks on a latch for at most one second. getTag yields the key that the requester classes look
 * up through AkSystem.getService to find this service.
 */
package com.ak.torch.core.services.adplaforms.mediation.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 广告平台初始化实现抽象类
 */
public abstract class AbstractAdSourceInitServiceImpl implements AdSourceInitService {

    /**
     * Set only by the init callbacks. A failure resets it to false, so the next onInit call runs
     * the platform init again.
     */
    boolean isInit = false;
    /**
     * Read when each init attempt starts and passed to onAdSourceInit, so it must be set before
     * onInit to affect that attempt.
     */
    private boolean isDebug = false;

    @Override
    public final void isDebug(boolean debug) {
        isDebug = debug;
    }

    @Override
    public final boolean onInit(@NonNull Context appContext, @NonNull String appKey, String sourceJson) {
        if (isInit) {
            return true;
        }
        // One count, so whichever callback arrives first releases the wait.
        final CountDownLatch latch = new CountDownLatch(1);
        onInit(appContext, appKey, sourceJson, new InitCallback() {
            @Override
            public void onInitSuccess() {
                isInit = true;
                latch.countDown();
            }

            @Override
            public void onInitFailed(String msg) {
                isInit = false;
                latch.countDown();
            }
        });
        try {
            // The await result is ignored. After the 1000 ms timeout the method returns the
            // current isInit, usually false, while a late success callback still sets the flag for
            // later callers. If onAdSourceInit calls back on this same thread, the latch is
            // already at zero and this returns at once.
            latch.await(1000, TimeUnit.MILLISECONDS);
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
        return isInit;
    }

    @Override
    public final void onInit(@NonNull Context appContext, @NonNull String appKey, String sourceJson, final InitCallback callback) {
        if (isInit) {
            if (callback != null)
                callback.onInitSuccess();
            return;
        }
        // Subclasses must call one of the two callback methods, or isInit never changes and the
        // blocking overload always waits the full second.
        onAdSourceInit(appContext, appKey, sourceJson, isDebug, new InitCallback() {
            @Override
            public void onInitSuccess() {
                isInit = true;
                if (callback != null)
                    callback.onInitSuccess();
            }

            @Override
            public void onInitFailed(String msg) {
                isInit = false;
                if (callback != null)
                    callback.onInitFailed(msg);
            }
        });
    }

    /**
     * Returns null instead of throwing when loading fails for any reason and logs nullMsg, so
     * callers must check for null.
     */
    public final Class<?> getClass(String clsName, String nullMsg) {
        Class<?> cls;
        try {
            cls = Class.forName(clsName);
        } catch (Throwable throwable) {
            cls = null;
            AkLogUtils.debug(nullMsg);
        }
        return cls;
    }

    @Override
    @NonNull
    public final String getTag() {
        return "plInitService" + getAdSourceId();
    }

    @Override
    public final boolean isInit() {
        return isInit;
    }

    /**
     * 各个广告平台自定义初始化实现
     *
     * @param callback   @link InitCallback#onInitSuccess   @link InitCallback#onInitFailed
     */
    protected abstract void onAdSourceInit(@NonNull Context appContext, @NonNull String appKey, @NonNull String sourceJson, boolean isDebug, InitCallback callback);

}
