package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.ToolkitTools;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog to perform the print operation.
 */
public class PrintDialog extends JFrame {
	
	/**
	 * Used for serialization
	 */
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("PrintPreviewDialog");
	
	/**
	 * The minimum size of the print dialog
	 */
	public static final Dimension PRINT_DIALOG_MIN_SIZE = new Dimension(700, 543);

	private PreviewArea mPreviewArea;	
	private PrintSettingsPanel mPrintSettingsPanel;	
	private JPanel panel;
	private Window mWinContainer;

	protected PrintControl mPrintControl;
	/**
	 * Assigned at field initialization, before the constructor body runs, so initialize() can use
	 * it.
	 */
	protected Application mApp = Application.getINSTANCE();
	protected boolean mDialogClosed = false;
	
	/**
	 * Constructor
	 * 
	 * @param winContainer        Reference to parent window.
	 */
	public PrintDialog(Window winContainer) {
		mWinContainer = winContainer;
		mPrintControl = PrintControl.getINSTANCE();
		
		// Sets the focus on the Print button
		this.addWindowListener(new WindowAdapter() {
			// Relies on initialize() having created mPrintSettingsPanel before the window opens.
			public void windowOpened(WindowEvent e) {
				mPrintSettingsPanel.getButtonPanel().getBtnPrint().requestFocus();
			}
		});

		try {
			this.mDialogClosed = false;
			mWinContainer = winContainer;
			// substring(5) drops the first five characters of the main frame name. A name shorter
			// than five characters throws, the catch below logs it, and initialize() is skipped,
			// leaving the panels null.
			this.setName("PrintPreviewFrame" + Application.getINSTANCE().getMainFrame().getName().substring(5));
			KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			
			// Sets the keyboard listener
			manager.addKeyEventDispatcher(new KeyDispatcher());

			// Set the properties for the dialog
			initialize();			
		} catch (Exception ex) {			
			LOG.severe("There was an error creating the print preview dialog: " + ex);
		}
	}
	
	/**
	 * This method closes and dispose the print dialog.
	 */
	public void closeDialog() {
		// Guard against closing the dialog twice
		if (!mDialogClosed) {
			LOG.fine("Closing the print dialog");
			// Save the last dialog size and position
			saveLastDialogPositionAndSize();
			// On Mac, display the video again.
			if (PublishViewVideo.isVideoEnabled() && PlatformManagement.isMac()) {
				DJNativeFlashPlayer.showAsVideo();
			}
			// Get current active document
			DocController currentWindow = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
			// Get current execContext id.
			int execContext = currentWindow.getExecContext().getId();
			
			//Verify if it was already bounded
			if(mPrintControl.getPrintAttribute().getPrintAll()) { 
				// Sets in false the print all attribute
				mPrintControl.getPrintAttribute().setPrintAll(false);
				// Notify that printing all pages is done
				PrintWrapper.printAllDone(execContext);
			}
			
			// Dispose in a right manner the printer attributes and objects
			mPrintControl.shutdownPrint();
			
			// Indicate that the dialog was closed, this prevents a possible second execution 
			//of the closeDialog method
			this.mDialogClosed = true;
			PrintWrapper.isPrintDialogVisible(false);
			
			// This restores the About handling that initialize() switched off while the dialog is
			// open.
			if (PlatformManagement.isMac() && (mApp.getOsxAppAdapter() != null)) {
				mApp.getOsxAppAdapter().handleAboutOnPrint(true);
			}
			
			// Reset the card size to fit the actual content
			currentWindow.getDocument().getCardViewer().resizeCard();
			// Before calling dispose, reshow the parent window
			mWinContainer.setVisible(true);
			// dispose() fires windowClosed, which calls closeDialog() again; mDialogClosed is
			// already true by then, so that second call does nothing.
			this.dispose();
		}	
	}

	/**
	 * Gets the Print Preview area
	 * 
	 * @return        The Print Preview area.
	 */
	public PreviewArea getPreviewArea() {
		return mPreviewArea;
	}

	public PrintSettingsPanel getPrintSettingsPanel() {
		return mPrintSettingsPanel;
	}

	/**
	 * This method initializes the dialog
	 */
	private boolean initialize() {
		// This is switched back on in closeDialog().
		if (PlatformManagement.isMac() && (mApp.getOsxAppAdapter() != null)) {
			mApp.getOsxAppAdapter().handleAboutOnPrint(false);
		}
		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// Create the preview area		
		mPreviewArea = new PreviewArea();
		// Add the print settings.
		mPrintSettingsPanel = new PrintSettingsPanel();
		panel.add(mPrintSettingsPanel, BorderLayout.WEST);

		// Add the panel to the window
		this.add(panel);

		// This also restores position and size. initialize() applies them again at the end, after
		// the remaining frame properties are set.
		showPreview(true);

		// Decides what to do when the dialog is closed
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// This runs after every dispose, including the one inside closeDialog(), so
				// closeDialog() must stay idempotent through mDialogClosed.
				closeDialog();
			}
		});
		// The operation to be performed when the close button is clicked...
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Keeps Tab focus traversal cycling within this frame.
		this.setFocusCycleRoot(true);
		this.setTitle(MessageUtils.lookupMessage("printDialog.title"));
		// Set the application icon for this dialog
		this.setIconImage(mApp.getMainFrame().getIconImage());
		// Sets the dialog as resizable
		this.setResizable(true);
		// Position and resize last print dialog used
		restoreDialogPositionAndSize();

		return true;
	}

	/**
	 * Restore the last dialog position and size used
	 */
	private void restoreDialogPositionAndSize() {
		// get property values
		String s_width 	  = UserPropertyManagement.getUserProperty("printDialogWidth");
		String s_height   = UserPropertyManagement.getUserProperty("printDialogHeight");
		String s_x 		  = UserPropertyManagement.getUserProperty("printDialogPosX");
		String s_y 		  = UserPropertyManagement.getUserProperty("printDialogPosY");
		String s_state 	  = UserPropertyManagement.getUserProperty("printDialogState");

		// dialog size and position
		int width 	  = (s_width != null 	&& !s_width.isEmpty())?Integer.parseInt(s_width):PRINT_DIALOG_MIN_SIZE.width;
		int height 	  = (s_height != null 	&& !s_height.isEmpty())?Integer.parseInt(s_height):PRINT_DIALOG_MIN_SIZE.height;
		// This centre is based on the saved size and is used only if no position was stored.
		Point position = getCenterXY(width, height);
		int x 		  = (s_x != null 	&& !s_x.isEmpty())?Integer.parseInt(s_x):position.x;
		int y 		  = (s_y != null 	&& !s_y.isEmpty())?Integer.parseInt(s_y):position.y;

		// Avoid dialog size bigger than the monitor resolution and set default
		Rectangle screen = ToolkitTools.getUsableScreenBounds(PrintDialog.this);
		// An oversized saved size drops to the minimum and is re-centred. For example, a 1400x800
		// saved size on a 1366x728 usable screen becomes 700x543 at (333, 92).
		if ((width > screen.width) || (height > screen.height)) {
			width = PRINT_DIALOG_MIN_SIZE.width;
			height = PRINT_DIALOG_MIN_SIZE.height;
			position = getCenterXY(width, height);
			x = position.x;
			y = position.y;
		}
		// Size smaller than the minimum size
		if ((width < PRINT_DIALOG_MIN_SIZE.width) || (height < PRINT_DIALOG_MIN_SIZE.height)) {
			width = PRINT_DIALOG_MIN_SIZE.width;
			height = PRINT_DIALOG_MIN_SIZE.height;			
		}
		// set the dialog values
		this.setSize(width, height);
		this.setLocation(x, y);

		// Restore last windows extended state (Normal or maximized)
		int state = (s_state != null 	&& !s_state.isEmpty()) ? Integer.parseInt(s_state) : Frame.NORMAL;
		// Holds a Frame extended-state value, either normal or maximized, as saved by
		// saveLastDialogPositionAndSize().
		this.setExtendedState(state);
	}
	
	/**
	 * Save the last dialog position and size
	 */
	public void saveLastDialogPositionAndSize() {
		UserPropertyManagement.setUserProperty("printDialogPosX", String.valueOf(this.getX()));
		UserPropertyManagement.setUserProperty("printDialogPosY", String.valueOf(this.getY()));

		UserPropertyManagement.setUserProperty("printDialogWidth", String.valueOf(this.getWidth()));
		UserPropertyManagement.setUserProperty("printDialogHeight", String.valueOf(this.getHeight()));

		UserPropertyManagement.setUserProperty("printDialogState", String.valueOf(this.getExtendedState()));
	}

	/**
	 * This method displays or hides the preview panel.
	 *
	 * @param show        Flag to show or hide the preview.
	 */
	public void showPreview(Boolean show) {
		try { 
			// A null show throws NullPointerException here, and the catch below logs it.
			if (show.booleanValue()) {
				// Set minimum dialog properties
				this.setMinimumSize(PRINT_DIALOG_MIN_SIZE);
				// Set Dialog properties
				restoreDialogPositionAndSize();					
				// Add the preview panel
				panel.add(mPreviewArea, BorderLayout.CENTER);
			} else {
				// Save the dialog position and size
				saveLastDialogPositionAndSize();
				// Set minimum size
				Dimension size = new Dimension(mPrintSettingsPanel.getWidth()+ 15, PRINT_DIALOG_MIN_SIZE.height);
				// The size is saved above before shrinking, so the stored value is the one with
				// the preview. The collapsed width is the settings panel plus 15; for example, a
				// 300-wide panel gives 315x543.
				setMinimumSize(size);
				// set size
				setSize(size);
				// Remove the preview panel
				panel.remove(mPreviewArea);
			}
			// Run the swing repaint on EDT
			SwingUtilities.invokeLater(new RepaintCompRunnable(PrintDialog.this));
		} catch (Exception ex) {
			LOG.warning("Issue hidding/showing preview." + ex);
		}
	}

	/**
	 * Return the x and y coordinates of the center of the screen based on the
	 * given size.
	 * 
	 * @param width - width of the component
	 * @param height - height of the component
	 */
	private Point getCenterXY(int width, int height) {
		Point point = new Point(0, 0);
		// Obtain the full screen bound to position the print dialog at the
		// center of the screen
		Rectangle screen = ToolkitTools.getUsableScreenBounds(PrintDialog.this);
		// Calculate the position of the print dialog to place it at the center
		// of the screen
		int x_center = (screen.width - width) / 2;
		int y_center = (screen.height - height) / 2;
		point.x = x_center;
		point.y = y_center;
		return point;
	}
	
	/**
	 * Inner private class to handle the keyboard inputs
	 */
	private class KeyDispatcher implements KeyEventDispatcher {
		public boolean dispatchKeyEvent(KeyEvent e) {
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				if (e.getKeyChar() == '\u001b') {
					// Close the info header dialog if it's opened
					if ((mPrintSettingsPanel.getDocumentInformationPanel() != null) &&(mPrintSettingsPanel.getDocumentInformationPanel().isHeaderDialog())) {
						mPrintSettingsPanel.getDocumentInformationPanel().closeHeaderDialog();
						
					//Close the Paper combo box if it's opened
					} else if (mPrintSettingsPanel.getServicePanel().getCmbPaper().isPopupVisible()){
						mPrintSettingsPanel.getServicePanel().getCmbPaper().hidePopup();
							
					//Close the Printer combo box if it's opened
					} else if (mPrintSettingsPanel.getServicePanel().getCmbPrinter().isPopupVisible()){
						mPrintSettingsPanel.getServicePanel().getCmbPrinter().hidePopup();
								
					//Close the Print what combo box if it's opened
					} else if (mPrintSettingsPanel.getServicePanel().getCmbPrintWhat().isPopupVisible()){
						mPrintSettingsPanel.getServicePanel().getCmbPrintWhat().hidePopup();
										
					//Close the Pages Per Sheet combo box if it's opened
					} else if (mPrintSettingsPanel.getLayoutPanel().getCmbPagPerSheet().isPopupVisible()){
						mPrintSettingsPanel.getLayoutPanel().getCmbPagPerSheet().hidePopup();
												
					//Close the End Range combo box if it's opened
					} else if(mPrintSettingsPanel.getRangePanel().getCmbEndRange().isPopupVisible()) {
						mPrintSettingsPanel.getRangePanel().getCmbEndRange().hidePopup();
														
					//Close the Start Range combo box if it's opened
					} else if(mPrintSettingsPanel.getRangePanel().getCmbStartRange().isPopupVisible()) {
						mPrintSettingsPanel.getRangePanel().getCmbStartRange().hidePopup();
					} 
					else {
						closeDialog();
					}
				}
			}
			// DEFAULT: Do nothing
			return false;
		}		
	}
}
