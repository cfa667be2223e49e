package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

/**
 * Node in the network settings tree for the IPv4 network configurations.  This uses the
 * IPv4AddressPanel to provide the GUI for these specific settings.
 */
public class IPv4AddressNode extends DefaultMutableTreeNode implements PropertyPanelProvider
{
  /** The UI panel for the IPv4 settings */
  private final IPv4AddressPanel panel;
  
  /**
   * Creates a tree node for IPv4 settings
   * @param exec The executor to use for the settings
   * @param ipv4 The IPv4 configuration
   * @param index The interface index
   */
  public IPv4AddressNode(DeviceNetworkSettingsExecutor exec, IPv4Configuration ipv4, int index) {
    // The panel is built once here and registers itself with the executor, so it follows settings
    // updates even before this node is selected.
    panel = new IPv4AddressPanel(exec, ipv4, index);
  }
  
  @Override
  public JPanel getPropertyPanel() {
    return panel;
  }
  
  @Override
  public String toString() {
    // The tree shows this localized label rather than any address values.
    return NbBundle.getMessage(IPv4AddressNode.class, "IPv4AddressNode.Address");
  }
}
