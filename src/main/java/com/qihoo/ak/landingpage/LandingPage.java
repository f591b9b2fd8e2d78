/*
 * Activity that hosts an ad landing page by forwarding its lifecycle to a LandingPageBridge,
 * chosen from the LandingBundle passed under the "IntentBundle" extra. onCreate applies the
 * bundle's window flags and picks a web or video bridge by type. It then sets lock-screen flags
 * from AdConfig, may switch orientation, and hands the bridge this activity and the bundle key.
 * New intents, resume, pause, key events and destroy go to that same bridge. onDestroy also clears
 * InputMethodManager fields that still hold a view of this activity.
 */
package com.qihoo.ak.landingpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.ak.ad.base.lifecycle.DefaultLandingPageBridge;
import com.qihoo.ak.ad.base.lifecycle.LandingPageBridge;
import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.view.video.VideoAdActivity;
import com.qihoo.ak.view.webview.WebAdActivity;

import java.lang.reflect.Field;

public class LandingPage extends Activity {

    /**
     * Replaced in onCreate for types 1 and 2; otherwise it stays the default bridge for every
     * later callback.
     */
    private LandingPageBridge bridge = new DefaultLandingPageBridge();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LandingBundle bundle = getIntent().getParcelableExtra("IntentBundle");
        // Window flags are applied before super.onCreate, and -10086 in a field means that field
        // is skipped. With both fields set, setFlags applies windowFlags under windowMask. With
        // only windowFlags set, the flags are added. With windowFlags at -10086, nothing changes.
        if (bundle.windowFlags != -10086 && bundle.windowMask != -10086) {
            getWindow().setFlags(bundle.windowFlags, bundle.windowMask);
        } else if (bundle.windowFlags != -10086) {
            getWindow().addFlags(bundle.windowFlags);
        }
        super.onCreate(savedInstanceState);
        // Type 1 opens a web landing page and type 2 a video one. Any other type finishes at once,
        // before the lock-screen, orientation and bridge setup below.
        if (bundle.type == 1) {
            bridge = new WebAdActivity();
        } else if (bundle.type == 2) {
            bridge = new VideoAdActivity();
        } else {
            finish();
            return;
        }
        // The three lock-screen flags are added or cleared together, so each creation matches the
        // AdConfig setting at that moment.
        if (AdConfig.INSTANCE.showActivityWhenLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            AppLogger.debug("LandingPageBridge show when locked");
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            AppLogger.debug("LandingPageBridge remove locked flags");
        }
        // Orientation is requested only when the current one is the opposite of the bundle's:
        // portrait now with landscape wanted, or the reverse. On API 18 and up the USER_ variants
        // are used, which allow the sensor to pick either side of that orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && bundle.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && bundle.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The bridge must get the activity and the key before its onCreate. Its onStart is also
        // called here, not from this activity's onStart.
        bridge.setActivity(this);
        bridge.setData(bundle.key);
        bridge.onCreate();
        bridge.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent without a bundle keeps the old key; the intent is forwarded to the bridge
        // either way.
        LandingBundle bundle = intent.getParcelableExtra("IntentBundle");
        if (bundle != null) {
            bridge.setData(bundle.key);
        }
        bridge.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // The bridge sees resume, and below it pause, before the framework does.
        bridge.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        bridge.onPause();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the bridge returns true, the key event is consumed and never reaches the normal
        // dispatch.
        if (bridge.onKeyEvent(event))
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        bridge.onDestroy();
        // The input method service can keep references to this activity's views after it is
        // destroyed. Each of the three named fields is read by reflection, and a view whose
        // context is this activity is set to null. The loop stops at the first view that belongs
        // to another context.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            String[] mInputManagerField = {"mCurRootView", "mServedView", "mNextServedView"};
            for (String field : mInputManagerField) {
                try {
                    Field mViewFiled = imm.getClass().getDeclaredField(field);
                    if (!mViewFiled.isAccessible()) {
                        mViewFiled.setAccessible(true);
                    }
                    Object mViewObj = mViewFiled.get(imm);
                    if (mViewObj != null && mViewObj instanceof View) {
                        View mView = (View) mViewObj;
                        if (mView.getContext() == this) {
                            // 被InputMethodManager持有引用的context是想要目标销毁的
                            mViewFiled.set(imm, null); // 置空，破坏掉path to gc节点
                        } else {
                            // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                            AppLogger.debug("fixInputMethodManagerLeak break, context is not suitable, get_context=" + mView.getContext() + " dest_context=" + this);
                            break;
                        }
                    }
                } catch (Throwable t) {
                    // Any reflection failure on one field only prints the trace, and the loop goes
                    // on with the next name.
                    t.printStackTrace();
                }
            }
        }
        super.onDestroy();
    }
}
