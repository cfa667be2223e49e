/*
 * Swing options panel for the scalar display's font name, font size and two colors, bound to the
 * OptionPreferences service found through the global Lookup. The constructor builds the controls
 * and fills the font list with the installed font families. load copies the stored values into the
 * controls and the two color fields, the color choosers update those fields as the user picks, and
 * store writes everything back and fires "ScalarSetup" on the shared change support. The Apply
 * button runs store directly.
 */
package com.ralvadex.oceanview.core.options;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.netbeans.swing.colorchooser.ColorChooser;
import org.openide.awt.Mnemonics;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

@SuppressWarnings("serial")
final class ScalarPanel extends JPanel 
{

    private final ScalarOptionsPanelController controller;
    private JButton applyButton;
    private JPanel applyPanel;
    private ColorChooser colorChooser1;
    private ColorChooser colorChooser2;
    private JPanel controlsPanel;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JSpinner xAxisFontSizeSpinner;
    private JComboBox xAxisFontTypeComboBox;
    /**
     * Looked up again in load, so store uses whichever instance was found last; it is null if no
     * OptionPreferences is registered in the Lookup.
     */
    private OptionPreferences pref;
    /**
     * Colors written by store; each stays null until load runs or its chooser fires, so calling
     * store before then throws NullPointerException.
     */
    private Color bkgrnd,frgrnd;

    ScalarPanel(ScalarOptionsPanelController controller) 
    {
        this.controller = controller;
        initComponents();
        pref = Lookup.getDefault().lookup(OptionPreferences.class);
        // Replaces the placeholder items set in initComponents; this has to come after
        // initComponents, which creates the combo box.
        xAxisFontTypeComboBox.setModel(new DefaultComboBoxModel<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
    }

    private void initComponents() 
    {
        controlsPanel = new JPanel();
        jLabel2 = new JLabel();
        xAxisFontSizeSpinner = new JSpinner();
        jLabel8 = new JLabel();
        xAxisFontTypeComboBox = new JComboBox<String>();
        jLabel5 = new JLabel();
        colorChooser1 = new ColorChooser();
        jLabel6 = new JLabel();
        colorChooser2 = new ColorChooser();
        applyPanel = new JPanel();
        applyButton = new JButton();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.border.title")));
        // The outer grid has two rows: the controls grid at row 0 and the right-aligned Apply
        // button at row 1.
        setLayout(new GridBagLayout());

        controlsPanel.setLayout(new GridBagLayout());

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.jLabel2.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows of the controls grid: 0 holds the first color chooser, 1 the font size, 2 the font
        // name and 3 the second color chooser, each with its label in column 0 and its control in
        // column 1.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlsPanel.add(jLabel2, gridBagConstraints);

        // Initial 50, range 4 to 302, step 4. load replaces 50 with the stored size, whose default
        // is 30, so the arrows then step to 34, 38 and so on rather than to multiples of 4.
        xAxisFontSizeSpinner.setModel(new SpinnerNumberModel(50, 4, 302, 4));
        xAxisFontSizeSpinner.setToolTipText(NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.xAxisFontSizeSpinner.toolTipText"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 12, 0, 0);
        controlsPanel.add(xAxisFontSizeSpinner, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.jLabel8.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlsPanel.add(jLabel8, gridBagConstraints);

        // Placeholder entries, overwritten by the constructor with the real font family names.
        xAxisFontTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        xAxisFontTypeComboBox.setToolTipText(NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.xAxisFontTypeComboBox.toolTipText"));
        xAxisFontTypeComboBox.setPreferredSize(new Dimension(180, 27));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 8, 0, 0);
        controlsPanel.add(xAxisFontTypeComboBox, gridBagConstraints);
        
        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.jLabel5.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlsPanel.add(jLabel5, gridBagConstraints);

        colorChooser1.setToolTipText(NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.colorChooser1.toolTipText"));
        // Both initial chooser colors are replaced by load; colorChooser1 feeds bkgrnd and
        // colorChooser2 feeds frgrnd.
        colorChooser1.setColor(new Color(204, 204, 204));
        colorChooser1.setMinimumSize(new Dimension(10, 10));
        colorChooser1.setPreferredSize(new Dimension(42, 14));
        colorChooser1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                colorChooser1ActionPerformed(evt);
            }
        });

        // Gives the chooser a content size of 0 minimum, 42 by 14 preferred, the same as its
        // preferred size above, and no upper bound, so it can stretch.
        GroupLayout colorChooser1Layout = new GroupLayout(colorChooser1);
        colorChooser1.setLayout(colorChooser1Layout);
        colorChooser1Layout.setHorizontalGroup(
            colorChooser1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 42, Short.MAX_VALUE));
        colorChooser1Layout.setVerticalGroup(
            colorChooser1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 14, Short.MAX_VALUE));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 16, 0, 0);
        controlsPanel.add(colorChooser1, gridBagConstraints);

        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.jLabel6.text"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        controlsPanel.add(jLabel6, gridBagConstraints);

        colorChooser2.setToolTipText(NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.colorChooser2.toolTipText"));
        colorChooser2.setColor(new Color(0, 0, 0));
        colorChooser2.setMinimumSize(new Dimension(10, 10));
        colorChooser2.setPreferredSize(new Dimension(42, 14));
        colorChooser2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                colorChooser2ActionPerformed(evt);
            }
        });

        GroupLayout colorChooser2Layout = new GroupLayout(colorChooser2);
        colorChooser2.setLayout(colorChooser2Layout);
        colorChooser2Layout.setHorizontalGroup(
            colorChooser2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 42, Short.MAX_VALUE));
        colorChooser2Layout.setVerticalGroup(
            colorChooser2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 14, Short.MAX_VALUE));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 16, 0, 0);
        controlsPanel.add(colorChooser2, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(controlsPanel, gridBagConstraints);

        applyPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        Mnemonics.setLocalizedText(applyButton, NbBundle.getMessage(ScalarPanel.class, "ScalarPanel.applyButton.text"));
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                applyButtonActionPerformed(evt);
            }
        });
        applyPanel.add(applyButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Filling the full width lets the right-aligned FlowLayout push the button to the panel's
        // right edge.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(applyPanel, gridBagConstraints);
    }

    private void colorChooser1ActionPerformed(ActionEvent evt) 
    {
        // Only the field changes here; nothing is saved until store runs.
        bkgrnd = colorChooser1.getColor();
    }

    private void colorChooser2ActionPerformed(ActionEvent evt) 
    {
        frgrnd = colorChooser2.getColor();
    }

    private void applyButtonActionPerformed(ActionEvent evt) 
    {
        store();
    }

    void load() 
    {
        // Read again on each load so that store writes to the service instance current at that
        // time.
        pref = Lookup.getDefault().lookup(OptionPreferences.class);
        xAxisFontSizeSpinner.setValue(pref.getScalarFontSize());
        // A non-editable JComboBox keeps its current selection when the stored name is not in the
        // list, for example a font that is no longer installed.
        xAxisFontTypeComboBox.setSelectedItem(pref.getScalarFontName());
        bkgrnd = new Color(pref.getScalarBkR(),pref.getScalarBkG(),pref.getScalarBkB());
        colorChooser1.setColor(bkgrnd);
        frgrnd = new Color(pref.getScalarFrR(),pref.getScalarFrG(),pref.getScalarFrB());
        colorChooser2.setColor(frgrnd);
    }

    void store() 
    {
        // Assumes an item is selected. The spinner value is cast to Integer because its number
        // model was built from int values.
        pref.setScalarFontName(xAxisFontTypeComboBox.getSelectedItem().toString());
        pref.setScalarFontSize((Integer) xAxisFontSizeSpinner.getValue());
        pref.setScalarBkR(bkgrnd.getRed());
        pref.setScalarBkG(bkgrnd.getGreen());
        pref.setScalarBkB(bkgrnd.getBlue());
        pref.setScalarFrR(frgrnd.getRed());
        pref.setScalarFrG(frgrnd.getGreen());
        pref.setScalarFrB(frgrnd.getBlue());
        // Both values are null, which PropertyChangeSupport still delivers, so listeners are
        // notified on every store whether or not anything changed.
        pref.getPss().firePropertyChange("ScalarSetup",null,null);
    }

    boolean valid() 
    {
        // Always true: no input on this panel is ever rejected.
        return true;
    }
}
