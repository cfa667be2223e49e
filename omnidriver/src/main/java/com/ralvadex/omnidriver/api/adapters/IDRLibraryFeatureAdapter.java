/*
 * Wraps a LibraryFeature so that each library and file call is passed this adapter's protocol and
 * bus. Every method first resets the shared error code to success through the device interface. If
 * the feature throws, the method logs a severe message, records a feature error with that message,
 * and returns a neutral value instead of propagating: an array holding one empty string, an empty
 * string, or false. Most methods assert the caller is not on the AWT thread before touching the
 * device; getAggregate and removeFile skip that check.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.LibraryFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.library.LibraryFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * This class implements LibraryFeatureInterface methods.
 *
 * <p>
 * The constructor method must first be set an initialize
 * appropriate variables, or the implementation methods will fail.
 *
 */
public class IDRLibraryFeatureAdapter extends FeatureAdapter<LibraryFeature> implements LibraryFeatureInterface {
  // ------------------------------------------------------------------------
  // Constructor Methods
  // ------------------------------------------------------------------------

  /**
   * Constructor.
   *
   * @param feature
   *                        a LibraryFeature.
   * @param protocol
   *                        a Protocol implementation.
   * @param bus
   *                        the Bus the device is reached through.
   * @param deviceInterface
   *                        the device interface that supplies the Logger and keeps error codes.
   */
  public IDRLibraryFeatureAdapter(LibraryFeature feature, Protocol protocol, Bus bus,
      DeviceInterfaceHelper deviceInterface) {
    // FeatureAdapter takes the logger from deviceInterface, then stores feature, protocol and bus
    // in that order, stopping at the first null and recording error 1. Any field after that stays
    // null, so later calls throw inside their try blocks and end as feature errors.
    super(feature, protocol, bus, deviceInterface);
  }

  // ------------------------------------------------------------------------
  // LibraryFeatureInterface Implementation Methods.
  // ------------------------------------------------------------------------

  @Override
  public String[] getEncryptLibs() {
    // The thread check sits outside the try, so anything it throws reaches the caller rather than
    // becoming an error code.
    CodeEnforcement.assertNotAWTThread();
    try {
      // Success is recorded before the call, so a code left by an earlier failure does not survive
      // a call that works; the catch overwrites it only when this call fails.
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      return feature.getEncryptLibs(this.protocol, this.bus);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      // The fallback has length 1, not 0, so callers cannot tell failure from the array's size and
      // must check the error code instead.
      return new String[] { "" };
    }
  }

  @Override
  public String[] getOpenLibs() {
    CodeEnforcement.assertNotAWTThread();
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      return feature.getOpenLibs(this.protocol, this.bus);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      return new String[] { "" };
    }
  }

  @Override
  public void setLibEnable(String name, boolean enable, boolean access) {
    CodeEnforcement.assertNotAWTThread();
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      this.feature.setLibEnable(this.protocol, this.bus, name, enable, access);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
    }
  }

  @Override
  public void uploadOpenLib(byte[] message, String directory, String fileName) {
    CodeEnforcement.assertNotAWTThread();
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      feature.uploadOpenLib(this.protocol, this.bus, message, directory, fileName);
    } catch (Exception ex) {
      String mess = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(mess);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, mess);
    }
  }

  @Override
  public String getAggregate() {
    // Unlike the other methods, this one needs neither protocol nor bus and has no thread check,
    // because it only asks the feature object for its aggregate string.
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      return this.feature.getAggregate();
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      return "";
    }
  }

  @Override
  public boolean uploadAccess(byte[] message, String fileName) {
    CodeEnforcement.assertNotAWTThread();
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      return feature.uploadAccess(this.protocol, this.bus, message, fileName);
    } catch (Exception ex) {
      String mess = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(mess);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, mess);
      // False is returned both when the feature reports false and when it throws; only the error
      // code separates the two cases.
      return false;
    }
  }

  @Override
  public String downloadFile(String directory, String fileName) {
    CodeEnforcement.assertNotAWTThread();
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      return this.feature.downloadFile(this.protocol, this.bus, directory, fileName);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      // An empty string is also a plausible file body, so the error code is the only reliable
      // failure signal here.
      return "";
    }
  }

  @Override
  public String listDir(String directory) {
    CodeEnforcement.assertNotAWTThread();
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      return this.feature.listDir(this.protocol, this.bus, directory);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      return "";
    }
  }

  @Override
  public void removeFile(String path) {
    try {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      // The path is handed unchanged to the feature's delFiles. There is no thread check, so this
      // call may also run on the AWT thread.
      this.feature.delFiles(this.protocol, this.bus, path);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      logger.severe(message);
      setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
    }
  }

}
