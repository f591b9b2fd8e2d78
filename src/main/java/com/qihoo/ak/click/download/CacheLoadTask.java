/*
 * Background job started from SplashTemplateManager.init. It reads the bundled splash template
 * file from assets and hands its text to TemplateParser as fallback templates, so the parser gets
 * templates that do not depend on the network download.
 */
package com.qihoo.ak.click.download;

import android.content.Context;

import com.qihoo.ak.ad.parser.TemplateParser;
import com.qihoo.ak.constants.AdConstants;
import com.qihoo.ak.utils.FileUtils;

import java.util.concurrent.Callable;

final class CacheLoadTask implements Callable {
    private SplashTemplateManager manager;
    private Context context;

    @Override
    public final Object call() {
        String assetsTemplate = FileUtils.readAssetText(context, AdConstants.splashTemplatesFile);
        TemplateParser.getInstance().parseFallbackTemplates(assetsTemplate);
        return null;
    }

    CacheLoadTask(SplashTemplateManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
