/*
 * Builds a Swing label whose icon is a scaled snapshot of one card's rendered content. The
 * constructor stores the card number, execution context and target size, then renders right away:
 * getImage draws the card into a fixed 320x217 RGB buffer through a graphics context bound to that
 * buffer, and scaleImage stretches the result to the requested width and height. The image is made
 * only once, at construction, so the setters below change stored values but never the icon already
 * shown.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.jni.PublishViewWrapper;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PreviewLabel extends JLabel {


	private static final long serialVersionUID = 2635932806541661376L;
	private int globalCardNumber;
	private GrContext grContext;
	private ExecutionContext execContext;
	private int imageWidth, imageHeight;

	/**
	 * The mWnd argument is accepted but not kept or read here.
	 */
	public PreviewLabel( ExecutionContext getExecContext, int globalCardNumber, DocController mWnd, int imageWidth, int imageHeight) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.globalCardNumber = globalCardNumber; 
		this.execContext = getExecContext;
		this.grContext = new GrContext(0);
		// Every field that getImage reads (execContext, globalCardNumber, grContext, imageWidth,
		// imageHeight) is assigned above this line; moving this call earlier would render with
		// zero sizes or null contexts.
		setIcon(new ImageIcon(getImage()));
		this.setHorizontalAlignment(JLabel.CENTER);
		this.setVerticalAlignment(JLabel.CENTER);
		this.setHorizontalTextPosition(JLabel.CENTER);
	}

	private Image getImage(){
		// The card is always rendered at 320x217, and the same two numbers are passed to the
		// card-size call and the render call so the content fills this buffer exactly.
		BufferedImage originalImage = new BufferedImage(320, 217, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = originalImage.createGraphics();
		// Binding grContext to this buffer's Graphics2D is what lets the render call below draw
		// into the snapshot.
		grContext.setGraphics(g2d);
		//rescale the image on the card
		PublishViewWrapper.setPublishViewCardSize(execContext.getId(), globalCardNumber, 320, 217);     

		new RenderingInfo().renderPVPreviewContentOnCard(execContext, g2d, globalCardNumber, 320, 217, grContext);
		g2d.drawImage(originalImage, 320,217, null);
		g2d.dispose();

		// For example, a first card of a problem asks for 240x180, so the 320x217 snapshot is
		// resampled down to that size.
		return scaleImage(originalImage, imageWidth, imageHeight);
	}

	/**
	 * Draws the whole source stretched into a new RGB buffer of exactly scaleWidth by scaleHeight,
	 * using bilinear, quality-first hints; the aspect ratio is not kept (320x217 into 200x150
	 * squeezes width and height by different factors). Both sizes must be positive, or
	 * BufferedImage throws IllegalArgumentException.
	 */
	public BufferedImage scaleImage(BufferedImage originalImage, int scaleWidth, int scaleHeight){
		BufferedImage scaledImage = new BufferedImage(scaleWidth, scaleHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = scaledImage.createGraphics();

		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.drawImage(originalImage, 0,0, scaleWidth, scaleHeight, null);
		// Disposing the graphics frees its resources; the returned image stays valid.
		g2d.dispose();
		return scaledImage;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * Changes only the stored value; the icon is not rebuilt.
	 */
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageWidth() {
		return imageWidth;
	}


	public int getGlobalCardNumber() {
		return globalCardNumber;
	}

	/**
	 * Changes only the stored number; the icon still shows the card it was built for.
	 */
	public void setGlobalCardNumber(int globalCardNumber) {
		this.globalCardNumber = globalCardNumber;
	}

}
