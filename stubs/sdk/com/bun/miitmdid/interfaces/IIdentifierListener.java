// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor aar no registry serves): only the members the app calls.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
