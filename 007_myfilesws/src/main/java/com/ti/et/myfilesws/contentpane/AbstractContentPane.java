/*
 * Base Swing panel that declares the lifecycle every content pane implements: setup against its
 * manager, filling from and clearing of a left-panel selection, and refreshing.
 */
package com.ti.et.myfilesws.contentpane;

import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import javax.swing.JPanel;

public abstract class AbstractContentPane extends JPanel {

    private static final long serialVersionUID = 1L;

    public abstract void init(ContentPaneManager contentPaneManager);
    public abstract void populate(ISelectable selectable);
    public abstract void unpopulate();
    public abstract void refresh();
}
