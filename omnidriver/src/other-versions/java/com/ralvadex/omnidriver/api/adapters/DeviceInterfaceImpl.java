/*
 * Adapts a Device to DeviceInterface and keeps the error code and description that feature
 * adapters update through DeviceInterfaceHelper. open finds the device's location and tries each
 * bus of that bus family until one opens. It then initializes the device and wraps each of its
 * Modules in a ModuleInterfaceImpl; the feature queries walk that module list. close finalizes the
 * device, clears the modules and releases the bus, so open must succeed before close or the
 * feature queries are useful. open, close and the module queries lock this object, the same
 * monitor as the synchronized error setters, so they do not interleave with each other.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.buses.BusAttributes;
import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.features.SerialNumberFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Module;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements the DeviceInterface methods.
 *
 */
public class DeviceInterfaceImpl implements DeviceInterfaceHelper {
  // ------------------------------------------------------------------------
  // Constructor Methods
  // ------------------------------------------------------------------------

  /**
   * Constructor that has a Device to apply to...
   *
   * @param device a Device
   */
  public DeviceInterfaceImpl(Device device) {
    // The device is kept for the lifetime of this object and is not checked for null, so every
    // later call relies on it.
    this.device = device;
  }

  // ------------------------------------------------------------------------
  // DeviceInterface Methods for the core class.
  // ------------------------------------------------------------------------

  @Override
  public DeviceLocator getDeviceBusLocation() {
    DeviceLocator location = device.getLocation();
    return location;
  }

  @Override
  public int open() {
    // Locking on this matches the synchronized setErrorCode methods; the lock is reentrant, so
    // calling them from inside this block cannot deadlock.
    synchronized (this) {
      DeviceLocator location = device.getLocation();
      if (null == location) {
        LOG.severe("Failed to find a location for a device being opened.");
        setErrorCode(5);
        return this.errorCode;
      }

      List<Bus> buses = device.getBusesOfFamily(location.getBusFamily());
      if (buses.isEmpty()) {
        LOG.severe("Failed to get a bus associated with a DeviceLocator.");
        setErrorCode(5);
        return this.errorCode;
      }

      // The bus is reset first so that a bus from an earlier open cannot be taken as this
      // attempt's result.
      openedBus = null;
      // The first bus whose open throws neither IOException nor IllegalArgumentException wins, and
      // the loop breaks right away. For example, with buses [A, B], if A throws IOException and B
      // opens, openedBus is B. Any other exception leaves open.
      for (Bus bus : buses) {
        try {
          bus.open(location);
          openedBus = bus;
        } catch (IOException ioe) {
          continue;
        } catch (IllegalArgumentException iae) {
          continue;
        }
        break;
      }
      if (null == openedBus) {
        LOG.warning("Failed to open device with a DeviceLocator.");
        setErrorCode(5);
        return this.errorCode;
      }

      // When initialization fails, the modules are still built on the opened bus. Code 7 is set
      // afterwards, so it replaces any error that initializeModules recorded.
      boolean initTest = device.initialize(openedBus);
      if (false == initTest) {
        LOG.warning("Failed to initialize device after opening. Possibly in recovery mode.");
        this.initializeModules(this.openedBus); // make sure we fill in these to allow recovery access to resources on
                                                // the device
        setErrorCode(7, "Warning: cound not initialize device.  Device has been closed.");
        return this.errorCode;
      }

      // device is initialized, build up the array of modules
      setErrorCode(0);
      this.initializeModules(this.openedBus);
      return this.errorCode;
    }
  }

  @Override
  public int close() {
    synchronized (this) {
      try {
        boolean success;
        try {
          // The finally block clears the modules and releases the bus even if finalize throws. If
          // no bus is open, openedBus.close() throws, and the outer catch reports code 3.
          success = device.finalize(this.openedBus);
        } finally {
          this.modules.clear();
          this.openedBus.close();
          this.openedBus = null;
        }
        if (true == success) {
          LOG.fine("Closed device successfully.");
          setErrorCode(0);
          return this.errorCode;
        } else {
          LOG.fine("Device did not finalize as expected, but should still have closed.");
          setErrorCode(3);
          return this.errorCode;
        }
      } catch (Exception e) {
        LOG.log(Level.SEVERE, "WARNING: {0}", e.getMessage());
        LOG.severe("Unable to close device.  Exiting with failure.");
        setErrorCode(3);
        return this.errorCode;
      }
    }
  }

  @Override
  public ModuleInterface[] getAllModules() {
    synchronized (this) {
      setErrorCode(0);
      // The list is copied into a new array, so callers cannot change the module list through the
      // result.
      ModuleInterface[] mis = this.modules.toArray(new ModuleInterface[0]);
      return mis;
    }
  }


  @Override
  public FeatureInterface[] getAllFeatures() {
    synchronized (this) {
      List<FeatureInterface> retval = new ArrayList<FeatureInterface>();

      Iterator<ModuleInterface> moduleIter = this.modules.iterator();
      while (moduleIter.hasNext()) {
        ModuleInterface modIntf = moduleIter.next();
        FeatureInterface[] features = modIntf.getFeatures();
        if (null == features) {
          continue;
        }
        for (int i = 0; i < features.length; i++) {
          retval.add(features[i]);
        }
      }
      FeatureInterface[] fis = retval.toArray(new FeatureInterface[0]);
      return fis;
    }
  }

  @Override
  public FeatureInterface[] getFeaturesForModule(int moduleID) {
    synchronized (this) {
      Iterator<ModuleInterface> modIter = this.modules.iterator();
      while (modIter.hasNext()) {
        ModuleInterface modIntf = modIter.next();
        // The first module with a matching ID wins. Its own array is returned, which may be null;
        // if no ID matches, the method sets code 1 and returns an empty array.
        if (modIntf.getID() == moduleID) {
          setErrorCode(0);
          return modIntf.getFeatures();
        }
      }
      setErrorCode(1);
      FeatureInterface[] fis = new FeatureInterface[0];
      return fis;
    }
  }

  @Override
  public FeatureInterface[] getFeaturesOfType(int moduleID, FeatureFamily featureFamily) {
    synchronized (this) {
      Iterator<ModuleInterface> modIter = this.modules.iterator();
      while (modIter.hasNext()) {
        ModuleInterface modIntf = modIter.next();
        if (modIntf.getID() == moduleID) {
          setErrorCode(0);
          return modIntf.getFeaturesOfType(featureFamily);
        }
      }
      setErrorCode(1);
      FeatureInterface[] fis = new FeatureInterface[0];
      return fis;
    }
  }

  /**
   * The family filter is applied by each module; results are merged across modules in list order,
   * and null results are skipped.
   */
  @Override
  public FeatureInterface[] getFeaturesOfType(FeatureFamily featureFamily) {
    synchronized (this) {
      List<FeatureInterface> retval = new ArrayList<FeatureInterface>();

      Iterator<ModuleInterface> moduleIter = this.modules.iterator();
      while (moduleIter.hasNext()) {
        ModuleInterface modIntf = moduleIter.next();
        FeatureInterface[] features = modIntf.getFeaturesOfType(featureFamily);
        if (null == features) {
          continue;
        }
        for (int i = 0; i < features.length; i++) {
          retval.add(features[i]);
        }
      }
      FeatureInterface[] fis = retval.toArray(new FeatureInterface[0]);
      return fis;
    }
  }

  @Override
  public String getDeviceName() {
    // On success the error code is left as it was, so a code from an earlier call may still be
    // visible afterwards.
    try {
      return this.device.getName();
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
      return "";
    }
  }

  @Override
  public String getDeviceModelName() {
    try {
      return this.device.getModelName();
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
      return "";
    }
  }

  @Override
  public String getUniqueDeviceName() {
    // A serial number is preferred over the name. If serial features exist but the first one is
    // not a SerialNumberFeatureInterface, the method returns null. If there are none, it falls
    // back to getDeviceName.
    FeatureInterface[] features = this.getFeaturesOfType(FeatureFamilies.OOI_SERIAL_NUMBER_FEATURE);
    if ((null != features) && (features.length > 0)) {
      if (features[0] instanceof SerialNumberFeatureInterface) {
        return ((SerialNumberFeatureInterface) features[0]).readSerialNumber();
      } else {
        return null;
      }
    } else {
      return this.getDeviceName();
    }
  }

  @Override
  public String getDeviceIconResourcePath(int location) {
    try {
      return device.getIconResourcePath(location);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
      return "";
    }
  }

  @Override
  public void useAlternateName(String name) {
    try {
      device.useAlternateName(name);
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
    }
  }

  @Override
  public final BusFamily[] getDeviceBuses() {
    try {
      setErrorCode(0);
      List<Bus> buses = device.getBuses();
      // The result holds one entry per bus, in list order. Duplicates are kept, so two buses of
      // the same family give two equal entries.
      BusFamily[] retval = new BusFamily[buses.size()];
      int index = 0;
      Iterator<Bus> iterator = buses.iterator();
      while (iterator.hasNext()) {
        retval[index] = iterator.next().getBusFamily();
        index++;
      }
      return retval;
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
      return new BusFamily[0];
    }
  }

  @Override
  public final FeatureFamily[] getDeviceFeatures() {
    try {
      setErrorCode(0);
      List<Feature> features = device.getFeatures();
      FeatureFamily[] retval = new FeatureFamily[features.size()];
      int index = 0;
      Iterator<Feature> iterator = features.iterator();
      while (iterator.hasNext()) {
        retval[index] = iterator.next().getFeatureFamily();
        index++;
      }
      return retval;
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
      return new FeatureFamily[0];
    }
  }

  @Override
  public synchronized boolean supportsBus(BusFamily busFamily) {
    try {
      setErrorCode(0);
      // getDeviceBuses resets and then sets the error code itself, so the check below sees only
      // the outcome of that call.
      BusFamily[] supportedBuses = this.getDeviceBuses();
      if (this.getLastErrorCode() != 0) {
        throw new Exception("Could not get list of supported buses: " + this.getLastErrorDescription());
      } else {
        for (int i = 0; i < supportedBuses.length; i++) {
          if (supportedBuses[i].equals(busFamily)) {
            return true;
          }
        }
        return false;
      }
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
      return false;
    }
  }

  @Override
  public BusAttributes getBusAttributes(BusFamily family) {
    try {
      setErrorCode(0);
      BusAttributes attrs = device.getBusAttributes(family);
      return attrs;
    } catch (Exception ex) {
      String message = ("WARNING: Internal Error: " + ex.getMessage());
      LOG.severe(message);
      setErrorCode(6, message);
      return null;
    }
  }

  // ------------------------------------------------------------------------
  // Other Implementation Methods
  // ------------------------------------------------------------------------

  @Override
  public synchronized Logger getLogger() {
    return logger;
  }

  @Override
  public synchronized int getLastErrorCode() {
    return this.errorCode;
  }

  @Override
  public synchronized String getLastErrorDescription() {
    return this.lastErrorMessage;
  }

  @Override
  public synchronized void setErrorCode(int newErrorCode) {
    // Codes outside the range from 0 to one less than the message count become 1; for example, -2
    // or the count itself is stored as 1. The message is then looked up for the stored code.
    if ((newErrorCode < ErrorCodes.getNumberOfErrorMessages()) && (newErrorCode >= 0)) {
      this.errorCode = newErrorCode;
    } else {
      this.errorCode = 1;
    }
    this.setErrorString(ErrorCodes.getErrorMessage(this.errorCode));
  }

  @Override
  public synchronized void setErrorCode(int newErrorCode, String errorDescription) {
    // The caller's description is stored as given, even when an out-of-range code has been
    // replaced by 1.
    if ((newErrorCode < ErrorCodes.getNumberOfErrorMessages()) && (newErrorCode >= 0)) {
      this.errorCode = newErrorCode;
    } else {
      this.errorCode = 1;
    }
    this.setErrorString(errorDescription);
  }

  private void setErrorString(String errorString) {
    this.lastErrorMessage = errorString;
  }

  @Override
  public int getUniqueDeviceInstanceID() {
    return this.device.getUniqueInstanceID();
  }
  
  private void initializeModules(Bus bus) {
    // The list is cleared first so that a repeated open does not duplicate modules. If an
    // exception occurs, the modules added before it remain in the list.
    this.modules.clear();
    try {
      List<Module> mods = this.device.getModules();
      Iterator<Module> iter = mods.iterator();
      while (iter.hasNext()) {
        Module m = iter.next();
        ModuleInterface intf = new ModuleInterfaceImpl(m, this, this.device, bus);
        this.modules.add(intf);
      }
    } catch (MissingProtocolException ex) {
      LOG.severe("WARNING: Protocol Implemenation for this feature not found.");
      setErrorCode(6, 
              "Protocol Implementation for feature not found.  This is an internal error and should not happen.  Please contact Ocean Optics Tech Support.");
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "WARNING: {0}", e.getMessage());
      setErrorCode(1, e.getMessage());
    }
  }
  // ------------------------------------------------------------------------
  // Private Instance Data
  // ------------------------------------------------------------------------
  private Integer errorCode = 1;
  /**
   * This logger is the one handed to feature adapters through getLogger; this class's own messages
   * go to LOG.
   */
  private final static Logger logger = OmniDriverLogger.getLogger();
  private String lastErrorMessage = new String();
  private Device device = null;
  private Bus openedBus = null;
  /**
   * initializeModules fills this list and close clears it. It is read under the object lock.
   */
  private List<ModuleInterface> modules = new ArrayList<ModuleInterface>();

  private static final Logger LOG = Logger.getLogger(DeviceInterfaceImpl.class.getName());

}
