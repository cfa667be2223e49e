/*
 * Defines the FL3_8 spectral table as a CIEIlluminant subclass: 81 sample values taken every 5 nm
 * from 380.0 to 780.0 nm. This is one entry more than a table ending at 775 nm. Values and
 * wavelengths live in two parallel static arrays that are matched by index. The no-argument
 * constructor passes both arrays, plus a label and a text looked up through BundleReader, to the
 * CIEIlluminant constructor. Nothing else is stored here.
 */
package com.ralvadex.spam.constants.illuminants.FL3;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Adds no fields or methods beyond the constructor. All of its data comes from the static arrays
 * and the two bundle lookups.
 */
public class CIEIlluminant_FL3_8_5nm extends CIEIlluminant 
{
	/**
	 * Entry i belongs to wavelength 380 + 5*i. For example, index 33 holds 390.25 at 545.0 nm, and
	 * the lone last entry, 0.58 at index 80, belongs to 780.0 nm. That last entry is why its row
	 * has no range comment. Each full row covers a 25 nm span with an exclusive upper end. Adding
	 * or removing an entry here without doing the same to illuminantWavelengths shifts every later
	 * pairing. static final fixes only the reference, so the elements stay writable and are shared
	 * across instances.
	 */
	protected static final double illuminantValues[] = { 4.18 , 2.93 , 2.29 , 1.98 , 2.44 , // 380 - 405 nm 
                                                         70.7 , 10.19 , 9.79 , 13.21 , 17.79 , // 405 - 430 nm
                                                         22.98 , 191.43 , 31.76 , 33.35 , 33.87 , // 430 - 455 nm
                                                         32.89 , 30.6 , 28.28 , 24.81 , 21.6 , // 455 - 480 nm
                                                         23.4 , 68.99 , 70.85 , 42.29 , 22.67 , // 480 - 505 nm
                                                         11.08 , 7.66 , 6.07 , 5.07 , 4.88 , // 505 - 530 nm
                                                         6.26 , 20.29 , 204.67 , 390.25 , 135.69 , // 530 - 555 nm
                                                         34.57 , 15.71 , 12.6 , 11.05 , 25.05 , // 555 - 580 nm
                                                         54.98 , 82.84 , 58.22 , 53.06 , 41.44 , // 580 - 605 nm
                                                         25.26 , 329.89 , 161.29 , 54.19 , 66.3 , // 605 - 630 nm
                                                         71.43 , 15.74 , 10.22 , 10.68 , 20.32 , // 630 - 655 nm
                                                         14.13 , 11.72 , 11.75 , 7.87 , 6.38 , // 655 - 680 nm
                                                         7.23 , 8.94 , 9.79 , 7.26 , 2.59 , // 680 - 705 nm
                                                         17.03 , 33.69 , 12.02 , 1.68 , 1.5 , // 705 - 730 nm
                                                         1.31 , 1.01 , 1.16 , 1.59 , 0.79 , // 730 - 755 nm
                                                         0.67 , 4.82 , 0.61 , 1.25 , 0.79 , // 755 - 780 nm
                                                         0.58  };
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
	 * Construct a CIE FL3_8_5nm illuminant instance 
	 */
	public CIEIlluminant_FL3_8_5nm( ) 
	{
	    // Both arrays go to the superclass as the same shared objects for every instance. The two
	    // bundle lookups, keyed by this class and the keys LBL_FL3_8_5nm and TXT_FL3_8_5nm, are
	    // evaluated on each construction before the superclass constructor runs. They become the
	    // label and text arguments, in that order.
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_FL3_8_5nm.class , "LBL_FL3_8_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_FL3_8_5nm.class , "TXT_FL3_8_5nm" ) );
	}

} // class CIEIlluminant_FL3_8_5nm
