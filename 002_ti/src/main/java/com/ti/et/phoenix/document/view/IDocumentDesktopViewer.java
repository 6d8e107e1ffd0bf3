/*
 * Contract for the panel that draws a document's cards, capturable for screen capture. It covers
 * scaling and boldness changes with resizing, region invalidation and immediate painting, graphics
 * and graphing contexts, mouse tracking, a first-focus flag and listener setup.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.screenCapture.Capturable;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPanel;

public interface IDocumentDesktopViewer extends Capturable {

    void setScalingAndResize(double factor);

    void resizeCard(boolean wholeCardView);

    void resizeCard();

    void setBoldnessAndResize(double factor);

    Dimension getDocCardSize();

    GrContext graphicsContext();

    void invalRect(int x, int y, int width, int height);

    void invalPCL();

    void paintCardImmediately(int x, int y, int width, int height);

    boolean getFirstFocusGained();

    void setFirstFocusGained(boolean flag);

    void unhighlightBorder();

    Graphics2D createTempGraphics();

    void setGraphingContext(GrContext gcntx);

    GrContext getGraphingContext();

    void setMousePosition(Point p);

    boolean isMouseIn();

    /**
     * addListeners and removeListeners form a pair for attaching and detaching the viewer's
     * listeners.
     */
    void addListeners();

    void removeListeners();

    JPanel getContentPane();

    RenderingInfo getRenderingInfo();
}
