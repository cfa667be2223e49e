/*
 * A NetBeans window, opened from the Window menu as "Playback", that holds a history view above an
 * artifacts view in a split pane. The views are built only when the window opens. A new
 * FileSearchThread then sends its results to the history view, and the history view passes them on
 * to the artifacts view.
 */
package com.ralvadex.oceanview.preview.view;

import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.preview.threads.FileSearchThread;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JSplitPane;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.util.NbBundle.Messages;
import org.openide.windows.TopComponent;

/**
 * Top component hosting the playback history view and its artifacts view.
 */

@ConvertAsProperties(dtd = "-//com.ralvadex.oceanview.preview//Preview//EN",
autostore = false)
@TopComponent.Description(preferredID = "PreTopComponent",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@ActionID(category = "Window", id = "com.ralvadex.oceanview.preview.view.PreTopComponent")
@ActionReference(path = "Menu/Window")
@TopComponent.OpenActionRegistration(displayName = "#CTL_PreAction",
preferredID = "PreTopComponent")
@Messages({ "CTL_PreAction=Playback", "CTL_PreTopComponent=Playback",
	"HINT_PreTopComponent=Playback player" }) 

public final class PreTopComponent extends TopComponent implements LifeCycleComplete.ShutdownListener { 
	private JSplitPane historySplitPane;
	
	public PreTopComponent() {
		initComponents();
		setName(Bundle.CTL_PreTopComponent());
		setToolTipText(Bundle.HINT_PreTopComponent());
		// Stops the user from closing the window.
		putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);
	}
	
	private void initComponents() {

		historySplitPane = new JSplitPane();
		setLayout(new BorderLayout());
		// Puts the divider 500 pixels from the top edge of the split pane.
		historySplitPane.setDividerLocation(500);
		historySplitPane.setDividerSize(10);
		historySplitPane.setMaximumSize(new Dimension(800, 800));
		historySplitPane.setOneTouchExpandable(true);
		add(historySplitPane, BorderLayout.CENTER);
		
	}

	@Override
	public void componentOpened() {
		// Every open runs finalSetup, which builds new views and starts another search thread.
		finalSetup();
	}

	@Override
	public void componentClosed() {
		// Closing only prints a message; the views and thread stay as they are.
		System.out.println("Closing store records window");
	}

	/**
	 * This is required for the Netbeans State controller.
	 * @param p
	 */
	void writeProperties(Properties p) {
		p.setProperty("version", "1.0");
	}

	/**
	 * This is required for the Netbeans State controller.
	 * @param p
	 */
	void readProperties(Properties p) {
		// Reads the stored version and ignores it, so no state is restored.
		p.getProperty("version");
	}

	/**
	 * Builds the history and artifacts views and starts the file search
	 * once the component is opened.
	 */
	private void finalSetup() {

		HistoryView hv = new HistoryView();
		ArtifactsView av = new ArtifactsView();
		// Makes the artifacts view a listener on the history view.
		hv.addListener(av);
		
		this.historySplitPane.setTopComponent(hv);
		this.historySplitPane.setBottomComponent(av);
		
        // The thread and its listener are in place before start, so the history view is already
        // registered when the search begins.
        FileSearchThread fst = new FileSearchThread();
        hv.setFileSearchThread(fst);
        fst.addListener(hv);
        fst.start();

		// Marks the layout as out of date after the split pane's children are replaced.
		this.invalidate();
	}

	@Override
	public void applicationTerminating() {
	}

	
}
