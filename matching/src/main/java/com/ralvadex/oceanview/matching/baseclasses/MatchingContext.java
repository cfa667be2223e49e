/*
 * Wraps one MatchingStrategy passed to the constructor and keeps it in a private field with no
 * accessor.
 */
package com.ralvadex.oceanview.matching.baseclasses;

import com.ralvadex.oceanview.matching.interfaces.MatchingStrategy;

public class MatchingContext{
    private MatchingStrategy strategy;
    public MatchingContext(MatchingStrategy strategy){
        this.strategy = strategy;
    }
}
