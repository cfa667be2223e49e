/*
 * STAND-IN: this file stands in for the licence server client (the TurboActivate wrapper and its
 * native library), which cannot be had here. It always refuses: never activated, never genuine,
 * no trial days, every product key and activation refused. It never loads a native library.
 */
package com.ralvadex.oceanview.core.wizards.activation;

/**
 * Answers of TurboActivate.IsGenuine.
 */
public enum IsGenuineResult
{
	Genuine,
	GenuineFeaturesChanged,
	NotGenuine,
	NotGenuineInVM,
	InternetError
}
