package com.ralvadex.oceanview.rawusb.event;

import com.ralvadex.oceanview.rawusb.ui.HexEditor;

import java.util.EventObject;

public class HexEditorEvent extends EventObject {

        private int offset;
        private int added;
        private int removed;

    public HexEditorEvent(HexEditor source, int offs, int added, int removed) {
        super(source);
            this.offset  = offs;
            this.added   = added;
            this.removed = removed;
        }

    public int getAddedCount() {
        return this.added;
    }

    public HexEditor getHexEditor() {
        // The cast holds because the constructor accepts only a HexEditor as the source.
        return (HexEditor)this.getSource();
    }

    public int getOffset() {
            return this.offset;
        }

    public int getRemovedCount() {
        return this.removed;
    }

    /**
     * Returns true if event is for straight modification and false otherwise.
     *
     * @return true if event is for straight modification
     */
    public boolean isModification() {
        // Counts are equal whenever the data length stays the same, including when both are zero.
        return this.getAddedCount() == this.getRemovedCount();
    }
}
