/*
 * Inherits all of MayaProUSB's setup and changes only the product ID, to 4172.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

public class FlameUUSB extends MayaProUSB {
    public FlameUUSB() {
        productID = 4172;
    }
}
