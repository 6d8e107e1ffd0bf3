package com.ti.et.phoenix.configPanel.hyperlink;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.TIBalloonTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

/**
 * Handles Hyperlink tooltip actions
 */
public class HyperBalloonTip {

	/** Tooltip balloontip */
	private TIBalloonTip _balloontip;
	/** Button OK */
	private JButton buttonClose;
	/** Button X */
	private JButton buttonX;

	/** State */
	private boolean isShowing = false;
	/** Text to show in the balloon tip */
	private String _textToShow;
	/** Current Swing component that is associated to the mouse and tool tip */
	private JComponent _textPane;

	private Color hypColor;
	private int positionX;
	private int positionY;

	/**
	 * Constructor
	 */
	public HyperBalloonTip(JComponent owner, String text, int posX, int posY) {
		// The owner must be a JTextPane, or this cast throws ClassCastException.
		_textPane = (JTextPane) owner;
		_textToShow = text;
		hypColor = new Color(255, 255, 224);
		positionX = posX;
		positionY = posY;
		// Building the object shows the tip at once, so callers never need to call show
		// themselves.
		toggleToolTip();
	}

	/**
	 * Sets the balloon tip position to a relative x and y position from the current component.
	 * (0,0) coordinates mean that the balloontip would be shown at the same position as current mouse location
	 * @param x relative x coordinate from the current mouse position
	 * @param y relative y coordinate from the current mouse position
	 */
	protected void setBalloonTipCoordinates(int x, int y) {
		positionX = x;
		positionY = y;
	}

	/**
	 * Toggles the tool tip visibility
	 */
	protected void toggleToolTip() {
		// hideToolTip sets _balloontip to null, so the next toggle always builds a new popup.
		if (_balloontip != null && _balloontip.isVisible())
			hideToolTip();
		else
			showToolTip();
	}

	/**
	 * Hides the tool tip bar
	 */
	private synchronized void hideToolTip() {
		// This can be called more than once: the null check skips the popup, and isShowing is
		// reset either way.
		if (_balloontip != null) {
			_balloontip.hidePopup();
			_balloontip = null;
		}
		isShowing = false;
	}

	/**
	 * Shows the tool tip bar
	 */
	private synchronized void showToolTip() {

		// While isShowing is true this does nothing; only hideToolTip clears it.
		if (!isShowing) {
			// This must run before setDefaultFocusComponent, because createToolTipContent assigns
			// buttonClose.
			_balloontip = new TIBalloonTip(_textPane, createToolTipContent());
			_balloontip.setBackground(hypColor);
			_balloontip.packPopup();
			_balloontip.setDefaultFocusComponent(buttonClose);
			// positionX and positionY are offsets relative to _textPane.
			_balloontip.showPopup(_textPane, positionX, positionY);
			isShowing = true;
		}
	}

	/**
	 * Creates the tool tip content
	 * @return JPanel
	 * The content of the tooltip bar
	 */
	private JPanel createToolTipContent() {
		// This requires the Nspire delegate to be registered; the cast throws otherwise.
		NspireApplication mApp = (NspireApplication) Application.getINSTANCE().getAppDelegateManager().
		    getDelegate(Application.NSPIRE_APP);

		String buttonOk = mApp.getResourceManager().lookupMessage("hyperlink.balloonTooltip.button.OK");
		buttonClose = new JButton(buttonOk);
		buttonClose.setFocusable(true);
		// Enter and Escape both close the tip while buttonClose or one of its descendants has
		// focus.
		buttonClose.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			 hideToolTip();
			}
		  }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		buttonClose.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideToolTip();
			}
		  }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		buttonClose.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				hideToolTip();
			}
		});

		// Every close path, whether key, OK or X, goes through hideToolTip, so state is reset the
		// same way.
		buttonX = new JButton();
		buttonX.setIcon(mApp.getResourceManager().createImageIcon("gadget_close.png"));
		buttonX.setToolTipText(mApp.getResourceManager().lookupMessage("hyperlink.balloonTooltip.button.X"));
		buttonX.setBorderPainted(false);
		buttonX.addActionListener(new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				hideToolTip();
			}
		});

		JTextArea text = new JTextArea();
		// A null name makes Font use the default family.
		Font font = new Font(null, Font.BOLD, 11);
		text.setFont(font);

		text.setText(_textToShow);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setEditable(false);
		// 32 columns fixes the preferred width; longer text wraps at word boundaries instead of
		// widening the popup.
		text.setColumns(32);
		text.setBackground(hypColor);

		JPanel buttonXPanel = new JPanel();
		buttonXPanel.setLayout(new BoxLayout(buttonXPanel, BoxLayout.X_AXIS));
		buttonXPanel.add(Box.createHorizontalGlue());
		buttonXPanel.add(buttonX);
		buttonXPanel.setBackground(hypColor);

		JPanel textPanel = new JPanel();
		textPanel.setLayout(new BorderLayout());
		// This adds 35 pixels of empty space on the left and right of the text.
		textPanel.setBorder(BorderFactory.createEmptyBorder(0, 35, 0, 35));
		textPanel.setBackground(hypColor);
		textPanel.add(text);

		JPanel buttonOkPanel = new JPanel();
		buttonOkPanel.setLayout(new BoxLayout(buttonOkPanel, BoxLayout.X_AXIS));
		buttonOkPanel.setBackground(hypColor);
 		buttonOkPanel.add(buttonClose);

 		/** Content creation */
		JPanel tooltipPanel = new JPanel();
		tooltipPanel.setLayout(new BoxLayout(tooltipPanel, BoxLayout.Y_AXIS));
		// BoxLayout stacks children in the order they are added: X row, then text, then OK row.
		tooltipPanel.add(buttonXPanel, BorderLayout.NORTH);
		tooltipPanel.add(textPanel, BorderLayout.CENTER);
		tooltipPanel.add(buttonOkPanel, BorderLayout.SOUTH);
		tooltipPanel.setBackground(hypColor);

		return tooltipPanel;
	}

}
