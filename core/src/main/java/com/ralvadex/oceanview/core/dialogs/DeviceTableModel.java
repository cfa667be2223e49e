/*
 * Supplies a read-only table of devices that keeps itself current through DeviceManager events.
 * The constructor registers with the DeviceManager singleton and takes the initial list from the
 * manager passed in; afterwards deviceAdded and deviceRemoved edit that list under the model's own
 * lock and fire a full refresh outside it. getValueAt takes the same lock, so a row is not read
 * during an add or remove. Open and close events only refresh, since the In Use column reads
 * isOpen on every call.
 */
package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.interfaces.DeviceManagerListener;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.DeviceIdentifierProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Device;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class DeviceTableModel extends DefaultTableModel implements DeviceManagerListener
{
	private Vector<Device> devices;

	public DeviceTableModel(DeviceManager deviceFactory)
	{
		super();
		// Registration and the first fetch share the lock, so an add or remove arriving in between
		// waits until devices is set.
		synchronized (this) {
			DeviceManager.getInstance().addListener(this);
			devices = deviceFactory.getAllDevices();
		}
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return 4;
	}

	public int getRowCount()
	{
		// Returns zero until devices is assigned, which covers calls from the superclass
		// constructor.
		if (null == devices)
			return 0;
		return devices.size();
	}

	public String getColumnName(int index)
	{
		switch (index)
		{
		case 0:
			return "#";
		case 1:
			return "Name";
		case 2:
			return "In Use";
		case 3:
			return "Location";
		default:
			return "";
		}
	}

	public Class<?> getColumnClass(int index)
	{
		switch (index)
		{
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		case 2:
			// Declaring Boolean lets JTable draw the In Use column as a check box.
			return Boolean.class;
		case 3:
			return String.class;
		default:
			return Object.class;
		}
	}

	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	public Object getValueAt(int row, int column)
	{
		synchronized (this) {
			switch (column)
			{
			case 0:
				return new Integer(row);
			case 1:
                            {
                                Device dev = devices.get(row);
                                String name = dev.getName();
                                BusLocation busLoc = dev.getDeviceBusLocation();

                                // The bus identifier is appended in parentheses, e.g. name "Meter"
                                // and identifier "3" give "Meter (3)".
                                if (busLoc instanceof DeviceIdentifierProvider) {
                                        name = name + " ("+((DeviceIdentifierProvider)busLoc).getIdentifier()+")";
                                }

                                return name;
                            }
			case 2:
				return devices.get(row).isOpen();
			case 3:
				return devices.get(row).getDeviceBusLocation();
			default:
				return new Object();
			}
		}
	}

	public Device getDeviceForRow(int row)
	{
		return devices.get(row);
	}

	@Override
	public void deviceRemoved(Device dev)
	{
            synchronized (this) {
                    // Removal matches by Device.equals; a device not in the list leaves it
                    // unchanged.
                    devices.remove(dev);
            }
            fireTableDataChanged();

	}

        private String getDevIdentifier(Device dev) {
            // Falls back to the bus location identifier when the device reports none
            String id = dev.getIdentificationString();

            // Result stays null or empty when the device gives none and its bus location provides
            // no identifier.
            if ((id == null) || (id.isEmpty())) {
                BusLocation busLoc = dev.getDeviceBusLocation();

                if (busLoc instanceof DeviceIdentifierProvider) {
                        id = ((DeviceIdentifierProvider)busLoc).getIdentifier();
                }
            }

            return id;
        }

	@Override
	public void deviceAdded(Device dev)
	{
            // Computed before taking the lock; the loop compares it with each listed device's
            // identifier.
            String newDevId = getDevIdentifier(dev);

            synchronized (this) {
                boolean found = false;
                // A device with the same identifier and model replaces the existing entry
                // instead of being listed twice.
                for (int i = 0; i< devices.size(); i++) {
                    Device currentDev = devices.get(i);
                    String currentDevId = getDevIdentifier(currentDev);

                    // A null or empty identifier never matches, so such devices are always appended as new
                    // rows.
                    if (currentDevId != null && !currentDevId.isEmpty() && currentDevId.equals(newDevId) && currentDev.getModelName().equals(dev.getModelName())) {
                        // Replacing in place keeps the row position, e.g. a device re-found with
                        // identifier "A1" and the same model name stays in its old row.
                        devices.set(i, dev);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    devices.add(dev);
                }
            }
            fireTableDataChanged();

	}

	@Override
	public void deviceOpened(Device dev)
	{
		fireTableDataChanged();

	}

	@Override
	public void deviceClosed(Device dev)
	{
		fireTableDataChanged();

	}

	@Override
	public void allDevicesRemoved()
	{
	}

	@Override
	public void deviceProbeStatus(int devicesKnown, int devicesOpened,
			String lastDeviceName)
	{
	}
	
	@Override
	public void deviceProbeFinished() {
	}

}
