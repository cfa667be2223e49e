/*
 * Lets a node store the settings it edits when asked.
 */
package com.ralvadex.oceanview.core.dialogs.network;

public interface SettingsSaver
{
    public void saveSettings();
}
