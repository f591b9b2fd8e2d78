package com.ak.torch.core.manager.listener;

/**
 * A registered service that also implements this is a factory: each lookup gets create()'s result.
 */
public interface NewInstanceListener {
    Object create();
}
