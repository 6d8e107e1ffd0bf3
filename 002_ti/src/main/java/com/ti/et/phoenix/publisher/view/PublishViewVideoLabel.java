package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Placeholder label shown for a video when video playback is disabled.
 * 
 */
public class PublishViewVideoLabel extends JLabel {
    
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6466983971268353692L;
	
	/** The video file. */
	private File videoFile;

    /**
     * Intantiate.
     * 
     * @param videos
     *            the video file
     */
    public PublishViewVideoLabel(File videos){
        // The icon and the message text come from resources. The colours are fixed greys that mark
        // the content as unavailable.
        super(GuiUtils.createImageIcon("novideo.png"));
        videoFile = videos;
        setText(MessageUtils.lookupMessage("publishView.videoNotSupported.text"));
        setForeground(new Color(145, 145, 145));
        setBackground(new Color(240, 240, 240));
        setBorder(new LineBorder(new Color(210, 210, 210)));
        setFont(new Font("Arial", Font.PLAIN, 10));
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        addMouseListener(new PublishViewVideoLabelListener());
    }
    
    /**
     * Gets the video file.
     * 
     * @return File.
     */
    public File getVideoFile(){
    	return videoFile;    	
    }
    
    /**
     * Sets the video file.
     * 
     * @param file
     *            FIle.
     */
    public void setVideoFile(File file){
    	videoFile=file;    	
    }
    
    /**
     * Mouse listener of the label; clicks are ignored.
     */
    private class PublishViewVideoLabelListener extends MouseAdapter {
        
        /**
         * Clicks are consumed with no action, so the placeholder offers no way to start playback.
         */
        @Override
        public void mouseClicked(MouseEvent arg0) {
        }
    }
}
