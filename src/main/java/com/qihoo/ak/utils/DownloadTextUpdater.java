/*
 * Keeps a TextView's label in step with an app download. updateButtonText sets a one-off label
 * from the current status. create registers a TextListener with DownloadRegistry under an md5 so
 * that later download callbacks rewrite the label. Registration happens in the constructor, so
 * each create call adds another registration for that md5.
 */
package com.qihoo.ak.utils;

import android.widget.TextView;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.click.download.DownloadRegistry;

public final class DownloadTextUpdater {
    private AkDownloadListener listener;

    private DownloadTextUpdater(String md5, TextView textView) {
        listener = new TextListener(textView);
        DownloadRegistry.getInstance().addListener(md5, listener);
    }

    /*
     * 按当前下载状态设置按钮文字，并返回该状态
     */
    public static int updateButtonText(AdInfo ad, TextView textView) {
        // Only statuses 2, 3, 5 and 8 change the text; any other status, including -1 for ads that
        // are not downloads, leaves the label as it is but is still returned to the caller.
        int status = AdUtils.getDownloadStatus(ad);
        if (status == 3) {
            textView.setText("下载暂停");
        } else if (status == 5) {
            textView.setText("点击安装");
        } else if (status == 8) {
            textView.setText("已安装");
        } else if (status == 2) {
            textView.setText("下载中");
        }
        return status;
    }

    public static DownloadTextUpdater create(String md5, TextView textView) {
        return new DownloadTextUpdater(md5, textView);
    }

    /**
     * Each callback replaces the whole label with a fixed phrase, and onProgress appends the
     * integer percent; e.g. 42 shows the in-progress text followed by 42%. A null view turns every
     * callback into a no-op.
     */
    private static final class TextListener implements AkDownloadListener {
        private final TextView v;

        private TextListener(TextView v) {
            this.v = v;
        }

        @Override
        public final void onReady() {
            if (v != null) {
                v.setText("准备下载");
            }
        }

        @Override
        public final void onStart() {
            if (v != null) {
                v.setText("开始下载");
            }
        }

        @Override
        public final void onProgress(int progress) {
            if (v != null) {
                v.setText("下载中：" + progress + "%");
            }
        }

        @Override
        public final void onCompleted(String filePath) {
            if (v != null) {
                v.setText("下载完成");
            }
        }

        @Override
        public final void onFailed(int statusCode, String errorMessage) {
            if (v != null) {
                v.setText("下载失败");
            }
        }

        @Override
        public final void onCancel() {
            if (v != null) {
                v.setText("下载取消");
            }
        }

        @Override
        public final void onPause() {
            if (v != null) {
                v.setText("下载暂停");
            }
        }

        @Override
        public final void onContinued() {
            if (v != null) {
                v.setText("下载继续");
            }
        }

        @Override
        public final void onInstall(String filePath) {
            if (v != null) {
                v.setText("已安装");
            }
        }
    }
}
