package com.ralvadex.omnidriver.vendors.ooi.buses.rs232;

import com.ralvadex.omnidriver.common.buses.rs232.RS232TransferHelper;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.unirs232.RS232;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Appends a terminator to each send and reads until a terminator ends the data, returning the data
 * without the prefix and terminator. In rawmode nothing is added or removed.
 */
public abstract class TerminalTransferHelper extends RS232TransferHelper.FailFast {
    public TerminalTransferHelper(RS232 rs232) {
        super(rs232);
    }
    
    protected abstract byte[] getTransmitLineTerminator();
    protected abstract byte[] getReceiveLineTerminator();
    protected abstract byte[] getReceivePrefix();

    @Override
    protected int sendOnBus(byte[] buffer, int length) throws BusTransferException {
        byte[] suffix = getTransmitLineTerminator();
        
        // With a null terminator or in rawmode the bytes are sent unchanged.
        if (null == suffix || rawmode) {
            suffix = new byte[0];
        }
        
        // For example, 2 bytes plus a 1-byte terminator sends 3, and the returned count includes
        // the terminator.
        byte[] terminated = new byte[length + suffix.length];

        System.arraycopy(buffer, 0, terminated, 0, length);
        System.arraycopy(suffix, 0, terminated, length, suffix.length);

        return super.sendOnBus(terminated, terminated.length);
    }
    
    protected int receiveOnBus(byte[] buffer, int length) throws BusTransferException {
        int bytesRead = 0;
        byte[] suffix = getReceiveLineTerminator();
        
        if (rawmode) {
            suffix = new byte[0];
        }

        // Reading stops at the caller's length plus the terminator. For example, length 60 with a
        // 5-byte terminator allows 65 bytes before failing.
        int maxLength = length + suffix.length;
        byte[] holding = new byte[maxLength];
        
        byte[] temp = new byte[1024];
        
        boolean foundSuffix = false;
        
        while (bytesRead < maxLength) {
            int bytesToRead = Math.min(temp.length, maxLength - bytesRead);

            // grow the temporary buffer when the expected transfer (including
            // the suffix) is larger than its initial size.
            
            if (maxLength > temp.length) {
                temp = new byte[maxLength];
                bytesToRead = maxLength;
            }
            
            int latest = super.receiveOnBus(temp, bytesToRead);

            if (latest > 0) {
                System.arraycopy(temp, 0, holding, bytesRead, latest);
                bytesRead += latest;
            } else if (0 == latest) {
                try { Thread.sleep(5); } catch (InterruptedException ex) { Logger.getLogger(TerminalTransferHelper.class.getName()).log(Level.SEVERE, null, ex); }
            }
            // The check runs after every read so reading stops once the terminator is the last
            // data received, but not while all that has come is a prefix equal to the terminator,
            // as the data and its terminator still follow. An empty terminator stops it after the
            // first pass.
            if (true == endsWith(holding, bytesRead, suffix) && false == (bytesRead > 0 && bytesRead == suffix.length && Arrays.equals(suffix, getReceivePrefix()))) {
                foundSuffix = true; // need to trim
                break;
            }
        }
        
        // Reaching maxLength without seeing the terminator is an error.
        if (false == foundSuffix) {
            throw new BusTransferException("Failed to find end of transfer within " + bytesRead + " bytes as expected.");
        }

        int start = 0;

        byte[] prefix = getReceivePrefix();
        
        if (rawmode) {
            prefix = new byte[0];
        }

        if (null != prefix) {
            // Counts leading bytes that match the prefix. A partial match still strips the matched
            // part: two matching bytes give start = 2.
            for (int i = 0; i < prefix.length && i < bytesRead; ++i) {
                if (prefix[i] == holding[i]) {
                    start = i + 1;
                } else {
                    break;
                }
            }
        }
        
        // Strip off prefix and suffix 
        bytesRead = bytesRead - start;
        bytesRead = bytesRead - suffix.length;
        
        // Prefix and terminator can overlap. A 7-byte reply of a line break and the 5-byte prompt,
        // which is both, matches 4 prefix bytes and gives 7 - 4 - 5 = -2, clamped to 0.
        if (bytesRead < 0) {
            bytesRead = 0;
        }
        
        // At most length bytes are copied, because at most length plus the terminator was read.
        System.arraycopy(holding, start, buffer, 0, bytesRead);
        
        return bytesRead;
    }

    /**
     * Compares the last suffix.length bytes of the first bufferLength bytes. A null or empty
     * suffix always matches; a shorter buffer never does.
     */
    protected boolean endsWith(byte[] buffer, int bufferLength, byte[] suffix) {
        if (null == suffix || suffix.length == 0) {
            return true;
        }
        
        int aOffset = bufferLength - 1;
        int bOffset = suffix.length - 1;
        
        if (bOffset > aOffset) return false;
        
        while (bOffset >= 0) {
            if (buffer[aOffset] != suffix[bOffset]) {
                return false;
            }
            --bOffset;
            --aOffset;
        }
        
        return true;
    }
}
