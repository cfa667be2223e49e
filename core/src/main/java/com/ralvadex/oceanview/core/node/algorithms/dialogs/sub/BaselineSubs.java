/*
 * Swing form that edits a baseline setting for a BaseLine node, held as five strings at indices 0
 * to 4 of a parameter list: a mode (0 none, 1 advanced), two on/off flags, a baseline spinner
 * double and a curve-fit integer. writeParameters either loads those strings into the controls or,
 * when fewer than five exist, rebuilds the list from the control defaults; readParameters rebuilds
 * it from the controls and marks all five visible. Between those calls, each control's listener
 * edits its own slot and at once passes the whole list to the node's writeParameters, so the list
 * must already hold five slots before the controls are used.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.numeric.BaseLine;
import com.ralvadex.ooiutils.localization.Localization;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * This class handles the Baseline subsection of an algorithm's settings.
 *
 */
public class BaselineSubs extends SubControl
{
    /** Creates new form BaselineSubs
     * @param bLine - The node representing this baseline setting
     */
    public BaselineSubs(BaseLine bLine)
    {
        // The node is kept so every control change can be pushed to it through its
        // writeParameters.
        this.bLine = bLine;
        initComponents();

    }

    public void updateControlView()
    {
    }

    public void enableParameters(boolean enable)
    {
    }

    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        this.values = values;
        // With fewer than five values the controls keep their defaults. values is refilled from
        // those defaults for later writes.
        if (values.getSize() < VALUES_TO_PERSIST )
        {
            saveReadings();
            return;
        }
        // With five or more values the stored strings drive the controls, and only the first five
        // are read.
        loadReadings();
    }

    public AlgorithmParameters readParameters(boolean apply)
    {
        // Rebuilds the list from the current controls, so entries beyond the fifth are dropped,
        // and the visible list is then resized to match.
        saveReadings();
        // Mark each persisted value as visible.
        values.getVisible().clear();
        for( int index = 0; index < VALUES_TO_PERSIST; ++index )
            values.getVisible().add( true );
        return values;
    }

    private void loadReadings()
    {
        // Index 0 holds the mode: 0 disables the four detail controls, and any other integer, for
        // example 1, enables them and selects the advanced radio; a non-integer throws
        // NumberFormatException. Both helpers push values to the node before the remaining slots
        // are read into the controls.
        select1 = new Integer(values.getValue().get(0));
        if (select1 == 0)
        {
            noneEnable();
        }
        else
        {
            advanceEnable();
            advancedRadio.setSelected(true);
        }
        // Sets each flag box from its stored value, ON or OFF.
        threshCheck.setSelected(values.getValue().get(1).equals(ON));
        curveCheck.setSelected(values.getValue().get(2).equals(ON));
        String dValue = values.getValue().get(3);
        double dval = 0;
        try
        {
           // A string that fails to parse is logged at FINE and the spinner is given 0.0 instead.
           dval = Localization.parseLocalizedDouble(dValue);
        }
        catch (NumberFormatException nfe)
        {
            Logger.getAnonymousLogger().log(Level.FINE, nfe.getLocalizedMessage());
        }
        // Setting either spinner to a different value fires its change listener, which writes that
        // slot back into values and pushes the list to the node again.
        baseLineSpinner.setValue(new Double(dval));
        // Index 4 is parsed with the Integer constructor and has no catch, so a non-integer string
        // throws NumberFormatException out of writeParameters.
        regressSpinner.setValue(new Integer(values.getValue().get(4)));
    }

    private void saveReadings()
    {
        // Rewrites the list from scratch in a fixed order that defines the slot indices used
        // everywhere else: 0 mode, 1 threshold flag, 2 curve flag, 3 baseline spinner value, 4
        // regression spinner value. Spinner values are stored with toString, so the defaults give
        // "0.0" and "1".
        values.getValue().clear();
        values.getValue().add(select1.toString());
        if (threshCheck.isSelected())
        {
            values.getValue().add(ON);
        }
        else
        {
            values.getValue().add(OFF);
        }
        if (curveCheck.isSelected())
        {
            values.getValue().add(ON);
        }
        else
        {
            values.getValue().add(OFF);
        }
        values.getValue().add(baseLineSpinner.getValue().toString());
        values.getValue().add(regressSpinner.getValue().toString());
    }

    public double getThreshhold()
    {
        // Returns 1000 when the spinner has no value, without touching values; otherwise writes
        // slot 3 and pushes the list to the node, so this getter has side effects and needs slot 3
        // to exist.
        if( null == baseLineSpinner.getModel().getValue() )
            return 1000;
        Double threshhold = (Double) baseLineSpinner.getModel().getValue();
        values.getValue().set(3, threshhold.toString());
        bLine.writeParameters(values);
        return threshhold.doubleValue();
    }

    public double getCurveFit()
    {
        // Same pattern for slot 4: returns 1 when there is no value, otherwise stores the integer,
        // for example 3 as "3", pushes the list and returns 3.0.
        if( null == regressSpinner.getModel().getValue() )
            return 1;
        Integer threshhold = (Integer) regressSpinner.getModel().getValue();
        values.getValue().set(4, threshhold.toString());
        bLine.writeParameters(values);
        return threshhold.doubleValue();
    }

    private void advanceEnable()
    {
        // Only the four detail controls change state; both radio buttons stay enabled. Slot 0 is
        // set to "1" and the node is updated at once, before any readParameters call.
        threshCheck.setEnabled(true);
        baseLineSpinner.setEnabled(true);
        curveCheck.setEnabled(true);
        regressSpinner.setEnabled(true);
        values.getValue().set(0, "1");
        bLine.writeParameters( values );
    }

    private void noneEnable()
    {
        // The detail controls are disabled, not cleared, so saveReadings still writes their values
        // into the list.
        threshCheck.setEnabled(false);
        baseLineSpinner.setEnabled(false);
        curveCheck.setEnabled(false);
        regressSpinner.setEnabled(false);
        values.getValue().set(0, "0");
        bLine.writeParameters( values );
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        regressSpinner = new javax.swing.JSpinner();
        noneRadio = new javax.swing.JRadioButton();
        threshCheck = new javax.swing.JCheckBox();
        curveCheck = new javax.swing.JCheckBox();
        advancedRadio = new javax.swing.JRadioButton();
        baseLineSpinner = new javax.swing.JSpinner();

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(BaselineSubs.class, "BaselineSubs.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        // Regression spinner starts at 1, ranges 0 to 9 and steps by 1; the baseline spinner
        // starts at 0.0 with minimum 0.0, no maximum and step 10.0. Both start disabled to match
        // the none radio being selected.
        regressSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 9, 1));
        regressSpinner.setEnabled(false);
        regressSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                regressSpinnerStateChanged(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(regressSpinner, gridBagConstraints);

        // The none and advanced radios share buttonGroup1, so selecting one clears the other.
        buttonGroup1.add(noneRadio);
        noneRadio.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(noneRadio, org.openide.util.NbBundle.getMessage(BaselineSubs.class, "BaselineSubs.noneRadio.text")); // NOI18N
        noneRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noneRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(noneRadio, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(threshCheck, org.openide.util.NbBundle.getMessage(BaselineSubs.class, "BaselineSubs.threshCheck.text")); // NOI18N
        threshCheck.setEnabled(false);
        threshCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                threshCheckActionPerformed(evt);
            }
        });
        // Each flag box sits in column 0 with its spinner beside it in column 1: threshold with
        // baseLineSpinner on row 1, curve with regressSpinner on row 2.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(threshCheck, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(curveCheck, org.openide.util.NbBundle.getMessage(BaselineSubs.class, "BaselineSubs.curveCheck.text")); // NOI18N
        curveCheck.setEnabled(false);
        curveCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                curveCheckActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(curveCheck, gridBagConstraints);

        buttonGroup1.add(advancedRadio);
        org.openide.awt.Mnemonics.setLocalizedText(advancedRadio, org.openide.util.NbBundle.getMessage(BaselineSubs.class, "BaselineSubs.advancedRadio.text")); // NOI18N
        advancedRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                advancedRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(advancedRadio, gridBagConstraints);

        baseLineSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), null, Double.valueOf(10.0d)));
        baseLineSpinner.setEnabled(false);
        baseLineSpinner.setMinimumSize(new java.awt.Dimension(72, 28));
        baseLineSpinner.setPreferredSize(new java.awt.Dimension(88, 28));
        baseLineSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                baseLineSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(baseLineSpinner, gridBagConstraints);
    }// </editor-fold>

    private void regressSpinnerStateChanged(javax.swing.event.ChangeEvent evt)
    {
        // Spinner edits go straight through getCurveFit, which stores slot 4 and updates the node.
        getCurveFit();
    }

    private void noneRadioActionPerformed(java.awt.event.ActionEvent evt)
    {
        // select1 is set before noneEnable so that a later saveReadings writes the same mode into
        // slot 0.
        select1 = 0;
        noneEnable();
    }

    private void threshCheckActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (threshCheck.isSelected())
        {
            // Clicks write only slot 1 and push the list; the other slots keep whatever they held.
            values.getValue().set(1, ON);
        }
        else
        {
            values.getValue().set(1, OFF);
        }
        bLine.writeParameters( values );
    }

    private void curveCheckActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (curveCheck.isSelected())
        {
            values.getValue().set(2, ON);
        }
        else
        {
            values.getValue().set(2, OFF);
        }
        bLine.writeParameters( values );
    }

    private void advancedRadioActionPerformed(java.awt.event.ActionEvent evt)
    {
       select1 = 1;
       advanceEnable();
    }

    private void baseLineSpinnerStateChanged(javax.swing.event.ChangeEvent evt)
    {
        getThreshhold();
    }
    // Variables declaration - do not modify
    private javax.swing.JRadioButton advancedRadio;
    private javax.swing.JSpinner baseLineSpinner;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox curveCheck;
    private javax.swing.JRadioButton noneRadio;
    private javax.swing.JSpinner regressSpinner;
    private javax.swing.JCheckBox threshCheck;
    // End of variables declaration

    private Integer select1 = 0;

    /**
     * Node that receives the whole parameter list after every control change.
     */
    private BaseLine bLine;
    /**
     * Strings stored in slots 1 and 2 for the flags; on load any value other than "1" counts as
     * off.
     */
    private static final String ON = "1";
    private static final String OFF = "0";
    /**
     * Number of slots saveReadings writes and readParameters marks visible; writeParameters loads
     * only when the list holds at least this many.
     */
    private static final int VALUES_TO_PERSIST = 5;
}
