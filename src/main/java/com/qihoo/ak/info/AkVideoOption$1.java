/*
 * Empty package-private class with only a public no-argument constructor.
 */
package com.qihoo.ak.info;

class AkVideoOption$1 {
    public AkVideoOption$1() {}
}
