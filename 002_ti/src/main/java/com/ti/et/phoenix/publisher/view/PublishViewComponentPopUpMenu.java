/*
 * Builds the right-click menu for publish view components and the undo record for z-order changes.
 * The constructor looks up shared actions by key from the application's action manager and wraps
 * them in menu items, in three groups: bring to front and send to back, then cut, copy and paste,
 * then delete. Because the items wrap the shared action objects, their text and enabled state
 * follow those actions. addUndoRedoAction registers an UndoableZOrderManipulation with the native
 * wrapper, recording the component's saved z-order as the before value; Undo and Redo look the
 * component up again by type and two numbers, then apply the stored order.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.actions.controller.CopyAction;
import com.ti.et.nspirews.actions.controller.CutAction;
import com.ti.et.nspirews.actions.controller.DeleteAction;
import com.ti.et.nspirews.actions.controller.PasteAction;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.controller.BringToFrontAction;
import com.ti.et.phoenix.publisher.controller.SendToBackAction;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PublishViewComponentPopUpMenu extends JPopupMenu {

	private static final long serialVersionUID = 2868426376315653637L;

	private JMenuItem cut, copy, paste, sendToBack, bringToFront, delete;
	/**
	 * Only stored and returned here; nothing else in this class reads it.
	 */
	private PublishViewComponent resizableComponent;
	private BringToFrontAction bringToFrontAction;
	private SendToBackAction sendToBackAction;

	//General actions
	private CutAction doCutAction;
	private CopyAction doCopyAction;
	private PasteAction doPasteAction;
	private DeleteAction doDeleteAction;

	public PublishViewComponentPopUpMenu() {
		super();


		//General actions
		NspireActionManager actionManager = (NspireActionManager)Application.getINSTANCE().getDocumentApp().actionManager();
		// Each cast assumes the action registered under that key has that exact type; a different
		// type throws ClassCastException when the menu is built.
		bringToFrontAction = (BringToFrontAction)actionManager.getAction("action.publishView.bringToFront");
		sendToBackAction = (SendToBackAction)actionManager.getAction("action.publishView.sendToBack");
		doCutAction = (CutAction)actionManager.getAction("action.Cut");
		doCopyAction = (CopyAction)actionManager.getAction("action.Copy");
		doPasteAction = (PasteAction)actionManager.getAction("action.Paste");
		doDeleteAction = (DeleteAction)actionManager.getAction("action.Delete");

		// JMenuItem(Action) takes its text, icon and enabled state from the action and fires it
		// when chosen.
		bringToFront = new JMenuItem(bringToFrontAction);
		sendToBack = new JMenuItem(sendToBackAction);
		add(bringToFront);
		add(sendToBack);
		addSeparator();

		//General
		cut = new JMenuItem( doCutAction );
		copy = new JMenuItem(doCopyAction);
		paste = new JMenuItem(doPasteAction);
		add(cut);
		add(copy);
		add(paste);
		addSeparator();

		//delete
		delete = new JMenuItem( doDeleteAction);
		add(delete);
	}

	public PublishViewComponent getResizableComponent() {
		return resizableComponent;
	}

	public void setResizableComponent(PublishViewComponent resizableComponent) {
		this.resizableComponent = resizableComponent;
	}

	public class UndoableZOrderManipulation implements PublishViewUndoableEdit {

		private int initialZOrder;
		private int finalZOrder;
		/**
		 * Chooses which lookup Undo and Redo use to find the component from param1 and param2.
		 */
		PagePanel.CompTypeForUndoRedoSpace componentType;
		int param1, param2;
		/**
		 * These initializers run when the edit is constructed, so the edit stays tied to the page
		 * panel of the document focused at that moment, not at undo time.
		 */
		DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
		PagePanel pagePanel = publishViewPanel.getPagePanel();
		/**
		 * Set fresh on each Undo and Redo instead of holding a component reference from creation.
		 */
		PublishViewComponent PVComp = null;

		public UndoableZOrderManipulation(int initialZOrder, int finalZOrder, PagePanel.CompTypeForUndoRedoSpace componentType, int param1, int param2){
			this.initialZOrder = initialZOrder;
			this.finalZOrder = finalZOrder;
			this.componentType = componentType;
			this.param1 = param1;
			this.param2 = param2;
		}

		/**
		 * Does nothing; the edit acts only on Undo and Redo.
		 */
		public void Do() {
		}

		public void Undo() {
			// NSPIRE_OBJECT resolves through the card lookup and MULTIMEDIA through the multimedia
			// lookup, both keyed by param1 and param2.
			if(componentType == PagePanel.CompTypeForUndoRedoSpace.NSPIRE_OBJECT){
				PVComp = pagePanel.getPVComponentOfCard(param1, param2);
			}else if(componentType == PagePanel.CompTypeForUndoRedoSpace.MULTIMEDIA){
				PVComp = pagePanel.getPVComponentOfMM(param1, param2);
			}
			// The saved z-order is reset along with the layered pane so the next recorded edit
			// starts from the right value; for example, after undoing a move from 3 to 0, both
			// read 3 again.
			PVComp.setSavedZOrder(initialZOrder);
			PVComp.getDrawPanel().getLayeredPane().setComponentZOrder(PVComp, initialZOrder);
			// Revalidate and repaint make the new stacking visible at once.
			PVComp.revalidate();
			PVComp.repaint();
			// Called after each Undo and Redo so the undo and redo commands stay enabled.
			PublishViewWrapper.enableUndoRedoCmds();

		}

		public void Redo() {
			if(componentType == PagePanel.CompTypeForUndoRedoSpace.NSPIRE_OBJECT){
				PVComp = pagePanel.getPVComponentOfCard(param1, param2);
			}else if(componentType == PagePanel.CompTypeForUndoRedoSpace.MULTIMEDIA){
				PVComp = pagePanel.getPVComponentOfMM(param1, param2);
			}
			PVComp.setSavedZOrder(finalZOrder);
			PVComp.getDrawPanel().getLayeredPane().setComponentZOrder(PVComp, finalZOrder);
			PVComp.revalidate();
			PVComp.repaint();
			PublishViewWrapper.enableUndoRedoCmds();

		}

		public void setInfoToKeep(long pointerToPrevUndoRedoData) {
		}

		/**
		 * Returns 0, and setInfoToKeep above ignores its argument, so no extra data is kept for
		 * this edit.
		 */
		public long getInfoToKeep() {
			return 0;
		}

	}

	/**
	 * The before value is read from getSavedZOrder when this is called, so call it before the
	 * saved z-order is set to newZOrder; otherwise before and after match and undo changes
	 * nothing.
	 */
	public void addUndoRedoAction(PublishViewComponent resizableComponent, int newZOrder, PagePanel.CompTypeForUndoRedoSpace componentType, int param1, int param2){
		PublishViewWrapper.AddPVSimpleGenericAction(
				new UndoableZOrderManipulation(resizableComponent.getSavedZOrder(), newZOrder, componentType, param1, param2)
		);
	}
}
