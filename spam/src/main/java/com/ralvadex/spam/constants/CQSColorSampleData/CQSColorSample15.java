/*
 * Supplies data set number 15 to the CQSColorSample base class by pairing 95 values with a
 * 95-entry wavelength table and passing both to the inherited constructor. The class holds only
 * these two static arrays and a constructor, so any processing of the data lives in the base
 * class.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * Both arrays are read by index, where index i is 360 + 5*i nm. For example, index 40 is 560nm
 * with 0.0767, the lowest value in the table. Below 560nm the values stay under 0.18, and above it
 * they rise to 0.7439, which is repeated from 800nm to 830nm. The first five entries all hold
 * 0.1069.
 */
public class CQSColorSample15 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.1069,0.1069,0.1069,0.1069,0.1069, //360nm-380nm
													 0.1246,0.1455,0.1623,0.1733,0.1772, //385nm-405nm
													 0.1782,0.1749,0.1776,0.1751,0.1747, //410nm-430nm
													 0.1762,0.1774,0.1749,0.1736,0.1679, //435nm-455nm
													 0.1638,0.1576,0.1516,0.1437,0.1366, //460nm-480nm
													 0.1308,0.1239,0.1185,0.1126,0.1072, //485nm-505nm
													 0.1022,0.0966,0.0936,0.0911,0.0909, //510nm-530nm
											         0.0868,0.0874,0.0846,0.0825,0.0812, //535nm-555nm
												     0.0767,0.0810,0.0870,0.0968,0.1176, //560nm-580nm
													 0.1553,0.2000,0.2632,0.3219,0.3875, //585nm-605nm
													 0.4409,0.4925,0.5343,0.5709,0.5969, //610nm-630nm
												     0.6178,0.6301,0.6440,0.6512,0.6617, //635nm-655nm
												     0.6638,0.6699,0.6731,0.6802,0.6779, //660nm-680nm
												     0.6811,0.6829,0.6905,0.6972,0.7007, //685nm-705nm
												     0.7085,0.7092,0.7130,0.7181,0.7260, //710nm-730nm
												     0.7244,0.7313,0.7319,0.7342,0.7317, //735nm-755nm
													 0.7365,0.7338,0.7424,0.7372,0.7399, //760nm-780nm
												     0.7405,0.7461,0.7420,0.7439,0.7439, //785nm-805nm
													 0.7439,0.7439,0.7439,0.7439,0.7439 //810nm-830nm
												   };
		
	/* Do NOT access/use directly! */
	protected static final double[] sampleWavelengths = {
															360,  365,  370,  375,  380,  385,  390,  395,  400,  405,  
															410,  415,  420,  425,  430,  435,  440,  445,  450,  455,  
															460,  465,  470,  475,  480,  485,  490,  495,  500,  505,  
															510,  515,  520,  525,  530,  535,  540,  545,  550,  555,  
															560,  565,  570,  575,  580,  585,  590,  595,  600,  605,  
															610,  615,  620,  625,  630,  635,  640,  645,  650,  655,  
															660,  665,  670,  675,  680,  685,  690,  695,  700,  705,  
															710,  715,  720,  725,  730,  735,  740,  745,  750,  755,  
															760,  765,  770,  775,  780,  785,  790,  795,  800,  805,  
															810,  815,  820,  825,  830
	                                                    };

	/**
	 * No parameters are taken, so every instance carries the id 15, the same name and the same
	 * data.
	 */
	public CQSColorSample15()
	{
		// Referencing the arrays before the superclass is constructed is allowed only because they
		// are static and already initialised with the class. Both arguments are the class-wide
		// arrays, so every instance is handed the same two array objects.
		super(15, "CQS Color Sample 15", sampleWavelengths, sampleValues);
	}
	
}
