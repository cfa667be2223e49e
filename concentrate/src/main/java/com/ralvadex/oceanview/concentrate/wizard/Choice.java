/*
 * Wizard step that shows a ChoicePanel and records how concentration is to be computed.
 * readSettings scans spectrum views for an absorbance conversion and sets the exist flag.
 * storeSettings writes the panel's choice under "CONCENTRATE_CHOICE" and NEW_ABSORBANCE under
 * "CREATE_CHOICE". isValid returns true and the listener methods do nothing, so the step never
 * reports a change.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class Choice implements WizardDescriptor.Panel<WizardDescriptor>{
    private ChoicePanel component;
    private boolean exist;

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new ChoicePanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Resets exist first so a true value from an earlier visit does not carry over. It becomes
     * true when any node in a spectrum view's cluster scene is a ConversionNode on the Absorbance
     * axis.
     */
    @Override
    public void readSettings(WizardDescriptor data) {
        setExist(false);
        // check whether any spectrum view already has an absorbance conversion
        List<ProcessorNode> vList = new ArrayList<>();    
        for(ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent)
                vList.add(v);
        }
        for(ProcessorNode pn : vList) {
            ClusterScene scene = ClusterManager.search(pn.getID());
            // Views with no cluster scene registered under their ID are skipped.
            if(null == scene)continue;
            for(AlgorithmNode node : scene.getAlgorithmIndices()) {
                if(node instanceof ConversionNode) {
                    if(((ConversionNode) node).getAxis() == SpectraEnum.Absorbance)
                         setExist(true);
                }
            }
        }
        
    }
    @Override
    public void storeSettings(WizardDescriptor data) {
        // Reads the component field directly, so getComponent must have run first; otherwise this
        // throws a NullPointerException.
        data.putProperty("CONCENTRATE_CHOICE", component.getChoice());
        // Written as NEW_ABSORBANCE whatever the exist flag holds.
        data.putProperty("CREATE_CHOICE", ConcentrateEnum.NEW_ABSORBANCE);
    }
    public boolean isValid() {
            return true;
    }

    @Override
    public void addChangeListener(ChangeListener cl) {
    }

    @Override
    public void removeChangeListener(ChangeListener cl) {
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
