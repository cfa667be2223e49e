/*
 * Base for the build steps that wrap another build. By default construct, complete and getPoint
 * pass straight to the wrapped build, so a step overrides only the phases it extends and calls
 * super to reach the build beneath it. It also packs unit labels or one text value into
 * AlgorithmParameters for the nodes that subclasses create.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public abstract class SpectrumBuild implements Build {

	/**
	 * The wrapped build, which is the next step toward the ScopeBuild at the base of the chain.
	 */
	protected final Build root;

	public SpectrumBuild(Build root) {
		this.root = root;
	}

	@Override
	public ProcessorNode construct() {
		return root.construct();
	}

	@Override
	public Point getPoint() {
		return root.getPoint();
	}

	@Override
	public ProcessorNode complete() {
		return root.complete();
	}

	/**
	 * Value order is x unit abbreviation, y unit abbreviation, x quantity name, y quantity name,
	 * with one visible flag per entry.
	 */
	protected AlgorithmParameters setUnitLabels(UnitDescriptor xValue, UnitDescriptor yValue) {
		AlgorithmParameters ap = new AlgorithmParameters();
		List<String> r = new ArrayList<String>();
		List<Boolean> v = new ArrayList<Boolean>();
		r.add(xValue.getUnitAbbreviation());
		r.add(yValue.getUnitAbbreviation());
		r.add(xValue.getQuantityName());
		r.add(yValue.getQuantityName());
		int index = 0;
		// Post-increment tests index values 0, 1, 2 and 3 before adding one, so this adds exactly
		// four true flags, one for each label.
		while (index++ < 4) {
			v.add(true);
		}
		ap.setValue(r);
		ap.setVisible(v);
		return ap;
	}

	/**
	 * Wraps a single string value, such as "100.0" for a constant node, with one visible flag.
	 */
	protected AlgorithmParameters setParameters(String value) {
		AlgorithmParameters ap = new AlgorithmParameters();
		ap.getValue().add(value);
		ap.getVisible().add(true);
		return ap;
	}
}
