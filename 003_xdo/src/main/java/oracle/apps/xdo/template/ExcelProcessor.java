/*
 * Collects template, data, output and configuration for an ExcelController and runs it, either
 * from code or from the command line. The setters may be called in any order. process then gives
 * the controller the property manager's runtime settings, which are built at that moment and
 * include the locale from setLocale, and starts it. main maps two flags and three positional file
 * names onto these same calls.
 */
package oracle.apps.xdo.template;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.excel.ExcelController;

/**
 * Command-line and programmatic front end. Every call except setLocale is passed straight to
 * ExcelController; the locale reaches it with the property manager's settings in process().
 */
public class ExcelProcessor {
    public static final String RCS_ID = "$Header: ExcelProcessor.java 115.8 2006/08/18 21:49:15 rcsuser noship $";
    public static final boolean RCS_ID_RECORDED=VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template");

    private ExcelController mExcelCtl;
    private String mLocale;
    private PropertyManager mPropertyManager;

    public ExcelProcessor() {
        mExcelCtl = new ExcelController();
        // Until setLocale is called, the locale is the default locale string, which is also what
        // the property manager starts with.
        mLocale = LocaleUtil.getDefaultLocaleString();
        mPropertyManager = new PropertyManager();
    }

    /**
     * The validated string, not the raw argument, is kept and passed on. The property manager
     * turns it into xslt._XDOLOCALE unless a configuration already sets that key.
     */
    public void setLocale(String lang) {
        mLocale = LocaleUtil.validate(lang);
        mPropertyManager.setLocale(mLocale);
    }

    public void setLocale(Locale locale) {
        setLocale( LocaleUtil.getLocaleString(locale) );
    }

    /**
     * Configuration calls go straight to the controller and never to the property manager, so the
     * manager works out its temp dir and locale defaults without seeing them.
     */
    public void setConfig(String key, String value) {
        mExcelCtl.setConfig(key, value);
    }

    public void setConfig(Properties prop) {
        mExcelCtl.setConfig(prop);
    }

    public void setConfig(InputStream in) throws IOException {
        mExcelCtl.setConfig(in);
    }

    public void setConfig(String fileName) throws IOException {
        mExcelCtl.setConfig(fileName);
    }

    public void setTemplate(String fileName) throws IOException {
        mExcelCtl.setTemplate(fileName);
    }

    public void setTemplate(InputStream in) {
        mExcelCtl.setTemplate(in);
    }

    public void setData(String fileName) throws Exception {
        mExcelCtl.setData(fileName);
    }

    public void setData(InputStream in) throws Exception {
        mExcelCtl.setData(in);
    }

    public void setOutput(OutputStream out) {
        mExcelCtl.setOutput(out);
    }

    public void setOutput(String fileName) {
        mExcelCtl.setOutput(fileName);
    }

    /**
     * Call this once all inputs are set; the runtime properties are rebuilt on every call.
     */
    public void process() throws IOException, XDOException, Exception {
        // The locale, xdo.cfg and the temp dir of the property manager go under the settings
        // given to this processor.
        mExcelCtl.setDefaultConfig(mPropertyManager.getRuntimeProperties());
        mExcelCtl.process();
    }

    public static void main(String[] args) {
        ExcelProcessor ep = new ExcelProcessor();
        // Holds the positional arguments in order: XML data, template, output.
        String[] params = new String[3];

        int pcnt = 0;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-property")) {
                ep.setConfig(args[i + 1], args[i + 2]);
                i += 2;
            } else if (args[i].equals("-d") || args[i].equals("-debug")) {
                Logger.setLevel(Logger.STATEMENT);
                Logger.log("Oracle XML Publisher 5.6.3", Logger.PROCEDURE);
            } else {
                // Only the first three positional arguments are kept and any later ones are
                // dropped, so four file names still run with the first three.
                if (pcnt <= 2) params[pcnt++] = args[i];
            }
        }

        // Fewer than three positional arguments, such as only data and template, lead to the usage
        // message. Any failure during processing is logged, not rethrown.
        if (pcnt == 3) {
            try {
                ep.setData(params[0]);
                ep.setTemplate(params[1]);
                ep.setOutput(params[2]);
                ep.process();
            } catch (Exception e) {
                Logger.log(e);
            }
        } else { // usage
            Logger.setLevel(Logger.STATEMENT);
            Logger.log("Oracle XML Publisher 5.6.3", Logger.PROCEDURE);
            Logger.log("Usage: java oracle.apps.xdo.template.ExcelProcessor " +
                       "[-d] " +
                       "[-property PropName PropValue] " +
                       "XMLInput XLSTemplate XLSOutput",
                       Logger.ERROR);
        }
    }
}
