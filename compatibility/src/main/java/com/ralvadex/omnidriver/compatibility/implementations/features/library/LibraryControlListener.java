/*
 * Listener for library control changes; implementors supply both Swing's stateChanged and
 * controlStateChanged, which receives a LibraryContext-typed FeatureChangeEvent.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.library;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface LibraryControlListener extends ChangeListener {
    public void controlStateChanged(FeatureChangeEvent<LibraryContext> ev);
}
