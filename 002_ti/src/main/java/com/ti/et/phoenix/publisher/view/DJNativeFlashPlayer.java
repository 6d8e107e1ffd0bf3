/*
 * Embeds a DJ Native Swing JFlashPlayer in a panel and exposes it through the JMF Player
 * interface. When the class loads, the bundled player.swf resource is copied to a temporary file.
 * Each instance then copies that file beside its media as player.swf; for mp4 or flv names it
 * loads that player with the media name passed as a flash variable, while other files are loaded
 * directly. Play, stop and pause go to the player SWF through sendEvent for video names and to
 * JFlashPlayer's own methods otherwise. Instances that are not previews join the static
 * allFlashPlayers list, which showAsThumbNail pauses and showAsVideo reloads under a wait cursor.
 */
package com.ti.et.phoenix.publisher.view;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.components.FlashPluginOptions;
import chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;

import com.ti.et.phoenix.app.Application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Player;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DJNativeFlashPlayer extends JPanel implements Player {

    /**
     * Only instances built with isPreview false are added, by the URL constructor; showAsVideo
     * counts load completions against this list's size.
     */
    public static List<DJNativeFlashPlayer> allFlashPlayers = new ArrayList<DJNativeFlashPlayer>();

	private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(DJNativeFlashPlayer.class.getSimpleName());
    
    private JFlashPlayer flashPlayer;
    private BufferedImage previewImage;
    private JLabel previewLabel;
	/**
	 * Folder the player file was last copied into, set only after a successful copy.
	 */
	private static File playerFolder;
    public static final String PLAYER_SWF = "player.swf";

    /**
     * Temporary copy of the bundled player made once per class load; it stays null only if
     * creating the temp file failed.
     */
    private static File flvPlayerSWFFile;
    
	private String fileName;

	/**
	 * preview is set by init and read by isPreview(). isPreview is fixed by the constructor and is
	 * what showAsVideo passes when re-initialising, so setPreview does not affect a later reload.
	 */
	private boolean preview;
	private URL url;
	private boolean isPreview; 
    
	public DJNativeFlashPlayer(final URL url, final boolean isPreview) {
		super(new BorderLayout());
		this.url = url;
		this.isPreview = isPreview;
        // The native player is built on the event thread: directly when already there, otherwise
        // queued, in which case getFlashPlayer returns null until the queued init runs.
        if(SwingUtilities.isEventDispatchThread()) {
            init(url, isPreview);
        } else {
        	SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					init(url, isPreview);
				}
        	});
        }
        if (!isPreview) allFlashPlayers.add(this);
	}

	/**
	 * This constructor ignores its argument and leaves url, fileName and flashPlayer null, so
	 * isVideoFile, start, stop and pause need setFileName and setFlashPlayer first; the instance
	 * is not listed for showAsVideo.
	 */
	public DJNativeFlashPlayer(BorderLayout borderLayout) {
		super(new BorderLayout());
	}

	/**
	 * Creates the flash player and loads the file at the given URL
	 * @param url - the file to play
	 * @param isPreview - whether to load it as a muted, autostarting preview
	 */
	protected void init(final URL url, final boolean isPreview) {
		// Worked example: a url for /media/clip.flv gives destFolder /media, copies the player to
		// /media/player.swf and loads that with file set to clip.flv; a url for /media/intro.swf
		// is loaded as is.
		File destFolder = null;
		try {
			// A URL that cannot become a URI falls back to its path, with encoded spaces decoded.
			destFolder = new File(url.toURI()).getParentFile();
		} catch (URISyntaxException e) {
			e.printStackTrace();
			destFolder = new File(url.getPath().replaceAll("%20", " ")).getParentFile();
		}
		LOG.info("Player path = " + playerFolder);
		preview = isPreview;
		// The copy must precede loading, since the video branch loads player.swf from destFolder.
		copyPlayerToVideoLib(destFolder);
        flashPlayer = new JFlashPlayer(
    		JFlashPlayer.constrainVisibility(), 
    		JFlashPlayer.destroyOnFinalization()
        );
        FlashPluginOptions flashLoadingOptions = new FlashPluginOptions();
        fileName = new File(url.getFile()).getName();
        LOG.info("DJNativeFlashPlayer " + fileName );
        if (isVideoFile()) {
                final String fileToLoad = fileName;
                // The anonymous HashMap's initializer block fills the flash variables; file is the
                // bare name because the player sits in the same folder.
                flashLoadingOptions.setVariables(new HashMap<String, String>() {
                    private static final long serialVersionUID = 1L;

                {
                                put("file", fileToLoad);
                                put("repeat", "none"); 
                                // Previews get start set to 5, no control bar, volume 0 and
                                // autostart.
                                if (isPreview){
                                	LOG.finer("isPreview " + isPreview);
                                	put("start", "5");
                                	put("controlbar", "none");
                                	put("volume", "0");
                                	put("autostart", "true");
                                }
                        }
                });
                LOG.info("flvPlayerSWFFile() " + flvPlayerSWFFile );
                // Without the temporary player nothing was copied, so a video is then left
                // unloaded.
                if (flvPlayerSWFFile != null) {
                        flashPlayer.load(destFolder.getAbsolutePath() + File.separator + PLAYER_SWF, flashLoadingOptions);
                }
        } else {
        	flashPlayer.load(url.getPath().replaceAll("%20", " "), flashLoadingOptions);
        }
		// Clearing first makes a reload from showAsVideo replace the old player instead of adding
		// a second one.
		removeAll();
    	add(flashPlayer, BorderLayout.CENTER);
	}

	static{
    
    	// The resource is streamed in 1024-byte blocks into a temp file marked for deletion at JVM
    	// exit; an IOException is only logged.
    	try {
	    	flvPlayerSWFFile = File.createTempFile("player" , "swf");
	    	flvPlayerSWFFile.deleteOnExit();
			
	        InputStream is = DJNativeFlashPlayer.class.getResourceAsStream("/videoplayer/player.swf");
	        OutputStream out=new FileOutputStream(flvPlayerSWFFile);
	        byte buf[]=new byte[1024];
	        int len;
	        while((len=is.read(buf))>0)
	        out.write(buf,0,len);
	        is.close();
	        out.close();
    	} catch (IOException ex) {
    		LOG.warning(ex.toString());
    	}
	}
	
	public boolean isShowingAsImage = false;
	
	/**
	 * Pauses every listed player without disposing it.
	 */
	public static void showAsThumbNail() {
		LOG.fine("showAsThumbNail...isClosingAll " + Application.isClosingAll());
		Iterator <DJNativeFlashPlayer> i = allFlashPlayers.iterator();
		while (i.hasNext()) {
			final DJNativeFlashPlayer djfp = i.next();
			LOG.fine("showAsThumbNail djfp.getTopLevelAncestor() " + djfp.getTopLevelAncestor());
			if (djfp != null) {
				djfp.pause();
			}
		}
	}
	
	private static int showAsVideoCount;

	/**
	 * Does nothing while the application is closing all documents. Otherwise it resets the shared
	 * counter, shows a wait cursor on the glass pane and queues a reload of each listed player on
	 * the event thread.
	 */
	public static void showAsVideo() {
		LOG.fine("showAsVideo..." + Application.isClosingAll());
		if (!Application.isClosingAll()) {
			showAsVideoCount = 0;
			final JFrame mainFrame = Application.getINSTANCE().getMainFrame();
			mainFrame.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			mainFrame.getGlassPane().setVisible(true);
			Iterator <DJNativeFlashPlayer> i = allFlashPlayers.iterator();
			while (i.hasNext()) {
				final DJNativeFlashPlayer djfp = i.next();
				LOG.fine("showAsVideo " + djfp);
				if (djfp != null) {
				    SwingUtilities.invokeLater(new Runnable() {
				        public void run() {
							djfp.init(djfp.url, djfp.isPreview);
							djfp.getFlashPlayer().getWebBrowser().addWebBrowserListener(new WebBrowserAdapter() {
								@Override
								public void loadingProgressChanged(WebBrowserEvent e) {
									// Each load that reaches 100 percent counts once; with three
									// listed players, the glass pane is hidden and the default
									// cursor returns after the third completion.
									if (e.getWebBrowser().getLoadingProgress() == 100) {
										showAsVideoCount++;
										if (showAsVideoCount >= allFlashPlayers.size()) {
											mainFrame.getGlassPane().setCursor(Cursor.getDefaultCursor());
											mainFrame.getGlassPane().setVisible(false);
										}
									}
								}
							});
				        }
				    });
				}
			}
		}
	}

	public void addController(Controller arg0)
			throws IncompatibleTimeBaseException {
		
	}

	public Component getControlPanelComponent() {
		return null;
	}

	public GainControl getGainControl() {
		return null;
	}

	/**
	 * The panel itself, holding the flash player, serves as the visual component.
	 */
	public Component getVisualComponent() {
		LOG.warning("getVisualComponent....");
		return this;
	}

	public void removeController(Controller arg0) {
		
	}

	/**
	 * Video names are driven through the player SWF's sendEvent, here PLAY with true; other
	 * content uses JFlashPlayer.play.
	 */
	public void start() {
		if (isVideoFile()) {
			flashPlayer.invokeFlashFunction("sendEvent", new Object[]{"PLAY", "true"});
		} else {
			flashPlayer.play();
		}
	}

	public void setSource(DataSource arg0) throws IOException,
			IncompatibleSourceException {
	}

	public void addControllerListener(ControllerListener arg0) {
		
	}

	/**
	 * Acts only while the native peer is valid and visible; stop runs before disposeNativePeer so
	 * it still reaches a live peer.
	 */
	public void close() {
		if (getFlashPlayer().isNativePeerValid() && getFlashPlayer().getNativeComponent().isVisible()) {
			getFlashPlayer().setVisible(false);
			remove(getFlashPlayer());
			LOG.fine("showAsImage getFlashPlayer().disposeNativePeer ");
			stop();
			getFlashPlayer().disposeNativePeer();
		}
	}

	public void deallocate() {
		
	}

	public Control getControl(String arg0) {
		return null;
	}

	public Control[] getControls() {
		return null;
	}

	public Time getStartLatency() {
		return null;
	}

	public int getState() {
		return 0;
	}

	public int getTargetState() {
		return 0;
	}

	public void prefetch() {
		
	}

	public void realize() {
		
	}

	public void removeControllerListener(ControllerListener arg0) {
		
	}

	public long getMediaNanoseconds() {
		return 0;
	}

	public Time getMediaTime() {
		return null;
	}

	public float getRate() {
		return 0;
	}

	public Time getStopTime() {
		return null;
	}

	public Time getSyncTime() {
		return null;
	}

	public TimeBase getTimeBase() {
		return null;
	}

	public Time mapToTimeBase(Time arg0) throws ClockStoppedException {
		return null;
	}

	public void setMediaTime(Time arg0) {
		
	}

	public float setRate(float arg0) {
		return 0;
	}

	public void setStopTime(Time arg0) {
		
	}

	public void setTimeBase(TimeBase arg0)
			throws IncompatibleTimeBaseException {
		
	}

	public void stop() {
		if (isVideoFile()) { 
			LOG.info("stop...");
			flashPlayer.invokeFlashFunction("sendEvent", new Object[]{"STOP", "true"});
		} else {
			flashPlayer.stop();
		}
	}

	public void pause() {
		if (isVideoFile()) {
			// Sends PLAY with false, where stop sends STOP.
			flashPlayer.invokeFlashFunction("sendEvent", new Object[]{"PLAY", "false"});
		} else {
			flashPlayer.pause();
		}
	}

	public void syncStart(Time arg0) {
		
	}

	public Time getDuration() {
		return null;
	}
	
	/**
	 * Reuses the cached image unless none exists or getNew is true. A new image takes the panel's
	 * current size, and BufferedImage rejects a zero width or height, so the panel must be laid
	 * out first.
	 */
	public BufferedImage getScreenShot(boolean getNew) {
		LOG.info("getScreenShot " + fileName);
		if (previewImage == null || getNew) {
	    	previewImage = new BufferedImage(getWidth(), 
	    			getHeight(),
	    			BufferedImage.TYPE_INT_RGB);
        	// now paint on the buffered image
	    	flashPlayer.print(previewImage.getGraphics());
		}
		return previewImage;
	}
	
	public JLabel getPreview(boolean getNew) {
		LOG.info("getPreview() " + getNew);
		// With getNew true both the screenshot and the label are rebuilt; otherwise an existing
		// label is returned even if a newer screenshot exists.
		if (previewLabel == null || getNew){
	    	previewLabel = new JLabel(new ImageIcon(getScreenShot(getNew)));
		}
		return previewLabel;
	}
	
	/**
	 * Returns false only when the copy throws; with no temporary player it copies nothing and
	 * still returns true.
	 */
	public static boolean copyPlayerToVideoLib(File folder) {
		boolean result = true;
		File player = null;
		player = flvPlayerSWFFile;
		if (player != null) {
			try {
				copy(player, folder);
				playerFolder = folder;
			} catch (IOException ex) {
				LOG.warning("Error copying player lib: " + ex);
				result = false;
			}
		}
		return result;
	}

	public static void copy(File src, File dst) throws IOException {
		// dst names a folder; the player is written into it as player.swf, replacing any file of
		// that name.
		dst = new File(dst, PLAYER_SWF);
		LOG.info("Copying player from " + src + " to " + dst);
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}

	/**
	 * Like init, this loads the player copy beside the media, with autostart
	 * off at the given start position.
	 */
	public void loadVideoFile(final String atPosition) {
        FlashPluginOptions flashLoadingOptions = new FlashPluginOptions();
        flashLoadingOptions.setVariables(new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;

		{
                put("file", fileName);
                put("repeat", "none");
                put("start", atPosition);
                put("autostart", "false");
        }
        });
        // The player folder comes from the url path with %20 decoded, rather than through toURI as
        // in init.
        if (flvPlayerSWFFile != null) {
        	flashPlayer.load(new File(url.getPath().replaceAll("%20", " ")).getParent() + File.separator + PLAYER_SWF, flashLoadingOptions);
        }
    }
	
    public boolean isVideoFile() {
        // The check is case-sensitive on the end of the name, so clip.MP4 is loaded directly
        // rather than through the player.
        return fileName.endsWith("mp4") || fileName.endsWith("flv"); 
    }

	public JFlashPlayer getFlashPlayer() {
		return flashPlayer;
	}

	public void setFlashPlayer(JFlashPlayer flashPlayer) {
		this.flashPlayer = flashPlayer;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public File getFlvPlayerSWFFile(){
		return flvPlayerSWFFile;
	}
	/**
	 * Although this is an instance method, it replaces the static file that every instance copies
	 * and checks.
	 */
	public void setFlvPlayerSWFFile(File swfFile){
		flvPlayerSWFFile = swfFile;
	}
	public boolean isPreview() {
		return preview;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}
	
	@Override
	public void print(Graphics g){
		// Printing draws the cached screenshot rather than the native component, so output shows
		// the last image taken by getScreenShot.
		g.drawImage(previewImage, 0, 0, this);
	}
}
