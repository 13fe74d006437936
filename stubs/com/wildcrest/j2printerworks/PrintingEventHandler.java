// Stand-in for the printing library com.wildcrest.j2printerworks, which is not in this repo:
// written from its callers in J2TextPrinterTestApplication.
package com.wildcrest.j2printerworks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Turns the events that J2Printer fires into calls, by the event's property name. The methods
 * do nothing here; an application overrides those it wants.
 */
public class PrintingEventHandler implements PropertyChangeListener {
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		if (name.equals("printDialogOK"))
			printDialogOK();
		else if (name.equals("printDialogCanceled"))
			printDialogCanceled();
		else if (name.equals("printingStart"))
			printingStart();
		else if (name.equals("pageStart"))
			pageStart(((Integer) event.getNewValue()).intValue());
		else if (name.equals("printingDone"))
			printingDone();
		else if (name.equals("pageSetupDialogOK"))
			pageSetupDialogOK();
		else if (name.equals("pageSetupDialogCanceled"))
			pageSetupDialogCanceled();
	}

	public void printDialogOK() {
	}

	public void printDialogCanceled() {
	}

	public void printingStart() {
	}

	public void pageStart(int pageNum) {
	}

	public void printingDone() {
	}

	public void pageSetupDialogOK() {
	}

	public void pageSetupDialogCanceled() {
	}
}
