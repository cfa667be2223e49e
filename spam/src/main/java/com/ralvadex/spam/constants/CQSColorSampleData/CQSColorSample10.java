/*
 * Supplies data set number 10 to the CQSColorSample base class: 95 values, one per 5nm step from
 * 360nm to 830nm, passed with their wavelength table to the inherited constructor. The class keeps
 * no state beyond these two static arrays, and all processing is left to the base class.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * Position i in sampleValues matches sampleWavelengths[i] = 360 + 5*i nm. For example, index 23 is
 * 475nm with 0.4363, the largest value below 800nm. The table holds 0.0790 from 360nm to 380nm and
 * 0.3512 from 800nm to 830nm. The two arrays must be kept equal in length when either is changed.
 */
public class CQSColorSample10 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.0790,0.0790,0.0790,0.0790,0.0790, //360nm-380nm
													 0.0984,0.1242,0.1595,0.1937,0.2215, //385nm-405nm
													 0.2419,0.2488,0.2603,0.2776,0.2868, //410nm-430nm
													 0.3107,0.3309,0.3515,0.3676,0.3819, //435nm-455nm
													 0.4026,0.4189,0.4317,0.4363,0.4356, //460nm-480nm
													 0.4297,0.4199,0.4058,0.3882,0.3660, //485nm-505nm
													 0.3433,0.3148,0.2890,0.2583,0.2340, //510nm-530nm
													 0.2076,0.1839,0.1613,0.1434,0.1243, //535nm-555nm
													 0.1044,0.0978,0.0910,0.0832,0.0771, //560nm-580nm
													 0.0747,0.0726,0.0682,0.0671,0.0660, //585nm-605nm
													 0.0661,0.0660,0.0653,0.0644,0.0653, //610nm-630nm
													 0.0669,0.0660,0.0677,0.0668,0.0693, //635nm-655nm
													 0.0689,0.0676,0.0694,0.0687,0.0698, //660nm-680nm
													 0.0679,0.0694,0.0675,0.0676,0.0662, //685nm-705nm
													 0.0681,0.0706,0.0728,0.0766,0.0814, //710nm-730nm
													 0.0901,0.1042,0.1228,0.1482,0.1793, //735nm-755nm
													 0.2129,0.2445,0.2674,0.2838,0.2979, //760nm-780nm
													 0.3067,0.3226,0.3396,0.3512,0.3512, //785nm-805nm
													 0.3512,0.3512,0.3512,0.3512,0.3512 //810nm-830nm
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
	 * Has no parameters, so all instances share the id 10, the fixed name and the same data.
	 */
	public CQSColorSample10()
	{
		// The arrays can be referenced here, ahead of any instance state, only because they are
		// static and already set when the class is initialised. Both arguments refer to the shared
		// static arrays, so every instance is handed the same two array objects.
		super(10, "CQS Color Sample 10", sampleWavelengths, sampleValues);
	}
	
}
