// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open;

/**
 * The host subclasses it to tell the SDK what device data it may read.
 */
public abstract class UBiXAdPrivacyManager {
}
