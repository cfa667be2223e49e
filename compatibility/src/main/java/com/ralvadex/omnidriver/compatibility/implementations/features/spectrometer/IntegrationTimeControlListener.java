package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

/**
 * Listener interface for {@link IntegrationTimeControl} instances.  This interface is used by control instances to notify external entities when changes occur.
 */
public interface IntegrationTimeControlListener {
  /**
   * Called after the change has been applied; the event exposes the control's context.
   */
  void controlStateChanged(IntegrationTimeChangeEvent evt);
}
