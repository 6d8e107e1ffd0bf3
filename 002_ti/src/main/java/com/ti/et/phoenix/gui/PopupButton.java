/*
 * A button that opens its popup menu just below itself when pressed, and paints a small filled
 * triangle near its right edge. Both constructors hand the menu to init, which fixes the sizes,
 * font and margins and registers the mouse listener. Because the listener reads the field at each
 * press, setPopupMenu can replace the menu later.
 */
package com.ti.et.phoenix.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class PopupButton extends JButton{

   private static final long serialVersionUID = -8459321192469956321L;
   
   private JPopupMenu mPopupMenu = null;

   public PopupButton(JPopupMenu jpm)
   {
      super();
      init(jpm);
   }
   
   public PopupButton(JPopupMenu jpm, Icon icon)
   {
      super(icon);
      init(jpm);
   }
   
   public void setPopupMenu(JPopupMenu jpm)
   {
      mPopupMenu = jpm;
   }
   
   public JPopupMenu getPopupMenu()
   {
      return mPopupMenu;
   }
   
   private void init(JPopupMenu jpm)
   {
      setButtonProperties();
      mPopupMenu = jpm;
      addMouseListener(new MouseAdapter()
      {
         public void mousePressed(MouseEvent me) 
         {
            // The first JMenuItem that is enabled is armed so it shows highlighted when the menu
            // opens; disabled items and components that are not JMenuItem instances are skipped.
            if (isEnabled() == true)
            {
               // Arm the first enabled menu item
               for (int i = 0; i < mPopupMenu.getComponentCount(); i++)
               {
                  Component c = mPopupMenu.getComponent(i);
                  if (c instanceof JMenuItem && c.isEnabled() == true)
                  {
                     ((JMenuItem)c).setArmed(true);
                     break;
                  }
               }            
            }
            if (isEnabled() == true)
            {
               // The menu is placed in the parent's coordinates at the button's own x and at its y
               // plus its height, so it opens flush under the button's bottom edge.
               mPopupMenu.show(me.getComponent().getParent(), me.getComponent().getLocation().x, me.getComponent().getLocation().y + me.getComponent().getHeight());
            }
         }
      });      
   }
   
   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D)g;
      g2d.setPaint(Color.BLACK);
      g2d.setStroke(new BasicStroke(2));
      Rectangle rect = this.getBounds();
      // For the preferred 36x24 size, ymid is 11, giving the points (21,13), (31,13) and (26,18):
      // a downward triangle 10 pixels wide and 5 tall, 5 pixels from the right edge.
      int ymid = rect.height/2 - 1;
      int xtrans = 5;
      // Draw the drop-down arrow on the right side of the button
      int[] xPoints = { rect.width-15, rect.width-xtrans, rect.width-10 };
      int[] yPoints = { rect.height-ymid, rect.height-ymid, rect.height-ymid+5 };
      g2d.fillPolygon(xPoints, yPoints, 3);
   }
   /**
    * The left alignment and the 36 pixel preferred width leave room on the right for the painted
    * arrow.
    */
   private void setButtonProperties()
   {
      setHorizontalAlignment(SwingConstants.LEFT);
      setMaximumSize(new Dimension(48,32));
      setMinimumSize(new Dimension(24,16));
      setPreferredSize(new Dimension(36,24));
      setFont(new Font("Tahoma",Font.PLAIN,9));
      setMargin(new Insets(0,0,0,0));
   }
}
