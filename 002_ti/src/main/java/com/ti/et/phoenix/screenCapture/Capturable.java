package com.ti.et.phoenix.screenCapture;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * This interface should be implemented by any class whose
 * instances are to be captured screen shots.
 */
public interface Capturable 
{
    /**
     * @return The panel being captured
     */
    public JPanel getCapturablePanel();
    
    /**
     * @return The image to capture
     */
    public BufferedImage getCapturableImage();
}
