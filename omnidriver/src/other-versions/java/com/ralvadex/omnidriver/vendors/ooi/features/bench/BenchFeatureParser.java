/*
 * Turns the text stored in two EEPROM slots into a map of named bench values. getSlotInfo reads
 * one slot through the owning feature and turns its bytes into characters, and parse splits each
 * slot's text, adding entries only when the field count matches the expected layout.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Parses the bench information stored in the EEPROM slots of compatible
 * spectrometer modules.</p>
 */
public class BenchFeatureParser
{
    public BenchFeatureParser( BenchFeatureImpl_EEPROM bench )
    {
        this.bench = bench;
    }

    /**
     * Each byte becomes one char up to the first zero byte or the array's end; if the slot cannot
     * be read the FeatureException is dropped and an empty string comes back.
     */
    private String getSlotInfo( Protocol protocol, Bus bus, int slotNumber )
    {
        String retval = "";
        try
        {
            byte data[] = bench.readEEPROMSlot( protocol, bus, slotNumber );
            for( int i = 0; (i < data.length) && (data[i]!=0); i++ ) { retval += (char)data[i]; }
        }
        catch( FeatureException fe ) { ; }
        return retval;
    }

    public Map<String,String> parse( Protocol protocol, Bus bus )
    {
        // slot 15 holds grating, filter wavelength and slit size, separated by spaces
        String value = getSlotInfo( protocol, bus, 15 );
        String slot[] = value.split( " " );
        Map<String,String> result = new HashMap<String,String>();
        // A slot holding "A B C" yields three fields mapped in order; an empty or unreadable slot
        // splits into one empty field, so none of these keys are added.
        if( slot.length == 3 )
        {
            result.put( "Grating", slot[0] );
            result.put( "Filter Wavelength", slot[1] );
            result.put( "Slit Size", slot[2]  );
        }
        
        // slot 16 holds the array coating, wavelength and lens code, followed by the CPLD version
        value = getSlotInfo( protocol, bus, 16 );
        // Here a run of spaces counts as one separator. For "P10 X" the first field gives coating
        // letter P, wavelength 1 and lens text 0, so Lens Installed is false, and X becomes the
        // CPLD version.
        slot = value.split( " +" );
        if( slot.length == 2 ) {
            String temp = slot[0].substring( 0, 1 );
            if( temp.equalsIgnoreCase( "P" ) )
                temp = "Photometic";
            else if( temp.equalsIgnoreCase( "T" ) )
                temp = "AST";
            result.put( "Array Coating Mfg", temp );
            result.put( "Array Wavelength", slot[0].substring( 1, 2) );
            String l2 = slot[0].substring( 2 );
            if( !l2.trim().equals("0") ) result.put( "Lens Installed", "true" );
            else result.put( "Lens Installed", "false" );
            result.put( "CPLD Version", slot[1] );
        }
        return result;
    }


    private BenchFeatureImpl_EEPROM bench;
}
