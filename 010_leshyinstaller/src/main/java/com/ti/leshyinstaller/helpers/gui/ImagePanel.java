package com.ti.leshyinstaller.helpers.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Panel that paints a background image. The stage panels keep here the name they show in the
 * side panel, and the progress panels their file label and progress bars.
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The file being worked on. */
	public JLabel lblCurrentFile = new JLabel();
	/** The progress of the current task. */
	public JProgressBar prgSingleTaskStatus = new JProgressBar();
	/** The progress of all tasks. */
	public JProgressBar prgOverallStatus = new JProgressBar();

	private Image image;
	/**
	 * Empty until a stage panel sets a name.
	 */
	private String sidePanelDisplay = "";

	/**
	 * @param image the background, may be null
	 * @param width the panel's width
	 * @param height the panel's height
	 */
	public ImagePanel(Image image, int width, int height) {
		this.image = image;
		setPreferredSize(new Dimension(width, height));
		// Both preferred and actual size are set, so the panel has its size with or without a
		// layout manager.
		setSize(width, height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Clears the background first. The image is drawn unscaled from the top-left corner.
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
	}

	/** The name of the stage shown in the side panel. */
	public String getSidePanelDisplay() {
		return sidePanelDisplay;
	}

	public void setSidePanelDisplay(String sidePanelDisplay) {
		this.sidePanelDisplay = sidePanelDisplay;
	}
}
