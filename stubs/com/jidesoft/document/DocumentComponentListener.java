/*
 * Stand-in for com.jidesoft.document.DocumentComponentListener (commercial JIDE document
 * pane): listens to what happens to a DocumentComponent in a DocumentPane.
 */
package com.jidesoft.document;

import java.util.EventListener;

public interface DocumentComponentListener extends EventListener {

	void documentComponentOpened(DocumentComponentEvent e);

	void documentComponentClosing(DocumentComponentEvent e);

	void documentComponentClosed(DocumentComponentEvent e);

	void documentComponentActivated(DocumentComponentEvent e);

	void documentComponentDeactivated(DocumentComponentEvent e);

	void documentComponentMoving(DocumentComponentEvent e);

	void documentComponentMoved(DocumentComponentEvent e);

	void documentComponentFloated(DocumentComponentEvent e);

	void documentComponentDocked(DocumentComponentEvent e);
}
