/*
 * Drives library and file operations on an SnRI spectrometer over a Bus by building text commands
 * and exchange objects, each sent through a TransferHelper the bus picks from the exchange's
 * hints. Where a helper is null-checked, a missing one raises ProtocolBusMismatchException.
 * Library listings come back as zero-terminated byte results and are turned into strings by
 * sanitized. Uploads and downloads bracket their work with setDeviceDisplay(true) and
 * setDeviceDisplay(false). Uploads follow a fixed order: announce the path and size, wait for an
 * acknowledgement, stream the payload in slices of at most 31000 bytes, then send the SHA1 hex
 * digest and read whether the device accepted it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.RamanLibraryProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.DownloadSpectrum;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.DownloadStream;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.DownloadStreamCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.GenericExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.LibraryExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OnOffExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OpenLibraryExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.UploadExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.UploadLibExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.UploadStream;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnRILibraryProtocol extends ProtocolHelperImpl implements RamanLibraryProtocolInterface {

    /**
     * Wraps a new SnRIProtocol, so each instance hands its own protocol object to the base class.
     */
    public SnRILibraryProtocol() {
        super(new SnRIProtocol());
    }
    
    /**
     * Turns a library-read result into a String by keeping the bytes before the first zero byte,
     * or the whole array if it has none; for bytes {x, y, 0, z} only x and y are kept. Null,
     * non-ByteArray and zero-length results all throw ProtocolException. An array whose first byte
     * is zero yields an empty string. Decoding uses the platform default charset.
     */
    private String sanitized(Data result) throws ProtocolException {
        if (null != result && false != result instanceof ByteArray) {
            byte[] array = ((ByteArray)result).getByteArray();
            if ( array.length < 1) {
                throw new ProtocolException("Got short library read result.");
            }
            int valid=0;
            for(; valid < array.length && array[valid] != 0; valid++);
            byte [] sanitize = new byte[valid];
            System.arraycopy(array, 0, sanitize, 0, valid);
            return new String(sanitize);
        }
        throw new ProtocolException("Got null or unexpected result for library read");
    }
    /**
     * Sends one LibraryExchange query per entry of libs, in array order, and concatenates the
     * sanitized answers with no separator, so answers "ab" and "cd" give "abcd". A missing helper
     * or a bad read stops the loop with an exception, and nothing partial is returned.
     */
    @Override
    public String getEncryptLibs(Bus bus) throws ProtocolException {
        StringBuilder sBuild = new StringBuilder();
        for (String libraries : libs) {
            LibraryExchange.Query query = new LibraryExchange.Query();
            query.setFunction(libraries);
            TransferHelper helper = bus.getHelper(query.getHints());
            if (null == helper)
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            Data result = query.transfer(helper);
            sBuild.append(sanitized(result));

        }

        return sBuild.toString();
    }

    /*
    Here is a list of libraries that come from the spectrometer. 
    */
    @Override
    public String getOpenLibs(Bus bus) throws ProtocolException {
        // Runs two OpenLibraryExchange reads. Pass 0 uses function false and tags every piece with
        // a tab-indented [D] line ending. Pass 1 uses function true and tags with [E]. The pieces
        // of both passes are appended in that order into one string.
        StringBuilder sBuild = new StringBuilder();

        String attach = "\t\t[D]\n";
        boolean value = false;
        for (int index = 0; index < 2; index++) {

            OpenLibraryExchange.Query query = new OpenLibraryExchange.Query();
            if (index > 0) {
                attach = "\t\t[E]\n";
                value = true;
            }
            query.setFunction(value);
            TransferHelper helper = bus.getHelper(query.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            Data result = query.transfer(helper);
            String mv = sanitized(result);
            // String.split takes a regular expression, and this one matches only the exact
            // three-character run of slash, newline, carriage return. An answer without that run
            // therefore stays one piece, and an empty answer still yields one empty piece that
            // receives only the tag.
            String [] mix = mv.split("/\n\r");
            for (String link : mix) {
                link += attach;
                sBuild.append(link);
            }

        }

        return sBuild.toString();
    }

    /**
     * Builds one text command from three parts: "lib enable " or "lib disable ", then libs[0] when
     * access is true or "user " otherwise, then the trimmed name. For enable=true, access=false
     * and name " abc ", the device receives "lib enable user abc". A null name throws
     * NullPointerException at trim before anything is sent.
     */
    @Override
    public void setLibEnable(Bus bus, String name, boolean enable, boolean access) throws ProtocolException {

        String sb = "lib " + (enable ? "enable " : "disable ");
        if (access) {
            sb += libs[0] + " ";

        } else {
            sb += "user " ;
        }
        sb += name.trim();

        GenericExchange.Command generic = new GenericExchange.Command();
        TransferHelper helper = bus.getHelper(generic.getHints());
        generic.setCommand(sb);
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        generic.sendCommandToDevice(helper);

    }

    /**
     * Sends the "software transfer" on/off command and then pauses 50 ms. An interrupt during the
     * pause is swallowed, which leaves the thread's interrupted status cleared, and the call still
     * returns normally.
     */
    private void setTransfer(Bus bus, boolean enable) throws ProtocolException {
        OnOffExchange.Command command = new OnOffExchange.Command();
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        command.setCommandEnable("software transfer", enable);
        command.sendCommandToDevice(helper);
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) { // Do nothing..
        }
    }
    /**
     * Sends the same transfer state twice in a row, so each call costs two commands and at least
     * 100 ms of sleeping. The upload and download methods call it with true before their work and
     * false after.
     */
    private void setDeviceDisplay(Bus bus, boolean value) throws ProtocolException {
        setTransfer(bus, value);
        setTransfer(bus, value);

    }

    /**
     * Sends "del " followed by the path exactly as given, with no quoting or trimming, so a path
     * containing spaces reaches the device as extra words.
     */
    @Override
    public void removeFile(Bus bus, String path) throws ProtocolException  {
        GenericExchange.Command command = new GenericExchange.Command();
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        command.setCommand("del " + path);
        command.sendCommandToDevice(helper);

    }
    
    /**
     * Returns the SHA1 digest as lowercase hex, zero-padded to 40 characters.
     */
    private String calcSHA1(byte[] input) throws ProtocolException {
    
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] messageDigest = md.digest(input);
            // Signum 1 makes the digest a non-negative number, and the %040x format restores
            // leading zero nibbles that BigInteger drops; a digest starting with byte 0x00 would
            // otherwise print as only 38 characters.
            BigInteger number = new BigInteger(1, messageDigest);
            return String.format("%040x", number);
        } catch (NoSuchAlgorithmException ex) {
            // A missing SHA1 provider is rethrown as ProtocolException carrying only the message
            // text.
            throw new ProtocolException(ex.getLocalizedMessage());
        }
    }

    /**
     * Returns the 40 hex characters as bytes followed by one zero byte, 41 bytes in all, forming a
     * zero-terminated string for the digest exchange. If hashing fails, the error is logged and
     * null is returned instead of thrown.
     */
    private byte[] getSHABytes(byte[] input) {
        try {
            String calc = calcSHA1(input);
            byte [] imm = calc.getBytes();
            byte[] res = new byte[imm.length + 1];
            System.arraycopy(imm, 0, res, 0, imm.length);
            res[imm.length] = (byte)0;
            return res;
        } catch (ProtocolException ex) {
            Logger.getLogger(SnRILibraryProtocol.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Adds every byte as a signed value, so 0xFF counts as -1, and stores the int sum in 4 bytes
     * with the lowest byte first. For {0x01, 0xFF} the sum is 0 and the result is {0,0,0,0}. For
     * {0x7F, 0x02} the sum is 129, giving {0x81,0,0,0}. A sum beyond int range wraps.
     */
    private byte [] calcChecksum(byte []payload) {
        int checkSum = 0;
        int byteCount = payload.length;
        for(int i = 0; i < byteCount; i ++)  {
            checkSum += (int)payload[i];
        }
        byte [] checkSumBytes = new byte[4];
        checkSumBytes[3] = (byte)(checkSum>>24);
        checkSumBytes[2] = (byte)(checkSum>>16);
        checkSumBytes[1] = (byte)(checkSum>>8);
        checkSumBytes[0] = (byte)(checkSum);

        return checkSumBytes;
    }

    /**
     * Uploads pay to /snri/userspectra/enabled/ + directory + ".rmn/" + fName. For directory
     * "lib1", fName "a" and 70000 bytes, the announce line is "uploadsha1
     * /snri/userspectra/enabled/lib1.rmn/a 70000". Data is sent only when the announce query is
     * acknowledged; otherwise the method just switches the display back off. Digest acceptance is
     * only logged, not returned. An exception before the end skips the final
     * setDeviceDisplay(false).
     */
    @Override
    public void uploadLib(Bus bus, byte [] pay, String directory, String fName) throws ProtocolException {
        setDeviceDisplay(bus, true);
        // The hash covers the payload bytes exactly as sent.
        final byte[] checkSumBytes = getSHABytes(pay);
        final String paySize = ""+pay.length;

        StringBuilder sb = new StringBuilder();
        sb.append("uploadsha1");
        sb.append(" ");
        sb.append("/snri/userspectra/enabled/");
        sb.append(directory);
        sb.append(".rmn");
        sb.append("/");
        sb.append(fName);
        sb.append(" ");
        sb.append(paySize);

        UploadLibExchange.Query query = new UploadLibExchange.Query(sb.toString());
        TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        query.transfer(helper);
        if (query.getAck()) {
            int left = pay.length;
            // Copies pay in slices of at most 31000 bytes, each starting at offset pay.length -
            // left. For example, 70000 bytes go out as 31000 at 0, 31000 at 31000 and 8000 at
            // 62000, with a 100 ms pause after each slice. An empty payload sends no slices but
            // still sends the digest.
            while (left > 0) {
                int bytesWritten = left <= 31000 ? left : 31000;
                final byte[] pack = new byte[bytesWritten];
                System.arraycopy(pay, pay.length - left, pack, 0, bytesWritten);
                left -= bytesWritten;
                UploadStream up = new UploadStream(pack);
                helper = bus.getHelper(up.getHints());
                if (null == helper)
                    throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
                up.rawTransfer(helper);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) { // Do nothing..
                }

            }

            // The digest goes out only after the last slice. isValue then reports whether the
            // device accepted the data, and a 150 ms pause follows.
            UploadExchange.Query query2 = new UploadExchange.Query(checkSumBytes);
            helper = bus.getHelper(query2.getHints());
            if (null == helper) {
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            }
            query2.rawTransfer(helper);
            
            if (query2.isValue()) {
                logger.log(Level.INFO, "Upload was accepted");
            } else {
                logger.log(Level.INFO, "Upload failed!");
            }
            try {
                Thread.sleep(150);
            } catch (InterruptedException ex) { // Do nothing..
            }

        }
        setDeviceDisplay(bus, false);
        

    }

    /**
     *
     * @param bus -  communications bus
     * @param pay - payload for check sum
     * @param fName - file name
     * @return - true if acccepted by spectrometer
     * @throws ProtocolException
     */
    @Override
    public boolean uploadAcc(Bus bus, byte [] pay, String fName) throws ProtocolException {
        // First sends "del /snri/stjapan/" + fName and waits 100 ms. It then uploads to that same
        // path with the same announce, slice and digest steps as uploadLib. "generate_crypt" is
        // sent only when the digest was accepted. An unacknowledged announce or a rejected digest
        // makes the method return false.
        setDeviceDisplay(bus, true);
        boolean success = false;

        UploadLibExchange.Command command = new UploadLibExchange.Command();
        TransferHelper helper = bus.getHelper(command.getHints());
        StringBuilder sb = new StringBuilder();
        sb.append("del");
        sb.append(" ");
        sb.append("/snri/stjapan/");
        sb.append(fName);
        command.setCommandEnable(sb.toString());
        command.sendCommandToDevice(helper);
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) { // Do nothing..
        }

        final byte[] checkSumBytes = getSHABytes(pay);
        final String paySize = ""+pay.length;

        sb = new StringBuilder();
        sb.append("uploadsha1");
        sb.append(" ");
        sb.append("/snri/stjapan/");
        sb.append(fName);
        sb.append(" ");
        sb.append(paySize);

        UploadLibExchange.Query query = new UploadLibExchange.Query(sb.toString());
        helper = bus.getHelper(query.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        query.transfer(helper);
        if (query.getAck()) {
            int left = pay.length;
            while (left > 0) {
                int bytesWritten = left <= 31000 ? left : 31000;
                final byte[] pack = new byte[bytesWritten];
                System.arraycopy(pay, pay.length - left, pack, 0, bytesWritten);
                left -= bytesWritten;
                UploadStream up = new UploadStream(pack);
                helper = bus.getHelper(up.getHints());
                if (null == helper)
                    throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
                up.rawTransfer(helper);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) { // Do nothing..
                }

            }

            UploadExchange.Query query2 = new UploadExchange.Query(checkSumBytes);
            helper = bus.getHelper(query2.getHints());
            if (null == helper)
                throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
            query2.rawTransfer(helper);
            
            if (query2.isValue()) {
                logger.log(Level.INFO, "Upload was accepted");
                success = true;
            } else {
                logger.log(Level.INFO, "Upload failed!");
            }

        }

        // The generate_crypt step depends on success, so a rejected or unacknowledged upload never
        // triggers it.
        if (success) {
            command = new UploadLibExchange.Command();
            helper = bus.getHelper(command.getHints());
            command.setCommandEnable("generate_crypt");
            command.sendCommandToDevice(helper);
        }
        setDeviceDisplay(bus, false);

        return success;
    }

    /**
     * Joins dir and fName with nothing between them, so dir must already end with its separator.
     * The first exchange must return non-null and supplies the file size. After a 50 ms pause the
     * fixed byte sequence is sent, decoded as a String with the default charset, and
     * DownloadStream then reads the content.
     */
    @Override
    public byte [] downloadFile(Bus bus, String dir, String fName) throws ProtocolException {
        //DownloadSpectrum
        setDeviceDisplay(bus, true);

        DownloadSpectrum download = new DownloadSpectrum(dir+fName);

        TransferHelper helper = bus.getHelper(download.getHints());
        if ( null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        Data result = download.transfer(helper);
        if (null == result)
            throw new ProtocolException("Got null result when expecting spectral data.");

        final long fSize = download.getFileSize();
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            Logger.getLogger(SnRIRamanSpectrometerProtocol.class.getName()).log(Level.SEVERE, null, ex);
        }

        final byte [] LINE_CONFIRMED = new byte [] {(byte)0x06,(byte)0x0D,(byte)0x0A,(byte)0x0D,(byte)0x0A,(byte)0x3E};
        DownloadStreamCommand dsc = new DownloadStreamCommand(new String(LINE_CONFIRMED));
        helper = bus.getHelper(dsc.getHints());
        dsc.sendToDeviceSilent(helper);

        DownloadStream dwnStream = new DownloadStream(fSize);
        helper = bus.getHelper(dwnStream.getHints());
        
        final byte [] rez = dwnStream.rawTransfer(helper);

        byte [] adjust = new byte[(int)fSize];
        // The returned array is exactly fSize long: Arrays.copyOf cuts a longer read and pads a
        // shorter one with zeros.
        adjust = Arrays.copyOf(rez, (int)fSize);

        result = new ByteArray(adjust);

        if (null == result)
            throw new ProtocolException("Got null result when expecting spectral data.");
        setDeviceDisplay(bus, false);

        return adjust;
    }

    /**
     * Sends "ls " plus dirName as a query and returns the raw reply bytes from getResponse,
     * without decoding them or stripping terminators.
     */
    @Override
    public byte[] listDirectory(Bus bus, String dirName) throws ProtocolException {
        final String command = "ls " + dirName;
        GenericExchange.Query query = new GenericExchange.Query(command, 2048);
        TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        query.transfer(helper);

        return query.getResponse();
    }

    /**
     * Shared by all instances; both upload methods report digest acceptance through it at INFO
     * level.
     */
    static final Logger logger = Logger.getLogger(SnRILibraryProtocol.class.getName());

    /**
     * Library names in query order: getEncryptLibs reads every entry, and setLibEnable uses only
     * the first one, and only when access is true. The field is protected and non-final, so a
     * subclass can replace the list.
     */
    protected String [] libs = new String [] {
    "stj",
    "wysri"};

}
