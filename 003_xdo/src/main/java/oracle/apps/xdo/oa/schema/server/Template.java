package oracle.apps.xdo.oa.schema.server;

import java.sql.Date;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.VersionInfo;

/**
 * <code>Template</code> is a simple data class that holds information
 * about a template.  It does little validation in itself and can be created
 * with <code>null</code> or other incorrect values, except for parameters
 * in the constructor.
 */
public class Template implements TypeDefinitions
{
  public static final String RCS_ID = "$Header: Template.java 115.43 2005/12/27 11:05:22 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.schema.server");


  // used internally
  private int    mId;
  private String mType;
  private int    mAppId;
  private String mAppName;

  // used in user-interface
  private String mName;
  private String mCode;
  private String mLanguage;
  private Date   mStartDate;
  private Date   mEndDate;

  private String   mDsAppName;
  private String   mDsCode;
  /**
   * Language and territory both default to "00" until set. The setters lowercase the language and
   * uppercase the territory.
   */
  private String   mDefaultLanguage = "00";
  private String   mDefaultTerritory = "00";
  private String   mMlsLanguage;
  private String   mMlsTerritory;
  private boolean  mUseAlias;
  /**
   * Status defaults to "E" and the dependency flag to "P". Neither setter checks the value.
   */
  private String   mStatus = "E";
  private String   mDesc;
  private String   mDepFlag = "P";


  /**
   * Constructor.
   *
   * @param appName The application name.  This will be upcased if applicable.
   * @param code The template code.
   * @param type The type.  Use one of {@link TypeDefinitions} values.
   * @exception NullPointerException If <code>appName</code>,
   *            <code>code</code> or <code>type</code> is <code>null</code>.
   */
  public Template(String appName, String code, String type)
    throws NullPointerException
  {
    // Only nulls are rejected here. Empty strings are accepted.
    if ((code == null) || (appName == null) || (type == null))
    {
      throw new NullPointerException("Null value has been passed to the constructor.");
    }

    // Stored upper-cased, so getAppName's result never depends on the caller's case. The case
    // mapping uses the default locale.
    mAppName = appName.toUpperCase();
    mCode = code;
    mType = type;
  }


  /**
   * name becomes the template code. The app id is looked up with appName as passed, before it is
   * upcased. The language comes from the context's current language. A null appName2 throws
   * NullPointerException from setDsAppName, which the constructor check does not cover.
   */
  public static Template createInstance(AppsContext ac,
                                        String appName, String name, String type, String appName2, String name2)
    throws NullPointerException
  {
    Template t = new Template(appName, name, type);
    t.setAppId(ac.getAppId(appName));
    t.setLanguage(ac.getCurrLangCode());
    t.setDsAppName(appName2);
    t.setDsCode(name2);

    return t;
  }

  //////////////////// getter/setter defs ////////////////////////////////////

  /**
   * Gets the id of the template. (used internally)
   */
  public int getId()
  {
    // 0 until setId is called.
    return mId;
  }
  /**
   * Sets the id of the template. (used internally)
   */
  protected void setId(int id)
  {
    mId = id;
  }

  /**
   * Gets the application id.  (used internally)
   */
  public int getAppId()
  {
    return mAppId;
  }
  /**
   * Sets the application id.  (used internally)
   */
  protected void setAppId(int appid)
  {
    mAppId = appid;
  }

  /**
   * Gets the application name. (not case sensitive)
   */
  public String getAppName()
  {
    return mAppName;
  }
  /**
   * Sets the application name. (upcased)
   */
  protected void setAppName(String name)
  {
    // A null name throws NullPointerException.
    mAppName = name.toUpperCase();
  }

  /**
   * Gets the template type. (not case sensitive)
   */
  public String getType()
  {
    return mType;
  }
  ////NOTE: pls be noted that there is a constructor defined to do this.
  protected void setType(String type)
  {
    mType = type;
  }

  /**
   * Gets the name of the template.
   */
  public String getName()
  {
    return mName;
  }
  public void setName(String newName)
  {
    mName = newName;
  }

  /**
   * Gets the code of the template. (not case sensitive)
   */
  public String getCode()
  {
    return mCode;
  }
  ////NOTE: pls be noted that there is a constructor defined to do this.
  protected void setCode(String code)
  {
    mCode = code;
  }

  /**
   * Gets the language of the data if applicable. (not case sensitive)
   *
   */
  public String getLanguage()
  {
    return mLanguage;
  }
  public void setLanguage(String lang)
  {
    mLanguage = lang;
  }


  /**
   * Gets/Sets the end date of the template if applicable.
   *
   */
  public Date getEndDate()
  {
    return mEndDate;
  }
  public void setEndDate(Date endDate)
  {
    mEndDate = endDate;
  }


  /**
   * Gets the start date of the template if applicable.
   *
   */
  public Date getStartDate()
  {
    return mStartDate;
  }
  public void setStartDate(Date startDate)
  {
    mStartDate = startDate;
  }

  /**
   * Gets the data source code if applicable. (not case sensitive)
   *
   */
  public String getDsCode()
  {
    return mDsCode;
  }
  public void setDsCode(String name)
  {
    mDsCode = name;
  }

  /**
   * Gets the data source.
   *
   */
  public String getDsAppName()
  {
    return mDsAppName;
  }
  public void setDsAppName(String appName)
  {
    // Unlike the MLS setters, a null appName throws NullPointerException here.
    mDsAppName = appName.toUpperCase();
  }

  /**
   * Gets description of the template. (not case sensitive)
   *
   */
  public String getDescription()
  {
    return mDesc;
  }
  public void setDescription(String desc)
  {
    mDesc = desc;
  }

  /**
   * Gets/Sets the flag to use the alias name.
   *
   */
  public boolean useAlias()
  {
    return mUseAlias;
  }
  public void setUseAlias(boolean value)
  {
    mUseAlias = value;
  }


  /**
   * Gets status of the template if applicable. (not case sensitive)
   * The default is <code>"E"</code>.
   */
  public String getStatus()
  {
    return mStatus;
  }

  public void setStatus(String status)
  {
    mStatus = status;
  }

  /**
   * Gets default_lang of the template.
   */
  public String getDefaultLanguage()
  {
    return mDefaultLanguage;
  }

  public void setDefaultLanguage(String lang)
  {
    // A null lang throws NullPointerException, and the "00" default stays unchanged.
    mDefaultLanguage = lang.toLowerCase();
  }

  /**
   * Gets default_territory of the template.
   */
  public String getDefaultTerritory()
  {
    return mDefaultTerritory;
  }

  public void setDefaultTerritory(String territory)
  {
    // A null territory throws NullPointerException.
    mDefaultTerritory = territory.toUpperCase();
  }

  /**
   * Get the MLS base template for this template
   * mlsLanguage.
   * @return String
   */
  public String getMlsLanguage()
  {
    return mMlsLanguage;
  }

  /**
   * Set the mls language
   * @param lang
   */
  public void setMlsLanguage(String lang)
  {
    // Null clears the value. Other values are lowercased so they compare like mDefaultLanguage.
    if (lang != null)
      mMlsLanguage = lang.toLowerCase();
    else
      mMlsLanguage = null;
  }

  /**
   * Gets mls_territory of the template.
   */
  public String getMlsTerritory()
  {
    return mMlsTerritory;
  }

  public void setMlsTerritory(String territory)
  {
    // Null clears the value. Other values are uppercased to match mDefaultTerritory.
    if (territory != null)
      mMlsTerritory = territory.toUpperCase();
    else
      mMlsTerritory = null;
  }

  /**
   * Gets dependency flag of the template.
   */
  public String getDependencyFlag()
  {
    return mDepFlag;
  }

  public void setDependencyFlag(String flag)
  {
    mDepFlag = flag;
  }
} // Template
