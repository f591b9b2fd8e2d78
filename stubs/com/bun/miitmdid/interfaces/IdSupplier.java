// Stand-in for the MSA device-id SDK's id supplier (no registry serves it).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
