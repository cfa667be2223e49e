/*
 * Builds a one-row Swing toolbar of pan and zoom buttons for a graph view and forwards clicks to a
 * PanZoomListener given at construction. initComponents creates the buttons and lays them out in a
 * GridBagLayout, wiring each one to a private handler. Most handlers first adjust which of the
 * four toggle buttons is selected and then call the matching listener method. The tag button
 * collapses or expands the toolbar by hiding or showing the other eight buttons and resizing the
 * panel; the count field holds that state and it is reported to the listener. The numeric zoom
 * button opens the view's properties panel in a modal dialog.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.PanZoomListener;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.interfaces.DataView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.ooiutils.system.OSInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A JPanel subclass, so the toolbar can be placed straight into any Swing container; getToolbar
 * hands out the panel itself.
 */
public class GraphPanZoomControls extends JPanel {


    /**
     * Creates new form GraphPanZoomControls
     */
    public GraphPanZoomControls(PanZoomListener listener, ViewType viewType) {

        // Field initializers have already run by this point, so these assignments replace the null
        // listener and the SPECTRUM default; a null viewType argument is stored as null.
        this.listener = listener;
        this.viewType = viewType;
        // The buttons must exist before the tag handler below runs, because buttonExpander calls
        // setVisible and setIcon on them.
        initComponents();
        // Simulates one tag click: count flips from false to true, so a new toolbar starts
        // expanded, gets the compress icon and its real preferred size, and the listener receives
        // PanZoomTag(true). The listener must therefore be non-null when the constructor is
        // called.
        tagButtonActionPerformed(null);
    }

    /**
     * Returns this same panel, not a wrapper or a copy.
     */
    public GraphPanZoomControls getToolbar() {

        return this;
    }

    /**
     * Shows or hides all eight action buttons together, while the tag button and both filler
     * panels stay as they are. The tag icon flips to offer the opposite action: the compress icon
     * while expanded, the expander icon while collapsed. Both icons are scaled to the toolbar
     * width and height from ImagePreferences.
     */
    private void buttonExpander(boolean value) {

        this.ZoomOutMaxButton.setVisible(value);
        this.DragButton.setVisible(value);
        this.ScaleBothButton.setVisible(value);
        this.ScaleVerticalButton.setVisible(value);
        this.ZoomInButton.setVisible(value);
        this.ZoomNumericalButton.setVisible(value);
        this.ZoomOutButton.setVisible(value);
        this.ZoomSelectionButton.setVisible(value);
        if( value ) {
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/compress_red_128px.png", true).
            getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH)));
            // Preferred widths depend on the platform. Expanded, the panel is 342 px wide on
            // Windows and 360 px elsewhere; collapsed, it is 38 or 40 px. Height is 42 px in all
            // four cases.
            if(OSInformation.isWindows()) {
                setPreferredSize(new java.awt.Dimension(342, 42));
            }
            else {
                setPreferredSize(new java.awt.Dimension(360, 42));
            }
        }
        else{
            tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_red_128px.png", true).
            getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH)));
            if(OSInformation.isWindows()) {
                setPreferredSize(new java.awt.Dimension(38, 42));
            }
            else {
                setPreferredSize(new java.awt.Dimension(40, 42));
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        FillerPanel = new JPanel();
        tagButton = new JButton();
        ZoomOutMaxButton = new JButton();
        ScaleBothButton = new JButton();
        ScaleVerticalButton = new JButton();
        ZoomNumericalButton = new JButton();
        ZoomInButton = new JToggleButton();
        ZoomOutButton = new JToggleButton();
        ZoomSelectionButton = new JToggleButton();
        DragButton = new JToggleButton();
        FillerPanel1 = new JPanel();

        setFont(getFont());
        setMaximumSize(new Dimension(65535, 65535));
        setMinimumSize(new Dimension(200, 42));
        // This 0x0 size is temporary: the constructor's call into buttonExpander always overwrites
        // it before the constructor returns.
        setPreferredSize(new Dimension(0, 0));
        // Every component sits in row 0 with a WEST anchor and no weights. The first filler is in
        // column 0, the tag button in column 1, and the eight action buttons in columns 2 through
        // 9. The second filler is in column 11; column 10 holds nothing, so it takes no width.
        setLayout(new GridBagLayout());

        // An empty panel with no children; only its sizes matter to the layout.
        FillerPanel.setMaximumSize(new Dimension(65535, 65535));
        FillerPanel.setMinimumSize(new Dimension(50, 30));
        FillerPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(FillerPanel, gridBagConstraints);

        // This tiny-square icon is only the initial one, because buttonExpander replaces it with a
        // toolbar-sized icon during construction.
        tagButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_red_128px.png", true).
                getScaledInstance(ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), Image.SCALE_SMOOTH))
        );
        tagButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "GraphPanZoomControls.tagButton.toolTipText")); // NOI18N
        tagButton.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        tagButton.setBorderPainted(false);
        tagButton.setContentAreaFilled(false);
        // setLabel sets the button text, so the tag button carries a localized label as well as
        // its icon and tooltip.
        tagButton.setLabel(NbBundle.getMessage(GraphPanZoomControls.class, "GraphPanZoomControls.tagButton.label")); // NOI18N
        tagButton.setMargin(new Insets(2, 2, 2, 2));
        tagButton.setMaximumSize(new Dimension(65535, 65535));
        tagButton.setMinimumSize(new Dimension(40, 40));
        tagButton.setPreferredSize(new Dimension(40, 40));
        // Each anonymous listener only delegates to a private handler, so behavior changes belong
        // in those handlers rather than here.
        tagButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tagButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(tagButton, gridBagConstraints);

        // ZoomOutMax, ScaleBoth, ScaleVertical and ZoomNumerical are plain JButtons. Each fires a
        // one-shot command and keeps no selected state.
        ZoomOutMaxButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/zoom_out_to_max_128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        ZoomOutMaxButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ZoomOutMaxButton")); // NOI18N
        ZoomOutMaxButton.setBorderPainted(false);
        ZoomOutMaxButton.setContentAreaFilled(false);
        ZoomOutMaxButton.setMargin(new Insets(2, 2, 2, 2));
        ZoomOutMaxButton.setMaximumSize(new Dimension(65535, 65535));
        ZoomOutMaxButton.setPreferredSize(new Dimension(40, 40));
        ZoomOutMaxButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ZoomOutMaxButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomOutMaxButton, gridBagConstraints);

        ScaleBothButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/fit_to_window_128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        ScaleBothButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ScaleBothButton")); // NOI18N
        ScaleBothButton.setBorderPainted(false);
        ScaleBothButton.setContentAreaFilled(false);
        ScaleBothButton.setMargin(new Insets(2, 2, 2, 2));
        ScaleBothButton.setMaximumSize(new Dimension(65535, 65535));
        ScaleBothButton.setPreferredSize(new Dimension(40, 40));
        ScaleBothButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ScaleBothButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ScaleBothButton, gridBagConstraints);

        ScaleVerticalButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/scale_height_128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        ScaleVerticalButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ScaleVerticalButton")); // NOI18N
        ScaleVerticalButton.setBorderPainted(false);
        ScaleVerticalButton.setContentAreaFilled(false);
        ScaleVerticalButton.setMargin(new Insets(2, 2, 2, 2));
        ScaleVerticalButton.setMaximumSize(new Dimension(65535, 65535));
        ScaleVerticalButton.setMinimumSize(new Dimension(40, 40));
        ScaleVerticalButton.setPreferredSize(new Dimension(40, 40));
        ScaleVerticalButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ScaleVerticalButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ScaleVerticalButton, gridBagConstraints);

        ZoomNumericalButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/numeric_range_128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        ZoomNumericalButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ZoomNumericalButton")); // NOI18N
        ZoomNumericalButton.setBorderPainted(false);
        ZoomNumericalButton.setContentAreaFilled(false);
        ZoomNumericalButton.setMargin(new Insets(2, 2, 2, 2));
        ZoomNumericalButton.setMaximumSize(new Dimension(65535, 65535));
        ZoomNumericalButton.setMinimumSize(new Dimension(40, 40));
        ZoomNumericalButton.setPreferredSize(new Dimension(40, 40));
        ZoomNumericalButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ZoomNumericalButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomNumericalButton, gridBagConstraints);

        // ZoomIn, ZoomOut, ZoomSelection and Drag are JToggleButtons that stay pressed between
        // clicks. After any click, the handlers leave at most one of the four selected.
        ZoomInButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/zoom_in_128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        ZoomInButton.setText(NbBundle.getMessage(GraphPanZoomControls.class, "GraphPanZoomControls.ZoomInButton.text")); // NOI18N
        ZoomInButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "GraphPanZoomControls.ZoomInButton.toolTipText")); // NOI18N
        ZoomInButton.setBorderPainted(false);
        ZoomInButton.setContentAreaFilled(false);
        ZoomInButton.setMaximumSize(new Dimension(65535, 65535));
        ZoomInButton.setMinimumSize(new Dimension(40, 40));
        ZoomInButton.setPreferredSize(new Dimension(40, 40));
        ZoomInButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ZoomInButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomInButton, gridBagConstraints);

        ZoomOutButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/zoom_out_128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        ZoomOutButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ZoomOutButton")); // NOI18N
        ZoomOutButton.setBorderPainted(false);
        ZoomOutButton.setContentAreaFilled(false);
        ZoomOutButton.setMaximumSize(new Dimension(65535, 65535));
        ZoomOutButton.setMinimumSize(new Dimension(40, 40));
        ZoomOutButton.setPreferredSize(new Dimension(40, 40));
        ZoomOutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ZoomOutButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomOutButton, gridBagConstraints);

        ZoomSelectionButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/manual_zoom128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        ZoomSelectionButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ZoomSelectionButton")); // NOI18N
        ZoomSelectionButton.setBorderPainted(false);
        ZoomSelectionButton.setContentAreaFilled(false);
        ZoomSelectionButton.setMaximumSize(new Dimension(65535, 65535));
        ZoomSelectionButton.setMinimumSize(new Dimension(40, 40));
        ZoomSelectionButton.setPreferredSize(new Dimension(40, 40));
        ZoomSelectionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ZoomSelectionButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomSelectionButton, gridBagConstraints);

        DragButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/drag_128px.png", true).
                getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH))
        );
        DragButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_DragButton")); // NOI18N
        DragButton.setBorderPainted(false);
        DragButton.setContentAreaFilled(false);
        DragButton.setMaximumSize(new Dimension(65535, 65535));
        DragButton.setMinimumSize(new Dimension(40, 40));
        DragButton.setPreferredSize(new Dimension(40, 40));
        DragButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                DragButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(DragButton, gridBagConstraints);

        FillerPanel1.setMaximumSize(new Dimension(65535, 65535));
        FillerPanel1.setMinimumSize(new Dimension(50, 30));
        FillerPanel1.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(FillerPanel1, gridBagConstraints);
    }// </editor-fold>


    /**
     * Releases all four toggle buttons before notifying the listener, so a one-shot command ends
     * any pressed mode. setSelected fires no action event, so these calls never re-enter the other
     * handlers.
     */
    private void ZoomOutMaxButtonActionPerformed(ActionEvent evt) {
        if (this.ZoomOutButton.isSelected())
            this.ZoomOutButton.setSelected(false);
        if (this.ZoomInButton.isSelected())
            this.ZoomInButton.setSelected(false);
        if (this.ZoomSelectionButton.isSelected())
            this.ZoomSelectionButton.setSelected(false);
        if (this.DragButton.isSelected())
            this.DragButton.setSelected(false);

        this.listener.ZoomOutMaxButtonClicked(evt);
    }

    /**
     * Performs the same release of all four toggles as the zoom-out-max handler, then calls
     * ScaleBothButtonClicked with the original event.
     */
    private void ScaleBothButtonActionPerformed(ActionEvent evt) {
        if (this.ZoomOutButton.isSelected())
            this.ZoomOutButton.setSelected(false);
        if (this.ZoomInButton.isSelected())
            this.ZoomInButton.setSelected(false);
        if (this.ZoomSelectionButton.isSelected())
            this.ZoomSelectionButton.setSelected(false);
        if (this.DragButton.isSelected())
            this.DragButton.setSelected(false);

        this.listener.ScaleBothButtonClicked(evt);
    }

    /**
     * Performs the same release of all four toggles, then calls ScaleVerticalButtonClicked.
     */
    private void ScaleVerticalButtonActionPerformed(ActionEvent evt) {
        if (this.ZoomOutButton.isSelected())
            this.ZoomOutButton.setSelected(false);
        if (this.ZoomInButton.isSelected())
            this.ZoomInButton.setSelected(false);
        if (this.ZoomSelectionButton.isSelected())
            this.ZoomSelectionButton.setSelected(false);
        if (this.DragButton.isSelected())
            this.DragButton.setSelected(false);

        this.listener.ScaleVerticalButtonClicked(evt);
    }

    /**
     * Unlike the other handlers, this one leaves the toggle buttons untouched and calls no click
     * method on the listener; it only asks the listener for its DataView. Nothing happens when
     * there is no DataView or when its view has no properties panel.
     */
    private void ZoomNumericalButtonActionPerformed(ActionEvent evt) {
        DataView parent = this.listener.getDataView();
        // getView() is called without a null check, so any non-null DataView must return a view
        // here.
        if ( null != parent && null != parent.getView().getProperties() ) {
            JPanel panel = parent.getView().getProperties();
            // updateUI reinstalls the current look-and-feel delegate on the panel before it is
            // shown. The cast that follows requires the properties panel to be a ViewPanel,
            // otherwise a ClassCastException is thrown, and it gives the panel this toolbar's
            // viewType.
            panel.updateUI();
            ((ViewPanel) panel).setViewType(this.viewType);
            // The only option is a button labelled from the LayeredGraph bundle, so the dialog
            // offers exactly one choice.
            Object[] options = {
                new JButton(
                    NbBundle.getMessage(
                        LayeredGraph.class, "LayeredGraph.msg_message"
                        )
                    )
            };
            // Builds a modal descriptor that shows the properties panel under a title from the
            // LayeredGraph bundle. CLOSED_OPTION is its initial value, and no help context or
            // option listener is supplied.
            DialogDescriptor dialog = new DialogDescriptor(
                    panel,
                    NbBundle.getMessage(
                        LayeredGraph.class, "LayeredGraph.msg_title"
                    ),
                    true,
                    options,
                    DialogDescriptor.CLOSED_OPTION,
                    0,
                    null,
                    null
            );
            // Because the descriptor is modal, notify blocks until the dialog closes, and only
            // then does the handler return.
            DialogDisplayer.getDefault().notify(dialog);
        }
    }


    /**
     * Releases the other three toggles only when this click selected ZoomOut. For example, with
     * Drag pressed, clicking ZoomOut selects ZoomOut and releases Drag; clicking ZoomOut again
     * only releases ZoomOut. The listener is called in both cases with the same kind of event.
     */
    private void ZoomOutButtonActionPerformed(ActionEvent evt) {
        if (this.ZoomOutButton.isSelected()){
            if (this.ZoomInButton.isSelected())
                this.ZoomInButton.setSelected(false);
            if (this.ZoomSelectionButton.isSelected())
                this.ZoomSelectionButton.setSelected(false);
            if (this.DragButton.isSelected())
                this.DragButton.setSelected(false);
        }
        this.listener.ZoomOutButtonClicked(evt);
    }

    /**
     * Releases the other three toggles on every click, even one that released ZoomSelection
     * itself, and then notifies the listener.
     */
    private void ZoomSelectionButtonActionPerformed(ActionEvent evt) {
        if (this.ZoomOutButton.isSelected())
            this.ZoomOutButton.setSelected(false);
        if (this.ZoomInButton.isSelected())
            this.ZoomInButton.setSelected(false);
        if (this.DragButton.isSelected())
            this.DragButton.setSelected(false);

        this.listener.ZoomSelectionButtonClicked(evt);
    }


    /**
     * Releases ZoomOut, ZoomSelection and ZoomIn on every click, whether this click pressed or
     * released Drag. The listener is notified in both cases.
     */
    private void DragButtonActionPerformed(ActionEvent evt) {
        if (this.ZoomOutButton.isSelected())
            this.ZoomOutButton.setSelected(false);
        if (this.ZoomSelectionButton.isSelected())
            this.ZoomSelectionButton.setSelected(false);
        if (this.ZoomInButton.isSelected())
            this.ZoomInButton.setSelected(false);

        this.listener.DragButtonClicked(evt);
    }

    /**
     * Toggles count and applies the new state; the if/else is equivalent to buttonExpander(count).
     * The constructor also calls this handler with a null event, so it never reads evt.
     */
    private void tagButtonActionPerformed(ActionEvent evt) {
        count = !count;

        if (count)
            buttonExpander(true);
        else
            buttonExpander(false);

        // The listener receives the new state: true right after expanding, false right after
        // collapsing.
        this.listener.PanZoomTag(count);
    }

    /**
     * Mirrors the ZoomOut handler: the other three toggles are released only when this click
     * selected ZoomIn, and the listener is called either way.
     */
    private void ZoomInButtonActionPerformed(ActionEvent evt) {
        if (this.ZoomInButton.isSelected()){
            if (this.ZoomOutButton.isSelected())
                this.ZoomOutButton.setSelected(false);
            if (this.ZoomSelectionButton.isSelected())
                this.ZoomSelectionButton.setSelected(false);
            if (this.DragButton.isSelected())
                this.DragButton.setSelected(false);
        }

        this.listener.ZoomInButtonClicked(evt);
    }


    // Variables declaration
    private JButton ZoomOutMaxButton;
    /**
     * The four mode toggles; outside the handlers nothing in this class changes their selection.
     */
    private JToggleButton ZoomInButton;
    private JToggleButton ZoomOutButton;
    private JToggleButton ZoomSelectionButton;
    private JToggleButton DragButton;
    /**
     * Empty panels at both ends of the row, in columns 0 and 11.
     */
    private JPanel FillerPanel;
    private JPanel FillerPanel1;
    /**
     * Plain one-shot command buttons; ZoomOutMax, declared above, belongs to the same group.
     */
    private JButton ScaleVerticalButton;
    private JButton ScaleBothButton;
    private JButton ZoomNumericalButton;
    /**
     * Collapses and expands the toolbar, and is never hidden by buttonExpander.
     */
    private JButton tagButton;
    // End of variables declaration

    private PanZoomListener listener = null;
    /**
     * The constructor argument replaces this default. The value is handed to the ViewPanel each
     * time the numeric zoom dialog opens.
     */
    private ViewType viewType = ViewType.SPECTRUM;
    /**
     * True while the toolbar is expanded. It starts false, and the constructor's simulated tag
     * click sets it to true, so every new toolbar begins expanded.
     */
    private boolean count;
}
