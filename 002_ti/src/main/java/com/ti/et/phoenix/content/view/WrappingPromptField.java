/*
 * Text field that draws grey hint text while it is blank and unfocused. wrap sizes it to at most
 * 150 px within its parent. As a search field, pressing Enter with non-blank text opens the URL
 * with the UTF-8 URL-encoded text appended, or with the raw text if encoding fails. Vertical
 * spacing comes from a message lookup on each wrap call and falls back to 4 px.
 */
package com.ti.et.phoenix.content.view;

import com.ti.et.phoenix.utils.DesktopUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;

/**
 * Prompt field allows to display some ghost text until the user has not typed anything.
 * It also wraps according to the width of its parent.
 * 
 */
public class WrappingPromptField extends JTextField implements WrappingComponent {
	
	 private static final Logger LOG = Logger.getLogger(WrappingPromptField.class.getSimpleName().toString());

	private static final long serialVersionUID = 1L;
	/**
	 * Maximum width used by wrap when the parent is wide enough.
	 */
	private int width = 150; // in pixels
	private JTextField textField = new JTextField();
	private String ghostText = "";
	boolean searchField = false;
	
	int x0 = 0;

	/**
	 * 
	 * @param ghostText text to be displayed as a hint of the content.
	 * @param url 
	 * @param isSearchField 
	 */
	public WrappingPromptField(String ghostText,final String url,boolean isSearchField) {
        this.ghostText = ghostText;
        this.searchField = isSearchField;
		init();
		if (searchField) 
		{
			addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {
					// do nothing
				}

				public void keyPressed(KeyEvent e) {
					int key = e.getKeyCode();
					if (key == KeyEvent.VK_ENTER) {
						if (!getText().trim().equalsIgnoreCase("")) {
							try {
							    // URLEncoder turns "a b" into "a+b", so spaces and reserved
							    // characters survive in the query.
							    String encodedLink = url + URLEncoder.encode(getText(), "UTF-8");
								DesktopUtils.openURL(encodedLink);	
							} catch (UnsupportedEncodingException e1) {
								DesktopUtils.openURL(url + getText());
							}
								
						}

					}
				}

			});

		}
		

	}

	private void init() {

		setAlignmentX(Component.LEFT_ALIGNMENT);
		addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				// do nothing
			}

			// Repaints on focus loss so paintComponent can show the hint again for a blank field.
			public void focusLost(FocusEvent e) {

				repaint();
			}
		});
	}

	/**
	 * Adds space above the field and counts it in the returned height. With space 4, y 100 and
	 * height 20, the field sits at y 104 and 24 is returned. Width is the smaller of 150 and the
	 * parent width minus x and MARGIN.
	 */
	public int wrap(int x, int y, int height) 
	{
		int space;
		try {
			space = Integer.parseInt(MessageUtils.lookupMessage("contentPanel.section.space"));
		} catch (Exception e) {
			space=4;
			LOG.log(Level.WARNING, "Wrong number format for the space in the content panel section title and search field.", e);
		}
		y+=space;
		int promptHeight = height ;
		Container container = getParent();
		int containerWidth = container.getWidth() - x - MARGIN;
		if (containerWidth <= width) {
			setBounds(x, y, containerWidth, promptHeight);
		} else {
			setBounds(x, y, width, height);
		}
		return promptHeight + space;
	}

	public boolean hasMargin() {
		return true;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Whitespace-only text counts as empty. The hint starts 5 px from the left with its
		// baseline at 70% of the height, and the foreground returns to black once there is text or
		// focus.
		if (getText().trim().equalsIgnoreCase("") && !hasFocus()) {
			setForeground(Color.lightGray);
			int x = 5;
			g.drawString(ghostText, x, (int) (getHeight() * 0.7));
		} else
			setForeground(Color.BLACK);

	
	}
}
