package com.ti.et.phoenix.gui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree that scrolls while something is dragged near its edges during drag and drop.
 */
public class AutoscrollTree extends JTree implements Autoscroll
{
   /** Default autoscroll insets */
   private static final int AUTOSCROLL_INSET = 200;

   /** Height of the area made visible when autoscrolling */
   private static final int HEIGHT_UNIT_INCREMENT = 400;

   /** Serial UID */
   private static final long serialVersionUID = -3841563277761364816L;

   /**
    * Create an empty Tree
    */
   public AutoscrollTree()
   {

      super();
   }

   /**
    * Create a tree with data
    * 
    * @param value
    *           the data to use in the tree
    */
   public AutoscrollTree(final Object[] value)
   {

      super(value);
   }

   /**
    * Create a tree with data
    * 
    * @param value
    *           the data to use in the tree
    */
   public AutoscrollTree(final Vector<?> value)
   {

      super(value);
   }

   /**
    * Create a tree with data
    * 
    * @param value
    *           the data to use in the tree
    */
   public AutoscrollTree(final Hashtable<?, ?> value)
   {

      super(value);
   }

   /**
    * Create a tree with the given root
    * 
    * @param root
    *           the data to use in the tree
    */
   public AutoscrollTree(final TreeNode root)
   {

      super(root);
   }

   /**
    * Create a tree using the given model
    * 
    * @param newModel
    *           the data to use in the tree
    */
   public AutoscrollTree(final TreeModel newModel)
   {

      super(newModel);
   }

   /**
    * Create a tree with the given root
    * 
    * @param root
    *           the root of the Tree
    * @param asksAllowsChildren
    *           whether leaf nodes are decided by their allowing children
    */
   public AutoscrollTree(final TreeNode root, final boolean asksAllowsChildren)
   {

      super(root, asksAllowsChildren);
   }

   /**
    * Scroll so that the area around the point becomes visible
    * 
    * @param p
    *           the point to scroll
    * @see java.awt.dnd.Autoscroll#autoscroll(java.awt.Point)
    */
   public void autoscroll(final Point p)
   {

      // Shows a 400 px band that starts 200 px above the pointer. For example, p.y=500 makes y 300
      // to 700 visible. A negative top is clipped by scrollRectToVisible.
      Point top = new Point(0, p.y - AUTOSCROLL_INSET);
      scrollRectToVisible(new Rectangle(top, new Dimension(10,
         HEIGHT_UNIT_INCREMENT)));
   }

   /**
    * Override the get insets function to return back autoscrolls insets
    * 
    * @see java.awt.dnd.Autoscroll#getAutoscrollInsets()
    */
   public Insets getAutoscrollInsets()
   {

      // Scrolling begins when the pointer is within AUTOSCROLL_INSET (200 px) of any edge.
      return new Insets(AUTOSCROLL_INSET, AUTOSCROLL_INSET, AUTOSCROLL_INSET, AUTOSCROLL_INSET);
   }
}
