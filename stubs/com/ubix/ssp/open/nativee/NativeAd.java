// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open.nativee;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * An image ad of the space it was loaded for. It counts as exposed once its root view is on screen;
 * the registered click views report clicks.
 */
public class NativeAd {
    private final String spaceId;

    NativeAd(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setDownloadListener(UBiXNativeAdDownloadListener listener) {
        // A download ad would report to it; this ad opens a page.
    }

    public void registerViews(View root, List<View> clickViews, List<View> creativeViews, final UBiXNativeInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v);
                }
            });
        }
        root.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdExposed();
            }
        });
    }

    public boolean isDownloadAd() {
        return false;
    }

    public List<UBiXImage> getImageList() {
        return Collections.singletonList(new UBiXImage(getImageUrl(), 1280, 720));
    }

    public String getImageUrl() {
        return "https://images.example/ubix/" + spaceId + ".png";
    }

    /**
     * 1 image, 2 group image, 3 video.
     */
    public int getCreativeType() {
        return 1;
    }

    /**
     * The bid price in cents; 0 when the space does not bid.
     */
    public long getPrice() {
        return 0;
    }

    public String getDesc() {
        return "UBiX native ad of space " + spaceId;
    }

    public String getTitle() {
        return "UBiX " + spaceId;
    }

    public String getAppName() {
        return "";
    }

    public String getAppPermissionLink() {
        return "";
    }

    public String getAppPrivacyLink() {
        return "";
    }

    public String getAppPublisher() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }
}
