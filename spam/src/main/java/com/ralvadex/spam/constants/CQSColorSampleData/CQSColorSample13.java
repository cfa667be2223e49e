/*
 * Supplies data set number 13 to the CQSColorSample base class by pairing 95 fixed wavelengths
 * with 95 values and passing both through the inherited constructor. The class does nothing else,
 * and each instance receives the same two static arrays.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * Values pair with wavelengths by index, at 360 + 5*i nm. For example, index 11 is 415nm with
 * 0.4490. The table dips to 0.1400 at 545nm and then rises steadily to 0.7633, which is repeated
 * from 800nm to 830nm. The first five entries are all 0.1272. An entry added to one array without
 * the other shifts every later pairing.
 */
public class CQSColorSample13 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.1272,0.1272,0.1272,0.1272,0.1272, //360nm-380nm
													 0.1612,0.2101,0.2840,0.3543,0.4155, //385nm-405nm
													 0.4422,0.4490,0.4484,0.4372,0.4269, //410nm-430nm
													 0.4117,0.3945,0.3749,0.3578,0.3390, //435nm-455nm
													 0.3172,0.2992,0.2811,0.2640,0.2495, //460nm-480nm
													 0.2304,0.2175,0.2020,0.1907,0.1824, //485nm-505nm
													 0.1752,0.1686,0.1613,0.1544,0.1476, //510nm-530nm
													 0.1430,0.1412,0.1400,0.1425,0.1451, //535nm-555nm
												     0.1464,0.1468,0.1452,0.1419,0.1423, //560nm-580nm
													 0.1401,0.1435,0.1546,0.1715,0.1979, //585nm-605nm
													 0.2283,0.2603,0.2882,0.3171,0.3435, //610nm-630nm
												     0.3700,0.3962,0.4246,0.4562,0.4849, //635nm-655nm
												     0.5124,0.5388,0.5625,0.5843,0.6050, //660nm-680nm
												     0.6259,0.6403,0.6604,0.6725,0.6842, //685nm-705nm
												     0.6927,0.6964,0.7037,0.7145,0.7206, //710nm-730nm
												     0.7213,0.7336,0.7319,0.7373,0.7413, //735nm-755nm
													 0.7440,0.7507,0.7483,0.7491,0.7547, //760nm-780nm
												     0.7523,0.7563,0.7567,0.7633,0.7633, //785nm-805nm
													 0.7633,0.7633,0.7633,0.7633,0.7633 //810nm-830nm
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
	 * Fixed id 13 and fixed name. With no parameters, every instance is identical in what it
	 * passes up.
	 */
	public CQSColorSample13()
	{
		// Naming the arrays here is valid only because they are static and already set at class
		// initialisation. Both arguments refer to the class-wide arrays, so every instance is
		// handed the same two array objects.
		super(13, "CQS Color Sample 13", sampleWavelengths, sampleValues);
	}
	
}
