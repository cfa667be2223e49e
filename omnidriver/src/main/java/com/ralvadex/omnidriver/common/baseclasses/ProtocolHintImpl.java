/*
 * Base protocol hint that holds an integer ID and a description fixed at construction and treats
 * hints with the same ID as equal.
 */
package com.ralvadex.omnidriver.common.baseclasses;

import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;

/**
 * Base ProtocolHint implementation.
 */
public abstract class ProtocolHintImpl implements ProtocolHint {

    public ProtocolHintImpl(int ID, String description) {
        this.ID = ID;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public int getID() {
        return this.ID;
    }

    @Override
    public boolean equals(ProtocolHint that) {
        // Compares IDs only, so descriptions do not matter; a null argument throws
        // NullPointerException.
        return this.getID() == that.getID();
    }
    private int ID = -1;
    private String description = "";
}
