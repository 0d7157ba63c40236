/*
 * Builds one Properties set for a run by merging, in this order, the defaults given to the
 * constructor, the core configuration file found by ConfigLocation, and each document-level source
 * queued through setConfig. It then fills in a temp dir and a locale entry when they are absent.
 * setConfig only queues sources and nothing is read until getRuntimeProperties, which also empties
 * the queue, so each queued source is used by one call only.
 */
package oracle.apps.xdo.template;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.config.ConfigLocation;
import oracle.apps.xdo.common.config.ConfigReader;
import oracle.apps.xdo.common.lang.LocaleUtil;
import oracle.apps.xdo.common.log.Logger;

/**
 * Property Manager fetches 
 * 1) server level configuration file
 * 2) document level configuration file
 * and combine
 */
public class PropertyManager {
    public static final String RCS_ID = "$Header: PropertyManager.java 115.8 2006/03/23 19:59 rcsuser noship $";
    public static final boolean RCS_ID_RECORDED=VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template");

    /**
     * Queue of Properties objects, InputStreams and file names, read in insertion order.
     */
    private Vector mUserProperties;
    private Properties mRuntimeProperties;
    private Properties mDefaultProperties;
    private String mLocale = LocaleUtil.getDefaultLocaleString();
    
    public PropertyManager() {
        mUserProperties = new Vector();
        mRuntimeProperties = null;
        mDefaultProperties = null;
    }

    /**
     * The defaults are read here with the default locale, because setLocale cannot have run yet. A
     * read failure leaves no defaults instead of failing construction.
     */
    public PropertyManager(InputStream in) {
        mUserProperties = new Vector();
        mRuntimeProperties = null;
        try {
            mDefaultProperties = getProperties(in);
        } catch (IOException ioe) {
            mDefaultProperties = null;
        }
    }

    public PropertyManager(String fileName) {
        mUserProperties = new Vector();
        mRuntimeProperties = null;
        try {
            mDefaultProperties = getProperties(fileName);
        } catch (IOException ioe) {
            mDefaultProperties = null;
        }
    }

    /**
     * This affects only later reads of queued sources and the xslt._XDOLOCALE value, not defaults
     * already read by a constructor.
     */
    public void setLocale(String lang) {
        mLocale = lang;
    }
            
    public void setConfig(Properties prop) {
        mUserProperties.addElement(prop);
    }

    public void setConfig(InputStream in) {
        mUserProperties.addElement(in);
    }

    public void setConfig(String fileName) {
        mUserProperties.addElement(fileName);
    }
    
    public Properties getRuntimeProperties() {
        Properties prop = null;
        mRuntimeProperties = new Properties();
        
        if (mDefaultProperties != null) {
            mRuntimeProperties = 
                ConfigReader.update(mRuntimeProperties, mDefaultProperties);
        }

        // A missing or unreadable core file is skipped silently, unlike document-level sources,
        // whose errors are logged.
        try {
            String path = ConfigLocation.getPath(ConfigLocation.CORE);
            
            mRuntimeProperties = 
                ConfigReader.update(mRuntimeProperties, getProperties(path));
        } catch (IOException ie) {
        }
        
        // A failing source is logged and skipped, and the remaining sources are still merged.
        for (int i = 0, size = mUserProperties.size(); i < size; i++) {
            prop = null;
            Object o = mUserProperties.elementAt(i);
            try {
                prop = getProperties(o);
                if (prop != null) {
                    mRuntimeProperties = 
                        ConfigReader.update(mRuntimeProperties, prop);
                }
            } catch (IOException ie) {
                Logger.log("Invalid document level configuration input.", 
                           Logger.ERROR);
                Logger.log(this, ie);
            }
        }

        // set the temp dir if missing
        processTempDirFallback(mRuntimeProperties);

        // adding locale info
        processXSLTLocale(mRuntimeProperties);
        
        // A second call with no new setConfig calls therefore yields only the defaults, the core
        // file and the fallbacks. A queued InputStream would be used up by the first call anyway.
        mUserProperties.removeAllElements();
        return mRuntimeProperties;
    }

    private void processTempDirFallback(Properties prop) {
        if (prop.getProperty("system-temp-dir") != null) return;
        
        try {
            String tempDir = System.getProperty("java.io.tmpdir");
            
            if (tempDir != null) {
                prop.put("system-temp-dir", tempDir);
            }
        } catch (SecurityException se) {
            Logger.log("Could not read \"java.io.tmpdir\" system property. No temporary directory is set.", Logger.ERROR);
            Logger.log(this, se);
        }
    }

    private void processXSLTLocale(Properties prop) {
        if (prop.getProperty("xslt._XDOLOCALE") != null) return;
        
        if (mLocale != null) {
            // The locale is stored wrapped in single quotes, so a locale string L becomes 'L'.
            prop.put("xslt._XDOLOCALE", "'" + mLocale + "'");
        }
    }

    /**
     * Turns a queued source into Properties. A String is read as a file name and an InputStream as
     * configuration content, both with the current locale. A Properties object is returned itself,
     * not copied, and null or any other type gives an empty set.
     */
    private Properties getProperties(Object co) 
        throws IOException {
        Properties prop = new Properties();

        if (co == null) {
            return prop;
        }
        
        if (co instanceof String) {
            prop = ConfigReader.read((String)co, mLocale);
        } else if (co instanceof InputStream) {
            prop = ConfigReader.read((InputStream)co, mLocale);
        } else if (co instanceof Properties) {
            prop = (Properties)co;
        }
    
        return prop;
    }

}
