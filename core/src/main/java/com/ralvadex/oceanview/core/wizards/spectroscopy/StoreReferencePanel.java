/*
 * Builds a wizard page for capturing a reference spectrum: a top graph fed live from a device
 * acquisition node, a lower graph showing the captured spectrum, a button that arms a capture, and
 * a list of the device's active illumination controls. Nothing is wired to the device until
 * generatePreview supplies the settings object and the acquisition node. After that the panel
 * listens to DataInputManager. The first input change after each button click is copied into the
 * lower graph and reported through fieldUpdated. removeListener undoes the registration, and
 * useTimer drives periodic refreshes of the live graph.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ProcessTopView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.IlluminationFeature;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.openide.util.NbBundle;

/**
 * This is the preview class that will update the preview with the proper amount
 * of data.
 * 
 * 
 */
public final class StoreReferencePanel extends JPanel implements
		DataInputChangeListener {

	/**
	 * Constructor
	 */
	public StoreReferencePanel() {
		// initialize components
		initComponents();
		// initComponents must run first so these boxes exist; each uses BorderLayout, so the top
		// graph fills the preview box and the bottom graph fills the acquisition box.
		previewPanel.add(preview, BorderLayout.CENTER);
		acquirePanel.add(aPrev, BorderLayout.CENTER);
		// fix drives the lower graph and is created once per panel, unlike vn, which
		// generatePreview makes per acquisition node; notifyChangeInput pushes each captured
		// spectrum into it.
		fix = ViewManager.createViewNode("InnerViewAcqureRefPanel",
				DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
		fix.setView(aPrev);
	}

	/**
	 * The localized page title is looked up from the bundle by key on each call.
	 */
	@Override
	public String getName() {
		return NbBundle.getMessage(StoreReferencePanel.class,
				"TTL_Store_Reference");
	}
	/**
	 * Graph for the live data routed through vn; it is attached to vn only in generatePreview.
	 */
	private final ProcessTopView preview = new ProcessTopView();
	/**
	 * Graph for the captured spectrum, attached to fix in the constructor.
	 */
	private final ProcessBottomView aPrev = new ProcessBottomView();

	/**
	 * Generates the preview panel view
	 * 
	 * @param panel
	 *            StoreReference settings
	 * @param an
	 *            current acquisition node
	 */
	public void generatePreview(StoreReference panel, DeviceAcquisitionNode an) {
		// These fields are set first because acquisitionViewer and getIlluminationControls both
		// read an, and notifyChangeInput ignores input while panel is still null.
		this.panel = panel;
		this.an = an;
		acquisitionViewer();
		// Input changes may arrive from here on, but notifyChangeInput still skips them until the
		// light button sets clean.
		DataInputManager.registerListener(this);
		getIlluminationControls();
		// vn exists only after acquisitionViewer has run, so these two calls cannot move above it.
		vn.setView(preview);
		vn.updateView();
	}

	/**
	 * Creates the acquisition viewer
	 */
	private void acquisitionViewer() {
		// The device node is linked to a new view node through a NodeLink, and each link is
		// registered on both sides (consumer upstream, producer downstream), giving the chain an,
		// nl, vn.
		NodeLink nl = new NodeLink();
		an.addConsumer(nl);
		nl.addProducer(an);
		// The name carries the acquisition node's ID, so ID 3 gives "InnerViewAcqureRef3" and each
		// device gets its own view node; a second generatePreview call assigns a new node to vn.
		vn = ViewManager.createViewNode("InnerViewAcqureRef"
				+ an.getID(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
		nl.addConsumer(vn);
		vn.addProducer(nl);
	}

	/**
	 * Cleans up the listener
	 */
	public void removeListener() {
		// Counterpart to the registration in generatePreview; until it runs this panel stays
		// registered with the manager.
		DataInputManager.removeListener(this);
	}
	private JPanel descriptionPanel;
	private JTextArea descriptionTextArea;
	private JPanel previewPanel;
	private JScrollPane jScrollPane1;
	private JButton lightButton;
	private JPanel topPanel;
	private JPanel refButtonPanel;
	private JPanel acquirePanel;
	private JPanel refExisitingPanel;
	private JScrollPane jScrollPane2;
	/**
	 * Receives the controls from getIlluminationControls; it sits inside jScrollPane2, so a long
	 * list scrolls.
	 */
	private JPanel featureControlPanel;

	/**
	 * Walks the acquisition node's feature list and adds every control of each active illumination
	 * feature to featureControlPanel, one per row in column 0. totalControls counts across all
	 * features, so two active features with two and one controls fill rows 0, 1 and 2. Inactive
	 * features and features of other kinds add nothing.
	 */
	private void getIlluminationControls() {
		int totalControls = 0;
		AcquisitionFeatureList featureList = an.getAcquisitionFeatureList();
		for (AcquisitionFeatureList.Element element : featureList.getElements()) {
			if (element.getFeature() instanceof IlluminationFeature
					&& element.isActive() == true) {
				for (FeatureControlPanel control : element.getControls()) {
					GridBagConstraints constraints = new GridBagConstraints();
					constraints.gridx = 0;
					constraints.gridy = totalControls;
					constraints.fill = GridBagConstraints.BOTH;
					featureControlPanel.add(control, constraints);
					totalControls++;
				}
			}
		}
	}

	/**
	 * Redraws the data and updates the view
	 * 
	 * @param id
	 *            the id of the data node
	 */
	public void notifyChangeInput(Integer id) {
		// Runs only after generatePreview has set panel and while the light button has armed
		// clean; clearing clean below means only the first input change after each click is
		// captured.
		if (null != panel && clean) {
			// Removes the previous capture curve by its display name; before any capture this is
			// the initial "Ref Spectrum".
			fix.removeTrendLine(lastCapture);
			clean = false;
			DataInput dIn = DataInputManager.lookupNode(id);
			lightData = dIn.getData();
			// Quantities 0 and 1 of the incoming data are cast to double arrays and paired into a
			// spectrum with the original timestamp; the cast throws ClassCastException if either
			// holds another element type.
			Data massage = new SpectrumData(
					(double[]) lightData.getNamedQuantity(0).getElements(),
					(double[]) lightData.getNamedQuantity(1).getElements(),
					lightData.getTimestamp());
			massage.setDisplayDescription("capture:"+id);
			// The label is kept so the next capture can remove this curve; input 12, for example,
			// yields "capture:12".
			lastCapture = "capture:"+id;
			// The source data is relabelled "Ref Spectrum", while the copy in the lower graph
			// keeps its capture label.
			lightData.setDisplayDescription("Ref Spectrum");
			fix.newData(massage);
			// The settings object is told of the new reference before both graphs are redrawn.
			panel.fieldUpdated();
			vn.updateView();
			fix.updateView();
		}
	}

	/**
	 * Uses timer to update the lrfw
	 * 
	 * @param value
	 *            true if update is to happen if false then stops update
	 */
	public void useTimer(boolean value) {
		// Each true call builds a new one-second Swing timer that refreshes vn on the event thread
		// and puts the device into free-running acquisition. The false branch stops only the most
		// recently created timer and leaves the acquisition state as it is; it needs an earlier
		// true call, since zoomLive is null until then.
		if (value) {
			zoomLive = new Timer(1000, updateAcquire);
			zoomLive.start();
			an.setAcquisitionState(ActivityState.FREE_RUNNING);
		} else {
			zoomLive.stop();
		}
	}
	/**
	 * Timer callback that reads vn, so the timer must not start before generatePreview has created
	 * it.
	 */
	Action updateAcquire = new AbstractAction() {

		@Override
		public void actionPerformed(ActionEvent e) {
			vn.updateView();
		}
	};
	/**
	 * Live-preview view node, created in acquisitionViewer and null until generatePreview runs.
	 */
	private ViewNode vn;
	private StoreReference panel;
	private DeviceAcquisitionNode an;
	private Timer zoomLive;
	private Data lightData;
	/**
	 * Set by the light button and cleared by notifyChangeInput once it captures; it starts false,
	 * so nothing is captured before the first click.
	 */
	private boolean clean;
	private final ViewNode fix;
	/**
	 * Display name of the curve last drawn into the capture view.
	 */
	private String lastCapture = "Ref Spectrum";

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Lays out a GridBagLayout page: row 0 holds the button box and preview box side by side
		// (weights 0.2 and 0.8), row 1 the acquisition graph across both columns, and row 3 the
		// illumination controls beside the description (0.4 and 0.6). Rows share the height by
		// weights 0.3, 0.4 and 0.25, and with preferred sizes of 0 the extra space is split by
		// these weights.
		topPanel = new JPanel();
		refButtonPanel = new JPanel();
		lightButton = new JButton();
		previewPanel = new JPanel();
		acquirePanel = new JPanel();
		refExisitingPanel = new JPanel();
		jScrollPane2 = new JScrollPane();
		featureControlPanel = new JPanel();
		descriptionPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		descriptionTextArea = new JTextArea();

		setMaximumSize(new Dimension(780, 500));
		setMinimumSize(new Dimension(779, 500));
		setPreferredSize(new Dimension(0, 0));
		setLayout(new GridBagLayout());

		topPanel.setLayout(new GridBagLayout());

        refButtonPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(StoreReferencePanel.class, "StoreReferencePanel.refButtonPanel.border.title"))); // NOI18N
		refButtonPanel.setMaximumSize(new Dimension(65535, 65535));
		refButtonPanel.setMinimumSize(new Dimension(68, 80));
		refButtonPanel.setPreferredSize(new Dimension(0, 0));
		refButtonPanel.setLayout(new BorderLayout());

		// getResource returns null if the icon is missing from the class path, and the ImageIcon
		// constructor then throws.
		lightButton.setIcon(new ImageIcon(
				getClass().getResource(
						"/com/ralvadex/oceanview/core/resources/icons/bulbOn-90_1.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(lightButton, org.openide.util.NbBundle.getMessage(StoreReferencePanel.class, "StoreReferencePanel.lightButton.text")); // NOI18N
        lightButton.setToolTipText(org.openide.util.NbBundle.getMessage(StoreReferencePanel.class, "StoreReferencePanel.lightButton.toolTipText")); // NOI18N
		lightButton.setMargin(new Insets(0, 20, 0, 20));
		lightButton.setMaximumSize(new Dimension(80, 102));
		lightButton.setMinimumSize(new Dimension(2, 2));
		lightButton.setPreferredSize(new Dimension(0, 0));
		lightButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				lightButtonActionPerformed(evt);
			}
		});
		refButtonPanel.add(lightButton, BorderLayout.CENTER);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 0.3;
		topPanel.add(refButtonPanel, gridBagConstraints);

		previewPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(org.openide.util.NbBundle.getMessage(
						StoreReferencePanel.class,
						"StoreReferencePanel.previewPanel.border.title"))); // NOI18N
		previewPanel.setMaximumSize(new Dimension(65535, 65535));
		previewPanel.setMinimumSize(new Dimension(400, 80));
		previewPanel.setPreferredSize(new Dimension(0, 0));
		previewPanel.setLayout(new BorderLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.weighty = 0.3;
		topPanel.add(previewPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.3;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		add(topPanel, gridBagConstraints);

		acquirePanel
				.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle
						.getMessage(StoreReferencePanel.class,
								"StoreReferencePanel.acquirePanel.border.title"))); // NOI18N
		acquirePanel.setMaximumSize(new Dimension(65535, 65535));
		acquirePanel.setMinimumSize(new Dimension(550, 70));
		acquirePanel.setPreferredSize(new Dimension(0, 0));
		acquirePanel.setLayout(new BorderLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.4;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		add(acquirePanel, gridBagConstraints);

		refExisitingPanel
				.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle
						.getMessage(StoreReferencePanel.class,
								"StoreReferencePanel.refExisitingPanel.border.title"))); // NOI18N
		refExisitingPanel.setMaximumSize(new Dimension(65535, 65535));
		refExisitingPanel.setMinimumSize(new Dimension(320, 70));
		refExisitingPanel.setPreferredSize(new Dimension(0, 0));
		refExisitingPanel.setLayout(new BorderLayout());

		featureControlPanel.setLayout(new GridBagLayout());
		// The controls panel scrolls instead of growing, since the number of illumination controls
		// depends on the device.
		jScrollPane2.setViewportView(featureControlPanel);

		refExisitingPanel.add(jScrollPane2, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.4;
		gridBagConstraints.weighty = 0.25;
		gridBagConstraints.insets = new Insets(0, 10, 10, 0);
		add(refExisitingPanel, gridBagConstraints);

		descriptionPanel
				.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle
						.getMessage(StoreReferencePanel.class,
								"StoreReferencePanel.descriptionPanel.border.title"))); // NOI18N
		descriptionPanel.setMaximumSize(new Dimension(65535, 65535));
		descriptionPanel.setMinimumSize(new Dimension(320, 70));
		descriptionPanel.setPreferredSize(new Dimension(0, 0));
		descriptionPanel.setLayout(new BorderLayout());

		descriptionTextArea.setEditable(false);
		descriptionTextArea.setColumns(20);
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setRows(5);
        descriptionTextArea.setText(org.openide.util.NbBundle.getMessage(StoreReferencePanel.class, "StoreReferencePanel.descriptionTextArea.text")); // NOI18N
		descriptionTextArea.setWrapStyleWord(true);
		jScrollPane1.setViewportView(descriptionTextArea);

		descriptionPanel.add(jScrollPane1, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.6;
		gridBagConstraints.weighty = 0.25;
		gridBagConstraints.insets = new Insets(0, 0, 10, 10);
		add(descriptionPanel, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	private void lightButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lightButtonActionPerformed	
		// Arms notifyChangeInput for one capture; the check only skips rewriting a flag that is
		// already true.
		if (!clean) {
			clean = true;
		}
		// Puts the device into free-running acquisition before the old reference is cleared.
		an.setAcquisitionState(ActivityState.FREE_RUNNING);
		// Any stored input named "Ref Spectrum" is deleted from the manager and its curve removed
		// from the live graph; if none exists the lookup gives null and only the preview
		// notification below runs.
		DataInput di = DataInputManager.findByName("Ref Spectrum");
		if (null != di) {
			DataInputManager.remove(di.getID());
			vn.removeTrendLine("Ref Spectrum");
			di = null;
		}
		// The top graph is notified last, after the old reference is gone.
		preview.RefSpectrumButtonClicked();
	}//GEN-LAST:event_lightButtonActionPerformed
}
