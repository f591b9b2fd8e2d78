/*
 * Empty package-private class with only a public no-argument constructor.
 */
package com.qihoo.ak.info;

class AdInfoType$1 {
    public AdInfoType$1() {}
}
