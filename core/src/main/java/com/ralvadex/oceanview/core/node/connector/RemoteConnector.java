package com.ralvadex.oceanview.core.node.connector;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.ralvadex.oceanview.core.dialogs.listeners.PanelObserver;
import com.ralvadex.oceanview.core.node.algorithms.array.Add;
import com.ralvadex.oceanview.core.node.algorithms.constant.Overlay;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeTrend;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeUpdate;
import com.ralvadex.oceanview.core.node.connector.provider.PanelProvider;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.ViewType;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * This class adds a remote overlay button to the Spectrum toolbar whenever an overlay is placed on
 * the canvas and removes the button when the overlay is removed
 */
public class RemoteConnector {

  /**
   * Private so that the only instance is the one held by RemoteConnectorHolder.
   */
  private RemoteConnector() {
  }

  /**
   * Singleton Pattern. High Performance without synchronization.
   * @return RemoterConnector object singleton
   */
  public static RemoteConnector getInstance() {
    return RemoteConnectorHolder.INSTANCE;
  }

  /**
   * The JVM initialises this holder class only on the first getInstance call, and class
   * initialisation is thread-safe, so the instance is built lazily and exactly once without
   * locking.
   */
  private static class RemoteConnectorHolder {

    private static final RemoteConnector INSTANCE = new RemoteConnector();
  }

  /**
   * Removes all of the overlays from remote panel. A remote panel is OceanViews view of the toolbar
   * consisting of only the overlays and are located on all of the Spectrum Cards
   */
  public void removeAll() {
    // Each entry removes its own button through the observer it was created with. Clearing
    // afterwards makes a second call a no-op.
    for (RemoteOverlay rf : usedNames) {
      rf.deActivateButton();
    }
    usedNames.clear();
  }

  /**
   * Adds all overlays to the remote panel. A remote panel is OceanViews view of the toolbar
   * consisting of only the overlays and are located on all of the Spectrum Cards
   *
   * @param map is a map of the Spectrum cards view and the overlays within the cards
   */
  public void addAll(Map<ViewNode, Set<Integer>> map) {
    // usedNames is never cleared here, so buttons from an earlier call remain unless removeAll ran
    // first.
    for (Map.Entry<ViewNode, Set<Integer>> entry : map.entrySet()) {
      Set targets = entry.getValue();
      Set<Integer> updates = new HashSet<Integer>();
      // Groups overlay target ids by visual name. For example, targets 3 and 7 named "Ref" and
      // target 9 named "Snap" give two buttons, with "Ref" holding [3, 7].
      Multimap<String, Integer> multimap = ArrayListMultimap.<String, Integer>create();
      ViewNode vNode = entry.getKey();
      Iterator iterator = targets.iterator();
      while (iterator.hasNext()) {
        Integer target = (Integer) iterator.next();
        // A target with no node is skipped because null matches none of the instanceof checks
        // below.
        ProcessorNode process = WidgetNodeSearch.lookup(target);

        if (process instanceof Overlay) {
          Overlay algm = (Overlay) process;
          multimap.put(algm.getVisualName(), target);
        } else if (process instanceof TimeTrend) {
          // Assumes every view that holds a TimeTrend is a SpectrumTopComponent; any other view
          // type throws ClassCastException.
          SpectrumTopComponent stc = (SpectrumTopComponent) vNode.getView();
          stc.setToolbar(ViewType.TREND);
        } else if (process instanceof TimeUpdate) {
          // TimeUpdate targets are not grouped by name. Each one gets its own button.
          updates.add(target);
        }
      }

      // Each distinct visual name appears once, however many targets share it.
      Collection<String> nodeNames = multimap.asMap().keySet();
      for (String nodeName : nodeNames) {
        RemoteOverlay rf = new RemoteOverlay();
        rf.setObserver(entry.getKey().getToolbar());
        // Passes every id stored under this name, so its size decides between the single and multi
        // tooltips.
        rf.setOverlays(multimap.get(nodeName));
        rf.setNodeName(nodeName);
        rf.activateButton();
        usedNames.add(rf);
      }
      for (Integer x : updates) {
        RemoteOverlay rf = new RemoteOverlay();
        rf.setObserver(vNode.getToolbar());
        rf.setProcess(WidgetNodeSearch.lookup(x));
        rf.activateTimeUpdate();
        usedNames.add(rf);
      }

    }
  }

  public void createRemoteButton() {
  }

  /**
   * List fo used RemoteOverlay Objects in the remote panel
   */
  private final List<RemoteOverlay> usedNames = new ArrayList<RemoteOverlay>();

  /**
   * Overlays are moved to the remoter panel representing the overlay button on the toolbar
   */
  private class RemoteOverlay {

    /**
     * Any overlay must be observed to create the actual button on the toolbar
     */
    private PanelObserver observer;
    /**
     * Button over which the remote overlay is represented
     */
    private JButton button;
    /**Default collection of overlays*/
    private Collection<Integer> overlays = new ArrayList<Integer>();
    /**Name of the nodes*/
    private String nodeName;
    /**Processor Object*/
    private ProcessorNode process;

    /**
     * Sets the observer
     *
     * @param observer is an observer monitoring an overlay
     */
    public void setObserver(PanelObserver observer) {
      this.observer = observer;
    }

    /**
     * Sets the button
     *
     * @param button is an actual button representing the remote overlay
     */
    public void setButton(JButton button) {
      this.button = button;
    }

    /**
     * Sets the overlays
     *
     * @param overlays collection of overlays objects
     */
    public void setOverlays(Collection<Integer> overlays) {
      this.overlays = overlays;
    }

    /**
     * sets the node name
     *
     * @param nodeName given to the node
     */
    public void setNodeName(String nodeName) {
      this.nodeName = nodeName;
    }

    /**
     * Removes remote overlay from the remote panel
     */
    public void deActivateButton() {
      observer.deActivateButton(button);
    }

    /**
     * Adds the time update button to the panel
     */
    public void activateTimeUpdate() {
      // setProcess must be called before this, because the tooltip reads the process name now.
      button = new JButton();

      button.setIcon(
          new ImageIcon(
              ImageUtilities.loadImage(
                  "com/ralvadex/oceanview/core/resources/icons/toolbar/update_rate_trans_128px.png", true)
                  .getScaledInstance(
                      ImagePreferences.getToolBarWidth(),
                      ImagePreferences.getToolBarHeight(),
                      Image.SCALE_SMOOTH)));

      button.setToolTipText("Configure time for " + process.getVisualName());
      button.setMargin(new Insets(0, 2, 0, 2));
      button.addActionListener(
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // The process is read at click time, so a later setProcess changes which panel
              // opens.
              TimeUpdate algm = (TimeUpdate) process;
              JPanel panel = algm.getProperties();
              // Refreshes the panel's look and feel before it is registered for display.
              panel.updateUI();
              new PanelProvider(false).registerPanel(panel);
            }
          });
      observer.activateButton(button);
    }

    /**
     * Add the remote overlay to the remote panel
     */
    public void activateButton() {
      // nodeName must be set first, since the prefix checks below dereference it.
      button = new JButton();

      // "Ref" is tested first, so a name beginning with "Ref" never reaches the background branch.
      if (nodeName.startsWith("Ref")) {
        button.setIcon(
            new ImageIcon(
                ImageUtilities.loadImage(
                    "com/ralvadex/oceanview/core/resources/icons/schematic/yellow_lightbulb_128px.png", true)
                    .getScaledInstance(
                        ImagePreferences.getToolBarWidth(),
                        ImagePreferences.getToolBarHeight(),
                        Image.SCALE_SMOOTH)));
        if (overlays.size() > 1) {
          button.setToolTipText((NbBundle.getMessage(Add.class, "constant.multi.light")));
        } else {
          button.setToolTipText((NbBundle.getMessage(Add.class, "constant.light")));
        }
      } else if (nodeName.startsWith("Background") || nodeName.equalsIgnoreCase("BkGnd")) {
        button.setIcon(
            new ImageIcon(
                ImageUtilities.loadImage(
                    "com/ralvadex/oceanview/core/resources/icons/schematic/gray_lightbulb_128px.png", true)
                    .getScaledInstance(
                        ImagePreferences.getToolBarWidth(),
                        ImagePreferences.getToolBarHeight(),
                        Image.SCALE_SMOOTH)));
        if (overlays.size() > 1) {
          button.setToolTipText((NbBundle.getMessage(Add.class, "constant.multi.dark")));
        } else {
          button.setToolTipText((NbBundle.getMessage(Add.class, "constant.dark")));
        }
      } else {
        button.setIcon(
            new ImageIcon(
                ImageUtilities.loadImage(
                    "com/ralvadex/oceanview/core/resources/icons/schematic/source_128px.png", true).getScaledInstance(
                    ImagePreferences.getToolBarWidth(),
                    ImagePreferences.getToolBarHeight(),
                    Image.SCALE_SMOOTH)));
        if (overlays.size() > 1) {
          // Unlike the light and dark tooltips, the snapshot tooltips include the node name.
          button.setToolTipText((NbBundle.getMessage(Add.class, "constant.multi.snapshot",
              nodeName)));
        } else {
          button.setToolTipText((NbBundle.getMessage(Add.class, "constant.snapshot", nodeName)));
        }
      }

      // Adds 2 px on the left and right and none on the top and bottom, so the icon-only button
      // stays compact in the toolbar.
      button.setMargin(new Insets(0, 2, 0, 2));

      button.addActionListener(
          new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              for (Integer algorithmId : overlays) {
                // Ids are resolved again on every click, so an id whose node is gone or is no
                // longer an Overlay is skipped.
                ProcessorNode pNode = WidgetNodeSearch.lookup(algorithmId);
                if (pNode instanceof Overlay) {
                  Overlay algm = (Overlay) WidgetNodeSearch.lookup(algorithmId);
                  algm.snapShot();
                }
              }

            }
          });
      observer.activateButton(button);
    }

    /**
     * Gets the process.
     *
     * @return the process
     */
    public ProcessorNode getProcess() {
      return process;
    }

    /**
     * Sets the process.
     *
     * @param process the process to set
     */
    public void setProcess(ProcessorNode process) {
      this.process = process;
    }
  }
}
