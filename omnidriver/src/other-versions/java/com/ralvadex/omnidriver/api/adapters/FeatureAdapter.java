package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.logging.Logger;

/**
 * This class implements FeatureInterface methods.
 *
 * <p>
 * The constructor method must first be set an initialize
 * appropriate variables, or the implementation methods will fail.
 *
 */
public abstract class FeatureAdapter<T extends Feature> implements FeatureInterface {
  // ------------------------------------------------------------------------
  // Constructor Methods
  // ------------------------------------------------------------------------

  /*
   * Constructor.
   *
   * @param feature
   *            a Feature.
   * @param protocol
   *            a Protocol implementation.
   * @param bus
   *            the Bus the device is reached through
   * @param deviceInterface
   *            the device interface that supplies the Logger and keeps error codes
   */
  FeatureAdapter(T feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
    // The logger is taken before finishSetup because its null checks log through it.
    // deviceInterface must therefore not be null.
    this.logger = deviceInterface.getLogger();
    finishSetup(feature, protocol, bus, deviceInterface, null);
  }

  /*
   * Constructor.
   *
   * @param feature
   *            a Feature.
   * @param protocol
   *            a Protocol implementation.
   * @param bus
   *            the Bus the device is reached through
   * @param deviceInterface
   *            the device interface that supplies the Logger and keeps error codes
   * @param primary
   *            the descriptor marking this as a primary feature, or null
   */
  FeatureAdapter(T feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface,
      PrimaryFeatureDescriptor primary) {
    this.logger = deviceInterface.getLogger();
    finishSetup(feature, protocol, bus, deviceInterface, primary);
  }

  private void finishSetup(T feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface,
      PrimaryFeatureDescriptor primary) {
    // Stored first so the setErrorCode calls in the checks below reach the device interface.
    this.deviceInterface = deviceInterface;
    // Checks run in the order feature, protocol, bus. The first null stops setup and leaves that
    // field and all later ones null. The object is still constructed, so the error code set here
    // is the only sign.
    if (null == feature) {
      logger.severe("Could not instantiate feature adapter.  Feature parameter cannot be null.");
      logger.severe("This is an internal error and should not happen.  Please contact Ocean Optics Tech Support.");
      setErrorCode(1,
          "WARNING: An Internal Error occured that cannot be recovered from.  This should not happen.  Please contact Ocean Optics Tech Support.");
      return;
    }
    this.feature = feature;
    if (null == protocol) {
      logger.severe("Could not instantiate feature adapter.  Protocol parameter cannot be null.");
      logger.severe("This is an internal error and should not happen.  Please contact Ocean Optics Tech Support.");
      setErrorCode(1,
          "WARNING: An Internal Error occured that cannot be recovered from.  This should not happen.  Please contact Ocean Optics Tech Support.");
      return;
    }
    this.protocol = protocol;
    if (null == bus) {
      logger.severe("Could not instantiate feature adapter.  Bus parameter cannot be null.");
      logger.severe("This is an internal error and should not happen.  Please contact Ocean Optics Tech Support.");
      setErrorCode(1,
          "WARNING: An Internal Error occured that cannot be recovered from.  This should not happen.  Please contact Ocean Optics Tech Support.");
      return;
    }
    this.bus = bus;
    // A null primary marks a non-primary feature.
    this.primaryFeature = primary;
  }

  // ------------------------------------------------------------------------
  // FeatureInterface Method Implementations
  // ------------------------------------------------------------------------

  @Override
  public int getModuleID() {
    // Requires that setup stored a feature. With a null feature this call throws.
    return this.feature.getModule().getID();
  }

  @Override
  public String getModuleDescription() {
    return this.feature.getModule().getDescription();
  }

  /**
   * Returns the name of the Module that is this Feature's parent.
   *
   * @return The name of the Module that is this Feature's parent.
   */
  public String getModuleName() {
    return feature.getModule().getName();
  }

  @Override
  public FeatureFamily getFeatureFamily() {
    return this.feature.getFeatureFamily();
  }

  @Override
  public String getFeatureDescription() {
    return feature.getFeatureDescription();
  }

  /**
   * Sets the error code for the instance.
   * 
   * @param errorCode = the error code to set the instance error code to
   */
  final protected void setErrorCode(int errorCode) {
    // Errors are kept on the shared device interface, so all features of one device share its last
    // code and description.
    deviceInterface.setErrorCode(errorCode);
  }

  /**
   * Sets the error code and description for the instance.
   * 
   * @param errorCode        = the error code to set the instance error code to
   * @param errorDescription = the description of the error code to set
   */
  final protected void setErrorCode(int errorCode, String errorDescription) {
    deviceInterface.setErrorCode(errorCode, errorDescription);
  }

  @Override
  public boolean isPrimaryFeature() {
    if (null == this.primaryFeature) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public boolean isAutoAcquireRecommended() {
    // Non-primary features never recommend auto-acquire.
    if (null == this.primaryFeature) {
      return false;
    } else {
      return primaryFeature.isAutoStartRecommended();
    }
  }

  @Override
  public String getAggregate() {
    try {
      // Cleared before the call so a success reports 0. A failure returns an empty string with
      // code 6.
      setErrorCode(0);
      return this.feature.getAggregate();
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(6, message);
      return "";
    }
  }

  // --------------------------------------------------------------
  // Instance Data
  // --------------------------------------------------------------
  protected T feature = null;
  protected Protocol protocol = null;
  protected Bus bus = null;
  protected final Logger logger;
  protected DeviceInterfaceHelper deviceInterface = null;
  protected PrimaryFeatureDescriptor primaryFeature = null;

}
