/*
 * Supplies data set number 11 to the CQSColorSample base class by passing a fixed table of 95
 * wavelengths and 95 matching values to the inherited constructor. The only state consists of the
 * two static arrays, and every instance is built from them unchanged.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * The arrays pair by index, with wavelength 360 + 5*i nm. For example, index 20 is 460nm with
 * 0.3341. The values fall below 0.05 through much of 600-700nm, then climb to 0.3811, which is
 * repeated from 800nm to 830nm. The first five entries are all 0.0692. A length or order change in
 * one array must be mirrored in the other.
 */
public class CQSColorSample11 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.0692,0.0692,0.0692,0.0692,0.0692, //360nm-380nm
													 0.0846,0.1050,0.1345,0.1666,0.1913, //385nm-405nm
													 0.2125,0.2141,0.2271,0.2454,0.2498, //410nm-430nm
													 0.2811,0.3074,0.3244,0.3301,0.3317, //435nm-455nm
													 0.3341,0.3320,0.3309,0.3207,0.3105, //460nm-480nm
													 0.2954,0.2809,0.2645,0.2501,0.2309, //485nm-505nm
													 0.2111,0.1909,0.1746,0.1533,0.1390, //510nm-530nm
													 0.1228,0.1097,0.0974,0.0867,0.0764, //535nm-555nm
													 0.0597,0.0596,0.0558,0.0525,0.0509, //560nm-580nm
													 0.0495,0.0468,0.0477,0.0472,0.0427, //585nm-605nm
													 0.0436,0.0435,0.0427,0.0432,0.0446, //610nm-630nm
												     0.0439,0.0438,0.0456,0.0451,0.0466, //635nm-655nm
												     0.0475,0.0458,0.0471,0.0475,0.0479, //660nm-680nm
												     0.0443,0.0478,0.0457,0.0469,0.0467, //685nm-705nm
												     0.0493,0.0499,0.0528,0.0555,0.0585, //710nm-730nm
												     0.0646,0.0700,0.0845,0.1026,0.1341, //735nm-755nm
													 0.1696,0.2112,0.2497,0.2809,0.3112, //760nm-780nm
												     0.3368,0.3567,0.3711,0.3811,0.3811, //785nm-805nm
													 0.3811,0.3811,0.3811,0.3811,0.3811 //810nm-830nm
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
	 * Every instance gets the id 11, the same name and the same static data, since nothing is
	 * passed in.
	 */
	public CQSColorSample11()
	{
		// Java allows static fields in the super call because they exist before any instance does,
		// while instance fields would not be usable here. Both arguments refer to the class-wide
		// arrays, so every instance is handed the same two array objects.
		super(11, "CQS Color Sample 11", sampleWavelengths, sampleValues);
	}
	
}
