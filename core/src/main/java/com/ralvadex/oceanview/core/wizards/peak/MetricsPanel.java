/*
 * Shows eight metric checkboxes with labels beside them, plus options to add a table and to rotate
 * X-axis text, and turns the current check states into a MetricSelection on request. The
 * checkboxes live in one sub-panel and the labels in another, placed side by side, with each label
 * on the same grid row as its checkbox. getPeakSelection reads the boxes only when called, so it
 * reflects whatever is ticked at that moment. Apart from the widgets themselves the panel keeps no
 * state, and the index of each flag it produces equals the grid row of its checkbox.
 */
package com.ralvadex.oceanview.core.wizards.peak;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * GUI to select all the different assets to be displayed to the user.
 */
public class MetricsPanel extends javax.swing.JPanel {

    /**
     * Creates new form MetricsPanel
     */
    public MetricsPanel() {
        initComponents();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.Main.Title");
    }

    /**
     * Pulls all of the user selections from this panel and stores them in a
     * MetricSelection
     *
     * @return MetricSelection object
     */
    public MetricSelection getPeakSelection() {
        // A new MetricSelection is built on every call, so its table and rotate flags start false
        // and its tableMetric stays null.
        MetricSelection ms = new MetricSelection();
        // One slot per metric checkbox: the length of eight matches the eight view boxes, and
        // index i holds the flag for the box on grid row i.
        String[] viewShow = new String[8];
        for (int index = 0; index < viewShow.length; index++) {
            // Every slot starts as OFF, so an unticked box leaves "0" in its position rather than
            // null.
            viewShow[index] = OFF;
        }

        // Slot order is peak, center, fwhm, fwqm, roid, igrate, ninety, intense; with only the
        // default peak box and fwhm ticked, the result is {"1","0","1","0","0","0","0","0"}.
        if (peakViewBox.isSelected()) {
            viewShow[0] = ON;
        }
        if (centerViewBox.isSelected()) {
            viewShow[1] = ON;
        }
        if (fwhmViewBox.isSelected()) {
            viewShow[2] = ON;
        }
        if (fwqmViewBox.isSelected()) {
            viewShow[3] = ON;
        }
        if (roidViewBox.isSelected()) {
            viewShow[4] = ON;
        }
        if (igrateViewBox.isSelected()) {
            viewShow[5] = ON;
        }
        if (ninetyViewBox.isSelected()) {
            viewShow[6] = ON;
        }
        if (intenseViewBox.isSelected()) {
            viewShow[7] = ON;
        }
        // The array is stored by reference, but each call creates its own array, so an earlier
        // result does not change when the boxes are ticked later.
        ms.setViewMetric(viewShow);

        // The rotate and table flags are only ever set to true here; an unticked box keeps the
        // false default of the new object.
        if (rotateBox.isSelected()) {
            ms.setRotateText(true);
        }
        if (addTableCheckBox.isSelected()) {
            ms.setTableSelected(true);
        }
        return ms;
    }

    private JCheckBox addTableCheckBox;
    private JLabel centerLabel;
    private JCheckBox centerViewBox;
    private JLabel fwhmLabel;
    private JCheckBox fwhmViewBox;
    private JLabel fwqmLabel;
    private JCheckBox fwqmViewBox;
    private JLabel igrateLabel;
    private JCheckBox igrateViewBox;
    private JLabel intenseLabel;
    private JCheckBox intenseViewBox;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JLabel ninetyLabel;
    private JCheckBox ninetyViewBox;
    private JLabel peakLable;
    private JCheckBox peakViewBox;
    private JLabel roidLabel;
    private JCheckBox roidViewBox;
    private JCheckBox rotateBox;

    /**
     * The flags are the strings "1" and "0", not booleans, because the view metric array is a
     * String array.
     */
    private static final String ON = "1";
    private static final String OFF = "0";

    /**
     * Creates the widgets, sets their localized texts from the bundle, and lays them out in grids
     * where checkboxes and labels share row numbers 0 to 7 in their sub-panels.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        peakViewBox = new JCheckBox();
        centerViewBox = new JCheckBox();
        roidViewBox = new JCheckBox();
        fwhmViewBox = new JCheckBox();
        fwqmViewBox = new JCheckBox();
        igrateViewBox = new JCheckBox();
        ninetyViewBox = new JCheckBox();
        intenseViewBox = new JCheckBox();
        jPanel3 = new JPanel();
        peakLable = new JLabel();
        centerLabel = new JLabel();
        roidLabel = new JLabel();
        fwhmLabel = new JLabel();
        fwqmLabel = new JLabel();
        igrateLabel = new JLabel();
        ninetyLabel = new JLabel();
        intenseLabel = new JLabel();
        addTableCheckBox = new JCheckBox();
        rotateBox = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(MetricsPanel.class,
                "MetricsPanel.border.title"), TitledBorder.CENTER,
                TitledBorder.DEFAULT_POSITION));
        setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MetricsPanel.class,
                "MetricsPanel.jPanel1.border.title")));
        jPanel1.setLayout(new GridBagLayout());

        // peak is the only metric box ticked by default, so a user who changes nothing gets a
        // selection with only index 0 on.
        peakViewBox.setSelected(true);
        // Mnemonics.setLocalizedText applies the bundle text to the box and, if the text marks a
        // mnemonic, sets that key as well.
        Mnemonics.setLocalizedText(peakViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.peakViewBox.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Only this first checkbox gets 25-pixel side insets; because all boxes share column 0,
        // this widens the column and pads the whole checkbox group.
        gridBagConstraints.insets = new Insets(0, 25, 0, 25);
        jPanel1.add(peakViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(centerViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.centerViewBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel1.add(centerViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(roidViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.roidViewBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // roidViewBox is created third but placed on row 4, after fwhm and fwqm, so the on-screen
        // order matches the flag indexes in getPeakSelection.
        gridBagConstraints.gridy = 4;
        jPanel1.add(roidViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(fwhmViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.fwhmViewBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel1.add(fwhmViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(fwqmViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.fwqmViewBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel1.add(fwqmViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(igrateViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.igrateViewBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        jPanel1.add(igrateViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(ninetyViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.ninetyViewBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        jPanel1.add(ninetyViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(intenseViewBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.intenseViewBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        jPanel1.add(intenseViewBox, gridBagConstraints);

        // The checkbox group goes in column 0 of the outer grid and the label group in column 1,
        // both on row 0, so the labels sit to the right of the boxes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(jPanel1, gridBagConstraints);

        jPanel3.setLayout(new GridBagLayout());

        // The peak label uses dark red while the other seven labels use dark blue.
        peakLable.setForeground(new Color(153, 0, 0));
        Mnemonics.setLocalizedText(peakLable, NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.peakLable.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 20, 4, 0);
        jPanel3.add(peakLable, gridBagConstraints);

        centerLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(centerLabel,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.centerLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(centerLabel, gridBagConstraints);

        roidLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(roidLabel, NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.roidLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Like its checkbox, roidLabel sits on row 4, keeping the label rows in the same order as
        // the box rows.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(roidLabel, gridBagConstraints);

        fwhmLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(fwhmLabel, NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.fwhmLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(fwhmLabel, gridBagConstraints);

        fwqmLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(fwqmLabel, NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.fwqmLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(fwqmLabel, gridBagConstraints);

        igrateLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(igrateLabel,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.igrateLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(igrateLabel, gridBagConstraints);

        ninetyLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(ninetyLabel,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.ninetyLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The last two labels drop the bottom inset to 0, so the label column ends without extra
        // space.
        gridBagConstraints.insets = new Insets(4, 20, 0, 0);
        jPanel3.add(ninetyLabel, gridBagConstraints);

        intenseLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(intenseLabel,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.intenseLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 0, 0);
        jPanel3.add(intenseLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        add(jPanel3, gridBagConstraints);

        Mnemonics.setLocalizedText(addTableCheckBox,
                NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.addTableCheckBox.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // gridwidth 2 lets the table option span both the checkbox and label columns; it is
        // anchored to the left under them, with a 10-pixel gap above.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        add(addTableCheckBox, gridBagConstraints);

        Mnemonics.setLocalizedText(rotateBox, NbBundle.getMessage(MetricsPanel.class, "MetricsPanel.rotateBox.text"));
        // The rotate option uses the same spanning layout one row lower, so the two options stack
        // below the metric groups.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        add(rotateBox, gridBagConstraints);
    }

}
