/*
 * STAND-IN: this file stands in for the licence server client (the TurboActivate wrapper and its
 * native library), which cannot be had here. It always refuses: never activated, never genuine,
 * no trial days, every product key and activation refused. It never loads a native library.
 */
package com.ralvadex.oceanview.core.wizards.activation;

/**
 * Licensing calls of the program. This stand-in answers every call as a licence server that
 * knows no key for this machine: nothing is ever activated or genuine, a trial has no days left,
 * and each key, activation and request is refused.
 */
public final class TurboActivate
{
	/**
	 * Version GUID of the product; set by the callers before the first check.
	 */
	public static String VersionGUID = "";

	private static String turboActivateFolder = "";

	private TurboActivate()
	{
	}

	/**
	 * Name of the native library; the stand-in never loads it.
	 */
	public static String GetLibraryLocation()
	{
		return turboActivateFolder + "TurboActivate";
	}

	public static void SetTurboActivateFolder(String folder)
	{
		turboActivateFolder = (folder == null) ? "" : folder;
	}

	public static void SetPDetsLocation() throws TurboActivateException
	{
	}

	public static boolean IsActivated() throws TurboActivateException
	{
		return false;
	}

	public static IsGenuineResult IsGenuine(int daysBetweenChecks, int graceDaysOnInetErr, boolean skipOffline, boolean offlineShowInetErr) throws TurboActivateException
	{
		return IsGenuineResult.NotGenuine;
	}

	public static boolean IsGenuine() throws TurboActivateException
	{
		return false;
	}

	public static boolean IsProductKeyValid() throws TurboActivateException
	{
		return false;
	}

	/**
	 * No product key is ever stored.
	 */
	public static String GetPKey() throws TurboActivateException
	{
		throw new InvalidProductKeyException();
	}

	/**
	 * Every key is refused and nothing is stored.
	 */
	public static boolean CheckAndSavePKey(String productKey, int flags) throws TurboActivateException
	{
		return false;
	}

	public static void Activate() throws TurboActivateException
	{
		throw new InvalidProductKeyException();
	}

	public static void ActivationRequestToFile(String filename) throws TurboActivateException
	{
		throw new InvalidProductKeyException();
	}

	public static void ActivateFromFile(String filename) throws TurboActivateException
	{
		throw new TurboActivateException("The activation response file was refused.");
	}

	public static void Deactivate(boolean eraseProductKey) throws TurboActivateException
	{
		throw new TurboActivateException("The product needs to be activated.");
	}

	public static void DeactivationRequestToFile(String filename, boolean eraseProductKey) throws TurboActivateException
	{
		throw new TurboActivateException("The product needs to be activated.");
	}

	public static String GetFeatureValue(String featureName) throws TurboActivateException
	{
		throw new TurboActivateException("The product needs to be activated.");
	}

	/**
	 * The trial is granted with no days left.
	 */
	public static void UseTrial() throws TurboActivateException
	{
	}

	public static int TrialDaysRemaining() throws TurboActivateException
	{
		return 0;
	}
}
