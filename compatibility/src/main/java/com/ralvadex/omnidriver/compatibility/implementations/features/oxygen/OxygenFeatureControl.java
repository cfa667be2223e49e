/*
 * Swing panel that lists the oxygen modes in a combo box and reports the chosen one. The
 * constructor builds the widgets, then fills the box from the owning feature's getOxygenModes and
 * selects the first entry. The feature calls getSelectedMode on every acquisition.
 * getCurrentContext wraps the selection in a new OxygenFeatureContext, and applyContext moves the
 * selection to the context's mode.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.oxygen;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class OxygenFeatureControl extends FeatureControlPanel
{
    private JPanel controlPanel;
    private JComboBox oxygenUnitsComboBox;
    private JLabel oxygenUnitsLabel;
    private OxygenFeature feature;

    public OxygenFeatureControl( OxygenFeature feature, boolean master )
    {
        initComponents();

        // Only the master panel keeps the feature reference. The feature argument is still used in
        // either case to fetch the mode list.
        if( master )
        {
            this.feature = feature;
        }

        finishSetup( feature.getOxygenModes() );
    }

    @Override
    public OxygenFeatureContext getCurrentContext()
    {
        return new OxygenFeatureContext( (OxygenFeature.OxygenMode) oxygenUnitsComboBox.getSelectedItem() );
    }

    private void finishSetup( OxygenFeature.OxygenMode[] modes )
    {
        // Clearing first stops entries from piling up if this runs again. With an empty array
        // nothing is selected and getSelectedMode returns null.
        oxygenUnitsComboBox.removeAllItems();

        for( int i = 0; i < modes.length; i++ )
        {
            oxygenUnitsComboBox.addItem( modes[i] );
        }

        if( modes.length > 0 )
        {
            oxygenUnitsComboBox.setSelectedIndex( 0 );
        }
    }

    public OxygenFeature.OxygenMode getSelectedMode()
    {
        return (OxygenFeature.OxygenMode) oxygenUnitsComboBox.getSelectedItem();
    }

    void applyContext( OxygenFeatureContext context ) throws CommunicationException
    {
        final OxygenFeature.OxygenMode mode = context.getMode();

        setOxygenMode( mode );
    }

    public void setOxygenMode( OxygenFeature.OxygenMode mode )
    {
        // The match uses OxygenMode.equals, so a mode from another panel or context selects the
        // entry with the same number. A mode with no matching entry leaves the selection
        // unchanged.
        oxygenUnitsComboBox.setSelectedItem( mode );
    }

    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        controlPanel = new JPanel();
        oxygenUnitsLabel = new JLabel();
        oxygenUnitsComboBox = new JComboBox<>();

        //  Frame
        setLayout( new BorderLayout() );

        //  Control panel
        controlPanel.setLayout( new GridBagLayout() );

        oxygenUnitsLabel.setText( NbBundle.getMessage( OxygenFeatureControl.class, "OxygenFeatureControl.oxygenUnitsLabel.text" ) ); // NOI18N
        controlPanel.add( oxygenUnitsLabel, new GridBagConstraints() );

        // Minimum and preferred sizes are both fixed at 100 by 27 pixels so the grid-bag layout
        // keeps the box at that size.
        oxygenUnitsComboBox.setMinimumSize( new Dimension( 100, 27 ) );
        oxygenUnitsComboBox.setPreferredSize( new Dimension( 100, 27 ) );

        gridBagConstraints = new GridBagConstraints();
        // Row 1 places the box under the label, which uses the default constraints.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        controlPanel.add( oxygenUnitsComboBox, gridBagConstraints );

        add( controlPanel, BorderLayout.CENTER );
    }
}
