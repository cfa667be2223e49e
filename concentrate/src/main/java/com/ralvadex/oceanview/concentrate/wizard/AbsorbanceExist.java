package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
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
 * Wizard step for choosing between an existing absorbance spectrum and a new one. The table is
 * filled only when some spectrum view's cluster holds an absorbance ConversionNode.
 */
public class AbsorbanceExist implements WizardDescriptor.Panel<WizardDescriptor> {

    // Get the visual component for the panel. The component is created
    // lazily, so panels that are never displayed are never built.
    @Override
    public AbsorbanceExistPanel getComponent() {
        if (component == null) {
            component = new AbsorbanceExistPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // It is always OK to press Next or Finish.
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
        boolean exist = false;
        List<ProcessorNode> vList = new ArrayList<>();
        // Only nodes whose view is a SpectrumTopComponent are searched.
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }
        for (ProcessorNode pn : vList) {
            // verify that processor id is added to scene graph
            ClusterScene scene = ClusterManager.search(pn.getID());
            // A view whose ID is in no cluster scene is skipped.
            if (null == scene) {
                continue;
            }
            for (AlgorithmNode node : scene.getAlgorithmIndices()) {
                if (node instanceof ConversionNode) {
                    if (((ConversionNode) node).getAxis() == SpectraEnum.Absorbance) {
                        exist = true;
                    }
                }
            }
        }
        // One absorbance conversion in any cluster is enough. Otherwise the table keeps the rows
        // it already had.
        if (exist) {
            component.checkProcessedSpectrum();
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // BeersLaw reads CREATE_CHOICE to decide whether to build a new absorbance or use the
        // selected row.
        wiz.putProperty("CREATE_CHOICE", component.getChoice());
        setExist(false);
        if (component.getChoice().equals(ConcentrateEnum.EXIST_ABSORBANCE)) {
            setExist(true);
        }
        // The selection is read for either choice. Element 0 is the node ID from the table's
        // first column.
        Pair<Integer, String> spectrum = component.getSelection();
        if (null == spectrum) {
            // No row to reuse (the table can be empty), so a new absorbance is built.
            wiz.putProperty("CREATE_CHOICE", ConcentrateEnum.NEW_ABSORBANCE);
            setExist(false);
            return;
        }
        /*
         * pick up acquisition node from processing node id
         */
        AlgorithmNode alg = (AlgorithmNode) WidgetNodeSearch.lookup(spectrum.getElement0());
        // BeersLaw reads ACQUIRE_SETTING for both choices: to build a new absorbance and to get
        // the wavelength range.
        wiz.putProperty("ACQUIRE_SETTING", (DeviceAcquisitionNode) WidgetNodeSearch.lookup(alg.getAcquisitionId()));
        wiz.putProperty("SPECTRUM_TYPE", spectrum);
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    private AbsorbanceExistPanel component;

    private boolean exist;
}
