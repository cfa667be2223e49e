/*
 * Swing panel that hosts the connector graph view. The constructor only sets a BorderLayout.
 * setUpGraph() then loads trend display preferences into static settings, takes the scene from the
 * GraphOrganization singleton, initializes it, attaches the connection, and adds the scene's view
 * in the center. getScene() returns null until setUpGraph() has run.
 */
package com.ralvadex.oceanview.core.node.connector;

import com.ralvadex.oceanview.core.node.connector.listener.Connection;
import com.ralvadex.oceanview.core.node.view.color.ColorTimeBlur;
import com.ralvadex.oceanview.core.node.view.graph.layers.TrendlineLayer;
import com.ralvadex.oceanview.core.options.OptionPreferences;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.Lookup;

public class ConnectPanel extends JPanel {

	// Variables declaration
	private Connector scene;
	private Connection connector;
	protected JComponent view;

	// End of variables declaration

	public ConnectPanel(Connection connector) {
		this.connector = connector;
		initComponents();
	}

	public void setUpGraph() {
		readOptions();
		// allow this panel to receive keyboard and other events
        this.setFocusable(true);
        this.setFocusTraversalKeysEnabled(true);

		// The scene is obtained before initialize() is called, and the connector and clipping
		// check are set only after that call.
		scene = GraphOrganization.getInstance().getScene();
		GraphOrganization.getInstance().initialize();
		scene.setConnector(connector);
		scene.setCheckClipping(true);

		view = scene.createView();
        add(view, BorderLayout.CENTER);

	}

	private void readOptions() {
		OptionPreferences pref = Lookup.getDefault().lookup(OptionPreferences.class);

		pref.getOpenProjectColors();
		ColorTimeBlur.setTrendSize(pref.getTrendTraceCnt());
		ColorTimeBlur.setTrendSkip(pref.getTrendTraceSkip());
		String lineType = pref.getTrendWidth();
		// Width starts at 1, so any value not listed below keeps width 1. PLAIN2 gives 2 and
		// PLAIN4 gives 4.
		TrendlineLayer.setTrendWidth(1);
		switch (lineType) {
		case "PLAIN2":
			TrendlineLayer.setTrendWidth(2);
			break;
		case "PLAIN4":
			TrendlineLayer.setTrendWidth(4);
			break;
		// PLAIN8 gives 8.
		case "PLAIN8":
			TrendlineLayer.setTrendWidth(8);
			break;
		default:
		}
		pref.getXaxisUnits();
	}

	public Connector getScene() {
		return scene;
	}

	private void initComponents() {

		// setUpGraph() depends on this layout to place the view with BorderLayout.CENTER.
		setLayout(new BorderLayout());

	}

}
