/*
 * Builds output File paths for named data streams. getNextFile cleans the stream name with
 * filterString and adds an optional base name. It then appends either a zero-padded file index or
 * a wall-clock timestamp, plus the extension, under the configured directory. The index is kept
 * between calls and changes only through incrementFileIndex or setCurrentFileIndex, so callers
 * advance it themselves between files.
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
   private String        m_directory              = new String();
   private String        m_baseName               = new String();
   private DataPair<DecimalFormat, DecimalFormat> m_pair;
   private int           m_paddingDigits          = 5;
   private int           m_maxFileCount           = 100;
   private boolean       m_timeStampPadding;
   private String        m_extension              = new String();
   private int           m_currentFileIndex       = 0;
   private boolean       m_saveStrategy           = true;
   /**
    * Used in place of the index when timestamp padding is on, giving names such as 14-03-07-250.
    */
   private DateFormat    m_timeFormat = new SimpleDateFormat("HH-mm-ss-SSS");
   private static final String UNKNOWN = "unknown";
   
   public PaddedFilename ()
   {
      // Default pair: scientific with four fraction digits, and plain with up to three.
      // getNextFile does not use them.
      m_pair = new DataPair<DecimalFormat,DecimalFormat>
         (new DecimalFormat("0.0000E0"), new DecimalFormat("0.###"));
   }

   public void setPaddingDigits(int digits)
   {
      m_paddingDigits = digits;
   }

   public void setTimeStampPadding (boolean stamp)
   {
      m_timeStampPadding = stamp;
   }

   public void setMaxFileCount(int length)
   {
      m_maxFileCount = length;
   }

   public void setDirectory(String dir)
   {
      m_directory = dir;
   }

   public void setBaseName(String baseName)
   {
      m_baseName = baseName;
   }

   public void setExtension(String ext)
   {
      m_extension = ext;
   }
   
   public boolean isSaveStrategy ()
   {
      return m_saveStrategy;
   }
   
   public String getDirectory ()
   {
      return m_directory;
   }

   public String getBaseName ()
   {
      return m_baseName;
   }

   public int getPaddingDigits()
   {
      return m_paddingDigits;
   }

   public boolean isTimeStampPadding()
   {
      return m_timeStampPadding;
   }

   public int getMaxFileCount ()
   {
      return m_maxFileCount;
   }
   
   public void setSaveStrategy(boolean saveStrategy)
   {
      m_saveStrategy = saveStrategy;
   }

   @Override
   public void setNumberFormat(DataPair<DecimalFormat, DecimalFormat> pair)
   {
      m_pair = pair;
   }
   
   @Override
   public DataPair<DecimalFormat,DecimalFormat> getNumberFormat ()
   {
      return m_pair;
   }

   // Keeps the part before the first ':' and strips tags and non-alphanumeric characters
   private String filterString (String input)
   {
      // split drops trailing empty pieces, so only an input made solely of colons yields no pieces
      // and becomes unknown. An empty input stays empty.
      String[] nodeName = input.split(":");
      if(nodeName.length > 0)
      {    	 
	      input = nodeName[0];
	      // Tags go before other symbols so that text inside angle brackets disappears whole, e.g.
	      // Temp<sub>1 becomes Temp1. Stripping the brackets first would keep sub.
	      Matcher m = REMOVE_TAGS.matcher(input);
	      String interm = m.replaceAll("");
	      m = REMOVE_NPC.matcher(interm);
	      interm = m.replaceAll("");
	      // Runs last, on text that now holds only letters, digits and spaces.
	      m = REMOVE_LAMBDA.matcher(interm);
	      interm = m.replaceAll("");
	      return interm;
      }
      else
      {
    	  return UNKNOWN;
      }
   }

   @Override
   public void incrementFileIndex()
   {
      ++m_currentFileIndex;
   }

   @Override
   public void setCurrentFileIndex(int currentFileIndex)
   {
      m_currentFileIndex = currentFileIndex;
   }

   @Override
   public int getCurrentFileIndex()
   {
      return m_currentFileIndex;
   }
   
    @Override
    public synchronized File getNextFile(String name) {
        // Example: base name run, name Temp:deg C, padding 5, index 42 and extension .csv give
        // run_Temp_00042.csv. The index is not advanced here.
        String target = filterString(name);
        StringBuilder sb = new StringBuilder();
        // A null or empty base name drops both the prefix and its underscore.
        if (null != m_baseName && !m_baseName.equals("")) {
            sb.append(m_baseName);
            sb.append('_');
        }
        sb.append(target);
        sb.append('_');
        if (m_timeStampPadding) {
            sb.append(m_timeFormat.format(System.currentTimeMillis()));
        } else {
            String format = new String();
            // n zeros set the minimum digit count, and wider indices print in full, e.g. 123456
            // with five digits.
            for (int i = 0; i < m_paddingDigits; i++) {
                format += "0";
            }
            DecimalFormat paddingFormat = new DecimalFormat(format);

            sb.append(paddingFormat.format(getCurrentFileIndex()));
        }
        // Appended as given, so the extension must carry its own dot.
        sb.append(m_extension);
        File outputFile = new File (m_directory, sb.toString());
        return outputFile;
    }
   
   private final static Pattern REMOVE_TAGS = Pattern.compile("<[^>]*>");
   private final static Pattern REMOVE_NPC = Pattern.compile("[^\\dA-Za-z ]");
   private final static Pattern REMOVE_LAMBDA = Pattern.compile("x3BBd ");
}
