/*
 * Callback for a device-id lookup: onSuccess passes the id as a string, and onFailure carries no
 * detail.
 */
package com.pelrovex.stub01.id;

public interface IFetchDeviceId {

    void onSuccess(String deviceId);

    void onFailure();
}
