/*
 * Lays out the publisher's sheets as one vertical column of PublishViewPage children inside a
 * layered pane, which sits in a scroll pane, and manages inserting objects, scrolling, focus,
 * problem numbering, sheet add/remove undo and DOM serialization for them. Positions use two
 * frames: a continuous document Y of (sheet - 1) * drawPanelHeight + y, used to move items between
 * sheets, and panel coordinates from getRealCoordinates, which add sheet gaps and header height
 * and are used for the space bar and scrolling. The space bar is a state machine: setSpaceBar
 * snapshots every item and starts a translucent "zombie" bar that follows the pointer, a press or
 * Enter makes it "alive" so drags and arrow keys change its signed height, and Enter moves items
 * by that height and records a SpaceBarUndoRedo built from the snapshot. The move passes share the
 * per-component moved flags and the objectsMoved, maxPosAllowedToMove and itemsToMove fields, so
 * resetComponentMovedFlags must run before each pass.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.model.PublishViewPageFactory;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * PagePanel stacks all of the PublishViewPages of the publisher view in one panel.
 **/
public class PagePanel extends JPanel implements PublisherViewSerializable {

    /**
     * Owning publisher view; domDeserializerHandler asks it whether a document is being opened,
     * which changes how the first serialized sheet is handled.
     */
    private PublishViewPanel mParent; //Be able to access parent
    /**
     * Zero-based index into reportPages used by getReportPage; createNewReportPage points it at
     * the newest sheet and the add-sheet undo decrements it.
     */
    private int currentReportPageIndex = 0;
    private static final long serialVersionUID = 6496428259991275649L;
    /**
     * Sheets in display order; index i holds sheet number i + 1, so methods taking a 1-based sheet
     * number subtract one before indexing.
     */
    private List<PublishViewPage> reportPages;
    /**
     * Single-column grid whose row count is kept equal to reportPages.size() by
     * createNewReportPage, removePublishViewPage and the sheet undo/redo edits;
     * createNewReportPage derives the next page number from it.
     */
    private GridLayout pagePanelLayout;
    private PublishViewPageFactory reportPageFactory;
    /**
     * Passed as the x and y origin to CustomBorder.paintBorder when showHideBorders repaints
     * component borders.
     */
    int borderOffsetX; //Offsets passed to the border painter of components
    int borderOffsetY;
    int unusedField;
    PublishViewComponent page;
    /**
     * Card viewer most recently made current, either at once by setCurrentCardViewer or later on
     * the event thread during deserialization.
     */
    private CardViewer currentCardViewer;
    private JScrollPane scroll;
    /**
     * With spaceBarZombie this forms the bar state: zombie means placed and following the pointer
     * or arrow keys, drawn at 25% opacity; alive means fixed in place and resizable, drawn with
     * hint text; both false means no bar.
     */
    private boolean spaceBarAlive;
    private boolean spaceBarZombie;
    /**
     * Panel-coordinate Y where the bar is anchored; a positive height grows downward from it and a
     * negative height upward.
     */
    private int spaceBarInitialYpos; //Vertical position of the space bar
    /**
     * Bar height at the start of the current drag, committed on mouse release and by arrow keys;
     * press and move handlers treat the band from spaceBarInitialYpos to this height as the bar's
     * hit area.
     */
    private int spaceBarInitialHeight;
    /**
     * Panel Y where the current drag began; processMouseDraggedAction measures the height change
     * from this point.
     */
    private int spaceBarStartPosition;
    /**
     * Signed live height of the bar: positive adds space (green body), negative removes it (red
     * body); Enter passes it unchanged to MoveComponents as the distance to move.
     */
    private int spaceBarHeight;
    /**
     * Font name and size are written as child elements by createDOMElement and restored by
     * domDeserializerHandler.
     */
    private String lastUsedFontName = "TI-Nspire";
    private int lastUsedFontSize = 12;

    //Header and footer for each page
    protected Document headerDocument;
    /**
     * Header and footer documents held for callers through the getters and setters;
     * createNewReportPage instead clones the text of the first sheet's header and footer.
     */
    protected Document footerDocument;

    //Serialized with the page pane
    private boolean lastStateProblemBreaks = true;
    /**
     * Both flags are written as attributes of the PagePane element, and also act as guards:
     * showHideProblemBreak and showHideBorders do nothing when the requested state equals the
     * stored one.
     */
    private boolean lastStateBorders = true;

    /**
     * Stored by setShowHeaders and setShowFooters, which also hide or show the children of every
     * sheet's header or footer panel.
     */
    private boolean showHeaders;
    private boolean showFooters;

    //Last navigated item
    private PublishViewUtilities.UndoableNavigationAvailableTypes prevTypeForNavigation =
        PublishViewUtilities.UndoableNavigationAvailableTypes.DEFAULT;
    /**
     * Meaning depends on prevTypeForNavigation, as read by prevNavCompIsPresent: problem number
     * for PROBLEM_BREAK, problem and card number for NSPIRE_OBJECT, 1-based sheet and index in
     * page for MULTIMEDIA.
     */
    private int prevParameter1 = 1;
    private int prevParameter2 = 1;

    /**
     * Holds this panel at the default layer and the text toolbar at the popup layer; it is this
     * pane, not the panel itself, that sits in the scroll viewport, and revalidate sets its
     * preferred size explicitly.
     */
    private JLayeredPane layeredPane;

    //Constants

    public static final Color SPACEBAR_COLOR = new Color(46, 56, 185);
    /**
     * Also the vertical gap of the grid layout, so it appears in the sheet stride of
     * getRealCoordinates, the height computed by revalidate and the arrow-key gap skipping of the
     * bar.
     */
    public static final int SPACE_BETWEEN_SHEETS = 15;//Vertical distance between sheets in the scrollbar
    /**
     * Extra document-Y gap that MoveProblemUp leaves after a previous problem that has no
     * components.
     */
    public static final int SPACE_BETWEEN_PROBLEMS = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
    /**
     * Distance above the bar's anchor at which the "remove space" hint is drawn.
     */
    public static final int SPACEBAR_INFO_SPACE = 10;
    public static final int SPACEBAR_INFO_SIZE = 10; //Font size of the space bar hints
    /**
     * Height of the bar's solid head and the starting height of a new bar; bars shorter than this
     * draw a head of |height|.
     */
    public static final int SPACEBAR_DEFAULT_HEIGHT = 5; //Height of the head of the space bar
    public static final int PAGE_SPACE = 15;

    /**
     * Builds the sheet column, wraps it in the layered pane, centers that in a viewport panel and
     * puts it in a scroll pane; no sheets exist until createNewReportPage is called.
     */
    public PagePanel(PublishViewPanel iPublisherViewPanel) {
        mParent = iPublisherViewPanel;
        reportPageFactory = PublishViewPageFactory.getInstance();
        //No horizontal gap needed
        pagePanelLayout = new GridLayout(0, 1, 0, SPACE_BETWEEN_SHEETS);
        // A row count of zero in GridLayout(0, 1, ...) means "as many rows as needed" in one
        // column; createNewReportPage then sets rows to the sheet count, starting at 1.
        setLayout(pagePanelLayout);
        reportPages = new ArrayList<PublishViewPage>();

        // Must exist before addTextToolBarLayer, which assigns a layer on it.
        layeredPane = new JLayeredPane();

        addTextToolBarLayer();

        // Adding the panel at the default layer keeps the toolbar registered at the popup layer
        // painted above the sheets.
        layeredPane.setLayer(this, JLayeredPane.DEFAULT_LAYER.intValue());
        layeredPane.add(this);

        // Transparent so the viewport background shows in the gaps between sheets.
        setOpaque(false);

        reportPages = new ArrayList<PublishViewPage>();

        // A centered FlowLayout with zero gaps sizes the layered pane to its preferred size, which
        // revalidate sets, and centers it horizontally.
        JPanel viewport = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        viewport.add(layeredPane);
        viewport.setOpaque(false);

        // Anonymous scroll pane that limits its own key bindings; returning false lets other
        // components handle every other key, such as the arrow keys the space bar uses.
        scroll = new JScrollPane(viewport) {
            private static final long serialVersionUID = -4355844214137622300L;

            // KeyStroke.getKeyStroke returns shared cached instances, so != is an identity test;
            // only unmodified Page Up and Page Down key presses reach the default scroll handling.
            @Override
            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
                    boolean pressed) {
                //Only page up and page down are handled by the scroll pane
                if (ks != KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)
                        && ks != KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)) {
                    return false;
                } else {
                    return super.processKeyBinding(ks, e, condition, pressed);
                }
            }
        };
        // Each arrow click on the vertical scrollbar scrolls 15 pixels.
        scroll.getVerticalScrollBar().setUnitIncrement(15);

        // Starts with no space bar, no header or footer document, and headers and footers shown.
        spaceBarAlive = false;
        spaceBarZombie = false;
        headerDocument = null;
        footerDocument = null;
        showHeaders = true;
        showFooters = true;
    }

    /**
     * Sets the layer property of the singleton text toolbar; JLayeredPane applies it when the
     * toolbar is in, or later added to, this pane.
     */
    public void addTextToolBarLayer() {
        layeredPane.setLayer(TextToolBarDialog.getInstance(), JLayeredPane.POPUP_LAYER.intValue());
    }

    /**
     * Picks a target sheet when an insertion has no drop point, menu location or focus: steps down
     * from the top of the visible area to the first sheet under it, then prefers the following
     * sheet if more of it is visible.
     */
    public PublishViewPage getPageForNoContextInsertion() {
        PublishViewPage page = null;
        Rectangle rect = getVisibleRect(); //Visible rectangle of the PagePanel
        int y = rect.y; //Initialize Y at visible area
        //Get the first PublishViewPage that belongs to the PagePanel that intersects with rect.x, y
        int x;
        // getComponentAt returns this panel itself for points in the gaps between sheets, so y
        // moves down 5 pixels at a time until it lands inside a sheet; x stays at the left edge of
        // the visible area.
        do {
            x = rect.x;
            y += 5; //to insure inside rectangle
        } while (getComponentAt(x, y) instanceof PagePanel);

        // Relies on a sheet being found below the top of the visible area; the cast assumes the
        // child found is a PublishViewPage.
        PublishViewPage firstViewablePage = (PublishViewPage)getComponentAt(rect.x, y);

        // Page numbers are 1-based, so reportPages.get(pageNumber) below is the sheet after
        // firstViewablePage.
        int pageNumber = firstViewablePage.getPageNumber();
        if (pageNumber < this.reportPages.size()) {
            //Not last page
            PublishViewPage nextViewablePage = this.reportPages.get(pageNumber); //Get next page

            Rectangle firstRect = firstViewablePage.getVisibleRect();
            Rectangle nextRect = nextViewablePage.getVisibleRect();

            // Compares visible heights: for example, 120 visible pixels of the first sheet against
            // 400 of the next picks the next sheet; on a tie the first sheet is kept.
            if (firstRect.height < nextRect.height) {
                //Choose the page with the largest area
                page = nextViewablePage;
            } else {
                page = firstViewablePage;
            }
        } else {
            //Last Page
            page = firstViewablePage;
        }
        return page;
    }

    /**
     * 1-based; 0 or a number above the sheet count throws IndexOutOfBoundsException.
     */
    public PublishViewPage getPage(int pageNumber) {
        return reportPages.get(pageNumber - 1);
    }

    /**
     * Returns the top-left corner that centers a width x height object in the visible part of the
     * sheet's drawing area; e.g. visible rect (0, 300, 600, 400) with a 200 x 100 object gives
     * (200, 450).
     */
    public Point getLocationForNoContextInsertion(PublishViewPage page, int width, int height) {
        Point point = null;
        DrawPanel drawPanel = page.getDrawPanel();
        Rectangle rect = drawPanel.getVisibleRect();

        //Try to insert new content at center
        int x = rect.width / 2 + rect.x;
        int y = rect.height / 2 + rect.y;
        point = new Point(x, y);

        //Compensate 1/2 of the width and height
        point.x -= width / 2;
        point.y -= height / 2;
        return point;
    }

    /**
     * Chooses the problem that receives a new object, in priority order: an accepted drop on the
     * current sheet, a location from the sheet's popup menu, the problem of the focused component,
     * then the problem found at the middle of the visible area.
     */
    public int getProblemForInsertion() {
        int drawPanelProblemSelection = 0;

        DrawPanelDropTargetListener dropListener =
            getReportPage().getDrawPanel().getDrawPanelDropTargetListener();
        DrawPanelPopupMenu popUpMenu = getReportPage().getDrawPanel().getDrawPanelPopUpMenu();
        //Get info from drop point
        if (dropListener.isDropAccepted()) {
            // The first two cases use the current report page's number, since both the drop
            // listener and the popup menu come from that sheet's drawing area.
            int sheet = getReportPage().getPageNumber();
            Point point = dropListener.getDropPoint();
            drawPanelProblemSelection = getProblemFromLocation(sheet, point);
            return drawPanelProblemSelection;
        }
        if (popUpMenu.isInsertOriginator()) {
            int sheet = getReportPage().getPageNumber();
            Point point = popUpMenu.getLastLocation();
            drawPanelProblemSelection = getProblemFromLocation(sheet, point);
            return drawPanelProblemSelection;
        }
        // -1 means no publisher item has focus, so the location must come from the visible area
        // instead.
        int problemWithFocus = getProblemWithFocus();
        if (problemWithFocus == -1) {
            PublishViewPage publishViewPage = getPageForNoContextInsertion();
            Point point = null;

            // Translates the middle of the visible area into drawing-area coordinates; a negative
            // y means that point lies above the drawing area, so the search starts at its top
            // edge.
            PublishViewUtilities.DrawPanelPosition myDrawPanelPos =
                PublishViewUtilities.translateToDrawPanelDisplacement(getPointAtMiddleOfPage());
            if (myDrawPanelPos.y < 0) {
                point = new Point(getLocationForNoContextInsertion(publishViewPage, 0, 0).x, 0);
            } else {
                point =
                    new Point(getLocationForNoContextInsertion(publishViewPage, 0, 0).x,
                        myDrawPanelPos.y);
            }
            // Searches from the chosen sheet, taking the x of that sheet's visible center, with
            // the y of the translated midpoint or 0.
            int sheet = publishViewPage.getPageNumber();
            drawPanelProblemSelection = getProblemFromLocation(sheet, point);
            return drawPanelProblemSelection;
        }
        return problemWithFocus;
    }

    /**
     * Places an object so that it falls after the given problem's break and before the next break,
     * and inside one sheet, shifting it up, moving it to the next sheet, shrinking its height or
     * appending a sheet as needed; it then adds the object and scrolls it into view. Y values are
     * sheet-local, and sheets are chained by the drawing-area height when measuring free space.
     */
    public PublishViewUtilities.ReturnInfo addObjectAfterProblem(Object myObject, int currentProblem, int sheet,
            Point point) {
        // Returns the final sheet, point, problem and whether a sheet was appended, so the caller
        // can record the insertion.
        PublishViewUtilities.ReturnInfo result = new PublishViewUtilities.ReturnInfo();
        int curY = point.y;
        int curX = point.x;
        int curSheet = sheet;
        boolean sheetAdded = false;
        //Determine the height of the page in order to see if there is enough space
        //between two problemBreaks (or  the end of document)
        int pageHeight = 0;
        // getReportPage throws when the current index no longer names an existing sheet; the
        // fallback makes the most visible sheet current and measures that one instead.
        try {
            pageHeight = getReportPage().getDrawPanel().getHeight();
        } catch (IndexOutOfBoundsException ex) {
            PublishViewPage suggestedDefaultPage = getPageForNoContextInsertion();
            setCurrentReportPageIndex(suggestedDefaultPage.getPageNumber() - 1);
            pageHeight = getReportPage().getDrawPanel().getHeight();
        }
        // Size comes from a precomputed value when PublishViewUtilities has set one, otherwise
        // from the component defaults; only h can be reduced below.
        int h, w;
        //Create the object with the size
        if (PublishViewUtilities.sizeForInsertionPrecalculated) {
            h = (int)PublishViewUtilities.precalculatedSize.getHeight();
            w = (int)PublishViewUtilities.precalculatedSize.getWidth();
        } else {
            h = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
            w = PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
        }

        //Check which is the active problemBreak
        ProblemBreak curProblemBreak = getProblem(currentProblem);
        // Null when currentProblem is the last problem; the free space then runs to the end of the
        // sheets.
        ProblemBreak nextProblemBreak = getProblem(currentProblem + 1);

        //Calculate new Y if intersection on last sheet
        if ((curProblemBreak.getParentPage().getPageNumber() == curSheet)
            && (curY < (curProblemBreak.getY() + curProblemBreak.getHeight()))) {
            // An insertion point on the break's own sheet above its bottom edge moves to one pixel
            // below the break, e.g. break at y 200 with height 30 gives y 231.
            curY = curProblemBreak.getY() + curProblemBreak.getHeight() + 1;
        }
        //Calculates new lower limit position
        //Check if there is a next problemBreak
        int nextSheet;
        int nextY;
        if (nextProblemBreak != null) {
            PublishViewPage nextPage = nextProblemBreak.getParentPage();
            nextSheet = nextPage.getPageNumber();
            nextY = nextProblemBreak.getY();
        } else {
            // Without a next break the limit is the bottom edge of the following sheet if there is
            // one, otherwise the bottom of the current sheet.
            nextY = pageHeight;
            nextSheet = curSheet;
            //Check if there is a next sheet
            if (curSheet < getReportPages().size()) {
                nextSheet = curSheet + 1;
            }
        }
        // Free space in chained sheet coordinates; e.g. pageHeight 900, current sheet 2 at y 700,
        // next break on sheet 3 at y 100 gives (1 * 900 + 100) - 700 = 300.
        int insertSpace = ((nextSheet - curSheet) * pageHeight + nextY) - curY;
        if (h > insertSpace) {
            // Raises the point by the shortfall so the object ends at the limit; e.g. h 400 with
            // 300 free moves y from 700 to 600.
            curY -= (h - insertSpace);
            // A negative y wraps onto the bottom of the previous sheet.
            if (curY < 0) {
                curY += pageHeight;
                curSheet--;
            }
            //Do not go above the current problem break
            if (((curSheet < curProblemBreak.getParentPage().getPageNumber()))
                || ((curSheet == curProblemBreak.getParentPage().getPageNumber()) && (curY <= (curProblemBreak.getY() + curProblemBreak.getHeight())))) {
                // Clamps the point back to one pixel under the current break if lifting it went
                // above the break.
                curY = curProblemBreak.getY() + curProblemBreak.getHeight() + 1;
                curSheet = curProblemBreak.getParentPage().getPageNumber();
            }

            // Recomputed because the clamp may have moved the point down again.
            insertSpace = ((nextSheet - curSheet) * pageHeight + nextY) - curY;
        }

        //Check the bottom limit of the page
        if ((curY + h) > pageHeight) {
            // The object must also fit inside one sheet; e.g. pageHeight 900, y 800, h 200 lifts y
            // to 700.
            curY -= ((curY + h) - pageHeight);
            if (curY < 0) {
                curY += pageHeight;
                curSheet--;
            }
            //Do not go above the current problem break
            if (((curSheet < curProblemBreak.getParentPage().getPageNumber()))
                || ((curSheet == curProblemBreak.getParentPage().getPageNumber()) && (curY <= (curProblemBreak.getY() + curProblemBreak.getHeight())))) {
                curY = curProblemBreak.getY() + curProblemBreak.getHeight() + 1;
                curSheet = curProblemBreak.getParentPage().getPageNumber();
            }

            // Still overflowing after the clamp: compare room left on this sheet (spaceUp) with
            // room on the next sheet up to the limit (spaceDown).
            if ((curY + h) > pageHeight) {
                //This is not going to fit in this sheet
                int spaceUp = pageHeight - curY;
                int spaceDown = insertSpace - spaceUp;

                //Check downspace
                if (spaceDown >= h) {
                    //Enough downSpace
                    curY = 0;
                    // Enough room after the sheet boundary: start at the top of the next sheet
                    // with the full height.
                    curSheet++;
                } else {
                    //Not enough downSpace. Check if there is more upSpace than downSpace
                    if (spaceDown > spaceUp) {
                        // Otherwise take the larger part and shrink to fit; e.g. pageHeight 900, y
                        // 850, 400 free and h 500 gives spaceUp 50, spaceDown 350, so the object
                        // goes to the next sheet with h 349.
                        curY = 0;
                        curSheet++;
                        h = spaceDown - 1;
                    } else {
                        h = spaceUp - 1;
                    }
                }
            }
        }
        //Checking if we are on the last page and can be inserted on there
        if ((curSheet == getReportPages().size())
            && ((curY + PublishViewComponent.DEFAULT_COMPONENT_HEIGHT) > pageHeight)) {
            // On the last sheet, when not even a default-height component fits below y, a sheet is
            // appended, the object starts at its top, and h resets to the default height while w
            // is kept.
            CreateSheets(1);
            curY = 0; //At beginning of sheet
            curSheet++;
            h = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
            sheetAdded = true;
        }

        //New Point
        Point newPoint = new Point(curX, curY);

        // Clears any space bar and restores listeners before the new component is added.
        killSpaceBar();

        //The object can be an NspireObject, a PublishViewImage, a PublishViewVideo or a PublishViewTextPane
        if (myObject instanceof NspireObject) {
            // Four object types are handled; any other object is not added, though the result is
            // still filled in and returned.
            NspireObject nspireObject = (NspireObject)myObject;
            nspireObject.addToSheet(newPoint, getReportPages().get(curSheet - 1).getDrawPanel(), w, h);
        } else if (myObject instanceof PublishViewImage) {
            PublishViewImage publishViewImage = (PublishViewImage)myObject;
            publishViewImage.addToSheet(newPoint, getReportPages().get(curSheet - 1).getDrawPanel(), w, h);
        } else if (myObject instanceof PublishViewVideo) {
            PublishViewVideo publishViewVideo = (PublishViewVideo)myObject;
            publishViewVideo.addToSheet(newPoint, getReportPages().get(curSheet - 1).getDrawPanel(), w, h);
        } else if (myObject instanceof PublishViewTextPane) {
            PublishViewTextPane publishViewTextPane = (PublishViewTextPane)myObject;
            publishViewTextPane.addToSheet(newPoint, getReportPages().get(curSheet - 1).getDrawPanel(), w, h);
        }
        // The reported sheet and point may differ from the requested ones after the adjustments
        // above.
        result.setReturnSheet(curSheet);
        result.setReturnPoint(newPoint);
        result.setReturnProblemToInsert(currentProblem);
        result.setIsSheetAdded(sheetAdded);
        // Scrolls only when the object's corners are not both visible.
        if (!isAreaFullyVisible(curSheet, newPoint, new Dimension(w, h))) {
            moveScrollToPosition(curSheet, newPoint);
        }
        return result;
    }

    //Scroll to a visible area or return if position is already is visible
    public void moveScrollToVisibleArea(int pageNumber, Point newPoint) {
        // pageNumber is 1-based; a negative x in newPoint is mirrored to positive before the test,
        // which changes the caller's Point.
        DrawPanel drawPanel = reportPages.get(pageNumber - 1).getDrawPanel();
        Rectangle rect = drawPanel.getVisibleRect();
        if (newPoint.x < 0) {
            newPoint.x = -newPoint.x;
        }
        if (!rect.contains(newPoint)) {
            moveScrollToPosition(pageNumber, newPoint);
        }
    }

    /**
     * Tests only the top-left and bottom-right corners against the visible part of the drawing
     * area; the right edge is clipped to the panel width minus one, so objects wider than the
     * sheet can still count as visible, while the bottom edge is not clipped.
     */
    public boolean isAreaFullyVisible(int pageNumber, Point pLeft, Dimension dim) {
        DrawPanel drawPanel = reportPages.get(pageNumber - 1).getDrawPanel();
        //Get Area defined by top left point of the upper problem (pLeft) and
        //the bottom right position of the element to be drawn (pLeft Y + h, pLeft X + w)
        Point pRight = new Point(pLeft.x + dim.width, pLeft.y + dim.height);

        //Check if it exceeds drawPanel boundaries
        if (pRight.x >= drawPanel.getWidth()) {
            //Clip it
            pRight.x = drawPanel.getWidth() - 1;
        }

        //Check if both points are visible on the active area of the drawPanel
        Rectangle rect = drawPanel.getVisibleRect();
        // Both corners must be inside; a corner on the visible rectangle's right or bottom edge is
        // outside under Rectangle.contains.
        if (rect.contains(pLeft) && rect.contains(pRight)) {
            //Fully visible
            return true;
        } else {
            //Not fully visible
            return false;
        }
    }

    /**
     * Scrolls so that a sheet-local point ends up at the top-left of the viewport.
     */
    public void moveScrollToPosition(int pageNumber, Point newPoint) {
        // Converts to panel coordinates, adding sheet strides and header height.
        Point realPoint = getRealCoordinates(pageNumber, newPoint.x, newPoint.y);
        // A zero-size rectangle at the point makes the view scroll just enough to contain it.
        getScroll().scrollRectToVisible(new Rectangle(realPoint));
        // Setting the scrollbars directly then places the point at the top-left; the scrollbar
        // model clamps values outside its range.
        getScroll().getVerticalScrollBar().setValue(realPoint.y);
        getScroll().getHorizontalScrollBar().setValue(realPoint.x);
    }

    /**
     * Finds which problem owns a location by searching from the given sheet backward toward sheet
     * 1, returning the first problem number reported, or -1 when no sheet reports one.
     */
    public int getProblemFromLocation(int page, Point location) {
        int currProblem = -1;
        Point searchLocation = new Point(0, 0);
        // On the starting sheet the actual location is used when it lies within the drawing
        // height; on earlier sheets the search point is that sheet's bottom edge, so the last
        // problem begun there owns the location.
        for (int currPageNumber = page; currPageNumber > 0; currPageNumber--) {
            PublishViewPage currPage = reportPages.get(currPageNumber - 1);
            //Could have more than one problem per page.
            if ((currPageNumber == page) && (location.y <= currPage.getDrawPanel().getHeight())) {
                // x is copied only in this branch and then kept for the earlier sheets; if the
                // starting y lies below the drawing area, x stays 0.
                searchLocation.x = location.x;
                searchLocation.y = location.y;
            } else {
                //Force search from bottom to top
                searchLocation.y = currPage.getDrawPanel().getHeight();
            }
            // Each drawing area resolves the point against its own contents.
            currProblem = currPage.getDrawPanel().getProblemFromLocation(searchLocation);
            if (currProblem != -1) {
                return currProblem;
            }
        }
        return currProblem;
    }

    /**
     * Returns the highest-numbered sheet holding any component or problem break, or null when no
     * sheet holds one.
     */
    public PublishViewPage getLastSheetWithComponents() {
        PublishViewPage lastSheetWithComponents = null;
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            JLayeredPane layeredPane = getReportPages().get(i).getDrawPanel().getLayeredPane();
            int nComponents = layeredPane.getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp = layeredPane.getComponent(j);
                if ((comp instanceof PublishViewComponent) || (comp instanceof ProblemBreak)) {
                    lastSheetWithComponents = getReportPages().get(i);
                }
            }
        }
        return lastSheetWithComponents;
    }

    /**
     * Counts only PublishViewComponents with this problem number; the problem's break does not
     * count, so a problem consisting only of its break is empty.
     */
    public boolean isProblemEmpty(int problemNumber) {
        int count = 0;
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            DrawPanel drawPanel = getReportPages().get(i).getDrawPanel();
            int nComponents = drawPanel.getLayeredPane().getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp = drawPanel.getLayeredPane().getComponent(j);
                if (comp instanceof PublishViewComponent) {
                    PublishViewComponent publishComponent = (PublishViewComponent)comp;
                    if (publishComponent.getProblemNumber() == problemNumber) {
                        count++;
                    }
                }
            }
        }
        if (count == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns a point below the lowest item on the sheet, taking the x of that item, and keeps it
     * at least the default component height below the sheet's lowest problem break.
     */
    public Point getProblemBreakBottomPosition(PublishViewPage sheet) {
        Point p = null;
        JLayeredPane layeredPane = sheet.getDrawPanel().getLayeredPane();
        int nComponents = layeredPane.getComponentCount();
        // Start at -1 so any item's bottom edge counts as lower.
        int yPos = -1;
        int xPos = -1;
        int problemY = 0;
        for (int i = 0; i < nComponents; i++) {
            Component comp = layeredPane.getComponent(i);
            if ((comp instanceof PublishViewComponent) || (comp instanceof ProblemBreak)) {
                // problemY tracks the lowest break bottom, while yPos and xPos track the lowest
                // item of either kind.
                if ((comp instanceof ProblemBreak)
                    && ((comp.getY() + comp.getHeight()) > problemY)) {
                    problemY = comp.getY() + comp.getHeight();
                }
                if ((comp.getY() + comp.getHeight()) > yPos) {
                    xPos = comp.getX();
                    yPos = comp.getY() + comp.getHeight(); //Normal situation
                }
            }
        }
        //Do not allow overlaps. push to next problem if necessary
        if ((yPos - problemY) < PublishViewComponent.DEFAULT_COMPONENT_HEIGHT) {
            // Pushes yPos down to the lowest break bottom plus the default height; e.g. break
            // bottom 200 and item bottom 230 give 200 + default height; an empty sheet gives (-1,
            // default height).
            yPos += (PublishViewComponent.DEFAULT_COMPONENT_HEIGHT - (yPos - problemY));
        }
        p = new Point(xPos, yPos);
        return p;
    }

    //Returns the problem number of the focused component, or -1 if none
    public int getProblemWithFocus() {
        // Focus comes from the application's focus manager; each publisher item type supplies its
        // own problem number getter.
        IFocusManager focusManager =
            Application.getINSTANCE().getDocumentApp().getFocusManager();
        Component comp = focusManager.getCurrentFocusedComponent();
        if (comp instanceof PublishViewComponent) {
            PublishViewComponent obj = (PublishViewComponent)comp;
            return obj.getProblemNumber();
        } else if (comp instanceof ProblemBreak) {
            ProblemBreak obj = (ProblemBreak)comp;
            return obj.getProblemNumber();
        } else if (comp instanceof CardViewer) {
            CardViewer obj = (CardViewer)comp;
            return obj.getProblemNumber();
        } else if (comp instanceof ProblemBreak.ProblemName) {
            ProblemBreak.ProblemName obj = (ProblemBreak.ProblemName)comp;
            return obj.getProblemNumberOfProblemName();
        }
        return -1;
    }

    /**
     * Returns the scroll pane that wraps this panel; it is the same object returned by getScroll.
     */
    public JScrollPane getScrolledPagePanel() {
        return scroll;
    }

    public void updateReportPages() {
        for (PublishViewPage page : reportPages) {
            page.updatePage();
        }
    }

    /**
     * Appends a sheet: one more grid row, a factory-built page for that row, footer numbers
     * recomputed, header and footer text copied from the first sheet, the new sheet made current,
     * and the size recomputed.
     */
    public PublishViewPage createNewReportPage() {
        // The row count after growth is the new sheet's 1-based number, which assumes the layout
        // rows match reportPages.size().
        int rows = pagePanelLayout.getRows() + 1;
        PublishViewPage newReportPage = getReportPageFactory(rows);
        // The row must be added before the page so the grid has room for it.
        pagePanelLayout.setRows(rows);
        reportPages.add(newReportPage);
        // Runs after the list grows so every footer shows the new total.
        modifyFooterNumber();
        add(newReportPage);
        // When this is the first sheet, reportPages.get(0) below is the new sheet itself, so it
        // receives clones of its own documents.
        PublishViewTextPane headerTextField = newReportPage.getHeaderPanel().getHeaderTextField();
        PublishViewTextPane footerTextField = newReportPage.getFooterPanel().getFooterTextField();
        // Resets the caret before the document is swapped out.
        headerTextField.setCaretPosition(0);
        // Each sheet gets its own clone of the first sheet's document, so header and footer text
        // starts identical on all sheets.
        headerTextField.setDocument(reportPages.get(0).getHeaderPanel().textField.getDocumentClone());
        footerTextField.setDocument(reportPages.get(0).getFooterPanel().textField.getDocumentClone());
        headerTextField.setPagePanel(this);
        footerTextField.setPagePanel(this);
        // Makes the new sheet current; CreateSheets therefore leaves the last created sheet
        // current.
        setCurrentReportPageIndex(rows - 1); //set the new report page as current page
        //update the preferred size of the page panel to take into account the
        //new report page
        revalidate();
        return newReportPage;
    }

    /**
     * Makes the PagePaneLayeredPane the same height as the Page Panel
     */
    public void revalidate() {
        // The null guard matters because Swing's superclass constructor can call revalidate before
        // these fields are assigned.
        if (reportPages != null && layeredPane != null) {
            // Height is n sheets plus n - 1 gaps, e.g. 3 sheets give 3 * LETTER_HEIGHT + 2 *
            // SPACE_BETWEEN_SHEETS; width is one letter page.
            Dimension size = new Dimension(PublishViewPage.LETTER_WIDTH,
                    (PublishViewPage.LETTER_HEIGHT + SPACE_BETWEEN_SHEETS)
                            * reportPages.size()
                            - SPACE_BETWEEN_SHEETS);
            // The layered pane has no layout manager, so the panel's size and the pane's preferred
            // size are set here by hand.
            this.setSize(size);
            layeredPane.setPreferredSize(size);
        }
        // The standard revalidation then runs with the updated sizes.
        super.revalidate();
    }

    /**
     * Passes the grid row the new page will occupy, which createNewReportPage also uses as the
     * page number.
     */
    public PublishViewPage getReportPageFactory(int rows) {
        return reportPageFactory.createReportPage(rows, this);
    }

    //Modify all problem breaks of the layer panel
    public void showHideProblemBreak(boolean act) {
        // Does nothing when the state is unchanged; otherwise stores it and shows or hides every
        // problem break on every sheet.
        if (lastStateProblemBreaks != act) {
            lastStateProblemBreaks = act;
            int nSheets = getReportPages().size();
            for (int i = 0; i < nSheets; i++) {
                PublishViewPage currentSheet = getReportPages().get(i);
                JLayeredPane layeredPane = currentSheet.getDrawPanel().getLayeredPane();
                int nComponents = layeredPane.getComponentCount();
                for (int j = 0; j < nComponents; j++) {
                    Component comp = layeredPane.getComponent(j);
                    if (comp instanceof ProblemBreak) {
                        comp.setVisible(act);
                    }
                }
            }
        }
    }

    //Modify all visible borders of the components
    public void showHideBorders(boolean showBorders) {
        // Stores the new state first, then makes each component's CustomBorder paint once and the
        // component repaint.
        if (lastStateBorders != showBorders) {
            lastStateBorders = showBorders;
            int nSheets = getReportPages().size();
            for (int i = 0; i < nSheets; i++) {
                PublishViewPage currentSheet = getReportPages().get(i);
                JLayeredPane layeredPane = currentSheet.getDrawPanel().getLayeredPane();
                int nComponents = layeredPane.getComponentCount();
                for (int j = 0; j < nComponents; j++) {
                    Component comp = layeredPane.getComponent(j);
                    if (comp instanceof PublishViewComponent) {
                        JComponent jComp = (JComponent)comp;
                        CustomBorder customBorder = (CustomBorder)jComp.getBorder();
                        // Painting uses the component's current Graphics rather than waiting for
                        // the next paint cycle.
                        Graphics g2 = jComp.getGraphics();
                        Graphics2D g2d = (Graphics2D)g2;
                        int w = comp.getWidth();
                        int h = comp.getHeight();
                        // (borderOffsetX, borderOffsetY) is passed as the border's origin with the
                        // component's full size.
                        customBorder.paintBorder(comp, g2d, borderOffsetX, borderOffsetY, w, h);
                        ((PublishViewComponent)comp).revalidate(); //this is how we can redraw the components
                        comp.repaint();
                    }
                }
            }
        }
    }

    /**
     * Toggles the children of each sheet's header panel, not the panels themselves.
     */
    public void setShowHeaders(boolean value) {
        this.showHeaders = value;

        for (int i = 0; i < reportPages.size(); i++) {
            PublishViewPage nextPage = reportPages.get(i);
            HeaderPanel headerPanel = nextPage.getHeaderPanel();
            // Applies to sheets that exist now; createNewReportPage does not read showHeaders.
            int compCount = headerPanel.getComponentCount();
            for (int j = 0; j < compCount; j++) {
                Component c = headerPanel.getComponent(j);
                c.setVisible(value);
            }
        }
    }

    public boolean isShowHeaders() {
        return this.showHeaders;
    }

    /**
     * Same as setShowHeaders, for the footer panel children of each sheet.
     */
    public void setShowFooters(boolean value) {
        this.showFooters = value;

        for (int i = 0; i < reportPages.size(); i++) {
            PublishViewPage nextPage = reportPages.get(i);
            FooterPanel footerPanel = nextPage.getFooterPanel();
            int compCount = footerPanel.getComponentCount();
            for (int j = 0; j < compCount; j++) {
                Component c = footerPanel.getComponent(j);
                c.setVisible(value);
            }
        }
    }

    public boolean isShowFooters() {
        return this.showFooters;
    }

    /**
     * removes a PublishViewPage from the PagePanel
     * @pre pageToDelete must be the last ReportPage inserted in PagePanel
     * @param pageToDelete
     */
    public void removePublishViewPage(PublishViewPage pageToDelete) {
        // Neither renumbers the remaining sheets nor changes the current index, which is why
        // pageToDelete must be the last sheet.
        reportPages.remove(pageToDelete);
        remove(pageToDelete);
        // Keeps the grid row count equal to the sheet count.
        pagePanelLayout.setRows(pagePanelLayout.getRows() - 1);
        modifyFooterNumber();
    }

    /**
     * Scans through all report pages and updates their page number label
     */
    public void modifyFooterNumber() {
        //get total number of pages : this grows as you add more pages
        final int allPages = getReportPages().size();
        // The "N of M" text uses list position, not each page's stored page number.
        int currentPage = 1;

        // e.g. with 4 sheets the second footer reads "2", the localized "of" text, then "4".
        for (PublishViewPage reportPage : reportPages) {
            //create the label text: e.g. 2 of 4
            final String text =
                currentPage + " " + MessageUtils.lookupMessage("publishView.footerPanel.pageNumber.of.text") + " "
                    + allPages;
            //set the label for the current reportPage
            reportPage.getFooterPanel().getPageNumberLabel().setText(text);

            currentPage++;
        }
    }

    /**
     * Returns the layout object itself; the setter does not install a new layout on the panel.
     */
    public GridLayout getPagePanelLayout() {
        return pagePanelLayout;
    }

    public void setPagePanelLayout(GridLayout pagePanelLayout) {
        this.pagePanelLayout = pagePanelLayout;
    }

    /**
     * Throws IndexOutOfBoundsException when the current index is past the end;
     * addObjectAfterProblem catches that case.
     */
    public PublishViewPage getReportPage() {
        int index = getCurrentReportPageIndex();
        return reportPages.get(index);
    }

    /**
     * Throws when there are no sheets.
     */
    public PublishViewPage getLastReportPage() {
        int index = reportPages.size() - 1;
        return reportPages.get(index);
    }

    /**
     * Returns the live list; callers that change it must keep the grid rows and child components
     * in step.
     */
    public List<PublishViewPage> getReportPages() {
        return reportPages;
    }

    public JScrollPane getScroll() {
        return scroll;
    }

    /**
     * Replacing the scroll pane does not reparent this panel's layered pane into it.
     */
    public void setScroll(JScrollPane scroll) {
        this.scroll = scroll;
    }

    /**
     * returns the currently active card viewer
     * @return
     */
    public CardViewer getCurrentCardViewer() {
        // Null until a card viewer has been set.
        return currentCardViewer;
    }

    /**
     * sets the currently active card viewer
     * @param cardViewer
     */
    public void setCurrentCardViewer(CardViewer cardViewer) {
        // Besides storing it, registers the viewer's graphics context with the native wrapper
        // under its execution context id; cardViewer must be non-null.
        this.currentCardViewer = cardViewer;

        PublishViewWrapper.setMyGraphicsInExecutionContext(cardViewer.getmWnd().getExecContext().getId(),
            cardViewer.getGraphingContext().getGC());
    }

    /**
     * Paints the sheets, then draws the space bar over them while it is alive or a zombie: a solid
     * head, a black outline and a tinted body spanning the bar's signed height.
     */
    public void paint(Graphics g) {
        // The bar is drawn after the children so it appears on top of the sheets.
        super.paint(g);
        int h;
        int yA;
        int yBorder;
        int yBar;
        int barHeight;
        Color color = null;
        // No bar, nothing extra is drawn.
        if (spaceBarAlive || spaceBarZombie) {
            h = spaceBarHeight;
            // The head is at most SPACEBAR_DEFAULT_HEIGHT tall and shrinks to |h| for shorter
            // bars.
            if (Math.abs(h) < SPACEBAR_DEFAULT_HEIGHT) {
                barHeight = Math.abs(h);
            } else {
                barHeight = SPACEBAR_DEFAULT_HEIGHT;
            }

            //Checking direction of the Space bar
            if (h < 0) {
                //Extending upwards
                yBar = spaceBarInitialYpos + h; //Position of the head of the bar (upper left corner)
                // Upward bar: the head is at the top, the red body runs from below the head down
                // to the anchor; e.g. anchor 500, h -40 gives head 460 to 465 and body 465 to 500.
                yA = spaceBarInitialYpos + h + barHeight;
                yBorder = yBar;
                // h becomes positive so the outline and body sizes below can use it directly.
                h *= -1;
                color = Color.RED;
            } else {
                //Extending downwards
                yA = spaceBarInitialYpos;
                // Downward bar: the green body starts at the anchor and the head sits at its
                // bottom; e.g. anchor 500, h 40 gives body 500 to 535 and head 535 to 540.
                yBar = yA + h - barHeight;
                //Position of the head of the bar (upper left corner)
                yBorder = yA;
                color = Color.GREEN;
            }

            //Change rendering type to Bilinear Interpolation
            Graphics2D g2 = (Graphics2D)g;
            // Bilinear interpolation is set for the bar drawing.
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);

            //Determine if the Space Bar is alive or not
            if (spaceBarAlive) {
                //Set new font (TI Nspire - 10)
                g.setFont(new Font("TI-Nspire", Font.PLAIN, SPACEBAR_INFO_SIZE));
                g.setColor(Color.GRAY);

                // Both hints are drawn around the anchor, not around the current bar ends, so they
                // stay put while the height changes.
                String strUp = MessageUtils.lookupMessage("publishView.spaceBar.removeSpace.text");
                String strDown = MessageUtils.lookupMessage("publishView.spaceBar.addSpace.text");

                //Center the strings horizontally
                Rectangle2D rectUp = g.getFontMetrics().getStringBounds(strUp, g);
                Rectangle2D rectDown = g.getFontMetrics().getStringBounds(strDown, g);
                int widthUp = (int)rectUp.getWidth();
                int widthDown = (int)rectDown.getWidth();
                int heightDown = (int)rectDown.getHeight();
                // deltaHdown cancels the text height beyond the head height; with a text taller
                // than 5 pixels the lower baseline lands at anchor + 20.
                int deltaHdown = 0;
                if (heightDown > SPACEBAR_DEFAULT_HEIGHT) {
                    deltaHdown = heightDown - SPACEBAR_DEFAULT_HEIGHT;
                }
                // Each hint is centered horizontally as (panel width - text width) / 2.
                g.drawString(strUp, ((getWidth() - widthUp) / 2), spaceBarInitialYpos - SPACEBAR_INFO_SPACE);
                g.drawString(strDown, ((getWidth() - widthDown) / 2),
                    spaceBarInitialYpos + SPACEBAR_DEFAULT_HEIGHT + heightDown + 10 - deltaHdown);
            } else {
                //Zombie bar is drawn more transparent
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
            }

            // The head is drawn after the composite is chosen, so a zombie head is 25% opaque and
            // an alive head fully opaque.
            g.setColor(SPACEBAR_COLOR);
            //Draw the head of the bar
            g.fillRect(0, yBar, this.getWidth(), barHeight);
            // Outline and body use 50% opacity in both states.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f));
            g.setColor(Color.BLACK);
            // The outline spans the panel width and the full bar height.
            g.drawRect(0, yBorder, this.getWidth(), h);

            g.setColor(color);
            // The body excludes the head, height h - barHeight.
            g.fillRect(0, yA, this.getWidth(), h - barHeight);
            // Schedules another paint, so while a bar exists the panel keeps repainting and
            // follows height changes.
            repaint();
        }
    }

    /**
     * Removes the bar in any state and restores component listeners; it does nothing when no bar
     * exists and leaves itemsToMove as it is.
     */
    public void killSpaceBar() {
        if (isSpaceBarAlive() || isSpaceBarZombie()) {
            setSpaceBarAlive(false);
            setSpaceBarZombie(false);
            // Undoes removeAllListeners from setSpaceBar, re-enabling the sheets' components.
            addAllListeners();
            revalidate();
            repaint();
        }
    }

    public boolean isSpaceBarAlive() {
        return spaceBarAlive;
    }

    public boolean isSpaceBarZombie() {
        return spaceBarZombie;
    }

    public void setSpaceBarAlive(boolean flag) {
        spaceBarAlive = flag;
    }

    public void setSpaceBarZombie(boolean flag) {
        spaceBarZombie = flag;
    }

    //Pushes the components according to the new height of the space bar
    private int MoveComponents(int dy) {
        // Moves items for a committed bar: positive dy pushes everything at or below the bar down;
        // negative dy pulls items up problem by problem; returns the sheets created for undo, and
        // dy 0 moves nothing.
        int sheetsCreated = 0;
        // The bar's anchor in panel coordinates is the line that separates items that move from
        // items that stay.
        int yPos = spaceBarInitialYpos;
        // objectsMoved is zeroed here for the downward path; the upward path zeroes it inside
        // moveUpWithRelativePosition.
        if (dy > 0) {
            objectsMoved = 0;
            sheetsCreated = MoveComponentsBellowDown(yPos, dy);
            // Pushing down can leave items crossing a sheet bottom; FixIntersections(false) pushes
            // them and everything below them onto the next sheet.
            sheetsCreated += FixIntersections(false);
        } else if (dy < 0) {
            // Upward moves go through a trial pass to find how far items may move.
            sheetsCreated = moveUpWithRelativePosition(yPos, dy);
        }
        return sheetsCreated;
    }

    //Does a trial move up, restores the initial state, then moves up again watching the limits
    public int moveUpWithRelativePosition(int yPos, int dy) {
        // Pulls problems up twice: a trial pass that records maxPosAllowedToMove, the document Y
        // of the first item that would land across a sheet bottom, then a restore and a real pass
        // that leaves items at or below that limit in place.
        ArrayList<ComponentHash> tempListCompsToMove;
        // Snapshot of positions so the trial pass can be rolled back.
        tempListCompsToMove = createInitialStateListOfComponents();
        // Trial pass with watchLimits off; it only narrows maxPosAllowedToMove, which can only
        // shrink during the pass.
        MoveAllProblemsUp(yPos, dy, true, false, false);
        // Puts every item back on its starting sheet and position and restores saved z orders.
        recreateComponentsWithInitialState(tempListCompsToMove);
        // Resynchronizes each drawing area's z order after the restore.
        setOriginalZOrderForAllItems();
        // The trial's move count is discarded so only the real pass counts.
        objectsMoved = 0;
        // Real pass with watchLimits on; its result is the number of sheets created.
        int result = MoveAllProblemsUp(yPos, dy, true, false, true);
        // Resets the limit so the next operation starts unrestricted.
        maxPosAllowedToMove = Integer.MAX_VALUE;
        tempListCompsToMove = null;
        return result;
    }

    /**
     * Pushes every component and break whose top (components offset by 10 pixels) is at or below
     * panel Y yBar down by dy, moving items onto later sheets and appending sheets when they run
     * past the last one.
     */
    public int MoveComponentsBellowDown(int yBar, int dy) {
        int nSheets = getReportPages().size();
        int totalSheets = nSheets;
        int sheetsToCreate = 0;
        // Sheets are walked from last to first, so items pushed onto a later sheet are not seen
        // again in this call.
        for (int sheet = nSheets; sheet >= 1; sheet--) {
            JLayeredPane layeredPane = getReportPages().get(sheet - 1).getDrawPanel().getLayeredPane();
            int h = getReportPages().get(sheet - 1).getDrawPanel().getHeight();
            int nComponents = layeredPane.getComponentCount();
            // Index of the text toolbar in this sheet's pane, or -1, used when sheets are
            // appended.
            int textTool = hasTextTool(sheet - 1);
            int i = 0;
            // Clears moved flags on all sheets, so only items moved while this sheet is processed
            // are skipped.
            resetComponentMovedFlags();
            while (i < nComponents) {
                Component comp = layeredPane.getComponent(i);
                int topBorder = 0;
                // Document Y for the move; ppPos below is the panel Y compared with the bar.
                int yPos = ((sheet - 1) * h) + comp.getY();
                //Get Absolute Coordinates in relationship to the pagePanel
                Point ppPoint = getRealCoordinates(sheet, comp.getX(), comp.getY());
                // The bar is in panel coordinates, so the comparison uses this converted Y.
                int ppPos = ppPoint.y;
                if (comp instanceof PublishViewComponent) {
                    if (((PublishViewComponent)comp).isComponentMoved()) {
                        i++;
                        continue;
                    }
                    // Components are compared 10 pixels below their top edge, breaks at their top
                    // edge.
                    topBorder = 10;
                } else if (comp instanceof ProblemBreak) {
                    if (((ProblemBreak)comp).isComponentMoved()) {
                        i++;
                        continue;
                    }
                    topBorder = 0;
                } else {
                    i++;
                    continue;
                }
                // An item is skipped unless its adjusted top is at or below the bar.
                ppPos += topBorder;
                if (yBar > ppPos) {
                    i++;
                    continue; //Skip all items above bar
                }
                //Get relative position and move down
                int newYpos = yPos + dy;
                // Converts back to sheet and local Y; e.g. pageHeight 900, sheet 2, y 850, dy 100
                // gives document Y 1850, sheet 3, y 50.
                int newPage = (newYpos / h) + 1; //newPage changes if there is an extra sheet needed
                //Relative newYpos
                newYpos = newYpos % h;
                //Compensate for extra sheet creation
                if (newPage > totalSheets) {
                    // Appends enough sheets to reach newPage; the returned value keeps only the
                    // most recent extension's count.
                    sheetsToCreate = newPage - totalSheets;
                    CreateSheets(sheetsToCreate);
                    totalSheets = newPage;
                    //Compensate for the TextTool
                    if (textTool != -1) {
                        // When this sheet held the text toolbar, the count is reduced by one and
                        // the same index is processed again, at most once per sheet because
                        // textTool is then reset.
                        nComponents--;
                        textTool = -1;
                        continue; //Process the same index again
                    }
                }
                // Moving to another sheet removes the item from this pane and shifts indices, so
                // the scan restarts; items already moved here carry the moved flag and are
                // skipped.
                if (newPage != sheet) {
                    MoveComponentToNewSheet(comp, newPage, comp.getX(), newYpos);
                    UpdateSheet(sheet);
                    //Restart the loop since the sheet lost a component
                    i = 0;
                    // Reread because the pane now has one fewer component.
                    nComponents = layeredPane.getComponentCount();
                } else {
                    MoveComponent(comp, comp.getX(), newYpos);
                    i++;
                }
                // Counts each move, including ones that did not change position;
                // processKeyPressedAction checks it to decide between an undo record and a
                // warning.
                objectsMoved++;
            }
        }
        // Returns the sheets created by the last extension in this call.
        return sheetsToCreate;
    }

    /**
     * Pulls each problem up in turn, starting at 1 and stopping at the first number with no break,
     * and after each one pushes any item that crosses a sheet bottom to the top of the next sheet.
     */
    public int MoveAllProblemsUp(int yBar, int dy, boolean overlap, boolean isForRemoveProblem, boolean watchLimits) {
        int sheetsCreated = 0; //this is for undo and redo only
        // getProblem scans all sheets, so each iteration rescans every pane.
        for (int problem = 1; getProblem(problem) != null; problem++) {
            MoveProblemUp(problem, yBar, dy, overlap, isForRemoveProblem, watchLimits);
            // FixIntersections(true) only pushes items, so its count adds nothing here.
            sheetsCreated += FixIntersections(true);
        }
        return sheetsCreated;
    }

    /**
     * Document Y at or beyond which the upward pass must not move items; MoveProblemUp narrows it
     * and moveUpWithRelativePosition resets it.
     */
    int maxPosAllowedToMove = Integer.MAX_VALUE;
    /**
     * Number of items moved by the current operation.
     */
    int objectsMoved = 0;

    /**
     * Moves the break and components of one problem up by dy (dy is negative), clamping the break
     * at floor maxPos and the components at floor maxPVpos so the problem does not rise into the
     * previous one.
     */
    public void MoveProblemUp(int problem, int yBar, int dy, boolean overlap,
                              boolean isForRemoveProblem, boolean watchLimits) {
        //Get initial position of problem
        ProblemBreak problemBreak = getProblem(problem);
        // Document Y of the break, from its sheet number and the sheet's drawing height.
        int curPage = problemBreak.getParentPage().getPageNumber();
        int pageHeight = getReportPages().get(curPage - 1).getDrawPanel().getHeight();
        // Used below when the break lies above the bar.
        int curY = ((curPage - 1) * pageHeight) + problemBreak.getY();
        int maxPos = 0;
        int maxPVpos = 0;
        int kProblem = 0;
        int limit = 0;

        //The Y of bar is calculated w/r to origin of PagePanel.
        Point ppBreakPos = getRealCoordinates(curPage, 0, problemBreak.getY());
        // Panel Y of the break, compared with the bar.
        int ppMaxPos = ppBreakPos.y;
        // In normal mode the floors come from the previous problem; in removal mode they come from
        // the last item of the previous problem only.
        if (!isForRemoveProblem) {
            // Break entirely above the bar: the break stays where it is and the components may not
            // rise above its bottom edge.
            if (ppMaxPos + problemBreak.getHeight() < yBar) {
                //The problem break is above the bar: keep it at its current position
                maxPos = curY + problemBreak.getHeight();
                // maxPVpos equals maxPos here, both the break's bottom in document Y.
                maxPVpos = maxPos;
            } else {
                // getProblem returns null for problem 0, which sends problem 1 to the else branch
                // with floor 0.
                ProblemBreak prevProblem = getProblem(problem - 1);
                // The lowest bottom edge of the previous problem's items is the starting floor.
                maxPos = getLastComponentOfProblem(problem - 1); //Use this as starting pos
                int prevPage = 1;
                int prevH = problemBreak.getHeight();
                if (prevProblem != null) {
                    prevPage = prevProblem.getParentPage().getPageNumber();
                    prevH =
                            ((prevPage - 1) * pageHeight) + prevProblem.getY()
                                    + prevProblem.getHeight();
                    // After an empty previous problem the floor gets an extra
                    // SPACE_BETWEEN_PROBLEMS gap.
                    if (isProblemEmpty(problem - 1)) {
                        // Otherwise the floor must be at least the default component height below
                        // the previous break's bottom; e.g. break bottom 1000 and last item bottom
                        // 1020 move the floor to 1000 + default height.
                        maxPos += SPACE_BETWEEN_PROBLEMS;
                    } else if ((maxPos - prevH) < PublishViewComponent.DEFAULT_COMPONENT_HEIGHT) {
                        //Do not allow overlaps. push to next problem if necessary
                        maxPos += (PublishViewComponent.DEFAULT_COMPONENT_HEIGHT - (maxPos - prevH));
                    }
                } else {
                    // The first problem can rise to the top of the first sheet.
                    maxPos = 0;
                }
                // Components may rise no higher than the break's bottom after it has moved to its
                // floor.
                maxPVpos = maxPos + problemBreak.getHeight();
            }
        } else {
            //isForRemoveProblem
            if (problem == 1) {
                // In removal mode problem 1's floor is 0; it is skipped in the loop anyway.
                maxPos = 0;
            } else {
                // An empty previous problem leaves the floor at 0.
                if (!isProblemEmpty(problem - 1)) {
                    maxPos = getLastComponentOfProblem(problem - 1); //same limit as previous comp
                }
            }
        }
        // Items are scanned forward from sheet 1 with the moved flags reset per sheet.
        int nSheets = getReportPages().size();
        //Loop all components in search for items that still must be moved up
        for (int sheet = 1; sheet <= nSheets; sheet++) {
            // The pane is reread each time since items can move between sheets.
            JLayeredPane layeredPane = getReportPages().get(sheet - 1).getDrawPanel().getLayeredPane();
            int nComponents = layeredPane.getComponentCount();
            int i = 0;
            // Flags are cleared for all sheets, so only items moved while scanning this sheet are
            // skipped.
            resetComponentMovedFlags();
            while (i < nComponents) {
                Component comp = layeredPane.getComponent(i);
                int bottomBorder = 0;
                int topBorder = 0;
                //Get Absolute Coordinates in relationship to the pagePanel
                Point ppPoint = getRealCoordinates(sheet, comp.getX(), comp.getY());
                int ppPos = ppPoint.y;
                // Document Y of the item before the move.
                int yPos = ((sheet - 1) * pageHeight) + comp.getY();
                if (comp instanceof PublishViewComponent) {
                    if (((PublishViewComponent)comp).isComponentMoved()) {
                        i++;
                        continue;
                    }
                    // Components use a 10-pixel inset at top and bottom when compared with the
                    // bar; breaks use none.
                    bottomBorder = 10;
                    topBorder = 10;
                } else if (comp instanceof ProblemBreak) {
                    if (((ProblemBreak)comp).isComponentMoved()) {
                        i++;
                        continue;
                    }
                    bottomBorder = 0;
                    topBorder = 0;
                } else {
                    i++;
                    continue;
                }
                // Items whose adjusted bottom is above the bar do not move.
                ppPos += topBorder;
                // Items that straddle the bar move only when overlap is true.
                if ((ppPos + comp.getHeight() - topBorder - bottomBorder) < yBar) {
                    i++;
                    continue; //Bottom of comp is above Bar Pos. Skip
                }
                //Component intersecting with the bar
                if ((yBar > ppPos) && (yBar < ppPos + comp.getHeight() - topBorder - bottomBorder)) {
                    if (!overlap) {
                        i++;
                        continue;
                    }
                }
                // Breaks clamp at the break floor and components at the component floor.
                if (comp instanceof ProblemBreak) {
                    kProblem = ((ProblemBreak)comp).getProblemNumber();
                    limit = maxPos;
                } else if (comp instanceof PublishViewComponent) {
                    kProblem = ((PublishViewComponent)comp).getProblemNumber();
                    limit = maxPVpos;
                }
                // Only items of this problem move; in removal mode problem 1 is never moved.
                if ((kProblem != problem) || //Do not touch others
                        (kProblem == 1 && isForRemoveProblem) //Do not touch problem 1. it is already at exact limit
                ) {
                    i++;
                    continue;
                }
                //Move item to new position
                int newYpos = yPos + dy;
                // Clamps the new position at the floor; e.g. a component at 1600 with dy -500 and
                // floor 1230 stops at 1230.
                if (newYpos < limit) {
                    newYpos = limit;
                }
                // Back to sheet and local Y, as in the downward pass.
                int newPage = (newYpos / pageHeight) + 1;
                newYpos = newYpos % pageHeight;
                // In the real pass, items at or below the trial limit stay where they are.
                if (watchLimits) {
                    if (yPos >= maxPosAllowedToMove) {
                        i++;
                        continue;
                    }
                }
                // Records the item as the new limit when it would land on another sheet and cross
                // its bottom; the limit only decreases.
                if (yPos < maxPosAllowedToMove) {
                    if (newPage != sheet) {
                        if ((newYpos + comp.getHeight()) > pageHeight) {
                            //Exceeded page limit. Limit final Position.
                            maxPosAllowedToMove = yPos;
                        }
                    }
                }
                // Same restart-on-transfer rule as in MoveComponentsBellowDown.
                if (newPage != sheet) {
                    MoveComponentToNewSheet(comp, newPage, comp.getX(), newYpos);
                    UpdateSheet(sheet);
                    //Restart the loop since the sheet lost a component
                    i = 0;
                    nComponents = layeredPane.getComponentCount();
                } else {
                    MoveComponent(comp, comp.getX(), newYpos);
                    i++;
                }
                objectsMoved++;
            }
        }
        // Revalidated and repainted once per problem, after all sheets are scanned.
        revalidate();
        repaint();
    }

    /**
     * Returns the largest bottom edge, in document Y, among the break and components of the
     * problem, or 0 when it has none; each sheet's own drawing height sets the offset.
     */
    public int getLastComponentOfProblem(int problem) {
        int kProblem = 0;
        int maxYpos = 0;
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            int pageHeight = getReportPages().get(i).getDrawPanel().getHeight();
            int nComponents =
                    getReportPages().get(i).getDrawPanel().getLayeredPane().getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp =
                        getReportPages().get(i).getDrawPanel().getLayeredPane().getComponent(j);
                if (comp instanceof ProblemBreak) {
                    kProblem = ((ProblemBreak)comp).getProblemNumber();
                } else if (comp instanceof PublishViewComponent) {
                    kProblem = ((PublishViewComponent)comp).getProblemNumber();
                } else {
                    continue;
                }
                // e.g. second sheet, height 900, item at y 100 with height 50 gives 1050.
                int yPos = (i * pageHeight) + comp.getY() + comp.getHeight();
                if (kProblem == problem) {
                    if (yPos > maxYpos) {
                        maxYpos = yPos;
                    }
                }
            }
        }
        return maxYpos;
    }

    /**
     * Resolves items that cross a sheet's bottom: with onlyPush each such item moves to y 0 on the
     * next sheet; otherwise everything from the highest crossing item down is pushed onto the next
     * sheet through MoveComponentsBellowDown.
     */
    public int FixIntersections(boolean onlyPush) {
        int result = 0;
        // Counts the panel's children, which are the sheets when the grid and the list are in
        // step.
        int nSheets = this.getComponentCount();
        for (int sheet = 1; sheet <= nSheets; sheet++) {
            JLayeredPane layeredPane = getReportPages().get(sheet - 1).getDrawPanel().getLayeredPane();
            int h = getReportPages().get(sheet - 1).getDrawPanel().getHeight();
            int nComponents = layeredPane.getComponentCount();
            // minH tracks the highest top among crossing items; h means none was found.
            int minH = h;
            int i = 0;
            int topBorder = 0;
            // Clearing the flags on every sheet lets items moved in earlier passes be checked
            // again here.
            resetComponentMovedFlags();
            //Pieces can be deleted and introduced. Limits changed
            while (i < nComponents) {
                Component comp = layeredPane.getComponent(i);
                if (comp instanceof PublishViewComponent) {
                    if (((PublishViewComponent)comp).isComponentMoved()) {
                        i++;
                        continue;
                    }
                } else if (comp instanceof ProblemBreak) {
                    if (((ProblemBreak)comp).isComponentMoved()) {
                        i++;
                        continue;
                    }
                } else {
                    i++;
                    continue;
                }

                //Component exceeds the bottom of the sheet
                if (comp.getY() + comp.getHeight() > h) {
                    // Push mode moves the crossing item to the top of the next sheet, which must
                    // already exist, then restarts the scan of this sheet.
                    if (onlyPush) { //ONLY PUSH
                        // The item keeps its x and lands at y 0.
                        MoveComponentToNewSheet(comp, sheet + 1, comp.getX(), 0);
                        UpdateSheet(sheet);
                        i = 0;
                        nComponents = layeredPane.getComponentCount();
                        continue;
                    } else { //Calculate minH
                        // topBorder is set only when a new minimum is found, so it belongs to the
                        // item at minH.
                        if (comp.getY() < minH) {
                            if (comp instanceof PublishViewComponent) {
                                topBorder = 10;
                            } else if (comp instanceof ProblemBreak) {
                                topBorder = 0;
                            }
                            // e.g. height 900, an item at y 850 with height 100 gives minH 850.
                            minH = comp.getY();
                        }
                    }
                }
                i++;
            }
            // Pushes everything from minH down by h - minH, which places the crossing item at y 0
            // of the next sheet, 850 + 50 = 900 in the example.
            if (!onlyPush) { //Move all items below minH
                if (minH < h) {
                    // Converted to panel coordinates, with the component inset added, to match
                    // MoveComponentsBellowDown's bar test.
                    Point ppPoint = getRealCoordinates(sheet, 0, minH);
                    int yPos = ppPoint.y + topBorder;
                    // result keeps only the count from the last sheet that needed a push.
                    result = MoveComponentsBellowDown(yPos, h - minH);
                }
            }
        }
        return result;
    }

    /**
     * Transfers an item to another 1-based sheet at a given position, updating the back references
     * that components and breaks keep to their sheet.
     */
    public void MoveComponentToNewSheet(Component comp, int sheet, int xPos, int yPos) {
        if (comp instanceof ProblemBreak) {
            ProblemBreak pb = (ProblemBreak)comp;
            // Breaks are removed through their parent page and re-added through addAt, which takes
            // only y; xPos is not used for breaks.
            pb.getParentPage().getDrawPanel().remove(pb);
            pb.setParentPage(getReportPages().get(sheet - 1));
            pb.addAt(yPos); //Add ProblemBreak at y
        } else {
            DrawPanel newDrawPanel = getReportPages().get(sheet - 1).getDrawPanel();
            if (comp instanceof PublishViewComponent) {
                PublishViewComponent PVComp = (PublishViewComponent)comp;
                // Components are removed from the drawing area they record.
                PVComp.getDrawPanel().remove(PVComp);
                // Added without the second-flag behavior of DrawPanel.add.
                newDrawPanel.add(PVComp, false);
            } else {
                // Other components are added directly; Swing's add removes a component from its
                // previous parent.
                newDrawPanel.add(comp);
            }

            if (comp instanceof PublishViewComponent) {
                PublishViewComponent PVC = (PublishViewComponent)comp;
                // Keeps the component's drawing-area reference in step with its new parent.
                PVC.setDrawPanel(newDrawPanel);
            }
            // Sets the position and the moved flag.
            MoveComponent(comp, xPos, yPos);
        }
    }

    /**
     * Sets an item's location and marks it moved, so scan loops skip it until flags are reset.
     */
    public void MoveComponent(Component comp, int xPos, int yPos) {
        //avoids computation here
        if (comp.getX() == xPos && comp.getY() == yPos) {
            // Unchanged position returns early, which also leaves the moved flag unset.
            return;
        }
        Rectangle Bounds = comp.getBounds();
        Bounds.setLocation(xPos, yPos);
        //Change the location of the component
        comp.setBounds(Bounds);

        // Only components and breaks have a moved flag.
        if (comp instanceof PublishViewComponent) {
            ((PublishViewComponent)comp).setComponentMoved(true);
        } else if (comp instanceof ProblemBreak) {
            ((ProblemBreak)comp).setComponentMoved(true);
        }
    }

    /**
     * Clears moved flags on every sheet; before that it reorders each drawing area's z order, so
     * every call also rearranges stacking.
     */
    public void resetComponentMovedFlags() {
        int totalPages = reportPages.size();
        for (int i = 0; i < totalPages; i++) {
            DrawPanel drawPanel = getPage(i + 1).getDrawPanel();
            // Runs before the flags are cleared, on each sheet.
            drawPanel.arrangeZOrder(); //Fixes ordering
            int totalComponents = drawPanel.getLayeredPane().getComponentCount();

            for (int j = 0; j < totalComponents; j++) {
                Component comp = drawPanel.getLayeredPane().getComponent(j);
                if (comp instanceof PublishViewComponent) {
                    ((PublishViewComponent)comp).setComponentMoved(false);
                } else if (comp instanceof ProblemBreak) {
                    ((ProblemBreak)comp).setComponentMoved(false);
                }
            }
        }
    }

    /**
     * Appends nSheets sheets; 0 or a negative count does nothing, and the last sheet created
     * becomes current.
     */
    public void CreateSheets(int nSheets) {
        for (int i = 1; i <= nSheets; i++) {
            createNewReportPage();
        }
    }

    //returns -1 if nothing found!
    public int hasTextTool(int sheet) {
        // Takes a zero-based sheet index, unlike most methods here; returns the toolbar's index in
        // that sheet's pane or -1.
        int textTool = -1;
        JLayeredPane layeredPane = getReportPages().get(sheet).getDrawPanel().getLayeredPane();
        int nComponents = layeredPane.getComponentCount();
        for (int i = 0; i < nComponents; i++) {
            Component comp = layeredPane.getComponent(i);
            if (comp instanceof TextToolBarDialog) {
                return i;
            }
        }
        return textTool;
    }

    /**
     * Takes a 1-based sheet number and relayouts and repaints that sheet's drawing area.
     */
    public void UpdateSheet(int sheet) {
        PublishViewPage reportTransformed = getReportPages().get(sheet - 1);
        reportTransformed.getDrawPanel().revalidate();
        reportTransformed.getDrawPanel().repaint();
    }

    /**
     * Snapshot of all items taken by setSpaceBar; the SpaceBarUndoRedo constructor consumes it,
     * and it is cleared when nothing moves or when a click lands outside an alive bar. It is null
     * otherwise.
     */
    ArrayList<ComponentHash> itemsToMove = null;
    /**
     * Most recent sheet undo edits, kept after they are handed to the native undo stack.
     */
    public PublishViewUndoableEdit undoRedoAddSheet;
    public PublishViewUndoableEdit undoRedoRemoveSheet;

    /**
     * Starts a new bar as a zombie at yPos; a call while a zombie exists is ignored, but a call
     * while a bar is alive restarts it.
     */
    public void setSpaceBar(int yPos) {
        // The snapshot is taken before any move so undo can restore every item.
        if (!spaceBarZombie) {
            //Initialize list of components
            itemsToMove = createInitialStateListOfComponents();
            // Starts with the default head height as the bar height.
            spaceBarAlive = false;
            spaceBarZombie = true;
            spaceBarInitialYpos = yPos;
            spaceBarStartPosition = yPos;
            spaceBarInitialHeight = SPACEBAR_DEFAULT_HEIGHT;
            spaceBarHeight = SPACEBAR_DEFAULT_HEIGHT;
            // Disables sheet components so pointer input drives the bar instead.
            removeAllListeners();
            repaint();
        }
    }

    /**
     * Builds one ComponentHash per component and break on every sheet with its sheet index,
     * position, problem and stacking; final fields stay at defaults until
     * updateFinalStateOfComponents fills them.
     */
    public ArrayList<ComponentHash> createInitialStateListOfComponents() {
        ArrayList<ComponentHash> initialStateList = new ArrayList<ComponentHash>();

        //Traverse all components and hash them
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            PublishViewPage currPage = getReportPages().get(i);
            int nComponents = currPage.getDrawPanel().getLayeredPane().getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp = currPage.getDrawPanel().getLayeredPane().getComponent(j);
                if ((comp instanceof PublishViewComponent)
                        || (comp instanceof ProblemBreak)) {
                    ComponentHash compInfo = new ComponentHash();
                    compInfo.setMySelf(comp);
                    // Sheet indices in the record are zero-based.
                    compInfo.setInitialSheetNumber(i);
                    compInfo.setInitialX(comp.getX());
                    compInfo.setInitialY(comp.getY());
                    if (comp instanceof PublishViewComponent) {
                        PublishViewComponent PVComp = (PublishViewComponent)comp;
                        //Store info about this component
                        if (PVComp.getCompToResize() instanceof NspireObject) {
                            // The type chooses the later lookup: cards by problem and card number,
                            // everything else by sheet and index in page.
                            compInfo.setComponentType(CompTypeForUndoRedoSpace.NSPIRE_OBJECT);
                        } else {
                            compInfo.setComponentType(CompTypeForUndoRedoSpace.MULTIMEDIA);
                        }
                        compInfo.setProblemNumber(PVComp.getProblemNumber());
                        compInfo.setCardNumber(PVComp.getCardNumber());
                        // Components keep their stored z order and index in page.
                        compInfo.setInitialIndexInPage(PVComp.getIndexInPage());
                        compInfo.setInitialZorder(PVComp.getSavedZOrder());
                    } else if (comp instanceof ProblemBreak) {
                        ProblemBreak problem = (ProblemBreak)comp;
                        compInfo.setComponentType(CompTypeForUndoRedoSpace.PROBLEM_BREAK);
                        compInfo.setProblemNumber(problem.getProblemNumber());
                        // Breaks record their actual index in the layered pane.
                        compInfo.setInitialZorder(currPage.getDrawPanel().getLayeredPane().getComponentZOrder(comp));
                    }
                    initialStateList.add(compInfo);
                    compInfo = null;
                }
            }
        }
        return initialStateList;
    }

    /**
     * Fills the final sheet, position, stacking and problem of each record whose component is
     * still present, matching by identity; records with no match keep their defaults.
     */
    public void updateFinalStateOfComponents(ArrayList<ComponentHash> listToUpdate) {
        //Traverse all components and store their final state
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            PublishViewPage currPage = getReportPages().get(i);
            DrawPanel drawPanel = currPage.getDrawPanel();
            int nComponents = drawPanel.getLayeredPane().getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp = drawPanel.getLayeredPane().getComponent(j);
                //Get current comp info
                for (int k = 0; k < listToUpdate.size(); k++) {
                    ComponentHash compInfo = listToUpdate.get(k);
                    // Linear search per component, so the cost is components times records.
                    if (compInfo.getMySelf() == comp) {
                        //Modify Component with new info
                        compInfo.setFinalSheetNumber(i);
                        compInfo.setFinalX(comp.getX());
                        compInfo.setFinalY(comp.getY());
                        if (comp instanceof PublishViewComponent) {
                            PublishViewComponent PVComp = (PublishViewComponent)comp;
                            compInfo.setFinalIndexInPage(PVComp.getIndexInPage());
                            compInfo.setFinalZorder(PVComp.getSavedZOrder());
                            compInfo.setFinalProblemNumber(PVComp.getProblemNumber());
                        } else if (comp instanceof ProblemBreak) {
                            ProblemBreak problemBreak = (ProblemBreak)comp;
                            compInfo.setFinalZorder(drawPanel.getLayeredPane().getComponentZOrder(comp));
                            compInfo.setFinalProblemNumber(problemBreak.getProblemNumber());
                        }
                        // Stops at the first record for this component.
                        break; //Leave search since it was found
                    }
                }
            }
        }
    }

    /**
     * Resolves every record, excluding none; -1 matches no problem, since numbering starts at 1.
     */
    public void searchComponentsBasedOnFinalState(ArrayList<ComponentHash> listToBeRecreated) {
        searchComponentsBasedOnFinalState(listToBeRecreated, -1);
    }

    /**
     * Re-points each record's mySelf at the component that now matches its final state, because
     * the live instance can differ from the one snapshotted; records of the excluded problem get
     * null.
     */
    public void
            searchComponentsBasedOnFinalState(ArrayList<ComponentHash> listToBeRecreated, int problemNumberToExclude) {
        for (int i = 0; i < listToBeRecreated.size(); i++) {
            ComponentHash compInfo = listToBeRecreated.get(i);
            Component comp = null;
            // The exclusion compares the initial problem number, but the lookups use the final
            // one.
            if (compInfo.getProblemNumber() != problemNumberToExclude) {
                if (compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT) {
                    // Cards are found by final problem and card number, multimedia by 1-based
                    // final sheet and index in page, breaks by final problem number.
                    comp = getPVComponentOfCard(compInfo.getFinalProblemNumber(), compInfo.getCardNumber());
                } else if (compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA) {
                    comp = getPVComponentOfMM(compInfo.getFinalSheetNumber() + 1, compInfo.getFinalIndexInPage());
                } else {
                    comp = getProblem(compInfo.getFinalProblemNumber());
                }
            }
            // A failed lookup stores null, and the restore passes skip such records.
            compInfo.mySelf = comp;
        }
    }

    /**
     * Moves every record's component back to its initial sheet and position, then restores the
     * saved z order of components in a separate pass once all moves are done.
     */
    public void recreateComponentsWithInitialState(ArrayList<ComponentHash> listToBeRecreated) {
        Component comp = null;

        for (int i = 0; i < listToBeRecreated.size(); i++) {
            ComponentHash compInfo = listToBeRecreated.get(i);
            //Determine object type and restore it to oldPos
            comp = null;
            // Break records hold a ProblemBreak and the other two types a PublishViewComponent.
            if ((compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT)
                    || (compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)) {
                comp = (PublishViewComponent)compInfo.mySelf;
            } else {
                comp = (ProblemBreak)compInfo.mySelf;
            }
            if (comp != null) {
                // Compares the stored final sheet with the initial one; on a different sheet the
                // item is transferred and its index in page restored.
                if (compInfo.getInitialSheetNumber() != compInfo.getFinalSheetNumber()) { //Not same page
                    MoveComponentToNewSheet(comp, compInfo.getInitialSheetNumber() + 1,
                        compInfo.getInitialX(), compInfo.getInitialY());
                    //Set initial IndexInPage
                    if (comp instanceof PublishViewComponent) {
                        PublishViewComponent PVComp = (PublishViewComponent)comp;
                        PVComp.setIndexInPage(compInfo.getInitialIndexInPage());
                    }
                } else {
                    // Same sheet: only the position changes.
                    MoveComponent(comp, compInfo.getInitialX(), compInfo.getInitialY());
                }

                // Both affected sheets are relaid out.
                UpdateSheet(compInfo.getFinalSheetNumber() + 1);
                UpdateSheet(compInfo.getInitialSheetNumber() + 1);
            }
        }
        //Restore the saved Z order of the PV components
        for (int i = 0; i < listToBeRecreated.size(); i++) {
            // Stacking is restored after every item is back in place.
            ComponentHash compInfo = listToBeRecreated.get(i);
            comp = null;
            if ((compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT)
                    || (compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)) {
                comp = (PublishViewComponent)compInfo.mySelf;
            } else {
                comp = (ProblemBreak)compInfo.mySelf;
            }
            if (comp != null && ((compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT)
                    || (compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA))) {
                PublishViewComponent PVComp = (PublishViewComponent)comp;
                // Only the stored value is set here; callers such as Undo follow with
                // setOriginalZOrderForAllItems to apply it.
                PVComp.setSavedZOrder(compInfo.getInitialZorder());
            }
        }
    }

    /**
     * Maps a sheet-local point to panel coordinates: y + (page - 1) * (first sheet height + gap) +
     * header height, with x unchanged; e.g. sheet height 1000, page 3, y 40 gives 40 + 2030 +
     * TEXTFIELD_HEIGHT.
     */
    public Point getRealCoordinates(int pageNumber, int x, int y) {
        int xPos = x;
        int yPos = y;
        int headerHeight = DocumentData.TEXTFIELD_HEIGHT;
        // Every sheet is assumed to be as tall as the first.
        yPos =
                y + (pageNumber - 1)
                        * (getReportPages().get(0).getHeight() + SPACE_BETWEEN_SHEETS)
                        + headerHeight;
        //Return at new Position
        return new Point(xPos, yPos);
    }

    /**
     * Header text starts at the top of its sheet, so no header height is added.
     */
    public Point getHeaderRealCoordinates(int pageNumber, int x, int y) {
        int xPos = x;
        int yPos = y;
        yPos =
                y + (pageNumber - 1)
                        * (getReportPages().get(0).getHeight() + SPACE_BETWEEN_SHEETS);
        //Return at new Position
        return new Point(xPos, yPos);
    }

    /**
     * Footer text starts TEXTFIELD_HEIGHT above the bottom of its sheet.
     */
    public Point getFooterRealCoordinates(int pageNumber, int x, int y) {
        int xPos = x;
        int yPos = y;
        yPos =
                y + (pageNumber - 1) * (getReportPages().get(0).getHeight() + SPACE_BETWEEN_SHEETS)
                        + getReportPages().get(0).getHeight() - DocumentData.TEXTFIELD_HEIGHT;
        //Return at new Position
        return new Point(xPos, yPos);
    }

    /**
     * Item kinds in a ComponentHash snapshot; the kind decides how the item is found again on undo
     * and redo.
     */
    public static enum CompTypeForUndoRedoSpace {
        NSPIRE_OBJECT,
        MULTIMEDIA,
        PROBLEM_BREAK
    }

    /**
     * Before-and-after record of one item for space-bar moves; inner so records belong to this
     * panel.
     */
    public class ComponentHash {
        private CompTypeForUndoRedoSpace componentType;
        /**
         * The live component; the outer class reads and rewrites it directly when instances are
         * looked up again.
         */
        private Object mySelf;
        private int problemNumber;
        private int cardNumber;
        /**
         * Zero-based sheet indices; callers add one before passing them to 1-based methods.
         */
        private int initialSheetNumber;
        private int finalSheetNumber;
        /**
         * Index in page identifies multimedia components on their sheet.
         */
        private int initialIndexInPage;
        private int finalIndexInPage;
        private int initialY;
        private int finalY;
        private int initialX;
        private int finalX;

        /**
         * For components the stored z order, for breaks the index in the layered pane.
         */
        private int initialZorder;
        private int finalZorder;

        /**
         * Problem number after the move, used to find cards and breaks on undo.
         */
        private int finalProblemNumber;

        public int getFinalIndexInPage() {
            return finalIndexInPage;
        }

        public void setFinalIndexInPage(int finalIndexInPage) {
            this.finalIndexInPage = finalIndexInPage;
        }

        public int getInitialIndexInPage() {
            return initialIndexInPage;
        }

        public void setInitialIndexInPage(int initialIndexInPage) {
            this.initialIndexInPage = initialIndexInPage;
        }

        public CompTypeForUndoRedoSpace getComponentType() {
            return componentType;
        }

        public void setComponentType(CompTypeForUndoRedoSpace componentType) {
            this.componentType = componentType;
        }

        public int getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(int cardNumber) {
            this.cardNumber = cardNumber;
        }

        public int getProblemNumber() {
            return problemNumber;
        }

        public void setProblemNumber(int problemNumber) {
            this.problemNumber = problemNumber;
        }

        public int getInitialSheetNumber() {
            return initialSheetNumber;
        }

        public void setInitialSheetNumber(int initialSheetNumber) {
            this.initialSheetNumber = initialSheetNumber;
        }

        public int getFinalSheetNumber() {
            return finalSheetNumber;
        }

        public void setFinalSheetNumber(int finalSheetNumber) {
            this.finalSheetNumber = finalSheetNumber;
        }

        public int getInitialY() {
            return initialY;
        }

        public void setInitialY(int initialY) {
            this.initialY = initialY;
        }

        public int getFinalY() {
            return finalY;
        }

        public void setFinalY(int finalY) {
            this.finalY = finalY;
        }

        public int getInitialX() {
            return initialX;
        }

        public void setInitialX(int initialX) {
            this.initialX = initialX;
        }

        public int getFinalX() {
            return finalX;
        }

        public void setFinalX(int finalX) {
            this.finalX = finalX;
        }

        public int getInitialZorder() {
            return initialZorder;
        }

        public void setInitialZorder(int initialZorder) {
            this.initialZorder = initialZorder;
        }

        public int getFinalZorder() {
            return finalZorder;
        }

        public void setFinalZorder(int finalZorder) {
            this.finalZorder = finalZorder;
        }

        public int getFinalProblemNumber() {
            return finalProblemNumber;
        }

        public void setFinalProblemNumber(int finalProblemNumber) {
            this.finalProblemNumber = finalProblemNumber;
        }

        public Object getMySelf() {
            return mySelf;
        }

        public void setMySelf(Object mySelf) {
            this.mySelf = mySelf;
        }
    }

    /**
     * Undo record for one committed space-bar move: Undo puts every item back and deletes the
     * sheets the move created, Redo recreates those sheets and puts the items at their final
     * positions.
     */
    public class SpaceBarUndoRedo implements PublishViewUndoableEdit {
        /**
         * Holds the same record objects as the snapshot, so filling in final states affects both
         * lists.
         */
        private ArrayList<ComponentHash> myListOfItemsMoved;
        /**
         * Number of sheets the move appended; Undo removes that many from the end.
         */
        private int sheetsToDelete = 0;

        /**
         * Must run after the move and while itemsToMove still holds the snapshot.
         */
        public SpaceBarUndoRedo(int sheetsCreated) {
            // Copies the references, so clearing itemsToMove later leaves this list intact.
            myListOfItemsMoved = new ArrayList<ComponentHash>(itemsToMove);
            sheetsToDelete = sheetsCreated;
            // Records where each item ended up.
            updateFinalStateOfComponents(itemsToMove);
            // Both lists are the same size, so this copies the same references again.
            Collections.copy(myListOfItemsMoved, itemsToMove);
            // Releases the snapshot so the next bar starts fresh.
            itemsToMove.clear();
            itemsToMove = null;
        }

        /**
         * Empty because the move has already happened when the record is created.
         */
        public void Do() {
        }

        /**
         * Restores the state before the move.
         */
        public void Undo() {
            //Search and reassign components
            searchComponentsBasedOnFinalState(myListOfItemsMoved);
            // Items are first re-resolved by final state, then moved to their initial positions.
            recreateComponentsWithInitialState(myListOfItemsMoved);
            // Applies the z orders restored in the records.
            setOriginalZOrderForAllItems();
            // Created sheets are removed from the end, which assumes they are still the last
            // sheets.
            if (sheetsToDelete > 0) {
                //Remove the sheets created by the operation
                for (int i = sheetsToDelete; i > 0; i--) {
                    // removePublishViewPage requires the last sheet.
                    PublishViewPage pageToDelete = getLastReportPage();
                    removePublishViewPage(pageToDelete);
                }
                revalidate();
                repaint();
            }
            // Lets the native side re-enable undo and redo commands.
            PublishViewWrapper.enableUndoRedoCmds();
        }

        /**
         * Replays the move: recreate sheets first so the final sheet indices exist, re-resolve
         * items by initial state, move them, then apply final stacking.
         */
        public void Redo() {
            // Sheets must exist before items can move onto them.
            CreateSheets(sheetsToDelete);
            Component comp = null;
            ComponentHash compInfo = null;
            int i;
            //Search and reassign components Based on initial State
            for (i = 0; i < myListOfItemsMoved.size(); i++) {
                // Cards are found by initial problem and card number, multimedia by 1-based
                // initial sheet and index in page, breaks by problem number.
                compInfo = myListOfItemsMoved.get(i);
                comp = null;
                if (compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT) {
                    comp = getPVComponentOfCard(compInfo.getProblemNumber(), compInfo.getCardNumber());
                } else if ((compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)) {
                    // Items not found are left null and skipped below.
                    comp = getPVComponentOfMM(compInfo.getInitialSheetNumber() + 1, compInfo.getInitialIndexInPage());
                } else {
                    comp = getProblem(compInfo.getProblemNumber());
                }
                compInfo.mySelf = comp;
            }
            // Items change sheet only when the recorded sheets differ.
            for (i = 0; i < myListOfItemsMoved.size(); i++) {
                compInfo = myListOfItemsMoved.get(i);
                //Determine object type and move it to its final position
                comp = null;
                if ((compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT)
                        || (compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)) {
                    comp = (PublishViewComponent)compInfo.mySelf;
                } else {
                    comp = (ProblemBreak)compInfo.mySelf;
                }
                if (comp != null) {
                    // Cross-sheet items also get their final index in page back.
                    if (compInfo.getInitialSheetNumber() != compInfo.getFinalSheetNumber()) { //Not same page
                        MoveComponentToNewSheet(comp, compInfo.getFinalSheetNumber() + 1,
                            compInfo.getFinalX(), compInfo.getFinalY());
                        //Set new IndexInPage
                        if (comp instanceof PublishViewComponent) {
                            PublishViewComponent PVComp = (PublishViewComponent)comp;
                            PVComp.setIndexInPage(compInfo.getFinalIndexInPage());
                        }
                    } else {
                        MoveComponent(comp, compInfo.getFinalX(), compInfo.getFinalY());
                    }

                    // Both affected sheets are relaid out.
                    UpdateSheet(compInfo.getInitialSheetNumber() + 1);
                    UpdateSheet(compInfo.getFinalSheetNumber() + 1);
                }
            }
            //Update every DrawPanel Layered Pane ZOrder Position
            for (i = 0; i < myListOfItemsMoved.size(); i++) {
                // Only components get explicit z positions.
                compInfo = myListOfItemsMoved.get(i);
                comp = null;
                if ((compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT)
                        || (compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)) {
                    comp = (PublishViewComponent)compInfo.mySelf;
                } else {
                    comp = (ProblemBreak)compInfo.mySelf;
                }
                if ((compInfo.getComponentType() == CompTypeForUndoRedoSpace.NSPIRE_OBJECT)
                        || (compInfo.getComponentType() == CompTypeForUndoRedoSpace.MULTIMEDIA)) {
                    PublishViewComponent PVComp = (PublishViewComponent)comp;
                    JLayeredPane layeredPane = PVComp.getDrawPanel().getLayeredPane();
                    //Fixes Z position
                    layeredPane.setComponentZOrder(comp, compInfo.getFinalZorder());
                    // Keeps the stored z order equal to the applied one.
                    PVComp.setSavedZOrder(compInfo.getFinalZorder());
                }
            }
            PublishViewWrapper.enableUndoRedoCmds();
        }

        /**
         * This record keeps no native data, so the link is ignored and 0 is returned.
         */
        public void setInfoToKeep(long pointerToPrevUndoRedoData) {
        }

        public long getInfoToKeep() {
            return 0;
        }
    }

    /**
     * Routes pointer events from sheets, text panes or images to the bar handlers; x and y are in
     * the source's coordinates and event types other than these four are ignored.
     */
    public void processMouseInputEvent(int x, int y, Object src, MouseEvent me) {
        if (me.getID() == MouseEvent.MOUSE_DRAGGED) {
            processMouseDraggedAction(x, y, src);
        } else if (me.getID() == MouseEvent.MOUSE_MOVED) {
            processMouseMovedAction(x, y, src);
        } else if (me.getID() == MouseEvent.MOUSE_PRESSED) {
            processMousePressedAction(x, y, src);
        } else if (me.getID() == MouseEvent.MOUSE_RELEASED) {
            processMouseReleasedAction(x, y, src);
        }
    }

    /**
     * A press on an alive bar starts a drag when it lands within the bar and cancels the bar when
     * it lands outside; a press on a zombie bar fixes it in place and makes it alive.
     */
    public void processMousePressedAction(int xPos, int yPos, Object source) {
        // The band runs from the anchor to the anchor plus the committed height and is normalized
        // when the height is negative; e.g. anchor 500, height -40 gives 460 to 500.
        if (spaceBarAlive) { //Space Bar is ready to be dragged
            int a = spaceBarInitialYpos;
            int b = a + spaceBarInitialHeight;
            Point p = convertFromPublishViewPageToPagePanel(xPos, yPos, source);
            // Swap so a lies above b.
            if (b < a) {
                int temp = a;
                a = b;
                b = temp;
            }
            // The test includes the band's edges.
            if ((p.y < a) || (p.y > b)) {
                //Clicked outside the bar: restore listeners and drop the bar
                addAllListeners();
                // Drops the bar without killSpaceBar, so the snapshot is discarded here and the
                // zombie flag is already clear.
                spaceBarAlive = false;
                itemsToMove.clear();
                itemsToMove = null;
            } //Else, for drag event
            // Set even when the bar was cancelled.
            spaceBarStartPosition = p.y;
        } else if (spaceBarZombie) {
            // The zombie becomes alive where it currently sits.
            spaceBarZombie = false;
            spaceBarAlive = true;
        }
    }

    /**
     * Ends a drag: the current height becomes the base for the next drag.
     */
    public void processMouseReleasedAction(int xPos, int yPos, Object source) {
        if (!spaceBarAlive) {
            return;
        }
        //Keep last position and stop resizing stuff
        spaceBarInitialHeight = spaceBarHeight;
        // Cursor changes only while a bar is alive.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Grows or shrinks an alive bar by the pointer's travel from where the drag started.
     */
    public void processMouseDraggedAction(int xPos, int yPos, Object source) {
        if (!spaceBarAlive) {
            return;
        }
        //Calculate new height
        Point p = convertFromPublishViewPageToPagePanel(xPos, yPos, source);
        // Pointer position is converted to panel coordinates before measuring.
        int dy = p.y - spaceBarStartPosition;
        // e.g. base height 5, start 505, pointer at 565 gives height 65.
        int h = spaceBarInitialHeight + dy;
        spaceBarHeight = h;
        setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
    }

    /**
     * Gives resize-cursor feedback over an alive bar, makes a zombie bar follow the pointer, and
     * with no bar clears hover highlights and repaints.
     */
    public void processMouseMovedAction(int xPos, int yPos, Object source) {
        if (spaceBarAlive) { //Space Bar is ready to be dragged
            int a = spaceBarInitialYpos;
            int b = a + spaceBarInitialHeight;
            Point p = convertFromPublishViewPageToPagePanel(xPos, yPos, source);
            // Same band normalization as in the press handler.
            if (b < a) {
                int temp = a;
                a = b;
                b = temp;
            }
            // Edges count as inside.
            if ((p.y >= a) && (p.y <= b)) { //Inside
                setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
            } else { //Outside
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } else if (spaceBarZombie) {
            //Store Coordinate of SpaceBar Initial Position
            Point p = convertFromPublishViewPageToPagePanel(xPos, yPos, source);
            //Keep the bar below the header of the first page
            if (p.y <= (20 + DocumentData.TEXTFIELD_HEIGHT)) {
                // The zombie bar may not go at or above 20 + TEXTFIELD_HEIGHT; it sits one pixel
                // below that.
                spaceBarInitialYpos = 20 + DocumentData.TEXTFIELD_HEIGHT + 1;
            } else {
                spaceBarInitialYpos = p.y;
            }
            // A later drag measures from the new anchor.
            spaceBarStartPosition = spaceBarInitialYpos;
        } else {
            // Without a bar every pointer move clears hover flags and repaints the panel.
            clearHoveringFlags();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            revalidate();
            repaint();
        }
    }

    /**
     * Clears the hover flag in the CustomBorder of every component on every sheet.
     */
    public void clearHoveringFlags() {
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            PublishViewPage currentSheet = getReportPages().get(i);
            JLayeredPane layeredPane = currentSheet.getDrawPanel().getLayeredPane();
            int nComponents = layeredPane.getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp = layeredPane.getComponent(j);
                if (comp instanceof PublishViewComponent) {
                    JComponent jComp = (JComponent)comp;
                    CustomBorder customBorder = (CustomBorder)jComp.getBorder();
                    customBorder.setMouseIsHoveringFlag(false);
                }
            }
        }
    }

    /**
     * Converts a pointer position from the coordinates of the component that reported it to panel
     * coordinates, choosing the mapping by the source type and its parent; returns null for any
     * other source or parent.
     */
    private Point convertFromPublishViewPageToPagePanel(int xPos, int yPos, Object source) {
        Point p = null;
        // Drawing areas use the sheet mapping with their own page number.
        if (source instanceof DrawPanel) {
            DrawPanel drawPanel = (DrawPanel)source;
            p = getRealCoordinates(drawPanel.getPageNumber(), xPos, yPos);
        } else if (source instanceof PublishViewTextPane) {
            PublishViewTextPane textPane = (PublishViewTextPane)source;
            // Header and footer text panes map through their panel's page number; text panes
            // inside components use the sheet mapping of the component's drawing area.
            if (textPane.getParent() instanceof HeaderPanel) {
                HeaderPanel header = (HeaderPanel)textPane.getParent();
                p = getHeaderRealCoordinates(header.getPublishPageNumber(), xPos, yPos);
            } else if (textPane.getParent() instanceof FooterPanel) {
                FooterPanel footer = (FooterPanel)textPane.getParent();
                p = getFooterRealCoordinates(footer.getPublishPageNumber(), xPos, yPos);
            } else if (textPane.getParent() instanceof PublishViewComponent) {
                // The text pane's own x and y are passed as drawing-area coordinates.
                PublishViewComponent PVC = (PublishViewComponent)textPane.getParent();
                p = getRealCoordinates(PVC.getDrawPanel().getPageNumber(), xPos, yPos);
            }
        } else if (source instanceof DocumentData) {
            // For DocumentData, the text field's parent decides between header and footer mapping.
            int pageNumber = 1;
            DocumentData documentData = (DocumentData)source;
            PublishViewTextPane textPane = documentData.getTextField();
            if (textPane.getParent() instanceof HeaderPanel) {
                HeaderPanel header = (HeaderPanel)textPane.getParent();
                pageNumber = header.getPublishPageNumber();
                p = getHeaderRealCoordinates(pageNumber, xPos, yPos);
            } else if (textPane.getParent() instanceof FooterPanel) {
                FooterPanel footer = (FooterPanel)textPane.getParent();
                pageNumber = footer.getPublishPageNumber();
                p = getFooterRealCoordinates(pageNumber, xPos, yPos);
            }
        } else if (source instanceof PublishViewImage) {
            // Images are expected to sit inside a PublishViewComponent.
            PublishViewImage image = (PublishViewImage)source;
            PublishViewComponent PVC = (PublishViewComponent)image.getParent();
            p = getRealCoordinates(PVC.getDrawPanel().getPageNumber(), xPos, yPos);
        }
        // Callers read p.y, so an unmapped source yields null here.
        return p;
    }

    /**
     * Keys drive the bar: with an alive bar Enter commits, Escape cancels and Up or Down changes
     * the height by 2; with a zombie bar Up or Down moves it by 2, Enter fixes it and Escape
     * cancels.
     */
    public void processKeyPressedAction(KeyEvent e) {
        int sheetsCreated;
        int pageHeight = 0;
        // Other keys are ignored in both states.
        if (spaceBarAlive) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    // Clears the bar and restores listeners before the move.
                    killSpaceBar();
                    // Moves start with clear flags.
                    resetComponentMovedFlags();
                    // The full signed bar height, head included, is the distance moved.
                    sheetsCreated = MoveComponents(spaceBarHeight);
                    // Reorders moved components on each sheet to match their stacking before the
                    // move.
                    fixZOrderAfterMakeSpace();
                    // An undo record is made only when something moved; the record takes ownership
                    // of the snapshot.
                    if (objectsMoved > 0) {
                        PublishViewWrapper.AddPVSimpleGenericAction(new SpaceBarUndoRedo(sheetsCreated));
                    } else {
                        //Nothing was moved: show dialog box
                        DocController mWnd =
                            Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
                        String text = null;
                        String title = null;
                        if (spaceBarHeight > 0) {
                            text = MessageUtils.lookupMessage("publishView.spaceBar.addSpaceNoObjectsMoved.text");
                            title = MessageUtils.lookupMessage("publishView.spaceBar.addSpaceNoObjectsMoved.title");
                        } else {
                            text = MessageUtils.lookupMessage("publishView.spaceBar.removeSpaceNoObjectsMoved.text");
                            title =
                                    MessageUtils.lookupMessage("publishView.spaceBar.removeSpaceNoObjectsMoved.title");
                        }

                        // The message box is at most 500 pixels wide, or the visible width if
                        // narrower.
                        Rectangle rect = getVisibleRect();
                        double minimumSizeForDialog = 500;
                        if (rect.getWidth() <= minimumSizeForDialog) {
                            minimumSizeForDialog = rect.getWidth();
                        }

                        JTextArea textArea = new JTextArea(text);
                        textArea.setBackground(getBackground());
                        // A very tall size with word wrapping makes the text area wrap its text at
                        // that width.
                        textArea.setSize((int)minimumSizeForDialog, Short.MAX_VALUE);
                        textArea.setWrapStyleWord(true);
                        textArea.setLineWrap(true);
                        JOptionPane.showMessageDialog(mWnd.getApplication().getMainFrame(),
                            textArea, title, JOptionPane.WARNING_MESSAGE);

                        // Without a move the snapshot is discarded here.
                        itemsToMove.clear();
                        itemsToMove = null;
                    }

                    break;
                case KeyEvent.VK_ESCAPE:
                    // Escape leaves itemsToMove in place; the next setSpaceBar replaces it.
                    killSpaceBar();
                    break;
                case KeyEvent.VK_UP: //Reduce or raise
                    // Up shrinks the height and Down grows it by 2, and each change becomes the
                    // new drag base.
                    spaceBarHeight -= 2;
                    spaceBarInitialHeight = spaceBarHeight;
                    break;
                case KeyEvent.VK_DOWN: //Reduce or raise
                    spaceBarHeight += 2;
                    spaceBarInitialHeight = spaceBarHeight;
                    break;
            }
        } else if (spaceBarZombie) {
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP: //Move the bar up
                    // Uses the full sheet height, the same stride base as getRealCoordinates.
                    pageHeight = getReportPages().get(0).getHeight();
                    spaceBarInitialYpos -= 2;
                    spaceBarStartPosition -= 2;
                    //Keep the bar below the header of the first page
                    if (spaceBarInitialYpos <= (20 + DocumentData.TEXTFIELD_HEIGHT)) {
                        spaceBarInitialYpos = 20 + DocumentData.TEXTFIELD_HEIGHT + 1;
                        spaceBarInitialYpos = 20 + DocumentData.TEXTFIELD_HEIGHT + 1;
                    }
                    //Skip the gap between sheets
                    if ((spaceBarInitialYpos % (pageHeight + PagePanel.SPACE_BETWEEN_SHEETS)) > pageHeight) {
                        // When the bar falls into the gap after a sheet it jumps 16 pixels upward;
                        // the same test after moving down jumps forward, e.g. sheet height 1000:
                        // 1001 % 1015 = 1001 > 1000, so 1001 becomes 1017 on the next sheet.
                        spaceBarInitialYpos -= 16;
                    }
                    break;
                case KeyEvent.VK_DOWN: //Move the bar down
                    // Moving down has no lower bound.
                    pageHeight = getReportPages().get(0).getHeight();
                    spaceBarInitialYpos += 2;
                    spaceBarStartPosition += 2;
                    //Skip the gap between sheets
                    if ((spaceBarInitialYpos % (pageHeight + PagePanel.SPACE_BETWEEN_SHEETS)) > pageHeight) {
                        spaceBarInitialYpos += 16;
                    }
                    break;
                case KeyEvent.VK_ENTER:
                    // Enter fixes the zombie bar at its current place.
                    spaceBarZombie = false;
                    spaceBarAlive = true;
                    break;
                case KeyEvent.VK_ESCAPE:
                    // Cancelling a zombie also restores listeners.
                    killSpaceBar();
                    break;
            }

        }
    }

    //Loop every kind of component to enable or disable their custom listeners
    public void removeAllListeners() {
        // The default form disables interaction rather than drop targets.
        removeAllListeners(false);
    }

    /**
     * Disables the sheets while a bar is active; with removeDropTarget only the drop targets of
     * NspireObject content are cleared, but in both forms header and footer text fields are
     * disabled and whitened.
     */
    public void removeAllListeners(boolean removeDropTarget) {
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            JLayeredPane layeredPane = getReportPages().get(i).getDrawPanel().getLayeredPane();
            HeaderPanel header = getReportPages().get(i).getHeaderPanel();
            FooterPanel footer = getReportPages().get(i).getFooterPanel();
            // Header and footer fields are disabled in both modes.
            header.textField.setEnabled(false);
            header.textField.setBackground(Color.WHITE);
            footer.textField.setEnabled(false);
            footer.textField.setBackground(Color.WHITE);
            int nComponents = layeredPane.getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp = layeredPane.getComponent(j);
                if (comp instanceof PublishViewComponent) {
                    PublishViewComponent PVC = (PublishViewComponent)comp;
                    // Drop-target mode leaves listeners and enabled states as they are.
                    if (removeDropTarget) {
                        if (PVC.getCompToResize() instanceof NspireObject) {
                            ((NspireObject)PVC.getCompToResize()).setDropTarget(null);
                        }
                    } else {
                        // Each component is disabled and loses its listeners; card viewers and
                        // text panes inside components are handled too.
                        PVC.setEnabled(false);
                        PVC.removeListeners();
                        if (PVC.getCompToResize() instanceof NspireObject) {
                            CardViewer CV = PVC.getCardViewer();
                            CV.removeListeners();
                        } else if (PVC.getCompToResize() instanceof PublishViewTextPane) {
                            PublishViewTextPane textPane = (PublishViewTextPane)PVC.getCompToResize();
                            textPane.setEnabled(false);
                            textPane.setBackground(Color.WHITE);
                        }
                    }
                } else if (comp instanceof ProblemBreak) {
                    ProblemBreak problemBreak = (ProblemBreak)comp;
                    problemBreak.removeListeners();
                }
            }
        }
    }

    /**
     * Counterpart of removeAllListeners().
     */
    public void addAllListeners() {
        addAllListeners(false);
    }

    /**
     * Re-enables what removeAllListeners disabled; with restoreDropTarget only NspireObject drop
     * targets are reinstalled, and background colors set to white are not changed back here.
     */
    public void addAllListeners(boolean restoreDropTarget) {
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            JLayeredPane layeredPane = getReportPages().get(i).getDrawPanel().getLayeredPane();
            HeaderPanel header = getReportPages().get(i).getHeaderPanel();
            FooterPanel footer = getReportPages().get(i).getFooterPanel();
            // Header and footer fields are enabled in both modes.
            header.textField.setEnabled(true);
            footer.textField.setEnabled(true);
            int nComponents = layeredPane.getComponentCount();
            for (int j = 0; j < nComponents; j++) {
                Component comp = layeredPane.getComponent(j);
                if (comp instanceof PublishViewComponent) {
                    PublishViewComponent PVC = (PublishViewComponent)comp;
                    // The drop target comes from the object's own getDropTargetInstance.
                    if (restoreDropTarget) {
                        if (PVC.getCompToResize() instanceof NspireObject) {
                            NspireObject nspireObject = (NspireObject)PVC.getCompToResize();
                            nspireObject.setDropTarget(nspireObject.getDropTargetInstance());
                        }
                    } else {
                        // Mirrors the disabling steps in removeAllListeners.
                        PVC.setEnabled(true);
                        PVC.addListeners();
                        if (PVC.getCompToResize() instanceof NspireObject) {
                            CardViewer CV = PVC.getCardViewer();
                            CV.addListeners();
                        } else if (PVC.getCompToResize() instanceof PublishViewTextPane) {
                            PublishViewTextPane textPane = (PublishViewTextPane)PVC.getCompToResize();
                            textPane.setEnabled(true);
                        }
                    }
                } else if (comp instanceof ProblemBreak) {
                    ProblemBreak problemBreak = (ProblemBreak)comp;
                    problemBreak.addListeners();
                }
            }
        }
    }

    /**
     * Restores the relative stacking of moved components: sorts the snapshot by initial sheet and
     * z order, then walks it from last to first, moving each component to the front, so the first
     * in sorted order ends up frontmost; itemsToMove must be non-null.
     */
    private void fixZOrderAfterMakeSpace() {
        //Sort by initial sheet, then by initial Z order
        Collections.sort(itemsToMove, new Comparator<ComponentHash>() {
            // Zero-based sheet first, then initial z order; breaks are sorted too but are skipped
            // below.
            public int compare(ComponentHash o1, ComponentHash o2) {
                int result = o1.getInitialSheetNumber() - o2.getInitialSheetNumber();
                if (result == 0) {
                    result = o1.getInitialZorder() - o2.getInitialZorder();
                }
                return result;
            }
        });
        int nSheets = getReportPages().size();
        // For each record every sheet is scanned, so the cost is records times components.
        for (int k = itemsToMove.size() - 1; k >= 0; k--) {
            ComponentHash compInfo = itemsToMove.get(k);
            for (int i = nSheets - 1; i >= 0; i--) {
                PublishViewPage currPage = getReportPages().get(i);
                DrawPanel drawPanel = currPage.getDrawPanel();
                int nComponents = drawPanel.getLayeredPane().getComponentCount();
                for (int j = 0; j < nComponents; j++) {
                    Component comp = drawPanel.getLayeredPane().getComponent(j);
                    if (comp instanceof PublishViewComponent) {
                        if (compInfo.getMySelf() == comp) {
                            // Index 0 is the front of a Swing layered pane layer.
                            drawPanel.getLayeredPane().setComponentZOrder(comp, 0);
                        }
                    }
                }
                // Each drawing area reapplies its own ordering after every placement.
                drawPanel.arrangeZOrder();
            }
        }
    }

    /**
     * Used while deserializing: the viewer's graphics context is registered at once, but the field
     * is assigned later on the event thread, so getCurrentCardViewer returns the old value until
     * then.
     */
    public void setCurrentCardViewerInDeserializationProcess(final CardViewer cardViewer) {
        // The assignment is queued to run on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                currentCardViewer = cardViewer;
            }
        });

        PublishViewWrapper.setMyGraphicsInExecutionContext(cardViewer.getmWnd().getExecContext().getId(),
            cardViewer.getGraphingContext().getGC());
    }

    /**
     * Each drawing area restores its saved z order.
     */
    public void setOriginalZOrderForAllItems() {
        int nSheets = getReportPages().size();
        for (int i = 0; i < nSheets; i++) {
            getReportPages().get(i).getDrawPanel().setOriginalZOrder();
        }
    }

    public PublishViewPanel getmParent() {
        return mParent;
    }

    /**
     * Writes a PagePane element with the two visibility attributes, the last used font name and
     * size as child elements, then one child per sheet in list order.
     */
    public Element createDOMElement(org.w3c.dom.Document dom_obj) {
        Element rootEle = null;
        Element tempEle = null;
        PublisherViewSerializer serializerObj = new PublisherViewSerializer();

        // Attribute names must match the ones domDeserializerHandler expects.
        rootEle = dom_obj.createElement("PagePane");
        rootEle.setAttribute("showProblemBreak", Boolean.toString(isShowProblemBreaks()));
        rootEle.setAttribute("showComponentBorders", Boolean.toString(isShowBorders()));

        // Values are written as text by the serializer helper.
        tempEle =
                serializerObj
                        .createNodeElement(dom_obj, "PublisherViewPage_FontName", lastUsedFontName, false);
        rootEle.appendChild(tempEle);
        tempEle =
                serializerObj.createNodeElement(dom_obj, "PublisherViewPage_FontSize", Integer
                        .toString(lastUsedFontSize), false);
        rootEle.appendChild(tempEle);

        // Sheet order in the DOM is the display order.
        for (PublishViewPage publishViewPage : reportPages) {
            tempEle = publishViewPage.createDOMElement(dom_obj);
            rootEle.appendChild(tempEle);
        }
        return rootEle;
    }

    /**
     * Reads a PagePane element: sheets are rebuilt from PublisherViewPage children, font settings
     * are restored, and visibility is applied last.
     */
    public void domDeserializerHandler(Node node) {
        Node child = null;
        NodeList children = null;
        PublishViewPage publishViewPage = null;
        boolean createPublishViewPage = true;
        String nodeValue = null;
        boolean showProblemBreaks = true;
        boolean showComponentBorders = true;

        // While a document is being opened the first sheet already exists and is reused for the
        // first serialized sheet.
        if (this.getmParent().getOnTnspOpenningProcess()) {
            //The first page already exists while a document is being opened
            createPublishViewPage = false;
        }
        // Other element names are ignored.
        if (node.getNodeName().equalsIgnoreCase("PagePane")) {
            NamedNodeMap attrs = node.getAttributes();
            // Attributes are read by position, so the DOM map must list showComponentBorders at
            // index 0 and showProblemBreak at index 1.
            Attr attribute = (Attr)attrs.item(1); //showProblemBreaks
            showProblemBreaks = Boolean.parseBoolean(attribute.getValue());
            attribute = (Attr)attrs.item(0); //showComponentBorders
            showComponentBorders = Boolean.parseBoolean(attribute.getValue());

            children = node.getChildNodes();
            if (children != null) {
                for (int i = 0; i < children.getLength(); i++) {
                    child = children.item(i);
                    if ("PublisherViewPage".equals(child.getNodeName())) {
                        // Each createNewReportPage also makes the new sheet current and copies
                        // header and footer text from sheet 1.
                        if (createPublishViewPage) {
                            publishViewPage = createNewReportPage();
                        } else {
                            publishViewPage = reportPages.get(0);
                            // Only the first sheet is reused; later ones are created.
                            createPublishViewPage = true;
                        }
                        publishViewPage.domDeserializerHandler(child);
                    } else if ("PublisherViewPage_FontName".equals(child.getNodeName())) {
                        nodeValue = PublisherViewSerializer.getNodeValue(child);
                        String fontName = nodeValue;
                        setLastUsedFontName(fontName);
                    } else if ("PublisherViewPage_FontSize".equals(child.getNodeName())) {
                        nodeValue = PublisherViewSerializer.getNodeValue(child);
                        // A non-numeric size throws NumberFormatException.
                        int fontSize = Integer.parseInt(nodeValue);
                        setLastUsedFontSize(fontSize);
                    }
                }
            }
            // These take effect only when the values differ from the stored flags.
            showHideBorders(showComponentBorders);
            showHideProblemBreak(showProblemBreaks);
        }
    }

    /**
     * returns the PublishViewComponent containing a Nspire Object like card viewer
     * @param problemNumber
     * @param cardNumber
     * @return PublishViewComponent if found otherwise null
     */
    public PublishViewComponent getPVComponentOfCard(int problemNumber, int cardNumber) {
        // Returns the first match found in sheet order; only components wrapping an NspireObject
        // are compared.
        PublishViewComponent PVComponentFound = null;
        int count = reportPages.size();
        for (int i = 0; i < count; i++) {
            PublishViewPage nextPage = reportPages.get(i);
            DrawPanel drawPanel = nextPage.getDrawPanel();
            int compCount = drawPanel.getLayeredPane().getComponentCount();
            boolean found = false;
            for (int j = 0; j < compCount; j++) {
                Component c = drawPanel.getLayeredPane().getComponent(j);
                if (c instanceof PublishViewComponent) {
                    PublishViewComponent publishViewComponent = (PublishViewComponent)c;
                    // Multimedia components can share problem numbers, so content type is checked
                    // first.
                    if (publishViewComponent.getCompToResize() instanceof NspireObject) {
                        if (publishViewComponent.getProblemNumber() == problemNumber
                                && publishViewComponent.getCardNumber() == cardNumber) {
                            PVComponentFound = publishViewComponent;
                            found = true;
                            break;
                        }
                    }
                }
            }
            // Stops at the first sheet with a match.
            if (found) {
                break;
            }
        }
        return PVComponentFound;
    }

    /**
     * scans through the sheet looking for a ProblemBreak with problemNumber
     * @param problemNumber
     * @return ProblemBreak if found, otherwise null
     */
    public ProblemBreak getProblem(int problemNumber) {
        // Each call scans every sheet until the first break with this number.
        int count = reportPages.size();
        ProblemBreak problemFound = null;
        for (int i = 0; i < count; i++) {
            PublishViewPage nextPage = reportPages.get(i);
            DrawPanel drawPanel = nextPage.getDrawPanel();
            int compCount = drawPanel.getLayeredPane().getComponentCount();
            boolean found = false;
            for (int j = 0; j < compCount; j++) {
                Component c = drawPanel.getLayeredPane().getComponent(j);
                if (c instanceof ProblemBreak) {
                    if (((ProblemBreak)c).getProblemNumber() == problemNumber) {
                        problemFound = (ProblemBreak)c;
                        found = true;
                        break;
                    }
                }
            }
            // Stops at the sheet where it was found.
            if (found) {
                break;
            }
        }
        return problemFound;
    }

    /**
     * sweeps through all components shifting the problem numbers after a problem was deleted or added
     * @param problemNumber
     * @param afterDelete
     */
    private void reindexProblems(int problemNumber, boolean afterDelete) {
        // Renumbers breaks and components around problemNumber, then tells the current document's
        // mediator about the change.
        int count = reportPages.size();
        for (int i = 0; i < count; i++) {
            PublishViewPage nextPage = reportPages.get(i);
            DrawPanel drawPanel = nextPage.getDrawPanel();
            int compCount = drawPanel.getLayeredPane().getComponentCount();
            for (int j = 0; j < compCount; j++) {
                Component c = drawPanel.getLayeredPane().getComponent(j);
                if (c instanceof ProblemBreak) {
                    ProblemBreak problem = (ProblemBreak)c;
                    if (afterDelete) {
                        // After a delete, numbers above the deleted problem move down by one, e.g.
                        // 3, 4, 5 become 2, 3, 4 when problem 2 is deleted.
                        if (problem.getProblemNumber() > problemNumber) {
                            problem.setProblemNumber(problem.getProblemNumber() - 1);
                        }
                    } else {
                        // After an add, numbers from problemNumber upward move up by one, freeing
                        // problemNumber; e.g. adding at 2 turns 2, 3, 4 into 3, 4, 5.
                        if (problem.getProblemNumber() >= problemNumber) {
                            problem.setProblemNumber(problem.getProblemNumber() + 1);
                        }
                    }
                } else if (c instanceof PublishViewComponent) {
                    PublishViewComponent PVComp = (PublishViewComponent)c;
                    if (afterDelete) {
                        if (PVComp.getProblemNumber() > problemNumber) {
                            // Only image, video and text content is renumbered by this helper;
                            // components wrapping other content, such as NspireObject, keep their
                            // number here.
                            SetProblemToPublishViewComponent(PVComp,
                                PVComp.getProblemNumber() - 1);
                        }
                    } else {
                        if (PVComp.getProblemNumber() >= problemNumber) {
                            SetProblemToPublishViewComponent(PVComp,
                                PVComp.getProblemNumber() + 1);
                        }
                    }
                }
            }
        }
        // The mediator is told after all sheets are renumbered.
        DocController mWnd =
                Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
        if (afterDelete) {
            mWnd.getMediator().arrangeMediatorAfterProblemDeleted(problemNumber);
        } else {
            mWnd.getMediator().arrangeMediatorAfterProblemAdded(problemNumber);
        }
    }

    /**
     * sets the problem number in the PublishViewImages, PublishViewVideo, PublishViewTextPanes included in the PVC
     * @param PVC
     * @param problemNumber
     */
    public void SetProblemToPublishViewComponent(PublishViewComponent PVC, int problemNumber) {
        // Sets the number on both the wrapper and its content for images, videos and text panes;
        // any other content type is left unchanged.
        if (PVC.getCompToResize() instanceof PublishViewImage) {
            PVC.setProblemNumber(problemNumber);
            PublishViewImage obj = (PublishViewImage)PVC.getCompToResize();
            obj.setProblemNumber(problemNumber);
        } else if (PVC.getCompToResize() instanceof PublishViewVideo) {
            PVC.setProblemNumber(problemNumber);
            PublishViewVideo obj = (PublishViewVideo)PVC.getCompToResize();
            obj.setProblemNumber(problemNumber);
        } else if (PVC.getCompToResize() instanceof PublishViewTextPane) {
            PVC.setProblemNumber(problemNumber);
            PublishViewTextPane obj = (PublishViewTextPane)PVC.getCompToResize();
            obj.setProblemNumber(problemNumber);
        }
    }

    /**
     * Shifts numbers above problemNumber down after a deletion.
     */
    public void reindexProblemsAfterDelete(int problemNumber) {
        reindexProblems(problemNumber, true);
    }

    /**
     * Shifts numbers from problemNumber up before a new problem takes it.
     */
    public void reindexProblemsAfterAdd(int problemNumber) {
        reindexProblems(problemNumber, false);
    }

    /**
     * returns the PublishViewComponent containing ether PublishViewImage or a PublishViewTextPane
     * @param sheetNumber
     * @param indexInSheet
     * @return
     */
    public PublishViewComponent getPVComponentOfMM(int sheetNumber, int indexInSheet) {
        // Finds a non-NspireObject component by 1-based sheet and index in page; returns null when
        // none matches.
        PublishViewComponent PVComponentFound = null;
        //Convert the 1-based sheet number to a list index
        sheetNumber = (sheetNumber > 0) ? sheetNumber - 1 : sheetNumber;
        // 0 or a negative number is not decremented, so 0 is read as the first sheet; a number
        // beyond the sheet count throws.
        PublishViewPage nextPage = reportPages.get(sheetNumber);
        DrawPanel drawPanel = nextPage.getDrawPanel();
        int compCount = drawPanel.getLayeredPane().getComponentCount();
        for (int j = 0; j < compCount; j++) {
            Component c = drawPanel.getLayeredPane().getComponent(j);
            if (c instanceof PublishViewComponent) {
                PublishViewComponent publishViewComponent = (PublishViewComponent)c;
                // Cards are excluded since they are found by problem and card number.
                if (!(publishViewComponent.getCompToResize() instanceof NspireObject)) {
                    // Returns the first component with that index.
                    if (publishViewComponent.getIndexInPage() == indexInSheet) {
                        PVComponentFound = publishViewComponent;
                        return PVComponentFound;
                    }
                }
            }
        }
        return PVComponentFound;
    }

    public String getLastUsedFontName() {
        return lastUsedFontName;
    }

    public void setLastUsedFontName(String lastUsedFontName) {
        this.lastUsedFontName = lastUsedFontName;
    }

    public int getLastUsedFontSize() {
        return lastUsedFontSize;
    }

    public void setLastUsedFontSize(int lastUsedFontSize) {
        this.lastUsedFontSize = lastUsedFontSize;
    }

    public Document getHeaderDocument() {
        return headerDocument;
    }

    public void setHeaderDocument(Document headerDocument) {
        this.headerDocument = headerDocument;
    }

    public Document getFooterDocument() {
        return footerDocument;
    }

    public void setFooterDocument(Document footerDocument) {
        this.footerDocument = footerDocument;
    }

    /**
     * Sets the flag without changing visibility, so a later showHideProblemBreak with the same
     * value does nothing.
     */
    public void setLastStateProblemBreaks(boolean lastStateProblemBreaks) {
        this.lastStateProblemBreaks = lastStateProblemBreaks;
    }

    public boolean isShowProblemBreaks() {
        return lastStateProblemBreaks;
    }

    /**
     * Same for borders and showHideBorders.
     */
    public void setLastStateBorders(boolean lastStateBorders) {
        this.lastStateBorders = lastStateBorders;
    }

    public boolean isShowBorders() {
        return lastStateBorders;
    }

    public void updateItemFocused(JComponent newComponent) {
        //A CardViewer is replaced by its PublishViewComponent
        if (newComponent instanceof CardViewer) {
            CardViewer obj = (CardViewer)newComponent;
            // A focused card viewer counts as its wrapping component, so that component stays
            // selected.
            newComponent = obj.getPublishViewComponent();
        }
        // For focus on any publisher item, every other component is deselected and every other
        // break loses focus; focus elsewhere changes nothing.
        if (newComponent instanceof PublishViewComponent
                || newComponent instanceof CardViewer
                || newComponent instanceof DrawPanel
                || newComponent instanceof ProblemBreak
                || newComponent instanceof ProblemBreak.ProblemName
                || newComponent instanceof PublishViewTextPane) {
            int count = reportPages.size();
            for (int i = 0; i < count; i++) {
                PublishViewPage nextPage = reportPages.get(i);
                DrawPanel drawPanel = nextPage.getDrawPanel();
                int compCount = drawPanel.getLayeredPane().getComponentCount();
                for (int j = 0; j < compCount; j++) {
                    Component c = drawPanel.getLayeredPane().getComponent(j);
                    if (c instanceof PublishViewComponent) {
                        PublishViewComponent comp = (PublishViewComponent)c;
                        // Non-focused components become deselected and passive, with unfocused
                        // borders.
                        if (c != newComponent) {
                            JComponent jComp = (JComponent)c;
                            CustomBorder border = (CustomBorder)jComp.getBorder();
                            comp.setUserInteractionState(PublishViewComponent.PublishViewComponentState.STATE_DESELECTED);
                            comp.setSelectedState(PublishViewComponent.PublishViewSelectedState.STATE_PASSIVE);
                            border.setFocused(false);
                            comp.revalidate();
                            comp.repaint();

                            // Card viewers also lose focus and their content border.
                            if (comp.getCompToResize() instanceof NspireObject) {
                                //Hide the border of the card viewer
                                CardViewer currCard = comp.getCardViewer();
                                currCard.setFocused(false);
                                currCard.getmContentPaneBorder().setBorder(null);
                                currCard.revalidate();
                                currCard.repaint();
                            }
                        }
                        //Fix z Order no matter what
                        if (comp.getSavedZOrder() == -1) {
                            // A saved z order of -1 moves the component to the front; otherwise
                            // the saved position is reapplied, for the focused component too.
                            drawPanel.getLayeredPane().setComponentZOrder(comp, 0);
                        } else {
                            drawPanel.getLayeredPane().setComponentZOrder(comp, comp.getSavedZOrder());
                        }
                    } else if (c instanceof ProblemBreak) {
                        ProblemBreak problemBreak = (ProblemBreak)c;
                        // Other breaks lose focus and redraw their problem name.
                        if (problemBreak != newComponent) {
                            problemBreak.hasFocus = false;
                            problemBreak.updateProblemName();
                            problemBreak.repaint();
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the undo edit for appending a sheet; it must be called right after the sheet is
     * appended, because the last sheet and the count are captured when the edit is created.
     */
    public void publishViewAddSheetUndoRedo() {
        // Undo and redo both work on the captured page object.
        undoRedoAddSheet = new PublishViewUndoableEdit() {
            //Keep the page object itself so that undo and redo work on the same page

            List<PublishViewPage> listPVP = getReportPages();
            // The captured page is the one appended just before this call.
            PublishViewPage PVP = getLastReportPage();
            // The sheet count right after the append; Undo removes index num - 1.
            int num = getReportPages().size();

            public void Do() {
                // ignore
            }

            // Removes the captured page, which is still the last sheet if the history is in order.
            public void Undo() {
                //remove the last page created
                GridLayout pagePanelLayout = (GridLayout)getLayout();
                // Grid rows shrink in step with the list.
                pagePanelLayout.setRows(pagePanelLayout.getRows() - 1);
                // The list entry is removed by index and the panel child by reference.
                getReportPages().remove(num - 1);
                // The current index moves back by one.
                currentReportPageIndex = currentReportPageIndex - 1;
                remove(PVP);
                // Scroll target is the sheet before the removed one.
                int pNum = PVP.getPageNumber() - 1; //jump to previous page
                setScrollAddRemoveSheet(pNum);
                modifyFooterNumber();
                revalidate();
                PublishViewWrapper.enableUndoRedoCmds();
            }

            // Appends the captured page again; its stored page number is still correct because it
            // was the last sheet.
            public void Redo() {
                //add the last page created using the PVP
                GridLayout pagePanelLayout = (GridLayout)getLayout();
                pagePanelLayout.setRows(pagePanelLayout.getRows() + 1);
                // listPVP is the same live list getReportPages returns.
                listPVP.add(PVP);
                add(PVP);
                int pNum = PVP.getPageNumber();
                setScrollAddRemoveSheet(pNum);
                modifyFooterNumber();
                revalidate();
                PublishViewWrapper.enableUndoRedoCmds();
            }

            public void setInfoToKeep(long pointerToPrevUndoRedoData) {
            }

            public long getInfoToKeep() {
                return 0;
            }
        };
        // Hands the edit to the native undo stack.
        PublishViewWrapper.AddPVSimpleGenericAction(undoRedoAddSheet);
    }

    /**
     * Records the undo edit for removing a sheet: PVP is the removed page, pageNumber its 1-based
     * position and lastPVP the last sheet at removal time; undo reinserts and renumbers, redo
     * removes and renumbers again.
     */
    public void publishViewRemoveSheetUndoRedo(final PublishViewPage PVP, final int pageNumber,
            final PublishViewPage lastPVP) {
        undoRedoRemoveSheet = new PublishViewUndoableEdit() {

            // The live sheet list, captured once.
            List<PublishViewPage> listPVP = getReportPages();

            public void Do() {
                // ignore
            }

            // Reinserts the page at its old position in both the list and the panel.
            public void Undo() {
                //add the removed page back at its index
                GridLayout pagePanelLayout = (GridLayout)getLayout();
                pagePanelLayout.setRows(pagePanelLayout.getRows() + 1);
                // Index pageNumber - 1 restores the original position.
                listPVP.add(pageNumber - 1, PVP);
                add(PVP, pageNumber - 1);
                // When the removed page was not last, each later page gets number index + 1 again,
                // on the page and its drawing area.
                if (lastPVP != PVP) {
                    for (int i = pageNumber; i < getReportPages().size(); i++) {
                        PublishViewPage newPage = listPVP.get(i);
                        //also update page number of the PublishViewPage and drawPanel
                        newPage.setPageNumber(i + 1);
                        // The drawing area keeps its own page number, used for coordinate
                        // conversion.
                        newPage.getDrawPanel().setPageNumber(i + 1);
                    }
                }
                setScrollAddRemoveSheet(pageNumber);
                modifyFooterNumber();
                revalidate();
                PublishViewWrapper.enableUndoRedoCmds();
            }

            // Removes the page again and renumbers the pages after it.
            public void Redo() {
                //remove the page again using the index
                GridLayout pagePanelLayout = (GridLayout)getLayout();
                pagePanelLayout.setRows(pagePanelLayout.getRows() - 1);
                // Removed by index from the list, and by reference from the panel.
                listPVP.remove(pageNumber - 1);
                remove(PVP);
                if (lastPVP != PVP) {
                    // The last page still has its old number, which bounds the loop; e.g. removing
                    // page 2 of 5: i runs 2 to 4 and list entries 1, 2 and 3 get numbers 2, 3 and
                    // 4.
                    for (int i = pageNumber; i < getLastReportPage().getPageNumber(); i++) {
                        PublishViewPage newPage = listPVP.get(i - 1);
                        //also update page number of the PublishViewPage and drawPanel
                        newPage.setPageNumber(i);
                        newPage.getDrawPanel().setPageNumber(i);
                    }
                }
                // Scrolls to the page before the removed one, or page 1.
                setScrollAddRemoveSheet(Math.max(pageNumber - 1, 1));
                modifyFooterNumber();
                revalidate();
                PublishViewWrapper.enableUndoRedoCmds();
            }

            public void setInfoToKeep(long pointerToPrevUndoRedoData) {
            }

            public long getInfoToKeep() {
                return 0;
            }
        };
        // Hands the edit to the native undo stack.
        PublishViewWrapper.AddPVSimpleGenericAction(undoRedoRemoveSheet);
    }

    /**
     * Scrolls after a sheet is added or removed: first to the last sheet, then so that the given
     * sheet's header region appears half a sheet below the top of the view.
     */
    public void setScrollAddRemoveSheet(int pageNumber) {
        //move the scroll bar to the last page after the operation is complete
        Rectangle lastPageRect = getLastReportPage().getBounds();
        // The first scroll brings the last sheet into the viewport.
        getScroll().getViewport().scrollRectToVisible(lastPageRect);

        //update the scroll bar position based on the specified pageNumber
        int pageHeight = (int)-getPage(pageNumber).getSize().getHeight();
        // A negative y of half the sheet height lands half a sheet above the given sheet's top;
        // e.g. page 3 of height 1000 gives -500 + 2030 + TEXTFIELD_HEIGHT; on page 1 the value is
        // negative and the scrollbar clamps it to 0.
        Point newPoint = new Point(0, pageHeight / 2);
        // moveScrollToPosition places that point at the top of the viewport.
        moveScrollToPosition(pageNumber, newPoint);
    }

    public int getCurrentReportPageIndex() {
        return currentReportPageIndex;
    }

    /**
     * Not range-checked; getReportPage throws for a value outside the list.
     */
    public void setCurrentReportPageIndex(int currentReportPageIndex) {
        this.currentReportPageIndex = currentReportPageIndex;
    }

    public void setPrevParameter1(int prevParameter1) {
        this.prevParameter1 = prevParameter1;
    }

    public int getPrevParameter1() {
        return prevParameter1;
    }

    public void setPrevParameter2(int prevParameter2) {
        this.prevParameter2 = prevParameter2;
    }

    public int getPrevParameter2() {
        return prevParameter2;
    }

    public PublishViewUtilities.UndoableNavigationAvailableTypes getPrevTypeForNavigation() {
        return prevTypeForNavigation;
    }

    public void setPrevTypeForNavigation(PublishViewUtilities.UndoableNavigationAvailableTypes prevTypeForNavigation) {
        this.prevTypeForNavigation = prevTypeForNavigation;
    }

    /**
     * Tells whether the last navigated target still exists, using the parameters according to its
     * type; DEFAULT gives false.
     */
    public boolean prevNavCompIsPresent() {
        boolean retVal = false;
        PublishViewUtilities.UndoableNavigationAvailableTypes prevType = getPrevTypeForNavigation();
        int prevParam1 = getPrevParameter1();
        int prevParam2 = getPrevParameter2();
        switch (prevType) {
            case PROBLEM_BREAK:
                if (getProblem(prevParam1) != null) {
                    retVal = true;
                }
                break;
            case NSPIRE_OBJECT:
                if (getPVComponentOfCard(prevParam1, prevParam2) != null) {
                    retVal = true;
                }
                break;
            case MULTIMEDIA:
                // The sheet bound is checked first because getPVComponentOfMM throws for a sheet
                // past the end.
                if (prevParam1 <= reportPages.size() && getPVComponentOfMM(prevParam1, prevParam2) != null) {
                    retVal = true;
                }
                break;
            // Types not listed above give false.
            default:
                return false;
        }
        return retVal;
    }

    /**
     * Returns the horizontal center of the visible area and a y half the visible height below the
     * first point inside a sheet; e.g. visible top 1000 and height 600, with a sheet at 1005, give
     * y 1305.
     */
    public Point getPointAtMiddleOfPage() {
        Rectangle rect = getVisibleRect(); //Visible rectangle of the PagePanel
        int y = rect.y; //Initialize Y at visible area

        //Get the first PublishViewPage that belongs to the PagePanel that intersects with rect.x, y
        int x;
        do {
            x = rect.x;
            y += 5; //to insure inside rectangle
        } while (getComponentAt(x, y) instanceof PagePanel);

        // y is the point where the 5-pixel walk entered a sheet, not the top of the visible area.
        return new Point(rect.x + rect.width / 2, y + rect.height / 2);
    }

    /**
     * Returns the layered pane that holds this panel and the text toolbar layer; it is the
     * component inside the scroll viewport.
     */
    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }
}
