/*
 * Undo record for an image inserted on a layout page: it stores the image's file path, and on redo
 * it reads that file again to rebuild the image component.
 */
package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PVComponentUndoInfo;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewImage;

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
public class InsertPublishViewImageObject extends InsertPublishViewComponentObject
{
	private static final Logger LOG = Logger.getLogger(InsertPublishViewImageObject.class.getSimpleName());

	public InsertPublishViewImageObject(int previousProblemNumber, int previousSheet, Point previousLocation, Dimension previousSize, int previousZOrder, int previousIndexInPage, String imagePath, boolean sheetAdded) {
		// The index this returns is stored in the undo info as the previous card index, the card
		// Undo goes back to.
		int prevGlobalIdx = PublishViewUtilities.setCurCardIdxForInsert();
		undoInfo = new PVComponentUndoInfo(previousProblemNumber, -1, previousSheet, previousLocation, previousSize, previousZOrder, previousIndexInPage, ProblemBreak.ComponentType.IMAGE, imagePath, prevGlobalIdx, sheetAdded);
	}

	@Override
	JComponent recreate() {
		// A read failure is logged and gives null, so Redo places nothing but still refreshes the
		// undo and redo commands.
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
}
