/*
 * Runs the concentration wizard on its own thread. It gathers the spectrometer sources, drops
 * those whose name begins with the IDR series prefix, and passes the rest to a
 * ConcentrationWizardIterator and to the WizardDescriptor properties. When the dialog closes with
 * Finish, buildSpectra builds the chosen model, the stored panel is refreshed, the acquisition
 * view is reposted and all acquisitions restart. Any other close goes to cancelSpectra. Both paths
 * load ACQUIRE_SETTING into the acquire field, so rebuildAcquireDock must run after one of them.
 */
package com.ralvadex.oceanview.concentrate;

import com.ralvadex.oceanview.concentrate.dialog.NewConcentration;
import com.ralvadex.oceanview.concentrate.node.ConcentrateBoard;
import com.ralvadex.oceanview.concentrate.wizard.ConcentrateEnum;
import com.ralvadex.oceanview.concentrate.wizard.ConcentrationWizardIterator;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.node.source.SourceType;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.wizards.spectroscopy.build.SpectraBoard;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AbsorbanceNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Dialog;
import java.text.MessageFormat;

import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Thread to control the boarding of the wizard for concentration models.
 */
public class ConcentrateCommand extends Thread {
    /**
     * Acquisition node chosen in the wizard, read from ACQUIRE_SETTING by buildSpectra or
     * cancelSpectra; when it is null, rebuildAcquireDock does nothing.
     */
    private DeviceAcquisitionNode acquire;
    private final static String tPath = "com/ralvadex/oceanview/concentrate/resource/flask2.png";

    /**
     * Every source carrying the SpectrometerFeature marker, before the IDR series filter is
     * applied.
     */
    private DeviceNode dn[];


    /**
     * Spectrum node build at runtime.
     */
    private Node spectrum;

    /** 
     * Retains the overall panel for complete updating.
     */
    private JPanel panel;

    /**
     * The constructor retains the panel to update.
     */
    public ConcentrateCommand(JPanel panel) {
        this.panel = panel;
    }

    public void run() {
        dn = SourceManager.getAllNodes(new Class[]{SpectrometerFeature.class});

        // With no spectrometer sources the wizard is never shown.
        if (dn.length == 0) {
            return;
        }

        // Kept sources are packed into an array as long as dn while cnt counts them. For example,
        // three sources with one IDR-prefixed name leave cnt at 2, and ndn then holds those two in
        // their original order.
        DeviceNode src[] = new DeviceNode[dn.length];
        int cnt = 0;
        for (int j = 0; j < dn.length; j++) {
            if (!dn[j].getName().startsWith(SourceType.getIDRSeries())) {
                src[cnt] = dn[j];
                cnt++;
            }
        }

        DeviceNode ndn[] = new DeviceNode[cnt];
        for (int j = 0; j < ndn.length; j++) {
            ndn[j] = src[j];
        }

        // Both the iterator and the AVAILABLE_SOURCES property receive the filtered array, so the
        // wizard panels see no IDR series source.
        WizardDescriptor.Iterator it = new ConcentrationWizardIterator(ndn);
        WizardDescriptor wiz = new WizardDescriptor(it);

        wiz.setTitleFormat(new MessageFormat("{0} ({1})"));
        wiz.setTitle(NbBundle.getMessage(NewConcentration.class, "LBL_Concentrate_wizard_title"));

        wiz.putProperty("WizardPanel_image", ImageUtilities.loadImage(tPath, true));

        wiz.putProperty("AVAILABLE_SOURCES", ndn);

        // A fresh absorbance node is made on every run and offered as SPECTRUM_FEATURE, with
        // SPECTRUM_ACQUIRE set to true.
        spectrum = new AbsorbanceNode(new SpectroDataImpl(SpectroData.Formula.ABSORB));
        wiz.putProperty("SPECTRUM_FEATURE", spectrum);
        wiz.putProperty("SPECTRUM_ACQUIRE", true);
        Dialog dlg = DialogDisplayer.getDefault().createDialog(wiz);
        dlg.setVisible(true);
        dlg.toFront();
        // Any value other than FINISH_OPTION, including closing the window, is treated as a
        // cancel.
        boolean cancel = (wiz.getValue() != WizardDescriptor.FINISH_OPTION);

        if (!cancel) {
            // buildSpectra sets the acquire field, so it must come before rebuildAcquireDock.
            buildSpectra(wiz);
            panel.updateUI();
            rebuildAcquireDock();
            GraphOrganization.getInstance().runAllAcquisitions(true); 
        } else {
            cancelSpectra(wiz);
        }
    }

    /**
     * Build the model chosen in the concentration wizard: Beer's Law, a calibration model
     * or an absorbance spectrum.
     * @param wiz the wizard descriptor
     */ 
    private void buildSpectra(WizardDescriptor wiz) {
        // CONCENTRATE_CHOICE picks the model to build; ACQUIRE_SETTING is kept in the field so
        // rebuildAcquireDock can use its ID.
        ConcentrateEnum ce = (ConcentrateEnum)wiz.getProperty("CONCENTRATE_CHOICE");
        acquire = (DeviceAcquisitionNode) wiz.getProperty("ACQUIRE_SETTING");
        switch (ce) {
            case BEERS_LAW:
                new ConcentrateBoard().buildBeerModel(wiz);
                break;
            case CALIBRATE:
                new ConcentrateBoard().buildSolutionModel(wiz);
                break;
            case ABSORBANCE:
                SpectraBoard.getInstance().createAbsorbance(acquire.getID());
                break;
            default:
                break;
        }

        // Features are regenerated after the model is built, so the acquisition reflects the new
        // state.
        if (null != acquire) {
            acquire.regenerateFeatures();
        }
        
    }

    /**
     * Cancel the concentration wizard; if there is an acquisition node, restore it
     * to the original state and rebuild the acquisition dock.
     * @param wiz the descriptor for this wizard
     */
    private void cancelSpectra(WizardDescriptor wiz) {
        // Cancel still restores the acquisition's features and reposts its view, the same way the
        // finish path does.
        acquire = (DeviceAcquisitionNode) wiz.getProperty("ACQUIRE_SETTING");
        if (null != acquire) {
            acquire.regenerateFeatures();
        }
        rebuildAcquireDock();
    }


    private void rebuildAcquireDock() {
        if (null == acquire) {
            return;
        }
        // Posts the add-acquire-view message paired with this acquisition's ID on the shared event
        // bus.
        GraphOrganization.getInstance().getEventBus().post(new DataPair(EventBusMessage.add_ACQUIRE_VIEW(), acquire.getID()));
    }

}
