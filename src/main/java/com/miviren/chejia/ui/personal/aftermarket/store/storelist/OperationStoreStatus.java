/*
 * Callback reporting an open/closed choice together with an integer list type.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.storelist;

public interface OperationStoreStatus {
    void status(boolean open, int type);
}
