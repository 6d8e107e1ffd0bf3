package com.ti.et.phoenix.publisher.view;

import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Implements the <code>JPanel</code> that contains all the multimedia elements available on the TNSP
 * in an organized fashion friendly for the public
 * After each modification of the swing component within the panel, the resizePanel method
 * must be called to correct the size of the swing component and allow the JScrollPane to 
 * correctly detect the limits of the JScrollableArea and show an scrollBar
 * 
 *
 */
public class PublishViewGenericPanel extends JPanel {

	/* Class variables */
	private static final long serialVersionUID = 1L;
	/**
	 * Cell size before padding; each grid cell is (50 + buttonPadding) square.
	 */
	private final int buttonHeight = 50; /*!< Height for the JPanel that contains the buttons*/
	private final int buttonWidth = 50; /*!< Width for the JPanel that contains the buttons*/
	
	// Real JScrollPane width, need to be tuned for different OSs
	private final int scrollWidthMac = 27; 
	/**
	 * Width taken up by the vertical scroll bar, subtracted from the usable row width.
	 */
	private final int scrollWidthPC = 21; 
	private int buttonPadding;
	
	// Contains the number of buttons inside the JPanel
	private int numElements; 

	/**
	 * Constructor, requires the <code>LayoutManager</code> for this panel and the padding of the different buttons
	 * @param l
	 * @param buttonPadding
	 */
	public PublishViewGenericPanel(LayoutManager l, int buttonPadding) {
		super(l);
		this.buttonPadding = buttonPadding;
	}

	/**
	 * Changes the number of buttons within the panel for organization purposes
	 * @param n
	 */
	public void setNumElements(int n){
		// Must be set before resizePanel; the row count comes from this value.
		this.numElements = n;
	}
	
	/**
	 * Resize the JPanel to adapt to the new size of this due to the modification of any button inside
	 * of it, this method should be invoked every single time that there is a change in the panel
	 * The process consist of calculate the number of buttons per row and columns and resize a JPanel
	 * that contains all the buttons, by dividing the number of buttons per row by the total of the 
	 * number of elements and multiplying it by the normal height of the buttons
	 * @param mmPanel The JPanel that requires the resizing
	 */
	protected void resizePanel(JPanel mmPanel){
		// Skipped while the panel is not yet laid out, since a zero width gives no usable column
		// count.
		JPanel copySelf = mmPanel;
		// Stops the resizing of the panel if its size is not valid already
		if ((copySelf.getSize().getHeight() == 0.0) || (copySelf.getSize().getWidth() == 0.0))
			return;
		int columns;
		int fixWidth = buttonWidth + buttonPadding;
		int fixHeight = buttonHeight + buttonPadding;
		int maximumWidth = fixWidth;
		int panelHeight;
		//FIXME platform - Different Heights
		int partialPixels;
		if (PlatformManagement.isMac())
		{
			partialPixels = this.scrollWidthMac;
		} else
		{
			partialPixels = this.scrollWidthPC;
		}
		// Now make a dumb resizing give enough with as possible
		int realWidth = copySelf.getWidth()-partialPixels;
		// Columns per row, at least 1, e.g. width 300 minus 21 = 279, padding 10: 279 / 60 = 4
		// columns.
		if (realWidth > maximumWidth)
			columns = realWidth / maximumWidth;
		else
			columns = 1;
		// With 10 elements and 4 columns: (10/4 + 1) * 60 = 180. An exact multiple still adds one
		// spare row, e.g. 8 elements give 3 rows.
		if (numElements> columns)
			panelHeight = ((numElements/columns)+1)*fixHeight;
		else
			panelHeight = 1*fixHeight;
		// Set the new calculated with for the JPanel + the padding for each side of the added image
		mmPanel.setPreferredSize(new Dimension(realWidth, panelHeight));
		// Revalidate so the enclosing scroll pane picks up the new preferred size.
		mmPanel.revalidate();
	}

	
}
