/*
 * Reads EEPROM slots 15 and 16 through the bench EEPROM feature and turns their text into a map of
 * named bench properties. getSlotInfo turns a slot's bytes into a string. parse splits each string
 * into tokens and adds keys only when the token count matches: three for slot 15 and two for slot
 * 16. An unreadable slot or a wrong token count leaves its keys out of the map.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.bench;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.HashMap;
import java.util.Map;

public class BenchFeatureParser {
    private BenchFeatureImpl_EEPROM bench;

    public BenchFeatureParser(BenchFeatureImpl_EEPROM bench) {
        this.bench = bench;
    }
        
    private String getSlotInfo(Protocol protocol, Bus bus, int slotNumber) {   
        String retval = "";
        try {
            byte[] data = bench.readEEPROMSlot(protocol, bus, slotNumber);

            // Each byte is taken as one character, up to the first zero byte or the end of the
            // array, so a zero-padded slot yields only its leading text.
            for (int i = 0; i < data.length && data[i] != 0; i++) {
                retval += (char)data[i];
            }
        }
        catch (FeatureException fe) {
            //an unreadable slot yields an empty string
        }
        return retval;
    }
    
    public Map<String,String> parse(Protocol protocol, Bus bus) {
        String value = getSlotInfo(protocol,bus,15);
        String[] slot = value.split(" ");
        Map<String,String> result = new HashMap<String,String>();

        // An empty slot splits to one empty token, so no keys are added, while "A B C" gives
        // three.
        if (slot.length==3) {
            result.put("Grating", slot[0]);
            result.put("Filter Wavelength", slot[1]);
            result.put("Slit Size", slot[2]);
        }

        value = getSlotInfo(protocol,bus,16);
        // Runs of spaces count as one separator here, unlike the single-space split of slot 15.
        slot = value.split(" +");

        if (slot.length == 2) {
            try {
                String temp = slot[0].substring(0,1);

                if (temp.equalsIgnoreCase("P")) {
                    temp = "Photometic";
                }
                else if (temp.equalsIgnoreCase("T")) {
                    temp = "AST";
                }

                result.put("Array Coating Mfg",temp);
                // Example: "P30 2.1" gives coating "Photometic", wavelength "3", lens "false" from
                // the remainder "0", and CPLD version "2.1".
                result.put("Array Wavelength",slot[0].substring(1,2));

                String l2 = slot[0].substring(2);

                if(l2.trim().equals("0")) { // no lens
                    result.put("Lens Installed","false");
                }
                else {
                    result.put("Lens Installed","true");
                }

                result.put("CPLD Version",slot[1]);
            }
            catch (Exception ex) {
                String error = "*** Unknown";
                result.put("Array Coating Mfg",error);
                result.put("Array Wavelength",error);
                result.put("Lens Installed",error);
                result.put("CPLD Version",error);
            }
        }
        return result;
    }
}
