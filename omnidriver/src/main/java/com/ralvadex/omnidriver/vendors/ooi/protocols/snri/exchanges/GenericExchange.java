package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.baseclasses.TransactionImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

/**
 * Handles the simple case where we just want a number back 
 * terminated with a '>' prompt or some other static character.  
 * Will read the command, CR/LF into the bus, followed by the 
 * number of terminator bytes.
 */
public class GenericExchange {	
	// Inner class
	protected static class ReadRequest extends SnRIQueryRequest {
		public ReadRequest(String subject) {
			super(subject);
		}
	}
	
	/**
	 * Sends the subject as a query, then reads exactly length bytes into a fixed buffer.
	 */
	public static class Query extends TransactionImpl {
		private GenericResponseExchange responseExchange = null;
		
		public Query(String subject, int length) {
			transfers.add(new ReadRequest(subject));
			responseExchange = new GenericResponseExchange(length, new SnRIControlHint());
			transfers.add(responseExchange);
		}
		
		/**
		 * Returns the response buffer itself, not a copy. It holds the received bytes only after
		 * the transaction has run.
		 */
		public byte[] getResponse() {
			return responseExchange.getBuffer();
		}
	}	
	
	public static class Command extends SnRICommandBase {
	   public Command() {
		    super(new SnRIControlHint());
		}
		
		/**
		 * Final, so it behaves the same in every subclass.
		 */
		public final void setCommand(String command) {
			setCommandString(command);
		}
	}
}
