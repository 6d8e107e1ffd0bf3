/*
 * Records the insertion of a video onto a publish view sheet so it can be undone and redone. The
 * constructor captures the current document controller, its publish view panel and page panel, and
 * a PVComponentUndoInfo. That info holds the video's sheet, position, size, z-order, index in page
 * and URL, plus the previously active card index and whether a sheet was added. Undo finds the
 * component by sheet and index, releases its player, removes it, returns to the saved card and
 * drops the added sheet. Redo rebuilds the sheet and the video from the same info when video is
 * enabled.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.media.CannotRealizeException;
import javax.media.NoPlayerException;

/**
 * This class handles the UndoRedo operation for 'Insert Video Menu Option' for PublishView
 */
public class InsertPublishViewVideoObject implements PublishViewUndoableEdit
{
	/**
	 * Snapshot shared by Undo and Redo; both only read it.
	 */
	PVComponentUndoInfo undoInfo = null;
	IDocFocusManager focusManager;
	/**
	 * Document controller taken at construction; Undo and Redo act on it even if focus later moves
	 * to another document.
	 */
	DocController mWnd;
	PublishViewPanel publishViewPanel;
	PagePanel pagePanel;
	
	public InsertPublishViewVideoObject(int previousProblemNumber, int previousSheet, Point previousLocation, Dimension previousSize, int previousZOrder, int previousIndexInPage, URL videoUrl, boolean sheetAdded) {
		focusManager = (IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();
		mWnd = focusManager.getCurrentDocController();
		publishViewPanel = mWnd.getPublishViewPanel();
		pagePanel = publishViewPanel.getPagePanel();
		// Called before building the undo info so the card index it returns can be restored by
		// Undo through CMD_GOTO_PVCARD.
		int prevGlobalIdx = PublishViewUtilities.setCurCardIdxForInsert();
		
		// sheetAdded tells Undo to delete the last page and Redo to create one again; -1 is passed
		// through unchanged.
		undoInfo = new PVComponentUndoInfo(previousProblemNumber, -1, previousSheet, previousLocation, previousSize, previousZOrder, previousIndexInPage, ProblemBreak.ComponentType.VIDEO, videoUrl, prevGlobalIdx, sheetAdded);
	}

	/**
	 * Empty: this edit only supplies Undo and Redo behaviour.
	 */
	@Override
	public void Do() {
		// do nothing
	}

	@Override
	public void Undo() {
		//Get the report page component to be removed
		PublishViewComponent pVComponentRecreated = pagePanel.getPVComponentOfMM(undoInfo.getPreviousSheet(), undoInfo.getPreviousIndexInPage());
		// Only a PublishViewVideo has a player and a document listener, so they are released
		// before the component leaves the draw panel.
		if(pVComponentRecreated.getCompToResize() instanceof PublishViewVideo) {
			PublishViewVideo publishViewVideo = (PublishViewVideo)pVComponentRecreated.getCompToResize();
			((DJNativeFlashPlayer)publishViewVideo.getPlayer()).close();
			publishViewVideo.unregisterDocumentListenerVideo();
		}
		DrawPanel drawPanel = pVComponentRecreated.getDrawPanel();
		// drawPanel is kept after removal so it can still be revalidated, repainted and focused
		// below.
		drawPanel.remove(pVComponentRecreated);
		
		// back to initial active card
		ApplWrapper.DoCommand(mWnd.getExecContext().getId(), CommandClass.CMD_GOTO_PVCARD, undoInfo.getPrevActiveCardIdx());
		
		//Remove the PublishViewPage which was created
		if(undoInfo.isSheetAdded()) {
			// Relies on the sheet added with the video still being the last report page, since the
			// last page is what gets removed.
			PublishViewPage pageToDelete = pagePanel.getLastReportPage();
			pagePanel.removePublishViewPage(pageToDelete);
		}
		
		// Focus is cleared because the focused component may be the one just removed.
		focusManager.setCurrentFocusedComponent(null);
		drawPanel.revalidate();
		drawPanel.repaint();
		drawPanel.requestFocus();
		PublishViewWrapper.enableUndoRedoCmds();
	}

	@Override
	public void Redo() {
		// When video is disabled, Redo does nothing.
		if(PublishViewVideo.isVideoEnabled()) {
			try {
				//Create a new PublishViewPage and add a report component
				if(undoInfo.isSheetAdded()) {
					// The page must exist again before undoInfo.getSheet() looks up the sheet
					// below.
					pagePanel.CreateSheets(1);
				}
				URL videoUrl = undoInfo.getVideoUrl();
				PublishViewVideo recreatedVideo = null;
				try {
					// new File(URI) accepts only a hierarchical file: URI; any other URL makes it
					// throw IllegalArgumentException, which is silently caught below.
					recreatedVideo = new PublishViewVideo(new File(videoUrl.toURI()), mWnd.getPublishViewPanel().getPublisherViewTempDir());
					recreatedVideo.setLayout(new BorderLayout());
					recreatedVideo.setProblemNumber(undoInfo.getPreviousProblemNumber());
		
					//Add video player and control panel to PublishViewVideo Object
					recreatedVideo.add(recreatedVideo.getVisualComponent(), BorderLayout.CENTER);
					
					// The control panel is optional; only the visual component is always added.
					if (recreatedVideo.getControlPanel() != null) 
						recreatedVideo.add(recreatedVideo.getControlPanel(), BorderLayout.SOUTH);
		
					// Get the current Page
					PublishViewPage currPage = undoInfo.getSheet();
					DrawPanel drawPanel = currPage.getDrawPanel();
					drawPanel.getLayeredPane().revalidate();
					PublishViewComponent PVComp = new PublishViewComponent(recreatedVideo, drawPanel, undoInfo.getPreviousLocation());
					PVComp.setProblemNumber(undoInfo.getPreviousProblemNumber());
					PVComp.setSize(undoInfo.getPreviousSize());
					PVComp.setLocation(undoInfo.getPreviousLocation());
					// Restoring the saved z-order and index in page lets a later Undo find this
					// same component through getPVComponentOfMM(sheet, index).
					drawPanel.add(PVComp, undoInfo.getPreviousZOrder());
					PVComp.setIndexInPage(undoInfo.getPreviousIndexInPage());
					PVComp.requestFocus();
					drawPanel.revalidate();
					drawPanel.repaint();
				} catch (NoPlayerException e1) {
					e1.printStackTrace();
				} catch (CannotRealizeException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e) {
					// ignore and continue silently.
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Also reached after any caught failure, so the commands are re-enabled even when the
			// video was not rebuilt.
			PublishViewWrapper.enableUndoRedoCmds();
		}
	}
	
	@Override
	public void setInfoToKeep(long pointerNotUsed) {
	}

	@Override
	public long getInfoToKeep() {
		return 0;
	}
}
