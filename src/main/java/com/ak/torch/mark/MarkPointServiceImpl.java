/*
 * Exposes the tracking features as a service tagged "mark_point", registered through the
 * @AJService annotation. Each createMark overload and upLoadSceneInfo maps to one MarkPointImpl
 * constructor, so the chosen overload decides whether the event also builds StatParams data. The
 * two inject methods start crash reporting and log collection.
 */
package com.ak.torch.mark;

import android.support.annotation.NonNull;

import com.ak.torch.mark.crash.CrashReporter;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.services.adplaforms.base.ISceneBean;
import com.ak.torch.core.services.markpoint.MarkPoint;
import com.ak.torch.core.services.markpoint.MarkPointService;
import com.lucan.ajtools.annotations.AJService;

import org.json.JSONArray;

@AJService
public final class MarkPointServiceImpl implements MarkPointService {
    @NonNull
    @Override
    public final String getTag() {
        // Tag other code uses to look this service up, as send() does with "scene_monitor".
        return "mark_point";
    }

    @Override
    public final MarkPoint createMark(int type) {
        return new MarkPointImpl(type);
    }

    @Override
    public final MarkPoint upLoadSceneInfo(ISceneBean sceneBean) {
        // The upload happens inside the constructor, so calling send() on the returned object
        // would post a second event with type 0.
        return new MarkPointImpl(sceneBean);
    }

    @Override
    public final MarkPoint createMark(String agSpaceId, int evtType, int displayType, JSONArray testIdPro, int zjs) {
        return new MarkPointImpl(agSpaceId, evtType, displayType, testIdPro, zjs);
    }

    @Override
    public final MarkPoint createMark(String agSpaceId, String adSpaceId, String adAppKey, int platformId, String reqId, int evtType, int displayType, JSONArray testIdPro) {
        return new MarkPointImpl(agSpaceId, adSpaceId, adAppKey, platformId, reqId, evtType, displayType, testIdPro);
    }

    @Override
    public final MarkPoint createMark(TkBean tkBean, int evtType) {
        return new MarkPointImpl(tkBean, evtType);
    }

    @Override
    public final void injectCrashHandler() {
        // The CrashReporter instance is created and its reference discarded, so any handler setup
        // must happen in its constructor.
        new CrashReporter();
    }

    @Override
    public final void injectLogCollector() {
        LogCollector.init();
    }
}
