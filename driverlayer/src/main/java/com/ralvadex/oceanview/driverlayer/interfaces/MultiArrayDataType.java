package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * MultiArray Data Types, these are required for labeling data in getDataExample()
 */
public interface MultiArrayDataType {
}
