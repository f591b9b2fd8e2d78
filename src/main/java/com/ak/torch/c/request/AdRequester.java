/*
 * Runs one ad request for a single source slot and reports the outcome to an AdRequestCallback.
 * requestAd builds a per-source ReqInfo, looks up the platform requester registered under the
 * loader id and a display-type key, and hands it a RequesterListener. That listener sends results
 * back into handleRequestSuccess or notifyFailed. The success path drops disliked ads, derives a
 * cpm from the ads' eCPM values or the configured fallback, and reports. Both paths send
 * self-check and mark-point records, timed from the reqTime stamped in requestAd.
 */
package com.ak.torch.c.request;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.AdSourceInfo;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkSDKStatusUtils;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.markpoint.MarkPointService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 根据ReqInfo和PlSpace独立完成一次请求
 */
public final class AdRequester {

    /**
     * Resolved once when the requester is created and may be null, so both success and failure
     * reporting check it before sending a mark.
     */
    final MarkPointService markPointService = AkSystem.getService(MarkPointService.class);

    /**
     * The listener is called later through RequesterListener, or at once from notifyFailed when no
     * platform requester is found or when init or request throws.
     */
    public final void requestAd(@NonNull final Strategy.PlSpace plSpace, @NonNull final ReqInfo reqInfo, final AdRequestCallback listener) {
        AkLogUtils.debug("TorchAdRequester requestAd plid:" + plSpace.plId + " position is : " + plSpace.position
                + " ,plSpaceId: " + plSpace.plSpaceId+" ,displayType: "+reqInfo.getDisplayType());
        // Everything below is set on the object returned by clone(), not on reqInfo, and that
        // object is the one passed to the platform requester and to every later report.
        final ReqInfo req = reqInfo.clone();
        final AdSourceInfo sourceInfo = new AdSourceInfo();
        sourceInfo.setAdSourceAppKey(plSpace.appkey);
        sourceInfo.setSourceJson(plSpace.sourceJson);
        sourceInfo.setAdSourceId(plSpace.plId);
        sourceInfo.setAdSourceSpaceId(plSpace.plSpaceId);
        sourceInfo.setAdSourceAdNum(plSpace.adcount);
        req.setAdSourceSpaceInfo(sourceInfo);
        req.setPlSpace(plSpace);
        // Start time for the elapsed value that both the success and the failure mark points
        // compute as now minus reqTime.
        req.setReqTime(AkTimeUtils.getCurrentTimeMillis());

        String displayTypeName = "";
        // Picks the prefix of the service key from the display type; for example, type 1 with plId
        // "7" gives "banner_request_7". A type not listed leaves the prefix empty, so the key is
        // the plId alone.
        switch (req.getDisplayType()){
            case 1:
                displayTypeName = "banner_request_";
                break;
            case 14:
                displayTypeName = "express_request_";
                break;
            case 2:
                displayTypeName = "interstitial_request";
                break;
            case 6:
                displayTypeName = "render_splash_request_";
                break;
            case 3:
                displayTypeName = "reward_video_request_";
                break;
            case 15:
                displayTypeName = "unified_request_";
                break;
        }

        // getServiceWithUuid is called with the loader id and that key; a null result is treated
        // as an uninitialised SDK and fails the request.
        AkLogUtils.debug("TorchAdRequester iAdRequesterAndParams \u53c2\u6570  " + req.getLoaderId()+"   tag  "+displayTypeName+"    plid "+plSpace.plId);

        // 创建单条请求对象。
        final IAdRequesterAndParams iAdRequesterAndParams = (IAdRequesterAndParams) AkSystem.getServiceWithUuid(req.getLoaderId(), displayTypeName+plSpace.plId);

        AkLogUtils.debug("iAdRequesterAndParams  " + iAdRequesterAndParams);

        // 若dev未初始化，本地回调请求失败接口。
        if (null == iAdRequesterAndParams) {
            // Fails with code 10004000 and message "no init", and returns before any platform
            // call, so the listener is invoked synchronously here.
            AkSDKStatusUtils.isInit(iAdRequesterAndParams);
            // 请求失败
            notifyFailed(plSpace, 10004000, "no init", req, listener);
            return;
        }

        // init must come before request so the RequesterListener is in place when results arrive.
        // Any Throwable from either call, Errors included, becomes failure code 51000000 instead
        // of reaching the caller.
        try {
            iAdRequesterAndParams.init(req, new RequesterListener(this, plSpace, req, listener, iAdRequesterAndParams));
            iAdRequesterAndParams.request();
        } catch (Throwable e) {
            notifyFailed(plSpace, 51000000, "unknown", req, listener);
        }

    }

    /**
     * 单次请求成功：过滤不感兴趣的广告，计算cpm并上报
     */
    static void handleRequestSuccess(AdRequester requester, Strategy.PlSpace space, Object response, ReqInfo info, AdRequestCallback callback, IAdRequesterAndParams params) {
        // A List response is filtered in place, so the callback gets the same list minus disliked
        // ads; a single IBaseAdAdapter passes through unfiltered. The cpm is the average of the
        // top eCPMs, replaced by space.zjs when space.ro is non-zero or the average is not
        // positive.
        final List<Integer> ecpmList = new ArrayList<Integer>();
        if (response instanceof List) {
            final List<? extends IBaseAdAdapter<?>> adContextList = (List<? extends IBaseAdAdapter<?>>) response;
            // An empty list fails with the dislike code before any filtering.
            if (adContextList.size() == 0) {
                requester.notifyFailed(space, 11040005, "all ads are disliked.", info, callback);
                return;
            }
            // Iterates over a copy because ads are removed from adContextList inside the loop,
            // which would otherwise throw ConcurrentModificationException. Only ads that pass the
            // dislike check contribute an eCPM.
            for (final IBaseAdAdapter<?> adContext : new ArrayList<>(adContextList)) {
                TkBean tkBean = adContext.getTkBean();
                if (DislikeManager.get().isDisliked(tkBean.getAdId(), tkBean.getPlatformId(), tkBean.getTorchSpaceId(), tkBean.getActionType())) {
                    adContextList.remove(adContext);
                    continue;
                }
                collectEcpm(adContext, ecpmList);
            }
            if (adContextList.size() == 0) {
                requester.notifyFailed(space, 11040005, "all ads are disliked.", info, callback);
                return;
            }
        } else if (response instanceof IBaseAdAdapter) {
            final IBaseAdAdapter<?> adContext = (IBaseAdAdapter<?>) response;
            collectEcpm(adContext, ecpmList);
        } else {
            // Any other response type, null included, is reported with the same code and message
            // as an all-disliked list.
            requester.notifyFailed(space, 11040005, "all ads are disliked.", info, callback);
            return;
        }

        // 计算平均ECPM
        int cpm = requester.averageEcpm(ecpmList, space.zjs_num);
        // ro 不为0 或者 平均ECPM 小于等于0 时使用配置cpm
        if (space.ro != 0) {
            AkLogUtils.debug("TorchAdRequester 无实时cpm 配置cpm: "+ space.zjs);
            cpm = space.zjs;
        }
        // Catches the -1 that averageEcpm returns when no eCPM is usable, and zero; for example,
        // eCPMs [-1, -1] give -1, so cpm becomes zjs.
        if (cpm <= 0) {
            AkLogUtils.debug("TorchAdRequester 实时cpm 但是值<=0 : "+ cpm + " 使用配置cpm: "+ space.zjs);
            cpm = space.zjs;
        }
        AkLogUtils.debug("TorchAdRequester  cpm: "+cpm);
        AkLogUtils.debug("TorchAdRequester uploadAdRequest success plid:" + info.getAdSourceInfo().getAdSourceId()
                + "   adspaceid:" + info.getAdSourceInfo().getAdSourceSpaceId());

        // Counted after filtering, so a list of 3 with 1 disliked reports 2 ads.
        int adNum = 1;
        if (response instanceof List) {
            adNum = ((List<?>) response).size();
        }

        // 统计请求成功
        BaseService baseService = AkSystem.getService("self_check");
        if (baseService != null) {
            ICheckService service = (ICheckService) baseService;
            service.check_Request(info.getTorchAdSpaceInfo().getTorchAdSpaceId(),info.getAdSourceInfo().getAdSourceSpaceId(),info.getAdSourceInfo().getAdSourceId(),true,adNum);
        }
        // Success mark point: the same fields as in reportFailure, but with adNum as the returned
        // count, 0 in the next two slots and an empty message.
        if (null != requester.markPointService) {
            requester.markPointService.createMark(
                    info.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                    info.getAdSourceInfo().getAdSourceSpaceId(),
                    info.getAdSourceInfo().getAdSourceAppKey(),
                    info.getAdSourceInfo().getAdSourceId(),
                    info.getReqId(),
                    0,
                    info.getDisplayType(),
                    info.getTestIdArray())
                    .addRequestEvent(
                            2,
                            info.getAdNum(100),
                            adNum,
                            0,
                            0,
                            "",
                            AkTimeUtils.getCurrentTimeMillis() - info.getReqTime(),
                            info.getLoaderId()
                    )
                    .send();
        }

        callback.onRequestSuccess(space, response, cpm, params);
    }

    /**
     * 对ECPM进行采集
     */
    private static <T extends IBaseAdAdapter> void collectEcpm(T adContext, List<Integer> ecpmList) {
        ecpmList.add(adContext.getTkBean().getEcpm());
    }

    /**
     * @return 返回算数平均值，如果都没有平均值，-1
     */
    private int averageEcpm(List<Integer> list, int zjsNum) {
        // Sorts the list in place from high to low and averages the first min(size, zjsNum)
        // entries that are not -1, using integer division; returns -1 when nothing qualifies.
        // Example: [300, -1, 500, 100] with zjsNum 3 sorts to [500, 300, 100, -1] and returns 900
        // / 3 = 300. With zjsNum 0 or an empty list it returns -1.
        if (0 == list.size()) {
            return -1;
        }
        // 根据 ecpm 排序
        if (0 != list.size()) {
            AkLogUtils.debug("TorchAdRequester  sortAds");
            Collections.sort(list, new CpmComparator(this));
        }
        final int size = list.size();
        final int count = size < zjsNum ? size : zjsNum;
        int sum = 0;
        int temp = 0;
        for (int i = 0; i < count; i++) {
            if (-1 != list.get(i)) {
                sum += list.get(i);
                temp++;
            }
        }
        if (0 < temp) {
            return sum / temp;
        }
        return -1;
    }

    /**
     * 请求失败
     */
    final void notifyFailed(final Strategy.PlSpace plSpace, final int errCode, final String errMsg, final ReqInfo adRequest, final AdRequestCallback listener) {
        // Logs, reports through reportFailure, then invokes the listener, which is called even for
        // the codes whose reporting reportFailure skips.
        AkLogUtils.debug("TorchAdRequester onRequestFailed plid:" + adRequest.getAdSourceInfo().getAdSourceId()
                + "   adspaceid:" + adRequest.getAdSourceInfo().getAdSourceSpaceId() + "    errCode:" + errCode
                + "  errMsg:" + errMsg);
        reportFailure(errCode, errMsg, adRequest);

        listener.onRequestFailed(plSpace, adRequest, errCode, errMsg);
    }

    private void reportFailure(final int errCode, final String errMsg, final ReqInfo adRequest) {
        AkLogUtils.debug("TorchAdRequester  uploadAdRequest fail  plid:" + adRequest.getAdSourceInfo().getAdSourceId()
                + "   adspaceid:" + adRequest.getAdSourceInfo().getAdSourceSpaceId() + "   errCode: " + errCode);
        // Codes 30030001 to 30030004 are not reported. Every other code sends a self-check failure
        // with 0 ads and, if markPointService exists, a mark point carrying the code, message and
        // elapsed time.
        switch (errCode) {
            case 30030001:
            case 30030004:
            case 30030002:
            case 30030003:
                break;
            default:
                BaseService baseService = AkSystem.getService("self_check");
                if (baseService != null) {
                    ICheckService service = (ICheckService) baseService;
                    service.check_Request(adRequest.getTorchAdSpaceInfo().getTorchAdSpaceId(),adRequest.getAdSourceInfo().getAdSourceSpaceId(),adRequest.getAdSourceInfo().getAdSourceId(),false,0);
                }
                if (null == markPointService) {
                    return;
                }
                markPointService.createMark(
                        adRequest.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                        adRequest.getAdSourceInfo().getAdSourceSpaceId(),
                        adRequest.getAdSourceInfo().getAdSourceAppKey(),
                        adRequest.getAdSourceInfo().getAdSourceId(),
                        adRequest.getReqId(),
                        0,
                        adRequest.getDisplayType(),
                        adRequest.getTestIdArray())
                        .addRequestEvent(
                                2,
                                adRequest.getAdNum(100),
                                0,
                                1,
                                errCode,
                                errMsg,
                                AkTimeUtils.getCurrentTimeMillis() - adRequest.getReqTime(),
                                adRequest.getLoaderId()
                        )
                        .send();
        }
    }
}
