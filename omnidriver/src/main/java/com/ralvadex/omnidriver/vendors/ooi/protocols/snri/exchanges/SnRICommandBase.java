/*
 * Holds a command as US-ASCII bytes that subclasses set, and passes it to the SnRITransaction send
 * routines; the delay before reading comes from getMillisecondDelay, zero here and overridable.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class SnRICommandBase extends SnRITransaction implements SnRICommand{
	public SnRICommandBase(ProtocolHint hint){
		super(hint);
	}
	
	public boolean sendCommandToDevice(TransferHelper helper) throws ProtocolException{
		return sendCommandToDevice(helper, commandString, getMillisecondDelay(), true);
	}
        
        /**
         * Same as sendCommandToDevice except that no reply is read after sending, so the call
         * returns once the delay has passed.
         */
        public boolean sendToDeviceSilent(TransferHelper helper) throws ProtocolException{
            return sendCommandToDevice(helper, commandString, getMillisecondDelay(), false);
        }

	public String sendToDeviceResponse(TransferHelper helper, long msDelay) throws ProtocolException{
		return sendToDeviceResponse(helper, msDelay, commandString);
	}
	
	protected void setCommandString(byte[] string){
		// The array is kept as given, not copied.
		commandString = string;
	}
	
	protected void setCommandString(String string){
            commandString = convertStringToByteArray(string);
	}
	
	protected long getMillisecondDelay(){
		return 0L;
	}

        protected byte[] convertStringToByteArray(String str) {
            try {
                // US-ASCII is a charset every Java platform must support, so the empty-array
                // fallback below is not normally reached.
                return str.getBytes("US-ASCII");
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(SnRICommandBase.class.getName()).log(Level.SEVERE, null, ex);
                return new byte[0];
            }
        }
		
	protected byte[] commandString = new byte[0];
}
