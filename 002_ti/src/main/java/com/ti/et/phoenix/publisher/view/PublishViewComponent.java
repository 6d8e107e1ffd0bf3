package com.ti.et.phoenix.publisher.view;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ClipboardManager;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.model.Mediator;
import com.ti.et.phoenix.publisher.model.NspireListElement;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.model.ScreenManager;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.text.StyledDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PublishViewComponent extends JComponent implements
		PublisherViewSerializable, EditableInterface {
	private static final long serialVersionUID = -5950776336195886499L;

	@Override
	public boolean isCopyEnabled() {
		boolean result = false;
		if (getUserInteractionState() == PublishViewComponentState.STATE_SELECTED) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean isCutEnabled() {
		boolean result = false;
		if (getUserInteractionState() == PublishViewComponentState.STATE_SELECTED) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean isDeleteEnabled() {
		boolean result = false;
		if (getUserInteractionState() == PublishViewComponentState.STATE_SELECTED) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean isPasteEnabled() {
		return PublishViewUtilities.isPasteEnabled();
	}

	@Override
	public boolean isRenameEnabled() {
		return false;
	}

	/**
	 * Undoable action registered for the last delete of this component.
	 */
	private PublishViewUndoableEdit undoableRemovePVComponent;

	/**
	 * Returns the undoable action registered for the last delete.
	 * 
	 * @return result
	 */
	public PublishViewUndoableEdit getUndoableRemovePVComponent() {
		return undoableRemovePVComponent;
	}

	/**
	 * The default size is 41% of a 9.5 x 7 inch area, converted at the screen's resolution when
	 * the class loads.
	 */
	public static final int DEFAULT_COMPONENT_WIDTH = (int) (ScreenManager
			.getInstance().inchesToPixels(9.5) * 0.41);
	public static final int DEFAULT_COMPONENT_HEIGHT = (int) (ScreenManager
			.getInstance().inchesToPixels(7.0) * 0.41);
	public static final int MINIMUM_COMPONENT_WIDTH = 50;
	public static final int MINIMUM_COMPONENT_HEIGHT = 50;
	public static final int HANDLE_WIDTH = 2;
	private static final int MIN_GHOST_SCR_PIXELS = 20;
	/**
	 * keep in take account the 2 textfields that are part of the drawPanel.
	 */
	private static final int DEFAULT_DRAWPANEL_HEIGHT = PublishViewPage.LETTER_HEIGHT
			- (DocumentData.TEXTFIELD_HEIGHT * 2);
	public static final int DEFAULT_BORDER_THICKNESS = 10;
	private static final Logger LOG = Logger
			.getLogger("PublishViewComponent");

	/**
	 * Main states of the PVComponent.
	 * 
	 * One states to indicate the Component is not selected, one for the state
	 * in which the PVComponent is only selected, and put into contexto of the
	 * PV menus, and one for the interactive state in which the PvComponent
	 * allows interaction with the cards inside of the UserActions should be
	 * redirected to it.
	 * 
	 */
	public enum PublishViewComponentState {
		STATE_DESELECTED, STATE_SELECTED, STATE_INTERACTIVE
	}

	/**
	 * Secondary states of the PVComponent to indicate, if not passive, which
	 * kind of resize or move is being done.
	 * 
	 */
	public enum PublishViewSelectedState {
		/**
		 * Passive state, indicates the Component is not currently being resized
		 * or moved.
		 */
		STATE_PASSIVE,
		/**
		 * Moving state, indicates that the PVComponent is currently being moved
		 * with the mouseDrag
		 */
		STATE_MOVING,
		/**
		 * Moving With keys state, used when the PVComponent is being displaced
		 * with the arrow keys.
		 */
		STATE_MOVING_WITH_KEYS,
		/**
		 * Resizing the PVComponent with the upper left corner
		 */
		STATE_RESIZING_UPPER_LEFT,
		/**
		 * Resizing the PVComponent with the upper right corner
		 */
		STATE_RESIZING_UPPER_RIGHT,
		/**
		 * Resizing the PVComponent with the lower right corner
		 */
		STATE_RESIZING_LOWER_RIGHT,
		/**
		 * Resizing the PVComponent with the lower left corner
		 */
		STATE_RESIZING_LOWER_LEFT,
		/**
		 * Resizing the PVComponent with the top border
		 */
		STATE_RESIZING_TOP,
		/**
		 * Resizing the PVComponent with the bottom border
		 */
		STATE_RESIZING_BOTTOM,
		/**
		 * Resizing the PVComponent with the left border
		 */
		STATE_RESIZING_LEFT,
		/**
		 * Resizing the PVComponent with the right border
		 */
		STATE_RESIZING_RIGHT
	}

	private PublishViewComponentState interactionState = PublishViewComponentState.STATE_DESELECTED;
	private PublishViewSelectedState selectedState = PublishViewSelectedState.STATE_PASSIVE;

	// Top component:
	private Component compToResize;
	protected DrawPanel drawPanel;
	private int pageWidth;
	private int pageHeight;
	protected PublishViewComponentListener componentListener;

	private PublishViewGhost ghostComponent = null;
	private PublishViewGhost ghostComponent2 = null;
	private Point curPagePanelPosition = null;

	private CardViewer cardViewer;
	private int cardNumber;
	private int problemNumber;
	private int prevX;
	private int prevY;
	private int prevSheet;
	private int index;
	private boolean used;
	public boolean resizing;
	private int savedZOrder = -1;
	private int indexInPage = -1;
	private boolean componentMoved = false;
	private DocController wnd;
	private PagePanel pagePanel;

	/**
	 * Default constructor.
	 * 
	 * @param comp
	 *            : This component to be resized with its popup tools.
	 * @param drawPanel
	 *            : reference to drawPanel to manage its repaint and update data
	 *            for knowing which PublishViewComponent is the current
	 *            component with focus.
	 * @param location
	 *            : location for placing the component on the drawPanel.
	 */
	public PublishViewComponent(final Component comp,
			final DrawPanel drawPanel, Point location) {
		this(comp, new CustomBorder(DEFAULT_BORDER_THICKNESS), drawPanel,
				location);
	}

	/**
	 * Constructor for setting a custom border for the component.
	 * 
	 * @param compToResize
	 *            : This component to be resized with its popup tools.
	 * @param border
	 *            : Customized Border object in order to use CustomBorder.
	 * @param drawPanel
	 *            : reference to drawPanel to manage its repaint and update data
	 *            for knowing which PublishViewComponent is the current
	 *            component with focus.
	 * @param location
	 *            : location for placing the component on the drawPanel.
	 */
	public PublishViewComponent(final Component compToResize,
			final CustomBorder border, final DrawPanel drawPanel,
			final Point location) {
		// compToResize is set before listeners are added, and componentListener is created before
		// setPopupResizable, which uses its popup.
		this.compToResize = compToResize;
		this.drawPanel = drawPanel;
		this.componentListener = getNewPublishViewComponentListener();

		setPopupResizable();

		setLayout(new GridLayout());
		setBackground(Color.WHITE);
		setBorder(border);
		setSize(DEFAULT_COMPONENT_WIDTH, DEFAULT_COMPONENT_HEIGHT);
		setLocation(location);
		setDoubleBuffered(true);
		add(compToResize);

		// initialize to selected state, so that we can only use click and
		// not need to also double click when creating objects.
		setUserInteractionState(PublishViewComponentState.STATE_SELECTED);

		addListeners();
	}

	/**
	 * This Constructor is not meant to be used publically, but to be used only
	 * by classes in order to instance a PVComponent without a specific
	 * component.
	 * 
	 * @param drawPanel
	 * @param isDummy
	 */
	protected PublishViewComponent(final DrawPanel drawPanel,
			final boolean isDummy) {
		this.drawPanel = drawPanel;
		// A null listener is passed to the add calls below. Swing ignores null listeners, so this
		// instance reacts to no input.
		this.componentListener = null;
		setLayout(new GridLayout());
		setBackground(Color.WHITE);
		setDoubleBuffered(true);

		addListeners();
	}

	/**
	 * Default empty constructor: for use when the compToResize is not known at
	 * the moment of construction, but will be added later.
	 * 
	 * @param drawPanel
	 *            : reference to drawPanel to manage its repaint and update data
	 *            for knowing which PublishViewTextPane is the current component
	 *            with focus.
	 */
	public PublishViewComponent(final DrawPanel drawPanel) {
		this.drawPanel = drawPanel;
		this.componentListener = getNewPublishViewComponentListener();

		setPopupResizable();

		setLayout(new GridLayout());
		setBackground(Color.WHITE);
		setDoubleBuffered(true);

		addListeners();
	}

	/**
	 * The document controller is resolved once from the focused document and then cached. A
	 * component keeps the first controller it saw.
	 */
	private DocController getWnd() {
		if (wnd == null) {
			wnd = ((IDocFocusManager) Application.getINSTANCE()
					.getDocumentApp().getFocusManager())
					.getCurrentDocController();
		}

		return wnd;
	}

	private PagePanel getPagePanel() {
		if (pagePanel == null && getWnd() != null
				&& getWnd().getPublishViewPanel() != null) {
			pagePanel = getWnd().getPublishViewPanel().getPagePanel();
		}

		return pagePanel;
	}

	/**
	 * Creates a Point that corresponds to the position of the Point given
	 * inside the PagePanel.
	 * 
	 * @param drawPanelPos
	 *            : the DrawPanelPosition we want to translate.
	 * @return : a Point with the calculated position inside the PagePanel.
	 */
	private static Point translateToPagePanelDisplacement(
			PublishViewUtilities.DrawPanelPosition drawPanelPos) {
		int headerHeight = DocumentData.TEXTFIELD_HEIGHT;
		int totalPageHeight = PublishViewPage.LETTER_HEIGHT + 15;
		int pagePanelX = drawPanelPos.x;
		int pagePanelY = drawPanelPos.y;

		// The page stride is LETTER_HEIGHT + 15, and one header field is added on every page. For
		// page 3, y maps to y + 2 * (LETTER_HEIGHT + 15) + TEXTFIELD_HEIGHT. The page-1 branch
		// gives the same result with a multiplier of 0.
		if (drawPanelPos.pageNumber != 1) {
			pagePanelY = pagePanelY + totalPageHeight
					* (drawPanelPos.pageNumber - 1) + headerHeight;
		} else {
			pagePanelY += headerHeight;
		}

		return new Point(pagePanelX, pagePanelY);
	}

	/**
	 * Method to call when you want to resize the current PVComponent, in order
	 * to modify the bounds of the drawPanel and repaint correctly.
	 */
	public void adjustPVCompsize() {
		drawPanel.adjustPVCompsize(this, true);
	}

	/**
	 * This method returns a Publish View Component Listener. It is intended to
	 * be overrided in order to instance the desirable PublishViewComponent
	 * type.
	 * 
	 * @return
	 */
	public PublishViewComponentListener getNewPublishViewComponentListener() {
		return new PublishViewComponentListener();
	}

	/**
	 * set the publish view component to it's resizable state by setting its
	 * component as itself.
	 */
	public void setPopupResizable() {
		componentListener.popUp.setResizableComponent(this);
	}

	/**
	 * Adds the listeners to the component. In the case of the PVComponent,
	 * these are the listeners: mouse, mouse motion, component, key, focus. This
	 * method is intended to, instead of coding the add statements on the
	 * constructor, all the add statements can be in the same method in case of
	 * adding ore removing the Component Listener.
	 * 
	 */
	public void addListeners() {
		addMouseListener(componentListener);
		addMouseMotionListener(componentListener);
		addComponentListener(componentListener);
		addKeyListener(componentListener);
		addFocusListener(componentListener);
	}

	/**
	 * Removes the listeners of this component.
	 * 
	 */
	public void removeListeners() {
		removeMouseListener(componentListener);
		removeMouseMotionListener(componentListener);
		removeComponentListener(componentListener);
		removeKeyListener(componentListener);
		removeFocusListener(componentListener);
	}

	/**
	 * For adding the component to this shell.
	 * 
	 * @param compToResize
	 *            : A JComponent with which this shell will be managed.
	 */
	public void addCompToResize(Component compToResize) {
		if (compToResize != null) {
			add(compToResize);
		}
	}

	/**
	 * method to remove this PVComponent from the drawPanel it belongs to.
	 * 
	 * @param problemNumber
	 * @param CardNumber
	 */
	public void RemovePVComponent(int problemNumber, int CardNumber) {
		IDocFocusManager focusManager = (IDocFocusManager) Application
				.getINSTANCE().getDocumentApp().getFocusManager();
		// The current page is indexed by page number - 1; page numbers start at 1.
		List<PublishViewPage> reportPages = getPagePanel().getReportPages();
		PublishViewPage currPage = reportPages.get(drawPanel.getPageNumber() - 1);

		// remove cardviewer from Mediator:
		getCardViewer().getMediator().removeColleague(getCardViewer());
		drawPanel.remove(this);
		focusManager.setCurrentFocusedComponent(null);

		currPage.revalidate();
		currPage.repaint();
	}

	private void resize() {
		if (drawPanel != null) {
			drawPanel.setDrawAxis(true);
			drawPanel.revalidate();
			if (getCompToResize() instanceof NspireObject) {
				((NspireObject) getCompToResize()).getCardViewer()
						.resizeCard();
			}
		}
	}

	/**
	 * Component to resize getter.
	 * 
	 * @return the compToResize
	 */
	public Component getCompToResize() {
		return compToResize;
	}

	/**
	 * Adds to the PVComponent the resizableClass to be wrapped. Is used when
	 * the compToResize was unknown or a new one is added to the PVComponent.
	 * 
	 * @param compToResize
	 *            the compToResize to set
	 */
	public void setCompToResize(Component compToResize) {
		this.compToResize = compToResize;
	}

	/**
	 * componentListener getter.
	 * 
	 * @return the componentListener
	 */
	public PublishViewComponentListener getComponentListener() {
		return componentListener;
	}

	/**
	 * componentListener setter.
	 * 
	 * @param componentListener
	 *            the componentListener to set
	 */
	public void setComponentListener(
			final PublishViewComponentListener componentListener) {
		this.componentListener = componentListener;
	}

	/**
	 * @return the drawPanel
	 */
	public DrawPanel getDrawPanel() {
		return drawPanel;
	}

	/**
	 * @param drawPanel
	 *            the drawPanel to set
	 */
	public void setDrawPanel(final DrawPanel drawPanel) {
		this.drawPanel = drawPanel;
	}

	/**
	 * @return the cardViewer
	 */
	public CardViewer getCardViewer() {
		return cardViewer;
	}

	/**
	 * @param cardViewer
	 *            the cardViewer to set
	 */
	public void setCardViewer(CardViewer cardViewer) {
		this.cardViewer = cardViewer;
	}

	/**
	 * @return the cardNumber
	 */
	public int getCardNumber() {
		if (cardViewer != null) {
			// The getter refreshes the cached card number from the viewer, or -1 without one, so
			// setCardNumber values are overwritten on the next read.
			cardNumber = cardViewer.getImageCardInt();
		} else {
			cardNumber = -1;
		}
		return cardNumber;
	}

	/**
	 * @param cardNumber
	 *            the cardNumber to set
	 */
	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * @return the problemNumber
	 */
	public int getProblemNumber() {
		if (getCompToResize() instanceof NspireObject) {
			// For a card, cardViewer must be set. A problem mismatch is only logged and the stored
			// value is still returned.
			if (problemNumber != cardViewer.getImageProblemInt())
				LOG.severe("mismatch in problemNumbers between PV Component and nspireObject inside");
		}
		return problemNumber;
	}

	/**
	 * @param problemNumber
	 *            the problemNumber to set
	 */
	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
	}

	public void setPrevX(int x) {
		prevX = x;
	}

	public void setPrevY(int y) {
		prevY = y;
	}

	public void setPrevSheet(int sheet) {
		prevSheet = sheet;
	}

	public void setIndex(int i) {
		index = i;
	}

	public void setUsed(boolean b) {
		used = b;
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

	public boolean isUsed() {
		return used;
	}

	/**
	 * @return the savedZOrder
	 */
	public int getSavedZOrder() {
		return savedZOrder;
	}

	/**
	 * @param savedZOrder
	 *            the savedZOrder to set
	 */
	public void setSavedZOrder(int savedZOrder) {
		this.savedZOrder = savedZOrder;
	}

	/**
	 * @return the indexInPage
	 */
	public int getIndexInPage() {
		return indexInPage;
	}

	/**
	 * @param indexInPage
	 *            the indexInPage to set
	 */
	public void setIndexInPage(int indexInPage) {
		this.indexInPage = indexInPage;
	}

	/**
	 * sets the current state of the Publish View Component.
	 * 
	 * @param : indicates the state to set
	 */
	public void setUserInteractionState(PublishViewComponentState state) {
		interactionState = state;
		Application mApp = Application.getINSTANCE();
		if ((interactionState == PublishViewComponentState.STATE_INTERACTIVE)
				&& (getCompToResize() instanceof NspireObject)) {
			if (mApp.getApp().getActionManager() instanceof NspireActionManager) {
				((NspireActionManager) mApp.getApp().getActionManager())
						.updatePublishViewInteractiveMenus(true);
			}
		} else {
			if (mApp.getApp().getActionManager() instanceof NspireActionManager) {
				((NspireActionManager) mApp.getApp().getActionManager())
						.updatePublishViewInteractiveMenus(false);
				PublishViewUtilities.updateColorMenus();
			}
		}

		// Any state other than SELECTED forces PASSIVE, so a move or resize cannot continue in the
		// interactive or deselected state.
		if (interactionState != PublishViewComponentState.STATE_SELECTED) {
			setSelectedState(PublishViewSelectedState.STATE_PASSIVE);
		}
	}

	/**
	 * get current state of Publish View Component.
	 * 
	 * @return: the state of the PVComponent
	 */
	public PublishViewComponentState getUserInteractionState() {
		return interactionState;
	}

	/**
	 * returns true if the PVComponent is currently being resized, false
	 * otherwise.
	 * 
	 * @return
	 */
	public boolean PvCompIsStateResizing() {
		if (getSelectedState() == PublishViewSelectedState.STATE_RESIZING_BOTTOM
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_LEFT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_LOWER_LEFT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_LOWER_RIGHT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_RIGHT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_TOP
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_UPPER_LEFT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_UPPER_RIGHT) {
			return true;
		}

		return false;
	}

	/**
	 * returns true if the current selectedState is RESIZING USING CORNER, false
	 * otherwise.
	 * 
	 * @return
	 */
	public boolean PvCompIsStateResizingFromCorners() {
		if (getSelectedState() == PublishViewSelectedState.STATE_RESIZING_LOWER_LEFT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_LOWER_RIGHT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_UPPER_LEFT
				|| getSelectedState() == PublishViewSelectedState.STATE_RESIZING_UPPER_RIGHT) {
			return true;
		}

		return false;
	}

	/**
	 * sets to the Publish View Component the indicated selected State.
	 * 
	 * @param selectedState
	 */
	public void setSelectedState(PublishViewSelectedState selectedState) {
		this.selectedState = selectedState;
	}

	/**
	 * gets the current Selected State of this Publish View Component.
	 * 
	 * @return the current state
	 */
	public PublishViewSelectedState getSelectedState() {
		return selectedState;
	}

	/**
	 * This Inner class allows the Component to be interactive, by setting the
	 * Listeners and their events into action.
	 * 
	 * 
	 */
	public class PublishViewComponentListener implements ComponentListener,
			FocusListener, MouseInputListener, KeyListener {
		private boolean showBorders;
		private boolean showProblems;
		// limits for vertical resize/move values:
		private int spaceToProblemBottom;
		private int spaceToProblemTop;
		// limits for horizontal resize/move values:
		private Point ghostLeftScrLimit;
		private Point ghostRightScrLimit;
		private PublishViewComponentPopUpMenu popUp;
		int lastPageNumber;
		int currentPageNumber;
		private double aspectRatio;
		private int minRatioWidth;
		private int minRatioHeight;

		private Point startPos = null;
		private Point currentDisplacement;
		private Dimension newSize;
		private Point newLocation;
		private Dimension oldSize;
		private Point oldLocation;
		private int newPageNumber;
		private int oldPageNumber;
		private int newProblem;
		private int oldProblem;
		private int oldIndexInPage;
		private int lastdx;

		/**
		 * Default constructor for Component Listener, here is set the
		 * Component Popup Menu.
		 */
		public PublishViewComponentListener() {
			initComponents();
		}

		public void initComponents() {
			popUp = new PublishViewComponentPopUpMenu();
			currentDisplacement = new Point();
		}

		/**
		 * @return the popUp
		 */
		public PublishViewComponentPopUpMenu getPopUp() {
			return popUp;
		}

		/**
		 * @param popUp
		 *            the popUp to set
		 */
		public void setPopUp(PublishViewComponentPopUpMenu popUp) {
			this.popUp = popUp;
		}

		@Override
		public void componentHidden(final ComponentEvent e) {
		}

		@Override
		public void componentMoved(final ComponentEvent e) {
		}

		@Override
		public void componentResized(final ComponentEvent e) {
		}

		@Override
		public void componentShown(final ComponentEvent e) {
		}

		@Override
		public void focusGained(final FocusEvent e) {

			if (wnd != null && wnd.isClosed()) {

				LOG.warning("focus gained for closed wnd: " + wnd.getName());
				return;
			}

			if (getPagePanel() == null) {
				return;
			}
			PublishViewComponent PVComp = PublishViewComponent.this;
			if (cardViewer != null) {
				getPagePanel().setCurrentCardViewer(cardViewer);
				cardViewer.setEnabled(false);
			}

			IFocusManager focusManager = Application.getINSTANCE()
					.getDocumentApp().getFocusManager();

			JLayeredPane layeredPane = getDrawPanel().getLayeredPane();
			getPagePanel().updateItemFocused(PVComp);

			PublishViewUtilities.publishViewFocusChanged();

			// The z-order is saved only the first time; -1 marks "not saved yet". It is saved
			// before moveToFront so the original layer survives being brought forward.
			if (getSavedZOrder() == -1) {
				setSavedZOrder(layeredPane.getComponentZOrder(PVComp));
			}

			layeredPane.moveToFront(PVComp);
			setUserInteractionState(PublishViewComponentState.STATE_SELECTED);

			setBorderFocused(PVComp, true);
			if (e.getSource() instanceof PublishViewComponent) {
				// we need to set the focus to our navigation panel...
				PublishViewComponent publishViewComponent = (PublishViewComponent) e
						.getSource();
				focusManager.setCurrentFocusedComponent(publishViewComponent);
			}

			int prevParam1 = getPagePanel().getPrevParameter1();
			int prevParam2 = getPagePanel().getPrevParameter2();
			// update the undoable navigation actions:
			if (PVComp.getCompToResize() instanceof NspireObject) {
				int myProblemNumber = (PVComp.getCardViewer())
						.getProblemNumber();
				int myCardNumber = (PVComp.getCardViewer()).getCardNumber();

				// A navigation undo entry is recorded only when focus moves to a different item,
				// keyed by problem and card for cards and by sheet and index for other media.
				// Clearing the flag afterwards means one press records at most one entry.
				if (getPagePanel().getPrevTypeForNavigation()
						!= PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT
						|| prevParam1 != myProblemNumber
						|| prevParam2 != myCardNumber) {
					if (PublishViewWrapper.isRegisterUndoableFocus()
							&& getPagePanel().prevNavCompIsPresent()) {
						PublishViewWrapper
								.AddPVSimpleGenericAction(new UndoableNavigation(
										myProblemNumber,
										myCardNumber,
										PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT));
						PublishViewWrapper.setRegisterUndoableFocus(false);
					}
					getPagePanel().setPrevParameter1(myProblemNumber);
					getPagePanel().setPrevParameter2(myCardNumber);
					getPagePanel()
							.setPrevTypeForNavigation(
									PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT);
				}
			} else {
				int currSheetNumber = PVComp.getDrawPanel().getPageNumber();
				int currIndexInPage = getIndexInPage();
				if (getPagePanel().getPrevTypeForNavigation()
						!= PublishViewUtilities.UndoableNavigationAvailableTypes.MULTIMEDIA
						|| prevParam1 != currSheetNumber
						|| prevParam2 != currIndexInPage) {
					if (PublishViewWrapper.isRegisterUndoableFocus()
							&& getPagePanel().prevNavCompIsPresent()) {
						PublishViewWrapper
								.AddPVSimpleGenericAction(new UndoableNavigation(
										currSheetNumber,
										currIndexInPage,
										PublishViewUtilities.UndoableNavigationAvailableTypes.MULTIMEDIA));
						PublishViewWrapper.setRegisterUndoableFocus(false);
					}
					getPagePanel()
							.setPrevTypeForNavigation(
									PublishViewUtilities.UndoableNavigationAvailableTypes.MULTIMEDIA);
					getPagePanel().setPrevParameter1(currSheetNumber);
					getPagePanel().setPrevParameter2(currIndexInPage);
				}
			}
			getPagePanel().moveScrollToVisibleArea(
					PublishViewComponent.this.getDrawPanel().getPageNumber(),
					PVComp.getLocation());
			getPagePanel().setCurrentReportPageIndex(
					PVComp.getDrawPanel().getPageNumber() - 1);
			if (cardViewer != null) {
				cardViewer.getmWnd().getDocument()
						.goToPVCard(cardViewer.getGlobalCardNumber());
			}
			removeToolPalette();
			removeConfigPanel();
			// wnd is used directly here. It has been set only if getWnd() ran earlier, for example
			// through getPagePanel() above.
			wnd.getDocument().resetOldCardnumber();

			// enable cut, copy and paste menu items while the pv comp has
			// the focus
			updateEditableActions();
			updateInsertActions();
			
			// update the drawPanel in order to draw the new selected axis.
			drawPanel.revalidate();
			repaint();

		}

		protected void removeToolPalette() {
			((NspireApplication) Application.getINSTANCE().getDocumentApp())
					.getToolPanel().safeRemoveToolPalette();
		}

		protected void removeConfigPanel() {
			// The config panel is kept in the interactive state, where the embedded content may
			// still use it.
			if (interactionState != PublishViewComponentState.STATE_INTERACTIVE) {
				ConfigPanelManager.destroyConfigPanel();
			}
		}

		/**
		 * Forces the update of the editable actions in the nspire action
		 * manager to enable or disable corresponding menu items.
		 */
		protected void updateEditableActions() {
			if (Application.getINSTANCE().getDocumentApp().actionManager() instanceof NspireActionManager) {
				NspireActionManager actionManager = (NspireActionManager) Application
						.getINSTANCE().getDocumentApp().actionManager();
				actionManager.updateEditableActions();
			}
		}

		/**
		 * Forces the update of the insert actions in the nspire action manager
		 * to enable or disable corresponding menu items.
		 */
		protected void updateInsertActions() {
			if (Application.getINSTANCE().getDocumentApp().actionManager() instanceof NspireActionManager) {
				NspireActionManager actionManager = (NspireActionManager) Application
						.getINSTANCE().getDocumentApp().actionManager();
				actionManager.updateMultimediaActions();
			}
		}

		protected void setBorderFocused(PublishViewComponent PVComp,
				boolean value) {
			JComponent jComp = PVComp;
			((CustomBorder) jComp.getBorder()).setFocused(value);
		}

		@Override
		public void focusLost(final FocusEvent e) {
			// Losing focus during an arrow move commits the position, so the component is not left
			// behind its ghost.
			if (getSelectedState() == PublishViewSelectedState.STATE_MOVING_WITH_KEYS) {
				removeGhosts();
				setNewPVLocationAlternate(currentDisplacement.x,
						currentDisplacement.y);
				startPos = null;
				setSelectedState(PublishViewSelectedState.STATE_PASSIVE);
			}
			drawPanel.setDrawAxis(false);

			drawPanel.revalidate();
			repaint();
		}

		@Override
		public void mouseClicked(final MouseEvent e) {
		}

		@Override
		public void mouseEntered(final MouseEvent e) {
			setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		}

		@Override
		public void mouseExited(final MouseEvent e) {
			CustomBorder border = (CustomBorder) getBorder();
			if (border.getMouseIsHoveringFlag()) {
				border.setMouseHoveringFlag(false);
			}
			setCursor(Cursor.getDefaultCursor());
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			// activate the register of undoable events on focus lost
			PublishViewWrapper.setRegisterUndoableFocus(true);

			setUserInteractionState(PublishViewComponentState.STATE_SELECTED);
			// Horizontal screen limits are captured on every press because the panel may have
			// scrolled since the last one.
			initHorizontalLimitsInfo();
			requestFocus();
			if (e.isPopupTrigger()) {
				IFocusManager focusManager = Application.getINSTANCE()
						.getDocumentApp().getFocusManager();
				focusManager.setCurrentFocusedComponent(PublishViewComponent.this);
				getPagePanel().updateItemFocused(PublishViewComponent.this);
				popUp.show(e.getComponent(), e.getX(), e.getY());
			} else {
				if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) {
					showBorders = getPagePanel().isShowBorders();
					showProblems = getPagePanel().isShowProblemBreaks();
					CustomBorder border = (CustomBorder) getBorder();

					// The border reports which handle was hit: 1 to 8 run clockwise from the top
					// edge, and any other value means the interior, which starts a move.
					int location = border.getLocation(e);
					Point mouseScrPos = e.getPoint();
					SwingUtilities.convertPointToScreen(mouseScrPos,
							e.getComponent());
					// startPos is kept in screen coordinates so the deltas stay valid while the
					// component itself moves or changes page under the mouse.
					startPos = mouseScrPos;

					drawPanel.setCurrentComponent(PublishViewComponent.this);
					// fill the undo info
					registerOldLocationSize();

					// Handles are honoured only in STATE_SELECTED. In the interactive state a
					// press does not start a move or resize.
					if (interactionState == PublishViewComponentState.STATE_SELECTED) {
						// depending on the border location the state is changed:
						switch (location) {
						case 1: // top
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_TOP);
							break;
						case 2: // upper right corner
							// Corner drags lock the aspect ratio taken at press time. For example,
							// 200x100 gives a ratio of 2.0, minRatioWidth = round(50 * 2.0) = 100
							// and minRatioHeight = round(50 / 2.0) = 25. Both minimums are derived
							// from MINIMUM_COMPONENT_WIDTH, so the minimum box keeps the same
							// shape as the component.
							aspectRatio = (double) getWidth() / (double) getHeight();
							minRatioWidth = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH * aspectRatio);
							minRatioHeight = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH / aspectRatio);
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_UPPER_RIGHT);
							break;
						case 3: // right
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_RIGHT);
							break;
						case 4: // lower right corner
							aspectRatio = (double) getWidth() / (double) getHeight();
							minRatioWidth = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH * aspectRatio);
							minRatioHeight = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH / aspectRatio);
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_LOWER_RIGHT);
							break;
						case 5: // bottom
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_BOTTOM);
							break;
						case 6: // lower left corner
							aspectRatio = (double) getWidth() / (double) getHeight();
							minRatioWidth = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH * aspectRatio);
							minRatioHeight = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH / aspectRatio);
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_LOWER_LEFT);
							break;
						case 7: // left
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_LEFT);
							break;
						case 8: // upper left corner
							aspectRatio = (double) getWidth() / (double) getHeight();
							minRatioWidth = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH * aspectRatio);
							minRatioHeight = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH / aspectRatio);
							setSelectedState(PublishViewSelectedState.STATE_RESIZING_UPPER_LEFT);
							break;
						default:
							initMovePVCompInfo();
							setSelectedState(PublishViewSelectedState.STATE_MOVING);
							break;
						}
					}
				}
			}
		}

		/**
		 * This snapshot feeds both the undo entry and the Escape-key restore in keyPressed. It
		 * must run before any state change on press or on the first arrow key.
		 */
		private void registerOldLocationSize() {
			oldSize = new Dimension(getWidth(), getHeight());
			oldLocation = new Point(getLocation().x, getLocation().y);
			// The parent is assumed to be a PublishViewPage; any other parent fails this cast.
			oldPageNumber = ((PublishViewPage) drawPanel.getParent())
					.getPageNumber();
			oldProblem = problemNumber;

			oldIndexInPage = getIndexInPage();

		}

		/**
		 * initializes vertical limits position to start moving component on the
		 * DrawPage, including the units component could move to other pages
		 * with the move.
		 */
		private void initMovePVCompInfo() {
			// initializes all info necessary for moving the pvComp:
			// need to know if the moved struct will travel on different pages
			int currentPageNumber = getDrawPanel().getmParent().getPageNumber();
			// get current PVComp y if on height limits.
			int ypos = getLocation().y;
			int xpos = getLocation().x;
			PublishViewUtilities.DrawPanelPosition curDrawPos = new PublishViewUtilities.DrawPanelPosition(
					xpos, ypos, currentPageNumber);
			// since the current position on DrawPanel is always on page 0,
			// translate coordinates from the PVComp:
			curPagePanelPosition = translateToPagePanelDisplacement(curDrawPos);
		}

		/**
		 * this method is to set the vertical limits to set the height to next
		 * vertical limits, and to know how much space to the next vertical
		 * limits. It checks on panel and also on borders.
		 */
		private void initVerticalLimitsInfo(int y) {

			// Limits update only for y inside the panel; otherwise the values from the previous
			// call remain.
			if (y < drawPanel.getHeight() && y >= 0) {
				// check limits on current page
				spaceToProblemBottom = drawPanel.getDistanceToNextProblem(y,
						true);
				spaceToProblemTop = drawPanel.getDistanceToNextProblem(y, false);
				// height and width for checks using other pages limits:
				pageHeight = PublishViewPage.LETTER_HEIGHT + 15;
				pageWidth = PublishViewPage.LETTER_WIDTH;
				lastPageNumber = getPagePanel().getLastReportPage().getPageNumber();
				currentPageNumber = drawPanel.getmParent().getPageNumber();
			}
		}

		@Override
		public void mouseReleased(final MouseEvent e) {

			// re stablish state for copying
			PublishViewWrapper.setRegisterUndoableFocus(false);

			setUserInteractionState(PublishViewComponentState.STATE_SELECTED);
			if (e.isPopupTrigger()) {
				IFocusManager focusManager = Application.getINSTANCE()
						.getDocumentApp().getFocusManager();
				focusManager.setCurrentFocusedComponent(PublishViewComponent.this);
				popUp.show(e.getComponent(), e.getX(), e.getY());
			} else {
				newSize = new Dimension(getWidth(), getHeight());
				if (getSelectedState() == PublishViewSelectedState.STATE_MOVING
						|| PvCompIsStateResizing()) {

					getPagePanel().showHideBorders(showBorders);
					getPagePanel().showHideProblemBreak(showProblems);

					if (ghostComponent != null) {
						// get the displacement in x and y from the move.
						Point mouseScrPosition = e.getPoint();
						SwingUtilities.convertPointToScreen(mouseScrPosition,
								e.getComponent());

						// The release position gives the final total displacement from the press,
						// matching the cumulative deltas used while moving.
						int dy = mouseScrPosition.y - startPos.y;
						int dx = mouseScrPosition.x - startPos.x;
						// Ghosts are removed before the real component is placed, so the
						// placement's own lookups at the target point do not hit them.
						removeGhosts();
						setNewPVLocationAlternate(dx, dy);
					} else {
						// Without a ghost (pure resize) the component is already at its final
						// bounds and stays on the same page.
						newLocation =
								getLocation();
						newPageNumber = oldPageNumber;
					}
					// The problem is taken from the final location, so a move across a break
					// reassigns the component before the undo entry compares old and new problems.
					newProblem = getPagePanel().getProblemFromLocation(
							newPageNumber, newLocation);

					PublishViewComponent.this.setProblemNumber(newProblem);

					setSelectedState(PublishViewSelectedState.STATE_PASSIVE);

					registerMoveResizeAction();

					startPos = null;

					drawPanel.setDrawAxis(false);
					removeGhosts();

					// refresh the focus after if an undoable event happens
					// keeping the focus
					requestFocus();
				}
			}

		}

		/**
		 * sets the new location of the PVComponent, onto the new location
		 * provided by the displacement of the mouse.
		 * 
		 * @param dx
		 *            : displacement in x induced by mouseMove.
		 * @param dy
		 *            : displacement in y induced by mouseMove.
		 */
		private void setNewPVLocationAlternate(int dx, int dy) {
			// get position of the current displaced Component
			// check if necessary to switch pages
			PublishViewUtilities.DrawPanelPosition newDrawPanelPosition = null;
			PublishViewUtilities.DrawPanelPosition firstDrawPanelPosition = null;
			// curPagePanelPosition was fixed at press time (initMovePVCompInfo), so dx and dy here
			// must be the total displacement since then, not a per-event delta.
			Point firstPagePanelPos = new Point(
					curPagePanelPosition.x + dx,
					curPagePanelPosition.y + dy);
			firstDrawPanelPosition = PublishViewUtilities
					.translateToDrawPanelDisplacement(firstPagePanelPos);

			// check if component is in limits of page header
			newDrawPanelPosition = fixForPageHeaderIntersections(
					firstDrawPanelPosition, getHeight());
			// If we have moved to another page...
			if (newDrawPanelPosition.pageNumber != drawPanel.getPageNumber()) {
				PublishViewPage newPage = getPagePanel().getPage(
						newDrawPanelPosition.pageNumber);
				DrawPanel newDrawPanel = newPage.getDrawPanel();
				// Add the PVComponent to the new page's drawPanel and set it
				// for reference.
				newDrawPanel.add(PublishViewComponent.this);

				drawPanel = newDrawPanel;
			}

			// now that we have reached a certain Y position, lets check if
			// this y position is over or closer than 20 px to any ProblemBreak.
			// and adjust to new problemBreak limits if needed.

			// check if component is in limits of other problem
			// fix checks only if component did not move from this page
			if (firstDrawPanelPosition.y == newDrawPanelPosition.y) {
				newDrawPanelPosition = fixForProblemIntersections(
						newDrawPanelPosition, getHeight());
			}

			// Finally, with all limits are corrected fix for minimum visible
			// pixels.
			Point newPagePanelPosition = translateToPagePanelDisplacement(newDrawPanelPosition);
			// If the earlier fixes pushed the component down (or left it in place), the visibility
			// fix may push it further down. Otherwise it adjusts upward.
			if (newPagePanelPosition.y >= firstPagePanelPos.y) {
				newDrawPanelPosition = fixForMinVisiblePixels(
						newDrawPanelPosition, getSize(), true);
			} else {
				newDrawPanelPosition = fixForMinVisiblePixels(
						newDrawPanelPosition, getSize(), false);
			}

			newPagePanelPosition =
					translateToPagePanelDisplacement(newDrawPanelPosition);
			// move actual Component to new position, correcting limits and
			// going to new pages if necessary.
			setLocation(newDrawPanelPosition.x, newDrawPanelPosition.y);
			// Only moves that ended lower than the raw target pass true to adjustPVCompsize.
			if (newPagePanelPosition.y > firstPagePanelPos.y) {
				// resize the page size if we are inside last page component
				drawPanel.adjustPVCompsize(PublishViewComponent.this, true);
			} else {
				drawPanel.adjustPVCompsize(PublishViewComponent.this, false);
			}
			newPageNumber = newDrawPanelPosition.pageNumber;
			newLocation = getLocation();
			newSize = getSize();
			if (compToResize instanceof NspireObject) {
				getCardViewer().resizeCard();
				getCardViewer().revalidate();
				getCardViewer().repaint();
			}
		}

		private PublishViewUtilities.DrawPanelPosition fixForMinVisiblePixels(
				PublishViewUtilities.DrawPanelPosition curDrawPanelPosition,
				Dimension compSize, boolean adjustDown) {
			// fix values for y and x coordinates only
			int fixedX = curDrawPanelPosition.x;
			int fixedY = curDrawPanelPosition.y;
			int fixedPage = curDrawPanelPosition.pageNumber;

			// check for X
			if (curDrawPanelPosition.x + compSize.getWidth() < (double) MIN_GHOST_SCR_PIXELS) {
				fixedX += (MIN_GHOST_SCR_PIXELS
						- ((curDrawPanelPosition.x + compSize.getWidth())));
			} else {
				// On the right side only the left edge is checked. It is capped at LETTER_WIDTH -
				// 20 so 20 px remain visible.
				if (curDrawPanelPosition.x > PublishViewPage.LETTER_WIDTH
						- MIN_GHOST_SCR_PIXELS) {
					fixedX = PublishViewPage.LETTER_WIDTH
							- MIN_GHOST_SCR_PIXELS;
				}
			}

			// check for Y:
			// Get the panel of this pageNumber
			PublishViewPage curPage =
					pagePanel.getPage(curDrawPanelPosition.pageNumber);
			DrawPanel curDrawPanel = curPage.getDrawPanel();
			if (adjustDown) {
				// check if there is less than 50 pixels to a ProblemBreak
				// after movement, problembreak could be first or last page.
				int distanceToNextLimit = drawPanel.getDistanceToNextProblem(
						curDrawPanelPosition.y, true);
				if (distanceToNextLimit < 50) {
					Point curPoint = new Point(0,
							curDrawPanelPosition.y + distanceToNextLimit);
					Component comp = curDrawPanel.getLayeredPane()
							.getComponentAt(curPoint);
					// A problem break directly below means the component jumps past it plus a 20
					// px gap. Otherwise the limit is a page boundary, and the jump also covers the
					// two header text fields and the 15 px page gap.
					if (comp instanceof ProblemBreak) {
						fixedY += (distanceToNextLimit + 20);
					} else {
						fixedY +=
								(distanceToNextLimit + (DocumentData
										.TEXTFIELD_HEIGHT * 2) + 15);
					}
				}
			} else {
				// check if there is less than 50 pixels to a ProblemBreak
				// after movement, problembreak could be first or last page.
				int distanceToNextLimit = drawPanel.getDistanceToNextProblem(
						curDrawPanelPosition.y + compSize.height, false);
				if (distanceToNextLimit < 50) {
					// In the upward case the probe point is 20 px above the limit measured from
					// the bottom edge, and the same two jump sizes are subtracted.
					Point curPoint = new Point(0, curDrawPanelPosition.y
							+ compSize.height - distanceToNextLimit - 20);
					Component comp = curDrawPanel.getLayeredPane()
							.getComponentAt(curPoint);
					if (comp instanceof ProblemBreak) {
						fixedY -= (distanceToNextLimit + 20);
					} else {
						fixedY -=
								(distanceToNextLimit + (DocumentData
										.TEXTFIELD_HEIGHT * 2) + 15);
					}
				}
			}

			return new PublishViewUtilities.DrawPanelPosition(fixedX, fixedY,
					fixedPage);
		}

		private PublishViewUtilities.DrawPanelPosition fixForProblemIntersections(
				PublishViewUtilities.DrawPanelPosition oldDrawPanelPosition,
				int compHeight) {
			// fix values for y and x coordinates only
			int fixedX = oldDrawPanelPosition.x;
			int fixedY = oldDrawPanelPosition.y;
			int fixedPage = oldDrawPanelPosition.pageNumber;
			// compute the middle point of the moved PVComp
			int midCompY = oldDrawPanelPosition.y + compHeight / 2;

			// check if ProblemBreak is over this midCompY
			Component comp = drawPanel.getLayeredPane().getComponentAt(
					new Point(1, midCompY));
			if (comp instanceof ProblemBreak) {
				midCompY = comp.getLocation().y + comp.getHeight();
				fixedY = midCompY;
			}
			// This refreshes spaceToProblemTop and spaceToProblemBottom for the midpoint.
			// initVerticalLimitsInfo leaves the old values unchanged if the midpoint falls outside
			// the panel.
			initVerticalLimitsInfo(midCompY);
			int upperLimitPosition = midCompY - spaceToProblemTop;
			int lowerLimitPosition = midCompY + spaceToProblemBottom;

			// check all four cases for ProblemBreak intersection:
			if (oldDrawPanelPosition.y + compHeight / 2 > lowerLimitPosition) {
				// intersects from lower limit to the middle
				fixedY = lowerLimitPosition + 20 + compHeight;
			} else if (oldDrawPanelPosition.y + compHeight > lowerLimitPosition) {
				// intersects between middle of component and bottom limit
				fixedY = lowerLimitPosition - compHeight;
			} else if (oldDrawPanelPosition.y + compHeight / 2 < upperLimitPosition) {
				// intersects between upper limit and middle of component
				fixedY = upperLimitPosition - 20 - compHeight;
			} else if (oldDrawPanelPosition.y < upperLimitPosition) {
				// minimum over up limit by visible line of frame
				fixedY = upperLimitPosition;
			}
			return new PublishViewUtilities.DrawPanelPosition(fixedX, fixedY,
					fixedPage);
		}

		private PublishViewUtilities.DrawPanelPosition fixForPageHeaderIntersections(
				PublishViewUtilities.DrawPanelPosition oldDrawPanelPosition,
				int compHeight) {
			// This is the y at which a component's midpoint counts as belonging to the next page:
			// drawable height plus one header field.
			int distanceToNextPage = DEFAULT_DRAWPANEL_HEIGHT
					+ DocumentData.TEXTFIELD_HEIGHT;
			// fix values for y and x coordinates only
			int fixedX = oldDrawPanelPosition.x;
			int fixedY = oldDrawPanelPosition.y;
			int fixedPage = oldDrawPanelPosition.pageNumber;

			DrawPanel oldDrawPanel = getPagePanel().getPage(fixedPage)
					.getDrawPanel();
			// A negative y is pulled back. On the first page, or under a problem break at the top
			// of the page, it goes to 20 so a strip stays clear. Otherwise it goes flush to 0.
			if (fixedY < 0) {
				if (oldDrawPanelPosition.pageNumber == 1
						|| oldDrawPanel.getLayeredPane().getComponentAt(0, 0)
						instanceof ProblemBreak) {
					// if we are on first page or page with problembreak at the
					// top we only adjust to leave a small visible line.
					fixedY = 20;
				} else {
					// otherwise we adjust the position to be at top.
					fixedY = 0;
				}
			} else {
				// The component moves to the next page only when its midpoint crosses the boundary
				// and a next page exists. On the last page it is instead clamped so its bottom
				// sits at DEFAULT_DRAWPANEL_HEIGHT.
				if (oldDrawPanelPosition.y + compHeight / 2 > distanceToNextPage
						&& getPagePanel().getLastReportPage().getPageNumber() >
						fixedPage) {
					// intersects from lower limit to the middle of the moved
					// component
					fixedPage += 1;
					DrawPanel newDrawPanel = getPagePanel()
							.getPage(fixedPage).getDrawPanel();
					if (newDrawPanel.getLayeredPane().getComponentAt(0, 0)
							instanceof ProblemBreak) {
						fixedY = 20;
					} else {
						fixedY = 0;
					}
				} else if (oldDrawPanelPosition.y + compHeight
						> DEFAULT_DRAWPANEL_HEIGHT) {
					// intersects from edge of page to 20 px more than bottom
					// limit
					fixedY = DEFAULT_DRAWPANEL_HEIGHT - compHeight;
				}
			}
			return new PublishViewUtilities.DrawPanelPosition(fixedX, fixedY,
					fixedPage);
		}

		private void registerMoveResizeAction() {
			Dimension lastSize = newSize;
			Dimension pastSize = oldSize;
			Point lastLocation = newLocation;
			Point pastLocation = oldLocation;
			int lastPageNumber = newPageNumber;
			int pastPageNumber = oldPageNumber;
			int lastProblem = newProblem;
			int pastProblem = oldProblem;
			int myCardNumber = getCardNumber();
			int myProblemNumber = getProblemNumber();

			// A change of problem for a card moves the card natively first. The view is updated
			// only when SafeMoveCard returns 0; any other result restores the old page, size,
			// location and problem.
			if ((newProblem != oldProblem)
					&& (compToResize instanceof NspireObject)) {
				// Generate the UndoableAction for moving the card between
				// problems
				int execId = wnd.getExecContext().getId();
				CardViewer myCardViewer = getCardViewer();

				// always set new card to 1... given 2 conditions:
				// * new problem has no card
				// * new problem has card, but the Cursor in clipad is positioned
				// on 1.
				int newCardNumber = 1;
				int cardMovedResult = ApplWrapper.SafeMoveCard(execId,
						pastProblem, myCardNumber, lastProblem, newCardNumber);

				if (cardMovedResult == 0) {
					// card moved correctly
					Mediator mediator = wnd.getMediator();
					mediator.removeColleague(getCardViewer());
					myCardViewer.setCardNumber(newCardNumber);
					myCardViewer.setProblemNumber(lastProblem);
					myCardViewer.setImageCardInt(newCardNumber);
					myCardViewer.setImageProblemInt(lastProblem);

					setProblemNumber(lastProblem);
					setCardNumber(newCardNumber);

					// tell MediatorColeagues that we have a new Card number.
					mediator.registerColleague(getCardViewer());

					PublishViewUndoableEdit dirtyFlagEdit = new actionMoveNspireObjectAcrossProblems(
							myCardNumber,
							newCardNumber,
							lastProblem,
							pastProblem,
							lastPageNumber,
							pastPageNumber,
							getPagePanel(),
							pastSize,
							pastLocation,
							lastSize,
							lastLocation);

					// Card moves are recorded as a double action holding native undo data; plain
					// moves and resizes are simple actions.
					PublishViewWrapper.AddPVDoubleGenericAction(dirtyFlagEdit);
				} else {
					moveToNewPage(lastPageNumber, pastPageNumber,
							PublishViewComponent.this, getPagePanel(),
							PublishViewComponent.this.savedZOrder);
					PublishViewComponent.this.setSize(pastSize);
					PublishViewComponent.this.setLocation(pastLocation);
					PublishViewComponent.this.setProblemNumber(pastProblem);
				}

				// This is needed to ensure resizing is done, after the card
				// has moved to another problem before this method gets called.
				// The repaint is to conform the drawing area.
				myCardViewer.resizeCard();
				myCardViewer.revalidate();
				myCardViewer.repaint();

				// Needed to correctly regain focus.
				requestFocus();
			} else {
				// I need to do the undoable Action.
				if (!newSize.equals(oldSize) || !newLocation.equals(oldLocation)
						|| newPageNumber != oldPageNumber) {
					if (compToResize instanceof PublishViewTextPane)
						((PublishViewTextPane) compToResize)
								.setPreviousSheet(newPageNumber);
					PublishViewWrapper.AddPVSimpleGenericAction(
							new PublishViewUndoableEdit() {
					
								// The undo closure finds the component again by sheet and index,
								// not by reference. Undo looks it up at the final sheet and index,
								// and Redo at the initial sheet and old index, because the
								// component may have been recreated in between.
								private int finalIndexInPage = getIndexInPage();
								private int initialIndexInPage = oldIndexInPage;
					
								private int initialSheet = pastPageNumber;
								private int finalSheet = lastPageNumber;
					
								@Override
								public void Do() {
					
								}
					
								@Override
								public void Undo() {
									PublishViewComponent PVComp = null;
									// Undo restores the state captured by registerOldLocationSize
									// at press time: old index, size, location and problem.
									if (compToResize instanceof NspireObject) {
										PVComp = getPagePanel()
												.getPVComponentOfCard(
														myProblemNumber,
														myCardNumber);
									} else {
										PVComp = getPagePanel()
												.getPVComponentOfMM(
														finalSheet,
														finalIndexInPage);
									}
					
									moveToNewPage(finalSheet, initialSheet,
											PVComp, getPagePanel());
									PVComp.setIndexInPage(initialIndexInPage);
									PVComp.setSize(pastSize);
									PVComp.setLocation(pastLocation);
									PVComp.setProblemNumber(pastProblem);
					
									if (compToResize instanceof PublishViewTextPane)
										((PublishViewTextPane) compToResize)
												.setPreviousSheet(initialSheet);
					
									if (compToResize instanceof NspireObject) {
										PVComp.getCardViewer().resizeCard();
										PVComp.getCardViewer().revalidate();
										PVComp.getCardViewer().repaint();
									}
					
									PVComp.revalidate();
									PVComp.repaint();
					
									PublishViewWrapper.enableUndoRedoCmds();
								}
					
								@Override
								public void Redo() {
									PublishViewComponent PVComp = null;
									if (compToResize instanceof NspireObject) {
										PVComp = getPagePanel()
												.getPVComponentOfCard(
														myProblemNumber,
														myCardNumber);
									} else {
										PVComp = getPagePanel()
												.getPVComponentOfMM(
														initialSheet,
														initialIndexInPage);
									}
					
									moveToNewPage(initialSheet, finalSheet,
											PVComp, getPagePanel());
									PVComp.setIndexInPage(finalIndexInPage);
					
									PVComp.setSize(lastSize);
									PVComp.setLocation(lastLocation);
									PVComp.setProblemNumber(lastProblem);
					
									if (compToResize instanceof PublishViewTextPane)
										((PublishViewTextPane) compToResize)
												.setPreviousSheet(finalSheet);
					
									if (compToResize instanceof NspireObject) {
										PVComp.getCardViewer().resizeCard();
										PVComp.getCardViewer().revalidate();
										PVComp.getCardViewer().repaint();
									}
					
									PVComp.revalidate();
									PVComp.repaint();
					
									PublishViewWrapper.enableUndoRedoCmds();
								}
					
								@Override
								public void setInfoToKeep(
										long pointerToPrevUndoRedoData) {
					
								}
					
								@Override
								public long getInfoToKeep() {
					
									return 0;
								}
					
							});
				}
			}
		}

		/**
		 * Resizes or moves the component following the mouse drag, according
		 * to the current selected state.
		 */
		@Override
		public void mouseDragged(final MouseEvent e) {

			if (startPos != null) {
				boolean ratioAdjustHeight = false;
				boolean resizeWithRatio;
				// activate the render if we drag so that we don't register
				// undoable actions for copy or move paste
				PublishViewWrapper.setRegisterUndoableFocus(true);

				Point mouseScrPosition = e.getPoint();
				SwingUtilities.convertPointToScreen(mouseScrPosition,
						e.getComponent());

				int x = getX();
				int y = getY();
				int w = getWidth();
				int h = getHeight();
				// For resizes, startPos is moved to the current mouse position after each applied
				// step, so dx and dy are increments since the last event. For STATE_MOVING,
				// startPos is left alone, so dx and dy stay cumulative from the press point.
				// movePVComponent relies on that cumulative value.
				int dx = mouseScrPosition.x - startPos.x;
				int dy = mouseScrPosition.y - startPos.y;

				Dimension currentSize = getSize();
				Point currentPosition = getLocation();
				Dimension minSize = new Dimension(MINIMUM_COMPONENT_WIDTH,
						MINIMUM_COMPONENT_HEIGHT);
				Point myScreenPosition = (Point) currentPosition.clone();
				SwingUtilities.convertPointToScreen(myScreenPosition, drawPanel);
				Point curMouseScrPos = mouseScrPosition;

				if (interactionState == PublishViewComponentState.STATE_SELECTED) {
					if (getSelectedState() == PublishViewSelectedState.STATE_PASSIVE) {
						// this is the case when we are just dragging the mouse.
						return;
					}
					// we can show the borders and the problembreaks, cause we are
					// resizing or moving.
					getPagePanel().showHideBorders(true);
					getPagePanel().showHideProblemBreak(true);
					initVerticalLimitsInfo(getLocation().y);
					// we remove the height of the component, vertical limits are
					// taken form the upper left corner, and we wnat them to limit
					// the bottom corner instead
					spaceToProblemBottom = spaceToProblemBottom - getHeight();
					int rightSideToLeftMargin = getLocation().x + getWidth();
					int leftSideToRightMargin = PublishViewComponent.this.pageWidth
							- getLocation().x;

					if (PvCompIsStateResizingFromCorners()) {
						// Correct for Ratio adjuster.
						// ask to see if the resize can be done with ratio
						// setting.
						resizeWithRatio = isResizeWithRatioAllowed(
								myScreenPosition, dx, dy);
						if (!resizeWithRatio) {
							resize();
							return;
						}

						// limit dx or dy to the available space, adjust the
						// other coord/dimension according to the ratio setting.
						Point ratioDisplace = ratioLimitDisplacements(dx, dy,
								aspectRatio);
						dx = ratioDisplace.x;
						dy = ratioDisplace.y;

						// adjust the change on the lowest change (scale, not
						// absolute values)
						if (Math.abs(dy) > Math.abs(dx)) {
							ratioAdjustHeight = false;
							dx = adjustAspectRatio(aspectRatio, ratioAdjustHeight,
									dy);
						} else {
							ratioAdjustHeight = true;
							dy = adjustAspectRatio(aspectRatio, ratioAdjustHeight,
									dx);
						}
					}

					// resize for vertical limits and positioning Component
					switch (getSelectedState()) {
					case STATE_RESIZING_TOP:
						// Every edge resize is ignored when it would go below the minimum. When it
						// would cross a limit, it is clamped to the limit instead.
						if ((h - dy >= MINIMUM_COMPONENT_HEIGHT)) {
							if (((spaceToProblemTop + dy) > 0)
									&& (curMouseScrPos.y >= myScreenPosition.y
											- spaceToProblemTop)) {
								setBounds(x, y + dy, w, h - dy);
							} else {
								// should move to an upper page.
								setBounds(x, y - spaceToProblemTop, w, h
										+ spaceToProblemTop);
							}
							startPos = mouseScrPosition;
						}
						break;
					case STATE_RESIZING_BOTTOM:
						if (h + dy >= MINIMUM_COMPONENT_HEIGHT) {
							if (((spaceToProblemBottom - dy) > 0)
									&& (curMouseScrPos.y <= myScreenPosition.y
											+ h + spaceToProblemBottom)) {
								setBounds(x, y, w, h + dy);
							} else {
								// should move to an other page.
								setBounds(x, y, w, h + spaceToProblemBottom);
							}
							startPos = mouseScrPosition;
						}
						break;
					case STATE_RESIZING_LEFT:
						// resize for horizontal limits and positioning Component
						if (w - dx >= MINIMUM_COMPONENT_WIDTH) {
							// check right limit and if movement will not trespass
							// the right marging.
							if (((leftSideToRightMargin - dx) > MIN_GHOST_SCR_PIXELS)
									&& (curMouseScrPos.x <= ghostRightScrLimit.x)) {
								setBounds(x + dx, y, w - dx, h);
							} else {
								// This clamps so exactly MIN_GHOST_SCR_PIXELS of the component
								// stays left of the right page margin.
								int adjust = MIN_GHOST_SCR_PIXELS
										- leftSideToRightMargin;
								setBounds(x - adjust, y, w + adjust, h);
							}
							startPos = mouseScrPosition;
						}
						break;
					case STATE_RESIZING_RIGHT:
						if (w + dx >= MINIMUM_COMPONENT_WIDTH) {
							// check left to size limit and if movement will not
							// trespass the left margin.
							if (((rightSideToLeftMargin + dx) > MIN_GHOST_SCR_PIXELS)
									&& (curMouseScrPos.x >= ghostLeftScrLimit.x)) {
								setBounds(x, y, w + dx, h);
							} else {
								int adjust = MIN_GHOST_SCR_PIXELS
										- rightSideToLeftMargin;
								setBounds(x, y, w + adjust, h);
							}
							startPos = mouseScrPosition;
						}
						break;
					// resize for horizontal limits and positioning Component
					case STATE_RESIZING_UPPER_LEFT:

						// A corner resize is skipped only when both axes would go below their
						// minimums. One axis below is handled by fixForMinimumSize.
						if ((w - dx < MINIMUM_COMPONENT_WIDTH)
								&& (h - dy < MINIMUM_COMPONENT_HEIGHT)) {
							break;
						}

						/*
						 * Check for min width/height
						 */
						// Check for Width:
						if (currentSize.getWidth() <= MINIMUM_COMPONENT_WIDTH) {
							// Already at minimum width: movement that would keep shrinking, with
							// the mouse inside the border thickness of the opposite side, is
							// zeroed. This prevents jitter at the minimum.
							if (currentSize.getHeight() <= minRatioHeight
									&& curMouseScrPos.y > myScreenPosition.y + DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							} else if (curMouseScrPos.x > myScreenPosition.x + DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							}
						}

						// Check for Height:
						if (currentSize.getHeight() <= MINIMUM_COMPONENT_HEIGHT) {
							if (currentSize.getWidth() <= minRatioWidth
									&& curMouseScrPos.x > myScreenPosition.x + DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							}

							if (curMouseScrPos.y > myScreenPosition.y + DEFAULT_BORDER_THICKNESS) {
								dy = 0;
								dx = 0;
							}
						}

						/*
						 * Check for margins.
						 */
						if (((leftSideToRightMargin - dx) > MIN_GHOST_SCR_PIXELS)
								&& ((spaceToProblemTop + dy) > 0)) {
							// we can be sure we are visible and we are not hitting
							// the margins.
							if (curMouseScrPos.x > ghostRightScrLimit.x) {
								dx = 0;
							}

							Dimension newSize = fixForMinimumSize(
									new Dimension(w - dx, h - dy), minSize);

							Point newPos = adjustResizeLocation(currentPosition,
									currentSize, new Point(dx, dy), newSize,
									minSize);

							setBounds((int) newPos.getX(), (int) newPos.getY(),
									(int) newSize.getWidth(),
									(int) newSize.getHeight());
						} else {
							// we hit a margin
							int xAdjust = 0;
							int yAdjust = 0;
							if ((spaceToProblemTop + dy) <= 0) {
								yAdjust = -spaceToProblemTop;
							} else {
								yAdjust = dy;
							}

							if ((leftSideToRightMargin - dx) <= MIN_GHOST_SCR_PIXELS) {
								xAdjust = -(MIN_GHOST_SCR_PIXELS
										- leftSideToRightMargin);
							} else {
								xAdjust = dx;
							}

							Dimension newSize = fixForMinimumSize(
									new Dimension(w - xAdjust, h - yAdjust),
									minSize);

							Point newPos = adjustResizeLocation(currentPosition,
									currentSize, new Point(xAdjust, yAdjust),
									newSize, minSize);

							setBounds(newPos.x, newPos.y, newSize.width,
									newSize.height);
						}

						startPos = mouseScrPosition;
						break;
					// resize for horizontal limits and positioning Component
					case STATE_RESIZING_UPPER_RIGHT:

						if ((w + dx < MINIMUM_COMPONENT_WIDTH)
								&& (h - dy < MINIMUM_COMPONENT_HEIGHT)) {
							break;
						}

						/*
						 * Check for min width/height
						 */
						// Check for Width:
						if (currentSize.getWidth() <= MINIMUM_COMPONENT_WIDTH) {
							if (currentSize.getHeight() <= minRatioHeight
									&& curMouseScrPos.y > myScreenPosition.y + DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							} else if (curMouseScrPos.x < myScreenPosition.x
									+ MINIMUM_COMPONENT_WIDTH
									- DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							}
						}

						// Check for Height:
						if (currentSize.getHeight() <= MINIMUM_COMPONENT_HEIGHT) {
							if (currentSize.getWidth() <= minRatioWidth
									&& curMouseScrPos.x < myScreenPosition.x
											+ minRatioWidth
											- DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							}

							if (curMouseScrPos.y > myScreenPosition.y + DEFAULT_BORDER_THICKNESS) {
								dy = 0;
								dx = 0;
							}
						}

						/*
						 * Check for margins.
						 */
						if (((rightSideToLeftMargin + dx) > MIN_GHOST_SCR_PIXELS)
								&& ((spaceToProblemTop + dy) > 0)) {
							// we can be sure we are visible and we are not hitting
							// the left margin, only maybe the right.
							if (curMouseScrPos.x < ghostLeftScrLimit.x) {
								dx = 0;
							}
							// if resize x is bellow minimum width:
							Dimension newSize = fixForMinimumSize(
									new Dimension(w + dx, h - dy), minSize);

							// Upper-right passes 0 for x because the left edge does not move; only
							// the top edge follows dy.
							Point newPos = adjustResizeLocation(currentPosition,
									currentSize, new Point(0, dy), newSize,
									minSize);

							setBounds(newPos.x, newPos.y, newSize.width,
									newSize.height);
						} else {
							// we are in y margin or x margin.
							// we hit a margin
							int yAdjust = 0;
							int xAdjust = 0;
							if ((spaceToProblemTop + dy) <= 0) {
								yAdjust = -spaceToProblemTop;
							} else {
								yAdjust = dy + yAdjust;
							}
							if ((rightSideToLeftMargin + dx) <= MIN_GHOST_SCR_PIXELS) {
								xAdjust = MIN_GHOST_SCR_PIXELS
										- rightSideToLeftMargin;
							} else {
								xAdjust = dx;
							}

							Dimension newSize = fixForMinimumSize(
									new Dimension(w + xAdjust, h - yAdjust),
									minSize);

							Point newPos = adjustResizeLocation(currentPosition,
									currentSize, new Point(0, yAdjust), newSize,
									minSize);

							setBounds(newPos.x, newPos.y, newSize.width,
									newSize.height);
						}
						startPos = mouseScrPosition;
						break;
					// resize for horizontal limits and positioning Component
					case STATE_RESIZING_LOWER_LEFT:

						if ((w - dx < MINIMUM_COMPONENT_WIDTH)
								&& (h + dy < MINIMUM_COMPONENT_HEIGHT)) {
							break;
						}

						/*
						 * Check for min width/height.
						 */
						// Check for Width:
						if (currentSize.getWidth() <= MINIMUM_COMPONENT_WIDTH) {
							// check for height:
							if (currentSize.getHeight() <= minRatioHeight
									&& curMouseScrPos.y < myScreenPosition.y
											+ minRatioHeight
											- DEFAULT_BORDER_THICKNESS) {
								dy = 0;
								dx = 0;
							} else if (curMouseScrPos.x > myScreenPosition.x + DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							}
						}

						// Check for Height:
						if (currentSize.getHeight() <= MINIMUM_COMPONENT_HEIGHT) {
							// check for width:
							if (currentSize.getWidth() <= minRatioWidth + 1
									&& curMouseScrPos.x > myScreenPosition.x + DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							} else if (curMouseScrPos.y < myScreenPosition
									.y + MINIMUM_COMPONENT_HEIGHT -
									DEFAULT_BORDER_THICKNESS) {
								dy = 0;
								dx = 0;
							}
						}

						/*
						 * Check for margins.
						 */
						if (((leftSideToRightMargin - dx) > MIN_GHOST_SCR_PIXELS)
								&& ((spaceToProblemBottom - dy) > 0)) {
							// we can be sure we are visible and we are not hitting
							// the margins.
							if (curMouseScrPos.x > ghostRightScrLimit.x) {
								dx = 0;
							}

							Dimension newSize = fixForMinimumSize(
									new Dimension(w - dx, h + dy), minSize);

							Point newPos = adjustResizeLocation(currentPosition,
									currentSize, new Point(dx, 0), newSize,
									minSize);

							setBounds(newPos.x, newPos.y, newSize.width,
									newSize.height);
						} else {
							// we hit a margin
							int xAdjust = 0;
							int yAdjust = 0;
							if ((leftSideToRightMargin - dx) <= MIN_GHOST_SCR_PIXELS) {
								xAdjust = -(MIN_GHOST_SCR_PIXELS
										- leftSideToRightMargin);
							} else {
								xAdjust = dx;
							}

							if ((spaceToProblemBottom - dy) <= 0) {
								yAdjust = spaceToProblemBottom;
							} else {
								yAdjust = dy;
							}

							Dimension newSize = fixForMinimumSize(
									new Dimension(w - xAdjust, h + yAdjust),
									minSize);

							Point newPos = adjustResizeLocation(currentPosition,
									currentSize, new Point(xAdjust, 0), newSize,
									minSize);

							setBounds(newPos.x, newPos.y, newSize.width,
									newSize.height);

						}

						startPos = mouseScrPosition;
						break;
					// resize for horizontal limits and positioning Component
					case STATE_RESIZING_LOWER_RIGHT:

						/*
						 * Check for min width/height.
						 */
						if ((w + dx < MINIMUM_COMPONENT_WIDTH)
								&& (h + dy < MINIMUM_COMPONENT_HEIGHT)) {

							break;
						}

						// Check for Width:
						if (currentSize.getWidth() <= MINIMUM_COMPONENT_WIDTH) {
							// check for height:
							if (currentSize.getHeight() <= minRatioHeight
									&& curMouseScrPos.y < myScreenPosition.y + minRatioHeight
											- DEFAULT_BORDER_THICKNESS) {
								dy = 0;
								dx = 0;
							} else if (curMouseScrPos.x < myScreenPosition.x
									+ MINIMUM_COMPONENT_WIDTH
									- DEFAULT_BORDER_THICKNESS && dy == 0) {
								dx = 0;
								dy = 0;
							}
						}

						// Check for Height:
						if (currentSize.getHeight() <= MINIMUM_COMPONENT_HEIGHT) {
							// check for width:
							if (currentSize.getWidth() <= minRatioWidth
									&& curMouseScrPos.x < myScreenPosition.x
											+ minRatioWidth
											- DEFAULT_BORDER_THICKNESS) {
								dx = 0;
								dy = 0;
							} else if (curMouseScrPos.y < myScreenPosition
									.y + MINIMUM_COMPONENT_HEIGHT -
									DEFAULT_BORDER_THICKNESS) {
								dy = 0;
								dx = 0;
							}
						}

						/*
						 * Check for margins.
						 */
						if (((rightSideToLeftMargin + dx) > MIN_GHOST_SCR_PIXELS)
								&& ((spaceToProblemBottom - dy) > 0)) {
							// we can be sure we are visible and we are not hitting
							// the left margin, only maybe the right.
							if (curMouseScrPos.x < ghostLeftScrLimit.x) {
								dx = 0;
							}
							// if resize x is bellow minimum width:
							Dimension newSize = fixForMinimumSize(
									new Dimension(w + dx, h + dy), minSize);
							// The lower-right corner never changes the origin, so only the size is
							// set.
							setBounds(x, y, newSize.width, newSize.height);
						} else {
							// we are in y margin or x margin.
							// we hit a margin
							int yAdjust = 0;
							int xAdjust = 0;
							if ((rightSideToLeftMargin + dx) <= MIN_GHOST_SCR_PIXELS) {
								xAdjust = MIN_GHOST_SCR_PIXELS
										- rightSideToLeftMargin;
							} else {
								xAdjust = dx;
							}

							if ((spaceToProblemBottom - dy) <= 0) {
								yAdjust = spaceToProblemBottom;
							} else {
								yAdjust = dy;
							}

							Dimension newSize = fixForMinimumSize(
									new Dimension(w + xAdjust, h + yAdjust),
									minSize);
							setBounds(x, y, newSize.width, newSize.height);
						}
						startPos = mouseScrPosition;
						break;

					case STATE_MOVING:
						movePVComponent(dx, dy);
						break;
					default:
						break;
					}
					setCursor(CustomBorder
							.getCursor(getSelectedState()));
					resize();
				}
			}
		}

		/**
		 * returns a modified limit in order to not permit more than the available
		 * space vertically or horizontally.
		 * 
		 * @param dx
		 *            : displacement on x axis
		 * @param dy
		 *            : displacement on y axis
		 * @param aspectRatio
		 *            : ratio for resizing adjustment
		 * @return a point corresponding to the x and y values for the displacement
		 */
		public Point ratioLimitDisplacements(int dx, int dy,
				double aspectRatio) {
			int absDx = Math.abs(dx);
			int absDy = Math.abs(dy);
			// This is the vertical change that a horizontal change of dx implies at this ratio.
			// For example, dx = -40 at a ratio of 2.0 gives dependentY = -20. The
			// horizontal-driven branches compare it against the space to the problem limits.
			int dependentY = (int) Math.round((double) dx / aspectRatio);
			switch (getSelectedState()) {
			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_UPPER_LEFT:
				if (absDy > absDx) {
					// check if dependent absDx not pass the left limits
					// dy is negative
					if (-dy > spaceToProblemTop) {
						// Clamp the vertical drag to the space above and derive dx from it. With
						// spaceToProblemTop = 30 and a ratio of 2.0, dy = -30 and dx = -60.
						dy = -spaceToProblemTop;
						dx = (int) Math.round((double) dy * aspectRatio);
					}
				} else {
					// check if dependent absDx not pass the left limits
					// dx is negative
					if (-dependentY > spaceToProblemTop) {
						// Here the horizontal drag would carry the top edge past the limit. The
						// top edge is pinned at the limit and dx is derived from the remaining
						// space. For example, a space of 30 at a ratio of 1.5 gives dx = -45 and
						// dy = -30.
						dx = -(int) Math
								.round((double) spaceToProblemTop * aspectRatio);
						dy = -spaceToProblemTop;
					}
				}
				break;
			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_UPPER_RIGHT:
				if (absDy > absDx) {
					// check if dependent absDx not pass the left limits
					// dy is negative
					if (-dy > spaceToProblemTop) {
						dy = -spaceToProblemTop;
						// On the right side width grows with positive dx while the top moves up
						// with negative dy, hence the sign flip. dy = -30 at a ratio of 2.0 gives
						// dx = 60.
						dx = -(int) Math.round((double) dy * aspectRatio);
					}
				} else {
					// check if dependent absDx not pass the left limits
					// dx is positive
					if (dependentY > spaceToProblemTop) {
						dx = (int) Math
								.round((double) spaceToProblemTop * aspectRatio);
						dy = -spaceToProblemTop;
					}
				}
				break;
			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_LOWER_LEFT:

				if (absDy > absDx) {
					// check if dependent absDx not pass the left limits
					// dy is positive
					if (dy > spaceToProblemBottom) {
						dy = spaceToProblemBottom;
						// On the left side, growing downwards pairs with a negative dx. dy = 30 at
						// a ratio of 2.0 gives dx = -60.
						dx = -(int) Math.round((double) dy * aspectRatio);
					}
				} else {
					// check if dependent absDx not pass the left limits
					// dx is negative
					if (-dependentY > spaceToProblemBottom) {
						dx = -(int) Math.round((double) spaceToProblemBottom *
								aspectRatio);
						dy = spaceToProblemBottom;
					}
				}
				break;

			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_LOWER_RIGHT:
				// dx and dy are positive.
				if (absDy > absDx) {
					// check if dependent absDx not pass the left limits
					// dy is positive
					if (dy > spaceToProblemBottom) {
						dy = spaceToProblemBottom;
						dx = (int) Math.round((double) dy * aspectRatio);
					}
				} else {
					// check if dependent absDx not pass the left limits
					// dx is positive
					if (dependentY > spaceToProblemBottom) {
						dx = (int) Math
								.round((double) spaceToProblemBottom * aspectRatio);
						dy = spaceToProblemBottom;
					}
				}
				break;
			default:
				break;
			}

			return new Point(dx, dy);
		}

		/**
		 * A corner resize is refused only when the relevant vertical space is already used up
		 * (zero or less) and the dominant drag direction points further outward. Drags back inward
		 * are still allowed, so the user can shrink away from a limit.
		 */
		private boolean isResizeWithRatioAllowed(Point myScreenPosition, int dx,
				int dy) {
			boolean resizeIsValid = true;
			int absDx = Math.abs(dx);
			int absDy = Math.abs(dy);
			if (!PvCompIsStateResizingFromCorners()) {
				resizeIsValid = false;
			} else {
				switch (getSelectedState()) {
				case STATE_RESIZING_UPPER_LEFT:
					if (spaceToProblemTop <= 0) {
						if ((absDy > absDx && dy < 0) || (absDx >= absDy && dx < 0)) {
							resizeIsValid = false;
						} else {
							resizeIsValid = true;
						}
					}
					break;
				case STATE_RESIZING_UPPER_RIGHT:
					if (spaceToProblemTop <= 0) {
						if ((absDy >= absDx && dy < 0) || (absDx >= absDy && dx > 0)) {
							resizeIsValid = false;
						} else {
							resizeIsValid = true;
						}
					}
					break;
				case STATE_RESIZING_LOWER_LEFT:
					if (spaceToProblemBottom <= 0) {
						if ((absDy > absDx && dy > 0) || (absDx >= absDy && dx < 0)) {
							resizeIsValid = false;
						} else {
							resizeIsValid = true;
						}
					}
					break;
				case STATE_RESIZING_LOWER_RIGHT:
					if (spaceToProblemBottom <= 0) {
						if ((absDy > absDx && dy > 0) || (absDx >= absDy && dx > 0)) {
							resizeIsValid = false;
						} else {
							resizeIsValid = true;
						}
					}
					break;
				default:
					break;
				}
			}
			return resizeIsValid;
		}

		/**
		 * this method is to set the horizontal limits to set the height to next
		 * horizontal limits, and to know how much space to the next horizontal
		 * limits. It also checks for border limits.
		 */
		private void initHorizontalLimitsInfo() {
			// Limits are MIN_GHOST_SCR_PIXELS inside each side of the panel, in screen
			// coordinates, to compare with screen mouse positions.
			ghostLeftScrLimit = new Point(MIN_GHOST_SCR_PIXELS, 0);
			SwingUtilities.convertPointToScreen(ghostLeftScrLimit,
					PublishViewComponent.this.drawPanel);
			ghostRightScrLimit = new Point(drawPanel.getWidth()
					- MIN_GHOST_SCR_PIXELS, 0);
			SwingUtilities.convertPointToScreen(ghostRightScrLimit, drawPanel);
		}

		/**
		 * adjust the smaller change (scale, regarding the actual values) in order
		 * to make it proportional to the greater change.
		 * 
		 * @param ratio
		 *            : aspect ratio
		 * @param ratioAdjustHeight
		 *            : boolean to know which dimension has the greater change of
		 *            the both
		 * @param independentChg
		 *            : greater change
		 * @return the needed change in the smaller change (scale, regarding the
		 *         actual values) so that the relation keeps the aspectRatio
		 */
		private int adjustAspectRatio(double ratio, boolean ratioAdjustHeight,
				int independentChg) {
			// getRatioDependentChange works in "growth" terms: a positive change means the box
			// grows. The sign flips here convert the drag direction of each corner into growth and
			// back. Upper-left shrinks with positive dx and dy, so both signs are inverted.
			// Lower-right needs no flip.
			int independentDisp = independentChg;
			int dependentDisp = 0;
			switch (getSelectedState()) {
			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_UPPER_LEFT:
				dependentDisp = -getRatioDependentChange(ratioAdjustHeight,
						-independentDisp, ratio);
				break;
			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_UPPER_RIGHT:
				if (!ratioAdjustHeight) {
					independentDisp *= -1;
				}
				dependentDisp = getRatioDependentChange(ratioAdjustHeight,
						independentDisp, ratio);
				if (ratioAdjustHeight) {
					dependentDisp *= -1;
				}
				break;
			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_LOWER_LEFT:
				if (ratioAdjustHeight) {
					independentDisp *= -1;
				}
				dependentDisp = getRatioDependentChange(ratioAdjustHeight,
						independentDisp, ratio);
				if (!ratioAdjustHeight) {
					dependentDisp *= -1;
				}
				break;
			// resize for horizontal limits and positioning Component
			case STATE_RESIZING_LOWER_RIGHT:
				dependentDisp = getRatioDependentChange(ratioAdjustHeight,
						independentDisp, ratio);
				break;
			default:
				return 0;
			}
			return dependentDisp;

		}

		/**
		 * auxiliary method for getting the change in the dependent variable, in
		 * order to maintain aspectRatio.
		 * 
		 * @param ratioAdjustHeight
		 *            : indicates which is the highest distance
		 * @param independetCahnge
		 *            : indicates the adjusted distance
		 * @param ratio
		 *            : aspectRatio value
		 * @return
		 */
		private int getRatioDependentChange(boolean ratioAdjustHeight,
				int independetCahnge, double ratio) {
			int dependentChange;
			// the last terms of the expressions must be the absolute values of the
			// current width and height without adding
			// the top/bottom or left/right margins!!! normal dimension.
			if (ratioAdjustHeight) {
				// get dependent modification:
				dependentChange = (int) Math.round(
						((double) (getWidth() + independetCahnge) / ratio)
						- (double) (getHeight()));
			} else {
				// Height-driven case. With 200x100, a ratio of 2.0 and a height change of 10:
				// round(110 * 2.0 - 200) = 20.
				dependentChange = (int) Math.round(
						((double) (getHeight() + independetCahnge) * ratio)
						- (double) (getWidth()));
			}
			return dependentChange;

		}

		/**
		 * Clamps a proposed size to the minimum. When one axis hits its minimum and the other is
		 * already at or below its ratio minimum, the pair snaps to the ratio minimum and returns
		 * early, so the locked shape survives. For example, at a ratio of 2.0, a proposed 40x20
		 * becomes 50x25 (minRatioHeight), not 50x50.
		 */
		private Dimension fixForMinimumSize(Dimension prevDim, Dimension minDim) {
			// newSize of dimension to not let the width or the height be bellow the
			// minimum size
			int newWidth, newHeight;

			/*
			 * We have to test min width against ratio, so we ask first for if the
			 * width is to reduced to the aspect ratio. If the height is below the
			 * minimum allowed height after reducing the width to the width and
			 * modify the height to but also the recently modified height is bellow
			 * the minRatio so we put it in the min ratio.
			 */
			if (prevDim.getWidth() <= minDim.getWidth()) {
				newWidth = (int) minDim.getWidth();
				if (prevDim.getHeight() <= minRatioHeight) {
					newHeight = minRatioHeight;
					return new Dimension(newWidth, newHeight);
				}
			} else {
				newWidth = (int) prevDim.getWidth();
			}

			if (prevDim.getHeight() <= minDim.getHeight()) {
				newHeight = (int) minDim.getHeight();
				if (prevDim.getWidth() <= minRatioWidth) {
					newWidth = minRatioWidth;
					return new Dimension(newWidth, newHeight);
				}
			} else {
				newHeight = (int) prevDim.getHeight();
			}

			return new Dimension(newWidth, newHeight);
		}

		/**
		 * 
		 * @param prevPos
		 *            : previous position of PVCoponent
		 * @param prevSize
		 *            : previous Size of PVComponent
		 * @param displacement
		 *            : expected Displacement from previous position.
		 * @param mySize
		 *            : actual Size
		 * @param minDim
		 *            : minimum size
		 * @return a point that adjusts the resize, in order to allow aspectRatio
		 *         change adjust to be implemented in the resparent PVComponent
		 *         stance.
		 */
		private Point adjustResizeLocation(Point prevPos, Dimension prevSize,
				Point displacement, Dimension mySize, Dimension minDim) {
			// These local ratio minimums shadow the listener fields but use the same formula, so
			// they agree as long as aspectRatio has not changed since the press.
			int newX, newY;
			int minRatioWidth = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH
					* aspectRatio);
			int minRatioHeight = (int) Math.round((double) MINIMUM_COMPONENT_WIDTH
					/ aspectRatio);

			// Once the height has been clamped to its minimum, an edge that was dragged
			// (displacement.y != 0) is placed so the opposite edge stays fixed. For example, prev
			// y = 100 with a height of 80 clamped to 50 gives newY = 100 + (80 - 50) = 130, and
			// the bottom stays at 180.
			if (mySize.getHeight() <= MINIMUM_COMPONENT_HEIGHT) {
				if (displacement.y != 0) {
					newY = prevPos.y + (int) (prevSize.getHeight() -
							minDim.getHeight());
				} else {
					newY = prevPos.y;
				}

				// check for width:
				if (mySize.getWidth() <= minRatioWidth) {
					if (displacement.x != 0) {
						newX = prevPos.x + (int) (prevSize.getWidth()
								- minRatioWidth);
					} else {
						newX = prevPos.x;
					}

					return new Point(newX, newY);
				}

			} else {
				newY = prevPos.y + displacement.y;
			}

			// This is the same anchoring for width. For example, prev x = 40 with a width of 120
			// clamped to 50 gives newX = 110, and the right edge stays at 160.
			if (mySize.getWidth() <= MINIMUM_COMPONENT_WIDTH) {
				if (displacement.x != 0) {
					newX = prevPos.x + (int) (prevSize.getWidth() -
							minDim.getWidth());
				} else {
					newX = prevPos.x;
				}

				// check for height:
				if (mySize.getHeight() <= minRatioHeight) {
					if (displacement.y != 0) {
						newY = prevPos.y + (int) (prevSize.getHeight() -
								minRatioHeight);
					} else {
						newY = prevPos.y;
					}

					return new Point(newX, newY);
				}

			} else {
				newX = prevPos.x + displacement.x;
			}

			return new Point(newX, newY);
		}

		/**
		 * method to move the the actual PVComponent, this method deals with all
		 * the possible cases:
		 * 
		 * <ul>
		 * <li>Needs to change pages</li>
		 * <li>Should not allow total invisibility of PVComp on borders</li>
		 * <li>Should not allow to leave an error on PV.</li>
		 * </ul>
		 * 
		 * @param dx
		 *            : displacement in x induced by mouseMove
		 * @param dy
		 *            : displacement in y induced by mouseMove
		 */
		private void movePVComponent(int dx, int dy) {
			// The default offset places the second ghost one page further down.
			int addDy = dy + pageHeight;

			if ((compToResize instanceof JComponent)
					&& (ghostComponent == null)) {
				ghostComponent = new PublishViewGhost(
						(JComponent) compToResize, drawPanel);
				drawPanel.setCurrentComponent(ghostComponent);
				drawPanel.setDrawAxis(true);
			}

			// Crossing to the next page needs all three conditions: the drag exceeds the room to
			// the next break, the bottom edge passes the page height, and a later page exists.
			if (dy >= (spaceToProblemBottom + 1)
					&& (dy + getLocation().y + getHeight()) > pageHeight
					&& lastPageNumber > currentPageNumber) {
				// we can move to next page:
				addDy = -pageHeight;
				if (ghostComponent2 == null) {
					PublishViewPage nextPage = getPagePanel()
							.getPage(currentPageNumber + 1);
					ghostComponent2 = new PublishViewGhost(
							(JComponent) compToResize,
							nextPage.getDrawPanel());
					nextPage.getDrawPanel()
							.setCurrentComponent(ghostComponent2);
					nextPage.getDrawPanel().setDrawAxis(true);
				}
			} else if (-dy >= (spaceToProblemTop + 1)
					&& (dy + getLocation().y) < 0 && currentPageNumber > 1) {
				// we can move to previous page:
				addDy = pageHeight;
				if (ghostComponent2 == null) {
					PublishViewPage prevPage = getPagePanel()
							.getPage(currentPageNumber - 1);
					ghostComponent2 = new PublishViewGhost(
							(JComponent) compToResize, prevPage.getDrawPanel());
					prevPage.getDrawPanel()
							.setCurrentComponent(ghostComponent2);
					prevPage.getDrawPanel().setDrawAxis(true);
				}
			}

			ghostComponent.setBounds(translateFixGhostBounds(ghostComponent, dx,
					dy));
			// The second ghost is shown only while the drag still exceeds a limit. Otherwise it is
			// hidden but kept, so dragging back and forth reuses it.
			if (ghostComponent2 != null && ((-dy >= (spaceToProblemTop + 1)) ||
					(dy >= (spaceToProblemBottom + 1)))) {

				ghostComponent2.setBounds(translateFixGhostBounds(ghostComponent2,
						dx, dy));
				Rectangle g2Bounds = ghostComponent.getBounds();
				g2Bounds.translate(0, addDy);

				ghostComponent2.setVisible(true);
				ghostComponent2.setBounds(g2Bounds);
				ghostComponent2.getDrawPanel().setDrawAxis(true);
				ghostComponent2.getDrawPanel().repaint();
				drawPanel.setDrawAxis(false);
				drawPanel.repaint();
			} else {
				if (ghostComponent2 != null) {
					ghostComponent2.getDrawPanel().setDrawAxis(false);
					ghostComponent2.getDrawPanel().repaint();
					ghostComponent2.setVisible(false);
				}
				drawPanel.setDrawAxis(true);
				drawPanel.repaint();
			}
		}

		@Override
		public void mouseMoved(final MouseEvent e) {

			CustomBorder border = (CustomBorder) getBorder();
			if (interactionState == PublishViewComponentState.STATE_SELECTED) {
				setCursor(border.getCursor(e));
			} else if ((interactionState == PublishViewComponentState.STATE_DESELECTED)
					&& !border.getMouseIsHoveringFlag()) {
				border.setMouseHoveringFlag(true);
				setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			}
		}

		@Override
		public void keyPressed(final KeyEvent e) {
			switch (e.getKeyCode()) {
			// Escape during a resize restores the size and location captured at press.
			case KeyEvent.VK_ESCAPE:
				if (PvCompIsStateResizing()) {
					setBounds(oldLocation.x, oldLocation.y, oldSize.width,
							oldSize.height);
					setSelectedState(PublishViewSelectedState.STATE_PASSIVE);
					resize();
				}
				removeGhosts();
				drawPanel.setDrawAxis(false);
				break;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				// move the component with the cursor
				int DISPLACEMENT = 1;
				// The first arrow key of a sequence saves the undo data and the limits and resets
				// the displacement. Further presses add 1 px each to the running total, which is
				// applied from the press origin.
				if (selectedState != PublishViewSelectedState.STATE_MOVING_WITH_KEYS) {
					currentDisplacement.x = 0;
					currentDisplacement.y = 0;
					showBorders = getPagePanel().isShowBorders();
					showProblems = getPagePanel().isShowProblemBreaks();
					getPagePanel().showHideBorders(true);
					getPagePanel().showHideProblemBreak(true);
					registerOldLocationSize();
					initMovePVCompInfo();
					initVerticalLimitsInfo(getLocation().y);
				}

				setSelectedState(PublishViewSelectedState.STATE_MOVING_WITH_KEYS);
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					currentDisplacement.x -= DISPLACEMENT;
				} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					currentDisplacement.x += DISPLACEMENT;
				} else if (e.getKeyCode() == KeyEvent.VK_UP) {
					currentDisplacement.y -= DISPLACEMENT;
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					currentDisplacement.y += DISPLACEMENT;
				}
				// During arrow moves only the ghost moves. The real component is placed on key
				// release or on focus loss.
				movePVComponent(currentDisplacement.x, currentDisplacement.y);
				break;
			case KeyEvent.VK_Z:
			case KeyEvent.VK_Y:
				// We should consume the keyevent here to just prevent the
				// doc controller from getting the keyevent
				// and messing with undo/redo..
				if (getSelectedState() == PublishViewSelectedState.STATE_MOVING_WITH_KEYS
						|| getSelectedState() == PublishViewSelectedState.STATE_MOVING) {
					// Ctrl (Windows) or Cmd (Mac) with Z or Y is consumed during a move so
					// undo/redo cannot run while the move is uncommitted.
					if ((PlatformManagement.isWindows() && e.isControlDown())
							|| (PlatformManagement.isMac() && e.isMetaDown())) {
						e.consume();
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Axis drawing is switched off on each ghost's own panel before disposal, because a ghost
		 * may live on a neighbouring page.
		 */
		public void removeGhosts() {
			if (ghostComponent != null) {
				ghostComponent.getDrawPanel().setDrawAxis(false);
				ghostComponent.dispose();
				ghostComponent = null;
			}
			if (ghostComponent2 != null) {
				ghostComponent2.getDrawPanel().setDrawAxis(false);
				ghostComponent2.dispose();
				ghostComponent2 = null;
			}
		}

		@Override
		public void keyReleased(final KeyEvent e) {
			// This commits an arrow-key move: place the component, recompute its problem, record
			// one undo entry for the whole sequence, then restore the border and break visibility
			// as it was before.
			if (getSelectedState() == PublishViewSelectedState.STATE_MOVING_WITH_KEYS) {
				drawPanel.repaint();
				newSize = new Dimension(getWidth(), getHeight());
				removeGhosts();
				setNewPVLocationAlternate(currentDisplacement.x,
						currentDisplacement.y);
				newProblem = getPagePanel().getProblemFromLocation(
						newPageNumber, newLocation);
				PublishViewComponent.this.setProblemNumber(newProblem);
				setSelectedState(PublishViewSelectedState.STATE_PASSIVE);
				registerMoveResizeAction();

				getPagePanel().showHideBorders(showBorders);
				getPagePanel().showHideProblemBreak(
						showProblems);
				newProblem = getPagePanel().getProblemFromLocation(
						newPageNumber, newLocation);
				startPos = null;
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {
			switch (e.getKeyChar()) {
			// These compare the typed character with VK constants. This works because the values
			// of VK_DELETE, VK_BACK_SPACE and VK_ESCAPE equal their ASCII control characters.
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				delete();
				break;
			case KeyEvent.VK_ESCAPE:
				if (selectedState == PublishViewSelectedState.STATE_MOVING_WITH_KEYS
						|| selectedState == PublishViewSelectedState.STATE_MOVING) {
					removeGhosts();
					getPagePanel().showHideBorders(showBorders);
					getPagePanel().showHideProblemBreak(showProblems);
					setSelectedState(PublishViewSelectedState.STATE_PASSIVE);
					requestFocus();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * returns a corrected ghostComponent Bounds for both the cases of the
		 * ghostComponent in
		 * 
		 * @param myGhostComponent
		 *            : The ghostComponent from which we want to get the
		 *            translated bounds.
		 * @param dx
		 *            : The value to translate in x coordinates.
		 * @param dy
		 *            : the value to translate in y coordiantes.
		 * @return a corrected rectangle to set the bounds of the Ghost.
		 */
		Rectangle translateFixGhostBounds(PublishViewGhost myGhostComponent,
				int dx, int dy) {
			// translate the change to the new ghost:
			Rectangle bounds = getBounds();
			// The ghost starts from the component's position and is drawn offset by 10 px on both
			// axes.
			bounds.width = myGhostComponent.getWidth();
			bounds.height = myGhostComponent.getHeight();

			/* check new ghostPos is inside the margins, in other case we
				translate some pixels in order to keep a minimum of pixels
				visible. */
			Point gLocation = myGhostComponent.getLocation();

			int minGhostPixels = 10;
			// gWidth always comes from the main ghost, even when the second ghost is being placed.
			int gWidth = ghostComponent.getWidth();
			int gX = (int) gLocation.getX();
			int compX = PublishViewComponent.this.getLocation().x;
			int dxLeftMost = minGhostPixels - (compX + myGhostComponent.getWidth());
			int dxRightMost = pageWidth - compX - minGhostPixels;
			// check left margin.
			if (gWidth + gX <= minGhostPixels && dx <= lastdx) {
				Rectangle compBounds = PublishViewComponent.this.getBounds();
				compBounds.height -= 20;
				compBounds.width -= 20;
				myGhostComponent.setBounds(compBounds);
				bounds = myGhostComponent.getBounds();
				bounds.translate(dxLeftMost, dy + 10);
			} else if (gX >= pageWidth - minGhostPixels && dx >= lastdx) {
				Rectangle compBounds = PublishViewComponent.this.getBounds();
				compBounds.height -= 20;
				compBounds.width -= 20;
				myGhostComponent.setBounds(compBounds);
				bounds = myGhostComponent.getBounds();
				bounds.translate(dxRightMost, dy + 10);
			} else {
				bounds.translate(dx + 10, dy + 10);
				lastdx = dx;
			}

			return bounds;
		}
	}

	/**
	 * Deletes this component from its drawPanel, registering an undoable
	 * action for the delete.
	 */
	public void delete() {
		// All values are captured before anything is removed, because the undo closures rebuild
		// the component from them.
		PublishViewComponent pVComponent = PublishViewComponent.this;
		Component component = pVComponent.getCompToResize();

		final int myProblemNumber = pVComponent.getProblemNumber();
		final int myCardNumber = pVComponent.getCardNumber();
		final Point myLocation = pVComponent.getLocation();
		final int myPageNumber = pVComponent.getDrawPanel().getPageNumber();
		final Dimension myDimension = pVComponent.getSize();
		final int myZorder = pVComponent
				.getSavedZOrder();

		if (component instanceof NspireObject) {
			undoableRemovePVComponent = new PublishViewUndoableEdit() {
				private PVComponentUndoInfo undoInfo = new PVComponentUndoInfo(
						myProblemNumber, myCardNumber, myPageNumber,
						myLocation, myDimension, myZorder, getIndexInPage(),
						ProblemBreak.ComponentType.NSPIRE_OBJECT,
						false);

				private long previousUndoRedoAction = 0;

				@Override
				public void Undo() {
					// stop update toolbar functions from overwriting PV menu
					PublishViewUtilities.setAllowUpdateToolBarFlag(false);
					// tell od code to prepare for undoable insert
					PublishViewUtilities
							.prepareForContextInsert(
									undoInfo.getPreviousProblemNumber(),
									undoInfo.getPreviousLocation());
					// Write needed info inside UndoableEdit action
					PublishViewWrapper.UndoCommonCodeFunction(
							previousUndoRedoAction);

					undoDeleteNspireObject(undoInfo);
					PublishViewWrapper.enableUndoRedoCmds();
				}

				@Override
				public void Redo() {
					int execContextId = getWnd().getExecContext().getId();
					int overallCardIndex = DocProperty.getOverallCardIndex(
							execContextId, undoInfo.getPreviousProblemNumber(),
							undoInfo.getPreviousCardNumber());
					// now do the undo command for request delete
					ApplWrapper.DoCommand(execContextId,
							CommandClass.CMD_GOTO_PVCARD,
							overallCardIndex);

					// reset card numbers for next delete use.
					getWnd().getDocument()
							.resetOldCardnumber();
					PublishViewWrapper.RedoCommonCodeFunction(
							previousUndoRedoAction);
					redoDeleteNspireObject();
					PublishViewWrapper.enableUndoRedoCmds();
					drawPanelRequestFocusLater();
				}

				@Override
				public void Do() {
				}

				@Override
				public void setInfoToKeep(long pointerToPrevUndoRedoData) {
					previousUndoRedoAction = pointerToPrevUndoRedoData;
				}

				@Override
				public long getInfoToKeep() {
					return previousUndoRedoAction;
				}

			};
			// Execute the delete command for the nSpireObjects inside the
			// PVComponent
			ApplWrapper.DoCommand(cardViewer.getmWnd().getExecContext()
					.getId(), CommandClass.CMD_DELETE_CARD, 0);
			PublishViewWrapper
					.AddPVDoubleGenericAction(undoableRemovePVComponent);

		} else if (component instanceof PublishViewImage) {
			undoableRemovePVComponent = new PublishViewUndoableEdit() {
				private PVComponentUndoInfo undoInfo = new PVComponentUndoInfo(
						myProblemNumber, -1, myPageNumber, myLocation,
						myDimension, myZorder, getIndexInPage(),
						ProblemBreak.ComponentType.IMAGE,
						((PublishViewImage) component).getImageUndoPath(),
						false);

				@Override
				public void Undo() {
					try {
						String imagePath = undoInfo.getImgPath();
						Image img = ImageIO.read(new File(imagePath));
						PublishViewImage image = new PublishViewImage(img,
								imagePath);
						image.setProblemNumber(undoInfo
								.getPreviousProblemNumber());

						PublishViewPage currPage = undoInfo.getSheet();
						DrawPanel drawPanel = currPage.getDrawPanel();
						PublishViewComponent PVComp = new PublishViewComponent(
								image, drawPanel, undoInfo.getPreviousLocation());
						image.addObject(drawPanel, PVComp,
								undoInfo.getPreviousZOrder());
						PVComp.setSize(undoInfo.getPreviousSize());
						PVComp.setLocation(undoInfo.getPreviousLocation());
						PVComp.setIndexInPage(undoInfo.getPreviousIndexInPage());

						// The weak reference and gc() let the decoded image be released once the
						// component holds its own copy.
						WeakReference<Image> ref = new WeakReference<Image>(img);
						img = null;
						System.gc();

					} catch (IOException e) {
						e.printStackTrace();
					}

					PublishViewWrapper.enableUndoRedoCmds();
				}

				@Override
				public void Redo() {

					PublishViewComponent pVComponent = getPagePanel()
							.getPVComponentOfMM(undoInfo.getPreviousSheet(),
									undoInfo.getPreviousIndexInPage());

					pVComponent.getDrawPanel().remove(pVComponent);
					PublishViewPage currPage = undoInfo.getSheet();
					DrawPanel drawPanel = currPage.getDrawPanel();
					drawPanel.revalidate();
					drawPanel.repaint();
					drawPanel.requestFocus();
					PublishViewWrapper.enableUndoRedoCmds();

					PublishViewPanel publishViewPanel = getPagePanel()
							.getmParent();
					publishViewPanel.getPublishViewTracker()
							.remove(((PublishViewImage) pVComponent
									.getCompToResize()).hashCode());

				}

				@Override
				public void Do() {
					PublishViewPanel publishViewPanel = getPagePanel()
							.getmParent();
					publishViewPanel.getPublishViewTracker()
							.remove(((PublishViewImage) component).hashCode());
				}

				@Override
				public void setInfoToKeep(long pointerToPrevUndoRedoData) {

				}

				@Override
				public long getInfoToKeep() {
					return 0;
				}
			};
			PublishViewWrapper.AddPVSimpleGenericAction(undoableRemovePVComponent);
			pVComponent.getDrawPanel().remove(pVComponent);
		} else if (component instanceof PublishViewVideo) {
			PublishViewVideo publishViewVideo =
					(PublishViewVideo) component;

			// The video player is closed and its listener removed before removal, so playback and
			// document events stop with the component.
			if ((publishViewVideo.getPlayer()) != null) {
				((DJNativeFlashPlayer)
					publishViewVideo.getPlayer()).close();
			}

			publishViewVideo.unregisterDocumentListenerVideo();

			undoableRemovePVComponent = new PublishViewUndoableEdit() {
				private PVComponentUndoInfo undoInfo = new PVComponentUndoInfo(
						myProblemNumber, -1, myPageNumber, myLocation,
						myDimension, myZorder, getIndexInPage(),
						ProblemBreak.ComponentType.VIDEO,
						((PublishViewVideo) component).getUrlPlayer(), false);

				@Override
				public void Undo() {
					try {
						URL videoUrl = undoInfo.getVideoUrl();

						PublishViewVideo video = null;
						try {
							video = new PublishViewVideo(
									new File(videoUrl.toURI()),
									wnd.getPublishViewPanel()
											.getPublisherViewTempDir());
							video.setLayout(new BorderLayout());
							video.setProblemNumber(undoInfo
									.getPreviousProblemNumber());
							video.add(video.getVisualComponent(),
									BorderLayout.CENTER);

							if (video.getControlPanel() != null) {
								video.add(video.getControlPanel(),
										BorderLayout.SOUTH);
							}

							PublishViewPage currPage = undoInfo.getSheet();
							DrawPanel drawPanel = currPage.getDrawPanel();

							PublishViewComponent PVComp = new PublishViewComponent(
									video, drawPanel, undoInfo
											.getPreviousLocation());
							PVComp.setProblemNumber(undoInfo
									.getPreviousProblemNumber());
							PVComp.setSize(undoInfo.getPreviousSize());
							PVComp.setLocation(undoInfo.getPreviousLocation());
							drawPanel.add(PVComp, undoInfo.getPreviousZOrder());
							PVComp.setIndexInPage(undoInfo
									.getPreviousIndexInPage());
							PVComp.requestFocus();
							drawPanel.revalidate();
							drawPanel.repaint();
						} catch (NoPlayerException e1) {
							e1.printStackTrace();
						} catch (CannotRealizeException e1) {
							e1.printStackTrace();
						} catch (IllegalArgumentException e) {
							LOG.warning("Invalid zOrder for PV Component at"
									+ " UNDO delete");
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}

					} catch (IOException e) {
						e.printStackTrace();
					}

					PublishViewWrapper.enableUndoRedoCmds();
				}

				@Override
				public void Redo() {
					DocController mWnd = ((IDocFocusManager) Application
							.getINSTANCE().getDocumentApp().getFocusManager())
							.getCurrentDocController();
					PagePanel pagePanel = mWnd.getPublishViewPanel()
							.getPagePanel();
					PublishViewComponent pVComponent = pagePanel
							.getPVComponentOfMM(undoInfo.getPreviousSheet(),
									undoInfo.getPreviousIndexInPage());
					DrawPanel pDrawPanel = pVComponent.getDrawPanel();
					PublishViewVideo publishViewVideo = (PublishViewVideo) pVComponent
							.getCompToResize();

					((DJNativeFlashPlayer) publishViewVideo.getPlayer()).close();
					publishViewVideo.unregisterDocumentListenerVideo();

					pDrawPanel.remove(pVComponent);
					pDrawPanel.revalidate();
					pDrawPanel.repaint();
					pDrawPanel.requestFocus();
					PublishViewWrapper.enableUndoRedoCmds();
				}

				@Override
				public void Do() {
				}

				@Override
				public void setInfoToKeep(long pointerToPrevUndoRedoData) {

				}

				@Override
				public long getInfoToKeep() {
					return 0;
				}
			};

			PublishViewWrapper
					.AddPVSimpleGenericAction(this.undoableRemovePVComponent);
			// When video is disabled the whole action stack is cleared, so the just-registered
			// entry cannot be undone.
			if (!PublishViewVideo.isVideoEnabled()) {
				getWnd().getDocument().clearActionStack();
				PublishViewWrapper.enableUndoRedoCmds();
			}
			pVComponent.getDrawPanel().remove(pVComponent);
			pVComponent.getDrawPanel().revalidate();
			pVComponent.getDrawPanel().repaint();
		} else if (component instanceof PublishViewTextPane) {
			final PublishViewTextPane PvText = (PublishViewTextPane) component;
			// Only text panes of type 1 get an undo entry and are removed; other text panes are
			// left in place.
			if (PvText.getType() == PublishViewTextPane.TYPE_DEFAULT) {
				undoableRemovePVComponent = new PublishViewUndoableEdit() {
					StyledDocument styledDoc = PvText.getStyledDocument();

					private PVComponentUndoInfo undoInfo = new PVComponentUndoInfo(
							myProblemNumber, -1, myPageNumber, myLocation,
							myDimension, myZorder, getIndexInPage(),
							ProblemBreak.ComponentType.VIDEO, styledDoc, false);

					public void Undo() {
						PublishViewTextPane UndoPvText = null;
						try {
							PublishViewPage currPage = undoInfo.getSheet();
							DrawPanel drawPanel = currPage
									.getDrawPanel();
							UndoPvText = new PublishViewTextPane("",
									PublishViewTextPane.TYPE_DEFAULT,
									drawPanel.getRootComponent()
											.getPublisherViewTempDir());
							UndoPvText.setStyledDocument(undoInfo
									.getPvTextPaneDoc());
							PublishViewComponent PVComp = new PublishViewComponent(
									UndoPvText, drawPanel, undoInfo
											.getPreviousLocation());
							PVComp.setProblemNumber(undoInfo
									.getPreviousProblemNumber());
							PVComp.setSize(undoInfo.getPreviousSize());
							PVComp.setLocation(undoInfo.getPreviousLocation());
							drawPanel.add(PVComp, undoInfo.getPreviousZOrder());
							PVComp.setIndexInPage(undoInfo
									.getPreviousIndexInPage());
							drawPanel.revalidate();
							drawPanel.repaint();
						} catch (IllegalArgumentException e) {
							LOG.warning("Invalid zOrder for PV Component at"
									+ " UNDO delete");
						}
						PublishViewWrapper.enableUndoRedoCmds();
					}

					public void Redo() {
						PublishViewComponent pVComponent = getPagePanel()
								.getPVComponentOfMM(
										undoInfo.getPreviousSheet(),
										undoInfo.getPreviousIndexInPage());
						DrawPanel pDrawPanel = pVComponent.getDrawPanel();
						pDrawPanel.remove(pVComponent);
						pDrawPanel.revalidate();
						pDrawPanel.repaint();
						pDrawPanel.requestFocus();
						PublishViewWrapper.enableUndoRedoCmds();
					}

					public void Do() {
					}

					@Override
					public void setInfoToKeep(long pointerToPrevUndoRedoData) {

					}

					@Override
					public long getInfoToKeep() {
						return 0;
					}
				};

				PublishViewWrapper
						.AddPVSimpleGenericAction(undoableRemovePVComponent);
				pVComponent.getDrawPanel().remove(pVComponent);
			}
		}
		// This runs for every branch, including text panes that were not removed.
		drawPanelRequestFocusLater();
	}

	/**
	 * method to ask for request focus. This is used because since we draw 3
	 * components the drawPanel, the DrawPage and the PagePanel, the
	 * RootCoordinate of the system calling for request focus is important in
	 * order to set the state of listeners for the undoable events happening
	 * during the focus loss.
	 */
	private void drawPanelRequestFocusLater() {
		// Focus is parked on drawPanel and page listeners are detached now, then re-attached on a
		// later event cycle. Focus events caused by the removal therefore do not reach the page
		// listeners while undo state is changing.
		IDocumentApplication document = Application.getINSTANCE()
				.getDocumentApp();
		IFocusManager focusManager = document.getFocusManager();
		focusManager.setCurrentFocusedComponent(drawPanel);
		getPagePanel().removeAllListeners();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				IFocusManager focusManager = Application.getINSTANCE()
						.getDocumentApp().focusManager();

				DocController mWnd =
						((IDocFocusManager) focusManager)
								.getCurrentDocController();
				mWnd.getPublishViewPanel().getPagePanel().addAllListeners();
				focusManager.getCurrentFocusedComponent().requestFocus();
			}
		});
	}

	public void undoDeleteNspireObject(PVComponentUndoInfo undoInfo) {
		PublishViewComponent PVComp = getPagePanel().getPVComponentOfCard(
				undoInfo.getPreviousProblemNumber(),
				undoInfo.getPreviousCardNumber());
		PublishViewPage currPage = undoInfo.getSheet();
		DrawPanel drawPanel = currPage.getDrawPanel();

		// Coming from another sheet, add alone reparents the component. On the same sheet it is
		// removed and re-added so the saved z-order takes effect.
		if (undoInfo.getPreviousSheet() != PVComp.getDrawPanel().getPageNumber()) {
			drawPanel.add(PVComp, undoInfo.getPreviousZOrder());
		} else {
			drawPanel.remove(PVComp);
			drawPanel.add(PVComp, undoInfo.getPreviousZOrder());
		}
		PVComp.setSize(undoInfo.getPreviousSize());
		PVComp.setLocation(undoInfo.getPreviousLocation());
		getPagePanel().getReportPage().getDrawPanel().revalidate();
		getPagePanel().getReportPage().getDrawPanel().repaint();

		// The flag brackets the resize so the wrapper can tell this resize apart from a user
		// resize.
		PublishViewWrapper.setResizeDueBoldness(true);
		PVComp.getCardViewer().resizeCard();
		PVComp.getCardViewer().revalidate();
		PVComp.getCardViewer().repaint();
		PublishViewWrapper.setResizeDueBoldness(false);
	}

	private void redoDeleteNspireObject() {

	}

	/**
	 * implementation of publisherViewSerializable interface for domSerializer
	 * capabilities.
	 */
	@Override
	public Element createDOMElement(final Document dom_obj) {

		Element rootEle = null;
		Element tempEle = null;
		Point coords = null;
		PublisherViewSerializer serializerObj =
				new PublisherViewSerializer();

		// Only children that implement PublisherViewSerializable are written. The type attribute
		// is set from the last such child.
		Component[] components = getComponents();

		/**
		 * setting XML TAGS >>> <PublishViewComponent> <PublishViewComponent>
		 * <PublishViewComponent_CoordX></PublishViewComponent_CoordX>
		 * <PublishViewComponent_CoordY></PublishViewComponent_CoordY>
		 * <PublishViewComponent_ZOrder></PublishViewComponent_ZOrder>
		 * <PublishViewComponent_Height></PublishViewComponent_Height>
		 * <PublishViewComponent_Width></PublishViewComponent_Width>
		 * <PublishViewComponent_ProblemNumber></PublishViewComponent_ProblemNumber>
		 * < INNER TAGS PVImage || PVVideo || PvTextPane ||> ... </PublishViewComponent>
		 */
		rootEle = dom_obj.createElement("PublishViewComponent");
		// creating the Coordinates X,Y:
		coords = getLocation();
		tempEle = serializerObj.createNodeElement(dom_obj,
				"PublishViewComponent_CoordX",
				Integer.toString(coords.x), false);
		rootEle.appendChild(tempEle);

		tempEle = serializerObj.createNodeElement(dom_obj,
				"PublishViewComponent_CoordY",
				Integer.toString(coords.y), false);
		rootEle.appendChild(tempEle);

		// adding ZOrder
		tempEle = serializerObj.createNodeElement(dom_obj,
				"PublishViewComponent_ZOrder",
				Integer.toString(getSavedZOrder()), false);
		rootEle.appendChild(tempEle);

		// creating Height, Width, of this publishViewComponent:
		Dimension currentSize = getSize();
		tempEle = serializerObj.createNodeElement(dom_obj,
				"PublishViewComponent_Width",
				Integer.toString(currentSize.width), false);
		rootEle.appendChild(tempEle);

		tempEle = serializerObj.createNodeElement(dom_obj,
				"PublishViewComponent_Height",
				Integer.toString(currentSize.height), false);
		rootEle.appendChild(tempEle);

		// adding problem number
		tempEle = serializerObj.createNodeElement(dom_obj,
				"PublishViewComponent_ProblemNumber",
				Integer.toString(getProblemNumber()), false);
		rootEle.appendChild(tempEle);

		// adding resizable component
		for (Component component : components) {
			if (component instanceof PublisherViewSerializable) {
				if (component instanceof NspireObject) {
					rootEle.setAttribute("type", "NspireObject");

				} else if (component instanceof PublishViewImage) {
					rootEle.setAttribute("type", "Image");

				} else if (component instanceof PublishViewVideo) {
					rootEle.setAttribute("type", "Video");

				} else if (component instanceof PublishViewTextPane) {
					rootEle.setAttribute("type", "TextPane");
				}

				tempEle = ((PublisherViewSerializable) component)
						.createDOMElement(dom_obj);
				rootEle.appendChild(tempEle);

			}// end if
		}// end for

		return rootEle;
	}// end createDOMElement

	/**
	 * representation of publisherViewSerializable inteface for domSerializer
	 * capabilities.
	 * 
	 * @param node
	 */
	@Override
	public void domDeserializerHandler(final Node node) {

		final String publishViewComponentTag =
				"PublishViewComponent".intern();

		final String publishViewComponentCoordXTag =
				"PublishViewComponent_CoordX".intern();

		final String publishViewComponentCoordYTag =
				"PublishViewComponent_CoordY".intern();

		final String publishViewComponentZOrderTag =
				"PublishViewComponent_ZOrder".intern();

		final String publishViewComponentWidthTag =
				"PublishViewComponent_Width".intern();

		final String publishViewComponentHeightTag =
				"PublishViewComponent_Height".intern();

		final String componentProblemNumberTag =
				"PublishViewComponent_ProblemNumber".intern();

		final String publishViewVideoPanelTag =
				"PublishViewVideoPanel".intern();

		final String publishviewImagePanelTag =
				"PublishViewImagePanel".intern();

		final String publishViewTextPaneTag =
				"PublishViewTextPane".intern();

		final String publishViewsNspireAppPanelTag =
				"PublishViewNspireAppPanel".intern();

		Node child = null;
		String tagContent = null;
		NodeList children = null;
		Component compToResize = null;

		Point location = null;
		int coordX = 0;
		int coordY = 0;
		int zOrder = 0;
		int width = 0;
		int height = 0;
		int problemNumber = -1;
		// Missing tags leave coordinates, z-order and size at 0 and the problem at -1. A
		// non-integer value makes Integer.parseInt throw NumberFormatException.
		if (node.getNodeName().equalsIgnoreCase(publishViewComponentTag)) {
			children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					child = children.item(i);
					// Getting updated deserialized XCoordinate
					if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentCoordXTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						coordX = Integer.parseInt(tagContent);
					}

					// Getting updated deserialized YCoordinate
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentCoordYTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						coordY = Integer.parseInt(tagContent);
					}

					// updating ZOrder
					else if (child.getNodeName()
							.equalsIgnoreCase(publishViewComponentZOrderTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						zOrder = Integer.parseInt(tagContent);
					}

					// Getting updated deserialized Width
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentWidthTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						width = Integer.parseInt(tagContent);
					}

					// Getting updated deserialized Height
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentHeightTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						height = Integer.parseInt(tagContent);
					}

					// Getting the problem number for this publishViewComponent
					else if (child.getNodeName().
							equalsIgnoreCase(componentProblemNumberTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						problemNumber = Integer.parseInt(tagContent);
					}

					// Getting inner tag PublishViewVideoPanel
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewVideoPanelTag)) {
						compToResize =
								new PublishViewVideo(
										drawPanel.getRootComponent()
										.getPublisherViewTempDir());
						((PublishViewVideo) compToResize)
								.domDeserializerHandler(child);

					}

					// Getting inner tag PublishViewImagePanel
					else if (child.getNodeName().
							equalsIgnoreCase(publishviewImagePanelTag)) {
						compToResize = getNewPublishViewImage();
						PublishViewImage image =
								(PublishViewImage) compToResize;
						image.domDeserializerHandler(child);
						addImageMouseListener(image);

					}

					// Getting inner tag PublishViewTextPane
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewTextPaneTag)) {
						compToResize = getNewPublishTextPane();
						((PublishViewTextPane) compToResize)
								.domDeserializerHandler(child);

					}

					// inner tag PublishViewNspireAppPanel is not handled here
					else if (child.getNodeName()
							.equalsIgnoreCase(publishViewsNspireAppPanelTag)) {
					}
				}// end for visiting childs

				// set ZOrder
				setSavedZOrder(zOrder);
				// set problem Number
				setProblemNumber(problemNumber);
				// set compToResize
				setCompToResize(compToResize);
				// addCompToResize since we already initialized compToResize on
				// constructor.
				addCompToResize(compToResize);
				// we add the border to this PublishViewComponent:
				setBorder(new CustomBorder(DEFAULT_BORDER_THICKNESS));
				// update coordinates X, Y for this PublishViewComponent:
				location = new Point(coordX, coordY);
				this.setLocation(location);

				// update size
				this.setSize(width, height);

			}// end if (childs != null)
		}// end if tag PublishViewComponent
	}// end domDeserializerHandler

	/**
	 * get new PublishViewImage, to override on extended classes so that we can
	 * use this object on serializing publishViewImages.
	 * 
	 * @return : a PublishViewImage of the extended class.
	 */
	public PublishViewImage getNewPublishViewImage() {
		return new PublishViewImage(drawPanel.getRootComponent());
	}

	/**
	 * this method is used to set the imageClicked event needed for
	 * PublishViewUtilities.
	 * 
	 * @param image
	 */
	public void addImageMouseListener(PublishViewImage image) {
		image.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// if mouse event happens, set the menus:
				PublishViewWrapper.setRegisterUndoableFocus(true);
				requestFocus();
			}
		});
	}

	/**
	 * get type of publishViewTextPane to be created, to override on extended
	 * classes so that we can use this object on serializing PublishViewTextPane.
	 * 
	 * @return : a PublishViewTextPane of the extended class.
	 */
	public PublishViewTextPane getNewPublishTextPane() {
		return new PublishViewTextPane(" ",
				PublishViewTextPane.TYPE_DEFAULT,
				drawPanel.getRootComponent()
				.getPublisherViewTempDir());
	}

	/**
	 * Reads the attributes of a serialized PublishViewComponent into the given
	 * list element.
	 */
	public static void deserializeInNspireListElement(Node node,
			NspireListElement element) {

		final String publishViewComponentTag =
				"PublishViewComponent".intern();

		final String publishViewComponentCoordXTag =
				"PublishViewComponent_CoordX".intern();

		final String publishViewComponentCoordYTag =
				"PublishViewComponent_CoordY".intern();

		final String publishViewComponentZOrderTag =
				"PublishViewComponent_ZOrder".intern();

		final String publishViewComponentWidthTag =
				"PublishViewComponent_Width".intern();

		final String publishViewComponentHeightTag =
				"PublishViewComponent_Height".intern();

		final String publishViewsNspireAppPanelTag =
				"PublishViewNspireAppPanel".intern();

		Node child = null;
		String tagContent = null;
		NodeList children = null;

		int coordX = 0;
		int coordY = 0;
		int zOrder = 0;
		int width = 0;
		int height = 0;
		if (node.getNodeName().equalsIgnoreCase(publishViewComponentTag)) {
			children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					child = children.item(i);
					// Getting updated deserialized XCoordinate
					if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentCoordXTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						coordX = Integer.parseInt(tagContent);
					}

					// Getting updated deserialized YCoordinate
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentCoordYTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						coordY = Integer.parseInt(tagContent);
					}

					// updating ZOrder
					else if (child.getNodeName()
							.equalsIgnoreCase(publishViewComponentZOrderTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						zOrder = Integer.parseInt(tagContent);
					}

					// Getting updated deserialized Width
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentWidthTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						width = Integer.parseInt(tagContent);
					}

					// Getting updated deserialized Height
					else if (child.getNodeName().
							equalsIgnoreCase(publishViewComponentHeightTag)) {
						tagContent = PublisherViewSerializer
								.getNodeValue(child);
						height = Integer.parseInt(tagContent);
					}

					// Getting inner tag PublishViewNspireAppPanel
					else if (child.getNodeName()
							.equalsIgnoreCase(publishViewsNspireAppPanelTag)) {
						// The attributes are handed over when the card tag is reached.
						// Coordinates, z-order and size must therefore come before the card
						// element in the document, or the defaults of 0 are passed.
						element.setComponentAttributes(width, height, coordX,
								coordY, zOrder);
						NspireObject.deserializeInNspireListElement(child,
								element);
					}
				}// end for visiting childs

			}// end if (childs != null)
		}// end if tag PublishViewComponent

	}

	@Override
	public void doCopy() {
		PublishViewComponent PVComp = PublishViewComponent.this;
		// if we have a nspireObject inside we apply the DoCommand to enable
		// undoable copy operation
		if (PVComp.getCompToResize() instanceof NspireObject) {
			// Copying a card goes through a native command; other media only reset the clipboard
			// before writing.
			ApplWrapper.DoCommand(wnd.getExecContext().getId(),
					CommandClass.CMD_COPY_PV_CARD, 0);
		} else {
			
			Application.getINSTANCE().getClipboardManager().ClipboardInit();
		}

		ClipboardManager clipboardManager =
				Application.getINSTANCE().getClipboardManager();

		// If serialization fails the clipboard still receives an empty payload. The bytes use the
		// platform default charset.
		String serialized = "";
		String inType = "desktop/x-ti-pvcomponet";
		Document dom_obj = PublisherViewSerializer
				.createDOMDocument();
		Element tempEle = PVComp.createDOMElement(dom_obj);
		dom_obj.appendChild(tempEle);

		try {
			// format clipboard contents
			OutputFormat format = new OutputFormat(dom_obj);
			format.setIndenting(true);
			format.setOmitXMLDeclaration(true);
			StringWriter sw = new StringWriter();
			XMLSerializer serializer = new XMLSerializer(sw, format);
			serializer.serialize(dom_obj);
			serialized = sw.toString();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		byte[] inData = serialized.getBytes();
		clipboardManager.setClipboardContents(inData, inData.length, inType);

		clipboardManager.performCommonCodeCommit();

		// enable paste menu item after copying
		NspireActionManager actionManager = (NspireActionManager) Application
				.getINSTANCE().getDocumentApp().actionManager();
		actionManager.updateEditableActions();
	}

	@Override
	public void doCut() {
		// Cut copies first because delete removes the component whose DOM is serialized.
		doCopy();
		delete();
	}

	@Override
	public void doDelete() {
		delete();
	}

	@Override
	public void doPaste() {
		drawPanel.doPaste();
	}

	@Override
	public void doRename() {
		return;
	}

	public class actionMoveNspireObjectAcrossProblems implements
			PublishViewUndoableEdit {

		private long nativeUndoRedoInfo;
		private int myCardNumber;
		private int newCardNumber;
		private int lastProblem;
		private int pastProblem;
		private int lastPageNumber;
		private int pastPageNumber;
		private Dimension pastSize;
		private Dimension lastSize;
		private Point pastLocation;
		private Point lastLocation;
		private PagePanel pagePanel;

		public actionMoveNspireObjectAcrossProblems(int myCardNumber, int newCardNumber,
				int lastProblem, int pastProblem, int lastPageNumber,
				int pastPageNumber, PagePanel pagePanel, Dimension pastSize,
				Point pastLocation, Dimension lastSize, Point lastLocation) {

			this.myCardNumber = myCardNumber;
			this.newCardNumber = newCardNumber;
			this.lastProblem = lastProblem;
			this.pastProblem = pastProblem;
			this.pastPageNumber = pastPageNumber;
			this.lastPageNumber = lastPageNumber;
			this.pastSize = pastSize;
			this.pastLocation = pastLocation;
			this.pagePanel = pagePanel;
			this.lastSize = lastSize;
			this.lastLocation = lastLocation;
		}

		@Override
		public void Do() {
		}

		@Override
		public void Undo() {
			PublishViewComponent PVComp = null;
			// The card is looked up under its post-move numbers (lastProblem, newCardNumber)
			// because those are current while the move is in effect. Redo looks it up under the
			// pre-move numbers.
			if (compToResize instanceof NspireObject) {
				PVComp = pagePanel.getPVComponentOfCard(lastProblem,
						newCardNumber);
			}
			// remove card viewer from Mediator
			Mediator mediator = PVComp.getCardViewer().getMediator();
			mediator.removeColleague(PVComp.getCardViewer());

			PVComp.getCardViewer().setCardNumber(myCardNumber);
			PVComp.getCardViewer().setProblemNumber(pastProblem);
			PVComp.getCardViewer().setImageCardInt(myCardNumber);
			PVComp.getCardViewer().setImageProblemInt(pastProblem);

			setCardNumber(myCardNumber);
			setProblemNumber(pastProblem);

			moveToNewPage(lastPageNumber, pastPageNumber, PVComp, pagePanel);
			PVComp.setSize(pastSize);
			PVComp.setLocation(pastLocation);
			PVComp.setProblemNumber(pastProblem);

			// The native undo runs while the colleague is unregistered and renumbered, and
			// re-registration comes last.
			PublishViewWrapper.UndoCommonCodeFunction(nativeUndoRedoInfo);

			// reregister the cardViewer
			mediator.registerColleague(PVComp.getCardViewer());
			PublishViewWrapper.enableUndoRedoCmds();
		}

		@Override
		public void Redo() {
			PublishViewComponent PVComp = null;
			if (compToResize instanceof NspireObject) {
				PVComp = getPagePanel().getPVComponentOfCard(pastProblem,
						myCardNumber);
			}
			// remove card viewer from Mediator
			Mediator mediator = PVComp.getCardViewer().getMediator();
			mediator.removeColleague(PVComp.getCardViewer());

			PVComp.getCardViewer().setCardNumber(newCardNumber);
			PVComp.getCardViewer().setProblemNumber(lastProblem);
			PVComp.getCardViewer().setImageCardInt(newCardNumber);
			PVComp.getCardViewer().setImageProblemInt(lastProblem);

			setCardNumber(newCardNumber);
			setProblemNumber(lastProblem);

			moveToNewPage(pastPageNumber, lastPageNumber, PVComp, pagePanel);
			PVComp.setSize(lastSize);
			PVComp.setLocation(lastLocation);
			PVComp.setProblemNumber(lastProblem);

			PublishViewWrapper.RedoCommonCodeFunction(nativeUndoRedoInfo);
			// reregister the cardViewer
			mediator.registerColleague(PVComp.getCardViewer());
			PublishViewWrapper.enableUndoRedoCmds();
		}

		@Override
		public void setInfoToKeep(long pointerToPrevUndoRedoData) {
			// keep info to do undo and redo:
			this.nativeUndoRedoInfo = pointerToPrevUndoRedoData;
		}

		@Override
		public long getInfoToKeep() {
			return nativeUndoRedoInfo;
		}

	}

	/**
	 * method to change this PVComponent from one page's drawPanel to other.
	 * 
	 * @param currentPageNumber
	 *            : current page number
	 * @param newPageNumber
	 *            : target page number
	 * @param PVComp
	 *            : the PVComponent to move across drawPanels
	 * @param pagePanel
	 *            : pagePanel owner of both pages.
	 */
	public void moveToNewPage(int currentPageNumber, int newPageNumber,
			PublishViewComponent PVComp, PagePanel pagePanel) {
		// The target page is resolved through this component's own page panel, not the argument,
		// and the moved PVComp's drawPanel is repointed. No change
		// happens when both page numbers are equal.
		PublishViewPage newPage = getPagePanel().getPage(newPageNumber);
		DrawPanel newDrawPanel = newPage.getDrawPanel();
		if (currentPageNumber != newPageNumber) {
			newDrawPanel.add(PVComp);
			newPage.getmParent().revalidate();
			newPage.getmParent().repaint();
			PVComp.setDrawPanel(newDrawPanel);
		}
	}

	/**
	 * method to change this PVComponent from one page's drawPanel to other.
	 * 
	 * @param currentPageNumber
	 *            : current page number
	 * @param newPageNumber
	 *            : target page number
	 * @param PVComp
	 *            : the PVComponent to move across drawPanels
	 * @param pagePanel
	 *            : pagePanel owner of both pages.
	 * @param zOrder
	 */
	public void moveToNewPage(int currentPageNumber, int newPageNumber,
			PublishViewComponent PVComp, PagePanel pagePanel, int zOrder) {
		PublishViewPage newPage = getPagePanel().getPage(newPageNumber);
		DrawPanel newDrawPanel = newPage.getDrawPanel();
		if (currentPageNumber != newPageNumber) {
			// Add to layered drawPanel in zOrder
			newDrawPanel.add(PVComp, zOrder);
			newPage.getmParent().revalidate();
			newPage.getmParent().repaint();
			drawPanel = newDrawPanel;
		}
	}

	/**
	 * @param componentMoved
	 *            the componentMoved to set
	 */
	public void setComponentMoved(boolean componentMoved) {
		this.componentMoved = componentMoved;
	}

	/**
	 * @return the componentMoved flag
	 */
	public boolean isComponentMoved() {
		return componentMoved;
	}

}
