package oracle.apps.xdo.delivery.ipp;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Date;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is run in a separate thread and keeps a listing of all of the 
 * servers reachable on a network.
 */
public class IPPPrinterDetector extends Thread {
  private static String host = "224.0.0.1"; 
  private static int port = 631; 
  private static volatile boolean isPrinterListAvailable;
  private static Vector printers;
  private static Date lastUpdate;
  /**
   * 60000 ms is one minute.
   */
  private static long duration = 60000;

 
  /** 
   * This method is used to detect printers available at host on port
   */
  public static void detectPrinters(){
    // Cleared first so getPrinters returns null while this discovery runs.
    isPrinterListAvailable = false; 
   
    // The list is kept across runs, so printers found earlier stay listed and repeats are skipped
    // by URI.
    if (printers == null){
      printers = new Vector();
    }    
    
    InetAddress group = null;
    MulticastSocket s = null;

    try {
      group = InetAddress.getByName(host);
      s = new MulticastSocket(port);
      s.joinGroup(group);

      byte[] buf = new byte[8192];


      DatagramPacket pack = null;

      // Each receive waits no longer than the time left before the deadline.
      long endTime = System.currentTimeMillis() + duration;
 
      while (System.currentTimeMillis() < endTime) {
        s.setSoTimeout((int) Math.min(Integer.MAX_VALUE, Math.max(1L, endTime - System.currentTimeMillis())));
        pack = new DatagramPacket(buf, buf.length);
        s.receive(pack);
 
        if (buf != null) {
          byte[] data = new byte[pack.getLength()];
          System.arraycopy(buf, pack.getOffset(), data, 0, pack.getLength());
          addPrinter(parseRequest(data));
        }
      }
    } catch (Exception ex) {
    } finally {
      if (s != null) {
        try {
          s.leaveGroup(group);
        } catch (Exception ignore) {
        }
        s.close();
      }
    }
   
    // Set even when an exception ended discovery early, so callers get whatever was collected.
    isPrinterListAvailable = true;
    lastUpdate = new Date();  
  }  
  
  /**
   * Returns the multi-cast group
   *
   * @return host the multicast group. Default is "224.0.0.1"
   */
  public static String getHost(){
    return host;
  }

  /**
   * Sets the multi-cast group
   *
   * @param host The value to assign host.
   */
  public static void setHost(String host){
    IPPPrinterDetector.host = host;
  }

  /**
   * Returns the udp port
   *
   * @return The port value. Default is port 631
   */
  public static int getPort(){
    return port;
  }

  /**
   * Sets the udp port. Default is port 631
   *
   * @param port The value to assign port.
   */
  public static void setPort(int port){
    IPPPrinterDetector.port = port;
  }


  /** 
   * This returns the list of vector of the printers
   *
   * @return Vector of printers. It returns null while the discovery is running
   */
  public static Vector getPrinters(){
    if (isPrinterListAvailable){
      return printers;
    }

    return null;
  }

  /**
   * returns false, if the discovery is running
   *
   * @return boolean
   */
  public static boolean isPrinterListAvailable(){
    return isPrinterListAvailable;
  }

  /**
   * Returns the duration of the discovery. Default duration for the 
   * discovery is 1 minute
   *
   * @return duration of discovery in milli seconds
   */
  public static long getDuration() {
    return duration;
  }
  
  /**
   * Sets the duration for the discovery. Default duration for the 
   * discovery is 1 minute
   *
   * @param duration of discovery in milli seconds
   */
  public static void setDuration(long duration) {
    IPPPrinterDetector.duration = duration;
  }

  /**
   * Date and time of last update
   *
   * @return Date
   */
  public static Date getLastUpdate(){
    return lastUpdate;
  }

  /** 
   * Add printer to list of printers, unless a printer with the same URI is already listed
   *
   * @param printer
   */
  private static void addPrinter(IPPPrinter printer){
    int size = printers.size();
    boolean isExists = false;
    IPPPrinter loopPrinter = null;

    for (int i = 0; i < size; ++i){
      loopPrinter = (IPPPrinter)printers.elementAt(i);

      // A printer counts as a duplicate when its URI string equals one already listed.
      if (loopPrinter.getUri() == null ? printer.getUri() == null : loopPrinter.getUri().equals(printer.getUri())){
        isExists = true;

        break;
      }
    }

    if (!isExists){
      printers.addElement(printer);
    }
  }

  /** 
   * This method parses a printer announcement packet into an IPPPrinter
   *
   * @param packet
   * @return IPPPrinter
   */
  private static IPPPrinter parseRequest(byte[] packet){
    // Fields are split on spaces outside double quotes, and the quote characters stay in the field
    // text. The first field is skipped. Fields 2 to 5 give status, URI, location and information,
    // and the field ending at the newline gives the model. Each byte becomes one char.
    IPPPrinter printer = new IPPPrinter();

    int fieldNum = 0;

    boolean isEscapeMode = false;

    final int escape = 34;
    final int space = 32;
    final int newLine = 10;

    StringBuffer printerField = null;

    // fields are separated by spaces outside of quotes, the last field ends with a newline
    for (int i = 0; i < packet.length; ++i){
      if (packet[i] == space && !isEscapeMode){
        fieldNum++;
        // Stepping past the space keeps the separator out of the next field.
        i++;

        switch (fieldNum){
          case 2:
            // A status that is not a number throws NumberFormatException, which ends the whole
            // discovery through the catch in detectPrinters.
            printer.setStatus(Integer.parseInt(printerField.toString()));

            break;
          case 3:
            printer.setUri(printerField.toString());

            break;
          case 4:
            printer.setLocation(printerField.toString());

            break;
          case 5:
            printer.setInformation(printerField.toString());

            break;
        }

        printerField = null;
      } else if (packet[i] == newLine){
          printer.setModel(printerField.toString());

          return printer;
        }

      if (packet[i] == escape){
        if (isEscapeMode){
          isEscapeMode = false;
        } else {
          isEscapeMode = true;
        }
      }

      // Created lazily because each separator resets it to null.
      if (printerField == null){
        printerField = new StringBuffer();
      }
      
      printerField.append((char)packet[i]);
    }

    // Without a newline, the printer is returned with only the fields set so far.
    return printer;
  }

  /** 
   * This is the main run method of the thread 
   */
  public void run(){
    // Starting the thread runs discovery in the background. Callers poll isPrinterListAvailable or
    // getPrinters.
    detectPrinters();
  }

  public static final String RCS_ID = "$Header: IPPPrinterDetector.java 115.5 2005/05/14 01:15:46 kdoe noship $";
  public static final boolean RCS_ID_RECORDED =

           VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");
}
