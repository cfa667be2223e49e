package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.DeviceInterface;

import java.util.logging.Logger;

/**
 * This interface defines those methods that should be available for internal
 * classes
 * that cannot be exposed externally.
 */
public interface DeviceInterfaceHelper extends DeviceInterface {

  /**
   * @return A Logger instance that provides access to all the driver's logging
   *         capabilities.
   */
  public Logger getLogger();

  /**
   * Sets the newly generated Error Code for this Device Interface.
   */
  public void setErrorCode(int newErrorCode);

  /**
   * Sets the newly generated Error Code for this Device Interface.
   *
   * @param newerrorCode     The int code for the error that occured during the
   *                         last call to a Device Interface
   *                         function.
   *
   * @param errorDescription A String description of the error that occured
   *                         during the last call to a
   *                         Device Interface function.
   */
  public void setErrorCode(int newerrorCode, String errorDescription);
}
