package com.ak.torch.core.listener;

import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.ISceneBean;

/**
 * Handed to the scene monitor at init; each page it reports is uploaded as a scene record.
 */
public class PageMonitorListener {
    public void onPageInfo(ISceneBean sceneBean) {
        AkSystem.getMarkPointService().upLoadSceneInfo(sceneBean);
    }
}
