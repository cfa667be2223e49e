/*
 * Builds an options page for trend lines, with twenty color choosers, a line-width combo and two
 * spinners for a time trail's count and skip. The constructor lays out the form, looks up
 * OptionPreferences, adds the width combo and enables the trail controls according to
 * Bridge.isPAID_VERSION. load copies stored values into the controls and store writes them back;
 * trendColors is the list that carries the twenty colors between the choosers and the preferences.
 * Width, count and skip changes reach TrendlineLayer and ColorTimeBlur at once through the
 * handlers, before any store, and the reset button rebuilds the whole form in place. A nested enum
 * maps each width choice to a stroke, and a nested renderer draws that stroke as a sample line in
 * the combo.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.view.color.ColorTimeBlur;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.driverlayer.Bridge;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.swing.colorchooser.ColorChooser;
import org.openide.util.Lookup;

/**
 * The options page for trend lines, with 20 trend colors, a line width and time-trail count and
 * skip. load fills it from OptionPreferences, and store writes it back.
 */
final class TrendlinePanel extends JPanel {

    /**
     * Set once from the constructor argument; the field is final, so a panel stays tied to the
     * controller that created it.
     */
    private final TrendlineOptionsPanelController controller;
    /**
     * Enumeration to list the supported line types
     */
    public enum LineType {
        /**
         * Each constant overrides getStroke, so the width lives in the constant body. The switch
         * in widthComboBoxActionPerformed and the string tests in load repeat the same four widths
         * and must be kept in step with these constants.
         */
        PLAIN1 {
            @Override
            public Stroke getStroke() {
                // Each call returns a new stroke of the given width in pixels.
                return new BasicStroke(1f);
            }
        },
        /**
         * store saves the constant name through name(), and load matches PLAIN2, PLAIN4 and PLAIN8
         * as literal text. Renaming a constant changes what is saved and what load can read back.
         */
        PLAIN2 {
            @Override
            public Stroke getStroke() {
                // A BasicStroke built from a width alone uses square end caps and miter joins, so
                // a horizontal line extends half the width past each end point.
                return new BasicStroke(2f);
            }
        },
        PLAIN4 {
            @Override
            public Stroke getStroke() {
                // PLAIN4 maps to 4 in widthComboBoxActionPerformed, which matches this stroke
                // width.
                return new BasicStroke(4f);
            }
        },
        PLAIN8 {
            @Override
            public Stroke getStroke() {
                // In the 20-pixel-high renderer cell the line is centred at y = 10, so this
                // 8-pixel stroke covers about y = 6 to 14 and still fits inside the cell.
                return new BasicStroke(8f);
            }
        };

        /**
         * Get the appropriate stroke for this line type
         *
         * @return basic stroke
         */
        public abstract Stroke getStroke();
    }

    /**
     * Created by lineWidthAdd rather than initComponents, and replaced by a new combo on each
     * reset. Its items are the LineType constants in declaration order.
     */
    private JComboBox widthComboBox;

    /**
     * Read by the trail-count handler and by store. The constructor fills it, and each load
     * replaces it with a fresh lookup.
     */
    private OptionPreferences pref;
    /**
     * This holds the last width in pixels, 1, 2, 4 or 8, as set by the combo handler.
     */
    private Integer width;
    /**
     * This is false until the first trail-count change, then true for the life of the panel.
     */
    private boolean initial;

    /**
     * Builds the form in a fixed order. Until load copies stored values in, the controls show the
     * initComponents defaults, with the width at PLAIN1 and both spinners at 1.
     */
    TrendlinePanel(TrendlineOptionsPanelController controller) {
        this.controller = controller;
        // Builds everything except the width combo. lineWidthAdd adds the combo afterwards to the
        // trendWidthpanel created here.
        initComponents();
        // This must run after initComponents, since the spinners do not exist before it.
        LoadLookAndFeel.adjustSpinnerFont(trailCntSpinner, trailSkipSpinner);

        // pref must be set before the second trail-count change, which is the first one that uses
        // it.
        pref = Lookup.getDefault().lookup(OptionPreferences.class);
        // A second call without a rebuild would add another combo to trendWidthpanel and leave
        // widthComboBox pointing only at the newer one. The reset path avoids this by calling
        // removeAll and initComponents first.
        lineWidthAdd();
        // Trend controls are enabled only when Bridge.isPAID_VERSION returns true.
        enableTrends(Bridge.isPAID_VERSION());
    }

    /**
     * Creates the form's components and lays them out.
     */
    @SuppressWarnings("unchecked")
    
    private void initComponents() {

        // Each component field gets a new instance here. After a reset, any reference taken
        // earlier points at a detached component.
        colorTitlePanel = new JPanel();
        titleLabel = new JLabel();
        colorPickPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        // Each ColorChooser gets its starting color further down. Because the reset button reruns
        // this method, those colors are the values a reset returns to.
        colorChooser1 = new ColorChooser();
        colorChooser2 = new ColorChooser();
        colorChooser3 = new ColorChooser();
        colorChooser4 = new ColorChooser();
        colorChooser5 = new ColorChooser();
        colorChooser6 = new ColorChooser();
        colorChooser7 = new ColorChooser();
        colorChooser8 = new ColorChooser();
        colorChooser9 = new ColorChooser();
        colorChooser10 = new ColorChooser();
        colorChooser11 = new ColorChooser();
        colorChooser12 = new ColorChooser();
        colorChooser13 = new ColorChooser();
        colorChooser14 = new ColorChooser();
        colorChooser15 = new ColorChooser();
        colorChooser16 = new ColorChooser();
        colorChooser17 = new ColorChooser();
        colorChooser18 = new ColorChooser();
        colorChooser19 = new ColorChooser();
        colorChooser20 = new ColorChooser();
        resetColorPanel = new JPanel();
        resetColorButton = new JButton();
        trendWidthpanel = new JPanel();
        widthLabel = new JLabel();
        timeTrailPanel = new JPanel();
        trailCntLbl = new JLabel();
        trailCntSpinner = new JSpinner();
        scansLbl = new JLabel();
        trailSkipSpinner = new JSpinner();

        // NbBundle.getMessage looks the key up in the Bundle properties beside this class and
        // throws MissingResourceException if the key is absent, so every key used in this method
        // must exist there.
        setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.toolTipText")); // NOI18N
        // The outer panel has a single column, and its four sections are stacked by gridy.
        setLayout(new GridBagLayout());

        // The title is drawn 5 points larger than the default label font.
        titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getSize()+5f));
        // The title color uses the same RGB values as the default of colorChooser2.
        titleLabel.setForeground(new java.awt.Color(49, 147, 201));
        // Mnemonics.setLocalizedText treats an ampersand in the bundle text as a mnemonic marker
        // and leaves it out of the shown text.
        org.openide.awt.Mnemonics.setLocalizedText(titleLabel, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.titleLabel.text")); // NOI18N
        colorTitlePanel.add(titleLabel);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // With no fill and the default CENTER anchor, the title stays centred at its preferred
        // size above the color grid.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The 10-pixel bottom inset separates the title from the color grid.
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        add(colorTitlePanel, gridBagConstraints);

        // The grid has labels in columns 0 and 3 and choosers in columns 2 and 4. Rows step by 2
        // from 0 to 18, with each label spanning two rows. Choosers 1 to 10 fill the left pair of
        // columns and 11 to 20 the right pair.
        colorPickPanel.setLayout(new GridBagLayout());

        // Labels pair with choosers by gridy, not by their numbers. jLabel5 sits beside
        // colorChooser1 in row 0, and jLabel1 sits beside colorChooser5 in row 8.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        // gridheight 2 makes the label cover its chooser's row and the odd row below it, and that
        // odd row holds no component.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // A 1-pixel left inset keeps the left-column labels off the panel edge; jLabel10 is the
        // only left-column label without it.
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel2, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel3.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel3, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel4.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel4, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel5.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel5, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel6.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel6, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel7.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel7, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel8.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel8, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel9.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 1, 0, 0);
        colorPickPanel.add(jLabel9, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel10, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel10.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        // jLabel10 spans columns 0 and 1 instead of having an inset. No other component uses
        // column 1, so the chooser in column 2 keeps its place.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        colorPickPanel.add(jLabel10, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel11.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        // Column 3 starts the right half of the grid. The 20-pixel left inset on these labels
        // forms the gap between the two color columns.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel11, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel12.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel12, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel13, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel13.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel13, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel14, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel14.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel14, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel15, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel15.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel15, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel16, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel16.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel16, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel17, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel17.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel17, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel18, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel18.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel18, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel19, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel19.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel19, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel20, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.jLabel20.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 0);
        colorPickPanel.add(jLabel20, gridBagConstraints);

        colorChooser1.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser1.toolTipText")); // NOI18N
        // These RGB values are this chooser's default. load replaces them only when stored colors
        // exist.
        colorChooser1.setColor(new java.awt.Color(221, 89, 40));
        // This preferred size takes precedence over the one GroupLayout would compute from the
        // gaps below; both are 120x12.
        colorChooser1.setPreferredSize(new Dimension(120, 12));

        // The gap of 0 to 120 pixels, stretchable to Short.MAX_VALUE, gives the chooser no
        // children and only a sizeable empty area to paint its color in.
        GroupLayout colorChooser1Layout = new GroupLayout(colorChooser1);
        // The chooser's own GroupLayout contains only gaps, so no child component is ever placed
        // in it.
        colorChooser1.setLayout(colorChooser1Layout);
        colorChooser1Layout.setHorizontalGroup(
            colorChooser1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser1Layout.setVerticalGroup(
            colorChooser1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        // The ipad values add to the preferred 120x12, so each chooser asks for 240x24. When space
        // is short it can shrink to the GroupLayout minimum of 0 plus the padding, which is
        // 120x12.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The 1-pixel top and left insets leave a thin gap between neighbouring choosers.
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser1, gridBagConstraints);

        colorChooser2.setColor(new java.awt.Color(49, 147, 201));
        colorChooser2.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser2.toolTipText")); // NOI18N
        colorChooser2.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser2Layout = new GroupLayout(colorChooser2);
        colorChooser2.setLayout(colorChooser2Layout);
        colorChooser2Layout.setHorizontalGroup(
            colorChooser2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser2Layout.setVerticalGroup(
            colorChooser2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 2 puts colorChooser2 beside jLabel2, the label with the same gridy in column 0.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser2, gridBagConstraints);

        // Every chooser from here to colorChooser20 follows the same pattern: tool tip, default
        // color, a 120x12 preferred size, a gap-only GroupLayout, then a GridBag cell with 120x12
        // padding.
        colorChooser3.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser3.toolTipText")); // NOI18N
        colorChooser3.setColor(new java.awt.Color(0, 255, 0));
        colorChooser3.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser3Layout = new GroupLayout(colorChooser3);
        colorChooser3.setLayout(colorChooser3Layout);
        colorChooser3Layout.setHorizontalGroup(
            colorChooser3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser3Layout.setVerticalGroup(
            colorChooser3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 4 puts colorChooser3 beside jLabel3.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser3, gridBagConstraints);

        colorChooser4.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser4.toolTipText")); // NOI18N
        colorChooser4.setColor(new java.awt.Color(102, 102, 102));
        colorChooser4.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser4Layout = new GroupLayout(colorChooser4);
        colorChooser4.setLayout(colorChooser4Layout);
        colorChooser4Layout.setHorizontalGroup(
            colorChooser4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser4Layout.setVerticalGroup(
            colorChooser4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 6 puts colorChooser4 beside jLabel4.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser4, gridBagConstraints);

        colorChooser5.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser5.toolTipText")); // NOI18N
        colorChooser5.setColor(new java.awt.Color(204, 51, 255));
        colorChooser5.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser5Layout = new GroupLayout(colorChooser5);
        colorChooser5.setLayout(colorChooser5Layout);
        colorChooser5Layout.setHorizontalGroup(
            colorChooser5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser5Layout.setVerticalGroup(
            colorChooser5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 8 puts colorChooser5 beside jLabel1, because labels pair with choosers by gridy.
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser5, gridBagConstraints);

        colorChooser6.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser6.toolTipText")); // NOI18N
        colorChooser6.setColor(new java.awt.Color(0, 153, 0));
        colorChooser6.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser6Layout = new GroupLayout(colorChooser6);
        colorChooser6.setLayout(colorChooser6Layout);
        colorChooser6Layout.setHorizontalGroup(
            colorChooser6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser6Layout.setVerticalGroup(
            colorChooser6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 10 puts colorChooser6 beside jLabel6.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser6, gridBagConstraints);

        colorChooser7.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser7.toolTipText")); // NOI18N
        colorChooser7.setColor(new java.awt.Color(51, 102, 255));
        colorChooser7.setName(""); // NOI18N
        colorChooser7.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser7Layout = new GroupLayout(colorChooser7);
        colorChooser7.setLayout(colorChooser7Layout);
        colorChooser7Layout.setHorizontalGroup(
            colorChooser7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser7Layout.setVerticalGroup(
            colorChooser7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 12 puts colorChooser7 beside jLabel7.
        gridBagConstraints.gridy = 12;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser7, gridBagConstraints);

        colorChooser8.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser8.toolTipText")); // NOI18N
        colorChooser8.setColor(new java.awt.Color(255, 255, 0));
        colorChooser8.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser8Layout = new GroupLayout(colorChooser8);
        colorChooser8.setLayout(colorChooser8Layout);
        colorChooser8Layout.setHorizontalGroup(
            colorChooser8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser8Layout.setVerticalGroup(
            colorChooser8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 14 puts colorChooser8 beside jLabel8.
        gridBagConstraints.gridy = 14;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser8, gridBagConstraints);

        colorChooser9.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser9.toolTipText")); // NOI18N
        colorChooser9.setColor(new java.awt.Color(102, 0, 102));
        colorChooser9.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser9Layout = new GroupLayout(colorChooser9);
        colorChooser9.setLayout(colorChooser9Layout);
        colorChooser9Layout.setHorizontalGroup(
            colorChooser9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser9Layout.setVerticalGroup(
            colorChooser9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 16 puts colorChooser9 beside jLabel9.
        gridBagConstraints.gridy = 16;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser9, gridBagConstraints);

        colorChooser10.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser10.toolTipText")); // NOI18N
        colorChooser10.setColor(new java.awt.Color(0, 153, 153));
        colorChooser10.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser10Layout = new GroupLayout(colorChooser10);
        colorChooser10.setLayout(colorChooser10Layout);
        colorChooser10Layout.setHorizontalGroup(
            colorChooser10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser10Layout.setVerticalGroup(
            colorChooser10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // Row 18 puts colorChooser10 beside jLabel10, the one left label that spans two columns.
        gridBagConstraints.gridy = 18;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser10, gridBagConstraints);

        colorChooser11.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser11.toolTipText")); // NOI18N
        colorChooser11.setColor(new java.awt.Color(0, 0, 0));
        colorChooser11.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser11Layout = new GroupLayout(colorChooser11);
        colorChooser11.setLayout(colorChooser11Layout);
        colorChooser11Layout.setHorizontalGroup(
            colorChooser11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser11Layout.setVerticalGroup(
            colorChooser11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        // Choosers 11 to 20 move to column 4, to the right of the labels in column 3, and their
        // rows start again at 0.
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser11, gridBagConstraints);

        colorChooser12.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser12.toolTipText")); // NOI18N
        colorChooser12.setColor(new java.awt.Color(255, 102, 102));
        colorChooser12.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser12Layout = new GroupLayout(colorChooser12);
        colorChooser12.setLayout(colorChooser12Layout);
        colorChooser12Layout.setHorizontalGroup(
            colorChooser12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser12Layout.setVerticalGroup(
            colorChooser12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        // Row 2 on the right puts colorChooser12 beside jLabel12; the right half pairs labels and
        // choosers with matching numbers.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser12, gridBagConstraints);

        colorChooser13.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser13.toolTipText")); // NOI18N
        colorChooser13.setColor(new java.awt.Color(153, 153, 153));
        colorChooser13.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser13Layout = new GroupLayout(colorChooser13);
        colorChooser13.setLayout(colorChooser13Layout);
        colorChooser13Layout.setHorizontalGroup(
            colorChooser13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser13Layout.setVerticalGroup(
            colorChooser13Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser13, gridBagConstraints);

        colorChooser14.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser14.toolTipText")); // NOI18N
        colorChooser14.setColor(new java.awt.Color(153, 255, 153));
        colorChooser14.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser14Layout = new GroupLayout(colorChooser14);
        colorChooser14.setLayout(colorChooser14Layout);
        colorChooser14Layout.setHorizontalGroup(
            colorChooser14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser14Layout.setVerticalGroup(
            colorChooser14Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser14, gridBagConstraints);

        colorChooser15.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser15.toolTipText")); // NOI18N
        colorChooser15.setColor(new java.awt.Color(255, 204, 51));
        colorChooser15.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser15Layout = new GroupLayout(colorChooser15);
        colorChooser15.setLayout(colorChooser15Layout);
        colorChooser15Layout.setHorizontalGroup(
            colorChooser15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser15Layout.setVerticalGroup(
            colorChooser15Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser15, gridBagConstraints);

        colorChooser16.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser16.toolTipText")); // NOI18N
        colorChooser16.setColor(new java.awt.Color(255, 102, 51));
        colorChooser16.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser16Layout = new GroupLayout(colorChooser16);
        colorChooser16.setLayout(colorChooser16Layout);
        colorChooser16Layout.setHorizontalGroup(
            colorChooser16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser16Layout.setVerticalGroup(
            colorChooser16Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser16, gridBagConstraints);

        colorChooser17.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser17.toolTipText")); // NOI18N
        colorChooser17.setColor(new java.awt.Color(0, 51, 51));
        colorChooser17.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser17Layout = new GroupLayout(colorChooser17);
        colorChooser17.setLayout(colorChooser17Layout);
        colorChooser17Layout.setHorizontalGroup(
            colorChooser17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser17Layout.setVerticalGroup(
            colorChooser17Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser17, gridBagConstraints);

        colorChooser18.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser18.toolTipText")); // NOI18N
        colorChooser18.setColor(new java.awt.Color(0, 102, 102));
        colorChooser18.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser18Layout = new GroupLayout(colorChooser18);
        colorChooser18.setLayout(colorChooser18Layout);
        colorChooser18Layout.setHorizontalGroup(
            colorChooser18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser18Layout.setVerticalGroup(
            colorChooser18Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser18, gridBagConstraints);

        colorChooser19.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser19.toolTipText")); // NOI18N
        colorChooser19.setColor(new java.awt.Color(153, 153, 0));
        colorChooser19.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser19Layout = new GroupLayout(colorChooser19);
        colorChooser19.setLayout(colorChooser19Layout);
        colorChooser19Layout.setHorizontalGroup(
            colorChooser19Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser19Layout.setVerticalGroup(
            colorChooser19Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser19, gridBagConstraints);

        colorChooser20.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.colorChooser20.toolTipText")); // NOI18N
        colorChooser20.setColor(new java.awt.Color(0, 153, 255));
        colorChooser20.setPreferredSize(new Dimension(120, 12));

        GroupLayout colorChooser20Layout = new GroupLayout(colorChooser20);
        colorChooser20.setLayout(colorChooser20Layout);
        colorChooser20Layout.setHorizontalGroup(
            colorChooser20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 120, Short.MAX_VALUE)
        );
        colorChooser20Layout.setVerticalGroup(
            colorChooser20Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 12, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.ipady = 12;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 1, 0, 0);
        colorPickPanel.add(colorChooser20, gridBagConstraints);

        // resetColorPanel wraps the button, so the button can be centred as one cell that spans
        // the full grid width.
        resetColorPanel.setLayout(new GridBagLayout());

        resetColorButton.setFont(resetColorButton.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(resetColorButton, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.resetColorButton.text")); // NOI18N
        resetColorButton.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.resetColorButton.toolTipText")); // NOI18N
        // The button is recreated on every reset, and each new button gets its own listener here.
        resetColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetColorButtonActionPerformed(evt);
            }
        });
        // This is the only child of resetColorPanel, so these grid values only matter within that
        // panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 23;
        // Ten pixels above and below separate the button from the last chooser row and from the
        // sections under it.
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        resetColorPanel.add(resetColorButton, gridBagConstraints);

        // Row 20 lies just below the last chooser rows, 18 and 19. Spanning 5 columns (0 to 4)
        // centers the reset button under both color columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.gridwidth = 5;
        colorPickPanel.add(resetColorPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The color section stretches horizontally with weightx 1.0 and takes any extra width the
        // outer panel receives.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(colorPickPanel, gridBagConstraints);

        // The titled border draws the section caption from the bundle; the label and the combo
        // inside it share one row.
        trendWidthpanel.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.trendWidthpanel.border.title"))); // NOI18N
        trendWidthpanel.setFont(trendWidthpanel.getFont());
        trendWidthpanel.setLayout(new GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(widthLabel, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.widthLabel.text")); // NOI18N
        // The label is fixed at 121 pixels wide, matching the width combo added beside it in
        // lineWidthAdd.
        widthLabel.setMaximumSize(new Dimension(121, 16));
        widthLabel.setMinimumSize(new Dimension(121, 16));
        widthLabel.setPreferredSize(new Dimension(121, 16));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        trendWidthpanel.add(widthLabel, gridBagConstraints);
        // The accessible name comes from its own bundle key, separate from the label text that is
        // shown.
        widthLabel.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.widthLabel.AccessibleContext.accessibleName")); // NOI18N

        // Each section sits in column 0 at gridy 0, 1, 2, 3 in order: title, colors, width, trail.
        // Only the three lower sections stretch horizontally.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(trendWidthpanel, gridBagConstraints);

        // This section uses its own GridBagLayout, with labels in column 0 and spinners in column
        // 1.
        timeTrailPanel.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.timeTrailPanel.border.title"))); // NOI18N
        timeTrailPanel.setLayout(new GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(trailCntLbl, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.trailCntLbl.text")); // NOI18N
        // gridx and gridy are not set, so both stay RELATIVE. As the first child, the label lands
        // at column 0, row 0, and the count spinner added next lands at column 1 of the same row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The label's right inset of 6 plus the spinner's left inset of 10 leaves 16 pixels
        // between the label and the spinner.
        gridBagConstraints.insets = new Insets(6, 0, 0, 6);
        timeTrailPanel.add(trailCntLbl, gridBagConstraints);

        // The trail count runs from 1 to 10 in steps of 1, starting at 1.
        trailCntSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(10), Integer.valueOf(1)));
        trailCntSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.trailCntSpinner.toolTipText")); // NOI18N
        // Minimum and preferred sizes are both 120x24, so the spinner is not squeezed below that
        // width when space is short; horizontal fill can still widen it.
        trailCntSpinner.setMinimumSize(new Dimension(120, 24));
        trailCntSpinner.setPreferredSize(new Dimension(120, 24));
        // The listener is added after setModel, so installing the model during construction never
        // reaches the handler.
        trailCntSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                trailCntSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        timeTrailPanel.add(trailCntSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(scansLbl, org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.scansLbl.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        // Only gridy is set. With gridx RELATIVE and row 1 still empty, the label goes to column
        // 0, and trailSkipSpinner added next goes to column 1.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 6);
        timeTrailPanel.add(scansLbl, gridBagConstraints);

        // The skip runs from 1 to 1000 in steps of 1, starting at 1.
        trailSkipSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(1000), Integer.valueOf(1)));
        trailSkipSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.trailSkipSpinner.toolTipText")); // NOI18N
        trailSkipSpinner.setMinimumSize(new Dimension(120, 24));
        trailSkipSpinner.setPreferredSize(new Dimension(120, 24));
        trailSkipSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                trailSkipSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The extra top inset of 6 separates the skip row from the count row.
        gridBagConstraints.insets = new Insets(6, 10, 0, 0);
        timeTrailPanel.add(trailSkipSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // The three-column span reaches two outer columns that no other component occupies and
        // that take no width, so this section still lines up with the others and stretches to full
        // width.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(timeTrailPanel, gridBagConstraints);
    }                                              
    /**
     * Runs from the reset button's listener. It leaves pref, trendColors and the controller as
     * they were and writes nothing to preferences; a later load would bring the stored values back
     * into the new controls.
     */
    private void resetColorButtonActionPerformed(ActionEvent evt) {                                                 

        // The reset rebuilds the whole form rather than only recoloring. All choosers return to
        // their defaults, the width combo returns to PLAIN1, and both spinners return to 1.
        // ColorTimeBlur and TrendlineLayer keep their current values until a control changes.
        removeAll();
        // initComponents creates new component instances. The old ones, and their listeners, are
        // dropped by removeAll above.
        initComponents();
        // The width combo is not built by initComponents, so it must be added again after the new
        // trendWidthpanel exists.
        lineWidthAdd();
        // Enabling must be reapplied because the components it touches were just recreated.
        enableTrends(Bridge.isPAID_VERSION());
        // The layout changed after the panel was shown, so it has to be redone.
        revalidate();
    }                                                

    /**
     * Runs on every trail count change, whether it comes from the user or from load's setValue.
     * For example, if load sets a stored 3 after construction, this runs with 3, calls
     * setTrendSize(3) and only sets the flag; a later change to 4 calls setTrendSize(4) and fires
     * TrendLineSetup with 4. If the stored count is 1, load causes no change, so the user's first
     * change is the one that sends no notification.
     */
    private void trailCntSpinnerStateChanged(ChangeEvent evt) {                                             
        // The model was built with Integer values, so getValue returns an Integer and the cast
        // holds.
        Integer value = (Integer) trailCntSpinner.getModel().getValue();
        // The size is applied live before the guard below, so even the first change takes effect;
        // only the notification depends on the flag.
        ColorTimeBlur.setTrendSize(value);

        // The first value change after construction only updates ColorTimeBlur and sets this flag;
        // the preference notification is sent from the second change on. The flag is never
        // cleared, so a reset or a later load does not swallow another event.
        if (!initial) {
            initial = true;
            return;
        }
        // The count is passed in the old-value slot and null in the new-value slot, so listeners
        // of "TrendLineSetup" must read the old value.
        pref.getPss().firePropertyChange("TrendLineSetup", value, null);
    }                                            

    /**
     * Unlike the count handler, this has no first-change guard and fires no property change. Every
     * change, including one caused by load, updates ColorTimeBlur.
     */
    private void trailSkipSpinnerStateChanged(ChangeEvent evt) {                                              
        Integer value = (Integer) trailSkipSpinner.getModel().getValue();
        // The skip is applied live to ColorTimeBlur. It reaches preferences only through store.
        ColorTimeBlur.setTrendSkip(value);
    }                                             

    /**
     * Turns the selected LineType into a pixel width, keeps it in the width field and passes it to
     * TrendlineLayer. The combo's listener calls it, and load calls it directly with a null event.
     */
    private void widthComboBoxActionPerformed(ActionEvent evt) {
        // lineWidthAdd and load both select a non-null item before this can run. A null here would
        // make the switch throw NullPointerException.
        LineType lt = (LineType) widthComboBox.getModel().getSelectedItem();
        // This default keeps the width at 1 if a LineType has no case below.
        width = 1;
        // For example, selecting PLAIN4 sets width to 4, and TrendlineLayer.setTrendWidth receives
        // 4.
        switch (lt) {
            case PLAIN1:
                width = 1;
                break;
            case PLAIN2:
                width = 2;
                break;
            case PLAIN4:
                width = 4;
                break;
            case PLAIN8:
                width = 8;
                break;

        }
        // The width reaches preferences only through store, which saves the selected constant's
        // name rather than this number.
        TrendlineLayer.setTrendWidth(width);
    }

    /**
     * Creates a new combo on each call and adds it to the current trendWidthpanel. The constructor
     * and reset both call it, each time after initComponents.
     */
    private void lineWidthAdd() {

        // The list order follows the declaration order of LineType.
        widthComboBox = new JComboBox<>(LineType.values());
        // LineRenderer draws a sample line for each item instead of the constant's text.
        widthComboBox.setRenderer(new LineRenderer());
        // The initial selection is made before the listener is attached, so building the combo
        // never calls TrendlineLayer.setTrendWidth; load calls the handler directly for that
        // reason.
        widthComboBox.setSelectedItem(LineType.PLAIN1);
        // A width of 121 matches widthLabel's fixed width, and a height of 20 matches the
        // renderer's cell height.
        widthComboBox.setPreferredSize(new Dimension(121, 20));
        widthComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(TrendlinePanel.class, "TrendlinePanel.widthComboBox.toolTipText"));
        // From this point on, selection changes made through the combo, including setSelectedItem
        // in load, reach widthComboBoxActionPerformed.
        widthComboBox.addActionListener(evt -> widthComboBoxActionPerformed(evt));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Column 1 of trendWidthpanel puts the combo to the right of widthLabel in column 0.
        trendWidthpanel.add(widthComboBox, gridBagConstraints);

    }

    /**
     * The title, the trail spinners and their labels follow the flag. The color choosers, the
     * reset button and the width combo are not touched.
     */
    private void enableTrends(boolean viewable) {

        // Disabling a JPanel does not disable its children in Swing, so each child is switched
        // individually.
        timeTrailPanel.setEnabled(viewable);
        titleLabel.setEnabled(viewable);
        trailCntSpinner.setEnabled(viewable);
        trailSkipSpinner.setEnabled(viewable);
        trailCntLbl.setEnabled(viewable);
        scansLbl.setEnabled(viewable);

    }

    /**
     * Set the panels content with pertinent data.
     */
    void load() {

        // The preferences object is looked up again on every load rather than reused from
        // construction.
        pref = Lookup.getDefault().lookup(OptionPreferences.class);

        // store writes a LineType name here, so the usual values are PLAIN1, PLAIN2, PLAIN4 or
        // PLAIN8.
        String lineWidth = pref.getTrendWidth();
        // PLAIN1 is the fallback when the stored text matches none of the three names tested
        // below.
        LineType lt = LineType.PLAIN1;

        // Matching ignores case. Any other string, including "PLAIN1", selects PLAIN1. A null
        // return from getTrendWidth throws a NullPointerException here.
        if (lineWidth.equalsIgnoreCase("PLAIN2")) {
            lt = LineType.PLAIN2;
        } else if (lineWidth.equalsIgnoreCase("PLAIN4")) {
            // For example, a stored plain4 matches here despite its case and selects the 4-pixel
            // line.
            lt = LineType.PLAIN4;
        } else if (lineWidth.equalsIgnoreCase("PLAIN8")) {
            lt = LineType.PLAIN8;
        }
        // The combo's model holds the same enum constants, so setSelectedItem finds lt by equality
        // and selects it.
        widthComboBox.setSelectedItem(lt);
        // The handler is called directly so TrendlineLayer always gets the loaded width, whether
        // or not the selection fired an action. The handler never reads its event, so null is
        // accepted.
        widthComboBoxActionPerformed(null);

        // SpinnerNumberModel fires stateChanged only when the new value differs from the current
        // one. With the default of 1 and a stored 1, no listener runs and ColorTimeBlur is not
        // updated here.
        trailCntSpinner.setValue(pref.getTrendTraceCnt());
        // A skip that differs from the spinner's value fires trailSkipSpinnerStateChanged, which
        // passes the new value to ColorTimeBlur.
        trailSkipSpinner.setValue(pref.getTrendTraceSkip());

        // No copy is made here; trendColors refers to the list that getOpenProjectColors returned.
        trendColors = Lookup.getDefault().lookup(OptionPreferences.class).getOpenProjectColors();	
        // An empty list means no colors were saved. The chooser defaults from initComponents are
        // appended to the returned list instead of being applied to the choosers.
        if (trendColors.isEmpty()) {
           // Afterwards trendColors holds exactly 20 entries read from the choosers in chooser
           // order, and the choosers themselves are not changed.
           loadColors();
        } else {      
                // A non-empty list must hold at least 20 entries, or get() throws
                // IndexOutOfBoundsException. Entry i goes to colorChooser(i+1), the same order
                // loadColors writes.
                List<ExtColor> colors = trendColors;
                // Each entry's color goes straight into its chooser, so index 0 sets colorChooser1
                // and index 19 sets colorChooser20; entries past index 19 are not read.
                colorChooser1.setColor(colors.get(0).getColor());
                colorChooser2.setColor(colors.get(1).getColor());
                colorChooser3.setColor(colors.get(2).getColor());
                colorChooser4.setColor(colors.get(3).getColor());
                colorChooser5.setColor(colors.get(4).getColor());
                colorChooser6.setColor(colors.get(5).getColor());
                colorChooser7.setColor(colors.get(6).getColor());
                colorChooser8.setColor(colors.get(7).getColor());
                colorChooser9.setColor(colors.get(8).getColor());
                colorChooser10.setColor(colors.get(9).getColor());
                colorChooser11.setColor(colors.get(10).getColor());
                colorChooser12.setColor(colors.get(11).getColor());
                colorChooser13.setColor(colors.get(12).getColor());
                colorChooser14.setColor(colors.get(13).getColor());
                colorChooser15.setColor(colors.get(14).getColor());
                colorChooser16.setColor(colors.get(15).getColor());
                colorChooser17.setColor(colors.get(16).getColor());
                colorChooser18.setColor(colors.get(17).getColor());
                colorChooser19.setColor(colors.get(18).getColor());
                colorChooser20.setColor(colors.get(19).getColor());
                // The chooser colors changed after layout, so the panel is laid out again.
                this.revalidate();

        }
    }

    /**
     * Store the panels content in persistent memory.
     *
     */
    void store() {

        // The selection is read from the model, so it is whatever item the combo currently shows.
        LineType lt = (LineType) widthComboBox.getModel().getSelectedItem();
        // The enum name is stored, which is the same text load compares against.
        pref.setTrendWidth(lt.name());

        // The spinner model holds Integer values from 1 to 10, so the cast holds and the stored
        // count stays in that range.
        pref.setTrendTraceCnt((Integer) trailCntSpinner.getValue());
        // Spinner values are stored as they stand; no range check is made beyond the spinner
        // models.
        pref.setTrendTraceSkip((Integer) trailSkipSpinner.getValue());
        
        // loadColors appends and does not clear, so a fresh list is needed here. Without it, each
        // store would add another 20 entries after the old ones.
        trendColors = new ArrayList<ExtColor>();
        // Fills the new list with the 20 chooser colors as they currently stand, in chooser order.
        loadColors();
        // OptionPreferences is looked up again here rather than taken from pref. The list passed
        // is the same list trendColors now refers to.
        Lookup.getDefault().lookup(OptionPreferences.class).setOpenProjectColors(trendColors);
    }

    /**
     * Check if all content is good so the data can be saved.
     *
     * @return true if all contain is valid, otherwise false.
     */
    boolean valid() {
        // No check is made; every state is accepted.
        return true;
    }

    /**
     * Appends exactly 20 entries, colorChooser1 through colorChooser20 in that order, to
     * trendColors. The caller must empty or replace the list first, or duplicates pile up and
     * indexes stop matching choosers.
     */
    void loadColors() {
        // Each entry is a new ExtColor, so no two list entries share an object.
        ExtColor clr = new ExtColor();
        clr.setColor(colorChooser1.getColor());
        // Entries go on the end of whatever trendColors already holds.
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser2.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser3.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser4.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser5.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser6.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser7.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor( colorChooser8.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser9.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser10.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser11.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser12.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser13.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser14.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser15.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser16.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser17.getColor() );
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser18.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser19.getColor());
        trendColors.add(clr);
        clr = new ExtColor();
        clr.setColor(colorChooser20.getColor() );
        // After this line the list has grown by exactly 20 entries, and the last one holds
        // colorChooser20's color.
        trendColors.add(clr);

    }
    /**
     * This is filled by loadColors and handed to or taken from OptionPreferences. Its order maps
     * index i to colorChooser(i+1).
     */
    private List<ExtColor> trendColors = new ArrayList<ExtColor>();
    
    /**
     * Holds the twenty labels, the twenty choosers and the reset panel in one GridBagLayout.
     */
    private JPanel colorPickPanel;
    /**
     * The chooser fields are declared in text order, which has no effect. Each chooser's index in
     * loadColors and load comes from its numeric suffix.
     */
    private ColorChooser colorChooser1;
    private ColorChooser colorChooser10;
    private ColorChooser colorChooser11;
    private ColorChooser colorChooser12;
    private ColorChooser colorChooser13;
    private ColorChooser colorChooser14;
    private ColorChooser colorChooser15;
    private ColorChooser colorChooser16;
    private ColorChooser colorChooser17;
    private ColorChooser colorChooser18;
    private ColorChooser colorChooser19;
    private ColorChooser colorChooser2;
    private ColorChooser colorChooser20;
    private ColorChooser colorChooser3;
    private ColorChooser colorChooser4;
    private ColorChooser colorChooser5;
    private ColorChooser colorChooser6;
    private ColorChooser colorChooser7;
    private ColorChooser colorChooser8;
    private ColorChooser colorChooser9;
    private JPanel colorTitlePanel;
    /**
     * Label numbers do not follow the grid; each label's row comes from its gridy in
     * initComponents.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JButton resetColorButton;
    private JPanel resetColorPanel;
    private JLabel scansLbl;
    private JPanel timeTrailPanel;
    private JLabel titleLabel;
    private JLabel trailCntLbl;
    /**
     * The count spinner; the count handler and store read its value.
     */
    private JSpinner trailCntSpinner;
    /**
     * The skip spinner, limited by its model to 1 through 1000; its handler and store read its
     * value.
     */
    private JSpinner trailSkipSpinner;
    private JPanel trendWidthpanel;
    private JLabel widthLabel;

    /**
     * The renderer used for the line types combo box
     */
    public class LineRenderer extends JPanel implements ListCellRenderer {

        /**
         * Holds the item the renderer was last asked to draw. paintComponent reads it, and null
         * means no line is drawn.
         */
        private LineType value;

        /**
         * The combo uses this one renderer for every cell, so the method sets the line type and
         * returns the same panel each time, and the list paints it right after the call.
         * isSelected and cellHasFocus are not read, so a selected cell looks the same as the
         * others.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // Anything that is not a LineType, including null when nothing is selected, clears the
            // line so nothing is drawn.
            if (value instanceof LineType) {
                setLineType((LineType) value);
            } else {
                setLineType(null);
            }
            return this;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // When the panel is opaque, super.paintComponent fills the background, which clears
            // the line drawn for the previous cell.
            super.paintComponent(g);
            // Swing passes a Graphics2D to paintComponent, so this cast holds and gives access to
            // setStroke.
            Graphics2D g2d = (Graphics2D) g;

            if (value != null) { //possible for combo.setSelectedIndex() to give -1	
                // getStroke builds a new BasicStroke on every paint.
                g2d.setStroke(value.getStroke());
                // The line runs across the full width at mid-height. At the fixed height of 20,
                // the center line is at y = 10.
                g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
            }
        }

        /**
         * The only place value is written; getListCellRendererComponent calls it.
         */
        private void setLineType(LineType value) {
            this.value = value;
        }

        /**
         * Each list cell asks for 50x20, while the combo itself keeps the 121x20 preferred size
         * set in lineWidthAdd.
         */
        @Override
        public Dimension getPreferredSize() {
            // Every cell is 50x20 whatever the stroke. The 8-pixel stroke still fits within the
            // 20-pixel height.
            return new Dimension(50, 20);
        }

    }

}
