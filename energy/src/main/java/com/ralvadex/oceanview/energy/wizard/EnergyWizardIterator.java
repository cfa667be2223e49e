package com.ralvadex.oceanview.energy.wizard;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.Acquisition;
import com.ralvadex.oceanview.core.wizards.spectroscopy.AvailableSources;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateChoice;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateDerived;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateFromDevice;
import com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateLoad;
import com.ralvadex.oceanview.core.wizards.spectroscopy.Lamp;
import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreDark;
import com.ralvadex.oceanview.core.wizards.spectroscopy.StoreReference;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradDeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradFileNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;

import java.awt.Component;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

/**
 * The energy wizard iterator class
 */

public final class EnergyWizardIterator
  implements WizardDescriptor.Iterator<WizardDescriptor> {

  /**
   * Initializes energy wizard
   *
   * @param nodes the supported nodes
   */
  @SuppressWarnings("OverridableMethodCallInConstructor")
  public EnergyWizardIterator(Node[] nodes) {
    // The first panel is the bottom of the stack and is never popped.
    this.nodes = nodes;

    // Add initial panels
    panels.push(new DataSourceChoiceWizardPanel());
  }

  /**
   * Returns the current panel
   *
   * @return the current panel
   */
  @Override
  @SuppressWarnings("unchecked")
  public WizardDescriptor.Panel<WizardDescriptor> current() {
    // Never null, because the stack always holds at least the first panel.
    WizardDescriptor.Panel<WizardDescriptor> retval = this.panels.peek();
    Component c = retval.getComponent();
    if (c instanceof JComponent) { // assume Swing components
      JComponent jc = (JComponent) c;
      // Sets the step name of the component
      jc.putClientProperty("WizardPanel_contentData", c.getName());

    }
    return retval;
  }

  /**
   * Returns the current panel name
   *
   * @return the name
   */
  @Override
  public String name() {
    return "";
  }

  /**
   * True if an additional panel exists
   *
   * @return true if next panel exists
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean hasNext() {
    WizardDescriptor.Panel<WizardDescriptor> wp = this.panels.peek();
    // Only a FinishablePanel reporting finish ends the wizard. Any other panel reports a next
    // step, even one this iterator pushes nothing after.
    if (wp instanceof WizardDescriptor.FinishablePanel) {
      boolean finishPanel = ((WizardDescriptor.FinishablePanel) wp).isFinishPanel();
      return finishPanel == false;
    }
    return true;
  }

  /**
   * True if a previous panel exists
   *
   * @return true if previous panel exists
   */
  @Override
  public boolean hasPrevious() {
    // More than one, so the first panel can never be popped.
    return panels.size() > 1;
  }

  /**
   * Advances to the next panel
   *
   * @throws NoSuchElementException if no next panel exists
   */
  @SuppressWarnings("unchecked")
  @Override
  public void nextPanel() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }


    WizardDescriptor.Panel<WizardDescriptor> wp = panels.peek();

    if (wp instanceof DataSourceChoiceWizardPanel) {

      // Determine use data source
      DataSourceChoiceWizardPanel choose = (DataSourceChoiceWizardPanel) wp;
      // Reusing an existing energy setup goes straight to the final Energy panel.
      if (choose.getChoice().equals(EnergyEnum.EXIST_ENERGY)) {
        panels.push(new Energy(true));
      } else if (singleDeviceResults()) {
        panels.push(new Acquisition(nodes));
      } else {
        panels.push(new AvailableSources(nodes));
      }

    } else if (wp instanceof AvailableSources) {

      // Data source choice exists, choose acquisition option
      panels.push(new Acquisition());

    } else if (wp instanceof Acquisition) {

      // Acquisition exists, determine if additional calibration steps are needed
      panels.push(new CalibrateChoice());

    } else if (wp instanceof CalibrateChoice) {

      // Calibration choice exists, Read user choice to determine next steps
      CalibrateChoice choice = (CalibrateChoice) wp;

      // Determine next step from user choice
      Node node = choice.getExperiment();
      // Irradiance experiments from a file or device go to the dark step without storing a
      // reference.
      if ((node instanceof AirradFileNode) || (node instanceof AirradDeviceNode)) {
        panels.push(new StoreDark(false, false));
      } else {
        panels.push(new StoreReference());
      }

    } else if (wp instanceof StoreReference) {

      // Store reference exists, determine next step
      panels.push(new StoreDark(false, false));

    } else if (wp instanceof StoreDark) {

      // Store dark exists, read user experiment choice to determine calibration method
      StoreDark choice = (StoreDark) wp;

      // Determine calibration from user experiment choice
      Node node = choice.getExperiment();
      // Any other experiment pushes nothing, so StoreDark stays current.
      if ((node instanceof AirradianceNode)) {
        panels.push(new Lamp());
      } else if (node instanceof AirradFileNode) {
        panels.push(new CalibrateLoad(false));
      } else if (node instanceof AirradDeviceNode) {
        panels.push(new CalibrateFromDevice(false));
      }

    } else if (wp instanceof Lamp) {

      // Lamp exists, calibrate spectral response
      panels.push(new CalibrateDerived(false));

    } else if ((wp instanceof CalibrateDerived) || (wp instanceof CalibrateLoad)
      || (wp instanceof CalibrateFromDevice)) {

      // Calibrate exists, go to finish panel
      panels.push(new Energy(true));
    }
  }

  /**
   * Goes to the previous panel
   *
   * @throws NoSuchElementException if no previous panel exists
   */
  @Override
  public void previousPanel() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    } else {
      panels.pop();
    }
  }

  /**
   * A method for determining if a single device results when using existing nodes
   *
   * @return true if a single device result is retrieved
   */
  private boolean singleDeviceResults() {

    // Check for single device
    if (nodes.length == 1) {
      // nodes[0] must be a DeviceNode. The Jaz name check ignores case.
      DeviceNode dnode = (DeviceNode) nodes[0];
      // Check to see if jaz
      if (!dnode.getDevice().getName().equalsIgnoreCase("Jaz")) {
        return true;
      }
    }
    return false;
  }

  private final ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayDeque<WizardDescriptor.Panel<WizardDescriptor>>();
  private Node[] nodes; // Nodes passed into iterator
  // CHANGE SUPPORT
  private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);

  /**
   * Adds a listener for changes to this iterator
   *
   * @param l the listener to add
   */
  public final void addChangeListener(ChangeListener l) {
    // The listener set is guarded by its own lock.
    synchronized (listeners) {
      listeners.add(l);
    }
  }

  /**
   * Removes a listener for changes to this iterator
   *
   * @param l the listener to remove
   */
  public final void removeChangeListener(ChangeListener l) {
    synchronized (listeners) {
      listeners.remove(l);
    }
  }

  protected final void fireChangeEvent() {
    Iterator<ChangeListener> it;
    synchronized (listeners) {
      // Iterate over a copy, so listeners run outside the lock and may add or remove listeners
      // without disturbing the loop.
      it = new HashSet<ChangeListener>(listeners).iterator();
    }
    ChangeEvent ev = new ChangeEvent(this);
    while (it.hasNext()) {
      it.next().stateChanged(ev);
    }
  }
}
