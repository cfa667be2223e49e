/*
 * Defines the FL3_9 spectral table as a CIEIlluminant subclass: 80 sample values taken every 5 nm
 * from 380.0 to 775.0 nm. Values and wavelengths are kept in two parallel static arrays and
 * matched by index. The no-argument constructor is the only path in. It gives both arrays, plus a
 * label and a text read through BundleReader, to the CIEIlluminant constructor. The class keeps no
 * other state.
 */
package com.ralvadex.spam.constants.illuminants.FL3;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Carries no instance fields. Each instance is assembled from the shared static arrays and the
 * bundle strings fetched at construction.
 */
public class CIEIlluminant_FL3_9_5nm extends CIEIlluminant 
{
	/**
	 * Entry i pairs with illuminantWavelengths[i], which is 380 + 5*i. For example, index 5 gives
	 * 71.68 at 405.0 nm, and index 33 gives 412.13 at 545.0 nm. Rows hold five samples each, and
	 * each row comment names a 25 nm span whose upper end is exclusive. The array stops at 80
	 * entries (775 nm), even though the last row comment reads 755 - 780 nm. Both arrays must keep
	 * the same length and order for the pairing to hold. static final fixes only the reference,
	 * and every instance shares these elements.
	 */
	protected static final double illuminantValues[] = { 3.77 , 2.64 , 2.06 , 1.87 , 2.55 , // 380 - 405 nm 
                                                         71.68 , 12.05 , 13.57 , 19.6 , 27.33 , // 405 - 430 nm
                                                         35.39 , 211.82 , 49.02 , 51.83 , 52.5 , // 430 - 455 nm
                                                         50.73 , 46.93 , 42.42 , 37.16 , 31.84 , // 455 - 480 nm
                                                         31.94 , 77.74 , 79.45 , 47.93 , 26.24 , // 480 - 505 nm
                                                         13.15 , 8.8 , 6.7 , 5.38 , 4.93 , // 505 - 530 nm
                                                         6.06 , 19.76 , 215.94 , 412.13 , 142.39 , // 530 - 555 nm
                                                         34.74 , 14.76 , 10.99 , 9.25 , 23.5 , // 555 - 580 nm
                                                         53.05 , 81.9 , 54.92 , 47.8 , 36.65 , // 580 - 605 nm
                                                         21.82 , 285.69 , 139.94 , 53.37 , 64.3 , // 605 - 630 nm
                                                         64.04 , 13.79 , 9.06 , 9.83 , 18.6 , // 630 - 655 nm
                                                         13.38 , 10.99 , 10.77 , 7.57 , 6.19 , // 655 - 680 nm
                                                         7.09 , 8.54 , 8.77 , 6.41 , 2.26 , // 680 - 705 nm
                                                         15.02 , 29.39 , 10.22 , 1.42 , 1.23 , // 705 - 730 nm
                                                         1.1 , 0.84 , 0.97 , 1.35 , 0.65 , // 730 - 755 nm
                                                         0.13 , 4.22 , 0.1 , 0.68 , 0.16 }; // 755 - 780 nm
    /** 
	 * Wavelength values between 380.0, 385.0, 390.0, 395.0, ... 775.0 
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
                                                              755.0 , 760.0 , 765.0 , 770.0 , 775.0 }; // 755 - 780 nm
	
	/**
	 * Construct a CIE FL3_9_5nm illuminant instance 
	 */
	public CIEIlluminant_FL3_9_5nm( ) 
	{
	    // Hands over the shared static arrays, so all instances pass the same array objects
	    // upward. The getMessage calls use this class and the keys LBL_FL3_9_5nm and
	    // TXT_FL3_9_5nm. They run each time an instance is built, before the superclass
	    // constructor, and supply the label and text arguments in that order.
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_FL3_9_5nm.class , "LBL_FL3_9_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_FL3_9_5nm.class , "TXT_FL3_9_5nm" ) );
	}

} // class CIEIlluminant_FL3_9_5nm
