/*
 * Callback run for each broadcast card event, so the receiver can refresh its navigation arrows.
 */
package com.ti.et.myfilesws.previewpane.controller;

public interface PreviewNextPrevCardListener {

	public void upateArrows(PreviewNextPrevCardEvent event);
}
