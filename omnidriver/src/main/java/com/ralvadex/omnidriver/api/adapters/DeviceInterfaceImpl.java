/*
 * Adapts one Device to the API's device interface. open() takes the device's location, opens the
 * first bus of that location's family that accepts it, then initializes the device and builds one
 * module wrapper per device module on that bus. The feature queries walk that module list, so they
 * give empty results until open() has run and again after close() clears it. close() finalizes the
 * device over the opened bus before closing the bus. Many calls record an outcome with
 * setErrorCode, which callers read back through getLastErrorCode and getLastErrorDescription. The
 * name and property getters turn device exceptions into ERROR_CODE_FEATURE_ERROR and return an
 * empty or null value instead of throwing.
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
 * Wraps one Device for the API. Each wrapper has its own last error code and message, the bus it
 * opened, and the module wrappers built when it was opened.
 */
public class DeviceInterfaceImpl implements DeviceInterfaceHelper
{
    /**
     * Only stores the device; no bus is opened and no module is built, so the module list stays
     * empty until open() reaches a bus.
     */
    public DeviceInterfaceImpl(Device device)
    {
        this.device = device;
    }

    @Override
    public DeviceLocator getDeviceBusLocation()
    {
      // Asks the device each time, holds no lock and sets no error code.
      return device.getLocation();
    }

    @Override
    public int open()
    {
        // The whole open sequence holds this wrapper's lock, so close and the synchronized feature
        // queries cannot run against a half-built module list.
        synchronized(this)
        {
            DeviceLocator location = device.getLocation();
            // Without a location no bus can be chosen, so open stops here and leaves any earlier
            // openedBus value as it was.
            if (null == location)
            {
                LOG.severe("Failed to find a location for a device being opened.");
                setErrorCode(ErrorCodes.ERROR_CODE_COULD_NOT_OPEN_DEVICE);
                return errorCode;
            }

            List<Bus> buses = device.getBusesOfFamily(location.getBusFamily());
            // No bus of the location's family fails the same way as a missing location.
            if (buses.isEmpty())
            {
                LOG.severe("Failed to get a bus associated with a DeviceLocator.");
                setErrorCode(ErrorCodes.ERROR_CODE_COULD_NOT_OPEN_DEVICE);
                return errorCode;
            }

            // Tries each bus of the location's family in list order and keeps the first one that
            // opens. IOException and IllegalArgumentException move on to the next bus; any other
            // exception leaves open().
            openedBus = null;
            for (Bus bus: buses)
            {
                try
                {
                    bus.open(location);
                    // Assigned only after open returns normally, so openedBus never refers to a
                    // bus that refused the location.
                    openedBus = bus;
                }
                catch (IOException ioe)
                {
                    continue;
                }
                catch (IllegalArgumentException iae)
                {
                    continue;
                }

                // Reached only after a successful open; stopping here leaves any later buses of
                // the same family unopened.
                break;
            }

            // Every candidate refused the location, so there is no bus to initialize the device
            // on.
            if (null == openedBus)
            {
                LOG.warning("Failed to open device with a DeviceLocator.");
                setErrorCode(ErrorCodes.ERROR_CODE_COULD_NOT_OPEN_DEVICE);
                return errorCode;
            }
            
            // On a failed initialize, modules are still built on the opened bus so the device
            // stays reachable through its features. The call then returns 7 instead of 0.
            boolean initTest = device.initialize(openedBus);
            if (false == initTest)
            {
                LOG.warning("Failed to initialize device after opening. Possibly in recovery mode.");
                initializeModules(openedBus);
                // Set after the modules are built, so this code replaces any code that
                // initializeModules set on this path.
                setErrorCode(ErrorCodes.ERROR_CODE_INIT_ERROR,
                        "Warning: cound not initialize device.  Device has been closed.");
                return errorCode;
            }

            // Success is set before the modules are built, so a failure inside initializeModules
            // overwrites it. For example, a MissingProtocolException makes open return
            // ERROR_CODE_FEATURE_ERROR instead of success.
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            initializeModules(openedBus);
            return errorCode;
        }
    }

    @Override
    public int close()
    {
        synchronized(this)
        {
            
            try
            {
                // The device is finalized while the bus is still open, and only then is the bus
                // closed. A false result still closes the bus but returns 3. Calling close without
                // a successful open ends in the catch, because openedBus is null, and also returns
                // 3.
                boolean success;
                try
                {
                    success = device.finalize(openedBus);
                } finally
                {
                    // The finally block runs even when finalize throws, so the modules are cleared
                    // and the bus is closed in either case. The exception then reaches the outer
                    // catch.
                    modules.clear();
                    openedBus.close();
                    // Cleared so that the wrapper holds no closed bus; only open() sets it again.
                    openedBus = null;
                }
                
                if (true == success)
                {
                    LOG.fine("Closed device successfully.");
                    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
                    return errorCode;
                }
                
                LOG.fine("Device did not finalize as expected, but should still have closed.");
                setErrorCode(ErrorCodes.ERROR_CODE_COULD_NOT_CLOSE_DEVICE);
                return errorCode;
            } catch (Exception e)
            {
                // Any exception, from finalize or from closing the bus, is logged with its message
                // and turned into a return code instead of being thrown on.
                LOG.log(Level.SEVERE, "WARNING: {0}", e.getMessage());
                LOG.severe("Unable to close device.  Exiting with failure.");
                setErrorCode(ErrorCodes.ERROR_CODE_COULD_NOT_CLOSE_DEVICE);
                return errorCode;
            }
        }
    }
    
    @Override
    public ModuleInterface[] getAllModules()
    {
        ModuleInterface[] mis = null;
        synchronized(this)
        {
            // This call cannot fail; before open() or after close() it returns an empty array with
            // success set.
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

            // Returns an array copy, so callers cannot change the module list.
            mis = modules.toArray(new ModuleInterface[0]);
        }

        return mis;
        
    }

    @Override
    public FeatureInterface[] getAllFeatures()
    {
        FeatureInterface[] fis;
        synchronized(this)
        {
            // Collects features in module order and skips modules that report null.
            List<FeatureInterface> retval = new ArrayList<FeatureInterface>();
            Iterator<ModuleInterface> moduleIter = modules.iterator();
            while (moduleIter.hasNext())
            {
                ModuleInterface modIntf = moduleIter.next();
                FeatureInterface[] features = modIntf.getFeatures();
                if (null == features)
                {
                    continue;
                }

                for (int i=0; i<features.length; i++)
                {
                    retval.add(features[i]);
                }
            }

            // No error code is set, so whatever an earlier call left stays in place.
            fis = retval.toArray(new FeatureInterface[0]);
        }

        return fis;
    }

    @Override
    public FeatureInterface[] getFeaturesForModule(int moduleID)
    {
        synchronized(this)
        {
            // Modules are matched by getID. An unknown ID gives an empty array and error code 1.
            Iterator<ModuleInterface> modIter = modules.iterator();
            while (modIter.hasNext())
            {
                ModuleInterface modIntf = modIter.next();
                // The first module with a matching ID wins, and later modules with the same ID are
                // never reached.
                if (modIntf.getID() == moduleID)
                {
                    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
                    return modIntf.getFeatures();
                }
            }

            // No module had the ID, which is the case for every ID before open() has built the
            // modules.
            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED);
            return new FeatureInterface[0];
        }
    }

    @Override
    public FeatureInterface[] getFeaturesOfType(int moduleID, FeatureFamily featureFamily)
    {
        synchronized(this)
        {
            Iterator<ModuleInterface> modIter = modules.iterator();
            while (modIter.hasNext())
            {
                ModuleInterface modIntf = modIter.next();
                if (modIntf.getID() == moduleID)
                {
                    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
                    // Filtering by family is left to that module's own getFeaturesOfType.
                    return modIntf.getFeaturesOfType(featureFamily);
                }
            }

            setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED);
            return new FeatureInterface[0];
        }
    }

    @Override
    public FeatureInterface[] getFeaturesOfType(FeatureFamily featureFamily)
    {
        FeatureInterface[] fis;
        synchronized(this)
        {
            List<FeatureInterface> retval = new ArrayList<FeatureInterface>();
            Iterator<ModuleInterface> moduleIter = modules.iterator();
            while (moduleIter.hasNext())
            {
                ModuleInterface modIntf = moduleIter.next();
                // A module that returns null for this family is skipped, so a family that no
                // module offers gives an empty array, with the error code left untouched.
                FeatureInterface[] features = modIntf.getFeaturesOfType(featureFamily);
                if (null == features)
                {
                    continue;
                }

                for (int i=0; i<features.length; i++)
                {
                    retval.add(features[i]);
                }
            }

            fis = retval.toArray(new FeatureInterface[0]);
        }

        return fis;
    }
    
    @Override
    public String getDeviceName()
    {
        try
        {
            // Any exception from the device is logged and recorded as ERROR_CODE_FEATURE_ERROR
            // with its message, and the caller gets an empty string. On success the previous code
            // is left as it was.
            return device.getName();
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }

        return "";
    }

    @Override
    public String getDeviceModelName()
    {
        try
        {
            // Same handling as getDeviceName: an exception gives an empty string and
            // ERROR_CODE_FEATURE_ERROR.
            return device.getModelName();
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }

        return "";
    }

    @Override
    public String getUniqueDeviceName()
    {
        // Modules exist only after open(), so before that this falls back to getDeviceName. If the
        // first serial-number feature is not a SerialNumberFeatureInterface, this returns null.
        FeatureInterface[] features = getFeaturesOfType(FeatureFamilies.OOI_SERIAL_NUMBER_FEATURE);
        if (null != features && features.length > 0)
        {
            if (features[0] instanceof SerialNumberFeatureInterface)
            {
              return ((SerialNumberFeatureInterface) features[0]).readSerialNumber();
            } else
            {
              return null;
            }
        }
        
        return getDeviceName();
    }

    @Override
    public String getDeviceIconResourcePath(int location)
    {
        try
        {
            // The location argument is passed to the device unchanged, and failures are handled as
            // in getDeviceName.
            return device.getIconResourcePath(location);
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }

        return "";
    }

    @Override
    public void useAlternateName(String name)
    {
        try {
            // The method returns nothing, so a failure shows only through getLastErrorCode, and
            // success leaves the earlier code in place.
            device.useAlternateName(name);
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public final BusFamily[] getDeviceBuses()
    {
        // Sets 0 first so an earlier error does not linger. Any exception from the device becomes
        // code 6 with its message, and the method returns an empty array.
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            List<Bus> buses = device.getBuses();
            // Sized from the list, so the result holds one family per bus in the device's order,
            // with duplicates kept.
            BusFamily[] retval = new BusFamily[buses.size()];
            Iterator<Bus> iterator = buses.iterator();

            int index=0;
            while (iterator.hasNext())
            {
                retval[index] = iterator.next().getBusFamily();
                index++;
            }

            return retval;
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        
        return new BusFamily[0];
    }

    @Override
    public final FeatureFamily[] getDeviceFeatures()
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            List<Feature> features = device.getFeatures();
            // Same pattern as getDeviceBuses: one family per feature in device order, or an empty
            // array with ERROR_CODE_FEATURE_ERROR if the device throws.
            FeatureFamily[] retval = new FeatureFamily[features.size()];
            Iterator<Feature> iterator = features.iterator();

            int index=0;
            while (iterator.hasNext())
            {
                retval[index] = iterator.next().getFeatureFamily();
                index++;
            }

            return retval;
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }

        return new FeatureFamily[0];
    }

    @Override
    public synchronized boolean supportsBus(BusFamily busFamily)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            BusFamily[] supportedBuses = getDeviceBuses();
            // Relies on getDeviceBuses leaving 0 on success. Any other value is routed through the
            // catch and reported as 6.
            if (getLastErrorCode() != 0)
            {
                throw new Exception("Could not get list of supported buses: " + getLastErrorDescription());
            }

            for (int i=0; i<supportedBuses.length; i++)
            {
                // A null argument never equals a family, so it gives false with success still set.
                if (supportedBuses[i].equals(busFamily))
                {
                    return true;
                }
            }

            // A bus family that is not supported also returns false with success set, so only
            // getLastErrorCode tells it apart from a failure.
            return false;
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }

        return false;
    }

    @Override
    public BusAttributes getBusAttributes(BusFamily family)
    {
        try
        {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Whatever the device returns, null included, is passed on; an exception gives null
            // with ERROR_CODE_FEATURE_ERROR.
            return device.getBusAttributes(family);
        } catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            LOG.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }

        return null;
    }

    @Override
    public synchronized Logger getLogger()
    {
      return logger;
    }

    @Override
    public synchronized int getLastErrorCode()
    {
      // Codes belong to each wrapper, so two wrappers around the same device keep separate codes.
      return errorCode;
    }

    @Override
    public synchronized String getLastErrorDescription()
    {
      return lastErrorMessage;
    }

    @Override
    public synchronized void setErrorCode(int newErrorCode)
    {
      // A code outside the table becomes 1, so getErrorMessage is always given a valid index.
      if (newErrorCode < ErrorCodes.getNumberOfErrorMessages() && newErrorCode >= 0)
          errorCode = newErrorCode;
      else
          errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;

      setErrorString(ErrorCodes.getErrorMessage(errorCode));
    }

    @Override
    public synchronized void setErrorCode(int newErrorCode, String errorDescription)
    {
      if (newErrorCode < ErrorCodes.getNumberOfErrorMessages() && newErrorCode >= 0)
          errorCode = newErrorCode;
      else
          errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;

      // The caller's text is stored even when the code is replaced; for example, code -1 with text
      // "x" stores ERROR_CODE_UNDEFINED and "x".
      setErrorString(errorDescription);
    }

    private void setErrorString(String errorString)
    {
        lastErrorMessage = errorString;
    }

    @Override
    public int getUniqueDeviceInstanceID()
    {
        // The ID comes from the wrapped device, which lets DeviceDiscoverer.removeDeviceFromCache
        // match a wrapper to its cached Device.
        return device.getUniqueInstanceID();
    }

    /**
     * Rebuilds the module list from scratch on every open. If creation fails partway, the modules
     * built so far stay in the list. MissingProtocolException sets code 6; any other exception
     * sets code 1 with its message.
     */
    private void initializeModules(Bus bus)
    {
      modules.clear();
      try
      {
        List<Module> mods = device.getModules();
        Iterator<Module> iter = mods.iterator();
        while(iter.hasNext())
        {
          Module m = iter.next();
          // Each module wrapper gets this wrapper, the device and the bus from open(). There is
          // one module wrapper per device module, in list order.
          ModuleInterface intf = new ModuleInterfaceImpl(
                  m, this, device, bus);
          modules.add(intf);
        }
      } catch (MissingProtocolException ex)
      {
        LOG.severe("WARNING: Protocol Implemenation for this feature not found.");
        setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,
                "Protocol Implementation for feature not found.  This is an internal error and should not happen.  Please contact Ocean Insight Tech Support.");
      } catch (Exception e)
      {
        LOG.log(Level.SEVERE, "WARNING: {0}", e.getMessage());
        // getMessage may return null, in which case the stored description is null too.
        setErrorCode(ErrorCodes.ERROR_CODE_UNDEFINED, e.getMessage());
      }
    }

    /**
     * Stays 1 until the first call sets a code.
     */
    private Integer errorCode = ErrorCodes.ERROR_CODE_UNDEFINED;
    /**
     * This logger is the one getLogger hands out; LOG below is the one this class writes to.
     */
    private static final Logger logger = OmniDriverLogger.getLogger();
    /**
     * Empty until a code is set; after that it holds either the table message or the caller's
     * text.
     */
    private String lastErrorMessage = new String();
    /**
     * Set once in the constructor, and every device call made by this wrapper goes to it.
     */
    private Device device = null;
    /**
     * Non-null from a successful bus open until close(), which uses it to finalize the device and
     * then closes it.
     */
    private Bus openedBus = null;

    /**
     * Filled by initializeModules and emptied by close(); every feature lookup walks this list.
     */
    private List<ModuleInterface> modules = new ArrayList<ModuleInterface>();
    
    private final static Logger LOG =
            Logger.getLogger(DeviceInterfaceImpl.class.getName());

}
