package com.ti.eps.nav.host.gui.selection;

/**
 * Nothing selected.
 */
public class EmptySelection implements Selection {
}
