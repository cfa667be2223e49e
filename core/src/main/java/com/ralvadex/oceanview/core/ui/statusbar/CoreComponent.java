package com.ralvadex.oceanview.core.ui.statusbar;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.RenameImpl;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.openide.awt.NotificationDisplayer;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 *
 * This class represents a component to show core menu components
 *
 */
public class CoreComponent extends JPanel {

    /**
     * The HashMap containing the slot information for status bar
     */
    protected Map<Integer, StatusBarHelper> slot = new HashMap<Integer, StatusBarHelper>();
    protected Timer timer;
    /**
     * Records whether this panel is registered on the event bus, so registration happens once, on
     * the first addDeviceStatus().
     */
    protected boolean flag;

    /**
     * Creates a new CoreComponent.
     */
    public CoreComponent() {
        initComponents();
    }

    /**
     * Does nothing; messages are set per device id.
     */
    public void setInformationMessage(String message) {

    }

    /**
     * Does nothing; messages are set per device id.
     */
    public void setValidMessage(String message) {

    }

    /**
     * Does nothing; messages are set per device id.
     */
    public void setWarningMessage(String message) {

    }

    /**
     * Does nothing; messages are set per device id.
     */
    public void setErrorMessage(String message) {

    }

    /**
     * Does nothing; messages are set per device id.
     */
    public void setDeadMessage(String message) {

    }

    /**
     * This method sets the information message.
     */
    public void setInformationMessage(Integer id, String message) {
        // An id with no slot, because it was never added or was already removed, is silently
        // ignored.
        StatusBarHelper sbh = slot.get(id);
        if (null == sbh) {
            return;
        }
        sbh.setMessage(message);
        // The second argument asks ImageUtilities for a localized resource lookup. The icon path
        // must exist on the classpath.
        sbh.setImage(ImageUtilities.loadImageIcon("/com/ralvadex/oceanview/core/resources/icons/misc/status_info.png", true));
        // Every status level here is LOW, so StatusBarHelper.activate() takes its default branch
        // and posts once, without a repeat timer.
        sbh.setLevel(NotificationDisplayer.Priority.LOW);
        sbh.activate();
    }

    /**
     * This method sets the valid message.
     */
    public void setValidMessage(Integer id, String message) {
        StatusBarHelper sbh = slot.get(id);
        if (null == sbh) {
            return;
        }
        sbh.setMessage(message);
        sbh.setImage(ImageUtilities.loadImageIcon("/com/ralvadex/oceanview/core/resources/icons/misc/status_green.png", true));
        sbh.setLevel(NotificationDisplayer.Priority.LOW);
        sbh.activate();
    }

    /**
     * This method sets the warning message.
     */
    public void setWarningMessage(Integer id, String message) {
        StatusBarHelper sbh = slot.get(id);
        if (null == sbh) {
            return;
        }
        sbh.setMessage(message);
        sbh.setImage(ImageUtilities.loadImageIcon("/com/ralvadex/oceanview/core/resources/icons/misc/status_orange.png", true));
        sbh.setLevel(NotificationDisplayer.Priority.LOW);
        sbh.activate();
    }

    /**
     * This method sets the error message.
     */
    public void setErrorMessage(Integer id, String message) {
        StatusBarHelper sbh = slot.get(id);
        if (null == sbh) {
            return;
        }
        sbh.setMessage(message);
        sbh.setImage(ImageUtilities.loadImageIcon("/com/ralvadex/oceanview/core/resources/icons/misc/status_red.png", true));
        sbh.setLevel(NotificationDisplayer.Priority.LOW);
        sbh.activate();
    }

    /**
     * This method sets the dead message.
     */
    public void setDeadMessage(Integer id, String message) {
        StatusBarHelper sbh = slot.get(id);
        if (null == sbh) {
            return;
        }
        sbh.setMessage(message);
        sbh.setImage(ImageUtilities.loadImageIcon("/com/ralvadex/oceanview/core/resources/icons/misc/status_graphite.png", true));
        sbh.setLevel(NotificationDisplayer.Priority.LOW);
        sbh.activate();
    }

    /**
     * This method sets the waiting message.
     */
    public void setWaitingMessage(Integer id, String message) {
        // Waiting reuses the information icon and level, so the two look the same.
        this.setInformationMessage(id, message);
    }

    /**
     * This method removes the device status.
     *
     * @param id - Integer
     */
    public void removeDeviceStatus(Integer id) {
        // A null id is rejected here, even though a HashMap would accept it as a key.
        if (null == id) {
            return;
        }
        if (slot.isEmpty() == false) {
            if (null == slot.get(id)) {
                return;
            }
            // The helper is deactivated before removal. Removing the map entry alone would leave
            // its balloon and timer running.
            slot.get(id).deactivate();
            slot.remove(id);
            revalidate();
            repaint();
        }
    }

    /**
     * This method adds the device status.
     *
     * @param id - Integer
     */
    public void addDeviceStatus(Integer id) {
        if (flag == false) {
            GraphOrganization.getInstance().getEventBus().register(this);
            flag = true;
        }
        // Adding an id that already has a slot deactivates the stored helper and replaces it with a
        // new one.
        StatusBarHelper previous = slot.get(id);
        if (null != previous) {
            previous.deactivate();
        }
        slot.put(id, new StatusBarHelper(id));
    }

    /**
     * This method removes all the component lists and maps
     */
    @Override
    public void removeAll() {
        // Every helper is deactivated first, so no balloon or timer survives the map being
        // cleared.
        for (Map.Entry<Integer, StatusBarHelper> entry : slot.entrySet()) {
            (entry.getValue()).deactivate();
        }
        // This removes the Swing children. The slot map is cleared separately just below.
        super.removeAll();
        slot.clear();
        revalidate();
        repaint();
    }

    @Subscribe
    public void processRequest(String name) {
        // Every String posted on the bus arrives here; only clear-statusbar is acted on. Slots
        // stay in the map, and only their notifications are cleared.
        if (name.equals(EventBusMessage.getCLEAR_STATUSBAR())) {
            for (Map.Entry<Integer, StatusBarHelper> entry : slot.entrySet()) {
                entry.getValue().deactivate();
            }
        }
    }

    @Subscribe
    public void processRequest(RenameImpl rename) {
        if (EventBusMessage.getRENAME_NODE().equals(rename.getCommand())) {
            // The node is looked up by its previous name, because the rename has already been
            // announced.
            ProcessorNode pn = WidgetNodeSearch.lookup(rename.getPrevious());
            if (null != pn) {
                if (false == (pn instanceof DeviceAcquisitionNode)) {
                    return;
                }
                Integer id = pn.getID();
                StatusBarHelper statHelp = slot.get(id);
                if (null == statHelp) {
                    return;
                }
                slot.get(id).deactivate();
                slot.remove(id);
                // A new helper is built because primaryName is fixed at construction. The id stays
                // the same, and only the displayed name changes.
                slot.put(id, new StatusBarHelper((DeviceAcquisitionNode) pn, rename.getCurrent()));
                // The valid message makes the rename visible at once under the new name.
                setValidMessage(id, NbBundle.getMessage(CoreComponent.class, "LBL_Display_Rename"));
            }
        }
    }

    // This method is called from within the constructor to
    // initialize the form.
    private void initComponents() {
    }

}
