package com.ralvadex.omnidriver.vendors.ooi.features.gpio;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

/**
 * Maps pin indices onto three 16-bit registers (value, output enable and alternate function).
 * Subclasses supply the register addresses and the transfer of one 16-bit word.
 */
abstract public class GPIOFeatureBaseFPGA extends GPIOFeatureBase {

    protected GPIOFeatureBaseFPGA(Module moduleDescriptor, Object synchObject,
	ProtocolHelper[] neededProtocols, int numberOfBits) 
	{
		super(moduleDescriptor, synchObject, neededProtocols, numberOfBits);
		
        synchronized(synchObject) {
    		// The caches start all false (low, input, normal function). They are not read from the
    		// device.
    		bitValues = new boolean[numberOfBits];
    		bitOutputEnables = new boolean[numberOfBits];
    		bitFunctions = new boolean[numberOfBits];
    		for (int x = 0; x < numberOfBits; x++) {
    			// Sets the low numberOfBits bits. For example, 6 pins gives 0x3F.
    			bitMask |= (1 << x);
    		}
        }
    }    
    
    protected abstract byte getValueRegister();        		
    protected abstract byte getOutputEnableRegister();        		
    protected abstract byte getAlternateFunctionRegister();        		
	/**
	 * Register contents travel as shorts, so at most 16 pins can be handled. bitArrayToShort and
	 * shortToBitArray enforce this limit.
	 */
	protected abstract void writeGPIORegister(Protocol protocol, Bus bus, 
    	byte register, short data) throws FeatureException;
	protected abstract short readGPIORegister(Protocol protocol, Bus bus,
		byte register) throws FeatureException;

    //---- Methods ---------------------------------------------- 
    
    /**
     * Sets a single GPIO's output enable setting
     * @param bit the GPIO to modify
     * @param enable boolean indicating whether this pin should be set 
     * to be an output
     */
    public void setOutputEnable(
    	Protocol protocol, Bus bus, int bit, boolean enable) throws FeatureException 
    {
        synchronized(synchObject) {
            if (bit < 0 || bit >= numberOfBits) {
                throw new FeatureException("Bit number "+bit+" is invalid.");
            }
            // The cache is updated first and the whole register is then written from the cache,
            // not from a fresh read. Every pin in the register therefore takes its cached state.
            bitOutputEnables[bit] = enable;
            short valueToSet = bitArrayToShort(bitOutputEnables);
			writeGPIORegister(protocol, bus, getOutputEnableRegister(), 
				valueToSet);
        }
    }
    
    /**
     * Returns a single GPIO's output enable setting
     * @param bit the GPIO to modify
     * @return boolean indicating whether this pin should be set 
     * to be an output
     */
    public boolean getOutputEnable(
    	Protocol protocol, Bus bus, int bit) throws FeatureException 
    {
        short valueRead;
        synchronized(synchObject) {
            if (bit < 0 || bit >= numberOfBits) {
                throw new FeatureException("Bit number "+bit+" is invalid.");
            }
			valueRead = readGPIORegister(protocol, bus, 
				getOutputEnableRegister());
            // Reads the device, not the cache. The short is sign-extended, but masking with 1 <<
            // bit leaves a non-negative result, so the test also works for bit 15 (0x8000 read as
            // -32768 still gives 0x8000).
            if ((valueRead & (1 << bit)) > 0)
                return true;
            else
                return false;
        }
    }
    
    /**
     * Sets a single GPIO's value
     * @param bit the GPIO to modify
     * @param value the value this pin should assume
     */
    public void setValue(
		Protocol protocol, Bus bus, int bit, boolean value) throws FeatureException
    {
        synchronized(synchObject) {
            if (bit < 0 || bit >= numberOfBits) {
                throw new FeatureException("Bit number "+bit+" is invalid.");
            }
            bitValues[bit] = value;
            short valueToSet = bitArrayToShort(bitValues);
			writeGPIORegister(protocol, bus, getValueRegister(), valueToSet);
        }
    }
    
    /**
     * Returns a single GPIO's value
     * @param bit the GPIO to read
     * @return the value
     */
    public boolean getValue(
    	Protocol protocol, Bus bus, int bit) throws FeatureException 
    {
        short valueRead;
        synchronized(synchObject) {
            if (bit < 0 || bit >= numberOfBits) {
                throw new FeatureException("Bit number "+bit+" is invalid.");
            }
			valueRead = readGPIORegister(protocol, bus, getValueRegister());
            if ((valueRead & (1 << bit)) > 0)
                return true;
            else
                return false;
        }
    }
    
    /**
     * Sets a single GPIO's alternate function setting
     * @param bit the GPIO to modify
     * @param function boolean indicating whether this pin should be set 
     * to be normal or alternate function
     */
    public void setAlternateFunction(
    	Protocol protocol, Bus bus, int bit, boolean function) throws FeatureException 
    {
        synchronized(synchObject) {
            if (bit < 0 || bit >= numberOfBits) {
                throw new FeatureException("Bit number "+bit+" is invalid.");
            }
            bitFunctions[bit] = function;
            short valueToSet = bitArrayToShort(bitFunctions);
			writeGPIORegister(protocol, bus, getAlternateFunctionRegister(), 
				valueToSet);
        }
    }
    
    /**
     * Returns a single GPIO's alternate function enable setting
     * @param bit the GPIO to modify
     * @return boolean indicating whether this pin should be set 
     * to be normal or alternate function
     */
    public boolean getAlternateFunction(
    	Protocol protocol, Bus bus, int bit) throws FeatureException 
    {
        short valueRead;
    	synchronized(synchObject) {
            if (bit < 0 || bit >= numberOfBits) {
                throw new FeatureException("Bit number "+bit+" is invalid.");
            }
			valueRead = readGPIORegister(protocol, bus, 
				getAlternateFunctionRegister());
            if ((valueRead & (1 << bit)) > 0)
                return true;
            else
                return false;        	
    	}
    }
    
    /**
     * Sets the array of output enable settings
     * @param valuesToSet array of boolean values corresponding 
     * to each output pin
     */
    public void setOutputEnables(Protocol protocol, Bus bus,
    	boolean[] valuesToSet) throws FeatureException
    {
    	synchronized(synchObject) {
            // Pins beyond the array's length are written as 0. An empty array clears the whole
            // register.
            if (valuesToSet.length < 0 ||
                valuesToSet.length > numberOfBits) {
                throw new FeatureException("Invalid length of array: "+
                    valuesToSet.length);
            }
            // The passed values are copied into a full-length cache that later single-pin setters update.
            bitOutputEnables = new boolean[numberOfBits];
            System.arraycopy(valuesToSet, 0, bitOutputEnables, 0, valuesToSet.length);
            short valueToSet = bitArrayToShort(bitOutputEnables);
			writeGPIORegister(protocol, bus, getOutputEnableRegister(), 
				valueToSet);
    	}
    }
    
    /**
     * Sets an array of output enable settings according to a bitmask
     * @param valuesToSet array of boolean values corresponding 
     * to each output pin
 	 * @param bitMask array of boolean values corresponding 
	 * to each output pin, when set to true will result in new 
     * values being applied to those pins only
     */
    public void setOutputEnables(Protocol protocol, Bus bus,
    	boolean[] valuesToSet, boolean[] bitMask) throws FeatureException
    {
    	synchronized(synchObject) {
            // The value and mask arrays may be shorter than numberOfBits, but they must match each
            // other in length.
            if (null == valuesToSet || 
            	valuesToSet.length > numberOfBits) {
                throw new FeatureException("Improper enables argument");
            }
            if (null == bitMask || bitMask.length != valuesToSet.length) {
                throw new FeatureException("Improper bitmask");
            }
            
            // read currently set values
            boolean[] currentOutputEnables = getOutputEnables(protocol, bus);
            // create a new boolean array, filling each pin according 
            // to bitmask setting
            boolean[] newOutputEnables = currentOutputEnables.clone();
            // pins covered by the arrays take the new value where the mask is set,
            // pins beyond them keep their current value
            for (int i = 0; i<currentOutputEnables.length && i < valuesToSet.length
            		&& i < bitMask.length; i++) {
                	// Example: current {F,T,T}, values {T,F}, mask {T,F} gives {T,T,T}. Pin 0
                	// takes the new value, pin 1 is kept, and pin 2 lies beyond the arrays.
                	newOutputEnables[i] = bitMask[i] ? 
                	valuesToSet[i] : currentOutputEnables[i];
            }
            
            // convert combined values to short
            short valueToSet = bitArrayToShort(newOutputEnables);
            // write to hardware
			writeGPIORegister(protocol, bus, getOutputEnableRegister(), 
				valueToSet);
            bitOutputEnables = newOutputEnables;
    	}
    }
    
    
    /**
     * Returns the array of output enable settings
     * @return array of boolean values corresponding to each output pin
     */ 
    public boolean[] getOutputEnables(Protocol protocol, Bus bus) 
        throws FeatureException
    {
    	synchronized(synchObject) {
			short data = readGPIORegister(protocol, bus, 
				getOutputEnableRegister());
            // Only the low numberOfBits bits are returned, so higher register bits are dropped.
            return shortToBitArray(data, numberOfBits);
    	}
    }
    
    /**
     * Sets the array of output pin values
     * @param valuesToSet array of boolean values corresponding 
     * to each output pin
     */
    public void setValues(Protocol protocol, Bus bus,
    	boolean[] valuesToSet) throws FeatureException
    {
    	synchronized(synchObject) {
            if (valuesToSet.length < 0 ||
                valuesToSet.length > numberOfBits) {
                throw new FeatureException("Invalid length of array: "+
                    valuesToSet.length);
            }
            // The passed values are copied into the value cache. Pins beyond its length are written low.
            bitValues = new boolean[numberOfBits];
            System.arraycopy(valuesToSet, 0, bitValues, 0, valuesToSet.length);
            short valueToSet = bitArrayToShort(bitValues);
			writeGPIORegister(protocol, bus, getValueRegister(), valueToSet);
    	}
    }
    
    /**
     * Sets an array of output pin values according to a bitmask
     * @param valuesToSet array of boolean values corresponding 
     * to each output pin
 	 * @param bitMask array of boolean values corresponding 
	 * to each output pin, when set to true will result in new 
     * values being applied to those pins only
     */
    public void setValues(Protocol protocol, Bus bus,
    	boolean[] valuesToSet, boolean[] bitMask) throws FeatureException
    {
    	synchronized(synchObject) {
            if (null == valuesToSet || 
            	valuesToSet.length > numberOfBits) {
                throw new FeatureException("Improper values argument");
            }
            if (null == bitMask || bitMask.length != valuesToSet.length) {
                throw new FeatureException("Improper bitmask");
            }
            
            // read currently set values
            boolean[] currentValues = getValues(protocol, bus);
            // create a new boolean array, filling each pin according 
            // to bitmask setting
            boolean[] newValues = currentValues.clone();
            // pins covered by the arrays take the new value where the mask is set,
            // pins beyond them keep their current value
            for (int i = 0; i<currentValues.length && i < valuesToSet.length
            		&& i < bitMask.length; i++) {
                newValues[i] = bitMask[i] ? valuesToSet[i] : currentValues[i];
            }
            
            // convert combined values to short
            short valueToSet = bitArrayToShort(newValues);
            // write to hardware
			writeGPIORegister(protocol, bus, getValueRegister(), valueToSet);
            bitValues = newValues;
    	}
    }
    
    /**
     * Returns the array of output pin values
     * @return array of boolean values corresponding to each output pin
     */ 
    public boolean[] getValues(Protocol protocol, Bus bus) 
        throws FeatureException
    {
    	synchronized(synchObject) {
			short data = readGPIORegister(protocol, bus, getValueRegister());
            // The result length is always numberOfBits, whatever the register holds above those
            // bits.
            return shortToBitArray(data,  numberOfBits);
    	}
    }
    
    /**
     * Sets the array of output pin alternate functions
     * @param valuesToSet array of boolean values corresponding 
     * to each output pin
     */
    public void setAlternateFunctions(Protocol protocol, Bus bus,
    	boolean[] valuesToSet) throws FeatureException
    {
    	synchronized(synchObject) {
            if (valuesToSet.length < 0 ||
                valuesToSet.length > numberOfBits) {
                throw new FeatureException("Invalid length of array: "+
                    valuesToSet.length);
            }
            // The passed values are copied into the function cache. Pins beyond its length are set to
            // normal function.
            bitFunctions = new boolean[numberOfBits];
            System.arraycopy(valuesToSet, 0, bitFunctions, 0, valuesToSet.length);
            short valueToSet = bitArrayToShort(bitFunctions);
            
			writeGPIORegister(protocol, bus, getAlternateFunctionRegister(), 
				valueToSet);
    	}
    }
    
    /**
     * Sets an array of output pin alternate functions according to 
     * a bitmask
     * @param valuesToSet array of boolean values corresponding 
     * to each output pin
 	 * @param bitMask array of boolean values corresponding 
	 * to each output pin, when set to true will result in new 
     * values being applied to those pins only
     */
    public void setAlternateFunctions(Protocol protocol, Bus bus,
    	boolean[] valuesToSet, boolean[] bitMask) throws FeatureException
    {
    	synchronized(synchObject) {
            if (null == valuesToSet || 
            	valuesToSet.length > numberOfBits) {
                throw new FeatureException(
                    "Improper functions argument");
            }
            if (null == bitMask || bitMask.length != valuesToSet.length) 
            {
                throw new FeatureException("Improper bitmask");
            }
            
            // read currently set values
            boolean[] currentValues = getAlternateFunctions(protocol, bus);
            // create a new boolean array, filling each pin according 
            // to bitmask setting
            boolean[] newValues = currentValues.clone();
            // pins covered by the arrays take the new value where the mask is set,
            // pins beyond them keep their current value
            for (int i = 0; i<currentValues.length && i < valuesToSet.length
            		&& i < bitMask.length; i++) {
                	newValues[i] = bitMask[i] ? 
                	valuesToSet[i] : currentValues[i];
            }
            
            // convert combined values to short
            short valueToSet = bitArrayToShort(newValues);
            // write to hardware
			writeGPIORegister(protocol, bus, getAlternateFunctionRegister(), 
				valueToSet);
            bitFunctions = newValues;
    	}
    }
    
    
    /**
     * Returns the array of pin alternate functions
     * @return array of boolean values corresponding to each output pin
     */ 
    public boolean[] getAlternateFunctions(Protocol protocol, Bus bus) 
        throws FeatureException
    {
    	synchronized(synchObject) {
			short data = readGPIORegister(protocol, bus, 
				getAlternateFunctionRegister());
            return shortToBitArray(data, numberOfBits);
    	}
    }
    
    /**
     * Converts a boolean array to a short value.  Length of the 
     * array must not exceed 16.
     */
    protected short bitArrayToShort(boolean[] bitsToConvert) 
        throws FeatureException
    {
    	// Callers already hold synchObject. Java monitors are reentrant, so re-entering the lock
    	// here does not block.
    	synchronized(synchObject) {
            short retval = 0;
            
            // An empty array converts to 0.
            if (bitsToConvert.length > 16) {
                throw new FeatureException("Array too large for 16 bit field ("+
                    bitsToConvert.length+" > 16)");             
            }
            
            // Bit x of the result is element x. Example: {T,F,T} gives 0b101 = 5. Sixteen trues
            // give 0xFFFF, which is -1 as a short.
            for (int x = 0; x<bitsToConvert.length; x++) {
                if (bitsToConvert[x])
                    retval |= (1 << x);
            }
            return retval;
    	}
    }
    
    /**
     * Converts a short value to a boolean array.  Length of the 
     * array must not exceed 16 bits.
     */
    protected boolean[] shortToBitArray(short bitString, int length)
        throws FeatureException
    {
    	synchronized(synchObject) {
            boolean[] retval;
            if (length > 16) {
                throw new FeatureException("Array too large for 16 bit field ("+
                    length+" > 16)");             
            }
            
            retval = new boolean[length];
            // Example: 0x0005 with length 4 gives {T,F,T,F}. The > 0 test holds for bit 15 because
            // the mask is positive.
            for (int x=0; x<length; x++) {
                if ((bitString&(1 << x)) > 0)
                    retval[x] = true;
                else
                    retval[x] = false;
            }
            return retval;
    	}
    }

    /**
     * These caches hold what was last written through this object, not necessarily the device
     * state. The getters always read the device.
     */
    protected boolean[] bitValues = null;
    protected boolean[] bitOutputEnables = null;
    protected boolean[] bitFunctions = null;
    protected int bitMask = 0;
}
