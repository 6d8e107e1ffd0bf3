package com.ti.et.phoenix.utils;

import java.awt.Dimension;

/**
 * The Purpose of this Class is to Extend Dimension so any 
 * calculations involving Dimensions can be done easily, e.g. to determine
 * whether one dimension is larger than another.  The redundant code can all
 * be written once here and then called whenever needed.
 */
public class TIDimension extends Dimension {
	
	/**
	 * Default serial id
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Constructor that takes a Dimension passed to it and calls the Dimension's
	 * constructor.
	 * @param dimension The dimension to set the new Dimension to.
	 */
	public TIDimension(Dimension dimension){
		super(dimension);
	}
	
	/**
	 * Constructor that takes two integers and calls the Dimension's constructor.
	 * @param width	 The width to set the dimension to.
	 * @param height The height to set the dimension to.
	 */
	public TIDimension(int width, int height){
		super(width,height);
	}
	
	/**
	 * Determines whether the this Dimension is wider than the one passed to it as a parameter.
	 * @param dimension Dimension which needs to be compared to this Dimensions.
	 * @return TRUE if this dimension is wider than the one passed in, FALSE otherwise.
	 */
	public boolean widerThan(Dimension dimension){
		// getWidth returns a double, so the comparison is on the widened int width.
		return this.getWidth() > dimension.getWidth();
	}
	
	/**
	 * Determines whether this dimension has the same width as the one passed to it as a parameter.
	 * @param dimension Dimension that needs to be compared to this Dimensions.
	 * @return TRUE if this dimension has the same width as the one passed in, FALSE otherwise.
	 */
	public boolean equalWidth(Dimension dimension){
		return this.getWidth() == dimension.getWidth();
	}
	
	/**
	 * Determines whether this dimension has the same height as the one passed to it as a parameter.
	 * @param dimension Dimension that needs to be compared to this Dimensions.
	 * @return TRUE if this dimension has the same height as the one passed in, FALSE otherwise.
	 */
	public boolean equalHeight(Dimension dimension){
		return this.getHeight() == dimension.getHeight();
	}
	
	/**
	 * Determines whether this dimension is taller than the one passed in as a param.
	 * @param dimension The dimension that this Dimension will be compared agains.
	 * @return TRUE if this dimension is taller than the one passed in, FALSE otherwise.
	 */
	public boolean tallerThan(Dimension dimension){
		return this.getHeight() > dimension.getHeight();
	}
	
	/**
	 * Determines whether this dimension is at least as wide as the one passed in as a param.
	 * @param dimension The dimension that this Dimension will be compared agains.
	 * @return TRUE if this dimension is at least as wide as the one passed in, FALSE otherwise.
	 */
	public boolean widerThanInc(Dimension dimension){
		return this.getWidth() >= dimension.getWidth();
	}
	
	/**
	 * Determines whether this dimension is at least as tall as the one passed in as a param.
	 * @param dimension The dimension that this Dimension will be compared agains.
	 * @return TRUE if this dimension is at least as tall as the one passed in, FALSE otherwise.
	 */
	public boolean tallerThanInc(Dimension dimension){
		return this.getHeight() >= dimension.getHeight();
	}
	
	/**
	 * Takes the Dimension passed in as a param and subtracts it from 
	 * this dimension and returns the result.  If the dimension passed
	 * in results in a negative value, this value will be adjusted to zero.
	 * @param dim1 the dimension to subtract from this dimension.
	 * @return  A new Dimension that is (this - dim1)
	 * @throws NullPointerException if dim1 is NULL. 
	 */
	public TIDimension substract(TIDimension dim1) throws NullPointerException{
		TIDimension d2 = null;
		// A null dim1 throws inside the try, is swallowed, leaves d2 null and is rethrown below as
		// a NullPointerException with a message.
		try{
			int h =  this.height - dim1.height;
			int w =  this.width - dim1.width;
	        
			// A difference below zero is clamped, so 3x5 minus 5x2 gives 0x3 rather than -2x3.
			h = h < 0 ? 0 : h;
			w = w < 0 ? 0 : w;
			d2 = new TIDimension(w, h);
		}catch(Exception ex){
			//not worrying about, the error will be checked below.
		}
		if(null == d2 ){
			throw new NullPointerException("Can't obtain new size for child.");
		}else{
			return d2;
		}
	}
	
	/**
	 * Adds the dimension passed in to this dimension. A NULL parameter is ignored.
	 * @param dim1 the dimension to add to this dimension.
	 */
	public void plus(TIDimension dim1) throws NullPointerException{
		TIDimension d2 = null;
		try{
			// A null dim1 fails on this line before either field changes, so the call is a no-op;
			// a non-null dim1 updates height before width.
			this.height +=  dim1.height;
			this.width += dim1.width;
		}catch(Exception ex){
			//ignored
		}
	}
	
	/**
	 * Clamps each negative side to zero in place, e.g. -4x7 becomes 0x7.
	 */
	public void fixNegative(){
		try {
			this.height = this.height < 0 ? 0 : this.height;
			this.width = this.width < 0 ? 0 : this.width;
		} catch(Exception e){
			//eat it;
		}
	}

	/**
	 * True if either side is below zero, as can happen after plus with negative values.
	 */
	public boolean hasNegative() {
		return (this.height < 0) || (this.width < 0);
	}
	
	public boolean fitsArea(TIDimension dimContainer) {
		boolean returnVal = false;
		try{
		  // True when this size is no larger than the container on both axes; equal sizes fit. A
		  // null container makes the call throw inside the try, so it returns false.
		  returnVal = !this.tallerThan(dimContainer) && !this.widerThan(dimContainer);
		} catch(Exception ex){

		}
		return returnVal;
	}
}
