/*
 * Shows a titled, non-collapsible pane that holds a two-column read-only table, pairing localized
 * label text with value strings, one row per label key. The public constructor stores the key and
 * value lists and the popup and focus collaborators before calling init. init builds the header
 * pane first and then the table, whose inner MyTable wires the popup listener and reports its
 * focus changes to the focus manager. The value-column labels are kept in a list so
 * updateReadOnlyStatus can later rewrite the read-only row in place.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.jidesoft.pane.CollapsiblePane;
import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DetailsPanel extends JPanel
{

	private static final long serialVersionUID = 3311580005974190998L;
	private static final Logger LOG = Logger.getLogger(DetailsPanel.class.getSimpleName());

    private IResourceManagement resourceManagement;
    /**
     * Label keys and values are parallel lists: entry i of mValues is shown beside the message
     * looked up for entry i of mLabels.
     */
    private List<String> mLabels = new ArrayList<String>();
    private List<String> mValues = new ArrayList<String>();
    private List<PreviewLabel> mCurrentValuesLabels;
    private JTable mTableData;
    private String mTitle;
    private CollapsiblePane mPane;
    private PreviewPopupMouseListener mPopupListener;
    private PreviewFocusManager mFocusManager;
    
    private final static String AUT_CPANE_PREVIEW_DETAILS = "cpanePreviewDetails";
    private final static String AUT_TBL_PREVIEW_DETAILS = "tblPreviewDetails";
    
    private final static int DETAILS_PANEL_WIDTH = 300;
    private final static int DETAILS_PANEL_HEIGHT = 200;

    /**
     * Sets only the title, the resource access and an empty value-label list; the public
     * constructor chains here and must set the lists and listeners before init runs.
     */
    private DetailsPanel(IResourceManagement resourceManagement, String title)
    {
        mTitle = title;
        this.resourceManagement = resourceManagement;
        mCurrentValuesLabels = new ArrayList<PreviewLabel>();
    }

    public DetailsPanel(IResourceManagement resourceManagement, List<String> labels, List<String> values, String title, PreviewPopupMouseListener popupListener, PreviewFocusManager focusManager)
    {
    	this(resourceManagement, title);
    	mLabels = labels;
		mValues = values;
		mPopupListener = popupListener;
		mFocusManager = focusManager;
        init();
    }

    /**
     * The pane is added before the table exists, so setContentPane later places the table inside
     * the already-added pane; the fixed 300x200 minimum and preferred size keep layouts from
     * shrinking the panel below that.
     */
    public void init()
    {
        setOpaque(false);
        setLayout(new BorderLayout(5, 5));

        initHeader();
        if (mPane != null)
            add(mPane, BorderLayout.CENTER);

        initTableData();
        if (mTableData != null)
            mPane.setContentPane(mTableData);
        
        setMinimumSize(new Dimension(DETAILS_PANEL_WIDTH, DETAILS_PANEL_HEIGHT));
        setPreferredSize(new Dimension(DETAILS_PANEL_WIDTH, DETAILS_PANEL_HEIGHT));
    }
    
    /**
     * Cell-selectable table with no header or grid; while focused it highlights the enclosing
     * DetailsPanel border and registers itself with the focus manager.
     */
    class MyTable extends JTable implements FocusListener, ItemSelectionListener
    {
    	private static final long serialVersionUID = 4727187517553729213L;
        public MyTable(DefaultTableModel model)
    	{
    		super(model);
            this.setShowGrid(false);
            this.setColumnSelectionAllowed(false);
			this.setRowSelectionAllowed(false);
			this.setCellSelectionEnabled(true);

			Dimension dim = new Dimension(6, 1);
			this.setRowHeight(20);
			this.setIntercellSpacing(dim);
			this.setTableHeader(null);
			this.setFocusable(true);
			this.addFocusListener(this);
			this.addMouseListener(mPopupListener);
			
			// Every cell holds a PreviewLabel, so the renderer copies that label's font and uses
			// its text as the tooltip; column 0 labels are right-aligned toward their values in
			// column 1.
			this.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 3187112002633701709L;
					@Override
				    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				    {
						Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
						Font font = ((PreviewLabel)value).getFont();
						comp.setFont(font);
						setToolTipText((((PreviewLabel)value).getText()));
							
						setHorizontalAlignment(column == 0? RIGHT : LEFT);
							
						// Column 0's preferred width is reset to 0 each time a label cell is
						// rendered.
						if(column == 0)
						{
							TableColumn col = table.getColumnModel().getColumn(column);
							col.setPreferredWidth(0);
						}	
						return comp;
				    }
			});
    	}
    	public void focusGained(FocusEvent event) 
    	{
        	LOG.finer("FOCUS GAINED");
			DetailsPanel.this.setBorder(new LineBorder(UIManager.getColor("textHighlight")));
			mFocusManager.setCurrentFocusedComponent(this);
		}

    	/**
    	 * A temporary loss, such as to a popup menu, keeps the selection and the focus manager
    	 * registration; only a permanent loss clears them, while the border turns gray in both
    	 * cases.
    	 */
    	public void focusLost(FocusEvent evt) 
    	{
    		if(!evt.isTemporary())
			{
				this.clearSelection();
				mFocusManager.setCurrentFocusedComponent(null);
			}
        	LOG.finer("FOCUS LOST");
			DetailsPanel.this.setBorder(new LineBorder(new Color(128,128,128)));
		}
    	
    	public String getSelectedItem()
		{
			String selection = null;
			if(this.getSelectedRow() > -1 && this.getSelectedColumn() > -1)
				selection = this.getValueAt(this.getSelectedRow(), this.getSelectedColumn()).toString();
			return selection;
		}
    	
    	/**
    	 * Tab and Shift+Tab move focus to the next or previous component instead of between cells;
    	 * returning true tells Swing the key was handled.
    	 */
    	@Override
    	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
    	{
    		if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0))
			{
				this.transferFocus();
				return true;
			}
    		else if(ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK))
    		{
    			this.transferFocusBackward();
				return true;
    		}
    		else
    			return super.processKeyBinding(ks, e, condition, pressed);
    	}
    }

    /**
     * The model has one row per label key and two columns; mValues must hold at least as many
     * entries as mLabels because it is read by the same index. For key "productID", column 0 shows
     * the "preview.details.productID.text" message plus the colon message, and column 1 shows
     * mValues at that row.
     */
    private void initTableData()
    {
        mTableData = new MyTable(new DefaultTableModel(mLabels.size(), 2)){
        	private static final long serialVersionUID = 3165971243881802227L;
        	public boolean isCellEditable(int row, int column) {        
        		return false;    
        	}
        	// Returns true while the table is shorter than its parent, so a viewport stretches it
        	// to the parent's full height.
        	public boolean getScrollableTracksViewportHeight() {
				return getPreferredSize().height < getParent().getHeight();
			} 
        };
        mTableData.setName(AUT_TBL_PREVIEW_DETAILS);

        int x = 0;
        for (String key : mLabels)
        {
            PreviewLabel label = new PreviewLabel(Font.BOLD, 12);
            String colon = resourceManagement.lookupMessage("preview.details.colon");
            label.setText(resourceManagement.lookupMessage("preview.details." + key +".text") + colon);

            mTableData.setValueAt(label, x, 0);

            label = new PreviewLabel(Font.PLAIN, 12);
            // The name comes from the "preview.details.<key>.name" message; updateReadOnlyStatus
            // finds the read-only row by comparing against this name.
            label.setName(resourceManagement.lookupMessage("preview.details."+mLabels.get(x)+".name"));
            label.setText(mValues.get(x));
            mTableData.setValueAt(label, x, 1);

            mCurrentValuesLabels.add(label);
            x++;
        }
    }

    private void initHeader()
    {
        mPane = new CollapsiblePane();
        mPane.setName(AUT_CPANE_PREVIEW_DETAILS);
        mPane.setTitle(mTitle);
        mPane.setCollapsible(false);
    }
    
    /**
     * Returns null when no cell is selected, like MyTable.getSelectedItem.
     */
    public String getSelectedItem()
	{
		if(mTableData.getSelectedRow() < 0 || mTableData.getSelectedColumn() < 0)
			return null;
		return mTableData.getValueAt(mTableData.getSelectedRow(), mTableData.getSelectedColumn()).toString();
	}

    /**
     * Writes the "preview.details.readOnly.yes" or "no" message into every value label whose name
     * matches the "preview.details.readOnly.name" message, then repaints each label; if no row has
     * that name, no text changes.
     */
    public void updateReadOnlyStatus(boolean status)
    {
        String readOnly = resourceManagement.lookupMessage("preview.details.readOnly."+((status)?"yes":"no"));

        for(PreviewLabel label : mCurrentValuesLabels)
        {
            if(label.getName().equals(resourceManagement.lookupMessage("preview.details.readOnly.name")))
            {
                label.setText(readOnly);
            }
            label.repaint();
        }
    }
    
    public JTable getTableData() 
    {
    	return mTableData;
    }
    
    public CollapsiblePane getCollapsiblePane()
	{
		return mPane;
	}
}
