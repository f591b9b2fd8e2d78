/*
 * Entry point for splash templates. init registers a foreground listener that refetches stale
 * templates, loads the bundled fallback templates in the background and starts a download at once.
 * fetchTemplates builds a new DownloadCallback and FileDownloadTask on every call, because an
 * AsyncTask instance can be executed only once.
 */
package com.qihoo.ak.click.download;

import android.app.Application;
import android.content.Context;

import com.qihoo.ak.factory.AdConfig;
import com.qihoo.ak.lifecycle.ForegroundDetector;
import com.qihoo.ak.task.executor.ThreadExecutor;

public class SplashTemplateManager {
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static SplashTemplateManager instance;

    public static SplashTemplateManager getInstance() {
        if (instance == null) {
            synchronized (SplashTemplateManager.class) {
                if (instance == null) {
                    instance = new SplashTemplateManager();
                }
            }
        }
        return instance;
    }

    private SplashTemplateManager() {

    }

    public final void init(Context context) {
        ForegroundDetector.register((Application) context.getApplicationContext()
                , new TemplateLifecycleCallback(this, context));
        ThreadExecutor.execute(new CacheLoadTask(this, context));
        fetchTemplates(context);
    }

    final void fetchTemplates(Context context) {
        DownloadCallback callback = new DownloadCallback(this, context);
        FileDownloadTask task = new FileDownloadTask(callback);
        // Uses the configured templatesUrl when it is set, otherwise a built-in default URL.
        // AsyncTask.execute must be called on the main thread.
        task.execute(AdConfig.INSTANCE.templatesUrl != null ? AdConfig.INSTANCE.templatesUrl
                : "https://templates.example/splash_templates.json");
    }
}
