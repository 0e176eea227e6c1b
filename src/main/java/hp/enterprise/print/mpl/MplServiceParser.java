/*
 * Reads an MPL XML document from the Reader or InputStream held by an Mpl and fills that Mpl with
 * groups of printers. parse(Mpl) binds the source to a pull parser. Control then descends from the
 * root element to Printers, to Printer, to the per-field read helpers; each leaves the parser on
 * its element's end tag, so the caller's loop continues with the next sibling. Each Printer
 * element becomes an MplPrinter, then a Bundle, then a Printer, which is filed under a group keyed
 * by group name and MPL source. Failures set an error code on the Mpl instead of throwing.
 */
package hp.enterprise.print.mpl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import hp.enterprise.print.printer.Printer;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

/**
 * Parse the MPL XML format
 */
@Singleton
public class MplServiceParser {

    private static final String TAG = "MplServiceParser";

    /**
     * Returned by readText for an element with nothing between its tags.
     */
    private static final String STRING_EMPTY = "";

    // XML Tags
    private static final String TAG_HP_UNIVERSAL_PRINTING = "hpuniversalprinting";
    private static final String TAG_PRINTERS = "Printers";
    private static final String TAG_PRINTER = "Printer";
    private static final String TAG_GROUP_NAME = "GroupName";
    private static final String TAG_PRINTER_NAME = "PrinterName";
    private static final String TAG_PRINTER_MODEL = "PrinterModel";
    private static final String TAG_IP_ADDRESS = "IPAddress";
    private static final String TAG_HOSTNAME = "Hostname";
    private static final String TAG_DESTINATION_TYPE = "DestinationType";

    /**
     * Optional attribute on the Printers element. A non-empty value replaces the MPL name, which
     * is the fallback group name.
     */
    private static final String ATTRIBUTE_PRINTERS_NAME = "name";

    @Inject
    public MplServiceParser() {
    }

    protected void parse(final Mpl mpl) {
        try {
            // A Reader takes priority, and the InputStream is used only when no Reader is set.
            // When neither is set, the method returns without touching the response code.
            if (mpl.getReader() != null) {
                // The setup callback lets both source kinds share one parsing routine that differs
                // only in how the input is bound.
                ISetupParse setup = new ISetupParse() {
                    @Override
                    public void setup(XmlPullParser parser) throws XmlPullParserException {
                        parser.setInput(mpl.getReader());
                    }
                };
                parse(setup, mpl);
                // Parse errors are caught inside the inner parse, so the source is closed even
                // after malformed XML. A failure to close overwrites the code with IO_EXCEPTION.
                mpl.getReader().close();
            } else if (mpl.getInputStream() != null) {
                ISetupParse setup = new ISetupParse() {
                    @Override
                    public void setup(XmlPullParser parser) throws XmlPullParserException {
                        // A null encoding lets the pull parser detect the character encoding from
                        // the stream itself.
                        parser.setInput(mpl.getInputStream(), null);
                    }
                };
                parse(setup, mpl);
                mpl.getInputStream().close();
            }
        } catch (IOException e) {
            Timber.e(e, "Could not close the connection");
            mpl.setResponseCode(MplReaderClient.IO_EXCEPTION);
        }
    }

    private void parse(ISetupParse setup, Mpl mpl) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            // With namespace processing off, tags match by their literal names, which is why every
            // require call passes null as the namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            setup.setup(parser);
            // nextTag skips leading whitespace and stops on the root start tag. Any other content
            // there fails with a parse error.
            parser.nextTag();
            readHpUniversalPrinting(parser, mpl);
        } catch (XmlPullParserException | IOException e) {
            Timber.e(e, "error parsing: ");
            // Printers added to the Mpl before the error stay there; only the code records that
            // parsing stopped early.
            mpl.setResponseCode(MplReaderClient.XML_PARSE_ERROR);
        }
    }

    private void readHpUniversalPrinting(XmlPullParser parser, Mpl mpl) throws XmlPullParserException, IOException {
        // The root element must be named hpuniversalprinting; otherwise require throws and the
        // whole document is reported as XML_PARSE_ERROR.
        parser.require(XmlPullParser.START_TAG, null, TAG_HP_UNIVERSAL_PRINTING);
        // The loop ends at the root's own end tag because each child is consumed through its end
        // tag, either by readPrinters or by skip.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the printers group
            switch (name) {
                case TAG_PRINTERS:
                    String mplNameOverride = parser.getAttributeValue(null, ATTRIBUTE_PRINTERS_NAME);
                    if (!TextUtils.isEmpty(mplNameOverride)) {
                        // This is set before readPrinters runs because readPrinter falls back to
                        // the MPL name for printers without a GroupName. With several Printers
                        // elements, each override applies from that point on.
                        mpl.setMplName(mplNameOverride);
                    }
                    readPrinters(parser, mpl);
                    break;
                default:
                    skip(parser);
            }
        }
    }

    private void readPrinters(XmlPullParser parser, Mpl mpl) throws XmlPullParserException, IOException {
        ArrayList<Bundle> printerItems = null;
        parser.require(XmlPullParser.START_TAG, null, TAG_PRINTERS);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // goes though printer XML elements
            switch (name) {
                case TAG_PRINTER:
                    if (printerItems == null) {
                        printerItems = new ArrayList<>();
                    }
                    MplPrinter bundle = readPrinter(parser, mpl);
                    if (bundle != null) {
                        try {
                            Printer printer = bundle.getPrinter();
                            if (printer != null) {
                                // newGroup is passed to mpl.getGroup as the lookup value. Since
                                // MplGroup equality uses only name and source, printers sharing
                                // both give equal keys whatever their UUIDs. The printer is then
                                // added with duplicates ignored, and the group is handed back to
                                // the Mpl.
                                MplGroup newGroup = getMplGroup(printer, mpl);
                                MplGroup mplGroup = mpl.getGroup(newGroup);
                                mplGroup.addPrinter(printer);
                                mpl.addGroup(mplGroup);
                            }
                        } catch (NoMplUuidException e) {
                            // A missing UUID drops only this printer; the loop continues with the
                            // next Printer element.
                            Timber.w("MPL Printer does not contain a UUID, skipping: " + bundle.mPrinterModel
                                    + ", " + bundle.mIpAddress);
                        }
                    }
                    break;
                default:
                    skip(parser);
            }
        }
    }

    private MplGroup getMplGroup(Printer printer, Mpl mpl) {
        ArrayList<String> groupNames = printer.getMplGroupNames();
        String groupName = null;
        // Only the first MPL group name is used
        if (!groupNames.isEmpty()) {
            groupName = groupNames.get(0);
        }
        // The group keeps the UUID of the printer that created it. A printer with no group names
        // yields a group whose name is null.
        return new MplGroup(groupName, mpl.getMplSource(), printer.getUuid());
    }

    private MplPrinter readPrinter(XmlPullParser parser, Mpl mpl) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, TAG_PRINTER);
        String groupName = null;
        String printerName = null;
        String printerModel = null;
        String ipAddress = null;
        String hostname = null;
        String destinationTypeJson = null;
        // Child elements may come in any order. If one repeats, its last value wins, and unknown
        // children are skipped with everything inside them.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Read the known child elements of the printer, skip the rest
            switch (name) {
                case TAG_GROUP_NAME:
                    groupName = readGroupName(parser);
                    break;
                case TAG_PRINTER_NAME:
                    printerName = readPrinterName(parser);
                    break;
                case TAG_PRINTER_MODEL:
                    printerModel = readPrinterModel(parser);
                    break;
                case TAG_IP_ADDRESS:
                    ipAddress = readIpAddress(parser);
                    break;
                case TAG_HOSTNAME:
                    hostname = readHostname(parser);
                    break;
                case TAG_DESTINATION_TYPE:
                    destinationTypeJson = readDestinationTypeJson(parser);
                    break;
                default:
                    skip(parser);
            }
        }
        // if the MPL group name was not in the XML, use the MPL name
        if (TextUtils.isEmpty(groupName)) {
            groupName = mpl.getMplName();
        }
        // Any field may still be null here if its element was absent; MplPrinter decides which
        // fields are required.
        return new MplPrinter(groupName, printerName, printerModel, ipAddress, hostname, destinationTypeJson);
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // skip must start on a start tag because it counts that tag as depth 1.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // For an element holding one empty child, depth goes 1, then 2 at the child's start, 1 at
        // its end, and 0 at the outer end tag. The loop stops there, with the parser on that end
        // tag for the caller's next() to step past.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    // Processes group name, PrinterModel name, and PrinterName name tags in the printers XML.
    private String readGroupName(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Requiring both tags leaves the parser on the element's end tag, which the caller's loop
        // then steps past. The other read helpers below follow the same pattern.
        parser.require(XmlPullParser.START_TAG, null, TAG_GROUP_NAME);
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, TAG_GROUP_NAME);
        return text;
    }

    private String readPrinterName(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, TAG_PRINTER_NAME);
        String name = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, TAG_PRINTER_NAME);
        return name;
    }

    private String readPrinterModel(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, TAG_PRINTER_MODEL);
        String name = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, TAG_PRINTER_MODEL);
        return name;
    }

    // Processes IP Address tags in the printers XML.
    private String readIpAddress(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, TAG_IP_ADDRESS);
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, TAG_IP_ADDRESS);
        return text;
    }

    // Processes Hostname tags in the printers XML.
    private String readHostname(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, TAG_HOSTNAME);
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, TAG_HOSTNAME);
        return text;
    }

    private String readDestinationTypeJson(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, TAG_DESTINATION_TYPE);
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, TAG_DESTINATION_TYPE);
        return text;
    }

    // Extracts the text value of the current tag.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = STRING_EMPTY;
        // For an empty element, next() already lands on the end tag, so the empty string is
        // returned and the caller's end-tag check still passes. Otherwise nextTag moves from the
        // text to the end tag, and fails if another element follows the text.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    // Sets the input of the XML parser
    interface ISetupParse {
        /**
         * Binds the parser to its input. The inner parse calls it once, before the first nextTag.
         */
        void setup(XmlPullParser parser) throws XmlPullParserException;
    }

    // Data parsed from a Printer item in the XML
    private class MplPrinter {

        final String mGroupName;
        final String mPrinterName;
        final String mPrinterModel;
        final String mIpAddress;
        final String mHostname;
        final String mDestinationTypeJson;

        MplPrinter(String groupName, String printerName, String printerModel, String ipAddress, String hostname,
                   String destinationTypeJson) {
            mGroupName = groupName;
            mPrinterName = printerName;
            mPrinterModel = printerModel;
            mIpAddress = ipAddress;
            mHostname = hostname;
            mDestinationTypeJson = destinationTypeJson;
        }

        /**
         * Builds the Bundle that Printer.fromPrinterBundle turns into a Printer, putting optional
         * XML values only when they are non-empty. The DestinationType JSON is required because it
         * carries the UUID; without it, NoMplUuidException is thrown before any JSON parsing.
         */
        Printer getPrinter() throws NoMplUuidException {
            Bundle printerItems = new Bundle();
            printerItems.putString("PRINTER_TYPE", "DATABASE");
            if (!TextUtils.isEmpty(mPrinterName)) {
                printerItems.putString("BonjourName", mPrinterName);
            }
            if (!TextUtils.isEmpty(mPrinterModel)) {
                printerItems.putString("ModelName", mPrinterModel);
            }
            // Set the IP addr here even though the destination type string is parsed later
            if (!TextUtils.isEmpty(mIpAddress)) {
                // parseJsonPrinterItems later rewrites IP with the chosen address. A JSON parse
                // failure leaves this XML value in place.
                printerItems.putString("IP", mIpAddress);
            }
            if (!TextUtils.isEmpty(mGroupName)) {
                // The group name was already defaulted to the MPL name by readPrinter, so it is
                // missing here only when both are empty.
                printerItems.putString("directedDiscoveryName", mGroupName);
            }
            if (!TextUtils.isEmpty(mHostname)) {
                printerItems.putString("HostName", mHostname);
            }
            if (TextUtils.isEmpty(mDestinationTypeJson)) {
                // mandatory since it has the UUID
                throw new NoMplUuidException();
            }
            parseJsonPrinterItems(printerItems);
            // Indicate that printer has info from the MPL
            printerItems.putBoolean("mplDiscoveryPrinter", true);
            return Printer.fromPrinterBundle(printerItems);
        }

        private void parseJsonPrinterItems(Bundle printerItems) throws NoMplUuidException {
            try {
                // All JSON values are read into locals first and put into the bundle only
                // afterwards. The get calls throw JSONException on a missing or mistyped value,
                // and the later phase uses only opt reads, so malformed JSON leaves the bundle
                // without any JSON value, Printer_ID included.
                JSONObject jsonObject = new JSONObject(mDestinationTypeJson);
                JSONArray iconUrls = null;
                JSONArray communicationPaths = null;
                // The XML IPAddress wins; the JSON printerAddress is consulted only when the XML
                // value is empty.
                String ipAddress = mIpAddress;
                String resourcePath = null;
                String location = null;
                String uuid = null;
                Boolean needsAuthentication = null;
                Boolean supportsColor = null;
                Boolean supportsDuplex = null;
                ArrayList<String> printerIcons = new ArrayList<>();
                ArrayList<String> commPaths = new ArrayList<>();
                // 0 means no port was given. A JSON port of 0 is treated the same way and is not
                // stored.
                int port = 0;
                if (TextUtils.isEmpty(ipAddress) && jsonObject.has(JSON_PRINTER_ADDRESS)) {
                    ipAddress = jsonObject.getString(JSON_PRINTER_ADDRESS);
                }
                if (jsonObject.has(JSON_PRINTER_PORT)) {
                    port = jsonObject.getInt(JSON_PRINTER_PORT);
                }
                if (jsonObject.has(JSON_RESOURCE_PATH)) {
                    resourcePath = jsonObject.getString(JSON_RESOURCE_PATH);
                }
                if (jsonObject.has(JSON_NEEDS_AUTHENTICATION)) {
                    needsAuthentication = jsonObject.getBoolean(JSON_NEEDS_AUTHENTICATION);
                }
                if (jsonObject.has(JSON_SUPPORTS_COLOR)) {
                    supportsColor = jsonObject.getBoolean(JSON_SUPPORTS_COLOR);
                }
                if (jsonObject.has(JSON_SUPPORTS_DUPLEX)) {
                    supportsDuplex = jsonObject.getBoolean(JSON_SUPPORTS_DUPLEX);
                }
                if (jsonObject.has(JSON_PRINTER_LOCATION)) {
                    location = jsonObject.getString(JSON_PRINTER_LOCATION);
                }
                if (jsonObject.has(JSON_PRINTER_UUID)) {
                    uuid = jsonObject.getString(JSON_PRINTER_UUID);
                }
                if (jsonObject.has(JSON_PRINTER_ICON_URLS)) {
                    iconUrls = jsonObject.getJSONArray(JSON_PRINTER_ICON_URLS);
                }
                if (jsonObject.has(JSON_COMMUNICATION_PATHS)) {
                    communicationPaths = jsonObject.getJSONArray(JSON_COMMUNICATION_PATHS);
                }
                // Iterate through Icon Urls list
                if (iconUrls != null) {
                    for (int index = 0; index < iconUrls.length(); index++) {
                        // One string per array entry, so the icon list keeps the JSON order.
                        printerIcons.add(iconUrls.optString(index));
                    }
                }
                if (!printerIcons.isEmpty()) {
                    printerItems.putStringArrayList("IconUrl", printerIcons);
                }
                // Iterate through comm paths array and translate to Printer object strings
                if (communicationPaths != null) {
                    for (int index = 0; index < communicationPaths.length(); index++) {
                        String commPath = null;
                        // Maps JSON transport names to DNS-SD service types: PORT_9100 to
                        // _pdl-datastream._tcp, IPP to _ipp._tcp and IPPS to _ipps._tcp. Unknown
                        // names are dropped, so IPP, FOO, IPPS yields two entries.
                        switch (communicationPaths.optString(index)) {
                            case JSON_COMM_PATH_PORT_9100:
                                commPath = "_pdl-datastream._tcp";
                                break;
                            case JSON_COMM_PATH_IPP:
                                commPath = "_ipp._tcp";
                                break;
                            case JSON_COMM_PATH_IPPS:
                                commPath = "_ipps._tcp";
                                break;
                        }
                        if (commPath != null) {
                            commPaths.add(commPath);
                        }
                    }
                }
                if (!commPaths.isEmpty()) {
                    printerItems.putStringArrayList("CommunicationPaths", commPaths);
                }
                // Check for valid JSON values before placing them in the bundle
                if (port != 0) {
                    printerItems.putInt("PrinterPort", port);
                }
                // Fall back to the hostname when no IP address is known
                String printerAddress = null;
                if (!TextUtils.isEmpty(ipAddress)) {
                    printerAddress = ipAddress;
                } else if (!TextUtils.isEmpty(mHostname)) {
                        printerAddress = mHostname;
                }
                // IP is always overwritten here, and is set to null when neither an IP address nor
                // a hostname is known.
                printerItems.putString("IP", printerAddress);
                if (!TextUtils.isEmpty(resourcePath)) {
                    printerItems.putString("ResourcePath", resourcePath);
                }
                if (!TextUtils.isEmpty(location)) {
                    printerItems.putString("Location", location);
                }
                if (!TextUtils.isEmpty(uuid)) {
                    printerItems.putString("Printer_ID", uuid);
                } else {
                    // This is thrown after some keys were already put, but the exception
                    // propagates out of getPrinter, so readPrinters skips the printer and the
                    // bundle is never used.
                    throw new NoMplUuidException();
                }
                if (needsAuthentication != null) {
                    printerItems.putBoolean("NeedsAuth", needsAuthentication);
                }
                if (supportsColor != null) {
                    printerItems.putBoolean("supportsColor", supportsColor);
                }
                if (supportsDuplex != null) {
                    printerItems.putBoolean("supportsDuplex", supportsDuplex);
                }
            } catch (JSONException je) {
                // The error is only logged, so getPrinter goes on to return a printer built from
                // the XML-derived keys.
                Timber.e(je, "Could not parse JSON data: " + mDestinationTypeJson);
            }
        }

        // JSON object type strings
        private static final String JSON_PRINTER_ADDRESS = "printerAddress";
        /**
         * These keys are read from the DestinationType JSON. A missing key leaves its bundle entry
         * unset, except the UUID, whose absence rejects the printer.
         */
        private static final String JSON_PRINTER_PORT = "printerPort";
        private static final String JSON_RESOURCE_PATH = "resourcePath";
        private static final String JSON_NEEDS_AUTHENTICATION = "needsAuthentication";
        private static final String JSON_SUPPORTS_COLOR = "supportsColor";
        private static final String JSON_SUPPORTS_DUPLEX = "supportsDuplex";
        private static final String JSON_PRINTER_LOCATION = "printerLocation";
        private static final String JSON_PRINTER_UUID = "printerUuid";
        private static final String JSON_PRINTER_ICON_URLS = "iconUrls";
        private static final String JSON_COMMUNICATION_PATHS = "communicationPaths";
        // JSON array types of communication paths
        private static final String JSON_COMM_PATH_IPP = "IPP";
        private static final String JSON_COMM_PATH_IPPS = "IPPS";
        private static final String JSON_COMM_PATH_PORT_9100 = "PORT_9100";
    }
}
