/*
 * Builds a browsable gallery of thumbnails for the image and video files in one directory. A
 * BrowsePanel sits above a single-column GridBagLayout panel, and updateImagesAndVideoList clears
 * and refills that panel. Images are read and scaled to a fixed width. Each video is built on the
 * Swing event thread while the calling worker sleeps until it is interrupted or times out. A
 * progress dialog is opened before the scan and closed after it, a static flag marks that a
 * rebuild is running, and every tile is registered as a drag source and named with its kind and
 * absolute path.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImageAndVideoPanel extends JPanel {
    private static final long serialVersionUID = 2842785332621258026L;
    /**
     * Width every image thumbnail is scaled to; together with THUMBNAIL_HEIGTH it also fixes the
     * box of each video tile.
     */
    public static int THUMBNAIL_WIDTH = 240;
    public static int THUMBNAIL_HEIGTH = 200;
    private JPanel filesPanel;
    private BrowsePanel browsePanel = null;
    private static final Logger LOG = Logger.getLogger("ImageAndVideoPanel");
    /**
     * Static, so it is shared by every instance; it is set true at the start of
     * updateImagesAndVideoList and false at its end.
     */
    public static boolean updatingImageAndVideoList = false;

    /**
     * Constructor
     * 
     */
    public ImageAndVideoPanel() {

        setLayout(new BorderLayout());
        browsePanel = new BrowsePanel(this, false);
        add(browsePanel.createBrowsePanel(), BorderLayout.PAGE_START);
        add(createFilesPanel(), BorderLayout.CENTER);        
    }

    /**
     * Create panel where displays the all files in selected directory
     * 
     * @return files panel
     */
    private JPanel createFilesPanel() {
        filesPanel = new JPanel();
        filesPanel.setLayout(new GridBagLayout());
        return filesPanel;
    }

    /**
     * Rebuilds the thumbnail list from the image and video files in the given directory.
     * 
     * @param path
     */
    public void updateImagesAndVideoList(String path) {
        // Must be called off the event dispatch thread: invokeAndWait below throws if called on
        // it, and the per-video sleep would freeze the UI. The wait cursor and the updating flag
        // bracket the whole rebuild.
        PublishViewUtilities.startWaitCursor(this);
        setUpdatingImageAndVideoList(true);
        // Old tiles are dropped first, so a path that is not a directory leaves the panel empty.
        filesPanel.removeAll();
        File folder = new File(path);
        JLabel imageLabel = null;

        if (folder.isDirectory()) {
            // listFiles may return null on an I/O error even for a directory; that is treated as an
            // empty directory.
            File[] files = folder.listFiles();
            if (files == null) files = new File[0];
            // i counts every directory entry, not only media files, so each tile's row is its
            // index in the listing and the rows of skipped files hold nothing.
            int i = 0;
            GridBagConstraints gbc = new GridBagConstraints();
            // One column: every tile goes in gridx 1 and only gridy varies.
            gbc.gridx = 1;
            
            try {
                // The dialog is created before any file is read, and invokeAndWait makes this
                // thread wait until that has happened. An interruption, or an exception thrown by
                // createDialog, is logged and the scan goes on.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        PublishViewVideo.createDialog();
                        LOG.info("done creating dialog...");
                    }
                });
            } catch (InterruptedException e1) {
                LOG.warning(e1.toString());
            } catch (InvocationTargetException e1) {
                LOG.warning(e1.toString());
            }
            
            for (final File file : files) {
                
                LOG.info("for loop processing " + file);
                
                String name = file.getName();
                                
                // Copied into y because the video runnable needs an effectively final row while i
                // keeps counting.
                int y = i;
                if (PublishViewImage.isImage(name)) {
                    

                    try {
                        // ImageIO.read returns null when no installed reader understands the file,
                        // and the next check replaces that with the placeholder.
                        Image image = ImageIO.read(file);
                        
                        if (image == null) {// unreadable format, use the placeholder image
                            image = GuiUtils.createImageIcon("noimage.png").getImage();
                        }
                        
                        // Returning false tells AWT that no further updates are wanted. The images
                        // used here, from ImageIO or from an ImageIcon, are already fully loaded,
                        // so getWidth and getHeight return their sizes at once.
                        ImageObserver myImageObserver = new ImageObserver() {
                            public boolean imageUpdate(Image img, int infoflags,
                                    int x, int y, int width, int height) {

                                return false;
                            }
                        };
                        
                        int width = image.getWidth(myImageObserver);
                        int height = image.getHeight(myImageObserver);
                        
                        // Keeps the aspect ratio at a fixed width: a 480 by 300 image gives rate
                        // 0.5 and a 240 by 150 thumbnail. A very wide image such as 1000 by 1
                        // scales to height 0, which BufferedImage rejects, so the catch below
                        // shows the placeholder instead.
                        double rate = (double) THUMBNAIL_WIDTH / (double) width;
                        height = (int) (height * rate);

                        imageLabel = new JLabel(new ImageIcon(scaleImage(image,
                                THUMBNAIL_WIDTH, height)));

                    } catch (Exception e) {
                        // Any failure while reading or scaling, not only an unreadable format,
                        // ends in the placeholder tile, so one bad file does not stop the scan.
                        imageLabel = new JLabel(GuiUtils
                                .createImageIcon("noimage.png"));
                    }

                    final JPanel imagePanel = new JPanel(new BorderLayout());
                    imagePanel.add(imageLabel, BorderLayout.CENTER);
                    imagePanel.add(PublishViewImage
                            .getDescriptionLabel(file.getName()),
                            BorderLayout.SOUTH);
                    imagePanel.setToolTipText(file.getAbsolutePath());
                    // The name encodes the tile kind and the file's absolute path as
                    // "image,<path>"; video tiles use the same form with "video,".
                    imagePanel.setName("image," + file.getAbsolutePath());
                    PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(imagePanel);
                    
                    gbc.gridy = y;
                    gbc.insets = new Insets(10, 10, 10, 10);
                    filesPanel.add(imagePanel, gbc);
                }else if (PublishViewVideo.isVideo(name) && PublishViewVideo.isVideoEnabled()) {                

                    try {
                        // When the player cannot be copied next to the video, a fixed-size novideo
                        // placeholder tile goes into the video's row instead of a playable
                        // thumbnail.
                        if (!DJNativeFlashPlayer.copyPlayerToVideoLib(file.getParentFile())) {                             
                           
                            JLabel label = new JLabel(GuiUtils.createImageIcon("novideo.png"));
                            label.setPreferredSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                            label.setMaximumSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                            label.setSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                            JPanel couldntCopyPlayerPanel = new JPanel(new BorderLayout());
                            PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(couldntCopyPlayerPanel);
                            couldntCopyPlayerPanel.add(label,
                                    BorderLayout.CENTER);
                            couldntCopyPlayerPanel.add(PublishViewVideo.getDescriptionLabel(file),
                                    BorderLayout.SOUTH);
                            couldntCopyPlayerPanel.setName("video," + file.getAbsolutePath());
                            
                            gbc.gridy = y;
                            gbc.insets = new Insets(10, 10, 10, 10);
                            filesPanel.add(couldntCopyPlayerPanel, gbc);     

                        } else {                                                    
                            // Captured so that the event-thread code can interrupt this worker and
                            // end its sleep early.
                            final Thread wThread = Thread.currentThread();
                            LOG.info("starting video thumbNails for " + file);
                            // The video component is constructed on the event dispatch thread, and
                            // its tile is added there too, while this thread waits below.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    PublishViewVideo video = null;
                                    try {
                                        // If construction throws, video stays null; the exception
                                        // is logged, the worker is woken and no tile is added.
                                        video = new PublishViewVideo(file.toURI().toURL(), true);
                                    } catch (NoPlayerException e) {
                                        LOG.warning(e.toString());
                                    } catch (CannotRealizeException e) {
                                        LOG.warning(e.toString());
                                    } catch (MalformedURLException e) {
                                        LOG.warning(e.toString());
                                    } catch (IOException e) {
                                        LOG.warning(e.toString());
                                    }                                  
                                    if (video == null) {
                                        // Interrupting the worker ends its sleep at once, so a
                                        // failed video costs no waiting.
                                        wThread.interrupt();
                                        return;
                                    }
                                    video.setName("video," + file.getAbsolutePath());
                                    video.setPreferredSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                                    video.setMaximumSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                                    video.setSize(new Dimension(THUMBNAIL_WIDTH, THUMBNAIL_HEIGTH));
                                    PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(video);
                                    
                                    gbc.gridy = y;
                                    gbc.insets = new Insets(10, 10, 10, 10);
                                    // getThumbnail is handed the worker thread and returns the
                                    // component placed in this video's row.
                                    filesPanel.add(video.getThumbnail(file, wThread), gbc);
                                    LOG.info("getThumbnail..called.");
                                };                                
                            });
                            // wait for the thumbnail to be created; it interrupts this thread when done
                            try {
                                LOG.info("Thread..into sleep....");
                                // Upper bound on the wait, WAIT_TIME times 2000 milliseconds; if
                                // no interrupt arrives in that time, the loop simply moves on to
                                // the next file.
                                Thread.sleep(PublishViewVideo.WAIT_TIME * 2000);
                            } catch (InterruptedException e1) {
                                LOG.info("done video thumbNails for " + file);
                            }
                            
                        }
                        
                        
                    } catch (Exception e) {
                        // Reached when copying the player or scheduling the thumbnail throws. The
                        // video still gets a white tile showing the unsupported image and its
                        // description, named like other video tiles.
                        e.printStackTrace();                       
                        JPanel unsupportedVideoPanel = new JPanel(new BorderLayout());
                        unsupportedVideoPanel.setBackground(Color.WHITE);
                        PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(unsupportedVideoPanel);
                        unsupportedVideoPanel.add(PublishViewVideo.getUnsupportedImage(file.getAbsolutePath()), BorderLayout.CENTER);
                        unsupportedVideoPanel.add(PublishViewVideo.getDescriptionLabel(file), BorderLayout.SOUTH);
                        unsupportedVideoPanel.setName("video," + file.getAbsolutePath());
                        
                        gbc.gridy = y;
                        gbc.insets = new Insets(10, 10, 10, 10);
                        filesPanel.add(unsupportedVideoPanel, gbc);
                    }

                }
                i++;               
            }
            
            
            // Queued with invokeLater after every video runnable. The event thread runs such tasks
            // in the order they were posted, so the dialog closes only after all of them have run.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PublishViewVideo.closeDialog();
                };                
            });
        }
        // Runs even when the path is not a directory, so the flag and the cursor are restored
        // unless an exception escapes the loop.
        setUpdatingImageAndVideoList(false);
        PublishViewUtilities.stopWaitCursor(this);
    }

    /**
     * Scales the image to the given size.
     * 
     * @param originalImage
     * @param scaleWidth
     * @param scaleHeight
     * @return the scaled image
     */
    public BufferedImage scaleImage(Image originalImage, int scaleWidth,
            int scaleHeight) {

        // An opaque RGB buffer of exactly the requested size; drawImage stretches the whole source
        // into it, so the caller chooses the aspect ratio.
        BufferedImage scaledImage = new BufferedImage(scaleWidth, scaleHeight,
                BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = scaledImage.createGraphics();
        // Bilinear interpolation, quality rendering and antialiasing favour a smooth result over
        // speed when shrinking large photos.
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.drawImage(originalImage, 0, 0, scaleWidth, scaleHeight, null);
        // Releases the graphics context; the buffer keeps the drawn pixels.
        g2d.dispose();

        return scaledImage;
    }

    /**
     * @return Returns the browsePanel.
     */
    public BrowsePanel getBrowsePanel() {
        return browsePanel;
    }

    /**
     * @param browsePanel
     *            The browsePanel to set.
     */
    public void setBrowsePanel(BrowsePanel browsePanel) {
        this.browsePanel = browsePanel;
    }

    /**
     * @return the updatingImageAndVideoList
     */
    public static boolean isUpdatingImageAndVideoList() {
        return updatingImageAndVideoList;
    }

    /**
     * @param updatingImageAndVideoList the updatingImageAndVideoList to set
     */
    public static void setUpdatingImageAndVideoList(boolean updatingImageAndVideoList) {
        ImageAndVideoPanel.updatingImageAndVideoList = updatingImageAndVideoList;
    }

}
