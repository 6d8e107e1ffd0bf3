package com.ti.et.phoenix.publisher.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.TextToolBarDialog;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

/**
 * Focus of a text box, page header or page footer: while it has the focus the text tool bar is
 * shown at it and the text actions (cut, copy, paste, link) work on it; the tool bar goes away
 * when the focus moves elsewhere than into the tool bar.
 */
public class PublishViewTextPaneFocusListener implements FocusListener {

	private PublishViewTextPane textPane;

	/**
	 * TYPE_DEFAULT is a text box; any other value is a header or footer, which sits one level
	 * deeper under its page.
	 */
	private int type;

	public PublishViewTextPaneFocusListener(PublishViewTextPane textPane, int type) {
		this.textPane = textPane;
		this.type = type;
	}

	public void focusGained(FocusEvent e) {
		DrawPanel drawPanel = getDrawPanel();
		// A pane that is not on a page gets no tool bar and does not take the focus.
		if (drawPanel == null) {
			return;
		}
		Application.getINSTANCE().getDocumentApp().focusManager().setCurrentFocusedComponent(textPane);
		textPane.getPopupMenu().updateTextPaneInActions(textPane);
		TextToolBarDialog toolBar = TextToolBarDialog.getInstance();
		// The link action may be absent; when it is present, it is pointed at this pane.
		if (toolBar.getLinkAction() != null) {
			toolBar.getLinkAction().setPublishViewTextPane(textPane);
		}
		// It is placed before it is shown, so it appears at this pane and not at its old place.
		toolBar.locateTo(textPane, type, drawPanel);
		toolBar.setVisible(true);
	}

	public void focusLost(FocusEvent e) {
		Component opposite = e.getOppositeComponent();
		TextToolBarDialog toolBar = TextToolBarDialog.getInstance();
		// Moving into the tool bar keeps it open, so its buttons can still act on this pane.
		boolean intoToolBar = opposite != null
				&& (opposite == toolBar || SwingUtilities.isDescendingFrom(opposite, toolBar));
		// A temporary loss keeps the bar. It is hidden only while this pane owns it, so leaving
		// this pane never hides a bar already moved to another pane.
		if (!intoToolBar && !e.isTemporary() && toolBar.getParent() != null
				&& toolBar.getParentComponent() == textPane) {
			textPane.hideTextToolBar();
		}
	}

	/**
	 * The page the text is on: a text box's component, or the page of a header or footer.
	 */
	private DrawPanel getDrawPanel() {
		Component parent = textPane.getParent();
		if (type == PublishViewTextPane.TYPE_DEFAULT) {
			return parent instanceof PublishViewComponent ? ((PublishViewComponent) parent).getDrawPanel() : null;
		}
		// A header or footer pane sits under a panel, and that panel sits under the page.
		Component page = parent == null ? null : parent.getParent();
		return page instanceof PublishViewPage ? ((PublishViewPage) page).getDrawPanel() : null;
	}
}
