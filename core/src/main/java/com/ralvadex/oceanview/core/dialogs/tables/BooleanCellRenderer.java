/*
 * Paints boolean table cells as a right-aligned check box inside a panel whose background follows
 * the table's selection colours. One check box and one panel are shared by every cell, so each
 * call resets both the checked state and the background.
 */
package com.ralvadex.oceanview.core.dialogs.tables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class BooleanCellRenderer implements TableCellRenderer {

    protected JCheckBox checkbox = new JCheckBox();
    protected JPanel panel;

    public BooleanCellRenderer() {
        this.checkbox.setHorizontalAlignment(JCheckBox.RIGHT);
        this.panel = new JPanel();
        this.panel.setLayout(new BorderLayout());
        this.panel.add(checkbox, BorderLayout.CENTER);
        this.panel.setBackground(Color.WHITE);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A Boolean is used as is; anything else is read through its text, so only text equal to
        // "true" ignoring case checks the box, and null, read as "null", leaves it clear.
        boolean b = false;
        if (value instanceof Boolean) {
            checkbox.setSelected(((Boolean) value).booleanValue());
        } else {
            b = Boolean.parseBoolean(String.valueOf(value));
            checkbox.setSelected(b);
        }

        UIDefaults defaults = UIManager.getDefaults();

        // Selected cells use the active selection colour only while the table owns focus, and the
        // inactive one otherwise.
        if (isSelected) {
            if (table.isFocusOwner()) {
                panel.setBackground(defaults.getColor("Table.selectionBackground"));
            } else {
                panel.setBackground(defaults.getColor("Table.selectionInactiveBackground"));
            }
        } else {
            panel.setBackground(defaults.getColor("Table.background"));
        }

        return panel;
    }
}
