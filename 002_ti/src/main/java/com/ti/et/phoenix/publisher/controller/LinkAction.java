package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.TextToolBarDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

/**
 * Makes the selected text of a text box a link to a web address or a file, or changes the address
 * of a link. A link is a run of text carrying the attributes HTML.Attribute.HREF (the URL) and
 * "ID" (which run belongs to which link), shown underlined in blue.
 */
public class LinkAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3085991968525172476L;

	private static final Logger LOG = Logger.getLogger(LinkAction.class.getSimpleName());

	/**
	 * Shared by all instances, so each link set gets a new ID while the program runs.
	 */
	private static int nextLinkId = 1;

	private PublishViewTextPane publishViewTextPane;

	private LinksDialog linksDialog;

	public LinkAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	/**
	 * Opens the link dialog for the selected text of the text box; from the text tool bar the text
	 * box is the tool bar's owner.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if (event != null && event.getSource() instanceof Component) {
			// Looks two levels up from the event source. Only a TextToolBarDialog there, owned by
			// a PublishViewTextPane, changes the text box.
			Component bar = ((Component) event.getSource()).getParent();
			bar = bar == null ? null : bar.getParent();
			if (bar instanceof TextToolBarDialog
					&& ((TextToolBarDialog) bar).getParentComponent() instanceof PublishViewTextPane) {
				publishViewTextPane = (PublishViewTextPane) ((TextToolBarDialog) bar).getParentComponent();
			}
		}
		// Otherwise the text box set earlier is used. Nothing opens without selected text.
		if (publishViewTextPane != null && publishViewTextPane.getSelectedText() != null) {
			getLinksDialog().showNewLinkDialog();
		}
	}

	public PublishViewTextPane getPublishViewTextPane() {
		return publishViewTextPane;
	}

	public void setPublishViewTextPane(PublishViewTextPane publishViewTextPane) {
		this.publishViewTextPane = publishViewTextPane;
	}

	public LinksDialog getLinksDialog() {
		if (linksDialog == null) {
			linksDialog = new LinksDialog();
		}
		return linksDialog;
	}

	/**
	 * A web address without a scheme gets "http://"; an existing file becomes a file URL.
	 */
	public static URL toURL(String address) throws MalformedURLException {
		String text = address.trim();
		File file = new File(text);
		// Only an absolute path to an existing file is taken as a file. A relative path is treated
		// as a web address.
		if (file.isAbsolute() && file.exists()) {
			return file.toURI().toURL();
		}
		if (text.indexOf("://") < 0 && !text.startsWith("file:") && !text.startsWith("mailto:")) {
			text = "http://" + text;
		}
		return new URL(text);
	}

	/**
	 * Makes the selected text of the text box a link to address, as one undoable edit.
	 */
	public void addLink(String address) throws MalformedURLException {
		int start = publishViewTextPane.getSelectionStart();
		int end = publishViewTextPane.getSelectionEnd();
		// An empty selection sets no link.
		if (end > start) {
			setLink(new int[][] { { start, end } }, toURL(address));
		}
	}

	/**
	 * Points the runs of an existing link to address, as one undoable edit.
	 */
	public void editLink(List<Element> elements, String address) throws MalformedURLException {
		int[][] runs = new int[elements.size()][];
		for (int i = 0; i < runs.length; i++) {
			// Each run keeps its own offsets, so the runs of a link need not be next to each
			// other.
			runs[i] = new int[] { elements.get(i).getStartOffset(), elements.get(i).getEndOffset() };
		}
		setLink(runs, toURL(address));
	}

	private void setLink(int[][] runs, URL url) {
		// A copy of the document taken before any attribute changes, used as the undo state.
		Document initialDoc = publishViewTextPane.deserialize(publishViewTextPane.serialize());
		StyledDocument doc = publishViewTextPane.getStyledDocument();
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		attrs.addAttribute(HTML.Attribute.HREF, url);
		// All runs of this call share one ID, so together they form one link.
		attrs.addAttribute("ID", "link" + (nextLinkId++));
		StyleConstants.setUnderline(attrs, true);
		StyleConstants.setForeground(attrs, Color.BLUE);
		for (int[] run : runs) {
			// false merges these attributes into the run's, keeping its other styles.
			doc.setCharacterAttributes(run[0], run[1] - run[0], attrs, false);
		}
		// One edit covers all runs, so a single undo removes the whole link.
		publishViewTextPane.addUndoableEdit(initialDoc, publishViewTextPane.serialize());
		LOG.fine("Link to " + url + " set");
	}

	/**
	 * The (non-modal) dialog that asks for the address of a new link or of a link being edited.
	 */
	public class LinksDialog extends JDialog {

		private static final long serialVersionUID = 1L;

		private JTextField addressField = new JTextField(30);

		private JLabel errorLabel = new JLabel(" ");

		/**
		 * null for a new link, else the runs of the link being edited.
		 */
		private Vector<Element> editedElements;

		public LinksDialog() {
			super((Frame) null, MessageUtils.lookupMessage("publishView.link.dialog.title"));
			JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
			fields.add(new JLabel(MessageUtils.lookupMessage("publishView.link.dialog.address")));
			fields.add(addressField);
			JButton ok = new JButton(MessageUtils.lookupMessage("general.button.ok"));
			JButton cancel = new JButton(MessageUtils.lookupMessage("general.button.cancel"));
			ok.setName("butnLinkOk");
			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					apply();
				}
			});
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
			// Enter in the address field does what OK does; this is the listener added just above.
			addressField.addActionListener(ok.getActionListeners()[0]);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(ok);
			buttons.add(cancel);
			getContentPane().add(fields, BorderLayout.NORTH);
			getContentPane().add(errorLabel, BorderLayout.CENTER);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			pack();
		}

		public void showNewLinkDialog() {
			editedElements = null;
			addressField.setText("");
			open();
		}

		public void showEditLinkDialog(Vector<Element> elements) {
			editedElements = elements;
			// Shows the address of the first run; an empty list gives an empty field.
			Object href = elements.isEmpty() ? null : elements.get(0).getAttributes().getAttribute(HTML.Attribute.HREF);
			addressField.setText(href == null ? "" : href.toString());
			open();
		}

		public JTextField getAddressField() {
			return addressField;
		}

		private void open() {
			// A single space, not an empty string, keeps the label one line high.
			errorLabel.setText(" ");
			setLocationRelativeTo(publishViewTextPane);
			setVisible(true);
		}

		/**
		 * Sets the typed address; a malformed one keeps the dialog open with the error message.
		 */
		public void apply() {
			try {
				if (editedElements != null) {
					editLink(editedElements, addressField.getText());
				} else {
					addLink(addressField.getText());
				}
				// Hidden only once the link was set.
				setVisible(false);
			} catch (MalformedURLException e) {
				errorLabel.setText(MessageUtils.lookupMessage("publishView.link.dialog.badAddress"));
			}
		}
	}
}
