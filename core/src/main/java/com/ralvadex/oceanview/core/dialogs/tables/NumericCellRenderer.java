/*
 * Draws numeric table cells as right-aligned text formatted with the DecimalFormat given to the
 * constructor. Numbers are formatted directly, and strings are first parsed as localized doubles.
 * The one label and panel are reused for every cell, so the text and colours are reset on each
 * call. Selection colours are chosen by whether the table owns focus.
 */
package com.ralvadex.oceanview.core.dialogs.tables;

import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.openide.util.Exceptions;

public class NumericCellRenderer implements TableCellRenderer {

    private JLabel label = new JLabel();
    private DecimalFormat formatter;
    private JPanel panel = new JPanel();

    public NumericCellRenderer(DecimalFormat format) {
        label.setHorizontalAlignment(JLabel.RIGHT);
        formatter = format;
        panel.setLayout(new BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.add(label, BorderLayout.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Text is turned into a double by the localization helper and then formatted like any
        // number; with pattern "0.00", 3.14159 shows as "3.14".
        if (value instanceof String) {
            try {
                value = Localization.parseLocalizedDouble((String) value);
                label.setText(formatter.format(value));
            } catch (NumberFormatException nfe) {
               // On a parse failure the exception is reported through the platform's exception
               // handler, and the label text is not set in this call.
               Exceptions.printStackTrace(nfe);
            }
        } else if (value instanceof Number) {
            label.setText(formatter.format(value));
        } else {
            // Values that are neither String nor Number, including null, clear the label text.
            label.setText("");
        }

        UIDefaults defaults = UIManager.getDefaults();

        // Focus picks the active or inactive selection colours; unselected cells use the plain
        // table colours.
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
