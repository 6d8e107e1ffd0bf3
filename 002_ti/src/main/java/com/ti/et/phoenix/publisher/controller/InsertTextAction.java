package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.InsertPublishViewTextObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;

import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/**
 * This class represents an action for inserting a
 * PublishView Text Pane with default text onto the Publish View Page.
 * 
 */
public class InsertTextAction extends NspireAbstractAction {

    /**
     * default serial version id
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the class.
     * @param app - The document application instance
     * @param name - The name of the action
     */
    public InsertTextAction(ADocumentApplication app, String name) {
        super(app, name);
    }

    /**
     * @see com.ti.et.nspirews.actions.controller.NspireAbstractAction#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Nothing is inserted unless the current document is a Publish View document, so this
        // action does nothing for other document types.
        if(PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
            PagePanel pagePanel = publishViewPanel.getPagePanel();
            DrawPanelPopupMenu popUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
            PublishViewTextPane publishViewTextPane = new PublishViewTextPane(
                    MessageUtils.lookupMessage("publishView.textPane.defaultText"), PublishViewTextPane.TYPE_DEFAULT,
                    mWnd.getPublishViewPanel().getPublisherViewTempDir());
            // Obtain the return information
            PublishViewUtilities.ReturnInfo infoAfterInsertion = null;
            // When the insertion was started from the draw panel's context menu, the pane goes
            // where that menu placed it; otherwise the utilities choose the position.
            if(popUpMenu.isInsertOriginator()) { 
                infoAfterInsertion = PublishViewUtilities.insertionFromContextMenu(publishViewTextPane); 
            } else {
                infoAfterInsertion = PublishViewUtilities.insertionFromNoContext(publishViewTextPane);
            }
            // Use a cloned copy of the text pane's document for the insertion record
            Document styledDoc = publishViewTextPane.getDocumentClone();
            // Obtain the PublishViewComponent holding the text pane
            PublishViewComponent PVComp = null;
            // The pane's parent becomes a PublishViewComponent only once insertion has wrapped it,
            // so this check must follow the insertion call.
            if(publishViewTextPane.getParent() instanceof PublishViewComponent) {
                PVComp = (PublishViewComponent) publishViewTextPane.getParent();
                PVComp.setProblemNumber(infoAfterInsertion.getReturnProblemToInsert());
            }
            // Retrieve the Z ordering
            int myZorder = PVComp.getSavedZOrder();
            // Now we can set our previous sheet position
            publishViewTextPane.setPreviousSheet(infoAfterInsertion.getReturnSheet());
            // The insertion record takes the problem, sheet, point, size, Z order, index, styled
            // text and whether a new sheet was added, so the insertion can later be replayed or
            // undone.
            PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewTextObject(infoAfterInsertion.getReturnProblemToInsert(),
                            infoAfterInsertion.getReturnSheet(), infoAfterInsertion.getReturnPoint(), PVComp.getSize(), 
                            myZorder, PVComp.getIndexInPage(), (StyledDocument) styledDoc, infoAfterInsertion.isSheetAdded()));
            // Activate the problem within the Content Manager for Publish View
            PublishViewUtilities.activateProblemForPublishView();
        }
    }
    
    /**
     * Text insertion is disabled while a card viewer has the focus.
     */
    public boolean isInsertTextEnabled() {
        // Insertion needs a Publish View document and must not happen while a card viewer has the
        // focus.
        return (PublishViewUtilities.isCurrentDocPublishView() && !(mApp.getFocusManager().getCurrentFocusedComponent() instanceof CardViewer));
    }
}
