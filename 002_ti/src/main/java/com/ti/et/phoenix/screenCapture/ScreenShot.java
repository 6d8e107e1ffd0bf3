package com.ti.et.phoenix.screenCapture;

import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

/**
 * ScreenShot Graphic capture window class.
 * This class will capture screen shot into one window.
 * 
 *
 */

public class ScreenShot extends CalcScreen implements ScreenShotWindowObserver {
	private static final long serialVersionUID = 1797116461027676690L;
	static int index = 1;
	static final int SELECTED_BORDER_THICKNESS = 2;
	// variable to indicate if the screenshot window is in single view screen mode
	private boolean f_single_view = true;
	// the observers notified when this ScreenShot gets selected
	private ArrayList<ScreenShotObserver> scObserver = new ArrayList<ScreenShotObserver>();

	/**
	 * initial the screen shot as the image and the gc of screenshot
	 * 
	 * @param image
	 *          the image of screenshot
	 * @param gc
	 *          is the property of graphic of screenshot
	 */
	public ScreenShot(BufferedImage image, GraphicsConfiguration gc) {
		// The focus request made when the border changes only has an effect because the component
		// is focusable.
		super(image, gc);
		setFocusable(true);
	}

	public void setScreenShot(BufferedImage screenShot) {
		super.setScreenShot(screenShot);
	}

	/**
	 * Adds a ScreenShotObserver to be notified of selections.
	 * 
	 * @param observer
	 *          the ScreenShotObserver to add
	 */
	public void addScreenShotObserver(ScreenShotObserver observer) {
		scObserver.add(observer);
	}

	/**
	 * change border color according to the selected value.
	 */
	public void displaySelectedBorder() {
		Color color = Color.WHITE;
		// The red border is shown only when selected in multiple view mode; single view is always
		// white.
		if (f_selected && !f_single_view) {
			color = Color.RED;
		}
		CompoundBorder comp = new CompoundBorder(BorderFactory.createLineBorder(color), BorderFactory
				.createEmptyBorder(SELECTED_BORDER_THICKNESS, SELECTED_BORDER_THICKNESS,
						SELECTED_BORDER_THICKNESS, SELECTED_BORDER_THICKNESS));
		this.setBorder(comp);
		// Each border change also requests focus, so the last restyled screenshot gets keyboard
		// focus.
		requestFocusInWindow();
	}

	/**
	 * Displays the screen and changes the border of the screenshot accordingly.
	 * If the screenshot in singleViewWindow mode, the border color is white. In case, if the
	 * screenshot is selected in multiple views mode, the border color is red.
	 * Otherwise, the border color is white in multiple views mode.
	 */
	public void displayScreen() {
		super.displayScreen();
		Color color = Color.WHITE;
		if (f_selected && !f_single_view) {
			color = Color.RED;
		}
		CompoundBorder comp = new CompoundBorder(BorderFactory.createLineBorder(color), BorderFactory
				.createEmptyBorder(SELECTED_BORDER_THICKNESS, SELECTED_BORDER_THICKNESS,
						SELECTED_BORDER_THICKNESS, SELECTED_BORDER_THICKNESS));
		this.setBorder(comp);
		requestFocusInWindow();
	}

	/**
	 * Paints a white border around this ScreenShot.
	 */
	public void noBorder() {
		setBorderWidth(1);
		setBorderColor(Color.white);
		repaint();
	}

	/**
	 * Adds a black border around this ScreenShot.
	 */
	public void addBorder() {
		setBorderWidth(1);
		setBorderColor(Color.black);
		repaint();
	}

	/**
	 * This method notifies the observers when shift clicking on the screenshot.
	 * Shift clicking on the screenshot to achieve multiple select.
	 */
	private void fireShiftSelected() {
		// The do-while calls next() before hasNext(), so the observer list must not be empty. With
		// no observers this throws NoSuchElementException, and after dispose the list is null.
		Iterator<ScreenShotObserver> it = scObserver.iterator();
		do {
			it.next().shiftSelected(this);
		} while (it.hasNext());
	}
	/**
	 * This method notifies the observers that this screenshot was selected.
	 */
	private void fireSelected() {
		Iterator<ScreenShotObserver> it = scObserver.iterator();
		do {
			it.next().selected(this);
		} while (it.hasNext());
	}

	/**
	 * This method notifies the observers when control clicking on the screenshot.
	 * Control clicking on the screenshot to achieve multiple select.
	 */
	private void fireCtrlSelected() {
		Iterator<ScreenShotObserver> it = scObserver.iterator();
		do {
			it.next().ctrlSelected(this);
		} while (it.hasNext());

	}

	/**
	 * Selects the screenshot on a plain release and shows its popup menu
	 * on a popup trigger outside the Mac.
	 */
	public void mouseReleased(MouseEvent e) {
		int modifiers = e.getModifiers();
		// Mask 4 is used as the Ctrl/Command bit on the Mac and mask 2 elsewhere; mask 1 is Shift.
		int ctrlOrCommand = PlatformManagement.isMac() ? 4 : 2;
		// A plain release with no Ctrl/Command or Shift selects the screenshot, even if it is
		// already selected.
		if (e.isPopupTrigger() == false && (modifiers & ctrlOrCommand) == 0 && (modifiers & 1) == 0) {
			f_selected = true;
			fireSelected();
		}
		// Outside the Mac the popup opens on release; on the Mac it opens on press in
		// mousePressed.
		if (e.isPopupTrigger() && !PlatformManagement.isMac()) {
			this.getComponentPopupMenu().show(this, e.getX() + SELECTED_BORDER_THICKNESS, e.getY());
		}

	}

	/**
	 * In multiple view mode, notifies the observers of a plain, control or shift
	 * selection when a mouse button is pressed on this ScreenShot.
	 */
	public void mousePressed(MouseEvent e) {
		// Single view mode ignores presses, so no multi-select notifications are sent.
		if (f_single_view == true) {
			return;
		}
		int modifiers = e.getModifiers();
		int ctrlOrCommand = PlatformManagement.isMac() ? 4 : 2;
		// On the Mac a Ctrl press is a popup trigger, so it is not treated as a Ctrl selection.
		if ((modifiers & ctrlOrCommand) != 0 && e.isPopupTrigger() == false) {
			f_selected = true;
			fireCtrlSelected();
		} else if ((modifiers & 1) != 0) {
			f_selected = true;
			fireShiftSelected();
		} else {
			// A plain press only notifies when the state changes, which avoids repeat
			// notifications.
			if (!f_selected) {
				f_selected = true;
				fireSelected();
			}
		}
		if (e.isPopupTrigger() && PlatformManagement.isMac()) {
			this.getComponentPopupMenu().show(this, e.getX() + SELECTED_BORDER_THICKNESS, e.getY());
		}

	}

	/**
	 * In multiple view mode, selects this ScreenShot on certain clicks
	 * if it is not selected yet.
	 */
	public void mouseClicked(MouseEvent e) {
		if (f_single_view == true) {
			return;
		}
		int modifiers = e.getModifiers();
		// On the Mac the mask is 2, and elsewhere it is 0, so the else branch never matches
		// outside the Mac.
		int ctrlOnMac = PlatformManagement.isMac() ? 2 : 0;
		// Mac click with mask 4 set and mask 16 clear.
		if (PlatformManagement.isMac() && (modifiers & 4) == 4 && (modifiers & 16) == 0) {
			if (!f_selected) {
				f_selected = true;
				fireSelected();
			}
		} else if ((modifiers & ctrlOnMac) != 0) {
			if (!f_selected) {
				f_selected = true;
				fireSelected();
			}
		}
	}

	/**
	 * change border color according to the selected status.
	 * 
	 * @param selected  change the selected screenshot into red border color.
	 */
	public void SelectionChanged(ScreenShot selected) {
		// Selection is exclusive: every observer but the chosen one is cleared. The argument must
		// not be null.
		if (selected.equals(this)) {
			f_selected = true;
		} else {
			f_selected = false;
		}
		Color color = Color.WHITE;
		if (f_selected && !f_single_view) {
			color = Color.RED;
		}
		CompoundBorder comp = new CompoundBorder(BorderFactory.createLineBorder(color), BorderFactory
				.createEmptyBorder(SELECTED_BORDER_THICKNESS, SELECTED_BORDER_THICKNESS,
						SELECTED_BORDER_THICKNESS, SELECTED_BORDER_THICKNESS));
		this.setBorder(comp);
		requestFocusInWindow();
	}

	/**
	 * set the display mode 
	 * @param flag is the mode to decide single view mode or multiple views mode
	 */
	public void SingleViewWindow(boolean flag) {
		f_single_view = flag;
	}

	public void flush() {
		super.flush();
	}

	public void dispose() {
		super.dispose();
		// After dispose, any fire method throws NullPointerException.
		scObserver = null;
	}

}
