package com.ralvadex.oceanview.driverlayer.feature;

/**
 * Provides a method for communicating driver alert information between objects.
 * <br />
 * Constructor and accessors for the class.
 * 
 */
public class DriverAlert
{
  /**
   * Set only in the constructor and there are no setters, but subclasses and this package can
   * still write these protected fields.
   */
  protected Runnable action;
  protected String key;
  protected DriverAlertPriority priority;
  protected String message;
  /**
   * Boxed, so it may be null; no default is substituted here.
   */
  protected Integer postDelay;

  /**
   * Constructor. <br />
   * @param alertKey - key used to replace alerts in the encompassing AlertManager.
   *   NOTE: It is assumed that alerts with identical keys will be treated as
   *   duplicates, so make sure to use keys that have limited scope, but can be
   *   used to replace earlier alerts that are duplicate.  Reuse keys with
   *   caution.
   * @param msg - message raised by the alert instance
   * @param postDelay - Integer
   * @param urgency - type of priority to use
   * @param callback - Runnable
   */
  public DriverAlert(String alertKey, String msg, Integer postDelay,
                     DriverAlertPriority urgency, Runnable callback)
  {
    this.key = alertKey;
    this.priority = urgency;
    this.message = msg;
    this.postDelay = postDelay;
    // The callback is only stored; this class never runs it, and callers obtain it through
    // getAction().
    this.action = callback;
  }

  /**
   * Returns the key for this DriverAlert.
   * @return String - the variable key
   */
  public String getKey()
  {
    return key;
  }

  /**
   * Retrieves the message for this DriverAlert.
   * @return String - the variable message
   */
  public String getMessage()
  {
    return message;
  }

  /**
   * Accesses the priority associated with this DriverAlert.
   * @return DriverAlertPriority - the variable priority
   */
  public DriverAlertPriority getPriority()
  {
    return priority;
  }

  /**
   * Retrieves the post delay associated with this DriverAlert.
   * @return Integer - the variable post delay
   */
  public Integer getPostDelay()
  {
    return postDelay;
  }

  /**
   * Retrieves the action associated with this DriverAlert.
   * @return Runnable - the variable action
   */
  public Runnable getAction()
  {
    return action;
  }
}
