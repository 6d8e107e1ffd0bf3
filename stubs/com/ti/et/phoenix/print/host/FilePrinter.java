/*
 * Stands in for a printer: the service reports a fixed name, two page-based flavors, Letter and A4
 * media and 1 to 99 copies, and each job renders its pages to images and saves them as one
 * multi-page TIFF.
 */
package com.ti.et.phoenix.print.host;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * Stand-in for a printer (a device this machine lacks). It takes the pages of a Java 2D print job
 * (a Pageable or Printable doc, as PrinterJob hands a service that is not the JDK's own), renders
 * each page at 72 dots per inch into an image, and writes the job's pages, each copy in turn, as
 * one multi-page TIFF file print-N.tif in the folder that the system property printer.dir names
 * (by default the folder printer under java.io.tmpdir). Letter and A4 paper, portrait or
 * landscape.
 */
public class FilePrinter implements PrintService {

	private static final Logger LOG = Logger.getLogger(FilePrinter.class.getName());

	private static final String NAME = "File Printer";

	private static final DocFlavor[] FLAVORS = { DocFlavor.SERVICE_FORMATTED.PAGEABLE,
			DocFlavor.SERVICE_FORMATTED.PRINTABLE };

	private static final MediaSizeName[] MEDIA = { MediaSizeName.NA_LETTER, MediaSizeName.ISO_A4 };

	private static final OrientationRequested[] ORIENTATIONS = { OrientationRequested.PORTRAIT,
			OrientationRequested.LANDSCAPE, OrientationRequested.REVERSE_LANDSCAPE };

	private static final Class<?>[] CATEGORIES = { Copies.class, JobName.class, Media.class,
			MediaPrintableArea.class, OrientationRequested.class };

	/** The folder the printed files go to. */
	private static File folder() {
		return new File(System.getProperty("printer.dir", new File(System.getProperty("java.io.tmpdir"), "printer")
				.getPath()));
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public DocPrintJob createPrintJob() {
		return new FileJob();
	}

	/**
	 * Listeners added here are dropped and never hear of any change, whereas a PrintService is
	 * meant to register them for events on the service.
	 */
	@Override
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	@Override
	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
	}

	@Override
	public PrintServiceAttributeSet getAttributes() {
		PrintServiceAttributeSet attributes = new HashPrintServiceAttributeSet();
		attributes.add(new PrinterName(NAME, null));
		attributes.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
		return attributes;
	}

	@Override
	public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
		return category.cast(getAttributes().get(category));
	}

	@Override
	public DocFlavor[] getSupportedDocFlavors() {
		return FLAVORS.clone();
	}

	@Override
	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return Arrays.asList(FLAVORS).contains(flavor);
	}

	@Override
	public Class<?>[] getSupportedAttributeCategories() {
		return CATEGORIES.clone();
	}

	@Override
	public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
		return Arrays.asList(CATEGORIES).contains(category);
	}

	@Override
	public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
		if (category == Copies.class) {
			return new Copies(1);
		} else if (category == JobName.class) {
			return new JobName(NAME, null);
		} else if (category == Media.class) {
			return MEDIA[0];
		} else if (category == MediaPrintableArea.class) {
			return printableArea(MEDIA[0]);
		} else if (category == OrientationRequested.class) {
			return OrientationRequested.PORTRAIT;
		}
		return null;
	}

	@Override
	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
			AttributeSet attributes) {
		if (category == Copies.class) {
			return new CopiesSupported(1, 99);
		} else if (category == JobName.class) {
			return getDefaultAttributeValue(JobName.class);
		} else if (category == Media.class) {
			return MEDIA.clone();
		} else if (category == MediaPrintableArea.class) {
			Media media = attributes == null ? null : (Media) attributes.get(Media.class);
			return new MediaPrintableArea[] { printableArea(media instanceof MediaSizeName
					? (MediaSizeName) media : MEDIA[0]) };
		} else if (category == OrientationRequested.class) {
			return ORIENTATIONS.clone();
		}
		return null;
	}

	@Override
	public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
		if (flavor != null && !isDocFlavorSupported(flavor)) {
			return false;
		} else if (attribute instanceof Copies) {
			return new CopiesSupported(1, 99).contains(((Copies) attribute).getValue());
		} else if (attribute instanceof Media) {
			return Arrays.asList(MEDIA).contains(attribute);
		} else if (attribute instanceof OrientationRequested) {
			return Arrays.asList(ORIENTATIONS).contains(attribute);
		}
		return attribute instanceof JobName || attribute instanceof MediaPrintableArea
				|| getAttributes().containsValue(attribute);
	}

	@Override
	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
		AttributeSet unsupported = new HashAttributeSet();
		for (Attribute attribute : attributes == null ? new Attribute[0] : attributes.toArray()) {
			if (!isAttributeValueSupported(attribute, flavor, attributes)) {
				unsupported.add(attribute);
			}
		}
		return unsupported.isEmpty() ? null : unsupported;
	}

	@Override
	public ServiceUIFactory getServiceUIFactory() {
		return null;
	}

	@Override
	public String toString() {
		return NAME;
	}

	/** The whole sheet of the paper. */
	private static MediaPrintableArea printableArea(MediaSizeName media) {
		MediaSize size = MediaSize.getMediaSizeForName(media);
		return new MediaPrintableArea(0, 0, size.getX(MediaSize.INCH), size.getY(MediaSize.INCH), MediaSize.INCH);
	}

	/** One job: its pages are rendered and written to the next free print-N.tif of the folder. */
	private final class FileJob implements DocPrintJob {

		private final PrintJobAttributeSet attributes = new HashPrintJobAttributeSet();

		@Override
		public PrintService getPrintService() {
			return FilePrinter.this;
		}

		@Override
		public PrintJobAttributeSet getAttributes() {
			return attributes;
		}

		/**
		 * Job listeners are dropped too, so no PrintJobEvent, such as the job finishing, ever
		 * reaches them, whereas a DocPrintJob is meant to register them for the job's events.
		 */
		@Override
		public void addPrintJobListener(PrintJobListener listener) {
		}

		@Override
		public void removePrintJobListener(PrintJobListener listener) {
		}

		@Override
		public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet set) {
		}

		@Override
		public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
		}

		@Override
		public void print(Doc doc, PrintRequestAttributeSet request) throws PrintException {
			if (!isDocFlavorSupported(doc.getDocFlavor())) {
				throw new PrintException("Unsupported document flavor " + doc.getDocFlavor());
			}
			// Of the request, only Copies is used; requested media and orientation do not change
			// the page size, which comes from the Pageable's PageFormat or, for a bare Printable,
			// from a default PageFormat.
			Copies copies = request == null ? null : (Copies) request.get(Copies.class);
			try {
				List<BufferedImage> pages = render(doc.getPrintData());
				File folder = folder();
				if (!folder.isDirectory() && !folder.mkdirs()) {
					throw new PrintException("Cannot make the folder " + folder);
				}
				File file;
				int number = 1;
				while ((file = new File(folder, "print-" + number + ".tif")).exists()) {
					number++;
				}
				ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
				try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
					writer.setOutput(out);
					writer.prepareWriteSequence(null);
					for (int copy = 0; copy < (copies == null ? 1 : copies.getValue()); copy++) {
						for (BufferedImage page : pages) {
							writer.writeToSequence(new IIOImage(page, null, null), null);
						}
					}
					writer.endWriteSequence();
				} finally {
					writer.dispose();
				}
				LOG.info("Printed " + pages.size() + " page(s) to " + file);
			} catch (IOException e) {
				throw new PrintException(e);
			} catch (PrinterException e) {
				throw new PrintException(e);
			}
		}

		/** Renders the pages of a Pageable, or a Printable's pages until it has no more. */
		private List<BufferedImage> render(Object data) throws IOException, PrinterException {
			List<BufferedImage> pages = new ArrayList<BufferedImage>();
			Pageable pageable = data instanceof Pageable ? (Pageable) data : null;
			int count = pageable == null ? Pageable.UNKNOWN_NUMBER_OF_PAGES : pageable.getNumberOfPages();
			// A bare Printable has no page count, so pages are rendered from index 0 until print
			// returns NO_SUCH_PAGE, and the page that returned it is not kept.
			for (int index = 0; count == Pageable.UNKNOWN_NUMBER_OF_PAGES || index < count; index++) {
				PageFormat format = pageable == null ? new PageFormat() : pageable.getPageFormat(index);
				Printable printable = pageable == null ? (Printable) data : pageable.getPrintable(index);
				BufferedImage page = new BufferedImage((int) Math.ceil(format.getWidth()),
						(int) Math.ceil(format.getHeight()), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = page.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, page.getWidth(), page.getHeight());
				g.setColor(Color.BLACK);
				int result = printable.print(g, format, index);
				g.dispose();
				if (result == Printable.NO_SUCH_PAGE) {
					break;
				}
				pages.add(page);
			}
			return pages;
		}
	}
}
