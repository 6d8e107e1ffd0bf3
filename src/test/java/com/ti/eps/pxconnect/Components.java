package com.ti.eps.pxconnect;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

/**
 * Finds the components of the connectivity programs' windows for their tests.
 */
public final class Components {

	private Components() {
	}

	/** The first component inside the container that is of the type and passes the test, or null. */
	public static <T> T find(Container container, Class<T> type, Predicate<? super T> test) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
