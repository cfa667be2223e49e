/*
 * Declares the Java binding, through JNA, to a native activation library loaded from a path
 * supplied by TurboActivate, and each method maps by name to an exported native function and
 * returns its int result. Most calls come in pairs: one takes WString, which JNA passes as a
 * wide-character string, and one takes String, which JNA passes as a narrow string in the platform
 * encoding. The option structures reach native code as pointers to memory laid out in
 * getFieldOrder order. Values come back either through an IntByReference or by being written into
 * a caller-supplied buffer.
 */
package com.ralvadex.oceanview.core.wizards.activation;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * A JNA interface to the native TurboActivate library.
 */
@SuppressWarnings({"PublicInnerClass", "PublicField"})
interface TurboActivateNative extends Library
{
    // The library loads when this interface is first initialized; if loading fails, that
    // initialization throws and every later use of INSTANCE fails as well.
    TurboActivateNative INSTANCE = (TurboActivateNative) Native.loadLibrary(TurboActivate.GetLibraryLocation(), TurboActivateNative.class); 

	// The two flag values occupy separate bits, so OR-ing them (1 | 2 = 3) keeps both set.
	public static final int TA_SKIP_OFFLINE = 1;
	public static final int TA_OFFLINE_SHOW_INET_ERR = 2;
	
	// This is the narrow-string option layout, for use with the String overloads of ActivateEx and
	// ActivationRequestToFileEx.
	static public class ACTIVATE_OPTIONS extends Structure
	{
		public int nLength;
		public String sExtraData;
		
		/**
		 * JNA lays out fields in native memory in the order listed here, and the names must match
		 * the declared fields; renaming or reordering either side breaks the layout.
		 */
		protected List getFieldOrder()
		{			
			return Arrays.asList(new String[] 
			{	"nLength", 
				"sExtraData" 
			});
		}
	}

	// The layout matches ACTIVATE_OPTIONS, but the extra-data field is a wide string, so this
	// structure pairs with the WString overloads.
	static public class W_ACTIVATE_OPTIONS extends Structure
	{
		public int nLength;
		public WString sExtraData;
		
		protected List getFieldOrder()
		{			
			return Arrays.asList(new String[] 
			{	"nLength", 
				"sExtraData" 
			});
		}
	}
	
	// Product Activation
    public int Activate();
    // Java picks the overload from the structure type, and both overloads call the same native
    // symbol name.
    public int ActivateEx(W_ACTIVATE_OPTIONS opt);
    public int ActivateEx(ACTIVATE_OPTIONS opt);
    
    public int ActivationRequestToFile(WString sFilePath);
    public int ActivationRequestToFile(String sFilePath);

    public int ActivationRequestToFileEx(WString sFilePath, W_ACTIVATE_OPTIONS opt);
    public int ActivationRequestToFileEx(String sFilePath, ACTIVATE_OPTIONS opt);

    public int ActivateFromFile(WString sFilePath);
    public int ActivateFromFile(String sFilePath);

    public int CheckAndSavePKey(WString key, int flags);
    public int CheckAndSavePKey(String key, int flags);
    
	// Product Deactivation
    public int Deactivate(byte bRemoveKey);    
    
	// JNA passes bRemoveKey to the native side as an 8-bit integer.
	public int DeactivationRequestToFile(WString sFilePath, byte bRemoveKey);
    public int DeactivationRequestToFile(String sFilePath, byte bRemoveKey);
    
    // Product Key Verification
    public int IsActivated(WString sProductKey);
    public int IsActivated(String sProductKey);
    
    public int IsProductKeyValid(WString sProductKey);
    public int IsProductKeyValid(String sProductKey);
    
    // Verifies that the current date is valid and hasn't been tampered with
    public int IsDateValid(WString sProductKey, int dwFlags);
    public int IsDateValid(String sProductKey, int dwFlags);
    
    // Tampering Detection
    public int IsGenuine(WString sProductKey);
    public int IsGenuine(String sProductKey);

    public int IsGenuineEx(WString sProductKey, GENUINE_OPTIONS opt);
    public int IsGenuineEx(String sProductKey, GENUINE_OPTIONS opt);
    
    // The structure holds four ints and no strings, so both IsGenuineEx overloads share it.
    static public class GENUINE_OPTIONS extends Structure
    {
    	public int nLength;
    	public int flags;
    	public int nDaysBetweenChecks;
    	public int nGraceDaysOnInetErr;

        protected List getFieldOrder()
        {            
            return Arrays.asList(new String[] 
            {    "nLength", 
                "flags",
                "nDaysBetweenChecks",
                "nGraceDaysOnInetErr" 
            });
        }
    }
    
    // Trial Activation
    public int TrialDaysRemaining(WString sProductKey, IntByReference pnRetVal);
    // The native side writes through pnRetVal, and the caller reads it with getValue(); this is
    // separate from the int return value.
    public int TrialDaysRemaining(String sProductKey, IntByReference pnRetVal);
    
    public int UseTrial(int dwFlags);
    
    // Extend Trial
	public int ExtendTrial(WString sPkeyExtendId);
    public int ExtendTrial(String sPkeyExtendId);
    
    // Get extra data
    public int GetExtraData(CharBuffer cb, int nCharCount);
    // JNA hands the native side only the buffer's memory, so the count passed alongside it is the
    // only size information the native function receives.
    public int GetExtraData(ByteBuffer b, int nByteCount);
    
    // Get Feature Value
    public int GetFeatureValue(WString sFeatureName, CharBuffer cb, int nCharCount);
    // The wide-string name pairs with a CharBuffer and the narrow-string name with a ByteBuffer,
    // keeping each call within one character family.
    public int GetFeatureValue(String sFeatureName, ByteBuffer b, int nByteCount);
    
    // Get current pkey
    public int GetPKey(CharBuffer cb, int nCharCount);
    public int GetPKey(ByteBuffer b, int nByteCount);
    
    public int PDetsFromPath(WString szProductId);
    public int PDetsFromPath(String szProductId);
    
    // Black list product keys.
    public int BlackListKeys(WString[] ArrayOfPKeys, int dwArraySize);
    // JNA converts the array into a native array of string pointers, and no length travels with
    // it, so dwArraySize is the only count the native side sees.
    public int BlackListKeys(String[] ArrayOfPKeys, int dwArraySize);
    
    // Set custom proxy
    public int SetCustomProxy(WString szProxy);
    public int SetCustomProxy(String szProxy);
    
    // GetCurrentProduct
    public int GetCurrentProduct(CharBuffer cb, int nCharCount);
    public int GetCurrentProduct(ByteBuffer b, int nByteCount);
    
    // SetCurrentProduct
    public int SetCurrentProduct(WString szPkeyOrId);
    public int SetCurrentProduct(String szPkeyOrId);
    
    // Determine how many days remain in your grace period    
    public int GracePeriodDaysRemaining(WString sProductKey, IntByReference pnRetVal);
    public int GracePeriodDaysRemaining(String sProductKey, IntByReference pnRetVal);
}
