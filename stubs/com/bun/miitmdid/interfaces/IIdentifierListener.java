// Stand-in for the MSA device-id SDK's callback interface (no registry serves it).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
