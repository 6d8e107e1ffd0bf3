package com.ti.et.myfilesws.contentpane;

/**
 * Notified when the content pane selection changes.
 */
public interface ContentPaneSelectionListener {
  /**
   * Called once per fire on each registered listener, in the order they were added.
   */
  void contentPaneSelectionChanged( ContentPaneSelectionChangedEvent event );
}
