/*
 * Lets the user pick one image file and inserts it either through the Nspire images manager or
 * into the current publish view as a sized, undoable component. showFileOpenDialog builds a fresh
 * chooser on each call and stores the chosen folder in the user properties. It then takes one of
 * two insert paths, depending on whether the given component implements InsertInterface with image
 * insertion enabled. Both insert paths read the selection from the mChooser field, so they only
 * work after that dialog has returned. The publish view path passes a precomputed size to
 * PublishViewUtilities through its static fields and records an insert action with
 * PublishViewWrapper.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.InsertInterface;
import com.ti.et.phoenix.app.view.NspireImagesManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.InsertPublishViewImageObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ImageUtils {

  private static final Logger LOG = Logger.getLogger("ImageUtils");

  /**
   * Replaced on every showFileOpenDialog call; the insert methods read the selected file and
   * directory from it.
   */
  private TIFileChooser mChooser;
  private JFrame mFrame;
  private NspireImagesManager mImagesManager;

  private ADocumentApplication mApp;

  public ImageUtils(ADocumentApplication app) {
    this.mApp = app;
    this.mImagesManager = new NspireImagesManager();
    this.mFrame = this.mApp.getMainFrame();
  }

  public void showFileOpenDialog(JComponent comp, boolean isInsertFromPopUp) {
    IUserPropertyManagement property = Application.getINSTANCE().getApp().getUserPropertyManager();
    // The starting folder is the stored last folder, or the preloaded images folder when none is
    // stored, and then the documents folder if that path does not exist on disk.
    String path = property.getUserProperty("publishView.image.lastFolder");
    path = (path == null) ? PlatformManagement.getPreLoadedImagesFolder() : path;
    if (!(new File(path)).exists())
      path = PlatformManagement.getApplicationDocumentsFolder();

    this.mChooser =
        new TIFileChooser(path, TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac());
    this.mChooser.setMultiSelectionEnabled(false);
    this.mChooser.setDialogTitle(MessageUtils.lookupMessage("InsertImageDialog.title"));
    this.mChooser.setAcceptAllFileFilterUsed(false);
    this.mChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    // Only extensions the images manager accepts become filters, and the all-files filter is off,
    // so the chooser lists supported image types only.
    initFilters();
    // The menu bar is disabled while the dialog is open and enabled again once showDialog returns,
    // whatever the result.
    mApp.getPerspective().getMenuBar().setEnabled(false);
    int returnVal = this.mChooser.showDialog(this.mFrame);
    mApp.getPerspective().getMenuBar().setEnabled(true);
    // On cancel, nothing is stored or inserted.
    if (returnVal == TIFileChooser.APPROVE_OPTION) {
      property.setUserProperty("publishView.image.lastFolder",
          this.mChooser.getSelectedDirectory());
      // Components that implement InsertInterface and report image insertion enabled get the
      // Nspire image path; anything else, including null, goes to the publish view path.
      if ((comp instanceof InsertInterface)
          && (((InsertInterface) comp).isInsertImageEnabled()))
        insertNspireImage();
      else {
        insertPublishViewImage(isInsertFromPopUp);
      }
    }
  }

  private void insertNspireImage() {
    LOG.finer("Approve action image chooser");
    File loadFrom = this.mChooser.getSelectedFile();
    // A missing file shows an error dialog, while a file that fails the format or size check is
    // simply not loaded by this method.
    if (loadFrom.exists()) {
      mApp.getParentApp().setOpenSaveDirLocation(this.mChooser.getSelectedDirectory());
      if ((this.mImagesManager.isValidFormat(loadFrom))
          && (this.mImagesManager.isValidSize(loadFrom))) {
        LOG.finer("Valid format and valid size for " + loadFrom.getAbsolutePath());

        this.mImagesManager.loadImage(loadFrom.getAbsolutePath());
      }
    } else {
      this.mImagesManager.doErrorMsg(loadFrom, "InsertImageDialog.error.noFile.desc",
          "InsertImageDialog.error.noFile.title");
    }
  }

  private void insertPublishViewImage(boolean isInsertFromPopUp) {
    DocController mWnd =
        Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
    PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
    PagePanel pagePanel = publishViewPanel.getPagePanel();
    final File imageFile = this.mChooser.getSelectedFile();
    // Only names PublishViewImage recognizes as images go on; any other file produces the
    // not-supported message dialog.
    if (PublishViewImage.isImage(imageFile.getName())) {
      try {
        PublishViewImage publishViewImage = null;
        Image image = null;

        // A read that throws falls back to the bundled noimage icon. A null result from ImageIO,
        // which happens when no reader handles the file, throws instead and lands in the outer
        // handler, so nothing is inserted.
        try {
          image = ImageIO.read(imageFile);
        } catch (Exception e) {
          image = GuiUtils.createImageIcon("noimage.png").getImage();
        }

        if (null == image)
          throw new NullPointerException(
              "Invalid Image. Unavailable icon will be shown instead");

        // Returning false tells AWT this observer wants no further updates about the image.
        ImageObserver myImageObserver = new ImageObserver() {
          @Override
          public boolean imageUpdate(Image img, int infoflags, int x, int y, int width,
              int height) {
            return false;
          }
        };

        // normalize the size and width bases on height

        int width = image.getWidth(myImageObserver);
        int height = image.getHeight(myImageObserver);

        // Scales the image to the default component height while keeping its aspect ratio: with a
        // default height of 100, a 400 by 200 image gives rate 0.5 and width 200.
        double rate = (PublishViewComponent.DEFAULT_COMPONENT_HEIGHT / (double) height);
        width = (int) (width * rate);

        // These static fields are read by the insertion calls below and cleared right after them,
        // so the precomputed size applies to this image only.
        PublishViewUtilities.sizeForInsertionPrecalculated = true;
        PublishViewUtilities.precalculatedSize =
            new Dimension(width, PublishViewComponent.DEFAULT_COMPONENT_HEIGHT);

        String imagePath = imageFile.getPath();

        publishViewImage = new PublishViewImage(image, imagePath, publishViewPanel);

        WeakReference<Image> weakRefImage = new WeakReference<Image>(image);
        image = null;
        System.gc();
        PublishViewUtilities.ReturnInfo result = null;
        // A popup insert uses the context where the popup was opened; otherwise the utilities
        // choose where the image goes.
        if (isInsertFromPopUp) {
          result = PublishViewUtilities.insertWithContext(publishViewImage);
        } else {
          result = PublishViewUtilities.insertionFromNoContext(publishViewImage);
        }
        // The returned sheet number is treated as one-based, hence the minus one when indexing the
        // page list.
        PublishViewPage publishViewPage =
            pagePanel.getReportPages().get(result.getReturnSheet() - 1);
        DrawPanel drawPanel = publishViewPage.getDrawPanel();
        drawPanel.getLayeredPane().revalidate();
        PublishViewUtilities.sizeForInsertionPrecalculated = false;
        PublishViewUtilities.precalculatedSize = null;
        int myZorder = 0;
        PublishViewComponent PVComp = null;
        // Problem number and z-order come from the wrapping component that the insertion placed
        // the image into.
        if (publishViewImage.getParent() instanceof PublishViewComponent) {
          PVComp = (PublishViewComponent) publishViewImage.getParent();
          PVComp.setProblemNumber(result.getReturnProblemToInsert());
          myZorder = PVComp.getSavedZOrder();
        }
        // Records the insertion with the native wrapper, passing the problem, sheet, point, size,
        // z-order, index in page, undo path and whether a sheet was added.
        PublishViewWrapper.AddPVSimpleGenericAction(new InsertPublishViewImageObject(
            result.getReturnProblemToInsert(), result.getReturnSheet(),
            result.getReturnPoint(), PVComp.getSize(), myZorder, PVComp.getIndexInPage(),
            publishViewImage.getImageUndoPath(), result.isSheetAdded()));
        PublishViewUtilities.activateProblemForPublishView();
      } catch (Exception ex) {
        // Any failure, including the unreadable image case above, ends here with only a log entry.
        LOG.severe("error inserting image." + "\n" + ex);
      }
    } else
      JOptionPane.showMessageDialog(mApp.getMainFrame(),
          MessageUtils.lookupMessage("insertImagedialog.notSupportedImage"));
  }

  private void initFilters() {
    String[] extensions = this.mImagesManager.getSupportedImages();

    for (String ext : extensions) {
      if (this.mImagesManager.isInputValid(ext)) {
        this.mChooser.addImageFileFilter(ext);
      }
    }
    LOG.finer("Init filters done");
  }
}
