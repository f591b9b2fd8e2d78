/*
 * Empty package-private class with only a public no-argument constructor.
 */
package com.qihoo.ak.info;

class AdSize$1 {
    public AdSize$1() {}
}
