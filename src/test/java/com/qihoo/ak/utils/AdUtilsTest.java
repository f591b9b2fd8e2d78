/*
 * Checks pure AdUtils rules on AdInfo objects built by the ad helper. getShowType picks 13 when a
 * video is present and otherwise depends on the image count and width. getActionType passes 0 to 2
 * through and maps 3 to -1, and isDataComplete only demands the app fields for a download action.
 */
package com.qihoo.ak.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.ak.ad.data.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    /**
     * Builds an ad with the given video URL, that number of images (all the same NativeImage
     * object), the width, a fixed logo and an empty appInfo.
     */
    private static AdInfo ad(String video, int images, int width) {
        AdInfo ad = new AdInfo();
        ad.nativeInfo = new AdInfo.NativeInfo();
        ad.nativeInfo.video = video;
        ad.nativeInfo.images = new ArrayList<>(Collections.nCopies(images, new AdInfo.NativeInfo.NativeImage()));
        ad.nativeInfo.width = width;
        ad.nativeInfo.logo = "logo";
        ad.appInfo = new AdInfo.AppInfo();
        return ad;
    }

    @Test
    public void showType() {
        // With a video, 13 whatever the images. Without one, 3 images give 12, 2 images at width
        // 301 give 10, and no images at width 300 give 11.
        assertEquals(13, AdUtils.getShowType(ad("v.mp4", 3, 720)));
        assertEquals(12, AdUtils.getShowType(ad("", 3, 720)));
        assertEquals(10, AdUtils.getShowType(ad("", 2, 301)));
        assertEquals(11, AdUtils.getShowType(ad("", 0, 300)));
    }

    @Test
    public void actionTypeAndDownloadDataCompleteness() {
        AdInfo ad = ad("", 0, 720);
        // Types 0, 1 and 2 are returned as they are.
        for (int type : new int[]{0, 1, 2}) {
            ad.actionType = type;
            assertEquals(type, AdUtils.getActionType(ad));
        }
        ad.actionType = 3;
        // Type 3 is mapped to -1, and with that type an empty appInfo still counts as complete.
        assertEquals(-1, AdUtils.getActionType(ad));
        assertTrue(AdUtils.isDataComplete(ad));

        ad.actionType = 1;
        ad.appInfo.appName = "a";
        ad.appInfo.appVn = "1";
        ad.appInfo.appPublisher = "p";
        ad.appInfo.appUserRights = "r";
        // For type 1, name, version, publisher and user rights are not enough without the privacy
        // agreement; adding it makes the data complete.
        assertFalse(AdUtils.isDataComplete(ad));
        ad.appInfo.appPrivacyAgreement = "y";
        assertTrue(AdUtils.isDataComplete(ad));
    }
}
