// Stand-in for the WM ad SDK (com.wangmai, not served by any registry): only what the mediation adapters call.
package com.wangmai.appsdkdex;

/**
 * The host subclasses it to tell the SDK what device data it may read.
 */
public abstract class WMCustomPrivateController {
}
