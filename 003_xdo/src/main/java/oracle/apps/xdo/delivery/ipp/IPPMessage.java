package oracle.apps.xdo.delivery.ipp;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.LogUtil;

/**
 * This class defines the abstract IPP request/response structure.
 */
public class IPPMessage implements IPPConstants
{
  public static final String RCS_ID="$Header: IPPMessage.java 115.9 2005/12/28 13:44:29 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");


  /**
   * 256 is 0x0100: high byte 1, low byte 0.
   */
  protected int    mVersionNo     = 256;            // version number
  /**
   * Holds the operation id on a request and the status code on a response. Both accessor pairs
   * read and write this one field.
   */
  protected int    mOperationId;                    // operation id
  protected int    mRequestId;                      // request id
  protected Vector mOperationAttrs;
  protected Vector mJobAttrs;
  protected Vector mPrinterAttrs;
  /**
   * These defaults are used until the setters are called. The setters also append the matching
   * operation attribute.
   */
  protected String mCharset       = "utf-8";        // default character set
  protected String mNaturalLang  = "en-US";

  /**
   * Constructs the object.
   */
  protected IPPMessage()
  {
     mOperationAttrs = new Vector();
     mJobAttrs       = new Vector();
     mPrinterAttrs   = new Vector();
  }

  /**
   * Get the version number of this IPP request/response.
   * @return The version number
   */
  public int getVersionNo()
  {
     return mVersionNo;
  }

  /**
   * Set the version number of this IPP request/response.
   * @param versionNo the version number
   */
  public void setVersionNo(int versionNo)
  {
     mVersionNo = versionNo;
  }

  /**
   * Get the request id of this IPP request/response.
   * @return The request id
   */
  public int getRequestId()
  {
     return mRequestId;
  }

  /**
   * Set the request id of this IPP request/response.
   * @param requestId the request id
   */
  public void setRequestId(int requestId)
  {
     mRequestId = requestId;
  }

  /**
   * Get the status code of the IPP request/response.
   * This is the same as operation id
   * @return The status code.
   */
  public int getStatusCode()
  {
     return mOperationId;
  }

  /**
   * Set the status code of the IPP request/response.
   * This is the same as operation id
   * @param operationId the operation id, or response code
   */
  public void setStatusCode(int operationId)
  {
     mOperationId = operationId;
  }

  /**
   * Get the operation id of this IPP request/response.
   * @return The operation id.
   */
  public int getOperationId()
  {
     return mOperationId;
  }

  /**
   * Set the operation id of this IPP request/response.
   * @param operationId the operation id
   */
  public void setOperationId(int operationId)
  {
     mOperationId = operationId;
  }

  /**
   * Add an operation attribute to this request/response.
   * @param attr the IPP attribute object
   */
  public void addOperationAttribute(IPPAttribute attr)
  {
     mOperationAttrs.addElement(attr);
  }

  /**
   * Get the operation attribute collection.
   * @return The operation attribute vector. Each element is IPPAttribute
   */
  public Vector getOperationAttributes()
  {
     // Returns the live vector, so changes made through it change this message.
     return mOperationAttrs;
  }

  /**
   * Get an operation attribute which is matched by the name
   * specified in the argument.
   * @param name the attribute name
   * @return The IPP attribute
   */
  public IPPAttribute getOperationAttribute(String name)
  {
     return getAttribute(name, mOperationAttrs);
  }

  /**
   * Get the current operation attribute.
   * @return The IPP attribute
   */
  public IPPAttribute getCurrentOperationAttribute()
  {
     // Throws NoSuchElementException when no operation attribute has been added. The other
     // getCurrent methods behave the same way for their lists.
     return (IPPAttribute)mOperationAttrs.lastElement();
  }

  /**
   * Add an job attribute to this request/response.
   * @param attr the IPP attribute object
   */
  public void addJobAttribute(IPPAttribute attr)
  {
     mJobAttrs.addElement(attr);
  }

  /**
   * Get the job attribute collection.
   * @return The job attribute vector. Each element is IPPAttribute
   */
  public Vector getJobAttributes()
  {
     return mJobAttrs;
  }

  /**
   * Get an job attribute which is matched by the name
   * specified in the argument.
   * @param name the attribute name
   * @return The IPP attribute
   */
  public IPPAttribute getJobAttribute(String name)
  {
     return getAttribute(name, mJobAttrs);
  }

  /**
   * Linear search in which the first match wins, so later duplicates are never returned. Returns
   * null when nothing matches. An attribute with a null name makes this throw.
   */
  private IPPAttribute getAttribute(String name, Vector v)
  {
     for (int i=0; i<v.size(); i++)
     {
        if (((IPPAttribute) v.elementAt(i)).getName().equals(name))
           return (IPPAttribute)v.elementAt(i);
     }
     return null;
  }

  /**
   * Get the current job attribute.
   * @return The IPP attribute
   */
  public IPPAttribute getCurrentJobAttribute()
  {
     return (IPPAttribute)mJobAttrs.lastElement();
  }

  /**
   * Add an printer attribute to this request/response.
   * @param attr the IPP attribute object
   */
  public void addPrinterAttribute(IPPAttribute attr)
  {
     mPrinterAttrs.addElement(attr);
  }

  /**
   * Get the printer attribute collection.
   * @return The printer attribute vector. Each element is IPPAttribute
   */
  public Vector getPrinterAttributes()
  {
     return mPrinterAttrs;
  }

  /**
   * Get an printer attribute which is matched by the name
   * specified in the argument.
   * @param name the attribute name
   * @return The IPP attribute
   */
  public IPPAttribute getPrinterAttribute(String name)
  {
     return getAttribute(name, mPrinterAttrs);
  }

  /**
   * Get the current printer attribute.
   * @return The IPP attribute
   */
  public IPPAttribute getCurrentPrinterAttribute()
  {
     return (IPPAttribute)mPrinterAttrs.lastElement();
  }

  /**
   * Set the character set which is used in this request/response.
   * @param charset the character set name
   */
  public void setAttributesCharacterSet(String charset)
  {
     // Each call appends another attribute. After two calls, getOperationAttribute returns the
     // first value while getAttributesCharacterSet returns the latest.
     mCharset = charset;
     mOperationAttrs.addElement(new IPPAttribute(71,
                                                    "attributes-charset", charset));
  }


  /**
   * Set the natural language which is used in this request/response.
   * @param naturalLang the natural language code; for example, en-US
   */
  public void setAttributesNaturalLanguage(String naturalLang)
  {
     mNaturalLang = naturalLang;
     mOperationAttrs.addElement(new IPPAttribute(72,
                                                    "attributes-natural-language", naturalLang));
  }

  /**
   * Gets the character set of this request/response.
   * @return The character set
   */
  public String getAttributesCharacterSet()
  {
     return mCharset;
  }

  /**
   * Gets the natural language of this request/response.
   * @return The natural language code
   */
  public String getAttributesNaturalLanguage()
  {
     return mNaturalLang;
  }

  /**
   * Formats a text dump of this IPP request/response.
   * @return The string representation of this IPP request/response,
   *         or the stack trace if the dump fails
   */
  protected String dumpMessage()
  {
    try
    {
      StringBuffer sb = new StringBuffer();

      sb.append("\n---------------------------------------\n");
      // Bytes are printed as decimals with no separator. Version 256 prints "10", and operation id
      // 2 prints "02".
      sb.append("IPP version: ").append((byte) (mVersionNo >>> 8)).append((byte) mVersionNo).append("\n");
      sb.append("operation id: ").append((byte) (mOperationId >>> 8)).append((byte) mOperationId).append("\n");
      sb.append("charset: ").append(mCharset).append("\n");
      sb.append("request id: ").append(mRequestId).append("\n");

      int i = 0;
      IPPAttribute attr = null;

      sb.append("-- operation attrs --\n");

      for (i=0; i < mOperationAttrs.size(); i++)
      {
        attr = (IPPAttribute)mOperationAttrs.elementAt(i);

        // An attribute with a null value throws here. The catch below turns that into the returned
        // text.
        sb.append("[").append(attr.getAttributeSetId()).append("]").append(attr.getName()).append(":").append(attr.getValue().toString()).append("\n");
      }

      sb.append("-- printer attrs --\n");

      for (i=0; i < mPrinterAttrs.size(); i++)
      {
        attr = (IPPAttribute)mPrinterAttrs.elementAt(i);

        sb.append("[").append(attr.getAttributeSetId()).append("]").append(attr.getName()).append(":").append(attr.getValue().toString()).append("\n");
      }

      sb.append("-- job attrs --\n");

      for (i=0; i < mJobAttrs.size(); i++)
      {
        attr = (IPPAttribute)mJobAttrs.elementAt(i);

        sb.append("[").append(attr.getAttributeSetId()).append("]").append(attr.getName()).append(":").append(attr.getValue().toString()).append("\n");
      }

      sb.append("---------------------------------------\n");

      return sb.toString();
    }
    catch (Exception e)
    {
      // The dump never throws. On any failure the caller gets the stack trace text in its place.
      return LogUtil.getStackTrace(e);
    }
  }
}
