/*
 * Builds an options page for chart appearance: grid line pattern, width, color and visibility,
 * chart background color, and the fonts, styles and label spacing for the X and Y axes and their
 * tick labels. The constructor lays out the controls and enables them only when the activated
 * window carries a ViewNode, remembering that view's chart layer. Each control's listener pushes
 * its new value to the chart of every node ViewManager lists, not just the active one. load reads
 * NbPreferences into the controls and active chart, and store writes the same keys back, so the
 * host must call load before store for the color fields to be set.
 */
package com.ralvadex.oceanview.core.options;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.graph.layers.ChartLayer;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.ooichart.graphs.LineStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Swing panel for one options category; its handlers do nothing until a chart layer has been
 * found, so the field chart acts as the switch between an inert form and a live editor.
 */
final class ChartPanel extends JPanel {
    // Variables declaration - do not modify
    private JPanel AxesAreaPanel;
    /**
     * Opens a color dialog whose pick becomes the background of every chart and is kept in
     * chartColor for store.
     */
    private JButton chartAreaColorButton;
    private JPanel chartAreaPanel;
    /**
     * Opens a color dialog whose pick becomes the grid line color of every chart and is kept in
     * gridColor for store.
     */
    private JButton gridLineColorButton;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    /**
     * The selected index, not the text, picks the line style and is what store saves under the key
     * linePattern.
     */
    private JComboBox linePatternComboBox;
    /**
     * Integer grid line width, limited by its model to 1 through 10.
     */
    private JSpinner lineWidthSpinner;
    private JCheckBox xAxesGridCheckBox;
    private JSpinner xAxisFontSizeSpinner;
    private JComboBox xAxisFontTypeComboBox;
    /**
     * Its enabled state is reset after each spacing or tick size change from the chart's
     * canDecreaseXAxisSpacing answer.
     */
    private JButton xAxisSpacingDecreaseButton;
    /**
     * Its enabled state is reset after each spacing or tick size change from the chart's
     * canIncreaseXAxisSpacing answer.
     */
    private JButton xAxisSpacingIncreaseButton;
    private JSpinner xAxisTickFontSizeSpinner;
    private JComboBox xAxisTickFontTypeComboBox;
    private JCheckBox xBoldCheckBox;
    private JCheckBox xItalicCheckBox;
    private JCheckBox yAxesGridCheckBox;
    private JSpinner yAxisFontSizeSpinner;
    private JComboBox yAxisFontTypeComboBox;
    private JButton yAxisSpacingDecreaseButton;
    private JButton yAxisSpacingIncreaseButton;
    private JSpinner yAxisTickFontSizeSpinner;
    private JComboBox yAxisTickFontTypeComboBox;
    private JCheckBox yBoldCheckBox;
    private JCheckBox yItalicCheckBox;
    // End of variables declaration
    private OptionPreferences pref;
    /**
     * Layered graph of the view that was active when the panel was built or last loaded.
     */
    private LayeredGraph graph;
    /**
     * Null while no view was active; every handler checks it first and returns without effect when
     * it is null.
     */
    private ChartLayer chart;
    /**
     * Grid color as last loaded or picked; store reads its red, green and blue parts.
     */
    private ChartColor gridColor;
    /**
     * Background color as last loaded or picked; store reads its red, green and blue parts.
     */
    private ChartColor chartColor;
    /**
     * Family name last chosen or loaded for the X axis label; the handler passes it to every
     * chart.
     */
    private String xFontFamily;
    private String yFontFamily;
    /**
     * Family name last chosen or loaded for the X axis tick labels.
     */
    private String xTickFamily;
    private String yTickFamily;

    /**
     * 构造函数
     */
    ChartPanel() {
        // Components must exist before the spinner fonts are adjusted and before editEnable walks
        // the sub-panels' children.
        initComponents();
        LoadLookAndFeel.adjustSpinnerFont(
                lineWidthSpinner,
                xAxisFontSizeSpinner,
                yAxisFontSizeSpinner,
                xAxisTickFontSizeSpinner,
                yAxisTickFontSizeSpinner);

        // Starts with every control disabled and only turns them back on if an activated window
        // offers a ViewNode.
        editEnable(false);
        ViewNode v = determineView();
        if (null != v) {
            editEnable(true);
            // Same lookup as in load, so the panel and the rest of the module share one
            // OptionPreferences instance.
            pref = Lookup.getDefault().lookup(OptionPreferences.class);

            graph = v.getLayeredGraph();
            chart = graph.getChart();

            // do combo boxes
            this.xAxisFontTypeComboBox.setModel(new DefaultComboBoxModel<>(chart.getXAxisAvailableFonts()));
            this.yAxisFontTypeComboBox.setModel(new DefaultComboBoxModel<>(chart.getYAxisAvailableFonts()));
            this.xAxisTickFontTypeComboBox.setModel(new DefaultComboBoxModel<>(chart.getXAxisAvailableFonts()));
            // The Y tick box is filled from getXAxisAvailableFonts, the same list as the X boxes.
            this.yAxisTickFontTypeComboBox.setModel(new DefaultComboBoxModel<>(chart.getXAxisAvailableFonts()));
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Every component is created before any is configured, because later steps place them in
        // panels by reference.
        chartAreaPanel = new JPanel();
        jLabel1 = new JLabel();
        lineWidthSpinner = new JSpinner();
        jLabel3 = new JLabel();
        linePatternComboBox = new JComboBox<>();
        jLabel4 = new JLabel();
        xAxesGridCheckBox = new JCheckBox();
        yAxesGridCheckBox = new JCheckBox();
        gridLineColorButton = new JButton();
        chartAreaColorButton = new JButton();
        jLabel5 = new JLabel();
        AxesAreaPanel = new JPanel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        xAxisFontSizeSpinner = new JSpinner();
        yAxisFontSizeSpinner = new JSpinner();
        jLabel8 = new JLabel();
        xAxisFontTypeComboBox = new JComboBox<>();
        yAxisFontTypeComboBox = new JComboBox<>();
        jLabel9 = new JLabel();
        xItalicCheckBox = new JCheckBox();
        yItalicCheckBox = new JCheckBox();
        jLabel10 = new JLabel();
        xBoldCheckBox = new JCheckBox();
        yBoldCheckBox = new JCheckBox();
        jLabel11 = new JLabel();
        xAxisTickFontSizeSpinner = new JSpinner();
        yAxisTickFontSizeSpinner = new JSpinner();
        jLabel12 = new JLabel();
        xAxisTickFontTypeComboBox = new JComboBox<>();
        yAxisTickFontTypeComboBox = new JComboBox<>();
        jLabel13 = new JLabel();
        xAxisSpacingIncreaseButton = new JButton();
        yAxisSpacingIncreaseButton = new JButton();
        xAxisSpacingDecreaseButton = new JButton();
        yAxisSpacingDecreaseButton = new JButton();

        // Outer layout stacks two titled sub-panels vertically: the chart area group and the axes
        // group.
        setLayout(new GridBagLayout());

        // Labels, tooltips and border titles come from the package's Bundle file under keys named
        // after this class and the field.
        chartAreaPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ChartPanel.class, "ChartPanel.chartAreaPanel.border.title"))); // NOI18N
        chartAreaPanel.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.chartAreaPanel.toolTipText")); // NOI18N
        chartAreaPanel.setLayout(new GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel1.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        chartAreaPanel.add(jLabel1, gridBagConstraints);

        // Start value 1, minimum 1, maximum 10, step 1, so the spinner only yields whole widths in
        // that range.
        lineWidthSpinner.setModel(new SpinnerNumberModel(1, 1, 10, 1));
        lineWidthSpinner.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.lineWidthSpinner.toolTipText")); // NOI18N
        lineWidthSpinner.setPreferredSize(new Dimension(48, 27));
        // A spinner change event calls the width handler, which also runs when load sets the model
        // to a different value.
        lineWidthSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                lineWidthSpinnerStateChanged(evt);
            }
        });
        // Grid cell column 1, row 1 in the chart area panel; the pattern combo box sits above it
        // in row 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(lineWidthSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel3.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(jLabel3, gridBagConstraints);

        // Item order must match the switch in linePatternComboBoxActionPerformed: 0 Solid, 1 Long
        // Dash, 2 Short Dash, 3 Dash-Dot, 4 Dash.
        linePatternComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Solid", "Long Dash", "Short Dash", "Dash-Dot", "Dash" }));
        linePatternComboBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.linePatternComboBox.toolTipText")); // NOI18N
        linePatternComboBox.setMinimumSize(new Dimension(136, 27));
        linePatternComboBox.setPreferredSize(new Dimension(136, 27));
        // JComboBox fires this action event on user picks and also whenever setSelectedIndex or
        // setSelectedItem is called in code, as load does.
        linePatternComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                linePatternComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(linePatternComboBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel4.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(jLabel4, gridBagConstraints);

        // Starts checked, matching the default of true that load uses for xAxisGridEnable.
        xAxesGridCheckBox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(xAxesGridCheckBox, NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxesGridCheckBox.text")); // NOI18N
        xAxesGridCheckBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxesGridCheckBox.toolTipText")); // NOI18N
        xAxesGridCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                xAxesGridCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(xAxesGridCheckBox, gridBagConstraints);

        // Starts checked, matching the default of true that load uses for yAxisGridEnable.
        yAxesGridCheckBox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(yAxesGridCheckBox, NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxesGridCheckBox.text")); // NOI18N
        yAxesGridCheckBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxesGridCheckBox.toolTipText")); // NOI18N
        yAxesGridCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yAxesGridCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(yAxesGridCheckBox, gridBagConstraints);

        gridLineColorButton.setFont(gridLineColorButton.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(gridLineColorButton, NbBundle.getMessage(ChartPanel.class, "ChartPanel.gridLineColorButton.text")); // NOI18N
        gridLineColorButton.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.gridLineColorButton.toolTipText")); // NOI18N
        // Maximum, minimum and preferred are all 150 by 27, so the button keeps one size when the
        // dialog is resized.
        gridLineColorButton.setMaximumSize(new Dimension(150, 27));
        gridLineColorButton.setMinimumSize(new Dimension(150, 27));
        gridLineColorButton.setPreferredSize(new Dimension(150, 27));
        gridLineColorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                gridLineColorButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(gridLineColorButton, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(chartAreaColorButton, NbBundle.getMessage(ChartPanel.class, "ChartPanel.chartAreaColorButton.text")); // NOI18N
        chartAreaColorButton.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.chartAreaColorButton.toolTipText")); // NOI18N
        chartAreaColorButton.setMaximumSize(new Dimension(150, 27));
        chartAreaColorButton.setMinimumSize(new Dimension(150, 27));
        chartAreaColorButton.setPreferredSize(new Dimension(150, 27));
        chartAreaColorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chartAreaColorButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(chartAreaColorButton, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel5.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        chartAreaPanel.add(jLabel5, gridBagConstraints);

        // No gridy is given, so the panel takes the next row; both weights of 1.0 let it share
        // extra space with the axes panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(chartAreaPanel, gridBagConstraints);

        AxesAreaPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ChartPanel.class, "ChartPanel.AxesAreaPanel.border.title"))); // NOI18N
        AxesAreaPanel.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.AxesAreaPanel.toolTipText")); // NOI18N
        AxesAreaPanel.setLayout(new GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(jLabel2, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel6.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        AxesAreaPanel.add(jLabel6, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel7.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        AxesAreaPanel.add(jLabel7, gridBagConstraints);

        // Blue separators under the X and Y column headers in row 1 visually split the two axis
        // columns.
        jSeparator1.setForeground(new Color(0, 0, 204));
        jSeparator1.setBorder(new SoftBevelBorder(0));
        jSeparator1.setPreferredSize(new Dimension(150, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        AxesAreaPanel.add(jSeparator1, gridBagConstraints);

        jSeparator2.setForeground(new Color(0, 0, 204));
        jSeparator2.setBorder(new SoftBevelBorder(0));
        jSeparator2.setPreferredSize(new Dimension(150, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        AxesAreaPanel.add(jSeparator2, gridBagConstraints);

        // Start 14, range 2 to 66, step 4, so the arrows move through 2, 6, 10, 14, 18 and on up
        // to 66; for example, one click down from 14 gives 10.
        xAxisFontSizeSpinner.setModel(new SpinnerNumberModel(14, 2, 66, 4));
        xAxisFontSizeSpinner.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisFontSizeSpinner.toolTipText")); // NOI18N
        xAxisFontSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                xAxisFontSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xAxisFontSizeSpinner, gridBagConstraints);

        yAxisFontSizeSpinner.setModel(new SpinnerNumberModel(14, 2, 66, 4));
        yAxisFontSizeSpinner.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisFontSizeSpinner.toolTipText")); // NOI18N
        yAxisFontSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                yAxisFontSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(yAxisFontSizeSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel8.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(jLabel8, gridBagConstraints);

        // Placeholder entries; the constructor replaces this model with the chart's X axis fonts
        // when a view is active.
        xAxisFontTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));
        xAxisFontTypeComboBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisFontTypeComboBox.toolTipText")); // NOI18N
        xAxisFontTypeComboBox.setPreferredSize(new Dimension(120, 27));
        // Fires on each selection, including those made by load, and forwards the chosen family
        // name to every chart.
        xAxisFontTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                xAxisFontTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xAxisFontTypeComboBox, gridBagConstraints);

        yAxisFontTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));
        yAxisFontTypeComboBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisFontTypeComboBox.toolTipText")); // NOI18N
        yAxisFontTypeComboBox.setPreferredSize(new Dimension(120, 27));
        yAxisFontTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yAxisFontTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(yAxisFontTypeComboBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel9.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(jLabel9, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(xItalicCheckBox, NbBundle.getMessage(ChartPanel.class, "ChartPanel.xItalicCheckBox.text")); // NOI18N
        xItalicCheckBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xItalicCheckBox.toolTipText")); // NOI18N
        // Checkbox action events fire only on user clicks, not on setSelected, which is why load
        // calls the style handlers itself.
        xItalicCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                xItalicCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xItalicCheckBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(yItalicCheckBox, NbBundle.getMessage(ChartPanel.class, "ChartPanel.yItalicCheckBox.text")); // NOI18N
        yItalicCheckBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yItalicCheckBox.toolTipText")); // NOI18N
        yItalicCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yItalicCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(yItalicCheckBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel10, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel10.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(jLabel10, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(xBoldCheckBox, NbBundle.getMessage(ChartPanel.class, "ChartPanel.xBoldCheckBox.text")); // NOI18N
        xBoldCheckBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xBoldCheckBox.toolTipText")); // NOI18N
        xBoldCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                xBoldCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xBoldCheckBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(yBoldCheckBox, NbBundle.getMessage(ChartPanel.class, "ChartPanel.yBoldCheckBox.text")); // NOI18N
        yBoldCheckBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yBoldCheckBox.toolTipText")); // NOI18N
        yBoldCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yBoldCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        // Southwest anchor pins this box to the lower left of its cell, unlike the plain west
        // anchor of the X bold box beside it.
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        AxesAreaPanel.add(yBoldCheckBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel11.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(jLabel11, gridBagConstraints);

        // Same 14, 2 to 66, step 4 model as the axis label spinners; load's default of 10 lies on
        // that step grid.
        xAxisTickFontSizeSpinner.setModel(new SpinnerNumberModel(14, 2, 66, 4));
        xAxisTickFontSizeSpinner.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisTickFontSizeSpinner.toolTipText")); // NOI18N
        // Its handler defers the work to the event queue and then resets the X spacing buttons
        // from the chart.
        xAxisTickFontSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                xAxisTickFontSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xAxisTickFontSizeSpinner, gridBagConstraints);

        yAxisTickFontSizeSpinner.setModel(new SpinnerNumberModel(14, 2, 66, 4));
        yAxisTickFontSizeSpinner.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisTickFontSizeSpinner.toolTipText")); // NOI18N
        yAxisTickFontSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                yAxisTickFontSizeSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(yAxisTickFontSizeSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel12.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        AxesAreaPanel.add(jLabel12, gridBagConstraints);

        // Placeholder entries that the constructor replaces with the chart's font list when a view
        // is active.
        xAxisTickFontTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));
        xAxisTickFontTypeComboBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisTickFontTypeComboBox.toolTipText")); // NOI18N
        xAxisTickFontTypeComboBox.setPreferredSize(new Dimension(120, 27));
        xAxisTickFontTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                xAxisTickFontTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xAxisTickFontTypeComboBox, gridBagConstraints);

        yAxisTickFontTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));
        yAxisTickFontTypeComboBox.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisTickFontTypeComboBox.toolTipText")); // NOI18N
        yAxisTickFontTypeComboBox.setPreferredSize(new Dimension(120, 27));
        yAxisTickFontTypeComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yAxisTickFontTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(yAxisTickFontTypeComboBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel13, NbBundle.getMessage(ChartPanel.class, "ChartPanel.jLabel13.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(jLabel13, gridBagConstraints);

        // Row 8 holds the increase buttons and row 9 the decrease buttons, one per axis column.
        org.openide.awt.Mnemonics.setLocalizedText(xAxisSpacingIncreaseButton, NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisSpacingIncreaseButton.text")); // NOI18N
        xAxisSpacingIncreaseButton.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisSpacingIncreaseButton.toolTipText")); // NOI18N
        xAxisSpacingIncreaseButton.setMaximumSize(new Dimension(136, 27));
        xAxisSpacingIncreaseButton.setMinimumSize(new Dimension(136, 27));
        xAxisSpacingIncreaseButton.setPreferredSize(new Dimension(136, 27));
        xAxisSpacingIncreaseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                xAxisSpacingIncreaseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xAxisSpacingIncreaseButton, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(yAxisSpacingIncreaseButton, NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisSpacingIncreaseButton.text")); // NOI18N
        yAxisSpacingIncreaseButton.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisSpacingIncreaseButton.toolTipText")); // NOI18N
        yAxisSpacingIncreaseButton.setMaximumSize(new Dimension(136, 27));
        yAxisSpacingIncreaseButton.setMinimumSize(new Dimension(136, 27));
        yAxisSpacingIncreaseButton.setPreferredSize(new Dimension(136, 27));
        yAxisSpacingIncreaseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yAxisSpacingIncreaseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(yAxisSpacingIncreaseButton, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(xAxisSpacingDecreaseButton, NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisSpacingDecreaseButton.text")); // NOI18N
        xAxisSpacingDecreaseButton.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.xAxisSpacingDecreaseButton.toolTipText")); // NOI18N
        // Unlike the increase button, no fixed size is set, so its width comes from the horizontal
        // fill of its column.
        xAxisSpacingDecreaseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                xAxisSpacingDecreaseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(xAxisSpacingDecreaseButton, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(yAxisSpacingDecreaseButton, NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisSpacingDecreaseButton.text")); // NOI18N
        yAxisSpacingDecreaseButton.setToolTipText(NbBundle.getMessage(ChartPanel.class, "ChartPanel.yAxisSpacingDecreaseButton.toolTipText")); // NOI18N
        yAxisSpacingDecreaseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                yAxisSpacingDecreaseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        AxesAreaPanel.add(yAxisSpacingDecreaseButton, gridBagConstraints);

        // Axes panel goes to row 1 of the outer grid, below the chart area panel, with equal
        // weights so both grow.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(AxesAreaPanel, gridBagConstraints);
    }//GEN-END:initComponents


  /**
   * Maps the combo box index to a LineStyles value and sets it as the grid line style on every
   * chart that has a layered graph and chart layer.
   */
  private void linePatternComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_linePatternComboBoxActionPerformed
    if (null != this.chart) {
      // Index -1, meaning nothing is selected, or any index outside 0 to 4 keeps this DASH
      // default.
      LineStyles line = LineStyles.DASH;
      int style = this.linePatternComboBox.getSelectedIndex();
      switch (style) {
        case 0:
          line = LineStyles.SOLID;
          break;
        case 1:
          line = LineStyles.LONG_DASH;
          break;
        case 2:
          line = LineStyles.SHORT_DASH;
          break;
        case 3:
          line = LineStyles.DASH_DOT;
          break;
        case 4:
          line = LineStyles.DASH;
          break;
        default:
          break;
      }
      // Nodes whose layered graph or chart is null are skipped, so views without a chart are left
      // alone.
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setGridLineStyle(line);
        }
      }
    }
  }//GEN-LAST:event_linePatternComboBoxActionPerformed

  /**
   * Reads the spinner value as text and parses it to an int, then sets that grid line width on
   * every chart.
   */
  private void lineWidthSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_lineWidthSpinnerStateChanged
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          // The value is parsed once per chart inside the loop; the spinner model keeps it an
          // Integer between 1 and 10.
          view.getLayeredGraph().getChart().setGridLineWidth(Integer.parseInt(this.lineWidthSpinner.getValue().toString()));
        }
      }
    }
  }//GEN-LAST:event_lineWidthSpinnerStateChanged

  /**
   * Copies the checkbox state to the X grid line flag of every chart; load also calls it with a
   * null event, which is never read.
   */
  private void xAxesGridCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xAxesGridCheckBoxActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setXGridLinesEnabled(this.xAxesGridCheckBox.isSelected());
        }
      }
    }
  }//GEN-LAST:event_xAxesGridCheckBoxActionPerformed

  /**
   * Copies the checkbox state to the Y grid line flag of every chart; it ignores the event, so a
   * null argument from load works.
   */
  private void yAxesGridCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yAxesGridCheckBoxActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setYGridLinesEnabled(this.yAxesGridCheckBox.isSelected());
        }
      }
    }
  }//GEN-LAST:event_yAxesGridCheckBoxActionPerformed

  /**
   * Shows a modal color dialog seeded with the remembered chart's grid color; on OK the color is
   * stored and set on every chart, on cancel nothing changes.
   */
  private void gridLineColorButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gridLineColorButtonActionPerformed
    
    if (null != this.chart) {
      Color choice;
      JColorChooser colorChooser = new JColorChooser();
      choice = JColorChooser.showDialog(this, NbBundle.getMessage(ChartPanel.class, "ChartPanel.result_color_selection"), this.chart.getGridLineColor());
      // showDialog returns null when the dialog is cancelled or closed, which leaves gridColor and
      // all charts as they were.
      if (null != choice) {
        this.gridColor = new ChartColor(choice);
        for (ViewNode view : ViewManager.getAllNodes()) {
          if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
            view.getLayeredGraph().getChart().setGridLineColor(choice);
          }
        }
      }
    }
  }//GEN-LAST:event_gridLineColorButtonActionPerformed

  /**
   * Shows a modal color dialog seeded with the remembered chart's background; on OK the color is
   * stored and set as the background of every chart.
   */
  private void chartAreaColorButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chartAreaColorButtonActionPerformed
    if (null != this.chart) {
      Color choice;
      JColorChooser colorChooser = new JColorChooser();
      choice = JColorChooser.showDialog(this, NbBundle.getMessage(ChartPanel.class, "ChartPanel.result_color_selection"), this.chart.getBackground());
      // A null choice means the user cancelled, so chartColor keeps the loaded or earlier value
      // that store will write.
      if (null != choice) {
        this.chartColor = new ChartColor(choice);
        for (ViewNode view : ViewManager.getAllNodes()) {
          if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
            view.getLayeredGraph().getChart().setBkGroundColor(choice);
          }
        }
      }
    }
  }//GEN-LAST:event_chartAreaColorButtonActionPerformed

  /**
   * Sets the X axis label font size on every chart; the cast unboxes the Integer that the number
   * model holds.
   */
  private void xAxisFontSizeSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_xAxisFontSizeSpinnerStateChanged
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          ChartLayer cL = view.getLayeredGraph().getChart();
          cL.setXAxisFontSize((int) this.xAxisFontSizeSpinner.getValue());
        }
      }
    }
  }//GEN-LAST:event_xAxisFontSizeSpinnerStateChanged

  /**
   * Sets the Y axis label font size on every chart from the spinner's Integer value, range 2 to
   * 66.
   */
  private void yAxisFontSizeSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_yAxisFontSizeSpinnerStateChanged
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          ChartLayer cL = view.getLayeredGraph().getChart();
          cL.setYAxisFontSize((int) this.yAxisFontSizeSpinner.getValue());
        }
      }
    }
  }//GEN-LAST:event_yAxisFontSizeSpinnerStateChanged

  /**
   * Saves the selected family name in xFontFamily and sets it on every chart's X axis label.
   */
  private void xAxisFontTypeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xAxisFontTypeComboBoxActionPerformed
    if (null != this.chart) {
      this.xFontFamily = this.xAxisFontTypeComboBox.getSelectedItem().toString();
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setXAxisFontFamily(this.xFontFamily);
        }
      }
    }
  }//GEN-LAST:event_xAxisFontTypeComboBoxActionPerformed

  /**
   * Saves the selected family name in yFontFamily and sets it on every chart's Y axis label.
   */
  private void yAxisFontTypeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yAxisFontTypeComboBoxActionPerformed
    if (null != this.chart) {
      this.yFontFamily = this.yAxisFontTypeComboBox.getSelectedItem().toString();
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setYAxisFontFamily(this.yFontFamily);
        }
      }
    }
  }//GEN-LAST:event_yAxisFontTypeComboBoxActionPerformed

  /**
   * Rebuilds the whole X style from both the bold and italic boxes, so toggling bold keeps the
   * current italic state; the italic handler does the same.
   */
  private void xBoldCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xBoldCheckBoxActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          ChartLayer cL = view.getLayeredGraph().getChart();
          cL.setXAxisFontStyle(this.getXFontStyle());
        }
      }
    }
  }//GEN-LAST:event_xBoldCheckBoxActionPerformed

  /**
   * Sets the Y axis style built from both Y boxes on every chart; it shares getYFontStyle with the
   * Y italic handler.
   */
  private void yBoldCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yBoldCheckBoxActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setYAxisFontStyle(this.getYFontStyle());
        }
      }
    }
  }//GEN-LAST:event_yBoldCheckBoxActionPerformed

  /**
   * Same effect as the X bold handler: the full X style from both boxes goes to every chart.
   */
  private void xItalicCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xItalicCheckBoxActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setXAxisFontStyle(this.getXFontStyle());
        }
      }
    }
  }//GEN-LAST:event_xItalicCheckBoxActionPerformed

  /**
   * Same effect as the Y bold handler; load calls it last so the Y style reflects both loaded
   * boxes.
   */
  private void yItalicCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yItalicCheckBoxActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setYAxisFontStyle(this.getYFontStyle());
        }
      }
    }
  }//GEN-LAST:event_yItalicCheckBoxActionPerformed

  /**
   * Handler for the X tick size spinner; the chart work runs later on the event queue, and the
   * spacing buttons end up matching the last chart in ViewManager's list.
   */
  private void xAxisTickFontSizeSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_xAxisTickFontSizeSpinnerStateChanged
    if (null != this.chart) {
        // Work is queued on the event thread, so the Swing event handler returns before every
        // chart is updated. The size is read once at the start, and all charts get that value.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                int size = Integer.parseInt(xAxisTickFontSizeSpinner.getValue().toString());
                for (ViewNode view : ViewManager.getAllNodes()) {
                    if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
                        ChartLayer cL = view.getLayeredGraph().getChart();
                        cL.setXAxisTickFontSize(size);
                        // The tick size may change how far spacing can move, so both buttons are
                        // re-enabled from the chart just resized; each later chart overwrites the
                        // result.
                        xAxisSpacingDecreaseButton.setEnabled(cL.canDecreaseXAxisSpacing());
                        xAxisSpacingIncreaseButton.setEnabled(cL.canIncreaseXAxisSpacing());
                    }
                }
            }
        });
    }
  }//GEN-LAST:event_xAxisTickFontSizeSpinnerStateChanged

  /**
   * Deferred like the X tick handler: reads the Y tick size once, applies it to every chart, then
   * resets the Y spacing buttons from each chart in turn.
   */
  private void yAxisTickFontSizeSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_yAxisTickFontSizeSpinnerStateChanged
    if (null != this.chart) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Read inside the queued task, so the value is the spinner's value when the task
                // runs, not when the event fired.
                int size = Integer.parseInt(yAxisTickFontSizeSpinner.getValue().toString());
                for (ViewNode view : ViewManager.getAllNodes()) {
                    if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
                        ChartLayer cL = view.getLayeredGraph().getChart();
                        cL.setYAxisTickFontSize(size);
                        yAxisSpacingDecreaseButton.setEnabled(cL.canDecreaseYAxisSpacing());
                        yAxisSpacingIncreaseButton.setEnabled(cL.canIncreaseYAxisSpacing());
                    }
                }
            }
        });
    }
  }//GEN-LAST:event_yAxisTickFontSizeSpinnerStateChanged

  /**
   * Saves the selected tick family in xTickFamily and sets it on every chart's X tick labels.
   */
  private void xAxisTickFontTypeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xAxisTickFontTypeComboBoxActionPerformed
    if (null != this.chart) {
      this.xTickFamily = this.xAxisTickFontTypeComboBox.getSelectedItem().toString();
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setXAxisTickFontFamily(this.xTickFamily);
        }
      }
    }
  }//GEN-LAST:event_xAxisTickFontTypeComboBoxActionPerformed

  /**
   * Saves the selected tick family in yTickFamily and sets it on every chart's Y tick labels.
   */
  private void yAxisTickFontTypeComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yAxisTickFontTypeComboBoxActionPerformed
    if (null != this.chart) {
      this.yTickFamily = this.yAxisTickFontTypeComboBox.getSelectedItem().toString();
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          view.getLayeredGraph().getChart().setYAxisTickFontFamily(this.yTickFamily);
        }
      }
    }
  }//GEN-LAST:event_yAxisTickFontTypeComboBoxActionPerformed

  /**
   * Widens X spacing on each chart one step and resets both X buttons from that chart, so the last
   * chart in the list decides which button stays enabled.
   */
  private void xAxisSpacingIncreaseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xAxisSpacingIncreaseButtonActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          ChartLayer cL = view.getLayeredGraph().getChart();
          cL.increaseXAxisSpacing();
          this.xAxisSpacingDecreaseButton.setEnabled(cL.canDecreaseXAxisSpacing());
          this.xAxisSpacingIncreaseButton.setEnabled(cL.canIncreaseXAxisSpacing());
        }
      }
      // Net number of X increase clicks minus decrease clicks since this panel was built, counted
      // once per click however many charts there are.
      this.xIncrement += 1;
    }
  }//GEN-LAST:event_xAxisSpacingIncreaseButtonActionPerformed

  /**
   * Narrows X spacing on every chart one step; when the last chart reports it can go no lower, the
   * decrease button is disabled.
   */
  private void xAxisSpacingDecreaseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_xAxisSpacingDecreaseButtonActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          ChartLayer cL = view.getLayeredGraph().getChart();
          cL.decreaseXAxisSpacing();
          this.xAxisSpacingDecreaseButton.setEnabled(cL.canDecreaseXAxisSpacing());
          this.xAxisSpacingIncreaseButton.setEnabled(cL.canIncreaseXAxisSpacing());
        }
      }
      // One decrease per click; two increases then one decrease leave the counter at 1.
      this.xIncrement -= 1;
    }
  }//GEN-LAST:event_xAxisSpacingDecreaseButtonActionPerformed

  /**
   * Widens Y spacing on every chart one step and resets both Y buttons from each chart's
   * canDecrease and canIncrease answers.
   */
  private void yAxisSpacingIncreaseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yAxisSpacingIncreaseButtonActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          ChartLayer cL = view.getLayeredGraph().getChart();
          cL.increaseYAxisSpacing();
          this.yAxisSpacingDecreaseButton.setEnabled(cL.canDecreaseYAxisSpacing());
          this.yAxisSpacingIncreaseButton.setEnabled(cL.canIncreaseYAxisSpacing());
        }
      }
      // Net count of Y increase clicks minus decrease clicks, kept apart from the X counter.
      this.yIncrement += 1;
    }
  }//GEN-LAST:event_yAxisSpacingIncreaseButtonActionPerformed

  /**
   * Narrows Y spacing on every chart one step and resets the Y buttons the same way as the
   * increase handler.
   */
  private void yAxisSpacingDecreaseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_yAxisSpacingDecreaseButtonActionPerformed
    if (null != this.chart) {
      for (ViewNode view : ViewManager.getAllNodes()) {
        if ((null != view.getLayeredGraph()) && (null != view.getLayeredGraph().getChart())) {
          ChartLayer cL = view.getLayeredGraph().getChart();
          cL.decreaseYAxisSpacing();
          this.yAxisSpacingDecreaseButton.setEnabled(cL.canDecreaseYAxisSpacing());
          this.yAxisSpacingIncreaseButton.setEnabled(cL.canIncreaseYAxisSpacing());
        }
      }
      this.yIncrement -= 1;
    }
  }//GEN-LAST:event_yAxisSpacingDecreaseButtonActionPerformed

  /**
   * Adds the AWT style constants for the checked X boxes: PLAIN is 0, BOLD 1, ITALIC 2, so bold
   * alone gives 1, italic alone 2 and both 3.
   */
  private int getXFontStyle() {
    int result = Font.PLAIN;
    if (this.xBoldCheckBox.isSelected()) {
      result += Font.BOLD;
    }
    if (this.xItalicCheckBox.isSelected()) {
      result += Font.ITALIC;
    }
    return result;
  }

  /**
   * Same sum for the Y boxes; with neither checked it returns Font.PLAIN, 0.
   */
  private int getYFontStyle() {
    int result = Font.PLAIN;
    if (this.yBoldCheckBox.isSelected()) {
      result += Font.BOLD;
    }
    if (this.yItalicCheckBox.isSelected()) {
      result += Font.ITALIC;
    }
    return result;
  }

    /**
     * Reloads the form from module preferences for the currently active view and pushes those
     * values to the charts; with no active view it only disables the controls.
     */
    void load() {
        ViewNode v = determineView();
        if (null == v) {
            editEnable(false);
            return;
        }
        editEnable(true);
        pref = Lookup.getDefault().lookup(OptionPreferences.class);
        // Gives the shared preferences object the active view's layered graph before any control
        // is set.
        pref.setGraphLayer(v.getLayeredGraph());

        graph = v.getLayeredGraph();
        chart = graph.getChart();

        //Chart area line panel
        this.linePatternComboBox.setSelectedIndex(NbPreferences.forModule(ChartPanel.class).getInt("linePattern", 2));
        // SpinnerNumberModel fires a change only when the new value differs, so the width handler
        // runs only if the stored width is not already shown.
        this.lineWidthSpinner.getModel().setValue(NbPreferences.forModule(ChartPanel.class).getInt("lineWidth", 1));
        // setSelected fires no action event, so the next line calls the handler directly to push
        // the loaded state to every chart.
        this.xAxesGridCheckBox.setSelected(NbPreferences.forModule(ChartPanel.class).getBoolean("xAxisGridEnable", true));
        this.xAxesGridCheckBoxActionPerformed(null);
        this.yAxesGridCheckBox.setSelected(NbPreferences.forModule(ChartPanel.class).getBoolean("yAxisGridEnable", true));
        this.yAxesGridCheckBoxActionPerformed(null);
        // Grid color is stored as three separate integer keys; the fallbacks here apply when no
        // color has been saved yet.
        int red = NbPreferences.forModule(ChartPanel.class).getInt("gridRed", 0x62);
        int green = NbPreferences.forModule(ChartPanel.class).getInt("gridGreen", 0x61);
        int blue = NbPreferences.forModule(ChartPanel.class).getInt("gridBlue", 0x62);
        // Unlike the dialog handlers, the loaded grid color goes only to the active view's chart,
        // not to every node.
        this.gridColor = new ChartColor(new Color(red, green, blue));
        if (null != this.chart) {
            this.chart.setGridLineColor(this.gridColor.getColor());
        }
        // Background color uses its own three keys and fallbacks, applied below only to the active
        // chart.
        red = NbPreferences.forModule(ChartPanel.class).getInt("chartRed", 0x2d);
        green = NbPreferences.forModule(ChartPanel.class).getInt("chartGreen", 0x2d);
        blue = NbPreferences.forModule(ChartPanel.class).getInt("chartBlue", 0x2d);
        this.chartColor = new ChartColor(new Color(red, green, blue));
        if (null != this.chart) {
            this.chart.setBkGroundColor(this.chartColor.getColor());
        }

        //text for X and Y axis
        this.xAxisFontSizeSpinner.getModel().setValue(NbPreferences.forModule(ChartPanel.class).getInt("xAxisSize", 14));
        this.yAxisFontSizeSpinner.getModel().setValue(NbPreferences.forModule(ChartPanel.class).getInt("yAxisSize", 14));
        // setSelectedItem on a non-editable combo box ignores a name that is not in its list and
        // fires no event, yet the field still holds the loaded name.
        this.xFontFamily = NbPreferences.forModule(ChartPanel.class).get("xFontFamily", "宋体");
        this.xAxisFontTypeComboBox.setSelectedItem(this.xFontFamily);
        this.yFontFamily = NbPreferences.forModule(ChartPanel.class).get("yFontFamily", "宋体");
        this.yAxisFontTypeComboBox.setSelectedItem(this.yFontFamily);
        // Loading the X bold box alone applies nothing, because setSelected fires no action event;
        // the style is pushed a few lines below.
        this.xBoldCheckBox.setSelected(NbPreferences.forModule(ChartPanel.class).getBoolean("xBold", false));
        // Y bold is set here but only reaches the charts when the Y italic handler runs after the
        // Y italic box is loaded.
        this.yBoldCheckBox.setSelected(NbPreferences.forModule(ChartPanel.class).getBoolean("yBold", false));
        this.xItalicCheckBox.setSelected(NbPreferences.forModule(ChartPanel.class).getBoolean("xItalic", false));
        // The X style is applied once both X boxes hold their loaded values, so it includes bold
        // and italic.
        this.xBoldCheckBoxActionPerformed(null);
        // With both Y boxes now loaded, the italic handler sends the combined style, for example 3
        // when both are stored true.
        this.yItalicCheckBox.setSelected(NbPreferences.forModule(ChartPanel.class).getBoolean("yItalic", false));
        this.yItalicCheckBoxActionPerformed(null);

        //Tick mark
        this.xAxisTickFontSizeSpinner.getModel().setValue(NbPreferences.forModule(ChartPanel.class).getInt("xTickSize", 10));
        this.yAxisTickFontSizeSpinner.getModel().setValue(NbPreferences.forModule(ChartPanel.class).getInt("yTickSize", 10));
        // Tick families load like the axis families: the field keeps the stored name and the box
        // changes only if that name is in its list.
        this.xTickFamily = NbPreferences.forModule(ChartPanel.class).get("xTickFamily", "宋体");
        this.xAxisTickFontTypeComboBox.setSelectedItem(this.xTickFamily);
        this.yTickFamily = NbPreferences.forModule(ChartPanel.class).get("yTickFamily", "宋体");
        this.yAxisTickFontTypeComboBox.setSelectedItem(this.yTickFamily);
    }

    /**
     * Writes the current control values under the same keys load reads; with no active view
     * nothing is written.
     */
    void store() {
        if (null == determineView()) {
            return;
        }
        //Chart area line panel
        NbPreferences.forModule(ChartPanel.class).putInt("linePattern", this.linePatternComboBox.getSelectedIndex());
        // The spinner value is converted through its text into an Integer before being stored as
        // an int.
        Integer value = new Integer(this.lineWidthSpinner.getValue().toString());
        NbPreferences.forModule(ChartPanel.class).putInt("lineWidth", value);
        // The grid checkboxes are saved as booleans under the keys load reads with a default of
        // true.
        NbPreferences.forModule(ChartPanel.class).putBoolean("xAxisGridEnable", this.xAxesGridCheckBox.isSelected());
        NbPreferences.forModule(ChartPanel.class).putBoolean("yAxisGridEnable", this.yAxesGridCheckBox.isSelected());
        // Colors come from gridColor and chartColor, which load or the dialog handlers set, not
        // from the charts themselves.
        NbPreferences.forModule(ChartPanel.class).putInt("gridRed", this.gridColor.getRed());
        NbPreferences.forModule(ChartPanel.class).putInt("gridGreen", this.gridColor.getGreen());
        NbPreferences.forModule(ChartPanel.class).putInt("gridBlue", this.gridColor.getBlue());
        NbPreferences.forModule(ChartPanel.class).putInt("chartRed", this.chartColor.getRed());
        NbPreferences.forModule(ChartPanel.class).putInt("chartGreen", this.chartColor.getGreen());
        NbPreferences.forModule(ChartPanel.class).putInt("chartBlue", this.chartColor.getBlue());

        //text for X and Y axis
        value = new Integer(this.xAxisFontSizeSpinner.getValue().toString());
        NbPreferences.forModule(ChartPanel.class).putInt("xAxisSize", value);
        value = new Integer(this.yAxisFontSizeSpinner.getValue().toString());
        NbPreferences.forModule(ChartPanel.class).putInt("yAxisSize", value);
        // Saves the box's selected item, which may differ from xFontFamily if load's stored name
        // was not in the list.
        NbPreferences.forModule(ChartPanel.class).put("xFontFamily", this.xAxisFontTypeComboBox.getSelectedItem().toString());
        NbPreferences.forModule(ChartPanel.class).put("yFontFamily", this.yAxisFontTypeComboBox.getSelectedItem().toString());
        // Bold and italic states go under separate keys for each axis, matching the four reads in
        // load.
        NbPreferences.forModule(ChartPanel.class).putBoolean("xBold", this.xBoldCheckBox.isSelected());
        NbPreferences.forModule(ChartPanel.class).putBoolean("yBold", this.yBoldCheckBox.isSelected());
        NbPreferences.forModule(ChartPanel.class).putBoolean("xItalic", this.xItalicCheckBox.isSelected());
        NbPreferences.forModule(ChartPanel.class).putBoolean("yItalic", this.yItalicCheckBox.isSelected());

        //Tick mark
        value = new Integer(this.xAxisTickFontSizeSpinner.getValue().toString());
        NbPreferences.forModule(ChartPanel.class).putInt("xTickSize", value);
        value = new Integer(this.yAxisTickFontSizeSpinner.getValue().toString());
        NbPreferences.forModule(ChartPanel.class).putInt("yTickSize", value);
        // Tick families are saved from the boxes' selected items, as for the axis label families.
        NbPreferences.forModule(ChartPanel.class).put("xTickFamily", this.xAxisTickFontTypeComboBox.getSelectedItem().toString());
        NbPreferences.forModule(ChartPanel.class).put("yTickFamily", this.yAxisTickFontTypeComboBox.getSelectedItem().toString());
    }

    /**
     * Always returns true, so no combination of settings is rejected by this check.
     */
    boolean valid() {
        return true;
    }

    /**
     * Asks the window registry for the activated TopComponent and returns the ViewNode in its
     * lookup, or null when no window is active or it carries no ViewNode.
     */
    private ViewNode determineView() {
        TopComponent activated = WindowManager.getDefault().getRegistry().getActivated();
        if (activated == null) {
            return null;
        }
        return activated.getLookup().lookup(ViewNode.class);
    }

    /**
     * Enables or disables every direct child of the two titled sub-panels; the sub-panels and the
     * outer panel keep their own state.
     */
    private void editEnable(boolean value) {
        for (Component child : chartAreaPanel.getComponents()) {
            child.setEnabled(value);
        }
        for (Component child : AxesAreaPanel.getComponents()) {
            child.setEnabled(value);
        }
    }

    /**
     * Spacing click counters; the four spacing handlers change them and nothing in this class
     * reads them.
     */
    private int xIncrement = 0;
    private int yIncrement = 0;
}
