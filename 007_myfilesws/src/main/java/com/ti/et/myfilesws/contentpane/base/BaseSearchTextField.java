package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.swing.OverlayableUtils;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.myfilesws.MyFilesApplication;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 *
 * This class is an extension of OverlayTextField
 * This allows to set
 * initial messages to OverlayableTextField
 * and take care of emptiness changes and show an "X" label
 *
 */

public abstract class BaseSearchTextField extends OverlayTextField implements FocusListener, MouseListener
{
	
	/** The required serial */
	private static final long	    serialVersionUID	        = 5265272748587866766L;
	
	/** The original rows set */
	protected GenericRow[] originalRowSet;
	
	/** The string for no text */
	protected static final String NO_TEXT = "";
	
	/** Sort of initial hint ! */
	protected String emptyTextString;
	
	/** The text string when no matches found in the search */
	private final String noMatchesFoundString1;
	
	/** The text string when no matches found in the search */
	private final String noMatchesFoundString2;
	
	/** Flag for empty */
	protected boolean emptyText;
	
	/** fonts */
	private final Font emptyTextFont;
	
	/** The default font */
	protected final Font defaultFont;
	
	protected JLabel theOverlayCancelSearchIcon;
	
	/** The label for no matched for the search criteria */
	private final JLabel noMatchesFoundLabelForPanel;
	
	/** The tree table */
	protected GenericTreeTable treeTable;
	
	/** A reference to the content pane */
	protected BaseContentPanel baseContentPanel;
	
	/** The application */
	protected MyFilesApplication myApp;
	
	/** The file management */
	protected FileManagement fileManagement;
	
	/** The root file to lookup */
	protected IFile searchRootFile;
	
	/** Flag for searchDone */
	protected boolean searchDone;
	
	/** The search criteria */
	protected SearchCriteria mSearchCriteria;
	
	
	/**
	 * Contructor of the search field
	 *
	 * @param columns
	 * @param baseContentPanel The content pane holding the tree table
	 */
	public BaseSearchTextField(final int columns, final BaseContentPanel baseContentPanel, final MyFilesApplication app)
	{
		
		super(columns);
		
		this.emptyTextString = app.getResourceManager().lookupMessage("ContentPane.search.hint");
		this.noMatchesFoundString1 = app.getResourceManager().lookupMessage("ContentPane.search.noFound.msg1");
		this.noMatchesFoundString2 = app.getResourceManager().lookupMessage("ContentPane.search.noFound.msg2");
		
		// The field opens showing the hint in gray italic, and emptyText stays true until the user
		// types.
		this.setText(this.emptyTextString);
		
		this.baseContentPanel = baseContentPanel;
		this.myApp = app;
		
		this.treeTable = baseContentPanel.getTreeTable();
		this.searchRootFile = null;
		this.emptyText = true;
		this.searchDone = false;
		
		this.defaultFont = getFont();
		this.emptyTextFont = new Font(null, Font.ITALIC, this.getFont().getSize());
		
		this.setForeground(Color.LIGHT_GRAY);
		this.setFont(this.emptyTextFont);
		
		this.fileManagement = new FileManagement();
		
		// The cancel icon starts hidden and is shown only after a search has been submitted with
		// Enter.
		this.theOverlayCancelSearchIcon = new JLabel(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_error.png"));
		this.theOverlayCancelSearchIcon.setVisible(false);
		
		this.addFocusListener(this);
		this.addKeyListener(new SearchKeyListener());
		this.theOverlayCancelSearchIcon.addMouseListener(this);
		
		this.mSearchCriteria = new SearchCriteria("");
		
		this.noMatchesFoundLabelForPanel = new JLabel();
		// The "no matches" label is added to the content pane's overlay, so it appears over the
		// table rather than in the field.
		baseContentPanel.getOverlayTable().addOverlayComponent(this.noMatchesFoundLabelForPanel);
		
		this.addComponentListener(new FieldComponentListener());
		
	}
	
	
	
	public DefaultOverlayable getDefaultOverlayable()
	{
		
		final DefaultOverlayable defaultOverlayable = new DefaultOverlayable(this, this.theOverlayCancelSearchIcon, SwingConstants.EAST);
		// The right inset of -5 pushes the cancel icon 5 px further toward the field's right edge.
		defaultOverlayable.setOverlayLocationInsets(new Insets(0, 0, 0, -5));
		
		return defaultOverlayable;
	}
	
	
	
	// redefine the cancelSearch() method
	public abstract void cancelSearch();
	
	
	
	public void changeAppearanceBySearching(final boolean found)
	{
		
		if (!found)
		{
			// Builds the message as msg1, a space, the quoted search text, a space, then msg2.
			this.noMatchesFoundLabelForPanel.setText(this.noMatchesFoundString1 + " " + "\"" + this.getText() + "\" " + this.noMatchesFoundString2);
		}
		
		this.treeTable.showOverlayableComponent(this.noMatchesFoundLabelForPanel, !found);
		
	}
	
	
	
	public void doEmptinessChanges()
	{
		
		// While empty, the hint is shown again. Otherwise the typing style is restored: black text
		// in the default font.
		if (this.isEmpty())
		{
			this.clearSearchBox();
		}
		
		else
		{
			this.setForeground(Color.black);
			this.setFont(this.defaultFont);
			
		}
	}
	
	
	public JLabel getIcon()
	{
		return this.theOverlayCancelSearchIcon;
	}
	
	
    boolean isSearchDone()
	{
		return this.searchDone;
	}
	
	
	
	public boolean isEmpty()
	{
		return this.emptyText;
	}
	
	
	
	public void setEmpty(final boolean empty)
	{
		this.emptyText = empty;
	}
	
	
	
	public void clearSearchBox()
	{
		
		this.setEmpty(true);
		this.setBackground(Color.white);
		this.setForeground(Color.LIGHT_GRAY);
		this.setFont(this.emptyTextFont);
		// The hint is cut down to fit the current width so it does not overflow the field.
		this.setText(this.fitTextToSize(this.emptyTextString, this.getWidth()));
		this.theOverlayCancelSearchIcon.setVisible(false);
		
		// when canceling the search, the refresh must be enabled
		this.treeTable.setRefreshEnabled(true);
	}
	
	
	
	public void setSearchDone(final boolean done)
	{
		this.searchDone = done;
	}
	
	
	
	public void setCancelSearchIconVisible(final boolean visible)
	{
		this.theOverlayCancelSearchIcon.setVisible(visible);
	}
	
	
	
	public void focusGained(final FocusEvent e)
	{
		if (this.isEmpty())
		{
			// Removes the hint when the field gains focus, so the user types into an empty field.
			this.setText("");
			this.setForeground(Color.black);
			this.setFont(this.defaultFont);
		}
	}
	
	
	
	public void focusLost(final FocusEvent e)
	{
		
		// A field holding a submitted search keeps its text when focus leaves. Otherwise it goes
		// back to the hint.
		if (!this.searchDone)
		{
			this.clearSearchBox();
		}
	}
	
	
	
	/**
	 * Clicking the cancel icon clears the field and cancels the search, then puts focus back so
	 * the user can type again.
	 */
	public void mouseClicked(final MouseEvent e)
	{
		this.setEmpty(true);
		this.setBackground(Color.white);
		this.setText("");
		this.theOverlayCancelSearchIcon.setVisible(false);
		this.cancelSearch();
		this.requestFocus();
	}
	
	
	
	public void mousePressed(final MouseEvent e)
	{}
	
	
	
	public void mouseReleased(final MouseEvent e)
	{}
	
	
	
	public void mouseEntered(final MouseEvent e)
	{}
	
	
	
	public void mouseExited(final MouseEvent e)
	{}
	
	
	
	class SearchKeyListener implements KeyListener
	{
		
		public void keyPressed(final KeyEvent e)
		{
			// Starts the search when ENTER is pressed
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// Text made only of spaces does not start a search.
				if (!BaseSearchTextField.this.getText().trim().equals(BaseSearchTextField.NO_TEXT))
				{
					BaseSearchTextField.this.searchDone = true;
					// when doing a search the refresh should be disabled because
					// the contents displayed correspond to the search
					BaseSearchTextField.this.treeTable.setRefreshEnabled(false);
					BaseSearchTextField.this.theOverlayCancelSearchIcon.setVisible(true);
				}
			}
		}
		
		
		
		public void keyReleased(final KeyEvent e)
		{}
		
		
		
		/**
		 * This runs before the typed character is inserted, so getText() still shows the previous
		 * text. After a search, deleting the last character cancels the search only on the next
		 * key press.
		 */
		public void keyTyped(final KeyEvent e)
		{
			
			// As soon as a user types something
			if (!BaseSearchTextField.this.getText().equals(BaseSearchTextField.NO_TEXT))
			{
				BaseSearchTextField.this.emptyText = false;
			}
			
			if (BaseSearchTextField.this.getText().equals(BaseSearchTextField.NO_TEXT) && BaseSearchTextField.this.searchDone == true)
			{
				// cancel the previous search
				BaseSearchTextField.this.setEmpty(true);
				BaseSearchTextField.this.setBackground(Color.white);
				BaseSearchTextField.this.theOverlayCancelSearchIcon.setVisible(false);
				BaseSearchTextField.this.searchDone = false;
				BaseSearchTextField.this.cancelSearch();
			}
		}
	}
	
	
	
	public String getEmptyTextString()
	{
		return this.emptyTextString;
	}
	
	
	
	public Font getEmptyTextFont()
	{
		return this.emptyTextFont;
	}
	
	
	
	public String fitTextToSize(final String text, final int size)
	{
		
		// Always measured with the hint font, since only the hint text is fitted.
		final FontMetrics fm = this.getFontMetrics(this.getEmptyTextFont());
		String newString = new String(text);
		
		// Shortens the text one character at a time until it fits, keeping at least 3 characters
		// before the cut. With the cutoff of 2, "..." replaces about three characters. If nothing
		// fits, the shortest try is returned.
		for (int i = text.length() - 1; i >= 3; i--)
		{
			
			if (size >= fm.stringWidth(newString))
			{
				return newString;
			}
			
			int cutoff = 2;
			
			// Chinese characters are wider, so one fewer character is dropped when "..." is added.
			if (this.getLocale().getLanguage().equals(Locale.CHINESE.getLanguage()))
			{
				
				cutoff = 1;
			}
			
			
			newString = text.substring(0, i - cutoff) + "..."; // three chars offset
		}
		
		return newString;
	}
	
	
	
	class FieldComponentListener implements ComponentListener
	{
		
		public void componentHidden(final ComponentEvent e)
		{}
		
		
		
		public void componentMoved(final ComponentEvent e)
		{}
		
		
		
		public void componentShown(final ComponentEvent e)
		{}
		
		
		
		public void componentResized(final ComponentEvent e)
		{
			
			// adds ... to text when resized and there is no focus so there is any text being typed
			if (!BaseSearchTextField.this.hasFocus() && !BaseSearchTextField.this.searchDone)
			{
				
				// 8 px of the width are left free for the field's borders before fitting the hint.
				BaseSearchTextField.this.setText(BaseSearchTextField.this.fitTextToSize(BaseSearchTextField.this.getEmptyTextString(), BaseSearchTextField.this.getWidth() - 8)); // 8 is an offset
			}
		}
		
	}
	
}
