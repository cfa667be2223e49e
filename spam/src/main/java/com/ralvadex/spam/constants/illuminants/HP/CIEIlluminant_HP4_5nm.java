/*
 * Defines the HP4 spectral table as a CIEIlluminant subclass: 81 sample values taken every 5 nm
 * from 380.0 to 780.0 nm, kept as two parallel static arrays in which entries at equal indices
 * belong together. The no-argument constructor is the only way in. It passes both arrays, along
 * with a label and a text obtained through BundleReader, to the CIEIlluminant constructor. Nothing
 * else is stored.
 */
package com.ralvadex.spam.constants.illuminants.HP;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Holds no instance state of its own. Each instance is formed from the shared static arrays and
 * the two strings fetched during construction.
 */
public class CIEIlluminant_HP4_5nm extends CIEIlluminant 
{
	/**
	 * Entry i pairs with wavelength 380 + 5*i. For example, index 42 holds 183.35 at 590.0 nm, and
	 * the single trailing value 12.91 at index 80 belongs to 780.0 nm. Each five-value row comment
	 * gives a 25 nm span with an exclusive upper end. This array and illuminantWavelengths must
	 * keep the same 81-entry length and order for the pairing to stay correct. static final fixes
	 * only the reference, so the elements are writable and shared by every instance.
	 */
	protected static final double illuminantValues[] = { 9.8 , 13.3 , 19.97 , 25.81 , 24.69 , // 380 - 405 nm  
                                                         47.66 , 54.44 , 63.82 , 85.52 , 60.54 , // 405 - 430 nm
                                                         38.37 , 88.2 , 44.94 , 35.64 , 30.75 , // 430 - 455 nm
                                                         33.77 , 40.81 , 33.77 , 35.28 , 32.55 , // 455 - 480 nm  
                                                         29.44 , 26.16 , 29.96 , 32.83 , 33.58 , // 480 - 505 nm
                                                         41.16 , 32.93 , 32.13 , 34.45 , 30.12 , // 505 - 530 nm
                                                         41.13 , 187.1 , 101.37 , 123.96 , 42.47 , // 530 - 555 nm
                                                         34.73 , 31.82 , 54.67 , 57.45 , 70.43 , // 555 - 580 nm
                                                         69.5 , 49.37 , 183.35 , 162.15 , 109.35 , // 580 - 605 nm
                                                         72.38 , 70.6 , 58.08 , 44.13 , 50.2 , // 605 - 630 nm
                                                         40.8 , 37.91 , 36.71 , 38.3 , 31.24 , // 630 - 655 nm
                                                         35.31 , 45.62 , 35.82 , 89.91 , 36.01 , // 655 - 680 nm
                                                         32.57 , 39.26 , 23.27 , 25.3 , 20.02 , // 680 - 705 nm
                                                         17.54 , 16.25 , 15.2 , 15.15 , 15.22 , // 705 - 730 nm
                                                         14.26 , 12.63 , 14.75 , 13.19 , 17.63 , // 730 - 755 nm
                                                         23.38 , 16.02 , 24.46 , 22.05 , 16.11 , // 755 - 780 nm
                                                         12.91 };
    
    /** 
	 * Wavelength values between 380.0, 385.0, 390.0, 395.0, ... 780.0 
	 * spaced 5.0 nm apart are pre-stored with the CIE illuminant's illuminantValues 
	 */                                                     
	protected static final double illuminantWavelengths[] = { 380.0 , 385.0 , 390.0 , 395.0 , 400.0 , // 380 - 405 nm
                                                              405.0 , 410.0 , 415.0 , 420.0 , 425.0 , // 405 - 430 nm
                                                              430.0 , 435.0 , 440.0 , 445.0 , 450.0 , // 430 - 455 nm
                                                              455.0 , 460.0 , 465.0 , 470.0 , 475.0 , // 455 - 480 nm
                                                              480.0 , 485.0 , 490.0 , 495.0 , 500.0 , // 480 - 505 nm
                                                              505.0 , 510.0 , 515.0 , 520.0 , 525.0 , // 505 - 530 nm
                                                              530.0 , 535.0 , 540.0 , 545.0 , 550.0 , // 530 - 555 nm
                                                              555.0 , 560.0 , 565.0 , 570.0 , 575.0 , // 555 - 580 nm 
                                                              580.0 , 585.0 , 590.0 , 595.0 , 600.0 , // 580 - 605 nm
                                                              605.0 , 610.0 , 615.0 , 620.0 , 625.0 , // 605 - 630 nm
                                                              630.0 , 635.0 , 640.0 , 645.0 , 650.0 , // 630 - 655 nm
                                                              655.0 , 660.0 , 665.0 , 670.0 , 675.0 , // 655 - 680 nm
                                                              680.0 , 685.0 , 690.0 , 695.0 , 700.0 , // 680 - 705 nm 
                                                              705.0 , 710.0 , 715.0 , 720.0 , 725.0 , // 705 - 730 nm
                                                              730.0 , 735.0 , 740.0 , 745.0 , 750.0 , // 730 - 755 nm
                                                              755.0 , 760.0 , 765.0 , 770.0 , 775.0 , // 755 - 780 nm
                                                              780.0  }; // 780-785 nm                                                    
	
	/**
	 * Construct a CIE HP4_5nm illuminant instance 
	 */
	public CIEIlluminant_HP4_5nm( ) 
	{
	    // The shared static arrays go to the superclass, so all instances pass identical array
	    // objects. Both getMessage calls use this class and the keys LBL_HP4_5nm and TXT_HP4_5nm.
	    // They run on every construction, before the superclass constructor, and fill the label
	    // and text arguments in that order.
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_HP4_5nm.class , "LBL_HP4_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_HP4_5nm.class , "TXT_HP4_5nm" ) );
	}

} // class CIEIlluminant_HP4_5nm
