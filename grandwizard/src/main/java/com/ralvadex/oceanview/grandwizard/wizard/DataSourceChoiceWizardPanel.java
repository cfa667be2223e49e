/*
 * Wraps DataSourceChoicePanel as a wizard page. readSettings searches the cluster scenes of all
 * spectrum views for a conversion node whose axis is absolute irradiance or absolute radiant flux,
 * and offers the existing-source option only when one exists. storeSettings records the choice and
 * always sets SPECTRUM_ACQUIRE. For an existing source it also records the selected ID and type
 * pair. readSettings uses the component without creating it, so getComponent must be called first.
 * The page is always valid and keeps no change listeners.
 */
package com.ralvadex.oceanview.grandwizard.wizard;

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
import com.ralvadex.oceanview.grandwizard.DataSourceEnum;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 *This panel of the IP wizard allows the
 *user to choose either an existing spectrum or new data.
 */
public class DataSourceChoiceWizardPanel implements WizardDescriptor.Panel<WizardDescriptor> {

    private DataSourceChoicePanel component;
    /**
     * True when the last readSettings found at least one matching conversion node.
     */
    private boolean exist;

    @Override
    public Component getComponent() {
        if (null == component) {
            component = new DataSourceChoicePanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings(WizardDescriptor data) {
        // Reset on every visit so a match found earlier does not survive if the matching views
        // have since gone.
        setExist(false);
        component.enableExisting(false);
        List<ProcessorNode> vList = new ArrayList();
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }
        for (ProcessorNode pn : vList) {
            ClusterScene scene = ClusterManager.search(pn.getID());
            // Views with no cluster scene are skipped.
            if(null==scene) continue;
            // Every algorithm node in the scene is checked, not only direct producers, so this
            // test can succeed where the panel's producer walk lists nothing.
            for (AlgorithmNode node : scene.getAlgorithmIndices()) {
                if (node instanceof ConversionNode) {
                    SpectraEnum spectra = ((ConversionNode) node).getAxis();
                    if (spectra.equals(SpectraEnum.AbsoluteIrradiance) || spectra.equals(SpectraEnum.AbsoluteRadiantFlux)) {
                        setExist(true);
                        component.enableExisting(true);
                    }
                }
            }
        }
        // The table is filled once after the search rather than once per match.
        if (isExist()) {
            component.checkProcessedSpectrum();
        }
    }

    @Override
    public void storeSettings(WizardDescriptor data) {
        data.putProperty("DATA_SOURCE_CHOICE", component.getDataSourceChoice());
        data.putProperty("SPECTRUM_ACQUIRE", true);
        // SPECTRUM_TYPE is written only for an existing source and needs a selected row in the
        // table.
        if (component.getDataSourceChoice().equals(DataSourceEnum.EXISTING_DATA_SOURCE)) {
            Pair<Integer, String> spectrum = component.getSelection();
            data.putProperty("SPECTRUM_TYPE", spectrum);
        }
    }

    @Override
    public boolean isValid() {
        // Always valid, so Next is never blocked by this page.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener cl) {
    }

    @Override
    public void removeChangeListener(ChangeListener cl) {
    }

    /**
     * The iterator calls this to decide which page follows.
     */
    public DataSourceEnum getDataSourceChoice() {
        return component.getDataSourceChoice();
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
