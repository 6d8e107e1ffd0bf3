/*
 * Handles drops onto one layout page. drop() records the point and page and sets dropAccepted,
 * then sends the data one of two ways: a desktop file list to insertImage, or a gallery component
 * to insertGalleryItem, which picks image, text box or application card by the component's name.
 * Each successful image or text insert adds an undo entry and activates the problem. The static
 * drag ghost is shared by all pages; dragEnter adds it to this page's layered pane, and drop
 * removes and clears it.
 */
package com.ti.et.phoenix.publisher.dnd;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.model.InsertPublishViewTextObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.text.StyledDocument;

/**
 * Drop target of a layout page. Items dragged from the gallery (application cards, text boxes,
 * images from the image folder) and image files dragged from the desktop are placed where they
 * are dropped: while the drop is handled, isDropAccepted() is true and the drop point and page
 * are known to the insertion code. A ghost of the dragged item follows the mouse over the page.
 */
public class DrawPanelDropTargetListener implements DropTargetListener {

	private static final Logger LOG = Logger.getLogger(DrawPanelDropTargetListener.class.getSimpleName());

	/** Gallery items that are application cards: the action inserting each. */
	private static final String[] APP_ACTIONS = { "action.insertScratchPad", "action.insertGrapher",
			"action.insertGeometry", "action.insertTabulator", "action.insertDataStatistics", "action.insertNotepad",
			"action.insertVernierDataQuest", "action.showQuestionPickerDialog" };

	/**
	 * Static, so every page's listener moves the same ghost; drop sets it to null, so a new ghost
	 * has to be set before the next drag shows one.
	 */
	private static JComponent dragGhost;

	private DrawPanel drawPanel;

	/**
	 * True only while drop() is running; the finally block resets it even if the insert throws.
	 */
	private boolean dropAccepted;

	private Point dropPoint;

	private int dropPage;

	public DrawPanelDropTargetListener(DrawPanel drawPanel) {
		this.drawPanel = drawPanel;
		// The DropTarget is created as active and sends this panel's drag and drop events to this
		// listener.
		new DropTarget(drawPanel, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
	}

	public static JComponent getDragGhost() {
		return dragGhost;
	}

	public static void setDragGhost(JComponent ghost) {
		dragGhost = ghost;
	}

	public boolean isDropAccepted() {
		return dropAccepted;
	}

	public Point getDropPoint() {
		return dropPoint;
	}

	public void setDropPoint(Point dropPoint) {
		this.dropPoint = dropPoint;
	}

	public int getDropPage() {
		return dropPage;
	}

	public void setDropPage(int dropPage) {
		this.dropPage = dropPage;
	}

	public DrawPanel getDrawPanel() {
		return drawPanel;
	}

	public void dragEnter(DropTargetDragEvent e) {
		if (dragGhost != null) {
			// Index 0 puts the ghost in front of the page's items, as the highest index is the
			// bottom position. Adding it to a second page moves it off the first.
			drawPanel.getLayeredPane().add(dragGhost, 0);
			moveGhost(e.getLocation());
			dragGhost.setVisible(true);
		}
	}

	public void dragOver(DropTargetDragEvent e) {
		moveGhost(e.getLocation());
	}

	public void dropActionChanged(DropTargetDragEvent e) {
	}

	/**
	 * The ghost is only hidden here; it stays in the layered pane until a drop removes it.
	 */
	public void dragExit(DropTargetEvent e) {
		if (dragGhost != null) {
			dragGhost.setVisible(false);
		}
	}

	private void moveGhost(Point location) {
		if (dragGhost != null) {
			// The ghost is offset from the mouse by the frame thickness: with dist 4 and the mouse
			// at (100, 40) it sits at (104, 44).
			dragGhost.setLocation(location.x + CustomBorder.dist, location.y + CustomBorder.dist);
			drawPanel.getLayeredPane().repaint();
		}
	}

	public void drop(DropTargetDropEvent e) {
		drop(e, true);
	}

	/**
	 * @param accept false when the drop was already accepted by the component it fell on (a text
	 *            box handing it on to its page)
	 */
	public void drop(DropTargetDropEvent e, boolean accept) {
		if (accept) {
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
		}
		// These are set before any insert runs, so the insertion code can read the drop point and
		// page through the getters.
		dropPoint = e.getLocation();
		dropPage = drawPanel.getPageNumber();
		dropAccepted = true;
		boolean done = false;
		try {
			Transferable transferable = e.getTransferable();
			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				for (Object file : (List<?>) transferable.getTransferData(DataFlavor.javaFileListFlavor)) {
					// Every file is tried, because |= still calls insertImage after an earlier
					// success; done is true if at least one image was inserted.
					done |= insertImage(((File) file).getAbsolutePath());
				}
			} else {
				// Any other local object, such as something that is not a DragSourceContext,
				// leaves done false.
				Object source = transferable.getTransferData(new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType));
				if (source instanceof DragSourceContext) {
					done = insertGalleryItem(((DragSourceContext) source).getComponent());
				}
			}
		} catch (Exception ex) {
			// A failed read or insert is logged, and the drop then completes with done false.
			LOG.log(Level.WARNING, "Error on drop", ex);
		} finally {
			dropAccepted = false;
			if (dragGhost != null) {
				dragGhost.setVisible(false);
				drawPanel.getLayeredPane().remove(dragGhost);
				dragGhost = null;
			}
			if (accept) {
				// dropComplete is called only when this listener accepted the drop itself; with
				// accept false it is left to the component that accepted it.
				e.dropComplete(done);
			}
			drawPanel.repaint();
		}
	}

	/**
	 * Places the gallery item the component stands for at the drop point.
	 */
	public boolean insertGalleryItem(Component item) {
		// The component's name selects what to insert; a null item or an unnamed item inserts
		// nothing.
		String name = item == null ? null : item.getName();
		if (name == null) {
			return false;
		}
		if (name.startsWith("image,")) {
			// The text after the prefix is the image path: "image,pics/a.png" loads "pics/a.png".
			return insertImage(name.substring("image,".length()));
		}
		// Text boxes and hyperlinks are matched by their localized gallery names and both insert a
		// plain text box.
		if (name.equals(MessageUtils.lookupMessage("publishView.multimediaPanel.text.name"))
				|| name.equals(MessageUtils.lookupMessage("publishView.multimediaPanel.hyperlink.name"))) {
			return insertText();
		}
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		for (String key : APP_ACTIONS) {
			// The first key whose localized name matches and whose action is enabled runs, with
			// this page as the event source; a matching but disabled action lets the loop go on
			// and may end in false.
			if (name.equals(app.getResourceManager().lookupMessage(key + ".name"))) {
				MasterBaseAbstractAction action = app.actionManager().getAction(key);
				if (action != null && action.isEnabled()) {
					action.actionPerformed(new ActionEvent(drawPanel, ActionEvent.ACTION_PERFORMED, key));
					return true;
				}
			}
		}
		return false;
	}

	private boolean insertImage(String path) {
		try {
			Image image = ImageIO.read(new File(path));
			// ImageIO.read returns null when no installed reader understands the file, so such a
			// file is skipped instead of failing.
			if (image == null) {
				return false;
			}
			PublishViewPanel publishViewPanel = drawPanel.getRootComponent();
			PublishViewImage publishViewImage = new PublishViewImage(image, path, publishViewPanel);
			PublishViewUtilities.ReturnInfo result = PublishViewUtilities.insertionFromObjectGallery(publishViewImage);
			// The insert counts only if it returned a result and wrapped the image in a page
			// component.
			if (result == null || !(publishViewImage.getParent() instanceof PublishViewComponent)) {
				return false;
			}
			PublishViewComponent PVComp = (PublishViewComponent) publishViewImage.getParent();
			PVComp.setProblemNumber(result.getReturnProblemToInsert());
			// The undo entry holds the problem, sheet, point, size, z-order, index in the page,
			// the image's undo path and whether a sheet was added.
			PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewImageObject(
					result.getReturnProblemToInsert(), result.getReturnSheet(), result.getReturnPoint(),
					PVComp.getSize(), PVComp.getSavedZOrder(), PVComp.getIndexInPage(),
					publishViewImage.getImageUndoPath(), result.isSheetAdded()));
			PublishViewUtilities.activateProblemForPublishView();
			return true;
		} catch (Exception ex) {
			LOG.log(Level.SEVERE, "error inserting image " + path, ex);
			return false;
		}
	}

	private boolean insertText() {
		PublishViewPanel publishViewPanel = drawPanel.getRootComponent();
		// A new text box starts with a single space as its text.
		PublishViewTextPane textPane = new PublishViewTextPane(" ", PublishViewTextPane.TYPE_DEFAULT,
				publishViewPanel.getPublisherViewTempDir());
		PublishViewUtilities.ReturnInfo result = PublishViewUtilities.insertionFromObjectGallery(textPane);
		if (result == null || !(textPane.getParent() instanceof PublishViewComponent)) {
			return false;
		}
		PublishViewComponent PVComp = (PublishViewComponent) textPane.getParent();
		PVComp.setProblemNumber(result.getReturnProblemToInsert());
		// The undo entry holds a clone of the document, so later edits to the text box do not
		// change what the entry records.
		PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewTextObject(
				result.getReturnProblemToInsert(), result.getReturnSheet(), result.getReturnPoint(), PVComp.getSize(),
				PVComp.getSavedZOrder(), PVComp.getIndexInPage(), (StyledDocument) textPane.getDocumentClone(),
				result.isSheetAdded()));
		PublishViewUtilities.activateProblemForPublishView();
		return true;
	}
}
