package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Mouse, focus and key listener of a layout page's header, footer and drawing area. A click on
 * the empty page or into the header or footer makes that part the focused one and brings the
 * edit actions in step with it.
 */
public class PublishViewPageListener implements MouseListener, FocusListener, KeyListener {

	private PublishViewPage page;

	public PublishViewPageListener(PublishViewPage page) {
		this.page = page;
	}

	/**
	 * @param headerFooter true while the header or footer is edited, false when the page itself
	 *            has the focus
	 * @param repaint true to lay out and paint header and footer again (after an undo/redo)
	 */
	public void updateComponents(boolean headerFooter, boolean repaint) {
		updateComponents(headerFooter, repaint, page);
	}

	public static void updateComponents(boolean headerFooter, boolean repaint, PublishViewPage page) {
		// With headerFooter true, the focused component is left as it is.
		if (!headerFooter) {
			Application.getINSTANCE().getDocumentApp().focusManager().setCurrentFocusedComponent(page.getDrawPanel());
		}
		if (repaint) {
			// Revalidate before repaint, so header and footer are laid out again before they are
			// painted.
			page.getHeaderPanel().revalidate();
			page.getFooterPanel().revalidate();
			page.repaint();
		}
		ADocumentActionManager actionManager = Application.getINSTANCE().getDocumentApp().actionManager();
		// Only an NspireActionManager brings the editable actions in step; any other manager is
		// left alone.
		if (actionManager instanceof NspireActionManager) {
			((NspireActionManager) actionManager).updateEditableActions();
		}
		PublishViewUtilities.publishViewFocusChanged();
	}

	public void mousePressed(MouseEvent e) {
		// Any source other than the draw panel is taken as header or footer, since this listener
		// serves only those three parts.
		boolean headerFooter = e.getSource() != page.getDrawPanel();
		if (!headerFooter) {
			page.getDrawPanel().requestFocusInWindow();
		}
		updateComponents(headerFooter, false);
	}

	public void focusGained(FocusEvent e) {
		// Focus and key events count as header or footer activity, so the focused component is not
		// reset to the draw panel.
		updateComponents(true, false);
	}

	public void focusLost(FocusEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		updateComponents(true, false);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
}
