package com.qihoo.ak.click.dialog;

import com.qihoo.ak.ad.listener.AkDownloadListener;

/**
 * A host's own download confirmation dialog (AdConfig.downloadDialogUi): the SDK fills in the
 * app's facts, shows it, and has it follow the download; its buttons call back the listener.
 */
public abstract class AbstractDownloadDialogUi implements AkDownloadListener {

    public interface ButtonClickListener {

        void onDownloadClick();

        void onCancel();
    }

    protected ButtonClickListener buttonClickListener;

    public void setButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;
    }

    public abstract void setAppName(String appName);

    public abstract void setLogo(String logoUrl);

    public abstract void setAppVersion(String version);

    public abstract void setAppPermission(String permissionUrl);

    public abstract void setAppPublisher(String publisher);

    public abstract void setPrivacyAgreement(String privacyUrl);

    /**
     * An AkDownloadStatus value.
     */
    public abstract void setAppStatus(int status);

    public abstract void show();
}
