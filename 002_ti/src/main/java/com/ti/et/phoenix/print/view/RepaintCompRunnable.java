package com.ti.et.phoenix.print.view;

import java.awt.Component;
import java.util.logging.Logger;

/**
 * 
 * Class specialized in repainting a component.
 *
 */
public class RepaintCompRunnable implements Runnable {
	
	/** The Constant LOG. */
	private static final Logger LOG = Logger.getLogger("RepaintCompRunnable");
	
	/** The m to resize comp. */
	protected Component m_toResizeComp = null;
	

	/**
	 * Instantiates a new repaint comp runnable.
	 *
	 * @param toResizeComp will be validated and repainted
	 */
	public RepaintCompRunnable(Component toResizeComp) {
		try {
			// A null component is only logged, leaving the field null, so run then fails and is
			// logged.
			if((null == toResizeComp)) {
				throw new IllegalArgumentException("Not valid reset size parameters.");
			}

			m_toResizeComp = toResizeComp;
		} catch (Exception ex) {
			LOG.warning("Issue initializing repaint.");
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			m_toResizeComp.validate();
			m_toResizeComp.repaint();
		} catch (Exception ex) {
			LOG.warning("Issue during repaint.");
			// A repaint failure also closes the loading dialog, so it is not left open.
			LoadingPanel.getInstance().showDialog(false);
		}
	}
	
}
