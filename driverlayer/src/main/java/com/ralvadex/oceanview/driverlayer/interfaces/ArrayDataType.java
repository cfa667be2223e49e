package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * Array Data Types, these are required for labeling data in getDataExample()
 */
public interface ArrayDataType {
}
