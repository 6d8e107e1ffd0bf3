/*
 * Opens a details view for one class history element chosen by the caller. The element is set
 * through setClassQueueHistoryElement, which also recomputes the enabled state, so that setter has
 * to be called before the action can run. Entries whose action is a quick poll get the event data
 * viewer followed by a status refresh; all others get the generic properties dialog.
 */
package com.ti.eps.nav.host.actions;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.actions.controller.ClassBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ClassEventDataViewer;
import com.ti.et.classws.gui.dialogs.HistoryItemPropertiesDialog;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

/**
 * Shows the properties of a class history item.
 */
public class HistoryItemPropertiesAction extends ClassBaseAbstractAction {
    private static final long serialVersionUID = 1L;
    private ClassQueueHistoryElement historyElement;
    Logger log = Logger.getLogger("HistoryItemPropertiesAction");

    public HistoryItemPropertiesAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
    }

    public void setClassQueueHistoryElement(ClassQueueHistoryElement cqhe) {
        // The enabled state depends on the element, so it is recomputed on every change, including
        // a change to null.
        this.historyElement = cqhe;
        this.updateEnabledState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Returning when disabled also keeps the switch from reading a null element, because
        // updateEnabledState enables the action only when an element is set.
        if (!this.isEnabled()) return;
        ClassEventDataViewer cedv ;
        switch (this.historyElement.getAction()){
            case ClassQueueHistoryElement.ACTION_QUICK_POLL:
                cedv = new ClassEventDataViewer(NavCompLocator.getInstance().getAppUtils().getAppFrame(),this.historyElement);
                cedv.setVisible(true);
                ClassQueueHistoryModel qModel =NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
                // Once the viewer has been shown, the element's status is recomputed and the
                // shared history model is told to refresh that one element.
                historyElement.updateStatus();
                qModel.refreshStatus(historyElement);
                break;
            default:
                HistoryItemPropertiesDialog hsd = new HistoryItemPropertiesDialog(this.historyElement) ;
                hsd.setVisible(true);
                break;
        }
    }

    public void updateEnabledState() {
        // A null element or a QUICK_POLL record event type disables the action; equals is called
        // on getClassRecordEventType's result, so that result must not be null.
        this.setEnabled(historyElement != null && !historyElement.getClassRecordEventType().equals(ClassRecordEventType.QUICK_POLL));
    }
}
