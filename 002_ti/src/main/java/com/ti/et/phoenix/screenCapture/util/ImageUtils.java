package com.ti.et.phoenix.screenCapture.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Various methods to scale images.
 **/
public class ImageUtils
{

	final static double zoomInScale = 2.0;
	final static double zoomOutScale = 1.8;

	/**
	 * Convenience method that returns a scaled instance of the provided
	 * {@code BufferedImage}. It will be in fact a {@code BufferedImage} with
	 * the target size.
	 *
	 * <p>
	 * This method does not preserve aspect ratio. Nor does it try to.
	 * </p>
	 *
	 * <p>
	 * The source image is processed step by step: the width is halved or
	 * doubled and the height is divided by 1.8 or doubled in each loop until
	 * the target size is reached.
	 * </p>
	 * 
	 * @param img
	 *                          the original image to be scaled
	 * @param targetWidth
	 *                          the desired width of the scaled instance, in
	 *                          pixels
	 * @param targetHeight
	 *                          the desired height of the scaled instance, in
	 *                          pixels
	 * @param hint
	 *                          one of the rendering hints that corresponds to
	 *                          {@code RenderingHints.KEY_INTERPOLATION} (e.g.
	 *                          {@code RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR},
	 *                          {@code RenderingHints.VALUE_INTERPOLATION_BILINEAR},
	 *                          {@code RenderingHints.VALUE_INTERPOLATION_BICUBIC})
	 * @return a scaled version of the original {@code BufferedImage}
	 */
	public static BufferedImage getScaledInstance(BufferedImage img, int targetWidth, int targetHeight, Object hint)
			throws OutOfMemoryError
	{
		int type = BufferedImage.TYPE_INT_RGB;
		// When the source already has the target size, the loop still runs once, so a new image of
		// that size is always returned.
		BufferedImage ret = img;
		BufferedImage tmp = null;
		int w, h;
		w = img.getWidth();
		h = img.getHeight();
		// The measured memory difference is only computed, not returned or logged.
		long mem = Runtime.getRuntime().freeMemory();
		try
		{
			do
			{
				if (w > targetWidth)
				{
					// Integer compound division truncates: a width of 801 halves to 400, and a
					// target above that value is clamped, so the width never drops below the
					// target.
					w /= 2.0;
					w = (w < targetWidth) ? targetWidth : w;
				}
				else
				{ // zoom-in image
					w *= zoomInScale;
					w = (w > targetWidth) ? targetWidth : w;
				}

				if (h > targetHeight)
				{
					// Height shrinks by 1.8 per pass rather than 2, so width and height can reach
					// their targets on different passes; the loop runs until both match.
					h /= zoomOutScale;
					h = (h < targetHeight) ? targetHeight : h;
				}
				else
				{ // zoom-in image
					h *= zoomInScale;
					h = (h > targetHeight) ? targetHeight : h;
				}
				System.gc();
				// Every pass redraws the previous pass's output, so a large reduction is done in
				// several smaller steps; the result is always TYPE_INT_RGB, whatever the source
				// type.
				tmp = new BufferedImage(w, h, type);
				Graphics2D g2 = tmp.createGraphics();
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
				g2.drawImage(ret, 0, 0, w, h, null);
				g2.dispose();
				ret = tmp;
				tmp.flush();
				tmp = null;
				System.gc();

			} while (w != targetWidth || h != targetHeight);
			mem -= Runtime.getRuntime().freeMemory();
		}
		catch (OutOfMemoryError e)
		{
			if (tmp != null)
				tmp.flush();
			tmp = null;
			if (ret != null)
				ret.flush();
			ret = null;
			throw e;
		}
		return ret;
	}

}
