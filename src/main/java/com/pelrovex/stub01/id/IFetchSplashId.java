package com.pelrovex.stub01.id;

public interface IFetchSplashId {

    /**
     * @param id splash id
     * @param name splash名称
     */
    void onSuccess(String id ,String name);

    void onFailure();
}
