package com.ti.et.commonui;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.plaf.PreviewPanel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The tooltip that will be displayed in apps when the mouse is hovering over an
 * Phoenix application.
 */
public class WorkspaceTooltipsPanel extends JPanel {

	private static final long serialVersionUID = 7070047837160483001L;
	private IApplication mApp; //the app to which this tooltip will correspond
	private IResourceManagement mResourceManagement;

	private PreviewPanel contentPane;
	private ImageIcon background;
	private ImageIcon icon;
	private JLabel iconHolder;
	private JTextPane textPane;
	private String text;
	private StyledDocument doc;
	private SimpleAttributeSet attributeSet;

	private final Integer panelWidth = 368;
	private final Integer panelHeight = 246;

	private final Integer textPanelWidth = 320;
	private final Integer textPanelHeight = 104;

	/**
	 * Measured in pixels against the panel's default font, not in characters.
	 */
	private static final Integer MAX_LENGTH_STRING = 540;

	public WorkspaceTooltipsPanel(IApplication app, String bgKey, String iconKey, String textKey) {
		super();
		mApp = app;
		mResourceManagement = mApp.getResourceManager(); 
		background = mResourceManagement.createImageIcon(mResourceManagement
				.lookupMessage(bgKey));
		icon = mResourceManagement.createImageIcon(mResourceManagement
				.lookupMessage(iconKey));
		text = mResourceManagement
				.lookupMessage(textKey);
		init();
	}

	/**
	 * Performs all additional initialization required to render the tooltip.
	 */
	public void init() {

		// Initialize our layout.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setOpaque(true);
		setName("WorkspaceToolTip: " + mApp.getName());

		// Forcefully set the panel's size
		Dimension size = new Dimension(panelWidth, panelHeight);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setSize(size);
		setAlignmentX(0.5f);

		// Add the title
		textPane = new JTextPane();
		textPane.setOpaque(false);
		// Fully transparent white so the painted background image shows through the text pane.
		textPane.setBackground(new Color(255, 255, 255, 0));
		textPane.setBorder(null);
		textPane.setEditable(false);

		Dimension textPaneDim = new Dimension(textPanelWidth, textPanelHeight);
		textPane.setPreferredSize(textPaneDim);
		textPane.setMinimumSize(textPaneDim);
		textPane.setMaximumSize(textPaneDim);
		textPane.setSize(textPaneDim);
		textPane.setAlignmentX(0.5f);
		add(textPane);

		// Set the text style
		doc = textPane.getStyledDocument();
		attributeSet = new SimpleAttributeSet();
		FontMetrics font = textPane.getFontMetrics(getFont());

		// Text measured wider than the limit drops one point so it still fits the fixed 320 by 104
		// text area.
		if (font.stringWidth(text) > MAX_LENGTH_STRING) {
			StyleConstants.setFontSize(attributeSet, 17);
		} else {
			StyleConstants.setFontSize(attributeSet, 18);
		}

		StyleConstants.setFontFamily(attributeSet, "arial");
		StyleConstants.setBold(attributeSet, true);
		StyleConstants.setAlignment(attributeSet, StyleConstants.ALIGN_CENTER);
		StyleConstants.setSpaceAbove(attributeSet, 26);

		try {
			// Set the center alignment
			doc.setParagraphAttributes(doc.getLength(), 0, attributeSet, true);

			// Add the text
			doc.insertString(doc.getLength(), text, attributeSet);
		} catch (BadLocationException ble) {
		}

		// Add the corresponding icon
		iconHolder = new JLabel(icon);
		iconHolder.setName("icon holder");
		iconHolder.setAlignmentX(0.5f);
		add(iconHolder);

		// Add to the panel which we will return to others
		contentPane = new PreviewPanel();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(Box.createRigidArea(new Dimension(0, 50)));
		contentPane.add(this);
	}

	/**
	 * This returns the panel containing all of the information of the tooltip.
	 * 
	 * @return The panel containing all of the tooltip's info.
	 */
	public JPanel getContentPane() {
		return contentPane;
	}

	/**
	 * paintComponent
	 *
	 * @param g
	 *            Graphics object used to paint on the window.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Draw the background.
		g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
	}

}
