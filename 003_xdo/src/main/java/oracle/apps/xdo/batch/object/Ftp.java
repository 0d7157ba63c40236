package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An object for <ftp> elements.
 * This class stores the copy of information specified in <ftp> elements.
 * The <ftp> element is a sub-element of <delivery> within <template>.
 */
public class Ftp extends Delivery
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Ftp.java 115.0 2006/07/20 21:39:41 jdoe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  /**
   * Every field starts null, and the port is kept as a string without parsing. ftpUserName is
   * separate from Delivery's user name, so setUserName here and setUsername on Delivery set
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

  public Ftp()
  {
  }

  /**
   * Gets the ftp server's IP address.
   * @return The server's IP address.
   */
  public String getServer()
  {
    return ftpServer;
  } // Ftp.getServer()

  /**
   * Sets the ftp server's IP address.
   * @param server The server's IP address
   */
  public void setServer(String server)
  {
    ftpServer = server;
  } // Ftp.setServer(String)

  /**
   * Sets the ftp server's port number.
   * @param port The port number
   */
  public void setPort(String port)
  {
    ftpPort = port;
  } // Ftp.setPort(String)

  /**
   * Gets the ftp server's port number.
   * @return The port number
   */
  public String getPort()
  {
    return ftpPort;
  } // Ftp.getPort()

  /**
   * Gets the ftp user name.
   * @return The user name
   */
  public String getUserName()
  {
    return ftpUserName;
  } // Ftp.getUserName()

  /**
   * Sets the ftp user name.
   * @param userName The user name
   */
  public void setUserName(String userName)
  {
    ftpUserName = userName;
  } // Ftp.setUserName(String)

  /**
   * Gets the ftp server's password .
   * @return The password that corresponds to the ftp user name.
   */
  public String getPassword()
  {
    // Overrides Delivery.getPassword with this class's own field. Calls made through a Delivery
    // reference therefore read ftpPassword, and a password stored in Delivery's field is never
    // visible through an Ftp.
    return ftpPassword;
  } // Ftp.getPassword()

  /*
  * Sets the ftp password.
  * @param password The password
  */
  public void setPassword(String password)
  {
    // Overrides Delivery.setPassword, which leaves the inherited password field null.
    ftpPassword = password;
  } // Ftp.setPassword(String)

  /**
   * Gets the ftp directory.
   * @return The directory
   */
  public String getRemoteDirectory()
  {
    return ftpDirectory;
  } // Ftp.getRemoteDirectory()

  /**
   * Sets the ftp remote directory.
   * @param remoteDirectory The directory
   */
  public void setRemoteDirectory(String remoteDirectory)
  {
    ftpDirectory = remoteDirectory;
  } // Ftp.setRemoteDirectory(String)

  /**
   * Gets the file name
   * @return The remote file name
   */
  public String getRemoteFileName()
  {
    return ftpFileName;
  } // Ftp.getRemoteFileName()

  /**
   * Sets the remote file name
   * @param remoteFileName The file name
   */
  public void setRemoteFileName(String remoteFileName)
  {
    ftpFileName = remoteFileName;
  } // Ftp.setRemoteFileName(String)

  /**
   * Sets the document for this ftp transfer
   * @param location Document location
   * @param type Document type
   */
  public void setDocument(String location, String type)
  {
    // Stores location and type as given and replaces any earlier document; neither value is
    // checked for null.
    documentName = location;
    documentType = type;
  } // Ftp.setDocument(String, String)

  /**
   * Retrieves the document location of this ftp transfer
   * @return The location of the document.
   */
  public String getDocumentName()
  {
    return documentName;
  } // Ftp.getDocumentName()

  /**
   * Retrieves the type of the document for this ftp transfer.
   * @return The type of the document.
   */
  public String getDocumentType()
  {
    return documentType;
  } // Ftp.getDocumentType()

} // Ftp
