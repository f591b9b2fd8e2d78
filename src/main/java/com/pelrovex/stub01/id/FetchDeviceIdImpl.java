/*
 * Implements the device-id callback with empty bodies, so both a delivered id and a failure are
 * ignored.
 */
package com.pelrovex.stub01.id;

public class FetchDeviceIdImpl implements IFetchDeviceId {

    @Override
    public void onSuccess(String deviceId) {
    }


    @Override
    public void onFailure() {
    }
}
