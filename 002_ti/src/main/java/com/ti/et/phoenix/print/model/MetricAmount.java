package com.ti.et.phoenix.print.model;

/*
 * Class which contains all the important logic of converting a text value to a
 * Integer value. Related to the unit that is set currently this class returns a
 * pixel value calculated.
 * 
 * The return value is always a Integer (pixel) value.
 */
public class MetricAmount {
	/* number of pixel related to an inch */
	public static final double INCH_TO_PIXEL_FACTOR = 72.0;
	/* number of pixel related to a cm */
	public static final double CM_TO_PIXEL_FACTOR = 28.3465;

	/**
	 * Converts text in the current locale's unit into whole pixels.
	 */
	public MetricAmount() {
		super();
	}

	public int getValue(String textVal) {
		try {
			int returnValue = 0;
			// Casting truncates toward zero. For example, "2.5" in inches gives 2.5 × 72 = 180,
			// and "1" in cm gives 28.3465, which truncates to 28. Unparsable text returns 0. A
			// null string throws NullPointerException, because parseDouble throws that rather than
			// NumberFormatException.
			returnValue = (int) (Double.parseDouble(textVal) * this
					.getConvertFactor());
			return returnValue;
		} catch (NumberFormatException nex) {
			return 0;
		}
	}

	public Unit getUnit() {
		return Unit.getLocExpectedUnit();
	}

	// this method returns the number of pixel related to an inch or
	// cm or a default value which is 0
	private double getConvertFactor() {
		Unit unit = this.getUnit();
		// A unit that is neither CM nor INCH gives a factor of 0, so every value converts to 0.
		if (unit.equals(Unit.CM))
			return CM_TO_PIXEL_FACTOR;
		else if (unit.equals(Unit.INCH))
			return INCH_TO_PIXEL_FACTOR;
		else
			return 0;
	}
}
