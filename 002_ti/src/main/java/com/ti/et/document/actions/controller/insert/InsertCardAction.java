/*
 * Adds a page to the current document. In publish view it delegates to a utility call. Otherwise
 * it runs the new-card command, guarded by a lock flag that drops any trigger arriving while an
 * earlier one is still running. If a card stack viewer exists, it is paused before the command and
 * refreshed and resumed after it. RuntimeExceptions are logged and release the lock.
 */
package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.pagesorter.view.ACardStackViewer;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InsertCardAction extends NspireAbstractAction {

    private static final long serialVersionUID = -8765160097936141436L;

    private static final Logger LOG = Logger.getLogger(InsertCardAction.class.getSimpleName());

    /**
     * Action lock to ensure only one action is running at a time
     */
    private volatile boolean locked = false;

    public InsertCardAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
    }

    public void actionPerformed(final ActionEvent ae) {
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewUtilities.publishViewAddSheet();
        } else {
            try {
                // locked is true only between the two toggles below, so an action that arrives in
                // that window is logged and ignored.
                if (!locked) {
                    // This branch runs only when locked is false, so the toggle sets it to true.
                    locked = !locked;
                    LOG.fine("Entering Insert Card action...:");

                    ACardStackViewer cardStackViewer = null;
                    if (mDoc.getCardStackViewer() != null) {
                        cardStackViewer = mDoc.getCardStackViewer();
                        cardStackViewer.beginProcessing();
                        if (!cardStackViewer.isSuspended()) {
                            cardStackViewer.suspendTimers();
                        }
                    }

                    if (PublishViewUtilities.isCurrentDocPublishView()) {
                        PublishViewUtilities.activateProblemForPublishView();
                    }

                    // Ensure that the document card or sheet is back in focus.
                    // (Edit fields may be displayed in other controls)
                    mDoc.getCardViewer().requestFocusInWindow();

                    DoCommand(CommandClass.CMD_NEW_CARD, 0);

                    if (cardStackViewer != null) {
                        // Update card pictures
                        cardStackViewer.makeCardVisible();
                        cardStackViewer.resumePausedTimers();
                        cardStackViewer.endProcessing(true);
                    }
                    // Toggles the lock back to false before the previous and next page actions are
                    // refreshed.
                    locked = !locked;

                    ((NspireActionManager) mApp.getActionManager())
                    .updatePrevNextPageActions();
                    LOG.fine("Exiting Insert Card action...");
                } else {
                    LOG
                    .warning("Ignoring Insert Card Action...too many to handle");
                }
            } catch (final RuntimeException e) {
                LOG.log(Level.SEVERE, "InsertCardAction", e);
                // Clears the lock after a failure so that later insert actions are not ignored.
                locked = false;
            }
        }
    }
}
