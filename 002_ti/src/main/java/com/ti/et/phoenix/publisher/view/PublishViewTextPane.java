/*
 * Provides the editable styled text boxes of the report pages, and also their page headers and
 * footers, on top of Swing's JTextPane. Before an edit, configureInitialDoc snapshots the document
 * by serializing it. UndoableDocumentListener and the formatting shortcuts then pass that snapshot
 * and the new serialized bytes to addUndoableEdit, which registers Undo and Redo callbacks with
 * the native wrapper. Hyperlinks are character attributes (an "ID" plus an HREF URL);
 * LinkController and two popup menus show, launch, edit or strip them. Each pane saves its
 * document to a file in the resource folder and stores only that file's name in the DOM; drag and
 * drop and clipboard handling are routed from the same class.
 */
package com.ti.et.phoenix.publisher.view;

import chrriis.dj.nativeswing.swtimpl.utilities.FileTypeLauncher;

import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.controller.CopyAction;
import com.ti.et.phoenix.publisher.controller.CutAction;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.publisher.controller.PasteAction;
import com.ti.et.phoenix.publisher.controller.PublishViewPageListener;
import com.ti.et.phoenix.publisher.controller.PublishViewTextPaneFocusListener;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.utilities.view.CatalogButton;
import com.ti.et.phoenix.utilities.view.CatalogLabelItem;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A JTextPane that acts as its own drop target listener and handles its own DOM persistence
 * through PublisherViewSerializable. EditableInterface supplies the cut, copy and paste hooks that
 * the application's actions call.
 */
public class PublishViewTextPane extends JTextPane 
						implements PublisherViewSerializable, DropTargetListener, EditableInterface {
	
	// constants
	
	private static final long serialVersionUID = 4199825409856235355L;	
	/**
	 * Size given to the wrapping PublishViewComponent when addToSheet is called without an
	 * explicit width and height.
	 */
	public static final int TEXT_COMPONENT_WIDTH = 250;
	public static final int TEXT_COMPONENT_HEIGHT = 100;
	public static final String DEFAULT_HEADER_TEXT = "TI-Nspire Report Document";
	public static final String DEFAULT_FOOTER_TEXT = "Report Document Footer";
	private static final Logger LOG = Logger.getLogger("PublishViewTextPane");
	/**
	 * The classes that serializeJTextPaneInFile writes for a styled text: the document with its
	 * elements and styles, and the attribute values (font, colour, sizes, flags, a link's URL and
	 * the look and feel's default font and colour). A text file holding any other class is refused.
	 */
	private static final ObjectInputFilter TEXT_FILE_FILTER = ObjectInputFilter.Config.createFilter(
			"javax.swing.text.*;javax.swing.event.EventListenerList;javax.swing.plaf.*;java.lang.*;java.util.Hashtable;"
			+ "java.util.Map$Entry;java.net.URL;java.awt.Color;java.awt.Font;java.awt.font.TextAttribute;"
			+ "java.text.AttributedCharacterIterator$Attribute;!*");
	
	//attributes.  
	
	public static final int TYPE_DEFAULT = 1;
	/**
	 * Any type other than TYPE_DEFAULT centres the text in the constructor, and dragEnter and
	 * dragOver refuse drags onto it.
	 */
	public static final int TYPE_HEADER = 2;
	public static final int TYPE_FOOTER = 3;

	/**
	 * The shared toolbar instance from TextToolBarDialog.getInstance(), refreshed from the caret
	 * and key listeners.
	 */
	private TextToolBarDialog textToolBarDialog;
	/**
	 * Copied into the PublishViewComponent when this pane is added to a sheet.
	 */
	private int problemNumber;
	private int type;
	private MyPopupMenu popupMenu;
	private HyperlinksPopupMenu hyperlinksPopupMenu;
	private IActionManager mActionManager;
	protected LinkController linkController;
	/**
	 * Registered ahead of the editor kit's attribute tracker in addPublishTextPaneListeners, so
	 * the tracker runs before it.
	 */
	TexPaneCaretListener caretListener;
	//Drag-n-drop attributes
	private DropTarget dropTarget;
	/**
	 * A one-element array filled by the static block below, holding the flavor that dragOver and
	 * drop use to read the dragged object.
	 */
	private static final DataFlavor[] supportedFlavors = { null };
	static {
		try {
			// The JVM-local object MIME type makes getTransferData return the dragged Java object
			// itself, not a copy of its data.
			supportedFlavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		//load MIME content handlers
		if (PublishViewVideo.isVideoEnabled()) {
			// Runs once when the class loads, and only when video is enabled; mouseClicked checks
			// the same condition before it looks up a launcher.
			FileTypeLauncher.getLaunchers();
		}
	}
	//generic name of the file the text pane's document is serialized into
	private String genericName = "" ;
	/**
	 * Supplies the resource folder's absolute path and generates new file names; every file read
	 * and write below resolves against it.
	 */
	private PublisherViewDirHandler refToTempFolder = null ;
	private PublishViewTextPaneFocusListener textPaneFocusListener;
	private DocumentListener documentListener;
	private NspireApplication mApp;
	
	/**
	 * Static, so every text pane shares one styled clipboard. Each element holds the attributes
	 * for the string at the same index of stringClipboard.
	 */
	private static Vector<Element> attributeSetClipboard;
	/**
	 * Text pieces cut to the selection, in document order, pasted back in sequence by
	 * restoreAttributeSetClipboard.
	 */
	private static Vector<String> stringClipboard;
	/**
	 * Plain text of the last copy or cut made in any pane; paste compares the system clipboard
	 * with it to choose between the styled and the plain paste.
	 */
	private static String internalClipboard;
	/**
	 * Sheet index that Undo and Redo use to find the recreated component at the same position.
	 */
	private int previousSheet;
	/**
	 * True from an Enter key press until its release; the caret listener skips toolbar refreshes
	 * while it is set.
	 */
	private boolean isAddingNewLine;
	private NspireDropTargetAdapter nspireDrop;
	private static final int DEFAULT_FONT_SIZE = 12;
	/**
	 * The before-state for undo entries, a deep copy taken by configureInitialDoc. Undo puts this
	 * very Document object back into a pane.
	 */
	private Document initialDoc;
	/**
	 * Caret position recorded with initialDoc; UndoableDocumentListener passes it as the caret to
	 * restore on undo.
	 */
	private int initialCaretPosition;
	/**
	 * While false, addUndoableEdit returns at once. keyPressed clears it for plain keys typed
	 * right after a link, and replaceSelection clears it around the removal step.
	 */
	private boolean undoEnabled = true;
	/**
	 * Guard that stops populateHeadersAndFooters from running again while it is already copying
	 * documents.
	 */
	private boolean isPopulatingHeadersAndFooters = false;
	/**
	 * Set by setPagePanel or addObject; populateHeadersAndFooters reads it, so one of these must
	 * run before header or footer mirroring starts.
	 */
	private PagePanel pagePanel;


	
	/**
	 * MyPopupMenu reads mActionManager in its constructor, so the constructor assigns the action
	 * manager before it calls this method.
	 */
	public void initToolComponents() {		
		textToolBarDialog = TextToolBarDialog.getInstance();
		popupMenu = new MyPopupMenu();
		nspireDrop = new NspireDropTargetAdapter();
		
		// The pane is both the component and the listener, so the drag methods further down
		// receive every drag over this text.
		dropTarget = new DropTarget(this, this);
		hyperlinksPopupMenu = new HyperlinksPopupMenu();
	}

	/**
	 * The text is inserted in the last used font of the current page panel. The pane then
	 * registers its focus, mouse, key, caret and document listeners.
	 */
	public PublishViewTextPane(String text, int type, PublisherViewDirHandler publisherViewDirHandler) {

		// Only an application of the expected type supplies mActionManager, which MyPopupMenu
		// needs during initToolComponents.
		IApplication app = Application.getINSTANCE().getApp();
		if (app instanceof NspireApplication) {
			mApp = (NspireApplication) app;
			mActionManager = (NspireActionManager)mApp.actionManager();
		}
		refToTempFolder = publisherViewDirHandler;
		genericName = "";
		this.type = type;
		initToolComponents();
		linkController = new LinkController();
		caretListener = new TexPaneCaretListener();
		setEditorKit(new ScalableEditorKit());
		setFocusable(true);
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.BLACK);
		
		// The default family name and DEFAULT_FONT_SIZE stay in effect when any step of the page
		// panel lookup below throws.
		String lastUsedFontName = "TI-Nspire";
		PagePanel pagePanel = null;
		int lastUsedFontSize = DEFAULT_FONT_SIZE;
		
		//the current document may not offer a page panel, then the defaults are kept
		try{
			DocController wnd = mApp.focusManager().getCurrentDocController();
			PublishViewPanel publishViewPanel = wnd.getPublishViewPanel();
			pagePanel = publishViewPanel.getPagePanel();
			
			lastUsedFontName = pagePanel.getLastUsedFontName();
			lastUsedFontSize = pagePanel.getLastUsedFontSize();
		}catch (Exception ex){ }

		// the new text gets the last used font
		StyleConstants.setFontFamily(attrs, lastUsedFontName);
		StyleConstants.setFontSize(attrs, lastUsedFontSize);
		
		// Alignment is a paragraph attribute, so it takes effect through setParagraphAttributes
		// below, not through insertString.
		if (type != TYPE_DEFAULT) { // header footer
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_CENTER);
		}
		try {
			// The document is still empty, so the text goes in at offset 0 with attrs as its
			// character attributes.
			getDocument().insertString(
					getDocument().getLength(), text, attrs);
		} catch (BadLocationException e1) {
			LOG.warning("tried to perform an invalid location operation: " + e1);
		}
		// Applies the same set to the paragraph; false merges it with the existing attributes
		// rather than replacing them.
		setParagraphAttributes(attrs, false);
		textPaneFocusListener = new PublishViewTextPaneFocusListener(this, this.type);
		// Must run after linkController, caretListener and textPaneFocusListener exist, because it
		// registers all three.
		addPublishTextPaneListeners();
		setMargin(new Insets(1, 1, 1, 2));
	}

	//dummy text pane without application, tool components or listeners
	protected PublishViewTextPane(String text, PublisherViewDirHandler publisherViewDirHandler, boolean isDummy){
		// The dummy pane leaves the application, the action manager, the listeners and the tool
		// components null. It never calls addPublishTextPaneListeners, so it only holds text.
		mApp = null;
		mActionManager = null;		
		refToTempFolder = publisherViewDirHandler;
		genericName = "";		
		this.type = TYPE_DEFAULT;
		linkController = null;
		caretListener = null;
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.BLACK);

		if (type != TYPE_DEFAULT) { // header footer
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_CENTER);
		}
		try {
			getDocument().insertString(
					getDocument().getLength(), text, attrs);
		} catch (BadLocationException e1) {
			LOG.warning("tried to perform an invalid location operation: " + e1);
		}
		setParagraphAttributes(attrs, false);
		textPaneFocusListener = null;
		setMargin(new Insets(1, 1, 1, 2));
	}
	
	/**
	 * Registers the focus, link mouse, key, caret and undo document listeners. The constructor
	 * calls it once, after every listener object has been created.
	 */
	protected void addPublishTextPaneListeners() {
		addFocusListener(textPaneFocusListener);
		addMouseListener(linkController);
		addMouseMotionListener(linkController);
		addKeyListener(new KeyAdapter() {
			
			// Stops a hyperlink from growing when the user types right after it. Once the typed
			// character is in the document, a character that follows link text but is not inside
			// the link is removed and put back with getNoLinkAttrs.
			@Override
			public void keyTyped(final KeyEvent e) {
				final int keyCode = e.getKeyCode();
				// Skips editing keys, shortcut combinations and events that carry no character, so
				// only printable input is reworked.
				if( (e.getKeyChar() != KeyEvent.VK_BACK_SPACE) && //backspace
					(e.getKeyChar() != KeyEvent.VK_DELETE) && //delete
					(e.getKeyChar() != KeyEvent.VK_ESCAPE) && //esc
					!e.isControlDown() && 
					!e.isAltDown() && 
					!e.isMetaDown() && 
					(e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) ) {
					// Deferred so the typed character is already in the document, at
					// caretPosition-1, when this runs.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							int caretPosition = getCaretPosition();
							// caretPosition > 0 is required because both checks read the character
							// at caretPosition-1.
							if ( (caretPosition > 0) && 
								 isThereHyperlinkBefore(caretPosition) && 
								 !insideOfHyperlink(caretPosition)) {
								try {
									if (keyCode != KeyEvent.VK_TAB) // tab
									//There is not caracter typed when a tab is pressed
									{
										getDocument().remove(caretPosition-1, 1);
									}
									// keyPressed turned undo off for this key, so the removal
									// above registers nothing; switching it back on makes the
									// re-insertion the single undo entry.
									undoEnabled = true;
									getDocument().insertString(caretPosition-1, String.valueOf(e.getKeyChar()), getNoLinkAttrs(caretPosition));
									e.consume();
								} catch (BadLocationException ex) {
									LOG.warning("Bad Location insertion in TextPane");
								}
							}
						}
					});
				}
			}
			
			// Enter's release ends the isAddingNewLine window. Backspace and Delete can merge a
			// newline into new neighbours, so line attributes are normalised and the toolbar is
			// refreshed.
			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					isAddingNewLine = false;
				}
				if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE) ||
					(e.getKeyCode() == KeyEvent.VK_DELETE)){
					fixLineHeights();
					textToolBarDialog.updateControls();
				}
			}
			
			// Every key press first snapshots the document, so the undo entry for whatever edit
			// the key causes has a before-state to return to.
			@Override
			public void keyPressed(KeyEvent e) {
				final int keyCode = e.getKeyCode();
				// The menu shortcut modifier is Control on Windows and Command on Mac.
				final int ctrlMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
				configureInitialDoc();
				
				if (keyCode == KeyEvent.VK_ENTER) {
					isAddingNewLine = true;
				}
				// A plain key typed right after link text would insert a linked character; that
				// insertion is kept out of undo, and keyTyped registers the corrected one.
				if (!e.isActionKey() && 
					!e.isControlDown() && 
					!e.isAltDown() && 
					!e.isShiftDown() && 
					isThereHyperlinkBefore(getCaretPosition()) && 
					!insideOfHyperlink(getCaretPosition())) {
					undoEnabled = false;
				}

				// With the whole text selected, Tab would replace it. A tab is inserted at offset
				// 0 and the key consumed, so the default key binding never sees it.
				if (getSelectionStart() == 0 &&
					getSelectionEnd() == getText().length() &&
					e.getKeyChar() == KeyEvent.VK_TAB &&
					!e.isControlDown()) {
					
					try {
						//consume tab for not render tab on other tabs pages
						getDocument().insertString(0, "\t", null);
						setSelectionStart(0);
						e.consume();
					} catch (BadLocationException ble) {
						LOG.warning("Bad Location insertion in TextPane");
					}
				} else if (KeyStroke.getKeyStroke(KeyEvent.VK_B, ctrlMask).getKeyCode() == keyCode) {
					if ((PlatformManagement.isWindows() && e.isControlDown()) ||
						(PlatformManagement.isMac() && e.isMetaDown())) {
						
						// With a null event, StyledEditorKit actions act on the focused text
						// component, which is this pane while it handles its own key.
						StyledEditorKit.BoldAction boldAction = new StyledEditorKit.BoldAction();
						boldAction.actionPerformed(null);
						// Bold registers an undo entry only when text is selected, while italic
						// and underline below register one on every use.
						if (getSelectedText() != null) {
							addUndoableEdit(initialDoc, serialize());
						}
					}
					e.consume();
				} else if (KeyStroke.getKeyStroke(KeyEvent.VK_I, ctrlMask).getKeyCode() == keyCode) {
					if ((PlatformManagement.isWindows() && e.isControlDown()) ||
						(PlatformManagement.isMac() && e.isMetaDown())) {
						
						StyledEditorKit.ItalicAction italicAction = new StyledEditorKit.ItalicAction();
						italicAction.actionPerformed(null);
						addUndoableEdit(initialDoc, serialize());
					}
					e.consume();
				} else if (KeyStroke.getKeyStroke(KeyEvent.VK_U, ctrlMask).getKeyCode() == keyCode) {
					if ((PlatformManagement.isWindows() && e.isControlDown()) ||
						(PlatformManagement.isMac() && e.isMetaDown())) {
						StyledEditorKit.UnderlineAction underlineAction = new StyledEditorKit.UnderlineAction();
						underlineAction.actionPerformed(null);
						addUndoableEdit(initialDoc, serialize());
					}
					e.consume();
				}
			}
		});
		// StyledEditorKit installs its input-attribute tracker as a caret listener. Swing notifies
		// caret listeners last-added first, so re-adding the tracker after caretListener lets it
		// update the input attributes before caretListener reads them.
		CaretListener attributeTracker = getCaretListeners()[0];
		removeCaretListener(attributeTracker);
		addCaretListener(caretListener);
		addCaretListener(attributeTracker);
		// From here on, every insertion or removal in this document registers an undo entry.
		getDocument().addDocumentListener(new UndoableDocumentListener());
	}
	
	/**
	 * Serializing and deserializing yields a deep, independent copy. The copy gets its own
	 * UndoableDocumentListener because Undo may later make it the live document of a pane.
	 */
	public Document configureInitialDoc() {
		initialDoc = deserialize(serialize());
		initialCaretPosition = getCaretPosition();
		initialDoc.addDocumentListener(new UndoableDocumentListener());
		return initialDoc;
	}
	
	/**
	 * The caret position at call time serves as both the before and the after caret.
	 */
	public void addUndoableEdit(final Document initialDoc, final byte[] finalDoc) {
		final int caretPosition = getCaretPosition();
		
		addUndoableEdit(initialDoc, caretPosition, finalDoc, caretPosition);
	}
	
	/**
	 * Undo puts back the captured initialDoc object, while Redo deserializes finalDoc afresh. For
	 * body text both act on the component found at this one's index on previousSheet; for headers
	 * and footers they change the page panel's shared document and every page's field.
	 */
	public void addUndoableEdit(final Document initialDoc, 
								final int initialCaretPosition, 
								final byte[] finalDoc, 
								final int finalCaretPosition) {
		// A disabled pane registers nothing, so an edit made in that state cannot be undone
		// separately.
		if (!undoEnabled) {
			return;
		}
		// Do is empty because the edit has already been made when it is registered; only Undo and
		// Redo change anything.
		PublishViewWrapper.AddPVSimpleGenericAction(new PublishViewUndoableEdit() {
			public void Do() {}
			public void Undo() {
				
				// Header and footer undo also refreshes the parent page through
				// PublishViewPageListener.updateComponents before any document is replaced.
				PublishViewTextPane myTextPane = null;
				if (getParent() instanceof HeaderPanel) {
					HeaderPanel header = (HeaderPanel) getParent();
					myTextPane = header.getHeaderTextField();
					Object publishViewPage = header.getParent();
					if (publishViewPage instanceof PublishViewPage) {
						PublishViewPageListener.updateComponents(true, true, (PublishViewPage) publishViewPage);
					} else {
						LOG.log(Level.WARNING,"couldn't find parent page");
					}
				} else if (getParent() instanceof FooterPanel) {
					FooterPanel footer = (FooterPanel) getParent();
					myTextPane = footer.getFooterTextField();
					Object publishViewPage = footer.getParent();
					if (publishViewPage instanceof PublishViewPage) {
						PublishViewPageListener.updateComponents(true, true, (PublishViewPage) publishViewPage);
					} else {
						LOG.log(Level.WARNING,"couldn't find parent page");
					}
				} else {
					DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
					PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
					PublishViewComponent pvComp = (PublishViewComponent) getParent();
					PublishViewComponent pVComponentRecreated = pagePanel.getPVComponentOfMM(getPreviousSheet(), pvComp.getIndexInPage());
					myTextPane = (PublishViewTextPane) pVComponentRecreated.getCompToResize();
				}
				
				// Headers and footers share one document on the page panel. After it is replaced,
				// every report page's field is pointed at it, so all pages show the restored text.
				if (getParent() instanceof HeaderPanel || getParent() instanceof FooterPanel) {
					DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
					PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
					PagePanel pagePanel = publishViewPanel.getPagePanel();
					
					if (getParent() instanceof HeaderPanel) {
						pagePanel.setHeaderDocument(initialDoc);
					} else if (getParent() instanceof FooterPanel) {
						pagePanel.setFooterDocument(initialDoc);
					}
					List<PublishViewPage> pages = pagePanel.getReportPages();
					for (PublishViewPage publishViewPage : pages) {
						if (getParent() instanceof HeaderPanel) {
							publishViewPage.getHeaderPanel().getHeaderTextField().setDocument(pagePanel.getHeaderDocument());
						} else if (getParent() instanceof FooterPanel) {
							publishViewPage.getFooterPanel().getFooterTextField().setDocument(pagePanel.getFooterDocument());
						}
					}
				} else {
					// Body text has one pane, so only that pane gets the restored document.
					myTextPane.setDocument(initialDoc);
				}
				if (!myTextPane.hasFocus()) {
					myTextPane.requestFocus();
				}
				try{
					// If the restored text is the default placeholder message, it is selected so
					// typing replaces it. Otherwise the caret returns to where it was, and an
					// out-of-range offset is ignored.
					if ( myTextPane.getText().equals(MessageUtils.lookupMessage("publishView.textPane.defaultText")) ){
						myTextPane.selectAll();
					}else{
						myTextPane.setCaretPosition(initialCaretPosition);
					}
				}catch(Exception ex){}
				// Refreshes the enabled state of the application's Undo and Redo commands after
				// the stack has moved.
				PublishViewWrapper.enableUndoRedoCmds();
			}
			public void Redo() {
				
				PublishViewTextPane myTextPane = null;
				if (getParent() instanceof HeaderPanel) {
					HeaderPanel header = (HeaderPanel) getParent();
					myTextPane = header.getHeaderTextField();
				} else if (getParent() instanceof FooterPanel) {
					FooterPanel footer = (FooterPanel) getParent();
					myTextPane = footer.getFooterTextField();
				} else {
					DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
					PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
					PublishViewComponent pvComp = (PublishViewComponent) getParent();
					PublishViewComponent pVComponentRecreated = pagePanel.getPVComponentOfMM(getPreviousSheet(), pvComp.getIndexInPage());
					myTextPane = (PublishViewTextPane) pVComponentRecreated.getCompToResize();
				}
				
				if (getParent() instanceof HeaderPanel || getParent() instanceof FooterPanel) {
					DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
					PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
					PagePanel pagePanel = publishViewPanel.getPagePanel();
					
					if (getParent() instanceof HeaderPanel) {
						// Each call builds a new document from finalDoc, so repeated undo and redo
						// never share document objects between steps.
						pagePanel.setHeaderDocument(deserialize(finalDoc));
					} else if (getParent() instanceof FooterPanel) {
						pagePanel.setFooterDocument(deserialize(finalDoc));
					}
					List<PublishViewPage> pages = pagePanel.getReportPages();
					for (PublishViewPage publishViewPage : pages) {
						if (getParent() instanceof HeaderPanel) {
							publishViewPage.getHeaderPanel().getHeaderTextField().setDocument(pagePanel.getHeaderDocument());
						} else if (getParent() instanceof FooterPanel) {
							publishViewPage.getFooterPanel().getFooterTextField().setDocument(pagePanel.getFooterDocument());
						}
					}
				} else {
					// Only the body document gets an UndoableDocumentListener here, so later edits
					// in it keep registering undo entries.
					Document document = deserialize(finalDoc);
					document.addDocumentListener(new UndoableDocumentListener());
					myTextPane.setDocument(document);
				}
				try{
					myTextPane.setCaretPosition(finalCaretPosition);
				} catch (Exception ex) {}
				requestFocus();
				PublishViewWrapper.enableUndoRedoCmds();
			}

			// No native data is kept with these entries; the closures above hold everything Undo
			// and Redo need.
			public void setInfoToKeep(long pointerToPrevUndoRedoData) {}
			public long getInfoToKeep() { return 0; }
		});
	}
	
	public void setPagePanel(PagePanel pagePanel) {
		this.pagePanel = pagePanel;
	}
	
	public boolean isUndoEnabled() {
		return undoEnabled;
	}

	public void setUndoEnabled(boolean undoEnabled) {
		this.undoEnabled = undoEnabled;
	}
	
	/**
	 * Detaches the shared toolbar from its parent container as well as hiding it.
	 */
	public void hideTextToolBar() {
		textToolBarDialog.setVisible(false);
		textToolBarDialog.getParent().remove(textToolBarDialog);
	}

	
	public void setProblemNumber(int number){
		problemNumber = number;
	}
	
	public int getProblemNumber(){
		return problemNumber;
	}
	
	/**
	 * Java serialization of the whole Document into a byte array, used for undo snapshots and
	 * clones; it returns null if writing fails.
	 */
	public byte[] serialize() {
		// Runs first so that newline characters carry their neighbours' attributes in the
		// snapshot.
		fixLineHeights();
		byte[] bytes = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(getDocument());
			out.close();
			bytes = bos.toByteArray();
		} catch(IOException e) {
			LOG.severe("unable to serialize textpane's document " + e);
		}
		return bytes;
	}
	
	/**
	 * Reverses serialize; it logs and returns null when the bytes cannot be read back into a
	 * Document.
	 */
	public Document deserialize(byte[] bytes) {
		Document document = null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			document = (Document) in.readObject();
			in.close();
		} catch (ClassNotFoundException e) {
			LOG.severe("unable to deserialize textpane's document " + e);
		} catch (IOException e) {
			LOG.severe("unable to deserialize textpane's document " + e);
		}
		return document;
	}
	
	/**
	 * A deep copy that keeps registering undo entries once it is installed;
	 * populateHeadersAndFooters gives one to each mirrored pane.
	 */
	public Document getDocumentClone() {
		Document document = deserialize(serialize());
		document.addDocumentListener(new UndoableDocumentListener());
		return document;
	}
	
	//////////////////////// (HYPERLINKS)
	/**
	 * launch pop up menu. whether it's for launching a link or to perform
	 * classic cut/copy/paste operation
	 * @param e which is the mouse event to be handled
	 */
	private void maybeShowPopUp(MouseEvent e){
        // The popup trigger arrives on press on some platforms and on release on others, which is
        // why both mousePressed and mouseReleased call this method.
        if (!e.isPopupTrigger()) return;
        PublishViewTextPane editor = (PublishViewTextPane) e.getSource();
        editor.requestFocus();
        Point pt = new Point(e.getX(), e.getY());
        // viewToModel returns -1 when the point maps to no text position, and that case shows no
        // menu.
        int pos = editor.viewToModel(pt);
        if (pos >= 0) {
            Document doc = editor.getDocument();
            if (doc instanceof DefaultStyledDocument) {
                DefaultStyledDocument hdoc = (DefaultStyledDocument) doc;
                Element element = hdoc.getCharacterElement(pos);
                AttributeSet attributes = element.getAttributes();
                try {
                    // Link characters carry an "ID" shared by every run of the same link, and an
                    // HREF holding a URL.
                    Object linkID = attributes.getAttribute("ID");
                    // Without an HREF, toString on the null value throws, and the catch below
                    // shows the cut, copy and paste menu; past this line href is always set.
                    String href = ((URL)attributes.getAttribute(HTML.Attribute.HREF)).toString(); 
                    //A link is only considered if the text containing the hyperlink is clicked
                    if (href != null) {
                        Vector<Element> elements = new Vector<Element>();
                        elements.add(element);
                        
                        // Walks left, adding each adjacent element with the same link ID. For a
                        // link split into [5,6) and [6,8), a click at 7 finds [6,8), prepends
                        // [5,6), and stops at [4,5) if that has another ID. The contains test also
                        // stops the walk if a lookup returns an element already collected.
                        for (Element elementIterator = hdoc.getCharacterElement(element.getStartOffset() -1);
                        	 elementIterator.getAttributes().containsAttribute("ID", linkID) &&
                        	 !elements.contains(elementIterator);
                        	 elementIterator = hdoc.getCharacterElement(elementIterator.getStartOffset() -1)) {
                        	
                        	elements.add(0, elementIterator);
                        }
                        // Walks right the same way from each element's end offset, so the vector
                        // covers the whole link in document order.
                        for (Element elementIterator = hdoc.getCharacterElement(element.getEndOffset());
                        		elementIterator.getAttributes().containsAttribute("ID", linkID) &&
                        		!elements.contains(elementIterator);
                        		elementIterator = hdoc.getCharacterElement(elementIterator.getEndOffset())) {
                        	
                        	elements.add(elementIterator);
                        }
                        // The edit and remove items of the hyperlinks menu act on exactly these
                        // elements.
                        hyperlinksPopupMenu.setElements(elements);
                        hyperlinksPopupMenu.show(e.getComponent(),e.getX(), e.getY());
                    }
                } catch (Exception ex) {
                	//the text that was clicked isn't a hyperlink
                	popupMenu.updateTextPaneInActions(this);
                	popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

	/**
	 * Wraps this pane in a PublishViewComponent at the given point, gives it the default size, and
	 * places it on the draw panel.
	 */
	public void addToSheet(Point location, DrawPanel drawPanel) {
		PublishViewComponent resizableComponent = getNewPublishViewComponent(this, drawPanel, location);
		resizableComponent.setSize(TEXT_COMPONENT_WIDTH, TEXT_COMPONENT_HEIGHT);
		addObject(drawPanel, resizableComponent);
	}

	public void addToSheet(Point location, DrawPanel drawPanel, int width, int height) {
		PublishViewComponent resizableComponent = getNewPublishViewComponent(this, drawPanel, location);
		resizableComponent.setSize(width, height);
		addObject(drawPanel, resizableComponent);
	}

	/**
	 * Factory kept protected so subclasses can supply their own wrapper component.
	 */
	protected PublishViewComponent getNewPublishViewComponent(Component comp, DrawPanel drawPanel, Point location) {
		return new PublishViewComponent(comp, drawPanel, location);
	}

	/**
	 * Records the owning page panel and hands the new component focus. It goes to the back of the
	 * layered pane, so existing objects stay above it.
	 */
	private void addObject(DrawPanel drawPanel, PublishViewComponent resizableComponent) {
		PublishViewPage publishViewPage = drawPanel.getmParent();
		pagePanel = publishViewPage.getmParent();
		resizableComponent.setProblemNumber(problemNumber);
		NspireFocusManager focusManager = (NspireFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager();
		focusManager.setCurrentFocusedComponent(resizableComponent);
		drawPanel.add(resizableComponent);
		drawPanel.getLayeredPane().moveToBack(resizableComponent);
		drawPanel.revalidate();
		resizableComponent.requestFocus();
	}

	//////////////////////// (POPUP MENU)
	public class MyPopupMenu extends JPopupMenu {
		
		private static final long serialVersionUID = 3592705632666839393L;
		private JTIMenuItem cut,
							copy,
							paste;

		/**
		 * The items are built on actions fetched by key. Those action objects are shared, so
		 * updateTextPaneInActions must point them at this pane before the menu is shown.
		 */
		public MyPopupMenu() {
			cut = new JTIMenuItem(mActionManager.getAction("action.publishViewTextPane.cut"));
			copy = new JTIMenuItem(mActionManager.getAction("action.publishViewTextPane.copy"));
			paste = new JTIMenuItem(mActionManager.getAction("action.publishViewTextPane.paste"));
			add(cut);
			add(copy);
			add(paste);
		}

		/**
		 * Retargets the shared cut, copy and paste actions to the given pane; maybeShowPopUp calls
		 * it just before showing the menu.
		 */
		public void updateTextPaneInActions(PublishViewTextPane publishViewTextPane) {
			((CutAction)mActionManager.getAction("action.publishViewTextPane.cut")).setPublishViewTextPane(publishViewTextPane);
			((CopyAction)mActionManager.getAction("action.publishViewTextPane.copy")).setPublishViewTextPane(publishViewTextPane);
			((PasteAction)mActionManager.getAction("action.publishViewTextPane.paste")).setPublishViewTextPane(publishViewTextPane);
		}
	}
	
	/**
	 * True when the character just before the caret has an HREF. Callers must pass a position of
	 * at least 1 for the lookup to address a real character.
	 */
	private boolean isThereHyperlinkBefore(int caretPosition) {
		boolean thereIsHyperlink = false;
		DefaultStyledDocument styledDoc = (DefaultStyledDocument) this.getDocument();
		AttributeSet prevAttrs = styledDoc.getCharacterElement(caretPosition-1).getAttributes();
		URL href = (URL) prevAttrs.getAttribute(HTML.Attribute.HREF);
		if (href != null) {
			thereIsHyperlink = true;
		}
		return thereIsHyperlink;
	}
	
	/**
	 * True only when the characters on both sides of the caret carry the same URL. For "go LINK
	 * now" with the link on offsets 3 to 6, caret 5 gives true, and caret 7 gives false because
	 * offset 7 is a space. A caret at the end of the text is always false.
	 */
	private boolean insideOfHyperlink(int caretPosition) {
		boolean insideOfHyperlink = false;
		DefaultStyledDocument styledDoc = (DefaultStyledDocument) getDocument();
		if ((caretPosition >= 0) && (caretPosition < getText().length())) {
			AttributeSet prevAttrs = styledDoc.getCharacterElement(caretPosition - 1).getAttributes();
			URL prevHref = (URL)prevAttrs.getAttribute(HTML.Attribute.HREF);
			AttributeSet postAttrs = styledDoc.getCharacterElement(caretPosition).getAttributes();
			URL postHref = (URL)postAttrs.getAttribute(HTML.Attribute.HREF);
			if ((prevHref != null) && (prevHref.equals(postHref))) {
				insideOfHyperlink = true;
			}
		}
		return insideOfHyperlink;
	}
	
	/**
	 * Called after the typed character was inserted at caretPosition-1, so caretPosition-2 is the
	 * last link character. Its family, size, italic and bold are copied, with underline off and
	 * black text.
	 */
	private SimpleAttributeSet getNoLinkAttrs(int caretPosition) {
		DefaultStyledDocument styledDoc = (DefaultStyledDocument) this.getDocument();
		AttributeSet prevAttrs = styledDoc.getCharacterElement(caretPosition-2).getAttributes();
		SimpleAttributeSet noLinkAttrs = new SimpleAttributeSet();
		StyleConstants.setUnderline(noLinkAttrs, false);
		StyleConstants.setForeground(noLinkAttrs, Color.BLACK);
		StyleConstants.setFontFamily(noLinkAttrs, (prevAttrs.getAttribute(StyleConstants.Family)).toString());
		StyleConstants.setFontSize(noLinkAttrs, Integer.parseInt((prevAttrs.getAttribute(StyleConstants.Size)).toString()));
		StyleConstants.setItalic(noLinkAttrs, Boolean.parseBoolean((prevAttrs.getAttribute(StyleConstants.Italic)).toString()));
		StyleConstants.setBold(noLinkAttrs, Boolean.parseBoolean((prevAttrs.getAttribute(StyleConstants.Bold)).toString()));
		
		return noLinkAttrs;
	}
	
	/**
	 * Holds the link elements set by maybeShowPopUp and offers two items: edit opens the toolbar
	 * link dialog, remove strips the link attributes.
	 */
	public class HyperlinksPopupMenu extends JPopupMenu {
		
		private static final long serialVersionUID = -5563490086711200007L;
		
		private JMenuItem editHyperlink = new JMenuItem();
		private JMenuItem removeHyperlink;
		private Vector<Element> elements;

		public HyperlinksPopupMenu() {
			
			editHyperlink.setIcon(GuiUtils.createImageIcon("screenCapture16.png"));
			editHyperlink.setText(MessageUtils.lookupMessage("publishView.editHyperlink.text"));
			editHyperlink.setToolTipText(MessageUtils.lookupMessage("publishView.editHyperlink.desc"));
			// Editing goes through the toolbar's LinkAction dialog, which receives the full run of
			// elements for the link.
			editHyperlink.addActionListener( new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					
					if (elements != null) {
						LinkAction linkAction = TextToolBarDialog.getInstance().getLinkAction();
						linkAction.getLinksDialog().showEditLinkDialog(elements);
					}
				}
			});	
			
			removeHyperlink = new JMenuItem();
			removeHyperlink.setIcon(GuiUtils.createImageIcon("delete16.png"));
			removeHyperlink.setText(MessageUtils.lookupMessage("publishView.removeHyperlink.text"));
			removeHyperlink.setToolTipText(MessageUtils.lookupMessage("publishView.removeHyperlink.desc"));
			// Removal acts on the pane the toolbar's LinkAction currently points at. It snapshots
			// that pane first, so the whole removal becomes one undo entry; attribute changes fire
			// changedUpdate, which UndoableDocumentListener ignores.
			removeHyperlink.addActionListener( new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					
					if (elements != null) {
						PublishViewTextPane currentTextPane = TextToolBarDialog.getInstance().getLinkAction().getPublishViewTextPane();
						if (currentTextPane != null) {
							
							Document initialDoc = currentTextPane.deserialize(currentTextPane.serialize());
							StyledDocument doc = currentTextPane.getStyledDocument();
							for (Element element : elements) {
								
								SimpleAttributeSet attrs = new SimpleAttributeSet(element.getAttributes());
								StyleConstants.setUnderline(attrs, false); // remove underline
								StyleConstants.setForeground(attrs, Color.BLACK);
								attrs.removeAttribute("ID");
								attrs.removeAttribute(HTML.Attribute.HREF);
								
								int length = element.getEndOffset()-element.getStartOffset();
								// Replace mode is used with a copy of the element's own attributes
								// minus the link keys, so other formatting such as font and bold
								// survives.
								doc.setCharacterAttributes(element.getStartOffset(), length, attrs, true);
							}
							currentTextPane.addUndoableEdit(initialDoc, currentTextPane.serialize());
							currentTextPane.requestFocus();
							// mouseMoved may have left the hand cursor over the removed link, so
							// the cursor is reset here.
							currentTextPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
			});	
			
			add(editHyperlink);
			add(removeHyperlink);
		}

		public Vector<Element> getElements() {
			return elements;
		}

		public void setElements(Vector<Element> elements) {
			this.elements = elements;
		}
	}
	
	//////////////////////// (LINKS HANDLER CLASS)
	private class LinkController extends MouseAdapter implements MouseMotionListener, Serializable {

		private static final long serialVersionUID = 6135661625114832131L;

		public LinkController() {
		}

		
		/**
		 * Over linked text, shows the URL as a tooltip and a hand cursor. If HREF is missing under
		 * the HTML.Attribute.HREF key, the string key is tried; no link at all makes toString
		 * throw, and the catch restores the tooltip and cursor.
		 */
		@Override
		public void mouseMoved(MouseEvent ev) {
			
			// While the page panel's space-bar mode is on, mouse events go to the page panel and
			// none of the link handling runs.
			if (processContextPaneMouseEvent(ev)) return;
			PublishViewTextPane editor = (PublishViewTextPane) ev.getSource();
			Point pt = new Point(ev.getX(), ev.getY());
			int pos = editor.viewToModel(pt);
			if (pos >= 0) {
				Document doc = editor.getDocument();
				if (doc instanceof DefaultStyledDocument) {
					DefaultStyledDocument hdoc = (DefaultStyledDocument) doc;
					Element e = hdoc.getCharacterElement(pos);
					AttributeSet attributes = e.getAttributes();
					Object hrefAttribute = (attributes.getAttribute(HTML.Attribute.HREF) != null) ? HTML.Attribute.HREF : "javax.swing.text.html.HTML$Attribute.href";
					
					try {
						String href = ((URL)attributes.getAttribute(hrefAttribute)).toString();
						//A link is only considered if the text containing the hyperlink is clicked
						if (href != null) {
							setToolTipText(href);
							setCursor(new Cursor(Cursor.HAND_CURSOR));
						}
					} catch (Exception ex){
						setToolTipText(null);
						setCursor(Cursor.getDefaultCursor());
					}
				}
			}
		}

		/**
		 * Passing null only checks whether space-bar mode is on; the click is not forwarded to the
		 * page panel.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			
			if (processContextPaneMouseEvent(null)) return;
			
			PublishViewTextPane editor = (PublishViewTextPane) e.getSource();
			Point pt = new Point(e.getX(), e.getY());
			int pos = editor.viewToModel(pt);
			
			if (pos >= 0) {
				Document doc = editor.getDocument();
				if (doc instanceof DefaultStyledDocument) {
					DefaultStyledDocument hdoc = (DefaultStyledDocument) doc;
					Element element = hdoc.getCharacterElement(pos);
					AttributeSet attributes = element.getAttributes();
					Object hrefAttribute = (attributes.getAttribute(HTML.Attribute.HREF) != null) ? HTML.Attribute.HREF : "javax.swing.text.html.HTML$Attribute.href";
					
					final URL url = (URL)attributes.getAttribute(hrefAttribute);
					
					if (url != null) {
						String href = url.toString(); // URL to be launched

						try {
							// If it's not a file link, launch default browser.
							// Otherwise, check extension and launch a corresponding application for it
							if (!href.startsWith("file:")) {
								// Anything other than a file URL opens in the default browser.
								GuiUtils.launchDefaultBrowser(href);
							} else {
								
								// File(URI) accepts only absolute file URIs. A malformed one
								// throws, and the catch at the end shows the launch error dialog.
								File linkedFile = new File(url.toURI());
								final String filePath = linkedFile.getAbsolutePath(); 
								
								// Existing readable files are opened by type: the application's
								// document extensions in the application itself, other files
								// through a file type launcher or the browser.
								if (linkedFile.exists() && linkedFile.canRead()) {
									//Links to n'spire tnsp files will open opening these documents in n'spire
									if (href.endsWith(".tns") || href.endsWith(".TNS") || href.endsWith(".tnsp") || href.endsWith(".TNSP")) {
										Application
										.getINSTANCE()
										.setWaitCursor();
									
										((ADocumentApplication)Application.getINSTANCE().getApp()).openDocument(linkedFile);
										
										Application.getINSTANCE().setDefaultCursor();
									} else {
										if (PublishViewVideo.isVideoEnabled()) {
											
											// The launcher is looked up by path; with no match, an
											// information dialog appears and nothing is launched.
											final FileTypeLauncher launcher = FileTypeLauncher.getLauncher(filePath);	
											if (launcher != null) {
												// Launching runs on a separate thread so the event
												// thread is not held up while the external program
												// starts.
												new Thread() { // launch off the event thread
													@Override
													public void run() {
														launcher.launch(filePath);
													}
												}.start();
											} else {
												JOptionPane.showMessageDialog(
														Application.getINSTANCE().getMainFrame(),
														MessageUtils.lookupMessage("dialog.notAppToLaunchLinkedFile.text"),
														MessageUtils.lookupMessage("dialog.notAppToLaunchLinkedFile.title"),
														JOptionPane.INFORMATION_MESSAGE);
											}
										} else {
											// without the file type launchers, use the default browser
											GuiUtils.launchDefaultBrowser(href);
										}
									}
								} else {
									// A missing or unreadable file shows the launch error dialog
									// without trying to open it.
									JOptionPane.showMessageDialog(PublishViewTextPane.this, 
											MessageUtils.lookupMessage("publishView.link.launch.error"), 
											"", 
											JOptionPane.ERROR_MESSAGE);
								}
							}
						} catch(Exception ex) {
							LOG.severe(ex.toString());
							JOptionPane.showMessageDialog(PublishViewTextPane.this,
									MessageUtils.lookupMessage("publishView.link.launch.error"));
						}
					}
				}
			}
		}

		/**
		 * Press and release both check for the popup trigger. The register-undoable-focus flag is
		 * set on press and drag and cleared on release.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			if (processContextPaneMouseEvent(e)) return;
			maybeShowPopUp(e);
			PublishViewWrapper.setRegisterUndoableFocus(true);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (processContextPaneMouseEvent(e)) return;
			maybeShowPopUp(e);
			PublishViewWrapper.setRegisterUndoableFocus(false);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (processContextPaneMouseEvent(e)) return;
			PublishViewWrapper.setRegisterUndoableFocus(true);
		}
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public MyPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(MyPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	//////////////////////// (SERIALIZE AND DESERIALIZE METHODS FOR DOCUMENT OBJECT (FILEMODEL))
	/**
	 * Method Name:createDOMElement
	 * @param dom_obj
	 * This method will create the element object for the text pane component .
	 **/
	public org.w3c.dom.Element createDOMElement(org.w3c.dom.Document dom_obj) {
		org.w3c.dom.Element rootEle = null;
		org.w3c.dom.Element tempEle = null;
		PublisherViewSerializer serializerObj = new PublisherViewSerializer();

		// The document is written to its file before the DOM entry is built. The full path goes
		// under MultimediaFolder_Name and the bare name under PublishViewTextPane_GenericName.
		rootEle = dom_obj.createElement("PublishViewTextPane");
		// The name is generated once and kept in genericName, so saving the same pane again
		// rewrites the same file.
		String generatedName = serializeJTextPaneInFile();
		// serialization in a file
		tempEle = serializerObj.createNodeElement(dom_obj,"MultimediaFolder_Name", refToTempFolder.getResouceDirAbsolutePath() + File.separator + generatedName, false);
		rootEle.appendChild(tempEle);
		tempEle = serializerObj.createNodeElement(dom_obj,"PublishViewTextPane_GenericName", generatedName, false);
		rootEle.appendChild(tempEle);
		
		// adding textPane ressource in the visibleRsrcList for the deletion
		PublisherViewDirHandler.addVisibleResource(generatedName);
		return rootEle;
	}

	/**
	 * Method Name:domDeserializerHandler
	 * @param node
	 * This method will deserialize the element content for the text pane component .
	 **/
	public void domDeserializerHandler(Node node) {
		Node child = null;
		String nodeValue = null;
		NodeList children = null;

		// Only a PublishViewTextPane node is read. Each PublishViewTextPane_GenericName child sets
		// the name and loads that file, and other children, including MultimediaFolder_Name, are
		// skipped.
		if (node.getNodeName().equalsIgnoreCase("PublishViewTextPane")) {
			children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					child = children.item(i);
					if (child.getNodeName().equalsIgnoreCase("PublishViewTextPane_GenericName")) {
						nodeValue = PublisherViewSerializer.getNodeValue(child);
						this.genericName = nodeValue;
						deserializeJTextPaneInFile(genericName);
					}
				}
			}
		}
	}

	/**
	 * Writes the live document to a file named by genericName, creating that name first when it is
	 * null or empty, and returns the name whether or not the write succeeded.
	 */
	public String serializeJTextPaneInFile() {
		
		String generatedName;
		String nameTouse = "";
		
		// An empty genericName means this pane has no file yet.
		if (genericName == null || genericName.equals("")) {
			generatedName = refToTempFolder.nameRscrGenerator("anyName.ser", PublisherViewDirHandler.TypeOfResource.TEXT);
			genericName = generatedName;
		}
		nameTouse = genericName;
		// The text is written beside an older serialized file of the same name and replaces it only
		// once written whole, so only one serialized file exists anytime and a failed write keeps
		// the older one.
		File file = new File(refToTempFolder.getResouceDirAbsolutePath()+File.separator+nameTouse);
		// The temporary name is the target's path plus ".new", in the same folder.
		File written = new File(file.getPath() + ".new");
		try {
			ObjectOutput out;
			out = new ObjectOutputStream(new FileOutputStream(written));
			out.writeObject(getDocument());
			out.close();
			// REPLACE_EXISTING lets the finished file overwrite the previous save of this pane.
			Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Text could not be written: " + nameTouse, e);
			// A failed write leaves a partial temporary file, which is deleted.
			written.delete();
		}
		return nameTouse;
	}

	/**
	 * Loads a document saved by serializeJTextPaneInFile and installs it with an undo listener.
	 * Any failure is logged, and the pane keeps its current document.
	 */
	public void deserializeJTextPaneInFile(String generatedName) {
		File file = new File(refToTempFolder.getResouceDirAbsolutePath()+File.separator+generatedName);
		// A name that leads outside the resource folder is not read, nor kept for the next save.
		if (!PublishViewVideo.isInsideFolder(new File(refToTempFolder.getResouceDirAbsolutePath()), file)) {
			LOG.severe("Text file is not inside the resource folder: " + generatedName);
			genericName = "";
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			// The filter has to be set before the first readObject, because ObjectInputStream
			// rejects a filter set after reading has started; it then applies to every object in
			// the stream.
			in.setObjectInputFilter(TEXT_FILE_FILTER);

			Document document = (Document) in.readObject();
			// Without this listener, edits to the loaded document would register no undo entries.
			document.addDocumentListener(new UndoableDocumentListener());
			this.setDocument(document);
			in.close();
		} catch (final ClassNotFoundException e) {
			LOG.severe(e.getMessage());
		} catch (final IOException e) {
			LOG.severe(e.getMessage());
		} catch (final Exception e) {
			LOG.severe(e.getMessage());
		}
	}
	
	/**
	 * ACTION_COPY is 1, ACTION_MOVE is 2 and ACTION_COPY_OR_MOVE is 3, so copy, move or both pass.
	 * ACTION_LINK (0x40000000) ANDed with 3 gives 0 and is refused.
	 */
	public boolean isDragAcceptable(DropTargetDragEvent e) {
		boolean acceptable = false;
		if ((e.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0) {
			acceptable = true;
		}
		return acceptable;
	}
	
	/**
	 * Dragged file lists go to the file-drop adapter. Other drags are accepted only on body text
	 * panes, and the drag ghost is then shown.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent e) {
		if (e.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			nspireDrop.dragEnter(e);
			return;
		}
		if (isDragAcceptable(e) && (type == TYPE_DEFAULT)) {
			e.acceptDrag(e.getDropAction());
			if (DrawPanelDropTargetListener.getDragGhost() != null) {
				DrawPanelDropTargetListener.getDragGhost().setVisible(true);
			}
		} else {
			e.rejectDrag();
		}
	}

	/**
	 * Catalog items, and anything dragged over a header or footer, are refused. When the JVM-local
	 * flavor is missing, the decision from dragEnter stands.
	 */
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		try {
			Object transferData = dtde.getTransferable().getTransferData(supportedFlavors[0]);
			if (transferData instanceof CatalogButton || transferData instanceof CatalogLabelItem || type != TYPE_DEFAULT) {
				dtde.rejectDrag();
			}
		} catch (UnsupportedFlavorException ex) {
			//use the default isDrag acceptable in this case
		} catch (IOException ex) {
			//use the default isDrag acceptable in this case
		}
		
		// The ghost follows the pointer in the parent's coordinates, shifted by CustomBorder.dist.
		// A drag at (10,5) with the parent at (100,200) puts it at (110+dist, 205+dist).
		if (DrawPanelDropTargetListener.getDragGhost() != null) {
			DrawPanelDropTargetListener.getDragGhost().setLocation(
					dtde.getLocation().x + getParent().getLocation().x + CustomBorder.dist, 
					dtde.getLocation().y + getParent().getLocation().y + CustomBorder.dist);
		}
	}

	/**
	 * Only the action bits are checked here, so the type check in dragEnter and dragOver does not
	 * run again.
	 */
	@Override
	public void dropActionChanged(DropTargetDragEvent e) {
		if (isDragAcceptable(e)) {
			e.acceptDrag(e.getDropAction());
		} else {
			e.rejectDrag();
		}
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		if (DrawPanelDropTargetListener.getDragGhost() != null) {
			DrawPanelDropTargetListener.getDragGhost().setVisible(false);
		}
	}

	/**
	 * The ghost is hidden and cleared, and file lists go to the file-drop adapter. Other drops are
	 * accepted, and the source's component name decides the rest: a dragged hyperlink runs the
	 * link action on this pane, while any other named component is dropped onto the page's draw
	 * panel.
	 */
	@Override
	public void drop(DropTargetDropEvent e) {
		if (DrawPanelDropTargetListener.getDragGhost() != null) {
			DrawPanelDropTargetListener.getDragGhost().setVisible(false);
			DrawPanelDropTargetListener.setDragGhost(null);
		}
		final Transferable transferable = e.getTransferable();
		
		if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			nspireDrop.drop(e);
			return;
		}
		e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		Object source = null;
		try {
			source = transferable.getTransferData(supportedFlavors[0]);
			// Only a DragSourceContext carries the dragged component; any other transfer object is
			// accepted and then ignored.
			if (source instanceof DragSourceContext) {
				
				Component component = ((DragSourceContext)source).getComponent();
				if (component != null && component.getName() != null) {
					
					String name = component.getName();
					if (name.equalsIgnoreCase("draggedHyperlink")) {
						textToolBarDialog.getLinkAction().setPublishViewTextPane(this);
						textToolBarDialog.getLinkAction().actionPerformed(null);
					} else {
						DocController mWnd = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
						// only when the publish view is the current desktop view
						if (mWnd != null && mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW) {
							PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
							PagePanel pagePanel = publishViewPanel.getPagePanel();
							DrawPanelDropTargetListener dropListener = pagePanel.getReportPage().getDrawPanel().getDrawPanelDropTargetListener();
							PublishViewComponent pvComp = (PublishViewComponent) getParent();
							// Page numbers start at 1 and indexes at 0, so a pane on page 3 sets
							// the current report page index to 2.
							pagePanel.setCurrentReportPageIndex(pvComp.getDrawPanel().getPageNumber() - 1);
							
							// The drop point is moved from this pane's coordinates to the draw
							// panel's by way of screen coordinates, so the new event lands where
							// the pointer really is.
							Point textPaneLocation = e.getLocation();
							SwingUtilities.convertPointToScreen(textPaneLocation, this);
							SwingUtilities.convertPointFromScreen(textPaneLocation, pvComp.getDrawPanel());
							
							DropTargetDropEvent dropEvent = new DropTargetDropEvent(e.getDropTargetContext(), 
									textPaneLocation, e.getDropAction(), e.getSourceActions());
									
							dropListener.drop(dropEvent, false);
						}
					}
				}
			}
		} catch(Exception ex) {
			LOG.warning("Error on drop. Cause: " + ex);
		}
	}
	
	/**
	 * Returns the field that setDropTarget stores, which holds the DropTarget created in
	 * initToolComponents unless it is replaced later.
	 */
	@Override
	public synchronized DropTarget getDropTarget() {
		return dropTarget;
	}

	@Override
	public synchronized void setDropTarget(DropTarget dt) {
		this.dropTarget = dt;		
	}

	public TextToolBarDialog getTextToolBarDialog() {
		return textToolBarDialog;
	}

	public void setTextToolBarDialog(TextToolBarDialog toolBar) {
		this.textToolBarDialog = toolBar;
	}
	
	/**
	 * @param hyperLinksMenu the hyperlinksPopupMenu to set
	 */
	public void setHyperlinksPopupMenu(HyperlinksPopupMenu hyperLinksMenu) {
		this.hyperlinksPopupMenu = hyperLinksMenu;
	}

	/**
	 * @return the hyperlinksPopupMenu
	 */
	public HyperlinksPopupMenu getHyperlinksPopupMenu() {
		return hyperlinksPopupMenu;
	}
	
	/**
	 * On every caret move, refreshes the enabled state of cut, copy and paste. Outside space-bar
	 * mode it then copies the surrounding character attributes into the input attributes,
	 * refreshes the toolbar and repaints.
	 */
	private class TexPaneCaretListener implements CaretListener {
		public void caretUpdate(final CaretEvent arg0) {
			
			if (mApp.getActionManager() instanceof NspireActionManager) {
				((NspireActionManager)mApp.getActionManager()).updateEditableActions();
			}
			
			if (processContextPaneMouseEvent(null)) return;
			int caretPosition = getCaretPosition();
			Element element = getStyledDocument().getCharacterElement(caretPosition);
			// For a character element covering [4,9), a caret at 4 copies nothing, while a caret
			// at 6 makes the next typed text take that element's attributes.
			if (element.getStartOffset() < caretPosition) { // update input style only if there is no selection
				getInputAttributes().addAttributes(getCharacterAttributes());
			}
			// The toolbar is left alone between an Enter press and its release.
			if (textToolBarDialog.isVisible() && !isAddingNewLine) {
				textToolBarDialog.updateControls();
			}
			
			repaint();
		}
	}
	
	/**
	 * Reports whether the page panel's space-bar mode is on, and in that case forwards non-null
	 * events to the page panel in its coordinates. Every mouse and caret handler here returns
	 * early when this is true.
	 */
	public boolean processContextPaneMouseEvent(MouseEvent e) {
		IDocFocusManager focusManager = Application.getINSTANCE().getDocumentApp().focusManager();
		DocController currentWnd = focusManager.getCurrentDocController();
		PublishViewPanel publishPanel = currentWnd.getPublishViewPanel();
		
		// A document without a publish view panel never enters space-bar mode.
		if (publishPanel == null) {
			return false;
		}
		
		PagePanel pagePanel = publishPanel.getPagePanel();
		boolean result = pagePanel.isSpaceBarAlive() || pagePanel.isSpaceBarZombie();
		
		if (result) {
			if (e==null) {
				return result;
			}
			// Adds this pane's position, and its wrapping component's when it has one. With the
			// pane at (3,4) in a component at (50,60), an event at (10,10) reaches the page panel
			// as (63,74).
			int xPos = getX() + e.getX();
			int yPos = getY() + e.getY();
			if (getParent() instanceof PublishViewComponent) {
				xPos += getParent().getX();
				yPos += getParent().getY();
			}
			pagePanel.processMouseInputEvent(xPos, yPos, this, e);
		}
		return result;
	}
	
	/**
	 * Keeps headers or footers the same on every page: any change to this document copies it to
	 * the other pages' fields of the same kind. removeDocumentListener detaches the listener
	 * stored in documentListener.
	 */
	public void addDocumentListener() {
		documentListener = new DocumentListener() {
			
			public void removeUpdate(DocumentEvent e) {
				if (!isPopulatingHeadersAndFooters) {
					populateHeadersAndFooters();
				}
			}
			
			public void insertUpdate(DocumentEvent e) {
				if (!isPopulatingHeadersAndFooters) {
					populateHeadersAndFooters();
				}
			}
			
			public void changedUpdate(DocumentEvent e) {
				if (!isPopulatingHeadersAndFooters) {
					populateHeadersAndFooters();
				}
			}
		};
		getDocument().addDocumentListener(documentListener);
	}
	
	public void removeDocumentListener() {
		getDocument().removeDocumentListener(documentListener);
	}
	
	/**
	 * Each other page's header or footer field gets its own clone of this document, and this pane
	 * is skipped. It needs pagePanel to be set first.
	 */
	private void populateHeadersAndFooters() {
		// Set before any copying and cleared at the end, so document events fired during the copy
		// do not start another round.
		isPopulatingHeadersAndFooters = true;
		
		if (getParent() instanceof HeaderPanel) {
			for (PublishViewPage page : pagePanel.getReportPages()) {
				PublishViewTextPane textField = page.getHeaderPanel().textField;
				if (textField != this) {
					textField.setDocument(getDocumentClone());
				}
			}
		} else if (getParent() instanceof FooterPanel) {
			for (PublishViewPage page : pagePanel.getReportPages()) {
				PublishViewTextPane textField = page.getFooterPanel().textField;
				if (textField != this) {
					textField.setDocument(getDocumentClone());
				}
			}
		}
		
		isPopulatingHeadersAndFooters = false;
	}
	
	/**
	 * Splits the selection into one piece per character element, clipped to the selection. A
	 * selection [3,10) over elements [0,5) and [5,12) gives the piece 3 to 5 (length 2) and the
	 * piece 5 to 10 (length 5), together the 7 selected characters.
	 */
	private void configureAttributeSetClipboard() {
		attributeSetClipboard = new Vector<Element>();
		stringClipboard = new Vector<String>();
		int startOffset = getSelectionStart();
		int endOffset;
		
		// Each offset is tested, but an element is added only the first time it appears, so long
		// elements still give one piece.
		for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
			Element element = getStyledDocument().getCharacterElement(i);
			if (!attributeSetClipboard.contains(element)) {
				endOffset = element.getEndOffset();
				if (endOffset > getSelectionEnd()) {
					endOffset = getSelectionEnd();
				}
				// Only the first piece starts at the selection start; each later piece starts at
				// its element's own start.
				if (attributeSetClipboard.size() > 0) {
					startOffset = element.getStartOffset();
				}
				int length = endOffset - startOffset;
				attributeSetClipboard.add(element);
				try {
					stringClipboard.add(getStyledDocument().getText(startOffset, length));
				} catch (BadLocationException ble) {
					LOG.warning("Bad Location when setting clipboard in PublishViewTextPane");
				}
			}
		}
	}
	
	/**
	 * Each piece is inserted at the caret with its saved attributes. Inserting at the caret moves
	 * the caret past the new text, so the pieces come out in their original order.
	 */
	private void restoreAttributeSetClipboard() throws BadLocationException {
		for (int i = 0; i < attributeSetClipboard.size(); i++) {
			getStyledDocument().insertString(getCaretPosition(), stringClipboard.get(i), attributeSetClipboard.get(i).getAttributes());
		}
	}
	
	/**
	 * Left empty, so caret movement and typing never scroll an enclosing viewport.
	 */
	@Override
	public void scrollRectToVisible(Rectangle aRect) {}
	
	/**
	 * Records the styled pieces and the plain text for the next paste, then copies to the system
	 * clipboard as usual.
	 */
	@Override
	public void copy() {
		configureAttributeSetClipboard();
		internalClipboard = getSelectedText();
		super.copy();
	}
	
	/**
	 * Works like copy, and also takes an undo snapshot first, so the removal's removeUpdate
	 * registers an entry that brings the text back.
	 */
	@Override
	public void cut() {
		configureAttributeSetClipboard();
		internalClipboard = getSelectedText();
		configureInitialDoc();
		super.cut();
	}

	/**
	 * If the system clipboard still holds exactly the text of the last internal copy or cut, the
	 * styled pieces are inserted so their formatting survives. Text copied anywhere else, and any
	 * failure, falls back to the plain paste.
	 */
	@Override
	public void paste() {

		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			configureInitialDoc();
			try {
				String clipboardContent = (String)clipboard.getData(DataFlavor.stringFlavor);
				// Copying "Hello" in one pane and pasting into another takes the styled path; the
				// clipboard vectors are shared by all panes.
				if (clipboardContent.equals(internalClipboard)) {
					if (getSelectedText() != null) {
						getStyledDocument().remove(getSelectionStart(), getSelectedText().length());
					}
					restoreAttributeSetClipboard();
				} else {
					super.paste();
				}
			} catch (Exception ioe) {
				LOG.warning("Error loading clipboard content.");
				super.paste();
			}
		} else {
			super.paste();
		}
	}
	
	public int getPreviousSheet() {
		return previousSheet;
	}

	public void setPreviousSheet(int previousSheet) {
		this.previousSheet = previousSheet;
	}
	
	/**
	 * Turns each insertion or removal into an undo entry from initialDoc to the current bytes.
	 * Attribute-only changes register nothing.
	 */
	public class UndoableDocumentListener implements DocumentListener {

		/**
		 * After a removal, the caret for redo is the removal offset.
		 */
		public void removeUpdate(DocumentEvent e) {
			addUndoableEdit(initialDoc, initialCaretPosition, serialize(), e.getOffset());
		}

		/**
		 * After an insertion, the caret for redo follows the new text; 3 characters inserted at 10
		 * put it at 13.
		 */
		public void insertUpdate(DocumentEvent e) {
			addUndoableEdit(initialDoc, initialCaretPosition, serialize(), e.getOffset() + e.getLength());
		}

		public void changedUpdate(DocumentEvent e) {}
	}

	/**
	 * Replaces the current selection with the content, inserted with the
	 * current input attributes.
	 * 
	 */
	@Override
	public void replaceSelection(String content) {
		// The removal runs with undo off, so replacing a selection gives a single undo entry, made
		// by the insertion. If removal fails, undo is switched back on and the default replacement
		// runs.
		if (getSelectedText() != null) {
			undoEnabled = false;
			Document doc = this.getDocument();
			int start = this.getSelectionStart();
			int length = this.getSelectionEnd() - this.getSelectionStart();
			try {
				doc.remove(start, length);
				undoEnabled = true;
				doc.insertString(start, content, this.getInputAttributes());
			} catch (BadLocationException ble) {
				undoEnabled = true;
				super.replaceSelection(content);
			}
		} else {
			super.replaceSelection(content);
		}
	}
	
	public void doCut() {
		cut();
	}

	public void doCopy() {
		copy();
	}

	public void doPaste() {
		paste();
	}

	public void doRename() {}

	public void doDelete() {}

	/**
	 * Also enables or disables the popup's Cut item, so the menu matches whatever the
	 * application's actions report.
	 */
	public boolean isCutEnabled() {
		if (getSelectedText() != null) {
			popupMenu.cut.setEnabled(true);
			return true;
		} else {
			popupMenu.cut.setEnabled(false);
			return false;
		}
	}

	public boolean isCopyEnabled() {
		if (getSelectedText() != null) {
			popupMenu.copy.setEnabled(true);
			return true;
		} else {
			popupMenu.copy.setEnabled(false);
			return false;
		}
	}

	/**
	 * Enabled whenever the system clipboard offers a string, whether or not it came from this
	 * application.
	 */
	public boolean isPasteEnabled() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			popupMenu.paste.setEnabled(true);
			return true;
		} else {
			popupMenu.paste.setEnabled(false);
			return false;
		}
	}

	public boolean isRenameEnabled() {
		return false;
	}

	public boolean isDeleteEnabled() {
		return false;
	}

	/**
	 * Gives each character element whose text is exactly a newline the attributes of the last
	 * non-newline element before it, starting from the input attributes. The link keys are
	 * removed, so empty lines take their height from the preceding text and never carry a link.
	 */
	public void fixLineHeights() {
		Element element;
		int length;
		SimpleAttributeSet attrs;
		StyledDocument doc = this.getStyledDocument();
		int startPosition = doc.getStartPosition().getOffset();
		int endPosition = doc.getEndPosition().getOffset();
		// Used when the document begins with a newline element, before any text element has been
		// seen.
		AttributeSet lastAttributes = this.getInputAttributes();
		for (int pos = startPosition; pos < endPosition; pos += length) {
			element = getStyledDocument().getCharacterElement(pos);
			length = element.getEndOffset() - element.getStartOffset();
			try {
				// If "Big" is 24pt and the next line is empty with its own newline element, that
				// newline becomes 24pt.
				if(doc.getText(element.getStartOffset(), length).equals("\n")) {
					
					attrs = new SimpleAttributeSet(lastAttributes);
					attrs.removeAttribute("ID");
					attrs.removeAttribute(HTML.Attribute.HREF);
					doc.setCharacterAttributes(element.getStartOffset(), length, attrs, true);
				} else {
					lastAttributes = element.getAttributes();
				}
			} catch(Exception e) {
				// no break needed, access to bad locations might occur
			}
		}
	}
	
	/**
	 * Double-click events whose selection start sits on a newline are dropped and never reach the
	 * listeners or the default word selection. When that character cannot be read, the event is
	 * processed normally.
	 */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		try {
			if (e.getClickCount() != 2 || !getText(getSelectionStart(), 1).equals("\n")) {
				super.processMouseEvent(e);
			}
		} catch (BadLocationException ble) {
			super.processMouseEvent(e);
		}
	}
	
	/**
	 * Antialiasing and fractional glyph metrics are switched on before the default painting draws
	 * the text.
	 */
	@Override
	public void paintComponent(final Graphics g) {
	    final Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g2d);
	}
}
