/*
 * Renders and manages one page of a publishing view. The page is a fixed-size white panel with no
 * layout manager, and all placed components, problem breaks and ghosts live in one JLayeredPane on
 * top of it. Mouse and key events go through DrawPanelListener to the enclosing page panel, which
 * does the actual editing and repainting. Helper methods measure positions against ProblemBreak
 * children, and a saved z-order kept on each PublishViewComponent is restored and renumbered
 * around every add and remove. The page converts itself to and from a DOM element and pastes
 * clipboard content by running a native command and then deserializing into this page.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ClipboardObject;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.publisher.model.NspireComponentList;
import com.ti.et.phoenix.publisher.model.NspireListElement;
import com.ti.et.phoenix.publisher.model.PublisherInsertNspireObject;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DrawPanel hosts each page of PublishView.
 */
public class DrawPanel extends JPanel implements PublisherViewSerializable,EditableInterface {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger("DrawPanel");

    /**
     * Shared handler for mouse, mouse-motion and key events; the second constructor leaves it null
     * and registers nothing.
     */
    private DrawPanelListener drawPanelListener;

    /**
     * Set as a side effect of constructing a DrawPanelListener, so each new listener replaces the
     * panel's menu.
     */
    private DrawPanelPopupMenu drawPanelPopUpMenu;
    /**
     * Flag, if true, will draw the grid on all DrawPanel instances.
     */
    private static boolean gridPainted;
    /**
     * The component whose edges drawAxis outlines; drawAxis casts it to JComponent and
     * dereferences it, so it must be a non-null JComponent whenever the drawAxis flag is on.
     */
    private Component currentComponent;
    /**
     * When true, paintComponent draws alignment guides around currentComponent; removeGhosts
     * switches it off.
     */
    private boolean drawAxis;
    /**
     * The size of one element in the grid to be used - with and height.
     * The grid looks like a special cell-based spreadsheet.
     */
    public static final int GRID_SIZE = 10;
    /**
     * One-based: listeners subtract one to get the page panel's report page index, and
     * deserialization treats page 1 specially for problem 1.
     */
    private int pageNumber;
    private DrawPanelDropTargetListener drawPanelDropTargetListener;
    /**
     * Parent of every placed child; the panel's only direct child, kept at the same size as the
     * panel.
     */
    private JLayeredPane layeredPane;

    /**
     * Owning page; getRootComponent climbs three parents starting here.
     */
    private PublishViewPage mParent;

	/**
	 * Receiver of every forwarded mouse and key action; null for panels built with the second
	 * constructor.
	 */
	private PagePanel pagePanel;
    /**
     * Counter stamped into each added component through setIndexInPage and then incremented, so
     * the first add gets 0, the next 1, and so on. Nothing in this class resets it.
     */
    private int indexOfItemsInserted = 0;

    /**
     * The layered pane must exist before setDrawPanelSize, which also sizes the pane. The listener
     * must exist before addListeners, which registers it.
     */
    public DrawPanel(int pageNumber,int width, int hight, PublishViewPage parent) {
        this.pageNumber = pageNumber;
        this.mParent = parent;
        this.pagePanel = parent.getmParent();
        // Overridable factory; building the listener also builds the popup menu.
        drawPanelListener = getNewDrawPanelListener();
        setLayout(null);
        setBackground(Color.white);
        setDoubleBuffered(true);
        setFont(new Font("Calibri",Font.PLAIN,18));
        layeredPane = new JLayeredPane();
        setDrawPanelSize(width,hight);
        layeredPane.setLocation(0,0);
        // Calls the two-argument Container.add, which this class does not override, so the pane
        // becomes a direct child of the panel. The one-argument add below is overridden to place
        // components inside the pane instead.
        add(layeredPane, 0);
        addListeners();
        drawPanelDropTargetListener = new DrawPanelDropTargetListener(this);
        /* Handle the FocusChanged Listener for the PV */
        DrawPanelFocusListener focusListener = new  DrawPanelFocusListener();
        addFocusListener(focusListener);

    }
    /**
     * Builds the same sized page with its layered pane but wires no listeners, drop target, focus
     * listener or page panel, so nothing from this panel is forwarded anywhere.
     */
    protected DrawPanel(int pageNumber,int width, int hight, PublishViewPage parent,boolean isDummy) {
        this.pageNumber = pageNumber;
        this.mParent = parent;
        this.pagePanel = null;
        this.drawPanelListener = null;
        setLayout(null);
        setBackground(Color.white);
        setDoubleBuffered(true);
        setFont(new Font("Calibri",Font.PLAIN,18));
        layeredPane = new JLayeredPane();
        setDrawPanelSize(width,hight);
        layeredPane.setLocation(0,0);
        add(layeredPane, 0);
        this.drawPanelDropTargetListener = null;
    }
    /**
     * Overridable hook so a subclass can supply its own event handling.
     */
    public DrawPanelListener getNewDrawPanelListener()
    {
        return new DrawPanelListener();
    }
    public PublishViewPage getmParent() {
        return mParent;
    }
    /**
     * Registers the one listener object for clicks, motion and keys, and binds a fresh drop target
     * listener to this panel; setEnabled(true) calls it.
     */
    public void addListeners(){
        addMouseListener(drawPanelListener);
        addMouseMotionListener(drawPanelListener);
        addKeyListener(drawPanelListener);
        drawPanelDropTargetListener = new DrawPanelDropTargetListener(this);
    }

    /**
     * Sets the bounds of the drawPanel
     * @param width Width of the drawPanel
     * @param hight Height of the drawPanel
     */
   	public void setDrawPanelSize(int width,int hight) {
        // Preferred, minimum and maximum are all pinned to one size so a parent layout cannot
        // stretch or shrink the page; the pane is sized to match because it is absolutely
        // positioned at 0,0.
        setSize(width,hight);
        setPreferredSize(new Dimension(width, hight));
        setMinimumSize(new Dimension(width,hight));
        setMaximumSize(new Dimension(width,hight));
        layeredPane.setSize(new Dimension(width,hight));
    }

    /**
     * Counterpart of addListeners, used by setEnabled(false); the drop target reference is
     * dropped, not reconfigured.
     */
    public void removeListeners(){
        removeMouseListener(drawPanelListener);
        removeMouseMotionListener(drawPanelListener);
        removeKeyListener(drawPanelListener);
        drawPanelDropTargetListener = null;
    }
    /**
     * Same sizing as setDrawPanelSize but from a Dimension; used once deserialization has read the
     * stored width and height.
     */
    private void changeSize(Dimension size){
		setSize((int) size.getWidth(), (int) size.getHeight());
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		layeredPane.setSize(size);
	}
    /**
     * Enables or disables the whole page in depth. Every child of the layered pane is toggled, and
     * each PublishViewComponent plus its card viewer also gains or loses its listeners. The
     * panel's own listeners are toggled last.
     */
    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        Component[] allComps = this.getComponents();
        for(Component comp:allComps){
            if(comp instanceof JLayeredPane){
                JLayeredPane pane = (JLayeredPane)comp;
                Component[] paneComps = pane.getComponents();
                for(Component pComp : paneComps){
                    pComp.setEnabled(enabled);
                    if(pComp instanceof PublishViewComponent){
                        PublishViewComponent publishComponent = (PublishViewComponent)pComp;
                        if(enabled){
                            publishComponent.addListeners();
                            publishComponent.getCardViewer().addListeners();
                        }else{
                            publishComponent.removeListeners();
                            publishComponent.getCardViewer().removeListeners();
                        }
                    }
                }
            }
        }
        if(enabled)
            addListeners();
        else
            removeListeners();
    }
    /**
     * The grid is drawn before the guides so the guides sit on top of it. Swing paints children
     * after paintComponent, so both appear beneath the placed components.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if (isGridPainted()){
            drawGrid(g);
        }
        if (isDrawAxis()){
            drawAxis(g);
            repaint();
        }
    }
    /**
     * Draws vertical then horizontal lines every GRID_SIZE pixels, starting at 0 and including the
     * far edge when the size is a multiple of the step. For example, width 95 gives vertical lines
     * at x = 0, 10, ..., 90, which is 10 lines.
     */
    public void drawGrid(Graphics g)
    { //graph paper
        int x1=0;
        int y1=0;
        int x2=0;
        int y2=0;
        g.setColor(new Color(211, 211, 211));
        y1=0;
        y2=this.getHeight();
        for (int i=0; i<=this.getWidth();i=i+GRID_SIZE){
            x1=i;
            x2=i;
            g.drawLine(x1,y1,x2,y2);
        }
        x1=0;
        x2=this.getWidth();
        for(int i=0;i<=this.getHeight();i=i+GRID_SIZE){
            y1=i;
            y2=i;
            g.drawLine(x1,y1,x2,y2);
        }
    }
    /**
     * Draws two vertical guides, one at the component's right edge and one near its left edge,
     * each spanning the full page height, and two horizontal guides at its bottom and top edges
     * spanning the full width. The right and bottom positions are pulled in by the border insets.
     */
    public void drawAxis(Graphics g) {
        //This procedure draws guide lines along the edges of the selected component.
        //This can help the user align a component to other components.
        int x1=0;
        int y1=0;
        int x2=0;
        int y2=0;
        int rightInset = 0;
        int bottomInset = 0;
        JComponent comp = (JComponent)currentComponent;
        if(comp.getBorder()!= null){
            rightInset = comp.getBorder().getBorderInsets(comp).right;
            bottomInset = comp.getBorder().getBorderInsets(comp).bottom;
        }
        Point location = currentComponent.getLocation();
        g.setColor(new Color(135, 206, 250));
        // Example: a component at x=100 with width 50 and right inset 5 puts this line at 100+50-5
        // = 145.
        x1=x2=(int) (currentComponent.getWidth()-rightInset + location.getX());
        y1=0;
        y2=this.getHeight();
        g.drawLine(x1,y1,x2,y2);
        // Continuing the example, the second line is at 145-50+2*5 = 105, which is the left edge
        // moved inward by the right inset.
        g.drawLine(x1-currentComponent.getWidth()+2*rightInset,y1,x2-currentComponent.getWidth()+2*rightInset,y2);

        //draw horizontal lines along the bottom and top edges of the component
        x1=0;
        x2=this.getWidth();
        // Same pattern vertically: y=40, height 30 and bottom inset 3 give a bottom guide at 67
        // and a top guide at 67-30+6 = 43.
        y1=y2=(int) (currentComponent.getHeight()-bottomInset + location.getY());
        g.drawLine(x1,y1,x2,y2);
        g.drawLine(x1,y1-currentComponent.getHeight()+2*bottomInset,x2,y2-currentComponent.getHeight()+2*bottomInset);
    }
    public void setDrawAxis(boolean drawAxis) {
        this.drawAxis = drawAxis;
    }

    public boolean isDrawAxis() {
        return drawAxis;
    }

    public DrawPanelListener getDrawPanelListener() {
        return drawPanelListener;
    }

    public void setDrawPanelListener(DrawPanelListener drawPanelListener) {
        this.drawPanelListener = drawPanelListener;
    }


    /**
     * Static, so toggling it changes the grid on every DrawPanel the next time each one paints.
     */
    public static void setGridPainted(boolean isGridpainted) {
        DrawPanel.gridPainted = isGridpainted;
    }

    public static boolean isGridPainted() {
        return gridPainted;
    }

    /**
     * Selects the component that drawAxis outlines; it should be a JComponent.
     */
    public void setCurrentComponent(Component currentComponent) {
        this.currentComponent = currentComponent;
    }

    public Component getCurrentComponent() {
        return currentComponent;
    }

    public int getPageNumber(){
    	return pageNumber;
    }
    public void setPageNumber(int pageNumber){
    	this.pageNumber = pageNumber;
    }
    public DrawPanelDropTargetListener getDrawPanelDropTargetListener() {
        return drawPanelDropTargetListener;
    }

    public void setDrawPanelDropTargetListener(DrawPanelDropTargetListener drawPanelDropTargetListener) {
        this.drawPanelDropTargetListener = drawPanelDropTargetListener;
    }
    /**
     * Accepts the current location of the mouse in the DrawPanel.
     * Searches for the nearest ProblemBreak component above mouse and returns its problem number.
     * @param location Mouse location.
     * @return Nearest problem Break number above the current mouse location. Returns -1 if no ProblemBreak exists above
     * current mouse location on the current DrawPanel
     */
    public int getProblemFromLocation(Point location){
        int locationHeight = location.y;
        // Starting at the page height lets any break at or above the point within the page
        // qualify.
        int heightDifference = this.getHeight();
        int currentProblem = -1;
        int compCount = getLayeredPane().getComponentCount();
        for(int i=0;i<compCount;i++){
            Component comp = getLayeredPane().getComponent(i);
            if(comp instanceof ProblemBreak){
                // Only breaks whose top is at or above the point count.
                if(comp.getY()<=locationHeight){
                    ProblemBreak problem = (ProblemBreak)comp;
                    // Uses <=, so when two breaks are equally close the later one in pane order
                    // wins. Example: breaks at y=0 (problem 1) and y=300 (problem 2) give 2 for a
                    // point at y=450 and 1 for a point at y=250.
                    if((locationHeight - problem.getY()) <= heightDifference){
                        heightDifference = locationHeight - problem.getY();
                        currentProblem = problem.getProblemNumber();
                    }

                }

            }
        }
        return currentProblem;
    }
    /**
     * Shrinks a given PublishViewComponent so that it stays within the page and does not overlap a ProblemBreak.
     * @param PVComp Reference to a PublishViewComponent.
     * The argument is set this way since it is called from a number of different types of listeners.
     * @param adjustLowerMargin If true, the bottom edge is trimmed; otherwise the top edge is trimmed.
     */
    public void adjustPVCompsize(PublishViewComponent PVComp,boolean adjustLowerMargin){
        // Counts every child of the pane, not only breaks; the loop filters with instanceof.
        final int problemBreakCount = getLayeredPane().getComponentCount();
        // Clips to the page first. Example: y=500 and height 200 on a 600-high page overflow by
        // 100, leaving height 100. In the other branch, y=-30 with height 100 becomes y=0 with
        // height 70.
        if(PVComp.getLocation().y + PVComp.getHeight() > this.getHeight()){
            int lowerAdjustedPixels = PVComp.getLocation().y + PVComp.getHeight() - this.getHeight();
            int newHeight = PVComp.getHeight() - lowerAdjustedPixels;
            PVComp.setSize(PVComp.getWidth(), newHeight);
        }else if(PVComp.getLocation().y < 0){
            int upperAdjustedPixels = -PVComp.getLocation().y;
            int newHeight = PVComp.getHeight() - upperAdjustedPixels;
            int newYLoc = PVComp.getY() + upperAdjustedPixels;
            PVComp.setLocation(PVComp.getX(), newYLoc);
            PVComp.setSize(PVComp.getWidth(), newHeight);
        }
        // Each break is then checked against the bounds already adjusted by earlier iterations, in
        // pane order.
        for(int i=0;i<problemBreakCount;i++){
            final Component comp = getLayeredPane().getComponent(i);
            if(comp instanceof ProblemBreak){
                // Top trim applies when the break's bottom edge falls strictly inside the
                // component. Example: a break at y=200 with height 20 and a component at y=210
                // with height 100 shift by 10, giving y=220 and height 90.
                if((comp.getLocation().y+comp.getHeight()>PVComp.getLocation().y)&&(comp.getLocation().y+comp.getHeight()<PVComp.getLocation().y+PVComp.getHeight())&&(!adjustLowerMargin)){
                    //Trim the top so the component starts below the problem break
                    int upperAbsoluteLimit = comp.getLocation().y+comp.getHeight();
                    int upperAdjustedPixels =  upperAbsoluteLimit - PVComp.getLocation().y;
                    int newHeight = PVComp.getHeight() - upperAdjustedPixels;
                    int newYLoc = PVComp.getY() + upperAdjustedPixels;
                    PVComp.setSize(PVComp.getWidth(), newHeight);
                    PVComp.setLocation(PVComp.getX(), newYLoc);
                }else if((comp.getLocation().y<PVComp.getLocation().y+PVComp.getHeight())&&(comp.getLocation().y>PVComp.getLocation().y)&&(adjustLowerMargin)){
                    //Trim the bottom so the component ends above the problem break
                    int lowerAbsoluteLimit = comp.getLocation().y;
                    int lowerAdjustedPixels = PVComp.getLocation().y + PVComp.getHeight() - lowerAbsoluteLimit;
                    int newHeight = PVComp.getHeight() - lowerAdjustedPixels;
                    PVComp.setSize(PVComp.getWidth(), newHeight);
                }
            }
        }
    }
    /**
     * Utility function to find out the vertical length difference between the current point and
     * the nearest ProblemBreak above it or below it on the current page.
     * @param initialPoint The Y location where the search needs to be started.
     * @param searchDirectionIsDown Whether the search needs to be done down the page or not. If false, the search is done up the page.
     */
    public int getDistanceToNextProblem(int initialPoint,boolean searchDirectionIsDown){
        final int problemBreakCount = getLayeredPane().getComponentCount();
        int searchPosition = initialPoint;
        // Starts at the page height so any break on the page can be nearer.
        int currentdiff = this.getHeight();
        for(int i=0;i<problemBreakCount;i++){
            final Component comp = getLayeredPane().getComponent(i);
            // Looking down, only breaks whose top is strictly below the start count, and the
            // distance is measured to that top.
            if(comp instanceof ProblemBreak && searchDirectionIsDown && comp.getLocation().y>initialPoint){
                if(comp.getLocation().y-initialPoint < currentdiff){
                    currentdiff = comp.getLocation().y-initialPoint;
                    searchPosition = comp.getLocation().y;
                }
            }else if(comp instanceof ProblemBreak && !searchDirectionIsDown && comp.getLocation().y<initialPoint){
                if((initialPoint - (comp.getLocation().y+comp.getHeight())) < currentdiff){
                    currentdiff = initialPoint - (comp.getLocation().y+comp.getHeight());
                    searchPosition = comp.getLocation().y+comp.getHeight();
                }
            }
        }
        // When no break moved searchPosition, the distance runs to the page edge. Example: with no
        // breaks, a start of 100 on a 600-high page gives 500 going down and 100 going up. A break
        // whose bottom lies exactly on the start leaves currentdiff at 0, so this branch is
        // skipped and the result is 0.
        if((searchPosition == initialPoint) && (currentdiff!=0)){
            if(searchDirectionIsDown){
                return (this.getHeight() - initialPoint);
            }else{
                return initialPoint;
            }
        }
        // Example: a start of 100 with a break at y=400 going down gives 300. A start of 300 with
        // a break at y=100 and height 20 going up gives 180.
        return Math.abs(searchPosition - initialPoint);
    }
    /**
     * DrawPanelListener, handles all mouse and keyboard events.
     */
    public class DrawPanelListener implements MouseListener,MouseInputListener,KeyListener {

        /**
         * Replaces the enclosing panel's popup menu, so the menu always belongs to the most
         * recently built listener.
         */
        public DrawPanelListener(){
            drawPanelPopUpMenu = getNewDrawPanelPopupMenu();
        }
        /**
         * Overridable hook for a different popup menu.
         */
        public DrawPanelPopupMenu getNewDrawPanelPopupMenu()
        {
            return new DrawPanelPopupMenu();
        }

        /**
         * Taking focus fires DrawPanelFocusListener.focusGained, which makes this page current.
         */
        public void mouseClicked(MouseEvent e) {
            requestFocus();
        }

        public void mouseEntered(MouseEvent e) {
        }

        /**
         * Coordinates are in this panel's space; the source lets the page panel tell which
         * component sent the event.
         */
        public void mouseMoved(MouseEvent e) {
            pagePanel.processMouseMovedAction(e.getX(),e.getY(),e.getSource());
        }

        public void mouseExited(MouseEvent e) {
        }

        /**
         * The popup check runs first because it also records this page as the current report page
         * before the page panel handles the press.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopUp(e);
            requestFocus();
            pagePanel.processMousePressedAction(e.getX(),e.getY(),e.getSource());
            pagePanel.repaint();
        }

        /**
         * Popup triggers come on press on some platforms and on release on others, so every mouse
         * handler checks.
         */
        public void mouseReleased(MouseEvent e) {
                maybeShowPopUp(e);
                pagePanel.processMouseReleasedAction(e.getX(),e.getY(),e.getSource());
                pagePanel.repaint();
        }

        public void mouseDragged(MouseEvent e) {
                maybeShowPopUp(e);
                pagePanel.processMouseDraggedAction(e.getX(),e.getY(),e.getSource());
                pagePanel.repaint();
        }
		/**
		 * Always records the current page, zero-based, even when no popup is shown; page 3 becomes
		 * index 2. Before showing the menu it calls killSpaceBar and stores the click point for
		 * the menu's actions.
		 */
		protected void maybeShowPopUp(MouseEvent e) {
            pagePanel.setCurrentReportPageIndex(pageNumber - 1);
            if (e.isPopupTrigger()){
                    pagePanel.killSpaceBar();
                    drawPanelPopUpMenu.setLastLocation(e.getPoint());
                    drawPanelPopUpMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }

        /**
         * Only key presses are forwarded, as whole events; typed and released keys are ignored.
         */
        public void keyPressed(KeyEvent e) {
                pagePanel.processKeyPressedAction(e);
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }
    }

    public DrawPanelPopupMenu getDrawPanelPopUpMenu() {
        return drawPanelPopUpMenu;
    }

    public void setDrawPanelPopUpMenu(DrawPanelPopupMenu drawPanelPopUpMenu) {
        this.drawPanelPopUpMenu = drawPanelPopUpMenu;
    }
    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }

    public void setLayeredPane(JLayeredPane layeredPane) {
        this.layeredPane = layeredPane;
    }
    /**
     * Pairs a component with the key it is sorted by when stacking order is rebuilt.
     */
    public class zOrderArrangement{
        int zOrder;
        PublishViewComponent pvComp;
    }

    /**
     * Renumbers the stacking order of the PublishViewComponents. Components flagged as moved sort
     * ahead of the rest, and ties keep their current relative order. They then take z positions
     * 0..n-1, which are also saved on each component. Index 0 is frontmost, so
     * non-PublishViewComponent children end up behind them. Example: A(z0), B(z1, moved) and C(z2)
     * become B=0, A=1, C=2.
     */
    public void arrangeZOrder(){
        final int totalItems = layeredPane.getComponentCount();
        ArrayList<zOrderArrangement> myArray = new ArrayList<zOrderArrangement>();

        for(int i=0; i < totalItems; i++) {
            Component comp = null;
            if ((comp = layeredPane.getComponent(i)) instanceof PublishViewComponent) {
                final PublishViewComponent PVComp = (PublishViewComponent) comp;
                zOrderArrangement temp = new zOrderArrangement();
                temp.pvComp = PVComp;
                temp.zOrder = layeredPane.getComponentZOrder(PVComp);
                myArray.add(temp);
            }
        }

        Collections.sort(myArray, new Comparator<zOrderArrangement>() {
            public int compare(zOrderArrangement o1, zOrderArrangement o2) {
                if (o1.pvComp.isComponentMoved() && !o2.pvComp.isComponentMoved()) {
                    return -1;
                }
                if (o2.pvComp.isComponentMoved() && !o1.pvComp.isComponentMoved()) {
                    return 1;
                }
                // Subtraction cannot overflow here because z-order indexes are small and
                // non-negative.
                return o1.zOrder - o2.zOrder;
            }
        });

        for(int i=0;i < myArray.size();i++) {
            zOrderArrangement myComp = myArray.get(i);
            PublishViewComponent PVComp = myComp.pvComp;
            layeredPane.setComponentZOrder(PVComp, i);
            PVComp.setSavedZOrder(i);
        }
    }

    /**
     * Restores the order recorded by the last arrangeZOrder from each component's saved value,
     * without saving anything new; add calls it before inserting so the insertion lands relative
     * to that order.
     */
    public void setOriginalZOrder(){
        final int totalItems = layeredPane.getComponentCount();
        ArrayList<zOrderArrangement> myArray = new ArrayList<zOrderArrangement>();

        for(int i=0;i < totalItems;i++) {
            Component comp = null;
            if ((comp = layeredPane.getComponent(i)) instanceof PublishViewComponent) {
                final PublishViewComponent PVComp = (PublishViewComponent) comp;
                zOrderArrangement temp = new zOrderArrangement();
                temp.pvComp = PVComp;
                temp.zOrder = PVComp.getSavedZOrder();
                myArray.add(temp);
            }
        }

        Collections.sort(myArray, new Comparator<zOrderArrangement>() {
            public int compare(zOrderArrangement o1, zOrderArrangement o2) {
                return o1.zOrder - o2.zOrder;
            }
        });

        for(int i=0;i < myArray.size();i++) {
            zOrderArrangement myComp = myArray.get(i);
            PublishViewComponent PVComp = myComp.pvComp;
            layeredPane.setComponentZOrder(PVComp, i);
        }
    }
    /**
     * Used while loading a page. The cast assumes a PublishViewComponent. moveToBack sends each
     * loaded component behind those loaded earlier in its layer, and the stacking order is not
     * renumbered here.
     */
    public Component addCompToLayeredPane(Component comp)
    {
        Component result = null;
        result = layeredPane.add(comp);
        ((PublishViewComponent)result).setIndexInPage(indexOfItemsInserted++);
        layeredPane.moveToBack(comp);
        return result;
    }
    /**
     * Overrides Container.add so single-argument adds of plain components, such as ghosts and
     * breaks, go into the layered pane at the very front instead of onto the panel.
     */
    public Component add(Component comp)
    {
        Component result = null;
        result = layeredPane.add(comp);
			layeredPane.setComponentZOrder(result, 0);
        return result;
    }

    public Component add(PublishViewComponent comp){
        return add(comp, true, -1);
    }

	/**
	 * The Component remains in it's place and the zOrder gets set to the given index zOrder
	 */
    public Component add(PublishViewComponent comp, int zOrder){
		return add(comp, true, zOrder);
	}
    
    public Component add(PublishViewComponent comp, boolean atFront){
		return add(comp, atFront, -1);
	}
    
    /**
     * Central placement for PublishViewComponents. Ghosts are cleared first so they take no z
     * slots. The old page is read before the drawPanel field is overwritten, and the saved
     * stacking is restored before inserting. An explicit zOrder wins over atFront, and -1 means
     * none was given. arrangeZOrder runs afterwards, so a component flagged as moved still ends up
     * ahead of unmoved ones whatever index was asked for.
     */
    public Component add(PublishViewComponent PVComp, boolean atFront, int zOrder){
        PublishViewComponent result = null;
	    removeGhosts();
		DrawPanel oldDrawPanel = PVComp.getDrawPanel();
        setOriginalZOrder();
        result = (PublishViewComponent) layeredPane.add(PVComp);
        // Container.add normally returns its argument, so this path only logs and returns without
        // touching drawPanel or the counters.
        if(result == null){
            LOG.severe("Already added to layered pane:\n");
            return result;
        }
        result.drawPanel = this;
        result.setIndexInPage(indexOfItemsInserted++);
        if(zOrder != -1){
			layeredPane.setComponentZOrder(result, zOrder);
		} else {
	        if(atFront)
				layeredPane.setComponentZOrder(result, 0);
			else layeredPane.setComponentZOrder(result, layeredPane.getComponentCount()-1);
		}
        arrangeZOrder();
        // Container.add removes a component from its previous parent, so the old page is
        // renumbered to close the gap; when the component stays on this page the renumbering above
        // is enough.
        if(oldDrawPanel != this)
	        oldDrawPanel.arrangeZOrder();
        return result;
    }
    /**
     * Clears the component's ghosts before removal and renumbers the rest; the single-argument
     * remove(Component) below does neither.
     */
    public void remove(PublishViewComponent comp){
        comp.getComponentListener().removeGhosts();
        layeredPane.remove(comp);
        arrangeZOrder();
    }
    public void remove(Component comp){
        layeredPane.remove(comp);
    }

    /**
     * Loops through the DrawPanel and removes all Ghosts set.
     */
    private void removeGhosts(){
        // Guides are switched off too, since the component they outline may be changing.
        setDrawAxis(false);
        int compCount = layeredPane.getComponentCount();
        for(int i=0;i<compCount;i++){
            Component comp = layeredPane.getComponent(i);
            if(comp instanceof PublishViewGhost){
                layeredPane.remove(comp);
                comp = null;
                //Clean up the ghost objects.
                System.gc();
                // Shrinking the bound keeps the loop from reading past the end after removal.
                compCount--;
                //Stay on this index, the next component has moved into it
                i--;
            }
        }
    }
    /**
     * Writes a DrawPanel element holding page number, height and width, then one child element for
     * each pane child that implements PublisherViewSerializable, in pane order from front to back.
     * Other children are left out.
     */
    public Element createDOMElement(Document dom_obj)
	    {
	        Element rootEle = null;
	        Element tempEle = null;
	        Component components[] = null;
			PublisherViewSerializer serializerObj = new PublisherViewSerializer();

			rootEle = dom_obj.createElement("DrawPanel");
            /* Page Number*/
            tempEle = serializerObj.createNodeElement(dom_obj,"DrawPanel_PageNumber",Integer.toString(pageNumber),false);
	        rootEle.appendChild(tempEle);
	        /* Draw Panel Height*/
	        Dimension tempDimension = getSize();
            tempEle = serializerObj.createNodeElement(dom_obj, "DrawPanel_Height",
            		Integer.toString(tempDimension.height),false);
            rootEle.appendChild(tempEle);
            /* Draw Panel Width*/
            tempEle = serializerObj.createNodeElement(dom_obj, "DrawPanel_Width",
            		Integer.toString(tempDimension.width),false);
            rootEle.appendChild(tempEle);

            /* PublishView components added on top of drawpanel*/

            components = layeredPane.getComponents();

            for (Component component : components) {
                if (component instanceof PublisherViewSerializable) {
                    PublisherViewSerializable pvSerialiable = (PublisherViewSerializable) component;
                    tempEle = pvSerialiable.createDOMElement(dom_obj);
                    rootEle.appendChild(tempEle);
                }

            }

	        return rootEle;
	    }

	    /**
	     * Only acts on a node named DrawPanel, with the name compared case-insensitively, and
	     * reads its children in document order. The page number takes effect as soon as it is
	     * read, so it must come before any break or component that depends on it. Width and height
	     * are applied only at the end, and a missing value becomes 0.
	     */
	    public void domDeserializerHandler(Node node)
	    {
	        Node child = null;
	        String nodeValue = null;
	        NodeList children = null;
	        int height = 0 ;
	        int width = 0;
            int pageNumber;
            Dimension size = null;
            Component components[] = null;

	        if(node.getNodeName().equalsIgnoreCase("DrawPanel"))
	        {
	            children = node.getChildNodes();
	            if(children != null) {
                    for(int i=0;i<children.getLength();i++)
                    {
                        child = children.item(i);

                        if(child.getNodeName().equalsIgnoreCase("DrawPanel_PageNumber"))
                        {
                            nodeValue = PublisherViewSerializer.getNodeValue(child);
                            pageNumber = Integer.parseInt(nodeValue);
                            setPageNumber(pageNumber);
                        }
                        else if(child.getNodeName().equalsIgnoreCase("DrawPanel_Height"))
                        {
                            nodeValue = PublisherViewSerializer.getNodeValue(child);
                            height = Integer.parseInt(nodeValue);
                        }
                        else if(child.getNodeName().equalsIgnoreCase("DrawPanel_Width"))
                        {
                            nodeValue = PublisherViewSerializer.getNodeValue(child);
                            width = Integer.parseInt(nodeValue);
                        }
                        else if(child.getNodeName().equalsIgnoreCase("PublishViewProblemBreak"))
                        {
                            components = layeredPane.getComponents();
                            ProblemBreak problemBreakToAdd = null;
	                        ProblemBreak firstProblemBreakInDoc = null;

                            problemBreakToAdd = getNewProblemBreak(this.getmParent());
                            problemBreakToAdd.domDeserializerHandler(child);
		                    // The first page is expected to already hold the problem 1 break, so
		                    // only the stored name is copied onto it instead of adding a second
		                    // break.
		                    if(this.getPageNumber() == 1 && problemBreakToAdd.getProblemNumber() == 1 ){
			                    for(Component component : components) {
				                    if(component instanceof PublisherViewSerializable && component instanceof ProblemBreak && ((ProblemBreak)component).getProblemNumber()== 1){
					                    firstProblemBreakInDoc = (ProblemBreak)component;
				                    }
			                    }
			                    firstProblemBreakInDoc.setProblemBreakName(problemBreakToAdd.getProblemBreakName());
		                    }else{
                                problemBreakToAdd.addAt();
                            }
                        }
                        else if (child.getNodeName().equalsIgnoreCase("PublishViewComponent")){
                           NamedNodeMap attrs = child.getAttributes();
                           // The component type is taken from the node's first attribute.
                           Attr attribute =  (Attr)attrs.item(0);
                           String typeOfComponent = attribute.getValue();
                           // Components of this type are not placed in the pane; they become
                           // entries in the root panel's list tagged with this page number, and
                           // other types are built and stacked via addCompToLayeredPane.
                           if(typeOfComponent.equalsIgnoreCase("NspireObject")){
                               NspireComponentList referenToPublisherNspireObjectList =  getRootComponent().getNspireComponentList();
                               NspireListElement element = referenToPublisherNspireObjectList.addListElement();
                               element.setDrawPanelAttributes(this.pageNumber);
                               PublishViewComponent.deserializeInNspireListElement(child, element);
                           }else{
                               PublishViewComponent publishViewComponent = getNewPublishViewComponent();
                               publishViewComponent.domDeserializerHandler(child);
                               this.addCompToLayeredPane(publishViewComponent);
                           }

                        }


                    }
                    // The size is applied after every child is read, so a page is resized once
                    // even when height and width arrive in either order.
                    size =  new Dimension(width, height);
                    changeSize(size);
                    this.revalidate();

                }
	        }
	    }
	
	/**
	 * Overridable factory so subclasses can supply their own break type during loading.
	 */
	public ProblemBreak getNewProblemBreak(PublishViewPage parentPage){
		return new ProblemBreak(parentPage);
	}

	/**
	 * Overridable factory for components built during loading.
	 */
	public PublishViewComponent getNewPublishViewComponent() {
        return new PublishViewComponent(this);
    }

    public class DrawPanelFocusListener implements FocusListener{

        /**
         * Makes this page the active one. It notifies the publish view helpers, resets the
         * document's old card number when a document is open, tells the page panel which item has
         * focus, registers this panel with the focus manager and records the zero-based page
         * index.
         */
        public void focusGained(FocusEvent e) {
            IFocusManager focusMgr = Application.getINSTANCE().getDocumentApp().getFocusManager();
            PublishViewUtilities.publishViewFocusChanged();
            PublishViewUtilities.safeRemoveToolPalette();
            DocController wnd = ((IDocFocusManager)focusMgr).getCurrentDocController();
            if (wnd.getDocument() != null) {
                // Reset the old card number when the control is moved to publishview
                wnd.getDocument().resetOldCardnumber();
            }

            pagePanel.updateItemFocused(DrawPanel.this);
            focusMgr.setCurrentFocusedComponent(DrawPanel.this);
            pagePanel.setCurrentReportPageIndex(DrawPanel.this.getPageNumber() - 1);

        }

        public void focusLost(FocusEvent e) {
            if ( e.getSource() instanceof  DrawPanel )
            {

            }
            else
            {
                pagePanel.killSpaceBar();
            }

        }
    }

	/**
	 * The root panel is three parents up: page, then its parent, then that parent's parent.
	 */
	public PublishViewPanel getRootComponent(){
		return getmParent().getmParent().getmParent();
	}

	/**
	 * Copy, cut, delete and rename do nothing on the page itself, and their matching isXEnabled
	 * methods below return false; only paste is implemented.
	 */
	public void doCopy() {
	}

	public void doCut() {
	}

	public void doDelete(){
	}

	/**
	 * Pastes into this page. Clipboard content of the component format is parsed before the
	 * command, and its size is stored so insertion can use it. The command result is reset to 0
	 * first, so the check afterwards reflects the paste command. The page count is taken before
	 * the command so later code can detect pages the paste adds.
	 */
	public void doPaste(){
        DocController mWnd = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
        PublishViewUtilities.setCurCardIdxForInsert();
        PublishViewUtilities.activateProblemForPublishView();
        String inType = "desktop/x-ti-pvcomponet"; //$NON-NLS-1$
        Document dom_obj = null;
        ClipboardObject ser = Application.getINSTANCE().getClipboardManager().getClipboardContents(inType);
        if (ser != null) {
            PublisherViewSerializer obj = new PublisherViewSerializer();
            dom_obj = obj.createDomFromXml(ser.toString());
            PublishViewUtilities.precalculatedSize = PublishViewUtilities.domDeserializerForSize(dom_obj);
            PublishViewUtilities.sizeForInsertionPrecalculated = true;
            PublishViewWrapper.setCommandExecutionResult(0);
        }
		/*check if the paste of component results in new page added, if yes, number of pages in the document will increment*/
		int numPagesBefore = mWnd.getPublishViewPanel().getPagePanel().getLastReportPage().getPageNumber();
	    // Runs the native paste in the current document's execution context; its outcome is read
	    // back through getCommandExecutionResult.
	    ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_PASTE_CARD, 0);
        // On success, parsed clipboard content is rebuilt onto this page; with no such content, an
        // insert action is queued instead. The precalculated-size flag is cleared on success with
        // content and on failure, but left as is on the insert path.
        if (PublishViewWrapper.getCommandExecutionResult() == 0) {
            if (ser != null) {
                PublishViewUtilities.domDeserializerForPaste(dom_obj, this,PublishViewUtilities.precalculatedSize,numPagesBefore);
                PublishViewUtilities.sizeForInsertionPrecalculated = false;
            }else{
                PublishViewWrapper.AddPVDoubleGenericAction(new PublisherInsertNspireObject());
            }
        }else{
            PublishViewUtilities.sizeForInsertionPrecalculated = false;
        }
        mWnd.getMediator().notifyBoldnessChange();
	}

	public void doRename() {

	}

	public boolean isCopyEnabled() {
		return false;
	}

	public boolean isCutEnabled() {
		return false;
	}

	public boolean isDeleteEnabled() {
		return false;
	}

	/**
	 * Delegates to the shared utility, so whether paste is offered does not depend on this page's
	 * state.
	 */
	public boolean isPasteEnabled() {
		return PublishViewUtilities.isPasteEnabled();		
	}

	public boolean isRenameEnabled() {
		return false;
	}
	
	
}
