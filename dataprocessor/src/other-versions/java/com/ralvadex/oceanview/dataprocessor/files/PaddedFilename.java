/*
 * Builds output file names in a configured directory from an optional base name, a cleaned node
 * name, a caller-supplied counter, and either a zero-padded file index or a time-of-day stamp,
 * followed by the configured extension. Setters configure these parts before getNextFile is
 * called. incrementFileIndex advances the index only in padded mode. When the built name already
 * exists, getNextFile appends random digit suffixes until it finds an unused name. The
 * number-format pair is only stored and returned here.
 */
package com.ralvadex.oceanview.dataprocessor.files;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileScheme;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaddedFilename implements FileScheme
{
    private String directory = new String();
    private String baseName = new String();
    private DataPair<DecimalFormat,DecimalFormat> pair;
    private int paddingDigits = 5;
    private int maxFileCount = 100;
    private boolean timeStampPadding;
    private String extension = new String();
    private int currentFileIndex = 0;

	//for timestamp
    private long timeStamp = 0;
    private boolean saveStrategy = true;
    /**
     * Gives the time of day to the millisecond, with no date part.
     */
    private DateFormat timeFormat = new SimpleDateFormat("HH-mm-ss-SSS");
    private static final String UNKNOWN = "unknown";
    
    public PaddedFilename() {
        this.pair = new DataPair<DecimalFormat,DecimalFormat>(new DecimalFormat("0.0000E0"), new DecimalFormat("0.###"));
    }
    
    public void setPaddingDigits(final int digits) {
        this.paddingDigits = digits;
    }
    
    public void setTimeStampPadding(final boolean stamp) {
        this.timeStampPadding = stamp;
    }
    
    public void setMaxFileCount(final int length) {
        this.maxFileCount = length;
    }
    
    public void setDirectory(final String dir) {
        this.directory = dir;
    }
    
    public void setBaseName(final String baseName) {
        this.baseName = baseName;
    }
    
    public void setExtension(final String ext) {
        this.extension = ext;
    }
    
    public boolean isSaveStrategy() {
    	return this.saveStrategy;
    }
    
    public String getDirectory() {
    	return this.directory;
    }
    
    public String getBaseName() {
    	return this.baseName;
    }

    public int getPaddingDigits() {
    	return this.paddingDigits;
    }
    
    public boolean isTimeStampPadding() {
    	return this.timeStampPadding;
    }
    
    public int getMaxFileCount() {
    	return this.maxFileCount;
    }
    
    public void setSaveStrategy(boolean saveStrategy) {
        this.saveStrategy = saveStrategy;
    }
    
    @Override
    public void setNumberFormat(final DataPair<DecimalFormat,DecimalFormat> pair) {
        this.pair = pair;
    }
    
    public DataPair<DecimalFormat,DecimalFormat> getNumberFormat() {
        return pair;
    }
    
    private String filterString(String input) {
    	// Keeps the text before the first colon, removes angle-bracket tags, then removes every
    	// character other than ASCII letters, digits and spaces, then removes matches of
    	// REMOVE_LAMBDA. For example, "<b>Probe A</b>:x" becomes "Probe A". Input made only of
    	// colons splits to an empty array and yields "unknown".
    	String[] nodeName = input.split(":");
    	if (nodeName.length > 0) {
    		input = nodeName[0];
			Matcher m = REMOVE_TAGS.matcher(input);
			String interm = m.replaceAll("");
			m = REMOVE_NPC.matcher(interm);
			interm = m.replaceAll("");
			m = REMOVE_LAMBDA.matcher(interm);
			interm = m.replaceAll("");
	    	return interm;
    	}
    	return UNKNOWN;
    }

    private static final Pattern REMOVE_TAGS = Pattern.compile("<[^>]*>");
    private static final Pattern REMOVE_NPC = Pattern.compile("[^\\dA-Za-z ]");
    private static final Pattern REMOVE_LAMBDA = Pattern.compile("x3BBd ");

    @Override
    public void resetTimestamp() {
    	this.timeStamp = 0;
    }
    
    @Override
    public void incrementFileIndex() {
        // i.e., don't do anything if we're timestamping...
        if ( !timeStampPadding ) {
            currentFileIndex++;
        }
    }
    
    @Override
    public void setCurrentFileIndex(final int currentFileIndex){
    	this.currentFileIndex = currentFileIndex;
    }
    
    @Override
    public int getCurrentFileIndex() {
        return currentFileIndex;
    }
    
    @Override
    public synchronized File getNextFile(final String name, final int fileCtr) {
    	
    	String baseFilename = "";
    	
    	String target = filterString(name);

    	StringBuilder sb = new StringBuilder();
    	if ( null != baseName && !baseName.equals("") )	{
    		sb.append(this.baseName);
    		sb.append('_');
    	}
    	sb.append(target);
    	sb.append('_');
    	// For example, baseName "run", node "Probe A", fileCtr 2, five padding digits, index 7 and
    	// extension ".txt" give "run_Probe A__2__00007.txt".
    	sb.append('_').append(fileCtr).append('_');
    	sb.append('_');
    	if ( timeStampPadding ) {
    		this.timeStamp = System.currentTimeMillis();
    		sb.append(timeFormat.format(timeStamp));
    	} else {
	    	String format = new String();
	    	// Builds a pattern of paddingDigits zeros so DecimalFormat left-pads the index. An
	    	// index wider than the pattern is printed in full.
	    	for ( int i = 0; i < paddingDigits; i++ ) {
	    		format = format + "0";
	    	}
			DecimalFormat paddingFormat = new DecimalFormat(format);
	        sb.append(paddingFormat.format(getCurrentFileIndex()));
    	}
    	// baseFilename keeps the name without the extension so each retry can insert its suffix
    	// before the extension.
    	baseFilename = sb.toString();
    	sb.append(this.extension);
        File candidate = null;
    	while (true) {	// on a name clash, retry with a random suffix
    		candidate = new File(this.directory, sb.toString());
    		if (!candidate.exists())
    			break;
    		sb = new StringBuilder();
    		// The suffix is the digits of Math.random() with the dot removed, so 0.42 becomes
    		// "042". Each retry rebuilds from baseFilename, so suffixes never pile up.
    		sb.append(baseFilename).append("__").append(Double.toString(Math.random()).replace(".", "")).append(this.extension);
    	}
        final File outputFile = new File(this.directory, sb.toString());
        return outputFile;
	}

	

}
