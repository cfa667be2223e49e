/*
 * Shows a cell value's text centred in a label on a panel, taking background and text colours from
 * the look-and-feel table defaults. The single label and panel are reused for every cell, so the
 * text and both colours are set again on each call.
 */
package com.ralvadex.oceanview.core.dialogs.tables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class CenteredStringCellRenderer implements TableCellRenderer {

    private JLabel label = new JLabel();
    private JPanel panel = new JPanel();

    public CenteredStringCellRenderer() {
        label.setHorizontalAlignment(JLabel.CENTER);
        panel.setLayout(new BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.add(label, BorderLayout.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value shows an empty cell instead of the text "null".
        if (null != value) {
            label.setText(value.toString());
        } else {
            label.setText("");
        }

        UIDefaults defaults = UIManager.getDefaults();

        // Selection colours depend on focus: active colours while the table owns focus, inactive
        // ones otherwise, and plain table colours for unselected rows.
        if (isSelected) {
            if (table.isFocusOwner()) {
                panel.setBackground(defaults.getColor("Table.selectionBackground"));
                label.setForeground(defaults.getColor("Table.selectionForeground"));
            } else {
                panel.setBackground(defaults.getColor("Table.selectionInactiveBackground"));
                label.setForeground(defaults.getColor("Table.selectionInactiveForeground"));
            }
        } else {
            panel.setBackground(defaults.getColor("Table.background"));
            label.setForeground(defaults.getColor("Table.foreground"));
        }

        return panel;
    }
}
