package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.dialogs.listeners.ValidityListener;
import com.ralvadex.oceanview.core.managers.DeviceManager;
import com.ralvadex.oceanview.driverlayer.buses.BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.CommunicationBus;
import com.ralvadex.oceanview.driverlayer.buses.IP4BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.IP4Properties;
import com.ralvadex.oceanview.driverlayer.buses.RS232BusLocation;
import com.ralvadex.oceanview.driverlayer.buses.VirtualBusLocation;
import com.ralvadex.oceanview.driverlayer.interfaces.MetaDevice;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.BusProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 *
 * A dialog that allows the user to associate a device class (note: not a real device, since
 * the program is not currently connected to it) with an addressing scheme that would allow
 * the program to connect to it.
 */
public class AddDevicePanel extends javax.swing.JPanel implements ValidityListener
{
	
	/**
	 * Sole constructor for AddDevicePanel object.
	 * 
	 * @param manager The device manager object to which this object must respond
	 * @param dia The dialog hosting this panel; hidden on accept or cancel (may be null)
	 */
	public AddDevicePanel(DeviceManager manager, Dialog dia)
	{
		// Both fields are set before finishSetup runs, since it asks deviceManager for the device
		// types. The two edit panels already exist at this point, because field initializers run
		// before the constructor body.
		deviceManager = manager;
		dialog = dia;
		
		// The components must exist before finishSetup fills deviceTypeComboBox.
		initComponents();
		finishSetup();
	}
	
	/**
	 * Called by constructor after components have been initialized by the NetBeans GUI designer.
	 * Performs the initialization designed to prepare the internal states of this object for stable
	 * interaction with the user.
	 */
	private void finishSetup()
	{
		// Adding the first item to an empty combo box selects it and fires an action event.
		// ignoreUpdates stops deviceTypeComboBoxActionPerformed from running for each item as it
		// is added.
		List<MetaDevice> deviceTypes = deviceManager.getDevicesRequiringLocations();
		ignoreUpdates = true;
		Iterator<MetaDevice> iter = deviceTypes.iterator();
		while (iter.hasNext())
		{
			MetaDevice dev = iter.next();
			DeviceWrapper wrapper = new DeviceWrapper(dev,dev.getName());
			deviceTypeComboBox.addItem(wrapper);
		}
		ignoreUpdates = false;
		// setSelectedIndex fires an action event even when index 0 is already selected, so this
		// triggers one rebuild of the bus list, preview and inputs. With no device types nothing
		// is selected and the panel stays blank.
		if (deviceTypeComboBox.getItemCount()!=0) deviceTypeComboBox.setSelectedIndex(0);
	}

	/**
	 * Implementation of the ValidityListener interface method.  When a ValidityEditPanel is
	 * implemented by this object, that panel calls this method to let this panel know whether
	 * or not the specified parameter settings are valid.  This method will then enable or disable
	 * the <b>Accept</b> button based on <i>valid</i>.
	 * 
	 * @param source The panel whose notification triggered this call.
	 * @param valid If true, the inputs in <i>source</i> are valid.
	 */
	@Override
	public void userDataValid(JPanel source, boolean valid)
	{
		// Either edit panel may call this, and the button follows whichever report came last.
		acceptButton.setEnabled(valid);
	}
	
	/**
	 * Modifies the internal GUI to show IPv4 inputs using the IPAddressEditPanel object as a
	 * subcomponent.  Utilizes the IPv4 addresses associated with this device in the Device Manager
	 * as the initial settings of the control, if any have been previously associated with this
	 * device and device class respectively.
	 */
	private void showIPv4Inputs()
	{
		// search for an IP address for this device in the list of historical locations
		DeviceWrapper deviceWrapper = (DeviceWrapper)deviceTypeComboBox.getSelectedItem();
		// Every IPv4 entry in the history is applied in turn, so the last one in the returned
		// order wins. RS232 and other entries are skipped.
		List<BusLocation> busLocations = deviceManager.getBusLocationHistory(deviceWrapper.getDevice());
		boolean historyFound = false;
		for (BusLocation location: busLocations)
		{
			if (location instanceof IP4BusLocation)
			{
				IP4BusLocation ip4 = (IP4BusLocation)location;
				ipEditPanel.setIPAddress(ip4.getAddress());
				ipEditPanel.setPort(ip4.getPort());
				historyFound = true;
			}
		}

		// if no history we'll enter an empty address and use the default device port
		if (false == historyFound)
		{
			// Without history the TCP properties are used, and UDP only when TCP has none,
			// whichever of the two buses is selected. If neither gives IP4Properties, the port
			// keeps whatever the reused editor last held.
			ipEditPanel.setIPAddress("");
			BusProperties props = deviceWrapper.getDevice().getBusProperties(CommunicationBus.NETWORK_TCPIP4);
			if (null == props) props = deviceWrapper.getDevice().getBusProperties(CommunicationBus.NETWORK_UDPIP4);
			if (props instanceof IP4Properties) ipEditPanel.setPort(((IP4Properties)props).getDefaultPort());
		}

		// insert the editor into the panel that has been reserved for this type of panel
		controlPanelWrapper.removeAll();
		// An empty address cannot be accepted, so Accept starts disabled. When history was found
		// its state is left for the editor to update through userDataValid.
		if (false == historyFound) acceptButton.setEnabled(false);
		controlPanelWrapper.setLayout(new BorderLayout());
		controlPanelWrapper.add(ipEditPanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}
	
	/**
	 * Modifies the internal GUI to show RS232 inputs using the SerialPortEditPanel object as a
	 * subcomponent, initialized from any serial location previously used with this device.
	 */
	private void showRS232Inputs()
	{
		// look for any serial port information that has been used with this device
		DeviceWrapper deviceWrapper = (DeviceWrapper)deviceTypeComboBox.getSelectedItem();
		List<BusLocation> busLocations = deviceManager.getBusLocationHistory(deviceWrapper.getDevice());
		boolean historyFound = false;
		for (BusLocation location: busLocations)
		{
			// As with IPv4, the last RS232 entry in the history wins.
			if (location instanceof RS232BusLocation)
			{
				RS232BusLocation rs232 = (RS232BusLocation)location;
				serialPortEditPanel.setSerialPort(rs232.getSerialPort());
				serialPortEditPanel.setBaudRate(rs232.getBaudRate());
				historyFound = true;
			}
		}

		// none found presumably so we leave it to user to select something
		if (false == historyFound) serialPortEditPanel.setSerialPort("");

		// insert the editor into the panel that has been reserved for this type of panel
		controlPanelWrapper.removeAll();
		// Without history only the port name is cleared. The baud rate keeps whatever the reused
		// editor last held, and Accept waits for the editor's validity report.
		if (false == historyFound) acceptButton.setEnabled(false);
		controlPanelWrapper.setLayout(new BorderLayout());
		controlPanelWrapper.add(serialPortEditPanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}
	
	/**
	 * Modifies the internal GUI to reflect the fact that the user has chosen a Virtual
	 * type communication bus.  No inputs are needed for this bus type, so the input area
	 * is cleared and the <b>Accept</b> button is enabled.
	 */
	private void showVirtualInputs()
	{
		// Virtual locations carry no parameters, so the previous editor is removed and Accept is
		// enabled unconditionally.
		controlPanelWrapper.removeAll();
		acceptButton.setEnabled(true);
		revalidate();
		repaint();
	}
	
	/**
	 * Called to update the preview icon and description.
	 */
	private void updatePreview()
	{
		// Guards the empty device list, where getSelectedItem would return null.
		if (deviceTypeComboBox.getItemCount()==0)
		{
			iconLabel.setIcon(null);
			deviceDescriptionTextArea.setText("");
		}
		else
		{
			DeviceWrapper wrapper = (DeviceWrapper)deviceTypeComboBox.getSelectedItem();
			MetaDevice dev = wrapper.getDevice();
			iconLabel.setIcon(dev.getIcon(0));
			deviceDescriptionTextArea.setText(dev.getDescription());
		}
	}
	
	/**
	 * Called when user specifies an IP address directly for the selected device class.
	 */
	private void specifyShownNetworkLocation(DeviceWrapper deviceWrapper, CommunicationBus bus)
	{
		String ipAddr = ipEditPanel.getIPAddress();
		int port = ipEditPanel.getPort();
		// The selected bus is passed through, so one IP4BusLocation type serves both TCP and UDP.
		BusLocation location = new IP4BusLocation(bus,ipAddr,port);
		deviceManager.specifyDeviceLocation(deviceWrapper.getDevice(),location);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        controlPanelWrapper = new javax.swing.JPanel();
        devicePanel = new javax.swing.JPanel();
        selectionPanel = new javax.swing.JPanel();
        deviceTypeLabel = new javax.swing.JLabel();
        deviceTypeComboBox = new javax.swing.JComboBox<>();
        busLabel = new javax.swing.JLabel();
        busComboBox = new javax.swing.JComboBox<>();
        previewPanel = new javax.swing.JPanel();
        iconPanel = new javax.swing.JPanel();
        iconLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        deviceDescriptionTextArea = new javax.swing.JTextArea();
        buttonPanel = new javax.swing.JPanel();
        acceptButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        controlPanelWrapper.setLayout(new java.awt.BorderLayout());
        add(controlPanelWrapper, java.awt.BorderLayout.CENTER);

        devicePanel.setLayout(new java.awt.BorderLayout());

        selectionPanel.setLayout(new java.awt.GridBagLayout());

        deviceTypeLabel.setText(NbBundle.getMessage(AddDevicePanel.class, "AddDevicePanel.deviceTypeLabel.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        selectionPanel.add(deviceTypeLabel, gridBagConstraints);

        deviceTypeComboBox.setToolTipText(NbBundle.getMessage(AddDevicePanel.class, "AddDevicePanel.deviceTypeComboBox.toolTipText")); // NOI18N
        deviceTypeComboBox.setMinimumSize(new java.awt.Dimension(200, 27));
        deviceTypeComboBox.setPreferredSize(new java.awt.Dimension(200, 27));
        deviceTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deviceTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 5);
        selectionPanel.add(deviceTypeComboBox, gridBagConstraints);

        busLabel.setText(NbBundle.getMessage(AddDevicePanel.class, "AddDevicePanel.busLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        selectionPanel.add(busLabel, gridBagConstraints);

        busComboBox.setToolTipText(NbBundle.getMessage(AddDevicePanel.class, "AddDevicePanel.busComboBox.toolTipText")); // NOI18N
        busComboBox.setMinimumSize(new java.awt.Dimension(200, 27));
        busComboBox.setPreferredSize(new java.awt.Dimension(200, 27));
        busComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                busComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 5, 5);
        selectionPanel.add(busComboBox, gridBagConstraints);

        devicePanel.add(selectionPanel, java.awt.BorderLayout.CENTER);

        iconPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        iconPanel.setPreferredSize(new java.awt.Dimension(100, 100));
        iconPanel.setRequestFocusEnabled(false);
        iconPanel.setLayout(new java.awt.BorderLayout());

        iconLabel.setText(NbBundle.getMessage(AddDevicePanel.class, "AddDevicePanel.iconLabel.text")); // NOI18N
        iconPanel.add(iconLabel, java.awt.BorderLayout.CENTER);

        previewPanel.add(iconPanel);

        jScrollPane1.setEnabled(false);

        deviceDescriptionTextArea.setColumns(20);
        deviceDescriptionTextArea.setEditable(false);
        deviceDescriptionTextArea.setLineWrap(true);
        deviceDescriptionTextArea.setRows(5);
        deviceDescriptionTextArea.setWrapStyleWord(true);
        deviceDescriptionTextArea.setEnabled(false);
        jScrollPane1.setViewportView(deviceDescriptionTextArea);

        previewPanel.add(jScrollPane1);

        devicePanel.add(previewPanel, java.awt.BorderLayout.NORTH);

        add(devicePanel, java.awt.BorderLayout.NORTH);

        acceptButton.setText(NbBundle.getMessage(AddDevicePanel.class, "AddDevicePanel.acceptButton.text")); // NOI18N
        acceptButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acceptButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(acceptButton);

        cancelButton.setText(NbBundle.getMessage(AddDevicePanel.class, "AddDevicePanel.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

	private void deviceTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_deviceTypeComboBoxActionPerformed
	{//GEN-HEADEREND:event_deviceTypeComboBoxActionPerformed
		// Skips the events fired while finishSetup fills the device list.
		if (true == ignoreUpdates) return;
		
		// retrieve the device wrapper object that has been selected
		DeviceWrapper wrapper = (DeviceWrapper)deviceTypeComboBox.getSelectedItem();
		MetaDevice device = wrapper.getDevice();
		CommunicationBus[] buses = device.getSupportedCommunicationBuses();
		
		// fill up the bus type combo box with the communication buses that were found
		ignoreUpdates = true;
		// Removing and adding items fires busComboBox action events. ignoreUpdates keeps those
		// from building editors for a half-filled list.
		busComboBox.removeAllItems();
		for (CommunicationBus busType: buses)
		{
			// USB is never offered here. A listed bus other than TCP/IPv4, UDP/IPv4, RS232 or
			// virtual would leave the input area unchanged when selected.
			if (busType.equals(CommunicationBus.USB)) continue;
			String busDesc = busType.getDescription();
			busComboBox.addItem(new BusWrapper(busType,busDesc));
		}
		// The flag is cleared before index 0 is selected below, so that selection reaches
		// busComboBoxActionPerformed. If the device supports only USB, the list is empty, and the
		// previous editor is removed and Accept disabled below.
		ignoreUpdates = false;
		updatePreview();
		
		// force update to inputs
		if (0 != busComboBox.getItemCount()) busComboBox.setSelectedIndex(0);
		else
		{
			controlPanelWrapper.removeAll();
			acceptButton.setEnabled(false);
			revalidate();
			repaint();
		}
	}//GEN-LAST:event_deviceTypeComboBoxActionPerformed

	/**
	 * When the value of the bus selector combo box is changed, which signals the user has changed
	 * the bus type with which the program may use to communicate with the selected device, the
	 * GUI most be immediately modified to change the inputs as required by the backend driver for
	 * the newly selected device, i.e. TCPIP4/UDPIP4, RS232 serial port or virtual.
	 */
	private void busComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_busComboBoxActionPerformed
	{//GEN-HEADEREND:event_busComboBoxActionPerformed
		if (true == ignoreUpdates) return;
		BusWrapper wrapper = (BusWrapper)busComboBox.getSelectedItem();
		CommunicationBus bus = wrapper.getBus();
		// TCP and UDP share the IPv4 editor. An unrecognised bus leaves the current inputs in
		// place.
		if (bus.equals(CommunicationBus.NETWORK_TCPIP4) || bus.equals(CommunicationBus.NETWORK_UDPIP4))
			showIPv4Inputs();
		else if (bus.equals(CommunicationBus.RS232))
			showRS232Inputs();
		else if (bus.equals(CommunicationBus.VIRTUAL))
			showVirtualInputs();
	}//GEN-LAST:event_busComboBoxActionPerformed

	private void acceptButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_acceptButtonActionPerformed
	{//GEN-HEADEREND:event_acceptButtonActionPerformed
		// The kind of location written follows the same bus dispatch as
		// busComboBoxActionPerformed.
		BusWrapper wrapper = (BusWrapper)busComboBox.getSelectedItem();
		DeviceWrapper deviceWrapper = (DeviceWrapper)deviceTypeComboBox.getSelectedItem();
		CommunicationBus bus = wrapper.getBus();
		if (bus.equals(CommunicationBus.NETWORK_TCPIP4) || bus.equals(CommunicationBus.NETWORK_UDPIP4))
			specifyShownNetworkLocation(deviceWrapper,wrapper.getBus());
		else if (bus.equals(CommunicationBus.RS232))
		{
			// An IllegalStateException from reading the editor, building the location or storing
			// it is reported at INFO severity and no location is stored.
			try
			{
				String serialPort = serialPortEditPanel.getSerialPort();
				int baudRate = serialPortEditPanel.getBaudRate();
				BusLocation rs232Location = new RS232BusLocation(serialPort,baudRate);
				deviceManager.specifyDeviceLocation(deviceWrapper.getDevice(),rs232Location);
			}
			catch (IllegalStateException ise)
			{
				Exceptions.attachSeverity(ise,Level.INFO);
				Exceptions.printStackTrace(ise);
			}
		}
		else if (bus.equals(CommunicationBus.VIRTUAL))
		{
			deviceManager.specifyDeviceLocation(deviceWrapper.getDevice(),new VirtualBusLocation());
		}
		// Runs for every bus, including after a caught RS232 failure. With a null dialog the panel
		// stays showing.
		if (null != dialog) dialog.setVisible(false);
	}//GEN-LAST:event_acceptButtonActionPerformed

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
	{//GEN-HEADEREND:event_cancelButtonActionPerformed
		if (null != dialog) dialog.setVisible(false);
	}//GEN-LAST:event_cancelButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton acceptButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLabel busLabel;
    private javax.swing.JComboBox busComboBox;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel controlPanelWrapper;
    private javax.swing.JTextArea deviceDescriptionTextArea;
    private javax.swing.JPanel devicePanel;
    private javax.swing.JComboBox deviceTypeComboBox;
    private javax.swing.JLabel deviceTypeLabel;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JPanel iconPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel previewPanel;
    private javax.swing.JPanel selectionPanel;
    // End of variables declaration//GEN-END:variables

	private boolean ignoreUpdates = false;
	/**
	 * Both editors are created once and reused on every bus switch, so values entered earlier
	 * carry over between switches. Passing this registers the panel as their ValidityListener
	 * before the constructor body runs.
	 */
	private final IPAddressEditPanel ipEditPanel = new IPAddressEditPanel(this);
	private final SerialPortEditPanel serialPortEditPanel = new SerialPortEditPanel(this);
	private final DeviceManager deviceManager;
	private final Dialog dialog;
	
	/**
	 * Used as a wrapper class for the name of a device type as obtained from the device manager.
	 */
	private class DeviceWrapper
	{
		private final MetaDevice device;
		private final String description;
		
		public DeviceWrapper(MetaDevice dev, String desc)
		{
			device = dev;
			description = desc;
		}
		
		public MetaDevice getDevice() { return device; }
		/**
		 * toString supplies the text the device combo box displays.
		 */
		public String toString() { return description; }
	}
	
	/**
	 * Used as a wrapper class for the description of a communication bus type.
	 */
	private class BusWrapper
	{
		private final CommunicationBus bus;
		private final String description;
		
		public BusWrapper(CommunicationBus commBus, String desc)
		{
			bus = commBus;
			description = desc;
		}
		
		public CommunicationBus getBus() { return bus; }
		/**
		 * toString supplies the text the bus combo box displays.
		 */
		public String toString() { return description; }
	}
}
