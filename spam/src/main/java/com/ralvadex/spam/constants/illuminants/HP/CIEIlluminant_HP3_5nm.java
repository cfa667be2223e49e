/*
 * Defines the HP3 spectral table as a CIEIlluminant subclass: 81 sample values taken every 5 nm
 * from 380.0 to 780.0 nm. They are held in two parallel static arrays matched position by
 * position. The only entry point is the no-argument constructor. It passes both arrays, a label
 * and a text, the last two read through BundleReader, to the CIEIlluminant constructor. No other
 * state exists here.
 */
package com.ralvadex.spam.constants.illuminants.HP;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Contributes only a constructor. All instance data comes from the static arrays and the two
 * bundle strings.
 */
public class CIEIlluminant_HP3_5nm extends CIEIlluminant 
{
	/**
	 * Entry i belongs to wavelength 380 + 5*i. For example, index 31 holds 173.14 at 535.0 nm, and
	 * the last entry 14.61 at index 80 belongs to 780.0 nm. Rows hold five values, and each row
	 * comment names a 25 nm span whose upper end is exclusive. Inserting or dropping an entry here
	 * without the same change to illuminantWavelengths misaligns every later pair. static final
	 * fixes only the reference, and all instances share these elements.
	 */
	protected static final double illuminantValues[] = { 3.15 , 7.49 , 10.87 , 12.57 , 12.97 , // 380 - 405 nm 
                                                         21.29 , 26.29 , 30.18 , 43.06 , 29.58 , // 405 - 430 nm
                                                         23.18 , 35.28 , 26.29 , 24.29 , 22.91 , // 430 - 455 nm
                                                         26.2 , 29.31 , 25.3 , 28.14 , 24.05 ,  // 455 - 480 nm
                                                         21.82 , 20.51 , 23.05 , 26.98 , 30.96 , // 480 - 505 nm
                                                         30.72 , 27.13 , 29.55 , 34.22 , 29.98 , // 505 - 530 nm
                                                         41.21 , 173.14 , 141.37 , 64.98 , 33.83 , // 530 - 555 nm
                                                         34.26 , 33.32 , 52.8 , 74.29 , 47.97 , // 555 - 580 nm
                                                         49.2 , 96.07 , 85.41 , 175.18 , 153.73 , // 580 - 605 nm
                                                         120.22 , 98.9 , 90.22 , 70.07 , 66.84 , // 605 - 630 nm
                                                         57.61 , 53.03 , 49.85 , 48.16 , 42.76 , // 630 - 655 nm
                                                         50.64 , 48.42 , 41.27 , 43.44 , 40.48 , // 655 - 680 nm
                                                         35.16 , 34.94 , 24.68 , 24.7 , 21.49 , // 680 - 705 nm
                                                         19.49 , 18.48 , 17.55 , 17.36 , 17.09 , // 705 - 730 nm
                                                         16.32 , 16.07 , 16.58 , 15.78 , 17.66 , // 730 - 755 nm
                                                         20.46 , 16.59 , 17.81 , 16.07 , 14.83 , // 755 - 780 nm
                                                         14.61 };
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
	 * Construct a CIE HP3_5nm illuminant instance 
	 */
	public CIEIlluminant_HP3_5nm( ) 
	{
	    // Every instance hands the superclass the same two static array objects. The bundle
	    // lookups, keyed by this class and the keys LBL_HP3_5nm and TXT_HP3_5nm, run on each
	    // construction before the superclass constructor. They supply the label and text
	    // arguments, in that order.
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_HP3_5nm.class , "LBL_HP3_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_HP3_5nm.class , "TXT_HP3_5nm" ) );
	}

} // class CIEIlluminant_HP3_5nm
