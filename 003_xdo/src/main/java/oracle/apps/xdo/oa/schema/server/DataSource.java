package oracle.apps.xdo.oa.schema.server;

import java.sql.Date;

import oracle.apps.fnd.common.AppsContext;

/**
 *  DataSource class contains and manipulates data source definition.
 */

public class DataSource implements TypeDefinitions 
{
    public static final String RCS_ID = "$Header: DataSource.java 115.19 2005/04/04 17:22:51 ksaitoh noship $";
    public static final boolean RCS_ID_RECORDED = oracle.apps.fnd.common.VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.oa.schema.server");
    
    private String mAppName;
    private String mCode;
    /**
     * A new object starts with status "E" until setStatus is called, and createDataSource writes
     * that status as it stands.
     */
    private String mStatus = "E";
    private Date mStartDate;
    private Date mEndDate;
    private String mName;
    private String mDesc;
    private String mLanguage;


    /**
     * Constructor to create a data source with the target application short
     * name, data source code and language.
     * 
     * @param appName target application short name
     * @param code data source code
     * @param lang language
     */
    protected DataSource(String appName, String code, String lang) throws NullPointerException 
    {
        // Only code and appName are required; lang may be null. The explicit check runs before
        // toUpperCase, which would otherwise fail on a null appName.
        if ((code == null) || (appName == null)) {
            throw new NullPointerException("Null value has been passed to " +
                                           "the constructor.");
        }
        // The app name is always stored in upper case, whatever case the caller passes.
        mAppName = appName.toUpperCase();
        mCode = code;
        mLanguage = lang;
    }
    
    /**
     * Static factory method to instantiate DataSource objects.
     *
     * @param context AppsContext class that contains some context informatoin
     * @param appName target application short name
     * @param code data source code
     */
    public static DataSource createInstance(AppsContext context, String appName, String code) 
    {
       // The language comes from the context's current language, not from any stored row.
       return new DataSource(appName, code, context.getCurrLangCode()); 
    }
    
    
    /**
     * Gets target applicaton short name.
     */
    public java.lang.String getAppName() 
    {
        return mAppName;
    }

    /**
     * Sets target applicaton short name.
     * @param appName target applicaton short name
     */
    protected void setAppName(String appName) 
    {
        // Keeps the same upper-case rule as the constructor, but without its null check, so a null
        // here throws NullPointerException.
        mAppName = appName.toUpperCase();
    }

    /**
     * Gets data source name.
     */
    public java.lang.String getName() 
    {
        return mName;
    }

    /**
     * Sets data source name.
     * @param name data source name
     */
    public void setName(String name) 
    {
        mName = name;
    }

    /**
     * Gets data source code
     */
    public java.lang.String getCode() 
    {
        return mCode;
    }

    /**
     * Sets data source code
     * @param code data source code
     */
    protected void setCode(String code) 
    {
        mCode = code;
    }

    /**
     * Gets language
     */
    public java.lang.String getLanguage() 
    {
        return mLanguage;
    }

    /**
     * Gets data source end date
     */
    public Date getEndDate() 
    {
        return mEndDate;
    }

    /**
     * Sets data source end date
     * @param endDate data source end date
     */
    public void setEndDate(Date endDate) 
    {
        // Null is allowed; the helper binds a null end date as SQL NULL.
        mEndDate = endDate;
    }

    /**
     * Gets data source start date
     */
    public Date getStartDate() 
    {
        return mStartDate;
    }

    /**
     * Sets data source start date
     * @param startDate data source start date
     */
    public void setStartDate(Date startDate) 
    {
        mStartDate = startDate;
    }

    /**
     * Gets data source description
     */
    public java.lang.String getDescription() 
    {
        return mDesc;
    }

    /**
     * Sets data source descriptin
     * @param desc data source descriptin
     */
    public void setDescription(String desc) 
    {
        mDesc = desc;
    }

    /**
     * Gets data source status
     */
    public java.lang.String getStatus() 
    {
        return mStatus;
    }

    /**
     * Sets data source status
     * @param status data source status
     */
    public void setStatus(String status) 
    {
        mStatus = status;
    }
}
