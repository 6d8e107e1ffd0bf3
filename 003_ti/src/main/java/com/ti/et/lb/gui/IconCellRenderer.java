package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.lb.exports.ILBResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.AbstractBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for Lesson Bundle Cells
 */
class IconCellRenderer extends DefaultTableCellRenderer {
    /** Bool for whether to set underline. */
    private boolean underline = true;

    /**
     * Renders the bundle window cells: files with their icons, Icon values as the arrow button,
     * and strings as underlined links.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Compared case-insensitively against a file's extension with its dot prefixed.
     */
    public static String PUBLISHER_EXTENSION = ".tnsp";    
    /**
     * Both icons are loaded once, when the class is first used.
     */
    private static ImageIcon DOCUMENT_FILE_TYPE_ICON =
            UIUtilities.createImageIcon(ResourceManagement.getString("DocumentFileType.Icon"));
    private static ImageIcon PUBLISHER_ICON = 
        UIUtilities.createImageIcon(ResourceManagement.getString("PublisherDocument.Icon"));
    
    ILBResourceManagement resourceManagement;
    
    public IconCellRenderer(ILBResourceManagement resourceManagement) {
        this.resourceManagement = resourceManagement;
    }    
    
    /**************************************************************************
     * Overrides DefaultTableCellRenderer.getTableCellRendererComponent()
     * Either renders the cell with a file name, an arrow icon, or a link. 
     * @param table: The parent table which this cell belongs to.
     * @param value: Value of the cell,.
     * @param isSelected: True if the cell is selected.
     * @param hasFocus: True if the table component has focus and the cell is selected.
     * @param row: The row index of the cell.
     * @param column: The column index of the cell.
     * @return A Component displaying this cell.
     *************************************************************************/
    public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int column) {               
        if (value instanceof File) {
            underline = false;
            File file = ((File) value);
            Color selectionBg = table.getSelectionBackground();

            setText(file.getName());
            setToolTipText(file.getName());
            // File rows follow the table's selection colors; the other kinds always draw on white.
            setForeground(isSelected ? Color.WHITE : Color.BLACK);
            setBackground(isSelected ? selectionBg : Color.WHITE);
            setIcon(getIcon(file));
            
              
        } else if (value instanceof Icon) {
            underline = false;
            setIcon((Icon) value);
            setText(" ");
            setBackground(Color.WHITE);
            setToolTipText(resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.ArrowButtonTooltip"));
                        
        } else if (value instanceof String) {
            underline = true;
            setText(value.toString());
            setForeground(Color.BLUE);
            setBackground(Color.WHITE);
            setIcon(null);
            setToolTipText(value.toString());
            
            // The hand cursor is set on the shared renderer component and never reset by the other
            // branches.
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            
        } else {
            underline = false;
            setIcon(null);
            setText("");
            setBackground(Color.WHITE);
            setToolTipText(null);
        }

        AbstractBorder border;
        
        // we only want to give it a visual cue of it being selected
        // (border) if the cell has focused.   This will make it so that
        // single click and drag will not add a border to the file.
        if (isSelected && hasFocus) {
            if (value instanceof File) {
                // Selected cell border dark
                border = new LineBorder(Color.DARK_GRAY);
                
            } else {
                // selected cell border lighter
                border = new LineBorder(Color.LIGHT_GRAY);
            }
        } else {
            border = new LineBorder(Color.WHITE);
        }

        // Link cells get 5 px left padding inside the border; the cast holds because
        // CompoundBorder extends AbstractBorder.
        if (value instanceof String) {
            // If link to see all, then add a bit of padding
            border = (AbstractBorder) new CompoundBorder(border, new EmptyBorder(0, 5, 0, 0));
        }
        this.setBorder(border);
        
        return this;
    }
    
    
    /**************************************************************************
     * Gets the icon of the file, using custom icons for document and
     * publisher files.
     * @param file: File being rendered.
     * @return Icon of the file.
     *************************************************************************/
    private static Icon getIcon(File file) {
        Icon systemIcon = FileSystemView.getFileSystemView().getSystemIcon(file);
        // The dot is prefixed before the check, so fileExtension is never null and the null test
        // always passes for it.
        String fileExtension = "." + FileUtility.getExtension(file);
        if (file != null && fileExtension != null) {
            // Document types are checked first, so a name matching both gets the document icon.
            if (SupportedFileTypes.isDocumentFileType(file.getName())) {
                systemIcon = DOCUMENT_FILE_TYPE_ICON;
            } else if (fileExtension.equalsIgnoreCase(PUBLISHER_EXTENSION)) {
                systemIcon = PUBLISHER_ICON;
            }
        }
        return systemIcon;
    }
    
    
    /**************************************************************************
     * Overrides JComponent.paint()
     * Sets the underline to the cell.
     * @param g: Graphics.
     *************************************************************************/
    public void paint(Graphics g) {        
        super.paint(g);
        // If flag is set for underline, display a line below text for link cell.
        if (underline) {
            Rectangle2D textBounds = getFontMetrics(getFont()).getStringBounds(getText(), g);
            int leftInset = getInsets().left;
            int y = getHeight() / 2 + (int) (textBounds.getHeight() / 2);
            int w = (int) textBounds.getWidth();
            int x = getIcon() == null ? leftInset : getIcon().getIconWidth() + getIconTextGap();
            g.setColor(getForeground());
            g.drawLine(leftInset, y, x + w, y);
        }
    }
}
