package oracle.apps.xdo.delivery.ipp;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.delivery.DeliveryException;

public class IPPUtil
{
  public static final String RCS_ID = 
         "$Header: IPPUtil.java 115.10 2006/03/23 19:41:18 devuser1 noship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, 
                                   "oracle.apps.xdo.delivery.ipp");

  private IPPUtil()
  {
  }

  /**
   * Uses port 631. Returns null both when the query fails and when no printers come back, so a
   * null result does not tell which of the two happened.
   */
  public static String[] getPrintersOnCUPS(String hostname)
  {
    String[] printers = null;
    try 
    {
      IPPPrinter[] ippPrinters = getPrintersOnCUPS(hostname, 631);
      if((ippPrinters != null) && (ippPrinters.length != 0))
      {
        printers = new String[ippPrinters.length];
        for(int i=0; i<ippPrinters.length; i++)
        {
          printers[i] = ippPrinters[i].getUri();
        }
      }
    }
    catch (DeliveryException e)
    {
    }
    return printers;
  }
  
  public static IPPPrinter[] getPrintersOnCUPS(String hostname, int port) 
    throws DeliveryException
  {
    IPPClient client = null;
    try
    {
      // The same host, port and path go into two URIs: the http form is where the request is sent,
      // and the ipp form is the printer-uri attribute inside it.
      String printerHttpUri = "http://" + hostname + ":" + port + "/printers";
      String printerUriText = "ipp://" + hostname + ":" + port + "/printers";
      IPPRequest request =  new IPPRequest(0x0100, 0x4002, 1, "utf-8", "en", printerUriText, "GetPrinters");
      
      client = new IPPClient();
      client.openRequest(printerHttpUri, request);
      Vector attributes = client.submitRequest().getPrinterAttributes();
      IPPPrinter printer = null;
      Vector printers = new Vector();
      IPPAttribute attr;
      for(int i=0; i<attributes.size(); i++)
      {
        attr = (IPPAttribute)attributes.elementAt(i);
        // Attributes are grouped per printer by their attribute set id
        if(("printer-name".equals(attr.getName())) ||
           ("printer-info".equals(attr.getName())) ||
           ("printer-make-and-model".equals(attr.getName())) ||
           ("printer-location".equals(attr.getName())) ||
           ("printer-uri-supported".equals(attr.getName())) ||
           ("printer-state".equals(attr.getName())))
        {
          // Set ids count from 1, and the list grows until it reaches the id. With ids 1, 1, 2 the
          // first attribute creates a printer, the second reuses it and the third appends a second
          // one. An id of 3 arriving while there is one printer appends two, and the skipped one
          // keeps empty fields.
          while(printers.size() < attr.getAttributeSetId())
          {
            printer = new IPPPrinter();
            printers.addElement(printer);
          }
          printer = (IPPPrinter)printers.elementAt(attr.getAttributeSetId()-1);
          if (attr.getName().equalsIgnoreCase("printer-name"))
          {
            printer.setName((String)attr.getValue());
          }
          else if (attr.getName().equalsIgnoreCase("printer-info"))
          {
            printer.setInformation((String)attr.getValue());
          }
          else if (attr.getName().equalsIgnoreCase("printer-make-and-model"))
          {
            printer.setModel((String)attr.getValue());
          }
          else if (attr.getName().equalsIgnoreCase("printer-location"))
          {
            printer.setLocation((String)attr.getValue());
          }
          else if (attr.getName().equalsIgnoreCase("printer-uri-supported"))
          {
            printer.setUri((String)attr.getValue());
          }
          else if (attr.getName().equalsIgnoreCase("printer-state"))
          {
            // printer-state is cast to Integer, while the other five attributes are cast to
            // String.
            printer.setStatus((Integer)attr.getValue());
          }
        }
      }
      
      IPPPrinter[] printerArray = new IPPPrinter[printers.size()];
      printers.copyInto(printerArray);

      return printerArray;
    }
    catch (Exception e)
    {
      // Every failure, including a failed cast or a failed connection, is rethrown wrapped as a
      // DeliveryException.
      throw new DeliveryException(e);
    }
    finally
    {
      try
      {
        // Runs even if the client was never created. The resulting exception is swallowed, as is
        // any error from closing.
        client.closeRequest();
      }
      catch (Exception ex)
      {
      }
      client = null;
    }
  }

  /**
   * Turns each comma-separated token into a lower and upper bound. For example, "1-3, 5" gives
   * {1,3,5,5}. Returns null if any token is not a number.
   */
  static int[] parsePageRanges(String pageRanges)
  {
    try
    {
      StringTokenizer tokinizer = new StringTokenizer(pageRanges, ",");
      int numTokens = tokinizer.countTokens();
      String tmpStr = null;
      int[] ranges = new int[numTokens*2];
      int rangeIndex = 0;
      while(tokinizer.hasMoreTokens())
      {
        tmpStr = tokinizer.nextToken().trim();
        // A token without a dash is used as both the lower and the upper bound.
        if(tmpStr.indexOf("-") == -1)
        {
          // only single number
          ranges[rangeIndex++] = Integer.parseInt(tmpStr);
          ranges[rangeIndex++] = Integer.parseInt(tmpStr);
        }
        else
        {
          // Splits at the first dash, so a token such as -5 yields an empty start, which makes the
          // parse fail and the method return null.
          ranges[rangeIndex++] = Integer.parseInt(tmpStr.substring(0, tmpStr.indexOf("-")));
          ranges[rangeIndex++] = Integer.parseInt(tmpStr.substring(tmpStr.indexOf("-")+1));
        }
      }
      return ranges;
    }
    catch (NumberFormatException nfe)
    {
    }
    return null;
  }
  
}
