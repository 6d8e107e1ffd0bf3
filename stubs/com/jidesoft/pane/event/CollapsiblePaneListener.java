/*
 * Stand-in for com.jidesoft.pane.event.CollapsiblePaneListener (commercial JIDE panes):
 * listens to a CollapsiblePane collapsing and expanding.
 */
package com.jidesoft.pane.event;

import java.util.EventListener;

public interface CollapsiblePaneListener extends EventListener {

	void paneExpanding(CollapsiblePaneEvent event);

	void paneExpanded(CollapsiblePaneEvent event);

	void paneCollapsing(CollapsiblePaneEvent event);

	void paneCollapsed(CollapsiblePaneEvent event);
}
