/*
 * Sends the "read" spectrum request, then receives the spectrum through a response exchange chosen
 * by pixel count: above 3000, such as 3648, uses ReadMicroSpectrumRespExchV2.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;

public class UncalibratedSpectrumQuery extends TransactionImpl {

    public UncalibratedSpectrumQuery(int pixelCount) {
        transfers.add(new ReadUncalibratedSpectrumExchange());
        if (pixelCount > 3000) {
            transfers.add(new ReadMicroSpectrumRespExchV2(pixelCount));
        } else {
            transfers.add(new ReadMicroSpectrumResponseExchange(pixelCount));
        }
    }
}
