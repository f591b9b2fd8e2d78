/*
 * Forwards core ad events for one ad to the app's TorchEventListener through
 * ApplicationHelper.runOnMainThread. Before that it sends a mark point and, when a "self_check"
 * service is registered, a self-check event with the ad's space and source ids. Clicks and
 * creative clicks record the same mark and label. Impressions are counted per adapter instance:
 * the first recorded impression sends mark 10 and every later one sends mark 11. Display types 14
 * and 15 leave that recording to onRootViewAdShow.
 */
package com.ak.torch.core.listener;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;

/**
 * 将核心层事件转发给上层event事件监听
 */
public final class EventListenerAdapter<DEV_AD, CORE_AD extends IBaseAdAdapter<?>> implements TorchCoreEventListener {

    final DEV_AD devAd;
    TorchEventListener<DEV_AD> deviceListener;

    public EventListenerAdapter(DEV_AD devAd) {
        this.devAd = devAd;
    }

    public final void setDeviceListener(TorchEventListener<DEV_AD> deviceListener) {
        this.deviceListener = deviceListener;
    }

    @Override
    public final void onAdClick(Object coreAd, View view, Point downPoint, Point upPoint) {
        // After erasure the cast checks only against IBaseAdAdapter, so another type throws
        // ClassCastException.
        CORE_AD ad = (CORE_AD)coreAd;
        AkSystem.getMarkPointService().createMark(ad.getTkBean(),21).addClick(view, downPoint, upPoint).send();
        ApplicationHelper.runOnMainThread(new AdClickNotifier(this));
        //上传自检点击
        BaseService baseService = AkSystem.getService("self_check");
        if (baseService != null){
            ICheckService service = (ICheckService) baseService;
            service.check_AdEvent(ad.getTorchAdSpaceId(),ad.getAdSourceSpaceId(),ad.getAdSourceId(),"点击");
        }
    }

    @Override
    public final void onAdClose(Object coreAd) {
        CORE_AD ad = (CORE_AD)coreAd;
        AkSystem.getMarkPointService().createMark(ad.getTkBean(),31).send();
        ApplicationHelper.runOnMainThread(new AdCloseNotifier(this));
        //上传自检
        BaseService baseService = AkSystem.getService("self_check");
        if (baseService != null){
            ICheckService service = (ICheckService) baseService;
            service.check_AdEvent(ad.getTorchAdSpaceId(),ad.getAdSourceSpaceId(),ad.getAdSourceId(),"关闭");
        }
    }

    @Override
    public final void onAdCreativeClick(Object coreAd, View view, Point downPoint, Point upPoint) {
        CORE_AD ad = (CORE_AD)coreAd;
        AkSystem.getMarkPointService().createMark(ad.getTkBean(),21).addClick(view, downPoint, upPoint).send();
        ApplicationHelper.runOnMainThread(new AdCreativeClickNotifier(this));
        //上传自检点击
        BaseService baseService = AkSystem.getService("self_check");
        if (baseService != null) {
            ICheckService service = (ICheckService) baseService;
            service.check_AdEvent(ad.getTorchAdSpaceId(),ad.getAdSourceSpaceId(),ad.getAdSourceId(),"点击");
        }
    }

    /**
     * Set by the first recordImpression call and never cleared, so an instance sends mark 10 at
     * most once.
     */
    private boolean isAdClosed = false;

    @Override
    public final void onAdSourceAdShow(Object coreAd) {
        CORE_AD ad = (CORE_AD)coreAd;
        // Types 14 and 15 send mark 12 here and leave the impression to onRootViewAdShow; other
        // types record the impression now. The app's onAdShow and the self-check show event fire
        // for every type.
        if(ad.getTkBean().getDisplayType()==14||ad.getTkBean().getDisplayType()==15){
            AkSystem.getMarkPointService().createMark(ad.getTkBean(),12).send();
        }else{
            recordImpression(ad);
        }
        ApplicationHelper.runOnMainThread(new AdShowNotifier(this));
        //上传自检
        BaseService baseService = AkSystem.getService("self_check");
        if (baseService != null){
            ICheckService service = (ICheckService) baseService;
            service.check_AdEvent(ad.getTorchAdSpaceId(),ad.getAdSourceSpaceId(),ad.getAdSourceId(),"展示");
        }
    }

    @Override
    public final void onRootViewAdShow(Object coreAd) {
        CORE_AD ad = (CORE_AD)coreAd;
        // Records the impression for every display type. For type 1, an earlier onAdSourceAdShow
        // already sent 10, so this call sends 11; for type 14, this call sends the first 10.
        recordImpression(ad);
    }

    /**
     * 记录曝光：首次记录为 10，之后记录为 11
     */
    public final void recordImpression(CORE_AD ad) {
        if (isAdClosed) {
            AkSystem.getMarkPointService().createMark(ad.getTkBean(),11).send();
            return;
        }
        isAdClosed = true;
        AkSystem.getMarkPointService().createMark(ad.getTkBean(),10).send();
    }
}
