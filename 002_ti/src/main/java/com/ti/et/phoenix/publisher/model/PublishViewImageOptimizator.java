/*
 * Shrinks a publish-view image larger than 640 by 480 and swaps the smaller copy into the
 * component. reduceImage measures the image, then calculateSize rewrites a Size in place to the
 * target dimensions. The original is then redrawn into a new BufferedImage through a scaling
 * transform, and the result is set back as a Toolkit image. Images within the limits are left as
 * they are, and any exception is logged instead of propagating.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.PublishViewImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.lang.ref.WeakReference;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PublishViewImageOptimizator {
	private static final Logger LOG = Logger.getLogger("PublishViewComponent");
	private static final double MAXIMUM_IMG_WIDTH = 640d;
	private static final double MAXIMUM_IMG_HEIGHT = 480d;
	
	private static class Size
	{
		private int width = 0;
		private int height = 0;
		
		public Size( int w, int h )
		{
			width = w;
			height = h;
		}
		
		public int getWidth(){ return width;}
		public int getHeight(){ return height;}
		public void setWidth(int w){width = w;}
		public void setHeight(int h){height = h;}
	}
	
	private static void reduceImage(PublishViewImage publishViewImage)
	{	
		BufferedImage lowImageResolution = null;
		WeakReference<Image> wr = null;
		
		Image nspireObjectImage = publishViewImage.getImage();
		boolean imgChanged = false;
		try 
		{
			// With no observer, getWidth and getHeight return -1 while the size is still unknown,
			// and -1 fails calculateSize's limit test, so nothing is resized.
			int currentWidth = nspireObjectImage.getWidth( null);
			int currentHeight = nspireObjectImage.getHeight(null);

			Size newSize = new Size( currentWidth, currentHeight );
			
			imgChanged = calculateSize( newSize );
			if( imgChanged )
			{
				if( currentWidth > 0 && currentHeight > 0 )
				{
					wr = new WeakReference<Image> ( publishViewImage.getImage() );
					
					// The cast needs a BufferedImage; any other Image throws ClassCastException,
					// which the catch below logs, and the component keeps its original image.
					int type = ((BufferedImage) nspireObjectImage ).getType();
				    if (type == BufferedImage.TYPE_CUSTOM) 
				    {
				        type = BufferedImage.TYPE_INT_ARGB;
				    }
				   
				    // Scale factors for the drawing transform; for example, 1280x960 shrunk to
				    // 640x480 gives 0.5 for both.
				    double widthRatio = (double)newSize.getWidth() / (double)currentWidth;
				    double heightRatio = (double)newSize.getHeight() / (double)currentHeight;
						
					lowImageResolution = resizeImage(nspireObjectImage, type, newSize.getWidth(), newSize.getHeight(), widthRatio, heightRatio);
					
					publishViewImage.setImage( null );
					
					 publishViewImage.setImage( toImage( lowImageResolution ) );
				}
				
			}

		} 
		catch (Exception e) 
		{
			LOG.log(Level.SEVERE, "Error reading image=" + publishViewImage.getName() , e);
		}
		  
		// Skip when resizing did not produce an image
		if( imgChanged && lowImageResolution != null )
		{			
			publishViewImage.setImage( null );
			publishViewImage.setImage( toImage( lowImageResolution ) );
		}	
	}
	
	private static boolean calculateSize( Size newSize )
	{
		Double difRatio  = 1d;
		boolean changed = false;
		
		//Resize only if width > 640 or height > 480,
		//keeping the aspect ratio of the longer side
		if(  newSize.getHeight() > MAXIMUM_IMG_HEIGHT || newSize.getWidth() > MAXIMUM_IMG_WIDTH  )
		{
			// Portrait: 300x960 gives a ratio of 0.3125, so the result is 480 high and 150 wide.
			if( newSize.getWidth() < newSize.getHeight() )
			{
				difRatio = (double)newSize.getWidth() / (double)newSize.getHeight();
				newSize.setHeight( (int)MAXIMUM_IMG_HEIGHT  );
				newSize.setWidth( (int) (MAXIMUM_IMG_HEIGHT * difRatio ) );
			}
			else
				if( newSize.getWidth() > newSize.getHeight() )
				{
					difRatio = (double)newSize.getHeight() / (double)newSize.getWidth();
					newSize.setWidth( (int)MAXIMUM_IMG_WIDTH  );
					newSize.setHeight( (int) (MAXIMUM_IMG_WIDTH * difRatio) );
				}
				else 	//square
				{
					newSize.setWidth( (int)MAXIMUM_IMG_WIDTH );
					newSize.setHeight( (int)MAXIMUM_IMG_WIDTH );
				}
			
			changed = true;
		}
		
		return changed;
	}
	 
	public static BufferedImage resizeImage(BufferedImage originalImage, int type,
	                                        int width, int height, double wRatio, 
	                                        double hRatio) 
	{
	    BufferedImage resizedImage = new BufferedImage(width, height, type);
	 
	    Graphics2D g = resizedImage.createGraphics();
	   
	    // Scaling the graphics transform makes drawImage at 0,0 draw the whole original into the
	    // smaller width and height.
	    AffineTransform saveAT = g.getTransform();
	    saveAT.scale(wRatio, hRatio);
	    g.setTransform(saveAT);
	    g.drawImage(originalImage, 0, 0, null);
	    g.dispose();
	 
	    return resizedImage;
	}
	
	/**
	 * Does the same drawing as the public overload but takes any Image, matching the Image-typed
	 * variable in reduceImage.
	 */
	private static BufferedImage resizeImage(Image originalImage, int type,
            								int width, int height, double wRatio, 
            								double hRatio) 
	{
		BufferedImage resizedImage = new BufferedImage(width, height, type);
		
		Graphics2D g = resizedImage.createGraphics();
		
		AffineTransform saveAT = g.getTransform();
		saveAT.scale(wRatio, hRatio);
		g.setTransform(saveAT);
		g.drawImage(originalImage, 0, 0, null);
		g.dispose();
		
		return resizedImage;
	}

	/**
	 * Builds a Toolkit Image from the buffered image's pixel source.
	 */
	public static Image toImage(BufferedImage bufferedImage)
	{
	     return Toolkit.getDefaultToolkit().createImage(bufferedImage.getSource());
	}
	
	
	public static void optimize( PublishViewImage publishViewImage )
	{
		reduceImage(publishViewImage);	
	}
	
}
