/*
 * Supplies data set number 8 to the CQSColorSample base class: a table of 95 wavelengths and a
 * table of 95 values of the same length, both passed to the inherited constructor. The class adds
 * no logic of its own, so everything done with the data happens in the base class.
 */
package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * Each value in sampleValues belongs to the wavelength at the same index in sampleWavelengths,
 * which runs 360 + 5*i nm. For example, index 20 is 460nm with 0.2539. The first five values all
 * hold 0.0872 and the last seven (800-830nm) all hold 0.1646. Any edit must keep both arrays the
 * same length and in step.
 */
public class CQSColorSample08 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {
													 0.0872,0.0872,0.0872,0.0872,0.0872, //360nm-380nm
													 0.1001,0.1159,0.1339,0.1431,0.1516, //385nm-405nm
													 0.1570,0.1608,0.1649,0.1678,0.1785, //410nm-430nm
													 0.1829,0.1896,0.2032,0.2120,0.2294, //435nm-455nm
													 0.2539,0.2869,0.3170,0.3570,0.3994, //460nm-480nm
													 0.4346,0.4615,0.4747,0.4754,0.4691, //485nm-505nm
													 0.4556,0.4371,0.4154,0.3937,0.3737, //510nm-530nm
													 0.3459,0.3203,0.2941,0.2715,0.2442, //535nm-555nm
													 0.2205,0.1979,0.1800,0.1610,0.1463, //560nm-580nm
													 0.1284,0.1172,0.1045,0.0964,0.0903, //585nm-605nm
													 0.0873,0.0846,0.0829,0.0814,0.0805, //610nm-630nm
													 0.0803,0.0801,0.0776,0.0797,0.0801, //635nm-655nm
													 0.0810,0.0819,0.0856,0.0913,0.0930, //660nm-680nm
													 0.0958,0.1016,0.1044,0.1047,0.1062, //685nm-705nm
													 0.1052,0.1029,0.1025,0.1008,0.1036, //710nm-730nm
													 0.1059,0.1123,0.1175,0.1217,0.1304, //735nm-755nm
													 0.1330,0.1373,0.1376,0.1384,0.1390, //760nm-780nm
													 0.1378,0.1501,0.1526,0.1646,0.1646, //785nm-805nm
													 0.1646,0.1646,0.1646,0.1646,0.1646 //810nm-830nm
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
	 * Takes no arguments, so every instance carries the same number, name and data.
	 */
	public CQSColorSample08()
	{
		// Static fields can be named in the super call because they are set when the class is
		// initialised, before any constructor runs. The call passes references to the two
		// class-wide arrays, not copies.
		super(8, "CQS Color Sample 08", sampleWavelengths, sampleValues);
	}
	
}
