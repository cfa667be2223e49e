/*
 * Hosts a LibraryForm in a NetBeans window that docks into the left sliding side. Opening the
 * window adds a fresh form only when Bridge.isPAID_VERSION() is true. Otherwise the window
 * schedules its own close once the UI is ready. Closing removes and drops the form, so each open
 * builds a new one.
 */
package com.ralvadex.oceanview.matching;

import com.ralvadex.oceanview.driverlayer.Bridge;
import com.ralvadex.oceanview.matching.dialogs.LibraryForm;

import java.awt.BorderLayout;
import java.util.Properties;

import org.openide.windows.Mode;
import org.openide.windows.RetainLocation;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(
        preferredID = "LibraryTopComponent",
        persistenceType = 2)
@TopComponent.Registration(mode = "leftSlidingSide", openAtStartup = false)
@RetainLocation("tools")
public final class LibraryTopComponent extends TopComponent {
    /**
     * Null whenever the window is closed or the install is not the paid version; only
     * componentOpened sets it.
     */
    private LibraryForm libFormInstance = null;
    public LibraryTopComponent() {
        initComponents();
        setName(Bundle.CTL_LibraryTopComponent());
        setToolTipText(Bundle.HINT_LibraryTopComponent());

    }

    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
        setLayout(new java.awt.BorderLayout());
        // </editor-fold>//GEN-END:initComponents

    }


    @Override
    public void componentOpened() {
        if (!Bridge.isPAID_VERSION()) {
            // Unlicensed installs close the library window once the UI is up
            Runnable initializeComponent = new Runnable() {
                @Override
                public void run() {
                    close();
                }
            };
            // The close waits until the window system reports the UI ready, so it runs after this
            // open callback has finished.
            WindowManager.getDefault().invokeWhenUIReady(initializeComponent);
        } else {
            libFormInstance = new LibraryForm();
            this.add(libFormInstance);
        }
    }

    @Override
    public void componentClosed() {
        if (libFormInstance != null) {
            remove(libFormInstance);
        }
        libFormInstance = null;
    }

    @Override
    public void open() {
        // If this mode is not found, the window is neither docked nor opened.
        Mode mode = WindowManager.getDefault().findMode("leftSlidingSide");    //NOI18N
        if (mode != null) {
            mode.dockInto(this);
            super.open();
        }

    }

    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Reopens the window through the docking path in open().
     */
    public void externalSave() {
        open();
    }


}
