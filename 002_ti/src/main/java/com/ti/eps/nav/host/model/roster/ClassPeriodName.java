/*
 * Wraps a class name string; two instances are equal when their strings are equal, and hashCode
 * and toString pass the string through.
 */
package com.ti.eps.nav.host.model.roster;

/**
 * The name of a class.
 */
public class ClassPeriodName {

	private final String name;

	public ClassPeriodName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ClassPeriodName && ((ClassPeriodName) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
