/*
 * Reads the colour-source choice and spectrum feature node that the earlier choice panel stored in
 * the wizard properties, prepares the setup panel from them, and writes the panel's parameters
 * back as COLOR_PARAMETERS. A ColorNode still in SPECTRUM_FEATURE means the user picked an
 * existing spectrum. In that case the panel also gets the selected (ID, type) pair, and the
 * property is replaced with a new ReflectionNode or AirradianceNode so that later steps see a
 * typed spectrum node. The constructor flag decides whether the wizard can finish on this panel.
 */
package com.ralvadex.oceanview.color.wizard;

import com.ralvadex.oceanview.color.node.ColorNode;
import com.ralvadex.oceanview.color.node.NewColorParameters;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * The wizard panel that sets up the Color node's parameters
 *
 *
 */
public class ColorSetup implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

	/** the visual component that displays the color setup panel */
	private ColorSetupPanel component;
	/** The spectrum feature node used by the wizard */
	private Node experiment;
	/** The choice listed in the choice panel */
	private ColorEnum choice;

	/**
	 * The flag is returned unchanged by isFinishPanel, so passing true lets the user finish the
	 * wizard from this step.
	 */
	public ColorSetup(boolean finish) {

		this.finisher = finish;
	}

	@Override
	public Component getComponent() {
		// Lazy creation of visual component:

		if (component == null) {
			// readSettings and storeSettings use the component field directly, so getComponent
			// must have run before either of them is called.
			component = new ColorSetupPanel();

			return component;
		} else {
			return component;
		}
	}

	@Override
	public HelpCtx getHelp() {
		// Show no Help button for this panel:
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * Always valid, and the change listeners are ignored, so navigation never waits on input in
	 * this panel.
	 */
	@Override
	public boolean isValid() {

		return true;
	}

	@Override
	public boolean isFinishPanel() {
		return finisher;
	}

	@Override
	public final void addChangeListener(ChangeListener l) {
	}

	@Override
	public final void removeChangeListener(ChangeListener l) {
	}

	@Override
	public void readSettings(WizardDescriptor settings) {

		this.choice = (ColorEnum) settings.getProperty("COLOR_CHOICE");

		Node node = (Node) settings.getProperty("SPECTRUM_FEATURE");
		// The choice panel swaps the ColorNode for a typed node only for the three new-spectrum
		// choices, so a ColorNode here means an existing spectrum was chosen and SPECTRUM_TYPE
		// holds the selected row.
		if (node instanceof ColorNode) {

			Pair<Integer, String> ss = (Pair<Integer, String>) settings.getProperty("SPECTRUM_TYPE");
			component.setExisting(ss);
			// The panel is set up with the ColorNode before the property is replaced below.
			component.colorSetup(node);

			// The string is a SpectraEnum name from the table's type column. Only "Reflection"
			// yields a ReflectionNode; RelativeIrradiance, AbsoluteRadiantFlux and
			// AbsoluteIrradiance all fall to an AirradianceNode.
			if ("Reflection".equals(ss.getElement1())) {
				node = new ReflectionNode(new SpectroDataImpl(SpectroData.Formula.REFLECT));
			} else {
				node = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
			}
			settings.putProperty("SPECTRUM_FEATURE", node);
		} else {
			component.colorSetup(node);
		}
		// Records the node after any replacement, so it matches what is now in SPECTRUM_FEATURE.
		this.setExperiment(node);
	}

	@Override
	public void storeSettings(WizardDescriptor settings) {

		NewColorParameters ncp = component.getParameters();
		settings.putProperty("COLOR_PARAMETERS", ncp);
	}

	public ColorEnum getChoice() {
		return choice;
	}

	public Node getExperiment() {
		return experiment;
	}

	public void setExperiment(Node experiment) {
		this.experiment = experiment;
	}

	/**
	 * Overwritten in the constructor.
	 */
	private boolean finisher = false;
}
