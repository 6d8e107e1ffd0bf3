/*
 * Makes an independent copy of a BufferedImage with the same width, height and type, by copying
 * the source raster's pixels into it.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class BufferedImageUtil {
    public static BufferedImage copy(BufferedImage imgFrom) {
        BufferedImage imgTo = new BufferedImage(imgFrom.getWidth(), imgFrom.getHeight(), imgFrom.getType());
        WritableRaster rstTo = imgTo.getRaster();
        rstTo.setRect(imgFrom.getRaster());
        return imgTo;
    }
}
