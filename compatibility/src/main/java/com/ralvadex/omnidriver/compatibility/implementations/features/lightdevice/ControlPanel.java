/*
 * Swing panel that shows a light device's state and turns user clicks into requests for the owning
 * control. Each click handler writes two things into the owner's feature-less context: a toggle
 * flag set to true and the desired state. finalUpdate copies halogen, shutter and lock state from
 * a LightDeviceContext into the check boxes and then calls clearToggles on that same feature-less
 * context. updateBulbStatus reads two characters of a status string and sets the progress bar to
 * READY, COOL or OFF. The shutter icon is swapped only when the reported shutter state differs
 * from the last one shown.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import java.awt.Color;

/**
 * Light Device feature panel
 */
public class ControlPanel
    extends javax.swing.JPanel
    implements ControlPanelFeature {
	
    /**
     * Control whose feature-less context receives every request from this panel; it is read again
     * at each event, so the context object may change between clicks.
     */
    private final LightDeviceControl owner;
    /**
     * pastShutter is the state the shutter icon currently shows. It starts false, which matches
     * the dark bulb icon set in initComponents, so the first report of an open shutter swaps the
     * icon and a closed one leaves it alone.
     */
    private boolean pastShutter, currShutter;

    /**
     * Creates a new instance of ControlPanel
     *
     * @param parent owning class
     */
    public ControlPanel(LightDeviceControl parent) {
        // The owner is stored before the components and listeners are built; the listeners only
        // dereference it when an event fires.
        this.owner = parent;
        initComponents();
    }

    /**
     * Pushes device state into the controls. JCheckBox.setSelected does not fire an ActionEvent,
     * so these updates do not call the click handlers or queue new requests. The high power box is
     * not touched here and keeps whatever the user last set.
     */
    @Override
    public void finalUpdate(LightDeviceContext info) {
        halogenCheck.setSelected(info.isHaloState());
        currShutter = info.isShutterState();
        shutterCheck.setSelected(currShutter);
        // Compare with the last shown state so the icon image is loaded from the classpath only on
        // a real change. Example: reports of true, true, false reload the icon twice, on the first
        // and third calls.
        if (pastShutter != currShutter) {
            setShutterIndicator(currShutter);
            pastShutter = currShutter;
        }
        lockCheck.setSelected(info.isLockState());
        // Runs only after the controls reflect the device, so any requests set by the click
        // handlers before this refresh are passed to clearToggles along with the rest of the
        // context.
        owner.getFeatureLessContext().clearToggles();
    }

    /**
     * Sets the progress bar from the halogen status string; a null string leaves the bar as it is.
     */
    @Override
    public void updateBulbStatus(LightDeviceContext info) {
        String halogenBStats = info.getHaloStats();
        
        if (null == halogenBStats) {
            return;
        }
        
        // The string is indexed by the ordinals of two BulbStatus values and must be long enough
        // for both, otherwise charAt throws StringIndexOutOfBoundsException. Only the character
        // '1' counts as set; any other character counts as clear.
        char rez = halogenBStats.charAt(BulbStatus.OnState.ordinal());
        char warm = halogenBStats.charAt(BulbStatus.isStable.ordinal());

        // Example: '1' in both positions gives READY; '1' for on and '0' for stable gives COOL;
        // '0' for on gives OFF whatever the stable character is.
        if ((rez == '1') && (warm == '1')){
            // On and Stable
            if(haloProgress.isIndeterminate()){
                // Mode changes are made only when needed, so a bar already in the wanted mode gets
                // no call to setIndeterminate.
                haloProgress.setIndeterminate(false);
            }
            haloProgress.setBackground(Color.RED);
            haloProgress.setForeground(Color.orange);
            haloProgress.setString("READY");
        }else if (rez == '1'){
            // On but not Stable
            if(!haloProgress.isIndeterminate()){
                haloProgress.setIndeterminate(true);
            }
            // This branch sets no background, so the bar keeps the background left by the previous
            // READY (red) or OFF (white) result.
            haloProgress.setForeground(Color.blue);
            haloProgress.setString("COOL");
        }else{
            if(haloProgress.isIndeterminate()){
                haloProgress.setIndeterminate(false);
            }
            haloProgress.setBackground(Color.white);
            haloProgress.setForeground(Color.black);            
            haloProgress.setString("OFF");
        }
    }

    /**
     * Loads the open or closed image for the shutter label on every call; both images must be on
     * the classpath at these paths, since ImageIcon is built directly from the getResource result.
     */
    private void setShutterIndicator(boolean value) {
        if (value) {
            shutter.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                    "/com/ralvadex/omnidriver/compatibility/resources/lightbulb-32.png"))); // NOI18N
        } else {
            shutter.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                    "/com/ralvadex/omnidriver/compatibility/resources/darkbulb-32.png"))); // NOI18N
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds every component before any layout is done so the listeners and constraints below
        // can refer to all fields.
        jCheckBox2 = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        halogenCheck = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        highpowCheck = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        lockCheck = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        minusButton = new javax.swing.JButton();
        plusButton = new javax.swing.JButton();
        haloProgress = new javax.swing.JProgressBar();
        jLabel5 = new javax.swing.JLabel();
        shutterCheck = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        shutter = new javax.swing.JLabel();

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBox2, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.jCheckBox2.text")); // NOI18N

        // Texts, tooltips and the border title come from the NbBundle keys named after each
        // component; Mnemonics.setLocalizedText also takes a mnemonic from the text when it marks
        // one.
        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.border.title"))); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.toolTipText")); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        // jPanel1 is a grid: column 0 holds the labels, column 2 the check boxes, and column 1
        // only the progress bar on row 0. Rows are halogen (0), high power (1), shutter (2), lock
        // (3), then the attenuation label and buttons (4).
        jPanel1.setLayout(new java.awt.GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.jLabel2.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // A top inset of 20 on row 0 and a bottom inset of 20 on row 4 give the grid vertical
        // padding.
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
        jPanel1.add(jLabel2, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(halogenCheck, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.halogenCheck.text")); // NOI18N
        halogenCheck.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        halogenCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                halogenCheckActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
        jPanel1.add(halogenCheck, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.jLabel3.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel3, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(highpowCheck, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.highpowCheck.text")); // NOI18N
        highpowCheck.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        highpowCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                highpowCheckActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        jPanel1.add(highpowCheck, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.jLabel4.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel4, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(lockCheck, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.lockCheck.text")); // NOI18N
        lockCheck.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        lockCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lockCheckActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        jPanel1.add(lockCheck, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        // No gridx is set on row 4, so the label, minus and plus buttons are placed left to right
        // in the order they are added.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 20, 0);
        jPanel1.add(jLabel1, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(minusButton, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.minusButton.text")); // NOI18N
        minusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minusButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 20, 0);
        jPanel1.add(minusButton, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(plusButton, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.plusButton.text")); // NOI18N
        plusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plusButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 20, 0);
        jPanel1.add(plusButton, gridBagConstraints); // NOI18N

        // Until the first updateBulbStatus call the bar is indeterminate, full, and shows its
        // bundle string instead of a status word.
        haloProgress.setForeground(new java.awt.Color(0, 51, 0));
        haloProgress.setToolTipText(org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.haloProgress.toolTipText")); // NOI18N
        haloProgress.setValue(100);
        haloProgress.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        haloProgress.setDoubleBuffered(true);
        haloProgress.setIndeterminate(true);
        haloProgress.setMinimumSize(new java.awt.Dimension(84, 18));
        haloProgress.setOpaque(true);
        haloProgress.setPreferredSize(new java.awt.Dimension(86, 18));
        haloProgress.setString(org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.haloProgress.string")); // NOI18N
        haloProgress.setStringPainted(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
        jPanel1.add(haloProgress, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.jLabel5.text")); // NOI18N
        jLabel5.setToolTipText(org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.jLabel5.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel5, gridBagConstraints); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(shutterCheck, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.shutterCheck.text")); // NOI18N
        shutterCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shutterCheckActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        jPanel1.add(shutterCheck, gridBagConstraints); // NOI18N

        // jPanel1 and jPanel2 use default constraints, so they sit side by side in the order
        // added: controls first, shutter icon second.
        add(jPanel1, new java.awt.GridBagConstraints());

        // The shutter label starts with the dark bulb to match pastShutter being false.
        shutter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralvadex/omnidriver/compatibility/resources/darkbulb-32.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shutter, org.openide.util.NbBundle.getMessage(ControlPanel.class, "ControlPanel.shutter.text")); // NOI18N
        jPanel2.add(shutter);

        add(jPanel2, new java.awt.GridBagConstraints());
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Requests a lower attenuation state: the toggle marks a pending attenuation request and the
     * state false carries its direction.
     */
    private void minusButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_minusButtonActionPerformed
        owner.getFeatureLessContext().setAttnToggle(true);
        owner.getFeatureLessContext().setAttnState(false);
    }//GEN-LAST:event_minusButtonActionPerformed

/**
 * Same as the minus button but with state true; the two buttons differ only in the value written.
 */
private void plusButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_plusButtonActionPerformed
    owner.getFeatureLessContext().setAttnToggle(true);
    owner.getFeatureLessContext().setAttnState(true);
    }//GEN-LAST:event_plusButtonActionPerformed

/**
 * By the time the ActionEvent fires the box has already flipped, so isSelected gives the value the
 * user just chose. The toggle is set first, followed by the state.
 */
private void halogenCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_halogenCheckActionPerformed
    owner.getFeatureLessContext().setHaloToggle(true);
    owner.getFeatureLessContext().setHaloState(halogenCheck.isSelected());
}//GEN-LAST:event_halogenCheckActionPerformed

/**
 * Same request pattern for high power, using the high power toggle and state in the feature-less
 * context.
 */
private void highpowCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_highpowCheckActionPerformed
    owner.getFeatureLessContext().setHipwrToggle(true);
    owner.getFeatureLessContext().setHipwrState(highpowCheck.isSelected());
}//GEN-LAST:event_highpowCheckActionPerformed

/**
 * Same request pattern for the lock; finalUpdate later overwrites this box with the lock state the
 * device reports.
 */
private void lockCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lockCheckActionPerformed
    owner.getFeatureLessContext().setLockToggle(true);
    owner.getFeatureLessContext().setLockState(lockCheck.isSelected());
}//GEN-LAST:event_lockCheckActionPerformed

/**
 * Same request pattern for the shutter; the icon itself changes only when finalUpdate sees a new
 * shutter state from the device.
 */
private void shutterCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_shutterCheckActionPerformed
    owner.getFeatureLessContext().setShutterToggle(true);
    owner.getFeatureLessContext().setShutterState(shutterCheck.isSelected());
}//GEN-LAST:event_shutterCheckActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox halogenCheck;
    /**
     * Shows halogen bulb status; its mode, colors and text are driven only by updateBulbStatus
     * after construction.
     */
    private javax.swing.JProgressBar haloProgress;
    private javax.swing.JCheckBox highpowCheck;
    private javax.swing.JCheckBox jCheckBox2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JCheckBox lockCheck;
    private javax.swing.JButton minusButton;
    private javax.swing.JButton plusButton;
    /**
     * Label that carries the shutter icon; setShutterIndicator replaces its image.
     */
    private javax.swing.JLabel shutter;
    private javax.swing.JCheckBox shutterCheck;
    // End of variables declaration//GEN-END:variables
}
