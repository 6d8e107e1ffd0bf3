/*
 * Shows a text, optionally styled as a hyperlink, as a borderless HTML button and sizes it inside
 * its parent through wrap. When the link is non-empty, setText wraps the text in underline markup,
 * and setLink installs a hand cursor and a click listener. A click either opens the link as a
 * document or URL, or, when a search field is attached, appends the field's text to the link. wrap
 * measures realText rather than the HTML text and, when it overflows, asks countLines for a line
 * count. setLink has to run before setText for the markup to appear.
 */
package com.ti.et.phoenix.content.view;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.phoenix.utils.DesktopUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.BreakIterator;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Button containing a wrapping text and a hyperlink.
 * 
 */
public class WrappingLinkLabel extends JButton implements WrappingComponent {

	private static final long serialVersionUID = 1L;
	private static final int HEADER_FONT_SIZE = 13; // in pixels
	private static final int LINK_FONT_SIZE = 12; // in pixels
	private static final String font = "tahoma";
	private static final String LINK_COLOR = "#0054a6";
	/**
	 * Plain text used for width measurement, since getText returns the HTML form; setText does not
	 * update it.
	 */
	private String realText = "";
	private String link = "";
	private WrappingPromptField searchField;
	private boolean header = false;
	Icon icon = null;

	/**
	 * 
	 * @param text text to be displayed.
	 */
	public WrappingLinkLabel(String text,Icon icon) {
		super(icon);
		this.icon = icon;
	    realText = text;
		setText(text);
		initComponent(false);
		// Set after initComponent(false), so icon labels are bold headers and wrap adds the icon
		// width to them.
		header= true;
	}

	
	/**
	 * 
	 * @param text text to be displayed.
	 */
	public WrappingLinkLabel(String text) {
	    realText = text;
		setText(text);
		initComponent(false);
	}

	/**
	 * 
	 * @param text
	 *            text to be displayed.
	 * @param link
	 *            a hyperlink.
	 */
	public WrappingLinkLabel(String text, String link) {
	    realText = text;
		// Must precede setText: addUnderlineTag reads link, and without it the text gets no
		// underline markup.
		setLink(link);
		setText(text);
		initComponent(link != null);
	}
	
	
	/**
	 * Focusable labels (links) get plain 12 px text; all others get bold 13 px text.
	 */
	private void initComponent(boolean isFocusable) {
		setFocusable(isFocusable);
        setBorderPainted(false); 	
        setBorder(new EmptyBorder(0,0,0,0));
        setContentAreaFilled(false);
        setFocusPainted(false);
        if (isFocusable) {
        	setFont(new Font(font,Font.PLAIN,LINK_FONT_SIZE));
        }
        else {
        	setFont(new Font(font,Font.BOLD,HEADER_FONT_SIZE));
        }
	}

	public boolean isHeader() {
		return header;
	}


	public void setHeader(boolean header) {
		this.header = header;
	}


	
	/**
	 * Emits nothing without a non-empty link, so a plain label becomes just "<html>text</html>";
	 * with one, the text sits inside a tahoma font tag and a coloured underline tag.
	 */
	private void addUnderlineTag(StringBuffer buffer, boolean closingTag) {
		if (link != null && hasLink()) {
			if (closingTag) {
				buffer.append("</u></font>");
			}
			else {
				buffer.append("<font face=\"tahoma\" size=\"");
    			buffer.append(LINK_FONT_SIZE);
    			buffer.append("px\"><u style=\"color:");
    			buffer.append(LINK_COLOR);
    			buffer.append("\">");				
			}
		}
	}


	/**
	 * Search field associated to the search link.
	 * @param searchField
	 */
	public void setSearchField(WrappingPromptField searchField) {
		this.searchField = searchField;
	}

	

	/**
	 * Returns the search field associated to this search link. If null, this 
	 * linked label is associated with normal link.
	 * @return
	 */
	public WrappingPromptField getSearchField() {
		return searchField;
	}


	@Override
	public void setText(String text) {
		StringBuffer t  = new StringBuffer("<html>");
		addUnderlineTag(t, false);
		t.append(text);
		addUnderlineTag(t, true);
		t.append("</html>");
		super.setText(t.toString());
	}

	public String getRealText() {
		return realText;
	}


	public void setRealText(String realText) {
		this.realText = realText;
	}


	/**
	 * Returns the link associated with this linked label. Null, means no 
	 * link associated.
	 * @return
	 */
	public String getLink() {
		return link;
	}

	/**
	 * Sets a new link associated to this linked label component.
	 * If link is null, this linked label is no more a link.
	 * @param link
	 */
	public void setLink(String link) {
		// Listeners are added only for a non-empty link, and each such call adds another pair; a
		// null or empty link adds none.
		this.link = link;
		if (hasLink()) {
			setToolTipText(link);
			initEventListener();
		}
	}

	/**
	 * Returns true if this linked label has a link, false otherwise.
	 * @return
	 */
	public boolean hasLink() {
		return link != null && ! link.equalsIgnoreCase("");
	}

	private void initEventListener() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				openLink();
			}
		});
	}

	private void openLink() {
		if (searchField == null) {
			// The URI form is used only for the file-type check; PXHostFile and openURL receive
			// the raw link.
			String file = new File(link).toURI().toString();
			if (SupportedFileTypes.isDocumentFileType(file)) {
				OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] {new PXHostFile(link)});
			} else {
				DesktopUtils.openURL(link);
			}
		}
		else {
			// For a search link, an empty field opens nothing; otherwise the typed text is
			// appended unencoded.
			if (! searchField.getText().equalsIgnoreCase("")) {
				DesktopUtils.openURL(link + searchField.getText());	
			}
		}
	}


	/**
	 * Packs BreakIterator pieces (words, spaces, punctuation) greedily into lines no wider than
	 * the parent width minus margin, starting a new line with the overflowing piece. With width
	 * 100 and pieces 60, 5 and 50 px, the third brings the total to 115, so the result is 2. Each
	 * "<br>" in the HTML text adds one more line.
	 */
	private int countLines(int margin) {
		int result = 1;
		FontMetrics fm = getFontMetrics(getFont());
		Container container = getParent();
		int containerWidth = container.getWidth() - margin;	
		BreakIterator boundary = BreakIterator.getWordInstance();
		boundary.setText(realText);
		StringBuffer trial = new StringBuffer();
		int start = boundary.first();
		for (int end = boundary.next();end != BreakIterator.DONE;start = end, end = boundary.next()) {
			String word = realText.substring(start, end);
			trial.append(word);
			int trialWidth = SwingUtilities.computeStringWidth(fm,
					trial.toString());
			if (trialWidth > containerWidth) {
				trial = new StringBuffer(word);
				result ++;
			}
		}
		return result + getText().split("<br>").length - 1;
	}


	/**
	 * Available width is the parent width minus x and MARGIN. Text that fits gets one line at its
	 * natural width. Otherwise it spans the whole available width, and its height is the line
	 * count times lineHeight. With parent 300 and x 10, 270 px is available, and a 400 px text is
	 * counted with margin 30, plus iconWidth if there is an icon.
	 */
	public int wrap(int x, int y, int lineHeight) {
		int labelHeight = lineHeight;
		FontMetrics fm = getFontMetrics(getFont());
		Container container = getParent();
		int containerWidth = container.getWidth() - x - MARGIN;
		int iconWidth =0;
		int width;		
		if (icon != null)
			iconWidth = icon.getIconWidth()+4;
		
		if (header) {
			width = fm.stringWidth(realText) + iconWidth;
		}
		else {
			width = fm.stringWidth(realText) ;
		}
		if (containerWidth <= width) {
				int margin = x + MARGIN ;
			    labelHeight = countLines(icon != null ? margin + iconWidth  : margin) * lineHeight;
				setBounds(x, y, containerWidth, labelHeight);
				
		}
		else {
			setBounds(x, y, width, lineHeight);
		}
		return labelHeight;
	}

	/**
	 * Only labels with a link ask for the margin before them.
	 */
	public boolean hasMargin() {
		return hasLink();
	}
	
	 @Override
	 public void paint(Graphics graphics) {
			// When focused, draws a dashed grey outline (2 px on, 2 px off) and only the component
			// content. It then restores the previous stroke and colour so later painting is
			// unaffected.
			if (hasFocus()) {
				Graphics2D g = (Graphics2D)graphics;
				Color previousColor = g.getColor();
				Stroke previousStroke = g.getStroke();
				g.setColor(Color.gray);
				g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {2}, 0));
				g.drawRect(0,0,getWidth()-1,getHeight()-1);
				super.paintComponent(g);
				g.setStroke(previousStroke);
				g.setColor(previousColor);
			}
			else {
			     super.paint(graphics);
			}
	   }


}
