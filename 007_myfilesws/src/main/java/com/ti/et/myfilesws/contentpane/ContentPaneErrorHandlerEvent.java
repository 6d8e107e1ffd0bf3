/*
 * AWT event that carries an error message from a content pane, together with the left-panel
 * selection it concerns. The owner is null at construction and is set by ContentPaneManager just
 * before the event is delivered.
 */
package com.ti.et.myfilesws.contentpane;

import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.AWTEvent;

public class ContentPaneErrorHandlerEvent extends AWTEvent {

    private static final long serialVersionUID = 1L;

    private String errorMessage;

    private ISelectable leftPaneOwner;

    public ContentPaneErrorHandlerEvent(Object source, int id, String errorMessage) {

        super(source, id);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ISelectable getLeftPaneOwner() {
        return leftPaneOwner;
    }

    /**
     * Protected, so only classes in this package or subclasses can set the owner.
     */
    protected void setLeftPaneOwner(ISelectable selectable) {
        this.leftPaneOwner = selectable;

    }
}
