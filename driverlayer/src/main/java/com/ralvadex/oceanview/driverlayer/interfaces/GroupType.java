package com.ralvadex.oceanview.driverlayer.interfaces;

/**
 * Group Types to group Features which of the same type to Groups
 */
public interface GroupType {

}
