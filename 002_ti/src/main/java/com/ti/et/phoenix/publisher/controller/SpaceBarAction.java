package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;

import java.awt.event.ActionEvent;

/**
 * Adds or removes space on a layout page: places the space bar where the page's context menu was
 * opened (or at the top of the page), or removes the bar when one is shown.
 */
public class SpaceBarAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3085991968525172480L;

	public SpaceBarAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (mWnd == null || !PublishViewUtilities.isCurrentDocPublishView()) {
			return;
		}
		PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
		// When a bar is alive or zombie, this run only removes it and places no new one.
		if (pagePanel.isSpaceBarAlive() || pagePanel.isSpaceBarZombie()) {
			pagePanel.killSpaceBar();
			return;
		}
		DrawPanelPopupMenu popUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
		// A y of 0 is the top of the page; the menu's y is used only when that menu started the
		// insert.
		int y = 0;
		if (popUpMenu != null && popUpMenu.isInsertOriginator() && popUpMenu.getLastLocation() != null) {
			y = popUpMenu.getLastLocation().y;
		}
		pagePanel.setSpaceBar(y);
	}
}
