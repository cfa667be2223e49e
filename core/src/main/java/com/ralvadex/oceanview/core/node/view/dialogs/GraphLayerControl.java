/*
 * Provides a collapsible strip of toolbar buttons for a graph view, which builds or rewires nodes
 * in the processing graph around the view supplied by a LayerListener. The tag button flips the
 * shared count flag, and buttonExpander turns that flag, the Bridge.isPAID_VERSION() result and
 * the scope flag into button visibility and the panel's preferred width. The strip chart, splice,
 * table and peak handlers do nothing when AcquisitionManager lists no acquisitions; otherwise they
 * create nodes through the managers and connect them with GraphOrganization. The light and dark
 * buttons resolve an acquisition id through getAcquireId, which may open a selection dialog. The
 * peak handler can defer a zoom reset to a Swing timer that stops itself after its first firing.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.dialogs.PostMessageBuilder;
import com.ralvadex.oceanview.core.dialogs.SelectAcquisition;
import com.ralvadex.oceanview.core.managers.AcquisitionManager;
import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.dialogs.AcquisitionControl;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.core.PeakMetric;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.SpliceControl;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.LayerListener;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.interfaces.GraphDataView;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.core.wizards.peak.PeakWizardAction;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.BackGndCapture;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.ReferenceCapture;
import com.ralvadex.oceanview.core.wizards.time.StripChartAction;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputProducer;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.ooiutils.system.OSInformation;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.Timer;

import org.netbeans.api.options.OptionsDisplayer;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

@SuppressWarnings("serial")
public class GraphLayerControl extends javax.swing.JPanel
{

	/**
	 * Creates a new instance of GraphLayerControl
	 */
	public GraphLayerControl( LayerListener listener )
	{
		// The listener must be stored before the expanding call at the end of this constructor,
		// because tagButtonActionPerformed calls listener.LayerTag. initComponents must also run
		// first, since buttonExpander touches every button.
		this.listener = listener;
		this.initComponents();

		// Field initializers such as updateViewAction and zoomUpdate = null run before this
		// constructor body, so the action already exists here and this assignment is the value
		// that stays. The timer fires after 200 ms and would keep repeating, which is why its
		// action stops it.
		zoomUpdate = new Timer( 200, updateViewAction );

		/**
		 *	Start with the control expanded
		 */
		this.tagButtonActionPerformed( null );
	}
	
	/**
	 * Finds the lower-right corner of the ConversionNode positions by taking the largest x and the
	 * largest y separately, so the two values may come from different nodes. With no
	 * ConversionNode the result is (0, 0). For nodes at (100, 40) and (30, 250) the result is
	 * (100, 250).
	 */
	private Point calculatePlacement()
	{
		int maxX = 0;
		int maxY = 0;
		int pointX;
		int pointY;
		
		ProcessorNode allNodes[] = AlgorithmManager.getAllNodes();
		int len = allNodes.length;
		for( int i=0; i<len; ++i )
		{
			ProcessorNode node = allNodes[i];
			if ( node instanceof ConversionNode )
			{
				pointX = node.getPoint().x;
				maxX = (pointX > maxX)?pointX:maxX;
				pointY = node.getPoint().y;
				maxY = (pointY > maxY)?pointY:maxY;
			}	
		}
		return new Point( maxX, maxY );
	}

	/**
	 * Updates Views Zoom States
	 */
	Action updateViewAction = new AbstractAction()
	{
		// Runs on the Swing event thread when zoomUpdate fires and zooms the view saved in gdv by
		// peakMetricButtonActionPerformed all the way out. gdv must be a SpectrumTopComponent for
		// the cast to succeed. Stopping the timer here turns the repeating timer into a single
		// delayed call.
		@Override
		public void actionPerformed( ActionEvent e )
		{
			((SpectrumTopComponent)gdv).ZoomOutMaxButtonClicked( e );
			// be sure to kill the timer
			zoomUpdate.stop();
		}
	};

	/**
	 * Expands the graph control based on value.
	 * @param value Shows expanded is true, collapse is false.
	 */
	private void buttonExpander( boolean value )
	{
		// The strip chart, splice, peak metric and time trail buttons follow value only when
		// Bridge.isPAID_VERSION() is true and stay hidden otherwise. Settings and table always
		// follow value, and the light and dark buttons follow value only when scope is set.
		if ( Bridge.isPAID_VERSION() )
		{
			stripChartButton.setVisible( value );
			spliceButton.setVisible( value );
			peakMetricButton.setVisible( value );
			timeTrailButton.setVisible( value );
		}
		else
		{
			stripChartButton.setVisible( false );
			spliceButton.setVisible( false );
			peakMetricButton.setVisible( false );
			timeTrailButton.setVisible( false );
		}
		settingsButton.setVisible( value );
		tableButton.setVisible( value );
        if (!scope) {
            lightButton1.setVisible( false );
            darkButton1.setVisible( false );
        }
        else {
            lightButton1.setVisible( value );
            darkButton1.setVisible( value );
        }
		
		if ( value )
		{		
			// The expanded state shows the compress icon at toolbar size from ImagePreferences, so
			// the tag button now offers collapsing.
			tagButton.setIcon( new ImageIcon( ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/toolbar/compress_blue_128px.png", true ).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH ) ) );
			// adjust counts slot widths. It starts at 10, drops by 4 for the four buttons hidden
			// when Bridge.isPAID_VERSION() is false, and drops by 2 when scope is off. With both
			// conditions true on Windows the width is 10 * 38 = 380. With neither true on another
			// system it is 4 * 40 = 160. The height stays 42 in every case.
			int adjust = 10;
			if ( !Bridge.isPAID_VERSION() )
			{
				adjust -= 4;
			}
            if ( !scope )
            {
                adjust -= 2;
            }
			if ( OSInformation.isWindows() )
			{
				setPreferredSize( new Dimension( adjust*38, 42 ) );
			}
			else
			{
				setPreferredSize( new Dimension( adjust*40, 42 ) );
			}
		}
		else
		{
			tagButton.setIcon( new ImageIcon( ImageUtilities.loadImage( "com/ralvadex/oceanview/core/resources/icons/toolbar/expander_blue_128px.png", true ).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH ) ) );
			// When collapsed, only the tag button stays visible, so the width shrinks to a single
			// slot of 38 or 40 pixels.
			if ( OSInformation.isWindows() )
			{
				setPreferredSize( new Dimension( 38, 42 ) );
			}
			else
			{
				setPreferredSize( new Dimension( 40, 42 ) );
			}
		}

	}

    /**
     * This stores the scope flag and the acquisition id used by the light and dark buttons. It
     * then re-applies the current expanded state so that their visibility and the width are
     * recomputed. It does not change count.
     */
    public void applyScopeMode(boolean mode, String intID) {
        this.scope = mode;
        this.acquireId = intID;
		buttonExpander( count );
    }

    /**
     * Resolves which acquisition the light and dark buttons act on. With exactly one acquisition,
     * or none, it returns the stored acquireId without asking. With more than one, it shows a
     * modal SelectAcquisition dialog; setVisible(true) blocks until the dialog closes. After that,
     * OK or a double-click returns inputPanel.getChoice() as decimal text, so 2 becomes "2".
     * Cancelling or closing the dialog falls back to acquireId.
     */
    private String getAcquireId() {
        int acqId = 0;
        int acquisitions = AcquisitionManager.getAllNodes().length;
        // single acquisition nothing to chose from
        if (acquisitions == 1) {
            return acquireId;
        }
        else if (acquisitions > 1) {
            // create select panel
            SelectAcquisition inputPanel = new SelectAcquisition();
            final DialogDescriptor dialog = new DialogDescriptor( inputPanel,  NbBundle.getMessage( SelectAcquisition.class, "SelectAcquisition.title" ), true, DialogDescriptor.OK_CANCEL_OPTION, DialogDescriptor.OK_OPTION, null );
            final Dialog acq = DialogDisplayer.getDefault().createDialog( dialog );
            JTable select = inputPanel.getSelectTable();
            // A double-click on a table row counts as OK. It sets the descriptor value, hides the
            // dialog so the blocked setVisible call returns, and raises the found field. A fresh
            // panel and table are built on each call, so this listener is attached once per
            // dialog.
            select.addMouseListener(
                    new MouseAdapter(){
                        @Override
                        public void mouseClicked(MouseEvent me) {
                            if (me.getClickCount() == 2) {
                                dialog.setValue( DialogDescriptor.OK_OPTION );
                                acq.setVisible( false );
                                found = true;
                            }
                        }
                    }
            );

            acq.setVisible( true );
            acq.dispose();

            // found is checked alongside the descriptor value because the double-click path sets
            // both. It is reset right after the choice is read, so the next call starts with it
            // cleared.
            if ( dialog.getValue() == DialogDescriptor.OK_OPTION || found )
            {
                acqId = inputPanel.getChoice();
                found = false;
                return "" + acqId;
            }
        }
        return acquireId;
    }

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component sits on row 0 of a GridBagLayout. The columns are fillerPanel 0, tag 1,
        // light 2, dark 3, settings 4, strip chart 5, splice 6, table 7, peak metric 8, time trail
        // 9 and fillerPanel1 11. Changing a gridx here reorders the strip without touching
        // buttonExpander.
        fillerPanel = new javax.swing.JPanel();
        tagButton = new javax.swing.JButton();
        settingsButton = new javax.swing.JButton();
        lightButton1 = new javax.swing.JButton();
        darkButton1 = new javax.swing.JButton();
        stripChartButton = new javax.swing.JButton();
        spliceButton = new javax.swing.JButton();
        tableButton = new javax.swing.JButton();
        peakMetricButton = new javax.swing.JButton();
        // The time trail control is a toggle button, so its selected state persists between clicks
        // and shows the selected icon set further down.
        timeTrailButton = new javax.swing.JToggleButton();
        fillerPanel1 = new javax.swing.JPanel();

        setMaximumSize(new java.awt.Dimension(65535, 65535));
        setMinimumSize(new java.awt.Dimension(200, 42));
        // This zero preferred size is replaced by buttonExpander, which the constructor reaches
        // before the panel is shown.
        setPreferredSize(new java.awt.Dimension(0, 0));
        setLayout(new java.awt.GridBagLayout());

        fillerPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
        fillerPanel.setMinimumSize(new java.awt.Dimension(24, 24));
        fillerPanel.setLayout(new java.awt.BorderLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(fillerPanel, gridBagConstraints);

        // This tiny-square icon is only the starting image. buttonExpander swaps in the compress
        // or expander icon at toolbar size whenever the state changes.
        tagButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/expander_blue_128px.png", true).getScaledInstance( ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), java.awt.Image.SCALE_SMOOTH )));
        tagButton.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.tagButton.text")); // NOI18N
        tagButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.tagButton.toolTipText")); // NOI18N
        tagButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        tagButton.setBorderPainted(false);
        tagButton.setContentAreaFilled(false);
        tagButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        tagButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        tagButton.setMinimumSize(new java.awt.Dimension(40, 40));
        tagButton.setPreferredSize(new java.awt.Dimension(40, 40));
        tagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tagButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(tagButton, gridBagConstraints);

        settingsButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/graph_layer_options_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH ) ));
        settingsButton.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.settingsButton.text")); // NOI18N
        settingsButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.settingsButton.toolTipText")); // NOI18N
        settingsButton.setBorderPainted(false);
        settingsButton.setContentAreaFilled(false);
        settingsButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        settingsButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        settingsButton.setMinimumSize(new java.awt.Dimension(40, 40));
        settingsButton.setPreferredSize(new java.awt.Dimension(40, 40));
        settingsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingsButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(settingsButton, gridBagConstraints);

        lightButton1.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/yellow_create_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH ) ));
        lightButton1.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.lightButton1.text")); // NOI18N
        lightButton1.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.lightButton1.toolTipText")); // NOI18N
        lightButton1.setBorderPainted(false);
        lightButton1.setContentAreaFilled(false);
        lightButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        lightButton1.setMaximumSize(new java.awt.Dimension(65535, 65535));
        lightButton1.setMinimumSize(new java.awt.Dimension(40, 40));
        lightButton1.setPreferredSize(new java.awt.Dimension(40, 40));
        lightButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightButton1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(lightButton1, gridBagConstraints);

        darkButton1.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/gray_create_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH ) ));
        darkButton1.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.darkButton1.text")); // NOI18N
        darkButton1.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.darkButton1.toolTipText")); // NOI18N
        darkButton1.setBorderPainted(false);
        darkButton1.setContentAreaFilled(false);
        darkButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
        darkButton1.setMaximumSize(new java.awt.Dimension(65535, 65535));
        darkButton1.setMinimumSize(new java.awt.Dimension(40, 40));
        darkButton1.setPreferredSize(new java.awt.Dimension(40, 40));
        darkButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                darkButton1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(darkButton1, gridBagConstraints);

        stripChartButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/strip_chart_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH ) ));
        stripChartButton.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.stripChartButton.text")); // NOI18N
        stripChartButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.stripChartButton.toolTipText")); // NOI18N
        stripChartButton.setBorderPainted(false);
        stripChartButton.setContentAreaFilled(false);
        stripChartButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        stripChartButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        stripChartButton.setMinimumSize(new java.awt.Dimension(40, 40));
        stripChartButton.setPreferredSize(new java.awt.Dimension(40, 40));
        stripChartButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stripChartButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(stripChartButton, gridBagConstraints);

        spliceButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/splice_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH ) ));
        spliceButton.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.spliceButton.text")); // NOI18N
        spliceButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.spliceButton.toolTipText")); // NOI18N
        spliceButton.setBorderPainted(false);
        spliceButton.setContentAreaFilled(false);
        spliceButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        spliceButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        spliceButton.setMinimumSize(new java.awt.Dimension(40, 40));
        spliceButton.setPreferredSize(new java.awt.Dimension(40, 40));
        spliceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                spliceButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(spliceButton, gridBagConstraints);

        tableButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/table_view_trans_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH) ));
        tableButton.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.tableButton.text")); // NOI18N
        tableButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.tableButton.toolTipText")); // NOI18N
        tableButton.setBorderPainted(false);
        tableButton.setContentAreaFilled(false);
        tableButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        tableButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        tableButton.setMinimumSize(new java.awt.Dimension(40, 40));
        tableButton.setPreferredSize(new java.awt.Dimension(40, 40));
        tableButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tableButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(tableButton, gridBagConstraints);

        peakMetricButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/peak_metrics_trans_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH) ));
        peakMetricButton.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.peakMetricButton.text")); // NOI18N
        peakMetricButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.peakMetricButton.toolTipText")); // NOI18N
        peakMetricButton.setBorderPainted(false);
        peakMetricButton.setContentAreaFilled(false);
        peakMetricButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        peakMetricButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        peakMetricButton.setMinimumSize(new java.awt.Dimension(40, 40));
        peakMetricButton.setPreferredSize(new java.awt.Dimension(40, 40));
        peakMetricButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                peakMetricButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(peakMetricButton, gridBagConstraints);

        timeTrailButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/time_tail_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH) ));
        timeTrailButton.setText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.timeTrailButton.text")); // NOI18N
        timeTrailButton.setToolTipText(org.openide.util.NbBundle.getMessage(GraphLayerControl.class, "GraphLayerControl.timeTrailButton.toolTipText")); // NOI18N
        timeTrailButton.setBorderPainted(false);
        timeTrailButton.setContentAreaFilled(false);
        timeTrailButton.setMaximumSize(new java.awt.Dimension(65535, 65535));
        timeTrailButton.setMinimumSize(new java.awt.Dimension(40, 40));
        timeTrailButton.setPreferredSize(new java.awt.Dimension(40, 40));
        timeTrailButton.setSelectedIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/time_tail_on_128px.png", true).getScaledInstance( ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), java.awt.Image.SCALE_SMOOTH) ));
        timeTrailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                timeTrailButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(timeTrailButton, gridBagConstraints);

        fillerPanel1.setMaximumSize(new java.awt.Dimension(65535, 65535));
        fillerPanel1.setLayout(new java.awt.BorderLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(fillerPanel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Call up the Dialog with All Graph Preferences
	 * @param evt Button event
	 */
	private void settingsButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_settingsButtonActionPerformed
	{//GEN-HEADEREND:event_settingsButtonActionPerformed

		// Update the Layers On The Graph
		Lookup.getDefault().lookup( OptionPreferences.class ).setGraphLayer( listener.getViewNode().getLayeredGraph() );

		// The layered graph of the listener's current view is handed to OptionPreferences first,
		// so the options category opened here edits that graph's layers.
		OptionsDisplayer.getDefault().open( "GraphLayer" );
	}//GEN-LAST:event_settingsButtonActionPerformed

	/**
	 * Builds a strip chart for the listener's view through StripChartAction, passing false as its
	 * second argument. Nothing happens when there is no acquisition.
	 */
	private void stripChartButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_stripChartButtonActionPerformed
	{//GEN-HEADEREND:event_stripChartButtonActionPerformed

		int acquisitions = AcquisitionManager.getAllNodes().length;
		// no acquisition no create
		if ( acquisitions == 0 )
		{
			return;
		}
		new StripChartAction( listener,false ).actionPerformed();

	}//GEN-LAST:event_stripChartButtonActionPerformed

	/**
	 * Creates a splice algorithm node, places and connects it, then opens its properties panel in
	 * a modal dialog. If the user leaves without completing the splice, the new node and every
	 * distinct producer linked into it are removed. If the splice is completed, a two-dimensional
	 * graph view named Splice View is created beside it and fed from it.
	 */
	private void spliceButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_spliceButtonActionPerformed
	{//GEN-HEADEREND:event_spliceButtonActionPerformed

		AlgorithmNode parent;
		int acquisitions = AcquisitionManager.getAllNodes().length;

		// no acquisition no create
		if ( acquisitions == 0 )
		{
			return;
		}
		//create node and connect acquisition and algorithm
		parent = AlgorithmManager.createAlgorithmNode( MathFactory.SPLICE );

		//rename
		GraphOrganization.getInstance().compositeName( parent );
		// Placement starts from the largest ConversionNode coordinates and is offset 200 to the
		// right and 300 down. With ConversionNodes reaching (400, 120), the splice node lands at
		// (600, 420).
		Point splicePoint = calculatePlacement();

		parent.setPoint( new Point( splicePoint.x + 200, splicePoint.y + 300 ) );
		GraphOrganization.getInstance().singleConnect( parent );

		//open Configuration
		final JPanel panel = parent.getProperties();
		// The properties panel must be a SpliceControl, since isCompleted is read through a cast
		// after the dialog closes. notify blocks until the single exit button or the window close
		// ends the dialog.
		panel.updateUI();
		Object[] options = { new JButton( NbBundle.getMessage( AcquisitionControl.class, "AcquisitionControl.exit" ) )  };
		DialogDescriptor dialog = new DialogDescriptor( panel,  NbBundle.getMessage( AcquisitionControl.class, "AcquisitionControl.title" ), true, options, DialogDescriptor.CLOSED_OPTION, 0, null, null);
		DialogDisplayer.getDefault().createDialog( dialog );
		DialogDisplayer.getDefault().notify( dialog );

		// are we trying to cancel mid creation
		if ( ! ((SpliceControl)panel).isCompleted() )
		{
			//remove node
			int producerCount = parent.getProducers().size();
			// Producers are gathered into a HashSet before removal, so a producer linked more than
			// once is removed only once. The producer list is also read in full before any removal
			// changes the graph.
			if ( producerCount > 0 )
			{
				Set<ProcessorNode> group = new HashSet<ProcessorNode>();
				for ( int index=0; index<producerCount; ++index )
				{
					NodeLink link = (NodeLink)parent.getProducers().get( index );
					group.add( (ProcessorNode)link.getProducer() );
				}
				for ( ProcessorNode place : group )
				{
					GraphOrganization.getInstance().removeNodeWithEdges( place );
				}
			}
			// The splice node itself is removed last, after its producers. ClusterManager.fuse is
			// then run on the node returned by WidgetNodeSearch.getFirstFound().
			GraphOrganization.getInstance().removeNodeWithEdges( parent );
			ClusterManager.fuse( WidgetNodeSearch.getFirstFound() );
		}
		else
		{
			// The view node sits 100 pixels right of the splice node at the same height, and
			// uniConnect feeds it from the splice node.
			ProcessorNode sNode = ViewManager.createViewNode( "Splice View", DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY );
			GraphOrganization.getInstance().compositeName( sNode );
			sNode.setPoint( new Point( parent.getPoint().x + 100, parent.getPoint().y ) );

			//--connect
			GraphOrganization.getInstance().uniConnect( parent, sNode );
		}
	}//GEN-LAST:event_spliceButtonActionPerformed

	/**
	 * Opens a table view that mirrors the listener's graph view. The new node is placed 75 below
	 * the view node and connected to each producer that feeds that view, so both show the same
	 * inputs. For a view at (300, 100) the table lands at (300, 175). If the table's view is a
	 * TopComponent, it is brought to the front with requestActive.
	 */
	private void tableButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_tableButtonActionPerformed
	{//GEN-HEADEREND:event_tableButtonActionPerformed

		int acquisitions = AcquisitionManager.getAllNodes().length;
		// no acquisition no create
		if ( acquisitions == 0 )
		{
			return;
		}

		ViewNode mirror = listener.getViewNode();
		ViewNode table = ViewManager.createViewNode(
				NbBundle.getMessage( GraphLayerControl.class, "GraphLayerControl.tableButton.name" ),
				DisplayMethod.TWO_DIMENSIONAL_TABLE_DISPLAY
		);
		table.setPoint( new Point( mirror.getPoint().x, mirror.getPoint().y + 75 ) );

		GraphOrganization.getInstance().compositeName( table );

		for ( InputProducer ip : mirror.getProducers() )
		{
			NodeLink link = (NodeLink)ip;
			ProcessorNode producer = (ProcessorNode)link.getProducer();
			GraphOrganization.getInstance().uniConnect( producer, table );
		}

		// fetch view and open
		GenericDataView dv = table.getView();
		if ( dv instanceof TopComponent )
		{
			((TopComponent)dv).requestActive();
		}
	}//GEN-LAST:event_tableButtonActionPerformed

	/**
	 * Toggles between expanded and collapsed. count holds the expanded state, and the listener is
	 * told the new state after the buttons and width are updated. The constructor calls this with
	 * a null event, which turns the initial false into true, so the strip starts expanded; the
	 * event is never read.
	 */
	private void tagButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_tagButtonActionPerformed
	{//GEN-HEADEREND:event_tagButtonActionPerformed

		count = !count;

		if ( count )
		{
			buttonExpander( true );
		}
		else
		{
			buttonExpander( false );
		}
		listener.LayerTag( count );

	}//GEN-LAST:event_tagButtonActionPerformed

	/**
	 * Scans the producers of the listener's view for a PeakMetric. When one exists, the peak pick
	 * panel is toggled and the view is zoomed out at once. Otherwise the peak wizard runs and the
	 * zoom-out is left to zoomUpdate, which fires 200 ms later. gdv is stored before either branch
	 * because updateViewAction reads it when the timer fires.
	 */
	private void peakMetricButtonActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_peakMetricButtonActionPerformed
	{//GEN-HEADEREND:event_peakMetricButtonActionPerformed

		ViewNode node = null;
		int acquisitions = AcquisitionManager.getAllNodes().length;

		// no acquisition no create
		if ( acquisitions == 0 )
		{
			return;
		}

		node = listener.getViewNode();
		gdv = (GraphDataView)node.getLayeredGraph().getDataView();

		// This local found shadows the field of the same name used by getAcquireId; the two hold
		// unrelated state.
		boolean found = false;

		// ProcessorNode - are you a PeakMetric?
		for ( int index=0; index<node.getProducers().size(); ++index )
		{
			// The loop keeps scanning after a match. found only records whether any producer is a
			// PeakMetric.
			NodeLink producerLink = (NodeLink)node.getProducers().get( index );
			ProcessorNode child = (ProcessorNode)producerLink.getProducer();
			if ( child instanceof PeakMetric )
			{
				found = true;
			}
		}

		// already have metrics
		if ( found )
		{
			// toggle peak panel
			node.getLayeredGraph().getPeakLayer().togglePickPanel();
			// Update the Zoom State
			((SpectrumTopComponent)gdv).ZoomOutMaxButtonClicked( evt );
		}
		else
		{
			// Starting the timer after the wizard call delays the zoom reset by 200 ms instead of
			// running it inside this handler.
			new PeakWizardAction( listener ).actionPerformed();

			zoomUpdate.start();
		}
	}//GEN-LAST:event_peakMetricButtonActionPerformed

	/**
	 * By the time this runs, the toggle button has already changed state, so isSelected reports
	 * the new state. A post message carries the opposite of that state as the new state for the
	 * view's capture button. Trend trails are then shown exactly when the toggle is selected.
	 * Without a view node the message is skipped, but the listener is still told.
	 */
	private void timeTrailButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_timeTrailButtonActionPerformed
		// Send a Post Message to Toggle Trails
		ViewNode viewNode = listener.getViewNode();
		if (viewNode != null) {

			PostMessageBuilder.PostMessage<String, Object> msg;

			// The message addresses the view by getID and is posted on the GraphOrganization event
			// bus. A selected toggle sends FALSE and an unselected one sends TRUE.
			msg = PostMessageBuilder.setCommand("Action.SetButtonState")
				.set("PMF_VIEW_ID", viewNode.getID())
				.set("PMF_BUTTON_TYPE", "GrapIoControls.AddCaptureButton")
				.set("PMF_NEW_BUTTON_STATE", timeTrailButton.isSelected() ? Boolean.FALSE : Boolean.TRUE)
				.getPostMessage();
			GraphOrganization.getInstance().getEventBus().post(msg);
		}

		if ( timeTrailButton.isSelected() )
		{
			listener.ShowTrendTrails(true);
		}
		else
		{
			listener.ShowTrendTrails(false);
		}
	}//GEN-LAST:event_timeTrailButtonActionPerformed

	/**
	 * The acquisition id from getAcquireId must parse as a decimal integer, or Integer.parseInt
	 * throws NumberFormatException before anything is created. The text id builds the
	 * ReferenceCapture kept in refCapture, and the number goes to listener.CreateReference with
	 * true.
	 */
	private void lightButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lightButton1ActionPerformed
		String textId = getAcquireId();
		int numId = Integer.parseInt( textId );
		refCapture = new ReferenceCapture( textId );
		listener.CreateReference( numId, true );
	}//GEN-LAST:event_lightButton1ActionPerformed

	/**
	 * Follows the same path as the light button, but builds a BackGndCapture kept in backCapture
	 * and passes false to listener.CreateReference.
	 */
	private void darkButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_darkButton1ActionPerformed
		String textId = getAcquireId();
		int numId = Integer.parseInt( textId );
		backCapture = new BackGndCapture( textId );
		listener.CreateReference( numId, false );
	}//GEN-LAST:event_darkButton1ActionPerformed


	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton darkButton1;
    private javax.swing.JPanel fillerPanel;
    private javax.swing.JPanel fillerPanel1;
    private javax.swing.JButton lightButton1;
    private javax.swing.JButton peakMetricButton;
    private javax.swing.JButton settingsButton;
    private javax.swing.JButton spliceButton;
    private javax.swing.JButton stripChartButton;
    private javax.swing.JButton tableButton;
    private javax.swing.JButton tagButton;
    private javax.swing.JToggleButton timeTrailButton;
    // End of variables declaration//GEN-END:variables

	private final LayerListener listener;
	/**
	 * Graph data view of the listener's view. It is set by peakMetricButtonActionPerformed and
	 * read later by updateViewAction when the timer fires.
	 */
	private GraphDataView gdv;
	/**
	 * Most recent capture objects made by the dark and light buttons; each click replaces the
	 * previous one.
	 */
	private BackGndCapture backCapture;
    private ReferenceCapture refCapture;
    /**
     * Acquisition id text set by applyScopeMode. getAcquireId returns it when there is nothing to
     * choose from or no choice is made in the dialog.
     */
    private String acquireId;

	/**
	 * count is true while the strip is expanded and is flipped only by tagButtonActionPerformed.
	 * scope, set by applyScopeMode, decides whether the light and dark buttons can appear.
	 */
	private boolean count = false;
    private boolean scope = false;
	/**
	 * Raised by the double-click listener in getAcquireId and cleared there once the choice has
	 * been read.
	 */
	private boolean found = false;
	/**
	 * Created in the constructor around updateViewAction, started by the peak handler, and stopped
	 * by the action itself after one firing.
	 */
	private Timer zoomUpdate = null;
}
