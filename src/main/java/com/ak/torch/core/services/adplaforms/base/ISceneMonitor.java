package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.listener.PageMonitorListener;

import org.json.JSONArray;

/**
 * The optional page monitor (tag "scene_monitor"); the app hands it in, none ships here.
 */
public interface ISceneMonitor extends BaseService {
    void init(PageMonitorListener listener);

    JSONArray getSceneIds();
}
