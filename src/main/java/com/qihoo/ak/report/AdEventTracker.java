package com.qihoo.ak.report;

import com.qihoo.ak.ad.data.AdInfo;
import com.qihoo.ak.log.AppLogger;
import com.qihoo.ak.utils.AdUtils;

import org.json.JSONArray;

/**
 * Sends an ad's tracking URLs (its tk_* lists) for the events the views, data objects and click
 * handlers report. The names of the video calls are not the events: each method says which
 * event its callers report.
 */
public final class AdEventTracker {

    /**
     * The ad was shown; the first show fires the impression (and the video impression of a video
     * ad).
     */
    public static void reportPlay(AdInfo ad, boolean first, int remainSeconds) {
        if (first) {
            track(1, ad.tkImp);
            if (AdUtils.getShowType(ad) == 13) {
                track(1, ad.tkVImp);
            }
        }
    }

    /**
     * A click, with the touch points (-999 when there is none).
     */
    public static void reportTouch(AdInfo ad, int downX, int downY, int upX, int upY, int state, int clickType) {
        track(2, ad.tkClk, "__DOWN_X__", downX, "__DOWN_Y__", downY, "__UP_X__", upX, "__UP_Y__", upY);
    }

    /**
     * The close button.
     */
    public static void reportClose(AdInfo ad) {
        track(3, ad.tkAdClose);
    }

    /**
     * The app closed the ad, or the splash was skipped.
     */
    public static void reportExpose(AdInfo ad) {
        track(3, ad.tkAdClose);
    }

    /**
     * A deep link is about to be opened.
     */
    public static void reportDeeplinkBegin(AdInfo ad) {
        track(6, ad.tkDpBegin);
    }

    public static void reportDeeplink(AdInfo ad, int code, Object data) {
        track(4, ad.tkDpSuc);
    }

    public static void reportDeeplinkResult(AdInfo ad, int code, Object data) {
        track(5, ad.tkDpFail);
    }

    /**
     * The download button or the download dialog's confirm.
     */
    public static void reportDownload(AdInfo ad) {
        track(41, ad.tkDlBtn);
    }

    /** Video start. */
    public static void reportInstallStart(AdInfo ad) {
        track(71, ad.tkVStart);
    }

    /** Video paused. */
    public static void reportInstallFinish(AdInfo ad) {
        track(72, ad.tkVPause);
    }

    /** Video continued. */
    public static void reportInstallFail(AdInfo ad) {
        track(73, ad.tkVConti);
    }

    /** Video completed. */
    public static void reportOpen(AdInfo ad) {
        track(74, ad.tkVComp);
    }

    /** Video error: the video ended early. */
    public static void reportActivate(AdInfo ad) {
        track(75, ad.tkVExit);
    }

    /**
     * The ad data has no progress tracking; the position is only logged.
     */
    public static void reportPlayProgress(AdInfo ad, int positionMs) {
        AppLogger.debug("video " + ad.adId + " at " + positionMs);
    }

    private static void track(int event, JSONArray urls, Object... macroValues) {
        TrackRequest.create(event)
                .addUrls(UrlMacroReplacer.replace(AdUtils.parseStringList(urls), macroValues))
                .send();
    }
}
