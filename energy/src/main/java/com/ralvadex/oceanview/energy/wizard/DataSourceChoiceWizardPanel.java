/*
 * Wizard step wrapping ChoicePanel. readSettings first hides the existing-spectrum option. It
 * shows that option and loads the table only when a spectrum view's cluster contains a
 * ConversionNode with an absolute irradiance or radiant flux axis. storeSettings records the radio
 * choice and sets SPECTRUM_ACQUIRE to true. For the existing choice it also stores the selected ID
 * and spectra pair under SPECTRUM_TYPE. Both methods use the component field directly, so
 * getComponent must have run first.
 */
package com.ralvadex.oceanview.energy.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Panel for choosing data source. That could be either from ViewNode or
 * acquired.
 */
public class DataSourceChoiceWizardPanel implements WizardDescriptor.Panel<WizardDescriptor> {

    private ChoicePanel component;
    private boolean exist;

    @Override
    public ChoicePanel getComponent() {
        // Created once and reused across visits to this step.
        if (component == null) {
            component = new ChoicePanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // Always valid, so the step never blocks moving on, and the change listener methods need
        // do nothing.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {

        // Reset on every visit so a state found on an earlier visit does not linger.
        setExist(false);
        component.enableExisting(false); // false: invisible
        List<ProcessorNode> vList = new ArrayList<>();

        // test if there are abs or flux in the view
        // first filter out all spectrum view
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }

        // test for the abs and flux in each view of vList;
        for (ProcessorNode pn : vList) {
            ClusterScene scene = ClusterManager.search(pn.getID());

            // Views without a cluster are skipped.
            if (null == scene) {
                continue;
            }
            for (AlgorithmNode node : scene.getAlgorithmIndices()) {

                if (node instanceof ConversionNode) {
                    // now there is conversion node in the cluster
                    SpectraEnum spectra = ((ConversionNode) node).getAxis();
                    if (spectra.equals(SpectraEnum.AbsoluteIrradiance)
                            || spectra.equals(SpectraEnum.AbsoluteRadiantFlux)) {
                        // One matching conversion node is enough; later matches only set the same
                        // values again.
                        setExist(true);
                        component.enableExisting(true); // true: visible
                    }
                }
            }
        }

        // The table is filled only when a match exists; otherwise it stays hidden.
        if (isExist()) {
            // this will load the table
            component.checkProcessedSpectrum();
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        wiz.putProperty("ENERGY_CHOICE", component.getChoice());
        // Set to true whichever option was chosen, overriding the false value set when the wizard
        // was created.
        wiz.putProperty("SPECTRUM_ACQUIRE", true);
        if (component.getChoice().equals(EnergyEnum.EXIST_ENERGY)) {
            Pair<Integer, String> spectrum = component.getSelection();
            wiz.putProperty("SPECTRUM_TYPE", spectrum);
        }

    }

    public EnergyEnum getChoice() {
        return component.getChoice();
    }

    /**
     * @return the exist
     */
    public boolean isExist() {
        return exist;
    }

    /**
     * @param exist the exist to set
     */
    public void setExist(boolean exist) {
        this.exist = exist;
    }

}
