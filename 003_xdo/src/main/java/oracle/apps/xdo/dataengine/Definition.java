/*
 * Gathers the constants shared by the data engine package: XML tag fragments, trigger and column
 * kind codes, data type codes, date masks, data source kind names and the property keys each
 * source kind reads. Most are final. MAX_ROW_FETCH, the three date masks and XML_TAG_CASE are
 * plain statics, so a change made to them at run time is seen by every later reader in the
 * process.
 */
package oracle.apps.xdo.dataengine;

import oracle.apps.fnd.common.VersionInfo;

/**
 *
 *      Definition of static variables.
 */
public class Definition
{
    public static final String RCS_ID =
        "$Header: Definition.java 115.14 2006/10/24 21:43:50 rroe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.dataengine");

    public static final String ROWSET_TAG = "LIST_";

    /**
     * The fragments combine around a tag name: < + EMP + > gives <EMP>, </ + EMP + > gives </EMP>,
     * and < + EMP + /> gives the empty element <EMP/>.
     */
    public static final String STRAT_OPEN_TAG = "<";
    public static final String STRAT_CLOSE_TAG = ">";
    public static final String END_OPEN_TAG = "</";
    public static final String CLOSE_NULL_TAG = "/>";
    public static final String END_CLOSE_TAG = ">";

    public static final int BEFORR_REPORT = 0;
    public static final int AFTER_REPORT = 1;
    public static final int GROUP_FILTER = 2;

    public static final int FORMULA_COLUMN = 4;
    public static final int PARAMETER = 5;
    public static final int CURRENCY_FORMAT = 1001;
    public static final int DATE_FORMAT = 1002;

    public static final int DATA_TYPE_DATE = 93;
    public static final int DATA_TYPE_NUMBER = 11;
    public static final int DATA_TYPE_VARCHAR = 1;
    public static final int DATA_CURSOR_TYPE = -10;
    /**
     * Not final, so it can be changed at run time, while MIN_ROW_FETCH stays fixed at the same
     * starting value of 300.
     */
    public static int MAX_ROW_FETCH = 300;
    public static final int MIN_ROW_FETCH = 300;

    public static final String TYPE_DATE = "DATE";
    public static final String TYPE_NUMBER = "NUMBER";
    public static final String TYPE_CHAR = "CHARACTER";
    public static String ConDateFormat = "YYYY-MM-DD";
    /**
     * Same mask as Format.dateFormat; the escaped quotes put a literal T between the date part and
     * the time part.
     */
    public static String ConDateTimeFormat =
        "YYYY-MM-DD\"T\"HH24:MI:SS.FF3TZH:TZM";
    public static String DateTimeFormat = "YYYY-MM-DD HH24:MI:SS";

    /**
     * Declares UTF-8 and ends with a newline, so text appended after it starts on its own line.
     */
    public static final String XML_HEADER =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

    public static final int DATA_TYPE_BLOB = 2004;
    public static final int DATA_TYPE_CLOB = 2005;
    public static final int DATA_TYPE_BFILE = -13;

    public static String XML_TAG_CASE = "upper";

    public static final String OUT_PARAMETER = "XDO_OUT_PARAMETER";

    public static final String DS_WEBSERVICE = "webService";
    public static final String DS_SQLQUERY = "sqlQuery";
    public static final String DS_HTTP = "http";
    public static final String DS_XML = "xml";
    public static final String DS_REFCURSOR = "refCursor";

    //For Web Service
    public static final String WS_OPERATION = "operation";
    public static final String WS_WSDL = "wsdl";

    //For Http
    public static final String HTTP_METHOD = "method";
    public static final String HTTP_URL = "url";
    public static final String HTTP_PASSWORD = "password";
    public static final String HTTP_USERNAME = "username";

    //For Xml
    public static final String XML_LOCATION = "location";
    public static final String XML_EXPRESSION_PATH = "expressionPath";

    //For HTTP
    public static final String HTTP_REALM = "realm";
    
    //For Element for PL*SQL Call
    public static final String ELEMENT_TYPE_PLSQLCALL = "plSQL";

    public static final String REPORT_LEVEL_ELEMENT = "reportLevel";
}
