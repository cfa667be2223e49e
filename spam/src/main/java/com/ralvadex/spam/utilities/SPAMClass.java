package com.ralvadex.spam.utilities;

/**
 * Parent abstract class that most classes inherit from in the spam classes.
 *
 * This class provides methods for getting error messages and codes.
 */
public abstract class SPAMClass implements MathFunctions {

    // Accessors
    /**
     * Return the last error code.
     *
     * @return The last error code set/generated.
     */
    public int getLastErrorCode() {
        // Nothing in this class clears errorCode, so this reports the most recent error set, not
        // the outcome of the latest call.
        return errorCode;
    }

    /**
     * Return the last error description.
     *
     * @return The last error description.
     */
    public String getLastErrorDescription() {
        return lastErrorMessage.toString();
    }

    // Protected Methods
    protected void setErrorCode(int newErrorCode) {

        // Sanity check:
        if (newErrorCode < ErrorCodes.errorMessages.length && newErrorCode >= ErrorCodes.ERROR_CODE_SUCCESS) {
            // This is a known error code, keep it.
            errorCode = newErrorCode;
        } else {
            // This is an unknown error code, replace it with
            // the generic error code.
            errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;
        }

        // Codes outside errorMessages were mapped to UNDEFINED above, so this index is always in
        // range.
        setErrorString(ErrorCodes.errorMessages[errorCode]);
    }

    /**
     * The code is validated the same way, but the description is stored as given, so it may not
     * match the stock message for that code.
     */
    protected void setErrorCode(int newErrorCode, String errorDescription) {

        // Sanity check:
        if (newErrorCode < ErrorCodes.errorMessages.length && newErrorCode >= ErrorCodes.ERROR_CODE_SUCCESS) {
            // This is a known error code, keep it.
            errorCode = newErrorCode;
        } else {
            // This is an unknown error code, replace it with
            // the generic error code.
            errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;
        }

        // Set the last error message
        setErrorString(errorDescription);
    }

    // Private Methods:
    private void setErrorString(String errorString) {
        lastErrorMessage = errorString;
    }

    // Private Data:
    protected int errorCode = ErrorCodes.ERROR_CODE_SUCCESS;
    /**
     * Starts in the success state, with the matching message.
     */
    protected String lastErrorMessage = ErrorCodes.errorMessages[errorCode];
}
