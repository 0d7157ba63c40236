package oracle.apps.xdo.delivery;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Manages request types and corresponding channels. Before using DeliveryRequest,
 * you have to create a DeliveryRequest object by using DeliveryManager class.
 * &lt;P&gt;
 * To create a DeliveryRequest, call the createRequest() method with the
 * request type. The factory registered for that type creates the request,
 * and the properties held by DeliveryManager (the default properties from
 * the configuration and the ones passed to the constructor) are copied to it.
 * After creating a DeliveryRequest, use setProperty() to set properties for
 * the delivery.
 * &lt;P&gt;
 * The difference between constructor DeliveryManager(Hashtable) and
 * createRequest is the former updates the property list of DeliveryManager
 * while the latter does not. So the former lets the new properties also be
 * used in future calls of createRequest().
 * &lt;P&gt;
 * To specify channels when creating a request, you can specify the channel at the
 * createRequest as follows;
 *
 * &lt;PRE&gt;
 *
 * DeliveryRequest req;
 *
 * req = mDMgr.createRequest("smtp_email");
 *
 * &lt;/PRE&gt;&lt;P&gt;
 * After creating and initializing DeliveryRequest object, you can call submit()
 * method.&lt;BR&gt;
 *
 * When the request is finished, call close() method to release resources.
 *
 * The configuration and the registered factories can be reloaded by using
 * reloadConfig().
 */
public class DeliveryManager extends DeliveryComponent implements
  DeliveryTypeDefinitions
{
  /**
   * The header string is recorded with VersionInfo when the class is initialized; RCS_ID_RECORDED
   * holds the result.
   */
  public final static String RCS_ID =
    "$Header: DeliveryManager.java 115.11 2006/08/17 02:08:38 dev1 noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * A single registry shared by every manager in the class loader. It maps a request type to one
   * factory instance, and addRequestFactory never replaces an entry.
   */
  private static Hashtable mFact = new Hashtable();
  /**
   * Changed only inside the synchronized getRequestId, so ids are unique across all managers.
   */
  private static int mReqId = 0;

  /**
   * Carries out the initialization.
   */
  static
  {
    // The order matters. Built-ins are registered first, so a configured factory with the same id
    // is ignored. The config must be loaded before initCustomFactories reads its factory list.
    initDefaultFactories();
    initConfigFile((String)null);
    initCustomFactories();
  }

  private static void initDefaultFactories()
  {
    try
    {
      // Built-in factories will be loaded at first
      // Basic set
      // SMTP
      addRequestFactory(TYPE_SMTP_EMAIL,
                        "oracle.apps.xdo.delivery.smtp.SMTPDeliveryRequestFactory");
      // IPP
      addRequestFactory(TYPE_IPP_PRINTER,
                        "oracle.apps.xdo.delivery.ipp.IPPDeliveryRequestFactory");
      // The same factory class is registered under two types, and each type gets its own instance.
      // createRequest sets the type on the request, so fax and printer requests can be told apart.
      addRequestFactory(TYPE_IPP_FAX,
                        "oracle.apps.xdo.delivery.ipp.IPPDeliveryRequestFactory");
      // WebDAV
      addRequestFactory(TYPE_WEBDAV,
                        "oracle.apps.xdo.delivery.webdav.WebDAVDeliveryRequestFactory");
      // FTP
      addRequestFactory(TYPE_FTP,
                        "oracle.apps.xdo.delivery.ftp.FTPDeliveryRequestFactory");
      // HTTP
      addRequestFactory(TYPE_HTTP,
                        "oracle.apps.xdo.delivery.http.HTTPDeliveryRequestFactory");
      // External Delivery
      addRequestFactory(DeliveryTypeDefinitions.TYPE_EXTERNAL,
                        "oracle.apps.xdo.delivery.external.ExternalDeliveryRequestFactory");
      // Local Delivery
      addRequestFactory(DeliveryTypeDefinitions.TYPE_LOCAL,
                        "oracle.apps.xdo.delivery.local.LocalDeliveryRequestFactory");
      // ----------------------------------------------------------------------
      // The following factories are registered only when their classes exist

      //////////////////////////////////
      // AS2
      try
      {
        // The class is probed first so that a missing optional channel is skipped quietly.
        // Otherwise addRequestFactory would throw InvalidFactoryException, which ends this method
        // and skips the registrations after it.
        Class.forName("oracle.apps.xdo.delivery.as2.AS2DeliveryRequestFactory");
        addRequestFactory(TYPE_AS2,
                          "oracle.apps.xdo.delivery.as2.AS2DeliveryRequestFactory");
      }
      catch (ClassNotFoundException e) {}

      /////////////////////////////////////////////////
      // SFTP
      try
      {
        Class.forName("oracle.apps.xdo.delivery.ssh2.SFTPDeliveryRequestFactory");
        addRequestFactory(TYPE_SFTP,
                          "oracle.apps.xdo.delivery.ssh2.SFTPDeliveryRequestFactory");
      }
      catch (ClassNotFoundException e) {}
    }
    catch (InvalidFactoryException e)
    {
      // Any built-in that fails stops the remaining built-ins from being registered. The failure
      // is only logged, and class initialization goes on.
      DeliveryUtil.log(null, "initDefaultFactories(): Exception occurred : " +
                       e.getMessage(), Logger.STATEMENT, null);
    }
  }

  private static void initConfigFile(String pConfigFile)
  {
    // config file will be loaded at second
    try
    {
      // A failed load is only logged. The built-in factories stay registered, and creating
      // requests still works without a config.
      DeliveryConfigReader.load(pConfigFile);
      DeliveryUtil.log(null, "initConfig(): config file used :" +
                       DeliveryConfigReader.getConfigFile(),
                       Logger.STATEMENT, null);
    }
    catch (Exception e)
    {
      DeliveryUtil.log(null,
                       "initConfig() : Failed to load config file : " +
                       DeliveryConfigReader.getConfigFile(),
                       Logger.STATEMENT, null);
    }
  }

  private static void initConfigFile(InputStream pConfigInputStream)
  {
    // config input stream will be loaded at second
    try
    {
      DeliveryConfigReader.load(pConfigInputStream);
      DeliveryUtil.log(null, "initConfig(): config input stream was used.",
                       Logger.STATEMENT, null);
    }
    catch (Exception e)
    {
      DeliveryUtil.log(null,
                       "initConfig() : Failed to load config file : " +
                       DeliveryConfigReader.getConfigFile(),
                       Logger.STATEMENT, null);
    }
  }

  private static void initCustomFactories()
  {
    // Get loaded factories. FactoryIds and Class names
    Hashtable hCusFact = DeliveryConfigReader.getFactories();
    // Null means the config lists no factories, so only the built-ins are available.
    if (hCusFact != null)
    {
      DeliveryUtil.log(null,
                       "initCustomFactories(): loading custom delivery channels :" +
                       hCusFact.toString(), Logger.STATEMENT,
                       null);

      String sNewFactoryId     = null;
      String sNewFactoryClass = null;

      Enumeration enu = (hCusFact.keys());
      while (enu.hasMoreElements())
      {
        sNewFactoryId = (String)enu.nextElement();
        // An id already taken by a built-in or an earlier entry is logged and skipped, so
        // built-ins win over configured ones.
        if (mFact.get(sNewFactoryId) != null)
        {
          // This factory id conflicts with existing factory id.
          // The already registered factory is kept.
          DeliveryUtil.log(null,
                           "initCustomFactories(): loaded custom delivery channel conflicts with existing one, ignoring it. :" +
                           sNewFactoryId,
                           Logger.STATEMENT, null);
        }
        else
        {
          // A factory that fails validation is logged and skipped, and the loop goes on with the
          // remaining entries.
          try
          {
            sNewFactoryClass = (String)hCusFact.get(sNewFactoryId);
            addRequestFactory(sNewFactoryId, sNewFactoryClass);
            DeliveryUtil.log(null,
                             "initCustomFactories(): loaded custom delivery channel has been registered :" +
                             sNewFactoryId,
                             Logger.STATEMENT, null);
          }
          catch (InvalidFactoryException e)
          {
            DeliveryUtil.log(null,
                             "initCustomFactories(): Failed to load the custom delivery channel [" +
                             sNewFactoryId + "] : " + e.getMessage(),
                             Logger.STATEMENT, null);
          }
        }
      }
    }
  }

  /**
   * Constructor.
   *
   * @throws InvalidFactoryException If the DeliveryManager failed to
   * initialize
   */
  public DeliveryManager()
    throws InvalidFactoryException
  {
    initProperties();
  }

  /**
   * Config properties are read only here, in the constructors. Managers built before reloadConfig
   * keep the properties they started with.
   */
  private void initProperties()
    throws InvalidFactoryException
  {
    // Global property set in the file will be filled up firstly
    Hashtable props = DeliveryConfigReader.getProperties();

    // Null when the config has no properties; only the log line is skipped.
    if (props != null)
    {
      DeliveryUtil.log(this,
                       "initConfig(): loading default properties :" +
                       props.toString(), Logger.STATEMENT,
                       getProperties());
    }

    // This properties will be used in other methods.
    addProperties(props);
  }

  /**
   * Constructor.
   *
   * @param pProps DeliveryRequest properties
   * @throws InvalidFactoryException If the DeliveryManager failed to initialize
   */
  public DeliveryManager(Hashtable pProps)
    throws InvalidFactoryException
  {
    super();

    // Assigned before initProperties so the configured defaults are added to these properties. The
    // caller's table is referenced, not copied.
    mProps = pProps;

    initProperties();
  }

  /**
   * Creates a new DeliveryRequest of the given type.
   * The request is initialized with the properties of this manager.
   *
   * @param   strType request type
   *
   * @return delivery request
   *
   * @throws UndefinedRequestTypeException The specified type is not defined
   */
  public DeliveryRequest createRequest(String strType)
    throws UndefinedRequestTypeException
  {
    // An unknown type throws before any factory is called, so nothing is created for it.
    DeliveryUtil.log(this,
                     "createRequest(): called with request type :" + strType,
                     Logger.STATEMENT, getProperties());

    // Get a factory which generates factory instance
    DeliveryRequestFactory fac;
    synchronized (DeliveryManager.class)
    {
      fac = (DeliveryRequestFactory)mFact.get(strType);
    }
    if (fac == null)
    {
      throw new UndefinedRequestTypeException("Unknown request type: " +
                                              strType);
    }

    // Each call gets a new request from the shared factory; its type, manager properties, id and a
    // fresh handler are set before it is returned.
    AbstractDeliveryRequest req =
      (AbstractDeliveryRequest)fac.createRequest();

    // Set RequestType
    req.setType(strType);

    // Add delivery properties to the delivery request
    req.addProperties(mProps);
    req.setRequestId(getRequestId());
    req.setRequestHandler(fac.createRequestHandler());
    DeliveryUtil.log(this, "createRequest(): exiting",
                     Logger.STATEMENT, getProperties());
    return req;
  }

  /**
   * Make RequestId as Unique Id.
   *
   */
  public synchronized static int getRequestId()
  {
    // Pre-increment makes the first id 1. After 2147483647 calls the int wraps and the next id is
    // -2147483648.
    return ++mReqId;
  }

  /**
   * Public, so factories can also be added at runtime, but a duplicate id throws instead of
   * replacing. Interfaces declared directly on the class are checked by name suffix, and inherited
   * ones by type: a class
   * implementing some other interface named like "MyDeliveryRequestFactory" passes this check and
   * fails at the cast.
   */
  public static void addRequestFactory(String factoryId,
                                       String strFactoryClassName)
    throws InvalidFactoryException
  {
    // check if a factory for this request type is already registered
    if (mFact.get(factoryId) != null)
    {
      throw new InvalidFactoryException("The factory for this request type has alraedy been registered. :" +
                                        factoryId);
    }

    DeliveryRequestFactory fac = null;
    try
    {
      Class cls = Class.forName(strFactoryClassName);

      // check if the class has DeliveryRequestFactory interface
      Class[] interfaces = cls.getInterfaces();
      boolean bImplemented = false;
      for (int i = 0; i < interfaces.length; i++)
      {
        // check the name only
        if (interfaces[i].getName().endsWith("DeliveryRequestFactory"))
        {
          bImplemented = true;
          break;
        }
      }
      if (!bImplemented && !DeliveryRequestFactory.class.isAssignableFrom(cls))
      {
        throw new InvalidFactoryException("DeliveryRequestFactory interface is not implemented in " +
                                          cls.getName());
      }

      // Needs an accessible no-argument constructor; the cast failing is mapped to
      // InvalidFactoryException below.
      fac = (DeliveryRequestFactory)cls.newInstance();
    }
    catch (ClassNotFoundException e)
    {
      throw new InvalidFactoryException("The class specified was not found. :" +
                                        strFactoryClassName);
    }
    catch (IllegalAccessException e)
    {
      throw new InvalidFactoryException("Cannot access to the constructor of this class :" +
                                        strFactoryClassName);
    }
    catch (InstantiationException e)
    {
      throw new InvalidFactoryException("Error occurs during the instance creation of this class :" +
                                        strFactoryClassName);
    }
    catch (java.lang.ClassCastException e)
    {
      throw new InvalidFactoryException("Error occurs during casting the instance to DeliveryRequestFactory. :" +
                                        strFactoryClassName);
    }

    // Reached only after every check and the instantiation succeed, so a failure leaves the
    // registry unchanged.
    mFact.put(factoryId, fac);
  }

  /**
   * Reloads the configuration file.
   *
   * @param pFileName configuration filename
   */
  public synchronized static void reloadConfig(String pFileName)
  {
    // A new table drops every factory added at runtime through addRequestFactory. The three steps
    // then repeat the static initializer in the same order, so built-ins again win over configured
    // ids.
    mFact = new Hashtable();
    initDefaultFactories();
    initConfigFile(pFileName);
    initCustomFactories();
  }

  /**
   * Reloads the configuration file.
   *
   * @param pInputStream configuration inputstream
   */
  public synchronized static void reloadConfig(InputStream pInputStream)
  {
    mFact = new Hashtable();
    initDefaultFactories();
    initConfigFile(pInputStream);
    initCustomFactories();
  }

  /**
   * Returns the configured server names.
   *
   * @return String array
   */
  public String[] getServerNames()
  {
    // Reflects whichever configuration was loaded last, including through reloadConfig.
    return DeliveryConfigReader.getServerNames();
  }

  /**
   * Returns the configured server names for the request type.
   *
   * @param requestType requestType
   *
   * @return String array
   */
  public String[] getServerNames(String requestType)
  {
    return DeliveryConfigReader.getServerNames(requestType);
  }

  /**
   * Returns the default server names.
   *
   * @return String array
   */
  public String[] getDefaultServerNames()
  {
    return DeliveryConfigReader.getDefaultServerNames();
  }

  /**
   * Returns the default server name for the request type.
   *
   * @param requestType requestType
   *
   * @return String
   */
  public String getDefaultServerName(String requestType)
  {
    return DeliveryConfigReader.getDefaultServerName(requestType);
  }
}
