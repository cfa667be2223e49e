/*
 * Swing panel that edits a daylight source's temperature (4000 to 25000 K in steps of 100),
 * intensity (0 to 100 percent) and enabled flag, and reports changes to registered
 * DaylightSourceFeatureControlListener objects. Each widget event builds a fresh
 * DaylightSourceFeatureContext from the widget values and delivers it in one
 * DaylightSourceFeatureChangeEvent to all listeners. applyContext pushes a context into the
 * widgets with ignoreEvents set, so per-widget events are suppressed and at most one event fires
 * afterwards. The panel keeps no context of its own; the widgets are its only state.
 */
package com.ralvadex.oceanview.devsim.api.features.lightsource;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class DaylightSourceFeatureControl extends FeatureControlPanel {


	/**
	 * initComponents must run first, since adjustSpinnerFont and finishSetup use the spinners it
	 * creates. No listener can be registered yet, so any widget event fired here reaches no one.
	 */
	public DaylightSourceFeatureControl(DaylightSourceFeatureContext context) {
		initComponents();
		UITools.adjustSpinnerFont(new JSpinner[]{temperatureSpinner, intensitySpinner});
		finishSetup(context);
	}

	/**
	 * A null context gets the same defaults as DaylightSourceFeature's own context: 6500 K,
	 * intensity 1.0, disabled. The copy is read only here; the panel keeps no reference to it.
	 */
	private void finishSetup(DaylightSourceFeatureContext ctx) {
		DaylightSourceFeatureContext context;
		if (  null != ctx)
			context = new DaylightSourceFeatureContext(ctx);
		else
			context = new DaylightSourceFeatureContext(6500.0,1.0,false);
		// The spinners hold integers. Temperature is truncated, and intensity becomes a rounded
		// percent, so 0.456 turns into 46. SpinnerNumberModel throws IllegalArgumentException if
		// the value lies outside its bounds.
		SpinnerNumberModel model = new SpinnerNumberModel((int)context.getTemperatureKelvins(),4000,25000,100);
		// Replaces the 5500 K placeholder model set in initComponents.
		temperatureSpinner.setModel(model);
		intensitySpinner.setModel(new SpinnerNumberModel((int)Math.round(context.getNormalizedIntensity()*100.0),0,100,1));
		enabledCheckbox.setSelected(context.isEnabled());
	}


	public <T extends FeatureContext> void setContext(T ctx) {
	}

	/**
	 * @param <T> - parameterized Context for this Control
	 * @param featureContext
	 * @param uiOnly
	 */
	public <T extends FeatureContext> void applyContext(
	    T            featureContext
	,   boolean      uiOnly
	) throws CommunicationException
	{
	    // The cast throws ClassCastException for any other context type.
	    DaylightSourceFeatureContext ctx = (DaylightSourceFeatureContext) featureContext;
		boolean changed = false;
		// Set while the widgets are updated so their listeners do not fire one event each. The
		// single event at the end then carries all three new values together.
		ignoreEvents = true;
		// Compares doubles against the spinner's integer value. A context temperature of 6550.7 K
		// therefore counts as a change on every call, and the spinner receives 6550.
		if (  ctx.getTemperatureKelvins() != getTemperature()) {
			temperatureSpinner.setValue((int)ctx.getTemperatureKelvins());
			changed = true;
		}
		if (  ctx.isEnabled() != enabledCheckbox.isSelected()) {
			enabledCheckbox.setSelected(ctx.isEnabled());
			changed = true;
		}
		// Compares against the spinner percent divided by 100, so 0.456 is shown as 46 and read
		// back as 0.46.
		if (  ctx.getNormalizedIntensity() != getNormalizedIntensity()) {
			intensitySpinner.setValue((int)Math.round(ctx.getNormalizedIntensity() * 100.0));
				changed = true;
		}
		ignoreEvents = false;
		if (  true == changed)
			fireChangeEvent();
	}

	/**
	 * Returns the spinner value as kelvins, or 6500 K if the value is not a Number.
	 */
	private double getTemperature() {
		Object o = temperatureSpinner.getValue();
		if (  o instanceof Number)
			return ((Number)o).doubleValue();
		else //Graceful recovery... // XXX RESOURCEIZE
			return 6500.0;
	}

	/**
	 * Converts the spinner percent to a fraction; for example, 75 becomes 0.75.
	 */
	private double getNormalizedIntensity() {
		Object o = intensitySpinner.getValue();
		if (  o instanceof Number)
			return ((Number)o).doubleValue()/100.0;
		else //Recovery...XXX RESOURCEIZE
			return 100.0;
	}


	/**
	 * Each call returns a new context built from the widgets, so later widget edits do not alter a
	 * snapshot a listener has kept.
	 */
	public DaylightSourceFeatureContext getCurrentContext() {
		return new DaylightSourceFeatureContext(
			getTemperature(),
			getNormalizedIntensity(),
			enabledCheckbox.isSelected()
		);
	}

	public void addChangeListener(DaylightSourceFeatureControlListener l) {
		listeners.add(l);
	}

	public void removeChangeListener(DaylightSourceFeatureControlListener l) {
		listeners.remove(l);
	}

	/**
	 * Every listener receives the same event object and snapshot, called in registration order on
	 * the calling thread.
	 */
	private void fireChangeEvent() {
		DaylightSourceFeatureContext context = getCurrentContext();
		DaylightSourceFeatureChangeEvent evt =
			new DaylightSourceFeatureChangeEvent(this,context);
		Iterator<DaylightSourceFeatureControlListener> iter = listeners.iterator();
		while (  iter.hasNext() ) {
			iter.next().controlStateChanged(evt);
		}
	}

	/**
	 * True only inside applyContext; all four widget handlers check it before firing.
	 */
	private boolean ignoreEvents = false;
	private List<DaylightSourceFeatureControlListener> listeners =
		new Vector<DaylightSourceFeatureControlListener>();
	private javax.swing.JCheckBox enabledCheckbox;
    private javax.swing.JLabel intensityLabel;
    private javax.swing.JSpinner intensitySpinner;
    private javax.swing.JLabel kelvinsLabel;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel percentLabel;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JSpinner temperatureSpinner;

	/**
	 * Builds the layout. The checkbox spans two columns. The temperature and intensity rows each
	 * hold a label, a spinner and a unit label in columns 0 to 2.
	 */
	private void initComponents() {

        mainPanel = new JPanel();
        temperatureLabel = new JLabel();
        temperatureSpinner = new JSpinner();
        enabledCheckbox = new JCheckBox();
        intensityLabel = new JLabel();
        intensitySpinner = new JSpinner();
        kelvinsLabel = new JLabel();
        percentLabel = new JLabel();

        setLayout(new BorderLayout());

        mainPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(DaylightSourceFeatureControl.class, "TXT_Daylight")));
        mainPanel.setMinimumSize(new Dimension(260, 120));
        mainPanel.setPreferredSize(new Dimension(260, 120));
        mainPanel.setLayout(new GridBagLayout());

        temperatureLabel.setText(NbBundle.getMessage(DaylightSourceFeatureControl.class, "DaylightSourceFeatureControl.temperatureLabel.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        mainPanel.add(temperatureLabel, gridBagConstraints);

        temperatureSpinner.setFont(temperatureSpinner.getFont());
        // Placeholder model; finishSetup replaces it with one holding the context's temperature.
        temperatureSpinner.setModel(new SpinnerNumberModel(5500, 4000, 25000, 100));
        temperatureSpinner.setMaximumSize(new Dimension(110, 26));
        temperatureSpinner.setMinimumSize(new Dimension(110, 26));
        temperatureSpinner.setPreferredSize(new Dimension(110, 26));
        temperatureSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                temperatureSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        mainPanel.add(temperatureSpinner, gridBagConstraints);

        enabledCheckbox.setText(NbBundle.getMessage(DaylightSourceFeatureControl.class, "DaylightSourceFeatureControl.enabledCheckbox.text")); // NOI18N
        // The checkbox has both a change listener and an action listener. Change events also fire
        // on press, arm and rollover, so one click can send several events with identical values,
        // and listeners must tolerate repeats.
        enabledCheckbox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                enabledCheckboxStateChanged(evt);
            }
        });
        enabledCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enabledCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        mainPanel.add(enabledCheckbox, gridBagConstraints);

        intensityLabel.setText(NbBundle.getMessage(DaylightSourceFeatureControl.class, "DaylightSourceFeatureControl.intensityLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 3);
        mainPanel.add(intensityLabel, gridBagConstraints);

        intensitySpinner.setFont(intensitySpinner.getFont());
        // Placeholder model for 0 to 100 percent; finishSetup replaces it with the context's
        // rounded percent.
        intensitySpinner.setModel(new SpinnerNumberModel(100, 0, 100, 1));
        intensitySpinner.setMaximumSize(new Dimension(110, 26));
        intensitySpinner.setMinimumSize(new Dimension(110, 26));
        intensitySpinner.setPreferredSize(new Dimension(110, 26));
        intensitySpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                intensitySpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        mainPanel.add(intensitySpinner, gridBagConstraints);

        kelvinsLabel.setText(NbBundle.getMessage(DaylightSourceFeatureControl.class, "DaylightSourceFeatureControl.kelvinsLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        mainPanel.add(kelvinsLabel, gridBagConstraints);

        percentLabel.setText(NbBundle.getMessage(DaylightSourceFeatureControl.class, "DaylightSourceFeatureControl.percentLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        mainPanel.add(percentLabel, gridBagConstraints);

        add(mainPanel, BorderLayout.CENTER);

    }

    /**
     * Each handler below fires only when ignoreEvents is false, that is, for user edits and for
     * widget changes made outside applyContext.
     */
    private void enabledCheckboxActionPerformed(ActionEvent evt) {
		if (  false == ignoreEvents)
			fireChangeEvent();
    }

    private void enabledCheckboxStateChanged(ChangeEvent evt) {
		if (  false == ignoreEvents)
			fireChangeEvent();
    }

    private void temperatureSpinnerStateChanged(ChangeEvent evt) {
		if (  false == ignoreEvents)
			fireChangeEvent();
    }

    private void intensitySpinnerStateChanged(ChangeEvent evt) {
		if (  false == ignoreEvents)
			fireChangeEvent();
    }

}
