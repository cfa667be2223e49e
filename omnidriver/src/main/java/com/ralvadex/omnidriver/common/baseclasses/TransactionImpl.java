/*
 * Groups transfers into one exchange that runs them in the order added, passing the same helper to
 * each. Its inherited hint list is rebuilt as the concatenation of all transfers' hints whenever a
 * transfer is added.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.Transaction;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class TransactionImpl extends ExchangeImpl 
        implements Transaction {
    @Override
    public void addTransfer(Transfer transfer) {
        this.transfers.add(transfer);
        this.updateHints();
    }
    
    /**
     * Hints collected from the removed transfers stay until the next addTransfer rebuilds the
     * list.
     */
    public void removeAllTransfers() {
        this.transfers = new ArrayList<>();
    }
    
    @Override
    public Data transfer(TransferHelper helper)
            throws ProtocolException {
        Data retval = null;
        // Only the last transfer's result is returned; an empty transaction returns null, and a
        // ProtocolException from any transfer stops the rest.
        for (Transfer transfer : this.transfers) {
            retval = transfer.transfer(helper);
        }
        return retval;
    }
    
    @Override
    public byte[] rawTransfer(TransferHelper helper)
            throws ProtocolException {
        byte[] retval = null;
        for (Transfer transfer : this.transfers) {
            retval = transfer.rawTransfer(helper);
        }
        return retval;
    }
    
    protected void updateHints() {
        // Cleared and refilled so earlier calls do not double the hints; a hint shared by several
        // transfers appears once per transfer.
        this.hints.clear();
        for (Transfer transfer : this.transfers) {
            List<ProtocolHint> newHints = transfer.getHints();
            for (ProtocolHint hint : newHints) {
                hints.add(hint);
            }
        }
    }
    
    protected List<Transfer> transfers = new ArrayList<>();
}
