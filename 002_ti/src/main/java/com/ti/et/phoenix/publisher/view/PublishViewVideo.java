package com.ti.et.phoenix.publisher.view;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The video panel will have a wrapper for the player
 * 
 */
public class PublishViewVideo extends JPanel implements PublisherViewSerializable, DocumentListenerInterface, ActionListener {

	/** The Constant serialVersionUID. */
    private static final long serialVersionUID = -5960256222658029916L;
    
    /** The Constant LOG. */
    private static final Logger LOG = Logger.getLogger("PublishViewVideo");
	
    /** The Constant VIDEO_OFF. */
    private static final String VIDEO_OFF = "off";
    
    /** The Constant VIDEO_ON. */
    private static final String VIDEO_ON = "on";
    
	/** The Constant MOV. */
	public static final String MOV = "mov";
	
	/** The Constant FLV. */
	public static final String FLV = "flv";
	
	/** The Constant _3GP. */
	public static final String _3GP = "3gp";
	
	/** The Constant MTV. */
	public static final String MTV = "mtv";
	
	/** The Constant AVI. */
	public static final String AVI = "avi";
	
	/** The Constant DVD. */
	public static final String DVD = "dvd";
	
	/** The Constant MP3. */
	public static final String MP3 = "mp3";
    
	/** The Constant MP4. */
	public static final String MP4 = "mp4";
    
	/** The Constant MPEG. */
	public static final String MPEG = "mpeg";
	
	/** The Constant MPG. */
	public static final String MPG = "mpg";
	
	/** The Constant OGG. */
	public static final String OGG = "ogg";
	
	/** The Constant RM. */
	public static final String RM = "rm";
	
	/** The Constant SWF. */
	public static final String SWF = "swf";
	
	/** The Constant VCD. */
	public static final String VCD = "vcd";
    
	/** The Constant WAV. */
	public static final String WAV = "wav";
	
	/** The Constant WMV. */
	public static final String WMV = "wmv";
	
	/** The Constant MOV_DESC. */
	public static final String MOV_DESC = "*." + MOV;
	
	/** The Constant FLV_DESC. */
	public static final String FLV_DESC = "*." + FLV;
	
	/** The Constant _3GP_DESC. */
	public static final String _3GP_DESC = "*." + _3GP;
	
	/** The Constant MTV_DESC. */
	public static final String MTV_DESC = "*." + MTV;
	
	/** The Constant AVI_DESC. */
	public static final String AVI_DESC = "*." + AVI;
	
	/** The Constant DVD_DESC. */
	public static final String DVD_DESC = "*." + DVD;
	
	/** The Constant MP3_DESC. */
	public static final String MP3_DESC = "*." + MP3;
    
	/** The Constant MP4_DESC. */
	public static final String MP4_DESC = "*." + MP4;
    
	/** The Constant MPEG_DESC. */
	public static final String MPEG_DESC = "*." + MPEG;
	
	/** The Constant MPG_DESC. */
	public static final String MPG_DESC = "*." + MPG;
	
	/** The Constant OGG_DESC. */
	public static final String OGG_DESC = "*." + OGG;
	
	/** The Constant RM_DESC. */
	public static final String RM_DESC = "*." + RM;
	
	/** The Constant SWF_DESC. */
	public static final String SWF_DESC = "*." + SWF;
	
	/** The Constant VCD_DESC. */
	public static final String VCD_DESC = "*." + VCD;
    
	/** The Constant WAV_DESC. */
	public static final String WAV_DESC = "*." + WAV;
	
	/** The Constant WMV_DESC. */
	public static final String WMV_DESC = "*." + WMV;
	
	/** The Constant videos_dsc. */
	public static final String videos_dsc = (MessageUtils.lookupMessage("insertVideoDialog.filter.allVideos") + " (*." + FLV + ")").toString();    	
   
    /** The player. */
    private Player player;
    
    /** The url player. */
    private URL urlPlayer;
    
	/** Name of video file in sandbox. */
	private String videoGeneratedName;
    
    /** The current publisher view dir handler. */
    private PublisherViewDirHandler currentPublisherViewDirHandler;	
	
	/** The problem number. */
	private int problemNumber;
    
    /** The m focus manager. */
    private IFocusManager mFocusManager;
    
    /** Document application. */
	private IDocumentApplication mApp;    
    
    /**
     * Instantiates a new publish view video.
     * 
     * @param url
     *            the url to associated media file
     */
    public PublishViewVideo(URL url) throws NoPlayerException, CannotRealizeException, IOException {
    	this(url, false);
    }
    
    /**
     * Instantiates a new publish view video.
     * 
     * @param url
     *            the url to associated media file
     * @param isThumbnail whether the player is created as a preview
     */
    public PublishViewVideo(URL url, boolean isThumbnail) throws NoPlayerException, CannotRealizeException, IOException 
    {
    	player = new DJNativeFlashPlayer(url, isThumbnail);
        urlPlayer = url;
        mApp = Application.getINSTANCE().getDocumentApp();
        mFocusManager = mApp.getFocusManager();
        registerDocumentListenerVideo();
    }
    
	/**
	 * this constructor is called when the user selects a flash video
	 * add the video to the sandbox
	 * use the video copied in sandbox to construct the flash player
	 * @param videoFile
	 * @param tempDir
	 * @throws CannotRealizeException
	 * @throws IOException
	 * @throws NoPlayerException
	 */
    public PublishViewVideo(File videoFile,PublisherViewDirHandler tempDir) throws NoPlayerException, CannotRealizeException, IOException 
    {
    	// The file is copied into the sandbox first, and the player is built from the copy under
    	// tnsp_resource rather than from the user's original path.
    	currentPublisherViewDirHandler = tempDir;
		videoGeneratedName = tempDir.addVid(videoFile.getAbsolutePath());
		//get the video file from the sandbox to construct the url for the flash player
    	videoFile = new File(tempDir.getAbsolutePath() + File.separator + "tnsp_resource" + File.separator + videoGeneratedName);
        URL url = videoFile.toURI().toURL();
        player = new DJNativeFlashPlayer(url, false);
        urlPlayer = url;
        mApp = Application.getINSTANCE().getDocumentApp();
        mFocusManager = mApp.getFocusManager();
        registerDocumentListenerVideo();
    }
        
	/**
	 * Used for instances read from XML. The player, URL and name stay null until
	 * finishSetUpOfXmlInstance supplies them.
	 */
	public PublishViewVideo(PublisherViewDirHandler tempDir) 
	{
		mApp = Application.getINSTANCE().getDocumentApp();
        mFocusManager = mApp.getFocusManager();
		videoGeneratedName = null;
		currentPublisherViewDirHandler = tempDir;
		player = null;
		urlPlayer = null;
		registerDocumentListenerVideo();
	}
   
    /**
     * Gets the visual component.
     * 
     * @return java.awt.Component
     */
    public Component getVisualComponent() {
        return player != null? player.getVisualComponent() : null;
    }
    
    /**
     * Gets the control panel.
     * 
     * @return the control panel
     */
    public Component getControlPanel() {
        return player != null? player.getControlPanelComponent() : null;
    }
    
    /** The jf. */
    static JDialog jf;
    
    /** The center component. */
    static Component centerComponent;
    
    /**
     * Creates the dialog.
     */
    public static void createDialog() 
    {
        LOG.info("start createDialog()");
        jf = new JDialog(MainFrame.getJFrame(), false);
        jf.getContentPane().setLayout(new BorderLayout());
        centerComponent = new JPanel();
        centerComponent.setPreferredSize(new Dimension(ImageAndVideoPanel.THUMBNAIL_WIDTH, ImageAndVideoPanel.THUMBNAIL_HEIGTH));
        jf.getContentPane().add(centerComponent, BorderLayout.CENTER);
        // Places the dialog at a negative offset, so it is shown but kept off screen; the native
        // flash player needs a visible window to render into.
        jf.setLocation(-1000, -1000);
        jf.setResizable(false);
        StatusBar statusBar = new StatusBar();
        statusBar.setText(MessageUtils.lookupMessage("thumbNailLoading.status"));
        jf.getContentPane().add(statusBar,BorderLayout.SOUTH);
        jf.pack();
        // Closing the dialog interrupts the thumbnail worker thread. This runs on the EDT because
        // workerThread is a shared static field.
        jf.addWindowListener( new WindowAdapter()
        {
			@Override
			public void windowClosed(WindowEvent e) 
			{
				LOG.info("WindowListener method called: windowClosed.");
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run() 
					{
						if (workerThread != null)
						{
							workerThread.interrupt();							
						}
					}
				});				
			}
        });
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() {
                jf.setVisible(true);
                LOG.info("doing setVisible on createDialog()");
            }
        });
    }

    /**
     * Close dialog.
     */
    public static void closeDialog() 
    {
    	closeFlashPlayer();
    	jf.dispose();
    }
    
    /**
     * Close flash player.
     */
    public static void closeFlashPlayer()
    {
    	// The native peer is disposed only when it is still valid, and only when the centre
    	// component is a flash player, not the placeholder panel.
    	if (centerComponent instanceof DJNativeFlashPlayer && ((DJNativeFlashPlayer)centerComponent).getFlashPlayer().isNativePeerValid())
    	{    		
			((DJNativeFlashPlayer)centerComponent).getFlashPlayer().disposeNativePeer();
    	}
    }
    
    /** The wait time. */
    public static int WAIT_TIME = 2000;
    
    /** The worker thread. */
    static Thread workerThread;
    
    /**
     * Gets the thumbnail.
     * 
     * @param videoFile
     *            the video file
     * @return the thumbnail
     */
    public PublishViewVideo getThumbnail(File videoFile, Thread workerThread){
    	// Depends on createDialog having run first, since jf and centerComponent are static and
    	// shared. Only one thumbnail can load at a time; a second call replaces the first's
    	// component and worker.
    	PublishViewVideo.workerThread = workerThread;
        setLayout(new BorderLayout());

        try {
            LOG.info("PublishViewVideo...");
            Component c = this.player.getVisualComponent();  

            jf.getContentPane().remove(centerComponent);
            centerComponent = c;
            jf.getContentPane().add(c,BorderLayout.CENTER);
            c.setPreferredSize(new Dimension(ImageAndVideoPanel.THUMBNAIL_WIDTH, ImageAndVideoPanel.THUMBNAIL_HEIGTH));
            LOG.info("PublishViewVideo...before timer");
            this.player.start();            
            // A one-shot timer that, after WAIT_TIME ms (2000 by default), calls actionPerformed
            // to grab a still frame and close the player.
            Timer timer = new Timer(WAIT_TIME, this);
            timer.setRepeats(false);
            timer.start();
            LOG.info("PublishViewVideo...after timer");
        } catch (Exception ex) {
            // If the player cannot produce a component, a "not available" image replaces the panel
            // contents. The file name label is still added below it.
            removeAll();
            add(PublishViewVideo.getUnsupportedImage(urlPlayer.getPath()), BorderLayout.CENTER);
        }
        add(PublishViewVideo.getDescriptionLabel(videoFile), BorderLayout.SOUTH);        
        
        return this;
    }
    
    /**
     * Gets the unsupported image.
     * 
     * @param name
     *            the name
     * @return the unsupported image
     */
    public static JLabel getUnsupportedImage(String name){
        ImageIcon img = GuiUtils.createImageIcon("not_available.jpg");
        PublishViewImage label = new PublishViewImage(img.getImage(), name);
        label.setPreferredSize(new Dimension(200, 200));
        label.setName("unsupportedVideo");
        
        return label;
    }
    
    /**
     * Gets the description label.
     * 
     * @param videoFile
     *            the video file
     * @return the thumb nails label
     */
    public static JLabel getDescriptionLabel(File videoFile){
    	JLabel descriptionLabel = new JLabel();
        String text = videoFile.getName();
        // Names longer than 45 characters are cut to their first 45; the full path stays in the
        // tooltip.
        text = text.length() > 45 ? text.substring(0, 45) : text;
        descriptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descriptionLabel.setToolTipText(videoFile.getAbsolutePath());
        descriptionLabel.setText(text);
        
        return descriptionLabel;
    }
    
    /**
     * Adds this video to the sheet with the default size.
     * 
     * @param pointInWatchingToolScroll
     *            the location of the component
     * @param drawPanel
     *            the draw panel
     */
    public void addToSheet(Point pointInWatchingToolScroll, DrawPanel drawPanel){
        PublishViewComponent component = new PublishViewComponent(this, drawPanel,pointInWatchingToolScroll);
        component.setSize(PublishViewComponent.DEFAULT_COMPONENT_WIDTH,PublishViewComponent.DEFAULT_COMPONENT_HEIGHT);
        addObject(drawPanel, component);
    }
    
    /**
     * Adds this video to the sheet with the given size.
     * 
     * @param location
     *            the location of the component
     * @param drawPanel
     *            the draw panel
     * @param width
     *            the width
     * @param height
     *            the height
     */
    public void addToSheet(Point location, DrawPanel drawPanel, int width, int height) {
    	PublishViewComponent component = new PublishViewComponent(this, drawPanel, location);
    	component.setSize(width, height);
    	addObject(drawPanel, component);
    }

    private void addObject(DrawPanel drawPanel, PublishViewComponent component) {
    	component.setProblemNumber(problemNumber);
   	 	if (mFocusManager instanceof NspireFocusManager) {
   	 		((NspireFocusManager)mFocusManager).setCurrentFocusedComponent(component);
   	 	}
      	drawPanel.add(component);
      	// Newly added objects go to the back of the layered pane, so existing objects stay on top.
      	drawPanel.getLayeredPane().moveToBack(component);
      	drawPanel.revalidate();
      	component.requestFocus();
    }
    
    /**
     * Sets the problem number.
     * 
     * @param num
     *            The problem number.
     */
    public void setProblemNumber(int num) {
    	this.problemNumber = num;
    }

    /**
     * Gets the problem number.
     * 
     * @return the problem number.
     */
    public int getProblemNumber() {
    	return this.problemNumber;
    }
    
    /**
     * Gets the player.
     * 
     * @return Player.
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * Sets the player.
     * 
     * @param player
     *            The player.
     */
    public void setPlayer(Player player) throws NoPlayerException, CannotRealizeException, IOException {
      this.player = player;
    }

    /**
     * Gets the url player.
     * 
     * @return URL.
     */
    public URL getUrlPlayer() {
      return urlPlayer;
    }

    /**
     * Sets the url player.
     * 
     * @param urlPlayer
     *            The URL.
     */
    public void setUrlPlayer(URL urlPlayer) {
      this.urlPlayer = urlPlayer;
    }
    
    /**
     * Checks if the extension of the path is known as a video. Does not perform
     * any disk access.
     * 
     * @param path
     *            the path to check
     * @return true if the extension of the path is known as a video. Does not
     *         perform any disk access, false otherwise.
     */
    public static boolean isVideo(String path) {
    	
    	if(path==null){
    		return false;
    	}
    	else
    		path=path.toLowerCase();
    	
    	// Excluded because its name matches, but it is not user media. The comparison is
    	// case-insensitive, and any other name counts only when it ends in ".flv".
    	if(path.equalsIgnoreCase("player.swf")){
    		return false;
    	}
    	
        if (path.endsWith("." + FLV)){
                return true;
        }
        
        return false;
    }
    
    /**
     * Checks if is video enabled.
     * 
     * @return Is VideoEnabled by System property or not.
     */
    public static boolean isVideoEnabled(){
    	// Video is on unless property PVV equals "off", in any case. It also requires a 32-bit
    	// runtime, so setting PVV to "on" alone does not enable it on 64-bit.
    	boolean isEnabled = !VIDEO_OFF.equalsIgnoreCase(System.getProperty("PVV")) && PlatformManagement.isRunningOn32bit();
    	LOG.info("PublishViewVideo.isVideoEnabled(): "+ isEnabled);
        return isEnabled;
    }   
    
    /**
     * On Mac, when the video property is unset or on, enables or disables video
     * depending on whether the Java version is supported.
     */
    public static void setVideoDisabledOnOlderMacOSX(){
        // Changes PVV only on Mac, and only when the property is unset or "on". An explicit "off"
        // is always kept.
        if((System.getProperty("PVV")==null || System.getProperty("PVV").equalsIgnoreCase(VIDEO_ON)) &&
           PlatformManagement.isMac()) {
           if(PlatformManagement.isJavaVersionSupported()) {
               setVideoEnabled(true);
           } else {
               setVideoEnabled(false);  
           }
      }
        LOG.fine("PublishViewVideo.isVideoEnabled() : "+System.getProperty("PVV"));
    }

    /**
     * Sets the video enabled.
     * 
     * @param enabled
     *            the new video enabled
     */
    public static void setVideoEnabled(boolean enabled){
    	if(enabled){
    		System.setProperty("PVV", VIDEO_ON);
    	} else{
    		System.setProperty("PVV", VIDEO_OFF);
    	}
    	    	
    }
    
    /*
	 * Methods for serialization
	 */
	
	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.publisher.model.PublisherViewSerializable#createDOMElement(org.w3c.dom.Document)
	 */
	public Element createDOMElement(Document dom_obj){
		Element root_ele=null,temp_node_ele=null;
		PublisherViewSerializer serializerObj = new PublisherViewSerializer();
		
		root_ele=dom_obj.createElement("PublishViewVideoPanel");		
		// The full sandbox path and the generic name are both written, but deserialization reads
		// only the generic name. The path is rebuilt from the current dir handler at load time.
		temp_node_ele=serializerObj.createNodeElement(dom_obj,"MultimediaFolder_Name",currentPublisherViewDirHandler.getAbsolutePath() + File.separator + "tnsp_resource" + File.separator + videoGeneratedName, false);
		root_ele.appendChild(temp_node_ele);
		
		temp_node_ele=serializerObj.createNodeElement(dom_obj,"PublishViewVideo_GenericName",videoGeneratedName,false);
		root_ele.appendChild(temp_node_ele);		
		
    	// Marks the file as still referenced at every save. createDOMElement assumes
    	// videoGeneratedName and the dir handler are set; with the handler-only constructor they
    	// are null until finishSetUpOfXmlInstance runs.
    	PublisherViewDirHandler.addVisibleResource(videoGeneratedName);
		
		return root_ele;
		
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.publisher.model.PublisherViewSerializable#domDeserializerHandler(org.w3c.dom.Node)
	 */
	public void domDeserializerHandler(Node root_node){
		
		Node nd=null;
		String temp_name=null;
		NodeList children=null;
		// Only the first PublishViewVideo_GenericName child is used; the loop returns right after
		// a successful setup. If setup throws, the trace is printed and later children are still
		// tried.
		if (root_node.getNodeName().equalsIgnoreCase("PublishViewVideoPanel"))
		{
			children=root_node.getChildNodes();				
			
			if (children!=null)
			{
				for(int i=0;i<children.getLength();i++)
				{					
					nd=children.item(i);
					
					if (nd.getNodeName().equalsIgnoreCase("PublishViewVideo_GenericName"))
					{
						temp_name=PublisherViewSerializer.getNodeValue(nd);	
						try
						{
							finishSetUpOfXmlInstance(temp_name);
							return;
						}
						catch(Exception ex){ex.printStackTrace();}
					}					
				}
			}
			
		}		
	}
	
	/**
	 * Completes the set up of an instance read from XML.
	 * 
	 * @param mediaFileGenericName
	 *            the name of the media file in the sandbox
	 */
	public void finishSetUpOfXmlInstance(String mediaFileGenericName) throws MalformedURLException {
		File resourceDir = new File(currentPublisherViewDirHandler.getAbsolutePath() + File.separator + "tnsp_resource");
		File videoFile = new File(resourceDir.getPath() + File.separator + mediaFileGenericName);
		// A stored name that resolves outside tnsp_resource is refused before any URL or player is
		// built, so a crafted document cannot point the player at other files.
		if (!isInsideFolder(resourceDir, videoFile)) {
			throw new MalformedURLException("Media file is not inside the resource folder: " + mediaFileGenericName);
		}
		videoGeneratedName = mediaFileGenericName;
		URL url = videoFile.toURI().toURL();
		this.urlPlayer = url;
		setLayout(new BorderLayout());
		// With video disabled no player is created; a placeholder label fills the panel, and
		// player and control panel stay null.
		if (!isVideoEnabled()) {
			add(new PublishViewVideoLabel(videoFile), BorderLayout.CENTER);
		} else {
			// Player failures are only printed. The player then remains as it was, possibly null,
			// so getVisualComponent may return null and the "not available" image is shown instead.
			try {
				Player thisPlayer = new DJNativeFlashPlayer(url, false);
				setPlayer(thisPlayer);
			} catch (NoPlayerException e) {
				e.printStackTrace();
			} catch (CannotRealizeException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			this.setBackground(Color.BLACK);
			Component visual = getVisualComponent();
			if (visual != null) {
				add(visual, BorderLayout.CENTER);
			} else {
				add(PublishViewVideo.getUnsupportedImage(url.getPath()), BorderLayout.CENTER);
			}
			if (getControlPanel() != null) {
				add(getControlPanel(), BorderLayout.SOUTH);
			}
		}
	}    

	/**
	 * Accepts the file only when its canonical path begins with the canonical folder path plus a
	 * separator. Canonical paths resolve ".." and links, so a name like "../x.flv" that escapes
	 * the folder fails. The appended separator keeps a sibling such as "tnsp_resource2/x" from
	 * matching. When either path cannot be resolved, the file counts as outside.
	 */
	static boolean isInsideFolder(File folder, File file) {
		try {
			String folderPath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(folderPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void documentChanged(DocumentChangedEvent e) {
       // Acts only when the window being left is this app's last document controller, its desktop
       // view is 1, and the focus moved to another window. Previews are never touched. Video files
       // are paused so they can resume; other flash content is stopped.
       DocController mWnd = mApp.focusManager().getLastDocController();
       if (e.getLastNspireWindow() != null && e.getLastNspireWindow().equals(mWnd)) {
    	   if (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW) {
    		   if (!e.getCurrentNspireWindow().equals(e.getLastNspireWindow())) {
    			   if (player != null) {
       				// Every player this class creates is a DJNativeFlashPlayer, so the cast holds
       				// unless setPlayer injected another type.
       				DJNativeFlashPlayer djNativeFlashPlayer = (DJNativeFlashPlayer) player;
       				if (!djNativeFlashPlayer.isPreview()) {
	       				if (djNativeFlashPlayer.isVideoFile()) {
	       					djNativeFlashPlayer.pause();
	       				} else {
	       					djNativeFlashPlayer.stop();
	       				}
       				}
    			   }
    		   }
    	   }
       } 
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) {

	}

	@Override
	public void documentClosed(DocumentClosedEvent e) {

	}

	public void takeScreenShot() {
		LOG.info("takeScreenShot start ");

		// Assumes a non-null DJNativeFlashPlayer; the visual component is swapped for the still
		// preview label.
		DJNativeFlashPlayer djNativeFlashPlayer = (DJNativeFlashPlayer) player;
		javax.swing.JLabel preview = djNativeFlashPlayer.getPreview(false);

		remove(player.getVisualComponent());
		this.add(preview, BorderLayout.CENTER);
		this.updateUI();
		this.repaint();
	}
	
    public void registerDocumentListenerVideo() {
   	 if (mFocusManager instanceof NspireFocusManager) {
        	((NspireFocusManager)mFocusManager).getDocumentListenerIterator().addDocumentListenerInterface(this);
        } 
   } 
   
   /**
    * Un register document listener.
    */
   public void unregisterDocumentListenerVideo() {
        if (mFocusManager instanceof NspireFocusManager) {
        	// Also drops the player from the shared player list, and does so only under the Nspire
        	// focus manager.
        	DJNativeFlashPlayer.allFlashPlayers.remove((DJNativeFlashPlayer)player);
        	((NspireFocusManager)mFocusManager).getDocumentListenerIterator().removeDocumentListenerInterface(this);
        } 
   }

	public void actionPerformed(ActionEvent arg0) {		
		LOG.info("timer fired " + arg0);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run() 
			{
				// Ordered so the preview is captured before the player is closed; the worker
				// thread is interrupted in between to signal completion.
				takeScreenShot();
				workerThread.interrupt();
				player.close();				
			}
		});
	}
	
	public static class StatusBar extends JLabel {
		private static final long serialVersionUID = 1L;
		
		public StatusBar() {
			super();
			super.setPreferredSize(new Dimension(100,16));
			setMessage("Ready");
		}
		
		public void setMessage(String message) {
			setText(" "+message);		
		}
		
	}

	// takes a preview picture of the player unless it is already a preview
	public void savePreview() {
		if (player != null) {
			DJNativeFlashPlayer djNativeFlashPlayer = (DJNativeFlashPlayer) player;
			if (!djNativeFlashPlayer.isPreview()) {
				djNativeFlashPlayer.getPreview(false);
			}
		}
	}


}
