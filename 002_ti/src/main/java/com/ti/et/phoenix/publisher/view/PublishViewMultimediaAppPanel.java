/*
 * Builds a publish-view palette with a top row of draggable icon labels and an ImageAndVideoPanel
 * filling the space below. The row always has image, text and hyperlink labels, and a video label
 * only when video is enabled. The constructor stores the resource manager before initMMPanel runs,
 * because that method reads every icon from it. The finished row goes NORTH and the image/video
 * panel goes CENTER. The icon count and the resize hook go to the inherited setNumElements and
 * resizePanel, so the row is resized again on each resize event.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PublishViewMultimediaAppPanel extends PublishViewGenericPanel {

	
	private static final long serialVersionUID = -5835305750681464882L;
	/**
	 * Passed to the superclass constructor along with the layout; the Nspire palette passes 6
	 * instead.
	 */
	private static final int buttonPadding = 4; //Padding to draw pretty borders
	
	/**
	 * Number of labels actually added to mmPanel: 4 when video is enabled and 3 when it is not.
	 */
	private int numElements;
	
	private ImageAndVideoPanel imageAndVideoPanel;
	private JPanel mmPanel;
	private IResourceManagement resourceManagement;
	
	public PublishViewMultimediaAppPanel(IResourceManagement resourcemanager){
		// The vertical gap of 10 pixels separates the icon row from the image and video panel
		// below it.
		super(new BorderLayout(0,10),buttonPadding);
		setName("gadget.nspireMultimedia");
		resourceManagement = resourcemanager;
		// Must stay after the resourceManagement assignment, since initMMPanel calls getImageIcon
		// on that field.
		initMMPanel();
		imageAndVideoPanel = new ImageAndVideoPanel();
		
		
		this.add(mmPanel,BorderLayout.NORTH);
		this.add(imageAndVideoPanel,BorderLayout.CENTER);
		
		
	}

	/**
	 * Creates the Multimedia panel which is inserted into the MMPanel object
	 * for the Publish View Panel
	 * 
	 */
	private void initMMPanel() {

		

			mmPanel = new JPanel(new FlowLayout());

			// Image
			ImageIcon imageIcon = resourceManagement
					.getImageIcon("action.publishView.insertImage.mediumIcon");

			JLabel imageLabel = new JLabel(imageIcon);
			// The label name and tooltip come from MessageUtils, while the icon comes from the
			// resource manager.
			imageLabel.setName(MessageUtils.lookupMessage("publishView.multimediaPanel.image.name"));
			imageLabel.setToolTipText(MessageUtils.lookupMessage("action.publishView.insertImage.desc"));
			mmPanel.add(imageLabel);

			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(imageLabel);

			
			// Video
			ImageIcon videoIcon = resourceManagement
					.getImageIcon("action.publishView.insertVideo.mediumIcon");

			JLabel videoLabel = new JLabel(videoIcon);
			videoLabel.setName(MessageUtils.lookupMessage("publishView.multimediaPanel.video.name"));
			videoLabel.setToolTipText(MessageUtils.lookupMessage("action.publishView.insertVideo.desc"));
			// When video is disabled, the label is still built and registered below but never
			// added, so it is not shown in the row and is left out of the element count.
			if(PublishViewVideo.isVideoEnabled()){
				mmPanel.add(videoLabel);
			}
			

			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(videoLabel);
			
			// Textbox
			ImageIcon textIcon = resourceManagement
					.getImageIcon("action.publishView.insertText.mediumIcon");

			JLabel textLabel = new JLabel(textIcon);
			textLabel.setName(MessageUtils.lookupMessage("publishView.multimediaPanel.text.name"));
			textLabel.setToolTipText(MessageUtils.lookupMessage("action.publishView.insertText.desc"));
			mmPanel.add(textLabel);

			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(textLabel);
			
			// HyperLink
			ImageIcon hyperlinkIcon = resourceManagement
					.getImageIcon("action.publishView.insertHyperlink.mediumIcon");

			JLabel hyperlinkLabel = new JLabel(hyperlinkIcon);
			hyperlinkLabel.setName(MessageUtils.lookupMessage("publishView.multimediaPanel.hyperlink.name"));
			hyperlinkLabel.setToolTipText(MessageUtils.lookupMessage("action.publishView.insertHyperlink.desc"));
			mmPanel.add(hyperlinkLabel);

			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(hyperlinkLabel);			
			
			
			// Counted only after the conditional add, so the value reflects whether the video
			// label was included.
			numElements = mmPanel.getComponents().length;

			this.setNumElements(numElements);

			mmPanel.addComponentListener(new ComponentListener(){

				@Override
				public void componentHidden(ComponentEvent arg0) {
					
				}

				@Override
				public void componentMoved(ComponentEvent arg0) {
					
				}

				@Override
				public void componentResized(ComponentEvent arg0) {
					// This palette does not call resizePanel at construction; it runs only when
					// mmPanel receives a resize event.
					resizePanel(mmPanel);
					
				}

				@Override
				public void componentShown(ComponentEvent arg0) {
					
				}
				
				});
			
			
		
	}

	/**
	 * @return the mmPanel
	 */
	public JPanel getMmPanel() {
		return mmPanel;
	}

	/**
	 * @param mmPanel the mmPanel to set
	 */
	public void setMmPanel(JPanel mmPanel) {
		// Only replaces the field; the panel added at NORTH in the constructor stays in the layout
		// and keeps its resize listener.
		this.mmPanel = mmPanel;
	}

	

	/**
	 * @return the resourceManagement
	 */
	public IResourceManagement getResourceManagement() {
		return resourceManagement;
	}

	/**
	 * @param resourceManagement the resourceManagement to set
	 */
	public void setResourceManagement(IResourceManagement resourceManagement) {
		this.resourceManagement = resourceManagement;
	}

	/**
	 * @return the imageAndVideoPanel
	 */
	public ImageAndVideoPanel getImageAndVideoPanel() {
		return imageAndVideoPanel;
	}

	/**
	 * @param imageAndVideoPanel the imageAndVideoPanel to set
	 */
	public void setImageAndVideoPanel(ImageAndVideoPanel imageAndVideoPanel) {
		// Only replaces the field; the panel already added at CENTER in the constructor stays
		// where it is.
		this.imageAndVideoPanel = imageAndVideoPanel;
	}

	
	
}
