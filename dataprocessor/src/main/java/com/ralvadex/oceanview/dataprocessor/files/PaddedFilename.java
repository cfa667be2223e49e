package com.ralvadex.oceanview.dataprocessor.files;

import com.ralvadex.oceanview.dataprocessor.interfaces.FileScheme;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds output file names as "[baseName_]channel_" followed by either a time of day or a
 * zero-padded counter, then the extension, inside the configured directory.
 */
public class PaddedFilename implements FileScheme {

	/** The directory name specified by the user. */
	private String directory;

	/**
	 * The (optional) non-random portion of the file name specified by the
	 * user.
	 */
	private String baseName;

	/**
	 * The number of digits to append to the filename before the extension.
	 */
	private int paddingDigits;

	/**
	 * The maximum number of files which will be saved.
	 */
	private int maxFileCount;

	/** User choice. Whether or not to include a timestamp in the filename. */
	private boolean timeStampPadding;

	/**
	 * A String representing the file extension of the file (".dti", ".txt",
	 * ".text", etc.)
	 */
	private String extension = new String();

	private int currentFileIndex = 0;

	/**
	 * Zero means no timestamp has been taken yet. The first getNextFile call fixes it, so every
	 * name built until resetTimestamp shares the same time part.
	 */
	private long timeStamp = 0;

	private boolean saveStrategy = true;

	/**
	 * Hyphens instead of colons keep the time usable in a file name, e.g. "14-05-09-123". No date
	 * is included, so the same time on different days gives the same text.
	 */
	private DateFormat timeFormat = new SimpleDateFormat("HH-mm-ss-SSS");

	private DataPair<DecimalFormat, DecimalFormat> pair;

	private static final String UNKNOWN = "unknown";

	/**
	 * Filename generator with default settings. Configure it through the
	 * setters before using the instance.
	 */
	public PaddedFilename() {
		directory = new String();
		baseName = new String();
		paddingDigits = 5;
		maxFileCount = 100;
		extension = new String();
		// These formats are only stored for getNumberFormat; they play no part in building names.
		pair = new DataPair<DecimalFormat, DecimalFormat>(new DecimalFormat("0.0000E0"),
				new DecimalFormat("0.###"));
	}

	/**
	 * Set the number of digits to place after the basename. If a time-stamp
	 * is used, this parameter is ignored.
	 * 
	 * @param n
	 *            the number of digits before the file extension.
	 */
	public void setPaddingDigits(int n) {
		this.paddingDigits = n;
	}

	/**
	 * Set padding to timestamp or an incremental number.
	 * 
	 * @param stamp
	 *            iff true, pad filename with timestamp, else linear integer
	 */
	public void setTimeStampPadding(boolean stamp) {
		this.timeStampPadding = stamp;
	}

	/**
	 * Set the maximum number of files to save if incremental integer
	 * padding is used.
	 * 
	 * @param i
	 *            the maximum number of files.
	 */
	public void setMaxFileCount(int i) {
		this.maxFileCount = i;
	}

	/**
	 * Set the save directory.
	 * 
	 * @param dir
	 *            the path to which files will be written.
	 */
	public void setDirectory(String dir) {
		this.directory = dir;
	}

	/**
	 * Set the base filename.
	 * 
	 * @param str
	 *            the start of the filename (excluding the extension). If
	 *            blank or null, the filename starts with the filtered name
	 *            instead.
	 */
	public void setBaseName(String str) {
		this.baseName = str;
	}

	/**
	 * Set the file extension (including the dot).
	 * 
	 * @param ext
	 *            a string representing the file extension.
	 */
	public void setExtension(String ext) {
		this.extension = ext;
	}

	public boolean isSaveStrategy() {
		return saveStrategy;
	}

	public String getDirectory() {
		return directory;
	}

	public String getBaseName() {
		return baseName;
	}

	public int getPaddingDigits() {
		return paddingDigits;
	}

	public boolean isTimeStampPadding() {
		return timeStampPadding;
	}

	public int getMaxFileCount() {
		return maxFileCount;
	}

	public void setSaveStrategy(boolean saveStrategy) {
		this.saveStrategy = saveStrategy;
	}

	public void setNumberFormat(DataPair<DecimalFormat, DecimalFormat> numberFormat) {
		this.pair = numberFormat;
	}

	public DataPair<DecimalFormat, DecimalFormat> getNumberFormat() {
		return this.pair;
	}

	private static final Pattern REMOVE_TAGS = Pattern.compile("<[^>]*>");
	private static final Pattern REMOVE_NPC = Pattern.compile("[^\\dA-Za-z ]");
	/**
	 * This pattern runs after REMOVE_NPC, so it only sees text already reduced to letters, digits
	 * and spaces.
	 */
	private static final Pattern REMOVE_LAMBDA = Pattern.compile("x3BBd ");

	/**
	 * Returns a string which can be used as part of a file name. Only the
	 * part before the first colon is kept; tags and all characters other than
	 * digits, letters and spaces are removed.
	 * 
	 * @param in
	 *            A node name or arbitrary String.
	 * @return a String which should be usable as part of a filename.
	 */
	private String filterString(String in) {
		// For input of only colons, such as ":", split returns an empty array and the result is
		// "unknown". An empty input gives [""] and an empty result. Null input throws.
		String nodeName[] = in.split(":");
		if (nodeName.length > 0) {
			in = nodeName[0];
			Matcher m = REMOVE_TAGS.matcher(in);
			String interm = m.replaceAll("");
			m = REMOVE_NPC.matcher(interm);
			interm = m.replaceAll("");
			m = REMOVE_LAMBDA.matcher(interm);
			interm = m.replaceAll("");
			return interm;
		} else {
			return UNKNOWN;
		}
	}

	public void resetTimestamp() {
		timeStamp = 0;
	}

	/**
	 * Increment the file counter.
	 */
	public void incrementFileIndex() {
		// In timestamp mode the counter stays frozen.
		if (!timeStampPadding)
			currentFileIndex++;
	}

	public void setCurrentFileIndex(int currentFileIndex) {
		this.currentFileIndex = currentFileIndex;
	}

	public int getCurrentFileIndex() {
		return currentFileIndex;
	}

	/**
	 * This version returns the path even if a file with that name already exists.
	 */
	@Deprecated
	public synchronized File getNextFile(String channelName) {
		String target = filterString(channelName);

		StringBuilder sb = new StringBuilder();
		if (null != baseName && !baseName.equals("")) {
			sb.append(baseName);
			sb.append('_');
		}
		sb.append(target);
		sb.append('_');

		if (timeStampPadding) {
			if (timeStamp == 0)
				timeStamp = System.currentTimeMillis();
			sb.append(timeFormat.format(timeStamp));
		} else {
			String format = new String();
			// The pattern is one "0" per digit, so with 5 digits index 42 gives "00042". An index
			// wider than the pattern prints all its digits.
			for (int i = 0; i < this.paddingDigits; i++)
				format += "0";
			DecimalFormat paddingFormat = new DecimalFormat(format);
			sb.append(paddingFormat.format(getCurrentFileIndex()));
		}
		sb.append(this.extension);

		File outputFile = new File(this.directory, sb.toString());
		return outputFile;
	}
	
	/*
	 * Like getNextFile(String), but includes the given counter in the name and
	 * appends a random suffix while a file of that name already exists.
	 */
	public synchronized File getNextFile(String channelName, int fileCtr) {
		String baseFilename = "";
		String target = filterString(channelName);

		
		StringBuilder sb = new StringBuilder();
		if (null != baseName && !baseName.equals("")) {
			sb.append(baseName);
			sb.append('_');
		}
		sb.append(target);
		sb.append('_');
		
		// Together with the underscores on either side, this gives e.g. "run_Ch1__3__00042.txt"
		// for baseName "run", channel "Ch1", counter 3 and index 42.
		sb.append('_').append(fileCtr).append('_');
		
		sb.append('_');

		if (timeStampPadding) {
			if (timeStamp == 0)
				timeStamp = System.currentTimeMillis();
			sb.append(timeFormat.format(timeStamp));
		} else {
			String format = new String();
			for (int i = 0; i < this.paddingDigits; i++)
				format += "0";
			DecimalFormat paddingFormat = new DecimalFormat(format);
			sb.append(paddingFormat.format(getCurrentFileIndex()));
		}
		// Kept without the extension so that a random suffix can be inserted before it.
		baseFilename = sb.toString();
		sb.append(this.extension);

		File f = null;
		while ( true ) {
			f = new File(this.directory, sb.toString());
			if ( f.exists() ) {
				sb = new StringBuilder();
				// The dot is removed from the random value, e.g. 0.123 becomes "0123". The loop
				// only tests for existence and never creates the file.
				sb.append( baseFilename ).append("__").append( Double.toString(Math.random()).replace(".", "") ).append( this.extension );
			} else {
				break;
			}
		}

		File outputFile = new File(this.directory, sb.toString());
		return outputFile;
	}

}
