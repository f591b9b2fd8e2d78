/*
 * Empty package-private class with only a public no-argument constructor.
 */
package com.qihoo.ak.info;

class SplashVideoOption$1 {
    public SplashVideoOption$1() {}
}
