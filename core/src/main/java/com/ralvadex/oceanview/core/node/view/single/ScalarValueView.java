/*
 * Shows a scalar reading as a title, value and unit column, with a side column of running high and
 * low values for Double readings. Styling setters only record font name, size or colour and raise
 * the redraw flag. The next display call applies them through updateData before showData writes
 * the new texts, so style changes appear only with the next reading. Peak tracking lives in
 * maxValue and minValue, reset by clearPeaks, and setShowPeaks removes or re-adds the limit
 * labels. setCalFormat must be called before the first Double reading, since showData formats
 * Doubles with calFormat.
 */
package com.ralvadex.oceanview.core.node.view.single;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import org.openide.awt.Mnemonics;

public class ScalarValueView extends JPanel {
    
    /**
     * Creates new form ScalarValueView
     */
    public ScalarValueView() {
        initComponents();
        c = new GridBagConstraints();
    }
    
    /**
     * Lays out mainPanel (title row above the value-and-unit row) and limitPanel (hi label, hi
     * value, lo label, lo value stacked in column 0) side by side in a left-aligned FlowLayout
     * with 25-pixel gaps.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        
        mainPanel = new javax.swing.JPanel();
        titlePanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        valuePanel = new javax.swing.JPanel();
        valueLabel = new javax.swing.JLabel();
        unitsLabel = new javax.swing.JLabel();
        limitPanel = new javax.swing.JPanel();
        hiLabel = new javax.swing.JLabel();
        hiValueLabel = new javax.swing.JLabel();
        loLabel = new javax.swing.JLabel();
        loValueLabel = new javax.swing.JLabel();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 25, 5));

        mainPanel.setLayout(new java.awt.GridBagLayout());

        Mnemonics.setLocalizedText(titleLabel, org.openide.util.NbBundle.getMessage(ScalarValueView.class, "ScalarValueView.titleLabel.text")); // NOI18N
        titlePanel.add(titleLabel);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        mainPanel.add(titlePanel, gridBagConstraints);

        valuePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        Mnemonics.setLocalizedText(valueLabel, org.openide.util.NbBundle.getMessage(ScalarValueView.class, "ScalarValueView.valueLabel.text")); // NOI18N
        valuePanel.add(valueLabel);

        Mnemonics.setLocalizedText(unitsLabel, org.openide.util.NbBundle.getMessage(ScalarValueView.class, "ScalarValueView.unitsLabel.text")); // NOI18N
        valuePanel.add(unitsLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        mainPanel.add(valuePanel, gridBagConstraints);

        add(mainPanel);

        limitPanel.setLayout(new java.awt.GridBagLayout());

        Mnemonics.setLocalizedText(hiLabel, org.openide.util.NbBundle.getMessage(ScalarValueView.class, "ScalarValueView.hiLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 10);
        limitPanel.add(hiLabel, gridBagConstraints);

        Mnemonics.setLocalizedText(hiValueLabel, org.openide.util.NbBundle.getMessage(ScalarValueView.class, "ScalarValueView.hiValueLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 10);
        limitPanel.add(hiValueLabel, gridBagConstraints);

        Mnemonics.setLocalizedText(loLabel, org.openide.util.NbBundle.getMessage(ScalarValueView.class, "ScalarValueView.loLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 10);
        limitPanel.add(loLabel, gridBagConstraints);

        Mnemonics.setLocalizedText(loValueLabel, org.openide.util.NbBundle.getMessage(ScalarValueView.class, "ScalarValueView.loValueLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 10);
        limitPanel.add(loValueLabel, gridBagConstraints);

        add(limitPanel);
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Pending styles are applied first, so the labels are restyled before their new text is set;
     * redraw starts false, so the form's own fonts stay until a style setter has been called.
     */
    public void display(Data data) {
        if (redraw) {
            updateData();
        }
        showData(data);
    }

    public boolean isShowPeaks() {
        return showPeaks;
    }

    public void setShowPeaks(boolean showPeaks) {
        if (!showPeaks) {
            limitPanel.removeAll();
        } else {
            // The shared constraints keep gridx at 0 and gridy at its default RELATIVE, so each
            // label lands below the previous one. This gives the same four-row column as
            // initComponents, but without its 30-pixel left and 10-pixel right insets.
            c.gridx = 0;
            limitPanel.add(hiLabel, c);
            limitPanel.add(hiValueLabel, c);
            limitPanel.add(loLabel, c);
            limitPanel.add(loValueLabel, c);
        }
        this.showPeaks = showPeaks;
        // Setting redraw here makes the next display call reapply fonts and colours to the
        // re-added labels.
        redraw = true;
        invalidate();
    }

    /**
     * Infinite starting points let the next Double reading replace both bounds: after clearPeaks,
     * a reading of 4.2 becomes both hi and lo.
     */
    public void clearPeaks() {
        maxValue = Double.NEGATIVE_INFINITY;
        minValue = Double.POSITIVE_INFINITY;
    }

    public void setCalFormat(DecimalFormat calFormat) {
        this.calFormat = calFormat;
    }

    /**
     * Font changes are deferred: only redraw is raised, and updateData builds the Font on the next
     * display call.
     */
    public void setFontType(String fontName) {
        this.fontName = fontName;
        redraw = true;
    }

    public void setFontColor(Color color) {
        this.fontColor = color;
        redraw = true;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
        redraw = true;
    }

    /**
     * Unlike the font setters, the background is applied at once to this panel and every
     * sub-panel, so no redraw is needed.
     */
    public void setBkgndColor(Color color) {
        setBackground(color);
        mainPanel.setBackground(color);
        titlePanel.setBackground(color);
        valuePanel.setBackground(color);
        limitPanel.setBackground(color);
    }

    private void showData(Data data) {
        NamedQuantity quantity = data.getNamedQuantity(0);
        UnitDescriptor units = quantity.getUnitDescriptor();
        Object element = quantity.getElements();
        String value;
        
        // Integer readings use the unit descriptor's format and leave the peaks and limit labels
        // untouched; only Doubles go through calFormat and peak tracking.
        if (element instanceof Integer) {
            Integer temp = (Integer) element;
            value = quantity.getUnitDescriptor().format(new Double(temp));
        } else if (element instanceof Double) {
            Double temp = (Double) element;
            // These are running extremes: readings 3.0, 5.0, 1.0 leave maxValue at 5.0 and
            // minValue at 1.0, and both limit labels are rewritten on every Double reading.
            maxValue = (temp > maxValue) ? temp : maxValue;
            value = calFormat.format(maxValue.doubleValue());
            hiValueLabel.setText(value);
            minValue = (temp < minValue) ? temp : minValue;
            value = calFormat.format(minValue.doubleValue());
            loValueLabel.setText(value);
            value = calFormat.format(temp.doubleValue());
        } else {
            value = element.toString();
        }
        // The title comes from the unit descriptor's quantity name and is refreshed with every
        // reading.
        titleLabel.setText(units.getQuantityName());
        valueLabel.setText(value);
        unitsLabel.setText(units.getUnitAbbreviation());
    }

    private void updateData() {
        Font f = new Font(fontName, fontStyle, fontSize);
        valueLabel.setFont(f);
        valueLabel.setForeground(fontColor);
        titleLabel.setFont(f);
        titleLabel.setForeground(fontColor);
        unitsLabel.setFont(f);
        unitsLabel.setForeground(fontColor);
        // Limit labels use half the main size, truncated to int: the default 50 gives 25, and a
        // size of 25 gives 12.
        float fSize = fontSize;
        fSize *= 0.5;
        Font limits = new Font(fontName, fontStyle, (int) fSize);
        hiLabel.setFont(limits);
        hiLabel.setForeground(fontColor);
        hiValueLabel.setFont(limits);
        hiValueLabel.setForeground(fontColor);
        loLabel.setFont(limits);
        loLabel.setForeground(fontColor);
        loValueLabel.setFont(limits);
        loValueLabel.setForeground(fontColor);
        // Clearing the flag keeps later display calls from rebuilding fonts until another setter
        // raises it.
        redraw = false;
    }
    
    private String fontName = "Serif";
    private int fontSize = 50;
    private Color fontColor = Color.BLACK;
    private final int fontStyle = Font.PLAIN;
    /**
     * Null until setCalFormat is called; showData uses it for every Double reading.
     */
    private DecimalFormat calFormat;
    private boolean redraw;
    private boolean showPeaks;
    private Double maxValue = Double.NEGATIVE_INFINITY;
    private Double minValue = Double.POSITIVE_INFINITY;
    /**
     * Shared by every setShowPeaks(true) call; only gridx is ever set on it.
     */
    private final GridBagConstraints c;

        // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel limitPanel;
    private javax.swing.JLabel loLabel;
    private javax.swing.JLabel loValueLabel;
    private javax.swing.JLabel hiLabel;
    private javax.swing.JLabel hiValueLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JPanel titlePanel;
    private javax.swing.JLabel unitsLabel;
    private javax.swing.JLabel valueLabel;
    private javax.swing.JPanel valuePanel;
    // End of variables declaration//GEN-END:variables
}
