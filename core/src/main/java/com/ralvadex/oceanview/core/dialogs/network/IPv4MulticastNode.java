package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Configuration;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

/**
 * Tree node to display and edit IPv4 multicast settings for a network interface.
 */
public class IPv4MulticastNode extends DefaultMutableTreeNode implements PropertyPanelProvider
{
  /** The UI panel for the IPv4 Multicast */
  private final IPv4MulticastPanel panel;
  
  /**
   * Creates a tree node to display multicast settings for a network interface.
   * @param exec The executor to use for multicast settings
   * @param ipv4Multicast The multicast settings
   * @param index The interface index
   */
  public IPv4MulticastNode(DeviceNetworkSettingsExecutor exec, IPv4Configuration.Multicast ipv4Multicast, int index)
  {
    // The panel is created once per node, and the same instance is returned each time the tree
    // asks, so its state persists across selections.
    panel = new IPv4MulticastPanel(exec, ipv4Multicast, index);
  }
  
  @Override
  public JPanel getPropertyPanel() {
    return panel;
  }
  
  @Override
  public String toString() {
    // The tree label comes from the resource bundle, not from the multicast settings.
    return NbBundle.getMessage(IPv4MulticastNode.class, "IPv4MulticastNode.Multicast");
  }
}
