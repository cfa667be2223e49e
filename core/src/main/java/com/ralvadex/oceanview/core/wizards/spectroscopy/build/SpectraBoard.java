/*
 * Builds spectrum processing graphs on the AWT event thread and keeps the wizard's settings for
 * them in one shared instance. Each create method looks up the chosen node by id and wraps a
 * ScopeBuild in one or more build steps. It then calls construct and complete on the outermost
 * step, keeps the returned view node in the static pn, validates and names the scene, and turns on
 * the save connector. Last, fireViewComplete may move the result into a shared view before it
 * notifies every registered SpectraViewListener. The setters are called before a create method and
 * simply hold values until they are read back.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.managers.AlgorithmManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

/**
 * Organizes, remembers and manages the spectra build selections
 * 
 */
public class SpectraBoard {

	/**
	 *
	 * @return Instance
	 */
	public static SpectraBoard getInstance() {
		// The holder class is loaded only on the first call, so the instance is created lazily,
		// and JVM class initialization makes that creation happen exactly once.
		return SpectraBoardHolder.INSTANCE;
	}

	private SpectraBoard() {
	}

	private static class SpectraBoardHolder {

		private static final SpectraBoard INSTANCE = new SpectraBoard();
	}

	/**
	 * The outermost build of the most recent create call; each call replaces it.
	 */
	private Build scope;
	/**
	 * The view node from the most recent build. It is static and is overwritten by every create
	 * call, and again by fireViewComplete when the view is shared.
	 */
	private static ProcessorNode pn;

	public void createScopeDark(final int id) {
		// Same as the two-argument form, without the clean peaks node.
		createScopeDark(id, false);
	}

	/**
	 * @param cleanPeaks true to put a clean peaks node in front of the view
	 */
	public void createScopeDark(final int id, final boolean cleanPeaks) {
		// The graph is built later on the event thread, so this method returns before anything
		// exists; listeners are how callers learn that it has finished.
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				// Each wrapper delegates to the build it wraps, so construct and complete run the
				// steps from ScopeBuild outward.
				scope = new MinusDarkBuild(new ScopeBuild(target));
				// construct must run before complete: TransmissionBuild.complete, for example,
				// uses the point and divide node that construct stores.
				scope.construct();
				pn = scope.complete();
				if (cleanPeaks && !getShareView()) {
					insertCleanPeaks(pn);
				}
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	public void createRamanShift(final int id, final Boolean cleanPeaks) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				scope = new RamanBuild(new ScopeBuild(target));
				scope.construct();
				pn = scope.complete();
				// Boolean.TRUE.equals treats a null flag as false.
				if (Boolean.TRUE.equals(cleanPeaks) && !getShareView()) {
					insertCleanPeaks(pn);
				}
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	public void createReflection(final int id) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				// Order matters: the reflection step wraps transmission, transmission wraps dark
				// subtraction, and dark subtraction wraps the raw scope.
				scope = new ReflectionBuild(new TransmissionBuild(new MinusDarkBuild(new ScopeBuild(target))));
				scope.construct();
				pn = scope.complete();
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	public void createTransmission(final int id) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				scope = new TransmissionBuild(new MinusDarkBuild(new ScopeBuild(target)));
				scope.construct();
				pn = scope.complete();
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	public void createRelative(final int id) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				scope = new ReferenceBuild(new MinusDarkBuild(new ScopeBuild(target)));
				scope.construct();
				pn = scope.complete();
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	public void createAbsorbance(final int id) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				scope = new AbsorbanceBuild(new TransmissionBuild(new MinusDarkBuild(new ScopeBuild(target))));
				scope.construct();
				pn = scope.complete();
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	public void createRelIrradiance(final int id) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				scope = new RelativeIrradiance(new TransmissionBuild(new MinusDarkBuild(new ScopeBuild(target))));
				scope.construct();
				pn = scope.complete();
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	public void createAbsIrradiance(final int id) {
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				final ProcessorNode target = WidgetNodeSearch.lookup(id);
				// Unlike relative irradiance, this chain has no transmission step.
				scope = new AbsoluteIrradiance(new MinusDarkBuild(new ScopeBuild(target)));
				scope.construct();
				pn = scope.complete();
				GraphOrganization.getInstance().sceneValidate();
				GraphOrganization.getInstance().compositeName(pn);
				completeAcquisition(target);
				fireViewComplete();
			}
		});
	}

	/**
	 *
	 * @return colorTemp
	 */
	public String getColorTemp() {
		return colorTemp;
	}

	public void setColorTemp(String colorTemp) {
		this.colorTemp = colorTemp;
	}

	/**
	 *
	 * @return calbData
	 */
	public Data getCalbData() {
		return calbData;
	}

	public void setCalbData(Data calbData) {
		this.calbData = calbData;
	}

	/**
	 *
	 * @return collectionArea
	 */
	public CollectionArea getCollectionArea() {
		return collectionArea;
	}

	public void setCollectionArea(CollectionArea area) {
		this.collectionArea = area;
	}

	/**
	 *
	 * @return integrateTime
	 */
	public String getIntegrateTime() {
		return integrateTime;
	}

	public void setIntegrateTime(String integrateTime) {
		this.integrateTime = integrateTime;
	}

	/**
	 *
	 * @return ramanWavelength
	 */
	public double getRamanWavelength() {
		return ramanWavelength;
	}

	public void setRamanWavelength(double ramanWavelength) {
		this.ramanWavelength = ramanWavelength;
	}

	/**
	 * Stored with the Raman settings (the upper wavelength of the background step); RamanBuild
	 * does not read it.
	 */
	public void setMaxWavelength(Double maxWavelength) {
		this.maxWavelength = maxWavelength;
	}

	/**
	 *
	 * @return sharedId
	 */
	public Integer getSharedId() {
		return sharedId;
	}

	public void setSharedId(Integer sharedId) {
		this.sharedId = sharedId;
	}

	/**
	 *
	 * @return shareView
	 */
	public boolean getShareView() {
		return shareView;
	}

	public void setShareView(boolean shareView) {
		this.shareView = shareView;
	}

	private String colorTemp;
	private CollectionArea collectionArea;
	private String integrateTime;
	private double ramanWavelength;
	/**
	 * Held as a boxed Double, so it stays null until setMaxWavelength is called.
	 */
	private Double maxWavelength;
	private Data calbData;
	/**
	 * Id of a node whose first consumer is the existing view; it is read only when shareView is
	 * true.
	 */
	private Integer sharedId;
	private boolean shareView;

	/**
	 * Moves the view one step on: a clean peaks node takes the output that fed the view, and the
	 * view is fed from it instead, so the view shows the peaks above the baseline. Not used when
	 * the spectrum joins a shared view: fireViewComplete moves the first producer of the new view
	 * to the shared one, and that would still be the node in front of the clean peaks node.
	 */
	private void insertCleanPeaks(ProcessorNode view) {
		// Takes the first producer of the view as the node that currently feeds it, so the view
		// must have at least one producer.
		NodeLink nLink = (NodeLink) view.getProducers().get(0);
		ProcessorNode producer = (ProcessorNode) nLink.getProducer();
		AlgorithmNode clean = AlgorithmManager.createAlgorithmNode(MathFactory.CLEAN_PEAK);
		Point xy = producer.getPoint();
		// Places the clean peaks node 100 pixels right of and below that producer.
		clean.setPoint(new Point(xy.x + 100, xy.y + 100));
		GraphOrganization.getInstance().uniConnect(producer, clean);
		GraphOrganization.getInstance().uniConnect(clean, view);
		// Dropping the direct edge leaves the clean peaks node as the path from the producer to
		// the view.
		GraphOrganization.getInstance().removeSingleEdge(producer, view);
		// Registering the id lets later build steps that scan BuildIndex find this node.
		BuildIndex.getBuildIndices().add(clean.getID());
	}

	private void completeAcquisition(ProcessorNode pn) {
		// activate acquisition connector
		GraphOrganization.getInstance().getScene().setSaveConnector(true);
	}

	public static void registerListener(SpectraViewListener list) {
		// Vector.add locks the vector itself, which is the same monitor that removeListener and
		// fireViewComplete hold.
		listener.add(list);
	}

	public static void removeListener(SpectraViewListener list) {
		synchronized (listener) {
			listener.remove(list);
		}
	}

	private void fireViewComplete() {
		// The cast assumes complete returned a ViewNode, which every create method gets from its
		// build.
		ViewNode vNode = (ViewNode) pn;
		if (getShareView()) {
			// For a shared view, the node that fed the new view is kept, the new view is deleted
			// with its edges, and the existing view is found as the first consumer of the node
			// with the shared id.
			NodeLink nLink = (NodeLink) pn.getProducers().get(0);
			ProcessorNode unitNode = (ProcessorNode) nLink.getProducer();
			GraphOrganization.getInstance().removeNodeWithEdges(vNode);
			ProcessorNode otherUnits = WidgetNodeSearch.lookup(getSharedId());
			nLink = (NodeLink) otherUnits.getConsumers().get(0);
			pn = (ProcessorNode) nLink.getConsumer();
			// pn now points at the shared view, so listeners receive that view rather than the
			// deleted one.
			GraphOrganization.getInstance().dependencyConnect(unitNode, pn);
		}

		// Iterating under the vector's lock keeps removeListener from changing the list during
		// notification.
		synchronized (listener) {
			Iterator<SpectraViewListener> list = listener.iterator();
			while (list.hasNext()) {
				list.next().notifyViewComplete(pn);
			}
		}
	}
	/**
	 * Static, so listeners registered here hear about every build, whichever caller started it.
	 */
	private static final Vector<SpectraViewListener> listener = new Vector<SpectraViewListener>();
}
