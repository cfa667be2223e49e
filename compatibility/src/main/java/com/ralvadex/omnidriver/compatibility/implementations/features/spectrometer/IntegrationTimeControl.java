/*
 * Swing panel that shows a spectrometer's integration time in a spinner, with a unit box
 * (microseconds, milliseconds, seconds) and an auto-scale toggle, all kept in step with one
 * IntegrationTimeContext. User edits go from the spinner or unit box through updateContext into
 * the context and then out to registered IntegrationTimeControlListeners. Changes made to the
 * context from outside come back through contextChanged, which picks the unit again and rebuilds
 * the spinner. The ignoreEvents and ignoreContextEvents flags stop widget listeners and context
 * listeners from feeding back into each other. When a feature is held, applyContext writes the
 * time to the device; with auto-scale on, it also reads one spectrum and proposes a next time that
 * aims for a peak near 85% of the device's maximum count.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMicrosecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeMillisecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.data.named.unit.TimeSecondsUnitDescriptor;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.IntegrationTimeControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;
import com.ralvadex.omnidriver.api.constants.SpectrumMode;
import com.ralvadex.omnidriver.api.constants.TimeUnit;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.features.SpectrumTypeFeatureInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

/**
 * Control used to display and set integration time, as well as the units used to display the integration time.
 */
public class IntegrationTimeControl extends IntegrationTimeControlPanel
        implements FeatureContextListener {

   /** Creates new form IntegrationTimeControl */
   public IntegrationTimeControl(OOISpectrometerFeature feature, boolean master, long integrationTimeMicros) {
      // The widgets must exist before finishSetup, which replaces the unit box model and selects
      // items on it.
      initComponents();
      // Only a master control keeps the feature, and applyContext skips device writes and
      // auto-scaling without it; finishSetup still reads the limits from the feature that was
      // passed in.
      if (master) {
         this.feature = feature;
      }
      finishSetup(feature, integrationTimeMicros);
   }

   /**
    * @return the current integration time in milliseconds
    */
   public double getIntegrationTimeInMillisecond() {
      // For example, a context time of 2500 µs returns 2.5.
      return context.getIntegrationTimeMicroseconds() / 1000.0;
   }

   public boolean isAutoScaleIntegrationTime() {
      return context.isAutoscaleIntegrationTime();
   }

   public void setAutoScaleIntegrationTime(boolean autoScaleIntegrationTime) {
      // The flag keeps contextChanged from running integrationTimeChangedExternally for this
      // control's own write.
      ignoreContextEvents = true;
      context.setAutoscaleIntegrationTime(autoScaleIntegrationTime);
      ignoreContextEvents = false;
   }

   @Override
   public IntegrationTimeContext getCurrentContext() {
      return context;
   }

   @Override
   public void contextChanged(FeatureContext ctx) {
      // The flag is set before reacting, so context writes made during the resync (updateSpinner
      // can reach updateContext) do not re-enter this method.
      if (false == ignoreContextEvents) {
         ignoreContextEvents = true;
         integrationTimeChangedExternally();
         ignoreContextEvents = false;
      }
   }

   private void finishSetup(OOISpectrometerFeature feature, long intTimeMicros) {
      // Device limits are read once here and cached; spinner bounds, rounding in TimeScale and
      // auto-set clamping all use these cached values.
      integrationTimeIncrementMicroseconds = feature.getFeature().getIntegrationTimeIncrementMicroseconds();
      integrationTimeMaximumMicroseconds = feature.getFeature().getIntegrationTimeMaximumMicroseconds();
      integrationTimeMinimumMicroseconds = feature.getFeature().getIntegrationTimeMinimumMicroseconds();
      context = new IntegrationTimeContext(intTimeMicros, integrationTimeMinimumMicroseconds,
              integrationTimeMaximumMicroseconds, integrationTimeIncrementMicroseconds);
      // This control is now a listener on its own context, so each of its own writes must be
      // wrapped in ignoreContextEvents to avoid a resync.
      context.addFeatureContextListener(this);

      // The entries are TimeScale objects whose toString gives the unit name; updateSpinner and
      // getDisplayedIntegrationTimeMicros cast the selected item back to TimeScale, so the model
      // must hold only these.
      DefaultComboBoxModel model = new DefaultComboBoxModel<>(new Object[]{TIMESCALE_USEC, TIMESCALE_MSEC,
              TIMESCALE_SEC});
      UnitsComboBox.setModel(model);
      setDisplayedIntegrationTime(intTimeMicros);

   }

   public void addChangeListener(IntegrationTimeControlListener listener) {
      listeners.add(listener);
   }

   /**
    * The device is written first, so if it throws CommunicationException the local context is left
    * unchanged.
    */
   void applyContext(IntegrationTimeContext newContext) throws CommunicationException {
      if (null != feature) {
         setFeatureIntegrationTime(newContext.getIntegrationTimeMicroseconds());
      }
      // The context is only written when the value really differs.
      if (context.getIntegrationTimeMicroseconds() != newContext.getIntegrationTimeMicroseconds()) {
         context.setIntegrationTimeMicroseconds(newContext.getIntegrationTimeMicroseconds());
      }
      // Each call runs one auto-scale step; when it is not finished, the next guess is stored in
      // newContext and not sent to the device, so applying it takes another applyContext call.
      if (newContext.isAutoscaleIntegrationTime() && null != feature) {
         AutoSetIntegrationResult result = attemptAutoSetIntegrationPeriod();
         if (true != result.isFinished()) {
            newContext.notifyAutoscaleAttempt();
            newContext.setIntegrationTimeMicroseconds(result.getNextGuess());
         } else {
            // Once the target is reached, auto-scale is switched off both in the context and on
            // the toggle.
            newContext.setAutoscaleIntegrationTime(false);
            autoScaleToggleButton.setSelected(false);
         }
      } else {
         autoScaleToggleButton.setSelected(false);
      }
      // Listeners are told on every call, even when nothing changed.
      fireChangeEvent();
   }

   void setIntegrationTimeMicroseconds(long iTime) throws CommunicationException {
      setFeatureIntegrationTime(iTime);
      if (context.getIntegrationTimeMicroseconds() != iTime) {
         context.setIntegrationTimeMicroseconds(iTime);
      }
   }

   private void fireChangeEvent() {
      IntegrationTimeChangeEvent evt = new IntegrationTimeChangeEvent(this, context);
      Iterator<IntegrationTimeControlListener> iterator = listeners.iterator();
      while (iterator.hasNext()) {
         IntegrationTimeControlListener listener = iterator.next();
         listener.controlStateChanged(evt);
      }
   }

   /**
    * The driver reports failure through its last error code instead of throwing, so a nonzero code
    * is turned into CommunicationException here; feature must be non-null, which holds only for a
    * master control.
    */
   public void setFeatureIntegrationTime(long integrationTimeMicroseconds) throws CommunicationException {
      feature.getFeature().setIntegrationTime(integrationTimeMicroseconds);
      if (feature.getLastErrorCode() != 0) {
         throw new CommunicationException(feature.getLastErrorDescription());
      }
   }

   /**
    * The check is case-sensitive and unit must be non-null; an unknown unit string leaves the
    * selection as it is.
    */
   public void setIntegrationTimeUnits(String unit) {
      if (unit.equals(TimeUnit.MICROSECONDS.toString())) {
         UnitsComboBox.setSelectedItem(TIMESCALE_USEC);
      } else if (unit.equals(TimeUnit.MILLISECONDS.toString())) {
         UnitsComboBox.setSelectedItem(TIMESCALE_MSEC);
      } else if (unit.equals(TimeUnit.SECONDS.toString())) {
         UnitsComboBox.setSelectedItem(TIMESCALE_SEC);
      }
   }

   /**
    * Picks the largest unit that shows the value as a whole number: 1500 gives µs (1500 % 1000 =
    * 500), 2000 gives ms, and 3000000 gives s.
    */
   protected void setDisplayedIntegrationTime(long iTime) {
      if (iTime % 1000 != 0) {
         UnitsComboBox.setSelectedItem(TIMESCALE_USEC);
      } else if (iTime % 1000000 != 0) {
         UnitsComboBox.setSelectedItem(TIMESCALE_MSEC);
      } else {
         UnitsComboBox.setSelectedItem(TIMESCALE_SEC);
      }
      updateSpinner();
      // The value as rounded by the chosen scale is written back, and listeners are told only if
      // it changed.
      updateContext();
   }

   protected void integrationTimeChangedExternally() {
      long iTime = context.getIntegrationTimeMicroseconds();
      //Set the units to display seconds where possible, msec where not, and usec where not again.
      ignoreEvents = true;
      if (iTime % 1000 != 0) {
         UnitsComboBox.setSelectedItem(TIMESCALE_USEC);
      } else if (iTime % 1000000 != 0) {
         UnitsComboBox.setSelectedItem(TIMESCALE_MSEC);
      } else {
         UnitsComboBox.setSelectedItem(TIMESCALE_SEC);
      }
      ignoreEvents = false;
      autoScaleToggleButton.setSelected(context.isAutoscaleIntegrationTime());
      updateSpinner();
   }

   /**
    * @return the currently displayed integration time in microseconds
    */
   protected long getDisplayedIntegrationTimeMicros() {
      // The cast relies on the Integer model that updateSpinner builds from int arguments.
      int displayedTime = ((Integer) IntegrationTimeSpinner.getValue()).intValue();
      TimeScale scale = (TimeScale) UnitsComboBox.getSelectedItem();
      // The spinner count is scaled to microseconds (25 ms gives 25000), then getActualTime rounds
      // it down to the increment and clamps it to the device limits.
      long iTime = scale.convertFromDisplayTime(displayedTime);
      iTime = scale.getActualTime(iTime);
      return iTime;
   }

   public long getIntegrationTimeMaximumMicroseconds() {
      return integrationTimeMaximumMicroseconds;
   }

   public long getIntegrationTimeMinimumMicroseconds() {
      return integrationTimeMinimumMicroseconds;
   }

   public long getIntegrationTimeIncrementMicroseconds() {
      return integrationTimeIncrementMicroseconds;
   }

   /**
    * Update the spinner to reflect any changes to the scale.
    */
   protected void updateSpinner() {
      // The value and bounds are converted into the current unit; value, min and max are rounded
      // up to the device minimum, and the increment is at least 1. For example, in ms with a 10 µs
      // minimum and a 1 µs increment, min becomes 1 and the increment becomes 1.
      long iTime = context.getIntegrationTimeMicroseconds();
      TimeScale scale = (TimeScale) UnitsComboBox.getSelectedItem();
      int displayed = (int) scale.convertToDisplayTime(iTime, true);
      int increment = (int) scale.convertToDisplayTime(integrationTimeIncrementMicroseconds, false);
      int min = (int) scale.convertToDisplayTime(integrationTimeMinimumMicroseconds, true);
      int max = (int) scale.convertToDisplayTime(integrationTimeMaximumMicroseconds, true);

      ignoreEvents = true;
      // The model is rebuilt only when the value fits the range; otherwise the spinner keeps its
      // old model and interruptAuto makes the next auto-set step report that it is finished.
      if (displayed >= min && displayed <= max) {
         IntegrationTimeSpinner.setModel(new SpinnerNumberModel(displayed, min, max, increment));
      } else {
         scale.toString();
         interruptAuto = true;
      }
      ignoreEvents = false;
      if (context.getIntegrationTimeMicroseconds() != displayed) {
         updateContext();
      }
   }

   private void updateContext() {
      // Listeners are told only when the time read back from the spinner and scale differs from
      // the context.
      long iTime = getDisplayedIntegrationTimeMicros();
      if (iTime != context.getIntegrationTimeMicroseconds()) {
         // The write is wrapped so this control's own context listener does not bounce it back
         // into integrationTimeChangedExternally.
         ignoreContextEvents = true;
         context.setIntegrationTimeMicroseconds(iTime);
         ignoreContextEvents = false;
         fireChangeEvent();
      }
   }

   /**
    * Method to determine the best integration period for a particular spectrometer.
    *
    * @return the result of the attempt, whether it was finished or not and the best next guess
    */
   private AutoSetIntegrationResult attemptAutoSetIntegrationPeriod() throws CommunicationException {
      // If the current spectrum mode cannot be used for auto integration, the code switches for a
      // moment to the first mode that can, reads one spectrum and then switches back.
      boolean switchedModes = false;
      SpectrumMode currentMode = null;
      SpectrumTypeFeatureInterface modeIntf = null;
      FeatureInterface f = feature.getFeature();
      if (f instanceof SpectrumTypeFeatureInterface) {
         modeIntf = (SpectrumTypeFeatureInterface) f;
         currentMode = modeIntf.getSpectrumMode();
         if (!currentMode.canUseForAutoIntegration()) {
            List<SpectrumMode> allModes = modeIntf.getSpectrumModes();
            if (feature.getLastErrorCode() != 0) {
               throw new CommunicationException(feature.getLastErrorDescription());
            }

            Iterator<SpectrumMode> iter = allModes.iterator();
            SpectrumMode mode;
            while (iter.hasNext()) {
               mode = iter.next();
               if (mode.canUseForAutoIntegration()) {
                  modeIntf.setSpectrumMode(mode);
                  if (feature.getLastErrorCode() != 0) {
                     throw new CommunicationException(feature.getLastErrorDescription());
                  }
                  switchedModes = true;
                  break;
               }
            }

         }
      }
      double[] pixels = feature.getFeature().getSpectrumCounts(null);
      // A read error is held rather than thrown, so the original mode is restored first; if
      // restoring fails, that error is thrown instead of the read error.
      CommunicationException readError = null;
      if (feature.getLastErrorCode() != 0) {
         readError = new CommunicationException(feature.getLastErrorDescription());
      }
      if (true == switchedModes && null != currentMode && null != modeIntf) {
         modeIntf.setSpectrumMode(currentMode);
         if (feature.getLastErrorCode() != 0) {
            throw new CommunicationException(feature.getLastErrorDescription());
         }
      }
      if (null != readError) {
         throw readError;
      }
      // The peak starts at 0, so an empty spectrum, or one with no positive counts, gives a peak
      // of 0.
      double maxPixelValue = 0.0;
      for (int i = 0; i < pixels.length; i++) {
         if (pixels[i] > maxPixelValue) {
            maxPixelValue = pixels[i];
         }
      }
      return getAutoSetOutcome(maxPixelValue, feature.getMaxIntensityCounts());
   }

   /**
    * Helper method to compute next guess on integration time for auto-set purposes.
    */
   private AutoSetIntegrationResult getAutoSetOutcome(double maximumPixelValue, double maximumAllowedPixelValue) {
      // The aim is a peak of 85% ± 5%. For a maximum of 65535 and a peak of 30000, the percent is
      // 100 − 35535·100/65535 ≈ 45.78. That is 39.22 off, so from 100000 µs the guess rises by
      // about 39223 to about 139223 µs.
      double targetPercent = 85.0;
      double tolerancePercent = 5.0;
      long nextGuess = 0;
      long iTime = context.getIntegrationTimeMicroseconds();
      // interruptAuto is used up by one step, and that step ends auto-scaling.
      if (interruptAuto) {
         interruptAuto = false;
         return new AutoSetIntegrationResult(true, 0);
      } else {
         double currentPeakPercent = 100.0 - Math.abs(maximumAllowedPixelValue - maximumPixelValue) * 100.0 /
                 maximumAllowedPixelValue;
         if (Math.abs(currentPeakPercent - targetPercent) <= tolerancePercent) {
            return new AutoSetIntegrationResult(true, 0);
         } else {
            double targetPixelValue = maximumAllowedPixelValue * targetPercent / 100.0;
            // Clipping is checked before the proportional branches, because the absolute value in
            // the percent formula makes a peak above the maximum look below 100%. For example,
            // 100000 µs drops to 10000.
            if (maximumPixelValue >= maximumAllowedPixelValue) {
               //Clipping. drop by 90%
               nextGuess = (long) (iTime * 0.1);
            } else if (maximumPixelValue > targetPixelValue) {
               //Adjust percentage
               double percentOff = Math.abs(currentPeakPercent - targetPercent);
               // The step is at least one increment, so the guess always moves.
               int adjustmentAmount = (int) (iTime * percentOff / 100.0);
               if (adjustmentAmount < integrationTimeIncrementMicroseconds) {
                  adjustmentAmount = (int) integrationTimeIncrementMicroseconds;
               }
               nextGuess = iTime - adjustmentAmount;
            } else {
               double percentOff = Math.abs(currentPeakPercent - targetPercent);
               int adjustmentAmount = (int) (iTime * percentOff / 100.0);
               if (adjustmentAmount < integrationTimeIncrementMicroseconds) {
                  adjustmentAmount = (int) integrationTimeIncrementMicroseconds;
               }
               nextGuess = iTime + adjustmentAmount;
               // Upward guesses are capped at 5000000 µs before the device maximum is applied.
               if (nextGuess > 5000000) {
                  nextGuess = 5000000;
               }
            }
            //Ensure that the value accepted is a multiple of the increment provided, and within min/max bounds.
            nextGuess = nextGuess - nextGuess % integrationTimeIncrementMicroseconds;
            // Rounding down happens before the clamp, so the result may be the raw device minimum
            // or maximum even when that is not a multiple of the increment.
            if (nextGuess < integrationTimeMinimumMicroseconds) {
               nextGuess = integrationTimeMinimumMicroseconds;
            }
            if (nextGuess > integrationTimeMaximumMicroseconds) {
               nextGuess = integrationTimeMaximumMicroseconds;
            }
            return new AutoSetIntegrationResult(false, nextGuess);
         }
      }
   }

    /**
     * This method is called from within the constructor to initialize the form.
     */
   private void initComponents() {
      // Layout: label at row 0 column 0, toggle at row 0 column 1, spinner at row 1 column 0, and
      // units at row 1 column 1.
      buttonGroup = new ButtonGroup();
      IntegrationTimeLabel = new JLabel();
      IntegrationTimeSpinner = new JSpinner();
      UnitsComboBox = new JComboBox<>();
      autoScaleToggleButton = new JToggleButton();

      setToolTipText(NbBundle.getMessage(IntegrationTimeControl.class, "IntegrationTimeControl.toolTipText"));

      setFont(getFont());
      setMinimumSize(new Dimension(260, 70));
      setPreferredSize(new Dimension(260, 70));
      setLayout(new GridBagLayout());

      IntegrationTimeLabel.setFont(IntegrationTimeLabel.getFont());
      IntegrationTimeLabel.setText(NbBundle.getMessage(IntegrationTimeControl.class,
              "IntegrationTimeControl.IntegrationTimeLabel.text"));
      IntegrationTimeLabel.setMinimumSize(new Dimension(63, 14));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(0, 10, 0, 0);
      add(IntegrationTimeLabel, gridBagConstraints);

      IntegrationTimeSpinner.setFont(IntegrationTimeSpinner.getFont());
      // Placeholder model; updateSpinner replaces it with an Integer model in display units.
      IntegrationTimeSpinner.setModel(new SpinnerNumberModel(Long.valueOf(0), null, null, Long.valueOf(1)));
      IntegrationTimeSpinner.setDoubleBuffered(true);
      IntegrationTimeSpinner.setPreferredSize(new Dimension(79, 28));
      IntegrationTimeSpinner.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent evt) {
            IntegrationTimeSpinnerStateChanged(evt);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
      gridBagConstraints.insets = new Insets(5, 10, 0, 0);
      add(IntegrationTimeSpinner, gridBagConstraints);

      UnitsComboBox.setFont(UnitsComboBox.getFont().deriveFont(11.0F));
      // Placeholder labels; finishSetup replaces this model with the TimeScale entries.
      UnitsComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"m s", "<html>&micro s</html>", "s"}));
      UnitsComboBox.setMinimumSize(new Dimension(90, 27));
      UnitsComboBox.setPreferredSize(new Dimension(66, 27));
      UnitsComboBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            UnitsComboBoxActionPerformed(evt);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints.insets = new Insets(5, 5, 0, 0);
      add(UnitsComboBox, gridBagConstraints);

      autoScaleToggleButton.setText(NbBundle.getMessage(IntegrationTimeControl.class,
              "IntegrationTimeControl.autoScaleToggleButton.text"));
      autoScaleToggleButton.setToolTipText(NbBundle.getMessage(IntegrationTimeControl.class,
              "IntegrationTimeControl.autoScaleToggleButton.toolTipText"));
      autoScaleToggleButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            autoScaleToggleButtonActionPerformed(evt);
         }
      });
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      add(autoScaleToggleButton, gridBagConstraints);
   }

   /**
    * Spinner changes that come from programmatic model swaps are ignored, so they do not write
    * back to the context.
    */
   private void IntegrationTimeSpinnerStateChanged(ChangeEvent evt) {
      if (!ignoreEvents) {
         updateContext();
      }

   }

   /**
    * On a user's unit change, the spinner is rebuilt in the new unit before the time is read back
    * into the context.
    */
   private void UnitsComboBoxActionPerformed(ActionEvent evt) {
      if (!ignoreEvents) {
         updateSpinner();
         updateContext();
      }
   }

   private void autoScaleToggleButtonActionPerformed(ActionEvent evt) {
      // Goes through setAutoScaleIntegrationTime, so this click does not cause a resync through
      // contextChanged.
      setAutoScaleIntegrationTime(autoScaleToggleButton.isSelected());
   }

   // -----------------------------------------------------------------------
   // data members
   // -----------------------------------------------------------------------
   private OOISpectrometerFeature feature = null;

   /**
    * There is no removal method; a listener added twice is notified twice.
    */
   private Vector<IntegrationTimeControlListener> listeners = new Vector<>();

   private long integrationTimeMaximumMicroseconds = 0; //set in constructor

   private long integrationTimeMinimumMicroseconds = 0; //set in constructor

   private long integrationTimeIncrementMicroseconds = 0; //set in constructor

   // GUI members
   private JLabel IntegrationTimeLabel;
   private JToggleButton autoScaleToggleButton;
   private ButtonGroup buttonGroup;
   private JSpinner IntegrationTimeSpinner;
   private JComboBox UnitsComboBox;

   /**
    * True while widgets are changed by code; the spinner and unit box listeners then do nothing.
    */
   private boolean ignoreEvents = false;

   /**
    * Set when the time cannot be shown in the current unit's range; getAutoSetOutcome reads it and
    * clears it.
    */
   private boolean interruptAuto = false;

   private IntegrationTimeContext context;

   /**
    * True while this control writes its own context; contextChanged then skips the resync.
    */
   private boolean ignoreContextEvents = false;

   /**
    * Private class to represent a time scale for display of integration time in different units, also managing
    * conversions between units persisted in driver.
    */
   private class TimeScale {
      /**
       * base is the number of microseconds in one display unit.
       */
      public TimeScale(UnitDescriptor unitDescriptor, long timeBase) {
         units = unitDescriptor;
         base = timeBase;
      }

      /**
       * Truncates to whole display units. In ms with a 15000 µs minimum, 10500 gives 10, and
       * because 10000 is below the minimum it becomes ceil(15000/1000) = 15. Without the bounds
       * check, any result below 1 becomes 1.
       */
      public long convertToDisplayTime(long microseconds, boolean checkDeviceBounds) {
         long itime = microseconds / base;

         //Round up to the device minimum if truncation fell below it
         if (checkDeviceBounds) {
            long truncated = itime * base;
            if (truncated < integrationTimeMinimumMicroseconds) {
               itime = (int) Math.ceil(integrationTimeMinimumMicroseconds / (double) base);
            }
         } else {
            if (itime < 1) itime = 1;
         }
         return itime;
      }

      /**
       * The argument is a count in display units, not microseconds.
       */
      public long convertFromDisplayTime(long microseconds) {
         return microseconds * base;
      }

      /**
       * Truncates to whole units, turns zero into one unit, rounds down to the increment and
       * clamps. With base 1000 and increment 300, 2500 gives 2000 and then 1800. The increment
       * must be nonzero.
       */
      public long getActualTime(long microseconds) {
         long itime = microseconds / base * base;
         if (0 == itime) itime = base;
         //Correct for spinner set values:
         itime = itime - itime % integrationTimeIncrementMicroseconds;
         if (itime < integrationTimeMinimumMicroseconds) {
            itime = integrationTimeMinimumMicroseconds;
         } else if (itime > integrationTimeMaximumMicroseconds) {
            itime = integrationTimeMaximumMicroseconds;
         }
         return itime;
      }

      @Override
      public String toString() {
         return units.getUnitName();
      }

      private UnitDescriptor units;

      private long base;
   }

   /**
    * The bases are 1, 1000 and 1000000 µs per displayed unit.
    */
   private final TimeScale TIMESCALE_USEC = new TimeScale(new TimeMicrosecondsUnitDescriptor(), 1);

   private final TimeScale TIMESCALE_MSEC = new TimeScale(new TimeMillisecondsUnitDescriptor(), 1000);

   private final TimeScale TIMESCALE_SEC = new TimeScale(new TimeSecondsUnitDescriptor(), 1000000);

   /**
    * finished true means stop adjusting; nextGuess is only meaningful when finished is false and
    * is 0 otherwise.
    */
   private class AutoSetIntegrationResult {
      public AutoSetIntegrationResult(boolean success, long next) {
         finished = success;
         nextGuess = next;
      }

      public boolean isFinished() {
         return finished;
      }

      public long getNextGuess() {
         return nextGuess;
      }

      private boolean finished = false;

      private long nextGuess = 0;
   }

}
