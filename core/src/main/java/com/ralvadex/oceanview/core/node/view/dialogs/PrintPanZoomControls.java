/*
 * A horizontal strip of zoom, fit and pan buttons for a graph shown in a print dialog; each click
 * first adjusts which mode buttons stay selected and then forwards the event to the
 * PanZoomListener given to the constructor. ZoomIn, ZoomOut and Drag are toggles kept mutually
 * exclusive by the click handlers rather than by a ButtonGroup. ZoomOutMax, ScaleBoth and
 * ScaleVertical are one-shot actions that clear every toggle before notifying. initComponents
 * builds all components once, on a single GridBagLayout row, and the handlers only touch the
 * listener when a button is clicked.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.node.view.dialogs.listeners.PanZoomListener;
import com.ralvadex.oceanview.core.ui.ImagePreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.openide.awt.Mnemonics;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * A collection of controls for controlling the view of a graph within a
 * printing dialog box
 */
public class PrintPanZoomControls extends JPanel {
    /**
     * Receives every click after the toggle states have been updated; it is set once in the
     * constructor and the handlers call it without a null check, so a null listener fails on the
     * first click.
     */
    private PanZoomListener listener = null;
    /**
     * The three JToggleButton fields are the selectable modes; at most one of them is left
     * selected by the handlers below.
     */
    private JToggleButton DragButton;
    /**
     * The two filler panels sit at the outermost grid columns, 0 and 11, bracketing the buttons.
     */
    private JPanel FillerPanel;
    private JPanel FillerPanel1;
    private JButton ScaleBothButton;
    private JButton ScaleVerticalButton;
    private JToggleButton ZoomInButton;
    private JToggleButton ZoomOutButton;
    private JButton ZoomOutMaxButton;

    /** Creates new form PrintPanZoomControls */
    public PrintPanZoomControls(PanZoomListener listener) {
        this.listener = listener;
        initComponents();
    }

    /**
     * Places the components at grid columns 0, 2, 3, 4, 6, 7, 9 and 11 on row 0; the unused
     * columns hold no component, so GridBagLayout gives them zero width and they add no spacing.
     * No constraint sets weightx, so any extra width is left around the whole row, which
     * GridBagLayout centres.
     */
    private void initComponents() {
        FillerPanel = new JPanel();
        ZoomOutMaxButton = new JButton();
        ScaleBothButton = new JButton();
        ScaleVerticalButton = new JButton();
        ZoomInButton = new JToggleButton();
        ZoomOutButton = new JToggleButton();
        DragButton = new JToggleButton();
        FillerPanel1 = new JPanel();

        // Only this minimum is set on the panel; its preferred size comes from the buttons and
        // fillers.
        setMinimumSize(new Dimension(346, 40));
        setLayout(new GridBagLayout());

        // The large maximum has no effect on width here because the constraints use no fill or
        // weight; the filler keeps its minimum of 10 by 30.
        FillerPanel.setMaximumSize(new Dimension(65535, 65535));
        FillerPanel.setMinimumSize(new Dimension(10, 30));
        FillerPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(FillerPanel, gridBagConstraints);

        // Each button icon is loaded from a 128 px resource and scaled with SCALE_SMOOTH to the
        // toolbar size reported by ImagePreferences, so changing those preferences changes the
        // button icons built after that. The true argument asks ImageUtilities for a localized
        // lookup of the resource.
        ZoomOutMaxButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/zoom_out_to_max_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        // Tooltip keys for every button except ZoomIn are read from the bundle of
        // GraphPanZoomControls, so those keys are shared with that class; ZoomIn reads this
        // class's own bundle.
        ZoomOutMaxButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ZoomOutMaxButton"));
        // Turning off the border and content area leaves only the icon painted.
        ZoomOutMaxButton.setBorderPainted(false);
        ZoomOutMaxButton.setContentAreaFilled(false);
        ZoomOutMaxButton.setMaximumSize(new Dimension(65535, 65535));
        // Minimum and preferred size are both 40 by 40, so each button holds a fixed square slot
        // in the row.
        ZoomOutMaxButton.setMinimumSize(new Dimension(40, 40));
        ZoomOutMaxButton.setPreferredSize(new Dimension(40, 40));
        ZoomOutMaxButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ZoomOutMaxButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomOutMaxButton, gridBagConstraints);

        ScaleBothButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/fit_to_window_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        ScaleBothButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ScaleBothButton"));
        ScaleBothButton.setBorderPainted(false);
        ScaleBothButton.setContentAreaFilled(false);
        ScaleBothButton.setMaximumSize(new Dimension(65535, 65535));
        ScaleBothButton.setMinimumSize(new Dimension(40, 40));
        ScaleBothButton.setPreferredSize(new Dimension(40, 40));
        ScaleBothButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ScaleBothButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ScaleBothButton, gridBagConstraints);

        ScaleVerticalButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/scale_height_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        ScaleVerticalButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ScaleVerticalButton"));
        ScaleVerticalButton.setBorderPainted(false);
        ScaleVerticalButton.setContentAreaFilled(false);
        ScaleVerticalButton.setMaximumSize(new Dimension(65535, 65535));
        ScaleVerticalButton.setMinimumSize(new Dimension(40, 40));
        ScaleVerticalButton.setPreferredSize(new Dimension(40, 40));
        ScaleVerticalButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ScaleVerticalButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ScaleVerticalButton, gridBagConstraints);

        ZoomInButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/zoom_in_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        // ZoomIn is the only button given text; Mnemonics takes an ampersand in the bundle text as
        // the mnemonic marker.
        Mnemonics.setLocalizedText(ZoomInButton, NbBundle.getMessage(PrintPanZoomControls.class, "PrintPanZoomControls.ZoomInButton.text")); // NOI18N
        ZoomInButton.setToolTipText(NbBundle.getMessage(PrintPanZoomControls.class, "PrintPanZoomControls.ZoomInButton.toolTipText")); // NOI18N
        ZoomInButton.setBorderPainted(false);
        ZoomInButton.setContentAreaFilled(false);
        ZoomInButton.setMaximumSize(new Dimension(65535, 65535));
        ZoomInButton.setMinimumSize(new Dimension(40, 40));
        ZoomInButton.setPreferredSize(new Dimension(40, 40));
        ZoomInButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ZoomInButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomInButton, gridBagConstraints);

        ZoomOutButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/zoom_out_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        ZoomOutButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_ZoomOutButton"));
        ZoomOutButton.setBorderPainted(false);
        ZoomOutButton.setContentAreaFilled(false);
        ZoomOutButton.setMaximumSize(new Dimension(65535, 65535));
        ZoomOutButton.setMinimumSize(new Dimension(40, 40));
        ZoomOutButton.setPreferredSize(new Dimension(40, 40));
        ZoomOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ZoomOutButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(ZoomOutButton, gridBagConstraints);

        DragButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/drag_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH)));
        DragButton.setToolTipText(NbBundle.getMessage(GraphPanZoomControls.class, "TXT_DragButton"));
        DragButton.setBorderPainted(false);
        DragButton.setContentAreaFilled(false);
        DragButton.setMaximumSize(new Dimension(65535, 65535));
        DragButton.setMinimumSize(new Dimension(40, 40));
        DragButton.setPreferredSize(new Dimension(40, 40));
        DragButton.addActionListener(new ActionListener() {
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
        FillerPanel1.setMinimumSize(new Dimension(10, 30));
        FillerPanel1.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(FillerPanel1, gridBagConstraints);
    }

    /**
     * One-shot action: all three toggles are cleared before notifying, so the listener sees no
     * mode selected. The isSelected guards only skip redundant calls; setSelected does not fire an
     * ActionEvent, so clearing a toggle here does not run its handler.
     */
    private void ZoomOutMaxButtonActionPerformed(ActionEvent evt) {
        if (ZoomOutButton.isSelected()) {
            ZoomOutButton.setSelected(false);
        }
        if (ZoomInButton.isSelected()) {
            ZoomInButton.setSelected(false);
        }
        if (DragButton.isSelected()) {
            DragButton.setSelected(false);
        }

        listener.ZoomOutMaxButtonClicked(evt);
    }

    /**
     * Same clearing as the ZoomOutMax handler, so fitting both axes also leaves no pan or zoom
     * mode active.
     */
    private void ScaleBothButtonActionPerformed(ActionEvent evt) {
        if (ZoomOutButton.isSelected()) {
            ZoomOutButton.setSelected(false);
        }
        if (ZoomInButton.isSelected()) {
            ZoomInButton.setSelected(false);
        }
        if (DragButton.isSelected()) {
            DragButton.setSelected(false);
        }

        listener.ScaleBothButtonClicked(evt);
    }

    /**
     * Same clearing as the other one-shot actions, followed by the vertical-scale callback.
     */
    private void ScaleVerticalButtonActionPerformed(ActionEvent evt) {
        if (ZoomOutButton.isSelected()) {
            ZoomOutButton.setSelected(false);
        }
        if (ZoomInButton.isSelected()) {
            ZoomInButton.setSelected(false);
        }
        if (DragButton.isSelected()) {
            DragButton.setSelected(false);
        }

        listener.ScaleVerticalButtonClicked(evt);
    }

    /**
     * Swing has already flipped the toggle before this runs, so isSelected is the new state.
     * Example: with Drag on, clicking ZoomIn selects it and clears Drag; clicking ZoomIn again
     * deselects it and leaves the others untouched.
     */
    private void ZoomInButtonActionPerformed(ActionEvent evt) {
        if (ZoomInButton.isSelected()) {
            if (ZoomOutButton.isSelected()) {
                ZoomOutButton.setSelected(false);
            }
            if (DragButton.isSelected()) {
                DragButton.setSelected(false);
            }
        }

        // The listener is called on both selection and deselection, so it must read the source
        // button's state to tell the two apart.
        listener.ZoomInButtonClicked(evt);
    }

    /**
     * Mirror of the ZoomIn handler: other modes are cleared only when ZoomOut becomes selected.
     */
    private void ZoomOutButtonActionPerformed(ActionEvent evt) {
        if (ZoomOutButton.isSelected()) {
            if (ZoomInButton.isSelected()) {
                ZoomInButton.setSelected(false);
            }
            if (DragButton.isSelected()) {
                DragButton.setSelected(false);
            }
        }

        listener.ZoomOutButtonClicked(evt);
    }

    /**
     * Unlike the zoom handlers, this clears both zoom toggles whether Drag has just been selected
     * or deselected; since the handlers leave at most one mode on, the zoom toggles are already
     * off in the deselect case.
     */
    private void DragButtonActionPerformed(ActionEvent evt) {
        if (ZoomOutButton.isSelected()) {
            ZoomOutButton.setSelected(false);
        }
        if (ZoomInButton.isSelected()) {
            ZoomInButton.setSelected(false);
        }

        listener.DragButtonClicked(evt);
    }
}
