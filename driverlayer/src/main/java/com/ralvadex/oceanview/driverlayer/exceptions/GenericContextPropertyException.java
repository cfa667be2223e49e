package com.ralvadex.oceanview.driverlayer.exceptions;

/**
 * Generic exception for Context Properties. <br />
 * Constructors for the class.
 */
public class GenericContextPropertyException
  extends Exception
{

  /**
   * Constructor
   */
  public GenericContextPropertyException()
  {
  }

  /**
   * Constructor.
   * @param message to set
   */
  public GenericContextPropertyException(String message)
  {
    // The message is returned by getMessage(); the no-argument form leaves it null.
    super(message);
  }
}
