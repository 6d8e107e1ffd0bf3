/*
 * Renders each tree cell of a JTreeTable with one shared JLabel. The label's icon and font depend
 * on what the node's text names and on whether the node is expanded or a leaf. The label's text is
 * then cut to fit the first column. The constructor loads all icons once.
 * getTreeCellRendererComponent tests the trimmed text in a fixed order: supported file, nSpire CAS
 * OS file, nSpire non-CAS OS file, then the dummy file name, and the first match wins. The same
 * label and iconsWidth fields are reused on every call, so each call overwrites what the previous
 * cell left behind.
 */
package com.ti.et.transferTool.gui;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeIconRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 6439018226425271587L;
    /****************************************************************          
     *                    Private variables                         * 
     *****************************************************************/       
    private ImageIcon tnsFileCollapseIcon;
    private ImageIcon tnsFileExpIcon; 
    private ImageIcon tncFileCollapseIcon;
    private ImageIcon tncFileExpIcon; 
    private ImageIcon tnoFileCollapseIcon;
    private ImageIcon tnoFileExpIcon;
    private ImageIcon genericFileIcon;
    private ImageIcon genericMinusIcon;
    private ImageIcon genericPlusIcon;
    
    /**
     * Single component returned for every cell. When no branch in the renderer matches, the icon
     * and font from the previous call stay on it.
     */
    private JLabel label;
    /**
     * Supplies the first column's width and the intercell spacing used to size the text.
     */
    private JTreeTable table;
    /**
     * Width, in pixels, reserved for icons in the current call; it is rebuilt from zero on each
     * call.
     */
    private int iconsWidth;
    private IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();
    
	// 加入list中的指向图标的节点的缩进宽度，与图标大小无关：
    private static final int INDENTATION = 20;

    
    /****************************************************************          
     *                    Constructor                               * 
     *****************************************************************/   
    public TreeIconRenderer(JTreeTable treeTable) {
        table = treeTable;
        // Each icon is found in two steps: a message key is resolved to a resource name, and that
        // name is turned into an ImageIcon.
        tnsFileCollapseIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.tnsCollapseImageIcon"));
        tnsFileExpIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.tnsExpImageIcon"));
        
        tncFileCollapseIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.tncCollapseImageIcon"));
        tncFileExpIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.tncExpImageIcon"));
        
        tnoFileCollapseIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.tnoCollapseImageIcon"));
        tnoFileExpIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.tnoExpImageIcon"));
        
        genericFileIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool1.genericImageIcon"));
        genericPlusIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.plusImageIcon"));
        genericMinusIcon = resourceManager.createImageIcon(resourceManager.lookupMessage("TransferTool2.minusImageIcon"));
        label = new JLabel();
        
    } // TreeIconRenderer

    
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean bSelected, boolean bExpanded, boolean bLeaf, int iRow,
            boolean bHasFocus) {

		// Reset because the field keeps the previous cell's value between calls.
		iconsWidth = 0;
		String fileDisplayName = value.toString().trim();
		// The display text itself is wrapped in a File for the support check, so classification
		// depends only on the name, not on the file's contents.
		if (TransferTool.getInstance().getFileManagementInstance().isFileSupported(new File(fileDisplayName))) {
            if (!bLeaf) {
                if (bExpanded) {
                    label.setIcon(tnsFileExpIcon);
                    iconsWidth += tnsFileExpIcon.getIconWidth();
                } else {
                    label.setIcon(tnsFileCollapseIcon);
                    iconsWidth += tnsFileCollapseIcon.getIconWidth();
                }
                // Non-leaf nodes are drawn bold and leaves plain, keeping the current font family
                // and size.
                label.setFont(new Font(label
                        .getFont().getFamily(), Font.BOLD, label.getFont()
                        .getSize()));
            }
            else {
                label.setIcon(genericFileIcon);
                // Leaves reserve twice the generic icon's width. For example, a 16-pixel icon
                // gives iconsWidth 32.
                iconsWidth += 2 * genericFileIcon.getIconWidth();
                label.setFont(new Font(label
                        .getFont().getFamily(), Font.PLAIN, label.getFont()
                        .getSize()));
            }
        }

        else if (TransferTool.getInstance().getFileManagementInstance().isNSpireCASOSFile(value.toString().trim())) {
            if (!bLeaf) {
                if (bExpanded) {
                    label.setIcon(tncFileExpIcon);
                    iconsWidth += tncFileExpIcon.getIconWidth();
                }
                else {
                    label.setIcon(tncFileCollapseIcon);
                    iconsWidth += tncFileCollapseIcon.getIconWidth();
                }
                label.setFont(new Font(label
                        .getFont().getFamily(), Font.BOLD, label.getFont()
                        .getSize()));
            }
            else {
                label.setIcon(genericFileIcon);
                iconsWidth += 2 * genericFileIcon.getIconWidth();
                label.setFont(new Font(label
                        .getFont().getFamily(), Font.PLAIN, label.getFont()
                        .getSize()));
            }
        }
        else if (TransferTool.getInstance().getFileManagementInstance().isNSpireNonCASOSFile(value.toString().trim())) {
            if (!bLeaf) {
                if (bExpanded) {
                    label.setIcon(tnoFileExpIcon);
                    iconsWidth += tnoFileExpIcon.getIconWidth();
                }
                else {
                    label.setIcon(tnoFileCollapseIcon);
                    iconsWidth += tnoFileCollapseIcon.getIconWidth();
                }
                label.setFont(new Font(label
                        .getFont().getFamily(), Font.BOLD, label.getFont()
                        .getSize()));
            }
            else {
                label.setIcon(genericFileIcon);
                iconsWidth += 2 * genericFileIcon.getIconWidth();
                label.setFont(new Font(label
                        .getFont().getFamily(), Font.PLAIN, label.getFont()
                        .getSize()));
            }
        }
        else if(value.toString().trim().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName"))) {
                if (!bLeaf) {
                    if (bExpanded) {
                        label.setIcon(genericMinusIcon);
                        iconsWidth += genericMinusIcon.getIconWidth();
                    }
                    else {
                        label.setIcon(genericPlusIcon);
                        iconsWidth += genericPlusIcon.getIconWidth();
                    }
                    label.setFont(new Font(label.getFont().getFamily(), Font.BOLD, label.getFont()
                            .getSize()));
                }
                else {
                    label.setIcon(null);
                    iconsWidth += 2 * genericFileIcon.getIconWidth();
                    label.setFont(new Font(label
                            .getFont().getFamily(), Font.PLAIN, label.getFont()
                            .getSize()));
                }
            }
            
        // With no columns there is no width to fit against, so the text is left unchanged.
        if(table.getColumnModel().getColumnCount() != 0) {
        	// table.getColumnModel().getColumn(0)取左侧列
            int availableWidth = table.getColumnModel().getColumn(0).getWidth();
            // Text space is the column width minus the fixed indentation, the intercell spacing,
            // the label's border insets and the icon width. Example: 200 - 20 - 1 - 2 - 32 = 145
            // pixels.
            availableWidth -= (TreeIconRenderer.INDENTATION);
            availableWidth -= table.getIntercellSpacing().getWidth();
            // With no border, one pixel per side is assumed.
            Insets borderInsets = null == label.getBorder() ? new Insets(1,1,1,1) :  label.getBorder().getBorderInsets(label);
            availableWidth -= (borderInsets.left + borderInsets.right);
            availableWidth -= iconsWidth;
            // The untrimmed text is measured and shown, while the classification above used the
            // trimmed text.
            String cellText = value.toString();
            FontMetrics fm = label.getFontMetrics(label.getFont());
            int cellTextWidth = fm.stringWidth(cellText);
            // Truncation starts from the width of "..." and adds characters until the next one
            // would overflow. The kept prefix is the characters before that one, followed by
            // "...". If even the first character overflows, only "..." is shown.
            if(cellTextWidth > availableWidth)
            {
                String dots = "...";
                int textWidth = fm.stringWidth(dots);
                int nChars;
                for(nChars = 0; nChars < cellText.length(); nChars++ )
                {
                    textWidth += fm.charWidth(cellText.charAt(nChars));
                    if( textWidth > availableWidth )
                        break;
                }
                cellText = cellText.substring( 0, nChars ) + dots;
            }
            label.setText(cellText);
        }
        
        return label;
    }
	

}
