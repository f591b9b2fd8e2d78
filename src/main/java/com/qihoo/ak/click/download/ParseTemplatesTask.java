/*
 * Background job started by DownloadCallback once the template file is downloaded. It reads the
 * file, parses it as splash templates, and preloads every http background and every content
 * background element image. It then stores the current time as the hot-start fetch time.
 */
package com.qihoo.ak.click.download;

import android.content.SharedPreferences;

import com.qihoo.ak.ad.data.AdExtra;
import com.qihoo.ak.ad.parser.TemplateParser;
import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.log.AppLogger;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

final class ParseTemplatesTask implements Callable {
    private DownloadCallback callback;
    private File templateFile;

    @Override
    public final Object call() {
        String jsonString = FileTextReader.readFileToString(templateFile);
        AppLogger.debug("AkSplashTemplatesManage" + jsonString);
        TemplateParser.getInstance().parseSplashTemplates(jsonString);
        List<AdExtra> templates = TemplateParser.getInstance().getTemplates();
        for (AdExtra adElement : templates) {
            // startsWith("http") matches both http and https URLs; values with any other prefix
            // are not preloaded.
            if (adElement.background.startsWith("http")) {
                ImageLoader.preload(adElement.background);
            }
            List<AdExtra.AdTemplateElement> bgElements = adElement.elements;
            for (AdExtra.AdTemplateElement bgElement : bgElements) {
                if (bgElement.name.equals(AdConstants.contentBgImageName) && bgElement.imageUrl.startsWith("http")) {
                    ImageLoader.preload(bgElement.imageUrl);
                }
            }
        }
        // TemplateLifecycleCallback compares against this timestamp. It is written only after
        // parsing and preloading return, so a failed download never resets the two-hour wait.
        // apply writes it asynchronously.
        SharedPreferences.Editor editor = callback.context.getSharedPreferences("ak_sdk_360_preferences", 0).edit();
        editor.putLong(AdConstants.hotStartTimeKey, System.currentTimeMillis());
        editor.apply();
        return null;
    }

    ParseTemplatesTask(DownloadCallback callback, File templateFile) {
        this.callback = callback;
        this.templateFile = templateFile;
    }
}
