/*
 * Shows a Swing panel for editing two light sources, their enable flags and their intensities,
 * with a lock toggle that makes moving one slider move the other by the same amount. The
 * constructor builds the widgets, then either builds a new context from a given one or reads the
 * current values from the driver, and then pushes those values into the widgets. User events on
 * sliders and check boxes write back into the shared context and call fireChangeEvent. The
 * handlers rely on the updatingControls flag, the last committed slider values value1 and value2,
 * and a barrier flag that keeps one slider's programmatic update from being handled as a user
 * move.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.lightsource;

import com.ralvadex.omnidriver.api.features.LightSourceFeatureInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class LockingFeatureControl extends LightSourceFeatureBaseControl {

    /**
     * The widgets must exist before finishSetup, because it ends by writing values into them;
     * feature is assigned only for the master control, while the context is set up in both cases.
     */
    public LockingFeatureControl(LockingFeature lamp, LightSourceFeatureContext ctx, boolean createMaster) {
        initComponents();
        
        if (createMaster) {
            feature = lamp;
        }
        
        finishSetup(lamp, ctx);
    }
    
    /**
     * A non-null ctx is the source of the new context; with a null ctx the lamp's driver interface
     * is queried instead, so lamp must then be non-null.
     */
    private void finishSetup(LockingFeature lamp, LightSourceFeatureContext ctx) {
        if (null != ctx) {
            // We have a context so we'll use it.
            context = new LightSourceFeatureContext(ctx);
        } else {
            // We're creating the master context, so we'll make a copy of the values currently on the driver and use them.
			LightSourceFeatureInterface intf = lamp.getFeature();
			// One context entry is built per driver light source, in driver index order, so entry
			// 0 and entry 1 line up with the first and second slider panels.
			int lightSourceCount = intf.getLightSourceCount();
			
			Vector<LightSourceFeatureContext.LightSource> lightSources = new Vector<LightSourceFeatureContext.LightSource>();
			
			for (int i = 0; i < lightSourceCount; i++) {
				// Intensity is stored on the driver's 0..1 scale, so a driver value of 0.5 stays 0.5.
				LightSourceFeatureContext.LightSource lightSource = new LightSourceFeatureContext.LightSource(i, intf.getLightSourceDescription(i), intf.hasLightSourceEnable(i), intf.isLightSourceEnabled(i), intf.hasVariableIntensity(i), intf.getIntensity(i));
				lightSources.add(lightSource);
			}
            context = new LightSourceFeatureContext(lightSources);
        }
                
        // Runs last so the widgets show whichever context was just built.
        updateLightSourceSelection();
    }

    /**
     * Copies the context into the widgets while updatingControls is set, so the change and action
     * events fired by setValue and setSelected are ignored by the handlers below. Entry 0 fills
     * the first panel and every later entry fills the second, so with three sources the third
     * overwrites the second panel's values. Intensity is scaled by 100 and truncated, so 0.257
     * shows as 25.
     */
    protected void updateLightSourceSelection() {
        // Iterate our light sources, and update our UI widgets with any values we find.
        updatingControls = true;
        
        int index = 0;
        Iterator<LightSourceFeatureContext.LightSource> iter = context.getLightSources().iterator();
        while (iter.hasNext()) {
            LightSourceFeatureContext.LightSource lightSource = iter.next();
            
            if (0 == index) {
                light1EnableBox.setEnabled(lightSource.isEnableAvailable());
                light1EnableBox.setSelected(lightSource.isEnabled());
                light1Label.setText(lightSource.getDescription());
                light1Slider.setEnabled(lightSource.isIntensityVariable());
                light1Slider.setValue((int)(100 * lightSource.getIntensity()));
                // Read back from the slider rather than computed, so value1 holds exactly what the
                // slider accepted after its own range clamping.
                value1 = light1Slider.getValue();
            } else {
                light2EnableBox.setEnabled(lightSource.isEnableAvailable());
                light2EnableBox.setSelected(lightSource.isEnabled());
                light2Label.setText(lightSource.getDescription());
                light2Slider.setEnabled(lightSource.isIntensityVariable());
                light2Slider.setValue((int)(100 * lightSource.getIntensity()));
                value2 = light2Slider.getValue();
            }
                    
            index++;
        }
        
        // Cleared only after all entries are written, so no handler sees a half-updated panel.
        updatingControls = false;
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        light1Panel = new JPanel();
        light1Label = new JLabel();
        light1Slider = new JSlider();
        light1EnableBox = new JCheckBox();
        lockPanel = new JPanel();
        lockButton = new JToggleButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        light2Panel = new JPanel();
        light2Label = new JLabel();
        light2Slider = new JSlider();
        light2EnableBox = new JCheckBox();

        // On the outer grid, the first light panel sits at column 0 row 0, the second at column 0
        // row 1, and the lock panel at column 1 spanning both rows.
        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.border.title"))); // NOI18N
        setLayout(new GridBagLayout());

        light1Panel.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        light1Panel.setLayout(new GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(light1Label, NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.light1Label.text")); // NOI18N
        light1Panel.add(light1Label, new GridBagConstraints());

        // The slider keeps the default 0..100 range, which matches the 100 times scale used
        // between slider positions and intensities; ticks show every 5 with major ticks every 20.
        light1Slider.setMajorTickSpacing(20);
        light1Slider.setMinorTickSpacing(5);
        light1Slider.setPaintTicks(true);
        light1Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                light1SliderStateChanged(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        light1Panel.add(light1Slider, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(light1EnableBox, NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.light1EnableBox.text")); // NOI18N
        light1EnableBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                light1EnableBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        light1Panel.add(light1EnableBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(light1Panel, gridBagConstraints);

        lockPanel.setToolTipText(NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.lockPanel.toolTipText")); // NOI18N
        lockPanel.setLayout(new GridBagLayout());

        // Being a toggle, the button shows the unlock image while unselected and the lock image
        // while selected; its border and background are not painted, so only the icon and text
        // show.
        lockButton.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/omnidriver/compatibility/resources/unlock_sym.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(lockButton, NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.lockButton.text")); // NOI18N
        lockButton.setToolTipText(NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.lockButton.toolTipText")); // NOI18N
        lockButton.setBorderPainted(false);
        lockButton.setContentAreaFilled(false);
        lockButton.setSelectedIcon(new ImageIcon(getClass().getResource("/com/ralvadex/omnidriver/compatibility/resources/lock_sym.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        lockPanel.add(lockButton, gridBagConstraints);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/omnidriver/compatibility/resources/up2_lock.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.jLabel1.text")); // NOI18N
        lockPanel.add(jLabel1, new GridBagConstraints());

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/ralvadex/omnidriver/compatibility/resources/down2_lock.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        lockPanel.add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        // Six pixels above and below keep the lock column from touching the panel edges.
        gridBagConstraints.insets = new Insets(6, 0, 6, 0);
        add(lockPanel, gridBagConstraints);

        light2Panel.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        light2Panel.setLayout(new GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(light2Label, NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.light2Label.text")); // NOI18N
        light2Panel.add(light2Label, new GridBagConstraints());

        light2Slider.setMajorTickSpacing(20);
        light2Slider.setMinorTickSpacing(5);
        light2Slider.setPaintTicks(true);
        light2Slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                light2SliderStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        light2Panel.add(light2Slider, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(light2EnableBox, NbBundle.getMessage(LockingFeatureControl.class, "LockingFeatureControl.light2EnableBox.text")); // NOI18N
        light2EnableBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                light2EnableBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        light2Panel.add(light2EnableBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(light2Panel, gridBagConstraints);

    }

/**
 * Runs only for a committed value, not during a drag, and not while updateLightSourceSelection is
 * writing widgets. The change is stored in context entry 0, and in entry 1 too when locked, and
 * then a single change event is fired.
 */
private void light1SliderStateChanged(ChangeEvent evt) {
    if (!light1Slider.getValueIsAdjusting() && !updatingControls) {
        // A true barrier means this event came from the other slider's handler setting this
        // slider, so it is consumed once and not treated as a user move.
        if (barrier) { // skip events when synchronizing sliders 
            barrier = false;
        } else {
            LightSourceFeatureContext.LightSource lightSource = context.getLightSources().get(1);
            int newValue1 = light1Slider.getValue();
            // While locked the second slider moves by the same delta, clamped to 0..100: with
            // value1 40 and value2 70, moving to 60 makes value2 90, and moving to 80 would make
            // it 110, clamped to 100.
            if (lockButton.isSelected()) {
                if (newValue1 > value1) {
                    value2 += newValue1 - value1;
                    if (value2 > 100) {
                        value2 = 100;
                    }
                } else {
                    value2 -= value1 - newValue1;
                    if (value2 < 0) {
                        value2 = 0;
                    }
                }
                // The barrier is set before setValue and cleared again after, because the slider
                // fires no event when the value does not change, for example when value2 was
                // already 100; without the reset the flag would stay set and swallow the next real
                // move of the second slider.
                barrier = true; // prevent further rounds
                light2Slider.setValue(value2);
                barrier = false;
                // The partner's intensity goes back to the 0..1 scale, so 90 becomes 0.9.
                double intensity = (double)value2 / 100;
                if (null != lightSource) {
                    lightSource.setIntensity(intensity);
                }
            }
            // Stored before the next event so the following delta is measured from this position.
            value1 = newValue1;
            double intensity = (double)value1 / 100; 
            lightSource = context.getLightSources().get(0); // change this light source
            if (null != lightSource) {
                lightSource.setIntensity(intensity);
            }
            // Fired once per committed move, after both entries are updated, so listeners see the
            // pair in a consistent state.
            fireChangeEvent();
        }
    }
}

/**
 * Mirrors the first slider's handler with the roles swapped: this slider writes context entry 1
 * and, when locked, shifts the first slider and entry 0 by the same clamped delta.
 */
private void light2SliderStateChanged(ChangeEvent evt) {
    if (!light2Slider.getValueIsAdjusting() && !updatingControls) {
        // Consumes the one event caused by the first slider's handler setting this slider.
        if (barrier) {
            barrier = false;
        } else {
            LightSourceFeatureContext.LightSource lightSource = context.getLightSources().get(0);
            int newValue2 = light2Slider.getValue();
            if (lockButton.isSelected()) {
                if (newValue2 > value2) {
                    value1 += newValue2 - value2;
                    if (value1 > 100) {
                        value1 = 100;
                    }
                } else {
                    value1 -= value2 - newValue2;
                    if (value1 < 0) {
                        value1 = 0;
                    }
                }
                barrier = true;
                light1Slider.setValue(value1);
                barrier = false;
                double intensity = (double)value1 / 100;
                if (null != lightSource) { 
                    lightSource.setIntensity(intensity);
                }
            }
            value2 = newValue2;
            double intensity = (double)value2 / 100; 
            lightSource = context.getLightSources().get(1); 
            if (null != lightSource) {
                lightSource.setIntensity(intensity);
            }
            fireChangeEvent();
        }
    }
}

/**
 * Copies the check box state into context entry 0 and fires a change event, but only for user
 * clicks, not for updates made by updateLightSourceSelection.
 */
private void light1EnableBoxActionPerformed(ActionEvent evt) {
    if (false == updatingControls)
    {
        LightSourceFeatureContext.LightSource lightSource = context.getLightSources().get(0);
        if (null != lightSource) {
            lightSource.setEnabled(light1EnableBox.isSelected());
            fireChangeEvent();
        }
    }
}

/**
 * Same as the first enable box, but for context entry 1.
 */
private void light2EnableBoxActionPerformed(ActionEvent evt) {
    if (false == updatingControls)
    {
        LightSourceFeatureContext.LightSource lightSource = context.getLightSources().get(1);
        if (null != lightSource) {
            lightSource.setEnabled(light2EnableBox.isSelected());
            fireChangeEvent();
        }
    }
}
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JCheckBox light1EnableBox;
    private JLabel light1Label;
    private JPanel light1Panel;
    private JSlider light1Slider;
    private JCheckBox light2EnableBox;
    private JLabel light2Label;
    private JPanel light2Panel;
    private JSlider light2Slider;
    private JToggleButton lockButton;
    private JPanel lockPanel;
    
    /**
     * Last committed slider positions on the 0..100 scale; they start at 50, the default slider
     * value, and give the delta the locked mode applies to the other slider.
     */
    private int value1 = 50;
    private int value2 = 50;
    /**
     * Set only around a programmatic setValue on the other slider, so that slider's handler skips
     * exactly one event.
     */
    private boolean barrier;

}
