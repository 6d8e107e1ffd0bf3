package com.ti.et.phoenix.configPanel.hyperlink;

import com.ti.et.phoenix.gui.PhxPanel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Hyperlink class that performs the action of displaying hyperlinks
 * throughout the configuration panels
 */
public class Hyperlink extends JPanel {

	/** generated serial identifier. */
	private static final long serialVersionUID = 1L;

	private JTextPane textPane;
	private HyperBalloonTip hyper;
	private StyledDocument doc;
	private static final String LINK_ATTRIBUTE = "linkact";
	private String linkText;
	private String infoText;
	private PhxPanel parent;
	private Color hyperBackground;
	private int positionX;
	private int positionY;

	/** Hyperlink style */
	private Style regularBlue;

	/**
	 * Constructor
	 */
	public Hyperlink(PhxPanel panel) {
		this.parent = panel;
		this.textPane = new JTextPane();
		this.textPane.addMouseListener(new TextClickListener());
		this.textPane.setEditable(false);
		this.textPane.setText("");
		// Color(int) forces full alpha, so the pane gets the parent's colour as an opaque colour.
		int paneColor = parent.getBackground().getRGB();
		hyperBackground = new Color (paneColor);
		this.textPane.setBackground(hyperBackground);
		setLayout(new FlowLayout());
		add(this.textPane);

		doc = textPane.getStyledDocument();
		// Creating style
		Style def = StyleContext.getDefaultStyleContext().getStyle(
				StyleContext.DEFAULT_STYLE);
		// Text inserted with this style carries a LinkAction under LINK_ATTRIBUTE; the click
		// listener uses that attribute to find links.
		regularBlue = doc.addStyle("regularBlue", def);
		StyleConstants.setForeground(regularBlue, Color.blue);
		StyleConstants.setUnderline(regularBlue, true);
		regularBlue.addAttribute(LINK_ATTRIBUTE, new LinkAction());

		textPane.setCaretPosition(0);
	}

	/**
	 * Returns the text pane showing the hyperlink
	 * @return textPane with registered click handler
	 */
	public JTextPane getTextPane() {
		return textPane;
	}

	/**
	 * This appends to any existing text rather than replacing it, and also sets the tip text. It
	 * returns 1 on success and 0 if the insert threw.
	 */
	public int createHyperlinkDialog(String hyperText, String text) {
		int success = 1;
		linkText = hyperText;
		infoText = text;

		try {
			doc.insertString(doc.getLength(), linkText, regularBlue);

		} catch (Exception e) {
			success = 0;
		}
		return success;
	}

	/**
	 * Sets the right position where the tooltip has to be shown
	 * @param x horizontal position relative to the textpane
	 * @param y vertical  position relative to the textpane
	 */
	public void setBalloonTipPosition(int x, int y) {
		// The next click on a link overwrites these values with the click point.
		positionX = x;
		positionY = y;
	}

	/**
	 * Sets the text to be shown in the tooltip
	 * @param text
	 */
	public void setBalloonTipText(String text) {
		infoText = text;
	}

	/**
	 * Sets the text to be displayed in the hyperlink label
	 * @param hyperTxt
	 */
	public void setHyperlinkText(String hyperTxt) {
		// This replaces the whole document; any exception is swallowed and the text may be left
		// empty.
		try {
			// Remove old text
			doc.remove(0, doc.getLength());
			// Add new text
			doc.insertString(doc.getLength(), hyperTxt, regularBlue);
			} catch (Exception e) {}
	}

	/**
	 * This mouse adapter listens to clicks on the hyperlink text
	 */
	private class TextClickListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			try {
				// The click point is mapped to a document offset, and only characters whose
				// attributes hold a LinkAction react.
				Element elem = doc.getCharacterElement(textPane
						.viewToModel(e.getPoint()));
				AttributeSet as = elem.getAttributes();
				LinkAction fla = (LinkAction) as
						.getAttribute(LINK_ATTRIBUTE);
				if (fla != null) {
					// The tip opens at the click point, in the text pane's coordinates.
					positionX = e.getX();
					positionY = e.getY();
					fla.execute();
				}

			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}

	//==================================================================
	// INNER CLASS
	//==================================================================

	/**
	 * Action that executes when the hyperlink is clicked
	 */
	private class LinkAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		protected void execute() {
				// Each click builds a new tip, which shows itself on construction, using the
				// current infoText.
				hyper = new HyperBalloonTip(textPane, infoText, positionX, positionY);
		}

		public void actionPerformed(ActionEvent e) {
			execute();
		}
	}

}
