/*
 * Callback for objects told when a hex editor's bytes change, with offset and counts.
 */
package com.ralvadex.oceanview.rawusb.event;

import java.util.EventListener;

public interface HexEditorListener extends EventListener {

        public void hexBytesChanged(HexEditorEvent evt);

}
