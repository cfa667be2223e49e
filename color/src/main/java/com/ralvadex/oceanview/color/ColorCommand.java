/*
 * Runs a color-measurement wizard on its own thread, then wires color processing into the graph
 * for the spectrum the user chose. run gathers spectrometer devices, shows the wizard, and on
 * finish either reuses an existing processing node or asks SpectraBoard to build new spectral
 * data. On cancel it restores the acquisition view. The instance registers itself as a
 * SpectraBoard listener first, so notifyViewComplete is where ColorBoard builds the color nodes,
 * later on the event thread. The fields parameters, spectrum and acquire carry wizard results from
 * run to that callback.
 */
package com.ralvadex.oceanview.color;

import com.ralvadex.oceanview.color.node.ColorBoard;
import com.ralvadex.oceanview.color.node.ColorNode;
import com.ralvadex.oceanview.color.node.NewColorParameters;
import com.ralvadex.oceanview.color.wizard.ColorEnum;
import com.ralvadex.oceanview.color.wizard.ColorWizardIterator;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradDeviceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradFileNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RadiantFluxNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.text.MessageFormat;

import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Verbose class to make use of color functions easier.
 *
 *
 */
public class ColorCommand extends Thread implements SpectraViewListener {

  /**
   * Taken from the wizard's ACQUIRE_SETTING property and set only in buildSpectra or
   * cancelSpectra; rebuildAcquireDock does nothing while it is null.
   */
  private DeviceAcquisitionNode acquire;
  /**
   * Lets notifyViewComplete build color only once per run; run resets it to false before the
   * wizard opens.
   */
  private boolean defend;
  private static final String tPath = "com/ralvadex/spectrasuite/color/resource/OOIcolorWizard2.png";

  // Store the ColorNode parameters that correspond for the SpectroData.
  private NewColorParameters parameters;
  private DeviceNode[] dn;
  private Node spectrum;
  private JPanel panel;

  /**
   * Class constructor taking the panel to refresh once the wizard finishes.
   *
   * @param panel panel updated after a finished wizard
   */
  public ColorCommand(JPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    /* Register to be notified when the spectra view is complete. */
    SpectraBoard.registerListener(this);
    // Registered first so a view completion fired while spectra are built reaches this listener;
    // the early return, cancelSpectra and the notifyViewComplete task each remove it again.
    defend = false;
    dn = SourceManager.getAllNodes(new Class[]{SpectrometerFeature.class});
    if(0 == dn.length) {
      SpectraBoard.removeListener(this);
      return ;
    }
    // Keeps, in order, only devices whose name does not start with the IDR series prefix. Example:
    // devices a, an IDR device and c give accept = [a, c, null], cnt 2 and filter = [a, c].
    DeviceNode[] accept = new DeviceNode[dn.length];
    int cnt = 0;
    for(int index=0; index<dn.length; index++) {
      if(!dn[index].getName().startsWith(SourceType.getIDRSeries())) {
        accept[cnt] = dn[index];
        cnt++;
      }
    }
    DeviceNode[] filter = new DeviceNode[cnt];
    for(int index=0; index<filter.length; index++) {
      filter[index] = accept[index];
    }
    WizardDescriptor.Iterator iterator = new ColorWizardIterator(filter);
    WizardDescriptor wizardDescriptor = new WizardDescriptor(iterator);
    wizardDescriptor.setTitleFormat(new MessageFormat("{0} ({1})"));
    wizardDescriptor.setTitle(NbBundle.getMessage(ColorNode.class, "LBL_color_measurement_wizard_title"));
    wizardDescriptor.putProperty("WizardPanel_image",ImageUtilities.loadImage(tPath,true));
    // The filtered devices reach the wizard both through the iterator and as the AVAILABLE_SOURCES
    // property.
    wizardDescriptor.putProperty("AVAILABLE_SOURCES", filter);

    Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
    dialog.setVisible(true);
    dialog.toFront();
    // This is read right after setVisible returns, so it describes the closed wizard only because
    // that call blocks, as for a modal dialog. Any value other than FINISH_OPTION, such as Cancel
    // or a closed window, counts as cancelled.
    boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;
    if (!cancelled) {
      ColorEnum choice = (ColorEnum)wizardDescriptor.getProperty("COLOR_CHOICE");
      spectrum = (Node)wizardDescriptor.getProperty("SPECTRUM_FEATURE");
      // For an existing color, the processor node is looked up by the stored id and passed
      // straight to notifyViewComplete, with no SpectraBoard callback involved.
      if (choice.equals(ColorEnum.EXIST_COLOR)) {
        parameters = (NewColorParameters)wizardDescriptor.getProperty("COLOR_PARAMETERS");
        notifyViewComplete(WidgetNodeSearch.lookup(parameters.getId()));
      } else {
        // For new spectra, the color nodes are built later, when SpectraBoard reports the finished
        // view through notifyViewComplete.
        buildSpectra(wizardDescriptor);
      }
      panel.updateUI();
    } else {
      cancelSpectra(wizardDescriptor);
    }
  }

  /**
   * Picks the spectral data to create from the type of the chosen spectrum node: reflection,
   * relative irradiance or absolute irradiance. Any other type creates nothing. Matching settings
   * are pushed to SpectraBoard before each create call.
   */
  private void buildSpectra(WizardDescriptor wizardDescriptor) {
    // Save the acquisition setting for later.
    acquire = (DeviceAcquisitionNode)wizardDescriptor.getProperty("ACQUIRE_SETTING");
    // Remove the scope view and create the spectral data for the chosen spectrum type.
    GraphOrganization.getInstance().removeScopeView(acquire);
    if(spectrum instanceof ReflectionNode) {
      SpectraBoard.getInstance().createReflection(acquire.getID());
    } else if(spectrum instanceof RirradianceNode) {
      // Concatenating with "" turns the property into text, so a missing property arrives as the
      // string "null".
      SpectraBoard.getInstance().setColorTemp("" + wizardDescriptor.getProperty("SPECTRUM_TEMPERATURE"));
      SpectraBoard.getInstance().createRelIrradiance(acquire.getID());
    } else if((spectrum instanceof AirradianceNode) || (spectrum instanceof AirradFileNode) ||
      (spectrum instanceof RadiantFluxNode) || (spectrum instanceof AirradDeviceNode)) {
      SpectraBoard.getInstance().setCalbData((Data)wizardDescriptor.getProperty("CALIBRATION_FILE"));
      SpectraBoard.getInstance().setCollectionArea((CollectionArea)wizardDescriptor.getProperty("COLLECTION_AREA"));
      SpectraBoard.getInstance().setIntegrateTime("" + wizardDescriptor.getProperty("INT_TIME_SETTING"));
      SpectraBoard.getInstance().createAbsIrradiance(acquire.getID());
    }
    // Stored for notifyViewComplete, which hands them to ColorBoard before building.
    parameters = (NewColorParameters)wizardDescriptor.getProperty("COLOR_PARAMETERS");
    if(null != acquire) {
      acquire.regenerateFeatures();
    }
  }

  /**
   * Undoes the wizard's effect: it stops listening, regenerates the acquisition node's features
   * and re-adds its acquisition view.
   */
  private void cancelSpectra(WizardDescriptor wizardDescriptor) {
    SpectraBoard.removeListener(this);
    acquire = (DeviceAcquisitionNode)wizardDescriptor.getProperty("ACQUIRE_SETTING");
    if(null != acquire) {
      acquire.regenerateFeatures();
    }
    rebuildAcquireDock();
  }

  @Override
  public void notifyViewComplete(final ProcessorNode processorNode) {
    if(!defend) {
      defend = true;
      // ColorBoard work and the view message run later on the AWT event thread instead of in the
      // caller's thread.
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          // Create the ColorData that generates the color space data from the same ProcessorNode.
          ColorBoard.getInstance().setParameters(parameters);
          // setParameters must come first, because buildColor reads the parameters when it loads
          // settings and creates views.
          ColorBoard.getInstance().buildColor(processorNode, spectrum);
          rebuildAcquireDock();
          // getSelf supplies the ColorCommand, because this inside the anonymous Runnable refers
          // to the Runnable.
          SpectraBoard.removeListener(getSelf());
        }
      });
    }
  }

  private void rebuildAcquireDock() {
    // In case use hits <CANCEL> button, need to keep graph rolling.
    if(null == acquire) {
      return ;
    }
    // Need to add in the previous ScopeDock since it was removed earlier!
    GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));
  }

  public ColorCommand getSelf() {
    return this;
  }

}
