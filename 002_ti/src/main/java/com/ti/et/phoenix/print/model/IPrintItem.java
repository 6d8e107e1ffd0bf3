/*
 * Ordering contract that lets print items be compared with each other.
 */
package com.ti.et.phoenix.print.model;

public interface IPrintItem {
	public boolean isGreaterThan(IPrintItem other);

	public boolean isLessThan(IPrintItem other);
}
