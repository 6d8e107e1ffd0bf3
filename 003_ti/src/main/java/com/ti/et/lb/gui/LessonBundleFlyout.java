package com.ti.et.lb.gui;

import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

/**
 * The information fly out window which shows a list of files in the lesson bundle.
 */
public class LessonBundleFlyout {
    /**
     * Lazy singleton using double-checked locking; the field is not volatile.
     */
    private static LessonBundleFlyout sLessonBundleFlyout = null;
    private ILessonBundleFactory lessonBundleFactory;
    
    private static int MARGIN = 7;
    private JDialog flyoutDialog;
    
    private static final Logger LOGGER = Logger.getLogger(LessonBundleFlyout.class.getSimpleName());
    
    /** Instance of LessonBundleUtil. */
    private LessonBundleUtil lbUtil;
    
    /** Instance of LessonBundleUI. */
    private ILessonBundleUI lbUI;
    
    /** Instance of LBResourceMangagement. */
    private ILBResourceManagement resourceManagement;

    
    /**************************************************************************
     * Private constructor. 
     *************************************************************************/
    private LessonBundleFlyout() {
    }   
    
    
    /**************************************************************************
     * Get the instance of lessonBundleFlyOut.
     * @return Instance of LessonBundleFlyout.
     *************************************************************************/
    public static LessonBundleFlyout getInstance() {
        if (sLessonBundleFlyout == null) {
            synchronized(LessonBundleFlyout.class) {
                if (sLessonBundleFlyout == null) {
                    sLessonBundleFlyout = new LessonBundleFlyout();
                }
            }
        }
        return sLessonBundleFlyout;
    }
       
    
    /**************************************************************************
     * Configure configures LessonBundleFlyOut class to make it usable.
     *************************************************************************/
    public void configure(ILessonBundleFactory lbFactory) {
        this.lbUtil = lbFactory.getLessonBundleUtil();
        this.lbUI = lbFactory.getLessonBundleUI();
        this.resourceManagement = lbFactory.getResourceManagement();
        lessonBundleFactory = lbFactory;
    }
    
    
    /**************************************************************************
     * Gets the information flyout window to show.
     * @param container: Container to get the fly out when added to the container.
     *                   Parent of the flyout.
     * @param bundle: Lesson Bundle which has a flyout displayed.
     * @return Flyout of the Lesson Bundle as a JDialog.
     *************************************************************************/
    public JDialog getFlyout(final Component container, final ILessonBundleFile bundle) {
        // Only a focused flyout is closed here; an unfocused one stays, and its dialog is reused
        // below.
        hideFlyout();

        if (null == flyoutDialog) {
            flyoutDialog = new JDialog(lessonBundleFactory.getMainAppFrame());
        }
        final FlyoutTable flyoutTable = new FlyoutTable();
        flyoutTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    hideFlyout();
                } else {
                    // Pass event on to the container
                    container.dispatchEvent(e);
                }
            }
        });
        final FlyoutTable tmp = flyoutTable;
        flyoutTable.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                tmp.setHighlightedRowIndex(tmp.rowAtPoint(e.getPoint()));
                tmp.repaint();
            }
        });

        flyoutTable.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                tmp.setHighlightedRowIndex(-1);
                tmp.repaint();
            }

            public void mouseClicked(MouseEvent e) {
                // Acts on the selected cell, which the press before this click has already set.
                Object o = tmp.getValueAt(tmp.getSelectedRow(), tmp.getSelectedColumn());
                if (o instanceof File) {
                    File file = (File) o;
                    lessonBundleFactory.getLessonBundleUI().hideFlyoutRegardlessFocus();
                    lbUtil.openFile(file);

                } else if (o instanceof String) {
                    lbUI.showWindow(bundle); // open LessonBundleUI
                    hideFlyout();
                }
            }
        });

        DefaultTableModel model = new DefaultTableModel();
        model.addColumn("File");

        // setUndecorated may only be called while the dialog is not displayable, so a reused
        // visible dialog keeps its decoration state.
        if (!(flyoutDialog.isDisplayable()) && !(flyoutDialog.isUndecorated())) {
            flyoutDialog.setUndecorated(true); // remove border
        }

        // A reused dialog has its previous contents removed before the new spacer panel is added.
        flyoutDialog.getContentPane().removeAll();
        flyoutDialog.setLayout(new BorderLayout());

        JPanel spacerPanel = new JPanel(new GridBagLayout());
        spacerPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        spacerPanel.setBackground(Color.WHITE);

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(MARGIN - 3, MARGIN, MARGIN - 3, MARGIN - 3);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;

        spacerPanel.add(flyoutTable, c);

        flyoutDialog.add(spacerPanel, BorderLayout.CENTER);

        File[] fileList = lbUtil.getBundleFileList(bundle.getFullPath());
        // At most six files are listed, followed by one link row that opens the whole bundle.
        for (int i = 0, length = fileList.length; i < length && i < 6; i++) {
            File file = fileList[i];
            model.addRow(new Object[] { file });
        }

        model.addRow(new Object[] { resourceManagement.lookupMessage("LessonBundle.flyoutLink") });
        flyoutTable.setModel(model);
        flyoutTable.getColumnModel().getColumn(0).setCellRenderer(new FlyoutCellRenderer());
        flyoutDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();

        // Width of the longest name, capped at the screen's width
        int width = getFileTableWidth(flyoutTable, d.width);
        // Set height so it fits the tables height
        int height = flyoutTable.getRowCount() * flyoutTable.getRowHeight();

        // now resize the parent container so it has enough room for the table
        flyoutDialog.setSize(width + c.insets.left + c.insets.right, flyoutDialog.getHeight());

        // lastly size the table to fit its contents
        flyoutTable.setPreferredSize(new Dimension(width, height)); 
        flyoutTable.setMinimumSize(new Dimension(width, height)); 
        return flyoutDialog;
    }
    
    
    /**************************************************************************
     * Get the width of the flyout table for the longest name.
     * @param fileTable: Flyout table.
     * @param screenWidth: Width of the monitor screen.
     * @return Appropriate width of the flyout table
     *************************************************************************/
    private int getFileTableWidth(JTable fileTable, int screenWidth) {
        int max = 0;
        String text;

        if (fileTable != null) {
          // Assumes the column-0 renderer has already been set to a FlyoutCellRenderer, as
          // getFlyout does before calling this.
          FlyoutCellRenderer cr = (FlyoutCellRenderer) fileTable.getCellRenderer(0, 0);
          FontMetrics fm = cr.getFontMetrics(cr.getFont());

          for (int i = 0; i < fileTable.getRowCount(); i++) {
              Object value = fileTable.getValueAt(i, 0);

              if (value instanceof File) {
                  text = ((File) value).getName();
              } else {
                  // Markup tags are stripped so a link written as HTML is measured by its visible
                  // text only.
                  text = value.toString().replaceAll("\\<.*?\\>", "");
              }
              int w = fm.stringWidth(text);
              fm.getHeight();

              if (w > max) {
                  max = w;
              }
          }
          // One extra pixel keeps the longest name from being cut off; the result is capped at the
          // screen width.
          max = max + 1;
        }
      return (max > screenWidth) ? screenWidth : max;
    }
    
    
    /**************************************************************************
     * Hide the flyout window if it exists, is visible and is focused.
     *************************************************************************/
    public void hideFlyout() {
        if (flyoutDialog != null && isFlyoutVisible() && isFlyoutHasFocus()) {
            flyoutDialog.setVisible(false);
            flyoutDialog.dispose();
            flyoutDialog = null;
        }
    }
    
    
    /**************************************************************************
     * Hide the flyout window regardless of the focus.
     *************************************************************************/
    public void hideFlyoutRegardlessFocus() {
        if (flyoutDialog != null) {
            flyoutDialog.setVisible(false);
            flyoutDialog.dispose();
            flyoutDialog = null;
        }
    }
    
    
    /**************************************************************************
     * Checks if the flyout is visible or not.
     * @return True if the flyout is visible; False otherwise
     *************************************************************************/
    public boolean isFlyoutVisible() {
        if (flyoutDialog == null) {
            return false;
        }
        return flyoutDialog.isVisible();
    }
    
    
    /**************************************************************************
     * Check if the flyout has focus or not.
     * @return True if the flyout has focus; False otherwise
     *************************************************************************/
    public boolean isFlyoutHasFocus() {
        // Throws if called when there is no dialog; hideFlyout checks visibility first, which
        // covers the null case.
        return flyoutDialog.isFocused();
    }
    
    
    /**************************************************************************
     * Bring the flyout to the front if it is visible.
     *************************************************************************/
    public void bringToFrontFlyout() {
        if (flyoutDialog != null && flyoutDialog.isVisible()) {
            flyoutDialog.toFront();
        }
    }
}
