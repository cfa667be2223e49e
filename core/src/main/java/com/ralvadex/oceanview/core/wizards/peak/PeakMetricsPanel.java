/*
 * Swing panel that lets the user pick which of eight peak metrics to show in a view and,
 * optionally, in a table, and packs those choices into a MetricSelection. The constructor builds
 * three side-by-side columns: view check boxes, table check boxes and coloured labels, each in the
 * same row order. Below them is a rotate-text check box, and above them a toggle button that
 * switches the table column on. The toggle's listener enables or disables the table boxes.
 * getPeakSelection reads every box at the moment it is called, so it reflects only the state at
 * that time.
 */
package com.ralvadex.oceanview.core.wizards.peak;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class PeakMetricsPanel extends JPanel
{
    /**
     * Each metric has three components sharing one prefix: a label in the right-hand column, a
     * ViewBox in the left column and a TabBox in the middle column. All three use the same gridy,
     * and that row number is also the metric's index in the arrays built by getPeakSelection.
     */
    private JLabel centerLabel;
    private JCheckBox centerTabBox;
    private JCheckBox centerViewBox;
    private JLabel fwhmLabel;
    private JCheckBox fwhmTabBox;
    private JCheckBox fwhmViewBox;
    private JLabel fwqmLabel;
    private JCheckBox fwqmTabBox;
    private JCheckBox fwqmViewBox;
    private JLabel igrateLabel;
    private JCheckBox igrateTabBox;
    private JCheckBox igrateViewBox;
    private JLabel intenseLabel;
    private JCheckBox intenseTabBox;
    private JCheckBox intenseViewBox;
    /**
     * Column containers: jPanel1 holds the view boxes, jPanel2 the table boxes and jPanel3 the
     * labels. Each is placed in row 1 of the outer grid, in columns 0, 1 and 2 respectively.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Its selected state both enables the table check boxes and decides whether getPeakSelection
     * reports a table at all. It starts unselected, so the table column starts disabled.
     */
    private JToggleButton makeTableButton;
    private JLabel ninetyLabel;
    private JCheckBox ninetyTabBox;
    private JCheckBox ninetyViewBox;
    private JLabel peakLable;
    private JCheckBox peakTabBox;
    private JCheckBox peakViewBox;
    private JLabel roidLabel;
    private JCheckBox roidTabBox;
    private JCheckBox roidViewBox;
    /**
     * getPeakSelection calls setRotateText(true) only when this is checked and makes no rotate
     * call otherwise.
     */
    private JCheckBox rotateBox;
    
    /**
     * Flag values written into the string arrays handed to MetricSelection: every slot starts as
     * OFF and switches to ON for each checked box.
     */
    private static final String ON = "1";
    private static final String OFF = "0";
    
    
    /**
     * All components and their default selections are built here, so every component field is
     * non-null once construction returns.
     */
    public PeakMetricsPanel() 
    {
        initComponents();
    }
    
    /**
     * Fixed English title, unlike the other texts on this panel, which come from the package
     * resource bundle.
     */
    public String getName()
    {
        return "Select displayable parameters";
    }
    
    /**
     * Sets the enabled state of seven table boxes. peakTabBox is not among them, so it stays
     * disabled and checked as set in initComponents, and the peak slot of the table array is ON
     * whenever a table is requested.
     */
    private void enableTable( boolean value )
    {
        centerTabBox.setEnabled(value);
        fwhmTabBox.setEnabled(value);
        fwqmTabBox.setEnabled(value);
        igrateTabBox.setEnabled(value);
        roidTabBox.setEnabled(value);
        ninetyTabBox.setEnabled(value);
        intenseTabBox.setEnabled(value);
    }
    
    /**
     * Builds a new MetricSelection from the current box states on each call. Both arrays have
     * eight slots in the fixed order peak, center, fwhm, fwqm, roid, igrate, ninety, intense,
     * matching the layout rows. With the defaults untouched and the toggle pressed, the view array
     * is 1,0,0,0,0,0,0,0 and the table array is 1,1,1,0,1,0,0,0.
     */
    public MetricSelection getPeakSelection()
    {
        MetricSelection ms = new MetricSelection();
        String[] viewShow = new String[8];
        String[] tableShow = new String[8];
        // Both arrays are filled with OFF first so that an unchecked metric never leaves a null
        // slot in the array.
        for(int index=0; index < viewShow.length; index++)
        {
            viewShow[index] = OFF;
            tableShow[index] = OFF;
        }
        // View choices are reported whatever the toggle state is.
        if( peakViewBox.isSelected() )
            viewShow[0] = ON;
        if( centerViewBox.isSelected() )
            viewShow[1] = ON;
        if( fwhmViewBox.isSelected() )
            viewShow[2] = ON;
        if( fwqmViewBox.isSelected() )
            viewShow[3] = ON;
        if( roidViewBox.isSelected() )
            viewShow[4] = ON;
        if( igrateViewBox.isSelected() )
            viewShow[5] = ON;
        if( ninetyViewBox.isSelected() )
            viewShow[6] = ON;
        if( intenseViewBox.isSelected() )
            viewShow[7] = ON;
        ms.setViewMetric(viewShow);
        if( rotateBox.isSelected() )
            ms.setRotateText(true);
        // The table array is passed on only when the toggle is pressed. Otherwise setTableMetric
        // is never called, and checked table boxes are ignored.
        if( makeTableButton.isSelected() )
        {
            ms.setTableSelected(true);
            if( peakTabBox.isSelected() )
                tableShow[0] = ON;
            if( centerTabBox.isSelected() )
                tableShow[1] = ON;
            if( fwhmTabBox.isSelected() )
                tableShow[2] = ON;
            if( fwqmTabBox.isSelected() )
                tableShow[3] = ON;
            if( roidTabBox.isSelected() )
                tableShow[4] = ON;
            if( igrateTabBox.isSelected() )
                tableShow[5] = ON;
            if( ninetyTabBox.isSelected() )
                tableShow[6] = ON;
            if( intenseTabBox.isSelected() )
                tableShow[7] = ON;
            ms.setTableMetric(tableShow);
        }
        else
            ms.setTableSelected(false);
        return ms;
    }
    
    /**
     * The outer GridBagLayout puts the toggle in row 0, the three columns in row 1 and the rotate
     * box in row 2. Texts are looked up by key in the package bundle, and
     * Mnemonics.setLocalizedText sets the visible text plus any mnemonic marked in it.
     */
    private void initComponents() 
    {
        jPanel1 = new JPanel();
        peakViewBox = new JCheckBox();
        centerViewBox = new JCheckBox();
        roidViewBox = new JCheckBox();
        fwhmViewBox = new JCheckBox();
        fwqmViewBox = new JCheckBox();
        igrateViewBox = new JCheckBox();
        ninetyViewBox = new JCheckBox();
        intenseViewBox = new JCheckBox();
        jPanel2 = new JPanel();
        peakTabBox = new JCheckBox();
        centerTabBox = new JCheckBox();
        roidTabBox = new JCheckBox();
        fwhmTabBox = new JCheckBox();
        fwqmTabBox = new JCheckBox();
        igrateTabBox = new JCheckBox();
        ninetyTabBox = new JCheckBox();
        intenseTabBox = new JCheckBox();
        jPanel3 = new JPanel();
        peakLable = new JLabel();
        centerLabel = new JLabel();
        roidLabel = new JLabel();
        fwhmLabel = new JLabel();
        fwqmLabel = new JLabel();
        igrateLabel = new JLabel();
        ninetyLabel = new JLabel();
        intenseLabel = new JLabel();
        rotateBox = new JCheckBox();
        makeTableButton = new JToggleButton();

        // Centred titled border around the whole panel. 500 by 400 is only the preferred size, so
        // an enclosing layout may still size it differently.
        setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.border.title"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION)); // NOI18N
        setPreferredSize(new Dimension(500, 400));
        setLayout(new GridBagLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.jPanel1.border.title"))); // NOI18N
        jPanel1.setLayout(new GridBagLayout());

        // Only the peak metric is shown in the view by default.
        peakViewBox.setSelected(true);
        Mnemonics.setLocalizedText(peakViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.peakViewBox.text")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // GridBagLayout sizes a column to its widest cell including insets, so these 25-pixel side
        // insets on row 0 widen the whole column by 50 pixels. The other boxes are centred in it
        // by the default anchor.
        gridBagConstraints.insets = new Insets(0, 25, 0, 25);
        jPanel1.add(peakViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(centerViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.centerViewBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel1.add(centerViewBox, gridBagConstraints);

        // Rows come from gridy, not from the order of the add calls. roid is added third but sits
        // in row 4, after fwhm in row 2 and fwqm in row 3, matching its index in getPeakSelection.
        Mnemonics.setLocalizedText(roidViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.roidViewBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        jPanel1.add(roidViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(fwhmViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.fwhmViewBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel1.add(fwhmViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(fwqmViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.fwqmViewBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel1.add(fwqmViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(igrateViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.igrateViewBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        jPanel1.add(igrateViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(ninetyViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.ninetyViewBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        jPanel1.add(ninetyViewBox, gridBagConstraints);

        Mnemonics.setLocalizedText(intenseViewBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.intenseViewBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        jPanel1.add(intenseViewBox, gridBagConstraints);

        // The view column goes in column 0 of row 1, beneath the toggle's row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.jPanel2.border.title"))); // NOI18N
        jPanel2.setLayout(new GridBagLayout());

        // Table boxes all start disabled. Peak, center, roid and fwhm start checked, and the other
        // four start unchecked.
        peakTabBox.setSelected(true);
        Mnemonics.setLocalizedText(peakTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.peakTabBox.text")); // NOI18N
        peakTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 25, 0, 25);
        jPanel2.add(peakTabBox, gridBagConstraints);

        centerTabBox.setSelected(true);
        Mnemonics.setLocalizedText(centerTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.centerTabBox.text")); // NOI18N
        centerTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel2.add(centerTabBox, gridBagConstraints);

        roidTabBox.setSelected(true);
        Mnemonics.setLocalizedText(roidTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.roidTabBox.text")); // NOI18N
        roidTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        jPanel2.add(roidTabBox, gridBagConstraints);

        fwhmTabBox.setSelected(true);
        Mnemonics.setLocalizedText(fwhmTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.fwhmTabBox.text")); // NOI18N
        fwhmTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel2.add(fwhmTabBox, gridBagConstraints);

        Mnemonics.setLocalizedText(fwqmTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.fwqmTabBox.text")); // NOI18N
        fwqmTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel2.add(fwqmTabBox, gridBagConstraints);

        Mnemonics.setLocalizedText(igrateTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.igrateTabBox.text")); // NOI18N
        igrateTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        jPanel2.add(igrateTabBox, gridBagConstraints);

        Mnemonics.setLocalizedText(ninetyTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.ninetyTabBox.text")); // NOI18N
        ninetyTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        jPanel2.add(ninetyTabBox, gridBagConstraints);

        Mnemonics.setLocalizedText(intenseTabBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.intenseTabBox.text")); // NOI18N
        intenseTabBox.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        jPanel2.add(intenseTabBox, gridBagConstraints);

        // The table column goes in column 1 of row 1, directly under the toggle.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(jPanel2, gridBagConstraints);

        jPanel3.setLayout(new GridBagLayout());

        // Labels hold only the metric names: peak in dark red, the rest in dark blue. Each uses
        // the same gridy as its check boxes so it keeps the same position in its column, and the
        // WEST anchor left-aligns the texts.
        peakLable.setForeground(new Color(153, 0, 0));
        Mnemonics.setLocalizedText(peakLable, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.peakLable.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 20, 4, 0);
        jPanel3.add(peakLable, gridBagConstraints);

        centerLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(centerLabel, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.centerLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(centerLabel, gridBagConstraints);

        roidLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(roidLabel, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.roidLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(roidLabel, gridBagConstraints);

        fwhmLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(fwhmLabel, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.fwhmLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(fwhmLabel, gridBagConstraints);

        fwqmLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(fwqmLabel, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.fwqmLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(fwqmLabel, gridBagConstraints);

        igrateLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(igrateLabel, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.igrateLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 4, 0);
        jPanel3.add(igrateLabel, gridBagConstraints);

        ninetyLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(ninetyLabel, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.ninetyLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 0, 0);
        jPanel3.add(ninetyLabel, gridBagConstraints);

        intenseLabel.setForeground(new Color(0, 0, 153));
        Mnemonics.setLocalizedText(intenseLabel, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.intenseLabel.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 20, 0, 0);
        jPanel3.add(intenseLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        add(jPanel3, gridBagConstraints);

        // Spans columns 0 and 1 in row 2, under the view and table columns, with 10 pixels of
        // space above it.
        Mnemonics.setLocalizedText(rotateBox, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.rotateBox.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        add(rotateBox, gridBagConstraints);

        // Placed in row 0, spanning the table and label columns and anchored left, so it sits over
        // the table column.
        Mnemonics.setLocalizedText(makeTableButton, NbBundle.getMessage(PeakMetricsPanel.class, "PeakMetricsPanel.makeTableButton.text")); // NOI18N
        // A toggle button changes its selected state before firing the action event, so the
        // handler reads the new state.
        makeTableButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed( ActionEvent evt )
            {
                makeTableButtonActionPerformed( evt );
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(makeTableButton, gridBagConstraints);
    }

    /**
     * Mirrors the toggle into the table boxes. Turning the toggle off only disables them and keeps
     * their checked states, so turning it back on restores the earlier choices.
     */
    private void makeTableButtonActionPerformed(ActionEvent evt) 
    {
        if( makeTableButton.isSelected() )
            enableTable(true);
        else
            enableTable(false);
    }
}
