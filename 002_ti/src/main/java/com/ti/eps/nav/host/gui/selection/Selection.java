package com.ti.eps.nav.host.gui.selection;

/**
 * What the teacher has selected in the classroom views.
 */
public interface Selection {
}
