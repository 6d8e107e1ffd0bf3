/*
 * Stand-in for com.jidesoft.document.DocumentComponent (commercial JIDE document pane): a
 * document shown as one tab of a DocumentPane: its component, name, title, tooltip and icon,
 * and the listeners told when it is opened, activated or closed.
 */
package com.jidesoft.document;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

public class DocumentComponent {

	private final JComponent component;
	private final String name;
	private String title;
	private String tooltip;
	private Icon icon;
	private JComponent defaultFocusComponent;
	private boolean allowClosing = true;
	private final EventListenerList listeners = new EventListenerList();
	DocumentPane documentPane;

	public DocumentComponent(JComponent component, String name) {
		this(component, name, name, null);
	}

	public DocumentComponent(JComponent component, String name, String title, Icon icon) {
		this.component = component;
		this.name = name;
		this.title = title;
		this.icon = icon;
	}

	public JComponent getComponent() {
		return component;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		changed();
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
		changed();
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
		changed();
	}

	public JComponent getDefaultFocusComponent() {
		return defaultFocusComponent;
	}

	public void setDefaultFocusComponent(JComponent defaultFocusComponent) {
		this.defaultFocusComponent = defaultFocusComponent;
	}

	public boolean isAllowClosing() {
		return allowClosing;
	}

	/** When false, a close asked for by the user (tab close button or menu) leaves the document open. */
	public void setAllowClosing(boolean allowClosing) {
		this.allowClosing = allowClosing;
	}

	private void changed() {
		if (documentPane != null) {
			documentPane.updateDocument(this);
		}
	}

	public void addDocumentComponentListener(DocumentComponentListener l) {
		listeners.add(DocumentComponentListener.class, l);
	}

	public void removeDocumentComponentListener(DocumentComponentListener l) {
		listeners.remove(DocumentComponentListener.class, l);
	}

	public DocumentComponentListener[] getDocumentComponentListeners() {
		return listeners.getListeners(DocumentComponentListener.class);
	}

	public void fireDocumentComponentEvent(int id) {
		DocumentComponentEvent e = new DocumentComponentEvent(this, id);
		for (DocumentComponentListener l : getDocumentComponentListeners()) {
			switch (id) {
			case DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED:
				l.documentComponentOpened(e);
				break;
			case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING:
				l.documentComponentClosing(e);
				break;
			case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED:
				l.documentComponentClosed(e);
				break;
			case DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED:
				l.documentComponentActivated(e);
				break;
			case DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED:
				l.documentComponentDeactivated(e);
				break;
			case DocumentComponentEvent.DOCUMENT_COMPONENT_MOVING:
				l.documentComponentMoving(e);
				break;
			case DocumentComponentEvent.DOCUMENT_COMPONENT_MOVED:
				l.documentComponentMoved(e);
				break;
			case DocumentComponentEvent.DOCUMENT_COMPONENT_FLOATED:
				l.documentComponentFloated(e);
				break;
			default:
				l.documentComponentDocked(e);
				break;
			}
		}
	}
}
