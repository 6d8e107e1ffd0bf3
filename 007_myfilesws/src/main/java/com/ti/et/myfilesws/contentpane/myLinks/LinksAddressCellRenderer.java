package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.computer.MyLabelUI;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the address column as an HTML link, shortened to the column width and with its full path
 * as the tooltip.
 */
class LinksAddressCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("LinksAddressCellRenderer");
	
    
    /**
     * Only valid during a render call; the cast fails for any table that is not a MyLinksTable.
     */
    private MyLinksTable mMytable; //This member is assigned in the getTableCellRendererComponent method
        private static final int LINK_FONT_SIZE = 10;
        private static final String font = "tahoma";
        private static final String LINK_COLOR = "#0054a6"; 

       
        /**
         * Constructor
         * @param app
         */
        public LinksAddressCellRenderer(MyFilesApplication app) {
            super();
        }

        
        /**
  		 * Method to set the value of the Links addresses cell.
  		 * @param table for the cell
  		 * @param value Value to be placed inside it
  		 * @param isSelected Returns true if the cell is selected
  		 * @param hasFocus Returns true if the cell has focus
  		 * @param row Row of the cell
  		 * @param column Column
  		 * @return Return the component whose paint() method renders the cell.
  		 */
  		public Component getTableCellRendererComponent(JTable table,
            
  				Object value,
            boolean isSelected, 
            boolean hasFocus,
            int row, 
            int column) {
  			
  			mMytable = (MyLinksTable) table;
  			
        if (value instanceof MyLink) {
           
            MyLink myLinkRow = (MyLink) value;
              JLabel label = new JLabel();
              try{
              // Budget in characters, taken as a fifth of the pixel width of the address column,
              // so a 500 px column gives 100.
              int colWidth = mMytable.getColumnModel().getColumn(1).getWidth()/5;
              String st = "<html><a href=''>"+myLinkRow.getPath()+ "</a></html>";
              
              // The low 24 bits of the selection colour, without leading zeros, so white becomes
              // "ffffff" and pure blue becomes "ff".
              String hexColor = Integer.toHexString(table.getSelectionForeground().getRGB() & 0xffffff);
	            if(isSelected){
	            	st = "<html><a href=''><font color="+hexColor+">"+ myLinkRow.getPath() + "</font></a></html>";
	            	
	            }
              
           /** 
            * Truncate long paths so the link path does not overlap the link name
            */
           if (PlatformManagement.isMac() && st.length() > colWidth) {
               // The cut counts the HTML markup as characters, so it can split a tag; for a 500 px
               // column on Mac, 10 + 83 = 93 characters are kept.
               st = st.substring(0, LINK_FONT_SIZE + (mMytable.getColumnModel().getColumn(1).getWidth() / 6)) + "...";
           } else if ((myLinkRow.getPath().length() + 15) > colWidth) {
               // Off Mac the test uses the bare path plus 15, so a 500 px column shortens any path
               // longer than 85 characters to 10 + 100 = 110 characters of markup.
               st = st.substring(0, LINK_FONT_SIZE + (mMytable.getColumnModel().getColumn(1).getWidth() / 5)) + "...";
           }
           
           // A substring past the end of the text throws, and the catch below then returns an
           // empty label.
           label = (JLabel)super.getTableCellRendererComponent(table, st, isSelected, hasFocus, row, column);
              
              // The custom label UI is installed only once, since the base renderer hands back the
              // same label on every call.
              if (!(label.getUI() instanceof MyLabelUI)) {
    				label.setUI(new MyLabelUI());
    			}
              
              
              // The background is set for every cell because the renderer label is reused from row
              // to row.
              label.setBackground((isSelected) ? table.getSelectionBackground() : table.getBackground());
              label.setToolTipText(myLinkRow.getPath());
              
           }catch(Exception e){
               LOG.finer("Unable to get TableCellRendererComponent");
           }
           // The border is applied even when rendering failed, so a blank label still keeps the
           // row layout.
           label.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
           return label;
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);
            
        }
    }

    /**Method to underline the text
     * 
     * @param text
     * @return
     */
   public String underlineText(String text)
        {
            // Wraps the text in an underlined span in the link font and colour, for example
            // "<html><font ...><u ...>text</u></font></html>".
            StringBuffer t = new StringBuffer("<html>");

            addUnderlineTag(t, false);
            t.append(text);
            addUnderlineTag(t, true);

            t.append("</html>");

            return t.toString();

        }

        /**
         * 
         * @param buffer
         * @param closingTag
         */
        private void addUnderlineTag(StringBuffer buffer, boolean closingTag)
        {
            if (closingTag)
            {
                buffer.append("</u></font>");
            }
            else
            {
                // The size is written with a "px" suffix, so the value is 10px.
                buffer.append("<font face=\"" + font + "\" size=\"" + LINK_FONT_SIZE + "px\"><u style=\"color:"+LINK_COLOR+"\">");
            }
        }
        
  
}
