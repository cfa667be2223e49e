/*
 * Lists the two ways a full buffer treats a new element, each printing as its short display label.
 */
package com.ralvadex.oceanview.core.misc.buffers;

public enum OverflowStrategy {

    DROP_NEWEST ("Linear"),
    REPLACE_OLDEST ("Circular");

    OverflowStrategy(String description) {
        this.description = description;
    }
    
    @Override
    public String toString() {
        return description;
    }
    
    private String description;
    
}
