/*
 * Scans every registered AdSourceInitService. Each one gets the SDK debug flag, and the IDs of
 * those reporting themselves integrated are collected into a shared static list, with success or
 * failure logged per source.
 */
package com.ak.torch.shell;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告源集成检查
 */
public final class AdSourceIntegrationChecker {
    /**
     * Public and mutable. It is cleared and rebuilt on each inspectAdSources call, so it reflects
     * only the latest scan.
     */
    public static List<Integer> integratedAdSourceIds = new ArrayList<>();

    /**
     * The holder class is loaded on the first call, which creates the single instance. The
     * instance carries no state, since all data is static.
     */
    public static AdSourceIntegrationChecker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 扫描所有已存在的广告源初始化服务
     */
    public static void inspectAdSources()  {
        // Cleared first so sources from an earlier scan that are no longer integrated do not
        // linger.
        integratedAdSourceIds.clear();
        //输出版本号
        AkLogUtils.debug("当前聚合版本: 5.25.4020");

        List<AdSourceInitService> sourceInitServiceList = AkSystem.getServices(AdSourceInitService.class);
        for (int i = 0; i < sourceInitServiceList.size(); i++) {
            AdSourceInitService sourceInitService = sourceInitServiceList.get(i);

            //设置广告源调试模式
            sourceInitService.isDebug(SDKConfig.isDebugModel);

            if (sourceInitService.isIntegrated()) {
                integratedAdSourceIds.add(sourceInitService.getAdSourceId());
                AkLogUtils.debug("成功集成广告源: " + sourceInitService.getAdSourceName() + ", 适配器版本: "
                        + sourceInitService.getModelVersion());
            } else {
                AkLogUtils.error("广告源集成失败: " + sourceInitService.getAdSourceName());
            }
        }
    }

    /**
     * 极简单例创建
     */
    private static final class InstanceHolder {
        static AdSourceIntegrationChecker instance = new AdSourceIntegrationChecker();
    }


}
