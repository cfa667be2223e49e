package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.openide.util.NbBundle;

public class DerivativeSub extends SubControl {
    private JLabel jLabel1;
    private JComboBox orderComboBox;
    private Integer range;
    private Integer preRange;
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        orderComboBox = new JComboBox<String>();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DerivativeSub.class, "DerivativeSub.border.title")));
        setLayout(new GridBagLayout());

        jLabel1.setText(NbBundle.getMessage(DerivativeSub.class, "DerivativeSub.jLabel1.text"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        add(jLabel1, gridBagConstraints1);

        // The labels run from "1" to "5", but the stored value is the index, so order 3 is saved
        // as "2".
        orderComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "1", "2", "3", "4", "5" }));
        orderComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DerivativeSub.this.orderComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        add(orderComboBox, gridBagConstraints1);

    }//GEN-END:initComponents

    private void orderComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_orderComboBoxActionPerformed
        recordResult(orderComboBox.getSelectedIndex());
    }//GEN-LAST:event_orderComboBoxActionPerformed

    /*creates a new instance of the DerivativeSub
     */
    public DerivativeSub() {
        initComponents() ;
    }

    /**
     * The choice is staged in preRange. It reaches range and the parameters only when
     * readParameters runs.
     */
    private void recordResult(Integer value){
        preRange = value;
    }

    /** This method takes a stored AlgorithmParamters describing what
     * this algorithm should look like and sets up this subcontrol for that.
     * @param values The descriptive parameters to set up this DerivativeSub
     */
    public void writeParameters(AlgorithmParameters values) {
        this.values = values;
        // Element 0 holds the combo index as a decimal string. It must be 0 to 4, or
        // setSelectedIndex throws IllegalArgumentException.
        range = new Integer( values.getValue().get(0));
        orderComboBox.setSelectedIndex(range.intValue());
    }

    /** This method grabs whatever is the current state if the control is
     * to be read from and returns the set AlgorithmParamters to describe that
     * @param apply This parameter is not used here
     * @return contains the values and control for this algorithm
     */
    public AlgorithmParameters readParameters(boolean apply) {
        // Commits the staged choice, which only the combo listener sets. The apply flag makes no
        // difference.
        range = preRange;
        values.getValue().set(0,range.toString());
        return values;
    }

    /** Enables or disables the parameters
     * @param enable The boolean turning objects in control into enabled or disabled mode
     */
    public void enableParameters(boolean enable){

    }

    /** This method sets up what must be shown in the view box of the parent
     * widget should this part of the control be viewed
     */
    @Override
    public void updateControlView() {
        // Shows the last committed order, not a staged one. writeParameters must have set range
        // first.
        orderComboBox.setSelectedIndex(range.intValue());
    }

}
