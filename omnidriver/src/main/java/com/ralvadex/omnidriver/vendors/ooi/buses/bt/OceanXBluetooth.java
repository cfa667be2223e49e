/*
 * Offers Bluetooth device locations read from a properties file in the user's home directory, and
 * on open wires the control and spectrum protocol hints to the inherited transfer helper.
 * probeDevices loads the file on each call and returns at most one locator. That locator is built
 * from the value and key of the first entry whose key is not yet in the static holder set. Because
 * holder is shared by every instance, successive probes anywhere in the process step through the
 * file's entries. Once holder holds as many keys as the file it is emptied, so the next probe
 * starts again.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.bt;

import com.ralvadex.omnidriver.api.buses.BluetoothDeviceLocator;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.common.buses.bt.BtInterface;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPSpectrumHint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class OceanXBluetooth
extends BtInterface
implements DeviceLocationProber
{
   public OceanXBluetooth()
   {
   }
   
   /*************************************************************************
    * BusInterface method overrides
    */ 
   
   public void open(DeviceLocator nextLocation)
   throws IOException
   {
      // Helpers are only replaced once the base open has returned without throwing.
      super.open(nextLocation);
      
      // Drops helpers left from an earlier open so the two below are not registered on top of
      // them.
      clearHelpers();
      
      addHelper(new OBPControlHint(), transferHelper);
      addHelper(new OBPSpectrumHint(), transferHelper);
   }     
   
   // DeviceLocationProber implementation

   public List<DeviceLocator> probeDevices()
   {
      List<DeviceLocator> locators = new ArrayList<>();
       
      // A missing or unreadable file gives an empty list, and so does a read error, which is
      // swallowed below.
      try 
      {
         File file = new File(settingsFileName);
         if (file.exists() && file.canRead()) 
         {
            FileInputStream fis = new FileInputStream(file);
            
            Properties props = new Properties();
            try
            {
               props.load(fis);
            }
            finally
            {
               fis.close();
            }
                    
            String first = null;
            String value =  null;
                    
            Set<Object> keys = props.keySet();
            
            // save initial size of entries
            int persistedSize = keys.size();
            
            for (Object key : keys)
            {
               first = (String)key;
               value = props.getProperty(first);
               
               // Example: with three entries, the first call records and returns one key and the
               // second call another. The third call brings holder to three, which triggers the
               // clear below.
               if (holder.contains(key) == false) 
               {
                  holder.add(key);
                  break;
               }
            }
            
            // if persisted unique parameters equal to holding (!empty) holder size clear it
            if (persistedSize == holder.size()) {
               holder.clear();
            }
            
            if (first != null)
            {
               // The property value is passed first and its key second.
               locators.add(new BluetoothDeviceLocator(value, first));
            }
         }
      } 
       catch (IOException ioe) 
       {
           // ignore
       }   
      
      return locators;
   }  
   
   /*************************************************************************
    * Private methods
    */  
   
   private String home()
   {
      return System.getProperty("user.home") + File.separatorChar + "oceanview" + File.separatorChar;
   }
   
   private String application()
   {
      return home() + "applications" + File.separatorChar;
   }
   
   protected BluetoothDeviceLocator deviceLocator = null;
   
   private final String settingsFileName = application() + "bluetooth";
   
   protected static final Set<Object> holder = new HashSet<>();
}
