// Stand-in for the printing library com.wildcrest.j2printerworks, which is not in this repo:
// written from its callers in J2TextPrinterTestApplication.
package com.wildcrest.j2printerworks;

/**
 * Thrown by J2TextPrinter.clone when the document of a pane can't be copied.
 */
public class CloneException extends Exception {
	public CloneException(String message) {
		super(message);
	}
}
