/*
 * Wizard step that loads a calibration and records the collection area it applies to. getComponent
 * creates the CalibrateLoadPanel once, and readSettings then takes the experiment node from the
 * "SPECTRUM_FEATURE" property and hands this step to the panel. setCalibration stores the data,
 * rebuilds the experiment node from the collection area and marks the step validated. Each
 * validation change notifies the registered listeners. storeSettings writes the calibration and
 * collection area back into the wizard settings.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.wizards.spectroscopy.types.AirradianceNode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionArea;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.CollectionAreaMode;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.RadiantFluxNode;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroData;
import com.ralvadex.oceanview.dataprocessor.spectrum.SpectroDataImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class CalibrateLoad implements WizardDescriptor.FinishablePanel<WizardDescriptor>{
        public CalibrateLoad(boolean finisher){
                this.finisher = finisher;
        }
        /**
         * Reuses the single panel instance; readSettings dereferences component without a null
         * check, so getComponent must run before it.
         */
        public Component getComponent() {
                if(component == null) {
                        component = new com.ralvadex.oceanview.core.wizards.spectroscopy.CalibrateLoadPanel();
                }
                return component;
        }

        @Override
        public HelpCtx getHelp() {
                return HelpCtx.DEFAULT_HELP;
        }
        
        @Override
        public boolean isFinishPanel() {
            return finisher;
        }

        @Override
        public void readSettings(WizardDescriptor settings) {
                setExperiment((Node)settings.getProperty("SPECTRUM_FEATURE"));
            	component.reportWizard(this);
        }

        @Override
        public void storeSettings(WizardDescriptor settings) {
                // Both values stay null unless setCalibration has been called.
                settings.putProperty("CALIBRATION_FILE", calibration);
                settings.putProperty("COLLECTION_AREA", getCollectionArea());
        }

        /**
         * Starts false and becomes true only through setValidated(true), which setCalibration
         * calls.
         */
        public boolean isValid() {
            return isValidated();
        }

        private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
        public final void addChangeListener(ChangeListener l) {
                synchronized (listeners) {
                        listeners.add(l);
                }
        }
        public final void removeChangeListener(ChangeListener l) {
                synchronized (listeners) {
                        listeners.remove(l);
                }
        }
        /**
         * Iterates over a copy taken under the lock, so listeners run outside the lock and can add
         * or remove themselves during stateChanged without disturbing the loop.
         */
        protected final void fireChangeEvent() {
                Iterator<ChangeListener> it;
                synchronized (listeners) {
                        it = new HashSet<ChangeListener>(listeners).iterator();
                }
                ChangeEvent ev = new ChangeEvent(this);
                while (it.hasNext()) {
                        it.next().stateChanged(ev);
                }
        }
        
        private CalibrateLoadPanel component;

		public Node getExperiment() {
			return experiment;
		}
		public void setExperiment(Node experiment) {
			this.experiment = experiment;
		}
		public CollectionArea getCollectionArea() {
			return collectionArea;
		}
		public void setCollectionArea(CollectionArea collectionArea) {
			// A null area or mode throws NullPointerException here. The new node replaces any
			// experiment taken in readSettings: an integrating sphere gives a RadiantFluxNode, and
			// any other mode gives an AirradianceNode, both over ABSIRRAD data.
			if( collectionArea.getCollectionAreaMode().equals(CollectionAreaMode.INTEGRATING_SPHERE ) ) {
				experiment = new RadiantFluxNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
			} else {
				experiment = new AirradianceNode(new SpectroDataImpl(SpectroData.Formula.ABSIRRAD));
			}
			this.collectionArea = collectionArea;
		}
		public boolean isValidated() {
			return validated;
		}
		public void setValidated(boolean validate) {
			this.validated = validate;
			// Lets listeners re-query isValid after the flag changes.
			fireChangeEvent();
		}
		public void setCalibration( Data cal, CollectionArea collectionArea ) {
			// The calibration and area are stored before setValidated fires, so listeners already
			// see the complete state.
			calibration = cal;
			setCollectionArea( collectionArea );
			setValidated( true );
			fireChangeEvent();
		}
		
		private boolean finisher = true;
		private Node experiment;
		private Data calibration;
		private CollectionArea collectionArea;
		private boolean validated = false;
}
