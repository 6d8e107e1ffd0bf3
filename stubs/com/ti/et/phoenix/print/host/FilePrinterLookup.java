package com.ti.et.phoenix.print.host;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in for the machine's printers (devices): Java finds print services through the
 * PrintServiceLookup providers named in META-INF/services/javax.print.PrintServiceLookup, and
 * this one offers a single printer, FilePrinter, which writes the pages it is sent to a file.
 * It is also the default printer when the machine has none of its own.
 */
public class FilePrinterLookup extends PrintServiceLookup {

	private static final FilePrinter PRINTER = new FilePrinter();

	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		if (flavor != null && !PRINTER.isDocFlavorSupported(flavor)) {
			return new PrintService[0];
		}
		for (Attribute attribute : attributes == null ? new Attribute[0] : attributes.toArray()) {
			if (!PRINTER.isAttributeValueSupported(attribute, flavor, null)) {
				return new PrintService[0];
			}
		}
		return new PrintService[] { PRINTER };
	}

	@Override
	public PrintService[] getPrintServices() {
		return new PrintService[] { PRINTER };
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}

	@Override
	public PrintService getDefaultPrintService() {
		return PRINTER;
	}
}
