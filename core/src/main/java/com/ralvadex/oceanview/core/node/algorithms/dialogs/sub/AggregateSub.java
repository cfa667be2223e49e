/*
 * Swing panel with a read-only list of names above a check box that holds one integer combine
 * flag, stored as a string at index 0 of an algorithm's parameter list. writeParameters reads that
 * flag into both a committed and a pending copy and sets the box. Clicking the box changes only
 * the pending copy, and readParameters commits it into the same parameter object. The list is
 * filled separately through addDescriptions or addConnections, and each call replaces what was
 * shown.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Set;

/**
 * This class holds the panel for changing the combine setting of an
 * aggregating algorithm.
 */
public class AggregateSub extends SubControl
{

    /**
     * Initialization of the class.
     */
    public AggregateSub()
    {
        initComponents();
    }

    /** This method is called from within the constructor to
     *  initialize the form.
     *  WARNING DO NOT MODIFY THIS CODE EXCEPT WITH THE FORM EDITOR
     */
    private void initComponents()
    {

        jScrollPane1 = new javax.swing.JScrollPane();
        // Disabled and single-selection, so the list only displays the names passed to
        // addDescriptions or addConnections; the user cannot pick from it.
        dataList = new javax.swing.JList<String>();
        combineBox = new javax.swing.JCheckBox();

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AggregateSub.class, "AggregateSub.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        dataList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        dataList.setEnabled(false);
        jScrollPane1.setViewportView(dataList);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 6;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(combineBox, org.openide.util.NbBundle.getMessage(AggregateSub.class, "AggregateSub.combineBox.text")); // NOI18N
        combineBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                combineBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        add(combineBox, gridBagConstraints);

    }// </editor-fold>

    /**
     * Records the click as the pending flag, 1 when checked and 0 when not, without touching the
     * parameter list until readParameters runs.
     */
    private void combineBoxActionPerformed(ActionEvent evt)
    {
        if (combineBox.isSelected())
        {
            preCheckCombine = 1;
        }
        else
        {
            preCheckCombine = 0;
        }
    }

    @Override
    public void writeParameters(AlgorithmParameters values)
    {
        this.values = values;
        // Index 0 must hold an integer string, or the Integer constructor throws
        // NumberFormatException; any nonzero value, for example 2, checks the box, and only 0
        // clears it.
        checkCombine = new Integer(values.getValue().get(0));
        preCheckCombine = checkCombine;
        if (0 == checkCombine.intValue())
        {
            combineBox.setSelected(false);
        }
        else
        {
            combineBox.setSelected(true);
        }
    }

    @Override
    public AlgorithmParameters readParameters(boolean apply)
    {
        // Commits the pending flag and writes it into the parameter object stored by
        // writeParameters, then returns that same object; apply is not consulted.
        checkCombine = preCheckCombine;
        values.getValue().set(0, checkCombine.toString());
        return values;
    }

    @Override
    public void updateControlView()
    {
        // Redraws the box from the committed flag, so a click not yet passed through
        // readParameters is no longer shown, though preCheckCombine still holds it.
        if (0 == checkCombine.intValue())
        {
            combineBox.setSelected(false);
        }
        else
        {
            combineBox.setSelected(true);
        }
    }

    @Override
    public void enableParameters(boolean enable)
    {
    }

    public void clearAllListView()
    {
        dataList.removeAll();
    }

    public void addDescriptions(Set<String> values)
    {
        clearAllListView();
        // Copies the set into an array in its iteration order and shows it; the caller's set is
        // then emptied, so it cannot be reused after this call.
        dataList.setListData(values.toArray(new String[values.size()]));
        values.clear();
    }

    public void addConnections(Set<Integer> values)
    {
        clearAllListView();
        // The array is sized to the whole set. IDs with no node or no visual name are skipped,
        // and the unused trailing slots are trimmed before display.
        String[] items = new String[values.size()];
        int index = 0;
        for (Integer value : values)
        {
            ProcessorNode pn = WidgetNodeSearch.lookup(value);
            if (null == pn)
                continue;
            String desc = pn.getVisualName();
            if (null == desc)
                continue;
            items[index] = desc;
            ++index;
        }
        // For a set of three IDs where one has no node, index ends at 2 and only two names are
        // shown, in the set's iteration order.
        dataList.setListData(Arrays.copyOf(items, index));
    }
    // Variables declaration - do not modify
    private javax.swing.JCheckBox combineBox;
    private javax.swing.JList<String> dataList;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
    private Integer checkCombine = 1;

    /**
     * Pending flag, changed by the check box and copied into checkCombine by readParameters; both
     * start at 1 until writeParameters loads a stored value.
     */
    private Integer preCheckCombine = 1;
}
