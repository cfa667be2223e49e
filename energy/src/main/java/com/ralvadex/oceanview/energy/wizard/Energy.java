/*
 * Wizard step showing EnergyPanel and supplying its POWER_ENERGY algorithm node. isValid creates
 * that node on its first call and hands the same node to the panel on every call. storeSettings
 * publishes the node as ENERGY_TYPE, which the caller reads as the energy target, and posts
 * POWER_ENERGY on the event bus. readSettings captures the earlier ENERGY_CHOICE and the
 * SPECTRUM_FEATURE node. isValid uses the component field directly, so getComponent must have run
 * first.
 */
package com.ralvadex.oceanview.energy.wizard;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class Energy implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    private EnergyPanel component;
    private final boolean finisher;
    private AlgorithmNode epp;
    private Node experiment;
    private EnergyEnum choice;

    /* The boolean flag is used to indicate whether the panel is the last, aka
     * finish panel (true), or not (false)
     */
    public Energy(boolean finish) {
        finisher = finish;
    }

    @Override
    public EnergyPanel getComponent() {
        if (component == null) {
            component = new EnergyPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {

        if (null == epp) {
            // Created lazily on the first validity check and kept, so each instance makes only one
            // algorithm node.
            epp = AlgorithmManager.createAlgorithmNode(MathFactory.POWER_ENERGY);
        }

        /* provide the AlgorithmNode to the panel */
        component.setEpp(epp);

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

        choice = (EnergyEnum) wiz.getProperty("ENERGY_CHOICE");

        Node node = (Node) wiz.getProperty("SPECTRUM_FEATURE");
        setExperiment(node);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        // Null if isValid was never called.
        wiz.putProperty("ENERGY_TYPE", epp);
        GraphOrganization.getInstance().getEventBus().post(MathFactory.POWER_ENERGY);
    }

    @Override
    public boolean isFinishPanel() {
        // Fixed at construction by the flag passed in.
        return finisher;
    }

    public EnergyEnum getChoice() {
        return choice;
    }

    /**
     * @return the experiment
     */
    public Node getExperiment() {
        return experiment;
    }

    /**
     * @param experiment the experiment to set
     */
    public void setExperiment(Node experiment) {
        this.experiment = experiment;
    }

}
