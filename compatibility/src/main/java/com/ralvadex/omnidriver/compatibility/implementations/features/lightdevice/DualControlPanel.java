/*
 * Swing panel for a two-lamp light device: two progress bars show each lamp's status string, and
 * check boxes and buttons let the user switch the halogen and deuterium lamps, the shutter and the
 * lock, and step the attenuation. Each user action writes a state value and a toggle flag into the
 * owner's feature-less context. The owner's applyContext pushes flagged values to the device and
 * reads the rest back. finalUpdate then copies the context into the check boxes and clears every
 * toggle, so each click is sent once. updateBulbStatus redraws the bars from the context's status
 * strings. currShutter and pastShutter make the shutter icon reload only when the shutter state
 * changes.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightdevice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Control panel for the dual lamp light device
 *
 */
public class DualControlPanel extends javax.swing.JPanel implements ControlPanelFeature {
    /** Creates new form DualControlPanel */
    public DualControlPanel(LightDeviceControl parent) {
        // The listeners reach the context through owner when they fire, so owner is stored here
        // and held for the panel's lifetime.
        owner = parent;
        initComponents();
    }
    /**
     * Updates the lamp status by passing in the status string and the JProgressBar
     *
     * @param value A String containing the lamp status
     * @param bar JProgressBar to be updated
     */
    public void bulbStatus(String value, JProgressBar bar) {
        // ignore and don't do anything if we don't have anything to display
        if (null == value) {
            // A null status leaves the bar as it was: indeterminate with its bundled start string
            // until real status arrives.
            return;
        }
        // get specific fields from status field
        char rez = value.charAt(BulbStatus.OnState.ordinal());
        // Each flag is the character at the ordinal of a BulbStatus constant, so the string must
        // be longer than both ordinals or charAt throws StringIndexOutOfBoundsException. Only the
        // character '1' counts as set; any other character counts as clear.
        char warm = value.charAt(BulbStatus.isStable.ordinal());
        // Example: '1' at the OnState position and '1' at the isStable position gives READY. '1'
        // then '0' gives COOL. '0' at OnState gives OFF whatever isStable holds.
        if ((rez == '1') && (warm == '1')) {
            // The mode is changed only when it differs, so repeated polls with the same status
            // leave the bar's mode alone.
            if (bar.isIndeterminate()) {
                bar.setIndeterminate(false);
            }
            bar.setBackground(Color.red);
            bar.setForeground(Color.black);
            bar.setString("READY");
            bar.setValue(0);
        } else if (rez == '1') {
            if (!bar.isIndeterminate()) {
                bar.setIndeterminate(true);
            }
            bar.setForeground(Color.blue);
            bar.setString("COOL");
        } else {
            if (bar.isIndeterminate()) {
                bar.setIndeterminate(false);
            }
            bar.setBackground(Color.white);
            bar.setForeground(Color.black);
            bar.setString("OFF");
            bar.setValue(0);
        }
    }
    /**
     * The last panel update will have toggle issues, reset state if needed
     * and reset the toggle state.
     *
     * @param ctx The LightDeviceContext
     */
    public void finalUpdate(LightDeviceContext ctx) {
        // show the current halogen state
        halogenCheck.setSelected(ctx.isHaloState());
        // setSelected fires no ActionEvent, so mirroring the context here does not run the
        // handlers below and raise new toggles.
        deutCheck.setSelected(ctx.isDeutState());
        // show the shutter state
        currShutter = ctx.isShutterState();
        shutterCheck.setSelected(currShutter);
        // The icon is reloaded only on a change. pastShutter starts false, matching the dark icon
        // set in initComponents, so a first update with the shutter closed does nothing.
        if (pastShutter != currShutter) {
            setShutterIndicator(currShutter);
            pastShutter = currShutter;
        }
        // Clearing the toggles after applyContext has run means the next cycle reads the device
        // state instead of pushing the user's last click again. The toggles are cleared on owner's
        // context, not on ctx.
        lockCheck.setSelected(ctx.isLockState());
        // clear all buttons so that they can be updated in feature control
        owner.getFeatureLessContext().clearToggles();
    }
    /**
     * Updates the bulb status display
     *
     * @param ctx The LightDeviceContext holding the current status
     */
    public void updateBulbStatus(LightDeviceContext ctx) {
        // update the bulb status display bars
        bulbStatus(ctx.getHaloStats(), jProgressBar1);
        // The halogen status drives the first bar and the deuterium status the second, matching
        // the rows those bars occupy in jPanel1.
        bulbStatus(ctx.getDeutStatus(), jProgressBar2);
    }

    /**
     * true shows the lit bulb icon and false the dark one. The image is loaded from the classpath
     * on each call, which finalUpdate limits to actual shutter changes.
     */
    private void setShutterIndicator(boolean value) {
        // put up the shutter open
        if (value) {
            shutter.setIcon(new ImageIcon(getClass().getResource("/com"
                        + "/ralvadex/omnidriver/compatibility/resources/"
                        + "lightbulb-32.png")));
        // put up the shutter closed
        } else {
            shutter.setIcon(new ImageIcon(getClass().getResource("/com"
                        + "/ralvadex/omnidriver/compatibility/resources/"
                        + "darkbulb-32.png")));
        }
    }

    // no java docs for code generated methods
    private void initComponents() {
        // In jPanel1, column 0 holds the labels, column 1 the two status bars and column 2 the
        // check boxes. Row 1 is deuterium, row 2 the shutter, row 3 the lock and row 4 the
        // attenuation label with its minus and plus buttons. The 20-pixel insets pad the top row
        // and the bottom of row 4.
        jPanel1 = new JPanel();
        halogenCheck = new JCheckBox();
        lockCheck = new JCheckBox();
        jLabel1 = new JLabel();
        minusButton = new JButton();
        plusButton = new JButton();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        deutCheck = new JCheckBox();
        jLabel5 = new JLabel();
        shutterCheck = new JCheckBox();
        jProgressBar1 = new JProgressBar();
        jProgressBar2 = new JProgressBar();
        jPanel2 = new JPanel();
        shutter = new JLabel();
        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.border.title")));
        setLayout(new GridBagLayout());
        jPanel1.setLayout(new GridBagLayout());
        Mnemonics.setLocalizedText(halogenCheck, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.halogenCheck.text"));
        // 10 is SwingConstants.LEADING, which puts the text before the box.
        halogenCheck.setHorizontalTextPosition(10);
        halogenCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                halogenCheckActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.insets = new Insets(20, 0, 0, 0);
        jPanel1.add(halogenCheck, gridBagConstraints1);
        Mnemonics.setLocalizedText(lockCheck, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.lockCheck.text"));
        lockCheck.setHorizontalTextPosition(10);
        lockCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lockCheckActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        jPanel1.add(lockCheck, gridBagConstraints1);
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.jLabel1.text"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(6, 0, 20, 0);
        jPanel1.add(jLabel1, gridBagConstraints1);
        Mnemonics.setLocalizedText(minusButton, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.minusButton.text"));
        minusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusButtonActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(6, 0, 20, 0);
        jPanel1.add(minusButton, gridBagConstraints1);
        Mnemonics.setLocalizedText(plusButton, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.plusButton.text"));
        plusButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusButtonActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(6, 0, 20, 0);
        jPanel1.add(plusButton, gridBagConstraints1);
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.jLabel2.text"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(20, 0, 0, 0);
        jPanel1.add(jLabel2, gridBagConstraints1);
        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.jLabel4.text"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel4, gridBagConstraints1);
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.jLabel3.text"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel3, gridBagConstraints1);
        Mnemonics.setLocalizedText(deutCheck, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.deutCheck.text"));
        deutCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deutCheckActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        jPanel1.add(deutCheck, gridBagConstraints1);
        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.jLabel5.text"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel1.add(jLabel5, gridBagConstraints1);
        Mnemonics.setLocalizedText(shutterCheck, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.shutterCheck.text"));
        shutterCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shutterCheckActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        jPanel1.add(shutterCheck, gridBagConstraints1);
        // Both bars start full and indeterminate, with a bundled string, until bulbStatus receives
        // a non-null status. setStringPainted is needed for any setString call in bulbStatus to
        // show.
        jProgressBar1.setValue(100);
        jProgressBar1.setBorder(BorderFactory.createEtchedBorder());
        jProgressBar1.setIndeterminate(true);
        jProgressBar1.setMinimumSize(new Dimension(86, 18));
        jProgressBar1.setPreferredSize(new Dimension(86, 18));
        jProgressBar1.setString(NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.jProgressBar1.string"));
        jProgressBar1.setStringPainted(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(20, 0, 0, 0);
        jPanel1.add(jProgressBar1, gridBagConstraints1);
        jProgressBar2.setValue(100);
        jProgressBar2.setBorder(BorderFactory.createEtchedBorder());
        jProgressBar2.setIndeterminate(true);
        jProgressBar2.setMaximumSize(new Dimension(32767, 21));
        jProgressBar2.setMinimumSize(new Dimension(86, 18));
        jProgressBar2.setPreferredSize(new Dimension(86, 18));
        jProgressBar2.setString(NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.jProgressBar2.string"));
        jProgressBar2.setStringPainted(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        jPanel1.add(jProgressBar2, gridBagConstraints1);
        // Both sub-panels use default constraints, whose relative grid position places the icon
        // panel to the right of the controls.
        add(jPanel1, new GridBagConstraints());
        // Starts with the dark icon, consistent with pastShutter being false.
        shutter.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/omnidriver/compatibility/resources/darkbulb-32.png"))); // NOI18N
        Mnemonics.setLocalizedText(shutter, NbBundle.getMessage(DualControlPanel.class, "DualControlPanel.shutter.text"));
        jPanel2.add(shutter);
        add(jPanel2, new GridBagConstraints());
    }
 // no java docs for code generated methods
    private void minusButtonActionPerformed(ActionEvent evt) {
        // signal that the attenuation was reduced by one step
        owner.getFeatureLessContext().setAttnToggle(true);
        // The toggle makes applyContext pass the state to setAttenuate. false requests a decrease
        // of one step. Attenuation is never read back from the device, so no check box mirrors it.
        owner.getFeatureLessContext().setAttnState(false);
    }
 // no java docs for code generated methods
    private void plusButtonActionPerformed(ActionEvent evt) {
        // signal that the attenuation was changed by one step
        owner.getFeatureLessContext().setAttnToggle(true);
        // increase
        owner.getFeatureLessContext().setAttnState(true);
    }
 // no java docs for code generated methods
    private void halogenCheckActionPerformed(ActionEvent evt) {
        // Both the toggle and the new state are set, and applyContext then sends this state to
        // bulb 0 instead of overwriting the context with the device's value.
        owner.getFeatureLessContext().setHaloToggle(true);
        owner.getFeatureLessContext().setHaloState(halogenCheck.isSelected());
    }
 // no java docs for code generated methods

    private void deutCheckActionPerformed(ActionEvent evt) {
        owner.getFeatureLessContext().setDeutToggle(true);
        // Bulb 1 is written by applyContext only when the device reports more than one bulb;
        // otherwise this request has no effect there.
        owner.getFeatureLessContext().setDeutState(deutCheck.isSelected());
    }
    
    private void shutterCheckActionPerformed(ActionEvent evt) {
        // get current selected state
        boolean val = shutterCheck.isSelected();
        // The icon is not changed here. It follows in finalUpdate once the context carries the
        // applied state.
        owner.getFeatureLessContext().setShutterToggle(true);
        owner.getFeatureLessContext().setShutterState(val);
    }
 // no java docs for code generated methods
    private void lockCheckActionPerformed(ActionEvent evt) {
        owner.getFeatureLessContext().setLockToggle(true);
        // As with the lamps, the toggle tells applyContext to push this lock state rather than
        // read the device's.
        owner.getFeatureLessContext().setLockState(lockCheck.isSelected());
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox deutCheck;
    private JCheckBox halogenCheck;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Halogen status bar, written by bulbStatus.
     */
    private JProgressBar jProgressBar1;
    /**
     * Deuterium status bar, written by bulbStatus.
     */
    private JProgressBar jProgressBar2;
    private JCheckBox lockCheck;
    private JButton minusButton;
    private JButton plusButton;
    /**
     * Label whose icon shows the shutter state. setShutterIndicator swaps its icon.
     */
    private JLabel shutter;
    private JCheckBox shutterCheck;
    // End of variables declaration//GEN-END:variables
    // our reference to the feature control panel
    private LightDeviceControl owner = null;
    // keep track of shutter state
    private boolean currShutter;
    /**
     * Shutter state of the icon last shown. Comparing it with currShutter limits icon reloads to
     * real changes.
     */
    private boolean pastShutter;
}
