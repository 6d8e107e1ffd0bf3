/*
 * Panel that paints its whole area as a gradient from a light to a dark colour instead of a flat
 * background. Every constructor calls init, which takes both colours from PlatformManagement's
 * look-and-feel background values and sets the flat background to the dark one; makeLight and
 * makeDark switch the pair later.
 */
package com.ti.et.phoenix.gui;

import com.jidesoft.swing.JideSwingUtilities;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JPanel;

public class GradientBackgroundPanel extends JPanel {

    private static final long serialVersionUID = 236290883567444957L;

  /** Reference to light color of the gradient paint */
  private Color LIGHT = new Color(20,20,20);

  /** Reference to dark color of the gradient paint */
  private Color DARK  = SystemColor.window;

  public GradientBackgroundPanel(LayoutManager layout,
                                 boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
    init();
  }

  public GradientBackgroundPanel(LayoutManager layout) {
    super(layout);
    init();
  }

  public GradientBackgroundPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    init();
  }

  public GradientBackgroundPanel() {
    init();
  }

  /**
   * Only the fields change; no repaint or setBackground happens here, so the new colours appear on
   * the next paint.
   */
  public void makeLight(){
        LIGHT = SystemColor.WHITE;
        DARK = SystemColor.controlShadow;
    }

  public void makeDark() {
    LIGHT = PlatformManagement.getLafBackgroundLight();
    DARK = PlatformManagement.getLafBackground();
  }

  void init() {
    LIGHT = PlatformManagement.getLafBackgroundLight();
    DARK  = PlatformManagement.getLafBackground();
    setBackground(DARK);
  }

  /**
   * Deliver a gradient filled panel
   * @param g java.awt.Graphics
   */
    protected void paintComponent(Graphics g) {

    Graphics2D g2=(Graphics2D)g;

    // Size is read on each paint, so the gradient covers the panel after any resize; it is the
    // only fill drawn.
    int w = this.getWidth();
    int h = this.getHeight();

    Rectangle r = new Rectangle(0, 0, w, h);
    JideSwingUtilities.fillGradient(g2, r, LIGHT, DARK, true);
  }
}
