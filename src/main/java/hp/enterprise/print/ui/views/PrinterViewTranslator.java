/*
 * Turns Printer data into text and icon resources for display: a search string, a tag line, a
 * status label and a status icon. getFilterableString joins names, addresses, group names, duplex
 * and the tag line into one space-separated string, and reuses getTags with its delimiter turned
 * into spaces. getStatusString maps print-state strings to localized labels. In the blocked state
 * it reduces the printer's reason keywords to one message chosen by a fixed priority. All methods
 * are static, and their only shared state is the two precompiled patterns.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * This class contains static helper methods that do translation on the {@link Printer} data
 * to get printer data ready for display to the user.
 */
public class PrinterViewTranslator {

	// Matched anywhere in the model name, case-insensitively
	private static final String LASERJET_MATCH_STRING = "laserjet";
	/**
	 * Alternation of product-family words. Finding any one of them anywhere in the model name
	 * gives the InkJet tag, but only when the LaserJet pattern did not match.
	 */
	private static final String INKJET_MATCH_STRING = "envy|photosmart|deskjet|officejet|PSC";

	private static final String PIP_DELIMITER = " | ";

	private static final Pattern mLaserJetPattern = Pattern.compile(LASERJET_MATCH_STRING, Pattern.CASE_INSENSITIVE);
	private static final Pattern mInkJetPattern = Pattern.compile(INKJET_MATCH_STRING, Pattern.CASE_INSENSITIVE);

	/**
	 * Each non-empty field is followed by one space, so the result is "" when nothing applies. The
	 * group-name list is iterated directly, so it must be non-null.
	 */
	static String getFilterableString(Context context, Printer printer) {
		StringBuilder stringRepresentation = new StringBuilder();

		if (!TextUtils.isEmpty(printer.getBonjourName())) {
			stringRepresentation.append(printer.getBonjourName());
			stringRepresentation.append(" ");
		}
		if (!TextUtils.isEmpty(printer.getModelName())) {
			stringRepresentation.append(printer.getModelName());
			stringRepresentation.append(" ");
		}
		if (!TextUtils.isEmpty(printer.getIp())) {
			stringRepresentation.append(printer.getIp());
			stringRepresentation.append(" ");
		}
		if (!TextUtils.isEmpty(printer.getHostName())) {
			stringRepresentation.append(printer.getHostName());
			stringRepresentation.append(" ");
		}
		if (!TextUtils.isEmpty(printer.getLocation())) {
			stringRepresentation.append(printer.getLocation());
			stringRepresentation.append(" ");
		}

		for (String readableGroupName : printer.getMplGroupNames()) {
			stringRepresentation.append(readableGroupName);
			stringRepresentation.append(" ");
		}

		// Adds the duplex string here even though the tags also add two_sided, so a search for
		// either word finds the printer.
		if (printer.supportsDuplex()) {
			stringRepresentation.append(context.getString(R.string.duplex));
			stringRepresentation.append(" ");
		}

		String tags = getTags(context, printer);
		if (!TextUtils.isEmpty(tags)) {
			// Turns the tags into separate words, e.g. "Color | LaserJet" becomes "Color
			// LaserJet".
			stringRepresentation.append(tags.replace(PIP_DELIMITER, " "));
		}

		return stringRepresentation.toString();
	}

	public static String getTags(Context context, Printer printer) {
		StringBuilder tagsStringBuilder = new StringBuilder();

		// Check color
		if (printer.supportsColor()) {
			tagsStringBuilder.append(context.getString(R.string.color));
			tagsStringBuilder.append(PIP_DELIMITER);
		}

		// Check duplex
		if (printer.supportsDuplex()) {
			tagsStringBuilder.append(context.getString(R.string.two_sided));
			tagsStringBuilder.append(PIP_DELIMITER);
		}

		// Check printer type
		String modelName = printer.getModelName();
		if (!TextUtils.isEmpty(modelName)) {
			Matcher matcher = mLaserJetPattern.matcher(modelName);
			// LaserJet is tested first, so a model name matching both patterns gets only the
			// LaserJet tag.
			if (matcher.find()) {
				tagsStringBuilder.append("LaserJet");
				tagsStringBuilder.append(PIP_DELIMITER);
			} else {
				matcher = mInkJetPattern.matcher(modelName);
				if (matcher.find()) {
					tagsStringBuilder.append("InkJet");
					tagsStringBuilder.append(PIP_DELIMITER);
				}
			}
		}

		int length = tagsStringBuilder.length();
		// Removes the last two characters, the "| " of the final delimiter. For example, "Color |
		// LaserJet | " becomes "Color | LaserJet " with a trailing space. An empty builder is left
		// as "".
		if (length > 2) {
			tagsStringBuilder.delete(length - 2, length);
		}

		return tagsStringBuilder.toString();
	}

	static String getIdentifierString(Printer printer) {
		return printer.getIp();
	}

	/**
	 * Helper method used to get the printer's bonjour name in lower case.
	 *
	 * @param printer the printer who's bonjour name is retrieved
	 * @return lower case version of the bonjour name
	 */
	public static String getBonjourNameStringLower(Printer printer) {
		String bonjourNameString = printer.getBonjourName();
		// A null or empty name becomes "", so the result is never null.
		if (TextUtils.isEmpty(bonjourNameString)) {
			bonjourNameString = "";
		}

		return bonjourNameString.toLowerCase();
	}

	static String getStatusString(Context context, Printer printer) {
		String statusString;
		String status = printer.getStatus();
		// A switch on a String throws NullPointerException when status is null, so a status is
		// required here.
		switch (status) {
			case "print-state-idle":
				statusString = context.getString(R.string.available);
				break;
			case "print-state-blocked":
				// The blocked-reason collection is converted to an array and must be non-null.
				statusString = PrinterViewTranslator.getBlockedStatus(context, printer.getBlockedReasons().toArray(new String[0]));
				break;
			case "print-state-running":
				statusString = context.getString(R.string.busy);
				break;
			case "print-state-unknown":
			// Both the explicit unknown state and any unlisted state map to the unknown label.
			default:
				statusString = context.getString(R.string.unknown);
				break;
		}

		return statusString;
	}

	/**
	 * The first parameter is a Context despite its name. Returns "" when the array is null or
	 * holds only empty strings, and otherwise exactly one localized message.
	 */
	private static String getBlockedStatus(
			Context resources,
			String[] brokenReasons) {
		boolean isErrorReported = false;
		boolean isWarningReported = false;

		// If there are no broken reasons at all, ignore them
		if (brokenReasons != null) {
			for (String str : brokenReasons) {
				// A non-short-circuit OR, so the flag ends up true if any reason is non-empty.
				isWarningReported = isWarningReported | (!TextUtils.isEmpty(str));
			}

			if (!isWarningReported) {
				// An array of only empty strings is treated like no reasons at all, and the method
				// falls through to "".
				brokenReasons = null;
			}
		}

		if (isErrorReported || isWarningReported) {
			if (brokenReasons != null) {
				boolean jammed = false;
				boolean check = false;
				boolean outOfPaper = false;
				boolean doorOpen = false;
				boolean outOfInk = false;
				boolean outOfToner = false;
				boolean lowOnInk = false;
				boolean lowOnToner = false;
				boolean busy = false;
				int unknownCount = 0;

				for (int i = 0; i < brokenReasons.length; i++) {
					if (TextUtils.isEmpty(brokenReasons[i])) {
						Timber.v("No blocked reasons");
					} else if (brokenReasons[i].equals("cover-open")) {
						doorOpen = true;
					} else if (brokenReasons[i].equals("jam")) {
						jammed = true;
					} else if (brokenReasons[i].equals("marker-ink-almost-empty")) {
						lowOnInk = true;
					} else if (brokenReasons[i].equals("marker-toner-almost-empty")) {
						lowOnToner = true;
					} else if (brokenReasons[i].equals("marker-ink-empty")) {
						outOfInk = true;
					} else if (brokenReasons[i].equals("marker-toner-empty")) {
						outOfToner = true;
					} else if (brokenReasons[i].equals("marker-ink-almost-empty-probably-empty-but-not-really")) {
						lowOnInk = true;
					} else if (brokenReasons[i].equals("input-media-supply-empty")) {
						outOfPaper = true;
					} else if (brokenReasons[i].equals("service-request")) {
						check = true;
					} else if (brokenReasons[i].equals("device-busy")) {
						busy = true;
					} else {
						// Counts reasons that match none of the known keywords. Empty strings are
						// not counted.
						unknownCount++;
					}
				}

				// Set check printer if all reported broken reasons are non-standard
				if (unknownCount == brokenReasons.length) {
					check = true;
				}

				Resources res = resources.getResources();
				String message = "";

				// Build messages in specific order
				if (doorOpen) {
					message = res.getString(R.string.door_open);
				} else if (jammed) {
					message = res.getString(R.string.jammed);
				} else if (outOfPaper) {
					message = res.getString(R.string.out_of_paper);
				} else if (check) {
					message = res.getString(R.string.check_printer);
				} else if (outOfInk) {
					message = res.getString(R.string.out_of_ink);
				} else if (outOfToner) {
					message = res.getString(R.string.out_of_toner);
				} else if (lowOnInk) {
					message = res.getString(R.string.low_on_ink);
				} else if (lowOnToner) {
					message = res.getString(R.string.low_on_toner);
				} else if (busy) {
					message = res.getString(R.string.busy);
				} else {
					message = res.getString(R.string.unknown);
				}

				return message;
			}
		}


		return "";
	}

	static int getStatusIconRes(Printer printer) {
		int imageRes;
		String status = printer.getStatus();
		// TextUtils.equals tolerates a null status, which falls to the unavailable icon, unlike
		// the switch in getStatusString.
		if (TextUtils.equals("print-state-blocked", status)) {
			imageRes = R.drawable.status_red;
		} else if (TextUtils.equals("print-state-idle", status)) {
			imageRes = R.drawable.status_available;
		} else if (TextUtils.equals("print-state-running", status)) {
			imageRes = R.drawable.status_yellow;
		} else {
			imageRes = R.drawable.status_unavailable;
		}
		return imageRes;
	}

}
