// Stand-in for the BeiZi ad SDK (com.beizi.ads, not served by any registry): only what the mediation adapters call.
package com.beizi.ads;

/**
 * The host subclasses it to tell the SDK what device data it may read.
 */
public abstract class BeiZiCustomController {
}
