/*
 * Defines the HP5 spectral table as a CIEIlluminant subclass: 81 sample values taken every 5 nm
 * from 380.0 to 780.0 nm. They are stored in two parallel static arrays in which equal indices go
 * together. The no-argument constructor is the only entry point. It passes both arrays, plus a
 * label and a text looked up through BundleReader, to the CIEIlluminant constructor. No further
 * state is held.
 */
package com.ralvadex.spam.constants.illuminants.HP;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

/**
 * Adds only a constructor. Instance data comes entirely from the static arrays and the two bundle
 * strings read at construction.
 */
public class CIEIlluminant_HP5_5nm extends CIEIlluminant 
{
	/**
	 * Entry i belongs to wavelength 380 + 5*i. For example, index 0 holds 0.34 at 380.0 nm, index
	 * 43 holds 131.85 at 595.0 nm, and the lone last value 15.61 at index 80 belongs to 780.0 nm.
	 * Rows hold five values, and each row comment names a 25 nm span with an exclusive upper end.
	 * Any change in length or order here must be matched in illuminantWavelengths, or later pairs
	 * shift. static final fixes only the reference, and every instance shares the elements.
	 */
	protected static final double illuminantValues[] = { 0.34 , 7.11 , 11.49 , 14.97 , 14.95 , // 380 - 405 nm
                                                         29.14 , 38.08 , 51.56 , 62.56 , 55.61 , // 405 - 430 nm
                                                         41.98 , 50.02 , 42.14 , 39.04 , 40.52 , // 430 - 455 nm
                                                         45.29 , 51.01 , 49.18 , 49.05 , 46.12 , // 455 - 480 nm
                                                         45.73 , 39.46 , 44.39 , 46.14 , 49.54 , // 480 - 505 nm
                                                         59.76 , 48.47 , 48.38 , 48.7 , 44.25 , // 505 - 530 nm
                                                         54.42 , 128.93 , 81.26 , 67.36 , 48.48 , // 530 - 555 nm
                                                         51.41 , 48.88 , 68.52 , 80.85 , 65.96 , // 555 - 580 nm
                                                         59.43 , 67.57 , 128.34 , 131.85 , 101.7 , // 580 - 605 nm
                                                         77.05 , 66.27 , 77.09 , 60.51 , 65.23 , // 605 - 630 nm
                                                         57.86 , 56.2 , 54.32 , 56.34 , 45.74 , // 630 - 655 nm
                                                         50.79 , 56.66 , 51.99 , 84.31 , 47.48 , // 655 - 680 nm
                                                         47.46 , 61.78 , 34.51 , 38.74 , 30.98 , // 680 - 705 nm
                                                         25.45 , 22.88 , 20.82 , 21.05 , 20.81 , // 705 - 730 nm
                                                         18.69 , 17.54 , 19.58 , 16.42 , 23.77 , // 730 - 755 nm
                                                         35.39 , 21.37 , 34.58 , 30.21 , 19.71 , // 755 - 780 nm
                                                         15.61 }; 
    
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
     * Construct a CIE HP5_5nm illuminant instance 
     */
    public CIEIlluminant_HP5_5nm( ) 
    {
        // Every instance passes the superclass the same two shared array objects. The bundle
        // lookups, keyed by this class and the keys LBL_HP5_5nm and TXT_HP5_5nm, are evaluated on
        // each construction before the superclass constructor. Their results become the label and
        // text arguments, in that order.
        super( illuminantWavelengths , illuminantValues , 
               BundleReader.getMessage( CIEIlluminant_HP5_5nm.class , "LBL_HP5_5nm" ) ,
               BundleReader.getMessage(  CIEIlluminant_HP5_5nm.class , "TXT_HP5_5nm" ) );
    }

} // class CIEIlluminant_HP5_5nm
