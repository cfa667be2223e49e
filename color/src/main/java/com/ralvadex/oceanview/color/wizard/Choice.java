package com.ralvadex.oceanview.color.wizard;

import com.ralvadex.oceanview.color.node.ColorNode;
import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.CoreHelpContexts;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.ReflectionNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * The wizard panel that allows the user to specify how the Color node is to
 * acquire its spectrum; this can be
 *
 * 1) from a new node; a new node has to be instantiated
 *
 * 2) from an existing processed spectrum (reflection or irradiance) shown in
 * a spectrum view
 */
public class Choice implements WizardDescriptor.Panel<WizardDescriptor> {

	/** The visual component that displays the choice panel */
	private ChoicePanel component;
	/** Flag that identifies if a suitable processed spectrum already exists */
	private boolean exist;
	/** The spectrum feature node placed into the wizard */
	private Node spectrum;

	@Override
	public ChoicePanel getComponent() {

		if (component == null) {
			component = new ChoicePanel();
		}
		return component;
	}

	@Override
	public HelpCtx getHelp() {
		return CoreHelpContexts.COLOR;
	}

	@Override
	public boolean isValid() {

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

		// Expects getComponent to have been called already, since component is created lazily. If
		// the user chose an existing spectrum earlier, this re-enables the table and selects its
		// first row again.
		if (component.getChoice().equals(ColorEnum.EXIST_COLOR)) {
			component.selectExist();
		}
		// The ColorNode stays in SPECTRUM_FEATURE whenever an existing spectrum is chosen.
		// ColorSetup.readSettings treats a ColorNode there as the sign that SPECTRUM_TYPE holds a
		// table selection.
		spectrum = new ColorNode(new SpectroDataImpl(SpectroData.Formula.COLOR));
		// add the spectrum as a wizard property
		wiz.putProperty("SPECTRUM_FEATURE", spectrum);

		// Reset the state of this panel
		setExist(false);
		// The existing option stays hidden unless a spectrum view below has a suitable conversion.
		component.enableExisting(false);

		List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
		for (ViewNode v : ViewManager.getAllNodes()) {
			if (v.getView() instanceof SpectrumTopComponent) {
				vList.add(v);
			}
		}
		for (ProcessorNode pn : vList) {

			ClusterScene scene = ClusterManager.search(pn.getID());
			if (null == scene) {
				continue; // no associated algorithms; never should occur
			}

			for (AlgorithmNode node : scene.getAlgorithmIndices()) {

				if (node instanceof ConversionNode) {

					SpectraEnum specType = ((ConversionNode) node).getAxis();
					// These four types must match the set accepted in
					// ChoicePanel.checkProcessedSpectrum. Otherwise the option could be enabled
					// with an empty table, or the table could list rows the option never offers.
					if ((specType == SpectraEnum.Reflection)
							|| (specType == SpectraEnum.RelativeIrradiance)
							|| (specType == SpectraEnum.AbsoluteRadiantFlux)
							|| (specType == SpectraEnum.AbsoluteIrradiance)) {

						setExist(true);
						component.enableExisting(true);
					}
				}
			}
		}

		// The table is only rebuilt when at least one matching conversion was found.
		if (isExist()) {
			component.checkProcessedSpectrum();
		}
	}

	@Override
	public void storeSettings(WizardDescriptor wiz) {

		ColorEnum value = component.getChoice();
		wiz.putProperty("COLOR_CHOICE", value);

		// since color node needs to acquire spectrums
		wiz.putProperty("SPECTRUM_ACQUIRE", true);

		// This path does not replace SPECTRUM_FEATURE, so the ColorNode placeholder from
		// readSettings reaches ColorSetup.
		if (component.getChoice().equals(ColorEnum.EXIST_COLOR)) {
			Pair<Integer, String> selected = component.getSelection();
			wiz.putProperty("SPECTRUM_TYPE", selected);
		} else {
			// EXIST_COLOR cannot reach this switch. Any value with no case leaves spectrum as the
			// node from readSettings.
			switch (value) {
			case NEW_REFLECT_COLOR:
				spectrum = new ReflectionNode(new SpectroDataImpl(
						SpectroData.Formula.REFLECT));
				break;
			case NEW_RELIRRAD_COLOR:
				spectrum = new RirradianceNode(new SpectroDataImpl(
						SpectroData.Formula.RELIRRAD));
				break;
			case NEW_ABSIRRAD_COLOR:
				spectrum = new AirradianceNode(new SpectroDataImpl(
						SpectroData.Formula.ABSIRRAD));
				break;
			}

			// add the spectrum as a wizard property
			wiz.putProperty("SPECTRUM_FEATURE", spectrum);
		}
	}

	public ColorEnum getChoice() {
		return this.component.getChoice();
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

}
