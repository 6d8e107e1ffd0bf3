/*
 * Puts a labelled slider in the status bar for picking a handheld scaling factor from 100 to 200
 * percent, and keeps that slider in step with the rest of the application. The constructor
 * registers the item with four listener lists held by the focus manager, then builds the caption,
 * the slider and the value label. Each slider move is turned into a factor and published as a
 * scale update on the shared status-bar listener list. Incoming scale updates move the slider, and
 * document, mode and viewer events decide again whether it is enabled.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements a {@link StatusBarItem} that can be used to alter the
 * document scaling value in handheldmode via a slider
 * 
 *
 */
public class ScaleSliderStatusBarItem extends StatusBarItem implements DocumentListenerInterface, DocumentModeListenerInterface, 
                                  StatusBarItemListenerInterface, DocumentViewerListenerInterface {

  private static final long serialVersionUID = 1L;

  private JLabel scaleLabel;
  private JLabel sliderValue;
  private JSlider scaleSlider;

  /**
   * Taken once from the application in the constructor; registration, unregistration and scale
   * publishing all go through it.
   */
  private IDocFocusManager focusManager;
  private IDocumentApplication mApp;

  public ScaleSliderStatusBarItem(IDocumentApplication app) {
    this.mApp = app;

    this.focusManager = app.focusManager();

    // One 4x4 padding size, used before the caption, between caption and slider, and after the
    // value label.
    Dimension space = new Dimension(4, 4);

    registerListeners();

    setLayout(new JideBoxLayout(this));

    setPreferredWidth(200);

    initLabels();

    initSlider();

    // init sizes
    this.scaleSlider.putClientProperty("JComponent.sizeVariant", "small");
    this.sliderValue.putClientProperty("JComponent.sizeVariant", "small");
    this.scaleLabel.putClientProperty("JComponent.sizeVariant", "small");

    // adding components
    add(Box.createRigidArea(space));
    add(this.scaleLabel);
    add(Box.createRigidArea(space));
    add(this.scaleSlider);
    add(this.sliderValue);
    add(Box.createRigidArea(space));

    // detach from recursive opaque-ness reset
    this.putClientProperty("setOpaqueRecursively.excluded", Boolean.TRUE);
  }

  /**
   * Adds this item to four lists; unregisterListeners removes it from the same four, so the two
   * calls should be made in pairs.
   */
  public void registerListeners() {
    this.focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
    this.focusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);
    this.focusManager.getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);
    this.focusManager.getDocumentViewerListenerIterator().addDocumentViewerListenerInterface(this);

  }

  public void unregisterListeners() {
    this.focusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
    this.focusManager.getDocumentModeListenerIterator().removeDocumentModeListenerInterface(this);
    this.focusManager.getStatusBarItemListenerIterator().removeStatusBarItemListenerInterface(this);
    this.focusManager.getDocumentViewerListenerIterator().removeDocumentViewerListenerInterface(this);
  }

  /**
   * Must run before initSlider, which writes the starting percentage into sliderValue.
   */
  private void initLabels() {
    String textLabel = MessageUtils.lookupMessage("statusBar.scaleSliderItem.scaleLabel");
    this.scaleLabel = new JLabel(textLabel);
    this.sliderValue = new JLabel();
  }

  private void initSlider() {
    // The range 100 to 200 stands for factors 1.0 to 2.0, with major ticks at 100, 150 and 200.
    this.scaleSlider = new JSlider(100, 200);
    this.scaleSlider.setPaintTicks(true);
    this.scaleSlider.setMajorTickSpacing(50);
    this.scaleSlider.setSnapToTicks(true);
    // The stored factor is scaled and truncated, so 1.5 gives 150 and 1.499 gives 149.
    int scaleValue = (int) (this.mApp.getHandheldScalingValue() * 100);
    this.scaleSlider.setValue(scaleValue);
    this.sliderValue.setText(formatSliderValueToString(scaleValue));
    this.scaleSlider.setPreferredSize(new Dimension(80, 100));
    // The listener is attached only after the initial setValue, so building the item publishes no
    // scale update.
    this.scaleSlider.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Snapping is switched back on at every change, because the else branch below turns it off
        // outside the three bands.
        ScaleSliderStatusBarItem.this.scaleSlider.setSnapToTicks(true);
        double evalue = ((JSlider) e.getSource()).getValue();
        // If value is around 200 then set the value to 200
        if (evalue >= 185 && evalue <= 200) {
          evalue = 200;
        } else if (evalue >= 140 && evalue <= 160) {
          evalue = 150;
        } else if (evalue >= 100 && evalue <= 115) {
          evalue = 100;
        } else {
          ScaleSliderStatusBarItem.this.scaleSlider.setSnapToTicks(false);
        }
        // The factor comes from the banded evalue, while the label and tooltip below show the
        // slider's raw value, so the two can differ, as with 147 shown and 1.5 sent.
        double scaleValue = evalue / 100.0;
        ScaleSliderStatusBarItem.this.sliderValue.setText(formatSliderValueToString(ScaleSliderStatusBarItem.this.scaleSlider.getValue()));
        ScaleSliderStatusBarItem.this.scaleSlider.setToolTipText(formatSliderValueToString(ScaleSliderStatusBarItem.this.scaleSlider.getValue()));
        // The event goes to every listener on the status-bar list; statusBarScaleItemUpdated
        // handles it on this item.
        StatusBarScaleItemUpdated scaleEvent = new StatusBarScaleItemUpdated(scaleValue);    // notify listeners that item has been updated
        ScaleSliderStatusBarItem.this.focusManager.getStatusBarItemListenerIterator().fireStatusBarScaleItemUpdate(scaleEvent);
      }
    });
    this.scaleSlider.setVisible(true);
  }

  /**
   * Appends the localized percentage suffix to the number, so 150 becomes "150" followed by that
   * suffix.
   */
  private String formatSliderValueToString(int value) {
    return "" + value + MessageUtils.lookupMessage("statusBar.scaleSliderItem.scaleLabelPercentage");
  }

  public String getItemName() {
    return null;
  }

  /**
   * super is not called, so only the slider and the value label change; when disabled, the value
   * label is hidden rather than greyed, and the tooltip is reset.
   */
  @Override
  public void setEnabled(boolean enabled) {
    this.scaleSlider.setEnabled(enabled);
    this.sliderValue.setVisible(enabled);
    adjustToolTip(enabled);
  }

  /**
   * When disabled, the tooltip gives one of two reasons, depending on whether the viewer tab is
   * active; when enabled, it shows the current percentage.
   */
  private void adjustToolTip(boolean enabled) {
    // adjust tooltip of scaleSlider to show the reason why it is disabled.
    if (!enabled) {
      if (!this.mApp.getDocViewerManager().isActiveViewerTab()) {
        this.scaleSlider.setToolTipText(MessageUtils.lookupMessage("statusBar.scaleSliderItem.disabledTileView"));
      } else {
        this.scaleSlider.setToolTipText(MessageUtils.lookupMessage("statusBar.scaleSliderItem.disabledNormalView"));
      }
    } else {
      this.scaleSlider.setToolTipText(formatSliderValueToString(this.scaleSlider.getValue()));
    }
  }

  /**
   * Enables the slider only when a document controller exists, its desktop view is not the publish
   * view, it is in device mode, and the viewer tab is active.
   */
  private void enableSlider() {
    boolean state = this.mApp.getDocViewerManager().isActiveViewerTab();
    DocController wnd = this.mApp.focusManager().getCurrentDocController();
    if (wnd == null || wnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW) {
      // no document or the publish view: disable it.
      setEnabled(false);
    } else if (wnd.getDocumentMode().isDeviceMode() && state) {
      // enable if device mode and the viewer tab is active
      setEnabled(true);
    } else {
      setEnabled(false);
    }

  }

  @Override
  public void documentChanged(DocumentChangedEvent e) {
    enableSlider();
  }

  @Override
  public void documentClosed(DocumentClosedEvent e) {
    // Disables only once no windows remain; closing one of several documents leaves the slider as
    // it was.
    if (this.mApp.getWindowCount() == 0) {
      setEnabled(false);
    }

  }

  @Override
  public void documentOpened(DocumentOpenedEvent e) {
    enableSlider();
  }

  @Override
  public void documentModeChanged(DocumentModeChangedEvent e) {
    enableSlider();
  }

  @Override
  public void statusBarApplicationStateItemUpdated(StatusBarApplicationStateItemUpdated e) {
    // Empty
  }

  @Override
  public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated e) {
    // Empty
  }

  @Override
  public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated e) {
    double valueScale = e.getScaleValue();
    // Rounds to the nearest percent: a factor of 1.5 gives 150.
    int value = (int) Math.round(valueScale * 100);
    // The early return ends the round trip that setValue starts. An update of 1.5 while the slider
    // sits at 147 sets it to 150, which fires stateChanged and publishes 1.5 again; that second
    // update finds 150 equal and stops.
    if (value == this.scaleSlider.getValue())
      return;
    this.scaleSlider.setValue(value);
  }

  @Override
  public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated e) {
    // Empty
  }

  @Override
  public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated e) {
    // Empty
  }

  @Override
  public void documentViewerChanged(DocumentViewerChangedEvent e) {
    enableSlider();
  }
}
