package oracle.apps.xdo.batch.object;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  An object for <fax> elements.
 *  This class stores the copy of information specified in <fax> elements.
 *  The <fax> element is a sub-element of <delivery> within <template>.
 */
public class Fax extends Delivery
{
  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Fax.java 115.6 2005/05/14 01:26:46 rroe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  private String mServer;
  private String mNumber;
  private String mDocumentName;
  private String mDocumentType;

  public Fax()
  {
  }

  /**
   *  Sets the number of the <fax> element.
   *  @param number Fax number.
   */
  public void setNumber (String number)
  {
    // A null number is ignored, so once a number is set it cannot be cleared through this method.
    if (number != null)
    {
      mNumber = number;
    }
  } // Fax.setNumber(String)


  /**
   *  Gets the number of the <fax> element.
   *  @return Fax number.
   */
  public String getNumber()
  {
    return mNumber;
  } // Fax.getNumber()


  /**
   * Retrieves the <fax> server.
   * @return name of the <fax> server.
   */
  public String getServer()
  {
    return mServer;
  } // Fax.getServer()


  /**
   * Sets the name of the Fax server.
   * @param server <fax> device id.
   */
  public void setServer (String server)
  {
    mServer = server;
  } // Fax.setServer(String)


  /**
   * Sets the document for this <fax>.
   * @param location document location.
   * @param type document type.
   */
  public void setDocument(String location, String type)
  {
    // Both values are stored as given, null included, and replace any earlier document.
    mDocumentName = location;
    mDocumentType = type;
  } // Fax.setDocument(String, String)


  /**
   * Retrieves the document location of this <fax>.
   * @return The location of the document.
   */
  public String getDocumentName()
  {
    return mDocumentName;
  } // Fax.getDocumentName()


  /**
   * Retrieves the type of the document of this <fax>.
   * @return The type of the document.
   */
  public String getDocumentType()
  {
    return mDocumentType;
  } // Fax.getDocumentType()

  /**
   * creates a clone object of this Fax object.
   * @return this clone object
   */
  public Object clone()
  {
    // The clone receives the Delivery settings, the server and the number. The document name and
    // type are not carried over, so the clone starts without a document.
    Fax fax = new Fax();

    fax.setPassword(getPassword());
    fax.setUsername(getUsername());
    fax.setProxy(getProxy());
    fax.setServerAlias(getServerAlias());

    fax.setServer(mServer);
    fax.setNumber(mNumber);

    return fax;
  }
} // Fax
