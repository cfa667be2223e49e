/*
 * Final, finishable wizard page for photometry. readSettings records the choice and the feature
 * node. isValid creates the photometric algorithm node on first use and shows it in PhotoPanel.
 * storeSettings publishes the node as PHOTO_TYPE and posts PHOTOMETRIC on the graph event bus.
 */
package com.ralvadex.oceanview.photometry.wizard;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class Photometry implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    private PhotoPanel component;
    private AlgorithmNode photometry;
    private Node experiment;
    private PhotoEnum choice;

    // Get the visual component for the panel.
    @Override
    public Component getComponent() {
        if (component == null) {
            component = new PhotoPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        choice = (PhotoEnum) wiz.getProperty("PHOTO_CHOICE");
        Node node = (Node) wiz.getProperty("SPECTRUM_FEATURE");
        setExperiment(node);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // photometry is still null here if isValid never ran.
        wiz.putProperty("PHOTO_TYPE", photometry);
        GraphOrganization.getInstance().getEventBus().post(MathFactory.PHOTOMETRIC);
    }

    @Override
    public boolean isValid() {
        // The node is created only once, so repeated validity checks reuse the same algorithm.
        // This needs getComponent to have run first, since component is dereferenced.
        if (null == photometry) {
            photometry = AlgorithmManager.createAlgorithmNode(MathFactory.PHOTOMETRIC);
        }
        component.setPhoto(photometry);
        return true;
    }

    // Wizard buttons section
    @Override
    public void addChangeListener(ChangeListener cl) {
    }

    @Override
    public void removeChangeListener(ChangeListener cl) {
    }

    @Override
    public boolean isFinishPanel() {
        // Returning true makes PhotoWizardIterator.hasNext report false, which ends the wizard at
        // this page.
        return true;
    }
    
    public PhotoEnum getChoice() {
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
