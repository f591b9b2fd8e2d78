package com.ak.torch.core.services.adplaforms.base;

/**
 * One page (scene) the scene monitor saw.
 */
public interface ISceneBean {
    String getSceneId();

    String getParentSceneId();

    String getSceneName();

    long getStartTime();

    long getEndTime();

    int getLevel();

    int getType();
}
