package oracle.apps.xdo.batch.object;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;

/**
 * An object for <print> elements. 
 * This class stores the copy of information specified in <print> elements.
 * The <print> element is a sub-element of <template> within 
 * <bursting_file>.
 */
public class Print extends Delivery
{

  /** The RCS Id information */
  public static final String RCS_ID =
    "$Header: Print.java 115.6 2005/12/23 18:39 jdoe noship $";

  /** The flag indicating whether RCS Id was recorded previously */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.object");

  /**
   * These defaults apply until a setter is called: one copy, "letter" paper, "portrait" layout and
   * "onesided" sides. The setters store any value, including zero or negative copies and null
   * strings, since nothing here checks them.
   */
  private String  mPrinter;         // Printer ID
  private int     mCopyNo = 1;      // Number of copies
  private String  mPaperSize = "letter";  // Size of paper
  private String  mLayout = "portrait";// Paper layout
  private String  mSides = "onesided";// one-sided or duplex
  private String  mDocumentName;
  private String  mDocumentType;
  private Properties mProperties;

  public Print()
  {
  }
  
  /**
   * Gets the printer of this printing
   * @return a printer
   */
  public String getPrinter ()
  {
    return mPrinter;
  }

  /**
   * Sets the printer for this printing
   * @param printer a printer
   */
  public void setPrinter (String printer)
  {
    mPrinter = printer;
  }

  /**
   * Gets the number of copies that will be printed
   * @return the number of copies to be printed
   */
  public int getCopyNo ()
  {
    return mCopyNo;
  }

  /**
   * Sets the number of copies that will be printed
   * @param copyNo the number of copies to be printed
   */
  public void setCopyNo (int copyNo)
  {
    mCopyNo = copyNo;
  }

  /**
   * Gets the size of the paper for this printing
   * @return the paper size
   */
  public String getPaperSize ()
  {
    return mPaperSize;
  }

  /**
   * Sets the paper size for this printing
   * @param paperSize the paper size
   */
  public void setPaperSize (String paperSize)
  {
    mPaperSize = paperSize;
  }


  /**
   * Gets the paper layout
   * @return the layout
   */
  public String getLayout ()
  {

    return mLayout;
  }


  /**
   * Sets the layout
   * @param layout the layout: portrait or landscape
   */
  public void setLayout (String layout)
  {
    mLayout = layout;
  }


  /**
   * Returns sides, one-sided or duplex
   * @return Sides, one-sided or duplex
   */
  public String getSides ()
  {
    return mSides;
  }


  /**
   * Sets the sides, one-sided or duplex
   * @param sides either one-sided or duplex
   */
  public void setSides (String sides)
  {
    mSides = sides;
  }

  /**
   * Sets the document for this printing
   * @param location document location
   * @param type document type
   */
  public void setDocument(String location,String type)
  {
    // Replaces any earlier document; both values are stored as given, null included.
    mDocumentName = location;
    mDocumentType = type;
  }


  /**
   * Retrieves the document location of this printing
   * @return the location of the document
   */
  public String getDocumentName()
  {
    return mDocumentName;
  }

  /**
   * Retrieves the type of the document for this printing
   * @return the type of the document
   */
  public String getDocumentType()
  {
    return mDocumentType;
  }

  /** 
   * Sets IPP Properties
   * @param prop Properties
   */

  public void setIPPProperties(Properties prop)
  {
    // A null argument is ignored, so the properties cannot be cleared through this method. The
    // object is kept by reference, so later changes made by the caller show through
    // getIPPProperties.
    if (prop != null)
    {
      mProperties = prop;
    }
  }

  /** 
   * Returns IPP Properties
   * @return Properties
   */

  public Properties getIPPProperties()
  {
    // Null until setIPPProperties receives a non-null value.
    return mProperties;
  }


} // Print
