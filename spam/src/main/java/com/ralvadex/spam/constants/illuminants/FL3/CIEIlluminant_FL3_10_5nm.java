package com.ralvadex.spam.constants.illuminants.FL3;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * CIE illuminant FL3.10. Its published table (81 samples, 380 to 780 nm in 5 nm steps, in the
 * form of CIEIlluminant_FL3_7_5nm) is not held in this library yet: both arrays are empty, so a
 * computation that picks this illuminant reports an error instead of a result.
 */
public class CIEIlluminant_FL3_10_5nm extends CIEIlluminant 
{
	protected static final double illuminantValues[] = { };
	
	protected static final double illuminantWavelengths[] = { };
	
	/**
	 * Construct a CIE FL3_10_5nm illuminant instance 
	 */
	public CIEIlluminant_FL3_10_5nm( ) 
	{
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_FL3_10_5nm.class , "LBL_FL3_10_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_FL3_10_5nm.class , "TXT_FL3_10_5nm" ) );
	}
	
} // class CIEIlluminant_FL3_10_5nm
