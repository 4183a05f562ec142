/*
 * Result of a payment passed to IU8SDKListener.onPayResult; only its product id can be read.
 */
package com.u8.sdk;

public class PayResult {

    private String productID;

    public String getProductID() {
        return productID;
    }
}
