package com.ralvadex.spam.constants.CQSColorSampleData;

/**
 * Data for sample 3. Its reflectance table (95 values, 360 to 830 nm in 5 nm steps, pairing by
 * index with sampleWavelengths) is not held in this library yet: sampleValues is empty, so
 * CQSColorSamples reports the sample set as not loaded until the published values are filled in.
 */
public class CQSColorSample03 extends CQSColorSample
{
	
	//Do NOT access/use directly!
	protected static final double[] sampleValues = {};
		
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

	public CQSColorSample03()
	{
		// The arrays are static, so every instance passes the same two arrays. Changing an element
		// changes it for all instances.
		super(3, "CQS Color Sample 03", sampleWavelengths, sampleValues);
	}
	
}
