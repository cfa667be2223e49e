/*
 * Swing panel that shows and drives a thermoelectric cooler, with a pair of radio buttons for
 * enable and disable and a spinner for the detector set point in Celsius. The constructor builds
 * the widgets, and finishSetup then reads the set point limits for index 0 and seeds the controls
 * from a given context or, without one, from the device. When the user clicks a radio button,
 * getCurrentContext takes a ThermoElectricFeatureContext snapshot of the widgets and it is passed
 * to every registered listener. applyContext later takes a context, writes it to the device when
 * this panel is the master, and mirrors it back into the widgets. The ignoreEvents flag is raised
 * around programmatic widget updates so the radio handlers do not report them, while updateEvent
 * records that the spinner moved so the next applyContext rewrites the set point.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SpinnerNumberModel;

/**
 * Fulfils the FeatureControlPanel contract by producing ThermoElectricFeatureContext snapshots of
 * its widgets.
 */
public class ThermoElectricFeatureControl extends FeatureControlPanel
{
  /**
   * Creates new form ThermoElectricFeatureControl
   *
   * @param feature the feature that owns this control
   */
  public ThermoElectricFeatureControl(ThermoElectricFeature feature, ThermoElectricFeatureContext context, boolean master)
  {
    // The widgets must exist before finishSetup, which replaces the spinner model and selects the
    // enable button.
    initComponents();
    // Only a master panel keeps the feature. For the others the field stays null, so applyContext
    // updates only the widgets and never writes to the device.
    if(master) 
    {
      this.feature = feature;
    }
    // finishSetup uses the parameter, not the field, so the limits are read from the feature even
    // when this panel is not the master.
    finishSetup(feature,context);
  }

  /**
   * @see FeatureControlPanel#getCurrentContext
   */
  public ThermoElectricFeatureContext getCurrentContext()
  {
    // The cast to Double holds because finishSetup installs a SpinnerNumberModel built from double
    // values. The limits come from the values cached by finishSetup, not from the device at this
    // moment.
    return new ThermoElectricFeatureContext(
                TECEnableRadioButton.isSelected(),
                true,
                (Double)DetectorSetPointSpinner.getValue(),
                false,
                minSetpoint,
                maxSetpoint,
                setpointIncrement);
  }

  private void finishSetup(ThermoElectricFeature feature, ThermoElectricFeatureContext context)
  {
    // Minimum, maximum and step are read once from index 0 and cached for getCurrentContext and
    // the spinner model.
    minSetpoint = feature.getFeature().getSetPointMinimumCelsius(0);
    maxSetpoint = feature.getFeature().getSetPointMaximumCelsius(0);
    setpointIncrement = feature.getFeature().getSetPointIncrementCelsius(0);

    // This is raised for the whole seeding step so that selecting the radio button is not reported
    // to listeners as a user change.
    ignoreEvents = true;
    double value;
    // A supplied context takes precedence over the device, so restoring saved settings does not
    // read the enable state or set point from the hardware.
    if(null != context)
    {
     TECEnableRadioButton.setSelected(context.isTecEnabled());
     value = context.getDetectorSetPoint();
    }
    else
    {
      TECEnableRadioButton.setSelected(feature.getFeature().getThermoElectricEnable(0));
      double setpoint = feature.getFeature().getThermoElectricSetPointCelsius(0);
      // A NaN set point from the device falls back to the minimum. For example, limits of -20 to
      // 10 give a starting spinner value of -20.
      if(Double.isNaN(setpoint))
      {
        setpoint = minSetpoint;
      }
      value = setpoint;
    }
    // SpinnerNumberModel throws IllegalArgumentException when the value lies outside minSetpoint
    // to maxSetpoint, so a context or device value beyond the limits makes setup fail here.
    SpinnerNumberModel  model = new SpinnerNumberModel(value, minSetpoint, maxSetpoint, setpointIncrement);
    DetectorSetPointSpinner.setModel(model);
    ignoreEvents = false;
  }

  public void addChangeListener(ThermoElectricFeatureControlListener listener)
  {
    // Listeners are notified in the order they were added. Duplicates are not filtered, so a
    // listener added twice is notified twice.
    listeners.add(listener);
  }

  /**
   * Applies a context in two stages: first device writes, but only when this panel holds the
   * feature, then the widget mirror. A CommunicationException from any write skips the rest,
   * including the widget update.
   */
  void applyContext(ThermoElectricFeatureContext context) throws CommunicationException
  {
    if(null != feature)
    {
      // tecEnable holds the TEC state last written here, so the enable state is only written on a
      // change. For example, after a fresh start (tecEnable false), a context with TEC on turns
      // the cooler and fan on. The fan is switched on in both branches.
      if( context.isTecEnabled() && !tecEnable)
      {
        tecEnable = true;
        setTECEnable(true);
        setFanEnable(true);
      }
      else if( !context.isTecEnabled() && tecEnable)
      {
        tecEnable = false;
        setTECEnable(false);
        setFanEnable(true);
      }
     
      // updateEvent starts true and is set by any spinner change. As a result, the first call on a
      // master, and every call after the spinner moved, rewrites the set point, the TEC state and
      // the fan. The flag is cleared before the writes, so if one of them throws, the pending
      // update is dropped.
      if(updateEvent)
      {
        updateEvent = false;
        setDetectorSetPoint(context.getDetectorSetPoint());
        setTECEnable(context.isTecEnabled());
        setFanEnable(true);
      }
    }

    // Mirroring runs even when feature is null, so non-master panels follow the settings they are
    // given.
    ignoreEvents = true;
    
    TECEnableRadioButton.setSelected(context.isTecEnabled());
    TECDisableRadioButton.setSelected(!context.isTecEnabled());
    // The spinner is only updated while TEC is enabled. Setting it to a different value notifies
    // the spinner listener, which sets updateEvent again for the next call.
    if(context.isTecEnabled())
    {
      DetectorSetPointSpinner.setValue(new Double(context.getDetectorSetPoint()));
    }
    
    ignoreEvents = false;
  }

  private void fireChangeEvent()
  {
    // One snapshot of the widgets is built per notification and shared by every listener of that
    // event, with this panel as the source.
    ThermoElectricFeatureContext context = this.getCurrentContext();
    FeatureChangeEvent<ThermoElectricFeatureContext> evt =
            new FeatureChangeEvent<>(this, context);

    Iterator<ThermoElectricFeatureControlListener> iterator = listeners.iterator();
    while(iterator.hasNext())
    {
      ThermoElectricFeatureControlListener listener = iterator.next();
      listener.controlStateChanged(evt);
    }
  }

  public void setTECEnable(boolean enable) throws CommunicationException
  {
    // Each write targets index 0 and is checked through the feature's last error code. Any
    // non-zero code becomes a CommunicationException carrying the feature's error description, and
    // the setters below use the same check.
    feature.getFeature().setThermoElectricEnable(0,enable);
    if(feature.getLastErrorCode() != 0)
    {
      throw new CommunicationException(this.feature.getLastErrorDescription());
    }
  }

  public final void setFanEnable(boolean enable) throws CommunicationException
  {
      feature.getFeature().setFanEnable(0, enable);
      if(feature.getLastErrorCode() != 0)
      {
        throw new CommunicationException(this.feature.getLastErrorDescription());
      }
  }

  public void setDetectorSetPoint(double temperature) throws CommunicationException
  {
    feature.getFeature().setThermoElectricSetPoint(0, temperature);
    if(feature.getLastErrorCode() != 0)
    {
      throw new CommunicationException(this.feature.getLastErrorDescription());
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {

    tecButtonGroup = new javax.swing.ButtonGroup();
    fanButtonGroup = new javax.swing.ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    TECLabel = new javax.swing.JLabel();
    TECEnableRadioButton = new javax.swing.JRadioButton();
    TECDisableRadioButton = new javax.swing.JRadioButton();
    DetectorSetPointLabel = new javax.swing.JLabel();
    DetectorSetPointSpinner = new javax.swing.JSpinner();
    DegreesCelsiusLabel1 = new javax.swing.JLabel();

    setBorder(javax.swing.BorderFactory.createTitledBorder(BundleReader.getMessage(ThermoElectricFeatureControl.class,"TTL_Thermo_Electric")));
    setToolTipText(org.openide.util.NbBundle.getMessage(ThermoElectricFeatureControl.class, "ThermoElectricFeatureControl.toolTipText")); // NOI18N
    setLayout(new java.awt.GridBagLayout());

    TECLabel.setFont(TECLabel.getFont().deriveFont(TECLabel.getFont().getStyle() | java.awt.Font.BOLD));
    TECLabel.setText(BundleReader.getMessage(ThermoElectricFeatureControl.class,"LBL_TEC"));
    TECLabel.setToolTipText(org.openide.util.NbBundle.getMessage(ThermoElectricFeatureControl.class, "ThermoElectricFeatureControl.TECLabel.toolTipText")); // NOI18N
    jPanel1.add(TECLabel);

    tecButtonGroup.add(TECEnableRadioButton);
    TECEnableRadioButton.setFont(TECEnableRadioButton.getFont());
    TECEnableRadioButton.setText(BundleReader.getMessage(ThermoElectricFeatureControl.class,"LBL_Enabled"));
    TECEnableRadioButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        TECEnableRadioButtonActionPerformed(evt);
      }
    });
    jPanel1.add(TECEnableRadioButton);

    tecButtonGroup.add(TECDisableRadioButton);
    TECDisableRadioButton.setFont(TECDisableRadioButton.getFont());
    // The disable button starts selected. finishSetup only sets the enable button, so when the TEC
    // is reported off, this default is what remains shown.
    TECDisableRadioButton.setSelected(true);
    TECDisableRadioButton.setText(BundleReader.getMessage(ThermoElectricFeatureControl.class,"LBL_Disabled"));
    TECDisableRadioButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        TECDisableRadioButtonActionPerformed(evt);
      }
    });
    jPanel1.add(TECDisableRadioButton);

    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    add(jPanel1, gridBagConstraints);

    DetectorSetPointLabel.setFont(DetectorSetPointLabel.getFont());
    DetectorSetPointLabel.setText(BundleReader.getMessage(ThermoElectricFeatureControl.class,"LBL_Detector_Set_Point"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    add(DetectorSetPointLabel, gridBagConstraints);

    DetectorSetPointSpinner.setFont(DetectorSetPointSpinner.getFont());
    // Unbounded model with step 1.0, in place until finishSetup installs one built from the device
    // limits.
    DetectorSetPointSpinner.setModel(new SpinnerNumberModel(0.0, null, null, 1.0));
    DetectorSetPointSpinner.setToolTipText(org.openide.util.NbBundle.getMessage(ThermoElectricFeatureControl.class, "ThermoElectricFeatureControl.DetectorSetPointSpinner.toolTipText")); // NOI18N
    DetectorSetPointSpinner.setPreferredSize(new java.awt.Dimension(78, 28));
    DetectorSetPointSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        DetectorSetPointSpinnerStateChanged(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    add(DetectorSetPointSpinner, gridBagConstraints);

    DegreesCelsiusLabel1.setText(BundleReader.getMessage(ThermoElectricFeatureControl.class, "ThermoElectricFeatureControl.DegreesCelsiusLabel1.text"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    add(DegreesCelsiusLabel1, gridBagConstraints);
  }// </editor-fold>//GEN-END:initComponents

  private void TECEnableRadioButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_TECEnableRadioButtonActionPerformed
  {//GEN-HEADEREND:event_TECEnableRadioButtonActionPerformed
   // Only user clicks reach listeners; clicks that arrive while a programmatic update holds
   // ignoreEvents are dropped.
   if(!ignoreEvents)
   {
     this.fireChangeEvent();
   }
  }//GEN-LAST:event_TECEnableRadioButtonActionPerformed

  private void TECDisableRadioButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_TECDisableRadioButtonActionPerformed
  {//GEN-HEADEREND:event_TECDisableRadioButtonActionPerformed
    if(!ignoreEvents)
    {
      this.fireChangeEvent();
    }
  }//GEN-LAST:event_TECDisableRadioButtonActionPerformed

  private void DetectorSetPointSpinnerStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_DetectorSetPointSpinnerStateChanged
  {//GEN-HEADEREND:event_DetectorSetPointSpinnerStateChanged
    // This does not check ignoreEvents, so programmatic spinner changes also arm the next set
    // point write. It notifies no listener itself.
    updateEvent = true;
  }//GEN-LAST:event_DetectorSetPointSpinnerStateChanged

  /**
   * Null unless the panel was built as master; every device write and error check goes through it.
   */
  private ThermoElectricFeature feature = null;
  private Vector<ThermoElectricFeatureControlListener> listeners =
        new Vector<ThermoElectricFeatureControlListener>();
  /**
   * True only while code updates widgets, so the radio handlers can tell those updates from user
   * clicks.
   */
  private boolean ignoreEvents = false;
  /**
   * Last TEC state written by applyContext's transition logic. It starts false, matching the
   * disable button's default.
   */
  private boolean tecEnable=false;
  /**
   * Starts true so the first applyContext on a master writes the set point even if the spinner
   * never moved.
   */
  private boolean updateEvent=true;
  private double minSetpoint;
  private double maxSetpoint;
  private double setpointIncrement;
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel DegreesCelsiusLabel1;
  private javax.swing.JLabel DetectorSetPointLabel;
  private javax.swing.JSpinner DetectorSetPointSpinner;
  private javax.swing.JRadioButton TECDisableRadioButton;
  private javax.swing.JRadioButton TECEnableRadioButton;
  private javax.swing.JLabel TECLabel;
  private javax.swing.ButtonGroup fanButtonGroup;
  private javax.swing.JPanel jPanel1;
  private javax.swing.ButtonGroup tecButtonGroup;
  // End of variables declaration//GEN-END:variables

}
