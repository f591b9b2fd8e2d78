/*
 * Implements the splash-id callback with empty bodies, so the returned id and name, and any
 * failure, are discarded.
 */
package com.pelrovex.stub01.id;

public class FetchSplashIdImpl implements IFetchSplashId {

    @Override
    public void onSuccess(String id, String name) {
    }


    @Override
    public void onFailure() {
    }
}
