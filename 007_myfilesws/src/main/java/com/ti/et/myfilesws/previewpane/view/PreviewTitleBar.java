/*
 * Builds the title bar above a preview. A bold filename label sits on the left, and an options
 * menu, built from a list of action names, is pushed to the right by horizontal glue. The
 * constructor only stores its arguments, so init must run before removeListeners or the getters,
 * which otherwise meet null fields.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.jidesoft.swing.JideMenu;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewLabel;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Font;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class PreviewTitleBar extends JMenuBar {
	
	private final static Logger LOG = Logger.getLogger(DetailsPanel.class.getSimpleName());
	
	private static final long serialVersionUID = 5729937157728340206L;

	private JMenu mOptionsMenu;
	
	private JMenuItem mOptionsMenuItem;
	
	private List<String> mActions;
	
	private IResourceManagement mResourceManagement;
	
	private PreviewLabel mFileNameLabel;
	
	private String mFileNameText;
	
	private PreviewMouseListener mMoseListener;
	
	private MyFilesActionManager mActionManager;
	
	public PreviewTitleBar(String filenametext, List<String> actions, IResourceManagement resourceManagement, 
						   MyFilesActionManager actionManager, PreviewMouseListener mouseListener) {
		super();
		this.mFileNameText = filenametext;
		this.mActions = actions;
		this.mMoseListener = mouseListener;
		this.mResourceManagement = resourceManagement;
		this.mActionManager = actionManager;
	}
	
	public void init() {
		setBackground(Color.WHITE);
		
		mFileNameLabel = new PreviewLabel(Font.BOLD, 14);
		mFileNameLabel.setText(mFileNameText);
		mFileNameLabel.addMouseListener(mMoseListener);
		add(mFileNameLabel);
		
		populateActions();
		
		// Whenever the options menu is opened, MenuAdapter asks the bar's parent container for
		// focus.
		MenuListener menuListener = new MenuAdapter(this);
		mOptionsMenu.addMenuListener(menuListener);
		
	}
	
	private void populateActions() {
		mOptionsMenu = new JideMenu(mResourceManagement.lookupMessage("action.myfiles.previewOptions.text"));
		mOptionsMenu.setIcon(mResourceManagement.getImageIcon("action.myfiles.previewOptions.icon"));
		
		// A null list gives an empty menu. The entry "Separator", in any letter case, adds a
		// separator; every other name is looked up in the action manager and added as an item.
		if(mActions != null) {
			for(String action : mActions) {			
				if(!action.equalsIgnoreCase("Separator")) {
					mOptionsMenuItem = new JMenuItem(mActionManager.getAction(action));
					this.mOptionsMenu.add(mOptionsMenuItem);
				} else {
					mOptionsMenu.addSeparator();
				}
			}
		}
		// The glue takes the spare width, so the menu sits at the right end.
		add(Box.createHorizontalGlue());
		add(mOptionsMenu);
	}
	
	/**
	 * Stops the filename label from reacting to the preview mouse listener; init must have run
	 * first.
	 */
	public void removeListeners() {
		mFileNameLabel.removeMouseListener(mMoseListener);
	}

	public PreviewLabel getFileNameLabel() {
		return mFileNameLabel;
	}

	class MenuAdapter implements MenuListener {
		JMenuBar menu = null; 

		public MenuAdapter(JMenuBar jm) {
			menu = jm;
		}

		public void menuCanceled(MenuEvent me) {
		}

		public void menuDeselected(MenuEvent me) {
		}

		/**
		 * The bar passed in is this title bar, so focus goes to whatever container holds it.
		 */
		public void menuSelected(MenuEvent me) {
			menu.getParent().requestFocusInWindow();
		}
	}
	
	public JMenu getActionsMenu(){
		return mOptionsMenu;
	}
	

}
