/*
 * Supplies data set number 14 to the CQSColorSample base class by giving the inherited constructor
 * 95 wavelengths from 360nm to 830nm and the 95 values that belong to them. The class has no logic
 * of its own, and all instances are built from the same static tables.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * Index i stands for 360 + 5*i nm. Unlike the other sets, the leading flat run here is only four
 * entries of 0.1086: index 4 (380nm) holds 0.1155. The values drop to 0.1406 at 535nm and rise to
 * 0.7507, which is repeated from 800nm to 830nm. Keep both arrays equal in length when editing.
 */
public class CQSColorSample14 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.1086,0.1086,0.1086,0.1086,0.1155, //360nm-380nm
													 0.1440,0.1918,0.2577,0.3258,0.3747, //385nm-405nm
													 0.3989,0.4021,0.3976,0.3903,0.3819, //410nm-430nm
													 0.3741,0.3657,0.3541,0.3461,0.3356, //435nm-455nm
													 0.3272,0.3178,0.3071,0.2933,0.2776, //460nm-480nm
													 0.2607,0.2464,0.2361,0.2293,0.2198, //485nm-505nm
													 0.2040,0.1843,0.1669,0.1511,0.1435, //510nm-530nm
											         0.1406,0.1452,0.1504,0.1494,0.1476, //535nm-555nm
												     0.1408,0.1505,0.1666,0.1965,0.2355, //560nm-580nm
													 0.2893,0.3412,0.4002,0.4482,0.4962, //585nm-605nm
													 0.5328,0.5605,0.5873,0.6071,0.6222, //610nm-630nm
												     0.6352,0.6416,0.6478,0.6549,0.6615, //635nm-655nm
												     0.6651,0.6649,0.6708,0.6717,0.6721, //660nm-680nm
												     0.6745,0.6780,0.6881,0.6954,0.6991, //685nm-705nm
												     0.7018,0.7068,0.7076,0.7146,0.7189, //710nm-730nm
												     0.7237,0.7288,0.7218,0.7299,0.7320, //735nm-755nm
													 0.7371,0.7345,0.7369,0.7366,0.7449, //760nm-780nm
												     0.7368,0.7457,0.7494,0.7507,0.7507, //785nm-805nm
													 0.7507,0.7507,0.7507,0.7507,0.7507 //810nm-830nm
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
	 * Takes no arguments, so the id 14, the name and the data are the same for every instance.
	 */
	public CQSColorSample14()
	{
		// Static fields are usable inside the super call because class initialisation sets them
		// before any instance is built. Both arguments refer to the shared static arrays, so every
		// instance is handed the same two array objects.
		super(14, "CQS Color Sample 14", sampleWavelengths, sampleValues);
	}
	
}
