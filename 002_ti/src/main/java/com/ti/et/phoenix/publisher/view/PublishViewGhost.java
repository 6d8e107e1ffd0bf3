/*
 * Shows a 30%-opaque snapshot of a component on a DrawPanel. Each constructor captures the
 * component with createImage, sizes the ghost to match, adds it to the draw panel and keeps the
 * draw panel's page. dispose hides the ghost and removes it. The static createImage is also used
 * to build drag ghosts.
 */
package com.ti.et.phoenix.publisher.view;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Semi-transparent snapshot of a component, shown on a DrawPanel.
 * 
 * 
 */
public class PublishViewGhost extends JPanel
{
	private static final long serialVersionUID = 2213910676880983375L;

	private BufferedImage componentImage = null;
	private DrawPanel drawPanel = null;
	private PublishViewPage myPage = null;

	/**
	 * A JPanel argument selects the other constructor. This one places the ghost 10 pixels right
	 * of and below the parent's location and brings it to the front.
	 */
	public PublishViewGhost(JComponent panel, DrawPanel addDrawPanel)
	{
		// Auto arrange panels untill all new resizable panels are added to the
		// drawPanel

		int newX = panel.getParent().getLocation().x + 10;
		int newY = panel.getParent().getLocation().y + 10;
		drawPanel = addDrawPanel;
		componentImage = createImage(panel);
		this.setSize(panel.getSize());
		this.setLocation(new Point(newX, newY));
		drawPanel.add(this);
		drawPanel.getLayeredPane().moveToFront(this);
		drawPanel.revalidate();
		myPage = addDrawPanel.getmParent();

	}

	public PublishViewGhost(JPanel panel, DrawPanel addDrawPanel)
	{
		// Auto arrange panels untill all new resizable panels are added to the
		// drawPanel
		drawPanel = addDrawPanel;
		componentImage = createImage(panel);
		this.setSize(panel.getSize());
		this.setLocation(panel.getLocation());
		drawPanel.add(this);
		drawPanel.revalidate();
		myPage = addDrawPanel.getmParent();
	}

	public PublishViewPage getPage()
	{
		return myPage;
	}

	public DrawPanel getDrawPanel()
	{
		return drawPanel;
	}

	public void dispose()
	{
		this.setVisible(false);
		drawPanel.remove(this);
		System.gc();
	}

	/**
	 * The snapshot has no alpha channel, and a zero width or height makes the BufferedImage
	 * constructor throw. For an enabled video, the player's screenshot replaces the buffer, so the
	 * graphics created here go unused.
	 */
	public static BufferedImage createImage(Component panel)
	{
		int w = panel.getWidth();
		int h = panel.getHeight();
		BufferedImage bi = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		if (((panel instanceof PublishViewVideo))
				&& PublishViewVideo.isVideoEnabled())
		{
			PublishViewVideo video = (PublishViewVideo) panel;
			DJNativeFlashPlayer player = (DJNativeFlashPlayer) video
					.getPlayer();
			bi = player.getScreenShot(true);
		}
		else
		{
			panel.paint(g);
		}
		return bi;

	}

	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER,
				0.3f));
		// The snapshot is drawn at its own size without scaling.
		g2.drawImage(componentImage, 0, 0, null);
	}

}
