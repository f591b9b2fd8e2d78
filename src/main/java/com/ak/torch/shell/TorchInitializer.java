/*
 * Performs SDK initialization as an enum singleton. init applies test mode and rewrites the app
 * key, initializes AkSystem and registers the requester converter. It then configures logging,
 * SDKConfig and the global context, logs a runtime inspection report, and rescans ad sources.
 * Steps that must happen only once (fingerprint, cache cleanup scheduling, foreground listener)
 * are guarded by tryMarkInitialized. Every other step reruns on each init call. The self-check
 * module always runs when present, while the scene monitor runs only if the Builder allows
 * collection.
 */
package com.ak.torch.shell;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.testad.TestAdUtils;
import com.ak.torch.base.util.AkPackageUtil;
import com.ak.torch.base.util.TorchIdUtil;
import com.ak.torch.cleanup.CacheCleanTask;
import com.ak.torch.cleanup.ForegroundMonitor;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.listener.PageMonitorListener;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.adplaforms.base.ISceneMonitor;

public enum TorchInitializer {
    INSTANCE;

    /**
     * Set only by tryMarkInitialized and never reset, so the guarded block runs once per process.
     */
    public boolean initialized = false;


    public final void init(final TorchAd.Builder builder) {
        //设置测试广告
        TestAdUtils.INSTANCE.isTestAd(builder.isTestModel);
        // The Builder's key is replaced, so the APPKEY derivation and the empty-key check below
        // both see the rewritten value.
        builder.appKey = TestAdUtils.INSTANCE.appKey(builder.appKey);

        AkSystem.init(22);
        //注册相关转化器
        AkSystem.addConverter(IAdRequester.class, new AdRequesterConverterImpl());

        //日志模块初始化
        String prefer = builder.appKey;
        Context devContext = builder.context;
        boolean isDebug = builder.isDebugModel;
        AkLogUtils.setConfig(isDebug);
        SDKConfig.APPKEY = TorchIdUtil.getTorchKeyWithPrefix(prefer);
        // Must be set before inspectAdSources, which passes this flag to every ad source.
        SDKConfig.isDebugModel = isDebug;
        ApplicationHelper.setContext(devContext);

        //======================系统运行环境检查报告======================
        StringBuilder sb = new StringBuilder();
        sb.append(" \n-------------------SDK Runtime inspection start-------------------\n");
        // With no context the report still completes and just records the null.
        if (devContext == null) {
            sb.append("[devContext] null!\n");
        } else {
            //devContext 相关
            sb.append("[devContext]");
            sb.append(devContext);
            sb.append("\n");
            sb.append("[devContext package Name]");
            sb.append(devContext.getPackageName());
            sb.append("\n");
            sb.append("[devContext private file dir]");
            sb.append(devContext.getFilesDir());
            sb.append("\n");

            //applicationContext 相关
            Context appContext = devContext.getApplicationContext();
            if (appContext == null) {
                sb.append("[appContext] null!\n");
            } else {
                sb.append("[appContext]");
                sb.append(appContext);
                sb.append("\n");
                sb.append("[appContext package Name]");
                sb.append(appContext.getPackageName());
                sb.append("\n");
                sb.append("[appContext private file dir]");
                sb.append(appContext.getFilesDir());
                sb.append("\n");
            }
            //安卓Manifest文件配置相关
            //Provider 配置 检查
            String psrc = AkPackageUtil.getProviderAuthoritiesFromManifest("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
            sb.append("[TorchProvider Authorities]");
            sb.append(psrc);
            sb.append("\n");
            //Activity 配置 检查
            boolean rst = AkPackageUtil.inspectActivityInManifest("com.ak.torch.shell.landingpage.TorchActivity");
            sb.append("[TorchActivity is reg]");
            sb.append(rst);
            sb.append("\n");
        }
        sb.append("-------------------SDK Runtime inspection end-------------------\n");
        AkLogUtils.debug(sb.toString());
        //广告源状态收集
        AdSourceIntegrationChecker.getInstance();
        AdSourceIntegrationChecker.inspectAdSources();

        if (tryMarkInitialized()) {
            AkLogUtils.debugMain("First init SDK");
            Context localDevContext = builder.context;
            //获取Fingerprint初始化
            SDKConfig.getFingerprint();

            CacheCleanTask.schedule();

            //注册应用状态监听器，用于监听应用的前后台切换。
            Application application = (Application) localDevContext.getApplicationContext();
            // Inside the once-only block, so repeat init calls do not add another listener.
            ForegroundMonitor.register(application, new AppLifecycleListener(this));
        } else {
            AkLogUtils.debugMain("Repeated init SDK");
        }

        // An empty key is only logged; initialization carries on.
        if (TextUtils.isEmpty(builder.appKey)) {
            AkLogUtils.error("初始化失败，AppKey为空");
        }

        //自审组件初始化
        BaseService selfCheckService = AkSystem.getService("self_check");
        if (selfCheckService != null) {
            ((ICheckService) selfCheckService).init(builder.context);
        } else {
            AkLogUtils.debug("未集成自审模块");
        }

        // Leaving early skips only the scene monitor; self-check setup above has already run.
        if (!builder.allowCollection) {
            return;
        }

        BaseService sceneService = AkSystem.getService("scene_monitor");
        if (sceneService != null) {
            ((ISceneMonitor) sceneService).init(new PageMonitorListener());
        } else {
            AkLogUtils.debug("未集成页面监控模块");
        }

    }

    /**
     * Synchronized so that when two init calls race, exactly one sees false and gets true.
     */
    private synchronized boolean tryMarkInitialized() {
        if (initialized) {
            return false;
        }
        initialized = true;
        return true;
    }
}
