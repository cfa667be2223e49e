/*
 * Builds and drives the right-click menu of a device node in the connector scene. The constructor
 * resolves the DeviceNode for deviceID and turns its features into menu entries once: data
 * producers go into an acquisition submenu, output controllers into an output submenu, and special
 * request executors become setup items, followed by rename and delete. It then registers on the
 * GraphOrganization event bus, where processActivityState can unlock the Bluetooth entry that
 * getPopupMenu adds on a later popup. actionPerformed dispatches on the action command string and
 * always finishes with scene.validate().
 */
package com.ralvadex.oceanview.core.node.connector.menu;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.dialogs.FirmwareUpdateFeaturePanel;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.network.BluetoothFeaturePanel;
import com.ralvadex.oceanview.core.dialogs.network.NetworkSettingEditPanel;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.Connector;
import com.ralvadex.oceanview.core.node.connector.GraphNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.interfaces.PropertyDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.BluetoothMarkerInterface;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.FirmwareMarkerInterface;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.NetworkConfigSpecialFeature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class DeviceMenu implements PopupMenuProvider, ActionListener {
    
    
    /**
     * Fixed action commands. Acquisition and output items use generated acq_ and out_ commands
     * instead, and the final else branch of actionPerformed matches those.
     */
    private static final String RENAME_NODE_ACTION = "renameNodeAction";
    private static final String DELETE_NODE_ACTION = "deleteNodeAction"; 

    /**
     * Setup commands double as keys into specials, linking each menu item to the feature it
     * configures.
     */
    private static final String SETUP_NETWORK_ACTION = "special_setupNetwork";
    private static final String SETUP_FIRMWARE_ACTION = "special_firmware";
    private static final String SETUP_BLUETOOTH_ACTION = "special_bluetooth";
    
    
    
    
    
    
    
    
    private Connector scene;
    /**
     * Keyed by display name. If two producers share a name, the later one replaces the earlier in
     * the map while both menu items stay, so the earlier item's command matches no stored feature.
     */
    private HashMap<String, Feature> acquisitionFeaturesByName;
    /**
     * Keyed by display name in the same way, holding the output controllers behind the out_ items.
     */
    private HashMap<String, Feature> outputFeaturesByName;
    /**
     * Holds one feature per setup command; a second feature of the same kind overwrites the first.
     */
    private HashMap<String, Feature> specials;
    /**
     * The same id serves the SourceManager lookup, the event bus filter in processActivityState
     * and source removal on delete.
     */
    private int deviceID;
    /**
     * Widget of the latest popup, read by rename.
     */
    private GraphNode node;
    private DeviceNode device;
    private JPopupMenu menu;
    private Point point;
    /**
     * Set only by processActivityState and never cleared, so once unlocked the Bluetooth item
     * stays available.
     */
    private boolean unlock;
    /**
     * Records that the Bluetooth item has already been appended, so repeated popups do not add it
     * again.
     */
    private boolean priorSet;

    
    
    
    
    /**
     * Constructor
     * @param scene the connector scene the menu acts on
     * @param deviceID id of the device node
     */
    public DeviceMenu(Connector scene, int deviceID) {
        this.scene = scene;
        this.deviceID = deviceID;
        
        
        // The device must already be registered in SourceManager; a null result makes the
        // getFeatures call below throw.
        device = SourceManager.lookupNode(deviceID);
        
        
        
        // Node menu
        menu = new JPopupMenu(NbBundle.getMessage(DeviceMenu.class, "DEV_MainSceneMenu"));

        // Node menu / acquisition plugin menu
        JMenu features = new JMenu(NbBundle.getMessage(DeviceMenu.class, "DEV_NewAcquisition"));
        acquisitionFeaturesByName = new HashMap<String, Feature>();

        // Node menu / output plugin menu
        JMenu outputFeatures = new JMenu(NbBundle.getMessage(DeviceMenu.class, "DEV_NewOutputControl"));
        outputFeaturesByName = new HashMap<String, Feature>();
        
        
        specials = new HashMap<String, Feature>();
        
        

        // A null feature list skips all feature entries and both submenus, leaving only rename and
        // delete.
        List<Feature> feats = device.getFeatures();
        if ( null != feats ) 
        {
            for (Feature feature : feats) {

                // iterate through features
                if (!(feature instanceof PropertyDescriptor)) {
                    // These checks are independent: a feature that is both a DataProducer and an
                    // OutputController gets an item in each submenu.
                    if (feature instanceof DataProducer) {

                        String display = feature.getDisplayName(); //get Feature name
                        
                        
                        //skip SPI and I2C
                        if ( display.equals("SPI") || 
                                display.equals("I\u00b2C")) continue;

                        JMenuItem item = new JMenuItem(display);
                        // actionPerformed rebuilds this prefix plus toString to find the feature.
                        // toString must therefore stay the same for the menu's life and differ
                        // between features.
                        item.setActionCommand("acq_" + feature.toString());
                        item.addActionListener(this);

                        acquisitionFeaturesByName.put(display, feature);
                        features.add(item);
                    }
                    if (feature instanceof OutputController) {

                        String display = feature.getDisplayName(); //get Feature name
                        
                        JMenuItem item = new JMenuItem(display);
                        item.setActionCommand("out_" + feature.toString());
                        item.addActionListener(this);

                        outputFeaturesByName.put(display, feature);
                        outputFeatures.add(item);
                    }    
                    
                    
                    
                    if ( feature instanceof SpecialDeviceRequestExecutor ) {
                        String display;
                        // Only the first matching kind counts: a feature marked for both network
                        // and firmware gets just the network item.
                        if ( feature instanceof NetworkConfigSpecialFeature ) {
                            //menu: setup network first line
                            
                            display = NbBundle.getMessage(DeviceMenu.class, "DEV_SetupNetwork");
                            JMenuItem item = new JMenuItem(display);
                            item.setActionCommand(SETUP_NETWORK_ACTION);
                            item.addActionListener(this);
                            specials.put(SETUP_NETWORK_ACTION, feature);
                            
                            // Setup items go straight onto the top level in feature order, ahead
                            // of the submenus added after the loop.
                            menu.add(item);
                            
                            
                        }
                        else if ( feature instanceof FirmwareMarkerInterface ) {
                            //menu: setup firmware second line
                            
                            display = NbBundle.getMessage(DeviceMenu.class, "DEV_SetupFirmware");
                            JMenuItem item = new JMenuItem(display);
                            item.setActionCommand(SETUP_FIRMWARE_ACTION);
                            item.addActionListener(this);
                            specials.put(SETUP_FIRMWARE_ACTION, feature);
                            
                            menu.add(item);
                        }
                        else if ( feature instanceof BluetoothMarkerInterface ) {
                            //menu: setup bluetooth third line ( hidden unless unlocked )
                            
                            if ( unlock ) {
                                display = NbBundle.getMessage(DeviceMenu.class, "DEV_SetupBluetooth");
                                JMenuItem item = new JMenuItem(display);
                                item.setActionCommand(SETUP_BLUETOOTH_ACTION);
                                item.addActionListener(this);
                                specials.put(SETUP_BLUETOOTH_ACTION, feature);
                            
                                menu.add(item);
                            }
                            
                            
                        }    
                        
                    }
                    
                    
                    
                    
                }
            }
            // The acquisition submenu is added even when empty; the output submenu appears only if
            // it has at least one item.
            menu.add(features);
            if (outputFeatures.getItemCount()> 0 )  menu.add(outputFeatures);   
        
        }    
        

        JMenuItem item = new JMenuItem(NbBundle.getMessage(DeviceMenu.class, "DEV_RenameNode"));
        item.setActionCommand(RENAME_NODE_ACTION);
        item.addActionListener(this);
        menu.add(item);

        item = new JMenuItem(NbBundle.getMessage(DeviceMenu.class, "DEV_DeleteNode"));
        item.setActionCommand(DELETE_NODE_ACTION);
        item.addActionListener(this);
        menu.add(item);

        // Registering last means the bus can reach processActivityState only after the menu is
        // fully built.
        GraphOrganization.getInstance().getEventBus().register(this);//inbound listener
        
        
    }

    /**
     * 
     * @param widget
     * @param localLocation
     * @return 
     */
    public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
        
        // Stores the click location and widget. node is cast without a check, so the widget must
        // be a GraphNode.
        point = localLocation;
        node = (GraphNode) widget;

        // Runs on every popup, so the Bluetooth entry can appear once an unlock message has
        // arrived after construction.
        checkHiddenMenuItem();
        
        return menu;
    }
    
    
    
    /**
     * Re-reads the device features on each popup. For each Bluetooth executor it builds a fresh
     * item and records the feature under SETUP_BLUETOOTH_ACTION, whether or not the menu is
     * unlocked.
     */
    private void checkHiddenMenuItem() {
        
        
        List<Feature> feats = device.getFeatures();
        if (null == feats) return;
        for (Feature feature : feats) {

                // iterate through features
            if (!(feature instanceof PropertyDescriptor)) {
             if ( feature instanceof SpecialDeviceRequestExecutor ) {
                 String display;
                 if ( feature instanceof BluetoothMarkerInterface ) {
                            
                    display = NbBundle.getMessage(DeviceMenu.class, "DEV_SetupBluetooth");
                    JMenuItem item = new JMenuItem(display);
                    item.setActionCommand(SETUP_BLUETOOTH_ACTION);
                    item.addActionListener(this);
                    specials.put(SETUP_BLUETOOTH_ACTION, feature);
                    
                    if ( unlock ) {
                        // priorSet limits the append to the first unlocked popup. With several
                        // Bluetooth features only the first one to get here is added to the menu,
                        // while specials ends up holding the last one.
                        if ( !priorSet ) {
                            menu.add(item);
                            priorSet = true;
                        }
                    }
                    else {
                        menu.remove(item);
                    }    
                }     
             }
            }
        }
    }
    
    

    
    /**
     *     
     * Context menu invokes as right-click on Device Node
     * @param e the menu action
     */
    @Override
    public void actionPerformed(ActionEvent e) {


        if (e.getActionCommand().equals(DELETE_NODE_ACTION)) {

            // The confirmation runs later on the event dispatch thread, so actionPerformed returns
            // and scene.validate() runs before the user answers.
            EventQueue.invokeLater(new java.lang.Runnable() {
                @Override
                public void run() {
                    int confirm = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                            NbBundle.getMessage(DeviceMenu.class,"TXT_REMOVE_WARNING"),
                            NbBundle.getMessage(DeviceMenu.class,"TTL_REMOVE_WARNING"), 0, 2);
                    // Only a return of 0 removes the device; any other answer, including closing
                    // the dialog, leaves everything in place.
                    if (confirm == 0) {
                        
                        
                        scene.setSaveConnector(true);
                        // Removes the source together with its acquisition, flags the unplug, and
                        // unregisters this menu so no further bus messages reach it.
                        GraphOrganization.getInstance().removeSourceAcqPair(deviceID);
                        GraphOrganization.getInstance().setUnplug(true);
                        GraphOrganization.getInstance().getEventBus().unregister(DeviceMenu.this);
                        
                    }
                }
            });
        

        } else if (e.getActionCommand().equals(RENAME_NODE_ACTION)) {
            
            // Rename uses the widget id from the last popup and proceeds only while that node is
            // still registered in some manager.
            int id = node.getId();
            ProcessorNode pNode = WidgetNodeSearch.lookup(id);
            if (null != pNode) {//verify still in map
                int nodeCount = 0;
                Object[] selected = scene.getSelectedObjects().toArray();
                for (int index = 0; index < selected.length; index++) {
                    if (!(selected[index] instanceof String)) {
                        nodeCount++;
                    }
                }
                // Rename applies only when at most one non-String object is selected; with two or
                // more selected nodes it is skipped without notice.
                if (nodeCount < 2) {
                    NotifyDescriptor.InputLine line = new NotifyDescriptor.InputLine(NbBundle.getMessage(DeviceMenu.class, "RenameLabel.QuestionBox"),
                            NbBundle.getMessage(DeviceMenu.class, "RenameLabel.TitleBox"), NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.QUESTION_MESSAGE);

                    String previousName = pNode.getVisualName();
                    line.setInputText(previousName);
                    Object result = DialogDisplayer.getDefault().notify(line);

                    // Only OK applies the edited text; Cancel or closing the dialog keeps the old
                    // name.
                    if (null != result && DialogDescriptor.OK_OPTION == result) {
                        String change = line.getInputText();
                        pNode.renameNode(change);
                    }
                }
            }
            
            
        } else if (e.getActionCommand().equals(SETUP_NETWORK_ACTION)) {//CONFIG (NET)
            
            // The instanceof test also covers a missing entry: a null lookup fails it, and nothing
            // opens.
            Feature f = specials.get(SETUP_NETWORK_ACTION);
            if ( f instanceof SpecialDeviceRequestExecutor ) {
                SpecialDeviceRequestExecutor exec = (SpecialDeviceRequestExecutor) f;
                NetworkSettingEditPanel panel = new NetworkSettingEditPanel(device, exec, true);
                Object[] options = new Object[]{NbBundle.getMessage(DeviceMenu.class, "DeviceMenu.Close")};
                // A single Close button is both the only option and the closing option. The dialog
                // is modal, so this branch blocks until it is closed.
                DialogDescriptor dialogDescriptor = new DialogDescriptor(panel, panel.getName(), true,
                        options, DialogDescriptor.CANCEL_OPTION, 0, HelpCtx.DEFAULT_HELP, null);
                dialogDescriptor.setClosingOptions(options);
                Dialog dia = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
                dia.setModal(true);
                dia.setVisible(true);
            }    
            
        } else if (e.getActionCommand().equals(SETUP_FIRMWARE_ACTION)) {//UPDATES (FW)
            
            
            // Follows the same pattern as network setup, with the firmware panel built from the
            // device and its executor.
            Feature f = specials.get(SETUP_FIRMWARE_ACTION);
            if ( f instanceof SpecialDeviceRequestExecutor ) {
                SpecialDeviceRequestExecutor exec = (SpecialDeviceRequestExecutor) f;
                FirmwareUpdateFeaturePanel panel = new FirmwareUpdateFeaturePanel(device, exec);
                Object[] options = new Object[]{NbBundle.getMessage(DeviceMenu.class, "DeviceMenu.Close")};
                DialogDescriptor dialogDescriptor = new DialogDescriptor(panel, panel.getName(), true,
                        options, DialogDescriptor.CANCEL_OPTION, 0, HelpCtx.DEFAULT_HELP, null);
                dialogDescriptor.setClosingOptions(options);
                Dialog dia = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
                dia.setModal(true);
                dia.setVisible(true);
            }
            
            
        } else if (e.getActionCommand().equals(SETUP_BLUETOOTH_ACTION)) {
            
            
            // checkHiddenMenuItem can overwrite this entry on each popup, so the latest Bluetooth
            // feature is the one used.
            Feature f = specials.get(SETUP_BLUETOOTH_ACTION);
            if ( f instanceof SpecialDeviceRequestExecutor ) {
                SpecialDeviceRequestExecutor exec = (SpecialDeviceRequestExecutor) f;
                
                BluetoothFeaturePanel panel = new BluetoothFeaturePanel(device, exec);
                Object[] options = new Object[]{NbBundle.getMessage(DeviceMenu.class, "DeviceMenu.Close")};
                DialogDescriptor dialogDescriptor = new DialogDescriptor(panel, panel.getName(), true,
                        options, DialogDescriptor.CANCEL_OPTION, 0, HelpCtx.DEFAULT_HELP, null);
                dialogDescriptor.setClosingOptions(options);
                Dialog dia = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
                dia.setModal(true);
                dia.setVisible(true);
            }
            
            
        } else {

            // Check acquisition feature
            for (Feature fNode : acquisitionFeaturesByName.values()) {
                String actionCommand = "acq_" + fNode.toString();
                if (actionCommand.equals(e.getActionCommand())) {
                    
                    
                    scene.setSaveConnector(true);
                    DeviceAcquisitionNode acq = GraphOrganization.getInstance().createAcquisition(
                            device, fNode.getIdentifier(), 100);
                    GraphOrganization.getInstance().addAcquireAttachments();
                    
                
                    
                    //IDR series devices start with the acquisition paused
                    if ( device.getName().startsWith(SourceType.getIDRSeries() ) ) {
                        acq.setAcquisitionState(ActivityState.PAUSED);
                    }
                    else {
                        acq.setAcquisitionState(ActivityState.FREE_RUNNING);
                    }
                    
                    
                }
            }

            // Check output control feature
            for (Feature fNode : outputFeaturesByName.values()) {
                String actionCommand = "out_" + fNode.toString();
                if (actionCommand.equals(e.getActionCommand())) {
                    scene.setSaveConnector(true);
                    GraphOrganization.getInstance().createOutputControl(
                            device, fNode.getIdentifier(), 100);
                    
                }
            }
        }
        
        // Validation runs after every command, including delete, where it comes before the
        // deferred confirmation.
        scene.validate();
    }
    
    
    

    @Subscribe
    public void processActivityState(DataPair<String, Integer> pair) {
        
        // Messages for other device ids are ignored. The Integer is unboxed for the comparison, so
        // a null second value would throw.
        if (deviceID == pair.getSecond()) {
            String command = pair.getFirst();
            
            // Only this command has an effect; any other command for this device is ignored.
            if ( command.equals("OOI_globalUnlock") ) {
                unlock = true;
            }
            
        }   
    }
}
