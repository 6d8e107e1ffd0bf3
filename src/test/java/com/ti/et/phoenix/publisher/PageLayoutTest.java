/*
 * Checks one scenario in page-layout view: a new page-layout document gets a text box, and a link
 * is added to part of the box's text. The text box is found among the draw panel's layered pane
 * children. The link is added by calling LinkAction directly on the event thread. The result is
 * read from the HREF attribute of characters inside and outside the selection. One application,
 * started once, is shared by the class.
 */
package com.ti.et.phoenix.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;

import java.awt.Component;
import java.net.URL;

import javax.swing.text.html.HTML;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page-layout view: a new page-layout document gets a text box on its page, and selected text of
 * the box becomes a link.
 */
public class PageLayoutTest {

	private static NspireApplication nspire;

	@BeforeClass
	public static void startProgram() throws Exception {
		nspire = Workspace.start();
	}

	/**
	 * Looks only at direct children of the layered pane and returns the first PublishViewComponent
	 * whose resizable component is a text pane, or null if there is none.
	 */
	private static PublishViewTextPane findText(DrawPanel page) {
		for (Component c : page.getLayeredPane().getComponents()) {
			if (c instanceof PublishViewComponent
					&& ((PublishViewComponent) c).getCompToResize() instanceof PublishViewTextPane) {
				return (PublishViewTextPane) ((PublishViewComponent) c).getCompToResize();
			}
		}
		return null;
	}

	@Test
	public void aTextBoxIsPlacedOnAPageAndGetsALink() throws Exception {
		// With every window closed, a document is opened first so the page-layout action below
		// runs with a document window present.
		if (nspire.getWindowCount() == 0) {
			Workspace.onEdt(new Runnable() {
				public void run() {
					nspire.openDocument(null);
				}
			});
		}
		Workspace.perform(nspire, "action.newPublishDocument");
		final DocController wnd = nspire.focusManager().getCurrentDocController();
		assertTrue(wnd.isPublishView());
		DrawPanel page = wnd.getPublishViewPanel().getPagePanel().getReportPage().getDrawPanel();

		Workspace.perform(nspire, "action.publishView.insertText");
		final PublishViewTextPane text = findText(page);
		assertNotNull(text);

		final LinkAction link = (LinkAction) nspire.getActionManager().getAction("action.publishView.link");
		Workspace.onEdt(new Runnable() {
			public void run() {
				text.setText("see the site");
				// Offsets 4 to 12 cover "the site" in the 12-character text.
				text.select(4, 12);
				// The pane is handed to the action directly rather than through the user
				// interface.
				link.setPublishViewTextPane(text);
				try {
					link.addLink("education.example.org");
				} catch (Exception e) {
					// run cannot throw checked exceptions, so a failure of addLink is rethrown as
					// an AssertionError.
					throw new AssertionError(e);
				}
			}
		});
		URL href = (URL) text.getStyledDocument().getCharacterElement(6).getAttributes()
				.getAttribute(HTML.Attribute.HREF);
		assertEquals("http://education.example.org", href.toString());
		// Character 1 lies in "see", outside the selection, so it must carry no link.
		assertEquals(null, text.getStyledDocument().getCharacterElement(1).getAttributes()
				.getAttribute(HTML.Attribute.HREF));
	}
}
