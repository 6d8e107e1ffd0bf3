package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;

/**
 * Opens a new Graph Application window.
 * 
 */
public class InsertGeoGrapherAction extends NspireAbstractAction {

    private static final long serialVersionUID = -3021222322513938426L;

    public InsertGeoGrapherAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    /**
     * Unlike the other insert actions it never prepares publish view and adds no undo entry.
     */
    public void actionPerformed(final ActionEvent e) {
        // Ensure that the document card or sheet is back in focus.
        // (Edit fields may be displayed in other controls)
        mDoc.getCardViewer().requestFocusInWindow();
        DoCommand(CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_GEOGRAPHER);
    }

}
