// Stand-in for the UBiX ad SDK (com.ubix.ssp.open, not served by any registry): only what the mediation adapters call.
package com.ubix.ssp.open;

/**
 * Requested ad size in px; -1 is the full width and -2 an automatic height.
 */
public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
