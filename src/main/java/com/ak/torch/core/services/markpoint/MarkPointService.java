/*
 * Factory for tracking events: the createMark overloads start an event from a bare type, from a
 * Torch space with display type and test ids, from a full source request, or from an ad's mark
 * bean; scene uploads and the crash and log hooks are also started here.
 */
package com.ak.torch.core.services.markpoint;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.services.adplaforms.base.ISceneBean;

import org.json.JSONArray;

/**
 * Builds tracking events (tag "mark_point").
 */
public interface MarkPointService extends BaseService {
    MarkPoint createMark(int type);

    MarkPoint upLoadSceneInfo(ISceneBean sceneBean);

    MarkPoint createMark(String agSpaceId, int evtType, int displayType, JSONArray testIdPro, int zjs);

    MarkPoint createMark(String agSpaceId, String adSpaceId, String adAppKey, int platformId, String reqId, int evtType, int displayType, JSONArray testIdPro);

    MarkPoint createMark(TkBean tkBean, int evtType);

    void injectCrashHandler();

    void injectLogCollector();
}
