package com.ti.et.app.nav.debug;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Usually, a developer has try to make a repro scenario and set the app back
 * into a 'clean slate' or a slate that only has certain variables that they
 * track. Selecting this menu requests a Garbage Collection in the JVM and a
 * beep confirms that the button was pressed.
 *
 */
public class GarbageCollectAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor.
	 */  
	public GarbageCollectAction() {
		super("Run Garbage Collector");
	}

  /**
   * The garbage collection is only a request; the beep confirms the click, not that a collection
   * ran.
   */
  public void actionPerformed(ActionEvent e) {
    // Request a garbage collection
    System.gc();
    // Beep for feedback
    beep();
  }

  /** 
   * Cause a warning beep.
   */
  private static void beep() {
      Toolkit.getDefaultToolkit().beep();
      try {
    	  // The pause keeps the calling thread (here the event thread) busy for 200 ms, holding
    	  // off the next action.
    	  Thread.sleep(200);
      } catch (Exception ex) {}
  }
}
