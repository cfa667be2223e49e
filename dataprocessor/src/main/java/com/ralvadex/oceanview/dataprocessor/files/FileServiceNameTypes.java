/*
 * Holds the display labels of the supported file schemes as private constants, each returned by
 * its own static getter, so callers get the exact text through these methods.
 */
package com.ralvadex.oceanview.dataprocessor.files;

public class FileServiceNameTypes {
	
	private final static String FILE_SCHEME_ASCII_PLAIN = "ASCII (plain)";
	public static String getFILE_SCHEME_ASCII_PLAIN() {	return FILE_SCHEME_ASCII_PLAIN;	}
	
    private final static String FILE_SCHEME_ASCII_HEADER = "ASCII (with header data)";
	public static String getFILE_SCHEME_ASCII_HEADER() {	return FILE_SCHEME_ASCII_HEADER;	}
	
    private final static String FILE_SCHEME_TIME_SERIES = "Time Series (column data)";
	public static String getFILE_SCHEME_TIME_SERIES() {	return FILE_SCHEME_TIME_SERIES;	}
	
    private final static String FILE_SCHEME_APPEND_SERIES = "Append Series (column data)";
	public static String getFILE_SCHEME_APPEND_SERIES() {	return FILE_SCHEME_APPEND_SERIES;	}
	
    /**
     * Unlike the other labels, this one is a bare format name with no descriptive suffix in
     * parentheses.
     */
    private final static String FILE_SCHEME_GRAMS_SPC = "SPC";
	public static String getFILE_SCHEME_GRAMS_SPC() {	return FILE_SCHEME_GRAMS_SPC;	}
	
	private final static String FILE_SCHEME_JSON_FORMAT = "Library (JSON)";
	public static String getFILE_SCHEME_JSON_FORMAT() {	return FILE_SCHEME_JSON_FORMAT;	}
	
}
