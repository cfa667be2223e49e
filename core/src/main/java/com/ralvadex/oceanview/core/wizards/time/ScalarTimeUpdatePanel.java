/*
 * Wizard page that places an UpdateRateSub rate editor in its upper area and a titled help text
 * below it. It passes isNeeded and readParameters straight through to that editor. ratePanel is
 * created by its field initializer, which Java runs before the constructor body, so it exists when
 * the constructor adds it to upperPanel.
 */
package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.UpdateRateSub;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Gathers Data parameters for associated algorithm
 *
 */
public class ScalarTimeUpdatePanel extends JPanel {


    public ScalarTimeUpdatePanel(){
        initComponents();
        // Added without a constraint, so the BorderLayout puts it in the centre and it fills
        // upperPanel.
        upperPanel.add(ratePanel);
    }

    @Override
    public String getName(){
        // TimeUpdatePanel is referenced without an import, so the title key comes from this
        // package's bundle.
        return NbBundle.getMessage(TimeUpdatePanel.class, "TimeUpdatePanel.Main.Title");
    }

    
    public boolean isNeeded() {
        return ratePanel.isNeeded();
    }
    
    /**
     * Read extraction of our parameters from the panels
     *
     * @return the parameters read from the update rate panel
     */
    public AlgorithmParameters readParameters() {
        // The true flag goes to UpdateRateSub unchanged; its effect is decided inside that class.
        return ratePanel.readParameters(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        upperPanel = new javax.swing.JPanel();
        lowerPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        upperPanel.setBackground(new java.awt.Color(51, 255, 255));
        upperPanel.setLayout(new java.awt.BorderLayout());

        // The two rows split extra height 0.8 to the rate editor and 0.2 to the help text, and
        // both stretch to full width.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        add(upperPanel, gridBagConstraints);

        lowerPanel.setBackground(new java.awt.Color(255, 255, 255));
        lowerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ScalarTimeUpdatePanel.class, "ScalarTimeUpdatePanel.lowerPanel.border.title")));
        lowerPanel.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ScalarTimeUpdatePanel.class, "ScalarTimeUpdatePanel.jLabel1.text"));
        lowerPanel.add(jLabel1, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        add(lowerPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel lowerPanel;
    private javax.swing.JPanel upperPanel;
    // End of variables declaration//GEN-END:variables

    private final UpdateRateSub ratePanel = new UpdateRateSub();
   }
