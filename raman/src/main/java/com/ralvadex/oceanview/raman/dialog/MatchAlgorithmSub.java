package com.ralvadex.oceanview.raman.dialog;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

/**
 * Controls of the library match node: the matching rule (slot 0) and the largest number of
 * matches shown (slot 1), both stored as decimal text. The rule is the index of the combo box:
 * 0 none, 1 distance, 2 normalized distance, 3 Pearson correlation.
 */
public class MatchAlgorithmSub extends SubControl {

    // so we can make sure to save this many parameters
    private static final int VALUES_TO_PERSIST = 2;

    /**
     * Creates new form MatchAlgorithmSub
     */
    public MatchAlgorithmSub() {
        initComponents();
    }

    @Override
    public void updateControlView() {
    }

    @Override
    public void enableParameters(boolean enable) {
    }

    /**
     * Keeps the caller's parameters and shows them. With fewer than two values the controls keep
     * their defaults.
     */
    @Override
    public void writeParameters(AlgorithmParameters values) {
        this.values = values;
        if (values.getSize() < VALUES_TO_PERSIST) {
            return;
        }
        ruleComboBox.setSelectedIndex(Integer.parseInt(values.getValue().get(0)));
        matchesSpinner.setValue(Integer.valueOf(values.getValue().get(1)));
    }

    /**
     * Writes the control state into the parameters received in writeParameters and returns them.
     */
    @Override
    public AlgorithmParameters readParameters(boolean apply) {
        String rule = Integer.toString(ruleComboBox.getSelectedIndex());
        String matches = matchesSpinner.getValue().toString();
        if (values.getSize() < VALUES_TO_PERSIST) {
            values.getValue().clear();
            values.getValue().add(rule);
            values.getValue().add(matches);
        } else {
            values.getValue().set(0, rule);
            values.getValue().set(1, matches);
        }
        return values;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        ruleLabel = new JLabel();
        ruleComboBox = new JComboBox<>();
        matchesLabel = new JLabel();
        matchesSpinner = new JSpinner();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MatchAlgorithmSub.class, "MatchAlgorithmSub.border.title")));
        setLayout(new GridBagLayout());

        ruleLabel.setText(NbBundle.getMessage(MatchAlgorithmSub.class, "MatchAlgorithmSub.ruleLabel.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ruleLabel, gridBagConstraints);

        ruleComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
            NbBundle.getMessage(MatchAlgorithmSub.class, "MatchAlgorithmSub.rule.none"),
            NbBundle.getMessage(MatchAlgorithmSub.class, "MatchAlgorithmSub.rule.distance"),
            NbBundle.getMessage(MatchAlgorithmSub.class, "MatchAlgorithmSub.rule.normal"),
            NbBundle.getMessage(MatchAlgorithmSub.class, "MatchAlgorithmSub.rule.pearson") }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(ruleComboBox, gridBagConstraints);

        matchesLabel.setText(NbBundle.getMessage(MatchAlgorithmSub.class, "MatchAlgorithmSub.matchesLabel.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(matchesLabel, gridBagConstraints);

        matchesSpinner.setModel(new SpinnerNumberModel(3, 1, 100, 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(matchesSpinner, gridBagConstraints);
    }

    private JLabel ruleLabel;
    private JComboBox<String> ruleComboBox;
    private JLabel matchesLabel;
    private JSpinner matchesSpinner;
}
