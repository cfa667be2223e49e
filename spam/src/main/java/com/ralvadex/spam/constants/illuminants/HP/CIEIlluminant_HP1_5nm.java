/*
 * Defines the HP1 spectral table as a CIEIlluminant subclass: 81 sample values taken every 5 nm
 * from 380.0 to 780.0 nm, stored as two parallel static arrays matched by index. The no-argument
 * constructor is the only entry point. It passes both arrays to the CIEIlluminant constructor
 * together with a label and a text obtained through BundleReader. No further state is kept.
 */
package com.ralvadex.spam.constants.illuminants.HP;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Adds only a constructor. Its data is the pair of static arrays below plus the two bundle strings
 * read when an instance is created.
 */
public class CIEIlluminant_HP1_5nm extends CIEIlluminant 
{
	/**
	 * Entry i belongs to wavelength 380 + 5*i. For example, index 43 holds 334.84 at 595.0 nm, and
	 * the trailing single entry 6.69 at index 80 belongs to 780.0 nm. Rows hold five samples, and
	 * each row comment names a 25 nm span with an exclusive upper end. Both arrays must stay at 81
	 * entries in the same order, or every later value pairs with the wrong wavelength. static
	 * final fixes only the reference, and the elements are shared by all instances.
	 */
	protected static final double illuminantValues[] = { 1.9 , 2.2 , 2.5 , 2.7 , 3.1 , // 380 - 405 nm  
		                                                 4.3 , 3.8 , 4.2 , 4.8 , 5.19 , // 405 - 430 nm
		                                                 5.89 , 7.39 , 7.89 , 5.69 , 12.89 , // 430 - 455 nm 
		                                                 6.69 , 4.3 , 20.78 , 12.99 , 6.69 , // 455 - 480 nm
		                                                 1.4 , 1.5 , 3.2 , 18.18 , 56.24 , // 480 - 505 nm
		                                                 2.9 , 2.1 , 13.39 , 2.1 , 2.0 , // 505 - 530 nm 
		                                                 2.2 , 2.3 , 2.6 , 5.1 , 11.39 , // 530 - 555 nm 
		                                                 15.48 , 20.78 , 55.64 , 254.03 , 56.14 , // 555 - 580 nm
		                                                 111.78 , 297.98 , 142.55 , 334.84 , 189.4 , // 580 - 605 nm 
		                                                 117.78 , 79.92 , 108.09 , 46.85 , 38.16 , // 605 - 630 nm
		                                                 32.47 , 28.37 , 25.37 , 22.98 , 20.38 , // 630 - 655 nm 
		                                                 19.78 , 17.78 , 16.78 , 19.18 , 17.98 , // 655 - 680 nm
		                                                 13.69 , 9.99 , 8.19 , 7.59 , 6.99 , // 680 - 705 nm
		                                                 6.79 , 6.49 , 6.39 , 6.09 , 5.99 , // 705 - 730 nm
		                                                 5.79 , 5.79 , 5.79 , 5.79 , 6.39 , // 730 - 755 nm
		                                                 5.99 , 5.59 , 31.97 , 27.87 , 5.89 , // 755 - 780 nm 
		                                                 6.69 };
	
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
		                                                      780.0 }; // 780 - 785 nm 
	
	/**
	 * Construct a CIE HP1_5nm illuminant instance 
	 */
	public CIEIlluminant_HP1_5nm( ) 
	{
	    // The same shared array objects go to the superclass for every instance. The bundle
	    // lookups, keyed by this class and the keys LBL_HP1_5nm and TXT_HP1_5nm, run on each
	    // construction before the superclass constructor. Their results fill the label and text
	    // arguments, in that order.
	    super( illuminantWavelengths , illuminantValues , 
	           BundleReader.getMessage( CIEIlluminant_HP1_5nm .class , "LBL_HP1_5nm" ) ,
	           BundleReader.getMessage(  CIEIlluminant_HP1_5nm.class , "TXT_HP1_5nm" ) );
	}

} // class CIEIlluminant_HP1_5nm
