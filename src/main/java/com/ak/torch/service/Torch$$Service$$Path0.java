package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.mark.MarkPointServiceImpl;

import java.util.ArrayList;

/**
 * Core service path: the mark point service. Index 0 holds no ad source (their paths are the
 * source id plus one).
 */
public class Torch$$Service$$Path0 extends AbstractServiceCache {

    @Override
    public ArrayList<BaseService> getServices() {
        ArrayList<BaseService> baseServiceList = new ArrayList<>();
        baseServiceList.add(new MarkPointServiceImpl());
        return baseServiceList;
    }
}
