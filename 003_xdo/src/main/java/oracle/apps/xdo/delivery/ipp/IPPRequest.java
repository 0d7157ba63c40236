/*
 * Builds an IPP request message on top of IPPMessage. The constructor fills the version, operation
 * and request id fields, then adds the leading operation attributes. Each setter wraps one value
 * in an IPPAttribute with a value tag and an attribute name, and puts it in either the operation
 * group or the job group.
 */
package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;

public class IPPRequest extends IPPMessage
{
  public static final String RCS_ID = 
         "$Header: IPPRequest.java 115.10 2006/04/20 15:28:51 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.ipp");


  /**
   * The arguments become the header fields and the first operation attributes. A null jobName
   * leaves job-name out entirely.
   */
  public IPPRequest(int versionNo,
                    int operationId,
                    int requestId,
                    String attributesCharset,
                    String attributesNaturalLanguage,
                    String printerUri,
                    String jobName)
  {
    mVersionNo = versionNo;
    mOperationId = operationId;
    mRequestId = requestId;
    // Keep this order: IPP requires attributes-charset and attributes-natural-language to be the
    // first operation attributes, followed by the target printer-uri.
    setAttributesCharacterSet(attributesCharset);
    setAttributesNaturalLanguage(attributesNaturalLanguage);
    setPrinterUri(printerUri);
    if(jobName != null)
      setJobName(jobName);
  }

  // jobName is left unspecified
  public IPPRequest(int versionNo,
                    int operationId,
                    int requestId,
                    String printerUri)
  {
    this(versionNo, operationId, 
         requestId, "utf-8", "en-US", printerUri, null);
  }
  
  public void setPrinterUri(String printerUri)
  {
    // 69: uri
    addOperationAttribute(new IPPAttribute(69, "printer-uri", printerUri));
  }

  public void setJobName(String jobName)
  {
    // 66: nameWithoutLanguage
    addOperationAttribute(new IPPAttribute(66,
                                           "job-name",
                                           jobName));
  }

  /**
   * Goes in the job group, not the operation group, under the name phone.
   */
  public void setPhoneNumber(String phoneNumber)
  {
    // 66: nameWithoutLanguage
    addJobAttribute(new IPPAttribute(66,
                                     "phone",
                                     phoneNumber));
  }

  public void setDocumentFormat(String documentFormat)
  {
    // 73: mimeMediaType
    addOperationAttribute(new IPPAttribute(73,
                                           "document-format",
                                           documentFormat));
  }

  /**
   * The int is boxed into an Integer because IPPAttribute holds its value as an object, and the
   * same is done for orientation.
   */
  public void setNumberOfCopy(int copies)
  {
    // 33: integer
    addJobAttribute(new IPPAttribute(33,
                                     "copies",
                                     new Integer(copies)));
  }

  public void setSide(String side)
  {
    // 68: keyword
    addJobAttribute(new IPPAttribute(68,
                                     "sides",
                                     side));
  }

  public void setOrientation(int orientation)
  {
    // 35: enum
    addJobAttribute(new IPPAttribute(35,
                                     "orientation-requested",
                                     new Integer(orientation)));
  }

  public void setMedia(String media)
  {
    // 68: keyword
    addJobAttribute(new IPPAttribute(68,
                                     "media",
                                     media));
  }
  
  /**
   * The array holds lower and upper bounds in pairs, as parsePageRanges produces them. For
   * example, {1,3,5,5} asks for pages 1 to 3 and page 5.
   */
  public void setPageRanges(int[] pageRanges)
  {
    // 51: rangeOfInteger
    addJobAttribute(new IPPAttribute(51,
                                     "page-ranges",
                                     pageRanges));
  }
  
  public void setRequestingUsername(String username)
  {
    // 66: nameWithoutLanguage
    addOperationAttribute(new IPPAttribute(66,
                                           "requesting-user-name",
                                           username));
  }
  
}
