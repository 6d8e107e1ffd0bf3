package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Undo record of an image placed on a layout page.
 */
public class InsertPublishViewImageObject implements PublishViewUndoableEdit
{
	private static final Logger LOG = Logger.getLogger(InsertPublishViewImageObject.class.getSimpleName());
	PVComponentUndoInfo undoInfo = null;
	IDocFocusManager focusManager;
	DocController mWnd;
	PublishViewPanel publishViewPanel;
	PagePanel pagePanel;

	public InsertPublishViewImageObject(int previousProblemNumber, int previousSheet, Point previousLocation, Dimension previousSize, int previousZOrder, int previousIndexInPage, String imagePath, boolean sheetAdded) {
		focusManager = (IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();
		mWnd = focusManager.getCurrentDocController();
		publishViewPanel = mWnd.getPublishViewPanel();
		pagePanel = publishViewPanel.getPagePanel();
		int prevGlobalIdx = PublishViewUtilities.setCurCardIdxForInsert();
		undoInfo = new PVComponentUndoInfo(previousProblemNumber, -1, previousSheet, previousLocation, previousSize, previousZOrder, previousIndexInPage, ProblemBreak.ComponentType.IMAGE, imagePath, prevGlobalIdx, sheetAdded);
	}

	private JComponent recreate() {
		try {
			String imagePath = undoInfo.getImgPath();
			BufferedImage img = ImageIO.read(new File(imagePath));
			PublishViewImage image = new PublishViewImage(img, imagePath);
			image.setProblemNumber(undoInfo.getPreviousProblemNumber());
			return image;
		} catch (IOException e) {
			LOG.severe("Could not read the image again: " + e);
			return null;
		}
	}

	@Override
	public void Do() {
		// do nothing
	}

	/**
	 * Removes the inserted component again (and the page added for it).
	 */
	@Override
	public void Undo() {
		PublishViewComponent pVComponentRecreated = pagePanel.getPVComponentOfMM(undoInfo.getPreviousSheet(), undoInfo.getPreviousIndexInPage());
		DrawPanel drawPanel = pVComponentRecreated.getDrawPanel();
		drawPanel.remove(pVComponentRecreated);

		// back to initial active card
		ApplWrapper.DoCommand(mWnd.getExecContext().getId(), 2036, undoInfo.getPrevActiveCardIdx());

		if(undoInfo.isSheetAdded()) {
			PublishViewPage pageToDelete = pagePanel.getLastReportPage();
			pagePanel.removePublishViewPage(pageToDelete);
		}

		focusManager.setCurrentFocusedComponent(null);
		drawPanel.revalidate();
		drawPanel.repaint();
		drawPanel.requestFocus();
		PublishViewWrapper.enableUndoRedoCmds();
	}

	/**
	 * Places the component again where, and as large as, it was inserted.
	 */
	@Override
	public void Redo() {
		if(undoInfo.isSheetAdded()) {
			pagePanel.CreateSheets(1);
		}
		JComponent recreated = recreate();
		if (recreated != null) {
			DrawPanel drawPanel = undoInfo.getSheet().getDrawPanel();
			drawPanel.getLayeredPane().revalidate();
			PublishViewComponent PVComp = new PublishViewComponent(recreated, drawPanel, undoInfo.getPreviousLocation());
			PVComp.setProblemNumber(undoInfo.getPreviousProblemNumber());
			PVComp.setSize(undoInfo.getPreviousSize());
			PVComp.setLocation(undoInfo.getPreviousLocation());
			drawPanel.add(PVComp, undoInfo.getPreviousZOrder());
			PVComp.setIndexInPage(undoInfo.getPreviousIndexInPage());
			PVComp.requestFocus();
			drawPanel.revalidate();
			drawPanel.repaint();
		}
		PublishViewWrapper.enableUndoRedoCmds();
	}

	@Override
	public void setInfoToKeep(long pointerNotUsed) {
	}

	@Override
	public long getInfoToKeep() {
		return 0;
	}
}
