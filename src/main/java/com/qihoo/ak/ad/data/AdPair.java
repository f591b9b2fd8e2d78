/*
 * Immutable pair of two strings, set once in the constructor and read back through getFirst and
 * getSecond.
 */
package com.qihoo.ak.ad.data;

public final class AdPair {
    private String first;
    private String second;

    public AdPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }
}
