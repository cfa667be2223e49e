/*
 * Shows a narrow column of peak-inspection controls beside a layered graph: readouts for the x
 * position, pixel and intensity under the cursor, a selectable peak metric with its value,
 * navigation buttons, and buttons that open the property panels of baseline, peak-finding and
 * peak-metric algorithm nodes. The constructor builds the Swing components first. It then looks up
 * the cluster scene of the graph's view node to collect those algorithm nodes and the localised
 * metric names, and finally loads unit and number formats from OptionPreferences. Callers push
 * values in through the public setters, which format them with the current DecimalFormats; a
 * preference change rebuilds those formats. Navigation, nearest-peak and metric selection are all
 * forwarded to the graph's PeakLayer.
 */
package com.ralvadex.oceanview.core.node.view.dialogs;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.core.PeakMetric;
import com.ralvadex.oceanview.core.node.algorithms.numeric.BaseLine;
import com.ralvadex.oceanview.core.node.algorithms.numeric.Peaks;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.provider.PanelProvider;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.graph.layers.LayeredGraph;
import com.ralvadex.oceanview.core.node.view.graph.layers.PeakLayer;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.interfaces.GraphDataView;
import com.ralvadex.oceanview.core.options.OptionPreferences;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;

/**
 * This is the peak panel as it appears over the graph panel.
 *
 */
public class GraphPeaksPanel extends JPanel implements PropertyChangeListener { 
  
  /**
   * The graph this panel sits over; its data view is the starting point for finding the cluster
   * scene in findControls.
   */
  private final LayeredGraph graph;
  /**
   * Peak layer taken from the graph once at construction; every navigation, nearest-peak and
   * metric-selection action is delegated to it.
   */
  private final PeakLayer pLayer;
  /**
   * Algorithm nodes found in the scene by findControls; each stays null when no matching node
   * exists, and the matching button handler then returns without doing anything.
   */
  private AlgorithmNode metrics;
  private AlgorithmNode peaks;
  private AlgorithmNode baselines;
  
  /**
   * Current x-axis unit text from preferences, shown as the caption of the x readout.
   */
  private String xUnit;
  
  /**
   * Intensity format used by setIntensity; it is null until propertyChange has run once.
   */
  private DecimalFormat cntFormat;
  /**
   * X-value format used by setPeakFactor and setPeakValue; it is rebuilt on every preference
   * change.
   */
  private DecimalFormat wlFormat;

  /**
   * Constructor.
   * @param g
   */
  public GraphPeaksPanel(LayeredGraph g) {
    graph = g;
    pLayer = g.getPeakLayer();
    // Components must exist before findControls replaces the combo box model and before
    // propertyChange writes the unit label.
    initComponents();
    
    // Runs once; algorithm nodes added to the scene later are not picked up by this panel.
    findControls();
    //register for property changes for units/formatting
    OptionPreferences prefs = Lookup.getDefault().lookup(OptionPreferences.class);
    // WeakListeners wraps this panel so the long-lived preferences object holds only a weak
    // reference and does not keep a discarded panel alive.
    prefs.addPropertyChangeListener(WeakListeners.propertyChange(this, prefs));
    // Loads the unit and formats immediately, since otherwise the formatting setters would
    // dereference null formats until the first preference change.
    propertyChange(null); 
  }

  /*
   * Once the components have been laid out internally, populate with selected nodes.
   */
  private void findControls() {
    // The graph's data view reports the view node it belongs to; without one, the combo box and
    // algorithm fields keep their defaults.
    ViewNode vn = graph.getDataView().getView();
    if (null != vn) {
      // Only a view registered with a cluster scene gets localised metric names; otherwise the
      // hard-coded English list from initComponents stays in place.
      if (null != ClusterManager.search(vn.getID())) {
        // <editor-fold desc="More array initializers" defaultstate="collapsed">
        metricComboBox.setModel(new DefaultComboBoxModel<>(
                new String[]{
                  NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.box.peaks"),
                  NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.box.center"),
                  NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.box.fwhm"),
                  NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.box.fwqm"),
                  NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.box.centroid"),
                  NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.box.integral"),
                  NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.box.enclose")
                }));
        // </editor-fold>
        ClusterScene scene = ClusterManager.search(vn.getID());
            
        // Each algorithm node in the scene is sorted by type; when several nodes share a type, the
        // last one iterated is the one kept.
        for (AlgorithmNode p : scene.getAlgorithmIndices()) {
          if (p instanceof PeakMetric) {
            // Follows each outgoing link of the metric node to its consumer and checks whether
            // that consumer is a view node whose data view is a graph.
            for (int indexpkl = 0; indexpkl < p.getConsumers().size(); indexpkl++) {
              NodeLink pkl_x = (NodeLink) p.getConsumers().get(indexpkl);
              ProcessorNode consumer = (ProcessorNode) pkl_x.getConsumer();
              if (consumer instanceof ViewNode) {
                GenericDataView dV = ((ViewNode) consumer).getView();
                if (dV instanceof GraphDataView) {
                  metrics = p;
                }
              }
            }
            metrics = p;
          } else if (p instanceof Peaks) {
            peaks = p;
          } else if (p instanceof BaseLine) {
            baselines = p;
          }
        }
      }
    }
  }
  
  /**
   * Peak panel is either displayed or hidden.
   * @param activate true = display, false = hide
   */
  public void showPickPanel(boolean activate) {
    // Equivalent to setVisible(activate).
    if (activate) {
      setVisible(true);
    } else {
      setVisible(false);
    }
  }

  /**
   * Peak index.
   * @param pIndex
   */
  public void setPeakFactor(double pIndex) {
    // Formats an x position, such as a peak location, with the axis format; under the default
    // "0.##", 532.4567 is shown as "532.46".
    String xMeas = wlFormat.format(pIndex);
    wavelengthField.setText(xMeas);
  }
  
  /**
   * Display pixel pointed to.
   * @param pNum
   */
  public void setPixelValue(int pNum) {
    // The pixel index is shown unformatted, for example 1024 as "1024".
    pixelField.setText("" + pNum);
  }
  
   /**
    * CurveNode's amplitude.
    * @param yF
    */
  public void setIntensity(double yF) {
    // Under the default "0.0000E0", 12345.678 becomes "1.2346E4".
    String yMeas = cntFormat.format(yF);
    valField.setText(yMeas);
  }
  
  /**
   * Peak's value.
   * @param pVal
   */
  public void setPeakValue(double pVal) {
    // Uses the x-axis format, not the intensity format, so the metric value reads in the same
    // units as the x readout.
    String xMeas = wlFormat.format(pVal);
    metricValue.setText(xMeas);
  }
  
/**
 * Preference frame return to set user unit selections.
 * @param pce
 */
  @Override
  public void propertyChange(PropertyChangeEvent pce) {
    // The event is ignored and all three preferences are reread, which is what allows the
    // constructor to call this method with null.
    xUnit = Lookup.getDefault().lookup(OptionPreferences.class).getXaxisUnits();
    wavelengthLabel.setText(xUnit);
    
    // A null axis format falls back to "0.##", which prints up to two decimals and drops trailing
    // zeros.
    String formatString = Lookup.getDefault().lookup(OptionPreferences.class).getAxisFormat();
    if (null == formatString) {
      wlFormat = new DecimalFormat("0.##");
    } else {
      wlFormat = new DecimalFormat(formatString);
    }
    
    // A null intensity format falls back to scientific notation with four fraction digits.
    formatString = Lookup.getDefault().lookup(OptionPreferences.class).getIntensityFormat();
    if (null == formatString) {
      cntFormat = new DecimalFormat("0.0000E0");
    } else {
      cntFormat = new DecimalFormat(formatString);
    }
  }

  /**
   * Enables or disables the nearest-peak button.
   * @param disabling true = enable, false = disable
   */
  public void PeakNearestState(boolean disabling) {
    // The parameter is passed straight to setEnabled, so true enables the button despite its name.
    nearPeakButton.setEnabled(disabling);
  }

  /**
   * Builds all child components and adds them to this panel in display order; the panel keeps
   * JPanel's default flow layout, so that order decides placement.
   */
  @SuppressWarnings("unchecked")
  private void initComponents() {
    GridBagConstraints gridBagConstraints;

    navLeftButton = new JButton();
    navRightButton = new JButton();
    nearPeakButton = new JButton();
    filler1 = new JPanel();
    wavelengthPanel = new JPanel();
    wavelengthLabel = new JLabel();
    wavelengthField = new JTextField();
    pixelPanel = new JPanel();
    pixelLabel = new JLabel();
    pixelField = new JTextField();
    valuePanel = new JPanel();
    valLabel = new JLabel();
    valField = new JTextField();
    singleResultPanel = new JPanel();
    metricComboBox = new JComboBox<>();
    metricValue = new JTextField();
    valueLabel = new JLabel();
    filler2 = new JPanel();
    baselineButton = new JButton();
    peakFindButton = new JButton();
    rightPanel = new JPanel();
    peakMetricButton = new JButton();

    // The narrow preferred width makes the 128-pixel-wide sub-panels stack roughly one per row.
    setPreferredSize(new Dimension(130, 502));

    // The 128-pixel icon is scaled to the toolbar size from ImagePreferences, so every icon button
    // follows the same preference.
    navLeftButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/arrow_left_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH)));
    navLeftButton.setToolTipText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.navLeftButton.toolTipText")); // NOI18N
    navLeftButton.setBorderPainted(false);
    navLeftButton.setContentAreaFilled(false);
    navLeftButton.setMaximumSize(new Dimension(2048, 2048));
    navLeftButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        navLeftButtonActionPerformed(evt);
      }
    });
    add(navLeftButton);

    navRightButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/arrow_right_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH)));
    navRightButton.setToolTipText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.navRightButton.toolTipText")); // NOI18N
    navRightButton.setBorderPainted(false);
    navRightButton.setContentAreaFilled(false);
    navRightButton.setMaximumSize(new Dimension(2048, 2048));
    navRightButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        navRightButtonActionPerformed(evt);
      }
    });
    add(navRightButton);

    // A text-labelled button; its enabled state is controlled from outside through
    // PeakNearestState.
    nearPeakButton.setLabel(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.nearPeakButton.label")); // NOI18N
    nearPeakButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        nearPeakButtonActionPerformed(evt);
      }
    });
    add(nearPeakButton);

    // Empty BorderLayout panel used only as a spacer between the navigation buttons and the
    // readout panels.
    filler1.setLayout(new BorderLayout());
    add(filler1);

    // Each readout sub-panel stacks a caption above a field in a two-row GridBagLayout.
    wavelengthPanel.setBorder(BorderFactory.createEtchedBorder());
    wavelengthPanel.setMinimumSize(new Dimension(128, 86));
    wavelengthPanel.setPreferredSize(new Dimension(128, 70));
    wavelengthPanel.setLayout(new GridBagLayout());

    wavelengthLabel.setFont(wavelengthLabel.getFont());
    wavelengthLabel.setText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.wavelengthLabel.text")); // NOI18N
    wavelengthLabel.setName(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.wavelengthLabel.text")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 0, 6, 0);
    wavelengthPanel.add(wavelengthLabel, gridBagConstraints);

    // Read-only, since this field only displays values pushed in by setPeakFactor.
    wavelengthField.setEditable(false);
    wavelengthField.setMinimumSize(new Dimension(52, 20));
    wavelengthField.setPreferredSize(new Dimension(90, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 10, 0);
    wavelengthPanel.add(wavelengthField, gridBagConstraints);

    add(wavelengthPanel);

    pixelPanel.setBorder(BorderFactory.createEtchedBorder());
    pixelPanel.setMinimumSize(new Dimension(128, 86));
    pixelPanel.setPreferredSize(new Dimension(128, 70));
    pixelPanel.setLayout(new GridBagLayout());

    pixelLabel.setText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.pixelLabel.text")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 0, 6, 0);
    pixelPanel.add(pixelLabel, gridBagConstraints);

    // Unlike the x and value fields, the pixel and intensity fields are left editable.
    pixelField.setText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.pixelField.text")); // NOI18N
    pixelField.setMinimumSize(new Dimension(52, 20));
    pixelField.setPreferredSize(new Dimension(90, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 10, 0);
    pixelPanel.add(pixelField, gridBagConstraints);

    add(pixelPanel);

    valuePanel.setBorder(BorderFactory.createEtchedBorder());
    valuePanel.setMinimumSize(new Dimension(128, 86));
    valuePanel.setPreferredSize(new Dimension(128, 70));
    valuePanel.setLayout(new GridBagLayout());

    valLabel.setFont(valLabel.getFont());
    valLabel.setText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.valLabel.text")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    // No grid cell is set here, so the label's position comes from GridBagConstraints defaults,
    // while the field below is placed explicitly in row 1.
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 0, 6, 0);
    valuePanel.add(valLabel, gridBagConstraints);

    valField.setText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.valField.text")); // NOI18N
    valField.setMinimumSize(new Dimension(52, 20));
    valField.setPreferredSize(new Dimension(90, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 1;
    valuePanel.add(valField, gridBagConstraints);

    add(valuePanel);

    singleResultPanel.setBorder(BorderFactory.createEtchedBorder());
    singleResultPanel.setFont(singleResultPanel.getFont());
    singleResultPanel.setMinimumSize(new Dimension(128, 86));
    singleResultPanel.setPreferredSize(new Dimension(128, 96));
    singleResultPanel.setLayout(new GridBagLayout());

    // Placeholder names used when findControls finds no cluster scene; their order must match the
    // indices the peak layer receives in metricComboBoxActionPerformed.
    metricComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Peak", "Center", "FWHM", "FWQM", "Centroid", "Integral", "Enclosing Width" }));
    metricComboBox.setMinimumSize(new Dimension(120, 19));
    metricComboBox.setPreferredSize(new Dimension(120, 19));
    metricComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        metricComboBoxActionPerformed(evt);
      }
    });
    // The combo box sits in row 2, below the value field, even though it is added before the field
    // and the caption.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new Insets(6, 0, 10, 0);
    singleResultPanel.add(metricComboBox, gridBagConstraints);

    metricValue.setEditable(false);
    metricValue.setMinimumSize(new Dimension(90, 20));
    metricValue.setPreferredSize(new Dimension(90, 20));
    // Row 1 holds the metric value between the caption in row 0 and the combo box in row 2.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(6, 6, 0, 0);
    singleResultPanel.add(metricValue, gridBagConstraints);

    valueLabel.setFont(valueLabel.getFont());
    valueLabel.setText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.valueLabel.text")); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(10, 15, 0, 0);
    singleResultPanel.add(valueLabel, gridBagConstraints);

    add(singleResultPanel);

    filler2.setLayout(new BorderLayout());
    add(filler2);

    // The three algorithm buttons share a 48 x 44 preferred size and open property panels rather
    // than acting on the graph directly.
    baselineButton.setFont(baselineButton.getFont());
    baselineButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/background_estimation_trans_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH)));
    baselineButton.setToolTipText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.baselineButton.toolTipText")); // NOI18N
    baselineButton.setMaximumSize(new Dimension(2048, 2048));
    baselineButton.setPreferredSize(new Dimension(48, 44));
    baselineButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        baselineButtonActionPerformed(evt);
      }
    });
    add(baselineButton);

    peakFindButton.setFont(peakFindButton.getFont());
    peakFindButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/peaks_node_trans_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH)));
    peakFindButton.setToolTipText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.peakFindButton.toolTipText")); // NOI18N
    peakFindButton.setMaximumSize(new Dimension(2048, 2048));
    peakFindButton.setPreferredSize(new Dimension(48, 44));
    peakFindButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        peakFindButtonActionPerformed(evt);
      }
    });
    add(peakFindButton);

    // Another empty spacer panel, placed between the peak-finding and peak-metric buttons in the
    // flow.
    rightPanel.setLayout(new BorderLayout());
    add(rightPanel);

    peakMetricButton.setFont(peakMetricButton.getFont());
    peakMetricButton.setIcon(new ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/peak_metrics_trans_128px.png", true).getScaledInstance(ImagePreferences.getToolBarWidth(), ImagePreferences.getToolBarHeight(), Image.SCALE_SMOOTH)));
    peakMetricButton.setToolTipText(NbBundle.getMessage(GraphPeaksPanel.class, "GraphPeaksPanel.peakMetricButton.toolTipText")); // NOI18N
    peakMetricButton.setMaximumSize(new Dimension(2048, 2048));
    peakMetricButton.setPreferredSize(new Dimension(48, 44));
    peakMetricButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        peakMetricButtonActionPerformed(evt);
      }
    });
    add(peakMetricButton);
  }//GEN-END:initComponents

  /**
   * Moves the peak layer's selection one step to the left; all peak state lives in the layer.
   */
  private void navLeftButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_navLeftButtonActionPerformed
    pLayer.moveLeft();
  }//GEN-LAST:event_navLeftButtonActionPerformed

  private void navRightButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_navRightButtonActionPerformed
    pLayer.moveRight();
  }//GEN-LAST:event_navRightButtonActionPerformed

  /**
   * Passes the selected index, not the text, so selecting the third entry passes 2 regardless of
   * which language the names are in.
   */
  private void metricComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_metricComboBoxActionPerformed
    pLayer.recordSelectedItem(metricComboBox.getSelectedIndex());
    // Mirrors the chosen metric name into the caption above the value field.
    valueLabel.setText((String) (metricComboBox.getModel().getSelectedItem()));
  }//GEN-LAST:event_metricComboBoxActionPerformed

  private void baselineButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_baselineButtonActionPerformed

    // TODO don't really catch errors here...
    if (null == baselines) {
      // Nothing happens when the scene had no baseline node.
      return;
    }
    // The node supplies its own properties panel; updateUI refreshes its look and feel before it
    // is handed to a PanelProvider for display.
    JPanel np = baselines.getProperties();
    np.updateUI();
    (new PanelProvider(false)).registerPanel(np);

  }//GEN-LAST:event_baselineButtonActionPerformed

  /**
   * Same pattern as the baseline button, using the peak-finding node found in the scene.
   */
  private void peakFindButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_peakFindButtonActionPerformed

    // TODO don't really catch errors here...
    if (null == peaks) {
      return;
    }
    JPanel np = peaks.getProperties();
    np.updateUI();
    (new PanelProvider(false)).registerPanel(np);

  }//GEN-LAST:event_peakFindButtonActionPerformed

  /**
   * Same pattern again, using the peak-metric node chosen in findControls.
   */
  private void peakMetricButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_peakMetricButtonActionPerformed

    // TODO don't really catch errors here...
    if (null == metrics) {
      return;
    }
    JPanel np = metrics.getProperties();
    np.updateUI();
    (new PanelProvider(false)).registerPanel(np);

  }//GEN-LAST:event_peakMetricButtonActionPerformed

  /**
   * The peak layer itself works out which peak is closest.
   */
  private void nearPeakButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nearPeakButtonActionPerformed
    pLayer.discoverClosestPeak();
  }//GEN-LAST:event_nearPeakButtonActionPerformed

  // Variables declaration - do not modify  
  private JButton baselineButton;
  /**
   * Spacer panels that hold no content.
   */
  private JPanel filler1;
  private JPanel filler2;
  /**
   * Raw type, holding only Strings, which is why the selection handler casts the selected item to
   * String.
   */
  private JComboBox metricComboBox;
  /**
   * Shows the value of the selected metric, set through setPeakValue.
   */
  private JTextField metricValue;
  private JButton navLeftButton;
  private JButton navRightButton;
  private JButton nearPeakButton;
  private JButton peakFindButton;
  private JButton peakMetricButton;
  /**
   * Shows the pixel index set through setPixelValue.
   */
  private JTextField pixelField;
  private JLabel pixelLabel;
  private JPanel pixelPanel;
  private JPanel rightPanel;
  private JPanel singleResultPanel;
  /**
   * Shows the intensity set through setIntensity.
   */
  private JTextField valField;
  private JLabel valLabel;
  private JLabel valueLabel;
  private JPanel valuePanel;
  /**
   * Shows the x position set through setPeakFactor, captioned by wavelengthLabel.
   */
  private JTextField wavelengthField;
  /**
   * Its initial bundle text is replaced with the x-axis unit on every preference change.
   */
  private JLabel wavelengthLabel;
  private JPanel wavelengthPanel;
  // End of variables declaration//GEN-END:variables
}
