/*
 * Shows a fixed settings label in the status bar whose tooltip sums up the current document's
 * angle, exact-or-approximate and complex-number settings, and opens the document settings dialog
 * on a double-click. The constructor registers the item with the focus manager's document and
 * status-bar listener lists and adds the item as its own mouse listener. Document-changed and
 * settings-updated events fetch settings from ApplWrapper by the controller's execution-context id
 * and rebuild the tooltip. Closing a document, or having no document, clears the tooltip.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.DocumentSettingsDialog;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JLabel;

public class SettingsStatusBarItem extends StatusBarItem implements MouseListener, DocumentListenerInterface, StatusBarItemListenerInterface {

  private static final long serialVersionUID = 3796935258549018320L;

  private JLabel settingsLabel;
  private IDocumentApplication mApp;

  public SettingsStatusBarItem(IDocumentApplication app) {
    this.mApp = app;

    setPreferredWidth(90);

    setLayout(new JideBoxLayout(this));

    // add listeners
    this.mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
    this.mApp.focusManager().getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);

    // get words label
    String labelText = MessageUtils.lookupMessage("statusBar.settingsItem.settingsLabel");
    // create label
    this.settingsLabel = new JLabel(labelText);
    this.settingsLabel.putClientProperty("JComponent.sizeVariant", "small");
    addMouseListener(this);
    Dimension space = new Dimension(4, 4);

    add(Box.createRigidArea(space));
    add(this.settingsLabel);
    add(Box.createRigidArea(space));

    // ScaleSliderStatusBarItem stores TRUE under this property, while this item stores FALSE.
    this.putClientProperty("setOpaqueRecursively.excluded", Boolean.FALSE);
  }

  @Override
  public String getItemName() {
    return null;

  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Only a click count of exactly 2 acts, so a triple click does nothing; consuming the event
    // lets other listeners that check isConsumed skip it.
    if (e.getClickCount() == 2 && !e.isConsumed()) {
      e.consume();

      // Open Document settings
      DocController mWnd = this.mApp.focusManager().getCurrentDocController();

      if (mWnd != null) {
        if (mWnd.getDocument() != null) {
          Document mDoc = mWnd.getDocument();

          // The document's settings are refreshed from ApplWrapper before the dialog opens, so the
          // dialog starts from the current values.
          mDoc.setDocumentSettings(ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId()));

          DocumentSettingsDialog.createAndShowDialog(mDoc, mWnd);
        }
      }
    }

  }

  @Override
  public void mouseEntered(MouseEvent e) {
    // Empty
  }

  @Override
  public void mouseExited(MouseEvent e) {
    // Empty
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // Empty
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // Empty
  }

  @Override
  public void documentChanged(DocumentChangedEvent e) {
    // Both the window and its document must be present; otherwise the tooltip is cleared.
    if ((e.getCurrentNspireWindow() != null) && (e.getCurrentNspireWindow().getDocument() != null)) {
      updateModeLabel(ApplWrapper.GetDocumentSettings(e.getCurrentNspireWindow().getExecContext().getId()));
    } else {
      setToolTipText(null);
    }
  }

  @Override
  public void documentOpened(DocumentOpenedEvent e) {
    // Empty

  }

  @Override
  public void documentClosed(DocumentClosedEvent e) {
    // Clears the tooltip on every close, even when other documents stay open.
    setToolTipText(null);

  }

  /**
   * Each of the three codes maps 1–3 to a localized short name and any other value to nothing,
   * while the single-space separators always stay. For example, angle 2, exact 0 and complex 1
   * give the degree name, two spaces, then the real name. settings must not be null.
   */
  public void updateModeLabel(Settings settings) {
    String text = "";

    switch (settings.getAngle()) {
    case 1:
      text += MessageUtils.lookupMessage("general.angleFormat.radian.shortName");
      break;
    case 2:
      text += MessageUtils.lookupMessage("general.angleFormat.degree.shortName");
      break;
    case 3:
      text += MessageUtils.lookupMessage("general.angleFormat.gradian.shortName");
      break;
    default:
      // Left blank intentionally
      break;
    }

    text += " ";
    switch (settings.getExactOrApproximate()) {
    case 1:
      text += MessageUtils.lookupMessage("general.exactOrApprox.automatic.shortName");
      break;
    case 2:
      text += MessageUtils.lookupMessage("general.exactOrApprox.exact.shortName");
      break;
    case 3:
      text += MessageUtils.lookupMessage("general.exactOrApprox.approximate.shortName");
      break;
    default:
      // Left blank intentionally
      break;
    }

    text += " ";
    switch (settings.getComplexFormat()) {
    case 1:
      text += MessageUtils.lookupMessage("general.complexFormat.real.shortName");
      break;
    case 2:
      text += MessageUtils.lookupMessage("general.complexFormat.rectangular.shortName");
      break;
    case 3:
      text += MessageUtils.lookupMessage("general.complexFormat.polar.shortName");
      break;
    default:
      // Left blank intentionally
      break;
    }
    // Only the tooltip changes; the visible label keeps its fixed text.
    setToolTipText(text);
  }

  @Override
  public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated e) {
    // Empty

  }

  @Override
  public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated e) {

    // Same refresh as documentChanged, except that the controller comes from the focus manager
    // instead of from an event.
    DocController currentDocController = this.mApp.focusManager().getCurrentDocController();
    if ((currentDocController != null) && (currentDocController.getDocument() != null)) {
      Settings settings = ApplWrapper.GetDocumentSettings(currentDocController.getExecContext().getId());
      updateModeLabel(settings);
    } else {
      setToolTipText(null);
    }
  }

  @Override
  public void statusBarApplicationStateItemUpdated(StatusBarApplicationStateItemUpdated e) {
    // Empty
  }

  @Override
  public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated e) {
    // Empty
  }

  @Override
  public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated e) {
    // Empty
  }

}
