package com.ti.util;

/**
 * A share of a whole, held as a fraction (0.75 for 75%), so that it can be given straight to a
 * percent NumberFormat.
 */
public class Percentage extends Number implements Comparable<Percentage> {

	private static final long serialVersionUID = 1L;

	private final double fraction;

	public Percentage(double fraction) {
		this.fraction = fraction;
	}

	public int intValue() {
		// Truncates the fraction itself, not the percent: 0.75 gives 0 and 1.5 gives 1.
		return (int) fraction;
	}

	public long longValue() {
		return (long) fraction;
	}

	public float floatValue() {
		return (float) fraction;
	}

	public double doubleValue() {
		return fraction;
	}

	public int compareTo(Percentage o) {
		return Double.compare(fraction, o.fraction);
	}

	public boolean equals(Object o) {
		// Double.compare makes NaN equal NaN and keeps 0.0 apart from -0.0, the same as compareTo
		// and hashCode.
		return o instanceof Percentage && Double.compare(fraction, ((Percentage) o).fraction) == 0;
	}

	public int hashCode() {
		return Double.valueOf(fraction).hashCode();
	}

	public String toString() {
		// Uses Double's own text, so 0.75 gives "75.0%".
		return (fraction * 100.0D) + "%";
	}
}
