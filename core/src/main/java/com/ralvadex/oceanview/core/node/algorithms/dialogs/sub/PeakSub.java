/*
 * Swing panel that edits six peak-finding settings and mirrors them into a shared parameter list
 * that it hands to a Peaks object. The list holds, in slot order, the detection mode (0 maxima, 1
 * derivative), the smoothing mode (0 none, 1 boxcar, 2 savitzsky), the peak width or amplitude,
 * the derivative order, the filter span and the polynomial order, all as strings. writeParameters
 * must run first: it binds the list and either fills it from the controls or loads the controls
 * from it. The radio buttons and spinners then overwrite their own slot, and most of them push the
 * whole list to pLine.writeParameters. A Swing Timer polls the Peaks object once a second to show
 * its peak count while the panel is displayed.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Peaks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Timer;

import org.openide.util.NbBundle;

/************************************************************************
 * Class: PeakSub
 * 
 * <p>
 * For controlling the parameters for peak finding
 * </p>
 * 
 ***********************************************************************/
public class PeakSub extends SubControl {
	/**
	 * Fires updatePeaks every 1000 ms on the event dispatch thread. It is started in the
	 * constructor and in addNotify, and stopped in removeNotify.
	 */
	private Timer peakUpdate = null;
	/**
	 * Detection mode code mirrored into slot 0: 0 for maxima, 1 for derivative.
	 */
	private Integer select1 = 0;
	/**
	 * Smoothing mode code mirrored into slot 1: 0 for none, 1 for boxcar, 2 for savitzsky.
	 */
	private Integer select2 = 0;
	/**
	 * Receives the whole parameter list after most control changes and supplies the peak count
	 * shown by the timer.
	 */
	private Peaks pLine;
	/**
	 * Last filter span seen, kept so the polynomial handler can compare it with 2 * order + 1
	 * without reading the spinner.
	 */
	private Integer range = 5;
	/**
	 * Last polynomial order seen; the span handler uses it to compute the lower bound 2 * order +
	 * 1.
	 */
	private Integer order = 1;

	// so we can make sure to save this many parameters
	private static final int VALUES_TO_PERSIST = 6;
	/**
	 * The radio handlers write these into slots 0 and 1. As "1" and "0" they parse back to the
	 * same integer codes that loadReadings switches on.
	 */
	private static final String ON = "1";
	private static final String OFF = "0";

	/**
	 * Constructor
	 */
	public PeakSub(Peaks pLine) {
		super();
		this.pLine = pLine;
		// Builds the controls before the Timer exists, so peaksLabel is in place for the first
		// tick.
		initComponents();

		// updatePeaks is an instance field initializer, so it is already assigned when the
		// constructor body runs and can be handed to the Timer.
		peakUpdate = new Timer(1000, updatePeaks);
		peakUpdate.start();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Restarts polling when the panel joins a displayable hierarchy again after removeNotify
		// stopped it.
		peakUpdate.start();
	}

	@Override
	public void removeNotify() {
		// Stops polling so that a panel taken off screen no longer calls pLine every second.
		peakUpdate.stop();
		super.removeNotify();
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl#writeParameters(com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters)
	 */
	@Override
	public void writeParameters(AlgorithmParameters values) {
		// Keeps the caller's list as the shared store; every later handler and getter writes into
		// this same object.
		this.values = values;
		// With fewer than six stored values, the controls keep their form defaults and the list is
		// filled from them.
		if (values.getSize() < VALUES_TO_PERSIST) {
			saveReadings();
			return;
		}
		// With six or more values, the controls are set from slots 0 to 5, and any extra entries
		// are left as they are.
		loadReadings();
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl#readParameters(boolean)
	 */
	@Override
	public AlgorithmParameters readParameters(boolean apply) {
		// Rebuilds the list from the current controls, so it holds exactly six strings in slot
		// order whatever it held before.
		saveReadings();

		// Resets the visibility flags to one true entry per persisted value, so all six are marked
		// visible.
		values.getVisible().clear();
		for (int index = 0; index < VALUES_TO_PERSIST; index++) {
			values.getVisible().add(Boolean.valueOf(true));
		}

		return values;
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl#enableParameters(boolean)
	 */
	@Override
	public void enableParameters(boolean enable) {
	}

	/* (non-Javadoc)
	 * @see com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl#updateControlView()
	 */
	@Override
	public void updateControlView() {
	}

	/**
	 * Load readings from the stored properties
	 */
	private void loadReadings() {
		// Each slot is parsed with new Integer, so a non-numeric string throws
		// NumberFormatException and the later slots are not loaded.
		select1 = new Integer(values.getValue().get(0));
		select2 = new Integer(values.getValue().get(1));
		// Each spinner setValue that changes the value fires that spinner's change handler. For
		// the width and derivative spinners, the handler also pushes the list to pLine during the
		// load.
		peakWidthSpinner.setValue(new Integer(values.getValue().get(2)));
		derivOrderSpinner.setValue(new Integer(values.getValue().get(3)));
		// The span is applied before the order, so its handler checks it against the previous
		// order. The polynomial handler, fired below when the order changes, then raises the span
		// if the loaded order needs it. For example, a stored span of 5 with order 3 ends as 7.
		range = new Integer(values.getValue().get(4));
		filterSpanSpinner.setValue(range);
		order = new Integer(values.getValue().get(5));
		polySpinner.setValue(order);

		// A code other than 0 or 1 matches no case, so the detection controls keep their current
		// state.
		switch (select1) {
			case 0:
				maximaEnable();
				break;
			case 1:
				derivativeEnable();
				break;
		}

		// A smoothing code other than 0, 1 or 2 likewise leaves the smoothing controls as they
		// are.
		switch (select2) {
			case 0:
				noneEnable();
				break;
			case 1:
				boxcarEnable();
				break;
			case 2:
				savitzskyEnable();
				break;
		}
	}

	/**
	 * Save the properties
	 */
	private void saveReadings() {
		// Clearing first leaves exactly six entries in slots 0 to 5, which is the layout that
		// loadReadings and the handlers index into.
		values.getValue().clear();
		// The modes come from select1 and select2, which only the radio handlers and loadReadings
		// change.
		values.getValue().add(select1.toString());
		values.getValue().add(select2.toString());
		values.getValue().add(peakWidthSpinner.getValue().toString());
		values.getValue().add(derivOrderSpinner.getValue().toString());
		values.getValue().add(filterSpanSpinner.getValue().toString());
		values.getValue().add(polySpinner.getValue().toString());
	}

	/**
	 * Get the peak width value
	 */
	public double getPeakWidth() {
		// The null branch returns 100, the spinner's initial value, without touching the list or
		// pLine.
		if (null == peakWidthSpinner.getModel().getValue()) {
			return 100;
		} else {
			// Stores the value in slot 2 and pushes the whole list to pLine, so every call,
			// including one from the change handler, sends an update. The list must already hold
			// six entries, as saveReadings leaves it.
			Integer threshhold = (Integer) peakWidthSpinner.getModel().getValue();
			values.getValue().set(2, threshhold.toString());
			pLine.writeParameters(values);
			// The Integer is widened on return, so 100 becomes 100.0.
			return threshhold.intValue();
		}
	}

	/**
	 * Get the derived value
	 */
	public double getDerived() {
		// The null branch returns 1, the spinner's initial value, without touching the list or
		// pLine.
		if (null == derivOrderSpinner.getModel().getValue()) {
			return 1;
		} else {
			// Same pattern as getPeakWidth, for the derivative order in slot 3.
			Integer threshhold = (Integer) derivOrderSpinner.getModel().getValue();
			values.getValue().set(3, threshhold.toString());
			pLine.writeParameters(values);
			return threshhold.intValue();
		}
	}

	/**
	 * Get the filter span value
	 */
	public double getFilterSpan() {
		// The null branch returns 1 and leaves the list and pLine untouched.
		if (null == filterSpanSpinner.getModel().getValue()) {
			return 1;
		} else {
			// Writes slot 4 and pushes the list to pLine. Unlike the span change handler, it
			// applies no 2 * order + 1 bound.
			Integer threshhold = (Integer) filterSpanSpinner.getModel().getValue();
			values.getValue().set(4, threshhold.toString());
			pLine.writeParameters(values);
			return threshhold.intValue();
		}
	}

	/**
	 * Get the polynomical value
	 */
	public double getPoly() {
		// The null branch returns 1 and leaves the list and pLine untouched.
		if (null == polySpinner.getModel().getValue()) {
			return 1;
		} else {
			// Writes slot 5 and pushes the list to pLine. Unlike the polynomial change handler, it
			// does not adjust the span.
			Integer threshhold = (Integer) polySpinner.getModel().getValue();
			values.getValue().set(5, threshhold.toString());
			pLine.writeParameters(values);
			return threshhold.intValue();
		}
	}

	/**
	 * Enable the maximum setting
	 */
	private void maximaEnable() {
		// Maxima mode uses no derivative order, so that spinner and its label are disabled.
		derivOrderSpinner.setEnabled(false);
		derOrderLabel.setEnabled(false);
		// setSelected does not fire the radio's ActionListener, so calling this from loadReadings
		// does not rerun the handler or push the list.
		maximaRadio.setSelected(true);
		// In this mode the shared spinner is labelled with the width text.
		widthOrAmplitudeLabel.setText(NbBundle.getMessage(PeakSub.class, "PeakSub.widthOrAmplitudeLabel.text"));
	}

	/**
	 * Enable the derivative setting
	 */
	private void derivativeEnable() {
		derivOrderSpinner.setEnabled(true);
		derOrderLabel.setEnabled(true);
		derivativeRadio.setSelected(true);
		// Derivative mode relabels the same spinner with the amplitude text; its value still goes
		// to slot 2.
		widthOrAmplitudeLabel.setText(NbBundle.getMessage(PeakSub.class, "PeakSub.amplitudeLabel.text"));

	}

	/**
	 * Enable the savitzsky smoothing
	 */
	private void savitzskyEnable() {
		// Savitzsky smoothing uses both the filter span and the polynomial order, so all four
		// controls are enabled.
		filterSpanSpinner.setEnabled(true);
		filterLabel.setEnabled(true);
		polySpinner.setEnabled(true);
		polyLabel.setEnabled(true);
		savitzskyRadio.setSelected(true);
	}

	/**
	 * Enable the boxcar smoothing
	 */
	private void boxcarEnable() {
		filterSpanSpinner.setEnabled(true);
		filterLabel.setEnabled(true);
		// Boxcar smoothing uses only the span, so the polynomial controls are disabled.
		polySpinner.setEnabled(false);
		polyLabel.setEnabled(false);
		boxcarRadio.setSelected(true);
	}

	/**
	 * Enable no smoothing
	 */
	private void noneEnable() {
		// With no smoothing, neither the span nor the polynomial order applies.
		polySpinner.setEnabled(false);
		polyLabel.setEnabled(false);
		filterSpanSpinner.setEnabled(false);
		filterLabel.setEnabled(false);
		noneRadio.setSelected(true);
	}

	/*
	 * Periodically refreshes the displayed number of peaks
	 */
	Action updatePeaks = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Runs on the event dispatch thread at each timer tick and shows the count's toString
			// as it stands.
			peaksLabel.setText(pLine.getNoOfPeaks().toString());
		}
	};

	// BEGIN - Generated Code
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Form defaults select maxima and boxcar, and they disable the derivative order and
		// polynomial controls, which matches what maximaEnable and boxcarEnable set.
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		controlsPanel = new javax.swing.JPanel();
		maximaRadio = new javax.swing.JRadioButton();
		derivativeRadio = new javax.swing.JRadioButton();
		widthOrAmplitudeLabel = new javax.swing.JLabel();
		peakWidthSpinner = new javax.swing.JSpinner();
		derOrderLabel = new javax.swing.JLabel();
		derivOrderSpinner = new javax.swing.JSpinner();
		jLabel2 = new javax.swing.JLabel();
		peaksLabel = new javax.swing.JLabel();
		smoothingPanel = new javax.swing.JPanel();
		savitzskyRadio = new javax.swing.JRadioButton();
		boxcarRadio = new javax.swing.JRadioButton();
		filterLabel = new javax.swing.JLabel();
		filterSpanSpinner = new javax.swing.JSpinner();
		polyLabel = new javax.swing.JLabel();
		polySpinner = new javax.swing.JSpinner();
		noneRadio = new javax.swing.JRadioButton();

		// Outer grid has two rows: controlsPanel at gridy 0 and smoothingPanel at gridy 1, both
		// filling their cells.
		setLayout(new java.awt.GridBagLayout());

		controlsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.controlsPanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 12))); // NOI18N
		controlsPanel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		controlsPanel.setMinimumSize(new java.awt.Dimension(261, 106));
		controlsPanel.setPreferredSize(new java.awt.Dimension(260, 106));
		controlsPanel.setLayout(new java.awt.GridBagLayout());

		// buttonGroup1 holds the detection radios and buttonGroup2 the smoothing radios, so only
		// one of each group is selected at a time.
		buttonGroup1.add(maximaRadio);
		maximaRadio.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		maximaRadio.setSelected(true);
		maximaRadio.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.maximaRadio.text")); // NOI18N
		maximaRadio.setMaximumSize(new java.awt.Dimension(400, 23));
		maximaRadio.setPreferredSize(new java.awt.Dimension(120, 23));
		maximaRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				maximaRadioActionPerformed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		controlsPanel.add(maximaRadio, gridBagConstraints);

		buttonGroup1.add(derivativeRadio);
		derivativeRadio.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		derivativeRadio.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.derivativeRadio.text")); // NOI18N
		derivativeRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				derivativeRadioActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		controlsPanel.add(derivativeRadio, gridBagConstraints);

		widthOrAmplitudeLabel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		widthOrAmplitudeLabel.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.widthOrAmplitudeLabel.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		controlsPanel.add(widthOrAmplitudeLabel, gridBagConstraints);

		peakWidthSpinner.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		// Width or amplitude starts at 100 within 1 to 2000, in steps of 1.
		peakWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(100, 1, 2000, 1));
		peakWidthSpinner.setMinimumSize(new java.awt.Dimension(60, 28));
		peakWidthSpinner.setPreferredSize(new java.awt.Dimension(70, 28));
		// The listener is registered after setModel, so installing the model does not call the
		// handler.
		peakWidthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				peakWidthSpinnerStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		controlsPanel.add(peakWidthSpinner, gridBagConstraints);

		derOrderLabel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		derOrderLabel.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.derOrderLabel.text")); // NOI18N
		derOrderLabel.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		controlsPanel.add(derOrderLabel, gridBagConstraints);

		derivOrderSpinner.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		// Derivative order is limited to 1 or 2, starting at 1.
		derivOrderSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 2, 1));
		derivOrderSpinner.setEnabled(false);
		derivOrderSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				derivOrderSpinnerStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		controlsPanel.add(derivOrderSpinner, gridBagConstraints);

		jLabel2.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		jLabel2.setForeground(new java.awt.Color(0, 0, 204));
		jLabel2.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.jLabel2.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		controlsPanel.add(jLabel2, gridBagConstraints);

		peaksLabel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		peaksLabel.setForeground(new java.awt.Color(0, 0, 204));
		peaksLabel.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.peaksLabel.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		controlsPanel.add(peaksLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(controlsPanel, gridBagConstraints);

		smoothingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.smoothingPanel.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 12))); // NOI18N
		smoothingPanel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		smoothingPanel.setPreferredSize(new java.awt.Dimension(260, 106));
		smoothingPanel.setLayout(new java.awt.GridBagLayout());

		buttonGroup2.add(savitzskyRadio);
		savitzskyRadio.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		savitzskyRadio.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.savitzskyRadio.text")); // NOI18N
		savitzskyRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				savitzskyRadioActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		smoothingPanel.add(savitzskyRadio, gridBagConstraints);

		buttonGroup2.add(boxcarRadio);
		boxcarRadio.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		boxcarRadio.setSelected(true);
		boxcarRadio.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.boxcarRadio.text")); // NOI18N
		boxcarRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				boxcarRadioActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		smoothingPanel.add(boxcarRadio, gridBagConstraints);

		filterLabel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		filterLabel.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.filterLabel.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		smoothingPanel.add(filterLabel, gridBagConstraints);

		filterSpanSpinner.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		// Span starts at 5 within 1 to 99. The largest value the handlers can force is 2 * 9 + 1 =
		// 19, which fits.
		filterSpanSpinner.setModel(new javax.swing.SpinnerNumberModel(5, 1, 99, 1));
		filterSpanSpinner.setMinimumSize(new java.awt.Dimension(60, 28));
		filterSpanSpinner.setPreferredSize(new java.awt.Dimension(60, 28));
		filterSpanSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				filterSpanSpinnerStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		smoothingPanel.add(filterSpanSpinner, gridBagConstraints);

		polyLabel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		polyLabel.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.polyLabel.text")); // NOI18N
		polyLabel.setEnabled(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		smoothingPanel.add(polyLabel, gridBagConstraints);

		polySpinner.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		// Order runs from 0 to 9 and starts at 1. That gives an initial minimum span of 3, which
		// the default span of 5 meets.
		polySpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 9, 1));
		polySpinner.setEnabled(false);
		polySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				polySpinnerStateChanged(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		smoothingPanel.add(polySpinner, gridBagConstraints);

		buttonGroup2.add(noneRadio);
		noneRadio.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		noneRadio.setText(org.openide.util.NbBundle.getMessage(PeakSub.class, "PeakSub.noneRadio.text")); // NOI18N
		noneRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				noneRadioActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		smoothingPanel.add(noneRadio, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(smoothingPanel, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	//-------------------------------------------------------------------
	// Private Event Methods
	//-------------------------------------------------------------------
	private void maximaRadioActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_maximaRadioActionPerformed
		// enable the maxima parameters
		maximaEnable();
		// Updates select1 and slot 0 together, then pushes the list so that pLine sees the new
		// mode at once.
		select1 = 0;
		values.getValue().set(0, OFF);
		pLine.writeParameters(values);
	}// GEN-LAST:event_maximaRadioActionPerformed

	private void derivativeRadioActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_derivativeRadioActionPerformed
		// enable the derivative parameters
		derivativeEnable();
		// Derivative mode is code 1, written as ON into slot 0.
		select1 = 1;
		values.getValue().set(0, ON);
		pLine.writeParameters(values);
	}// GEN-LAST:event_derivativeRadioActionPerformed

	private void savitzskyRadioActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_savitzskyRadioActionPerformed
		// enable the savitzky parameters
		savitzskyEnable();
		// Savitzsky writes the literal "2", since ON and OFF only cover codes 1 and 0.
		select2 = 2;
		values.getValue().set(1, "2");
		pLine.writeParameters(values);
	}// GEN-LAST:event_savitzskyRadioActionPerformed

	private void boxcarRadioActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_boxcarRadioActionPerformed
		// enable the boxcar parameters
		boxcarEnable();
		// Boxcar is code 1, written as ON into slot 1.
		select2 = 1;
		values.getValue().set(1, ON);
		pLine.writeParameters(values);
	}// GEN-LAST:event_boxcarRadioActionPerformed

	private void noneRadioActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_noneRadioActionPerformed
		// enable the none parameter
		noneEnable();
		// No smoothing is code 0, written as OFF into slot 1.
		select2 = 0;
		values.getValue().set(1, OFF);
		pLine.writeParameters(values);
	}// GEN-LAST:event_noneRadioActionPerformed

	private void derivOrderSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_derivOrderSpinnerStateChanged
		// Delegates to the getter, which writes the slot and pushes to pLine; the returned value
		// is discarded.
		getDerived();
	}// GEN-LAST:event_derivOrderSpinnerStateChanged

	private void peakWidthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_peakWidthSpinnerStateChanged
		// Delegates to getPeakWidth for the slot 2 write and the pLine push.
		getPeakWidth();
	}// GEN-LAST:event_peakWidthSpinnerStateChanged

	private void filterSpanSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_filterSpanSpinnerStateChanged
		// the filter span must be at least 2 * order + 1
		range = (Integer) filterSpanSpinner.getModel().getValue();
		// For example, order 3 needs a span of at least 7, so a value of 4 is reset to 7. That
		// setValue re-enters this handler with 7, which passes the check and stops the recursion.
		if (range < (2 * order + 1)) {
			range = 2 * order + 1;
			filterSpanSpinner.getModel().setValue(range);
		}
		// Slot 4 is updated here, but pLine is not called; the new span reaches pLine with the
		// next push from another control.
		values.getValue().set(4, range.toString());
	}// GEN-LAST:event_filterSpanSpinnerStateChanged

	private void polySpinnerStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_polySpinnerStateChanged
		// Raising the order can push the span up: a span of 5 with order 3 becomes 7. Setting the
		// span spinner fires its handler, which rechecks the span against the new order and writes
		// slot 4.
		order = (Integer) polySpinner.getModel().getValue();

		if (range < (2 * order + 1)) {
			range = 2 * order + 1;
			filterSpanSpinner.getModel().setValue(range);
		}
		// Like the span handler, this updates slot 5 without calling pLine.
		values.getValue().set(5, order.toString());
	}// GEN-LAST:event_polySpinnerStateChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JRadioButton boxcarRadio;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.JPanel controlsPanel;
	private javax.swing.JLabel derOrderLabel;
	private javax.swing.JSpinner derivOrderSpinner;
	private javax.swing.JRadioButton derivativeRadio;
	private javax.swing.JLabel filterLabel;
	private javax.swing.JSpinner filterSpanSpinner;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JRadioButton maximaRadio;
	private javax.swing.JRadioButton noneRadio;
	private javax.swing.JSpinner peakWidthSpinner;
	/**
	 * The timer writes the peak count here.
	 */
	private javax.swing.JLabel peaksLabel;
	private javax.swing.JLabel polyLabel;
	private javax.swing.JSpinner polySpinner;
	private javax.swing.JRadioButton savitzskyRadio;
	private javax.swing.JPanel smoothingPanel;
	private javax.swing.JLabel widthOrAmplitudeLabel;
	// End of variables declaration//GEN-END:variables
}
	// END - Generated Code
