/*
 * Edits the visible-spectrum layer of the graph in whichever window is active, applying each
 * radio-button and checkbox change straight to that layer. The constructor and load() look up the
 * ViewNode from the activated TopComponent and bind to its LayeredGraph and visible layer. If no
 * view is active, they disable the controls instead. load() restores widget states from
 * NbPreferences, and store() writes them back under the same keys. When the graph has more than
 * one trend line, completeSetup adds a VisibleSpectrumTrend table whose selection sets the layer's
 * trend id through valueChanged, so load() must run before any selection can arrive.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.IoListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.layers.VisibleSpectrumLayer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.awt.Mnemonics;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

final class VisibleSpectrumPanel extends JPanel implements ListSelectionListener {

    private final VisibleSpectrumOptionsPanelController controller;
    
    private JPanel activePanel;
    private JRadioButton barRadioButton;
    /**
     * Makes the show and hide radio buttons mutually exclusive.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Makes the bar and clip radio buttons mutually exclusive.
     */
    private ButtonGroup buttonGroup2;
    private JRadioButton clipRadioButton;
    private JRadioButton hideRadioButton;
    private JCheckBox invertCheckBox;
    private JPanel layerPanel;
    private JCheckBox showIRCheckbox;
    private JRadioButton showRadioButton;
    private JCheckBox showUVCheckbox;
    private JPanel sourcePanel;
    /**
     * Stays null until an active ViewNode is found, and every action handler checks it, so the
     * controls do nothing without a view.
     */
    protected VisibleSpectrumLayer layer;
    protected LayeredGraph layeredGraph;
    /**
     * Shared preferences object from the global Lookup; it is handed the current graph each time a
     * view is bound.
     */
    private OptionPreferences pref;
    /**
     * Created only by completeSetup, and only when the graph has more than one trend line;
     * valueChanged reads it.
     */
    private VisibleSpectrumTrend spectrumTrend;
    
    /**
     * Builds the widgets and disables them, then re-enables them and binds to the active view if
     * one exists.
     */
    VisibleSpectrumPanel(VisibleSpectrumOptionsPanelController controller) {
        this.controller = controller;
        initComponents();
        editEnable(false);
        ViewNode v = determineView();
        if (null != v) {
            editEnable(true);
            pref = Lookup.getDefault().lookup(OptionPreferences.class);
            pref.setGraphLayer( v.getLayeredGraph() );
            layeredGraph = v.getLayeredGraph();
            layer = layeredGraph.getVisibleLayer();
            // Clears the layer's trend id to -1 before any row has been chosen in the source
            // table.
            layer.setTrendId(-1);
        }
    }

    /**
     * Clears the source panel first, so repeated load() calls replace the table rather than
     * stacking a second one. It relies on load() having set layeredGraph.
     */
    private void completeSetup() {
        sourcePanel.removeAll();
        // A source choice is only offered when the graph holds more than one trend line
        if (layeredGraph.getTrendlineList().size() > 1) {
            // Requires the graph's data view to implement IoListener; any other type fails the
            // cast with a ClassCastException.
            IoListener vn = (IoListener) layeredGraph.getDataView();
            spectrumTrend = new VisibleSpectrumTrend(vn);
            // Registers this panel so each row selection in the table reaches valueChanged below.
            spectrumTrend.addListSelectionListener(this);
            sourcePanel.add(spectrumTrend);
           }
    }
    
    @Override
    public void valueChanged(ListSelectionEvent lse) {
        layer.setTrendId(spectrumTrend.getChoice());
    }

    /**
     * Stacks three titled sections in column 0: layer options in row 0, active-mode options in row
     * 1 and the source table in row 2. The first two share spare height at weighty 0.5 each, and
     * the source panel has no weight.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        layerPanel = new JPanel();
        showRadioButton = new JRadioButton();
        hideRadioButton = new JRadioButton();
        showUVCheckbox = new JCheckBox();
        showIRCheckbox = new JCheckBox();
        activePanel = new JPanel();
        barRadioButton = new JRadioButton();
        clipRadioButton = new JRadioButton();
        invertCheckBox = new JCheckBox();
        sourcePanel = new JPanel();

        setLayout(new GridBagLayout());

        layerPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                                 VisibleSpectrumPanel.class, "VisibleSpectrumPanel.layerPanel.border.title")));
        layerPanel.setFont(layerPanel.getFont());
        layerPanel.setLayout(new GridBagLayout());

        buttonGroup1.add(showRadioButton);
        Mnemonics.setLocalizedText(showRadioButton, NbBundle.getMessage(VisibleSpectrumPanel.class,
                                   "VisibleSpectrumPanel.showRadioButton.text"));
        showRadioButton.setToolTipText(NbBundle.getMessage(VisibleSpectrumPanel.class,
                                       "VisibleSpectrumPanel.showRadioButton.toolTipText"));
        showRadioButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        showRadioButtonActionPerformed(evt);
                    }
                });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The 20-pixel right inset separates the show button from the hide button in row 0.
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        layerPanel.add(showRadioButton, gridBagConstraints);

        buttonGroup1.add(hideRadioButton);
        // Hidden is the starting state, matching the false default that load() uses for
        // showRadioButton.
        hideRadioButton.setSelected(true);
        Mnemonics.setLocalizedText(hideRadioButton, NbBundle.getMessage(VisibleSpectrumPanel.class,
                                   "VisibleSpectrumPanel.hideRadioButton.text"));
        hideRadioButton.setToolTipText(NbBundle.getMessage(VisibleSpectrumPanel.class,
                                       "VisibleSpectrumPanel.hideRadioButton.toolTipText"));
        hideRadioButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        hideRadioButtonActionPerformed(evt);
                    }
                });
        layerPanel.add(hideRadioButton, new GridBagConstraints());

        Mnemonics.setLocalizedText(showUVCheckbox, NbBundle.getMessage(VisibleSpectrumPanel.class,
                                   "VisibleSpectrumPanel.showUVCheckbox.text"));
        showUVCheckbox.setToolTipText(NbBundle.getMessage(VisibleSpectrumPanel.class,
                                      "VisibleSpectrumPanel.showUVCheckbox.toolTipText"));
        showUVCheckbox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        showUVCheckboxActionPerformed(evt);
                    }
                });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Spans both radio-button columns, so the checkbox sits centred under the pair.
        gridBagConstraints.gridwidth = 2;
        layerPanel.add(showUVCheckbox, gridBagConstraints);

        Mnemonics.setLocalizedText(showIRCheckbox, NbBundle.getMessage(VisibleSpectrumPanel.class,
                                   "VisibleSpectrumPanel.showIRCheckbox.text"));
        showIRCheckbox.setToolTipText(NbBundle.getMessage(VisibleSpectrumPanel.class,
                                      "VisibleSpectrumPanel.showIRCheckbox.toolTipText"));
        showIRCheckbox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        showIRCheckboxActionPerformed(evt);
                    }
                });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        layerPanel.add(showIRCheckbox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        add(layerPanel, gridBagConstraints);

        activePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                                  VisibleSpectrumPanel.class, "VisibleSpectrumPanel.activePanel.border.title")));
        activePanel.setFont(activePanel.getFont());
        activePanel.setLayout(new GridBagLayout());

        buttonGroup2.add(barRadioButton);
        // Bar mode is the starting choice, matching the true default that load() uses for
        // barRadioButton.
        barRadioButton.setSelected(true);
        Mnemonics.setLocalizedText(barRadioButton, NbBundle.getMessage(VisibleSpectrumPanel.class,
                                   "VisibleSpectrumPanel.barRadioButton.text"));
        barRadioButton.setToolTipText(NbBundle.getMessage(VisibleSpectrumPanel.class,
                                      "VisibleSpectrumPanel.barRadioButton.toolTipText"));
        barRadioButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        barRadioButtonActionPerformed(evt);
                    }
                });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        activePanel.add(barRadioButton, gridBagConstraints);

        buttonGroup2.add(clipRadioButton);
        Mnemonics.setLocalizedText(clipRadioButton, NbBundle.getMessage(VisibleSpectrumPanel.class,
                                   "VisibleSpectrumPanel.clipRadioButton.text"));
        clipRadioButton.setToolTipText(NbBundle.getMessage(VisibleSpectrumPanel.class,
                                       "VisibleSpectrumPanel.clipRadioButton.toolTipText"));
        clipRadioButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        clipRadioButtonActionPerformed(evt);
                    }
                });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        activePanel.add(clipRadioButton, gridBagConstraints);

        Mnemonics.setLocalizedText(invertCheckBox, NbBundle.getMessage(VisibleSpectrumPanel.class,
                                   "VisibleSpectrumPanel.invertCheckBox.text"));
        invertCheckBox.setToolTipText(NbBundle.getMessage(VisibleSpectrumPanel.class,
                                      "VisibleSpectrumPanel.invertCheckBox.toolTipText"));
        invertCheckBox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        invertCheckBoxActionPerformed(evt);
                    }
                });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        activePanel.add(invertCheckBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        add(activePanel, gridBagConstraints);

        sourcePanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                                  VisibleSpectrumPanel.class, "VisibleSpectrumPanel.sourcePanel.border.title")));
        sourcePanel.setFont(sourcePanel.getFont());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Left empty here; completeSetup fills it only when there is more than one trend line.
        add(sourcePanel, gridBagConstraints);
    }

    private void showRadioButtonActionPerformed(ActionEvent evt) {
        // Toggles the whole layer component rather than changing any layer data.
        if ( layer != null) layer.getComponent().setVisible(true);
    }

    private void hideRadioButtonActionPerformed(ActionEvent evt) {
        if ( layer != null ) layer.getComponent().setVisible(false);
    }

    private void showUVCheckboxActionPerformed(ActionEvent evt) {
        // Sends the checkbox's current state, so each click flips the layer's UV false colour to
        // match.
        if ( layer != null)    layer.setUVFalseColorEnabled( showUVCheckbox.isSelected() );
    }

    private void showIRCheckboxActionPerformed(ActionEvent evt) {
        if ( layer!= null) layer.setIRFalseColorEnabled( showIRCheckbox.isSelected() );
    }

    private void barRadioButtonActionPerformed(ActionEvent evt) {
        // Switches the layer to bar mode, then feeds its own current data back to it so it redraws
        // in the new mode.
        if ( layer != null) {
            layer.setVisibleSpectrumBar(true);
            layer.newData( layer.getData() );
        }
    }

    private void clipRadioButtonActionPerformed(ActionEvent evt) {
        // Clip mode enables the invert checkbox and syncs it with the layer's inverted flag before
        // the data is re-fed to redraw. Nothing in these handlers disables the checkbox again;
        // only editEnable does.
        if ( layer != null) {
            layer.setVisibleSpectrumClipped(true);
            invertCheckBox.setEnabled(true);
            invertCheckBox.setSelected( layer.isInverted() );
            layer.newData( layer.getData() );
        }
    }

    private void invertCheckBoxActionPerformed(ActionEvent evt) {
        if ( layer != null) layer.setInverted( invertCheckBox.isSelected() );
    }

    /**
     * Re-resolves the active view on every call, so it binds to whichever window is active at that
     * moment. setSelected does not fire ActionListeners, so the restored states appear in the
     * widgets but are not pushed to the layer here.
     */
    void load() {
        ViewNode v = determineView();
        if (null == v) {
            editEnable( false );
            return;
        }
        editEnable( true );
        pref = Lookup.getDefault().lookup(OptionPreferences.class);
        pref.setGraphLayer( v.getLayeredGraph() );
        layeredGraph = v.getLayeredGraph();
        layer = layeredGraph.getVisibleLayer();
        // Each widget uses its own name as the preference key. Every default is false except
        // barRadioButton, which defaults to true.
        showRadioButton.setSelected(NbPreferences.forModule( VisibleSpectrumPanel.class ).getBoolean( "showRadioButton", false ));
        showUVCheckbox.setSelected( NbPreferences.forModule( VisibleSpectrumPanel.class ).getBoolean("showUVCheckbox",false ));
        showIRCheckbox.setSelected( NbPreferences.forModule( VisibleSpectrumPanel.class ).getBoolean( "showIRCheckbox", false ));
        barRadioButton.setSelected( NbPreferences.forModule( VisibleSpectrumPanel.class ).getBoolean( "barRadioButton", true));
        clipRadioButton.setSelected( NbPreferences.forModule( VisibleSpectrumPanel.class ).getBoolean( "clipRadioButton", false ));
        invertCheckBox.setSelected( NbPreferences.forModule( VisibleSpectrumPanel.class ).getBoolean( "invertCheckBox", false ));

        // Must come after layeredGraph is assigned above, because completeSetup reads its
        // trend-line list.
        completeSetup();
    }

    /**
     * Writes the same six keys that load() reads. The hide button has no key; its state follows
     * from the show button through buttonGroup1.
     */
    void store() {
        NbPreferences.forModule( VisibleSpectrumPanel.class ).putBoolean( "showRadioButton", showRadioButton.isSelected() );
        NbPreferences.forModule( VisibleSpectrumPanel.class ).putBoolean("showUVCheckbox", showUVCheckbox.isSelected() );
        NbPreferences.forModule( VisibleSpectrumPanel.class ).putBoolean("showIRCheckbox", showIRCheckbox.isSelected() );
        NbPreferences.forModule( VisibleSpectrumPanel.class ).putBoolean("barRadioButton", barRadioButton.isSelected() );
        NbPreferences.forModule( VisibleSpectrumPanel.class ).putBoolean("clipRadioButton", clipRadioButton.isSelected() );
        NbPreferences.forModule( VisibleSpectrumPanel.class ).putBoolean("invertCheckBox", invertCheckBox.isSelected() );
    }

    boolean valid() {
        // Always reports the panel as valid; no input is checked.
        return true;
    }

    /**
     * Returns null when no window is activated, and also when the activated window's lookup holds
     * no ViewNode.
     */
    private ViewNode determineView() {
        TopComponent activated = WindowManager.getDefault().getRegistry().getActivated();
        if (activated == null) {
            return null;
        }
        return activated.getLookup().lookup( ViewNode.class );
    }

    private void editEnable(boolean value) {
        // Also removes any source table left from an earlier load, so a disabled panel shows no
        // stale sources. Only the direct children of the two option panels are enabled or
        // disabled.
        sourcePanel.removeAll();
        for (Component child : activePanel.getComponents()) {
            child.setEnabled( value );
        }
        for (Component child : layerPanel.getComponents()) {
            child.setEnabled( value );
        }
    }

}
