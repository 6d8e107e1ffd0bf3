package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/*
 * Creates a scrollable text area which allows the user to scroll through the help info
 */
public class CatalogHelpBox extends JideScrollPane implements FocusListener
{

	private JTextArea helpBox;

	private Border originalBorder;

	/**
	 * Loaded once at 12 points and shared by every help box, unlike the button font, which is
	 * re-derived per button.
	 */
	private static Font catalogFont = null;

	private static final long serialVersionUID = -8005140354282714813L;

	/**
	 * Creates the scroll pane with an empty help text.
	 */
	public CatalogHelpBox()
	{
		super();
		populateHelpBox("");
	}

	/**
	 * Creates the scroll pane containing the help text and initializes the text with the given parameter
	 *
	 * @param aString
	 *            -- the help string to display initially
	 */
	public CatalogHelpBox(String aString)
	{
		super();
		populateHelpBox(aString);
	}

	/**
	 * Internal method to create the help box
	 *
	 * @param aString
	 *            the text to display
	 */
	private void populateHelpBox(String aString)
	{
		helpBox = new JTextArea(aString);
		helpBox.setEditable(false);
		helpBox.setLineWrap(true);
		// Three rows of wrapped text fit the fixed 100 by 60 pane; longer help scrolls vertically.
		helpBox.setRows(3);
		helpBox.setVisible(true);

		if (catalogFont == null)
		{
			catalogFont = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));

			catalogFont = catalogFont.deriveFont(Font.PLAIN, (float) 12.0);
		}
		helpBox.setFont(catalogFont);

		// All four sizes are fixed so layouts cannot grow or shrink the box.
		Dimension scrollSize = new Dimension(100, 60);
		this.setMaximumSize(scrollSize);
		this.setSize(scrollSize);
		this.setPreferredSize(scrollSize);
		this.setMinimumSize(scrollSize);

		this.setAutoscrolls(false);
		this.setViewportView(helpBox);

		this.setFocusable(true);
		this.addFocusListener(this);
		// lines wrap, so no horizontal scroll bar is shown
		this.setHorizontalScrollBarPolicy(JideScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Saved after the pane is set up so focusLost can restore it after the black focus border.
		originalBorder = this.getBorder();
	}

	/**
	 * Changes what is shown in the help box text area
	 *
	 * @param aString
	 *            -- text to display
	 */
	public void changeContent(String aString)
	{
		helpBox.setText(aString);
		// Scrolls back to the top so new text is not shown from the old scroll position.
		helpBox.setCaretPosition(0);
		repaint();
	}

	/**
	 * Accesses the text area that is inserted in the scroll pane
	 *
	 * @return JTextArea -- the help box
	 */
	public JTextArea getHelpBox()
	{
		return helpBox;
	}

	/****************************************************
	 ** when we get focus, outline box in BLACK
	 */
	@Override
	public void focusGained(FocusEvent e)
	{
		this.setBorder(BorderFactory.createLineBorder(Color.black));
	}

	/****************************************************
	 ** when we lose focus, restore the original border
	 */
	@Override
	public void focusLost(FocusEvent e)
	{
		this.setBorder(originalBorder);

	}

}
