/*
 * Builds a Swing panel that lets the user rename a view and set its manual axis range through four
 * number spinners, then hands the results to the ViewNode given to the constructor. The spinners
 * hold the values being edited, while four double fields hold the range last applied or set
 * through the setters. Apply copies spinners into fields and then calls adjustManualAxisRange on
 * the view; the setters and persistAxisRangeValues copy the other way. Typing in a spinner
 * re-parses all four values to enable or disable Apply, and the defaults button reloads only the
 * spinners from OptionPreferences. Rename changes the label, the node and the view's TopComponent
 * name together.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.ooiutils.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class ViewPanel extends JPanel {

    /**
     * The spinners start with the form's literal values, not the view's range, and keep them until
     * updateUI, a setter, the defaults button or persistAxisRangeValues writes to their models.
     */
    public ViewPanel(ViewNode view) {
        setName(ImagePreferences.getVIEW_NAME());
        this.view = view;

        initComponents();

        // Needs the four spinners that initComponents creates, so it must come after that call.
        LoadLookAndFeel.adjustSpinnerFont(this.xMinSpinner, this.xMaxSpinner, this.yMinSpinner, this.yMaxSpinner);
        // This must stay the last statement. Once initialized is true, updateUI() dereferences view and
        // the spinners, so both must already exist.
        this.initialized = true;
    }

    @Override
    public void updateUI() {
        // JPanel's constructor calls updateUI() before this class's fields are assigned, so view
        // and the spinners are still null then and initialized is still false. This guard skips the
        // copy during that early call. Later look-and-feel changes reload all four spinners from
        // the view's active axis range.
        if (this.initialized) {
            xMinSpinner.getModel().setValue(view.getActiveXMinAxis());
            xMaxSpinner.getModel().setValue(view.getActiveXMaxAxis());
            yMinSpinner.getModel().setValue(view.getActiveYMinAxis());
            yMaxSpinner.getModel().setValue(view.getActiveYMaxAxis());
        }
        // Runs in both cases, so the early call from JPanel's constructor still installs the
        // panel's UI delegate even though the copy is skipped.
        super.updateUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        miscPanel = new JPanel();
        renameButton = new JButton();
        renameLabel = new JLabel();
        scalePanel = new JPanel();
        jLabel2 = new JLabel();
        xMinLabel = new JLabel();
        xMinSpinner = new JSpinner();
        xMaxLabel = new JLabel();
        xMaxSpinner = new JSpinner();
        yMinLabel = new JLabel();
        yMinSpinner = new JSpinner();
        yMaxLabel = new JLabel();
        yMaxSpinner = new JSpinner();
        defaultButton = new JButton();
        applyButton = new JButton();

        // The panel has two parts: the rename row across the top and the scale grid filling the
        // centre.
        setLayout(new BorderLayout());

        miscPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ViewPanel.class, "ViewPanel.miscPanel.border.title"))); // NOI18N
        miscPanel.setLayout(new GridBagLayout());

        renameButton.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.renameButton.text")); // NOI18N
        renameButton.setToolTipText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.renameButton.toolTipText")); // NOI18N
        renameButton.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameButtonActionPerformed(evt);
            }
        });

        // The rename button gets weight 0.1 against the label's 1.0, so almost all spare width
        // goes to the label in column 1.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        miscPanel.add(renameButton, gridBagConstraints);

        renameLabel.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.renameLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        miscPanel.add(renameLabel, gridBagConstraints);

        add(miscPanel, BorderLayout.PAGE_START);

        scalePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ViewPanel.class, "ViewPanel.scalePanel.border.title"))); // NOI18N
        scalePanel.setLayout(new GridBagLayout());

        jLabel2.setToolTipText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.jLabel2.toolTipText")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        scalePanel.add(jLabel2, gridBagConstraints);

        xMinLabel.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.xMinLabel.text")); // NOI18N
        xMinLabel.setToolTipText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.xMinLabel.toolTipText")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        scalePanel.add(xMinLabel, gridBagConstraints);

        xMinSpinner.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        // X spinners accept 0 to 100000 in steps of 0.1, starting at 300 and 1000, so an x bound
        // can never be negative.
        xMinSpinner.setModel(new SpinnerNumberModel(300.0, 0.0, 100000.0, 0.1));
        // Each typed key reruns validateNumbers over all four spinners, not just the one that got
        // the key.
        xMinSpinner.addKeyListener(new KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                xMinSpinnerKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        scalePanel.add(xMinSpinner, gridBagConstraints);

        xMaxLabel.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.xMaxLabel.text")); // NOI18N
        xMaxLabel.setToolTipText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.xMaxLabel.toolTipText")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        scalePanel.add(xMaxLabel, gridBagConstraints);

        xMaxSpinner.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        xMaxSpinner.setModel(new SpinnerNumberModel(1000.0, 0.0, 100000.0, 0.1));
        xMaxSpinner.addKeyListener(new KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                xMaxSpinnerKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        scalePanel.add(xMaxSpinner, gridBagConstraints);

        yMinLabel.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.yMinLabel.text")); // NOI18N
        yMinLabel.setToolTipText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.yMinLabel.toolTipText")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        scalePanel.add(yMinLabel, gridBagConstraints);

        yMinSpinner.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        // Y spinners span -500000 to 500000 in whole steps, starting at 0 and 500, so unlike x the
        // y range may go negative.
        yMinSpinner.setModel(new SpinnerNumberModel(0.0, -500000.0, 500000.0, 1.0));
        yMinSpinner.addKeyListener(new KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                yMinSpinnerKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        scalePanel.add(yMinSpinner, gridBagConstraints);

        yMaxLabel.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.yMaxLabel.text")); // NOI18N
        yMaxLabel.setToolTipText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.yMaxLabel.toolTipText")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        scalePanel.add(yMaxLabel, gridBagConstraints);

        yMaxSpinner.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        yMaxSpinner.setModel(new SpinnerNumberModel(500.0, -500000.0, 500000.0, 1.0));
        yMaxSpinner.addKeyListener(new KeyAdapter() {

            public void keyTyped(java.awt.event.KeyEvent evt) {
                yMaxSpinnerKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        scalePanel.add(yMaxSpinner, gridBagConstraints);

        defaultButton.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.defaultButton.text")); // NOI18N
        defaultButton.setToolTipText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.defaultButton.toolTipText")); // NOI18N
        defaultButton.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultButtonActionPerformed(evt);
            }
        });
        // The defaults button sits in column 0 of row 6 with 11 pixels of right inset and Apply in
        // column 1 of row 7; rows 4 and 5 hold nothing, so GridBagLayout gives them no height and
        // both buttons sit just below the y max row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 11);
        scalePanel.add(defaultButton, gridBagConstraints);

        applyButton.setText(NbBundle.getMessage(ViewPanel.class, "ViewPanel.applyButton.text")); // NOI18N
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        scalePanel.add(applyButton, gridBagConstraints);

        add(scalePanel, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Copies all four spinner values into the axis fields before calling adjustManualAxisRange, so
     * any read of the getters during that call returns the new range. The Double casts depend on
     * each model value being a Double, as the literals in initComponents and the boxed doubles
     * written by the setters, defaults button and persistAxisRangeValues are. No ordering between
     * min and max is checked here.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        Double axisValue;
        axisValue = (Double) xMinSpinner.getModel().getValue();
        this.xAxisMin = axisValue.doubleValue();

        axisValue = (Double) xMaxSpinner.getModel().getValue();
        this.xAxisMax = axisValue.doubleValue();

        axisValue = (Double) yMinSpinner.getModel().getValue();
        this.yAxisMin = axisValue.doubleValue();

        axisValue = (Double) yMaxSpinner.getModel().getValue();
        this.yAxisMax = axisValue.doubleValue();

        view.adjustManualAxisRange();
    }//GEN-LAST:event_applyButtonActionPerformed

    /**
     * Each of the four key handlers delegates to validateNumbers, which checks every spinner
     * regardless of which one received the key.
     */
    private void xMinSpinnerKeyTyped(KeyEvent evt) {//GEN-FIRST:event_xMinSpinnerKeyTyped
        validateNumbers();
    }//GEN-LAST:event_xMinSpinnerKeyTyped

    private void xMaxSpinnerKeyTyped(KeyEvent evt) {//GEN-FIRST:event_xMaxSpinnerKeyTyped
        validateNumbers();
    }//GEN-LAST:event_xMaxSpinnerKeyTyped

    private void yMinSpinnerKeyTyped(KeyEvent evt) {//GEN-FIRST:event_yMinSpinnerKeyTyped
        validateNumbers();
    }//GEN-LAST:event_yMinSpinnerKeyTyped

    private void yMaxSpinnerKeyTyped(KeyEvent evt) {//GEN-FIRST:event_yMaxSpinnerKeyTyped
        validateNumbers();
    }//GEN-LAST:event_yMaxSpinnerKeyTyped

    /**
     * Reads the default range as strings from the OptionPreferences found in the global Lookup and
     * parses each with the localized parser. Only the spinners change; the axis fields and the
     * view keep their values until Apply. Values are written in the order x min, x max, y min, y
     * max, so if the y max string fails to parse, the first three spinners already show defaults
     * and the fourth keeps its old value, with the failure only logged at FINE.
     */
    private void defaultButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_defaultButtonActionPerformed
        OptionPreferences pref = Lookup.getDefault().lookup(OptionPreferences.class);

        try {
            double dval = 0.0;
            dval = Localization.parseLocalizedDouble(pref.getMinimumAxisX());
            xMinSpinner.getModel().setValue(dval);

            dval = Localization.parseLocalizedDouble(pref.getMaximumAxisX());
            xMaxSpinner.getModel().setValue(dval);

            dval = Localization.parseLocalizedDouble(pref.getMinimumAxisY());
            yMinSpinner.getModel().setValue(dval);

            dval = Localization.parseLocalizedDouble(pref.getMaximumAxisY());
            yMaxSpinner.getModel().setValue(dval);
        } catch (NumberFormatException nfe) {
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }
    }//GEN-LAST:event_defaultButtonActionPerformed

    private void renameButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_renameButtonActionPerformed
        // Opens an OK/Cancel input dialog prefilled with the label's current text.
        NotifyDescriptor.InputLine d = new NotifyDescriptor.InputLine(NbBundle.getMessage(ViewPanel.class, "RenameLabel.QuestionBox"),
                NbBundle.getMessage(ViewPanel.class, "RenameLabel.TitleBox"),
                javax.swing.JOptionPane.OK_CANCEL_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE);
        String previousName = this.renameLabel.getText();
        d.setInputText(previousName);
        Object result = DialogDisplayer.getDefault().notify(d);
        // Only an OK answer applies the change; Cancel or a null result leaves the label, node and
        // window name untouched. The entered text is used as is, with no check for an empty or
        // repeated name.
        if ((null != result) && (DialogDescriptor.OK_OPTION == result)) {
            String change = d.getInputText();
            renameLabel.setText(change);
            // The window name is read back through getVisualName after setVisualName, so it shows
            // whatever that setter stored rather than the raw input.
            view.setVisualName(change);
            view.renameNode(change);
            ((TopComponent) view.getView()).setName(view.getVisualName());
        }
    }//GEN-LAST:event_renameButtonActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JButton applyButton;
    private JButton defaultButton;
    private JLabel jLabel2;
    private JPanel miscPanel;
    private JButton renameButton;
    private JLabel renameLabel;
    private JPanel scalePanel;
    private JLabel xMaxLabel;
    private JSpinner xMaxSpinner;
    private JLabel xMinLabel;
    private JSpinner xMinSpinner;
    private JLabel yMaxLabel;
    private JSpinner yMaxSpinner;
    private JLabel yMinLabel;
    private JSpinner yMinSpinner;
    // End of variables declaration//GEN-END:variables
    protected ViewNode view;
    /**
     * The applied range, kept apart from the spinner models: editing a spinner leaves these
     * unchanged until Apply runs, and the getters return these fields, not what the spinners
     * currently show.
     */
    private double xAxisMin;
    private double xAxisMax;
    private double yAxisMin;
    private double yAxisMax;
    private final boolean initialized;

    public void reconfigure() {
    }

    public double getxAxisMin() {
        return xAxisMin;
    }

    /**
     * Each setter stores the value and mirrors it into its spinner, so getter and display agree
     * afterwards; for example setxAxisMin(250.0) makes getxAxisMin() return 250.0 and sets the x
     * min spinner's value to 250.0.
     */
    public void setxAxisMin(double xAxisMin) {
        this.xAxisMin = xAxisMin;
        xMinSpinner.setValue(this.xAxisMin);
    }

    public double getxAxisMax() {
        return xAxisMax;
    }

    public void setxAxisMax(double xAxisMax) {

        this.xAxisMax = xAxisMax;
        xMaxSpinner.setValue(this.xAxisMax);
    }

    public double getyAxisMin() {
        return yAxisMin;
    }

    public void setyAxisMin(double yAxisMin) {
        this.yAxisMin = yAxisMin;
        yMinSpinner.setValue(this.yAxisMin);
    }

    public double getyAxisMax() {
        return yAxisMax;
    }

    public void setyAxisMax(double yAxisMax) {
        this.yAxisMax = yAxisMax;
        yMaxSpinner.setValue(this.yAxisMax);
    }

    /**
     * Only SPECTRUM shows the x-axis spinners and labels; every other type hides them and leaves
     * the y controls alone. Hidden spinners keep their values, and Apply still copies them into
     * the x fields.
     */
    public void setViewType(ViewType vt) {
        //hide the x axis spinners for views other than spectrum
        if (vt.equals(ViewType.SPECTRUM)) {
            this.xMaxSpinner.setVisible(true);
            this.xMinSpinner.setVisible(true);
            this.xMaxLabel.setVisible(true);
            this.xMinLabel.setVisible(true);
        } else {
            this.xMaxSpinner.setVisible(false);
            this.xMinSpinner.setVisible(false);
            this.xMaxLabel.setVisible(false);
            this.xMinLabel.setVisible(false);
        }
    }

    /**
     * Parses the string form of each model value with the localized parser; the parsed numbers are
     * discarded and only whether a parse throws matters. Apply is enabled when all four parse and
     * disabled as soon as one throws. It reads committed model values, not editor text, so it
     * checks the last value each spinner accepted.
     */
    private void validateNumbers() {

        try {
            double dval = Localization.parseLocalizedDouble(
                    xMinSpinner.getModel().getValue().toString());
            dval = Localization.parseLocalizedDouble(
                    xMaxSpinner.getModel().getValue().toString());
            dval = Localization.parseLocalizedDouble(
                    yMinSpinner.getModel().getValue().toString());
            dval = Localization.parseLocalizedDouble(
                    yMaxSpinner.getModel().getValue().toString());
            this.applyButton.setEnabled(true);
        } catch (NumberFormatException e) {

            this.applyButton.setEnabled(false);
        }

    }

    /**
     * Pushes the stored axis fields back into the spinners, discarding any edits not yet applied;
     * the reverse of what Apply does.
     */
    public void persistAxisRangeValues() {
        this.xMinSpinner.getModel().setValue(xAxisMin);
        this.xMaxSpinner.getModel().setValue(xAxisMax);
        this.yMinSpinner.getModel().setValue(yAxisMin);
        this.yMaxSpinner.getModel().setValue(yAxisMax);
    }
}
