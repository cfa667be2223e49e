/*
 * Reacts to two events. When a background-spectrum input changes, it asks SpectraBoard to create a
 * scope dark for the stored acquisition id. It then ignores further changes until a one-second
 * timer fires. The timer also unregisters it from DataInputManager. When a view completes, it
 * waits for the UI to be ready, brings that view's window to the user's attention and unregisters
 * from SpectraBoard.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.SpectraViewListener;
import com.ralvadex.oceanview.dataprocessor.listener.DataInputChangeListener;
import com.ralvadex.oceanview.dataprocessor.manager.DataInputManager;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DataInput;
import com.ralvadex.oceanview.dataprocessor.node.processing.InputType;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Timer;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 *
 * A Scope Dark manipulation of the source, that we
 * want to point out to the user for immediate feedback.
 *
 */
public class BackGndCapture implements DataInputChangeListener, SpectraViewListener {


    public BackGndCapture(String acquireId) {
        this.acquireid = acquireId;

        DataInputManager.registerListener(this);
        SpectraBoard.registerListener(this);
        // Swing timer with a 1000 ms delay, built here but started only by the first accepted
        // background change.
        delayCreate = new Timer(1000, delayCreateAction);
    }

    public void notifyViewComplete(ProcessorNode processorNode) {
        final ViewNode vNode = (ViewNode)processorNode;

        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            public void run() {
                // Only views backed by a TopComponent get attention and focus; the SpectraBoard
                // listener is removed either way.
                if(vNode.getView() instanceof TopComponent) {
                    TopComponent tc = (TopComponent)vNode.getView();
                    tc.requestAttention(true);
                    tc.requestActive();
                }

                // we are done.
                SpectraBoard.removeListener(BackGndCapture.this);
            }
        } );
    }

    public void notifyChangeInput(Integer id) {
        // False from an accepted change until the timer fires, so changes arriving within that
        // second are dropped.
        if(!this.unlock) {
            return;
        }

        DataInput dIn = DataInputManager.lookupNode(id);
        if(null == dIn) {
            return;
        }

        if(!dIn.getType().equals(InputType.BACKGROUND_SPECTRUM)) {
            return;
        }

        try {
            // Lock this call
            unlock = false;
            delayCreate.start();
            int aId = Integer.parseInt(acquireid);
            SpectraBoard.getInstance().createScopeDark(aId);
        }
        catch (NumberFormatException e) {
            Logger.getAnonymousLogger().fine("Bad Id "+acquireid);
        }
    }

    Action delayCreateAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            // Unlock (no more scope dark windows)
            DataInputManager.removeListener(BackGndCapture.this); // it's delayed
            unlock = true;
            // Swing timers repeat by default, so stopping here makes the action run once.
            delayCreate.stop();
        }
    };

    private Timer delayCreate;
    private boolean unlock = true; // allowing another input change, after a delay.
    private String acquireid;
}
