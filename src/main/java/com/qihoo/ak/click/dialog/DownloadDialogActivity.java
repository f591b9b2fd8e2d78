/*
 * Shows a dialog-themed confirmation screen for an app download ad. It is started with a key that
 * names a cached AdInfo, and fills in the icon, name, version, publisher and two links from that
 * ad. On confirm it queues the download, reports it and closes. The layout comes either from an
 * asset file, with views found by tag, or from package resources looked up by name through getRes.
 * Whether rootView is non-null is what tells initView which lookup to use. Without a key, or
 * without a cached ad for that key, the activity finishes before any view is bound.
 */
package com.qihoo.ak.click.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.ak.BoolConstants;
import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.click.download.DownloadController;
import com.qihoo.ak.click.inner.InnerClickHandler;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.report.AdEventTracker;
import com.qihoo.ak.cache.AdFactory;
import com.qihoo.ak.utils.AdUtils;
import com.qihoo.ak.utils.AssetDrawableUtils;
import com.qihoo.ak.utils.DownloadTextUpdater;

/**
 * 下载确认弹窗
 */

public class DownloadDialogActivity extends Activity {

    /**
     * Intent extra name that carries the ad key from lunch to onCreate.
     */
    private static final String AD_KEY = "ad_key";

    /**
     * Holds the updater that initView creates for the confirm button and this ad's download path.
     */
    private DownloadTextUpdater callbackUtils;

    /**
     * Ad resolved from AdFactory in onCreate. initView and every click listener read it, so it
     * must be set before initView runs.
     */
    AdInfo akSourceAd;

    /**
     * Non-null only when the asset layout was inflated. initView checks it to choose tag lookup
     * over resource-id lookup.
     */
    private View rootView;

    public static void lunch(Context context, String key) {
        Intent intent = new Intent(context, DownloadDialogActivity.class);
        intent.putExtra(AD_KEY, key);
        // NEW_TASK is needed because the context may be a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置 dialog 样式
        setTheme(android.R.style.Theme_Material_Dialog_NoActionBar);
        // super.onCreate runs after setTheme so that the window it sets up uses the dialog theme.
        super.onCreate(savedInstanceState);
        //尝试使用asset内的布局文件
        if (BoolConstants.trueValue) {
            // The asset layout identifies its views by tag, so the backgrounds for the root and
            // the confirm button are loaded here from asset PNGs rather than from resources.
            rootView = AssetDrawableUtils.inflateLayout(getApplicationContext(), "ak_dialog_download");
            setContentView(rootView);
            LinearLayout ll_root = (LinearLayout) rootView.findViewWithTag("ll_root");
            ll_root.setBackgroundDrawable(AssetDrawableUtils.loadDrawable(getApplicationContext(), "ak_download_bg", "png"));
            TextView sure = (TextView) rootView.findViewWithTag("bt_sure");
            sure.setBackgroundDrawable(AssetDrawableUtils.loadDrawable(getApplicationContext(), "ak_download_button_bg", "png"));
        } else {
            // On the resource path the layout id is looked up by name in the host package, so
            // views are later found by id.
            setContentView(getRes("ak_dialog_download", "layout"));
        }

        String key = getIntent().getStringExtra(AD_KEY);

        if (key == null) {
            finish();
            return;
        }

        // The key indexes the ad cache, and a missing entry ends the dialog instead of binding
        // views to a null ad.
        akSourceAd = AdFactory.getAd(key);
        if (akSourceAd == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        // Every view lookup below follows the same pattern: a tag on rootView when the asset
        // layout was used, otherwise an id resolved by name.
        ImageView imageView = (ImageView) (rootView != null ? rootView.findViewWithTag("iv_logo") : findViewById(getRes("iv_logo", "id")));
        ImageLoader.load(akSourceAd.nativeInfo.icon, imageView);
        TextView tv_name = (TextView) (rootView != null ? rootView.findViewWithTag("tv_name") : findViewById(getRes("tv_name", "id")));
        tv_name.setText(akSourceAd.appInfo.appName);
        TextView tv_version = (TextView) (rootView != null ? rootView.findViewWithTag("tv_version") : findViewById(getRes("tv_version", "id")));
        tv_version.setText("版本号：" + akSourceAd.appInfo.appVn);
        TextView tv_publish = (TextView) (rootView != null ? rootView.findViewWithTag("tv_publisher") : findViewById(getRes("tv_publisher", "id")));
        tv_publish.setText("开发者：" + akSourceAd.appInfo.appPublisher);
        TextView tv_right = (TextView) (rootView != null ? rootView.findViewWithTag("tv_user_rights") : findViewById(getRes("tv_user_rights", "id")));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links are opened through InnerClickHandler with the key built from the ad
                // and the URL string taken from appInfo.
                InnerClickHandler.INSTANCE.open(AdUtils.buildKey(akSourceAd), akSourceAd.appInfo.appUserRights);
            }
        });
        TextView tv_menchanise = (TextView) (rootView != null ? rootView.findViewWithTag("tv_privacy_agreement") : findViewById(getRes("tv_privacy_agreement", "id")));
        tv_menchanise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InnerClickHandler.INSTANCE.open(AdUtils.buildKey(akSourceAd), akSourceAd.appInfo.appPrivacyAgreement);
            }
        });
        TextView tv_ok = (TextView) (rootView != null ? rootView.findViewWithTag("bt_sure") : findViewById(getRes("bt_sure", "id")));


        // Default confirm action: queue the download, report the event, then close.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadController.getInstance().addDownloadTask(akSourceAd);
                AdEventTracker.reportDownload(akSourceAd);
                finish();
            }
        });

        // updateButtonText sets the label from the ad's download state. When it returns 2, the
        // listener is replaced so that confirm only closes the dialog and does not queue a
        // download.
        int status = DownloadTextUpdater.updateButtonText(akSourceAd, tv_ok);
        if (status == 2) {
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Binds the confirm button to the ad's download path, the same key under which
        // DownloadRegistry routes status events.
        callbackUtils = DownloadTextUpdater.create(AdUtils.buildDownloadPath(akSourceAd), tv_ok);

        TextView cancel = (TextView) (rootView != null ? rootView.findViewWithTag("bt_cancel") : findViewById(getRes("bt_cancel", "id")));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取R文件id
     *
     * @param name     xml文件中的id，不包含@+id/等前缀
     * @param defature 资源类型，如 layout、id 等
     */

    protected int getRes(String name, String defature) {
        // Resolves against the package name from AppContext rather than getPackageName(), and
        // returns 0 when no resource of that name and type exists.
        return getResources().getIdentifier(name, defature, AppContext.getPackageName2());
    }
}
