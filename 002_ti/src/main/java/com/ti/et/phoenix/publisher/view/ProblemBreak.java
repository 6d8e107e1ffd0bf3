/*
 * Draws one problem boundary on a publish-view page and keeps it in step with the native document:
 * a dashed line across the page, an editable name field, and a close icon that shows only while
 * the break is flagged as focused. Name edits are sent through ApplWrapper when Enter is pressed
 * or the field loses focus. Focus on the break moves the document to the problem's first card, and
 * a plain left click records an undoable navigation. Deleting takes a snapshot of every component
 * of the problem, runs the native delete command and registers an undo record that can rebuild
 * images, videos, text boxes and card views. Static fields hold the last break position and a
 * context-insertion flag that all instances share, and the break writes and reads its position,
 * number and name as an XML element.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ClipboardManager;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.controller.RemoveProblemBreakAction;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the low level methods of problem Break.
 */

public class ProblemBreak extends JPanel implements PublisherViewSerializable, EditableInterface {
	private static final long serialVersionUID = 1L;

	// coordinates of last created component.
	
	private static boolean contextInsertion = false;
	/**
	 * Shared by all instances. Written by initProblemBreak, setLastX/setLastY and RemoveProblem,
	 * which stores the page-panel y of the removed break here.
	 */
	private static int xPos = 0;
	private static int yPos = 0;
	/**
	 * Vertical span removed by the latest RemoveProblem call, as computed by
	 * calculateSpaceToBeRemoved. It is static, so it is shared across breaks.
	 */
	private static int spaceRemoved = 0;
	
	/** The mFocusManager. */
	private IFocusManager mFocusManager;
	
	/** The mWnd. */
	private DocController mWnd = null;
	
	/** The mApp. */
	private IDocumentApplication mApp;
	
	private ADocumentActionManager mActionManager;
	
	
	private ProblemName problemName;
	private XBox xBox;
	/**
	 * Last committed name. The name field falls back to this text when an edit ends empty or
	 * unchanged, and it is compared against the current text to decide whether a rename is needed.
	 */
	private String prevName;
	private DashedArea dashedArea;
	private PublishViewPage parentPage;
	private PublishViewPanel publishViewPanel;
	
	/**
	 * Problem this break starts. Problem 1 is always pinned to y 0 by addAt(int) and
	 * calculateProblemBreakSize.
	 */
	private int problemNumber;
	/**
	 * Plain holders for a previous position, sheet, index and usage flag. They are only set and
	 * read through the accessors further down.
	 */
	private int prevX;
	private int prevY;
	private int prevSheet;
	private int index;
	private boolean used;
	private boolean componentMoved;
	
	
	/**
	 * Text field showing the problem name. It implements EditableInterface on its own, so
	 * clipboard commands act on the selected text, and it reports its command states to the host
	 * menu.
	 */
	public class ProblemName extends JTextField implements EditableInterface {

		private static final long serialVersionUID = 1L;

		ProblemNameListener problemNameListener;
		
		/**
		 * Horizontal scroll offset saved while the field had focus. focusLost restores it when
		 * focus leaves to the root pane, so the visible part of a long name does not jump.
		 */
		private int lastValidOffset; 
		
		
		/**
		 * constructor for the problem name of the problem break
		 */
		public ProblemName() {

			// The default name also becomes prevName, so leaving the field without changes does
			// not send a rename to the native document.
			String strName = MessageUtils.lookupMessage("problemBreak.defaultName");
			prevName = strName;
			setText(strName);
			setBackground(new Color(236, 236, 236));
			setBorder(new LineBorder(new Color(189, 189, 189)));
			setForeground(Color.black.darker());
			setFont(new Font("TI-Nspire", Font.BOLD, 12));
			setSize(new Dimension(PROBLEM_NAME_AREA_WIDTH, PROBLEM_NAME_AREA_HEIGHT));
			setPreferredSize(new Dimension(PROBLEM_NAME_AREA_WIDTH, PROBLEM_NAME_AREA_HEIGHT));
			setHorizontalAlignment(JLabel.CENTER);
			problemNameListener = new ProblemNameListener();
			addListeners();
		}
		
		/**
		 * A text field scrolls itself as the caret moves. Restricting that to the focused state,
		 * and saving the resulting offset, gives focusLost a stable offset to restore.
		 */
		@Override
		public void scrollRectToVisible(Rectangle r) {
			
			// only scroll while the field has the focus
			if ( hasFocus() ) {
				super.scrollRectToVisible(r);
				
				//store the value of the last scroll offset
				lastValidOffset = getScrollOffset();
			}

		}
		
		 /**
		   * This is implementation of Copy action
		   */
		  public void doCopy() {

			  // Copies the selected text, encoded with the platform default charset, to the native
			  // clipboard as text/plain and commits it. A selection must exist, as isCopyEnabled
			  // reports, because getSelectedText returns null when nothing is selected.
			  Application.getINSTANCE().getClipboardManager().ClipboardInit();
			  ClipboardManager clipboardManager = Application.getINSTANCE().getClipboardManager();
			  clipboardManager.ClipboardInit();
			  String inType = "text/plain";
			  byte []inData = getSelectedText().getBytes();
			  clipboardManager.setClipboardContents(inData, inData.length, inType);
			  clipboardManager.performCommonCodeCommit();

			  updateProblemNameMenuActions();
		  }

		  /**
		   * This is implementation of Cut action
		   */
		  public void doCut() {
			  // The selection goes to the native clipboard first; super.cut then removes it from
			  // the field.
			  doCopy();
			  super.cut();
			  updateProblemNameMenuActions();
		  }

		  /**
		   * This is implementation of Paste action
		   */
		  public void doPaste() {
			  // A paste can bypass the per-key length check in keyTyped, so the result is trimmed
			  // afterwards. For example, 250 characters plus a 10-character paste gives 260, which
			  // is cut back to the first 256.
			  super.paste();

			  if (getText().length() > MAXIMUM_NAME_LENGHT) {
				  setText(getText().substring(0, MAXIMUM_NAME_LENGHT));
			  }
			  updateProblemNameMenuActions();
		  }

		  /**
		   * This is implementation of Delete action
		   */
		  public void doDelete() {
		  }

		  /**
		   * This is implementation of Rename action
		   */
		  public void doRename() {
		  }

		  /**
		   * This is implementation of isCopyEnabled action
		   */
		  public boolean isCopyEnabled() {

			  // Besides returning the state, this pushes it to the host menu for CMD_COPY: 1 when
			  // text is selected, 0 otherwise.
			  boolean copyEnabled = false;
			  int[] arrayCmds = new int[1];
			  int[] arrayStates = new int[1];
			  arrayCmds[0] = CommandClass.CMD_COPY;

			  if (getSelectedText() != null) {
				  arrayStates[0] = 1; // menu item visible
				  copyEnabled = true;
			  } else {
				  arrayStates[0] = 0; // menu item invisible
				  copyEnabled = false;
			  }
			  HostApplication.updateMenu(getMyDocController().getExecContext().getId(), arrayCmds, arrayStates);
			  return copyEnabled;

		  }

		  /**
		   * This is implementation of isCutEnabled action
		   */
		  public boolean isCutEnabled() {

			  boolean cutEnabled = false;
			  int[] arrayCmds = new int[1];
			  int[] arrayStates = new int[1];
			  arrayCmds[0] = CommandClass.CMD_CUT;

			  if (getSelectedText() != null) {
				  arrayStates[0] = 1; // menu item visible
				  cutEnabled = true;
			  } else {
				  arrayStates[0] = 0; // menu item invisible
				  cutEnabled = false;
			  }

			  HostApplication.updateMenu(getMyDocController().getExecContext().getId(), arrayCmds, arrayStates);
			  return cutEnabled;

		  }

		  /**
		   * This is implementation of isPasteEnabled action
		   */
		  public boolean isPasteEnabled() {

			  // Looks only at the system clipboard for a string flavor, not at the native
			  // clipboard manager, and mirrors that result to the host menu for CMD_PASTE.
			  boolean pasteEnabled = false;
			  int[] arrayCmds = new int[1];
			  int[] arrayStates = new int[1];
			  arrayCmds[0] = CommandClass.CMD_PASTE;

			  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			  if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
				  arrayStates[0] = 1; // menu item visible
				  pasteEnabled = true;
			  } else {
				  arrayStates[0] = 0; // menu item invisible
				  pasteEnabled = false;
			  }

			  HostApplication.updateMenu(getMyDocController().getExecContext().getId(), arrayCmds, arrayStates);
			  return pasteEnabled;

		  }

		  /**
		   * This is implementation of isDeleteEnabled action
		   */
		  public boolean isDeleteEnabled() {
			  // Delete and rename are never offered while the name field itself is the editable
			  // target.
			  return false;
		  }

		  /**
		   * This is implementation of isRenameEnabled action
		   */
		  public boolean isRenameEnabled() {
			  return false;
		  }

		  /**
		   * This is implementation of addListeners action
		   */
		  public void addListeners() {
			  // Attaches the one ProblemNameListener for keys, focus and mouse, then makes the
			  // field editable.
			  addKeyListener(problemNameListener);
			  addFocusListener(problemNameListener);
			  addMouseListener(problemNameListener);
			  addMouseMotionListener(problemNameListener);
			  setEditable(true);
		  }

		  /**
		   * This is implementation of removeListeners action
		   */
		  public void removeListeners() {
			  // Detaches only the key and focus listeners and makes the field read-only. Mouse
			  // events still reach ProblemNameListener, so they are still forwarded while a space
			  // bar is active.
			  removeKeyListener(problemNameListener);
			  removeFocusListener(problemNameListener);
			  setEditable(false);
		  }

		  /**
		   * This is implementation of updateProblemNameMenuActions action
		   */
		  public void updateProblemNameMenuActions() {
			  // Only an NspireActionManager refreshes its edit actions; any other action manager
			  // is left as is.
			  if (mActionManager instanceof NspireActionManager) {
				  ((NspireActionManager) mActionManager).updateEditableActions();
			  }
		  }

		  /**
		   * This is implementation of getProblemNumberOfProblemName action
		   */
		  public int getProblemNumberOfProblemName() {
			  return getProblemNumber();
		  }

		  /**
		   * Commits or reverts name edits, enforces the length limit, and forwards mouse events to
		   * the page panel while a space bar is active.
		   */
		  public class ProblemNameListener implements KeyListener, FocusListener, MouseInputListener {

			  /**
			   * Selection range recorded at focus gain and mouse release, and put back when focus
			   * is lost.
			   */
			  private int selStart = 0;
			  private int selEnd = 0;

			  public void keyPressed(KeyEvent e) {

				  switch (e.getKeyCode()) {
				  case KeyEvent.VK_ENTER:
					  // Only a non-empty, changed name is committed; anything else reverts to
					  // prevName. Moving focus to the break afterwards fires focusLost, but
					  // renameProblem has already set prevName to the text, so no second rename
					  // happens.
					  if (!problemName.getText().equals("") && !problemName.getText().equals(prevName)) {
						  renameProblem();
					  }
					  else {
						  setText(prevName);
						  repaint();
						  revalidate();
					  }
					  ProblemBreak.this.requestFocus();
					  break;
				  default:
					  break;
				  }

			  }

			  public void keyReleased(KeyEvent arg0) {
				  updateProblemNameMenuActions();
			  }

			  public void keyTyped(KeyEvent e) {

				  // At exactly 256 characters each further typed key is consumed. Above 256
				  // (reachable through setText) the text is cut back to 256.
				  if (getText().length() == MAXIMUM_NAME_LENGHT) {
					  e.consume();
				  } else if (getText().length() > MAXIMUM_NAME_LENGHT) {
					  setText(getText().substring(0, MAXIMUM_NAME_LENGHT));
				  }

			  }

			  public void focusGained(FocusEvent arg0) {

				  // Resyncs the cached controller with the panel's controller before it is used
				  // below.
				  if (mWnd != publishViewPanel.getmWnd()) {
					  DocController publishViewPanelWnd = publishViewPanel.getmWnd();
					  mWnd = publishViewPanelWnd;
				  }
				  // Selects the whole name so typing replaces it, and remembers that range for
				  // focusLost.
				  ProblemName.this.selectAll();
				  selStart = ProblemName.this.getSelectionStart();
				  selEnd = ProblemName.this.getSelectionEnd();
				  updateProblemNameMenuActions();

				  //reset current comp index correctly when focus is on ProblemName of Problem break
				  mWnd.getPublishViewPanel().getPagePanel().updateItemFocused(ProblemName.this);
				  mFocusManager.setCurrentFocusedComponent(ProblemName.this);
			  }

			  public void focusLost(FocusEvent e) {
				  // Renames only while the field is still on screen. A field that is no longer
				  // showing, or whose edit is empty or unchanged, reverts to prevName.
				  if (ProblemName.this.isShowing() && !problemName.getText().equals("")
						  && !problemName.getText().equals(prevName)) {
					  renameProblem();

				  }
				  else {
					  setText(prevName);
					  repaint();
					  revalidate();
				  }
				  // Puts back the selection recorded at focus gain or mouse release.
				  ProblemName.this.setSelectionStart(selStart);
				  ProblemName.this.setSelectionEnd(selEnd);   

				  // focus went to the Root Pane (main window or menu): restore the last valid scroll offset
				  if ( e.getOppositeComponent() instanceof JRootPane ){
					  // Calls the superclass method directly because the override above does
					  // nothing once focus is gone. The rectangle starts at the saved offset and
					  // spans the field width.
					  ProblemName.super.scrollRectToVisible(new Rectangle(lastValidOffset,//x
							  0,//y
							  getWidth(),//width
							  0)//height
					  );
				  }
			  }

			  public void mouseClicked(MouseEvent arg0) { }
			  public void mouseEntered(MouseEvent arg0) { }
			  public void mouseExited(MouseEvent arg0) { }
			  /**
			   * While a space bar is alive or a zombie, the event belongs to the page panel and
			   * the field does no further handling.
			   */
			  public void mousePressed(MouseEvent e) {
				  if (processProblemBreakMouseEvent(e)) {
					  return;
				  }
			  }
			  /**
			   * After a mouse-driven selection, menu states are refreshed and the new range is
			   * saved for focusLost.
			   */
			  public void mouseReleased(MouseEvent e) {
				  if (processProblemBreakMouseEvent(e)) {
					  return;
				  }
				  updateProblemNameMenuActions();
				  selStart = ProblemName.this.getSelectionStart();
				  selEnd = ProblemName.this.getSelectionEnd();
			  }
			  public void mouseDragged(MouseEvent e) {
				  if (processProblemBreakMouseEvent(e)) {
					  return;
				  }    	
			  }                                                
			  public void mouseMoved(MouseEvent e) {
				  if (processProblemBreakMouseEvent(e)) {
					  return;
				  }                      

			  }
		  }

	}

	/**
	 * Kind of removed component recorded for undo. NSPIRE_OBJECT is the default, and the other
	 * kinds are chosen by the type of the wrapped component.
	 */
	public enum ComponentType{
		NSPIRE_OBJECT,
		IMAGE,
		VIDEO,
		TEXTBOX;

	}
	/**
	 * set problem break name 
	 * @param name
	 */
	public void setProblemBreakName(String name ){
		// Null or empty input is replaced by a single space. prevName is not touched, so the next
		// commit still compares against the earlier committed name.
		String strToSet = " ";
		if ( name != null && !name.equals("")){
			strToSet = name;
		}
		getProblemName().setText(strToSet);
	}
	
	/**
	 * get problem name from problem break
	 * @return
	 */
	public String getProblemBreakName(){
		return getProblemName().getText();
	}
	
	/**
	 * get the doc controller of the problem break, preferring the one of the publish view panel.
	 */
	private DocController getMyDocController() {
		// Starts with the focus manager's current controller, which assumes the focus manager
		// implements IDocFocusManager. Whenever the owning panel is known, its controller replaces
		// that one. The result is also stored in mWnd.
		mWnd = ((IDocFocusManager)mFocusManager).getCurrentDocController();
		if (publishViewPanel != null && mWnd != publishViewPanel.getmWnd()) {
			mWnd = publishViewPanel.getmWnd();
		}
		return mWnd;
	}
	

	/**
	 * A 20 by 10 close icon on the east side; a click deletes the break. It starts hidden, and
	 * DashedArea's paint code shows or hides it.
	 */
	private class XBox extends JLabel implements MouseListener {

		private static final long serialVersionUID = 1L;

		public XBox() {
			setIcon(mApp.getResourceManager().createImageIcon(MessageUtils.lookupMessage("problemBreak.xBoxIcon")));
			setSize(new Dimension(20, 10)); 
			setPreferredSize(new Dimension(20, 10));
			// Matches the draw panel's background so the opaque label blends with the page.
			setBackground(parentPage.getDrawPanel().getBackground());
			setOpaque(true);
			setVisible(false);
			setVerticalAlignment(JLabel.CENTER);
			setHorizontalAlignment(JLabel.LEFT);

			addMouseListener(this);
		}

		public void mouseClicked(MouseEvent e) {
			deleteProblemBreakAction();
		}

		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
	}

	/**
	 * sets the last x,y position of the last problem break and whether it is a context insertion.
	 */ 
	public static void initProblemBreak(int x, int y, boolean flag){
		// Sets the shared insertion point and context flag used when a problem is inserted. Undo
		// passes the old location with y reduced by 1, and true.
		xPos = x;
		yPos = y;
		contextInsertion = flag;
	}
	public static boolean isContextInsertion() {
		return contextInsertion;
	}


	public static void setContextInsertion(boolean contextInsertion) {
		ProblemBreak.contextInsertion = contextInsertion;
	}


	// return x coordinate in sheet pane.
	public static int getLastX(){
		return xPos;
	}

	// return y coordinate in sheet pane.
	public static int getLastY(){
		return yPos;
	}

	// set the last x coordinate.
	public static void setLastX(int coordX) {
		xPos = coordX;
	}

	// set the last y coordinate.
	public static void setLastY(int coordY) {
		yPos = coordY;
	}

	/**
	 * this(parentPage) runs calculateProblemBreakSize while problemNumber is still 0, so the
	 * number is applied only after sizing.
	 */
	public ProblemBreak(PublishViewPage parentPage, int problemNumber) {
		this(parentPage);
		this.problemNumber = problemNumber;
	}

	/**
	 * The order matters. parentPage and publishViewPanel must be set before getMyDocController,
	 * which reads the panel, and before XBox and DashedArea, whose constructors read the page's
	 * draw panel. The listeners must exist before addListeners, which also wires up the name
	 * field.
	 */
	public ProblemBreak(PublishViewPage parentPage) {

		this.mFocusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();
		this.mApp = (ADocumentApplication)Application.getINSTANCE().getApp();

		this.mActionManager = Application.getINSTANCE().getDocumentApp().actionManager();

		this.parentPage = parentPage;
		PagePanel pagePanel  = parentPage.getmParent();
		this.publishViewPanel = pagePanel.getmParent();

		mWnd = getMyDocController();

		problemName = getNewProblemName();
		xBox = new XBox();
		dashedArea = new DashedArea();
		JPanel problemNamePanel = new JPanel();
		// The left-aligned flow layout with a 5-pixel horizontal gap indents the 150-pixel name
		// field from the page edge.
		problemNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, PROBLEM_NAME_AREA_INDENT, 0));
		problemNamePanel.add(problemName);
		problemNamePanel.setBackground(parentPage.getDrawPanel().getBackground());

		setBorder(null);
		setFocusable(true);
		setLayout(new BorderLayout());		
		calculateProblemBreakSize();
		problemBreakListener = new ProblemBreakListener();
		problemBreakFocusListener = new ProblemBreakFocusListener(); 
		addListeners();
		// Layout: the 2-pixel dashed row on the north, the name in the center, and the close icon
		// on the east.
		add(problemNamePanel, BorderLayout.CENTER);
		add(dashedArea, BorderLayout.NORTH);
		add(xBox, BorderLayout.EAST);
	}

	public void addListeners() {
		// setEnabled also cascades to the dashed area, the close icon and the name field.
		setEnabled(true);
		addKeyListener(problemBreakListener);
		addMouseListener(problemBreakListener);
		addMouseMotionListener(problemBreakListener);
		addFocusListener(problemBreakFocusListener);
		problemName.addListeners();
	}

	public void removeListeners() {
		// Disables the break and its children, then detaches the key and focus listeners; the
		// mouse listeners stay attached.
		setEnabled(false);
		removeKeyListener(problemBreakListener);
		removeFocusListener(problemBreakFocusListener);
		problemName.removeListeners();
	}

	/**
	 * Snapshot of everything in a problem, taken when the object is constructed. It must therefore
	 * be built before the delete command removes the components.
	 */
	private class removeProblemUndoInfo {
		private ArrayList<PVComponentUndoInfo> listOfRemovedComponents = new ArrayList<PVComponentUndoInfo>();
		private int mySheet;
		private Point previousLocation;

		private int problemNumber;
		private int prevActiveCardIdx;

		public int getPrevActiveCardIdx() {
			return prevActiveCardIdx;
		}

		public ArrayList<PVComponentUndoInfo> getListOfRemovedComponents() {
			return listOfRemovedComponents;
		}

		public removeProblemUndoInfo(int problemNumber, int sheetnumber, 
				Point location) {

			mySheet = sheetnumber;                      
			previousLocation = location;

			this.problemNumber = problemNumber;
			// The card index returned here is the card that Undo later returns to.
			prevActiveCardIdx = PublishViewUtilities.setCurCardIdxForInsert();

			List<PublishViewPage> reportPages = getMyDocController().getPublishViewPanel().getPagePanel().getReportPages();
			int count = reportPages.size();
			// Scans the layered pane of every report page. Sheets are stored 1-based as i + 1.
			for (int i = 0; i < count; i++ ) {
				PublishViewPage nextPage = reportPages.get(i);
				DrawPanel drawPanel = nextPage.getDrawPanel();
				int compCount = drawPanel.getLayeredPane().getComponentCount();
				for (int j =0; j < compCount; j++) {
					Component c = drawPanel.getLayeredPane().getComponent(j);
					if (c instanceof PublishViewComponent ) {
						PublishViewComponent publishViewComponent = (PublishViewComponent) c;
						if (publishViewComponent.getProblemNumber()== problemNumber) {

							// Each record starts as NSPIRE_OBJECT and is retyped from the wrapped
							// component. A text pane whose type is not TYPE_DEFAULT keeps the
							// NSPIRE_OBJECT type.
							PVComponentUndoInfo infoToAdd  = new PVComponentUndoInfo(problemNumber,  publishViewComponent.getCardNumber(),i + 1 , publishViewComponent.getLocation() ,
									publishViewComponent.getSize(),publishViewComponent.getSavedZOrder(), publishViewComponent.getIndexInPage(),ComponentType.NSPIRE_OBJECT , false );


							if (publishViewComponent.getCompToResize() instanceof PublishViewImage) {
								PublishViewImage PvImage = (PublishViewImage)publishViewComponent.getCompToResize();
								infoToAdd.setCompType(ComponentType.IMAGE);
								infoToAdd.setImgPath(PvImage.getImageUndoPath());
							} else if (publishViewComponent.getCompToResize() instanceof PublishViewVideo) {
								PublishViewVideo PvVideo = (PublishViewVideo)publishViewComponent.getCompToResize();
								infoToAdd.setCompType(ComponentType.VIDEO);
								infoToAdd.setVideoUrl(PvVideo.getUrlPlayer());
							} else if (publishViewComponent.getCompToResize() instanceof PublishViewTextPane) {
								PublishViewTextPane PvText = (PublishViewTextPane)publishViewComponent.getCompToResize();
								if (PvText.getType() == PublishViewTextPane.TYPE_DEFAULT) {
									infoToAdd.setCompType(ComponentType.TEXTBOX);
									infoToAdd.setPvTextPaneDoc(PvText.getStyledDocument());
								}
							}
							listOfRemovedComponents.add(infoToAdd);
						}
					}
				}
			}     
		}

		public int getMySheet() {
			return mySheet;
		}

		public Point getPreviousLocation() {
			return previousLocation;
		}

		public int getProblemNumber() {
			return problemNumber;
		}


	}	


	/**
	 * Class for the Dashed line above the Problem Break.
	 *
	 */
	private class DashedArea extends JLabel {
		private static final long serialVersionUID = 1L;

		public DashedArea() {
			setSize(new Dimension(parentPage.getDrawPanel().getWidth() -1, DASHED_AREA_HEIGHT ));
			setPreferredSize(new Dimension(parentPage.getDrawPanel().getWidth() -1, DASHED_AREA_HEIGHT ));
			setBackground(parentPage.getDrawPanel().getBackground());
			setOpaque(true);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			int width = getWidth();
			int dashSize;
			int spaceSize;
			// Focused: 3-pixel blue dashes with 5-pixel gaps. Unfocused: 2-pixel grey dashes with
			// 3-pixel gaps.
			if (hasFocus) {
				dashSize = DASHED_AREA_SELECTED_WIDTH;
				spaceSize = DASHED_AREA_SELECTED_SPACE;

				g.setColor(new Color(57, 151, 189));
			} else {
				dashSize = DASHED_AREA_UNSELECTED_WIDTH;
				spaceSize = DASHED_AREA_UNSELECTED_SPACE;

				g.setColor(new Color(189, 189, 189));
			}

			// Paints rows TOP_BORDER_HEIGHT up to DASHED_AREA_HEIGHT, which is rows 0 and 1. Each
			// row gets a solid segment from x 5 to 154 over the name area, followed by dashes.
			for (int dashHeight = TOP_BORDER_HEIGHT; dashHeight < DASHED_AREA_HEIGHT; dashHeight++) {
				int dashLocation = 5;
				int endOfDash = 154;

				while (dashLocation < endOfDash) {
					g.drawLine(dashLocation, dashHeight, endOfDash, dashHeight);
					g.drawLine(dashLocation, dashHeight, endOfDash, dashHeight);
					break;
				}

				// The dashes start at 159 when focused and at 157 otherwise. For a focused width
				// of 600, the dashes cover 159-162, 167-170 and so on, while start + 3 < 595.
				dashLocation  = 155 + spaceSize - 1; // get first x coord after problem name with space in between
				while (dashLocation + dashSize < width - 5) {
					endOfDash = dashLocation + dashSize;
					g.drawLine(dashLocation, dashHeight, endOfDash, dashHeight);
					g.drawLine(dashLocation, dashHeight, endOfDash, dashHeight);
					dashLocation = endOfDash + spaceSize;
				}
			}
			// The close icon follows the hasFocus field on every repaint, which is why both focus
			// handlers call repaint.
			xBox.setVisible(hasFocus);

		}
	}


	/**
	 * Undo record for a break deletion. Its constructor takes the component snapshot and the page
	 * panel's state list, so it has to be created before the delete command runs.
	 */
	private class ProblemBreakDeleteUndoRedo implements PublishViewUndoableEdit {

		private removeProblemUndoInfo undoInfo ;

		private ArrayList<PagePanel.ComponentHash> initialStateOfComponentsBeforeDelete ;

		public ArrayList<PagePanel.ComponentHash> getInitialStateOfComponentsBeforeDelete() {
			return initialStateOfComponentsBeforeDelete;
		}
		/**
		 * Native handle passed to the wrapper's undo and redo calls and kept through
		 * setInfoToKeep/getInfoToKeep.
		 */
		private long prevUndoData;
		public ProblemBreakDeleteUndoRedo(){
			undoInfo  = new removeProblemUndoInfo(getProblemNumber(),getParentPage().getPageNumber() ,getLocation());
			initialStateOfComponentsBeforeDelete =  getMyDocController().getPublishViewPanel().getPagePanel().createInitialStateListOfComponents();
		}

		public void Undo() {

			PagePanel pagePanel = getMyDocController().getPublishViewPanel().getPagePanel();
			// Sheets are stored 1-based; the page panel index is 0-based.
			pagePanel.setCurrentReportPageIndex(undoInfo.getMySheet() - 1);
			
			/**
			 * search components of type image, video or textbox from the list of components stored in order to undo them 
			 * first if they are in the deleted problem and remove them if not already removed
			 */
			pagePanel.searchComponentsBasedOnFinalState(initialStateOfComponentsBeforeDelete , undoInfo.getProblemNumber());
			// Sets the insertion point to the old location with y reduced by 1, marks it as a
			// context insertion, and turns off card selection and space-making before the native
			// undo runs.
			initProblemBreak(undoInfo.getPreviousLocation().x, undoInfo.getPreviousLocation().y-1, true);
			PublishViewUtilities.setAllowSelectCard(false);
			PublishViewUtilities.setMakeSpaceBeforeAddingProblem(false);
			PublishViewWrapper.UndoCommonCodeFunction( prevUndoData);

			// Components are recreated after the native undo. getProblem below dereferences its
			// result, so the break for the stored number must exist again at this point.
			pagePanel.recreateComponentsWithInitialState(initialStateOfComponentsBeforeDelete);
			undoRemoveProblem(undoInfo);
			
			// Z-order is restored only after all components are back, then the view returns to the
			// card that was active when the snapshot was taken.
			pagePanel.setOriginalZOrderForAllItems();
			
			ApplWrapper.DoCommand(getMyDocController().getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, undoInfo.getPrevActiveCardIdx());
			
			ProblemBreak problem = pagePanel.getProblem(undoInfo.getProblemNumber());
			problem.requestFocus();
			
			PublishViewWrapper.enableUndoRedoCmds();

		}

		/**
		 * Recomputes the state list from the current layout before the native redo, then applies
		 * that state as the final state.
		 */
		public void Redo() {
			mWnd = getMyDocController();
			initialStateOfComponentsBeforeDelete =  mWnd.getPublishViewPanel().getPagePanel().createInitialStateListOfComponents();
			PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
			pagePanel.setCurrentReportPageIndex(undoInfo.getMySheet() - 1);
			PublishViewWrapper.RedoCommonCodeFunction( prevUndoData);
			redoRemoveProblem(initialStateOfComponentsBeforeDelete);
			PublishViewWrapper.enableUndoRedoCmds();
		}

		@Override
		public void Do() {

		}

		public void setInfoToKeep(long pointerToPrevUndoRedoData) {
			prevUndoData = pointerToPrevUndoRedoData;
		}

		@Override
		public long getInfoToKeep() {
			return prevUndoData;
		}
	}

	/**
	 * This method is used to delete Problem Break.
	 */      
	public void deleteProblemBreakAction(){
		// The undo record and the video check both scan the problem's components, so they must run
		// before CMD_DELETE_PROBLEM removes them.
		int problemNumber = getProblemNumber();
		ProblemBreakDeleteUndoRedo problemUndoRedo = new ProblemBreakDeleteUndoRedo();
		boolean videoInsideMe = isVideoInsideProblem();
		
		mWnd = getMyDocController();
		mApp = mWnd.getApplication();
		mApp.getParentApp().setWaitCursor();

		ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_DELETE_PROBLEM, problemNumber);

		
		// Final state of the components is updated against the pre-delete list before the undo
		// record is registered.
		mWnd.getPublishViewPanel().getPagePanel().updateFinalStateOfComponents(problemUndoRedo.getInitialStateOfComponentsBeforeDelete());
		PublishViewWrapper.AddPVDoubleGenericAction(problemUndoRedo);
		mApp.getParentApp().setDefaultCursor();

		if (mActionManager instanceof NspireActionManager) {
			((NspireActionManager) mActionManager).updatePrevNextPageActions();
		}
		// When video is disabled and the deleted problem held a video, the whole action stack is
		// cleared, so no undo for this deletion remains.
		if ( !PublishViewVideo.isVideoEnabled() && videoInsideMe ){
			getMyDocController().getDocument().clearActionStack();
			PublishViewWrapper.enableUndoRedoCmds();
		}

	}

	/**
	 * Maximum length of a problem name, enforced on typing and on paste.
	 */
	public static final int MAXIMUM_NAME_LENGHT = 256;

	// Height of the transparent buffer at the bottom of the color-band.
	public static final int BOTTOM_BORDER_HEIGHT = 0;

	// Height of the transparent buffer at the top of the color-band.
	public static final int TOP_BORDER_HEIGHT = 0;

	// Height of the color band.
	public static final int DASHED_AREA_HEIGHT = 2;

	// Width of the space between dashes in an unselected Dashed Area.
	public static final int DASHED_AREA_UNSELECTED_SPACE = 3;

	// Width of the space between dashes in a selected Dashed Area.
	public static final int DASHED_AREA_SELECTED_SPACE = 5;

	// Width of a dash in an unselected Dashed Area.
	public static final int DASHED_AREA_UNSELECTED_WIDTH = 2;

	// Width of a dash in a selected Dashed Area.
	public static final int DASHED_AREA_SELECTED_WIDTH = 3;

	// Height of the problem name area.
	public static final int PROBLEM_NAME_AREA_HEIGHT = 18;

	// Width of the problem name area.
	public static final int PROBLEM_NAME_AREA_WIDTH = 150;

	//Indent width of the problem name area.
	public static final int PROBLEM_NAME_AREA_INDENT = 5;

	// Height of the problem break.
	public static final int PROBLEMBREAK_DEFAULT_HEIGHT = BOTTOM_BORDER_HEIGHT + TOP_BORDER_HEIGHT
	+ DASHED_AREA_HEIGHT
	+ PROBLEM_NAME_AREA_HEIGHT;

	/**
	 * Position read by domDeserializerHandler and used by addAt(). Both default to 0.
	 */
	private int coordX = 0;
	private int coordY = 0;

	ProblemBreakListener problemBreakListener;
	ProblemBreakFocusListener problemBreakFocusListener;
	
	/**
	 * Focus flag set by ProblemBreakFocusListener and read by DashedArea and updateProblemName. It
	 * is separate from Component.hasFocus().
	 */
	public boolean hasFocus;

	private class ProblemBreakFocusListener implements FocusListener {
		/**
		 * Outside publish view it returns at once, so hasFocus stays false and nothing is
		 * highlighted.
		 */
		public void focusGained(FocusEvent e) {
			mWnd = getMyDocController();
			if ( ! mWnd.isPublishView()) {
				return;
			}

			PagePanel pagePanel  = parentPage.getmParent();
			hasFocus = true;
			updateProblemName();
			// If the active card belongs to another problem, the document moves to this problem's
			// first card without a visible card change.
			int activeProblemId = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_PROBLEM);
			if ( getProblemNumber() != activeProblemId ){
				mWnd.getDocument().noVisibleGoToPVCard(getFirstCardOfThisProblem());
			}
			mWnd.getDocument().resetOldCardnumber();
			if (e.getSource() instanceof ProblemBreak) {
				ProblemBreak problemBreak = (ProblemBreak) e.getSource();
				mFocusManager.setCurrentFocusedComponent(problemBreak);
			}
			PublishViewUtilities.safeRemoveToolPalette();
			PublishViewUtilities.publishViewFocusChanged();

			//reset current comp index correctly when focus is on Problem break

			mWnd.getPublishViewPanel().getPagePanel().updateItemFocused(ProblemBreak.this);

			// Scrolls this break's page location into view and makes its page current; the page
			// number is 1-based and the index 0-based.
			pagePanel.moveScrollToVisibleArea(getParentPage().getPageNumber(), getLocation());
			mWnd.getPublishViewPanel().getPagePanel().setCurrentReportPageIndex(
					getParentPage().getPageNumber() - 1);

			repaint();
		}

		public void focusLost(FocusEvent e) {
			hasFocus = false;
			updateProblemName();
            repaint();
		}
	};

	private class ProblemBreakListener implements KeyListener, MouseListener,MouseInputListener {
		public ProblemBreakListener() {

		}
		private ProblemBreakPopUpMenu problemBreakPopUpMenu = null;

		/**
		 * Delete and Backspace both remove the entire break, not characters.
		 */
		public void keyPressed(KeyEvent e) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				deleteProblemBreakAction();
				break;
			default:
				break;
			}
		}

		public void keyReleased(KeyEvent e) {}

		public void keyTyped(KeyEvent e) {}

		public void mouseClicked(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {}

		public void mousePressed(MouseEvent e) {
			processProblemBreakMouseEvent(e);
			// Exact equality means only a plain left press with no other modifiers triggers
			// navigation and a focus request.
			if ( e.getModifiers() == InputEvent.BUTTON1_MASK ) { //left click to select correct problem number in Nav Panel
				processProblemBreakNavigation();
				//request focus.
				requestFocus();
			}
			// The popup check runs on both press and release because the popup trigger arrives on
			// different events on different platforms.
			showProblemBreakPopupMenu(e);
		}

		public void mouseReleased(MouseEvent e) {
			processProblemBreakMouseEvent(e);
			showProblemBreakPopupMenu(e);
		}

		public void mouseDragged(MouseEvent e) {    	
			processProblemBreakMouseEvent(e);

		}

		public void mouseMoved(MouseEvent e) {
			processProblemBreakMouseEvent(e);
		}

		public void showProblemBreakPopupMenu(MouseEvent e) {
			if (e.isPopupTrigger()) {
				PagePanel pagePanel  = parentPage.getmParent();
				// Ends any active space bar and hands this break to RemoveProblemBreakAction as
				// its target before the menu is shown.
				pagePanel.killSpaceBar();

				RemoveProblemBreakAction.SetProblemBreak(ProblemBreak.this);
				problemBreakPopUpMenu = new ProblemBreakPopUpMenu();
				problemBreakPopUpMenu.setLocation(e.getPoint());
				problemBreakPopUpMenu.show(e.getComponent(),
						e.getX(), e.getY());
			}
		}
	}

	private class ProblemBreakPopUpMenu extends JPopupMenu {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = 2868426376315653611L;

		public ProblemBreakPopUpMenu() {
			// The single menu entry is the action manager's remove-problem-break action.
			JTIMenuItem removeProblemItem = new JTIMenuItem(mActionManager.getAction("action.publishView.removeProblemBreak"));
			add(removeProblemItem);
		}
	}

	public void setPrevX(int prevX) {
		this.prevX = prevX;
	}

	public void setPrevY(int prevY) {
		this.prevY = prevY;
	}

	public void setPrevSheet(int prevSheet) {
		this.prevSheet = prevSheet;
	}

	/** 
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public int getPrevX() {
		return prevX;
	}

	public int getPrevY() {
		return prevY;
	}

	public int getPrevSheet() {
		return prevSheet;
	}

	public int getIndex() {
		return index;
	}

	// When a sheet is added, it must be as wide as the assigned panel.
	private void calculateProblemBreakSize() {
		// Full draw-panel width with a height of 0 + 0 + 2 + 18 = 20 pixels. The current y is kept
		// unless this is problem 1.
		Dimension size = new Dimension(parentPage.getDrawPanel().getWidth(),
				PROBLEMBREAK_DEFAULT_HEIGHT);
		setSize(size);
		setPreferredSize(size);
		int y = getLocation().y;
		if (problemNumber == 1 ) {
			y = 0;
		}
		setLocation(0 , y);
	}

	public boolean isUsed() {
		return used;
	}


	public void addAt(int y){
		// Problem 1 is always forced to the top of the page, whatever y is passed in.
		if (problemNumber == 1 ) {
			y = 0;
		}

		setLocation(0, y);

		parentPage.getDrawPanel().add(this);
		parentPage.revalidate();		
	}



	public void addAt() {

		// Uses the coordinates loaded by domDeserializerHandler, or (0, 0) if none were read.
		setLocation(coordX, coordY);

		parentPage.getDrawPanel().add(this);
		parentPage.revalidate();
	}

	// Returns true if a SpaceBar is alive or zombie; the event is then forwarded to the page panel.

	public boolean processProblemBreakMouseEvent(MouseEvent e) {
		// Converts the event to draw-panel coordinates by adding this break's location. Events
		// from the name field add DASHED_AREA_HEIGHT for the dash row above it, so a press at (10,
		// 5) in the field of a break at (0, 100) becomes (10, 107). Returns true when the page
		// panel took the event.
		PagePanel pagePanel  = parentPage.getmParent();

		if ( pagePanel.isSpaceBarAlive() || pagePanel.isSpaceBarZombie()) {

			int xPos = 0;
			int yPos = 0;
			if (e.getSource() instanceof ProblemName) {

				xPos = getLocation().x + e.getX();
				yPos = getLocation().y + e.getY() + DASHED_AREA_HEIGHT;
			} else {
				xPos = getLocation().x + e.getX();
				yPos = getLocation().y + e.getY();
			}

			pagePanel.processMouseInputEvent(xPos, yPos, parentPage.getDrawPanel(), e);
			return true;
		}
		return false;
	}

	/**
	 * go to the clicked problem and record an undoable navigation
	 */
	public void processProblemBreakNavigation(){

		// Reads the active problem and moves to this problem's first card if it differs.
		mWnd = getMyDocController();
		PagePanel pagePanel  = publishViewPanel.getPagePanel();
		int activeProblemId = ApplWrapper.GetIntegerProperty(mWnd.getExecContext().getId(), 0, DocProperty.DOC_CURRENT_CARD_PROBLEM);

		if ( getProblemNumber() != activeProblemId ){
			mWnd.getDocument().noVisibleGoToPVCard(getFirstCardOfThisProblem());
		}
		
		
		// A navigation entry is added only when the previous navigation was not this same break,
		// and only when prevNavCompIsPresent is true. Recording the type and number means repeated
		// clicks on one break add a single entry.
		if ( pagePanel.getPrevTypeForNavigation() != PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK ||
				pagePanel.getPrevParameter1() != getProblemNumber()) {
			if ( pagePanel.prevNavCompIsPresent() ){
				PublishViewWrapper.AddPVSimpleGenericAction(new UndoableNavigation(getProblemNumber(), 
						1, PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK));
				
				pagePanel.setPrevParameter1(getProblemNumber());
				pagePanel.setPrevTypeForNavigation(PublishViewUtilities.UndoableNavigationAvailableTypes.PROBLEM_BREAK);
				PublishViewWrapper.setRegisterUndoableFocus(false);
			}
		}
	}
	@Override
	public void setEnabled(boolean flag) {
		// Cascades to the children; this is called from addListeners in the constructor, after the
		// children are created.
		super.setEnabled(flag);
		dashedArea.setEnabled(flag);
		xBox.setEnabled(flag);
		problemName.setEnabled(flag);
	}


	public ProblemName getProblemName() {
		return problemName;
	}


	public void setProblemName(ProblemName problemName) {
		this.problemName = problemName;
	}

	/**
	 * Unlike setProblemBreakName, this also updates prevName, so the text counts as already
	 * committed.
	 */
	public void setProblemName(String strName) {
		prevName = strName;
		problemName.setText(strName);
		revalidate();
		repaint();
	}

	public XBox getxBox() {
		return xBox;
	}

	public void setxBox(XBox xBox) {
		this.xBox = xBox;
	}

	public DashedArea getDashedArea() {
		return dashedArea;
	}


	public void setDashedArea(DashedArea dashedArea) {
		this.dashedArea = dashedArea;
	}

	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
	}

	public int getProblemNumber() {
		return problemNumber;
	}

	public PublishViewPage getParentPage() {
		return parentPage;
	}


	public void setParentPage(PublishViewPage parentPage) {
		this.parentPage = parentPage;
	}

	// blue area where you start typing.
	public ProblemName getNewProblemName() {

		return new ProblemName();
	}

	private int getFirstCardOfThisProblem(){

		return PublishViewUtilities.getFirstCardOfProblem(getProblemNumber());
	}

	private void renameProblem() {
		// prevName is updated before the native call, so a later focus loss sees no change and
		// does not rename again.
		String strName = getProblemName().getText();
		prevName = strName;

		ApplWrapper.SetProblemName(getMyDocController().getExecContext().getId(), problemNumber, strName);
		PublishViewWrapper.enableUndoRedoCmds();
	}

	public void removeEverythingFromProblem(int problemNumber){
		// Removes every component of the given problem from every report page and releases its
		// resources by type.
		List<PublishViewPage> reportPages = getMyDocController().getPublishViewPanel().getPagePanel().getReportPages();
		int count = reportPages.size();
		
		for (int i = 0; i < count; i++ ) {
			
			PublishViewPage nextPage = reportPages.get(i);
			DrawPanel drawPanel = nextPage.getDrawPanel();
			int compCount = drawPanel.getLayeredPane().getComponentCount();
			
			for (int j =0; j < compCount; j++) {
				
				Component c = drawPanel.getLayeredPane().getComponent(j);
				
				if (c instanceof PublishViewComponent ) {
					
					PublishViewComponent publishViewComponent = (PublishViewComponent) c;
					
					if (publishViewComponent.getProblemNumber()== problemNumber) {
						
						//unregister nspire document listeners
						if (publishViewComponent.getCompToResize() instanceof NspireObject) {
							// Card views are detached from their mediator, videos have their
							// player closed and their listener unregistered, and images are
							// dropped from the panel's tracker by hash code.
							publishViewComponent.getCardViewer().getMediator().removeColleague(publishViewComponent.getCardViewer());
						} else if (publishViewComponent.getCompToResize() instanceof PublishViewVideo) {
							PublishViewVideo publishViewVideo = (PublishViewVideo)publishViewComponent.getCompToResize();
							if ( publishViewVideo.getPlayer() != null)
								((DJNativeFlashPlayer)publishViewVideo.getPlayer()).close();
							publishViewVideo.unregisterDocumentListenerVideo();
						} else if (publishViewComponent.getCompToResize() instanceof PublishViewImage) {
							PublishViewImage  publishViewImage = (PublishViewImage)publishViewComponent.getCompToResize();
							PublishViewPanel publishViewPanel = publishViewComponent.getDrawPanel().getRootComponent();
							publishViewPanel.getPublishViewTracker().remove(publishViewImage.hashCode());
						}
						
						// Stepping compCount and j back by one after each removal keeps the scan
						// correct when drawPanel.remove shortens the layered pane's component
						// list.
						drawPanel.remove(publishViewComponent);
						--compCount;
						--j;
					}
				}
			}
		}
	}

	/**
	 * Returns true as soon as one component of this problem wraps a video, breaking out of both
	 * loops.
	 */
	public boolean isVideoInsideProblem(){
		List<PublishViewPage> reportPages = getMyDocController().getPublishViewPanel().getPagePanel().getReportPages();
		int count = reportPages.size();
		boolean result = false;
		for (int i = 0; i < count; i++ ) {
			PublishViewPage nextPage = reportPages.get(i);
			DrawPanel drawPanel = nextPage.getDrawPanel();
			int compCount = drawPanel.getLayeredPane().getComponentCount();
			for (int j =0; j < compCount; j++) {
				Component c = drawPanel.getLayeredPane().getComponent(j);
				if (c instanceof PublishViewComponent ) {
					PublishViewComponent publishViewComponent = (PublishViewComponent) c;
					if (publishViewComponent.getProblemNumber()== getProblemNumber() && 
							publishViewComponent.getCompToResize() instanceof PublishViewVideo) {
						result = true;
						break;
					}
				}
			}
			if (result) break;
		}
		return result;
	}

	public void RemoveProblem() {
		if ( mWnd == null )
			mWnd = getMyDocController();
		// The space is computed first because it depends on this break's y and on the next break,
		// which both change once removal and reindexing begin.
		spaceRemoved = calculateSpaceToBeRemoved();

		PagePanel pagePanel  = publishViewPanel.getPagePanel();
		int page = getParentPage().getPageNumber();
		int curY = getY();

		Point ppPoint = pagePanel.getRealCoordinates(page, 0, curY);
		// The shared yPos becomes the page-panel y of this break's top, the point from which later
		// content is moved up.
		yPos = ppPoint.y;

		removeEverythingFromProblem(problemNumber);

		getParentPage().getDrawPanel().remove(this);

		// After renumbering, everything below yPos moves up by the removed span.
		pagePanel.reindexProblemsAfterDelete(problemNumber);
		pagePanel.moveUpWithRelativePosition(yPos ,-spaceRemoved );

		// set coordinates of the last remaining problem

		int problemCount; 
		// Counts up from 1 until problem n + 1 is missing, which finds the last problem when
		// numbers are contiguous. If problem 1 itself is missing, getProblem(1) may return null
		// and the shared position is left unchanged.
		for ( problemCount = 1; pagePanel.getProblem(problemCount + 1) != null ; problemCount++) {
		}

		ProblemBreak lastProblem = pagePanel.getProblem(problemCount);
		if ( lastProblem != null ) {
			setLastX(lastProblem.getX());
			setLastY(lastProblem.getY());

		}

	}

	
	/**
	 * Moves the re-created break back to its original sheet and location, then rebuilds each
	 * removed component from its snapshot.
	 */
	private void undoRemoveProblem(removeProblemUndoInfo undoInfo) {

		ArrayList<PVComponentUndoInfo> listOfRemovedComponents = undoInfo.getListOfRemovedComponents();
		PublishViewPanel publishViewPanel = getMyDocController().getPublishViewPanel();
		PagePanel pagePanel = publishViewPanel.getPagePanel();
		ProblemBreak problem = pagePanel.getProblem(undoInfo.getProblemNumber());
		List<PublishViewPage> reportPages = pagePanel.getReportPages();

		// if the problem is on another sheet.
		if (problem.getParentPage().getPageNumber() != undoInfo.getMySheet()) {
			problem.getParentPage().getDrawPanel().remove(problem);

			reportPages.get(undoInfo.getMySheet() - 1).getDrawPanel().add(problem);
		}

		problem.setLocation(undoInfo.getPreviousLocation());

		for (int i = 0; i < listOfRemovedComponents.size(); i++) {

			PVComponentUndoInfo PVinfo = listOfRemovedComponents.get(i);

			PublishViewPage publishViewPage = PVinfo.getSheet();
			DrawPanel drawPanel = publishViewPage.getDrawPanel();
			PublishViewComponent PVComp = null;

			switch (PVinfo.getCompType()){
			case NSPIRE_OBJECT: {
				// Card views are rebuilt from their problem and card numbers and then looked up by
				// those numbers to get their wrapping component.
				NspireObject nspireObject = new NspireObject(PVinfo.getPreviousProblemNumber(), PVinfo.getPreviousCardNumber(),getMyDocController());
				publishViewPanel.getPagePanel().setCurrentCardViewer(nspireObject.getCardViewer());
				nspireObject.addToSheet(PVinfo.getPreviousLocation(), drawPanel);
				PVComp = pagePanel.getPVComponentOfCard(PVinfo.getPreviousProblemNumber(),PVinfo.getPreviousCardNumber());
			}
			break;
			case IMAGE:{
				// An image is reloaded from its saved undo path. If reading fails, the trace is
				// printed and PVComp stays null, so that component is skipped.
				try {
					String imagePath = PVinfo.getImgPath();
					BufferedImage img = ImageIO.read(new File(imagePath));
					PublishViewImage image = new PublishViewImage(img, imagePath);
					image.setProblemNumber(PVinfo.getPreviousProblemNumber());
					PVComp = new PublishViewComponent(image,  drawPanel, undoInfo.getPreviousLocation());
					drawPanel.add(PVComp);
					new WeakReference<BufferedImage>(img);
					img = null;
					System.gc();
				} catch (IOException e) {

					e.printStackTrace();
				} 
			}	
			break;

			case VIDEO:{
				// A video is rebuilt from its file URL into the panel's temp directory. Any
				// exception skips that component.
				try {
					PublishViewVideo PvVideo = new PublishViewVideo(new File(PVinfo.getVideoUrl().toURI()), getMyDocController().getPublishViewPanel().getPublisherViewTempDir());
					PvVideo.setLayout(new BorderLayout());
					PvVideo.add(PvVideo.getVisualComponent(), BorderLayout.CENTER);
					if (PvVideo.getControlPanel() != null) {
						PvVideo.add(PvVideo.getControlPanel(), BorderLayout.SOUTH);
					}
					PvVideo.setProblemNumber(PVinfo.getPreviousProblemNumber());
					PVComp = new PublishViewComponent(PvVideo, drawPanel, undoInfo.getPreviousLocation());
					drawPanel.add(PVComp);
				} catch (Exception e) {

					e.printStackTrace();
				} 
			}
			break;
			case TEXTBOX:{

				PublishViewTextPane PvTxtPane = new PublishViewTextPane(null, PublishViewTextPane.TYPE_DEFAULT, drawPanel.getRootComponent().getPublisherViewTempDir());
				PvTxtPane.setProblemNumber(PVinfo.getPreviousProblemNumber());
				PvTxtPane.setStyledDocument(PVinfo.getPvTextPaneDoc());
				PVComp = new PublishViewComponent(PvTxtPane, drawPanel, undoInfo.getPreviousLocation());
				drawPanel.add(PVComp);
			}
			break;
			}

			// The constructors above were given the break's location; the component's own saved
			// location and size are applied here.
			if ( PVComp != null) {
				PVComp.setLocation(PVinfo.getPreviousLocation());
				PVComp.setSize(PVinfo.getPreviousSize());
				PVComp.setProblemNumber(undoInfo.getProblemNumber());

				// Index-in-page is restored only for multimedia and text; card views are found by
				// problem and card number instead.
				if (!(PVComp.getCompToResize() instanceof NspireObject))
					PVComp.setIndexInPage(PVinfo.getPreviousIndexInPage());
			}
		}
		// Z-order is restored in a second pass, after every component exists. Multimedia is looked
		// up by sheet and index, and card views by problem and card.
		for (int i = 0; i < listOfRemovedComponents.size(); i++) {
			PVComponentUndoInfo PVinfo = listOfRemovedComponents.get(i);
			PublishViewComponent PVComp = null;
			switch (PVinfo.getCompType()){
			case NSPIRE_OBJECT: {
				PVComp = pagePanel.getPVComponentOfCard(PVinfo.getPreviousProblemNumber(),PVinfo.getPreviousCardNumber());
			}
			break;
			case IMAGE:case VIDEO:case TEXTBOX: {

				PVComp = pagePanel.getPVComponentOfMM(PVinfo.getPreviousSheet(), PVinfo.getPreviousIndexInPage());
			}
			break;
			default: break;
			}
			if ( PVComp != null) {
				PVComp.setSavedZOrder(PVinfo.getPreviousZOrder());
			}
		}
	}



	private void redoRemoveProblem(ArrayList<PagePanel.ComponentHash> intialStateOfComponentsBeforeDelete ) {
		getMyDocController().getPublishViewPanel().getPagePanel().updateFinalStateOfComponents(intialStateOfComponentsBeforeDelete);
	}

	/**
	 * Returns the vertical span from this break to the next break, or to the end of the last page
	 * if there is none, using this page's height for every page.
	 */
	public int calculateSpaceToBeRemoved() {

		PagePanel pagePanel = publishViewPanel.getPagePanel();

		int page = getParentPage().getPageNumber();
		int curY = getY(); 
		int pageHeight = pagePanel.getReportPages().get(page - 1).getDrawPanel().getHeight();
		int nextPage = pagePanel.getReportPages().size();

		int nextY = pageHeight;


		ProblemBreak nextProblem = pagePanel.getProblem(problemNumber + 1);

		if( nextProblem != null) {
			nextPage = nextProblem.getParentPage().getPageNumber();
			nextY = nextProblem.getY(); 
		}


		// With pages 1000 high, a break on page 1 at y 200 and the next break on page 2 at y 300
		// give 1 × 1000 + 300 − 200 = 1100. With no next break, a break on page 2 of 3 at y 400
		// gives 1 × 1000 + 1000 − 400 = 1600.
		return ((nextPage - page) * pageHeight) + nextY - curY;
	}

	@Override
    public Element createDOMElement(Document dom_obj) {
        Element rootEle = null;
        Element tempEle = null;
        PublisherViewSerializer serializerObj = new PublisherViewSerializer();

        rootEle = dom_obj.createElement("PublishViewProblemBreak");
        Point coords = getLocation();
        String strName = null;
        int execContext  = getParentPage().getmParent().getmParent().getmWnd().getExecContext().getId();
		if (ApplWrapper.IsUserGivenProblemName(execContext, problemNumber) != 0){
			strName = ApplWrapper.GetProblemName(execContext, problemNumber);
		} else {
			strName = MessageUtils.lookupMessage("problemBreak.defaultName");
		}
		
        tempEle = serializerObj.createNodeElement(dom_obj, "PublishViewComponent_CoordX"
                        , Integer.toString(coords.x)  , false);
        rootEle.appendChild(tempEle);

        tempEle = serializerObj.createNodeElement(dom_obj, "PublishViewComponent_CoordY"
                        , Integer.toString(coords.y)  , false);
        rootEle.appendChild(tempEle);

        tempEle = serializerObj.createNodeElement(dom_obj, "PublishViewComponent_ProblemNumber"
                        , Integer.toString(problemNumber)  , false);
        rootEle.appendChild(tempEle);

        tempEle = serializerObj.createNodeElement(dom_obj, "PublishViewComponent_ProblemName"
                        , strName  , false);
        rootEle.appendChild(tempEle);

        return rootEle;
    }

    @Override
    public void domDeserializerHandler(Node node) {
        Node child = null;
        String nodeValue = null;
        NodeList children = null;
        int problemNumber = 1;
        String problemName = "";

        if (node.getNodeName().equalsIgnoreCase("PublishViewProblemBreak")) {
                children = node.getChildNodes();
                if (children != null) {
                        for (int i = 0; i < children.getLength(); i++) {
                                child = children.item(i);
                                if (child.getNodeName().equalsIgnoreCase("PublishViewComponent_CoordX")) {
                                        nodeValue = PublisherViewSerializer.getNodeValue(child);
                                        coordX = Integer.parseInt(nodeValue);
                                } else if (child.getNodeName().
                                    equalsIgnoreCase("PublishViewComponent_CoordY")) {
                                        nodeValue = PublisherViewSerializer.getNodeValue(child);
                                        coordY = Integer.parseInt(nodeValue);
                                } else if (child.getNodeName().
                                                equalsIgnoreCase
                                                 ("PublishViewComponent_ProblemNumber")) {
                                                nodeValue = PublisherViewSerializer.getNodeValue(child);
                                                problemNumber = Integer.parseInt(nodeValue);
                                } else if (child.getNodeName()
                                                .equalsIgnoreCase("PublishViewComponent_ProblemName")) {
                                                nodeValue = PublisherViewSerializer.getNodeValue(child);
                                                problemName = nodeValue;
                                }
                        }

                        // The loaded coordinates are only stored for addAt(); prevName takes the
                        // loaded name so it counts as committed.
                        setProblemNumber(problemNumber);
                        this.problemName.setText(problemName);
                        prevName = this.problemName.getText();

                }
        }
    }

    // EditableInterface implementation for the problem break itself
    public void doCopy() {
    }

    /**
     * Copy and cut do nothing on the break itself, matching isCopyEnabled and isCutEnabled
     * returning false.
     */
    public void doCut() {
    }

    public void doDelete() {
    	deleteProblemBreakAction();
    }

    /**
     * Pasting while the break is selected delegates to the page's draw panel.
     */
    public void doPaste() {
    	getParentPage().getDrawPanel().doPaste();
    }

    /**
     * Moving focus to the name field makes its focus handler select the whole name, ready for
     * renaming.
     */
    public void doRename() {
    	getProblemName().requestFocus();
    }

    public boolean isCopyEnabled() {
    	return false;
    }

    public boolean isCutEnabled() {
    	return false;
    }

    public boolean isDeleteEnabled() {
    	return true;
    }

    public boolean isPasteEnabled() {
    	return PublishViewUtilities.isPasteEnabled();
    }

    public boolean isRenameEnabled() {
    	return true;
    }
    
    /**
     * Highlights the name field in blue while hasFocus is set and in grey otherwise, matching the
     * dashed line colors.
     */
    public void updateProblemName(){
    	if ( hasFocus ){
    	    problemName.setBackground(new Color(131, 197, 224));
    		problemName.setBorder(new LineBorder(new Color(47, 151, 189)));
    	} else {
			problemName.setBackground(new Color(236, 236, 236));
			problemName.setBorder(new LineBorder(new Color(189, 189, 189)));
    	}
    }

    /**
     * Plain flag set and read by other code; nothing in this class uses it.
     */
    public void setComponentMoved(boolean componentMoved) {
		this.componentMoved = componentMoved;
	}

	public boolean isComponentMoved() {
		return componentMoved;
	}
}
