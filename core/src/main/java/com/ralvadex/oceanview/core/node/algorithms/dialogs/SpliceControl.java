/*
 * Swing form for splicing: the user picks source spectra, gets one range node per source wired
 * into the splicing node, trims each range's wavelength window, and writes the limits back to the
 * range nodes. The constructor builds the form and gathers every ConversionNode into list. The add
 * button turns a dialog choice into a range node, records its ID in sorted and narrows list to the
 * same axis. Close, full-range, add and apply actions all end in regenerate, which after a delay
 * clears and rebuilds panels, panelToNode and the preview on the event thread. stateChanged keeps
 * neighbouring ranges from overlapping.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.array.SubRange;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.core.Splicing;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.MultiControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.spam.numericalmethods.NumericalMethods;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.windows.WindowManager;

/**
 * Allow for the splicing of a blended spectrum
 */
public class SpliceControl extends JPanel implements ActionListener, ChangeListener, HelpCtx.Provider {

    /**
	 * Creates a new instance of SpliceControl
	 */
    public SpliceControl(MultiControlListener listener) {
        // JPanel's constructor has already called updateUI at this point, which only installed the
        // UI delegate and set updateUi;
        // later calls rebuild the panels.
        setName(ImagePreferences.getALGORITHM_NAME());
        this.listener = listener;
        initComponents();
        // legendPanel exists only after initComponents, so this order is required.
        legendPanel.add(legend);
        preview = new SplicePreviewPanel();
        previewPanel.add(preview);
        // Fills list before the add button can be used; allowSplicing depends on it.
        checkRestrictions();
        // panels is still empty here, so the loop never reads the null event's source; the call
        // only reaches the preview refresh step, which does nothing for zero panels before
        // revalidating.
        stateChanged(null);
    }

    /**
	 * Returns the help context.
	 */
    @Override
    public HelpCtx getHelpCtx() {
        // Help comes from the splicing node this dialog edits.
        return listener.getSourceNode().getHelpCtx();
    }

    /**
	 * Collects the conversion nodes and checks if splicing is allowed
	 */
    private void checkRestrictions() {
        // Only called from the constructor; list is never cleared before this loop, so a second
        // call would add each node twice.
        AlgorithmNode[] allNodes = AlgorithmManager.getAllNodes();
        for (ProcessorNode node : allNodes) {
            if (node instanceof ConversionNode) {
                list.add((ConversionNode) node);
            }
        }
        // Splicing needs at least two candidate sources; allowSplicing is never set back to false,
        // even when list later shrinks.
        if (list.size() > 1) {
            allowSplicing = true;
        }
    }

    /**
	 * Responds to a change in a splice range
	 * 
	 * @param ce
	 *            Indication of where the change occurred
	 */
    @Override
    public void stateChanged(ChangeEvent ce) {
        // Set to false when the lower neighbour had to be shifted; the upper-neighbour check and
        // the preview refresh are then skipped for this event.
        boolean shouldFinish = true;
        for (int i = 0; i < panels.size(); i++) {
            // Identity comparison: only the panel that fired the event is adjusted against its
            // neighbours in panels order.
            if (panels.get(i) == ce.getSource()) {
                SpliceRangePanel currentPanel = panels.get(i);
                if (i > 0) {
                    SpliceRangePanel lowerPanel = panels.get(i - 1);
                    // The lower range reaches into this one, so the lower range's end is pulled
                    // back below this range's start.
                    if (lowerPanel.getEndingWavelength() >= currentPanel.getStartingWavelength()) {
                        double[] wavelengths = lowerPanel.getWavelengths();
                        double threshold = currentPanel.getStartingWavelength();
                        int endingWavelengthIndex = nm.findNearestElementLessThan(wavelengths, threshold);
                        // Ending the lower range at its own start would leave it a single point,
                        // so its end moves one element up and this range's start moves to the
                        // element above that instead.
                        if (lowerPanel.getStartingWavelength() == wavelengths[endingWavelengthIndex]) {
                            shouldFinish = false;
                            int newEndingWavelengthIndex = nm.findNearestElementGreaterThan(wavelengths, wavelengths[endingWavelengthIndex]);
                            lowerPanel.setEndingWavelength(wavelengths[newEndingWavelengthIndex]);
                            endingWavelengthIndex = nm.findNearestElementGreaterThan(currentPanel.getWavelengths(), wavelengths[newEndingWavelengthIndex]);
                            currentPanel.setStartingWavelength(currentPanel.getWavelengths()[endingWavelengthIndex]);
                        } else {
                            lowerPanel.setEndingWavelength(wavelengths[endingWavelengthIndex]);
                        }
                    }
                }
                // The upper neighbour overlaps when its start is at or below this range's end; its
                // start is moved to the element found above that end.
                if (shouldFinish && i < panels.size() - 1) {
                    SpliceRangePanel upperPanel = panels.get(i + 1);
                    if (upperPanel.getStartingWavelength() <= currentPanel.getEndingWavelength()) {
                        double[] wavelengths = upperPanel.getWavelengths();
                        double threshold = currentPanel.getEndingWavelength();
                        int startingWavelengthIndex = nm.findNearestElementGreaterThan(wavelengths, threshold);
                        upperPanel.setStartingWavelength(wavelengths[startingWavelengthIndex]);
                    }
                }
            }
        }
        if (shouldFinish) {
            for (int i = 0; i < panels.size(); i++) {
                SpliceRangePanel panel = panels.get(i);
                // Values are read here on the calling thread and copied into effectively final
                // locals for the worker thread.
                double[] curWL = panel.getSelectedWavelengths();
                double[] curPX = panel.getSelectedPixels();
                char labelCopy = panel.getLabel();
                (new Thread() {

                    @Override
                    public void run() {
                        // Each panel's preview update runs on its own new thread, not the event
                        // thread, and revalidate below does not wait for them.
                        preview.updateRange(curWL, curPX, labelCopy);
                    }
                }).start();
            }
            preview.revalidate();
        }
    }

    /**
	 * Responds to a selection of one of the buttons
	 * 
	 * @param ae
	 *            Indication of where the action occurred
	 */
    @Override
    public void actionPerformed(ActionEvent ae) {
        for (int i = 0; i < panels.size(); i++) {
            SpliceRangePanel srp = panels.get(i);
            if (ae.getSource() == srp.getCloseButton()) {
                // The range node's first producer link leads to the ConversionNode that uniConnect
                // attached in addRangeButtonActionPerformed.
                ProcessorNode node = panelToNode.get(srp);
                NodeLink nLink = (NodeLink) node.getProducers().get(0);
                ConversionNode cNode = (ConversionNode) nLink.getProducer();
                // The source becomes selectable again; its axis is not checked against the current
                // blend type.
                list.add(cNode);
                // Boxing forces List.remove(Object); passing a bare int would remove by index
                // instead of by value.
                sorted.remove(new Integer(cNode.getID()));
                GraphOrganization.getInstance().removeNodeWithEdges(node);
                // After the node and its edges are gone, the cluster found by WidgetNodeSearch is
                // fused again.
                ClusterManager.fuse(WidgetNodeSearch.getFirstFound());
                listener.removeRange(node.getID());
                panelToNode.remove(srp);
                panels.remove(srp);
                refactorLabels();
            } else if (ae.getSource() == srp.getFullButton()) {
                // Full range resets the node's limits to 1.00 and 3000.00.
                SubRange range = panelToNode.get(srp);
                AlgorithmParameters ap = new AlgorithmParameters();
                ap.getValue().add("1.00");
                ap.getValue().add("3000.00");
                ap.getVisible().add(Boolean.valueOf(true));
                ap.getVisible().add(Boolean.valueOf(true));
                range.persistParameters(ap);
            }
        }
        // Runs for any action event, even when no panel button matched.
        regenerate();
    }

    /**
	 * Rebuilds the range panels and the preview after a short delay
	 */
    private void regenerate() {
        // The 300 ms delay runs on RequestProcessor; the work then moves to the event thread
        // because it touches Swing components.
        RequestProcessor.getDefault().post(new Runnable() {

            @Override
            public void run() {
                EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // Clearing first matters: loadActive appends to panels and panelToNode, so
                        // skipping this would duplicate every range.
                        cleanPanels();
                        loadActive();
                        populatePanels();
                    }
                });
            }
        }, 300);
    }

    /**
	 * Updates the UI and refreshes the panel using a regeneration call
	 */
    @Override
    public void updateUI() {
        super.updateUI();
        // JPanel's constructor calls updateUI before this class's fields and components exist, so
        // the first call only installs the UI delegate and sets the flag.
        if (!updateUi) {
            updateUi = true;
        } else {
            // Calls after construction, such as a look-and-feel change, rebuild the form.
            regenerate();
        }
    }

    /**
	 * Loads all the active ranges
	 */
    private void loadActive() {
        // index runs across all sources, so labels follow the order of sorted; more ranges than
        // LABELS entries would go out of bounds.
        int index = 0;
        Collection<Data> map = listener.getRangeMap();
        // Holds Data IDs already turned into panels, so two selected sources with the same
        // acquisition ID do not produce duplicate panels.
        Set<Integer> temps = new HashSet<Integer>();
        for (Integer ranger : sorted) {
            // Each entry in sorted is a selected source node ID; only range data from the same
            // acquisition is shown for it.
            ProcessorNode rNode = WidgetNodeSearch.lookup(ranger.intValue());
            int aId = rNode.getData().getAcquisitionId();
            for (Data data : map) {
                if (data.getAcquisitionId() != aId || temps.contains(data.getId())) {
                    continue;
                }
                SpliceRangePanel srp = new SpliceRangePanel(data, ImagePreferences.LABELS[index], index);
                // The panel is keyed to the SubRange node with the same ID as its data, which is
                // what apply and close act on.
                panelToNode.put(srp, (SubRange) AlgorithmManager.lookupNode(data.getId()));
                // Named quantity 0 is read as the wavelength array; a new panel starts with its
                // full span, first to last element, so an empty array would throw.
                double[] wavelengths = (double[]) data.getNamedQuantity(0).getElements();
                srp.setStartingWavelength(wavelengths[0]);
                srp.setEndingWavelength(wavelengths[wavelengths.length - 1]);
                srp.addChangeListener(this);
                srp.addActionListener(this);
                panels.add(srp);
                temps.add(data.getId());
                index++;
            }
        }
    }

    /**
	 * Adds the selection panels to the display panel
	 */
    private void populatePanels() {
        // A new preview replaces the one emptied by cleanPanels; stateChanged then updates this
        // new instance through the field.
        preview = new SplicePreviewPanel();
        previewPanel.add(preview);
        // Holder and scroll pane are rebuilt each time; gridy stacks the range panels in one
        // column in panels order.
        rangeHolderPanel = new JPanel(new GridBagLayout());
        rangeScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        int gridy = 0;
        for (SpliceRangePanel range : panels) {
            constraints.gridy = gridy;
            rangeHolderPanel.add(range, constraints);
            gridy++;
            double[] curWL = range.getSelectedWavelengths();
            double[] curPX = range.getSelectedPixels();
            char labelCopy = range.getLabel();
            (new Thread() {

                @Override
                public void run() {
                    // Ranges are added to the preview on separate threads, so they may arrive in
                    // any order.
                    preview.addRange(curWL, curPX, labelCopy);
                }
            }).start();
        }
        rangeScrollPane.setViewportView(rangeHolderPanel);
        rangePanel.add(rangeScrollPane, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
	 * Cleans the panels in preparation of a regeneration
	 */
    private void cleanPanels() {
        // Removes the old scroll pane and preview so populatePanels can add fresh ones.
        rangePanel.removeAll();
        preview.removeAll();
        previewPanel.removeAll();
        // Both collections must be empty before loadActive refills them.
        panelToNode.clear();
        panels.clear();
    }

    /**
	 * Reassigns sequential labels to the remaining panels
	 */
    private void refactorLabels() {
        // After closing the second of three panels, the remaining two take LABELS[0] and
        // LABELS[1], so labels stay gap-free.
        int labelIndex = 0;
        for (SpliceRangePanel rsp : panels) {
            rsp.setLabel(ImagePreferences.LABELS[labelIndex]);
            labelIndex++;
        }
    }

    /**
	 * Flags if splicing is completed
	 */
    public boolean isCompleted() {
        // Set to true only by the apply button.
        return completed;
    }

    /**
	 * Flags if splicing should be completed
	 */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
	 * Initializes the form components.
	 */
    private void initComponents() {
        rangePanel = new JPanel();
        controlPanel = new JPanel();
        addRangeButton = new JButton();
        legendPanel = new JPanel();
        applyButton = new JButton();
        previewPanel = new JPanel();
        // The form uses a three-column grid: ranges in columns 0–1, controls in column 2, preview
        // across row 2; weights split width 0.9/0.1 and height 0.7/0.3.
        setMinimumSize(new Dimension(990, 600));
        setPreferredSize(new Dimension(990, 600));
        setLayout(new GridBagLayout());
        rangePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(SpliceControl.class, "SpliceControl.rangePanel.border.title")));
        rangePanel.setMinimumSize(new Dimension(789, 399));
        rangePanel.setPreferredSize(new Dimension(789, 399));
        rangePanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.weighty = 0.7;
        add(rangePanel, gridBagConstraints);
        controlPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(SpliceControl.class, "SpliceControl.controlPanel.border.title")));
        controlPanel.setMinimumSize(new Dimension(200, 399));
        controlPanel.setPreferredSize(new Dimension(200, 399));
        controlPanel.setLayout(new GridBagLayout());
        addRangeButton.setText(NbBundle.getMessage(SpliceControl.class, "SpliceControl.addRangeButton.text"));
        addRangeButton.setToolTipText(NbBundle.getMessage(SpliceControl.class, "SpliceControl.addRangeButton.toolTipText"));
        addRangeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                addRangeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlPanel.add(addRangeButton, gridBagConstraints);
        legendPanel.setBackground(new Color(102, 51, 255));
        legendPanel.setMinimumSize(new Dimension(20, 20));
        legendPanel.setPreferredSize(new Dimension(153, 94));
        legendPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Control panel rows: add button at row 0, legend at row 4, apply at row 5 with 40-pixel
        // vertical insets.
        gridBagConstraints.gridy = 4;
        controlPanel.add(legendPanel, gridBagConstraints);
        applyButton.setText(NbBundle.getMessage(SpliceControl.class, "SpliceControl.applyButton.text"));
        applyButton.setToolTipText(NbBundle.getMessage(SpliceControl.class, "SpliceControl.applyButton.toolTipText"));
        applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(40, 0, 40, 0);
        controlPanel.add(applyButton, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.7;
        add(controlPanel, gridBagConstraints);
        previewPanel.setPreferredSize(new Dimension(799, 199));
        previewPanel.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        add(previewPanel, gridBagConstraints);
    }

    /**
	 * Adds a new range taken from a selected source spectrum
	 */
    private void addRangeButtonActionPerformed(ActionEvent evt) {
        // Fewer than two ConversionNodes were found at construction, so a warning is shown instead
        // of the selection dialog.
        if (!allowSplicing) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(SpliceControl.class, "SpliceControl.warning.text"), NbBundle.getMessage(SpliceControl.class, "SpliceControl.warning.title"), JOptionPane.WARNING_MESSAGE, null);
        } else {
            // The dialog offers only sources still in list, which shrinks to the chosen axis after
            // each addition.
            SpliceSelectionPanel filterPanel = new SpliceSelectionPanel(list);
            DialogDescriptor dialog = new DialogDescriptor(filterPanel, "Source Selection", true, DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, null);
            Object result = DialogDisplayer.getDefault().notify(dialog);
            // Cancel or closing the dialog leaves the graph untouched.
            if (null != result && result == DialogDescriptor.OK_OPTION) {
                ProcessorNode parent = listener.getSourceNode();
                ProcessorNode rangeNode = AlgorithmManager.createAlgorithmNode(MathFactory.RANGE);
                ProcessorNode origin = WidgetNodeSearch.lookup(filterPanel.getChoice().intValue());
                // Each new range node sits 100 px left of the splicing node, one step lower each
                // time: with the parent at (500, 200) the first lands at (400, 200), the next at
                // (400, 300).
                rangeNode.setPoint(new Point(parent.getPoint().x - 100, parent.getPoint().y + stepYrange));
                stepYrange += 100;
                // Data flows from the chosen source into the range node, and the splicing node
                // depends on the range node.
                GraphOrganization.getInstance().uniConnect(origin, rangeNode);
                GraphOrganization.getInstance().dependencyConnect(rangeNode, parent);
                SpectraEnum blendType = ((ConversionNode) origin).getAxis();
                ((Splicing) parent).setSpectra(blendType);
                sorted.add(filterPanel.getChoice());
                list.remove((ConversionNode) origin);
                // list is copied before filtering so removing from it does not disturb the loop;
                // only sources with the same axis remain selectable.
                List<ConversionNode> temp = new ArrayList<ConversionNode>();
                for (ConversionNode conversion : list) {
                    temp.add(conversion);
                }
                for (ConversionNode conversion : temp) {
                    if (blendType != conversion.getAxis()) {
                        list.remove(conversion);
                    }
                }
                regenerate();
            }
        }
    }

    /**
	 * Applies the selected wavelength limits to every range node
	 */
    private void applyButtonActionPerformed(ActionEvent evt) {
        // With no range panels, nothing is written and completed stays unchanged.
        if (!panelToNode.isEmpty()) {
            for (Map.Entry<SpliceRangePanel, SubRange> entry : panelToNode.entrySet()) {
                SpliceRangePanel panel = entry.getKey();
                SubRange range = entry.getValue();
                double start = panel.getStartingWavelength();
                double end = panel.getEndingWavelength();
                AlgorithmParameters ap = new AlgorithmParameters();
                // Limits are written with one decimal at most: 532.46 becomes "532.5" and 400.0
                // becomes "400".
                ap.getValue().add(wlFormat.format(start));
                ap.getValue().add(wlFormat.format(end));
                ap.getVisible().add(Boolean.valueOf(true));
                ap.getVisible().add(Boolean.valueOf(true));
                range.persistParameters(ap);
            }
            // Iteration order over the HashMap is unspecified, so nodes are updated in no fixed
            // order.
            regenerate();
            setCompleted(true);
        }
    }

    /**
     * Vertical offset for the next range node; grows by 100 per addition and is not reset when
     * ranges are closed.
     */
    private int stepYrange = 0;

    /**
     * Having no initializer, it keeps the true set during JPanel's constructor; an initializer
     * would reset it to false after super() and the next updateUI would not regenerate.
     */
    private boolean updateUi;

    /** Flags if the splicing is allowed */
    private boolean allowSplicing;

    /** Default color legend being used */
    private SpliceColorLegend legend = new SpliceColorLegend();

    /** Default preview panel used */
    private SplicePreviewPanel preview = null;

    /** All the splicing panels used */
    private List<SpliceRangePanel> panels = new LinkedList<SpliceRangePanel>();

    /** Conversion nodes still available for selection */
    private List<ConversionNode> list = new ArrayList<ConversionNode>();

    /** IDs of the selected source nodes, in the order they were added */
    private List<Integer> sorted = new LinkedList<Integer>();

    /** Map of each range panel to its corresponding range node */
    private Map<SpliceRangePanel, SubRange> panelToNode = new HashMap<SpliceRangePanel, SubRange>();

    /** Scrolling carrier */
    private JPanel rangeHolderPanel = new JPanel(new GridBagLayout());

    /** Scrollable host */
    private JScrollPane rangeScrollPane = new JScrollPane();

    /** Flags if the splicing is complete */
    private boolean completed;

    /** Software library for numerical methods */
    private NumericalMethods nm = new NumericalMethods();

    /** Format interface to the display of the wavelengths */
    private DecimalFormat wlFormat = new DecimalFormat("0.#");

    /**
     * Opens the source selection dialog.
     */
    private JButton addRangeButton;

    /** Button to cause the application of all the changes */
    private JButton applyButton;

    /** Carrier panel for the buttons and the legend */
    private JPanel controlPanel;

    /** Legend panel */
    private JPanel legendPanel;

    /** Panel holding the splice preview */
    private JPanel previewPanel;

    /** Panel holding all splicing ranges */
    private JPanel rangePanel;

    /** Listener for the splicing node's ranges */
    private MultiControlListener listener;
}
