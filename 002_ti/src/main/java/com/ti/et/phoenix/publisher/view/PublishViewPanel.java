package com.ti.et.phoenix.publisher.view;

import com.ti.et.document.actions.controller.file.ConvertToTnspAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.app.controller.DocumentViewerChangedEvent;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.NspireComponentList;
import com.ti.et.phoenix.publisher.model.PublishViewTnspCreator;
import com.ti.et.phoenix.publisher.model.PublishViewTracker;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.GuiUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Main class for publisher view.
 * The class contains the main Publisher view Jpanel into which all other JPanel (eg: Report pages) are inserted.
 * Also contains the API to access the elements in the publisher view document's page panel.
 * 
 **/
public class PublishViewPanel extends TIDocumentDesktopViewer implements DocumentListenerInterface, 
		DocumentViewerListenerInterface, FocusListener, PublisherViewSerializable, DropTargetListener
{

	private static final long serialVersionUID = -6564046992182888965L;
	public static final byte MAJOR_VER = 1;
	public static final byte MINOR_VER = 0;
	
	private static final Logger LOG = Logger.getLogger( "PublishViewPanel" );
	
	/**
	 * retains/refers to the Publish View document's main Page panel controller
	 */
	protected PagePanel pagePanel;
	/**Retains the page number information i.e Corresponding PDF page number
	 *  for the currently displayed Reporting page.
	 */
	private int pageNumber = 1; 
	
	/**
	 * Graphics context associated with the publisher view panel
	 */
	private GrContext mGraphingContext;
	
	/**
	 * Main Jpanel object for the publisher view panel
	 */
	protected JPanel mainPanel;

	/**
	 * Application window attached to this viewer
	 */
	private IDocumentApplication mApp;
	
	/**
	 * Interface for interaction between document window and document view for controlling toolbar GUI states 
	 * depending upon active context and selection.
	 */
	private DocController mWnd;
	
	/**
	 * Directory handler class object for Publisher view related actions
	 */
	private PublisherViewDirHandler pubViewTempDir;
	
	/**
	 * retains the "MEC" or "Extra resources" associated with the Publish view Tns document
	 */
	private NspireComponentList nspireObjectComponentList;
	
	/**
	 * focusManager retains the focus manager information
	 */
	private IDocFocusManager focusManager;

	/**
	 * Publish view tracker class object
	 */
	private PublishViewTracker publishViewTracker;
	
	/**
	 * Flag to indicate the tns opening process
	 */
	boolean onTnspOpenProcess;
	
	/**
	 * Drop target class object for Publish view document panel
	 */
	private DropTarget mDropTarget;
	
	/**
	 * Global Mouse Listener
	 * To identify the mouse click in other viewers i.e either in Document view or in Calculator view,
	 * when the current viewer is other than the present viewer tab
	 */
	private AWTEventListener globalMouseListener;
	
	/**
	 * DropTarget adapter object for Publish view document
	 * Refers to the TI nspire class
	 */
	private NspireDropTargetAdapter nspireDrop;
	
	/**
     * Background color of "paper"
     */
    private static Color BACKGROUND = new Color( 196, 196, 196 );
	
    /**
     * Constructor
     * @param app
     * @param dw
     */
	public PublishViewPanel( IDocumentApplication app, DocController dw )
	{
		super();
		
		mApp = app;
		mWnd = dw;
		focusManager = mApp.focusManager();
		setLayout( new BorderLayout() );
		// Uses graphics context 0. setGraphingContext does nothing, so this context is never
		// replaced.
		mGraphingContext = new GrContext( 0 );
		
		
		// Starting size of 320 by 240 until a layout manager resizes the panel.
		setSize( new Dimension(320,240) );
		
		setFocusable( true );
		// Double buffering is turned off and repaint requests from the system are ignored.
		setDoubleBuffered( false );
		setIgnoreRepaint( true );
		
		/*
		 * Global Mouse Click event Listener
		 * Added to properly identify the mouse click in the Publish view panel 
		 *  when the current viewer tab is not the publish view itself. 
		 */
		globalMouseListener = new AWTEventListener() 
		{
            public void eventDispatched( final AWTEvent e ) 
            {
    			// Only mouse presses are handled, and only while this viewer is not the active
    			// tab. Clicks inside the active viewer are left to normal focus handling.
    			if( MouseEvent.MOUSE_PRESSED == e.getID() && 
    					mApp.getDocViewerManager() != null &&
            			!mApp.getDocViewerManager().isActiveViewerTab() )
    			{
    		        MouseEvent mouseEvent = (MouseEvent) e;
    		        if( mouseEvent.getSource() instanceof Component )
    		        {
    		        	DocController currentWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
    		        	Component component = (Component)mouseEvent.getSource();
    		            // Activates this document's controller only when the click landed inside
    		            // this panel and another controller is current. This avoids activating it
    		            // again when it is already current.
    		            if( SwingUtilities.isDescendingFrom(component, PublishViewPanel.this) && 
    		                    !currentWnd.equals( mWnd ) )
    		            {
    		            	mWnd.activate();
    		            }
    		        }
    			}
            }
        };
		// Must run after globalMouseListener is assigned, because addListeners registers that
		// field with the toolkit. Registering a null listener would track nothing.
		addListeners();
		
		// Initialize the Native Publish View instance
		int execContext = mWnd.getExecContext().getId();
		// The native publish view is set up from the controller's execution context, so mWnd must
		// already be assigned at this point.
		PublishViewWrapper.initPublishView( execContext );
		addFocusListener( this );  
		
		//PublishView Temp dir handling
		pubViewTempDir = new PublisherViewDirHandler( this );
		
		//Create the main panel
		add( createMainPanel(), BorderLayout.CENTER );
		
		// The component list is created after the main panel. It keeps a reference to this panel.
		nspireObjectComponentList = getNewNCList();
		
		//Publish VIew Tracker Obj
		publishViewTracker = new PublishViewTracker();
		
		// flag for the tns file opening process completion   
		onTnspOpenProcess = false;
		
		//DropTarget
		mDropTarget = new DropTarget(this, this); // this is visual element (e.g., JPanel) of drop target
		nspireDrop = new NspireDropTargetAdapter();
	}
	
	/**
	 * API to obtain a new "Extra objects" object and return it.
	 * @return NspireComponentList - New 
	 */
	public NspireComponentList getNewNCList()
	{
		return new NspireComponentList( this );
	}
	
	/**
	 * API to get the temp directory handling class
	 */
	public PublisherViewDirHandler getPublisherViewTempDir()
	{
		return pubViewTempDir;
	}
	
	/**
	 * @return PublishViewTracker
	 */
	public PublishViewTracker getPublishViewTracker()
	{
		return publishViewTracker;
	}
	
	/**
	 * @return NspireComponentList
	 */
	public NspireComponentList getNspireComponentList()
	{
		return nspireObjectComponentList;
	}
	
	/**
	 * sets the NspireComponentList
	 * @param nspireComponentList
	 */
	public void setNspireComponentList( NspireComponentList nspireComponentList )
	{
		nspireObjectComponentList = nspireComponentList;		
	}
	
	public void addPublisherViewDirHandler()
	{
		// Creates a handler only when none exists, so calling this repeatedly keeps the first one.
		if( pubViewTempDir == null )
		{
			pubViewTempDir = new PublisherViewDirHandler( this );		
		}			
	}
	
	public void deletePublisherViewDirHandler()
	{
		// The handler is cleared only when deleting the directory succeeds. After a failed delete
		// the handler stays, so it can be tried again and addPublisherViewDirHandler will not
		// create a second one.
		boolean result = false;
		if( pubViewTempDir != null )
		{
			result = pubViewTempDir.delete();
			if( result )
			{
				pubViewTempDir = null;
			}
		}
	}
	
	/**
	 * Creates the Main Jpanel to be added to this Document Viewer,
	 * and initializes the first blank reporting page of the Publisher view document.
	 */
	public JPanel createMainPanel()
	{
		mainPanel = new JPanel();
		mainPanel.setName( "PublishViewMainPanel" );
		mainPanel.setLayout( new GridLayout() );
		
		pagePanel = getNewPagePanel();
		pagePanel.createNewReportPage();
		mainPanel.add( pagePanel.getScrolledPagePanel() );
		mainPanel.setBackground( BACKGROUND );
		
		// The first problem break is numbered 1 and inserted at position 0 of the new blank report
		// page. This needs createNewReportPage to have run first.
		ProblemBreak problemBreak = getNewProblemBreak( pagePanel.getReportPage(), 1);
		problemBreak.addAt( 0 );
		
		return mainPanel;
	}
	
	/**
	 * API to get a new page panel controller instance
	 * @return PagePanel
	 */
	public PagePanel getNewPagePanel()
	{
		return new PagePanel( this );
	}
	/**
	 * API to create a new problem break element, 
	 * Can be overriden if necessary
	 * @return ProblemBreak
	 */
	public ProblemBreak getNewProblemBreak( PublishViewPage parentPage, int problemNumber )
	{
		return new ProblemBreak ( parentPage, problemNumber );		
	}
	
	/**
	 * API Not in use
	 * Stub to load the properties associated with Publisher view objects.
	 */
	public void loadProperties()
	{	
		
	}
	
	/**
	 * Stub, does nothing
	 * @param properties
	 */
	public void createProperties( Properties properties )
	{
		
	}

	/**
	 * API to Retrieve the objects of <code>PagePanel</code> from Publish view document.
	 * @return pagePanel (refers PagePanel)
	 */
	public PagePanel getPagePanel()
	{
		return pagePanel;
	}
	
	/**
	 * Sets the <code>PagePanel</code> object of the Publish view document
	 * @param pagePanel (refers PagePanel)
	 */
	public void setPagePanel( PagePanel pagePanel )
	{
		this.pagePanel = pagePanel;
	}
	
	/**
	 * API to set the page number
	 * @param pageNumber
	 */
	public void setPageNumber( int pageNumber )
	{
		this.pageNumber = pageNumber;
	}
	
	/**
	 * API to obtain the value of PageNumber alone
	 */
	public int getPageNumber()
	{
		return pageNumber;
	}
	/**
	 * Stub, does nothing
	 */
	public void unhighlightBorder()
	{
		
	}
	
	/**
	 * Remove listeners 
	 * Removes Global focus manager related listeners 
	 * Remove the globalMouseListener which was added to properly identified the 
	 * mouse click done in this Publish view panel  
	 */
	public void removeListeners()
	{
		// The focus manager is cast to NspireFocusManager only for the nspire application. Other
		// applications have only the global mouse listener removed.
		if( mApp.getName().equals( Application.NSPIRE_APP ) )
		{
			((NspireFocusManager) mApp.getFocusManager()).getDocumentListenerIterator()
					.removeDocumentListenerInterface(this);
			((NspireFocusManager) mApp.getFocusManager()).getDocumentViewerListenerIterator()
					.removeDocumentViewerListenerInterface(this);
		}
		// The toolkit keeps the global listener, and through it this panel, until it is removed
		// here.
		Toolkit.getDefaultToolkit().removeAWTEventListener( globalMouseListener );
	}

	/**
	 * Adds Global focus manager related listeners 
	 * Adds the globalMouseListener which was added to properly identified the 
	 * mouse click done in this Publish view panel  
	 */
	public void addListeners()
	{
		if (mApp.getName().equals(Application.NSPIRE_APP))
		{		
			((NspireFocusManager) mApp.getFocusManager()).getDocumentListenerIterator()
					.addDocumentListenerInterface(this);
			((NspireFocusManager) mApp.getFocusManager()).getDocumentViewerListenerIterator()
					.addDocumentViewerListenerInterface(this);
		}
		// Listens to every mouse event in the whole application, not only this panel.
		// removeListeners must be called when the panel is disposed.
		Toolkit.getDefaultToolkit().addAWTEventListener( globalMouseListener, AWTEvent.MOUSE_EVENT_MASK );
	}
	
	/* Begin Dummy */
	public BufferedImage getTempImage()
	{
		return null;
	}
	
	public Graphics2D createTempGraphics()
	{
		// Returns the component's own graphics. This can be null while the panel is not
		// displayable.
		return (Graphics2D) getGraphics();
	}

	public JPanel getContentPane()
	{
		return this;
	}
	
	public void resizeCard()
	{
		
	}
	
	public void setBoldnessAndResize(double boldnessValue) 
	{

		
	}
	
	public void setScalingAndResize(double scaleValue) 
	{

	}
	public GrContext graphicsContext()
	{
		return mGraphingContext;
	}
	
	public GrContext getGraphingContext()
	{
		return mGraphingContext;
	}

	public void setGraphingContext(GrContext grc)
	{
		
	}
	
	public JPanel getCapturablePanel()
	{
		return null;
	}
	
	public BufferedImage getCapturableImage()
	{
		return null;
	}
	
	public boolean getFirstFocusGained()
	{
		return false;
	}
	
	public RenderingInfo getRenderingInfo()
	{
		return null;
	}

	public void setMousePosition(Point position)
	{
		
	}

	public void invalRect(int x, int y, int w, int h)
	{
		
	}
	
	public void invalPCL()
	{
		
	}
	
	public void paintCardImmediately(int x, int y, int w, int h)
	{
		
	}
	
	public Dimension getDocCardSize()
	{
		return getSize();
	}
	
	public void setFirstFocusGained(boolean focusGained)
	{
		
	}

	public int getImageBufferCardNumber()
	{
		return 0;
	}
	
	public VolatileImage getImageBuffer()
	{
		return null;
	}
	
	public int getImageBufferProblemNumber()
	{
		return 0;
	}
	public boolean isMouseIn()
	{
		return false;
	}
	
	public void resizeCard( boolean keepSize )
	{

	}

	public BufferedImage getCardImage( int cardNumber, Dimension dimension, boolean keepSize )
	{

		// Always returns the same bundled icon, whatever card number or size is asked for.
		return WelcomeScreenRecentManager.toBufferedImage( GuiUtils.createImageIcon(
				"tnsp180.png").getImage() );
		
	}
	
	/* End Dummy */	
	
	/* Begin Impl */
	public void documentChanged(DocumentChangedEvent e)
	{
		// Request focus for the last focused calc.
		if( e.getCurrentNspireWindow().getPublishViewPanel() == this )
		{
			focusManager.setCurrentFocusedComponent( this );
			
			// Switch the smart emulator view only if Handheld view is opened
			if( mApp instanceof NspireApplication )
			{
				SmartViewOptionsPanel emulatorPanel = ((NspireApplication)mApp).getEmulatorDevice().getSwitchingPanel();
				if( emulatorPanel.isHandheldOnly() )
				{
					emulatorPanel.switchEmulatorViewTo( SmartViewOptionsPanel.View.KEYPAD_PLUS_SIDE );
				}
			}
		}
		if( e.getLastNspireWindow() != null )
		{
			PublishViewPanel publishViewPanel = e.getLastNspireWindow().getPublishViewPanel();			
			// The previous window's panel gets focus on its draw panel and is refreshed only when
			// the current document is a publish view.
			if( publishViewPanel != null && PublishViewUtilities.isCurrentDocPublishView() )
			{
				publishViewPanel.getPagePanel().getReportPage().getDrawPanel().requestFocus();
				// calls native updateComponents()
				publishViewPanel.getPagePanel().getReportPage().getPublishViewPageListener().updateComponents( false, false );				
				// Undo and redo are enabled again after the native components are updated.
				PublishViewWrapper.enableUndoRedoCmds();
			}
		}
	}

	/**
	 * Asks native to place the last inserted extra object in the publish view page.
	 * @param e
	 */
	public void documentOpened(DocumentOpenedEvent e)
	{
		// if Convert to tnsp operation, use tnspCreator NC list for getting the index
		NspireComponentList nspireObjectComponentList = null;
		// During a convert-to-tnsp run the creator holds the component list, so the last inserted
		// index is read from it and not from this panel.
		if( PublishViewTnspCreator.isConversionInProcess() )
		{
			PublishViewTnspCreator tnspCretator = ConvertToTnspAction.tnspCretator;
			nspireObjectComponentList = tnspCretator.nspireObjectComponentList;
		}
		else
		{
			nspireObjectComponentList = this.nspireObjectComponentList;
		}
		// A value of -1 means no object is waiting to be placed, so the native command is skipped.
		final int lastIdx = nspireObjectComponentList.getLastInsertedObjIndex();
		if( lastIdx != -1 )
		{
			// Runs later on the event thread, so the controller is looked up when the runnable
			// runs rather than when the event arrives.
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					DocController publishViewWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
					// The native side counts objects from one, so the zero-based index is shifted
					// by one. For example, a last index of 2 is sent as 3.
					ApplWrapper.DoCommand( publishViewWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, (lastIdx + 1) );
				}
			});
			// Resets the marker right away, before the deferred command runs, so a second open
			// event does not queue the same placement again.
			nspireObjectComponentList.setLastInsertedObjIndex( -1 );
		}
	}

	public void documentClosed(DocumentClosedEvent e)
	{
		// Nothing to do
	}

	public void documentViewerChanged(DocumentViewerChangedEvent e)
	{
		// Nothing to do
	}

	public void focusGained(FocusEvent e)
	{
		// A focus event on a closed window is logged and otherwise ignored.
		if (mWnd.isClosed())
		{
			LOG.warning( "focus gained for closed wnd: " + mWnd.getName() );
			return;
		}
		// Events without an opposite component are not logged and not redirected.
		if (e!=null && e.getOppositeComponent()!=null)
		{
			// When focus arrives from outside this panel, the last focused component is asked for
			// focus again later, after the current focus change has finished.
			if (!SwingUtilities.isDescendingFrom(e.getOppositeComponent(), this))
			{
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();
						Component comp = focusManager.getCurrentFocusedComponent();
						if( comp != null )
						{
							comp.requestFocus();
						}
					}
				});				
			}
			LOG.info( "focus gained for wnd: " + mWnd.getName() );
			LOG.info( "ExecContext : " + mWnd.getExecContext().getId() );
		}
	}

	public void focusLost(FocusEvent arg0)
	{
		// Nothing to do
	}
	/* End Impl */

	public DocController getmWnd() 
	{
		return mWnd;
	}

	public void setmWnd(DocController mWnd) 
	{
		this.mWnd = mWnd;
	}

	
	/* IMPL STARTS PublisherViewSerializable */
	public Element createDOMElement(Document dom_obj) 
	{
		Element rootEle = dom_obj.createElement( "PublisherView" );
		Element tempEle = null;
		Element pagePanelEle = null;
			
		//Create the other Publish view Element panels
		PublisherViewSerializer serializerObj = new PublisherViewSerializer();
		// The panel element wraps the page panel element, so the result is PublisherView, then
		// PublishViewPanel, then the page panel.
		tempEle = serializerObj.createNodeElement(dom_obj, "PublishViewPanel", null, false);
		 
				//Create PUBLISHER_VIEW_PAGE_PANEL_ELEMENT element node with attributes 
			pagePanelEle = pagePanel.createDOMElement( dom_obj );
			tempEle.appendChild( pagePanelEle );					
					
		rootEle.appendChild( tempEle );
		return rootEle;
	}
	
	public void domDeserializerHandler( Node node )
	{
		Node child = null;
		// Only a document node is read. The page panel is loaded only when the first children are
		// named PublisherView and then PublishViewPanel, compared without regard to case. Any
		// other structure is ignored silently.
		if( node.getNodeType() == Node.DOCUMENT_NODE )
		{
			//Get the first child of the passed document node
			child = PublisherViewSerializer.getFirstChildXmlNode( node );
				
			//Now process nodes, compare them with the Root_Node_Name
			
			if( child.getNodeName().equalsIgnoreCase( "PublisherView" ) )
			{
				//Get the first child, Publish View root 
				child = PublisherViewSerializer.getFirstChildXmlNode( child );
					
				//Compare with the PublishViewPanel nodes
				
				// ignore reading other elements
				if( child.getNodeName().equalsIgnoreCase( "PublishViewPanel" ) )
				{
					pagePanel.domDeserializerHandler( PublisherViewSerializer.getFirstChildXmlNode( child ) );
				}
			}
		}
	}
	
	int checkXmlMajorVersion( String version )
	{
		int result = 0;
		// eg given format "1.0", major_version.minor_version
		int dotIndex = version.lastIndexOf( "." );
		// Takes the text before the last dot as the major number, so "1.0" gives 1. A string
		// without a dot makes lastIndexOf return -1 and substring throw, and a non-numeric part
		// throws NumberFormatException.
		int major = Integer.parseInt( version.substring( 0, dotIndex ) );
		
		// Returns 0 when the major number equals MAJOR_VER, 1 when the file is newer and -1 when
		// it is older.
		if( major == MAJOR_VER )
		{
		  result = 0;
		}
		else if( major > MAJOR_VER )
		{
		  result = 1;
		}
		else if( major < MAJOR_VER )
		{
		  result = -1;
		}
		
		return result;
	}

	int checkXmlMinorVersion( String version )
	{
		int result = 0;
		// eg given format "1.0", major_version.minor_version
		int dotIndex = version.lastIndexOf( "." );
		// Takes the text after the last dot as the minor number, so "1.0" gives 0 and "2.15" gives
		// 15. With no dot, dotIndex + 1 is 0 and the whole string is parsed as the minor number.
		int minor = Integer.parseInt( version.substring( dotIndex + 1, version.length() ) );
		
		if( minor == MINOR_VER )
		{
		  result = 0;
		}
		else if( minor > MINOR_VER )
		{
		  result = 1;
		}
		else if( minor < MINOR_VER )
		{
		  result = -1;
		}
		
		return result;
	}
	/* IMPL ENDS PublisherViewSerializable */	

	// publishview.tnsp open progress
	public void setOnTnspOpenningProcess( boolean flag )
	{
		onTnspOpenProcess = flag;
	}

	// publishview.tnsp open progress
	public boolean getOnTnspOpenningProcess()
	{
		return onTnspOpenProcess;
	}
	
	// To set publish view doc dirty 
	public static void setPublishViewDocDirty( boolean enable )
	{
		// Marks whichever document is current as dirty or clean, not necessarily the one shown by
		// this panel.
		DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		mWnd.getDocument().setDirty( enable );
	}

	// Drag and Drop related stuff
	public void dragEnter(DropTargetDragEvent dtde) 
	{		
	}

	public void dragOver(DropTargetDragEvent dtde) 
	{
		Transferable transferable = dtde.getTransferable();
		// Only file lists can be dropped. Every other data flavor is refused while it is dragged
		// over the panel.
		if ( !transferable.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ) 
	    {
			dtde.rejectDrag();
	    }
	}

	public void dropActionChanged(DropTargetDragEvent dtde) 
	{
	}

	public void dragExit(DropTargetEvent dte) 
	{
	}

	public void drop(DropTargetDropEvent dtde) 
	{
		Transferable transferable = dtde.getTransferable();
		if( transferable.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
		{
			// File-list drops are handed to the nspire drop adapter. Any other drop is refused.
			nspireDrop.drop( dtde );
			return;
		}
		dtde.rejectDrop();
	}

	public DropTarget getmDropTarget( )
	{
		return mDropTarget;
	}

	public void setmDropTarget(DropTarget mDropTarget) 
	{
		this.mDropTarget = mDropTarget;
	}

	public void freeImages() 
	{
		// Clearing images here only clears the tracker.
		publishViewTracker.clear();	
	}

}
