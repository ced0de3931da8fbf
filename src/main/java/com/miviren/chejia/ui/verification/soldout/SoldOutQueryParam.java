/*
 * Holds the pay-type codes that the pay-type popup reports: 1 for online payment and 2 for payment
 * in store.
 */
package com.miviren.chejia.ui.verification.soldout;

import java.io.Serializable;

public class SoldOutQueryParam implements Serializable {

    public static final int TYPE_PAY_ONLINE = 1;
    public static final int TYPE_PAY_STORE = 2;

}
