package com.ti.et.plaf;

import com.jidesoft.plaf.basic.BasicPainter;

/**
 * The JIDE theme painter the look-and-feel factory installs as "Theme.painter": JIDE's basic
 * painter, whose colours follow the UI defaults the factory sets.
 */
public class NspireJidePainter extends BasicPainter {
}
