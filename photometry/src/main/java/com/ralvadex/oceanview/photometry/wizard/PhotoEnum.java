/*
 * Two constants, one for the new path and one for the existing path.
 */
package com.ralvadex.oceanview.photometry.wizard;

public enum PhotoEnum {

    NEW_PHOTO,
    EXIST_PHOTO
}
