package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import java.io.UnsupportedEncodingException;

/**
 * A parent class for the many commands that merely send ASCII
 * strings.  This class converts the java Strings to
 * US-ASCII byte[]s.
 */
public class GenericStringCommand extends OBPCommandImpl {

    /**
     * Only read by setString(); the constructor stores it without converting, so the payload is
     * not built yet.
     */
    private String value;
    
    public GenericStringCommand(int messageID, String value) {

        super(messageID);
        this.value = value;
    }

    /**
     * Must be called before the command is sent, because the constructor leaves the payload unset.
     * Java's String.getBytes replaces characters outside US-ASCII with '?' and does not throw for
     * them. A null value throws NullPointerException, not IllegalArgumentException.
     */
    public final void setString() {

        try {
            
            payload = value.getBytes("US-ASCII");
            
        } catch(UnsupportedEncodingException uee) {

            // The JVM always supports US-ASCII, so this branch only guards the checked exception.
            throw new IllegalArgumentException("Could not convert string to valid ASCII: [" + value + "]");
        }
    }
}
