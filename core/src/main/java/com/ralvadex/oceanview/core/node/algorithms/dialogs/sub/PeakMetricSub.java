/*
 * Binds nine Swing checkboxes to nine on/off entries of an AlgorithmParameters object and to an
 * int rule array supplied by a PeakMetric. writeParameters keeps the parameter object and, when it
 * reports at least nine entries, copies the "1"/"0" strings at indices 0 to 8 into the boxes.
 * readParameters does the reverse: it rewrites the value list from the boxes and resets the
 * visible list to nine true flags. updateControlView is a separate path that selects each box from
 * the listener's rules rather than from the stored values. All three paths share one fixed index
 * order (peak, center, fwhm, fwqm, roid, igrate, ninety, intense, rotate), so adding or moving a
 * box means changing every method together.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.core.PeakMetric;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Swing panel whose layout is built entirely by initComponents. Beyond the components it keeps
 * only the listener and the inherited values reference, which writeParameters sets and
 * readParameters mutates.
 */
public class PeakMetricSub extends SubControl {

    // GUI
    private JCheckBox PeakViewBox;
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
    /**
     * Titled panel that holds the first eight checkboxes in one column. jPanel3 holds their
     * matching labels in a second column beside it.
     */
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JLabel ninetyLabel;
    private JCheckBox ninetyViewBox;
    private JLabel peakLable;
    private JLabel roidLabel;
    private JCheckBox roidViewBox;
    /**
     * The ninth box, at index 8 in the values list and the rules array. It sits below both panels
     * rather than inside jPanel1.
     */
    private JCheckBox rotateBox;
    // the listener
    private final PeakMetric listener;
    // variables
    private static final String ON = "1";
    /**
     * loadReadings tests only for ON, so any stored string other than "1" reads back as
     * unselected, not just this value.
     */
    private static final String OFF = "0";
    /**
     * The number of boxes and of value entries written per call. It is also the minimum size
     * writeParameters requires before it reads indices 0 to 8.
     */
    private static final int VALUES_TO_PERSIST = 9;

    /**
     * Creates new form PeakMetricSub
     */
    public PeakMetricSub(PeakMetric  listener) {
        // Builds the components first because every other method dereferences the boxes. Assigning
        // listener afterwards works because initComponents never touches it.
        initComponents();
        this.listener = listener;
    }

    /**
     * Stores the reference even when the object is too short, so a later readParameters writes
     * into this same object. With fewer than nine entries the boxes keep what they already show:
     * initially peak and center checked, the rest clear.
     */
    @Override
    public void writeParameters(AlgorithmParameters values){
        this.values = values;
        if (values.getSize() < VALUES_TO_PERSIST){
            return;
        }
        loadReadings();
    }

    /**
     * Returns the same object writeParameters stored, mutated in place. For example, with peak and
     * rotate checked and the rest clear, the value list becomes
     * "1","0","0","0","0","0","0","0","1" and the visible list becomes nine true flags.
     */
    @Override
    public AlgorithmParameters readParameters(boolean apply) {
        // Rewrites getValue() from the boxes, so the returned object reflects what is on screen
        // now, including changes made by updateControlView, not what writeParameters last loaded.
        saveReadings();
        // Nine entries are appended to getVisible() on every call. That list is cleared first,
        // like getValue() in saveReadings, so it always holds nine.
        values.getVisible().clear();
        for (int i = 0; i < VALUES_TO_PERSIST; i++){
            values.getVisible().add(true);
        }
        return values;
    }

    /**
     * Ignores the flag, so the boxes stay in whatever enabled state they already have.
     */
    @Override
    public void enableParameters(boolean enable) { }

    /**
     * Reads rules[0] to rules[8], so the array needs at least nine entries. A positive value
     * checks the box and zero or a negative value clears it; for example, rules starting 2, 0, -1,
     * 1 checks peak and fwqm and clears center and fwhm. Nothing is written to values here; the
     * next readParameters picks these states up.
     */
    @Override
    public void updateControlView() {
        int[] rules = listener.getRules();
        if (rules[0] > 0) {
            PeakViewBox.setSelected(true);
        } else {
            PeakViewBox.setSelected(false);
        }
        if (rules[1] > 0) {
            centerViewBox.setSelected(true);
        } else {
            centerViewBox.setSelected(false);
        }
        if (rules[2] > 0) {
            fwhmViewBox.setSelected(true);
        } else {
            fwhmViewBox.setSelected(false);
        }
        if (rules[3] > 0) {
            fwqmViewBox.setSelected(true);
        } else {
            fwqmViewBox.setSelected(false);
        }
        if (rules[4] > 0) {
            roidViewBox.setSelected(true);
        } else {
            roidViewBox.setSelected(false);
        }
        if (rules[5] > 0) {
            igrateViewBox.setSelected(true);
        } else {
            igrateViewBox.setSelected(false);
        }
        if (rules[6] > 0) {
            ninetyViewBox.setSelected(true);
        } else {
            ninetyViewBox.setSelected(false);
        }
        if (rules[7] > 0) {
            intenseViewBox.setSelected(true);
        } else {
            intenseViewBox.setSelected(false);
        }
        if (rules[8] > 0) {
            rotateBox.setSelected(true);
        } else {
            rotateBox.setSelected(false);
        }
    }

    // ===== Private Helper Methods =====
    private void loadReadings() {
        // Index i maps to the same box as rules[i] in updateControlView and the i-th add in
        // saveReadings. If the orders differed, a saved setting would land on a different box when
        // reloaded.
        if (values.getValue().get(0).equals(ON)) {
            PeakViewBox.setSelected(true);
        } else {
            PeakViewBox.setSelected(false);
        }
        if (values.getValue().get(1).equals(ON)) {
            centerViewBox.setSelected(true);
        } else {
            centerViewBox.setSelected(false);
        }
        if (values.getValue().get(2).equals(ON)) {
            fwhmViewBox.setSelected(true);
        } else {
            fwhmViewBox.setSelected(false);
        }
        if (values.getValue().get(3).equals(ON)) {
            fwqmViewBox.setSelected(true);
        } else {
            fwqmViewBox.setSelected(false);
        }
        if (values.getValue().get(4).equals(ON)) {
            roidViewBox.setSelected(true);
        } else {
            roidViewBox.setSelected(false);
        }
        if (values.getValue().get(5).equals(ON)) {
            igrateViewBox.setSelected(true);
        } else {
            igrateViewBox.setSelected(false);
        }
        if (values.getValue().get(6).equals(ON)) {
            ninetyViewBox.setSelected(true);
        } else {
            ninetyViewBox.setSelected(false);
        }
        if (values.getValue().get(7).equals(ON)) {
            intenseViewBox.setSelected(true);
        } else {
            intenseViewBox.setSelected(false);
        }
        if (values.getValue().get(8).equals(ON)) {
            rotateBox.setSelected(true);
        } else {
            rotateBox.setSelected(false);
        }
    }

    /**
     * Writes exactly one entry per box, in the fixed index order, so the list always ends with
     * nine strings that loadReadings can read back one to one.
     */
    private void saveReadings() {
        // Clearing first keeps the list at nine entries. Without it, each read would append nine
        // more, and loadReadings would keep reading the stale first nine.
        values.getValue().clear();
        if (PeakViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (centerViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (fwhmViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (fwqmViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (roidViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (igrateViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (ninetyViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (intenseViewBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
        if (rotateBox.isSelected()) {
            values.getValue().add(ON);
        } else {
            values.getValue().add(OFF);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // A fresh constraints object is created for each component. GridBagLayout copies
        // constraints when a component is added, and a reused object would carry fields such as
        // insets or anchor over to the next component.
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        PeakViewBox = new javax.swing.JCheckBox();
        centerViewBox = new javax.swing.JCheckBox();
        roidViewBox = new javax.swing.JCheckBox();
        fwhmViewBox = new javax.swing.JCheckBox();
        fwqmViewBox = new javax.swing.JCheckBox();
        igrateViewBox = new javax.swing.JCheckBox();
        ninetyViewBox = new javax.swing.JCheckBox();
        intenseViewBox = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        peakLable = new javax.swing.JLabel();
        centerLabel = new javax.swing.JLabel();
        roidLabel = new javax.swing.JLabel();
        fwhmLabel = new javax.swing.JLabel();
        fwqmLabel = new javax.swing.JLabel();
        igrateLabel = new javax.swing.JLabel();
        ninetyLabel = new javax.swing.JLabel();
        intenseLabel = new javax.swing.JLabel();
        rotateBox = new javax.swing.JCheckBox();

        // The outer grid puts jPanel1 at column 0 and jPanel3 at column 1, both in row 1.
        // rotateBox goes in row 2 and spans both columns.
        setLayout(new java.awt.GridBagLayout());

        // Every visible text comes from NbBundle by the keys shown, so changing the wording means
        // editing the bundle entries, not this code.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.jPanel1.border.title"))); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Peak and center start checked. These defaults stay until writeParameters loads nine
        // values or updateControlView runs.
        PeakViewBox.setSelected(true);
        PeakViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.PeakViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The 25-pixel left and right insets on the first row widen column 0 for every box in
        // jPanel1.
        gridBagConstraints.insets = new java.awt.Insets(0, 25, 0, 25);
        jPanel1.add(PeakViewBox, gridBagConstraints);

        centerViewBox.setSelected(true);
        centerViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.centerViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel1.add(centerViewBox, gridBagConstraints);

        // The boxes are added out of index order, but gridy fixes each one's row. So roid still
        // appears in row 4, between fwqm and igrate, matching its position in the persisted list.
        roidViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.roidViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        jPanel1.add(roidViewBox, gridBagConstraints);

        fwhmViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.fwhmViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel1.add(fwhmViewBox, gridBagConstraints);

        fwqmViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.fwqmViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel1.add(fwqmViewBox, gridBagConstraints);

        igrateViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.igrateViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        jPanel1.add(igrateViewBox, gridBagConstraints);

        ninetyViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.ninetyViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        jPanel1.add(ninetyViewBox, gridBagConstraints);

        intenseViewBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.intenseViewBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 7;
        // This 10-pixel bottom inset matches the one on intenseLabel in jPanel3, so both columns
        // end with the same gap.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(intenseViewBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Adds jPanel1 to the outer grid at column 0, row 1.
        add(jPanel1, gridBagConstraints);

        jPanel3.setLayout(new java.awt.GridBagLayout());

        // The peak label is drawn in dark red; the other seven labels share a dark blue.
        peakLable.setForeground(new java.awt.Color(153, 0, 0));
        peakLable.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.peakLable.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(14, 20, 4, 0);
        jPanel3.add(peakLable, gridBagConstraints);

        // Each label uses the same gridy as its checkbox in jPanel1, so both columns list the
        // items in the same order.
        centerLabel.setForeground(new java.awt.Color(0, 0, 153));
        centerLabel.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.centerLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 4, 0);
        jPanel3.add(centerLabel, gridBagConstraints);

        roidLabel.setForeground(new java.awt.Color(0, 0, 153));
        roidLabel.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.roidLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 4, 0);
        jPanel3.add(roidLabel, gridBagConstraints);

        fwhmLabel.setForeground(new java.awt.Color(0, 0, 153));
        fwhmLabel.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.fwhmLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 4, 0);
        jPanel3.add(fwhmLabel, gridBagConstraints);

        fwqmLabel.setForeground(new java.awt.Color(0, 0, 153));
        fwqmLabel.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.fwqmLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 4, 0);
        jPanel3.add(fwqmLabel, gridBagConstraints);

        igrateLabel.setForeground(new java.awt.Color(0, 0, 153));
        igrateLabel.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.igrateLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 4, 0);
        jPanel3.add(igrateLabel, gridBagConstraints);

        ninetyLabel.setForeground(new java.awt.Color(0, 0, 153));
        ninetyLabel.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.ninetyLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The ninety label drops its bottom inset, and the intense label below it adds a 10-pixel
        // one instead.
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 0, 0);
        jPanel3.add(ninetyLabel, gridBagConstraints);

        intenseLabel.setForeground(new java.awt.Color(0, 0, 153));
        intenseLabel.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.intenseLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 20, 10, 0);
        jPanel3.add(intenseLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Places jPanel3 to the right of jPanel1 in the same outer row.
        add(jPanel3, gridBagConstraints);

        // rotateBox has no partner label in jPanel3; it carries its own text. It spans both
        // columns with a 10-pixel gap above it.
        rotateBox.setText(org.openide.util.NbBundle.getMessage(PeakMetricSub.class, "PeakMetricSub.rotateBox.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        add(rotateBox, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents
}
