/*
 * Shared constants for an XML request-set format: a namespace prefix, element and attribute names,
 * integer codes for element names, accepted document, template and output type names, and markup
 * fragments. Because this interface holds only constants, any class implementing it can use these
 * names unqualified. Several names share one value, so code that matches on a string alone cannot
 * tell which constant it came from.
 */
package oracle.apps.xdo.batch;

import oracle.apps.fnd.common.VersionInfo;

public interface BatchConstants
{

    public final static String RCS_ID =
    "$Header: BatchConstants.java 115.8 2006/08/16 23:18:22 jdoe noship $";
    /**
     * Initializing this field calls VersionInfo.recordClassVersion with the header above and the
     * package name when the interface is initialized.
     */
    public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    /**
     * Key names for the PDF open password, permissions password and encryption level; these
     * constants hold only the key names, not any values.
     */
    public final static String ENC_USER_PW = "pdf-open-password";
    public final static String ENC_OWNER_PW = "pdf-permissions-password";
    public final static String ENC_LEVEL = "pdf-encryption-level";


    /**
     * For XAPI Request
     */
    public final static String DP_NS_PREFIX = "xapi";
    /**
     * The prefix with its colon appended, ready to qualify element names: DP_NS_PREFIX_COLON +
     * ELEMENT_REQUEST gives "xapi:request".
     */
    public final static String DP_NS_PREFIX_COLON = DP_NS_PREFIX + ":";
    public final static String ELEMENT_ROOT = "requestset";

    public final static String ELEMENT_CONFIG = "config";
    public final static String ELEMENT_DEFAULT = "default";
    public final static String ELEMENT_FILESYSTEM = "filesystem";
    public final static String ELEMENT_NOTIFICATION = "notification";
    public final static String ELEMENT_DELIVERY = "delivery";
    public final static String ELEMENT_REQUEST = "request";
    public final static String ELEMENT_DOCUMENT = "document";
    public final static String ELEMENT_TEMPLATE = "template";
    public final static String ELEMENT_TEMPLATE_BODY = "templatebody";
    public final static String ELEMENT_PAGENUMBER = "pagenumber";
    public final static String ELEMENT_BACKGROUND = "background";
    public final static String ELEMENT_BG_TEXT ="text";
    public final static String ELEMENT_BG_IMAGE = "image";
    public final static String ELEMENT_DATA = "data";
    public final static String ELEMENT_EMAIL = "email";
    public final static String ELEMENT_MESSAGE = "message";
    public final static String ELEMENT_FAX = "fax";
    public final static String ELEMENT_FAX_NUMBER = "number";
    public final static String ELEMENT_PRINT = "print";
    public final static String ELEMENT_WEBDAV = "webdav";
    /**
     * ELEMENT_IMAGE has the same value as ELEMENT_BG_IMAGE, "image", so the string alone cannot
     * distinguish the two.
     */
    public final static String ELEMENT_IMAGE = "image";
    public final static String ELEMENT_AUTHENTICATION = "authentication";
    public final static String ELEMENT_CUSTOMCONTENTS = "customcontents";
    /**
     * The constant name and its value differ: ELEMENT_CONTROLFILE is the string "indexfile".
     */
    public final static String ELEMENT_CONTROLFILE = "indexfile";

    /**
     * Each code is the previous one plus one, starting at 0 for the root, so the codes run from 0
     * to 19 with ELEMENT_IMAGE_INT last. For example, ELEMENT_REQUEST_INT is 5 and
     * ELEMENT_DATA_INT is 13, and inserting a code mid-chain shifts every later value. -1 lies
     * below this range, so it cannot collide with any element code. ELEMENT_DEFAULT,
     * ELEMENT_FAX_NUMBER, ELEMENT_AUTHENTICATION, ELEMENT_CUSTOMCONTENTS and ELEMENT_CONTROLFILE
     * have no integer code.
     */
    public final static int ELEMENT_NON_XAPI = -1;
    public final static int ELEMENT_ROOT_INT = 0;
    public final static int ELEMENT_CONFIG_INT = ELEMENT_ROOT_INT + 1;
    public final static int ELEMENT_FILESYSTEM_INT = ELEMENT_CONFIG_INT + 1;
    public final static int ELEMENT_NOTIFICATION_INT = ELEMENT_FILESYSTEM_INT + 1;
    public final static int ELEMENT_DELIVERY_INT = ELEMENT_NOTIFICATION_INT + 1;
    public final static int ELEMENT_REQUEST_INT = ELEMENT_DELIVERY_INT + 1;
    public final static int ELEMENT_DOCUMENT_INT = ELEMENT_REQUEST_INT + 1;
    public final static int ELEMENT_TEMPLATE_INT = ELEMENT_DOCUMENT_INT + 1;
    public final static int ELEMENT_TEMPLATE_BODY_INT = ELEMENT_TEMPLATE_INT + 1;
    public final static int ELEMENT_PAGENUMBER_INT = ELEMENT_TEMPLATE_BODY_INT + 1;
    public final static int ELEMENT_BACKGROUND_INT = ELEMENT_PAGENUMBER_INT + 1;
    public final static int ELEMENT_BG_TEXT_INT = ELEMENT_BACKGROUND_INT + 1;
    public final static int ELEMENT_BG_IMAGE_INT = ELEMENT_BG_TEXT_INT + 1;
    public final static int ELEMENT_DATA_INT = ELEMENT_BG_IMAGE_INT + 1;
    public final static int ELEMENT_EMAIL_INT = ELEMENT_DATA_INT + 1;
    public final static int ELEMENT_MESSAGE_INT = ELEMENT_EMAIL_INT +1;
    public final static int ELEMENT_FAX_INT = ELEMENT_MESSAGE_INT + 1;
    public final static int ELEMENT_PRINT_INT = ELEMENT_FAX_INT + 1;
    public final static int ELEMENT_WEBDAV_INT = ELEMENT_PRINT_INT + 1;
    public final static int ELEMENT_IMAGE_INT = ELEMENT_WEBDAV_INT + 1;

    public final static String ATTR_CONF_LOC = "config-location";
    /**
     * ATTR_DATA_LOC and ATTR_TEMPLATE_LOC are both "location"; only the enclosing element
     * distinguishes them.
     */
    public final static String ATTR_DATA_LOC = "location";
    public final static String ATTR_TEMPLATE_LANG = "locale";
    public final static String ATTR_TEMPLATE_LOC = "location";
    public final static String ATTR_TEMPLATE_TYPE = "type";
    public final static String ATTR_OUTPUT_TYPE = "output-type";
    public final static String ATTR_OUTPUT_NAME = "output";
    public final static String ATTR_BG_TITLE = "title";
    public final static String ATTR_BG_WHERE = "where";
    public final static String ATTR_BG_X_POS = "x-pos";
    public final static String ATTR_BG_Y_POS = "y-pos";
    public final static String ATTR_PN_INIT_VALUE = "initial-value";
    public final static String ATTR_PN_INIT_PAGE_INDEX = "initial-page-index";
    public final static String ATTR_EMAIL_FROM = "from";
    public final static String ATTR_EMAIL_REPLYTO = "reply-to";
    /**
     * ATTR_DELIVERY_SERVER and ATTR_EMAIL_SERVER share "server", just as ATTR_DELIVERY_PROXY and
     * ATTR_PRINT_PROXY share "proxy".
     */
    public final static String ATTR_DELIVERY_SERVER = "server";
    public final static String ATTR_EMAIL_SERVER = "server";
    public final static String ATTR_EMAIL_SERVER_PORT = "port";
    public final static String ATTR_MESSAGE_TO = "to";
    public final static String ATTR_MESSAGE_CC = "cc";
    public final static String ATTR_MESSAGE_BCC = "bcc";
    public final static String ATTR_MESSAGE_ATTACHMENT = "attachment";
    public final static String ATTR_MESSAGE_SUBJECT = "subject";
    public final static String ATTR_MESSAGE_BODY = "message-body";
    public final static String ATTR_PRINT_PRINTER = "printer";
    public final static String ATTR_PRINT_COPYNO = "copy-no";
    public final static String ATTR_PRINT_PAPERSIZE = "paper-size";
    public final static String ATTR_PRINT_LAYOUT = "layout";
    public final static String ATTR_DELIVERY_PROXY = "proxy";
    public final static String ATTR_PRINT_PROXY = "proxy";
    public final static String ATTR_PRINT_SIDES = "sides";
    public final static String ATTR_AUTH_UN = "username";
    public final static String ATTR_AUTH_PW = "password";
    public final static String ATTR_SERVER_ALIAS = "server-alias";


    /**
     * Document type names match the template type names below string for string; for example,
     * DOC_TYPE_XSLFO and TEMPLATE_TYPE_XSLFO are both "xsl-fo".
     */
    public final static String DOC_TYPE_PDF = "pdf";
    public final static String DOC_TYPE_RTF = "rtf";
    public final static String DOC_TYPE_XSLFO = "xsl-fo";
    public final static String DOC_TYPE_EXCEL = "excel";
    public final static String DOC_TYPE_ETEXT = "etext";
    public final static String DOC_TYPE_XSLHTML = "xsl-html";
    public final static String DOC_TYPE_XSLTEXT = "xsl-text";

    public final static String TEMPLATE_TYPE_PDF = "pdf";
    public final static String TEMPLATE_TYPE_RTF = "rtf";
    public final static String TEMPLATE_TYPE_XSLFO = "xsl-fo";
    public final static String TEMPLATE_TYPE_EXCEL = "excel";
    public final static String TEMPLATE_TYPE_ETEXT = "etext";
    public final static String TEMPLATE_TYPE_XSLHTML = "xsl-html";
    public final static String TEMPLATE_TYPE_XSLTEXT = "xsl-text";

    /**
     * Output types are a smaller set: there is no xsl-fo or etext output, and HTML and text output
     * use "html" and "text" rather than the "xsl-html" and "xsl-text" template names.
     */
    public final static String OUTPUT_TYPE_PDF = "pdf";
    public final static String OUTPUT_TYPE_RTF = "rtf";
    public final static String OUTPUT_TYPE_EXCEL = "excel";
    public final static String OUTPUT_TYPE_HTML = "html";
    public final static String OUTPUT_TYPE_TEXT = "text";

    public final static String PROP_LOCALE = "LocaleStr";
    /**
     * Common
     */
    public final static String ATTR_SELECT = "select";
    public final static String ATTR_ID = "id";
    public final static String ATTR_DELIVERY = "delivery";
    public final static String ATTR_FILTER = "filter";

    /**
     * Fragments for building markup by concatenation: START_OPEN_TAG + ELEMENT_DATA + CLOSE_TAG
     * gives "<data>", and END_OPEN_TAG + ELEMENT_DATA + CLOSE_TAG gives "</data>".
     */
    public final static String START_OPEN_TAG = "<";
    public final static String END_OPEN_TAG = "</";
    public final static String CLOSE_TAG = ">";
    /**
     * Only the opening sequence of a variable reference is defined; no closing sequence appears
     * among these constants.
     */
    public final static String VARIABLE_TAG = "${";
    /**
     * XML declaration text that names UTF-8 encoding, with single-quoted attribute values.
     */
    public final static String XML_HEADER = "<?xml version = \'1.0\' encoding = \'UTF-8\'?>";

    /**
     * SCOPE_GLOBAL is 1 and SCOPE_LOCAL is 2, so the two scopes can be told apart by a plain int
     * comparison.
     */
    public final static int SCOPE_GLOBAL = 1;
    public final static int SCOPE_LOCAL = 2;

}
