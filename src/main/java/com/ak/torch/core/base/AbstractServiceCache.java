package com.ak.torch.core.base;

import java.util.ArrayList;

/**
 * One service list, loaded by ServiceRegistry from the Torch$$Service$$Path classes by index.
 */
public abstract class AbstractServiceCache {
    public abstract ArrayList<BaseService> getServices();
}
