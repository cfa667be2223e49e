/*
 * Supplies data set number 9 to the CQSColorSample base class by pairing 95 wavelengths with 95
 * values and handing both to the inherited constructor. The class has no behaviour of its own, so
 * any use of these numbers goes through the base class.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * sampleValues and sampleWavelengths are read in parallel: index i is 360 + 5*i nm, so index 25 is
 * 485nm with 0.5181. The values stay at 0.1167 for 360-380nm and at 0.2269 for 800-830nm. Adding
 * or removing an entry in only one array breaks the pairing for every later wavelength.
 */
public class CQSColorSample09 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.1167,0.1167,0.1167,0.1167,0.1167, //360nm-380nm
													 0.1352,0.1674,0.2024,0.2298,0.2521, //385nm-405nm
													 0.2635,0.2702,0.2758,0.2834,0.2934, //410nm-430nm
													 0.3042,0.3201,0.3329,0.3511,0.3724, //435nm-455nm
													 0.4027,0.4367,0.4625,0.4890,0.5085, //460nm-480nm
													 0.5181,0.5243,0.5179,0.5084,0.4904, //485nm-505nm
													 0.4717,0.4467,0.4207,0.3931,0.3653, //510nm-530nm
													 0.3363,0.3083,0.2808,0.2538,0.2260, //535nm-555nm
													 0.2024,0.1865,0.1697,0.1592,0.1482, //560nm-580nm
													 0.1393,0.1316,0.1217,0.1182,0.1112, //585nm-605nm
													 0.1071,0.1059,0.1044,0.1021,0.0991, //610nm-630nm
													 0.1000,0.0980,0.0963,0.0997,0.0994, //635nm-655nm
													 0.1022,0.1005,0.1044,0.1073,0.1069, //660nm-680nm
													 0.1103,0.1104,0.1084,0.1092,0.1074, //685nm-705nm
													 0.1059,0.1082,0.1106,0.1129,0.1186, //710nm-730nm
													 0.1243,0.1359,0.1466,0.1617,0.1739, //735nm-755nm
													 0.1814,0.1907,0.1976,0.1958,0.1972, //760nm-780nm
													 0.2018,0.2093,0.2161,0.2269,0.2269, //785nm-805nm
													 0.2269,0.2269,0.2269,0.2269,0.2269 //810nm-830nm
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
	 * Fixes the id at 9 and the name at "CQS Color Sample 09" for every instance.
	 */
	public CQSColorSample09()
	{
		// Using the static arrays inside super(...) is legal because class initialisation fills
		// them before this constructor runs. Both arguments are the shared static arrays, so every
		// instance is handed the same two array objects.
		super(9, "CQS Color Sample 09", sampleWavelengths, sampleValues);
	}
	
}
