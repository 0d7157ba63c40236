package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An object for <webdav> elements. 
 * This class stores the copy of information specified in <webdav> elements.
 * The <webdav> element is a sub-element of <delivery> within <template>.
 */
public class Webdav extends Delivery
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Webdav.java 115.6 2006/08/17 01:19:16 jdoe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  /**
   * The saving folder is kept apart from ftpDirectory, so setFolder and setRemoteDirectory set
   * different values.
   */
  private String  mFolder;

  /**
   * These fields mirror Ftp's and all start null, and the port is kept as a string without
   * parsing. ftpUserName is separate from Delivery's user name, so setUserName and setUsername set
   * different values.
   */
  private String ftpServer;
  private String ftpPort;
  private String ftpUserName;
  private String ftpPassword;
  private String ftpDirectory;
  private String ftpFileName;
  private String documentName;
  private String documentType;

  public Webdav()
  {
  }
  
  /**
   * Gets the saving folder.
   * @return The saving folder
   */
  public String getFolder()
  {
    return mFolder;
  } // Webdav.getFolder()


  /**
   * Sets the saving folder.
   * @param folder The saving folder
   */
  public void setFolder(String folder)
  {
    mFolder = folder;
  } // Webdav.setFolder(String)


  /**
   * Gets the Webdav server's IP address.
   * @return The server's IP address.
   */
  public String getServer()
  {
    return ftpServer;
  } // Webdav.getServer()


  /**
   * Sets the Webdav server's IP address.
   * @param server The server's IP address
   */
  public void setServer(String server)
  {
    ftpServer = server;
  } // Webdav.setServer(String)


  /**
   * Sets the webdav server's port number.
   * @param port The port number
   */
  public void setPort(String port)
  {
    ftpPort = port;
  } // Webdav.setPort(String)


  /**
   * Gets the webdav server's port number.
   * @return The port number
   */
  public String getPort()
  {
    return ftpPort;
  } // Webdav.getPort()


  /**
   * Gets the webdav user name.
   * @return The user name
   */
  public String getUserName()
  {
    return ftpUserName;
  } // Webdav.getUserName()


  /**
   * Sets the webdav user name.
   * @param userName The user name
   */
  public void setUserName(String userName)
  {
    ftpUserName = userName;
  } // Webdav.setUserName(String)


  /**
   * Gets the webdav server's password .
   * @return The password that corresponds to the webdav user name.
   */
  public String getPassword()
  {
    // Overrides Delivery.getPassword with this class's field. Calls made through a Delivery
    // reference read ftpPassword, and the inherited password field is not used.
    return ftpPassword;
  } // Webdav.getPassword()


  /**
   * Sets the webdav password.
   * @param password The password
   */
  public void setPassword(String password)
  {
    // Overrides Delivery.setPassword, which leaves the inherited password field null.
    ftpPassword = password;
  } // Webdav.setPassword(String)


  /**
   * Gets the webdav directory.
   * @return The directory
   */
  public String getRemoteDirectory()
  {
    return ftpDirectory;
  } // Webdav.getRemoteDirectory()


  /**
   * Sets the webdav remote directory.
   * @param remoteDirectory The directory
   */
  public void setRemoteDirectory(String remoteDirectory)
  {
    ftpDirectory = remoteDirectory;
  } // Webdav.setRemoteDirectory(String)


  /**
   * Gets the file name
   * @return The remote file name
   */
  public String getRemoteFileName()
  {
    return ftpFileName;
  } // Webdav.getRemoteFileName()


  /**
   * Sets the remote file name
   * @param remoteFileName The file name
   */
  public void setRemoteFileName(String remoteFileName)
  {
    ftpFileName = remoteFileName;
  } // Webdav.setRemoteFileName(String)


  /**
   * Sets the document for this webdav transfer
   * @param location Document location
   * @param type Document type
   */
  public void setDocument(String location, String type)
  {
    // Replaces any earlier document; both values are stored as given, null included.
    documentName = location;
    documentType = type;
  } // Webdav.setDocument(String, String)


  /**
   * Retrieves the document location of this webdav transfer
   * @return The location of the document.
   */
  public String getDocumentName()
  {
    return documentName;
  } // Webdav.getDocumentName()


  /**
   * Retrieves the type of the document for this webdav transfer.
   * @return The type of the document.
   */
  public String getDocumentType()
  {
    return documentType;
  } // Webdav.getDocumentType()


} // Webdav
