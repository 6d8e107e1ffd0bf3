package com.ti.et.phoenix.document.view;

import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.controller.InsertInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.tiledViewer.NspireTileDocComponent;
import com.ti.et.phoenix.document.view.tiledViewer.TiledDocumentGadget;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.model.Colleague;
import com.ti.et.phoenix.publisher.model.Mediator;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.UndoableNavigation;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.plaf.PreviewPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Document card viewer.
 */
public class CardViewer extends TIDocumentDesktopViewer 
                        implements MouseListener, MouseMotionListener,
                        MouseWheelListener, FocusListener, EditableInterface, 
                        InsertInterface, Colleague
{
    private static final long serialVersionUID = 1L;    
    private static final Logger LOG = Logger.getLogger("CardViewer");
    private                  GrContext           mGraphingContext; // For 23 pixel problem
    private                  RenderingInfo      mRenderingInfo;
    protected                DocController                mWnd;
    private                  VolatileImage        bufferImage   = null;
    private                  BufferedImage       mPCL_Image     = null;
    private                  boolean                 mPCLDirty   = true;   
    private                  int           imageCardInt          = -1;
    private                  int             imageProblemInt     = -1;     
    static                   int                 mMousePosX      = 0    ; // Position grabbed by mouseDragged() 
                                                                           // when MousePressed() isn't running         
    static                   int                 mMousePosY      = 0    ; // Position grabbed by mouseDragged() 

	static 					 Image   	      mCursorImage   = null;
	static 					 Point 			  mCursorHotspot = null;
	
    private DropTarget dropTarget; 
    ContentPaneListener			paneList;
    private boolean				firstFocusGained = true;
    private boolean  			mouseIn = false;
    
    private boolean				focused = false;
    
    
	protected JPanel			mContentPaneBorder;        
    protected JPanel			mContentPane;        
    public static final Dimension MIN_THUMBNAIL_SIZE  = new Dimension(170, 136);
    
    private Dimension 						cardSize;
    
    protected IDocumentApplication                  mApp;
    private IDocFocusManager                        focusManager;
    private ADocumentActionManager                  actionManager;
    
    private BufferedImage 					temporaryImage;

    private int								cardNumber;
    private int 							problemNumber;
    private PublishViewComponent			publishViewComponent;
    protected boolean 						isPublishViewMode;
    
    private int 							savedZOrder = -1;
    
    private Mediator						mediator;
    
    private MyComponentAdpater  			compAdaptor;

    // the color used to paint the area around the card
    public static final Color backgroundColor = new Color(196, 196, 196);
    
    // Default handheld screen size
    public static final int DEFAULT_SCREEN_WIDTH = 320;
    public static final int DEFAULT_SCREEN_HEIGHT = 240;

    // Height of the thin top border of the handheld screen (the 23 pixel problem)
    public static final int TOP_BORDER_SIZE = 23; 

    
    /**
     * Constructor
     */
    public CardViewer(final IDocumentApplication app, final DocController wnd) {
        
        mApp = app;
        
        focusManager = mApp.focusManager();
    	actionManager = (ADocumentActionManager) mApp.getActionManager();
    	
        createPreviewPanel();
        
        mContentPaneBorder.setBackground(backgroundColor);
        mContentPaneBorder.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));  

        mContentPane = new JPanel();
        mContentPane.setOpaque(false);
        mContentPaneBorder.add(mContentPane, BorderLayout.CENTER);
        // The viewer sits inside mContentPane, which sits inside mContentPaneBorder.
        // getContentPane returns the outer panel, so enable, focus and border changes cover the
        // whole card.
        mContentPane.add(this);
        
        mGraphingContext = new GrContext(0);
        mGraphingContext.setGraphics(createTempGraphics());
        mRenderingInfo = new RenderingInfo();
        mWnd = wnd;
        
        setName(MessageUtils.lookupMessage("cardViewer.name"));        
        // setSize needs mContentPane, so it must run after the pane is built.
        // calculateCardDimension reads the pane size set here.
        setSize();
        
        cardSize = calculateCardDimension();
         
        setPreferredSize(new  Dimension(cardSize.width, cardSize.height));
        setOpaque(false);
        adjustBorder(cardSize);
        setSize(new  Dimension(cardSize.width, cardSize.height));
        
        setFocusable(true);
        
        compAdaptor = new MyComponentAdpater();
        
        addListeners();
        setDropTarget(dropTarget);

        // Double buffering is turned off because paintComponent draws through its own volatile
        // buffer.
        setDoubleBuffered(false);
        // Native code must not trigger repaints. Changes reach the screen through invalRect and
        // repaint calls instead.
        setIgnoreRepaint(true); // We'll post call repaint() as needed; don't 
                                //  allow native code to do it for us
        
        mediator = wnd.getMediator();
    }

	private class MyComponentAdpater extends ComponentAdapter 
	{
		public void componentShown(final ComponentEvent e) 
		{
			resizeCard();
		}
		public void componentResized(final ComponentEvent e) 
		{
			resizeCard();
		}
	}
    
	/**
     * Extending classes can override this to get the needed UI. 
     */
    protected void createPreviewPanel() 
    {
    	// This runs from the CardViewer constructor, so an override runs before the subclass's own
    	// field initializers. It must set mContentPaneBorder, which the constructor uses right
    	// afterwards.
    	mContentPaneBorder = new PreviewPanel(new BorderLayout());
    }

    /**
	 * Sets the size of the content pane, either from the active tab viewer
	 * or from the tiled gadget size.
	 */
    protected void setSize()
    {
    	// The viewer is read from the active document viewer, and only the tab branch uses it.
    	final DocumentViewer viewer = mApp.getDocViewerManager().getActiveDocViewer(); 
    	
        boolean inTabView = isInTabView();
        if (inTabView)
        {
        	mContentPane.setSize( new Dimension(
        			(int)viewer.getViewerComponent().getSize().getWidth(),
        			(int)(viewer.getViewerComponent().getSize().getHeight() - viewer.getInsetSize())));
        	
        }
        else
        {
        	mContentPane.setSize(TiledDocumentGadget.getGadgetWidth(), TiledDocumentGadget.getGadgetHeight());
        }    	    	
    }

    
    /**
     * Determines if it is currently in tab view or tiled view.
     * @return true if it's in break out view, false if it's in tiled view.
     */
    protected boolean isInTabView()
    {
    	return mApp.getDocViewerManager().isActiveViewerTab();
    }

    /**
     * Remove event listeners.
     */
    public void removeListeners()
    {
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeMouseWheelListener(this);
        removeFocusListener(this);
        // compAdaptor is removed here but added again only by addListeners. Callers that re-add
        // listeners must call addListeners, which also creates a new ContentPaneListener.
        mContentPane.removeFocusListener(paneList);
        mContentPane.removeMouseListener(paneList);
        mContentPane.removeComponentListener(compAdaptor);
    }
    
    
    /**
     * Remove mouse event listeners.
     */
    public void removeListenersReview()
    {
        // Only mouse listeners are removed. Focus and content pane listeners stay attached.
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeMouseWheelListener(this);
    }
    
    
    
    /**
     * Add event listeners.
     */
    public void addListeners() 
    {
        // Mouse events
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this); 
    	// Focus events
        addFocusListener(this);
        // listener for content pane
        this.paneList = new ContentPaneListener();
        mContentPane.addFocusListener(paneList);
        mContentPane.addMouseListener(paneList);
        mContentPane.addComponentListener(compAdaptor);
    }
    
    /**
     * Enabled state method override.
     * @param enabled Should widget be enabled.
     */
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        getContentPane().setEnabled(enabled);
    }
    
    /**
     * This is reached from the constructor, so getContentPane must already be non-null at that
     * point.
     */
    public void setFocusable(final boolean enabled) {
    	super.setFocusable(enabled);
    	getContentPane().setFocusable(enabled);
    }
    
    
    
    /**
     * This allows actions to work on the entire card, the border
     * as well as the device image.
     * @return JPanel the containing JPanel
     */
    public JPanel getContentPane()
    {
        return mContentPaneBorder;
    }


    
    /**
     * Set new scaling factor for device mode rendering.   The
     *  scaling factor is used for calculating the displayed
     *  screen size.
     * @param scalingValue the scaling factor value.
     */
    public void setScalingAndResize(final double scalingValue) 
    {	
    	boolean inTabView = isInTabView();
    	
    	LOG.fine("Scaling cardViewer value: " + scalingValue + " for Wnd: " + mWnd.getName());
    
    	if (inTabView)
    	{
    		// Only the tab view uses the requested scale. Tiled view always renders at 1.0.
    		getRenderingInfo().setMScale(scalingValue);
    	}
    	else
    	{    		
    		getRenderingInfo().setMScale(1.0);
    	}    	
    	
    	final Dimension cardSize = calculateCardDimension();
    	setPreferredSize(new  Dimension(cardSize.width, cardSize.height));
        adjustBorder(cardSize);
    }

    
    /**
     * Sets the card size with the boldness factored out.
     * @param boldnessValue the boldness factor value.
     */
    public void setBoldnessAndResize(final double boldnessValue) 
    {
    	final Dimension cardSize = calculateCardDimension();
    	
    	// set the card size with
        // boldness factored out of the size
    	final double card_w = cardSize.getWidth() /boldnessValue; 
    	final double card_h = cardSize.getHeight()/boldnessValue; 
        
        if(isPublishViewMode)
        {
        	// flag the resize as caused by a boldness change
        	PublishViewWrapper.setResizeDueBoldness(true);
        	PublishViewWrapper.setPublishViewCardSize(mWnd.getExecContext().getId(), getGlobalCardNumber(), (int)card_w, (int)card_h);
        	// reset flag
        	PublishViewWrapper.setResizeDueBoldness(false);
        }
        else
        {
        	// tell emulator the new size
        	ApplWrapper.SetIntegerProperty(mWnd.getExecContext().getId(), 
        								   7, 
        								   (int)card_w, 
        								   (int)card_h);
        }
    }
    
    
    
    /**
     * Gets a card size.  In device mode this is the device card
     *  resolution without insets, otherwise the calculated size.
     * @return the card size
     */
    public Dimension getDocCardSize()
    {
		final Dimension size = calculateCardDimension();
    	
    	Dimension cardSize = null;
    	// In device mode the card size comes from the native card resolution minus its insets, and
    	// does not depend on the layout.
    	if (null != mWnd && null != mWnd.getDocumentMode() && 
    		mWnd.getDocumentMode().isDeviceMode())
    	{
    		CardResolution card = ApplWrapper.getCardResolution();
    		cardSize = new Dimension(
    					   card.getWidth() - card.getInsetLeft() - card.getInsetRight(), 
    					   card.getHeight() - card.getInsetTop() - card.getInsetBottom());
    	}
    	else
    	{
    		// not in device mode, use the calculated size
        	cardSize = new Dimension((int)size.getWidth(), (int)size.getHeight());
    	}
    	return cardSize;
    }   
    
    
    
    

    /**
     * Resize the card viewer using boldness or do not use boldness
     * 
     * @param useBoldness will use boldness on current card
     */
    public void resizeCard(final boolean useBoldness)
    {
    	// getDocCardSize is evaluated twice here, once for each dimension.
    	final double card_w = getDocCardSize().getWidth();
    	final double card_h = getDocCardSize().getHeight();
    	
    	resizeCard(card_w, card_h, useBoldness);
    }
    
    
    
    
    /**
     * Resize the card viewer, for example because the main window was resized
     */
    public void resizeCard(final double card_w, final double card_h, final boolean useBoldness) {
        
    	final Dimension size = calculateCardDimension();
    	
		// While a modal dialog is up, the native card size is left unchanged, but the preferred
		// size and border below are still updated.
		final boolean modal = NspireModalManager.modalDialogPresent();
		if(!modal)
        {
            double new_card_w = card_w;
            double new_card_h = card_h;
            final double boldness = mWnd.getDocumentMode().getBoldnessValue();
            // Boldness is divided out only outside device mode and only when requested.
            // getCardImage(int, Dimension, boolean) passes false so the native size matches the
            // image it renders.
            if(!mWnd.getDocumentMode().isDeviceMode() && useBoldness)
            {
                // if not in device mode, set the card size with
                // boldness factored out of the size
                new_card_w = card_w /boldness; 
                new_card_h = card_h/boldness; 
            }
            
	        if(isPublishViewMode)
	        {
	            PublishViewWrapper.setPublishViewCardSize(mWnd.getExecContext().getId(), getGlobalCardNumber(), (int)new_card_w, (int)new_card_h);
	        }
	        else
	        {
		        ApplWrapper.SetIntegerProperty(mWnd.getExecContext().getId(), 
		                                       7, 
		                                       (int)new_card_w, (int)new_card_h);
	        }
        }
		setPreferredSize(new  Dimension(size.width, size.height));
        adjustBorder(size);
    }
    
    
    
    public void resizeCard() 
    {  
        resizeCard(true);
    }

    
    
    
    
    public void adjustBorder(final Dimension size) 
    {
        // The margin is split evenly on each side. For a 400x300 content pane and a 320x240 card,
        // that gives 40 pixels left and right and 30 pixels top and bottom. Odd margins lose one
        // pixel to integer division.
        final int marginWidth = mContentPane.getWidth()  - size.width;     
        final int marginHeight = mContentPane.getHeight() - size.height;  
        
        // set the share of the margin to take up the same amount of space on every side
        if(isPublishViewMode)
        {
            // If this is PublishView, pad the top
            // of the card slightly less than the other sides
            mContentPane.setBorder(BorderFactory.createEmptyBorder(marginHeight / 2 - 6, marginWidth / 2, marginHeight / 2, marginWidth / 2));

        }
        else
        {
            mContentPane.setBorder(BorderFactory.createEmptyBorder(marginHeight / 2, marginWidth / 2, marginHeight / 2, marginWidth / 2));
        }
        mContentPane.invalidate();        
    }
   
    /**
     * Get the resolution of the device card in pixels and returns it as a Dimension 
     * object. Outside device mode the card insets are subtracted.
     * @return Dimension the device card resolution.
     */
    public Dimension getCardResolution() 
    {       
		// This is the reverse of getDocCardSize: device mode keeps the full resolution including
		// insets, while every other mode subtracts them.
		final Dimension screen_size = new Dimension();
		final CardResolution card = ApplWrapper.getCardResolution();
		if(null != mWnd &&
		   null != mWnd.getDocumentMode() && 
		   mWnd.getDocumentMode().isDeviceMode())
		{
			screen_size.setSize(card.getWidth(), card.getHeight()); 
		}
		else
		{
			screen_size.setSize(
					card.getWidth() - card.getInsetLeft() - card.getInsetRight(), 
					card.getHeight() - card.getInsetTop() - card.getInsetBottom());
			
		}
		
		return screen_size;
    }
    
    
    
    /**
     * Cause a card pick list application popup window to pop up.
     */
    public void showAppPickListPopup() 
    {
        if (mWnd.isClosed())
        {
            LOG.warning("not showing showAppPickListPopup for closed wnd: " + mWnd.getName());
            return;
        }
        
        // The popup is skipped for closed documents and while a modal dialog is up.
        if (mApp.getParentApp().modalDialogIsUp(false))
        {
            LOG.warning("not showing showAppPickListPopup modal dialog is already up."); 
            return;
        }
        
		int eventClassType = EventClass.EV_TOOLS;
		final int modifier = 0;
		// The current time in milliseconds is truncated to int, so the timestamp wraps. The same
		// holds for every event timestamp in this class.
		final EventClass ec = new EventClass(eventClassType,0,modifier,(int)System.currentTimeMillis());
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),ec);
    }
    
    	
    /**
     * Observes the dimensions surrounding card and the available
     * dimensions and calculates the largest possible one. The getWidth()
     * and getHeight() methods do not allow for the borders that surround card;
     * hence, we need to use the preferred size.
     * 
     * @return dimension of the calculated viewing size
     */
    public Dimension calculateCardDimension()
    {
        // present enough space to ensure the user knows which card is
        // selected
        final int minSpaceBorder = 10;                 
        int width = 0;
        int height = 0;
        if (isPublishViewMode)
        {
            if (publishViewComponent != null) 
            {
                // In PublishView the card fills its component minus 10 pixels on every side, and
                // the aspect-ratio fitting below is not applied.
                width = publishViewComponent.getWidth() - minSpaceBorder * 2;
                height = publishViewComponent.getHeight() - minSpaceBorder * 2;
            }
            else 
            {   
                // Fallback sizes, used when no PublishView component has been attached yet.
                width = DEFAULT_SCREEN_WIDTH - minSpaceBorder;
                height = DEFAULT_SCREEN_HEIGHT - TOP_BORDER_SIZE - minSpaceBorder; // 217 with current constants;
            }
        }
        else
        {
            width = mContentPane.getWidth() - minSpaceBorder;
            height = mContentPane.getHeight() - minSpaceBorder;
        }
        
        // Outside device mode this resolution excludes the card insets, so the aspect ratio is
        // that of the inner area.
        final Dimension cardResolution = getCardResolution();

        final int deviceWidth = cardResolution.width;
        final int deviceHeight = cardResolution.height;
        final double aspectRatioFactor = (double) deviceWidth / (double) deviceHeight;
        
        boolean inTabView = isInTabView();
        
        if (null != mWnd)
        {            
	        // In device mode inside a tab view, the size is the raw device resolution times the
	        // rendering scale. For example, 320x240 at scale 1.5 gives 480x360, and the
	        // layout-based calculation below is skipped.
	        if (null != mWnd.getDocumentMode() && 
	        	mWnd.getDocumentMode().isDeviceMode() &&
	        	inTabView)
	        {
	        	final double scaleValue = getRenderingInfo().getMScale();
	    		// NB: Do not boldness scale here; this goes directly to the fixed
	    		//  underlying device size
	
	        	final Dimension cardSize = new Dimension(
	        			          (int) (cardResolution.getWidth() * scaleValue ),
	        			          (int) (cardResolution.getHeight() * scaleValue ));
	        	
	        	LOG.fine("calculateCardDimension return value is width: " + cardSize.getWidth() + " height: " + cardSize.getHeight()); 
	        	return cardSize;
	        }
	        else if (!inTabView && !isPublishViewMode)
	        {
		    	// this is the case of tiled mode, return default size
		    	return cardResolution;
	        }
        }
            
        
        // fit the available space, keeping the device aspect ratio
        if (!isPublishViewMode)
        {
	        // Outside PublishView the card is never smaller than the device resolution. A small
	        // content pane therefore gives a card at least as large as the device, and
	        // adjustBorder then computes negative margins.
	        if (width < deviceWidth)
	        {
	            width = deviceWidth;
	        }
	        if (height < deviceHeight)
	        {
	            height = deviceHeight;
	        }
	
	        // Shrinks whichever side is too long so the result keeps the device aspect ratio. For
	        // a 320x240 device (ratio 1.333) and 500x300 available, 300 * 1.333 = 400 < 500, so
	        // width becomes 400 and the card is 400x300.
	        if ((int) Math.round(height * aspectRatioFactor) < width) 
	        {
	            width = (int) Math.round(height * aspectRatioFactor);
	        }
	        else 
	        {
	            height = (int) Math.round(width / aspectRatioFactor);
	        }
        }
        
        
        return new Dimension(width,height);
    
    }
    
    /**
     * Create the temporary graphics used to initialize the card viewer.
     * 
     * @return Graphics2D with the current graphics used by this class
     */
    public Graphics2D createTempGraphics()
    {
        temporaryImage = new BufferedImage(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT,BufferedImage.TYPE_INT_RGB);
        final Graphics2D temporaryImageGraphics = temporaryImage.createGraphics();
                 
        return temporaryImageGraphics;
    }
    
    /**
     * Gets the temporary image used to initialize the card viewer.
     * 
     * @return the temporary image
     */
    public BufferedImage getTempImage()
    {
        return temporaryImage;
    }


    /**
     * Set mouse pointer position  
     * @param p the new position
     */
    public void setMousePosition(final Point p)
    {
        // Clamps to the default screen, 0 to 319 horizontally and 0 to 239 vertically. Positions
        // set by the mouse handlers bypass this clamp.
        mMousePosX= p.x;
        mMousePosY = p.y;
        // Enforcement of 0-(lcd_width -1) & 0-*(lcd_height-1)
        if (mMousePosX < 0)
        {
            mMousePosX = 0;
        }
        if (mMousePosY < 0)
        {
            mMousePosY = 0;
        }
        if (mMousePosX > (DEFAULT_SCREEN_WIDTH-1))
        {
            mMousePosX = DEFAULT_SCREEN_WIDTH - 1;
        }
        if (mMousePosY > (DEFAULT_SCREEN_HEIGHT-1))
        {
            mMousePosY = DEFAULT_SCREEN_HEIGHT - 1;
        }
    }

    
    /**
     * Get mousePosition X&Y coordinates
     */
    public Point getMousePosition() 
    {
        return new Point(mMousePosX, mMousePosY);
    }
    
    /**
     * Invalidates the physical content layer 
     */
    public void invalPCL()
    {
        mPCLDirty = true;
    }

	public static void setCursorImage(Image cursorImage) 
	{
		mCursorImage = cursorImage;

	}
	
	public static void setCursorHotspot(Point hotSpot) 
	{
		mCursorHotspot = hotSpot;

	}
    
    /**
     * Gets an image of current contents, if available.
     * @return image buffer of object card content.
     */
    public VolatileImage getImageBuffer() 
    {
        return bufferImage;
    }
    
    public int getImageBufferCardNumber() 
    {
        return imageCardInt;
    }
    
    public int getImageBufferProblemNumber() 
    {
        return imageProblemInt;
    }

    public RenderingInfo getRenderingInfo() {
        return mRenderingInfo;
    }
    
    
    /**
     * Always returns null in this class.
     */
    public BufferedImage getCapturableImage() {
        return null;
    }

    
    
    /**
     * The capturable panel for the object.
     */
    public JPanel getCapturablePanel() 
    {
        return this;
    }
    
    
    /**
     * The graphics context for the object.
     */    
    public GrContext graphicsContext() { 
        return mGraphingContext;
    }
    
    /**
     * Paints the CardViewer
     */           
    public void paintComponent(final Graphics g)
    {    	
        final Graphics2D g2 = (Graphics2D)g;
        
		// A closed document's execution context is gone, so painting stops before any native
		// rendering.
		if(mWnd.isClosed())
		{
			LOG.severe("Sending paint event with deleted exec context");
			return;
		}
		
    	mRenderingInfo.setGrContext(mGraphingContext);
        
        if(null != mWnd.getDocument() && !isPublishViewMode)
        {
            // The page and problem ids are captured on every paint outside PublishView, and
            // getGlobalCardNumber depends on them.
            imageCardInt =  mWnd.getDocument().getPageId();
            imageProblemInt = mWnd.getDocument().getProblemId();
        }

        // redefine clip bounds for pixel violations around edges
        Rectangle r = g2.getClipBounds();
        // A Graphics without a clip returns null from getClipBounds. In that case the whole
        // component is used, so the buffer clip below is never null.
        if (null == r) 
        { 
            // no clip set, use a clip rect over the entire component
            r = new Rectangle(getWidth(), getHeight());
        }
        g2.setClip(r);
        
        // if wnd is still in device mode, check to see
        // what kind of rendering must be done
        final boolean isDeviceMode = mWnd.getDocumentMode().isDeviceMode();
            
        // create an image to render offscreen    
        final int c_w = getWidth();
        final int c_h = getHeight();
        
        // create buffer image
        if(null == bufferImage)
        {
            bufferImage = createVolatileImage(c_w, c_h);
        }
        else
        {
            final int b_w = bufferImage.getWidth();
            final int b_h = bufferImage.getHeight();
            if(b_w != c_w || b_h != c_h)
            {
                bufferImage = createVolatileImage(c_w, c_h);
            }
        }
        
        // get graphics from image
        final Graphics2D bg2 = bufferImage.createGraphics();
        
        // set clip rect on buffer graphics
        bg2.setClip(r);
        
        // if in device mode render using
        // the rendering info object
        if(isDeviceMode)
        {
            // set scaling interpolation
            bg2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            
            // if in preview, set the scaling value to 1.0
            if (mWnd.isPreview()) 
            {
                // In preview the scale is forced to 1.0 on the shared RenderingInfo. Later mouse
                // coordinates, which divide by this scale, use 1.0 as well.
                mRenderingInfo.setMScale( 1.0);
            }
            
            getGraphingContext().setRemove23Pixels(false);
            
            // render content using rendering info
            mRenderingInfo.renderContent(mWnd.getDocumentMode(), mWnd.getExecContext().getId(), bg2);
            
            // clear clip
            bg2.setClip(null);
            
    		// Draw the cursor (if we have one) to the image
    		if(mCursorImage != null && !mWnd.isPreview() && !mWnd.isReview())
    			bg2.drawImage(mCursorImage, mMousePosX-mCursorHotspot.x, mMousePosY-mCursorHotspot.y, null);
            // paint the image to the surface
            g2.drawImage(bufferImage, 0, 0,null);
        }                    
        else
        {
            // scale by boldness
            final double boldness = mWnd.getDocumentMode().getBoldnessValue();
            // Outside device mode the rendering scale is the boldness value. Mouse handlers divide
            // by it, so at boldness 2.0 a click at x = 101 reaches the native side as x = 50.
            mRenderingInfo.setMScale(boldness); 
            if (isPublishViewMode) // render content onto card using PublishView
            {
                // In PublishView the clip is replaced by the whole component area, in component
                // coordinates, not by the damage rectangle.
                bg2.setClip(0, 0, getWidth(), getHeight());
                mRenderingInfo.renderContentOnCard(mWnd.getDocumentMode(), mWnd.getExecContext().getId(), 
                                             	   bg2, getGlobalCardNumber());
            }
            else // otherwise, render using rendering info
            {
                mRenderingInfo.renderContent(mWnd.getDocumentMode(), mWnd.getExecContext().getId(), bg2);
            }
            
            // paint the image to the surface
            g2.drawImage(bufferImage, 0, 0,null);
        }           
    }

    /**
     * Used internally only to scale the damage rect before calling 
     * repaint().
     * @param x Original x.
     * @param y Original y.
     * @param w Original w.
     * @param h Original h.
     */
    public void invalRect(final int x, final int y, final int w, final int h)
    {
        if(mWnd.getDocumentMode().isDeviceMode())
        {
            // Converts from the 320x240 screen to component pixels. For a 640x480 component, sx
            // and sy are 2.0, so a rectangle at (10, 10, 5, 5) repaints (20, 20, 10, 10).
            final double sx = getWidth() / (double)DEFAULT_SCREEN_WIDTH;
            final double sy = getHeight()/ (double)DEFAULT_SCREEN_HEIGHT;
            invalRectHelper((int)(x * sx), (int)(y * sy), (int)(w * sx), (int)(h * sy));
        } 
        else
        {
            repaint();
        }
    }
    
    /**
     * Internal helper method for tail repaint call
     * @param x Original x.
     * @param y Original y.
     * @param w Original w.
     * @param h Original h.
     */
    public void invalRectHelper(final int x, final int y, final int w, final int h)
    {
		if(mWnd.getDocumentMode().isDeviceMode())
		{
			// One extra pixel on every side covers truncation from the scaling in invalRect.
			repaint(x - 1, y - 1, w + 2, h + 2);
		}
		else
            if(isPublishViewMode)
            {
                // In PublishView the whole visible part of the PublishView component is repainted,
                // not the given rectangle, and nothing is repainted when that part is empty.
                final Rectangle visibleRect = publishViewComponent.getVisibleRect();
                int x1 = visibleRect.x;
                int y1 = visibleRect.y;
                int w1 = visibleRect.width;
                int h1 = visibleRect.height;

                if ( (w1 > 0) && (h1 > 0) )
                {
                    publishViewComponent.repaint(x1, y1, w1, h1);
                }
            }
            else
            {
                repaint( x, y, w, h);
            }
    }
    
    /**
     * Scales a rectangle by the viewing scale
     * @param x Original x.
     * @param y Original y.
     * @param w Original w.
     * @param h Original h.
     */
    public void paintCardImmediately(final int x, final int y, final int w, final int h)
    {
        // get boldness value for render scaling
        double mScale = mWnd.getDocumentMode().getBoldnessValue();
        final boolean inTileView = mWnd.getDocComponent() instanceof NspireTileDocComponent;
        
        // In tile view the boldness value is used even in device mode. Only device mode in a
        // non-tile component uses the window scale.
        if (mWnd.getDocumentMode().isDeviceMode() && !inTileView )
        {
        	// Determine device mode window scale factor
        	mScale = getRenderingInfo().getMScale();
        }
        paintImmediately((int)(x*mScale), 
                         (int)(y*mScale), 
                         (int)(w*mScale), 
                         (int)(h*mScale)); 
    }

    /**
	 * Use GR to create graphics to be used to print the card.
	 * 
	 * @param cardNumber
	 *            card number to create graphics for.
	 * @param dimension
	 *            card size.
	 * @param print_all
	 *            to process or not.
	 * @param g2
	 *            graphics to render into.
	 */
    public void getCardImage(final int cardNumber,
    			       Dimension dimension,
    			       final boolean print_all,
    			       final Graphics2D g2) 
    {        
        // When print_all is false, the caller's dimension is ignored and the component size is
        // used, or the card resolution in device mode. When print_all is true, the caller's
        // dimension is used only to size the white fill.
        if(!print_all) 
        {
        	dimension = new Dimension(getWidth(), getHeight());
        	if(mWnd.getDocumentMode().isDeviceMode()) 
        	{
        		dimension.width = ApplWrapper.getCardResolution().getWidth();
        		dimension.height = ApplWrapper.getCardResolution().getHeight();
        	}
        }
        
        // Setting Bg color of image to WHITE
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, dimension.width, dimension.height);
        
        // Change the current grap to the one needed to generate print
        // images
        final Graphics oldGC = graphicsContext().getGraphics();
        graphicsContext().setGraphics(g2);
        graphicsContext().setRemove23Pixels(false);
        final int execContext = mApp.focusManager().getCurrentDocController().getExecContext().getId();
        if(print_all) {
        	PrintWrapper.getRenderedImage(graphicsContext().getGC(), 
                                          execContext, cardNumber);  
        }
        else  
        {  

        	PrintWrapper.getCardImage(graphicsContext().getGC(), 
        							  execContext,
        							  cardNumber, 
        							  dimension.width, 
        							  dimension.height);
        }  
        graphicsContext().setGraphics(oldGC);        
    }
    
    /**
	 * Use GR to create graphics to be used to print the card.
	 * 
	 * @param cardNumber
	 *            card number to create graphics for.
	 * @param dimension
	 *            card size.
	 * @param remove23pixels
	 *            flag to remove 23 pixels from screen
	 * @return the current card image.
	 */
    public BufferedImage getCardImage(final int cardNumber, Dimension dimension, final boolean remove23pixels) 
    {
        
        // The passed-in dimension is always replaced here. Outside device mode the image takes the
        // component size. In device mode it takes the card resolution, less TOP_BORDER_SIZE (23)
        // rows when remove23pixels is set.
        dimension = new Dimension(getWidth(), getHeight());

        if (mWnd.getDocumentMode().isDeviceMode()) {
            dimension.width = ApplWrapper.getCardResolution().getWidth();
            if (remove23pixels)
            {
                dimension.height = ApplWrapper.getCardResolution().getHeight()
                        - TOP_BORDER_SIZE;
            }
            else
            {
                dimension.height = ApplWrapper.getCardResolution().getHeight();
            }
        }


        // resize card so that the RenderingInfo size is in sync with the 
        //  card size
        resizeCard(false);  // disables boldness
        final BufferedImage image = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g2 = image.createGraphics();

        // Setting Bg color of image to WHITE
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, dimension.width, dimension.height);
        
        // Change the current grap to the one needed to generate print
        // images
        final Graphics oldGC = graphicsContext().getGraphics();
        graphicsContext().setGraphics(g2);
        final int execContext = mApp.focusManager().getCurrentDocController().getExecContext().getId();

        PrintWrapper.getCardImage(graphicsContext().getGC(), execContext, cardNumber, dimension.width, dimension.height);

        graphicsContext().setGraphics(oldGC);

        // reset the resize of the card
        resizeCard(true);         

        return image;
    }
        
    /**
     * Gets an image of current contents, if available.
     * @return image of object card content.
     */
    public Image getCardImage() 
    {
        try 
        {
            // The image is the card resolution times the document scale value.
            final int iWidth  = (int)(ApplWrapper.getCardResolution().getWidth()*mWnd.getDocumentMode().getScaleValue());            
            final int iHeight = (int)(ApplWrapper.getCardResolution().getHeight()*mWnd.getDocumentMode().getScaleValue());
            final BufferedImage bi  = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_RGB);
            paint( bi.getGraphics()); 
            // Crops a fixed frame scaled by the document scale: 1 pixel at the left and right, 28
            // at the top and 2 at the bottom. At scale 2.0 the crop starts at (2, 56) and is 4
            // pixels narrower and 60 pixels shorter than the full image.
            final BufferedImage subImg = bi.getSubimage( 
                        (int)(1*mWnd.getDocumentMode().getScaleValue()),
                        (int)(28*mWnd.getDocumentMode().getScaleValue()), 
                        iWidth -(int)(2*mWnd.getDocumentMode().getScaleValue()), 
                        iHeight-(int)(30*mWnd.getDocumentMode().getScaleValue()));
            return subImg.getScaledInstance( 
                        MIN_THUMBNAIL_SIZE.width, 
                        MIN_THUMBNAIL_SIZE.height,  
                        Image.SCALE_SMOOTH);
        } catch(RuntimeException e) {
            e.printStackTrace();
            return GuiUtils.createImageIcon("spacer16.png").getImage();
        }
    }

    /**
     * Method to create a graphics used for Publish View print
     * @param dimension the card dimensions
     * @param g2 the graphics being used.
     */
    public void getCardImageForPublishView(final Dimension dimension,final Graphics2D g2)
    {
        final double scale = mWnd.getDocumentMode().getBoldnessValue();
        // Because g2 is scaled by boldness, the width and height passed to the native renderer are
        // divided by it. For example, a 400x300 dimension at boldness 2.0 asks for a 200x150 card,
        // which the scale draws back at 400x300.
        g2.scale(scale, scale);
        // Setting Bg color of image to WHITE
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, dimension.width, dimension.height);
                         
        // Change the current grap to the one needed to generate print
        // images
        final Graphics oldGC = graphicsContext().getGraphics();
        graphicsContext().setGraphics(g2);
        final int execContext = mApp.focusManager().getCurrentDocController().getExecContext().getId();
        PrintWrapper.getCardImage(graphicsContext().getGC(), 
                                       execContext,
                                       getGlobalCardNumber(), 
                                       (int)Math.round(dimension.width/scale) , 
                                       (int)Math.round(dimension.height/scale) );
        graphicsContext().setGraphics(oldGC);        
        
    }
    /**
     * Gets an image of current contents, if available.
     *
     * @return image of object card content.
     */
    public Image getFullCardImage(final int cardNumber)
    {
        final int cardViewerWidth = getWidth();
        final int cardViewerHeight = getHeight();
        final BufferedImage bi = new BufferedImage(cardViewerWidth, cardViewerHeight,
            BufferedImage.TYPE_INT_RGB);
        final Graphics g = bi.getGraphics();
        graphicsContext().setGraphics(g);
        // The native side draws this card into the image through the graphics context, and the
        // whole image is returned.
        ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_UPDATE_PAINTING,
                                                                                                    0, 0, cardViewerWidth,
                                                                                                    cardViewerHeight,
                                                                                                    graphicsContext().getGC(),
                                                                                                    cardNumber));
        // The subimage covers the full image and shares its pixel data.
        return bi.getSubimage(0, 0, cardViewerWidth, cardViewerHeight);
    }

    
	/**
     * CardViewer implementation of mousePressed for MouseListener
     *
     * @param me MouseEvent
     */
    public void mousePressed(final MouseEvent me)
    {    	    	

    	if(this.isPublishViewMode)
    	{
            // register the focus change as undoable
    		PublishViewWrapper.setRegisterUndoableFocus(true);
    		PublishViewUtilities.setAllowUpdateToolBarFlag(true);
    	}
    	
    	// Activation of another document is deferred to the event queue, while deactivation of the
    	// current one happens immediately. The content pane listener below activates synchronously
    	// instead.
    	if (mWnd != getEmulatorWindow() && mWnd != focusManager.getCurrentDocController()) 
        {
            if (focusManager.getCurrentDocController() != null) 
            {
                focusManager.getCurrentDocController().deactivate();
            }
            SwingUtilities.invokeLater(new Runnable() {
            
                public void run() 
                {
                    mWnd.activate();

                }
            });
        }
        
        requestFocusInWindow();

        final double mScale = mRenderingInfo.getMScale();

		// Compute position for mouse position
		mMousePosX = (int)Math.floor(me.getX()/mScale);
		mMousePosY = (int)Math.floor(me.getY()/mScale);

		final int modifiers = NspireKeyboardManager.getModifiers(me);
        
        // The Alt+click state is recorded on every press, before any event is forwarded, including
        // presses that are not forwarded.
        setAltClickEvent(modifiers);
        // In PublishView, a press is forwarded to the native side only when this viewer already
        // holds focus. The first click on an unfocused card only focuses it.
        if( !PublishViewUtilities.isCurrentDocPublishView() || isFocused() ) 
        {
            if (me.isPopupTrigger()) {  
                proccessPopup(me, mScale);
            }
            //on Windows, getModifiersEx doesn't identify the right mouse button, so use below.
            else if( SwingUtilities.isRightMouseButton(me) ) {
                ApplWrapper.ProcessEvent( mWnd.getExecContext().getId(), new EventClass(EventClass.EV_DRAG_DOWN_RIGHT, mMousePosX, mMousePosY, modifiers, (int)me.getWhen() ));
            }
            // Send an alt+click down properly
            else if(modifiers == 8)
            {
                final List<Integer> eventClassType = new ArrayList<Integer>();
                if (ApplWrapper.getCurrentMouseMode() == ApplWrapper.MOUSE_MODE_MOUSE) {
                    eventClassType.add(EventClass.EV_POINTER_GRAB_DOWN);
                    eventClassType.add(EventClass.EV_POINTER_GRAB_UP);
                } else {
                    eventClassType.add(EventClass.EV_GRAB_DOWN);
                    eventClassType.add(EventClass.EV_GRAB_UP);
                }
                for( final Integer ev : eventClassType ) {
                    ApplWrapper.ProcessEvent( mWnd.getExecContext().getId(), new EventClass(ev, mMousePosX, mMousePosY, modifiers, (int)me.getWhen()));
                }
                setKeyReleased(me);
            }
            else 
            {
                // send the mouse position with event  
                ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_DRAG_DOWN, mMousePosX, mMousePosY, modifiers, (int)me.getWhen()));
            }
        }
		// clear the button queue and reset the last pressed key info
		final NspireKeyboardManager mKeyboard = mApp.getNspireKeyboardManager();
		// Pressing the mouse clears pending keyboard state, so queued buttons are not replayed
		// after the click.
		if(mKeyboard != null) 
		{
			mKeyboard.cleanLastPressedKey();
			mKeyboard.clearButtonQueue();
		}		
	}

	/**
	 * Sends an Alt key release after an alt+click.
	 * @param me
	 */
	protected void setKeyReleased(final MouseEvent me) {
	    // Builds a synthetic Alt release so the keyboard manager does not keep Alt marked as
	    // pressed after an Alt+click.
	    mApp.getNspireKeyboardManager().keyReleased(new KeyEvent(this, 
	                                                          KeyEvent.KEY_RELEASED, 
	                                                          0,
	                                                          (int)me.getWhen(), 
	                                                          KeyEvent.VK_ALT, 
	                                                          KeyEvent.CHAR_UNDEFINED));
    }

	/**
	 * Marks whether the current click is an alt+click.
	 * @param modifiers
	 */
	 protected void setAltClickEvent(final int modifiers) {
	    // The same modifier value, 8, is what mousePressed treats as an Alt+click.
	    mApp.getNspireKeyboardManager().setAltClickEvent(modifiers == 8);
        
    }

	 /**
     * CardViewer implementation of mouseDragged for MouseMotionListener
     *
     * @param me MouseEvent
     */
    public void mouseDragged(final MouseEvent me)
    {
        final double mScale = mRenderingInfo.getMScale();

        // Compute position for mouse position
        mMousePosX = (int)Math.floor(me.getX()/mScale);
        mMousePosY = (int)Math.floor(me.getY()/mScale);
        
        final int modifiers = NspireKeyboardManager.getModifiers(me);
        
        // send the mouse position with event
        if(this.isPublishViewMode)
    	{
        	// Flag an undoable focus change, which
        	// will occur if we drag anything in PubView.
    		PublishViewWrapper.setRegisterUndoableFocus(true);
    	}
        // A drag is sent the same way as a move, and the pointer is then invalidated so it is
        // redrawn at the new position.
        ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                                 new EventClass(
                                    EventClass.EV_DRAG_MOVE,
                                    mMousePosX, mMousePosY,
                                    modifiers,
                                    (int)me.getWhen()));

        ApplWrapper.InvalPointer(mWnd.getExecContext().getId());
        
        // In PublishView a drag also repaints the component and notifies the mediator's
        // colleagues.
        if (isPublishViewMode)
        {
            publishViewComponent.repaint();  
            this.changed();
        }
    }

    private void proccessPopup(final MouseEvent me, final double mScale) {

        final int posX = (int)Math.floor( me.getX()/mScale );
        final int posY = (int)Math.floor( me.getY()/mScale );
        
        final int modifiers = NspireKeyboardManager.getModifiers(me);
        
        // On Mac an extra event is sent before the popup event.
        if( PlatformManagement.isMac() ) {
            ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
            new EventClass(
            EventClass.EV_DRAG_DOWN_RIGHT,
            posX,
            posY,
            modifiers,
            (int)me.getWhen()));
        }

        ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                 new EventClass(
                    EventClass.EV_DRAG_UP_RIGHT,
                    posX,
                    posY,
                    modifiers,
                    (int)me.getWhen()));
        

    }

    /**
     * CardViewer implementation of mouseReleased for MouseListener
     *
     * @param me MouseEvent
     */
    public void mouseReleased(final MouseEvent me)
    {
        final double mScale = mRenderingInfo.getMScale();

		// Compute position for mouse position
		mMousePosX = (int)Math.floor(me.getX()/mScale);
		mMousePosY = (int)Math.floor(me.getY()/mScale);

		final int modifiers = NspireKeyboardManager.getModifiers(me);
        
        // A release in PublishView clears the undoable-focus flag that the press or drag set.
        if(this.isPublishViewMode)
    	{
            // see note in mouseDragged()
            PublishViewWrapper.setRegisterUndoableFocus(false);
    	}
        // isPopupTrigger is also checked on release, because on some platforms the popup trigger
        // fires on release, not on press. A release that opens a popup sends no release event.
        if (me.isPopupTrigger()) {  
            proccessPopup(me, mScale);
        }else {
            ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                                     new EventClass(
                                        EventClass.EV_DRAG_UP,
                                        mMousePosX, mMousePosY,
                                        modifiers,
                                        (int)me.getWhen()));
        }
	}

    /**
     * mouseMove event processor for MouseMotionListener
     *
     * @param me MouseEvent
     */
    public void mouseMoved(final MouseEvent me)
    {
        final DocController currentWnd = focusManager.getCurrentDocController();
    
        // handle for unknown case of mouse move
        // events when no documents are active
        if(null != currentWnd)
        {
            
            // handle case where this is PublishView and this object is not selected
            if(isPublishViewMode && isCurrentCardViewer() == false)
            {
                // no output
            } 
            else 
                // Cascade the mouse moved event if this is the focused
                // card viewer or the emulator
                if( mWnd.equals(currentWnd)  || mWnd instanceof EmulatorWindow )
                {
                    final double mScale = mRenderingInfo.getMScale();
    
                    // Compute position for mouse position
                    mMousePosX = (int)Math.floor(me.getX()/mScale);
                    mMousePosY = (int)Math.floor(me.getY()/mScale);
    
                    final int modifiers = NspireKeyboardManager.getModifiers(me);
                    
                    // send mouse position with event
                    ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                                             new EventClass(
                                                EventClass.EV_DRAG_MOVE,
                                                mMousePosX, mMousePosY,
                                                modifiers,
                                                (int)me.getWhen()));
    
                    ApplWrapper.InvalPointer(mWnd.getExecContext().getId());
                    
                    if (isPublishViewMode)
                    {
                        publishViewComponent.repaint();                           
                    } 
                }
                else 
                {
                    mWnd.getCardViewer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
        }
	}

    /**
     * mouseClick event processor for MouseListener - does nothing at this time
     *
     * @param me MouseEvent
     */
    public void mouseClicked(final MouseEvent me)
    {
        return;
    }

    /**
     * Whether the mouse is currently inside this card viewer.
     */
    public boolean isMouseIn()
    {
        return mouseIn;
    }
    
    public void mouseExited(final MouseEvent me)
    {
            mouseIn = false;
            PopupWindow.hidePopup();
    }
    
	public void mouseEntered(final MouseEvent me)
	{
	        mouseIn = true;
	}
    /**
     * Forwards mouse wheel events to the emulator of this card viewer.
     */
	public void mouseWheelMoved(final MouseWheelEvent e) 
	{
	    final int eventClassType;
        final int notches = e.getWheelRotation();
        
        // In PublishView the wheel is consumed unless this viewer has focus, so unfocused cards do
        // not scroll their content.
        if(isPublishViewMode() && !this.hasFocus())
        {
            // For PublishView, we only want the wheel to scroll
            //  when we have focus
            e.consume();
            return;
        }   
        
        if( e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
            // Scrolling up and down
            if (notches < 0) {
                eventClassType = EventClass.EV_KEY_UP;
            } else {
                eventClassType = EventClass.EV_KEY_DOWN;
            }

            // One event is sent per unit scrolled. Three units up sends three events of the "up"
            // type. Zero units sends nothing.
            for( int i = 0; i < Math.abs(e.getUnitsToScroll()); ++i ) {
                ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                    new EventClass(
                        eventClassType,
                                          40,
                                          0,
                                          (int)e.getWhen()));
            }

        } else {
            if (notches < 0) {
                eventClassType = EventClass.EV_KEY_PAGE_UP;
            } else {
                eventClassType = EventClass.EV_KEY_PAGE_DOWN;
            }
            // For block scrolling the repeat count is the scroll amount instead of the units to
            // scroll.
            for( int i = 0; i < Math.abs(e.getScrollAmount()); ++i ) {
                ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
                    new EventClass(
                        eventClassType,
                        40,0,
                        (int)e.getWhen()));
            }
            
        }
		
	
	}

    
	public boolean getFirstFocusGained() {
		return firstFocusGained;
	}

	public void setFirstFocusGained(final boolean value) {
		firstFocusGained = value;
	}
	
	protected void handlePopUpsAndRefreshLibs()
	{
		// Only one of the two branches can run for a given document: unsaved documents get the
		// picker popup, and saved files get a library refresh. firstFocusGained is cleared only
		// inside the deferred runnable, so another focus gain before it runs can queue the same
		// work again.
		if (firstFocusGained && mWnd.getDocument() != null && !mWnd.getDocument().isSavedFile()) 
		{
		    SwingUtilities.invokeLater(new Runnable() {
		    
			    public void run() {
		        	showAppPickListPopup();
		        	firstFocusGained = false;
		        }
		    });
			
		}
		if (firstFocusGained && mWnd.getDocument() != null && mWnd.getDocument().isSavedFile())
		{
		    SwingUtilities.invokeLater(new Runnable() {
			    public void run() 
	            {
			    	final RefreshLibraryAction refreshLibrariesAction =
	                    (RefreshLibraryAction) mApp.getActionManager()
	                        .getAction("action.refreshLibrary");
	                
					// The refresh assumes the action manager has a RefreshLibraryAction registered
					// under this name; anything else fails the cast.
					refreshLibrariesAction.actionPerformed(null);
		            refreshLibrariesAction.registerWindow(mWnd);
		        	firstFocusGained = false;
	            }
			});
		}
	}
    
	/**
	 * Required FocusListener method
	 * 
	 * @param fe FocusEvent
	 */
	public void focusGained(final FocusEvent fe) {

		LOG.info("focus gained for wnd: " + mWnd.getName());
		
		if (mWnd.isClosed()) 
		{
			LOG.warning("focus gained for closed wnd: " + mWnd.getName());
			return;
		}
		
		setFocused(true);

		// Tile components keep their own border and skip this highlighting.
		if (!(mWnd.getDocComponent() instanceof NspireTileDocComponent)) 
		{
			if (isPublishViewMode()) 
			{	
			    setPublishViewBorder();
			    setEnabled(true);
				if (mApp.getName().equals(Application.NSPIRE_APP)) {
					((NspireActionManager) mApp.getActionManager())
							.updateMultimediaActions();
				}
			} 
			else 
			{
				mContentPaneBorder.setBorder(BorderFactory.createMatteBorder(3,
						3, 3, 3, UIManager.getColor("textHighlight")));
				
			}
		}

		final NspireDocComponent docComponent = mWnd.getDocComponent();
		if (docComponent != null) 
		{
			mWnd.getDocComponent().setBorderHighlighted(true);
		}
		
		handlePopUpsAndRefreshLibs();
		
		// The review application skips the heartbeat, focus registration and focus-gained event.
		if (!mApp.getName().equals(Application.REVIEW_APP))
		{
			mApp.getParentApp().toggleHeartBeatTimer(true);
			
            focusManager.setCurrentFocusedComponent(this);

            ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
            		new EventClass(
            				EventClass.EV_GET_FOCUS,
            				(int) System.currentTimeMillis()));
		}
		
		if (isPublishViewMode) {
			
			PublishViewUtilities.publishViewFocusChanged();
			
			final PagePanel pagePanel = mWnd.getPublishViewPanel().getPagePanel();
			final JLayeredPane layeredPane = publishViewComponent.getDrawPanel().getLayeredPane();
		
			// handle simple select navigation tracking for undo/redo
			final int prevParam1 = pagePanel.getPrevParameter1();
			final int prevParam2 = pagePanel.getPrevParameter2();		
			final PublishViewUtilities.UndoableNavigationAvailableTypes prevCompType = pagePanel.getPrevTypeForNavigation();			
			
			// do not add a change if we are in the previously selected object
			if(prevCompType != PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT ||
			   prevParam1   != getProblemNumber() ||	
			   prevParam2   != getCardNumber() )
			{
				if(PublishViewWrapper.isRegisterUndoableFocus() &&
				   pagePanel.prevNavCompIsPresent())
				{
					PublishViewWrapper.AddPVSimpleGenericAction(
						new UndoableNavigation(getProblemNumber(), 
							   getCardNumber(),
							   PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT));
					PublishViewWrapper.setRegisterUndoableFocus(false);
				}
				
				// Update the navigational tracking flags if we are not the autolaunch navigation...
				if(!PublishViewWrapper.getAutoLaunchFlag())
				{
					pagePanel.setPrevParameter1(getProblemNumber());
					pagePanel.setPrevParameter2(getCardNumber());
					pagePanel.setPrevTypeForNavigation(PublishViewUtilities.UndoableNavigationAvailableTypes.NSPIRE_OBJECT);
				}
			}
			
			PublishViewWrapper.setAutoLaunchFlag(false);
			
			// update this item to focused state
			pagePanel.updateItemFocused(this);
			
			// move cv for this element to front
			layeredPane.moveToFront(publishViewComponent);
			pagePanel.setCurrentCardViewer(this);
			publishViewComponent.setUserInteractionState(PublishViewComponent.PublishViewComponentState.STATE_INTERACTIVE);
			
			final int globalCardNumber = getGlobalCardNumber();
			mWnd.getDocument().goToPVCard(globalCardNumber);
			
			pagePanel.moveScrollToVisibleArea(publishViewComponent.getDrawPanel().getPageNumber(), getPublishViewComponent().getLocation());
			publishViewComponent.repaint();

			// tell the focus manager this component is focused

			final IFocusManager focusManager = 
			    Application.getINSTANCE().getDocumentApp().getFocusManager();
			// Only a CardViewer event source is registered with the document application's focus
			// manager.
			if (fe.getSource() instanceof CardViewer) 
			{
                final CardViewer cardViewer = (CardViewer) fe.getSource();
				focusManager.setCurrentFocusedComponent(cardViewer);
			}
			
			// update PageChanger component		
			mWnd.getPublishViewPanel().getPagePanel().setCurrentReportPageIndex(publishViewComponent.getDrawPanel().getPageNumber() - 1);
		}
		
	}

    protected void setPublishViewBorder() {
        // The border is removed only when a PrintControl instance exists.
        if (PrintControl.getINSTANCE() != null) {
        	mContentPaneBorder.setBorder(null);
        }
    }	
	
	private DocController getEmulatorWindow()
	{
		// Only the Nspire application has an emulator window. Elsewhere this returns null, which
		// never equals mWnd in the press handlers.
		if (mApp.getName().equals(Application.NSPIRE_APP)) 
		{
			return ((NspireApplication)mApp).getEmulatorWindow();
		}
		
		return null;
	}
		

	/**
	 * Required FocusListener method
	 * 
	 * @param fe FocusEvent
	 */
	public void focusLost(final FocusEvent fe) {

		LOG.finer("focus lost for wnd: " + mWnd.getName());
		
		if (mWnd.isClosed())
		{
			LOG.warning("focus lost for closed wnd: " + mWnd.getName());
			return;
		}
		
		actionManager.cancelSwapWidgetMode();
				
		// setFocused changes the flag only in PublishView, so outside it isFocused stays false and
		// the empty border is always restored here.
		if (!(mWnd.getDocComponent() instanceof NspireTileDocComponent) && !isFocused())
		{
			mContentPaneBorder.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		}
		
		final NspireDocComponent docComponent = mWnd.getDocComponent();
		if (docComponent != null) 
		{
			mWnd.getDocComponent().setBorderHighlighted(false);
		}

		// tell the emulator we lost focus
		{
		    mApp.getParentApp().toggleHeartBeatTimer(false);
		    ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
		            new EventClass(EventClass.EV_LOSE_FOCUS,
		                    (int)System.currentTimeMillis()));

		    // Hide any popup windows from previous focus
		    PopupWindow.hidePopup();
		    
		    // clean buttonQueue.
		    final NspireKeyboardManager mKeyboard = mApp.getNspireKeyboardManager();
		    if(mKeyboard != null)
		    {
		        mKeyboard.cleanLastPressedKey();
		        mKeyboard.clearButtonQueue();
		    }
		}

		// reset the cursor of the related card viewer as well
		
		final TIDocumentDesktopViewer windowCardViewer;
		
		// The paired viewer is the current document's viewer when this is the emulator, or the
		// emulator's viewer when this is a document in the Nspire application. That viewer's
		// cursor is reset too.
		if(mWnd instanceof EmulatorWindow)
		{
			windowCardViewer = focusManager.getCurrentDocController().getCardViewer();
		}
		else if(mWnd instanceof DocController && mApp.getName().equals(Application.NSPIRE_APP))
		{
            windowCardViewer = ((NspireApplication)mApp).getEmulatorWindow().getCardViewer();          
        }
		else
		{
			windowCardViewer = null;
		}
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		if (windowCardViewer != null)
		{
		    windowCardViewer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		LOG.finest("Focus lost..." + this.getParent());
	}

    /**
     * Sends copy function to emulator.
     */
    public void doCopy() {
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
								 new EventClass(EventClass.EV_KEY_COPY,0,0,(int)System.currentTimeMillis()));
    }
    
    /**
     * Sends cut function to emulator.
     */
	public void doCut() {
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
								 new EventClass(EventClass.EV_KEY_CUT,0,0,(int)System.currentTimeMillis()));
	}

    /**
     * Sends delete function to emulator.
     */
    public void doDelete() {
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
								 new EventClass(EventClass.EV_KEY_DELETE,0,0,(int)System.currentTimeMillis()));
    }

    
	/**
     * Sends paste function to emulator.
     */
	public void doPaste() {
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(),
								 new EventClass(EventClass.EV_KEY_PASTE,0,0,(int)System.currentTimeMillis()));

	}
	public void doRename()
	{
		mWnd.getDocument().getCardStackViewer().renameProblem(mWnd.getDocument().getProblemId());
	}

	public boolean isCopyEnabled() {
		return actionManager.isCmdEnabled(CommandClass.CMD_COPY);
	}

	public boolean isCutEnabled() {
		return actionManager.isCmdEnabled(CommandClass.CMD_CUT);
    }

    
	public boolean isDeleteEnabled() {
		return actionManager.isCmdEnabled(CommandClass.CMD_DELETE);
	}

	
	public boolean isPasteEnabled()
	{
		return actionManager.isCmdEnabled(CommandClass.CMD_PASTE);
	}
	
    public boolean isRenameEnabled() {
    	return false;
	}

    
	public void unhighlightBorder() {
		mContentPaneBorder.setBorder(BorderFactory.createMatteBorder(3,
				3, 3, 3, UIManager.getColor("control")));
	}

	/**
     * Returns a rendered image scaled to DEFAULT_SCREEN_WIDTH by DEFAULT_SCREEN_HEIGHT minus
     * the cursor.
	 * @return DEFAULT_SCREEN_WIDTH x DEFAULT_SCREEN_HEIGHT image
	 */
	public BufferedImage getTempImageNocursor()
	{
		final BufferedImage tempImageNocursor = new BufferedImage(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT,BufferedImage.TYPE_INT_RGB);
        final Graphics2D tempImageNocursorG = tempImageNocursor.createGraphics();
        
		// mPCL_Image is drawn at its own size onto a 320x240 image; a null image draws nothing and
		// leaves the result black.
		tempImageNocursorG.drawImage(mPCL_Image, 0, 0, null);
	
		return tempImageNocursor;
	}

	public void setGraphingContext(final GrContext mGraphingContext) {
		this.mGraphingContext = mGraphingContext;
	}

	public GrContext getGraphingContext() {
		return mGraphingContext;
	}
			
	private class ContentPaneListener implements MouseListener, FocusListener
	{

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(final MouseEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(final MouseEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(final MouseEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(final MouseEvent e) 
		{
			if(isPublishViewMode)
			{
				PublishViewWrapper.setRegisterUndoableFocus(true);
			}			
			// Unlike CardViewer.mousePressed, activation here is immediate and no event is sent to
			// the native side. This listener only handles focus and activation for presses on the
			// surrounding pane.
			if (mWnd != getEmulatorWindow() && mWnd != focusManager.getCurrentDocController()) 
			{
		        if (focusManager.getCurrentDocController() != null) 
		        {
		            focusManager.getCurrentDocController().deactivate();
		        }
	
		        mWnd.activate();
	
		    }

		    requestFocusInWindow();
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(final MouseEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		public void focusGained(final FocusEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		public void focusLost(final FocusEvent e) {
		}
	}

    public boolean isInsertImageEnabled() {
        return actionManager.isCmdEnabled(CommandClass.CMD_INSERT_IMAGE);
    }

    public DocController getmWnd() {
        return mWnd;
    }

    public void setmWnd(final DocController mWnd) {
        this.mWnd = mWnd;
    }

    public int getImageCardInt() {
        return imageCardInt;
    }

    public void setImageCardInt(final int imageCardInt) {
        this.imageCardInt = imageCardInt;
    }

    public int getImageProblemInt() {
        return imageProblemInt;
    }

    public void setImageProblemInt(final int imageProblemInt) {
        this.imageProblemInt = imageProblemInt;
    }

    public int getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(final int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getProblemNumber() {
        return problemNumber;
    }

    public void setProblemNumber(final int problemNumber) {
        this.problemNumber = problemNumber;
    }

    /**
	 * Sets whether this card viewer is shown in PublishView.
	 * @param pv true for PublishView mode
	 */
    public void setPublishViewMode(boolean pv)
    {
    	this.isPublishViewMode = pv;
    }
    
    public boolean isPublishViewMode()
    {
    	return this.isPublishViewMode;
    }

	public Mediator getMediator() {
		return mediator;
	}

	public void setMediator(Mediator mediator) {
		this.mediator = mediator;
	}

	public int getSavedZOrder() {
		return savedZOrder;
	}

	public void setSavedZOrder(int savedZOrder) {
		this.savedZOrder = savedZOrder;
	}

	public PublishViewComponent getPublishViewComponent() {
		return publishViewComponent;
	}

	public void setPublishViewComponent(PublishViewComponent pvc) {
		this.publishViewComponent = pvc;
	}

	/**
	 * The mediator comes from the DocController at construction, so it must be non-null before any
	 * PublishView drag.
	 */
	public void changed() {
		mediator.notifyColleagues(this);
	}

	public JPanel getmContentPaneBorder() {
		return mContentPaneBorder;
	}

	public void setmContentPaneBorder(JPanel mContentPaneBorder) {
		this.mContentPaneBorder = mContentPaneBorder;
	}

	public JPanel getmContentPane() {
		return mContentPane;
	}

	public void setmContentPane(JPanel mContentPane) {
		this.mContentPane = mContentPane;
	}

	/**
	 * Used by the PublishView to determine if its CardViewer is the currently
	 * selected object.
	 * 
	 * @return true if this is currently selected, false otherwise.
	 */
	private boolean isCurrentCardViewer() {
		final PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
		final CardViewer currentCardViewer = publishViewPanel.getPagePanel()
				.getCurrentCardViewer();
		// Identity comparison. Returns false when no card viewer is current.
		return (currentCardViewer != null && this == currentCardViewer) ? true : false;
	} 
    
    /**
     * The value depends on imageProblemInt and imageCardInt. paintComponent refreshes both only
     * outside PublishView, so in PublishView the setters must be called before this is used for
     * sizing, painting or navigation.
     */
    public int getGlobalCardNumber() 
    {
        int globalCardNumber = 0;
        // Builds a document-wide card index: it adds the per-problem value that property 6 returns
        // for every problem before imageProblemInt, then adds imageCardInt. For example, if
        // problems 1 and 2 return 3 and 2 and imageCardInt is 1, the result is 3 + 2 + 1 = 6. When
        // imageProblemInt is 1 or less the loop does not run, and the result is imageCardInt
        // alone, which stays -1 until paintComponent or setImageCardInt sets it.
        for(int i = 1; i < imageProblemInt; i++) 
        {
            globalCardNumber += DocProperty.getProperty(mWnd.getExecContext()
                    .getId(), i, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);
        }
        return globalCardNumber + imageCardInt;            
        
    }

	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focus) {
		
		// Focus state is tracked only in PublishView. Losing it removes the border and moves the
		// component to the deselected state.
		if (this.isPublishViewMode) {
			this.focused = focus;
			if ( ! this.focused) {
				mContentPaneBorder.setBorder(null);
	            publishViewComponent.setUserInteractionState(PublishViewComponent.PublishViewComponentState.STATE_DESELECTED);
	            publishViewComponent.repaint();
	        }
        }
	}
	
	
}
