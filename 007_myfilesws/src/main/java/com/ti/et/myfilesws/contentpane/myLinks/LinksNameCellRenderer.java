package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.computer.MyLabelUI;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the name column as the link name with a link icon, and shows the path as the tooltip.
 */
class LinksNameCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	
    private MyFilesApplication mApp;
    private static final Logger LOG = Logger.getLogger("MyLinksCellRenderer");  
        
        /**
         * Constructor
         * @param app
         */
        public LinksNameCellRenderer(MyFilesApplication app) {
        	
    		mApp = app;
        }

       
        
        /**
         * Method to set the value of the Links name cell.
         * @param table for the cell
    		 * @param value Value to be placed inside it
    		 * @param isSelected Returns true if the cell is selected
    		 * @param hasFocus Returns true if the cell has focus
    		 * @param row Row of the cell
    		 * @param column Column of cell
    		 * @return Return the component whose paint() method renders the cell.
    		 */
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected, 
                boolean hasFocus,
                int row,
                int column) {
            if (value instanceof MyLink) {
               
                MyLink myLinkRow = (MyLink) value;
                  JLabel label = new JLabel();
                  try{
                  
                  // The name is passed instead of the MyLink itself, so the label shows the raw
                  // name rather than the toString fallback for an empty name.
                  label = (JLabel)super.getTableCellRendererComponent(table, myLinkRow.getNameText(), isSelected, hasFocus, row, column);
              
                 
                  // The custom UI is installed only once, because the base renderer reuses one
                  // label for all cells.
                  if (!(label.getUI() instanceof MyLabelUI)) {
        				label.setUI(new MyLabelUI());
        			}
                  
                  
                  label.setBackground((isSelected) ? table.getSelectionBackground() : table.getBackground());
                  // The icon is looked up again on every paint of a link cell.
                  label.setIcon(mApp.getResourceManager().createImageIcon("link16.png"));
                  label.setToolTipText(myLinkRow.getPath());
               }catch(Exception e){
                   // Any failure while rendering leaves an empty label, and the table keeps
                   // drawing.
                   LOG.finer("Unable to get TableCellRendererComponent");
               }
               label.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
               return label;
            } else {
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);
                
            }
        }
        
}
