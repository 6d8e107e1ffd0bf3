package com.ti.eps.pxconnect.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with a header line (icon, title and a description after it) above its content.
 */
public class TitledPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel mHeader = new JLabel();
	private String mTitle = "";
	private String mDescription = "";
	private JComponent mContentPane = null;

	public TitledPanel() {
		super(new BorderLayout());
		mHeader.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(mHeader, BorderLayout.NORTH);
	}

	public void setTitle(String title) {
		// Null is stored as empty, so updateHeader never sees null.
		mTitle = title == null ? "" : title;
		updateHeader();
	}

	public String getTitle() {
		return mTitle;
	}

	public void setIcon(Icon icon) {
		mHeader.setIcon(icon);
	}

	/**
	 * Sets the text shown after the title, such as the current folder.
	 */
	public void setDescription(String description) {
		mDescription = description == null ? "" : description;
		updateHeader();
	}

	private void updateHeader() {
		// Without a description the header is the title alone, with no trailing space.
		mHeader.setText(mDescription.length() == 0 ? mTitle : mTitle + " " + mDescription);
	}

	/**
	 * Puts the component below the header, in place of the previous content.
	 */
	public void setContentPane(JComponent contentPane) {
		// The old content is removed, or it would stay a child of the panel.
		if (mContentPane != null) {
			remove(mContentPane);
		}
		mContentPane = contentPane;
		add(contentPane, BorderLayout.CENTER);
		// Revalidated so that the new content is laid out while the panel is showing.
		revalidate();
	}
}
