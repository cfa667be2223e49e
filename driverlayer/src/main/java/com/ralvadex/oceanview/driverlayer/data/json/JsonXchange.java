package com.ralvadex.oceanview.driverlayer.data.json;

import com.google.common.primitives.Doubles;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Epoch;
import com.ralvadex.oceanview.driverlayer.baseclasses.TimeValue;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.DataArrayDataAdapter;
import com.ralvadex.oceanview.driverlayer.data.RamanData;
import com.ralvadex.oceanview.driverlayer.data.ScalarData;
import com.ralvadex.oceanview.driverlayer.data.SnRIGroupData;
import com.ralvadex.oceanview.driverlayer.exceptions.MalformedDataException;
import com.ralvadex.oceanview.driverlayer.exceptions.MissingEpochException;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Utility class for converting between OceanView data and JSON spectra,
 * and for maintaining JSON library files.
 */
public class JsonXchange {
    
    /**
     * Transform OceanView data to Json Spectrum
     * 
     * @param d OceanView wavelength/intensity data
     * @param xtra comment (index 0) and serial number (index 1)
     * @return Json spectrum
     */
    public static JsonSpectrum[] xJsonGroup(Data d, String[] xtra) { 
        // The result always holds exactly one spectrum. If d is neither group nor multi-array
        // data, or no adapter is found, that entry stays an empty JsonSpectrum.
        JsonSpectrum[] spList = new JsonSpectrum[1];
        spList[0] = new JsonSpectrum();
        
        if (d instanceof SnRIGroupData) {
            DataArrayDataAdapter adapter = DataArrayDataAdapter.create(d);
            if (null != adapter) {
                // Group layout: index 0 is the sample, followed by (spectrum, score) pairs.
                // Correlation k has its spectrum at 2k+1 and its score at 2k+2.
                Data[] dGroup = adapter.getGroupAsDataArray();
                // Sample Data
                spList[0] = xJsonSampleData(spList[0], dGroup[0], xtra);

                // Correlations
                int corrCnt = ((dGroup.length - 1) / 2);
                JsonCorrelation[] correl = new JsonCorrelation[corrCnt];
                List<JsonCorrelation> cList = new ArrayList<>();
                Double mScore;
                int cIndex = 0;
                for (int index = 1; index < (corrCnt * 2); index = index + 2) {
                    // Sample metadata and timestamp must be copied onto the correlation spectrum
                    // before xJsonCorrData, which reads both from it.
                    dGroup[index].getMetadata().addDataProperties(dGroup[0].getMetadata());
                    dGroup[index].setTimestamp(dGroup[0].getTimestamp());
                    // The score entry's first named quantity is expected to hold a boxed Double;
                    // any other element type fails the cast.
                    mScore = (Double)dGroup[index+1].getNamedQuantity(0).getElements();
                    correl[cIndex] = new JsonCorrelation();
                    correl[cIndex] = xJsonCorrData(correl[cIndex], dGroup[index], xtra[0], mScore);
                    cList.add(correl[cIndex]);
                    cIndex++;
                }
                spList[0].setCorr(cList);
            }
        }
        else if (d instanceof MultiArrayDataType) {
            spList[0] = xJsonSampleData(spList[0], d, xtra);
        }
        
        return spList;
    }
    
    /**
     * Transform OceanView data to Json Spectrum
     *
     * @param s initial spectrum to include OceanView data
     * @param data OceanView wavelength/intensity data
     * @param xtra comment (index 0) and serial number (index 1)
     * @return Json spectrum
     */
    public static JsonSpectrum xJsonSampleData(JsonSpectrum s, Data data, String[] xtra) {
        String dTime = "";
                        
        s.setSourceLibrary(NbBundle.getMessage(JsonXchange.class, "TXT_SOURCE_LIBRARY"));    
        // Only the text before the first colon is used, which strips the ":id" suffix that this
        // class appends. A description with no colon is used whole.
        String[] sName = data.getDisplayDescription().split(":");
        s.setName(sName[0]);
        s.setSerialNum(xtra[1]);
        
        // If the timestamp has no epoch, the current time is recorded instead, so the stored time
        // can differ from acquisition.
        try {dTime = tform.format(data.getTimestamp().systemTimeMillis());} 
        catch (MissingEpochException mee) {dTime = tform.format(new Date());}
        s.setAcquireDateTime(dTime);
        // Calibration time is set to the acquisition time.
        s.setLastCalDateTime(dTime);
        s.setComment(xtra[0]);
        s.setId(data.getId());
          
        s.setResolutionFactor(1);
        
        // Named quantity 1 is the intensity array and quantity 0 is the x axis; both must be
        // double arrays.
        List<Double> amp =  Doubles.asList((double[])data.getNamedQuantity(1).getElements());
        s.setIntensitiesCount(amp.size());
        s.setIntensities(amp);
        
        double[] wv = (double[])data.getNamedQuantity(0).getElements();
        // The cast truncates toward zero, so 200.9 becomes 200. wv must not be empty.
        s.setFirstWavenumber((int)wv[0]);  
        // Keys match by prefix, so a key like "integrationTimeMs" also matches. If several keys
        // share a prefix, the last one visited wins.
        for (String key : data.getMetadata().getAllKeys()) {
            String desc = data.getMetadata().getProperty(key);
            if (key.startsWith("autosetInt")) {
                    // Boolean parsing yields true only for "true", ignoring case; any other text,
                    // including null, gives false.
                    s.setAutoInt(new Boolean(desc));
            }
            else if (key.startsWith("integrationTime")) {
                // Non-numeric text throws NumberFormatException, which is not caught here.
                s.setIntTime(new Double(desc));
            }
            else if (key.startsWith("scansToAve")) {
                s.setAverages(new Integer(desc));
            }
            else if (key.startsWith("cleanPeaks")) {
                s.setBaselined(new Boolean(desc));
            }
            else if (key.startsWith("laserPower")) {
                s.setIsChecked(new Boolean(desc));
            }
            else if (key.startsWith("calibrating")) {
                s.setCalibrated(new Boolean(desc));
            }
            else if (key.startsWith("laserRef")) {
                s.setReferencing(new Boolean(desc));
            }

        }
                             
        return s;
    }   
    
    /**
     * Transform OceanView data to Json Spectrum
     *
     * @param c initial JsonCorrelation to include OceanView correlation data
     * @param data OceanView wavelength/intensity data
     * @param xtra comment
     * @param score match score from OceanView correlation
     * @return Json spectrum
     */
    public static JsonCorrelation xJsonCorrData(JsonCorrelation c, Data data, String xtra, double score) {
        String dTime = "";
         
        String[] sName = data.getDisplayDescription().split(":");
        c.setName(sName[0]);
        c.setId(data.getId());
        
        try {dTime = tform.format(data.getTimestamp().systemTimeMillis());}
        catch (MissingEpochException mee) {dTime = tform.format(new Date());}
        c.setAcquireDateTime(dTime);
        c.setMatchScore(score);
        c.setComment(xtra);
        
        List<Double> amp =  Doubles.asList((double[])data.getNamedQuantity(1).getElements());
        c.setIntensitiesCount(amp.size());
        c.setIntensities(amp);
        
        double[] wv = (double[])data.getNamedQuantity(0).getElements();
        c.setFirstWavenumber((int)wv[0]);  
        for (String key : data.getMetadata().getAllKeys()) {
            String desc = data.getMetadata().getProperty(key);
            if (key.startsWith("autosetInt")) {
                    c.setAutoInt(new Boolean(desc));
            }
            else if (key.startsWith("integrationTime")) {
                c.setIntTime(new Double(desc));
            }
            else if (key.startsWith("scansToAve")) {
                c.setAverages(new Integer(desc));
            }
            else if (key.startsWith("cleanPeaks")) {
                c.setBaselined(new Boolean(desc));
            }
            else if (key.startsWith("laserPower")) {
                c.setIsChecked(new Boolean(desc));
            }
            else if (key.startsWith("calibrating")) {
                c.setCalibrated(new Boolean(desc));
            }
            else if (key.startsWith("laserRef")) {
                c.setReferencing(new Boolean(desc));
            }

        }        
                     
        return c;        
    }

    /**
     * Transform Json Spectrum to Json Correlation
     *
     * @param s JsonSpectrum containing correlation data
     * @param id ID of Correlation spectrum for this sample
     * @param score match score calculated from correlation
     * @return Correlation
     */
    public static JsonCorrelation xJsonCorrJson(JsonSpectrum s, int id, double score) {
        JsonCorrelation c = new JsonCorrelation();
        
        c.setMatchScore(score);
        c.setId(id);
        
        c.setIntensitiesCount(s.getIntensitiesCount());
        c.setIntensities(s.getIntensities());
        c.setAcquireDateTime(s.getAcquireDateTime());
        c.setAverages(s.getAverages());
        c.setFirstWavenumber(s.getFirstWavenumber());
        c.setIntTime(s.getIntTime());
        // The source library is fixed here, whatever library s came from.
        c.setSourceLibrary("OOI");
        return c;
    }
    
    /**
     * Transform Json Spectrum to OceanView data
     *
     * @param original OceanView sample data with correlations to be added
     * @param js JsonSpectrum including sample and correlation data
     * @return OceanView sample with correlations, or the original if js is null or empty
     */
    public static Data xJsonDataGroup(Data original, JsonSpectrum[] js) {
        
        Data retval = null;
        if (null == js || js.length == 0) {
            retval = original;
        }
        else {
            // Room for the sample plus one (spectrum, score) pair per element of js. For example,
            // 3 entries give 7 slots.
            int index = 1 + (js.length * 2);
            int sId = original.getId();
            int cId = 0;
            String desc = original.getDisplayDescription();
            double[] xaxis = (double[])original.getNamedQuantity(0).getElements();
                        
            int cIndex = 0;
            Data[] corrDatas = new Data[index];
            corrDatas[0] = original;
            for (int i = 1; i < (js.length * 2); i = i + 2) {
                // JsonSpectrum object isn't set up for IDs, so each
                // correlation ID is the sample ID times ten plus an odd
                // offset.  For example, if the sample ID is 7 the
                // correlations will be 71, 73, 75, ...
                cId = sId * 10 + i;
                // Each correlation reuses the sample's x axis and timestamp, because the JSON
                // entries carry neither.
                corrDatas[i] = new RamanData(xaxis,
                        Doubles.toArray(js[cIndex].getIntensities()), 0.0, 50000.0,
                        original.getTimestamp());
                corrDatas[i].setId(cId);
                // The "name:id" form is what xJsonSampleData later splits on the colon.
                corrDatas[i].setDisplayDescription(js[cIndex].getName() + ":" + cId);
                String eName = js[cIndex].getName();
                ScalarData sd = new ScalarData(js[cIndex].getMatchScore(), original.getTimestamp());
                sd.setDisplayDescription(eName);
                sd.setComment(js[cIndex].getSourceLibrary());
                corrDatas[i+1] = sd;
                cIndex++;
            }

            retval = new SnRIGroupData(corrDatas, original.getTimestamp());
            retval.setId(sId);
            retval.setDisplayDescription(desc);
        }
                
        return retval;
    }

    /**
     * Transform Json data to OceanView data
     *
     * @param message Json string
     * @param xaxis wavelength axis for new data set
     * @param xType wavelength/pixel axis
     * @param maxIntensity maximum intensity value allowed for this spectrometer
     * @return Data
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static Data xRamanDataGroup(String message, double[] xaxis, String xType, int maxIntensity) throws JsonIOException, JsonSyntaxException{
        int index = 0;
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new StringReader(message));
        // Lenient mode accepts JSON that strict parsing would reject, such as unquoted names.
        reader.setLenient(true);
        JsonSpectrum[] obj = null;
        try {
            obj = gson.fromJson(reader, JsonSpectrum[].class);
        }
        catch (JsonIOException ie) {
            // Only the message is carried into the new exception; the original cause and stack are
            // not kept.
            throw new JsonIOException(ie.getLocalizedMessage());
        }
        catch (JsonSyntaxException se) {
            throw new JsonSyntaxException(se.getLocalizedMessage());
        }

        // Only the first spectrum in the array is converted; any further elements are ignored.
        String acqTime = obj[index].getAcquireDateTime();
        long timestampMillis;
        try {
            // The pattern has no zone, so the text is read in the JVM's default time zone.
            // Unparseable text falls back to the current time.
            Date acqDate = tform.parse(acqTime);
            timestampMillis = acqDate.getTime();
        } catch (ParseException ex) {
            timestampMillis = System.currentTimeMillis();
        }
        // Milliseconds are split into seconds and nanoseconds. For example, 1500 ms gives 1 s and
        // 500000000 ns.
        Timestamp timestamp =
                new Timestamp(new TimeValue(timestampMillis / 1000,
                        (int)(timestampMillis % 1000) * 1000000), Epoch.STANDARD);
        
        
        
        if (null == xaxis) {
            // Without a supplied axis, one is built in unit steps from the first wavenumber. For
            // example, start 200 with count 3 gives 200, 201, 202.
            int points = obj[index].getIntensitiesCount();
            int starts = obj[index].getFirstWavenumber();
            xaxis = new double[points];
            for (int xInd = 0; xInd < points; xInd++) {
                xaxis[xInd] = starts + xInd;
            }
        }
        else if (xType.equals("Pixels")) {
            // If we're in pixels and the xaxis array is not null,
            // then there's nothing in the Json object to refer us
            // back to the wavelength axis, so any correlation data
            // is dropped.
            obj[index].setCorr(new ArrayList<>());
        }
        
        Data retval = null;
        // getCorr() must be non-null here. A sample with no correlations becomes plain RamanData
        // rather than a group.
        if (obj[index].getCorr().isEmpty()) {
            retval = new RamanData(xaxis,
                    Doubles.toArray(obj[index].getIntensities()), 0.0, maxIntensity,
                    timestamp);
            int sId = obj[index].getId();
            retval.setId(sId);
            retval.setDisplayDescription(obj[index].getName() + ":" + sId);
        }
        else {
            // The layout matches xJsonDataGroup: the sample at 0, then a (spectrum, score) pair
            // per correlation.
            int corr = 1 + ((obj[0].getCorr().size()) * 2);
            Data[] corrDatas = new Data[corr];
            corrDatas[0] = new RamanData(xaxis,
                    Doubles.toArray(obj[index].getIntensities()), 0.0, maxIntensity,
                    timestamp);
            int sId = obj[index].getId();
            corrDatas[0].setId(sId);
            corrDatas[0].setDisplayDescription(obj[index].getName() + ":" + sId);
            // From here, index points at the next free slot and advances twice per correlation.
            index++;
            for (JsonCorrelation c : obj[0].getCorr()) {
                corrDatas[index] = new RamanData(xaxis,
                        Doubles.toArray(c.getIntensities()), 0.0, maxIntensity, timestamp);
                String eName = c.getName();
                corrDatas[index].setId(c.getId());
                // Correlation descriptions end with a bare colon and carry no id, unlike the
                // sample's "name:id".
                corrDatas[index].setDisplayDescription(eName + ":");
                index++;
                ScalarData sd = new ScalarData(c.getMatchScore(), timestamp);
                sd.setDisplayDescription(eName);
                sd.setComment(c.getSourceLibrary());
                corrDatas[index] = sd;
                index++;
            }
            retval = new SnRIGroupData(corrDatas, timestamp);
        }
        return retval;
    }

    /**
     * Transform json file to JsonSpectrum array
     * 
     * @param sample json file
     * @return array of JsonSpectrum
     */
    public static JsonSpectrum[] xJsonType(File sample) {
        try {
            // The file is decoded as UTF-8, the encoding the json files are written in.
            String message = readFile(sample.getAbsolutePath(), Charset.forName("UTF-8"));
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(message, JsonSpectrum[].class);


        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Null is returned only when reading fails; JSON syntax errors propagate as unchecked
        // exceptions.
        return null;

    }
    
    /**
     * Transform JsonSpectrum array to json string
     * 
     * @param sample JsonSpectrum array
     * @return json string
     */
    public static String xStringGroup(JsonSpectrum[] sample) {
        String val;

        Gson gson = new GsonBuilder().create();
        val = gson.toJson(sample);

        return val;
    }
    
    /**
     * Transform JsonSpectrum to json string
     * 
     * @param sample JsonSpectrum
     * @return json string
     */
    public static String xByteGroup(JsonSpectrum sample) {
        String val;

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Pretty printing emits "\n"; this converts it to the platform line separator.
        val = gson.toJson(sample).replace("\n", System.getProperty("line.separator"));

        return val;
    }
    
    /**
     * Read Json file
     * 
     * @param path path for file
     * @param encoding encoding for file
     * @return file contents
     * @throws IOException if the file cannot be read
     */
    private static String readFile(String path, Charset encoding) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(path));
        return new String(encoded, encoding);
    }
    
    /**
     * Remove OVCI data from Json spectra
     * 
     * @param sample Json spectrum file
     * @param sName spectrum name
     */
    private static void removeCorr(File sample, String sName) {
        try {

            String message = readFile(sample.getAbsolutePath(), Charset.defaultCharset());
            Gson gson = new GsonBuilder().create();
            JsonSpectrum[] obj = gson.fromJson(message, JsonSpectrum[].class);
            obj[0].setName(sName);
            obj[0].setCorr(new ArrayList<>());

            // rewrite file
            try (Writer jWriter = new OutputStreamWriter(new FileOutputStream(sample), "UTF-8")) {
                gson = new GsonBuilder().create();
                gson.toJson(obj, jWriter);
            }

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }        
    }
    
    /**
     * Get name for JsonSpectrum
     * 
     * @param sample json spectrum file
     * @return name
     */
    public static String getSampleName(File sample) {
        try {

            String message = readFile(sample.getAbsolutePath(), Charset.forName("UTF-8"));
            Gson gson = new GsonBuilder().create();
            JsonSpectrum[] samp = gson.fromJson(message, JsonSpectrum[].class);
               // Only the first spectrum's name is returned.
               return samp[0].getName();

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }  
        // Returned only when the file cannot be read.
        return "unknown";
    }
    
    /**
     * Rename sample or remove sample from library
     * 
     * @param lib json file containing spectra from the library
     * @param sName name of spectrum to operate on
     * @param nName new name for renaming operation
     * @param rename if false, remove spectrum from library
     */
    public static void changeSample(File lib, String sName, String nName, boolean rename) {
        try {

            // get library spectra
            String message = readFile(lib.getAbsolutePath(), Charset.forName("UTF-8"));
            Gson gson = new GsonBuilder().create();
            JsonSpectrum[] libArray = gson.fromJson(message, JsonSpectrum[].class);

            if (rename) {
                for (int index = 0; index < libArray.length; index++) {
                    // Names compare ignoring case, and every matching spectrum is renamed.
                    if (libArray[index].getName().equalsIgnoreCase(sName)) {
                        // If the new spectrum is a renaming, just change its name
                        libArray[index].setName(nName);
                    }
                }
                
                // write library file
                try (Writer jWriter = new OutputStreamWriter(new FileOutputStream(lib), "UTF-8")) {
                    gson = new GsonBuilder().create();
                    gson.toJson(libArray, jWriter);
                }
                
            } else {

                // The result is trimmed to the spectra kept, so any number of names may match sName.
                JsonSpectrum[] spList = new JsonSpectrum[libArray.length];

                // Keep every spectrum whose name doesn't match sName.
                int sCnt = 0;

                for (int index = 0; index < libArray.length; index++) {
                    if (!libArray[index].getName().equalsIgnoreCase(sName)) {
                        spList[sCnt++] = libArray[index];
                    }
                }
                spList = Arrays.copyOf(spList, sCnt);

                // write library file
                try (Writer jWriter = new OutputStreamWriter(new FileOutputStream(lib), "UTF-8")) {
                    gson = new GsonBuilder().create();
                    gson.toJson(spList, jWriter);
                }
                
            }

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Add spectrum to library
     * 
     * @param sample sample json file
     * @param lib library json file
     * @param sName unique name of sample
     */
    public static void addSampleToLib(File sample, File lib, String sName) {
        try {
            // get new sample
            String message = readFile(sample.getAbsolutePath(), Charset.forName("UTF-8"));
            Gson gson = new GsonBuilder().create();
            JsonSpectrum[] samp = gson.fromJson(message, JsonSpectrum[].class);
            // The unique name is applied before merging, so the library entry carries it; only
            // the first sample spectrum is appended.
            samp[0].setName(sName);

            // get library spectra; an empty or not yet existing library holds none
            message = lib.length() == 0 ? "[]" : readFile(lib.getAbsolutePath(), Charset.forName("UTF-8"));
            gson = new GsonBuilder().create();
            JsonSpectrum[] libs = gson.fromJson(message, JsonSpectrum[].class);

            // Library order is preserved and the new sample goes last.
            JsonSpectrum[] spList = new JsonSpectrum[1 + libs.length];

            // Append the sample after the existing library spectra.
            int index;
            for (index = 0; index < libs.length; index++) {
                spList[index] = libs[index];
            }

            spList[index] = samp[0];

            // write library file
            try (Writer jWriter = new OutputStreamWriter(new FileOutputStream(lib), "UTF-8")) {
                gson = new GsonBuilder().create();
                gson.toJson(spList, jWriter);
            }

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Add new sample to library
     * 
     * @param sample json string
     * @param lib library to receive new sample
     * @throws MalformedDataException if the json string can't be parsed or written
     */
    public static void addSampleToDir(String sample, File lib) throws MalformedDataException {
        // If the syntax of the json data isn't correct, we get an
        // exception and don't add to the library
        
        Gson gson;
        String message = sample;
        JsonSpectrum[] samp = null;
        
        try {
            gson = new GsonBuilder().create();
            // Parsing happens before the file is opened, so malformed input throws without
            // truncating the existing library.
            samp = gson.fromJson(message, JsonSpectrum[].class);

            // write library file
            try (Writer jWriter = new OutputStreamWriter(new FileOutputStream(lib), "UTF-8")) {
                gson = new GsonBuilder().create();
                gson.toJson(samp, jWriter);
            }  // close jWriter
        } catch (JsonSyntaxException je) {
            throw new MalformedDataException("MalformedDataException: ", je);
        } catch (MalformedJsonException mj) {
            throw new MalformedDataException("MalformedDataException: ", mj);
        } catch (NumberFormatException nf) {
            throw new MalformedDataException("MalformedDataException: ", nf);
        } catch (IOException ex) {
            throw new MalformedDataException("MalformedDataException: ", ex);
        }
    }

    /**
     * Calculate SHA1 for checking that file has not been changed.
     * 
     * @param input string to hash
     * @return hex SHA1 digest of Json string, or null if SHA1 is unavailable
     */
    public static String calcSHA1(String input) {
        String val = null;
        
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The bytes come from the platform default charset, so the same text can hash
            // differently on another platform.
            byte[] messageDigest = md.digest(input.getBytes());
            BigInteger number = new BigInteger(1, messageDigest);
            // Leading zero bits are not printed, so a digest can be shorter than 40 hex digits. A
            // received hash must be formatted the same way to compare equal.
            val = number.toString(16);    
        } catch (NoSuchAlgorithmException ex) {
            Exceptions.printStackTrace(ex);
        }
        
        return val;
    }
    
    /**
     * Verify SHA1 hash for digest
     * 
     * @param message message to verify (Json string)
     * @param inSHA buffer containing received SHA1 hash
     * @return true if digest matches
     */
    public static boolean verifySHA1(String message, String inSHA) {
        String outSHA = calcSHA1(message);
        // The comparison ignores case, so upper- and lower-case hex both match.
        return outSHA.equalsIgnoreCase(inSHA);
    }

    
    /**
     * The format has no zone and no milliseconds, so sub-second time is lost on formatting and
     * parsing.
     */
    private static final DateFormat tform = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
}
