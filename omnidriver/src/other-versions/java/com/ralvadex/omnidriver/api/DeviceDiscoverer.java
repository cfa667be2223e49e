/*
 * Keeps one shared registry of device instances. Some are found by probing the buses of every
 * device type the DeviceManager holds, and others are placed by the caller at explicit locations.
 * getAvailableDevices probes again, then wraps the discovered list followed by the specified list
 * in DeviceInterfaceImpl objects. getSpecifiableDeviceTypes rebuilds the list of types that may be
 * placed by location, and addDeviceByLocation searches that list by name, so it finds nothing
 * until the list has been built at least once. Removal matches on unique instance ID, and an error
 * code and message record the outcome of the last call.
 */
package com.ralvadex.omnidriver.api;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceImpl;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.buses.IP4SocketDeviceLocator;
import com.ralvadex.omnidriver.api.buses.RS232DeviceLocator;
import com.ralvadex.omnidriver.api.buses.VirtualDeviceLocator;
import com.ralvadex.omnidriver.api.constants.IP4NetworkProtocol;
import com.ralvadex.omnidriver.api.constants.families.BusFamilies;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.common.DeviceManager;
import com.ralvadex.omnidriver.common.buses.network.TCPIP4SocketBus;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.DeviceLocationProber;
import com.ralvadex.omnidriver.common.interfaces.SerialLocationProber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A singleton; its state lives in instance fields reached through getInstance.
 */
public class DeviceDiscoverer
{


  /**
   * Private so that getInstance is the only way to obtain an object.
   */
  private DeviceDiscoverer() {};

  /**
   * Lazily created; being static synchronized, concurrent first calls still produce a single
   * instance.
   */
  public static synchronized DeviceDiscoverer getInstance()
  {
      if (null == instance)
      {
          instance = new DeviceDiscoverer();
      }

      return instance;
  }

  /**
   * probe for all discoverable devices on all buses.  
   * @param excludeRemoteDeviceProbing - if true, no probing will be performed on devices which are
   * accessed across a TCP/IP network.  If false, available Network devices will be discovered.
   *
   */
  protected void updateDiscoverableDevices(boolean excludeRemoteDeviceProbing)
  {
      // Holds only the instances found on this pass; it replaces discoverableDevices at the end,
      // so any earlier instance whose location is not probed again is dropped.
      List<Device> matchedDevices = new ArrayList<Device>();
      // Each DeviceManager index yields one exemplar per device type, whose buses are probed and
      // whose createNewInstance makes fresh devices.
      int numberOfDevices = DeviceManager.getInstance().getNumberOfDevices();
      for (int deviceTypeIndex = 0;
            deviceTypeIndex < numberOfDevices;
            deviceTypeIndex++)
      {
          Device deviceExemplar = 
              DeviceManager.getInstance().getDevice(deviceTypeIndex);
          // Null exemplars and types with no buses cannot be probed and are skipped.
          if (null == deviceExemplar)
          {
              continue;
          }
          List<Bus> buses = deviceExemplar.getBuses();
          if ((null == buses) || (buses.isEmpty()))
          {
              continue;
          } // else (there's some buses for this device type)

          Iterator<Bus> busIterator = buses.iterator();
          while (busIterator.hasNext())
          {
              Bus bus = busIterator.next();
              List<DeviceLocator> locators = null;
              if (bus instanceof DeviceLocationProber)
              {
                  // Only prober buses are checked against the remote flag; a TCPIP4SocketBus is
                  // skipped here only when remote probing is excluded.
                  if((excludeRemoteDeviceProbing)
                    && (bus instanceof TCPIP4SocketBus))
                  {
                      continue;
                  }

                  // bus is a DeviceLocationProber so get candidates from bus
                  DeviceLocationProber prober = (DeviceLocationProber)bus;
                  locators = prober.probeDevices();
              } else if (bus instanceof SerialLocationProber)
              {
                  SerialLocationProber prober = (SerialLocationProber)bus;
                  // Serial probing is handed the exemplar, so the candidates returned can depend
                  // on the device type.
                  locators = prober.probeDevices(deviceExemplar);
                  
                  // The two-second pause happens only when serial candidates were found; on
                  // interruption the interrupt flag is set again so callers can still see it.
                  if (!locators.isEmpty())
                  {
                      try
                      {
                        // Pause after finding serial devices.
                        Thread.sleep(2000);
                      }
                      catch (InterruptedException ie)
                      {
                        Thread.currentThread().interrupt();
                      }
                  }
              } else
              {
                  // bus should have Locators set on it already.
                  continue;
              }

              // probeDevices must return a non-null list here, because its iterator is taken
              // without a null check.
              Iterator<DeviceLocator> newLocIterator = locators.iterator();
              while(newLocIterator.hasNext())
              {
                  boolean matchFound = false;
                  DeviceLocator newLoc = newLocIterator.next();
                  // Searches the old list first, so an instance from an earlier probe that still
                  // claims this location is reused and keeps its identity.
                  Iterator<Device> devIterator = discoverableDevices.iterator();
                  while (devIterator.hasNext())
                  {
                      Device dev = devIterator.next();
                      if(dev.claimsLocation(newLoc))
                      {
                          // One device may claim several locators, so the contains check keeps it
                          // from being listed twice; e.g. locators A and B both claimed by one
                          // device add it once.
                          if (!matchedDevices.contains(dev))
                          {
                              matchedDevices.add(dev);
                          }
                          matchFound = true;
                          logger.log(Level.FINE,"Found a match for device location {0}",
                                  newLoc.getUniqueLocation());
                          break; //Only match one location to one device
                      }
                  }

                  // With no claimant, a new instance is made at this location and added to
                  // discoverableDevices as well, so a later duplicate locator in the same pass
                  // matches it instead of creating a second instance.
                  if(false == matchFound)
                  {
                      Device newDeviceInstance = deviceExemplar.createNewInstance();
                      newDeviceInstance.setClaimedLocation(newLoc);
                      discoverableDevices.add(newDeviceInstance);
                      matchedDevices.add(newDeviceInstance);
                  }
              }
          }


      }
      
      // Old instances not matched this pass are discarded here.
      discoverableDevices = matchedDevices;
      return;
      
  }

  /**
   * The location is set before the device is stored; probing never touches specifiedDevices, so
   * these entries survive every getAvailableDevices call.
   */
  public synchronized void addDevice(Device dev, DeviceLocator locator)
  {
      dev.setClaimedLocation(locator);
      specifiedDevices.add(dev);
  }

  public void addNetworkDevice(Device dev, IP4NetworkProtocol protocol, String ipAddr, int port)
  {
    IP4SocketDeviceLocator locator =
        new IP4SocketDeviceLocator(protocol, ipAddr, port);

    addDevice(dev, locator);
  }

  public void addRS232Device(Device dev, String serialPort, int baudRate)
  {
    RS232DeviceLocator locator =
        new RS232DeviceLocator(serialPort, baudRate);

    addDevice(dev, locator);
  }

  /**
   * Adds the matching type object itself, not a new instance, and returns silently without setting
   * an error code for an unknown name, a malformed location or an unhandled bus family.
   */
  public void addDeviceByLocation(String typeName, BusFamily bus, String location)
  {
    // Reads specifiableDeviceTypes as last built by updateSpecifiableDeviceTypes; the first type
    // whose name equals typeName wins.
    Iterator<Device> iter = specifiableDeviceTypes.iterator();
    Device targetDevice = null;
    while (iter.hasNext())
    {
        Device d = iter.next();
        if (typeName.equals(d.getName()))
        {
            targetDevice = d;
            break;
        }
    }

    if (null == targetDevice)
    {
        return;
    }

    if (bus.equals(BusFamilies.NETWORK_TCPIP4_BUS) ||
       (bus.equals(BusFamilies.NETWORK_UDPIP4_BUS)))
    {
        try {
            // The TCP and UDP families share one parser; an IllegalArgumentException from it
            // abandons the add.
            IP4SocketDeviceLocator locator = IP4SocketDeviceLocator.create(location);
            addDevice(targetDevice, locator);
        } catch (IllegalArgumentException iae) {
            return;
        }
    } else if (bus.equals(BusFamilies.RS232_BUS))
    {
        // The location has the form port:baud, e.g. "COM3:9600" gives port COM3 and rate 9600; any
        // parts after the second are ignored.
        String[] substrs = location.split(":");
        if ((null == substrs) || (substrs.length<2))
        {
            return;
        }

        int baudRate;
        try
        {
            // A non-numeric rate, e.g. "COM3:fast", ends the call with nothing added.
            baudRate = Integer.parseInt(substrs[1]);
        } catch (NumberFormatException nfe)
        {
            return;
        }

        RS232DeviceLocator locator =
              new RS232DeviceLocator(substrs[0], baudRate);

        addDevice(targetDevice, locator);
        
    } else if (bus.equals(BusFamilies.VIRTUAL_BUS))
    {
        // A virtual locator takes no parameters, so the location string is ignored.
        VirtualDeviceLocator locator =
                new VirtualDeviceLocator();

        addDevice(targetDevice, locator);
    }

    return;
  }


  public void removePreviouslySpecifiedDevice(DeviceInterface removed)
  {
      removeDeviceFromCache(removed, specifiedDevices);
      return;
  }

  public void removeDetectedDevice(DeviceInterface removed)
  {
     removeDeviceFromCache(removed, discoverableDevices);
     return;
  }

  /**
   * Removes at most the first entry whose instance ID equals the interface's ID; with no match the
   * list is unchanged.
   */
  protected synchronized void removeDeviceFromCache(DeviceInterface removed, List<Device> cache)
  {
      Iterator<Device> iter = cache.iterator();
      Device targetDevice = null;
      while (iter.hasNext())
      {
          Device dev = iter.next();
          if (dev.getUniqueInstanceID() == removed.getUniqueDeviceInstanceID())
          {
              targetDevice = dev;
              break;
          }
      }

      if (null != targetDevice)
      {
          cache.remove(targetDevice);
      }
  }

  /**
   * A failed device may sit in either list, so both are searched.
   */
  public void removeFailedDevice(DeviceInterface dev)
  {
        removePreviouslySpecifiedDevice(dev);
        removeDetectedDevice(dev);
  }

  /**
   * Wraps one exemplar per DeviceManager index, not the discovered instances, and does no probing.
   */
  public synchronized List<DeviceInterface> getAllDevices()
  {
      int noDevices = DeviceManager.getInstance().getNumberOfDevices();
      List<DeviceInterface> retval = new ArrayList<DeviceInterface>();
      for (int i=0; i<noDevices; i++)
      {
          Device device = DeviceManager.getInstance().getDevice(i);
          retval.add(new DeviceInterfaceImpl(device));
      }
      
      return retval;
  }

  public synchronized List<DeviceInterface> getSpecifiableDeviceTypes()
  {
      updateSpecifiableDeviceTypes();
      List<DeviceInterface> retval = new ArrayList<DeviceInterface>();
      Iterator<Device> iter = specifiableDeviceTypes.iterator();
      while (iter.hasNext())
      {
          retval.add(new DeviceInterfaceImpl(iter.next()));
      }
      return retval;
  }

  /**
   * A type qualifies when at least one of its buses is neither a SerialLocationProber nor a prober
   * lacking the Specifiable marker; e.g. a plain bus with preset locators qualifies.
   */
  protected synchronized void updateSpecifiableDeviceTypes()
  {
      List<Device> specifiable = new ArrayList<Device>();
      int numberOfDevices = DeviceManager.getInstance().getNumberOfDevices();
      for (int deviceTypeIndex = 0;
            deviceTypeIndex < numberOfDevices;
            deviceTypeIndex++)
      {
          Device deviceExemplar = 
              DeviceManager.getInstance().getDevice(deviceTypeIndex);
          if (null == deviceExemplar)
          {
              continue;
          }
          List<Bus> buses = deviceExemplar.getBuses();
          if ((null == buses) || (buses.isEmpty()))
          {
              continue;
          } // else (there's some buses for this device type)

          Iterator<Bus> busIterator = buses.iterator();
          while (busIterator.hasNext())
          {
              Bus bus = busIterator.next();
              if (bus instanceof DeviceLocationProber)
              {
                  boolean marker =
                    bus instanceof DeviceLocationProber.Specifiable;
                  if (false == marker)
                  {
                      // bus is a non-specifiable DeviceLocationProber
                      continue;
                  }
                  // bus is also a DeviceLocationProber.Specifiable
              }
              // Checked after the prober test, so a bus that is both Specifiable and a serial
              // prober is still rejected.
              if (bus instanceof SerialLocationProber)
              {
                  // These are not specifiable
                  continue;
              }

              specifiable.add(deviceExemplar);
              // Stops at the first qualifying bus so each type is listed once.
              break;
          }
      }

      specifiableDeviceTypes = specifiable;
      return;
  }

  /**
   * Discovered devices come first, then specified ones; a device present in both lists appears
   * twice. Success is recorded as error code 0.
   */
  public synchronized List<DeviceInterface> getAvailableDevices(boolean excludeRemoteDeviceProbing)
  {
      updateDiscoverableDevices(excludeRemoteDeviceProbing);
      List<Device> allDevs = new ArrayList<Device>();
      allDevs.addAll(discoverableDevices);
      allDevs.addAll(specifiedDevices);

      List<DeviceInterface> retval = new ArrayList<DeviceInterface>();
      Iterator<Device> iter = allDevs.iterator();
      while (iter.hasNext())
      {
          Device dev = iter.next();
          DeviceInterface iface = new DeviceInterfaceImpl(dev);
          retval.add(iface);
      }
      setErrorCode(0);
      return retval;
  }

    /**
     * get the error code of the last API call.
     *
     * @return an int that indicates the error code of the last API call.
     */
    public synchronized int getLastErrorCode() {
        return errorCode;
    } // end-getLastErrorCode

  /**
     * get the textual description of the last error call.
     *
     * @return a String that indicates what went wrong in the last API call.
     */
    public String getLastErrorDescription() {
        return lastErrorMessage.toString();
    } // end-getLastErrorDescription

    /**
     * set the error code.
     *
     * @param newErrorCode
     */
    synchronized void setErrorCode(int newErrorCode) {
        // Codes outside the message table become 1; e.g. 7 with a five-entry table or -2 both
        // store 1, and that entry's text becomes the message.
        if (newErrorCode < ErrorCodes.errorMessages.length && newErrorCode >= 0)
            errorCode = newErrorCode;
        else
            errorCode = 1;

        setErrorString(ErrorCodes.errorMessages[errorCode]);
    }

    /**
     * set the error code.
     * @param newErrorCode
     * @param errorDescription
     */
    synchronized void setErrorCode(int newErrorCode, String errorDescription) {
        // Uses the same range rule as the single-argument form, but keeps the caller's description
        // instead of the table text.
        if (newErrorCode < ErrorCodes.errorMessages.length && newErrorCode >= 0)
            errorCode = newErrorCode;
        else
            errorCode = 1;

        setErrorString(errorDescription);
    }

    /**
     * set the textual description of the error in the last API call.
     *
     * @param errorString A String that indicates what went wrong in
     *						the last API call.
     */
    private void setErrorString(String errorString) {
        // Only the two setErrorCode forms call this, so code and message are updated together.
        lastErrorMessage = errorString;
    } // end-setErrorString

   /****************************************************************************
    ***************************************************************************/


    private static DeviceDiscoverer instance = null;

    /**
     * stores the last API error code from an API call.
     */
    private int errorCode = 1;

    /**
     * all future loggable information will go through this object.
     */
    static final Logger logger = OmniDriverLogger.getLogger();

    /**
     * stores the last API error string that goes along with the API error code.
     */
    private String lastErrorMessage = new String();

    /**
     * Rebuilt on every probe by updateDiscoverableDevices and shrunk by removeDetectedDevice.
     */
    private List<Device> discoverableDevices = new ArrayList<Device>();
    /**
     * Grows only through addDevice and shrinks only through removePreviouslySpecifiedDevice and
     * removeFailedDevice.
     */
    private List<Device> specifiedDevices = new ArrayList<Device>();

    /**
     * Stays empty until getSpecifiableDeviceTypes runs, which limits what addDeviceByLocation can
     * find.
     */
    private List<Device> specifiableDeviceTypes = new ArrayList<Device>();
}
