/*
 * Defines one fixed spectral table, FL3_7, as a CIEIlluminant subclass: 80 sample values taken
 * every 5 nm from 380.0 to 775.0 nm. The values and wavelengths sit in two parallel static arrays,
 * and the value at index i belongs to the wavelength at the same index. The no-argument
 * constructor is the only entry point. It hands both arrays to the CIEIlluminant constructor along
 * with a label and a text, both read through BundleReader.
 */
package com.ralvadex.spam.constants.illuminants.FL3;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Holds no instance state of its own. Every instance gets its data from the two static arrays and
 * from the two bundle strings fetched in the constructor.
 */
public class CIEIlluminant_FL3_7_5nm extends CIEIlluminant 
{
	/**
	 * Five samples per row. Each row comment gives a 25 nm span with an exclusive upper end, so
	 * the row marked 380 - 405 nm holds the samples at 380, 385, 390, 395 and 400 nm. Entry i
	 * pairs with illuminantWavelengths[i], which is 380 + 5*i; for example, index 11 gives 181.81
	 * at 435.0 nm. The array has 80 entries and ends at 775 nm. That pairing holds only while both
	 * arrays keep the same length and order. static final fixes the reference only: the elements
	 * stay writable and are shared by every instance.
	 */
	protected static final double illuminantValues[] = { 3.79 , 2.56 , 1.91 , 1.42 , 1.51 , // 380 - 405 nm  
		                                             73.64 , 7.37 , 4.69 , 5.33 , 6.75 , // 405 - 430 nm   
		                                             8.51 , 181.81 , 11.71 , 11.96 , 12.18 , // 430 - 455 nm    
		                                             11.9 , 11.16 , 11.22 , 9.83 , 8.94 ,// 455 - 480 nm   
		                                             12.08 , 52.56 , 55.42 , 31.69 , 16.03 , // 480 - 505 nm   
		                                             6.72 , 4.59 , 3.67 , 3.02 , 3.21 ,// 505 - 530 nm  
		                                             4.9 , 19.05 , 177.64 , 347.34 , 116.8 , // 530 - 555 nm   
		                                             31.87 , 16.37 , 14.92 , 14.12 , 29.5 , // 555 - 580 nm   
		                                             61.4 , 85.05 , 64.86 , 65.01 , 53.17 ,// 580 - 605 nm  
		                                             34.22 , 427.27 , 201.1 , 58.63 , 72.01 , // 605 - 630 nm  
		                                             88.19 , 20.07 , 13.1 , 12.92 , 24.54 ,// 630 - 655 nm  
		                                             15.94 , 13.56 , 13.38 , 8.42 , 6.57 ,// 655 - 680 nm  
		                                         7.18 , 9.9 , 11.47 , 8.88 , 3.05 ,// 680 - 705 nm  
		                                             22.04 , 42.79 , 14.4 , 1.88 , 1.6 ,// 705 - 730 nm  
		                                             1.42 , 1.05 , 1.23 , 1.76 , 0.74 ,// 730 - 755 nm  
		                                             0.52 , 4.1 , 0.46 , 0.99 , 0.43 };// 755 - 780 nm  
	
	/** 
	 * Wavelength values between 380.0, 385.0, 390.0, 395.0, ... 775.0 
	 * spaced 5.0 nm apart are pre-stored with the CIE illuminant's illuminantValues 
	 */
	protected static final double illuminantWavelengths[] = { 380.0 , 385.0 , 390.0 , 395.0 , 400.0 , // 380 - 405 nm   
		                                                          405.0 , 410.0 , 415.0 , 420.0 , 425.0 , // 405 - 430 nm    
		                                                          430.0 , 435.0 , 440.0 , 445.0 , 450.0 , // 430 - 455 nm    
		                                                          455.0 , 460.0 , 465.0 , 470.0 , 475.0 ,// 455 - 480 nm   
		                                                          480.0 , 485.0 , 490.0 , 495.0 , 500.0 , // 480 - 505 nm  
		                                                          505.0 , 510.0 , 515.0 , 520.0 , 525.0 , // 505 - 530 nm  
		                                                          530.0 , 535.0 , 540.0 , 545.0 , 550.0 ,// 530 - 555 nm  
		                                                          555.0 , 560.0 , 565.0 , 570.0 , 575.0 , // 555 - 580 nm  
		                                                          580.0 , 585.0 , 590.0 , 595.0 , 600.0 , // 580 - 605 nm  
		                                                          605.0 , 610.0 , 615.0 , 620.0 , 625.0 ,// 605 - 630 nm  
		                                                          630.0 ,  635.0 , 640.0 , 645.0 , 650.0 ,// 630 - 655 nm  
		                                                          655.0 ,  660.0 , 665.0 , 670.0 , 675.0 ,// 655 - 680 nm  
		                                                          680.0 , 685.0 , 690.0 , 695.0 , 700.0 ,// 680 - 705 nm  
		                                                          705.0 ,  710.0 , 715.0 , 720.0 , 725.0 ,// 705 - 730 nm  
		                                                          730.0 , 735.0 , 740.0 , 745.0 , 750.0 ,// 730 - 755 nm  
		                                                          755.0 , 760.0 , 765.0 , 770.0 , 775.0 };// 755 - 780 nm   
	
	/**
	 * Construct a CIE FL3_7_5nm illuminant instance 
	 */
	public CIEIlluminant_FL3_7_5nm( ) 
	{
	    // Passes the shared static arrays, so every instance hands the superclass the same two
	    // array objects. Both getMessage calls run on each construction, before the superclass
	    // constructor runs. They use this class and the keys LBL_FL3_7_5nm and TXT_FL3_7_5nm; the
	    // label result goes in the third argument and the text result in the fourth.
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_FL3_7_5nm .class , "LBL_FL3_7_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_FL3_7_5nm.class , "TXT_FL3_7_5nm" ) );
	}
	
} // class CIEIlluminant_FL3_7_5nm
