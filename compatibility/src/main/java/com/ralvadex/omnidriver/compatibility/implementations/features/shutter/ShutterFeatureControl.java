/*
 * Swing panel with a single check box that shows whether a shutter is open, used both as the
 * feature's master control and as additional panels. Only a master panel holds the ShutterFeature,
 * so only it sends state changes to the hardware in setShutterState; other panels just update the
 * box. Changes to the box become ShutterFeatureChangeEvent objects sent to registered listeners.
 * Updates made by the code itself set ignoreEvents around setSelected so they stay silent.
 * applyContext turns a ShutterFeatureContext flag into OPEN or CLOSED and applies it.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.shutter;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface;
import com.ralvadex.omnidriver.api.features.ShutterFeatureInterface.ShutterState;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

/**
 * Class for the Shutter settings.
 */
public class ShutterFeatureControl extends FeatureControlPanel
{
    public ShutterFeatureControl( ShutterFeature feature, ShutterState shutterState, boolean master )
    {
        initComponents();

        if (master)
        {
            this.feature = feature;
        }

         finishSetup( feature, shutterState);
    }

    private void finishSetup( ShutterFeature feature, ShutterState shutterState )
    {
        ignoreEvents = true;
        // Any state other than OPEN, including null, shows as closed. ignoreEvents keeps this
        // initial setSelected from notifying listeners.
        boolean isOpen = shutterState == ShutterState.OPEN;
        jCheckBoxOpenShutter.setSelected( isOpen );
        ignoreEvents = false;
    }

    @Override
    public ShutterFeatureContext getCurrentContext()
    {
        // Built fresh from the check box each time, so the context reflects what the panel shows,
        // not what the device last accepted.
        final boolean isOpen = jCheckBoxOpenShutter.isSelected();
        return new ShutterFeatureContext( isOpen );
    }

    public void addChangeListener( ShutterFeatureControlListener listener )
    {
       listeners.add( listener );
    }

    /**
     * setShutterState runs first, so if it throws a CommunicationException the check box update
     * below is skipped.
     */
    void applyContext( ShutterFeatureContext newContext) throws CommunicationException
    {
        final ShutterState shutterState = newContext.getShutterState() ? ShutterState.OPEN : ShutterState.CLOSED;
        setShutterState( shutterState );

        final boolean isShutterOpen = newContext.getShutterState();
        ignoreEvents = true;
        jCheckBoxOpenShutter.setSelected( isShutterOpen );
        ignoreEvents = false;
    }

    private void fireChangeEvent()
    {
        final ShutterFeatureContext context = getCurrentContext();
        final ShutterFeatureChangeEvent event = new ShutterFeatureChangeEvent( this, context );

        // Listeners are called one after another in the order they were registered, all on the
        // calling thread.
        final Iterator<ShutterFeatureControlListener> iterator = listeners.iterator();
        for( ;iterator.hasNext(); )
        {
            final ShutterFeatureControlListener listener = iterator.next();
            listener.controlStateChanged( event );
        }
    }

    public void setShutterState( ShutterState state) throws CommunicationException {
        boolean isOpen = state == ShutterState.OPEN;

        // Without a feature, as in a non-master panel, nothing is sent to the device and only the
        // check box changes.
        if(feature!=null) {
            ShutterFeatureInterface shutter = feature.getFeature();
            shutter.setShutterState(state);

            // The error code is read after the write. A non-zero code throws before the check box
            // is touched, so the box keeps its old value.
            if (feature.getLastErrorCode() != 0)
            {
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }

        // Suppressing events here stops a change made by the code from being reported to listeners
        // as if the user had clicked.
        ignoreEvents = true;
        jCheckBoxOpenShutter.setSelected(isOpen);
        ignoreEvents = false;
    }

// Editor generated code

    private void initComponents()
    {
        jCheckBoxOpenShutter = new JCheckBox();

        jCheckBoxOpenShutter.setText(NbBundle.getMessage(ShutterFeatureControl.class, "ShutterFeatureControl.jCheckBoxOpenShutter.text"));
        // ChangeListener also fires on press, arm and rollover changes of the button model, not
        // only on selection, so one click can send several events, each carrying the current
        // selection.
        jCheckBoxOpenShutter.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                jCheckBoxOpenShutterStateChanged(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(32, 32, 32)
                .addComponent(jCheckBoxOpenShutter)
                .addContainerGap(123, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCheckBoxOpenShutter)
                .addContainerGap())
        );
     }


    private void jCheckBoxOpenShutterStateChanged( ChangeEvent evt)
    {
        // ignoreEvents is set only around this class's own setSelected calls, so those are
        // filtered out while user interaction passes through to fireChangeEvent.
        if (!ignoreEvents)
        {
            fireChangeEvent();
        }
    }

    private JCheckBox jCheckBoxOpenShutter;
    private ShutterFeature feature = null;
    /**
     * Filled through addChangeListener and notified in insertion order by fireChangeEvent.
     */
    private Vector<ShutterFeatureControlListener> listeners = new Vector<>();
    private boolean ignoreEvents = false;
}
