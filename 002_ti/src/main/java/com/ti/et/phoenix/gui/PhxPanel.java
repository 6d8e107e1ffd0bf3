/*
 * Builds the Swing controls of a natively driven dialog panel and sends their user events back to
 * native code. Each instance add* method creates a control, applies the parent PhxUI's font and an
 * alignment, and records its handler and data in callbackMap. It also maps any inner component
 * that takes focus or keys to its outer control in componentMap, then places the control through
 * the current layout. Focus, key, item and action listeners lead into doCallback, which resolves
 * an inner component to its outer control, looks up its CallbackInfo and calls NotifyCallbackN.
 * Static get/set methods read or write a control's value given the control object, and
 * setLayoutType must run before the grid-specific calls, since grid placement needs the gridbag
 * and constraint fields it creates.
 */
package com.ti.et.phoenix.gui;

import com.jidesoft.swing.JideButton;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsBox;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsComponent;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.configPanel.hyperlink.Hyperlink;
import com.ti.et.phoenix.configPanel.multipleChoice.MultipleChoiceAnswerBox;
import com.ti.et.phoenix.configPanel.view.GroupedComponentAndButtons;
import com.ti.et.phoenix.configPanel.view.MultipleResponseBox;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.EnterKeyListener;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class PhxPanel extends JPanel implements FocusListener, NotifiableInterface
{
	private static final Logger LOG = Logger.getLogger("PhxPanel");

	private static final long serialVersionUID = 1L;

	// Native notification of a component event: handler, callback data, event type
	public static native void NotifyCallbackN(Component component, int act, int data, int id);

	/**
	 * Owning dialog. It supplies the font for every control and is what getParentDialog returns;
	 * it must be non-null, since the constructor reads its font.
	 */
	private PhxUI parentContainer = null;

	private String title = null;
	/**
	 * Maps each registered outer control to its native handler and data. doCallback, addButton's
	 * action, focusGained and the hover listeners read it; a missing entry or a zero handler means
	 * doCallback sends nothing.
	 */
	private HashMap<JComponent,CallbackInfo> callbackMap;
	/**
	 * Maps an inner component that gets focus or keys (a J2DEditor, a spinner's text field, an
	 * editable combo box's editor) to the outer control registered in callbackMap. Composite boxes
	 * and hyperlinks map to themselves, so doCallback and focusLost accept them.
	 */
	private HashMap<JComponent,JComponent> componentMap;
	/**
	 * Created by the first grid layout type passed to setLayoutType and then kept. A non-null
	 * value together with a current GridBagLayout is the test every placement method uses for grid
	 * placement.
	 */
	private GridBagLayout gridbag = null;
	/**
	 * Shared constraints created with gridbag and reused by addButton for every cell. They are set
	 * up only when gridbag is first created, so a later switch between the FORM/GRID types and
	 * DYN_GRID keeps the first settings.
	 */
	private  GridBagConstraints c = null;
	/**
	 * Spacing shared by every GridBagConstraints in this panel: 5 pixels at the top and right,
	 * none at the left and bottom.
	 */
	private Insets insets = null;

	// Whether a ComboBox selection is currently being set
	private boolean comboBoxSelecting = false;
	/**
	 * Static, so one value is shared by every panel. The hover listeners from
	 * setButtonMoveTakesFocus set it false on mouse entry and true on exit, and focusGained reads
	 * it to decide whether a focused button gets a direct GOT_FOCUS notification.
	 */
	public static boolean isColorRequired= false;

	// Grid size and next grid position used when placing buttons
	private int gridRows = 0;
	/**
	 * Column count from setPanelGridSize. addButton wraps to the next row after filling the last
	 * column.
	 */
	private int gridColumns = 0;
	/**
	 * Cell that the next addButton call fills in a grid layout. It advances after each placement
	 * and is never reset in this class.
	 */
	private int currentGridX = 0;
	private int currentGridY = 0;

	/**
	 * Constructs a panel
	 * 
	 * @param parent
	 * @param title
	 */
	public PhxPanel(PhxUI parent, String title)
	{
		// The panel starts as a vertical BoxLayout inside a 5-pixel empty border, and
		// setLayoutType may replace the layout later. The font is read from parent, so a null
		// parent throws here.
		this.title = title;
		this.parentContainer = parent;
		super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS ));
		super.setBorder( BorderFactory.createEmptyBorder(5,5,5,5) );
		super.setFont(parentContainer.getParentFont());
		callbackMap = new HashMap<JComponent,CallbackInfo>();
		componentMap = new HashMap<JComponent,JComponent>();
		insets = new Insets(5,0,0,5); 
	}
	
    /**
     * Maps a style code to a border: 1 is a black line of the given thickness, 2 is etched, 3 is a
     * raised bevel, and anything else is an empty border thickness pixels wide on each side.
     * thickness matters only for style 1 and the fallback.
     */
    public static void setPanelBorder(PhxPanel panel, int style, int thickness)
    {
    	LOG.finer("PhxPanel: Border set to style:" + style + " thickness:" + thickness);;
		Border b = null;
		switch(style)
		{
			case 1:
				b = BorderFactory.createLineBorder(Color.BLACK, thickness);
				break;
			case 2:
			    b = BorderFactory.createEtchedBorder();
				break;
			case 3:
			    b = BorderFactory.createBevelBorder( BevelBorder.RAISED );
				break;
			default:
				b = BorderFactory.createEmptyBorder( thickness, thickness, thickness, thickness );
				break;
		}
		panel.setBorder(b);
    }
    
    /**
     * Only combo boxes are resized, to the given width by a fixed 20-pixel height. Non-positive
     * widths and other component types are ignored.
     */
    public static void setUIComponentPrefWidth(Object object, int width)
    {
    	if(width > 0)
    	{
	    	if(object instanceof JComboBox)
	    	{
	    		((JComboBox)object).setPreferredSize(new Dimension(width, 20));
	    	}
    	}
    }
    
	/**
	 * Replaces the panel's layout manager for the given type, and unknown types get a left-aligned
	 * FlowLayout. Components already in the panel stay there and are laid out by the new manager.
	 */
	public void setLayoutType(int layoutType)
	{
		LOG.finer("setLayoutType:" + layoutType);
		switch(layoutType)
		{
		case PhxUI.DMLMT_VERTICAL_VAR_WIDTH_LAYOUT:
		case PhxUI.DMLMT_VERTICAL_FIX_WIDTH_LAYOUT:
		case PhxUI.DMLMT_VERTICAL_TOP_JUST_LAYOUT:
		case PhxUI.DMLMT_VERTICAL_BOTTOM_JUST_LAYOUT:
		{
			super.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS ));
			break;
		}
		case PhxUI.DMLMT_HORIZONTAL_RIGHT_JUST_LAYOUT:
		{
			super.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS ));
			// Glue added first takes up the spare width on the left, so components added after it
			// sit against the right edge.
			super.add(Box.createHorizontalGlue());
			break;	
			
		}
		case PhxUI.DMLMT_FORM_LAYOUT:
		case PhxUI.DMLMT_GRID_LAYOUT:
		{
			// The GridBagLayout and its constraints are built only once, and later grid calls
			// reuse them.
			if(gridbag == null)
			{
				gridbag = new GridBagLayout();
				
				c = new GridBagConstraints();
				c.anchor = GridBagConstraints.EAST;
				// RELATIVE leaves the last cell of the row free for the next component added,
				// giving a label-then-control row.
				c.gridwidth = GridBagConstraints.RELATIVE;
				c.fill = GridBagConstraints.NONE;
				c.weightx = 0.0;
				c.insets = insets;
			}
			super.setLayout( gridbag );
			break;
			
		}
		case PhxUI.DMLMT_HORIZONTAL_LEFT_JUST_LAYOUT:
		case PhxUI.DMLMT_HORIZONTAL_LJUST_SHRINK_LAYOUT:
		{
			super.setLayout(new FlowLayout(FlowLayout.LEFT));
			break;
		}
		case PhxUI.DMLMT_HORIZONTAL_CENTER_LAYOUT:
		{
			super.setLayout(new FlowLayout(FlowLayout.CENTER));
			break;	
		}
		case PhxUI.DMLMT_DYN_GRID_LAYOUT:
		{
			if(gridbag == null)
			{
				gridbag = new GridBagLayout();
				
				c = new GridBagConstraints();
				// Unlike the form grid, cells stretch horizontally and share extra width (weightx
				// 0.5).
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.EAST;
				c.weightx = 0.5;
				c.insets = insets;
			}
			super.setLayout( gridbag );
			break;
			
		}
		default:
		{
			super.setLayout(new FlowLayout(FlowLayout.LEFT));
			break;	
		}
		}
	}
	
    public static void setPanelGridSize(PhxPanel panel, int columns, int rows)
    {
    	// Takes effect only when the panel already uses a GridBagLayout, so setLayoutType with a
    	// grid type must come first. Zero or negative sizes, a null panel and other layouts are
    	// logged with a warning and change nothing.
    	if (panel != null && panel.getLayout() instanceof GridBagLayout && columns > 0 && rows > 0)
    	{
    		panel.gridColumns = columns;
    		panel.gridRows = rows;
    	}
    	else
    	{
    		LOG.warning("PanelGridSize trying to be set on a non grid layout");
    	}
    }
    
	/**
	 * In a grid layout each component gets its own full row (REMAINDER) and stretches
	 * horizontally. Otherwise the current layout manager decides where it goes.
	 */
	private void addToLayout(JComponent jcomp)
	{
		if(gridbag != null && getLayout() instanceof GridBagLayout)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.EAST;
			c.insets = insets;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			super.add(jcomp, c);
		}
		else
		{
			super.add(jcomp);
		}
	}
	
	/**
	 * Puts a label and its control into one form row, with the label right-aligned in its cell and
	 * the control taking the rest of the row. Container.add first removes a component from its
	 * current place, so a label and control already placed by addLabel and an add* method move
	 * into this new row at the end of the panel. Outside grid layouts nothing is moved, and the
	 * result is DMRT_SUCCESS either way.
	 */
	public int groupControlWithLabel(JLabel label, JComponent jcomp)
	{
		if(LOG.isLoggable(Level.FINER) && label != null && jcomp != null)
		{
			LOG.finer("groupControlWithLabel:" + label.getText() + " Control:" + jcomp.getClass().getName());
		}
		if(gridbag != null && getLayout() instanceof GridBagLayout)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = GridBagConstraints.RELATIVE;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0;
			c.insets = insets;
			super.add(label, c);
			// Combo boxes keep their preferred width and sit at the left of their cell, while
			// other controls stretch across it.
			if ( jcomp instanceof JComboBox )
			{
				c.anchor = GridBagConstraints.WEST;
				c.fill = GridBagConstraints.NONE;
			}
			else {
				c.fill = GridBagConstraints.HORIZONTAL;
			}
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = 1.0;
			super.add(jcomp, c);
			
		}
		return PhxUI.DMRT_SUCCESS;
	}
	
	/**
	 * @param text
	 * @param iconID - Phoenix enumeration ID
	 * @param iconModuleID - Phoenix module of the IconID
	 * @param tooltip
	 * @param hPref - vertical alignment preference
	 * @param vPref - horizontal alignment preference
	 */
	public JLabel addLabel(String text, int iconID, int iconModuleID, String tooltip, int hPref, int vPref)
	{
		LOG.finer("Adding Label:" + text + " Tooltip:" + tooltip + " IconID:" + iconID + " IconModID:" + iconModuleID + 
				" hPref:" + hPref + " vPref:" + vPref);
		JLabel label = new JLabel(text);

		label.setFont( this.parentContainer.getParentFont() );
		// Blank or whitespace-only tooltips are skipped, so the label shows no tooltip at all.
		if (tooltip != null && tooltip.trim().length() != 0 )
			label.setToolTipText( tooltip );
		
		// An icon is looked up only for a non-zero iconID.
		if( 0 != iconID )
		{
		    label.setIcon(ResUtils.getIcon(iconModuleID, iconID));
		}
		
		// hPref goes to setAlignmentY and vPref to setAlignmentX. Most add* methods use the same
		// pairing; addRadioButton uses the opposite one.
		label.setAlignmentY(getAlignY(hPref));
		label.setAlignmentX(getAlignX(vPref));	
		addToLayout(label);
		return label;
	}
	
	public static void setLabelText(JLabel label, String text )
	{
		LOG.finer("setLabelText:" + text);
		label.setText(text);
	}
	
	/**
	 * NB! startIdx array and boldLength array must have same lengths
	 */
	public static void setLabelBoldBoundaries(JLabel label, int[] startIdx, int[] boldLength )
	{
		// Rebuilds the label as HTML, wrapping each range from startIdx[i] to
		// startIdx[i]+boldLength[i] in <b> tags, and ranges must come in ascending order. Example:
		// "Hello world" with startIdx {6} and boldLength {5} becomes "<html><body>Hello
		// <b>world</b></body></html>". Any RuntimeException is logged and leaves the label
		// unchanged, such as a range past the text, or empty arrays, where the tail step reads
		// index -1.
		try {
			String plainText = label.getText();
			String htmlText = "<html><body>";
			int idx = 0;
			int i = 0;

			LOG.finer("Plain Label:" + plainText);
			
			// Text that is already HTML is left as it is, since it would otherwise end up nested
			// inside the new markup.
			if ( plainText.startsWith("<html>"))
			{
				LOG.warning("Label is already in html, cannot be bolded, returning...");
				return;
			}
				
			for (i = 0; i < startIdx.length; i++)
			{
				// A range that starts before the previous one ends is skipped, and idx stays at
				// the end of the last range that was applied.
				if ( i > 0 && startIdx[i] < startIdx[i-1]+boldLength[i-1] )
				{
					LOG.warning("Overlapping bolding boundaries idx:" + startIdx[i-1] + " Length:" + boldLength[i-1] + " next idx:" + startIdx[ i ] +
						" skipping...");
					continue;
				}
				// Copies the plain text between the previous range's end and this range's start.
				htmlText += plainText.substring(idx, startIdx[i]);
				htmlText += "<b>";
				htmlText += plainText.substring( startIdx[i], startIdx[i]+boldLength[i]);
				htmlText += "</b>";
				idx = startIdx[i]+boldLength[i];
			}
			// Appends the text after the range of the last array entry.
			htmlText += plainText.substring(startIdx[i-1]+boldLength[i-1]);
			htmlText += "</body></html>";

			LOG.finer("Bold Label:" + htmlText);
			label.setText(htmlText);
			
		} catch (RuntimeException e)
		{
			LOG.log(Level.SEVERE, "Exception in setLabelBoldBoundaries:", e);
		}
	}
	
	/**
	 * A value of 1 wraps the whole text in bold HTML. Any other value keeps only the text between
	 * the first <b> and the first </b>, which undoes that wrapping. Example:
	 * "<html><body><b>Hi</b></body></html>" has <b> at 12, so the substring from 15 to 17 gives
	 * "Hi". Text with no <b> is set back unchanged.
	 */
	public static void setLabelBold(JLabel label, int bold )
	{
		LOG.finer("setLabelBold:" + bold);
		if(1 == bold)
		{
			String text = label.getText();
			label.setText( "<html><body><b>" + text + "</b></body></html>" );
		}
		else
		{
			String text = label.getText();
			int startIdx = 0;
			int endIdx = 0;
			startIdx = text.indexOf("<b>");
			if (startIdx != -1)
			{
				endIdx = text.indexOf("</b>");
				text = text.substring(startIdx+3, endIdx);
			}
			label.setText(text);
		} 
	}
	
    /**
     * Uses the same style codes as setPanelBorder, applied to a label.
     */
    public static void setLabelBorder(JLabel label, int style, int thickness)
    {
    	LOG.finer("setLabelBorder: Border set to style:" + style + " thickness:" + thickness);;
		Border b = null;
		switch(style)
		{
			case 1:
				b = BorderFactory.createLineBorder(Color.BLACK, thickness);
				break;
			case 2:
			    b = BorderFactory.createEtchedBorder();
				break;
			case 3:
			    b = BorderFactory.createBevelBorder( BevelBorder.RAISED );
				break;
			default:
				b = BorderFactory.createEmptyBorder( thickness, thickness, thickness, thickness );
				break;
		}
		label.setBorder(b);
    }

	public static void setLabelAlignment(JLabel label, int alignmentType)
	{
		LOG.finer(label.getText() + ":Setting alignment:" + alignmentType);
		// Reuses getAlignY's mapping: left gives 2, right gives 4 and center gives 0. These are
		// the values of SwingConstants LEFT, RIGHT and CENTER that setHorizontalAlignment accepts,
		// and an unknown code falls back to left.
		int align = (int) getAlignY(alignmentType);
		label.setHorizontalAlignment(align);
	}
	
	/**
	 * Builds a word-wrapping text area inside a scroll pane. Its viewport height is estimated from
	 * the text: one row per line break plus the rows that long lines wrap into, capped at
	 * NUM_OF_LINES rows of lineHeight pixels. The area is entered in callbackMap but gets no focus
	 * or key listener here.
	 */
	public JTextArea addTextPane(int editable, String text, int hPref, int vPref, int callbackData, int callback)
	{
		Dimension d = new Dimension(300,23);
		double lineWidthInChars = 48;
		int lineHeight=26;
		int numOfLineBreaks = 1;		
		int idx = 0, tokenLength = 0 ;
		int NUM_OF_LINES = 10;
		
		// Counts the newlines on top of a starting count of 1. The > 0 test means a newline at
		// index 0 ends the count at once. Example: "abc\ndef" gives 2.
		while ( ( idx = text.indexOf( '\n', idx )) > 0)
		{
			idx++;
			numOfLineBreaks++;
		}
		
		// Estimate the number of wrapped lines from the length of each line
		StringTokenizer st = new StringTokenizer(text, "\n");
		while( st.hasMoreTokens()) 
		{
			tokenLength= st.nextToken().length();
			// lineWidthInChars is a double, so each non-empty line adds round(length / 48) rows.
			// Example: a 100-character line adds round(2.08) = 2, while lines under 24 characters
			// add 0.
			if ((tokenLength/lineWidthInChars) > 0) 
				numOfLineBreaks=(int)( numOfLineBreaks+ Math.round((tokenLength/lineWidthInChars)));
			else 
			{
				tokenLength++;
				if ((tokenLength/lineWidthInChars) > 0)
					numOfLineBreaks=(int)(numOfLineBreaks+ (tokenLength/lineWidthInChars));
			}
		}			
		boolean bEditable = (PhxUI.DMET_EDITABLE == editable) ? true : false;
		LOG.finer("Adding TextPane:" + text + " Editable:" + bEditable + " hPref:" + hPref + " vPref:" + vPref);
		
		// Height of the text pane, capped at NUM_OF_LINES lines
		d = new Dimension(300, (Math.min(numOfLineBreaks, NUM_OF_LINES) * lineHeight));
		final Dimension df=d;
		
		// Overriding the preferred viewport size makes the scroll pane ask for the estimated size
		// rather than the full height of the text.
		JTextArea editor = new JTextArea()
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				return df;
			}
		};
		
		editor.setEditable(bEditable);
		editor.setAlignmentY(getAlignY(hPref));
		editor.setAlignmentX(getAlignX(vPref));
		editor.setFont( this.parentContainer.getParentFont() );
		editor.setText(text);
		editor.setLineWrap( true );
		editor.setWrapStyleWord( true );
		callbackMap.put(editor, new CallbackInfo(callback, callbackData));
		// Read-only panes take the panel's background colour, so they look like plain text rather
		// than an input field.
		if (bEditable)
			editor.setBackground(Color.white);
		else
			editor.setBackground(getBackground());
		
		editor.setFocusable( true );
		// Puts the caret at 0 so the pane starts scrolled to the top after setText.
		editor.setCaretPosition(0);

		JScrollPane scrollPane = new JScrollPane(); 
		
		
		// Below the cap the scrollbar appears only when needed. At 10 or more estimated rows the
		// view is capped, so the scrollbar is always shown.
		if (numOfLineBreaks < NUM_OF_LINES)
		{
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		}
		else
		{
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		
		scrollPane.getViewport().add(editor);
		addToLayout(scrollPane);
		return editor;
	}
	
	public static String getTextAreaExpr(JTextArea textArea)
	{
		String text = textArea.getText();
		LOG.finer("getTextAreaExpr:" + text);
		return text;
	}
	

	
	/**
	 * Wraps a math editor in a Scrollable2DEditor tied to the current native execution context.
	 * The wrapper is the registered control, and the inner J2DEditor maps to it in componentMap,
	 * so focus changes and key presses on the editor reach native code as the wrapper.
	 */
	public Scrollable2DEditor add2DEditorTextArea(int mathMode, int editable, String text, int hPref, int vPref, int callbackData, int callback)
	{
		LOG.finer("Adding 2DTextArea editable:" + editable + " hPref:" + hPref + " vPref:" + vPref);
		
		final String name   =  MessageUtils.lookupMessage("configpanel.equation.correctAnswer.field.name");
		
		final Scrollable2DEditor twoDTextField = new Scrollable2DEditor(true, ApplWrapper.getCurrentExecutionContextN(), false, false, false);
			
		twoDTextField.get2DEditor().setName(name);
		
		twoDTextField.get2DEditor().setExpression( text );
		
		// Lets the editor report changes through notifyChange on this panel.
		twoDTextField.get2DEditor().setNotifiableParent( this );

		twoDTextField.setAlignmentY(getAlignY(hPref));
		
		twoDTextField.setAlignmentX(getAlignX(vPref));		
		
		callbackMap.put(twoDTextField, new CallbackInfo(callback, callbackData));
		
		componentMap.put(twoDTextField.get2DEditor(), twoDTextField);
		
		twoDTextField.get2DEditor().addFocusListener(this);
		
		// The floating math editor's action sends GOT_FOCUS only while nothing has been typed.
		// TwoDEditorKeyListener sets isTextInserted on the first key press, which turns this off.
		twoDTextField.getMathFloatingEditor().addActionListener(new ActionListener()
		{
	        public void actionPerformed( ActionEvent e )
			{
	        	if (!twoDTextField.get2DEditor().isTextInserted())
	        	{
	        		doCallback(twoDTextField.get2DEditor(), PhxUI.DMELT_GOT_FOCUS);
	        	}
			}
		});
		
		twoDTextField.get2DEditor().addKeyListener(new TwoDEditorKeyListener(twoDTextField.get2DEditor()));
		
		addToLayout(twoDTextField);
		// Wrappers that implement EditableStructure are also registered with ConfigPanelManager as
		// removable.
		if (twoDTextField instanceof EditableStructure)
			ConfigPanelManager.addRemovableComponent(twoDTextField);
		
		return twoDTextField;
	}
	
	/**
	 * Key listener for 2D editors that reports each key press for callBackObj, which may be a
	 * whole composite box rather than the editor itself. Before reporting, it tells a
	 * MultipleResponseBox which item (index) was typed in, and a CoordinatePointsBox which item
	 * and field (type 0 for the X editor, 1 for Y, as this class's callers pass them). The native
	 * side can then read these back through the getCurrentIndex and getCurrentType wrappers below.
	 */
	public class TwoDEditorKeyListener extends KeyAdapter {

		private Object callBackObj;
		private int index;
		private int type;
		
		/**
		 * index and type stay 0 unless one of the longer constructors sets them.
		 */
		public TwoDEditorKeyListener(Object callbackobj){
			this.callBackObj = callbackobj;
		}
		
		public TwoDEditorKeyListener(Object callbackobj, int index){
			this(callbackobj);
			this.index = index;
		}
		
		public TwoDEditorKeyListener(Object callbackobj, int index, int type){
			this(callbackobj, index);
			this.type = type;
		}
		
		@Override
		public void keyPressed(KeyEvent e) {
			LOG.finer("Key typed on 2DEditorTextArea");
			if (callBackObj instanceof MultipleResponseBox){
				MultipleResponseBox mrb = (MultipleResponseBox) callBackObj;
				
				mrb.setCurrentIndex(index);
			}
			
			if (callBackObj instanceof CoordinatePointsBox){
				CoordinatePointsBox mrb = (CoordinatePointsBox) callBackObj;
				
				mrb.setCurrentIndex(index);
				mrb.setCurrentType(type);
			}
			
			if (callBackObj instanceof J2DEditor){
				((J2DEditor)callBackObj).setTextInserted(true);
			}
			
			// Enter reports event 85003, the same code addButton sends on a click, and every other
			// key reports 85011.
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				doCallback(callBackObj, 85003);
			else
				doCallback(callBackObj, 85011);
			
			// Validation runs after every key press. The cast requires callBackObj to be a
			// JComponent.
			ConfigPanel.ConfigPanelValidate((JComponent)callBackObj);
	    }
		
		/**
		 * Replaces the item index that later key presses report.
		 */
		public void refreshIndex(int index){
			this.index = index;
		}
	}

	
	/**
	 * Reading the expression also runs ConfigPanel validation on the wrapper.
	 */
	public static String get2DEditorTextAreaExpr(Scrollable2DEditor editor)
	{
		String expression  =  editor.get2DEditor().getExpression();
		ConfigPanel.ConfigPanelValidate(editor);
		return expression;
	}
	
	/**
	 * A null wrapper is ignored. Validation still runs when the wrapper has no inner editor.
	 */
	public static void set2DEditorTextAreaExpr(Scrollable2DEditor editor, String expression )
	{
		if (editor != null)
		{
			if (editor.get2DEditor() != null)
			{
				editor.get2DEditor().setFormattedExpression(expression,null);
			}
			ConfigPanel.ConfigPanelValidate(editor);
		}
	}
	
	/**
	 * Ten columns wide, with this panel as its focus listener, so gaining and losing focus reach
	 * native code through doCallback.
	 */
	public JTextField addTextField(int editable, int hPref, int vPref, int callbackData, int callback)
	{
		
		LOG.finer("Adding TextField editable:" + editable + " hPref:" + hPref + " vPref:" + vPref);
		JTextField textField = new JTextField();
		boolean bEditable = (PhxUI.DMET_EDITABLE == editable) ? true : false;
		textField.setEditable(bEditable);
		textField.setAlignmentY(getAlignY(hPref));
		textField.setAlignmentX(getAlignX(vPref));		
		textField.setFont( this.parentContainer.getParentFont() );
		textField.setColumns(10);
		textField.addFocusListener(this);
		callbackMap.put(textField, new CallbackInfo(callback, callbackData));
		addToLayout(textField);
		return textField;
	}
	
	/**
	 * The inline-prompt state is stored only as the foreground colour: light gray marks prompt
	 * text and black marks real text. isInlinePrompt reads it back by comparing the colour.
	 */
	public static void setTextFieldExpr(JTextField textField, String text, int isInlinePrompt)
	{
		LOG.finer("Setting TextField:" + text + " inLinePrompt:" + isInlinePrompt);

		if (isInlinePrompt == 1)
			textField.setForeground(Color.LIGHT_GRAY);
		else
			textField.setForeground(Color.BLACK);
		
		textField.setText(text);		
	}
	
	public static String getTextFieldExpr(JTextField textField)
	{
		String text = textField.getText();
		LOG.finer("getTextFieldExpr:" + text);
		return text;
	}
	
	/**
	 * Returns 1 only for exactly Color.LIGHT_GRAY, so any other colour set elsewhere counts as
	 * real text.
	 */
	public static int isInlinePrompt(JTextField textField)
	{
		int isInline = textField.getForeground().equals(Color.LIGHT_GRAY) ? 1 : 0;
		LOG.finer("TextField isInlinePrompt:" + isInline);
		return isInline;
	}
	
	/**
	 * @param text
	 * @param iconID - Phoenix enumeration ID
	 * @param iconModuleID - Phoenix module of the IconID
	 * @param tooltip
	 * @param hPref
	 * @param vPref
	 * @param callbackData
	 * @param callback
	 */
	public JButton addButton(String text, int iconID, int iconModuleID, 
							String tooltip, int hPref, int vPref, int callbackData, int callback)
	{
		LOG.finer("Adding Button:" + text + " Tooltip:" + tooltip + " IconID:" + iconID + " IconModID:" + iconModuleID + 
				" hPref:" + hPref + " vPref:" + vPref);
		ImageIcon icon = null;
		if( 0 != iconID )
			icon = ResUtils.getIcon(iconModuleID, iconID);
		// The action looks up its handler in callbackMap by event source when clicked, so it finds
		// whichever button instance was finally registered. An unregistered source is still
		// notified, with handler and data 0, which doCallback would refuse.
		Action action = new AbstractAction(text, icon)
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				int handler = 0;
				int data = 0;
				CallbackInfo callbackInfo = callbackMap.get(evt.getSource());
				if(callbackInfo != null)
				{
					handler = callbackInfo.handler;
					data = callbackInfo.callbackData;
				}
				NotifyCallbackN((JComponent)evt.getSource(), handler, data, 85003); 
			}
		};
		JButton button = new JButton(action);
		button.addFocusListener(this);
		button.setAlignmentY(getAlignY(hPref));
		button.setAlignmentX(getAlignX(vPref));
				
		// A null label, or an empty label with an icon, replaces the plain JButton with a
		// JideButton built on the same action. Only this path sets the tooltip.
		if ((text == null) || ("".equals(text) && (icon != null)))
		{
			button = new JideButton(action);
			button.addFocusListener(this);
			if (tooltip != null && !tooltip.equals("")) {
				button.setToolTipText(tooltip);
			}
		}
	
		button.addKeyListener(new EnterKeyListener());
		// The final button instance is the one registered, which is what the action's lookup by
		// source needs.
		callbackMap.put(button, new CallbackInfo(callback, callbackData));
		
		// Grid placement uses the shared c from setLayoutType at the next free cell, filling row
		// by row. Example with gridColumns 3: buttons land at (0,0), (1,0), (2,0), then (0,1). If
		// setPanelGridSize was never called, gridColumns is 0, the wrap test never matches, and
		// every button goes on row 0.
		if(this.gridbag != null && getLayout() instanceof GridBagLayout)
		{
			c.gridx = this.currentGridX;
			c.gridy = this.currentGridY;
			add(button,c);

			// Next Grid Point
			if(this.currentGridX == this.gridColumns-1)
			{
				this.currentGridY++;
				this.currentGridX = 0;
			}
			else
			{
				this.currentGridX++;
			}
		}
		else
		{
			add(button);
		}
		return button;
	}

	public static void setButtonIcon(JButton button, int iconModuleID, int iconID)
	{
		ImageIcon icon = null;
		// An iconID of 0 or a failed lookup leaves the button's icon as it is and logs a warning.
		if( 0 != iconID )
			icon = ResUtils.getIcon(iconModuleID, iconID);
		if(button != null && icon != null && button instanceof JButton)
		{
			button.setIcon(icon);
		}
		else
		{
			LOG.warning("Button Icon could not be set button:" + button + " modID:" + iconModuleID + " iconID:" + iconID);
		}
	}
	
	public static void setButtonMoveTakesFocus(JButton button, int value)
	{
		final HashMap<JComponent,CallbackInfo> callbackMapFinal;
		// With value 1, moving the mouse over the button gives it focus and sends GOT_FOCUS
		// natively, and leaving sends LOST_FOCUS. The callback map is taken from the button's
		// parent when the listener is added, so the button must already sit directly in a
		// PhxPanel. Any other value adds nothing.
		if (button != null && value==1)
		{
			if (button.getParent()instanceof PhxPanel)
				callbackMapFinal=((PhxPanel)button.getParent()).getCallbackMap();
			else
				callbackMapFinal=null;
			button.addMouseListener(new MouseAdapter(){
				public void mouseEntered(MouseEvent e) 
				{
					if (e.getComponent() instanceof JButton)
					{
						e.getComponent().requestFocus();
						int handler = 0;
						int data = 0;
						CallbackInfo callbackInfo = callbackMapFinal.get(e.getSource());
						if(callbackInfo != null)
						{
							handler = callbackInfo.handler;
							data = callbackInfo.callbackData;
						}
		
						NotifyCallbackN((JComponent)e.getSource(), handler, data, PhxUI.DMELT_GOT_FOCUS);  
						// Cleared after the hover notification, so the focusGained that
						// requestFocus leads to, which arrives later, skips its own direct
						// GOT_FOCUS and only sets the flag back to true.
						isColorRequired=false;	    			
					}
				}
				public void mouseExited(MouseEvent e) 
				{
					if (e.getComponent() instanceof JButton)
					{
						int handler = 0;
						int data = 0;
						CallbackInfo callbackInfo = callbackMapFinal.get(e.getSource());
						if(callbackInfo != null)
						{
							handler = callbackInfo.handler;
							data = callbackInfo.callbackData;
						}
		
						NotifyCallbackN((JComponent)e.getSource(), handler, data, PhxUI.DMELT_LOST_FOCUS);    
						// Set on exit, so a later focus gain by keyboard or click does send the
						// direct notification in focusGained.
						isColorRequired=true;
			    	}
				}
			});
		}
		
	}
	
	/**
	 * Every state change, selecting or clearing, reports event 85003 through doCallback. This
	 * includes changes made by setCheckBoxState, since setSelected fires item events.
	 */
	public JCheckBox addCheckBox(String label, int state, int hPref, int vPref, int callbackData, int callback)
	{
		
		LOG.finer("Adding Label:" + label + " Checked:" + state + " hPref:" + hPref + " vPref:" + vPref);
		final JCheckBox checkBox = new JCheckBox();
		checkBox.setText(label);
		boolean selected = (PhxUI.DMCB_CHECKED == state) ? true : false;
		checkBox.setSelected(selected);
		checkBox.setAlignmentY(getAlignY(hPref));
		checkBox.setAlignmentX(getAlignX(vPref));
		checkBox.setFont(this.parentContainer.getParentFont());
		checkBox.addFocusListener(this);
		checkBox.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent arg0) 
			{
				doCallback(checkBox, 85003);
			}
		});

		checkBox.addKeyListener(new KeyAdapter() 
		{
		    public void keyPressed(KeyEvent evt) 
		    {
		        char ch = evt.getKeyChar();
		        // getParentDialog needs the box's direct parent to be a PhxPanel. The key is
		        // consumed only when that dialog's parent component is a ConfigPanel and
		        // NspireModalManager.consumeAction() returns true; otherwise the space goes on to
		        // toggle the box.
		        if (ch == KeyEvent.VK_SPACE) 
		        {
		        	// check to see if this is already dispatching a space, don't fire again
		        	if (getParentDialog(checkBox).getParentComponent() instanceof ConfigPanel //if from util panel do not consume key
		        	&& NspireModalManager.consumeAction()) {
		        		evt.consume();
		        		return;
		        	}
		        }
		    }
		});
		
		callbackMap.put(checkBox, new CallbackInfo(callback, callbackData));
		addToLayout(checkBox);
		return checkBox;
	}
	
	/**
	 * @param checkBox
	 * @return - 81001 if selected, 81002 if not selected
	 */
	public static int getCheckBoxState(JCheckBox checkBox)
	{
		int checkBoxState = PhxUI.DMCB_NOT_CHECKED;
		// AbstractButton.getSelectedObjects returns null when the button is unselected, so a
		// non-null result means checked.
		if (checkBox.getSelectedObjects() != null)
		{
			checkBoxState = PhxUI.DMCB_CHECKED;
		}
		LOG.finer("CheckBox" + checkBox.getText() + " state:" + checkBoxState);
		return checkBoxState;
	}
	
	/**
	 * @param checkBox
	 * @param state - 81001 selects the check box, anything else clears it
	 */
	public static void setCheckBoxState(JCheckBox checkBox, int state)
	{
		boolean checkBoxState = false;
		checkBoxState = (state == PhxUI.DMCB_CHECKED) ? true : false; 
		checkBox.setSelected( checkBoxState );
		LOG.finer("Setting CheckBox state to:" + checkBoxState);
	}
	
	/**
	 * Unlike addCheckBox, only a change to selected is reported, so a radio button being cleared
	 * sends nothing, and this method adds no focus listener. Unlike the other add* methods, vPref
	 * goes to the Y alignment and hPref to the X alignment.
	 */
	public JRadioButton addRadioButton(String label, int state, int hPref, int vPref, int callbackData, int callback)
	{
		
		LOG.finer("Adding Label:" + label + " Checked:" + state + " hPref:" + hPref + " vPref:" + vPref);
		final JRadioButton radioButton = new JRadioButton();
		radioButton.setText(label);
		boolean selected = (PhxUI.DMCB_CHECKED == state) ? true : false;
		radioButton.setSelected(selected);
		radioButton.setAlignmentY(getAlignY(vPref));
		radioButton.setAlignmentX(getAlignX(hPref));
		radioButton.setFont(this.parentContainer.getParentFont());
		radioButton.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent arg0) 
			{
				if (arg0.getStateChange() == ItemEvent.SELECTED)
					doCallback(radioButton, 85003);
			}
		});
		
		callbackMap.put(radioButton, new CallbackInfo(callback, callbackData));
		addToLayout(radioButton);
		return radioButton;
	}
	
	/**
	 * @param radioButton
	 * @return - 81001 if selected, 81002 if not selected
	 */
	public static int getRadioButtonState(JRadioButton radioButton)
	{
		int radioButtonState = PhxUI.DMCB_NOT_CHECKED;
		if (radioButton.getSelectedObjects() != null)
		{
			radioButtonState = PhxUI.DMCB_CHECKED;
		}
		LOG.finer("RadioButton" + radioButton.getText() + " state:" + radioButtonState);
		return radioButtonState;
	}

	/**
	 * @param radioButton
	 * @param state - 81001 selects the radio button, anything else clears it
	 */
	public static void setRadioButtonState(JRadioButton radioButton, int state)
	{
		boolean radioButtonState = false;
		radioButtonState = (state == PhxUI.DMCB_CHECKED) ? true : false; 
		radioButton.setSelected( radioButtonState );
		LOG.finer("Setting RadioButton state to:" + radioButtonState);
	}
	
	/**
	 * For an editable box the editor component gets the focus and key listeners and maps to the
	 * box in componentMap, so its focus changes report the combo box itself. Both editable and
	 * read-only boxes also get listeners on the box.
	 */
	public JComboBox addComboBox(int editable, String[] items, int callbackData, int callback)
	{		
		if(LOG.isLoggable(Level.FINER))
		{
			LOG.finer("Adding ComboBox Editable:" + editable + " with Items:"); 
			for(String item : items)
			{
				LOG.finer(" " + item);
			}
		}
		JComboBox comboBox = new JComboBox();
		comboBox.setFont(this.parentContainer.getParentFont());
		boolean edit = (PhxUI.DMET_EDITABLE == editable) ? true : false;
		comboBox.setEditable(edit);
		if (edit)
		{
			comboBox.getEditor().getEditorComponent().setFont(parentContainer.getParentFont());
			comboBox.getEditor().getEditorComponent().addFocusListener(this);
			comboBox.getEditor().getEditorComponent().addKeyListener(new ComboBoxKeyListener());
			componentMap.put((JComponent)comboBox.getEditor().getEditorComponent(), comboBox);
		}
		comboBox.addKeyListener(new ComboBoxKeyListener());
		comboBox.addFocusListener(this);
		comboBox.setKeySelectionManager(new ComboBoxKeySelectionManager(comboBox));
		comboBox.addItemListener(new ComboBoxItemListener());
		comboBox.addPopupMenuListener(new ComboBoxPopupMenuListener());
		comboBox.addActionListener(new ComboBoxActionListener());
		// Items are added after the listeners are attached, and before the box is entered in
		// callbackMap. The automatic selection of the first item added therefore already reaches
		// those listeners.
		for(int i = 0; i<items.length; i++)
			comboBox.addItem(items[i]);
		
		callbackMap.put(comboBox, new CallbackInfo(callback, callbackData));
		
		addToLayout( comboBox );
		return comboBox;
	}	
	
	public static int getComboBoxSelectionIndex(JComboBox comboBox)
	{
		// -1 when nothing is selected, which includes an editable box holding typed text that is
		// not in the list.
		int idx = comboBox.getSelectedIndex();
		if (idx == -1)
		{
			idx = -1;
		}	
		LOG.finer("ComboBox selection Index:" + idx);
		return idx;
	}

	public static int isInlinePrompt(JComboBox comboBox)
	{
		// Same colour convention as the text-field version, read from the editor component.
		// setComboBoxExpr sets this colour only for editable boxes.
		int isInline = 
				comboBox.getEditor().getEditorComponent().getForeground().equals(Color.LIGHT_GRAY) ? 1 : 0;
		LOG.finer("Combobox isInline:" + isInline);
		return isInline;
	}
	
	public static String getComboBoxSelectedItem(JComboBox comboBox)
	{
		// Falls back to the editor's current item when the selection is null or empty. Both values
		// are cast to String, so the items and typed text must be strings.
		String selection = (String) comboBox.getSelectedItem();
		if ((selection == null || selection.equalsIgnoreCase("") || selection.length()==0) && comboBox.getEditor().getItem() != null)  
		{
			LOG.finer("getComboBoxSelectedItem is empty hence querying the editor item...");
			selection = (String) comboBox.getEditor().getItem();  
		}
		LOG.finer("getComboBoxSelectedItem:" + selection);
		return selection;
	}
	
	/**
	 * Selects the item at idx without firing the combo box callbacks.
	 */
	public static void setComboBoxExprByIndex(JComboBox comboBox, int idx)
	{
		LOG.finer("setComboBoxExprByIndex:" + idx);
		ComboBoxItemListener cbItemListener = null;
		ComboBoxActionListener cbActionListener = null;
		// Finds the first ComboBoxItemListener and the first ComboBoxActionListener on the box. If
		// either is missing, the selection is made with every callback still live.
		for(ItemListener listener : comboBox.getItemListeners())
		{
			if(listener != null && listener instanceof ComboBoxItemListener)
			{
				cbItemListener =  (ComboBoxItemListener)listener;
				
				break;
			}
		}
		for(ActionListener listener : comboBox.getActionListeners())
		{
			if(listener != null && listener instanceof ComboBoxActionListener)
			{
				cbActionListener =  (ComboBoxActionListener)listener;
				break;
			}
		}
		if (cbActionListener != null && cbItemListener != null)
		{
			// Both callbacks are turned back on right after, in reverse order, so a later user
			// selection reports normally.
			cbActionListener.setCallbackEnabled(false);
			cbItemListener.setCallbackEnabled(false);
			comboBox.setSelectedIndex(idx);
			cbItemListener.setCallbackEnabled(true);
			cbActionListener.setCallbackEnabled(true);
		}
		else
		{
			comboBox.setSelectedIndex(idx);
		}
		
	}
	
	public static void setComboBoxExpr(JComboBox comboBox, String text, int isInlinePrompt)
	{
		LOG.finer("setComboBoxExpr:" + text + " isInlinePrompt:" + isInlinePrompt);
		// The box's direct parent must be a PhxPanel. comboBoxSelecting is true only while
		// setSelectedItem runs, so code that reads isComboBoxSelecting from the events it fires
		// can tell this change from a user one. A read-only box ignores text that is not in its
		// list.
		if (comboBox.isEditable())
		{
			// The prompt colour is applied only to an editable box's editor, which is where
			// isInlinePrompt reads it.
			if (1 == isInlinePrompt)
				comboBox.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);
			else
				comboBox.getEditor().getEditorComponent().setForeground(Color.BLACK);
		}
		
		PhxPanel pp = (PhxPanel)comboBox.getParent();
        pp.setComboBoxSelecting(true);
    	comboBox.setSelectedItem(text);
		pp.setComboBoxSelecting(false);
	}
	
	public JSpinner addSpinBox(int initialValue, int upperLimit, int lowerLimit, int step, 
								int hPref, int vPref, int callbackData, int callback)
	{

		LOG.finer("Adding spin box initial Value" + initialValue + " max:" + upperLimit + " min:" + lowerLimit + " step:" + step + 
				" hPref:" + hPref + " vPref:" + vPref);
		// SpinnerNumberModel takes value, minimum, maximum and step in that order. With these ints
		// it throws IllegalArgumentException unless lowerLimit <= initialValue <= upperLimit.
		SpinnerModel model = new SpinnerNumberModel(initialValue, lowerLimit, upperLimit, step); // initial value,min,max,step
		JSpinner spinner = new JSpinner( model );
		spinner.setAlignmentY(getAlignY(hPref));
		spinner.setAlignmentX(getAlignX(vPref));	
		spinner.setFont( this.parentContainer.getParentFont() );
		JFormattedTextField tf = ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
	    tf.setHorizontalAlignment(JTextField.LEFT);
	    tf.setFont( this.parentContainer.getParentFont() );
	    
		callbackMap.put(spinner, new CallbackInfo(callback, callbackData));
		// The editor's text field maps to the spinner, so its focus events report the spinner. The
		// change listener is attached last, after the initial value is in place.
		componentMap.put(((JSpinner.DefaultEditor)spinner.getEditor()).getTextField(), spinner);
		addToLayout(spinner);
		((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().addFocusListener(this);
		((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().addKeyListener(new SpinnerKeyListener());
		spinner.addChangeListener(new SpinnerListener());
		return spinner;
	}
	
	public static int getSpinBoxValue(JSpinner sp)
	{
		// The cast relies on the Integer values of the model built in addSpinBox.
		int value = (Integer)sp.getValue();
		LOG.finer("getSpinBoxValue:" + value);
		return value;
	}
	
	public static void setSpinBoxValue(JSpinner sp, int value)
	{
		// Clamps the value to the model's range before setting it. Example: with minimum 0 and
		// maximum 10, 15 is logged and set as 10, and -3 is set as 0. Any other runtime failure is
		// logged and leaves the value unchanged.
		try{
		if ( sp.getModel() instanceof SpinnerNumberModel )
		{
			SpinnerNumberModel snm = (SpinnerNumberModel)sp.getModel();
			int min = ((Integer)snm.getMinimum());
			int max = ((Integer)snm.getMaximum());
			if ( value < min )
			{
				LOG.warning("Setting spinner value exceeds min:" + min);
				value = min;
			}
			else if ( value > max )
			{
				LOG.warning("Setting spinner value exceeds max:" + max);
				value = max;
			}
		}
		sp.setValue( new Integer(value) );
		}
		catch (RuntimeException e)
		{
			LOG.log(Level.SEVERE, "setSpinBoxValue was out of range", e);
		}
	}

	/**
	 * Creates a single-selection list showing four rows inside a scroll pane. The scroll pane is
	 * what gets placed, while the list is what gets registered and returned, and no listeners are
	 * attached here.
	 */
	public JList addListBox(String[] items, int callbackData, int callback)
	{
		DefaultListModel model = new DefaultListModel();
		final JList listBox = new JList( model );
		
		listBox.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		listBox.setFont( this.parentContainer.getParentFont() );

		listBox.setVisibleRowCount( 4 );
		javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(listBox);
		scrollPane.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		
		for (int i = 0; i < items.length; i++)
		{
			if(LOG.isLoggable(Level.FINER))
			{
				LOG.finer("addListBox item: " + items[i]);
			}
			model.add(i, items[i]);
		}
		
		// The first item starts selected. An empty list has no selection, so getListBoxSelection
		// returns -1.
		if ( items.length > 0 )
		{
			listBox.setSelectedIndex( 0 );
		}

		callbackMap.put(listBox, new CallbackInfo(callback, callbackData));
		addToLayout(scrollPane);
		return listBox;
	}
    
    public static void setListBoxExactItems(JList listBox, int visibleRows )
    {
    	if ( listBox == null )
    	{
			LOG.severe( "setListBoxExactItems: JList passed in is null" );
			return;      	
    	}
		listBox.setVisibleRowCount(visibleRows);
    }
    
    public static int getListBoxSelection(JList listBox)
    {
    	// Returns -1 for a null list or when nothing is selected.
    	int selection = -1;
    	
		if ( listBox == null )
		{
			LOG.severe( "getListBoxSelection: JList passed in is null" );
			return selection;      	
		}
		selection = listBox.getSelectedIndex();
		LOG.finer("getListBoxSelection: " + selection);
		return selection;
    }
	
	/**
	 * Maps a vertical preference to a float: top gives 1, bottom gives 3, and center or anything
	 * else gives 0. These equal SwingConstants TOP, BOTTOM and CENTER.
	 */
	public static float getAlignX(int vPref)
	{
		float alignX = -1;
		switch(vPref)
		{
			case PhxUI.DMVLP_TOP:
				alignX = 1.0F;
				break;
			case PhxUI.DMVLP_BOTTOM:
				alignX = 3.0F;
				break;
			case PhxUI.DMVLP_CENTER:
				alignX = 0.0F;
				break;
			default:
				alignX = 0.0F;
				break;
		}
		return alignX;
	}
	/**
	 * Maps a horizontal preference to a float: left gives 2, right gives 4, center gives 0 and
	 * anything else gives 2. These equal SwingConstants LEFT, RIGHT and CENTER, which
	 * setLabelAlignment relies on.
	 */
	public static float getAlignY(int hPref)
	{
		float alignY = -1;
		switch(hPref)
		{
			case PhxUI.DMHLP_LEFT:
				alignY = 2.0F;
				break;
			case PhxUI.DMHLP_RIGHT:
				alignY = 4.0F;
				break;
			case PhxUI.DMHLP_CENTER:
				alignY = 0.0F;
				break;
			default:
				alignY = 2.0F;
				break;
		}
		return alignY;
	}
	/**
	 * The child shares this panel's parent dialog. It is added with the plain add, so in a grid
	 * layout it gets default GridBagConstraints rather than a full row.
	 */
	public PhxPanel newPanel(String title)
	{
		PhxPanel pp = new PhxPanel(this.parentContainer,title);
		add(pp);
		return pp;
	}
	
	/**
	 * Resolves obj to the control registered for native callbacks and notifies it. Nothing is sent
	 * while the panel is hidden, for an object found in neither map, or when the resolved handler
	 * is 0. Example: a spinner's text field is found in componentMap as the spinner, the spinner's
	 * CallbackInfo comes from callbackMap, and NotifyCallbackN receives the spinner.
	 */
	public void doCallback(Object obj, int eventType)
    {
		if(!isVisible())
		{
			LOG.warning("Dialog is not visible, ignoring callback...");
			return;
		}
		if (callbackMap.get(obj) == null && componentMap.get(obj) == null) {
			LOG.warning("Callback is not set for:" + obj.getClass().getName());
			return;
		}
		
		// A componentMap entry takes priority, so an inner component reports its outer control's
		// handler rather than its own.
		Object object=componentMap.get(obj);
		if (object!=null)
			obj=object;
		int handler = 0;
		int data = 0;
		CallbackInfo callbackInfo = callbackMap.get(obj);
		if (callbackInfo != null) {
			handler = callbackInfo.handler;
			data = callbackInfo.callbackData;
		}
		if(handler != 0)
		{
			NotifyCallbackN((JComponent)obj, handler, data, eventType); 
			LOG.finer("Doing callback for:" + obj.getClass().getName() + " eventType:" + eventType);
		}
		else
		{
			LOG.warning("Callback handler for:" + obj.getClass().getName() + " is null");
		}
			
	}

	public void focusGained(FocusEvent e) {
		// Temporary focus changes, such as to another window, are ignored.
		if(e.isTemporary()) return;
		
		if(e.getSource() instanceof JComboBox)
		{
			System.out.println("focusgained");
		}
		Object obj = e.getSource();
		
		LOG.finer("Focus Gained:" + obj.getClass().getName());

		// Text fields select their contents on focus. For an editable combo box's editor, and for
		// any button, the dialog's isComponentVisible is also called with the component.
		if(obj instanceof JTextField )
		{
			((JTextField)obj).selectAll();
			
			if (((JTextField)obj).getParent() instanceof JComboBox)
			{
				parentContainer.isComponentVisible(obj);
			}

		}
		if(obj instanceof JButton)
		{
			parentContainer.isComponentVisible(obj);
		}
		// A JFormattedTextField, such as a spinner's editor, is selected again later on the event
		// queue, after the field's own focus processing has run.
		if(obj instanceof JFormattedTextField)
		{
			final JFormattedTextField jft = (JFormattedTextField)obj;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					 jft.selectAll();
				}
			});
		}		
		
		 if(e.getSource() instanceof JButton)
	    {
	    	// When isColorRequired is true, a focused button is notified directly with GOT_FOCUS;
	    	// when false, the flag is only reset to true. Either way doCallback still reports
	    	// GOT_FOCUS below, except for buttons whose icon's toString contains "COLOR".
	    	if(isColorRequired)
	    	{
				int handler = 0;
				int data = 0;
				HashMap<JComponent,CallbackInfo> callbackMapFinal; 
				callbackMapFinal=callbackMap;
				CallbackInfo callbackInfo = callbackMapFinal.get(e.getSource());
				if(callbackInfo != null)
				{
					handler = callbackInfo.handler;
					data = callbackInfo.callbackData;
				}
					
				NotifyCallbackN((JComponent)e.getSource(), handler, data, PhxUI.DMELT_GOT_FOCUS);   
				}
				else
				{
					isColorRequired=true;
				}
	    	
	    	  JButton button = (JButton) e.getSource();
	     	  // No call back for custom shaped buttons
	     	  if (button.getIcon() != null && button.getIcon().toString().contains("COLOR"))
	     		  return;
	    }
		
		// A MultipleChoiceAnswerBox is only repainted, and no callback is sent.
		if(e.getSource() instanceof MultipleChoiceAnswerBox){
			((MultipleChoiceAnswerBox)e.getSource()).repaint();
			return;
		}
		doCallback(obj, PhxUI.DMELT_GOT_FOCUS);
	}

	public void focusLost(FocusEvent e)
	{
		// Reports LOST_FOCUS only for registered components whose panel can be found. Either the
		// component or its mapped control must be a PhxPanel or sit directly in one.
		if(e.isTemporary()) return;

		Object obj = e.getSource();

		LOG.finer("Focus Lost:" + obj.getClass().getName());

		// Check whether callback exists or not.
		if(callbackMap.get(obj) == null && componentMap.get(obj) == null)
			return;
	
		// Ignore components that are not inside a dialog
		if(getParentDialog((JComponent)obj) == null && getParentDialog(componentMap.get(obj)) == null)
			return;

		doCallback(obj, PhxUI.DMELT_LOST_FOCUS);
 	}
	 
    public PhxUI getParentContainer()
    {
        return this.parentContainer;
    }
    
    public static PhxUI getParentDialog(JComponent component) 
    {
		// Looks only at the component itself and its direct parent, so deeper nesting, such as a
		// list inside a scroll pane, gives null.
		if ( component == null ) return null;
    	if (component instanceof PhxPanel)
    	{
			return ((PhxPanel)component).parentContainer;
    	}
    	if (component.getParent() instanceof PhxPanel)
    	{
    		return ((PhxPanel)component.getParent()).parentContainer;
    	}
    	return null;
	}
    
    public HashMap<JComponent,CallbackInfo> getCallbackMap(){
    	// Returns the live map itself. setButtonMoveTakesFocus captures it for its hover listener.
    	return callbackMap;
    }
    
    public boolean isComboBoxSelecting()
	{
		return comboBoxSelecting;
	}

	public void setComboBoxSelecting(boolean comboBoxSelecting)
	{
		this.comboBoxSelecting = comboBoxSelecting;
	}

	/**
	 * Each item whose editor is a 2D editor gets a key listener carrying that item's index. Each
	 * item button gets a CustomShapedButtonsActionListener on the box, and the box registers its
	 * own CallbackInfo.
	 */
	public MultipleResponseBox addMultipleResponseBox(String prefixLabel, String[] responseItems, int callBackData, int callBackID){
		
		
		MultipleResponseBox multipleResponseBox = new MultipleResponseBox(prefixLabel, this, responseItems, callBackData, callBackID);
		
		for (GroupedComponentAndButtons gcab : multipleResponseBox.getItemsComponents()){
			
			if (gcab.getEditor() instanceof Scrollable2DEditor){
				Scrollable2DEditor editor = (Scrollable2DEditor) gcab.getEditor();
				editor.get2DEditor().addKeyListener(new TwoDEditorKeyListener(multipleResponseBox, gcab.getIndex()));
				componentMap.put(multipleResponseBox, editor);
			}
			
			for (JButton button : gcab.getButtons())
				button.addActionListener(new CustomShapedButtonsActionListener(multipleResponseBox));
		}

		callbackMap.put(multipleResponseBox, multipleResponseBox.getCallbackInfo());
		// This entry replaces the ones put in the loop above, so doCallback resolves the box to
		// itself and finds its own CallbackInfo.
		componentMap.put(multipleResponseBox, multipleResponseBox);
		
		addToLayout(multipleResponseBox);
		if (multipleResponseBox instanceof EditableStructure)
			ConfigPanelManager.addRemovableComponent(multipleResponseBox);
		
		return multipleResponseBox;
	}
	
	public static void changeMultipleResponseBoxPrefixLabel(MultipleResponseBox multipleResponseBox, String prefixLabel){
		multipleResponseBox.changeMultipleResponseBoxPrefixLabel(prefixLabel);
	}
	
	public static void addMultipleResponseBoxItem(MultipleResponseBox multipleResponseBox, String responseItem, int index){
		
		// The method is static, so the inner TwoDEditorKeyListener is created on the box's
		// notifiable parent, which must be a PhxPanel. Listeners are attached only to the item at
		// index.
		multipleResponseBox.addMultipleResponseBoxItem(responseItem, index);
		if (multipleResponseBox.getItem(index).getEditor() instanceof Scrollable2DEditor){
			Scrollable2DEditor editor = (Scrollable2DEditor) multipleResponseBox.getItem(index).getEditor();
			editor.get2DEditor().addKeyListener(((PhxPanel)multipleResponseBox.getNotifiableParent()).new TwoDEditorKeyListener(multipleResponseBox, index));
		}
		
		for (JButton button : multipleResponseBox.getItem(index).getButtons())
			button.addActionListener(new CustomShapedButtonsActionListener(multipleResponseBox));
	}
	
	public static void changeMultipleResponseBoxItem(MultipleResponseBox multipleResponseBox, String responseItem, int index){
		multipleResponseBox.changeMultipleResponseBoxItem(responseItem, index);
	}
	
	public static void deleteMultipleResponseBoxItem(MultipleResponseBox multipleResponseBox, int index){
		multipleResponseBox.deleteMultipleResponseBoxItem(index);
	}
	
	public static int getMultipleResponseBoxCurrentIndex(MultipleResponseBox multipleResponseBox){
		// After a key-press callback this is the item index TwoDEditorKeyListener stored just
		// before reporting.
		return multipleResponseBox.getCurrentIndex();
	}
	
	public static String getMultipleResponseBoxItemExpression(MultipleResponseBox multipleResponseBox, int index){
		return multipleResponseBox.getItemExpression(index);
	}
	
	/**
	 * Works like addMultipleResponseBox, but each item has an X and a Y editor. Their key
	 * listeners carry type 0 and 1, so getCoordinatePointsBoxItemType tells which field was typed
	 * in.
	 */
	public CoordinatePointsBox addCoordinatePointsBox(String[] xItems, String[] yItems, int callBackData, int callBackID){
		
		CoordinatePointsBox coordinatePointsBox = new CoordinatePointsBox(this, xItems, yItems, callBackData, callBackID);
		
		for (GroupedComponentAndButtons gcab : coordinatePointsBox.getItemsComponents()){
			
			if (gcab.getEditor() instanceof CoordinatePointsComponent){
				CoordinatePointsComponent editor = (CoordinatePointsComponent) gcab.getEditor();
				editor.getEditorX().get2DEditor().addKeyListener(new TwoDEditorKeyListener(coordinatePointsBox, gcab.getIndex(), 0));
				editor.getEditorY().get2DEditor().addKeyListener(new TwoDEditorKeyListener(coordinatePointsBox, gcab.getIndex(), 1));
			}
			
			for (JButton button : gcab.getButtons())
				button.addActionListener(new CustomShapedButtonsActionListener(coordinatePointsBox));
		}
		
		callbackMap.put(coordinatePointsBox, coordinatePointsBox.getCallbackInfo());
		componentMap.put(coordinatePointsBox, coordinatePointsBox);
		
		addToLayout(coordinatePointsBox);
		if (coordinatePointsBox instanceof EditableStructure)
			ConfigPanelManager.addRemovableComponent(coordinatePointsBox);
		
		return coordinatePointsBox;
	}
	
	public static void addCoordinatePointsBoxItem(CoordinatePointsBox coordinatePointsBox, String xItem, String yItem, int index){
		
		// The listeners for the new item are created on the box's getPhxParent, which must be a
		// PhxPanel.
		coordinatePointsBox.addCoordinatePointsPanelItem(xItem, yItem, index);
		
		if (coordinatePointsBox.getItem(index).getEditor() instanceof CoordinatePointsComponent){
			CoordinatePointsComponent editor = (CoordinatePointsComponent) coordinatePointsBox.getItem(index).getEditor();
			editor.getEditorX().get2DEditor().addKeyListener(((PhxPanel)coordinatePointsBox.getPhxParent()).new TwoDEditorKeyListener(coordinatePointsBox, index, 0));
			editor.getEditorY().get2DEditor().addKeyListener(((PhxPanel)coordinatePointsBox.getPhxParent()).new TwoDEditorKeyListener(coordinatePointsBox, index, 1));
		}
		
		for (JButton button : coordinatePointsBox.getItem(index).getButtons())
			button.addActionListener(new CustomShapedButtonsActionListener(coordinatePointsBox));
	}
	
	public static void changeCoordinatePointsBoxItem(CoordinatePointsBox coordinatePointsBox, String responseItem, int index, int type){
		coordinatePointsBox.changeCoordinatePointsPanelItem(responseItem, index, type);
	}
	
	public static void deleteCoordinatePointsBoxItem(CoordinatePointsBox coordinatePointsBox, int index){
		coordinatePointsBox.deleteCoordinatePointsPanelItem(index);
	}
	
	public static int getCoordinatePointsBoxCurrentIndex(CoordinatePointsBox coordinatePointsBox){
		return coordinatePointsBox.getCurrentIndex();
	}
	
	public static int getCoordinatePointsBoxItemType(CoordinatePointsBox coordinatePointsBox){
		// 0 for the X editor and 1 for Y, as set by the key listeners attached in this class.
		return coordinatePointsBox.getCurrentType();
	}
	
	public static String getCoordinatePointsBoxItemExpression(CoordinatePointsBox coordinatePointsBox, int index, int type){
		return coordinatePointsBox.getItemExpression(index, type);
	}
	
	private void removeFromLayout(JComponent jcomp)
	{
		LOG.finer("removing from layout.... " + jcomp);
		super.remove(jcomp);
		super.repaint();
	}

	public String getTitle()
	{
		return title;
	}
	
	/**
	 * Registered in both maps like the other composite boxes. No focus listener is added here, and
	 * focusGained repaints such a box instead of reporting it.
	 */
	public MultipleChoiceAnswerBox addMultipleChoiceAnswerBox(String[]items, int callBackData, int callBackId){
		MultipleChoiceAnswerBox multipleChoice = new MultipleChoiceAnswerBox(this, items, callBackData, callBackId);
		callbackMap.put(multipleChoice, multipleChoice.getCallbackInfo());
		componentMap.put(multipleChoice, multipleChoice);
		addToLayout(multipleChoice);
		if (multipleChoice instanceof EditableStructure)
			ConfigPanelManager.addRemovableComponent(multipleChoice);
		return multipleChoice;
	}
	
	public static void addMultipleChoiceAnswerBoxItem(MultipleChoiceAnswerBox list, String item, int position){
		list.addMultipleChoiceAnswerBoxItem(item, position);
	}
	
	public static void deleteMultipleChoiceAnswerBoxItem(MultipleChoiceAnswerBox list, int position){
		list.deleteMultipleChoiceAnswerBoxItem(position);
	}
	
	public static void changeMultipleChoiceAnswerBoxItem(MultipleChoiceAnswerBox list, String item, int position){
		list.changeMultipleChoiceAnswerBoxItem(item, position);
		// Changing an item, the selection mode or a selection resizes the owning dialog.
		// getParentDialog needs the box to sit directly in a PhxPanel.
		getParentDialog(list).doResize();
	}
	
	public static void setSelectionModeMultipleChoiceAnswerBox(MultipleChoiceAnswerBox list, int type){
		list.setSelectionModeMultipleChoiceAnswerBox(type);
		getParentDialog(list).doResize();
	}
	
	public static int getSelectionModeMultipleChoiceAnswerBox(MultipleChoiceAnswerBox list){
		return list.getSelectionModeMultipleChoiceAnswerBox();
	}
	
	public static boolean isItemSelected(MultipleChoiceAnswerBox list, int position){
		return list.isItemSelected(position);
	}
	
	public static void setSelectedItem(MultipleChoiceAnswerBox list, int position, boolean set){
		list.setSelectedItem(position, set);
		getParentDialog(list).doResize();
	}
	
	/*****
	 * API to set the Enable or Disable Status for Component
	 * @param comp
	 * @param value
	 */
	public static void setEnabledStatus(Component comp,boolean value) {
		comp.setEnabled(value);
	}
	/*****
	 * API to set the Editable or not Editable Status for Component
	 * @param comp
	 * @param value
	 */
	public static void setEditableStatus(Component comp,boolean value) {
		// Only spinners are affected, by switching their editor's text field; other components are
		// left unchanged.
		if( comp instanceof JSpinner ) {
			JFormattedTextField tf = ((JSpinner.DefaultEditor)((JSpinner) comp).getEditor()).getTextField();
			tf.setEditable(  value );
		}
	}
	public static void setComponentName(Component comp,String value){
		if( comp != null )
			comp.setName(value);  
	}
	/**
	 * Creates a hyperlink and adds it to this panel.
	 * 
	 * @param hyperText The text to be displayed on the link.
	 * 
	 * @param dialogBoxText The text displayed inside of the dialog box.
	 * 
	 * @return the created hyperlink.
	 */
	public Hyperlink createHyperlinkDialog(String hyperText, String dialogBoxText) {
		// The hyperlink maps to itself in componentMap but has no callbackMap entry. doCallback
		// therefore accepts it, then logs a null handler instead of notifying.
		Hyperlink hyperlink = new Hyperlink(this);
		hyperlink.createHyperlinkDialog(hyperText, dialogBoxText);
		componentMap.put(hyperlink, hyperlink);
		addToLayout(hyperlink);
		return hyperlink;
	}
	
	public static void setBalloonTipPosition(Hyperlink hyperlink, int x, int y) {
		hyperlink.setBalloonTipPosition(x, y);
	}
	
	public static void setBalloonTipText(Hyperlink hyperlink, String text) {
		hyperlink.setBalloonTipText(text);
	}
	
	public static void setHyperlinkText(Hyperlink hyperlink, String hyperTxt) {
		hyperlink.setHyperlinkText(hyperTxt);
	}

	/**
	 * Called by components that were given this panel as their notifiable parent, such as 2D
	 * editors, and the notification data must be an Integer event type. After the callback the
	 * config panel is validated and this panel is laid out again.
	 */
	public void notifyChange(NotifiableComponent changedComponent) {
		this.doCallback(changedComponent.getComponent(), (Integer)changedComponent.getNotificationData());
		ConfigPanel.ConfigPanelValidate(changedComponent.getComponent());
		this.validate();
	}
}
