/*
 * Gathers the members of many constant interfaces under one class and declares a set of marker
 * annotations that exist only in source. Because the class implements each interface, any static
 * fields those interfaces declare are reachable through PrintServiceStrings by simple name, so
 * callers can depend on this one class instead of importing each interface. The class has no state
 * or methods of its own. Its nested annotation types take no elements and have SOURCE retention,
 * so the compiler drops them: they act as compile-time labels for tooling and readers and cannot
 * be found by reflection at run time.
 */
package com.hp.android.printplugin.support;

import com.hp.android.printplugin.support.constants.ConstantsActionReturn;
import com.hp.android.printplugin.support.constants.ConstantsActions;
import com.hp.android.printplugin.support.constants.ConstantsAlignment;
import com.hp.android.printplugin.support.constants.ConstantsAuthentication;
import com.hp.android.printplugin.support.constants.ConstantsBlockedReasons;
import com.hp.android.printplugin.support.constants.ConstantsBorderless;
import com.hp.android.printplugin.support.constants.ConstantsCollation;
import com.hp.android.printplugin.support.constants.ConstantsColorModes;
import com.hp.android.printplugin.support.constants.ConstantsDefaults;
import com.hp.android.printplugin.support.constants.ConstantsDeprecated;
import com.hp.android.printplugin.support.constants.ConstantsDiscovery;
import com.hp.android.printplugin.support.constants.ConstantsDocumentCategory;
import com.hp.android.printplugin.support.constants.ConstantsDuplex;
import com.hp.android.printplugin.support.constants.ConstantsGenericMediaType;
import com.hp.android.printplugin.support.constants.ConstantsJobDone;
import com.hp.android.printplugin.support.constants.ConstantsJobParams;
import com.hp.android.printplugin.support.constants.ConstantsJobState;
import com.hp.android.printplugin.support.constants.ConstantsMediaSize;
import com.hp.android.printplugin.support.constants.ConstantsMediaTrays;
import com.hp.android.printplugin.support.constants.ConstantsMediaType;
import com.hp.android.printplugin.support.constants.ConstantsOrientation;
import com.hp.android.printplugin.support.constants.ConstantsPassEncType;
import com.hp.android.printplugin.support.constants.ConstantsPinPrinting;
import com.hp.android.printplugin.support.constants.ConstantsPrintStatus;
import com.hp.android.printplugin.support.constants.ConstantsPrinterState;
import com.hp.android.printplugin.support.constants.ConstantsProtocol;
import com.hp.android.printplugin.support.constants.ConstantsQuality;
import com.hp.android.printplugin.support.constants.ConstantsRequestResponseKeys;
import com.hp.android.printplugin.support.constants.ConstantsScaling;
import com.hp.android.printplugin.support.constants.TODO_ConstantsToSort;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implementing an interface is what brings its fields into scope here, so removing one from this
 * list removes its names from PrintServiceStrings and breaks any caller that reaches them through
 * this class. If two listed interfaces declare a field with the same name, a reference to that
 * simple name through this class is ambiguous and fails to compile. A newly added interface
 * therefore must not repeat a field name that an existing one already declares.
 */
public class PrintServiceStrings implements ConstantsRequestResponseKeys,
        ConstantsBlockedReasons,
        ConstantsColorModes,
        ConstantsMediaTrays,
        ConstantsJobDone,
        ConstantsJobState,
        ConstantsPrinterState,
        ConstantsOrientation,
        ConstantsBorderless,
        ConstantsScaling,
        ConstantsDocumentCategory,
        ConstantsDuplex,
        ConstantsQuality,
        ConstantsMediaSize,
        ConstantsActions,
        ConstantsActionReturn,
        ConstantsAlignment,
        ConstantsGenericMediaType,
        ConstantsMediaType,
        ConstantsProtocol,
        ConstantsDefaults,
        ConstantsAuthentication,
        ConstantsDiscovery,
        ConstantsCollation,
        ConstantsPrintStatus,
        ConstantsJobParams,
        TODO_ConstantsToSort,
        ConstantsDeprecated,
        ConstantsPassEncType,
        ConstantsPinPrinting {
    @Retention (RetentionPolicy.SOURCE)
    public @interface JobParams{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintPrintStatusString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintCollationString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintMediaSizeString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintUserDiscoveryRequestKeyString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintConnectionAuthorizationStateString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintUserAuthenticationRequestKeyString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintIdentifyPrinterRequestKeyString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintCapabilitiesRequestKeyString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintGetPrintServiceRequestKeyString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintProtocolSchemeString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintProtocolInt{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintMediaTypeString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintGenericMediaTypeString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintDocumentCategoryString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintDuplexString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintJobDoneResultString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintJobStateString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintMediaTrayString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintOrientationString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintPrinterStateString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintPinPrinting{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintPassEnc{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintColorString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintFullBleedString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintJobBlockedReasonString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintQualityString{}
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintActionResponseString{};
    /**
     * The semicolon after this body and the one above is an empty member declaration, which Java
     * accepts inside a class and which has no effect.
     */
    @Retention (RetentionPolicy.SOURCE)
    public @interface WPrintActionRequestString{};




}
