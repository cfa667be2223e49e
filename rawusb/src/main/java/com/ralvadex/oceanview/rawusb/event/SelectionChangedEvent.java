package com.ralvadex.oceanview.rawusb.event;

import com.ralvadex.oceanview.rawusb.ui.HexEditor;

import java.util.EventObject;

/**
 * Sent by a HexEditor when its selected byte range changes. A range of one byte has equal start
 * and end offsets.
 */
public class SelectionChangedEvent extends EventObject {

        private int selectionStart;
        private int selectionEnd;

    public SelectionChangedEvent(HexEditor source, int selStart, int selEnd) {
        super(source);
            this.selectionStart = selStart;
            this.selectionEnd   = selEnd;
        }

    public int getSelectionStart() {
        return this.selectionStart;
    }

    public int getSelectionEnd() {
        return this.selectionEnd;
    }
}
