package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;

/**
 * The top panel of the GUI
 */
public class HeaderPanel extends ImagePanel implements Updatable {
	// The serial version uid.
	private static final long serialVersionUID = -1870781591816563811L;

	// This panel name used to obtain info from de xml.
	private static final String PANEL_NAME = "HeaderPanel";

	// Image names to retrieve from main XML file
	private static ArrayList<String> images = XMLGetter.iterateXMLPanels(
			SystemProperties.xmlMainFile, "fixed",
			PANEL_NAME, "images", "name");

	// Images of the panel.
	private static ImageIcon IMG_HEADER_TITTLE;

	// Load the image
	static {
		try {
			// If loading fails the error is only printed and the header is built with a null
			// background.
			IMG_HEADER_TITTLE = ImageGetter.getInstance().
					getImage(images.get(0));
		} catch (Exception e) {
			System.out.println("Image loading error: " + e.getMessage());
		}
	}

	public HeaderPanel() {
		// The header is fixed at 650 by 90 pixels.
		super(IMG_HEADER_TITTLE != null ?
			IMG_HEADER_TITTLE.getImage() : null, 650, 90);
		initComponents();
	}

	private void initComponents() {
		// <editor-fold defaultstate="collapsed" desc="Set attributes">
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setFocusable(false);
		setMaximumSize(new Dimension(650, 90));
		setMinimumSize(new Dimension(650, 90));
		setName("HeaderPanel");
		setLayout(new javax.swing.BoxLayout(this, BoxLayout.LINE_AXIS));
		// The rigid areas leave 5-pixel margins on each side; the panel shows only its background
		// image.
		add(Box.createRigidArea(new Dimension(5, 0)));
		add(Box.createHorizontalGlue());
		add(Box.createRigidArea(new Dimension(5, 0)));
		// </editor-fold>
	}

	// <editor-fold defaultstate="collapsed" desc="Updatable">
	@Override
	public void updateComponents() {
	}

	/**
	 * Updatable hooks left empty: the header has no text and no controls to block.
	 */
	@Override
	public void autoExecuteSteps() {
	}

	@Override
	public void setBlockComponents(boolean block) {
	}
	// </editor-fold>
}
