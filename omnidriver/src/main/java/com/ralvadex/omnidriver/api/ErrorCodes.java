package com.ralvadex.omnidriver.api;

/**
 * Helper class that serves as a repository for ERROR_CODE_* constants and
 * associated text.
 */
public class ErrorCodes
{
	/**
	 * This error code is no error
	 */
	public static final int ERROR_CODE_SUCCESS = 0;

	/**
	 * This error code is unknown error
	 */
	public static final int ERROR_CODE_UNDEFINED = 1;

	/**
	 * This error code indicates no device found
	 */
	public static final int ERROR_CODE_NO_DEVICE_FOUND = 2;

	/**
	 * This error code can't close device
	 */
	public static final int ERROR_CODE_COULD_NOT_CLOSE_DEVICE = 3;

	/**
	 * This error code indicates device doesn't support feature
	 */
	public static final int ERROR_CODE_FEATURE_NOT_SUPPORTED = 4;

	/**
	 * This error code indicate device can't be opened.
	 */
	public static final int ERROR_CODE_COULD_NOT_OPEN_DEVICE = 5;

	/**
	 * This error code indicate communication to/from device isn't successful.
	 */
	public static final int ERROR_CODE_FEATURE_ERROR = 6;

	/**
	 * This error code indicate the device can't be initialized.
	 */
	public static final int ERROR_CODE_INIT_ERROR = 7;

	/**
	 * Indexed by the ERROR_CODE_* values, so entry order must match them, from 0 "Success" to 7. A
	 * new code needs its message at the same index, or setErrorCode will map it to
	 * ERROR_CODE_UNDEFINED.
	 */
	static final String[] errorMessages = new String[]
	{
			"Success",
			"Error number undefined",
			"No device found",
			"Could not close device",
			"No such feature on device",
			"Could not open device",
			"Feature communication not successful",
			"Device could not be initialized"
	};

	/*
	 * Prevent anyone from calling the constructor.
	 */
	private ErrorCodes()
	{
		/*
		 * do nothing.
		 */
	}

	/**
	 * Convenience method to get the error string of an error code.
	 * 
	 * @param errorCode An error code; it must be a known one.
	 * @return The error description associated with the specified `errorCode`.
	 */
	public static String getErrorMessage(int errorCode)
	{
		// There is no range check, so a code outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		return (ErrorCodes.errorMessages[errorCode]);
	}

	/**
	 * Convenience method to get the quantity of error codes.
	 * 
	 * @return an integer that is the quantity of defined error codes.
	 */
	public static int getNumberOfErrorMessages()
	{
		return (ErrorCodes.errorMessages.length);
	}
} // end class ErrorCodes
