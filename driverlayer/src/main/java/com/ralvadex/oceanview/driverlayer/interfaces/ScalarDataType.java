package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * Scalar Data Types, these are required for labeling data in getDataExample()
 */
public interface ScalarDataType {
}
