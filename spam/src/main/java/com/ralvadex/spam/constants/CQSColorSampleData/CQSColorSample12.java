/*
 * Supplies data set number 12 to the CQSColorSample base class: a 95-entry value table matched to
 * a 95-entry wavelength table from 360nm to 830nm in 5nm steps, both handed to the inherited
 * constructor. The class has no methods beyond the constructor, so all use of the data is in the
 * base class.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * Entry i of sampleValues belongs to 360 + 5*i nm. For example, index 17 is 445nm with 0.3351, the
 * highest point below 700nm. Past 700nm the values climb again to 0.3897, which fills 800nm to
 * 830nm, while 360nm to 380nm all hold 0.0941. Both arrays must stay the same length and in step.
 */
public class CQSColorSample12 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.0941,0.0941,0.0941,0.0941,0.0941, //360nm-380nm
													 0.1164,0.1467,0.1852,0.2211,0.2502, //385nm-405nm
													 0.2689,0.2804,0.2878,0.2970,0.3074, //410nm-430nm
													 0.3181,0.3290,0.3351,0.3330,0.3269, //435nm-455nm
													 0.3159,0.3021,0.2877,0.2667,0.2440, //460nm-480nm
													 0.2194,0.1960,0.1770,0.1629,0.1479, //485nm-505nm
													 0.1356,0.1242,0.1132,0.1062,0.1026, //510nm-530nm
													 0.0981,0.0946,0.0906,0.0860,0.0801, //535nm-555nm
													 0.0748,0.0735,0.0731,0.0719,0.0726, //560nm-580nm
													 0.0731,0.0740,0.0747,0.0741,0.0741, //585nm-605nm
													 0.0735,0.0723,0.0732,0.0734,0.0767, //610nm-630nm
												     0.0794,0.0832,0.0878,0.0933,0.0982, //635nm-655nm
												     0.0991,0.1026,0.1017,0.0991,0.0970, //660nm-680nm
												     0.0938,0.0931,0.0921,0.0927,0.0940, //685nm-705nm
												     0.0968,0.0993,0.1030,0.1069,0.1145, //710nm-730nm
												     0.1229,0.1338,0.1470,0.1620,0.1806, //735nm-755nm
													 0.1969,0.2148,0.2337,0.2568,0.2776, //760nm-780nm
												     0.3028,0.3361,0.3601,0.3897,0.3897, //785nm-805nm
													 0.3897,0.3897,0.3897,0.3897,0.3897 //810nm-830nm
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
	 * No arguments are taken, so all instances share the id 12, the name and the data.
	 */
	public CQSColorSample12()
	{
		// Static arrays may appear in super(...) because they are assigned during class
		// initialisation, before any constructor runs. Both arguments are the shared static
		// arrays, so every instance is handed the same two array objects.
		super(12, "CQS Color Sample 12", sampleWavelengths, sampleValues);
	}
	
}
