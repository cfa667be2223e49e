/*
 * Callback notified with a SelectionChangedEvent whenever a watched selection changes.
 */
package com.ralvadex.oceanview.rawusb.event;

import java.util.EventListener;

public interface SelectionChangedListener extends EventListener {

    public void selectionChanged(SelectionChangedEvent evt);

}
