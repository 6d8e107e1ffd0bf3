/*
 * Shows a content pane's rows (GenericRow objects from a GenericTreeTableModel) in a JIDE
 * TreeTable, and turns mouse, key and menu actions into selection changes and preview-pane
 * notifications. The constructor stores the application services, then setCustom builds the header
 * popup, applies widths and renderers, hides columns that are off by default and applies the
 * initial sort. It then picks a locale-aware collator that the sortable model uses. Mouse and key
 * handlers change the selection first and then call one of the notifyPreviewPane overloads. Those
 * overloads wrap each selected IFile in a Selectable and fire either a selection-changed event or
 * a "no item selected" error event. The fields lastSelectedRow and rowThatWouldHaveBeenSelected
 * carry state from a mouse press to the matching release.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.DefaultOverlayable;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.NspireDeviceFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksContentPanel;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.IWebFile;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Abstract: subclasses supply the row popup menu (popupRow) and the action-state update
 * (updateActionState).
 */
public abstract class GenericTreeTable 
    extends  TreeTable
    //...with implementation of interfaces that unify treatment of tables
    // and trees in this application:
    implements 
        IObjectView
{
	
    private static final long serialVersionUID = 1L;

    /** Enables logging for this class. */
    protected static final Logger	LOG		= Logger.getLogger( GenericTreeTable.class.getSimpleName() );
    
	protected MyFilesApplication mApp;

	/**
	 * The same model instance handed to the superclass constructor; hide/show calls go to it
	 * directly, while sorting goes through the sortable wrapper from createSortableTableModel.
	 */
	protected GenericTreeTableModel tableModel;
	/**
	 * Column metadata taken from the model: names, renderers, widths, minimum widths, initial sort
	 * column and direction, and whether columns may be hidden.
	 */
	protected GenericRow iObject;
	protected ContentPaneManager contentPaneManager;
    protected BaseContentPanel baseContentPane;
    protected JPopupMenu popupMenuHeader;    
    protected JPopupMenu popupRow;	
	protected FileViewAdapter mFileViewCommon;
	/**
	 * Whether the latest press or release was the platform's popup trigger; on Mac a popup-trigger
	 * release is consumed.
	 */
	private boolean popUp;
	
	private boolean isRefreshEnabled = true;

	/** The row that would have been selected from a double-click.*/
	private int rowThatWouldHaveBeenSelected = -1;

	/** The last row that was selected by a single-click. */
	private int lastSelectedRow = -1;
      
	// Folder variables
	public GenericRow[] parentRow;
	public List<?> parentList;
	public String parentPath;
	public IFile parentFile;

	public GenericRow[] currentRow;
	public String currentPath;
	public IFile currentFile;
	protected IFile mCreatedFolder;
	
    private IResourceManagement resourceMgmt;
	private ContentPanelFocusListener cpfl;
	protected MyFilesActionManager myFilesActionManager;
	private JLabel noTNSSupportedLabel;
	/**
	 * Raised only while removeAllRows runs, so code calling isRemovingRows can tell a bulk clear
	 * from ordinary row removal.
	 */
	protected boolean isRemovingRows;
	/**
	 * Files handed in through setDnDFiles; this class only stores and returns them.
	 */
	private IFile[] dndFiles;

	private MyFilesFocusManager mFocusManager;
	private JScrollPane scrollPane;

	//This array is used to hold the columns specific to each content pane
	private TableColumn[] mColumns;

	/**
	 * Assignment order matters: setCustom (called below) reads mApp, iObject, tableModel and
	 * mColumns, so all four must be set before it runs.
	 */
	public GenericTreeTable( GenericTreeTableModel treeTableModel,
			MyFilesApplication app, ContentPaneManager contentPaneManager,
			BaseContentPanel baseContentPane )
    {
        super( treeTableModel );
        
        // Sized from the model's full column count so setCustom can keep a reference to every
        // column before any is hidden.
        mColumns = new TableColumn[treeTableModel.getColumnCount()];
        
        this.contentPaneManager = contentPaneManager;
        this.mApp = app;
        this.myFilesActionManager = (MyFilesActionManager)app.getActionManager();
        this.resourceMgmt = app.getResourceManager();
        tableModel = treeTableModel;
        this.baseContentPane = baseContentPane;
        
        iObject = tableModel.getObject();
        
        mFocusManager = (MyFilesFocusManager)app.getFocusManager();
        
    	// The listener receives this table and the application; it is attached before the table is
    	// customised.
    	cpfl = new ContentPanelFocusListener( this, app );
    	this.addFocusListener( cpfl );
    	
    	// Must stay after the field assignments above; it reads iObject and fills mColumns.
    	setCustom();
    	
    	// Chinese locales use the pinyin collator when it is available
    	if ( !(getLocale().equals(Locale.CHINESE) || getLocale().equals(Locale.SIMPLIFIED_CHINESE) || getLocale().equals(Locale.TRADITIONAL_CHINESE)) )
	        collator = Collator.getInstance( this.getLocale() );
        else {
        	// The pinyin collator may be unavailable; a null result falls back to the standard
        	// collator for the locale.
        	collator = PinyinCollator.getPinyinCollator();
        	if(collator == null)
        		collator = Collator.getInstance( this.getLocale() );
        }
        // PRIMARY strength ignores accents and case, so "Été" and "ete" compare equal. compare
        // also lowercases its strings first.
        collator.setStrength(Collator.PRIMARY);
    }
	
	/**
	 * We override the {@code TreeTable#createDefaultTableHeader()} in order
	 * to add a mouse motion listener to the table header which sets the
	 * tool tip to reflect the column currently under the pointer.
	 * 
	 * @see TreeTable#createDefaultTableHeader()
	 */
	@Override
	protected JTableHeader createDefaultTableHeader() {
	    // The superclass header is kept; only a motion listener is added to it.
	    JTableHeader tableHeader = super.createDefaultTableHeader();
	    tableHeader.addMouseMotionListener(new MouseMotionListener() {

	        public void mouseDragged(MouseEvent e) {
	        }

	        public void mouseMoved(MouseEvent e) {
	            Point p = e.getPoint();
	            int index = columnModel.getColumnIndexAtX(p.x);
	            // Hidden columns make view positions differ from model positions. For example, if
	            // model column 1 is hidden, view column 1 is model column 2, so the tooltip must
	            // read the name at the model index.
	            int realIndex = columnModel.getColumn(index).getModelIndex();
	            
	            // we set the tool tip on the header itself:
	            tableHeader.setToolTipText(tableModel.getColumnName(realIndex));
	        }
	    });
	    
	    return tableHeader;
	}
	

	protected ISortableTableModel createSortableTableModel( TableModel model )
	{
		// Anonymous sortable model whose comparison rules depend on the type of the first value.
		return new SortableTreeTableModel<GenericRow>( model )
		{
	        private static final long	serialVersionUID	= 1L;
            
            @Override
            public void toggleSortOrder( int column, boolean showWaitMessage )
            {
                // use all columns before sorting..
                tableModel.setReturnAllColumnsCount( true );
                // During sorting the model reports all columns, hidden ones included; the flag is
                // reset to false right afterwards.
                super.toggleSortOrder( column, showWaitMessage );
                tableModel.setReturnAllColumnsCount( false );
            }

			// Checks run in order: dates and numbers use the default comparison. A device file
			// whose text is "Documents" sorts by its device's name. Pairs of arrays sort by their
			// first long. Anything else sorts by lowercase text through the collator; for example,
			// "Banana" after "apple" because "apple" < "banana".
			protected int compare( Object o1, Object o2, int iColumn )
			{
				if ( o1 instanceof Date || o1 instanceof Number )
					return super.compare( o1, o2, iColumn );
				else if ( o1 instanceof NspireDeviceFile && o1.toString().equals( "Documents" ))
				{
				    
				    // Both values are cast to IFile, so o2 is expected to be the same kind of file
				    // as o1.
				    IDevice dev1 = ((IFile)o1).getDevice();
				    IDevice dev2 = ((IFile)o2).getDevice();
				    // An empty nickname falls back to the device's toString text.
				    String strDevice1 = dev1.getDeviceNickname().equals("") ? dev1.toString() : dev1.getDeviceNickname();
                    String strDevice2 = dev2.getDeviceNickname().equals("") ? dev2.toString() : dev2.getDeviceNickname();
                    

                    return collator.compare( (strDevice1).toLowerCase(), (strDevice2).toLowerCase() );
				}
				else if ( o1.getClass().isArray() && o2.getClass().isArray() )
				{
					// Both arrays are cast to long[]; arrays of any other element type fail the
					// cast.
					long[] obj0 = ( long[] ) o1;
					long[] obj1 = ( long[] ) o2;
					// only the first entries are compared
					return Long.compare( obj0[0], obj1[0] );
				}
				
				return collator.compare( o1.toString().toLowerCase(), o2.toString().toLowerCase() );
			}
		};
	}
	
	/**
	 * Returns the column stored at the given index when the table was set up.
	 *
	 * @param index the column index
	 * @return the stored column
	 */
	public TableColumn getColumn( int index )
	{
		// Indexes follow the column order at setup time, not the current view, so this still
		// returns columns that have since been hidden.
		return mColumns[index];
	}

	public void setCustom()
	{
		// These are global UIManager defaults, so they also affect trees created later anywhere in
		// the application.
		UIManager.put("Tree.expandedIcon", mApp.getResourceManager().createImageIcon( "arrowDown16.png" ));
		UIManager.put("Tree.collapsedIcon", mApp.getResourceManager().createImageIcon( "arrowRight16.png" ));
	
		
		// Copied before any column is hidden, so mColumns holds every model column in its original
		// order.
		for ( int i = 0; i < columnModel.getColumnCount(); i++ )
			mColumns[i] = columnModel.getColumn( i );
				
		// The popup is built even when hiding is disabled, because hideNonRenderingColumns reads
		// its check boxes.
		popupMenuHeader = popupMenuHeader(); 
		if( iObject.isHideColumnEnabled())
			this.getTableHeader().setComponentPopupMenu( popupMenuHeader );		

		setExpandAllAllowed( false );
		this.setRowHeight( 18 );
		this.setShowGrid( false );
		this.setIntercellSpacing( new Dimension( 0, 0 ) );
	    setSelectInsertedRows( true );
	    setShowSortOrderNumber( false );
	    setShowVerticalLines( true );
	    
	    this.getTableHeader().setReorderingAllowed( false );
	    setClearSelectionOnTableDataChanges( false );
	    this.setSelectRowWhenToggling( true );
	    setShowTreeLines( false );
	    this.setShowGrid( false );

	    // The look and feel may define no alternate row colour; in that case rows are not striped.
	    Color color = UIManager.getColor( "Table.alternateRowColor" );
	    if( null != color )
	    	setTableStyleProvider(new RowStripeTableStyleProvider(new java.awt.Color[] {Color.WHITE, color}));
	    
	    // Sizes and renderers are applied while all columns are still in the view, so a hidden
	    // column keeps its settings when it is shown again. Sorting comes last.
	    setColumnSizes();
	    setColumnRenderer();
	    hideNonRenderingColumns();    
	    setColumnSorted();
	}	
	
	public ISortableTableModel getSortableGenericTableModel()
	{
		return getSortableTableModel();
	}
	
	public void setColumnRenderer()
	{
		// Called before any column is hidden, so view index i is also model index i when iObject
		// is asked for the renderer.
		for ( int i = 0; i < getColumnCount(); i++ )
			getColumnModel().getColumn( i ).setCellRenderer( iObject.getColumnRender( i ) );
	}
	
	public void setColumnEditor()
	{
	}
	
    public abstract ContentPaneMenu popupRow();	
	
	/**
	 * hides columns that aren't suppose to display on start up
	 */
	public void hideNonRenderingColumns()
	{
		// Menu item i-1 belongs to column i, because the header popup has no item for column 0.
		MenuElement menuItem[] = popupMenuHeader.getSubElements();
		TableColumn column;
        // Column 0 is never hidden, so the loop starts at 1.
        for(int i = 1; i < tableModel.nColumns; i++)
        {
        	if(!tableModel.columnsVisibleDefault[i])
        	{
        		// The model's getInvisibleAtIndex(i) result is used as the view index of the
        		// column to remove.
        		column = this.getColumnModel().getColumn( tableModel.getInvisibleAtIndex(i) );
                // remove the column from the table model
                tableModel.hideColumn(i);
                removeColumn( column );
                
                // Unchecks the matching menu entry so the menu agrees with the hidden column.
                JCheckBoxMenuItem item = ( JCheckBoxMenuItem ) menuItem[i - 1];
                item.setState( false );
        	}
        }
	}
	
    public void setColumnSizes()
    { 
    	// Uses the view index; this runs from setCustom before any column is hidden, so view and
    	// model indexes agree.
    	for ( int i = 0; i < getColumnCount(); i++ )
    	{
    		// The value from getColumnPercentageWidth is applied as the preferred width.
    		getColumnModel().getColumn( i ).setPreferredWidth( iObject.getColumnPercentageWidth( i ) );
    		getColumnModel().getColumn( i ).setMinWidth( iObject.getColumnMinWidth( i ) );
    	}
    }
	
	public void setColumnSorted()
	{
		// -1 means iObject asks for no initial sort.
		if ( iObject.getColumnSorted() != -1 )
			getSortableTableModel().sortColumn( iObject.getColumnSorted(), false, iObject.isAscendingSorted() );
	}
	
    private JPopupMenu popupMenuHeader()
    {
    	final JPopupMenu popupMenu = new JPopupMenu();
    	// Indexed by model column; slot 0 stays null because column 0 gets no check box.
    	final JCheckBoxMenuItem[] box = new JCheckBoxMenuItem[tableModel.nColumns];
    	
        //start at 1 because we dont want the first column to be interactive
        for (int i = 1; i < tableModel.nColumns; i++)
        {
        	box[i] = new JCheckBoxMenuItem(iObject.getColumnName(i));
            popupMenu.add(box[i]);
            box[i].setState(true);
            // A final copy of the loop index, so the listener can capture it.
            final int j = i;
            box[j].addActionListener(new ActionListener() {
                final int num = j;
    			// Captured when the listener is created, which happens during setCustom before any
    			// column is removed. At that point view column num is model column num.
    			TableColumn column = getColumnModel().getColumn(num);

                public void actionPerformed(ActionEvent event) {
                    // Unchecking hides the column in the model and removes it from the view.
                    // Checking appends it at the end and then moves it to the view index that
                    // getInvisibleAtIndex gives for it.
                    if (!box[j].getState())
                    {
                        tableModel.hideColumn(num);
                        removeColumn(column);
                    }
                    else
                    {
                        addColumn(column);
                        tableModel.showColumn(num);
                        // The appended column is the last view column, at index
                        // tableModel.getColumnCount() - 1.
                        moveColumn(tableModel.getColumnCount() - 1, tableModel.getInvisibleAtIndex(num));
                    }
                }
            });

            popupMenu.addPopupMenuListener(new PopupMenuListener() {

				public void popupMenuCanceled( PopupMenuEvent pmevt )
				{
				}

				public void popupMenuWillBecomeInvisible( PopupMenuEvent pmevt )
				{
				}

				public void popupMenuWillBecomeVisible( PopupMenuEvent pmevt )
				{
				    // Check states are refreshed from the model's visibility array before the menu
				    // shows, so columns hidden elsewhere (for example by hideNonRenderingColumns)
				    // appear unchecked.
				    boolean defaultColumns[] = getTableModel().getVisibleColumnArray();
				    // start at 1 because we dont want the first column to be interactive
				    for (int i = 1; i < tableModel.nColumns; i++) {
				        box[i].setState(defaultColumns[i]);
				    }
				}
			});
        }
        
        return popupMenu;
    }

  
    public GenericTreeTable getTreeTable()
{
    return this;
}

	public GenericTreeTableModel getTableModel()
	{
		return tableModel;
	}

    public BaseContentPanel	getBaseContentPanel()
    {
		return baseContentPane;
	}

	/**
	 * Returns the selection model field inherited from the table directly.
	 */
	public ListSelectionModel getSelectionModel()
	{
		return selectionModel;
	}

	public MyFilesFocusManager getMyFilesFocusManager()
	{
		return mFocusManager;
	}

	public void hideOverlayableComponents()
	{
		baseContentPane.getOverlayTable().setOverlayVisible( false );
	}

	public JComponent createOverlayComponent()
	{
		return baseContentPane.createOverlayComponent();
	}
	
	public DefaultOverlayable getOverlayTable()
	{
		return baseContentPane.getOverlayTable();	
	}

	public IResourceManagement getResourceManagement()
	{
		return resourceMgmt;
	}

    public IFile getCurrentFile()
    {
        return currentFile;
    }

    public IFile getParentFile()
    {
        return parentFile;
    }

	public Object getObjectAtPoint( Point point )
	{
		// Always null here.
		return null;
	}

	public void persistUserSettings()
	{
	}

	/**
	 * @param scrollPane the scrollPane to set
	 */
	public void setScrollPane(JScrollPane scrollPane)
	{
		this.scrollPane = scrollPane;
	}

	/**
	 * @return the scrollPane
	 */
	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}
	
	/**
	 * Returns the row at the given point. Any exception thrown while
	 * resolving the row is logged and -1 is returned instead.
	 * 
	 *  @param point
	 *  @return row if the point could be converted to one or -1 otherwise.
	 */
	public int getRowAtPoint(Point point)
	{
	    // Stays -1 when rowAtPoint throws; rowAtPoint itself also returns -1 for points outside
	    // every row.
	    int mRow = -1;
	    
	    try
	    {
	        mRow = rowAtPoint( point );
	    }
	    catch(Exception e)
	    {
	        LOG.info("Couldn't take the row at mouse point");
	    }
	    
	    return mRow;
		
	}
	
	/**
	 * Toggles the selected row when the first column is selected.
	 */
	public void expandSelectedRow()
	{
	    // Only the first (tree) column expands or collapses the row.
	    if(getSelectedColumn() == 0)
	    {
	        toggleRow( getRowAt(getSelectedRow()) );
	    }
	}    
	
	/**
	 * @param point where the user clicked
	 * @return true if has expanded a folder, false otherwise
	 */
	public boolean expandFolderAtPoint(Point point)
	{
	    int mRow = getRowAtPoint( point );
	    // A point outside every row passes -1 on to expandRow.
	    return expandRow(mRow, true);
        
    }	

	/**
	 * @param rows set the selection of the table to the given rows
	 */
    public void setSelectedRows( int[] rows )
    {
    	// The old selection is cleared first, and each index is added as its own one-row interval.
    	// An empty array leaves nothing selected, and duplicate indexes have no extra effect.
    	ListSelectionModel selModel = this.getSelectionModel();
    	selModel.clearSelection();
    	int currentRow = 0;
    	
        for (int i = 0; i < rows.length; i++)
        {
        	currentRow = rows[i];
        	selModel.addSelectionInterval(currentRow, currentRow);
        }
    }	
    
	protected void processMouseEvent(MouseEvent e)
    {
    	boolean isMac = PlatformManagement.isMac();
	    int row = rowAtPoint( e.getPoint() );
	    
	    // Events outside every row are dropped here and never reach the superclass, so a click on
	    // empty space leaves the selection unchanged.
	    if(row < 0)
	    	return;
	    
	    boolean alreadySelected;

	    switch (e.getID())
	    {
	    case MouseEvent.MOUSE_PRESSED:
	    	popUp = e.isPopupTrigger();
	    	lastSelectedRow = row;
	    	
	    	// A range or toggle click is Shift/Cmd on Mac (not with the right button) and
	    	// Shift/Ctrl elsewhere. Such a click reaches the superclass unless the only selected
	    	// row is the clicked row, so that lone row stays selected.
	    	if ( isMac && (e.getButton() != MouseEvent.BUTTON3 && (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.META_MASK)) != 0 ))
	    	{
	    		if ( getSelectedRowCount() != 1 || getSelectedRow() != row )
	    			super.processMouseEvent(e);
	    		return;
	    	}else if ( !isMac && (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0 )
		    {
		    	if ( getSelectedRowCount() != 1 || getSelectedRow() != row )
		    		super.processMouseEvent(e);
		    	return;
		    }
	        
	        // Now we consume alreadySelected mouse clicks if the multiple items are selected
	        int[] selectedIndices = this.getSelectedRows();
	        alreadySelected = false;
	        for (int i = 0; i < selectedIndices.length; i++) {
	        	if (selectedIndices[i] == lastSelectedRow) {
					alreadySelected = true;
				}
	        }

	        if (!hasFocus())
	        {
	            requestFocus();
	        }
	        
	        // Pressing on a row that is already selected keeps the whole selection for now. The
	        // row is remembered, and the release decides whether to narrow the selection to it.
	        if (alreadySelected)
	        {
	        	// check if this row should be unselected on a single-click.
	        	rowThatWouldHaveBeenSelected = lastSelectedRow;
	        	
	        	// consume so that selection stays
	        	e.consume();
	        }
	        else if(SwingUtilities.isRightMouseButton( e ) || (PlatformManagement.isMac() && (e.getModifiers() & InputEvent.CTRL_MASK) != 0 ) )
	        {
	        	// For right-click, select the row of the right-click
	        	// so that other events triggered by right-click apply
	        	// to it and not the previous row.
	        	ListSelectionModel selModel = this.getSelectionModel();
        		selModel.clearSelection();
        		selModel.addSelectionInterval(lastSelectedRow, lastSelectedRow);
	        }
	        
	        super.processMouseEvent(e);
	        break;
	    case MouseEvent.MOUSE_RELEASED:
	    	popUp = e.isPopupTrigger();
	    	lastSelectedRow = row;

	    	if(isMac && popUp)
	    	{
	    		e.consume();
	    	}else if(!e.isPopupTrigger() && rowThatWouldHaveBeenSelected >= 0
	                && rowThatWouldHaveBeenSelected == lastSelectedRow ) 
	        {
	        	ListSelectionModel selModel = this.getSelectionModel();
        		selModel.clearSelection();
        		selModel.addSelectionInterval(lastSelectedRow, lastSelectedRow);
        		notifyPreviewPane();
	        }
	        else
	        {
	        	notifyPreviewPane(e);
	        	super.processMouseEvent(e);
	        }
	        
	        selectedIndices = this.getSelectedRows();
	        alreadySelected = false;
	        for (int i = 0; i < selectedIndices.length; i++) {
	        	if (selectedIndices[i] == lastSelectedRow) {
					alreadySelected = true;
				}
	        }
	        
	        if (!hasFocus())
	        {
	            requestFocus();
	        }
	        
	        if (alreadySelected)
	        {
	        	// check if this row should be unselected on a single-click.
	        	rowThatWouldHaveBeenSelected = lastSelectedRow;
	        	
	        	// consume so that selection stays
	        	e.consume();
	        } else if(PlatformManagement.isMac() && (e.getModifiers() & InputEvent.CTRL_MASK) != 0 )
	        {
	        	ListSelectionModel selModel = this.getSelectionModel();
        		selModel.clearSelection();
        		selModel.addSelectionInterval(lastSelectedRow, lastSelectedRow);
        		notifyPreviewPane(e);
	        } else if((e.getModifiers() & InputEvent.CTRL_MASK) == 0)
	        {
	        	ListSelectionModel selModel = this.getSelectionModel();
        		selModel.clearSelection();
        		selModel.addSelectionInterval(lastSelectedRow, lastSelectedRow);
        		notifyPreviewPane(e);
	        }
	        
	        // Reset double click row.
	        rowThatWouldHaveBeenSelected = -1;
	    	break;
        default:
            super.processMouseEvent( e );
            break;
	    }
    }
	
    protected void processMouseMotionEvent(MouseEvent e)
	{
		switch ( e.getID() )
		{
		// The drag is marked consumed before the superclass dispatches it, so listeners that check
		// isConsumed treat it as already handled.
		case MouseEvent.MOUSE_DRAGGED:
			e.consume();
			super.processMouseMotionEvent( e );
			break;
		default:
			super.processMouseMotionEvent( e );
			break;
		}
    }
    
    protected void processKeyEvent( KeyEvent e )
    {
    		    	
    	// Captured before any key handling, so it is the selection as it was before this key
    	// press.
    	int selectedIndice = this.getSelectedRow();
    	
        // Only KEY_PRESSED events get handling here; typed and released events are not passed to
        // the superclass.
        if (e.getID() == KeyEvent.KEY_PRESSED)
        {
            int keyCode = e.getKeyCode();
            switch(keyCode)
            {	
            	case KeyEvent.VK_F2:
	            	super.processKeyEvent(e);
            		return;
            	case KeyEvent.VK_TAB:
            		// Only a Shift-only modifier moves backwards; for example Ctrl+Shift+Tab moves
            		// forwards.
            		if(e.getModifiers() == InputEvent.SHIFT_MASK)
            		{
            			selectedIndice--;
            			// Wraps around. With 5 rows, Tab on row 4 goes to 0 and Shift-Tab on row 0
            			// goes to 4. With nothing selected (-1), Tab goes to 0 and Shift-Tab (-2)
            			// wraps to 4.
            			if(selectedIndice < 0)
            				selectedIndice = this.getRowCount() - 1;
                	}
            		else
            		{
            			selectedIndice++;
            			if(selectedIndice >= this.getRowCount())
            				selectedIndice = 0;
            		}
            		
            		this.getSelectionModel().setSelectionInterval(selectedIndice, selectedIndice);
            		this.scrollRowToVisible(selectedIndice);
            		notifyPreviewPane(e);
                	super.processKeyEvent(e);
            		return;
            	case KeyEvent.VK_SPACE:
                	super.processKeyEvent(e);
                	// Off Mac, Ctrl+Space notifies the preview pane after the superclass has
                	// changed the selection.
                	if(!PlatformManagement.isMac())
	            	{
	            		if(e.getModifiers() == InputEvent.CTRL_MASK)
	            			notifyPreviewPane(e);
	            	}
                	break;
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                	// The superclass moves the selection first, so the preview sees the new row;
                	// lastSelectedRow gets the index from before the move.
                	super.processKeyEvent(e);
                	notifyPreviewPane(e);
                	lastSelectedRow = selectedIndice;
                	return;
            	default:
            		break;
            }
            super.processKeyEvent(e);
        }
    }
    
	public boolean selectFile( IFile file )
	{
		// Matching uses the file's equals through findFile. When nothing matches, the selection
		// stays as it was and false is returned.
		int row = this.findFile( file );
        if ( row >= 0 )
        {
        	ListSelectionModel selModel = this.getSelectionModel();
        	selModel.clearSelection();
        	selModel.addSelectionInterval(row, row);
        	// Scrolls to the row's first cell, taking the cell spacing into account.
        	Rectangle selectedRect = this.getCellRect(row, 0, true);
        	scrollRectToVisible(selectedRect);
        	return true;
        }
        
        return false;
	}
    
    public boolean selectFiles( IFile[] selectFiles )
	{
       	// Tracks the largest matched row index so the scroll shows the lowest matched row.
       	int i = 0;
       	int lastRowSelected = 0;
       	IFile fileRow;
       	
		// Matches are added to any existing selection. A file matches a row with the same full
		// path and an equal device; only the first such row is selected.
		for ( IFile file : selectFiles )
		{
			for ( i = 0; i < this.getRowCount(); i++ )
			{

				fileRow = ((GenericRow)this.getRowAt( i )).getFile();
				
				if ( fileRow.getFullPath().equals(file.getFullPath()) && fileRow.getDevice().equals(file.getDevice()))
				{
					this.getSelectionModel().addSelectionInterval(i, i);
					if (i > lastRowSelected)
						lastRowSelected = i;
					break;
				}
			}
		}
		
		// If no file matched and nothing was selected before, the first row is selected instead.
		if(this.getSelectedRowCount() == 0)
			selectFirstRow();
		
		// With no match this scrolls to row 0; the method returns true whatever was found.
		scrollRowToVisible( lastRowSelected );
		notifyPreviewPane();
        return true;
	}

    public IFile[] getSelectedFiles()
	{
    	int nRows [] = this.getSelectedRows();
    	// Has one slot per selected row; a slot stays null when that row has no file.
    	IFile selected[]= new IFile [nRows.length];
    	GenericRow tmp;
    	
    	for( int i=0; i < nRows.length; i++ )
    	{
    		tmp = (GenericRow)this.getRowAt( nRows[i] );
			
    		if ( tmp.getFile() != null )
    			selected[i] = tmp.getFile();
    	}
		return selected;
	}
    
    public IFile getSelectedFile()
	{
		// getSelectedRow returns the lowest selected index, or -1 when nothing is selected.
		int nRow = this.getSelectedRow();
		GenericRow tmp;
		
         if (nRow >= 0)
         {
        	 tmp = ( GenericRow )this.getRowAt(nRow);
        	 return tmp.getFile();
         }
		
		return null;
	}
    
    public IFile getFileAtPoint( Point point )
	{
		int i = getRowAtPoint( point );
		
        if ( i >= 0 )
        {
        	// Assumes the value in column 0 of a row is its IFile.
        	return ( IFile ) this.getValueAt( i, 0 );
        }
		
		return null;
	}
    
    public boolean addRowAtEnd( GenericRow row )
    {
    	return addRowAtEnd( row, Boolean.valueOf( false ) );
    }

    public boolean addRowAtEnd( GenericRow row, Boolean posIndex )
    {
    	try
    	{
    		// Row index -1 and the posIndex flag go to the model; afterwards whichever row is last
    		// in the view is selected and scrolled to.
    		tableModel.addRow( -1, row, posIndex.booleanValue() );
	        int lastRow = this.getRowCount() - 1; 
	        ListSelectionModel selModel = this.getSelectionModel();
    		selModel.clearSelection();
    		selModel.setSelectionInterval( lastRow, lastRow );
    		scrollRowToVisible( lastRow );
			return true;
		}
		catch ( Exception e )
		{
			// Any exception from the model or the selection is reported only as false.
			return false;
		}
    }
    
    public int findFile(IFile file)
	{
    	// Linear scan in view order that returns the first row whose file equals the argument, or
    	// -1.
    	for( int i = 0; i < this.getRowCount(); i++)
    	{
    		if( ((GenericRow)this.getRowAt( i )).getFile().equals(file) )
    			return i;
    	}
	
    	return -1;
	}
    
    public void setRefreshEnabled(boolean val) {
        isRefreshEnabled = val;
    }
    
    public boolean isRefreshEnabled() {
        return isRefreshEnabled;
    }
    
    public boolean isRemovingRows() {
        return isRemovingRows;
    }

    public void removeAllRows() {
    	// The flag and the cleared selection come first, so listeners see an empty selection while
    	// rows go away.
    	isRemovingRows = true;
    	this.getSelectionModel().clearSelection();
    	
    	// Counted once, so the break below fires only if a removal leaves the count at its
    	// starting value. That can only happen on the first pass, when removing row 0 removed
    	// nothing.
    	int r = tableModel.getRowCount();
    	while (tableModel.getRowCount() > 0) {
    	    try {
                tableModel.removeRow(0);
                if (r == tableModel.getRowCount())
                    break;
            }catch (Exception e) {
                // An exception ends the loop with a warning; the flag below is still reset.
                LOG.warning("Error removing row");
                break;
            }
        }
    	
    	isRemovingRows = false;
    }
    
    /**
     * Set in the constructor and used by the comparator in createSortableTableModel.
     */
    private Collator collator;
    
    public void addRows( final GenericRow [] rows )
    {
    	// The model update runs through CouldTakeAwhile.start().
    	new CouldTakeAwhile( new Runnable() {
			public void run()
			{
				LOG.info( "Listing Content Pane..." );
				List<GenericRow> mList = new ArrayList<GenericRow>();
				for ( int i = 0; i < rows.length; i++ )
				{
					// Each row's children are cleared, so only the rows in the array are added,
					// with no nested rows.
					rows[i].setChildren( null );
					mList.add( rows[i] );
		    	}
				tableModel.addRows( mList );	
			}
		} ).start();
    }
    
    public void selectFirstRow()
    {
       	// Checks the model's row count but selects view row 0.
       	if( tableModel.getRowCount() > 0 )
    		selectionModel.setSelectionInterval(0, 0);
    }

    public void notifyPreviewPane()
    {
    	// With no selected rows the preview pane gets the "preview.message.noItemSelected" error
    	// event instead of a selection.
    	if ( getSelectedFiles().length > 0 )
    	{
    		notifyPreviewPane( getSelectedFiles() );
    	}
    	else
    	{
    		ContentPaneErrorHandlerEvent cpErrorHandler = new ContentPaneErrorHandlerEvent( this,
    				0,
    				"preview.message.noItemSelected" );
    		contentPaneManager.notifyContentPaneErrorListener( cpErrorHandler );
    	}
    }
    
    public void notifyPreviewPane( IFile file )
    {
    	// Wraps the single file in a one-element array for the array overload.
    	IFile auxFile[] = new IFile[1];
    	auxFile[0] = file;
    	notifyPreviewPane(auxFile);
    }
   
    public void notifyPreviewPane( IFile [] selectedFiles )
    {
    	Selectable selectables[] = new Selectable[selectedFiles.length];
    	
    	int i = 0;
    	if( selectables.length > 0)
    	{
    		for (IFile file : selectedFiles)
    		{
    			selectables[i] = new Selectable();
    			
    			if(file instanceof IWebFile)
    			{
    				selectables[i].setIFile(file, false);
    				// web file
    				selectables[i].setType(ISelectable.TYPE_WEB_IFILE);
    			}
    			else
    			{
    				// A file that is its device's root object (same instance) is reported as the
    				// device itself, not as a file.
    				if(file.getDevice().getRoot() == file )
    				{
    					selectables[i].setIDevice(file.getDevice(), false);
    					// device
    					selectables[i].setType(ISelectable.TYPE_IDEVICE);
    				}
    				else
    				{
    					selectables[i].setIFile(file, false);
    					// file
    					selectables[i].setType(ISelectable.TYPE_IFILE);
    				}
    			}
    			i++;
    		}
			ContentPaneSelectionChangedEvent event = new ContentPaneSelectionChangedEvent( this,
					0,
					selectables );
			
			// The selection event goes to the manager of the application's current pane, while the
			// empty-case error below goes to this table's own manager.
			mApp.getContentPaneManager().getCurrentPane().getContentPaneManager().notifyContentPaneSelectionChanged( event );
		}
    	else
    	{
    		ContentPaneErrorHandlerEvent cpErrorHandler = new ContentPaneErrorHandlerEvent( this,
    				0,
    				"preview.message.noItemSelected" );
    		contentPaneManager.notifyContentPaneErrorListener( cpErrorHandler );
    	}
    }
   
    public void notifyPreviewPane( AWTEvent e )
    {
    	 // My Links panes are skipped entirely: no selection event and no error event.
    	 if(!(baseContentPane instanceof MyLinksContentPanel))
    	 {
	    	 IFile files[] = getSelectedFiles();
	     	Selectable selectables[] = new Selectable[files.length];
	     	
	     	if( selectables.length > 0)
	     	{
	         	for( int i = 0; i < files.length; i++)
	         	{
					selectables[i] = new Selectable();
	
					if(files[i] instanceof IWebFile)
					{
						selectables[i].setIFile(files[i], false);
						// web file
						selectables[i].setType(ISelectable.TYPE_WEB_IFILE);
					}
					else
					{
						if(files[i] == files[i].getDevice().getRoot() )
						{
							selectables[i].setIDevice(files[i].getDevice(), false);
							// device
							selectables[i].setType(ISelectable.TYPE_IDEVICE);
						}
						else
						{
							selectables[i].setIFile(files[i], false);
							// file
							selectables[i].setType(ISelectable.TYPE_IFILE);
						}
					}
					
				}
	         	// The event source is the source of the triggering AWT event, not this table.
	         	ContentPaneSelectionChangedEvent event = new ContentPaneSelectionChangedEvent( e.getSource(),
						0,
						selectables );
				contentPaneManager.notifyContentPaneSelectionChanged( event );
	        }
	     	else
	    	{
	    		ContentPaneErrorHandlerEvent cpErrorHandler = new ContentPaneErrorHandlerEvent( this,
	    				0,
	    				"preview.message.noItemSelected" );
	    		contentPaneManager.notifyContentPaneErrorListener( cpErrorHandler );
	    	}
     	}
	}
    
    public void showOverlayableComponent( JComponent theOverlayable, boolean show )
	{
		// Overlay visibility is set first. When hiding, the individual overlay components keep
		// their own visibility.
		baseContentPane.getOverlayTable().setOverlayVisible( show );

		if ( show )
		{
			for ( JComponent j : baseContentPane.getOverlayTable().getOverlayComponents() )
			{
				// Identity check: only the given component is shown and every other overlay
				// component is hidden.
				if ( j == theOverlayable )
					j.setVisible( true );
				else
					j.setVisible( false );
			}
		}
	}
    
    public void removeSelectedRow()
    {
    	int row = getSelectedRow();
    	// The row object is looked up from the view index and removed; the first row is then
    	// selected whether or not anything was removed.
    	if ( row >= 0 )
    		tableModel.removeRow(getRowAt(row));
    	
    	selectFirstRow();
    }
    
    public boolean isSelectedMoreThanOneFolder()
    {
    	IFile[] files = getSelectedFiles();
		try
		{
			int folderCount = 0;
			for( IFile file : files)
			{
				if (file.isFolder())
				{
					folderCount++;
				}
				
				// Returns true as soon as a second folder is counted, without checking the
				// remaining files.
				if(folderCount > 1)
					return true;
			}
		}
		catch ( FileManagementException e )
		{
			e.printStackTrace();
			// A FileManagementException from isFolder is printed and treated as "not more than one
			// folder".
			return false;
		}
    	
    	return false;
    }
    
    public boolean isSelectedSupported()
    {
    	IFile[] files = getSelectedFiles();
    	// An empty selection returns false. A file counts as supported when file management
    	// supports it or it can be converted to a supported form.
    	boolean isSupported = false;
    	
    	for( IFile file : files)
    	{
	    	if( FileManagementFactory.getFileManagement().isFileSupported(file) || file.isConvertibleToSupported())
	    		isSupported = true;
	    	else
	    		isSupported = false;
    	}
    	
    	return isSupported;
    }

    public void open()
    {
	    IFile[] files = getSelectedFiles();	   
	    // Passes the array from getSelectedFiles as it is, including any null slots.
	    this.mApp.openFiles( files );
    }
    
	public boolean isRowDifferentOfRows(int row, int [] rows)
	{
		// Returns false if row appears in rows; an empty array gives true.
		for(int i = 0; i < rows.length; i++)
		{
			if(row == rows[i])
				return false;
		}
			
		return true;
	}

	/**
	 * show an error panel inside the content pane
	 *
	 * @param key prefix of the message and icon resource keys
	 */
	public void showErrorPanel( String key )
	{
		// Rows are removed even when the message or icon turns out to be missing and nothing is
		// shown.
		removeAllRows();
		
		// Resource keys are built from the prefix; for example key "x" reads "x.msg" and "x.icon".
		String message = mApp.getResourceManager().lookupMessage( key + ".msg" );
		ImageIcon icon = mApp.getResourceManager().getImageIcon( key + ".icon" );

		if ( message == null || icon == null )
			return;

		JTextArea errorArea = new JTextArea();
		errorArea.setText( message );

		JLabel labelIcon = new JLabel( icon );
		JPanel panel = new JPanel();
		panel.setBackground( Color.white );
		panel.add( labelIcon );
		panel.add( errorArea );
		// The new panel becomes the only visible overlay component.
		getOverlayTable().addOverlayComponent( panel );
		showOverlayableComponent( panel, true );
	}
    
    
	public JComponent labelNoTNSSupportedDocuments()
	{
	 
		//Error label
		String str = mApp.getResourceManager().lookupMessage( "ContentPane.NoItems.msg" );
		ImageIcon icon = mApp.getResourceManager().getImageIcon( "ContentPane.NoItems.icon" );
		// A new label is created on every call and kept in noTNSSupportedLabel; the text is
		// word-wrapped and centred with the icon.
		noTNSSupportedLabel = new JLabel( MessageUtils.wordWrap( str ), icon, SwingConstants.CENTER );
		return noTNSSupportedLabel;
		
	}
    
    /**
     * Save the content of the all the rows of the table.
     * 
     * @return an array of {@link GenericRow} objects
     */
    public GenericRow[] saveRowsState()
    {
    	// Rows are collected in the current view order, after sorting and expansion.
    	GenericRow theRows[] = new GenericRow[this.getRowCount()];
    	
    	for(int i = 0; i < this.getRowCount(); i++)
    	{
    		theRows[i] = (GenericRow) this.getRowAt( i );
    	}
    	
    	return theRows;
    }
   
    public void setDnDFiles( IFile[] selectedFiles )
	{
    	dndFiles = selectedFiles;
    }
    
    public IFile[] getDnDFiles()
	{
    	return dndFiles;
    }
    
    public void doSelectAll()
    {
    	// Both select and deselect notify the preview pane afterwards, so it matches the new
    	// selection.
    	this.selectAll();
    	notifyPreviewPane();
    }
    
    public void doDeselectAll()
    {
    	this.clearSelection();
    	notifyPreviewPane();
    }
    
    public boolean isSelectAllEnabled()
    {
    	boolean value = true;
    	// Disabled when every row is selected. An empty table (0 selected of 0 rows) also counts
    	// as all selected, so it returns false.
    	if(this.getSelectedRowCount() == this.getRowCount())
    		value = false;
    	return value;
    }
    
    public boolean isDeselectAllEnabled()
    {
    	if(this.getSelectedRowCount() != 0)
    		return true;
    	else
    		return false;
    }
    
	/** {@inheritDoc} */
	public void refresh()
	{
		// Clears the pane and repopulates it from the pane's firstSelectable.
		baseContentPane.unpopulate();
		baseContentPane.populate(baseContentPane.firstSelectable);
	}    
	
    public abstract void updateActionState();
    
    public void disableAllActions()
    {
    	// Action keys disabled in one call; updateActions pairs each key with the state at the
    	// same index.
    	String[] allActions = new String[]
  		  {
    		    "action.myfiles.newFolder",
		        "action.myfiles.openSelected",
		        "action.myfiles.newLB",
	    	    "action.myfiles.addToLB",
		        "action.myfiles.packageLB",
		        "action.myfiles.saveSelected",
		        "action.myfiles.copy",
		        "action.myfiles.paste",
		        "action.myfiles.delete",
		        "action.myfiles.selectAll",
		        "action.myfiles.createShortcut",
		        "action.myfiles.removeShortcut",
		        "action.myfiles.checkHandheldOSUpdates",
	    	    "action.myfiles.contentPane.createLessonBundleFromSelected",
	    	    "action.myfiles.contentPane.rename",
	    	    "action.myfiles.myLinks.openLink",
		        "action.myfiles.myLinks.addLink",
		        "action.myfiles.myLinks.removeLink",
		        "action.myfiles.myLinks.editLink",
		        "action.myfiles.myLinks.moveupLink",
		        "action.myfiles.myLinks.moveLinkToTop",
		        "action.myfiles.myLinks.movedownLink",
		        "action.myfiles.myLinks.moveLinkToBottom",
		        "action.myfiles.saveSelectedToTT",
		        "action.myfiles.sendToHH"
  		  };
    	
    	// Java already initialises the array to false; the loop below makes every state explicitly
    	// false.
    	boolean [] allActionState = new boolean[allActions.length];
    	
    	for(int i = 0; i < allActions.length; i++)
    		allActionState[i] = false;

   		myFilesActionManager.updateActions(allActions, allActionState);
    }

	public void setParentFile( IFile parentFile )
	{
		this.parentFile = parentFile;
	}
}
