package com.ti.et.phoenix.print;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.controller.PrintDialogListenerIterator;
import com.ti.et.phoenix.print.controller.PrintParametersBuilder;
import com.ti.et.phoenix.print.model.LayoutSettings;
import com.ti.et.phoenix.print.model.MetricAmount;
import com.ti.et.phoenix.print.model.PublishViewPrintItem;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.Sheet;
import com.ti.et.phoenix.print.model.SheetSizeSettings;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.print.view.Body;
import com.ti.et.phoenix.print.view.PreviewSheet;
import com.ti.et.phoenix.print.view.PrintDialog;
import com.ti.et.phoenix.print.view.TIPrintable;
import com.ti.et.phoenix.publisher.view.DJNativeFlashPlayer;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewVideo;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import sun.awt.AppContext;

/**
 * This class is the responsible of coordinating all the activity in the print
 * dialogs and the cards controllers.
 * <p/>
 * It contains all the references to the model classes of the print dialogs and
 * the information retrieved from the cards controllers.
 * <p/>
 * It make calls the {@link PrintWrapper} when needed and manages the print
 * dialogs states like when they are opened, closed or the preview.
 * <p/>
 * This class uses the Singleton pattern and must be initialized using the
 * {@link PrintControl#initPrintProcess(boolean)} method to setup the required
 * model classes and show the main Dialog. and be destroyed by the
 * {@link PrintControl#shutdownPrint()} method.
 * 
 */
public class PrintControl {

    /**
     * The current instance.
     */
    private static PrintControl INSTANCE = null;

    /** Logging utility */
    private static final Logger LOG = Logger.getLogger("PrintControl");

    /**
     * Attribute that contains the print job attributes configured in the print
     * dialogs set by the controllers.
     */
    private PrintRequestAttributeSet mRequestAttrSet;

    public static final int EVENT_UPDATE_CURRENT = 0;

    public static final int EVENT_PRINT_MODE = 1;

    public static final int EVENT_UPDATE_ALL = 2;

    public static final int EVENT_PRINT_DOCUMENT = 3;

    public static final int EVENT_CHANGE_PAGE = 4;

    public static final int EVENT_TEST_PRINT_ALL_MODE = 5;

    private PrintDialogListenerIterator listenerIterator;

    /** The current page to Print. */
    private int mCurrentPage = 1;

    /**
     * The instance of the document model class to get data from view and
     * controllers.
     */
    private Document mDocument;

    /**
     * Array to the information of the documents and their problems retrieved
     * from the instances of the document model.
     */
    private Vector<Vector<TICard>> mDocumentProblems = new Vector<Vector<TICard>>();

    /** Status of the preview. */
    private boolean mIsPreview = true;

    /** The measure options object. */
    private MetricAmount mMetricAmount;

    /**
     * The number of printable sheets.
     */
    private int mNumberOfPrintableSheets = 0;

    /** The number of sheets to print. */
    private int mNumberOfSheets = 0;

    protected PrintDialog mPrintDialog;

    /** Virtual sheets for preview. */
    private Vector<Sheet> mPrintableSheets;

    /** The model that contains all the information about printer settings. */
    private PrintAttribute mPrintAttribute;

    /** The builder that is creating the model data for the dialog components. */
    private PrintParametersBuilder mPrintParametersBuilder;

    /** The array containing all available print services. */
    private PrintService[] mPrintServices;

    /** Virtual sheets for printing. */
    private Vector<Sheet> mSheets = new Vector<Sheet>();

    private boolean printServiceError;

    private boolean mPrintValidationError = false;

    private boolean publisherPrintHeaders;

    private boolean publisherPrintFooters;

    private boolean publisherPrintProblemBreaks;

    private boolean publisherPrintBorders;

    private int mMinRangeValue;

    /**
     * The only constructor of the object. Registers this object as the current
     * instance and takes the document of the current document controller.
     */
    public PrintControl() {

        // The constructor replaces any earlier instance, so getINSTANCE always returns the most
        // recently built control until shutdownPrint or a failed printer check clears it.
        INSTANCE = this;

        // The document is taken from the focused document controller when the control is built;
        // later focus changes do not alter it unless setDocument is called.
        mDocument = Application.getINSTANCE().getDocumentApp().focusManager()
                .getCurrentDocController().getDocument();
    }

    /**
     * Returns a Vector with the List of all available cards.
     * 
     * @return The Vector of available cards.
     */
    public Vector<TICard> getCards() {
        Vector<TICard> cards = new Vector<TICard>();
        for (Vector<TICard> cardsInProblem : mDocumentProblems) {
            for (TICard card : cardsInProblem)
                cards.add(card);
        }
        return cards;
    }

    /**
     * Get the current page to be displayed in the preview dialog.
     * 
     * @return The current page to be displayed in the preview dialog.
     */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Returns the default printer.
     * 
     * @return The PrintService object containing the information for default
     *         print service.
     */
    public PrintService getDefaultPrintService() {
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /**
     * Gets the document model instance.
     * 
     * @return The document model instance.
     */
    public Document getDocument() {
        return this.mDocument;
    }

    /**
     * Returns the current instance of the control.
     * 
     * @return The current instance of the control.
     */
    public static PrintControl getINSTANCE() {
        return INSTANCE;
    }

    /**
     * Get the order of the last card of the last problem.
     * 
     * @return The order of the last card of the last problem.
     */
    public int getLastCard() {
        // Expects at least one problem and the last problem to have at least one card; an empty
        // list of problems or cards throws when reading the last element.
        Vector<TICard> cards = mDocumentProblems
                .get(mDocumentProblems.size() - 1);
        return cards.get(cards.size() - 1).getCardOrder();
    }

    public PrintDialogListenerIterator getListenerIterator() {
        return listenerIterator;
    }

    /**
     * Get the measures unit model object used in the application.
     * 
     * @return The measure unit used for the application.
     */
    public MetricAmount getMetric() {
        return mMetricAmount;
    }

    /**
     * Gets the total number of cards.
     * 
     * @return The total number of cards.
     */
    public int getNumberOfCards() {
        int numberOfCards = 0;
        for (Vector<TICard> problem : mDocumentProblems) {
            numberOfCards += problem.size();
        }
        return numberOfCards;
    }

    /**
     * Get the number of printable sheets.
     * 
     * @return The number of printable sheets.
     */
    public int getNumberOfPrintableSheets() {
        return mNumberOfPrintableSheets;
    }

    /**
     * Gets the total number of problems.
     * 
     * @return The total number of problems.
     */
    public int getNumberOfProblems() {
        return mDocumentProblems.size();
    }

    /**
     * Get the number of sheets to print.
     * 
     * @return The number of sheets to print.
     */
    public int getNumberOfSheets() {
        return mNumberOfSheets;
    }

    /**
     * Gets the virtual sheets for preview.
     * 
     * @return The virtual sheets for preview.
     */
    public Vector<Sheet> getPrintableSheets() {
        return mPrintableSheets;
    }

    /**
     * Returns the model containing all the information about printer settings.
     * 
     * @return The model containing all the information about printer settings.
     */
    public PrintAttribute getPrintAttribute() {
        return mPrintAttribute;
    }

    /**
     * Returns the current print dialog object.
     * 
     * @return The current print dialog object.
     */
    public PrintDialog getPrintDialog() {
        return mPrintDialog;
    }

    /**
     * Returns all the available print services of the host system.
     * 
     * @return All the available print services of the host system.
     */
    public PrintService[] getPrintServices() {
        return mPrintServices;
    }

    /**
     * Gets an array with the information retrieved from the document model
     * instance containing all the problems and their cards.
     * 
     * @return The array containing the problems and their cards.
     */
    public Vector<Vector<TICard>> getProblems() {
        return mDocumentProblems;
    }

    /**
     * Gets the virtual sheets for printing.
     * 
     * @return The virtual sheets for printing.
     */
    public Vector<Sheet> getSheets() {
        return mSheets;
    }

    /**
     * Returns status of the preview panel.
     * 
     * @return The status of the preview panel.
     */
    public boolean isPreview() {
        return mIsPreview;
    }

    /**
     * Loads the problems and cards information from the document model
     * instance.
     */
    public void loadProblemsAndCards() {

        int numProblemsInDoc;

        // Card ids run on across problems, while card order restarts at 1 in each one; with 2 and
        // 3 cards the ids are 1 to 5 and the orders are 1, 2, 1, 2, 3.
        int card_id = 1;

        // Property 5 gives the number of problems and property 6 the cards in a given problem;
        // both come from the document's execution context.
        numProblemsInDoc = DocProperty.getProperty(mDocument.getWnd()
                .getExecContext().getId(), DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);

        for (int problem = 1; numProblemsInDoc >= problem; problem++) {

            Vector<TICard> cards = new Vector<TICard>();

            int cards_n = DocProperty.getProperty(mDocument.getWnd()
                    .getExecContext().getId(), problem, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);

            for (int card_count = 1; cards_n >= card_count; card_count++) {
                TICard card = new TICard(card_id++, problem);
                card.setCardOrder(card_count);
                cards.add(card);
            }
            // Problems are appended to the existing list, so calling this twice duplicates every
            // problem and its cards.
            mDocumentProblems.add(cards);
        }
    }

    /**
     * Looks up all available print services, refreshing the system printer
     * list first on Mac.
     * 
     * @return The list of all available print services.
     */
    public PrintService[] lookUpPrintServices() {

        // On Mac the system printer list is refreshed first so newly added printers are found.
        if (PlatformManagement.isMac()) {
            this.refreshSystemPrinterList();
        }
        this.mPrintServices = PrintServiceLookup.lookupPrintServices(null, null);
        LOG.fine("Printers found: " + this.mPrintServices.length);
        return this.mPrintServices;
    }

    /**
     * Builds one page per sheet. Outside Publish View every printable sheet gets its printables
     * from the builder; in Publish View the page range comes from the range mode, e.g. CURRENT
     * with page 3 gives only page 3 and ALL_PAGES gives 1 to mNumberOfPrintableSheets.
     */
    private Book makePrintBook() {

        Book book = new Book();

        try {
            if (!this.isPublishView()) {

                for (Sheet sheet : mPrintableSheets) {

                    PreviewSheet previewSheet = new PreviewSheet();
                    Vector<TIPrintable> printables = mPrintParametersBuilder
                            .updateSheet(sheet.getId());
                    previewSheet.setPrintableList(printables);
                    book.append(previewSheet, this.mPrintAttribute
                            .getPageMediaSettings().getPageFormat(mRequestAttrSet));
                }
            } else {

                int firstPage, lastPage;

                if (this.mPrintAttribute.getRangeSettings().getMode() == RangeSettings.MODE.ALL_PAGES) {
                    firstPage = 1;
                    lastPage = mNumberOfPrintableSheets;
                } else if (this.mPrintAttribute.getRangeSettings().getMode() == RangeSettings.MODE.CURRENT) {
                    firstPage = mCurrentPage;
                    lastPage = mCurrentPage;
                } else {
                    RangeSettings range = this.mPrintAttribute
                            .getRangeSettings();
                    // In RANGE mode the first and last range items must be PublishViewPrintItem
                    // instances; any other type fails the cast and the catch below ends the build.
                    firstPage = ((PublishViewPrintItem) range.getFirst())
                            .getPageNumber();
                    lastPage = ((PublishViewPrintItem) range.getLast())
                            .getPageNumber();
                }

                for (int i = firstPage; i <= lastPage; i++) {
                    PreviewSheet previewSheet = new PreviewSheet();
                    previewSheet.setPublishViewPageNumber(i);
                    book.append(previewSheet, this.mPrintAttribute
                            .getPageMediaSettings().getPageFormat(mRequestAttrSet));
                }
            }

        } catch (Exception e) {
            LOG.warning("cannot print: " + e);
            e.printStackTrace();
        }

        return book;
    }

    /**
     * Executes the print process.
     * 
     * @return The status of the print operation.
     */
    private boolean print() {

        this.mIsPreview = false;

        // Creates a print request attribute set object to encapsulate the
        // settings in the current print job.
        mRequestAttrSet = new HashPrintRequestAttributeSet();

        ProductConfig productConfig = new ProductConfig();

        /*
         * The page format depends on the view and the orientation, so the
         * printable area is deduced here.
         */
        SheetSizeSettings sheetSizeSettings = this.mPrintAttribute
                .getSheetSizeSettings();

        Dimension sheetSize = sheetSizeSettings
                .getMediaSize(MediaPrintableArea.INCH);

        float printable_w = (float) sheetSize.getWidth();
        float printable_h = (float) sheetSize.getHeight();

        // Publish View always prints in portrait and keeps the sheet's own width and height.
        if (this.isPublishView()) {
            this.mRequestAttrSet.add(OrientationRequested.PORTRAIT);
        } else {
            
            LayoutSettings layoutSettings = this.mPrintAttribute.getLayoutSettings();
            
            this.mRequestAttrSet.add(layoutSettings.getOrientation());

            // A layout value of 0 swaps width and height, so for an 8.5 x 11 inch sheet the
            // printable area becomes 11 x 8.5 inches.
            if (layoutSettings.getValue().intValue() == 0) {
                float temp = printable_w;
                printable_w = printable_h;
                printable_h = temp;
            }
        }

        MediaPrintableArea mediaPrintableArea = new MediaPrintableArea(0.0f,
                0.0f, printable_w, printable_h, MediaPrintableArea.INCH);
        this.mRequestAttrSet.add(mediaPrintableArea);

        Copies copies = new Copies(
                this.mPrintAttribute.getCopiesSettings().getValue());
        this.mRequestAttrSet.add(sheetSizeSettings.getValue());
        this.mRequestAttrSet.add(copies);

        /* Check if printer associated to selected printer name still available */
        String serviceName = this.mPrintAttribute.getServiceSettings()
                .getValue();
        // The service is looked up again by name, which refreshes the printer list, so a printer
        // that disappeared after it was chosen makes print return false before any job is created.
        PrintService service = this.getPrintServiceByName(serviceName);
        if (service == null) {
            return false;
        }

        // Creates a print job.
        PrinterJob job = PrinterJob.getPrinterJob();

        // The book is built before the print service is set, so the page formats come from the
        // attribute set filled in above.
        job.setPageable(makePrintBook());

        job.setJobName(productConfig.getFeatureName());

        try {
            // service cannot be null here because the method has already returned when it was.
            if (null != service) {
                job.setPrintService(service);
            }

            LOG.fine("Printing the document...");

            // On Mac with Java 1.5.0_05 each copy is printed as a separate job
            String javaVersion = System.getProperty("java.version");
            int numCopies = 1;
            if (PlatformManagement.isMac()
                    && javaVersion.equals("1.5.0_05")) {

                numCopies = copies.getValue();
            }

            this.mPrintDialog
                    .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // numCopies stays 1 except on Mac with Java 1.5.0_05, where the job is printed once
            // per copy; the Copies attribute is still in the attribute set in both cases.
            for (int i = 0; i < numCopies; i++)
                job.print(mRequestAttrSet);

            // mIsPreview is set back to true and the default cursor restored after printing; on a
            // PrinterException the catch below restores both as well.
            this.mIsPreview = true;

            this.mPrintDialog
                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            return true;

        } catch (PrinterException e) {
            e.printStackTrace();
            this.mIsPreview = true;
            this.mPrintDialog
                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }
    }

    /**
     * Show the print dialog to allow the used to select print options and
     * display a preview of the print job.
     * 
     * @return The status of the print dialog.
     */
    protected boolean showPrintDialog() {

        // Validate that a viewer tab is active
        IDocumentApplication mApp = Application
                .getINSTANCE().getDocumentApp();
        DocViewerManager manager = mApp.getDocViewerManager();
        if (!manager.isActiveViewerTab()) {
            return false;
        }

        // Get the main frame of the application
        JFrame mainFrame = mApp.getMainFrame();

        mPrintDialog = new PrintDialog(mainFrame);
        mPrintDialog.setVisible(true);

        // Take screenshots of the flash players when video is enabled
        if (PublishViewVideo.isVideoEnabled()) {
            // Screenshots of every flash player are taken once the dialog is visible and before
            // the main frame is hidden.
            for (final DJNativeFlashPlayer player : DJNativeFlashPlayer.allFlashPlayers) {
                player.getScreenShot(true);
            }
        }

        // Hide the application window so the users don't see anything behind
        // the print dialog
        mainFrame.setVisible(false);

        return true;
    }

    /**
     * Signals the PrintControl instance to shutdown, restoring other visual
     * components.
     */
    public void shutdownPrint() {

        // Clears the singleton first, so getINSTANCE returns null while the Publish View panel is
        // being restored.
        INSTANCE = null;

        if (this.isPublishView()) {
            final PublishViewPanel publishViewPanel = (PublishViewPanel) this.mDocument
                    .getCardViewer();
            publishViewPanel.getPagePanel().showHideProblemBreak(
                    publisherPrintProblemBreaks);
            // Headers and footers are always switched back on, while problem breaks and borders go
            // back to the values saved in initPrintProcess.
            publishViewPanel.getPagePanel().setShowHeaders(true);
            publishViewPanel.getPagePanel().setShowFooters(true);
            publishViewPanel.getPagePanel()
                    .showHideBorders(publisherPrintBorders);
        }
    }

    /**
     * Notifies the change of the configuration values to the print controller.
     */
    public void fireChangeEvent(final int event) {

        // Media size is read with unit PIXEL here and at dialog start; print uses
        // MediaPrintableArea.INCH instead.
        Dimension page_size = this.mPrintAttribute.getSheetSizeSettings()
                .getMediaSize(SheetSizeSettings.PIXEL);

        // If we are trying to update for a print job in publish view then we
        // don't want to carry out all of the other steps in this method
        // because they rely on cards/problems/etc.

        if (this.isPublishView() && (event != EVENT_PRINT_DOCUMENT)) {

            this.updatePreviewForPublishView(event, page_size);

            return;
        }

        boolean print_all = this.mPrintAttribute.getPrintAll();

        // Get the current execution context
        IDocumentApplication mApp = Application
                .getINSTANCE().getDocumentApp();
        int execContext = mApp.focusManager().getCurrentDocController()
                .getExecContext().getId();

        switch (event) {
            case EVENT_UPDATE_CURRENT:

                Vector<TIPrintable> printables;

                if (print_all) {

                    // Get the document body
                    Body body = this.mPrintParametersBuilder.getBody();

                    // Print the document body size for logging
                    long startTime = Calendar.getInstance()
                            .getTimeInMillis();
                    LOG.info("Calling print-all, Size of the document body: W="
                            + body.getWidth() + ", H=" + body.getHeight());

                    /*
                     * Calculate the number of sheets for the document body.
                     */
                    mNumberOfSheets = PrintWrapper.getNumberOfSheets(
                            execContext, body.getWidth(), body.getHeight());

                    long endTime = Calendar.getInstance().getTimeInMillis();
                    LOG.info(mNumberOfSheets + " sheet(s) calculated in: "
                            + (endTime - startTime) + " milliseconds");

                    // Creates the sheets for the print options
                    mPrintableSheets = this.mPrintParametersBuilder.buildSheets();
                }

                // Update the general info
                mNumberOfPrintableSheets = mPrintableSheets.size();

                // Clamps the current page when the sheet count shrinks; with zero sheets
                // mCurrentPage becomes 0, and that value is what updateSheet receives.
                if (mCurrentPage > mNumberOfPrintableSheets)
                    mCurrentPage = mNumberOfPrintableSheets;

                // Update the cards
                printables = this.mPrintParametersBuilder.updateSheet(this.mCurrentPage);

                mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(mCurrentPage, mNumberOfPrintableSheets);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setPrintableList(printables);

                this.getPrintDialog().getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setDimension(page_size.width,
                                page_size.height);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .repaint();

                break;

            case EVENT_PRINT_MODE:

                // A change of print mode always restarts the preview at the first sheet.
                this.mCurrentPage = 1;

                if (print_all) {

                    // Get the document body
                    Body body = this.mPrintParametersBuilder.getBody();

                    // Print the document body size for logging
                    long startTime = Calendar.getInstance()
                            .getTimeInMillis();
                    LOG.info("Entering Print-All mode...");
                    LOG.info("Calling print-all, Size of the document body: W="
                            + body.getWidth() + ", H=" + body.getHeight());

                    /*
                     * Calculate the number of sheets for the document body.
                     */
                    mNumberOfSheets = PrintWrapper.getNumberOfSheets(
                            execContext, body.getWidth(), body.getHeight());

                    long endTime = Calendar.getInstance().getTimeInMillis();
                    LOG.info(mNumberOfSheets + " sheet(s) calculated in: "
                            + (endTime - startTime) + " milliseconds");
                } else {
                    LOG.info("Entering Print-Visible mode");
                    // Leaving print-all mode tells the native side through printAllDone before the
                    // sheets are rebuilt for the visible area.
                    PrintWrapper.printAllDone(execContext);
                }

                // Creates the sheets for the print options
                this.mPrintableSheets = this.mPrintParametersBuilder
                        .buildSheets();

                // Update the general info
                this.mNumberOfPrintableSheets = this.mPrintableSheets.size();

                // Update the cards
                printables = this.mPrintParametersBuilder.updateSheet(this.mCurrentPage);

                this.mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(this.mCurrentPage,
                                this.mNumberOfPrintableSheets);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setPrintableList(printables);

                this.getPrintDialog().getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setDimension(page_size.width,
                                page_size.height);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .repaint();

                break;

            case EVENT_UPDATE_ALL:

                if (print_all) {

                    // Get the document body
                    Body body = this.mPrintParametersBuilder.getBody();

                    // Print the document body size for logging
                    LOG.info("Calling print-all, Size of the document body: W="
                            + body.getWidth() + ", H=" + body.getHeight());

                    /*
                     * Calculate the number of sheets for the document body.
                     */
                    mNumberOfSheets = PrintWrapper.getNumberOfSheets(
                            execContext, body.getWidth(), body.getHeight());
                }

                this.mPrintableSheets = this.mPrintParametersBuilder
                        .buildSheets();

                this.mNumberOfPrintableSheets = this.mPrintableSheets.size();

                if (mCurrentPage > mNumberOfPrintableSheets)
                    mCurrentPage = mNumberOfPrintableSheets;

                printables = this.mPrintParametersBuilder.updateSheet(this.mCurrentPage);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setPrintableList(printables);

                this.mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(mCurrentPage, mNumberOfPrintableSheets);

                this.getPrintDialog().getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setDimension(page_size.width,
                                page_size.height);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .repaint();

                break;
            case EVENT_PRINT_DOCUMENT:

                this.print();

                break;
            // Changing the page only redraws the current sheet; the sheet list and counts are not
            // recomputed, so mCurrentPage must already be in range.
            case EVENT_CHANGE_PAGE:
                printables = this.mPrintParametersBuilder.updateSheet(this.mCurrentPage);

                this.mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(this.mCurrentPage,
                                this.mNumberOfPrintableSheets);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setPrintableList(printables);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .repaint();

                break;
            case EVENT_TEST_PRINT_ALL_MODE:

                this.mCurrentPage = 1;

                // Use the page size as the document body
                Dimension bodySize = new Dimension(
                        this.mPrintAttribute.page_w,
                        this.mPrintAttribute.page_h);

                // Print the document body size for logging
                long startTime = Calendar.getInstance().getTimeInMillis();
                LOG.info("Entering Print-All mode...");
                LOG.info("Calling print-all, Size of the document body: W="
                        + bodySize.width + ", H=" + bodySize.height);

                /*
                 * Calculate the number of sheets for the document body.
                 */
                this.mNumberOfSheets = PrintWrapper.getNumberOfSheets(
                        execContext, bodySize.width, bodySize.height);
                // The printable sheet count is taken from the native sheet count, not from the
                // size of the sheets built below.
                this.mNumberOfPrintableSheets = this.mNumberOfSheets;

                long endTime = Calendar.getInstance().getTimeInMillis();
                LOG.info(this.mNumberOfSheets + " sheet(s) calculated in: "
                        + (endTime - startTime) + " milliseconds");

                // Creates the sheets for the print options
                this.mPrintableSheets = this.mPrintParametersBuilder
                        .buildSheets();

                // Update the cards
                printables = this.mPrintParametersBuilder.updateSheet(this.mCurrentPage);

                this.mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(this.mCurrentPage,
                                this.mNumberOfSheets);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setPrintableList(printables);

                this.getPrintDialog().getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setDimension(this.mPrintAttribute.page_w,
                                this.mPrintAttribute.page_h);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .repaint();

                break;
        }
    }

    // Updates the preview for Publish View and refreshes the preview
    // components.
    // The current page is set to the first page of the range settings and,
    // depending on the range mode, the minimum range value and the number of
    // printable sheets are updated.
    private void updatePreviewForPublishView(final int event,
            Dimension page_size) {

        final PreviewSheet previewSheet = this.getPrintDialog()
                .getPreviewArea().getPreviewSheetArea().getPreviewSheet();

        // Set the preview sheet size to the page size
        previewSheet.setDimension(page_size.width, page_size.height);

        switch (event) {
            case EVENT_UPDATE_CURRENT:

                // For this mode we dont care what the options are, we just
                // display the
                // current page
                mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(this.mCurrentPage,
                                this.mNumberOfPrintableSheets);

                this.getPrintDialog().getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setDimension(page_size.width,
                                page_size.height);

                break;

            case EVENT_PRINT_MODE:
            case EVENT_UPDATE_ALL:

                // Start at the first page of the range settings

                mCurrentPage = ((PublishViewPrintItem) this.mPrintAttribute
                        .getRangeSettings().getFirst()).getPageNumber();

                if (this.mPrintAttribute.getRangeSettings().getMode()
                        .equals(RangeSettings.MODE.RANGE)) {
                    mMinRangeValue = ((PublishViewPrintItem) this.mPrintAttribute
                            .getRangeSettings().getFirst()).getPageNumber();
                    // In RANGE mode the sheet count is the last page number rather than the number
                    // of pages, so a range of 3 to 5 gives a count of 5 and a minimum of 3.
                    mNumberOfPrintableSheets = ((PublishViewPrintItem) this.mPrintAttribute
                            .getRangeSettings().getLast()).getPageNumber();

                } else if (this.mPrintAttribute.getRangeSettings().getMode()
                        .equals(RangeSettings.MODE.ALL_PAGES)) {

                    final PublishViewPanel publishViewPanel = (PublishViewPanel) this.mDocument
                            .getCardViewer();

                    mMinRangeValue = 1;
                    mNumberOfPrintableSheets = publishViewPanel.getPagePanel()
                            .getReportPages().size();

                } else if (this.mPrintAttribute.getRangeSettings().getMode()
                        .equals(RangeSettings.MODE.CURRENT)) {

                    final PublishViewPanel publishViewPanel = (PublishViewPanel) this.mDocument
                            .getCardViewer();

                    mMinRangeValue = publishViewPanel.getPagePanel()
                            .getReportPage().getPageNumber();
                    mCurrentPage = publishViewPanel.getPagePanel()
                            .getReportPage().getPageNumber();
                    // In CURRENT mode the minimum, the current page and the count are all the page
                    // being shown, e.g. page 4 gives 4, 4 and 4.
                    mNumberOfPrintableSheets = mCurrentPage;
                }

                // Keeps the current page at or below the last page after the range changes.
                if (mCurrentPage > mNumberOfPrintableSheets)
                    mCurrentPage = mNumberOfPrintableSheets;

                this.mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(this.mCurrentPage,
                                this.mNumberOfPrintableSheets);
                break;
            case EVENT_CHANGE_PAGE:

                this.mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(this.mCurrentPage,
                                this.mNumberOfPrintableSheets);

                break;
            default:
                break;
        }

        // Make the call to change the rendered report page in the preview
        previewSheet.setPublishViewPageNumber(getCurrentPage());

        // We need to make the call to change the header/footer and
        // borders
        // to the appropriate
        // values so that the change is reflected in the preview
        final PagePanel pagePanel = ((PublishViewPanel) this.mDocument
                .getCardViewer()).getPagePanel();

        final boolean problemBreaks = this.mPrintAttribute
                .getPublishViewSettings().getPrintProblemBreaks();
        pagePanel.showHideProblemBreak(problemBreaks);

        final boolean headers = this.mPrintAttribute
                .getPublishViewSettings().getPrintHeaders();
        pagePanel.setShowHeaders(headers);

        final boolean footers = this.mPrintAttribute
                .getPublishViewSettings().getPrintFooters();
        pagePanel.setShowFooters(footers);

        final boolean borders = this.mPrintAttribute
                .getPublishViewSettings().getPrintBorders();
        pagePanel.showHideBorders(borders);

        this.mPrintDialog.getPreviewArea().getPreviewSheetArea().repaint();
    }

    /**
     * Returns the Print Service associated with a printer name.
     * 
     * @param serviceName
     *            Name of selected print service
     * @return PrintService
     */
    public PrintService getPrintServiceByName(String serviceName) {

        PrintService[] services = this.lookUpPrintServices();

        // Names are matched exactly and case-sensitively; the first match wins, and null is
        // returned when no printer matches or serviceName is null.
        for (PrintService temp : services) {
            if (temp.getName().equals(serviceName)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Initializes the print models and, if requested, shows the print dialog
     * with its preview.
     */
    public boolean initPrintProcess(boolean showPrintDialog) {

        try {
            // With no printers the singleton is cleared and nothing else is set up, so no print
            // model is created.
            if (this.lookUpPrintServices().length <= 0) {
                JOptionPane
                        .showMessageDialog(
                                Application.getINSTANCE().getMainFrame(),
                                MessageUtils
                                        .lookupMessage("printDialog.error.noPrintersFound.desc"),
                                MessageUtils
                                        .lookupMessage("printDialog.error.title"),
                                JOptionPane.ERROR_MESSAGE);

                INSTANCE = null;
                return false;
            }

            this.mPrintAttribute = new PrintAttribute();

            // Sets the metric for the application.
            mMetricAmount = new MetricAmount();

            // Create the Event Listener iterator object
            this.listenerIterator = new PrintDialogListenerIterator();

            // The card is resized before the Publish View state is saved and before any sheets are
            // built.
            mDocument.getCardViewer().resizeCard(false);

            if (isPublishView()) {

                // Storing the original print mode Headers, Footers, Problem
                // Breaks and Borders
                final PublishViewPanel publishViewPanel = (PublishViewPanel) this.mDocument
                        .getCardViewer();

                // The panel's current header, footer, problem break and border flags are saved
                // here so shutdownPrint can restore them after the preview has changed the panel.
                publisherPrintHeaders = publishViewPanel.getPagePanel()
                        .isShowHeaders();

                publisherPrintFooters = publishViewPanel.getPagePanel()
                        .isShowFooters();

                publisherPrintProblemBreaks = publishViewPanel.getPagePanel()
                        .isShowProblemBreaks();

                publisherPrintBorders = publishViewPanel.getPagePanel()
                        .isShowBorders();
                this.mCurrentPage = 1;

                this.mNumberOfPrintableSheets = publishViewPanel
                        .getPagePanel().getReportPages().size();

                // Copy the Publish View options into the print settings

                this.mPrintAttribute.getPublishViewSettings().setPrintHeaders(
                        publisherPrintHeaders);

                this.mPrintAttribute.getPublishViewSettings().setPrintFooters(
                        publisherPrintFooters);

                this.mPrintAttribute.getPublishViewSettings()
                        .setPrintProblemBreaks(publisherPrintProblemBreaks);

                this.mPrintAttribute.getPublishViewSettings().setPrintBorders(
                        publisherPrintBorders);

                // Each report page's components are updated with both flags false before the
                // preview is rendered.
                for (final PublishViewPage page : publishViewPanel
                        .getPagePanel().getReportPages()) {

                    page.getPublishViewPageListener().updateComponents(false,
                            false);
                }

                publishViewPanel.getPagePanel().updateItemFocused(
                        publishViewPanel.getPagePanel().getReportPage()
                                .getDrawPanel());
            }

            if (showPrintDialog) {

                // Problems and cards are loaded only when the dialog is shown; the cards list
                // stays empty when initPrintProcess is called without the dialog.
                loadProblemsAndCards();

                // Show the dialog
                if (!showPrintDialog())
                    throw new Exception("Error creating the Print Dialog");
                
                if (isPublishView()) {
                    this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                            .getPreviewSheet()
                            .setPublishViewPageNumber(getCurrentPage());
                } else {
                    // mPrintParametersBuilder is created only outside Publish View and only when
                    // the dialog is shown; non-Publish View events need it, so they must not be
                    // fired before this point.
                    this.mPrintParametersBuilder = this
                            .getNewPrintParametersBuilder();
                    this.mPrintableSheets = this.mPrintParametersBuilder
                            .buildSheets();
                    this.mNumberOfPrintableSheets = this.mPrintableSheets
                            .size();
                    Vector<TIPrintable> printables = this.mPrintParametersBuilder
                            .updateSheet(1);

                    this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                            .getPreviewSheet().setPrintableList(printables);
                }

                SheetSizeSettings sheetSizeSettings = this.mPrintAttribute
                        .getSheetSizeSettings();

                Dimension size = sheetSizeSettings
                        .getMediaSize(SheetSizeSettings.PIXEL);

                this.mPrintDialog.getPreviewArea().getPreviewSheetArea()
                        .getPreviewSheet().setDimension(size.width, size.height);

                this.mPrintDialog.getPreviewArea().getPreviewToolBar()
                        .setSheetNumbers(mCurrentPage, mNumberOfPrintableSheets);

                // Refresh the preview once the pending events are processed
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {

                        PrintControl.this.fireChangeEvent(EVENT_UPDATE_ALL);

                        PrintControl.this.mPrintDialog
                                .showPreview(PrintControl.this.mPrintAttribute
                                        .getViewPreviewSettings().getValue());
                    }
                });
            }

            return true;
        } catch (Exception e) {
            // Any failure during setup is logged and reported as false, and INSTANCE is left
            // pointing to this object.
            LOG.log(Level.SEVERE, "Unable to show the print dialog", e);
            return false;
        }
    }

    /**
     * Gets a new controller builder instance.
     * 
     * @return The new controller builder instance.
     */
    protected PrintParametersBuilder getNewPrintParametersBuilder() {
        return new PrintParametersBuilder();
    }

    /**
     * Gets an available printer.
     * 
     * @return The first available printer or null.
     */
    public PrintService getAvailablePrinter() {

        // The list is refreshed here and may be refreshed again inside lookUpPrintServices on Mac.
        this.refreshSystemPrinterList();

        PrintService[] printers = this.lookUpPrintServices();

        // Returns the first service found, or null when none are available.
        for (PrintService temp : printers) {
            return temp;
        }

        return null;
    }

    /**
     * Calling this method refreshes the list of available devices
     */
    public void refreshSystemPrinterList() {

        try {

            Application.getINSTANCE().setWaitCursor();

            Class<?>[] classes = PrintServiceLookup.class
                    .getDeclaredClasses();

            for (int i = 0; i < classes.length; i++) {
                // The nested class is matched by its binary name because it is not accessible; if
                // no declared class matches, nothing is removed and the cached list stays in use.
                if ("javax.print.PrintServiceLookup$Services"
                        .equals(classes[i].getName())) {

                    // Removing the cached PrintServiceLookup$Services entry from the AppContext
                    // makes the next lookupPrintServices call rebuild the printer list instead of
                    // returning the cached one, so printers added or removed since the last lookup
                    // are seen.
                    AppContext.getAppContext().remove(classes[i]);

                    break;
                }
            }
            // The default cursor is only restored on success; if an exception is thrown after the
            // wait cursor is set, the cursor is left as the wait cursor.
            Application.getINSTANCE().setDefaultCursor();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the current page to print.
     * 
     * @param current
     *            The current page to print.
     */
    public void setCurrentPage(int current) {
        this.mCurrentPage = current;
    }

    /**
     * Sets the model object of the document.
     * 
     * @param document
     *            The model object of the document.
     */
    public void setDocument(Document document) {
        this.mDocument = document;
    }

    public void setPrintServiceError(boolean state) {
        printServiceError = state;
    }

    public boolean getPrintServiceError() {
        return printServiceError;
    }

    public synchronized boolean isPrintValidationError() {
        return mPrintValidationError;
    }

    public synchronized void setPrintValidationError(boolean isError) {
        mPrintValidationError = isError;
    }

    public boolean isPublishView() {

        // Publish View is detected from the document's current card viewer, so the answer follows
        // the viewer at the time of each call.
        return this.mDocument.getCardViewer() instanceof PublishViewPanel;
    }

    public int getMinimumRangeValue() {

        return mMinRangeValue;
    }
}
