/*
 * Callback reporting an OAID result on success, or a failure message.
 */
package com.qihoo.ak.oaid;

public interface HwOaidCallback {
    void onSuccuss(String oaId, boolean hasOaid);

    void onFail(String message);
}
