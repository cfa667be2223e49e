/*
 * Listens for data-input changes. On the first change to a reference-spectrum input, it asks
 * SpectraBoard to create a relative build for the stored acquisition ID. It then ignores further
 * input events for one second, after which it unregisters from DataInputManager. When SpectraBoard
 * reports a finished view, it registers a reminder panel and, once the UI is ready, brings that
 * view's window forward and unregisters from SpectraBoard.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy.build;

import com.ralvadex.oceanview.core.dialogs.RelativeBuildReminder;
import com.ralvadex.oceanview.core.node.connector.provider.PanelProvider;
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
 * Intercepts main data input event and ensures that devices broadcasts only
 * one event after capture is applied. And opens up view for user convenience.
 * 
 */
public class ReferenceCapture implements DataInputChangeListener,SpectraViewListener
{

	public ReferenceCapture( String acquireid )
	{

		this.acquireid = acquireid;
		DataInputManager.registerListener( this );
		SpectraBoard.registerListener( this );
		// Swing Timers repeat by default, so the action stops the timer to make it fire once, 1000
		// ms after each start.
		delayCreate = new Timer( 1000,delayCreateAction );
	}

	@Override
	public void notifyViewComplete( ProcessorNode processorNode )
	{
		final ViewNode vNode = (ViewNode) processorNode;

		new PanelProvider( true ).registerPanel( new RelativeBuildReminder() );

		WindowManager.getDefault().invokeWhenUIReady( new Runnable()
		{

			@Override
			public void run()
			{

				if( vNode.getView() instanceof TopComponent )
				{

					TopComponent tc = (TopComponent) vNode.getView();
					tc.requestAttention( true );
					tc.requestActive();
				}
				SpectraBoard.removeListener( ReferenceCapture.this );
			}
		} );

	}

	public void notifyChangeInput( Integer id )
	{

		// False from the first accepted event until the timer fires, so repeated broadcasts within
		// that second start no further builds.
		if( !unlock )
		{
			return;
		}
		
		DataInput dIn = DataInputManager.lookupNode( id );

		// Unknown IDs and any input type other than REFERENCE_SPECTRUM return without touching the
		// lock.
		if( null != dIn )
		{
			if( ! dIn.getType().equals( InputType.REFERENCE_SPECTRUM ) )
			{
				return;
			}
		} else
		{
			return;
		}

		try
		{
			// The lock and timer are set before parsing, so a non-numeric acquireid still locks
			// the capture and still leads to unregistering; only a fine-level log entry records
			// it.
			unlock = false;
			delayCreate.start();
			int aId = Integer.parseInt( this.acquireid );
			SpectraBoard.getInstance().createRelative( aId );

		} catch (NumberFormatException e)
		{
			Logger.getAnonymousLogger().fine( "Bad Id " + this.acquireid );
		}

	}

	Action delayCreateAction = new AbstractAction()
	{

		@Override
		public void actionPerformed( ActionEvent e )
		{

			// From here on the capture receives no more input events.
			DataInputManager.removeListener( ReferenceCapture.this );

			unlock = true;
			delayCreate.stop();
		}

	};

	private Timer delayCreate;
	private boolean unlock = true;
	private String acquireid;

}
