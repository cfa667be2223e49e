/*
 * Callback interface whose single method receives a MatchingChangeEvent.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

public interface MatchingListener{

    public void controlStateChanged(MatchingChangeEvent event);

}
