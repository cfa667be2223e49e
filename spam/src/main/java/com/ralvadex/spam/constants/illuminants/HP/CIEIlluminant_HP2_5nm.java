/*
 * Defines the HP2 spectral table as a CIEIlluminant subclass: 81 sample values taken every 5 nm
 * from 380.0 to 780.0 nm. They are kept in two parallel static arrays in which equal indices
 * belong together. The no-argument constructor feeds both arrays, plus a label and a text fetched
 * through BundleReader, to the CIEIlluminant constructor. The class holds nothing else.
 */
package com.ralvadex.spam.constants.illuminants.HP;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Has no instance fields. Every instance is built from the shared static arrays and the two
 * strings looked up in the constructor.
 */
public class CIEIlluminant_HP2_5nm extends CIEIlluminant 
{
	/**
	 * Entry i is paired with wavelength 380 + 5*i. For example, index 42 holds 0.39 at 590.0 nm,
	 * and index 80, the single value 64.92 on the last line, belongs to 780.0 nm. Each five-value
	 * row comment gives a 25 nm span with an exclusive upper end. The pairing depends on this
	 * array and illuminantWavelengths keeping the same 81-entry length and order. static final
	 * fixes only the reference, so elements remain writable and shared across instances.
	 */
	protected static final double illuminantValues[] = { 2.64 , 2.77 , 3.42 , 3.68 , 4.33 , // 380 - 405 nm 
                                                         5.5 , 5.94 , 7.2 , 9.02 , 10.27 , // 405 - 430 nm
                                                         12.48 , 16.82 , 16.04 , 15.26 , 22.58 , // 430 - 455 nm
                                                         20.07 , 15.13 , 25.27 , 28.04 , 15.99 , // 455 - 480 nm
                                                         10.4 , 11.1 , 13.44 , 22.62 , 49.71 , // 480 - 505 nm
                                                         17.21 , 17.12 , 27.26 , 20.02 , 21.54 , // 505 - 530 nm
                                                         23.36 , 25.66 , 29.69 , 43.12 , 98.3 , // 530 - 555 nm
                                                         125.6 , 134.57 , 149.7 , 166.12 , 98.77 , // 555 - 580 nm
                                                         30.47 , 1.17 , 0.39 , 1.65 , 21.41 , // 580 - 605 nm
                                                         76.11 , 126.16 , 161.96 , 160.06 , 158.19 , // 605 - 630 nm
                                                         153.69 , 147.4 , 140.6 , 134.92 , 127.59 , // 630 - 655 nm
                                                         124.65 , 118.02 , 113.94 , 118.1 , 115.16 , // 655 - 680 nm
                                                         102.85 , 90.54 , 83.34 , 79.44 , 76.97 , // 680 - 705 nm
                                                         74.85 , 73.12 , 71.51 , 70.13 , 69.04 , // 705 - 730 nm
                                                         67.48 , 66.7 , 66.31 , 65.14 , 65.7 , // 730 - 755 nm
                                                         64.79 , 64.1 , 83.04 , 86.25 , 63.93 , // 755 - 780 nm
                                                         64.92  };
    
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
	 * Construct a CIE HP2_5nm illuminant instance 
	 */
	public CIEIlluminant_HP2_5nm( ) 
	{
	    // Passes the shared static arrays, so all instances give the superclass the same objects.
	    // The getMessage calls use this class and the keys LBL_HP2_5nm and TXT_HP2_5nm. They are
	    // evaluated on every construction, ahead of the superclass constructor, and become the
	    // label and text arguments in that order.
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_HP2_5nm.class , "LBL_HP2_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_HP2_5nm.class , "TXT_HP2_5nm" ) );
	}

} // class CIEIlluminant_HP2_5nm
