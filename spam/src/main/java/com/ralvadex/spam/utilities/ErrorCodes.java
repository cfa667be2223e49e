package com.ralvadex.spam.utilities;

/**
 * Class of useful constants.
 */
public class ErrorCodes {

    // Public Constants:
    // Success/Fail Error Codes:
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * Each code is an index into errorMessages. A new code needs a message at the same position,
     * or setErrorCode replaces it with ERROR_CODE_UNDEFINED.
     */
    public static final int ERROR_CODE_UNDEFINED = 1;
    public static final int ERROR_CODE_DIVIDE_BY_ZERO = 2;
    public static final int ERROR_CODE_NONINVERTIBLE_MATRIX = 3;
    public static final int ERROR_CODE_ARRAY_LENGTH = 4;
    public static final int ERROR_CODE_ARRAY_INDEX_OUT_OF_BOUNDS = 5;
    public static final int ERROR_CODE_INVALID_ARGUMENT = 6;
    public static final int ERROR_CODE_NULL_POINTER = 7;
    public static final int ERROR_CODE_COLOR_CONVERSION_ERROR = 8;
    public static final int ERROR_CODE_NO_PEAK_FOUND_ERROR = 9;
    public static final int ERROR_CODE_ILLEGAL_STATE_ERROR = 10;

    /**
     * Holds only constants, so no instances are created.
     */
    private ErrorCodes() {}

    // Error Descriptions, indexed by error code:
    public static final String errorMessages[] = {
        "Success (No Error Occured)",
        "Error Undefined",
        "Divide By Zero Error (Cannot Divide by Zero)",

        // Matrix inversion error, called when the matrix has no inverse.
        "Non-Invertible Matrix Error (Matrix Has No Inverse)",

        // Array are required to have matching lengths.
        "Array Length Error (Array Lengths Don't Match)", "Array Index Out of Bounds (Check Your Array Length? Is it Zero?)", "Invalid Argument (Check Input Paramter)",
        "Null Pointer (Check Input Parameter)",
        "Color Conversion Error (Check Values)",
        "No Peak Found Error (Input Spectrum Has No Peaks)",
        "Illegal State Error (Unexpected State)"
    };
}
