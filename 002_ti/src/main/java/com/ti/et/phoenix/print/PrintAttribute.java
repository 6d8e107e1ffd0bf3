package com.ti.et.phoenix.print;

import com.ti.et.phoenix.print.model.CopiesSettings;
import com.ti.et.phoenix.print.model.FooterSettings;
import com.ti.et.phoenix.print.model.GroupPagesByProblemSettings;
import com.ti.et.phoenix.print.model.HeaderSettings;
import com.ti.et.phoenix.print.model.LayoutSettings;
import com.ti.et.phoenix.print.model.MarginSettings;
import com.ti.et.phoenix.print.model.PageMediaSettings;
import com.ti.et.phoenix.print.model.PagesPerSheetSettings;
import com.ti.et.phoenix.print.model.PrintServiceSettings;
import com.ti.et.phoenix.print.model.ProblemPageSettings;
import com.ti.et.phoenix.print.model.PublishViewSettings;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.SheetSizeSettings;
import com.ti.et.phoenix.print.model.ShowCommentsSettings;
import com.ti.et.phoenix.print.model.ViewPreviewSettings;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.logging.Logger;

/**
 * Holds one instance of every print setting plus the page format for a print run.
 */
public class PrintAttribute {
	private static final Logger LOG = Logger.getLogger("PrintAttribute");
	/* Holds the current page format for all printing */
	private PageFormat mPrintPageFormat;
	/* The print settings held by this instance */
	private SheetSizeSettings mSheetSize;
	private MarginSettings mMarginSettings;
	private LayoutSettings mLayoutSettings;
	private PagesPerSheetSettings mPagesSettings;
	private ShowCommentsSettings mCommentSettings;
	private ViewPreviewSettings mViewPreview;
	private PrintServiceSettings mServiceSettings;
	private CopiesSettings mCopiesSettings;
	private PageMediaSettings mPageMediaSettings;
	private FooterSettings mAddFooterSettings;
	private ProblemPageSettings mAddProblemPageSettings;
	private GroupPagesByProblemSettings mGroupPagesByProblemSettings;
	private RangeSettings mRangeSettings;
	private HeaderSettings mAddHeaderSettings;
	private PublishViewSettings mPublishViewSettings;
	/**
	 * Public page dimensions, both 0 until a caller sets them.
	 */
	public int page_h = 0, page_w = 0;
	private boolean mPrintAll;

	public PrintAttribute() {
		initializeSettings();
	}

	/**
	 * Initialize all the settings.
	 * 
	 */
	private void initializeSettings() {
		// Any failure is only logged, leaving this and every later setting null, so getters may
		// return null.
		try {
			mServiceSettings = new PrintServiceSettings();
			// The sheet size depends on whether the print control is in publish view at
			// construction time, not at print time.
			mSheetSize = new SheetSizeSettings(PrintControl.getINSTANCE().isPublishView());
			mRangeSettings = new RangeSettings();
			mCopiesSettings = new CopiesSettings();
			mLayoutSettings = new LayoutSettings();
			mPagesSettings = new PagesPerSheetSettings();
			mCommentSettings = new ShowCommentsSettings();

			// Created eagerly, so the lazy default-page branch in getCurrentPageFormat runs only
			// if construction failed before this point.
			mPrintPageFormat = new PageFormat();

			mPageMediaSettings = new PageMediaSettings();
			mMarginSettings = new MarginSettings();
			mAddProblemPageSettings = new ProblemPageSettings();
			mGroupPagesByProblemSettings = new GroupPagesByProblemSettings();
			mViewPreview = new ViewPreviewSettings();
			mAddHeaderSettings = new HeaderSettings();
			mAddFooterSettings = new FooterSettings();
			mPublishViewSettings = new PublishViewSettings();
		} catch (Exception ex) {
			LOG.warning("Error while initializing print settings: " + ex);
		}
	}

	/**
	 * This method provides the current PageFormat that is used by the printing
	 * service. If none is set yet, the printer job's default page is used.
	 * 
	 * @return the PageFormat that is currently in use by the printing service
	 */

	public PageFormat getCurrentPageFormat() {
		// Falls back to the printer job's default page and applies the layout orientation; this
		// throws if the layout settings are null.
		if (null == mPrintPageFormat) {
			mPrintPageFormat = PrinterJob.getPrinterJob().defaultPage();
			mPrintPageFormat.setOrientation(getLayoutSettings().getValue());
		}
		return mPrintPageFormat;
	}

	/**
	 * This method provides the settings for the sheet size. It defines the size
	 * in points of the printed page.
	 * 
	 * @return the settings for the sheet size
	 */
	public SheetSizeSettings getSheetSizeSettings() {
		return mSheetSize;
	}

	/**
	 * This method provides the settings for the page margins.
	 * 
	 * @return the settings for the page margins
	 */

	public MarginSettings getMarginSettings() {
		return mMarginSettings;
	}

	/**
	 * This method provides the settings for the layout orientation.
	 * 
	 * @return the layout settings
	 */

	public LayoutSettings getLayoutSettings() {
		return mLayoutSettings;
	}

	/**
	 * This method provides the settings for the number of pages per sheet.
	 * 
	 * @return the settings for the number of pages per sheet
	 */

	public PagesPerSheetSettings getPagesPerSheetSettings() {
		return mPagesSettings;
	}

	/**
	 * This method provides the settings for comments
	 * 
	 * @return the settings for showing comments
	 */

	public ShowCommentsSettings getShowCommentSettings() {
		return mCommentSettings;
	}

	/**
	 * This method provides the settings for problem page
	 * 
	 * @return the settings for the problem page
	 */

	public ProblemPageSettings getProblemPageSettings() {
		return mAddProblemPageSettings;
	}

	/**
	 * This method contains the settings for grouping pages by problems.
	 * 
	 * @return the settings for grouping pages by problems
	 */
	public GroupPagesByProblemSettings getGroupPagesByProblemSettings() {
		return mGroupPagesByProblemSettings;
	}

	/**
	 * This method contains the settings for view preview
	 * 
	 * @return the settings for the view preview
	 */

	public ViewPreviewSettings getViewPreviewSettings() {
		return mViewPreview;
	}

	/**
	 * This method contains the settings for the print service.
	 * 
	 * @return print service
	 */
	public PrintServiceSettings getServiceSettings() {
		return mServiceSettings;
	}

	/**
	 * This method contains the settings for the Footer.
	 * 
	 * @return footer settings
	 */
	public FooterSettings getFooterSettings() {
		return mAddFooterSettings;
	}

	/**
	 * This method contains the settings for the number of copies.
	 * 
	 * @return the settings for the number of copies
	 */
	public CopiesSettings getCopiesSettings() {
		return mCopiesSettings;
	}

	/**
	 * This method contains the settings for the page media tray.
	 * 
	 * @return the settings for the page media tray
	 */
	public PageMediaSettings getPageMediaSettings() {
		return mPageMediaSettings;
	}

	/**
	 * This method contains the settings for the range.
	 * 
	 * @return the settings for the range.
	 */
	public RangeSettings getRangeSettings() {
		return mRangeSettings;
	}

	/**
	 * This method contains the settings for Header.
	 * 
	 * @return header settings
	 */
	public HeaderSettings getHeaderSettings() {
		return mAddHeaderSettings;
	}
	/**
	 * This method contains the settings for the publish view.
	 * 
	 * @return the settings for the publish view.
	 */
	public PublishViewSettings getPublishViewSettings() {
		return mPublishViewSettings;
	}

	/**
	 * This method sets the print all flag
	 */
	public void setPrintAll(boolean state) {
		this.mPrintAll = state;
	}

	/**
	 * This method indicates if everything is to be printed
	 * 
	 * @return the print all flag
	 */
	public boolean getPrintAll() {
		return mPrintAll;
	}

}
