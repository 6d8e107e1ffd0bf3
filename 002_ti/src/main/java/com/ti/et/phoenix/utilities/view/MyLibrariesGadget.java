/*
 * Builds the My Libraries panel as one vertical column: path text, refresh label,
 * CatalogLibraryGadget, wizard checkbox row and help box, all created in populateGrid from the
 * constructor. resourceMgr is fetched first because every message, icon and path lookup reads it.
 * updatePath rewrites the path text from whether the library folder exists, and runs on hover,
 * focus and refresh events. Key listeners chain TAB from help box to refresh label to the last
 * focused item, category or wizard checkbox, and from the checkbox back to the help box.
 * categoryFocused triggers a library refresh when a category's .tns file is gone.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.gui.SmartViewOptionsDialog;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** this is the MyLibraries gadget, which is part of the Utilities palete. It contains the CatalogLibraryGadget, as well as the wizard selection checkbox and the 'inline text'.
 */
public class MyLibrariesGadget extends TreeLayoutPanel implements FocusListener {

	private static final long serialVersionUID = 7858212121665468875L;
		
	/** This JTextArea contains the path to the located library. If it doesn't exist the Text area explains that the folder hasn't been found.
	 * */
	private JTextArea inLineText;
	
	/** This is the String of in line Text. It tells the user what path the library might be located at.
	 */
	private String inLineString;

	/** This is the label indicating what 'updating the libraries' does.*/
	private JLabel updateLibs;

	/**
	 * Created lazily on the first mouse release over the path text; dialogInitialized makes later
	 * releases reuse the same dialog.
	 */
	private SmartViewOptionsDialog aSmartViewDialog;

	private boolean dialogInitialized = false;

	private CatalogLibraryGadget libraryPane;

    /**
     * Assigned at the start of populateGrid; updatePath, getPathLibraryFolder and categoryFocused
     * all dereference it, so none of them may run before construction finishes.
     */
    IResourceManagement resourceMgr;
	
	/**
	 * Constructor for MyLibrariesGadget, populates the gadget
	 */
	public MyLibrariesGadget(){

		populateGrid();
	}

	/**
	 * Inits and sets Layouts, Fills string with respective resources.
	 */
	private void populateGrid() {
        // Must come first: every lookupMessage and getImageIcon call below goes through this
        // manager.
        resourceMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getResourceManager();
		
		setAutoscrolls(true);
		setFocusable(false);
		
		// JideBoxLayout is used in order to rearrange components
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		
		// Created early so the key and mouse listeners can be attached, but added to the panel
		// last, below the wizard row.
		mHelpBox = new CatalogHelpBox();
        mHelpBox.addFocusListener(this);

		new TreeLayoutPanel();
		new DragSource();
		// Both arrays get 26 entries; the loop sets every entry to 0 and false.
		letterIndex = new int[26];
		indexSet = new boolean[26];
		for (int indX=0; indX < 26; indX++){
			letterIndex[indX]   = 0;
			indexSet[indX] = false;
		}	
		
		//set inline text (path to locate library folder or to show that folder doesn't exist
		inLineString = "  " + resourceMgr.lookupMessage("utilities.myLibraries.inLine") + PlatformManagement.getApplicationDocumentsFolder();
		inLineText = new JTextArea();
		inLineText.setRows(3);
		inLineText.setText(inLineString);
		inLineText.setForeground(Color.GRAY);
		inLineText.setAlignmentX(Component.CENTER_ALIGNMENT);
		inLineText.setEditable(false);
		inLineText.setFocusable(false);
		inLineText.setLineWrap(true);
		inLineText.setWrapStyleWord(true);
		// Hover refreshes the path text and colours it blue; releasing the mouse opens the smart
		// view options dialog.
		inLineText.addMouseListener(new MouseListener(){
			
			public void mouseClicked(MouseEvent e) {				
			}

			public void mouseEntered(MouseEvent e) {
				updatePath();
				inLineText.setForeground(Color.BLUE);
			}

			public void mouseExited(MouseEvent e) {
				inLineText.setForeground(Color.GRAY);
			}

			public void mousePressed(MouseEvent e) {		
			}

			public void mouseReleased(MouseEvent e) {
                // When NspireModalManager.consumeAction() returns true, the release is ignored and
                // no dialog is created or shown.
                if (NspireModalManager.consumeAction()) {
                    return;
                }
				if(false == dialogInitialized)
				{
					NspireApplication app = (NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
					aSmartViewDialog = new SmartViewOptionsDialog(app);
					dialogInitialized = true;
				}
				
				aSmartViewDialog.showDialog();				
			}
		});
		// Min, max and preferred size are all fixed to the size computed from three rows of the
		// initial text, so later text set by updatePath wraps inside the same box instead of
		// resizing the column.
		inLineText.setMinimumSize(inLineText.getPreferredSize());
		inLineText.setMaximumSize(inLineText.getPreferredSize());
		inLineText.setPreferredSize(inLineText.getPreferredSize());
		// updatePath later replaces this tooltip with just the new path text, without the
		// configure message.
		inLineText.setToolTipText(inLineString + resourceMgr.lookupMessage("utilities.myLibraries.configure"));
		add(inLineText);		
		
		//init wizard label and checkbox
		String checkWizard = resourceMgr.lookupMessage("utilities.useWizard.title");
		// Starts unchecked and is handed to CatalogLibraryGadget below, so the library pane and
		// this panel share one checkbox.
		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxMyLibrariesWizardOn");	
        mSelectWizard.addFocusListener(this);
		final JLabel wizardLabel = new JLabel();
		wizardLabel.setText(checkWizard);

			// Set to true before the final block is reached, so that block always runs and adds
			// the wizard row and help box.
			boolean isPopulated = false;
			JPanel innerPanel = new JPanel();
			innerPanel.setOpaque(true);
			innerPanel.setBackground(Color.WHITE);
			innerPanel.setFocusable(false);
			innerPanel.setLayout(new GridLayout( 0,1));
		
			CollapsiblePanes tabRoot = new CollapsiblePanes();	
			tabRoot.setBackground(Color.CYAN);
			
			JPanel categoryPanel = new JPanel();							
			categoryPanel.setLayout(new GridLayout(0, 1, 1, 1));
			innerPanel.setOpaque(true);
			innerPanel.setBackground(Color.WHITE);
			innerPanel.setFocusable(false);					
			
			//init and add refresh label
			updateLibs = new JLabel(resourceMgr.lookupMessage("utilities.refreshLibraries.title"));
			updateLibs.setIcon(resourceMgr.getImageIcon("utilities.refreshLibraries.icon"));
			updateLibs.setToolTipText(resourceMgr.lookupMessage("utilities.refreshLibraries.tooltip"));
			// The order of add calls is the top-to-bottom order: path text, refresh label, library
			// pane, wizard row, help box.
			add(updateLibs);
			this.updateLibs.setFocusable(true);
			updateLibs.addFocusListener(this);
			
			libraryPane = new CatalogLibraryGadget(mSelectWizard, this);
			// Registers the pane with RefreshLibraryAction in addition to the refresh label's own
			// handlers below.
			RefreshLibraryAction.addLibraryPanel(libraryPane);
			libraryPane.addFocusListener(this);
			scrollingPane = libraryPane;
			// VARY lets the library pane take the vertical space the fixed-size rows leave over;
			// it is also stored as scrollingPane.
			add(libraryPane, JideBoxLayout.VARY);			
			
			// With traversal keys disabled, TAB reaches keyPressed instead of moving focus the
			// default way; the listener then sends focus to the refresh label.
			mHelpBox.setFocusTraversalKeysEnabled(false);	
			mHelpBox.addKeyListener(new java.awt.event.KeyListener() {

				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_TAB){					
						e.consume();
						updateLibs.requestFocusInWindow();
					}

				}
				public void keyReleased(KeyEvent e) {
				}
				public void keyTyped(KeyEvent e) {			
				}						
			});
			
			mHelpBox.addMouseListener(new MouseListener(){

				public void mouseClicked(MouseEvent e) {					
				}

				public void mouseEntered(MouseEvent e) {
					updatePath();				
				}

				public void mouseExited(MouseEvent e) {
				}

				public void mousePressed(MouseEvent e) {				
				}

				public void mouseReleased(MouseEvent e) {
				}
				
			});
			
			isPopulated = true;
			
			updateLibs.addMouseListener(new MouseListener(){

				public void mouseClicked(MouseEvent e) {		
				}

				public void mouseEntered(MouseEvent e) {
					updatePath();
					updateLibs.setForeground(Color.BLUE);
				}

				public void mouseExited(MouseEvent e) {
					updateLibs.setForeground(Color.BLACK);				
				}

				public void mousePressed(MouseEvent e) {						
				}

				public void mouseReleased(MouseEvent e) {					
					// Refreshes first so updatePath reports folder state after the refresh, then
					// puts focus back on the label.
					libraryPane.refreshLibraries();
					updatePath();
					updateLibs.requestFocusInWindow();
				}
				
			});
			
			updateLibs.addKeyListener(new KeyListener(){

				// ENTER refreshes like a click. TAB goes to lastFocused if set, else
				// focusedCategory, else the wizard checkbox.
				public void keyPressed(KeyEvent e) {
					int keyCode = e.getKeyCode();
					switch(keyCode){
					case KeyEvent.VK_ENTER:
						libraryPane.refreshLibraries();
						updatePath();
						break;
					case KeyEvent.VK_TAB:
						e.consume();
						if(null != lastFocused)
						{
							lastFocused.requestFocus();
						}else if(null != focusedCategory)
						{
							focusedCategory.requestFocus();
						}else{
							mSelectWizard.requestFocus();
						}
					default:
						break;
					} 				
				}
				public void keyReleased(KeyEvent e) {}
				public void keyTyped(KeyEvent e) {}
			});
			
			// Second focus listener on the label, besides this panel: draws a black border as a
			// focus mark and removes it on focus loss.
			updateLibs.addFocusListener(new FocusListener(){

				public void focusGained(FocusEvent e) {
					updateLibs.setBorder(BorderFactory.createLineBorder(Color.black));
					updatePath();					
				}

				public void focusLost(FocusEvent e) {
					updateLibs.setBorder(null);
				}
				
			});
			
			// TAB moves to the help box through focusHelpBox; ENTER flips the checkbox state, so
			// Enter and Space both toggle it.
			mSelectWizard.setFocusTraversalKeysEnabled(false);
			mSelectWizard.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_TAB){					
						e.consume();		
						focusHelpBox();
					} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (mSelectWizard.isSelected()) 
						{
							mSelectWizard.setSelected(false);
						}
						else  
						{
							mSelectWizard.setSelected(true);
						}
					}
				}	
				public void keyReleased(KeyEvent e) {}
				public void keyTyped(KeyEvent e) {}						
			});	
			
			mSelectWizard.addFocusListener(new FocusListener(){

				public void focusGained(FocusEvent e) {
					// The border goes on the label, not the checkbox, so the whole wizard row
					// looks focused.
					wizardLabel.setBorder(BorderFactory.createLineBorder(Color.black));
					updatePath();
				}

				public void focusLost(FocusEvent e) {
					wizardLabel.setBorder(null);					
				}
				
			});
			if(true == isPopulated)
			{	
				JPanel wizardPanel = new JPanel();
				wizardLabel.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
				wizardPanel.add(wizardLabel);
				wizardPanel.add(mSelectWizard);
				wizardPanel.setLayout(new BoxLayout(wizardPanel, BoxLayout.X_AXIS));
				wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
				add(wizardPanel);
				
				add(mHelpBox);
				// The panel also listens to its own focus so focusGained can pass focus on to the
				// current category.
				addFocusListener(this);
			}
		
	}
	
	/** updates the inline text if path changes.
	 */
	public void updatePath()
	{
		// Checks documents folder plus library folder name. With documents folder D, the text is "
		// " + inLine message + D if D/<folder> exists, else "  " + noFolder message + " " + D.
		File checkPath = getPathLibraryFolder();
		String aText;
		
		if(true == checkPath.exists())
		{
			aText = "  " + resourceMgr.lookupMessage("utilities.myLibraries.inLine") + PlatformManagement.getApplicationDocumentsFolder();
		}else{
			aText = "  " + resourceMgr.lookupMessage("utilities.myLibraries.noFolder") + " " + PlatformManagement.getApplicationDocumentsFolder();
		}
		
		inLineText.setText(aText);
		inLineText.setToolTipText(aText);
		inLineText.repaint();
	}
	
	/** gets the file path to application documents folder plus the Library folder
	 * @return File - path to the library folder */
	private File getPathLibraryFolder()
	{
		String aPath = PlatformManagement.getApplicationDocumentsFolder();
		// Joins the documents folder and the folder name from "app.programLibrary.folder" with
		// "/".
		return new File(aPath + "/" + resourceMgr.lookupMessage("app.programLibrary.folder"));
	}

	/**
	 * Shared by the help box, wizard checkbox, refresh label, library pane and the panel itself.
	 * It replays categoryFocused on the current category, so the .tns existence check below runs
	 * again.
	 */
	public void focusGained(FocusEvent e) {
		// for when focus needs to be given to MyLibraries in general, instead of individual categories
		if(null != getCategoryFocused())
		{
			categoryFocused(getCategoryFocused());
		}		
	}

	public void focusLost(FocusEvent e) {
	}
	
	@Override
	public void categoryFocused(CatalogCategory aCategory)
	{
		super.categoryFocused(aCategory);
		
		// The current-problem category, matched by its localized title, returns before the file
		// check, so it never triggers a refresh.
		if(aCategory.getTitle().equals(resourceMgr.lookupMessage("utilities.myLibraries.CurrProblem")))
		{
			return;
		}
		
		//checks to see if the category path exists
		String path = (getPathLibraryFolder() + File.separator +  aCategory.getTitle() + ".tns" );
		File pathFile = new File(path);
		if(!pathFile.exists())
		{
			libraryPane.refreshLibraries();
			updatePath();
		}
	}
}
