/*
 * Stand-in for com.jidesoft.document.DocumentPane (commercial JIDE document pane): shows
 * DocumentComponents as tabs in one or more document groups (JideTabbedPanes side by side in a
 * JideSplitPane). It keeps the active document, opens, activates, moves and closes documents
 * and tells each document's listeners. Tabs have a close button and a context menu (close,
 * close all, close others and, when groups are allowed, new group and move to group).
 */
package com.jidesoft.document;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;

public class DocumentPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Sets up the tabbed pane of each document group. */
	public interface TabbedPaneCustomizer {
		void customize(JideTabbedPane tabbedPane);
	}

	/** Where the pane's layout is kept (by profile key). */
	public static class DocumentLayoutPersistence {
		private String profileKey;

		public String getProfileKey() {
			return profileKey;
		}

		public void setProfileKey(String profileKey) {
			this.profileKey = profileKey;
		}
	}

	private final JideSplitPane splitPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
	private final List<DocumentGroup> groups = new ArrayList<DocumentGroup>();
	private final Map<String, DocumentComponent> documents = new LinkedHashMap<String, DocumentComponent>();
	/**
	 * In this stub the layout persistence only holds a profile key, and nothing saves or restores
	 * the pane's layout. JIDE's layout persistence loads and saves the document groups and their
	 * documents.
	 */
	private final DocumentLayoutPersistence layoutPersistence = new DocumentLayoutPersistence();
	private TabbedPaneCustomizer tabbedPaneCustomizer;
	private int tabPlacement = SwingConstants.TOP;
	private boolean floatingAllowed = true;
	private boolean groupsAllowed = true;
	private boolean reorderAllowed = true;
	private boolean rearrangeAllowed = true;
	private boolean showContextMenu = true;
	private String activeDocumentName;
	private int groupCounter;

	public DocumentPane() {
		super(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						if (evt.getNewValue() instanceof Component) {
							DocumentGroup group = (DocumentGroup) SwingUtilities
									.getAncestorOfClass(DocumentGroup.class, (Component) evt.getNewValue());
							if (group != null && groups.contains(group)) {
								DocumentComponent doc = group.getSelectedDocument();
								if (doc != null) {
									activate(doc.getName());
								}
							}
						}
					}
				});
	}

	/** One group of documents: a tabbed pane holding their components. */
	private final class DocumentGroup extends JideTabbedPane implements IDocumentGroup {

		private static final long serialVersionUID = 1L;

		private final String groupName;

		DocumentGroup(String groupName) {
			this.groupName = groupName;
			setName(groupName);
			setTabPlacement(tabPlacement);
			setShowCloseButton(true);
			setCloseAction(new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					int index = e.getSource() instanceof Component ? indexOfComponent((Component) e.getSource()) : -1;
					DocumentComponent doc = getDocumentAt(index < 0 ? getSelectedIndex() : index);
					if (doc != null) {
						closeSingleDocument(doc.getName());
					}
				}
			});
			addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					DocumentComponent doc = getSelectedDocument();
					if (doc != null && documents.containsKey(doc.getName())) {
						activate(doc.getName());
					}
				}
			});
			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					popup(e);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					popup(e);
				}

				private void popup(MouseEvent e) {
					int index = indexAtLocation(e.getX(), e.getY());
					if (e.isPopupTrigger() && index >= 0 && showContextMenu) {
						showTabMenu(DocumentGroup.this, getDocumentAt(index), e.getX(), e.getY());
					}
				}
			});
			if (tabbedPaneCustomizer != null) {
				tabbedPaneCustomizer.customize(this);
			}
		}

		public String getGroupName() {
			return groupName;
		}

		public int getDocumentCount() {
			return getTabCount();
		}

		DocumentComponent getDocumentAt(int index) {
			if (index < 0 || index >= getTabCount()) {
				return null;
			}
			Component c = getComponentAt(index);
			for (DocumentComponent doc : documents.values()) {
				if (doc.getComponent() == c) {
					return doc;
				}
			}
			return null;
		}

		DocumentComponent getSelectedDocument() {
			return getDocumentAt(getSelectedIndex());
		}

		int indexOf(DocumentComponent doc) {
			return indexOfComponent(doc.getComponent());
		}
	}

	private DocumentGroup newGroup(int index) {
		DocumentGroup group = new DocumentGroup("group" + (groupCounter++));
		int at = Math.max(0, Math.min(index, groups.size()));
		groups.add(at, group);
		splitPane.insertPane(group, at);
		return group;
	}

	private void removeGroupIfEmpty(DocumentGroup group) {
		if (group.getTabCount() == 0 && groups.size() > 1) {
			groups.remove(group);
			splitPane.removePane(group);
			splitPane.revalidate();
		}
	}

	private DocumentGroup groupOf(DocumentComponent doc) {
		for (DocumentGroup group : groups) {
			if (group.indexOf(doc) >= 0) {
				return group;
			}
		}
		return null;
	}

	private void addTab(DocumentGroup group, DocumentComponent doc, int index) {
		int at = index < 0 || index > group.getTabCount() ? group.getTabCount() : index;
		group.insertTab(doc.getTitle(), doc.getIcon(), doc.getComponent(), doc.getTooltip(), at);
	}

	void updateDocument(DocumentComponent doc) {
		DocumentGroup group = groupOf(doc);
		if (group != null) {
			int index = group.indexOf(doc);
			group.setTitleAt(index, doc.getTitle());
			group.setIconAt(index, doc.getIcon());
			group.setToolTipTextAt(index, doc.getTooltip());
		}
	}

	private void activate(String name) {
		if (name == null || name.equals(activeDocumentName)) {
			return;
		}
		DocumentComponent doc = documents.get(name);
		if (doc == null) {
			return;
		}
		DocumentComponent old = activeDocumentName == null ? null : documents.get(activeDocumentName);
		activeDocumentName = name;
		if (old != null) {
			old.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED);
		}
		doc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED);
	}

	private void showTabMenu(final DocumentGroup group, final DocumentComponent doc, int x, int y) {
		if (doc == null) {
			return;
		}
		final String name = doc.getName();
		JPopupMenu menu = new JPopupMenu();
		menu.add(item("Close", new Runnable() {
			public void run() {
				closeSingleDocument(name);
			}
		}));
		menu.add(item("Close All", new Runnable() {
			public void run() {
				closeAll();
			}
		}));
		menu.add(item("Close All But This", new Runnable() {
			public void run() {
				closeAllButThis(name);
			}
		}));
		final int groupIndex = groups.indexOf(group);
		if (groupsAllowed && rearrangeAllowed && group.getTabCount() > 1) {
			menu.addSeparator();
			menu.add(item("New Horizontal Group", new Runnable() {
				public void run() {
					newDocumentGroup(name, groupIndex + 1, SwingConstants.HORIZONTAL);
				}
			}));
			menu.add(item("New Vertical Group", new Runnable() {
				public void run() {
					newDocumentGroup(name, groupIndex + 1, SwingConstants.VERTICAL);
				}
			}));
		}
		if (rearrangeAllowed && groups.size() > 1) {
			menu.addSeparator();
			if (groupIndex + 1 < groups.size()) {
				menu.add(item("Move to Next Group", new Runnable() {
					public void run() {
						moveDocument(name, groupIndex + 1);
					}
				}));
			}
			if (groupIndex > 0) {
				menu.add(item("Move to Previous Group", new Runnable() {
					public void run() {
						moveDocument(name, groupIndex - 1);
					}
				}));
			}
		}
		menu.show(group, x, y);
	}

	private static JMenuItem item(String text, final Runnable run) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> run.run());
		return item;
	}

	// documents

	/** Adds the document as a tab of the active group and makes it active. */
	public void openDocument(DocumentComponent document) {
		if (documents.containsKey(document.getName())) {
			setActiveDocument(document.getName());
			return;
		}
		DocumentComponent active = getActiveDocument();
		DocumentGroup group = active != null ? groupOf(active) : null;
		if (group == null) {
			group = groups.isEmpty() ? newGroup(0) : groups.get(0);
		}
		document.documentPane = this;
		documents.put(document.getName(), document);
		addTab(group, document, -1);
		document.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED);
		setActiveDocument(document.getName());
	}

	/** Closes the document (its listeners are told it is closing, then that it closed). */
	public void closeDocument(String name) {
		DocumentComponent doc = documents.get(name);
		if (doc == null) {
			return;
		}
		doc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING);
		if (documents.get(name) == doc) {
			removeDocument(doc);
		}
	}

	/** Closes the document as the user asked, unless a closing listener disallowed it. */
	public void closeSingleDocument(String name) {
		DocumentComponent doc = documents.get(name);
		if (doc == null) {
			return;
		}
		doc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING);
		if (documents.get(name) == doc && doc.isAllowClosing()) {
			removeDocument(doc);
		}
	}

	public void closeAll() {
		for (String name : getDocumentNames()) {
			closeSingleDocument(name);
		}
	}

	public void closeAllButThis(String documentName) {
		for (String name : getDocumentNames()) {
			if (!name.equals(documentName)) {
				closeSingleDocument(name);
			}
		}
	}

	private void removeDocument(DocumentComponent doc) {
		DocumentGroup group = groupOf(doc);
		boolean wasActive = doc.getName().equals(activeDocumentName);
		documents.remove(doc.getName());
		if (wasActive) {
			activeDocumentName = null;
		}
		if (group != null) {
			group.remove(doc.getComponent());
			removeGroupIfEmpty(group);
		}
		doc.documentPane = null;
		doc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED);
		if (wasActive) {
			DocumentGroup next = group != null && groups.contains(group) && group.getTabCount() > 0 ? group
					: (groups.isEmpty() ? null : groups.get(0));
			DocumentComponent nextDoc = next == null ? null : next.getSelectedDocument();
			if (nextDoc != null) {
				activate(nextDoc.getName());
			}
		}
		revalidate();
		repaint();
	}

	public boolean isDocumentOpened(String name) {
		return documents.containsKey(name);
	}

	public DocumentComponent getDocument(String name) {
		return documents.get(name);
	}

	public int getDocumentCount() {
		return documents.size();
	}

	/** Names of the open documents, group by group in tab order. */
	public String[] getDocumentNames() {
		List<String> names = new ArrayList<String>();
		for (DocumentGroup group : groups) {
			for (int i = 0; i < group.getTabCount(); i++) {
				DocumentComponent doc = group.getDocumentAt(i);
				if (doc != null) {
					names.add(doc.getName());
				}
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public String getActiveDocumentName() {
		return activeDocumentName;
	}

	public DocumentComponent getActiveDocument() {
		return activeDocumentName == null ? null : documents.get(activeDocumentName);
	}

	/** Shows the document's tab and makes it the active document. */
	public void setActiveDocument(String name) {
		DocumentComponent doc = documents.get(name);
		if (doc == null) {
			return;
		}
		DocumentGroup group = groupOf(doc);
		if (group != null) {
			group.setSelectedIndex(group.indexOf(doc));
		}
		activate(name);
	}

	public void setDocumentEnabled(String name, boolean enabled) {
		DocumentComponent doc = documents.get(name);
		DocumentGroup group = doc == null ? null : groupOf(doc);
		if (group != null) {
			group.setEnabledAt(group.indexOf(doc), enabled);
		}
	}

	// groups

	public int getDocumentGroupCount() {
		return groups.size();
	}

	public IDocumentGroup getDocumentGroupAt(int index) {
		return groups.get(index);
	}

	public IDocumentGroup getDocumentGroup(String name) {
		DocumentComponent doc = documents.get(name);
		return doc == null ? null : groupOf(doc);
	}

	public int indexOfDocumentGroup(IDocumentGroup group) {
		return groups.indexOf(group);
	}

	/** Index of the document's tab within its group, or -1. */
	public int indexOfDocument(String name) {
		DocumentComponent doc = documents.get(name);
		DocumentGroup group = doc == null ? null : groupOf(doc);
		return group == null ? -1 : group.indexOf(doc);
	}

	/** Moves the document into a new group at groupIndex, the groups laid out in the orientation. */
	public void newDocumentGroup(String name, int groupIndex, int orientation) {
		DocumentComponent doc = documents.get(name);
		if (doc == null || !groupsAllowed) {
			return;
		}
		newGroup(groupIndex);
		setOrientation(orientation);
		moveDocument(name, Math.max(0, Math.min(groupIndex, groups.size() - 1)));
	}

	/** Moves the document to the group at groupIndex. */
	public void moveDocument(String name, int groupIndex) {
		DocumentComponent doc = documents.get(name);
		if (doc == null || groupIndex < 0 || groupIndex >= groups.size()) {
			return;
		}
		DocumentGroup from = groupOf(doc);
		DocumentGroup to = groups.get(groupIndex);
		if (from == to) {
			return;
		}
		doc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_MOVING);
		if (from != null) {
			from.remove(doc.getComponent());
		}
		addTab(to, doc, -1);
		to.setSelectedIndex(to.indexOf(doc));
		if (from != null) {
			removeGroupIfEmpty(from);
		}
		splitPane.revalidate();
		doc.fireDocumentComponentEvent(DocumentComponentEvent.DOCUMENT_COMPONENT_MOVED);
		activeDocumentName = null;
		activate(name);
	}

	/** Lays the groups out side by side (SwingConstants.HORIZONTAL) or one above the other. */
	public void setOrientation(int orientation) {
		splitPane.setOrientation(orientation == SwingConstants.VERTICAL ? JideSplitPane.VERTICAL_SPLIT
				: JideSplitPane.HORIZONTAL_SPLIT);
	}

	// settings

	public DocumentLayoutPersistence getLayoutPersistence() {
		return layoutPersistence;
	}

	public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
		this.tabbedPaneCustomizer = customizer;
		if (customizer != null) {
			for (DocumentGroup group : groups) {
				customizer.customize(group);
			}
		}
	}

	public TabbedPaneCustomizer getTabbedPaneCustomizer() {
		return tabbedPaneCustomizer;
	}

	public void setTabPlacement(int tabPlacement) {
		this.tabPlacement = tabPlacement;
		for (DocumentGroup group : groups) {
			group.setTabPlacement(tabPlacement);
		}
	}

	public int getTabPlacement() {
		return tabPlacement;
	}

	/**
	 * In this stub the flag is only stored and documents can never be floated, so
	 * DOCUMENT_COMPONENT_FLOATED and DOCUMENT_COMPONENT_DOCKED are never fired. In JIDE, when
	 * floating is allowed, a document can be floated into its own window and docked back.
	 */
	public void setFloatingAllowed(boolean floatingAllowed) {
		this.floatingAllowed = floatingAllowed;
	}

	public boolean isFloatingAllowed() {
		return floatingAllowed;
	}

	public void setGroupsAllowed(boolean groupsAllowed) {
		this.groupsAllowed = groupsAllowed;
	}

	public boolean isGroupsAllowed() {
		return groupsAllowed;
	}

	/** Whether tabs may be reordered by the user (this stand-in offers no tab dragging). */
	public void setReorderAllowed(boolean reorderAllowed) {
		this.reorderAllowed = reorderAllowed;
	}

	public boolean isReorderAllowed() {
		return reorderAllowed;
	}

	/** Whether the user may move documents between groups or into new groups. */
	public void setRearrangeAllowed(boolean rearrangeAllowed) {
		this.rearrangeAllowed = rearrangeAllowed;
	}

	public boolean isRearrangeAllowed() {
		return rearrangeAllowed;
	}

	/** Whether a right click on a tab shows the tab's context menu. */
	public void setShowContextMenu(boolean showContextMenu) {
		this.showContextMenu = showContextMenu;
	}

	public boolean isShowContextMenu() {
		return showContextMenu;
	}
}
