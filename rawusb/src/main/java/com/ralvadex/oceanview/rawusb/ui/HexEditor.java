package com.ralvadex.oceanview.rawusb.ui;

import com.ralvadex.oceanview.rawusb.event.HexEditorEvent;
import com.ralvadex.oceanview.rawusb.event.HexEditorListener;
import com.ralvadex.oceanview.rawusb.event.SelectionChangedEvent;
import com.ralvadex.oceanview.rawusb.event.SelectionChangedListener;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

/**
 * Hex view of a byte buffer: 16 bytes a row, each shown as two hex digits, with the row's bytes as
 * text in the last column. While cells are editable a byte is changed by typing its hex value.
 * Changes of the bytes go to HexEditorListeners and changes of the selected range (a run of bytes
 * from the anchor cell to the lead cell) go to SelectionChangedListeners.
 */
public class HexEditor extends JScrollPane {

    public static final int BYTES_PER_ROW = 16;

    public HexEditor() {
        model = new HexTableModel();
        table = new JTable(model) {
            @Override
            public boolean isCellSelected(int row, int column) {
                // Selection is a run of bytes, not the table's rectangle of cells.
                int offset = row * BYTES_PER_ROW + column;
                return column < BYTES_PER_ROW && selectionStart >= 0
                        && offset >= selectionStart && offset <= selectionEnd;
            }
        };
        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        for (int col = 0; col < BYTES_PER_ROW; col++) {
            table.getColumnModel().getColumn(col).setPreferredWidth(28);
        }
        table.getColumnModel().getColumn(BYTES_PER_ROW).setPreferredWidth(160);
        // Wide enough for every column, four rows high; a longer buffer scrolls.
        table.setPreferredScrollableViewportSize(new Dimension(BYTES_PER_ROW * 28 + 160, 4 * table.getRowHeight()));

        ListSelectionListener selectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                selectionFromTable();
            }
        };
        table.getSelectionModel().addListSelectionListener(selectionListener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
        setViewportView(table);
    }

    /**
     * Replaces the whole buffer with the bytes of the stream and clears the selection.
     */
    public void open(InputStream in) throws IOException {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        int removed = data.length;
        data = in.readAllBytes();
        model.fireTableDataChanged();
        setSelectedRange(-1, -1);
        fireHexBytesChanged(0, data.length, removed);
    }

    /**
     * Replaces len bytes at offset with the given bytes: an edit when both counts are equal, an
     * insert when len is 0 and a removal when bytes is empty or null.
     */
    public void replaceBytes(int offset, int len, byte[] bytes) {
        if (null == bytes) {
            bytes = new byte[0];
        }
        byte[] newData = new byte[data.length - len + bytes.length];
        System.arraycopy(data, 0, newData, 0, offset);
        System.arraycopy(bytes, 0, newData, offset, bytes.length);
        System.arraycopy(data, offset + len, newData, offset + bytes.length, data.length - offset - len);
        data = newData;
        model.fireTableDataChanged();
        if (selectionEnd >= data.length) {
            // The selection keeps only the bytes that are still there.
            setSelectedRange(Math.min(selectionStart, data.length - 1), data.length - 1);
        }
        fireHexBytesChanged(offset, bytes.length, len);
    }

    public byte getByte(int offset) {
        return data[offset];
    }

    public int getByteCount() {
        return data.length;
    }

    public boolean isCellEditable() {
        return cellEditable;
    }

    public void setCellEditable(boolean editable) {
        if (!editable && table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        this.cellEditable = editable;
    }

    /**
     * Selects the bytes from start to end, both included, in either order. -1 clears the
     * selection; offsets past the end are cut to the last byte.
     */
    public void setSelectedRange(int start, int end) {
        int newStart = Math.min(start, end);
        int newEnd = Math.min(Math.max(start, end), data.length - 1);
        if (newStart < 0 || newEnd < newStart) {
            newStart = -1;
            newEnd = -1;
        }
        if (newStart == selectionStart && newEnd == selectionEnd) {
            return;
        }
        selectionStart = newStart;
        selectionEnd = newEnd;
        table.repaint();
        fireSelectionChanged();
    }

    /**
     * @return the first selected offset, or -1 when nothing is selected
     */
    public int getSelectionStart() {
        return selectionStart;
    }

    /**
     * @return the last selected offset, or -1 when nothing is selected
     */
    public int getSelectionEnd() {
        return selectionEnd;
    }

    /**
     * Puts the selected bytes, or every byte when nothing is selected, on the system clipboard as
     * hex digits separated by spaces.
     */
    public void copy() {
        int start = selectionStart < 0 ? 0 : selectionStart;
        int end = selectionStart < 0 ? data.length - 1 : selectionEnd;
        StringBuilder text = new StringBuilder();
        for (int offset = start; offset <= end; offset++) {
            if (offset > start) {
                text.append(' ');
            }
            text.append(String.format("%02X", data[offset] & 0xFF));
        }
        StringSelection selection = new StringSelection(text.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    public void addHexEditorListener(HexEditorListener l) {
        listenerList.add(HexEditorListener.class, l);
    }

    public void addSelectionChangedListener(SelectionChangedListener l) {
        listenerList.add(SelectionChangedListener.class, l);
    }

    private void fireHexBytesChanged(int offset, int added, int removed) {
        HexEditorEvent e = new HexEditorEvent(this, offset, added, removed);
        for (HexEditorListener l : listenerList.getListeners(HexEditorListener.class)) {
            l.hexBytesChanged(e);
        }
    }

    private void fireSelectionChanged() {
        SelectionChangedEvent e = new SelectionChangedEvent(this, selectionStart, selectionEnd);
        for (SelectionChangedListener l : listenerList.getListeners(SelectionChangedListener.class)) {
            l.selectionChanged(e);
        }
    }

    /**
     * Takes the run of bytes from the anchor cell to the lead cell the user clicked or dragged;
     * the text column counts as the last byte of its row.
     */
    private void selectionFromTable() {
        int anchorRow = table.getSelectionModel().getAnchorSelectionIndex();
        int leadRow = table.getSelectionModel().getLeadSelectionIndex();
        int anchorCol = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
        int leadCol = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (anchorRow < 0 || leadRow < 0 || anchorCol < 0 || leadCol < 0
                || table.getSelectionModel().isSelectionEmpty()) {
            return;
        }
        int anchor = anchorRow * BYTES_PER_ROW + Math.min(anchorCol, BYTES_PER_ROW - 1);
        int lead = leadRow * BYTES_PER_ROW + Math.min(leadCol, BYTES_PER_ROW - 1);
        setSelectedRange(anchor, lead);
    }

    /**
     * Rows of 16 hex cells and one text cell over the editor's buffer.
     */
    private class HexTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return (data.length + BYTES_PER_ROW - 1) / BYTES_PER_ROW;
        }

        @Override
        public int getColumnCount() {
            return BYTES_PER_ROW + 1;
        }

        @Override
        public String getColumnName(int column) {
            if (column < BYTES_PER_ROW) {
                return String.format("%X", column);
            }
            return NbBundle.getMessage(HexEditor.class, "HexEditor.textColumn");
        }

        @Override
        public Object getValueAt(int row, int column) {
            int offset = row * BYTES_PER_ROW + column;
            if (column < BYTES_PER_ROW) {
                return offset < data.length ? String.format("%02X", data[offset] & 0xFF) : "";
            }
            // Printable ASCII is shown as is, every other byte as a dot.
            StringBuilder text = new StringBuilder();
            for (int i = row * BYTES_PER_ROW; i < Math.min(data.length, (row + 1) * BYTES_PER_ROW); i++) {
                char c = (char) (data[i] & 0xFF);
                text.append(c >= 0x20 && c < 0x7F ? c : '.');
            }
            return text.toString();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return cellEditable && column < BYTES_PER_ROW && row * BYTES_PER_ROW + column < data.length;
        }

        /**
         * Text that is not a hex value from 00 to FF leaves the byte as it was.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            int offset = row * BYTES_PER_ROW + column;
            int b;
            try {
                b = Integer.parseInt(value.toString().trim(), 16);
            } catch (NumberFormatException ex) {
                return;
            }
            if (b < 0 || b > 0xFF) {
                return;
            }
            replaceBytes(offset, 1, new byte[]{(byte) b});
        }
    }

    private final JTable table;
    private final HexTableModel model;
    private byte[] data = new byte[0];
    private boolean cellEditable = true;
    private int selectionStart = -1;
    private int selectionEnd = -1;
}
