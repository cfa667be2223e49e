/*
 * Tests the hex editor through its own JTable, so the model's offset mapping, editing and the
 * anchor-to-lead selection are driven as a user would drive them. Each test starts from 18 bytes:
 * a full row 01 to 10 and a second row holding 41 and 42.
 */
package com.ralvadex.oceanview.rawusb.ui;

import com.ralvadex.oceanview.rawusb.event.HexEditorEvent;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HexEditorTest {

    private HexEditor editor;
    private JTable table;
    private final List<HexEditorEvent> changes = new ArrayList<>();
    private final List<int[]> selections = new ArrayList<>();

    @Before
    public void open() throws Exception {
        editor = new HexEditor();
        editor.open(new ByteArrayInputStream(new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
            0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x41, 0x42}));
        table = (JTable) editor.getViewport().getView();
        // Listeners are added after open, so the open event is not recorded and changes.get(0) is
        // the test's first edit.
        editor.addHexEditorListener(e -> changes.add(e));
        editor.addSelectionChangedListener(e -> selections.add(new int[]{e.getSelectionStart(), e.getSelectionEnd()}));
    }

    @Test
    public void typedHexReplacesOneByteOnlyWhileEditable() {
        assertEquals("41", table.getValueAt(1, 0));
        // Column 16 is the text column, and 0x41 and 0x42 are printable, giving AB.
        assertEquals("AB", table.getValueAt(1, 16));
        table.setValueAt("ff", 1, 1);
        // zz is not hex, so the byte stays as it was and no second event is sent.
        table.setValueAt("zz", 1, 0);
        assertEquals((byte) 0xFF, editor.getByte(17));
        assertEquals(0x41, editor.getByte(16));
        assertEquals(1, changes.size());
        assertTrue(changes.get(0).isModification());
        assertEquals(17, changes.get(0).getOffset());
        assertTrue(table.isCellEditable(1, 1));
        // Offset 1*16+2 = 18 is past the last byte.
        assertFalse(table.isCellEditable(1, 2));
        editor.setCellEditable(false);
        assertFalse(table.isCellEditable(0, 0));
    }

    @Test
    public void insertAndRemoveShiftTheFollowingBytes() {
        editor.replaceBytes(1, 0, new byte[]{0x55, 0x66});
        // The insert gives 20 bytes, 01 55 66 02 and so on, and removing the first three leaves 17
        // bytes starting with 02.
        editor.replaceBytes(0, 3, null);
        assertEquals(17, editor.getByteCount());
        assertEquals(0x02, editor.getByte(0));
        assertEquals(0x42, editor.getByte(16));
        assertEquals(2, changes.get(0).getAddedCount());
        assertEquals(3, changes.get(1).getRemovedCount());
        assertFalse(changes.get(1).isModification());
    }

    @Test
    public void selectionRunsFromAnchorToLeadAcrossRows() {
        table.changeSelection(1, 1, false, false);
        table.changeSelection(0, 14, false, true);
        assertArrayEquals(new int[]{14, 17}, new int[]{editor.getSelectionStart(), editor.getSelectionEnd()});
        // Offset 15 is inside the run 14..17, though column 15 lies outside the table's rectangle
        // from column 1 to 14.
        assertTrue(table.isCellSelected(0, 15));
        assertFalse(table.isCellSelected(1, 2));
        // The reversed order is swapped to 16..30 and the end is cut to the last byte, 17.
        editor.setSelectedRange(30, 16);
        assertArrayEquals(new int[]{16, 17}, selections.get(selections.size() - 1));
    }
}
