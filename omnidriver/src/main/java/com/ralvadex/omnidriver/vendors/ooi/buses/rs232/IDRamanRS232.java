/*
 * Opens IDRaman devices over RS232 and installs a terminal-style transfer helper on the opened
 * port, while close shuts the port directly. Probing returns an empty list on every platform. A
 * private check opens a port at 9600 baud and asks the device to identify itself. It then matches
 * a series digit from the reply against the device name.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.rs232;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.common.buses.rs232.RS232Interface;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.SerialLocationProber;
import com.ralvadex.ooiutils.system.OSInformation;

import java.io.IOException;
import java.util.Vector;

public class IDRamanRS232 extends RS232Interface implements SerialLocationProber {
    private static final int DEFAULT_BAUDRATE = 9600;
    
    public IDRamanRS232() {
        super(false);
    }
    
    public void open(DeviceLocator location) throws IOException {
        super.open(location);   
        
        // The helper wraps the port that super.open set up, so it must be built afterwards; each
        // open replaces any earlier helper.
        transferHelper = new IDRamanRS232TransferHelper(rs232);
    }
    public void close() throws IOException {
        rs232.close();
    }
    public java.util.Vector<DeviceLocator> probeDevices(Device deviceExemplar) {
        String prefix = "COM";
        
        if (!OSInformation.isWindows()) {
            prefix = "tty";
        }
        
        java.util.Vector<DeviceLocator> retval = new Vector<DeviceLocator>();
        
        // Port probing is not performed; no devices are reported on any platform.
        if (prefix.equals("tty")) {
            return retval;
        }
        
        return retval;
    }
    
    private boolean validateDeviceFamily(Device device, String port) { 
        String devType = null;

        String dev = device.getName();

        try {
            int res = 0;
            byte[] stuff = new byte[1]; 
            rs232.open(port, DEFAULT_BAUDRATE);

            // Every model except the mini first gets the two-byte preamble, and its one-byte
            // answer is read and discarded.
            if (!dev.equalsIgnoreCase("IDRaman mini")) {
                Thread.sleep(100);        
                byte[] preamble = new byte[] { (byte) 6, (byte) 13 };
                res = rs232.write(preamble, preamble.length);
                Thread.sleep(200);        
                rs232.read(stuff, stuff.length);
            }
            Thread.sleep(100);        

            byte[] comm = new byte[]{'i', 'd', (byte)13};
            res = rs232.write(comm, comm.length);
            // The pauses give the device time to answer, since each read is a single call for a
            // fixed count of bytes.
            Thread.sleep(200);
            stuff = new byte[60];
            rs232.read(stuff, stuff.length);
            devType = new String(stuff);
            rs232.close();
        } catch (InterruptedException ex) {

        } catch (IOException ex) {

        }

        // devType stays null when the exchange failed before the reply was read, and the method
        // then returns false.
        if (null != devType && !devType.equals("")) {
            String[] line = devType.split("SERIAL# ");

            if (line.length > 1) {
                String[] dash = line[1].split("-");

                if (dash.length > 2) {
                    // With two or more dashes, the series is the second character of the second
                    // field. A serial text of QE-R30-0001 gives R30 and so 3, which matches the
                    // micro.
                    String series = dash[1].substring(1, 2);

                    if (dev.equalsIgnoreCase("IDRaman micro") && series.equals("3")) {
                        return true;
                    } else if (dev.equalsIgnoreCase("IDRaman mini") && series.equals("4")) {
                        return true;
                    } else if (dev.equalsIgnoreCase("IDRaman reader") && series.equals("2")) {
                        return true;
                    }
                } else {
                    // Otherwise the series is the first character after the marker: 40123 gives 4,
                    // which matches the mini, and the reader needs 2.
                    String series = line[1].substring(0, 1);

                    if (dev.equalsIgnoreCase("IDRaman micro") && series.equals("3")) {
                        return true;
                    } else if (dev.equalsIgnoreCase("IDRaman mini") && series.equals("4")) {
                        return true;
                    } else if (dev.equalsIgnoreCase("IDRaman reader") && series.equals("2")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }    
}
