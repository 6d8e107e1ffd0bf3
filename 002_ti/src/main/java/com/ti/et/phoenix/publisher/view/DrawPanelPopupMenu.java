/*
 * Builds a context menu with Insert and Edit flyouts plus a show/hide item; each item wraps an
 * action fetched by key from the application's NspireActionManager, with labels from MessageUtils.
 * The constructor creates both flyouts first, fills the insert flyout and then the edit flyout,
 * and adds the three entries in that order. The multimedia builder attaches a listener to
 * insertFlyout, so the flyout must exist before createInsertMenu runs. Visibility changes drive
 * the insertOriginator flag, and lastLocation is kept for callers to read back.
 */
package com.ti.et.phoenix.publisher.view;

import com.jidesoft.swing.JideMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.document.actions.controller.insert.InsertImageAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class DrawPanelPopupMenu extends JPopupMenu{
	
	private static final long serialVersionUID = 2868426376315653637L;
	/**
	 * These initializers run before the constructor body, so the action manager is ready when
	 * items are built; the casts throw ClassCastException if the running application is not an
	 * NspireApplication.
	 */
	private NspireApplication mApp = (NspireApplication) Application.getINSTANCE().getApp();
	private NspireActionManager mActionManager = (NspireActionManager) mApp.getActionManager();

	private JideMenu insertFlyout;
	private JideMenu editFlyout ;
	
	private JTIMenuItem showHide;
	
    private Point lastLocation;
    private boolean insertOriginator = false;
	
	public DrawPanelPopupMenu(){
		super();
		
		insertFlyout = new JideMenu();
		insertFlyout.setText(MessageUtils.lookupMessage("action.publishView.insert.text"));
		insertFlyout.setName(MessageUtils.lookupMessage("action.publishView.insert.name"));
		
		editFlyout = new JideMenu();
		editFlyout.setText(MessageUtils.lookupMessage("action.publishView.edit.text"));
		editFlyout.setName(MessageUtils.lookupMessage("action.publishView.edit.name"));
		showHide = new JTIMenuItem(mActionManager.getAction("action.publishView.showHide"));
		showHide.setText(MessageUtils.lookupMessage("action.publishView.showHide.contextMenu.text"));
		
		createInsertMenu();
		createEditMenu();
		
		this.add(insertFlyout);
		this.add(editFlyout);
		this.add(showHide);
	}
	
	/**
	 * Showing the menu sets insertOriginator at once, but hiding clears it only in a later
	 * event-queue task. Code that runs during the current event, such as an action fired by the
	 * chosen item as the popup closes, therefore still reads true.
	 */
	public void setVisible(boolean visible){
		
		if (visible == false) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setInsertOriginator(false);
				}
			});			
		} else {
			setInsertOriginator(true);
		}
		
		super.setVisible(visible);
	}
	
	/**
	 * Both item lists are built before anything is added, so the image item's menu listener is
	 * already on insertFlyout when the flyout is filled. The order is problem break, insert card,
	 * separator, the app items, separator, then the multimedia items.
	 */
	private void createInsertMenu(){
		
		ArrayList<JMenuItem> insertNspireArray = initInsertNspireItems();
   		ArrayList<JMenuItem> insertMultimediaArray = initInsertMultimediaItems();		
   		
		JTIMenuItem problemBreak = new JTIMenuItem(mActionManager.getAction("action.publishView.problemBreak"));
		insertFlyout.add(problemBreak);

   		JTIMenuItem insertCardItem = new JTIMenuItem(mActionManager.getAction("action.insertCard"));
   		insertFlyout.add(insertCardItem);
		
		insertFlyout.addSeparator();
		
		for (JMenuItem menuItem : insertNspireArray){
			insertFlyout.add(menuItem);
   		}	
		
		insertFlyout.addSeparator();
   		
   		for (JMenuItem menuItem : insertMultimediaArray){
   			insertFlyout.add(menuItem);
   		}				
	}
	
	/**
	 * Edit flyout order is space bar, separator, the paste list, separator, then delete card.
	 */
	private void createEditMenu(){
		
		ArrayList<JMenuItem> editArray = initEditItems();
		
		JTIMenuItem insertSpaceBar = new JTIMenuItem(mActionManager.getAction("action.publishView.spaceBar"));
		editFlyout.add(insertSpaceBar);
		
		editFlyout.addSeparator();
		
		for (JMenuItem menuItem : editArray){
   			editFlyout.add(menuItem);
   		}			
		
		editFlyout.addSeparator();
		
   		JTIMenuItem deletePageItem = new JTIMenuItem(mActionManager.getAction("action.deleteCard"));
   		editFlyout.add(deletePageItem);
	}
	
	/**
	 * Returns the app items in menu order; the question picker appears only in Teacher or
	 * Classroom editions, so the list holds seven or eight entries.
	 */
	private ArrayList<JMenuItem> initInsertNspireItems(){
		
		ArrayList<JMenuItem> insertItems = new ArrayList<JMenuItem> ();
		
		JTIMenuItem insertCalcItem = new JTIMenuItem (mActionManager.getAction("action.insertScratchPad"));
		insertItems.add(insertCalcItem);

   		JTIMenuItem insertGrapherItem = new JTIMenuItem (mActionManager.getAction("action.insertGrapher"));
   		insertItems.add(insertGrapherItem);
   		
   		JTIMenuItem insertGeometryItem = new JTIMenuItem(mActionManager.getAction("action.insertGeometry"));
		insertItems.add(insertGeometryItem);
		
		JTIMenuItem insertTabulatorItem = new JTIMenuItem(mActionManager.getAction("action.insertTabulator"));
		insertItems.add(insertTabulatorItem);

		JTIMenuItem insertDataStatisticsItem = new JTIMenuItem(mActionManager.getAction("action.insertDataStatistics"));
		insertItems.add(insertDataStatisticsItem);
   		
   		JTIMenuItem insertNotepadItem = new JTIMenuItem(mActionManager.getAction("action.insertNotepad"));
   		insertItems.add(insertNotepadItem);
		
		// Question picker is only offered in Teacher Edition and Classroom Edition
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			JTIMenuItem questionApp = new JTIMenuItem(mActionManager.getAction("action.showQuestionPickerDialog"));
			insertItems.add(questionApp);
		}		
		
	    JTIMenuItem insertDataQuest = new JTIMenuItem(mActionManager.getAction("action.insertVernierDataQuest"));
	    insertItems.add(insertDataQuest);		
	   	
	    return insertItems;
		
	}
	
	private ArrayList<JMenuItem> initInsertMultimediaItems(){
		
		ArrayList<JMenuItem> insertItems = new ArrayList<JMenuItem> ();
		
		// The Insert Image action's enabled state is refreshed each time the Insert menu opens.
		final InsertImageAction insertImageAction = (InsertImageAction)mActionManager.getAction("action.insertImage");
		JTIMenuItem insertImage = new JTIMenuItem(insertImageAction);
		
		insertItems.add(insertImage);
		
		// menuSelected fires each time the Insert flyout opens and re-reads isInsertImageEnabled,
		// so the image item reflects the state at that moment rather than at construction.
		this.insertFlyout.addMenuListener(new MenuListener(){

			@Override
			public void menuSelected(MenuEvent e) {
			    insertImageAction.setEnabled(insertImageAction.isInsertImageEnabled());
			}

			@Override
			public void menuDeselected(MenuEvent e) {
				
			}

			@Override
			public void menuCanceled(MenuEvent e) {
				
			}
		});
		
   		// The video item is always built but added only when PublishViewVideo reports video as
   		// enabled, so this list holds two or three items.
   		JTIMenuItem insertVideo = new JTIMenuItem(mActionManager.getAction("action.publishView.insertVideo"));
   		if (PublishViewVideo.isVideoEnabled()) {
   			insertItems.add(insertVideo);
   		}

		JTIMenuItem insertText = new JTIMenuItem(mActionManager.getAction("action.publishView.insertText"));
		insertItems.add(insertText);
		
		return insertItems;
		
	}
	
	/**
	 * Returns a one-item list holding Paste, which sits between the edit flyout's two separators.
	 */
	private ArrayList<JMenuItem> initEditItems(){
		
		ArrayList<JMenuItem> editItems = new ArrayList<JMenuItem> ();
		
		JTIMenuItem PasteItem = new JTIMenuItem(mActionManager.getAction("action.Paste"));
		editItems.add(PasteItem);
		
		return editItems;
		
	}
	
    /**
     * Holds whatever point a caller stored; nothing in this class sets it.
     */
    public Point getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(Point lastLocation) {
		this.lastLocation = lastLocation;
	}

	/**
	 * True from the moment the menu is shown until the deferred reset after it hides; see
	 * setVisible.
	 */
	public boolean isInsertOriginator() {
		return insertOriginator;
	}

	public void setInsertOriginator(boolean trueFalse) {
		this.insertOriginator = trueFalse;
	}

}
