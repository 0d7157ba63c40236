package oracle.apps.xdo.delivery.lpd;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.delivery.DeliveryUtil;

/** <p>This class implements the client for the LPR/LPD protocol. Users of this class must first create a request
 *  object (an object of class LPDRequest that holds all the parameters that this client needs for a successful printing.
 *  After creating the request object the user must then pass the object to the submit.<br>
 *  When completed the submit method returns a LPDResponse object that client can use to obtain some information about the request.</p>
 */
public class LPDClient 
{
    public static final String RCS_ID = "$Header: LPDClient.java 115.0 2006/03/17 18:05:07 xdodev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.lpd");
    private static final String ISO8859_1 = "ISO-8859-1";

    /**
     * Only passed to DeliveryUtil.log; it stays null until setProperties is called.
     */
    private Hashtable mProps;

    public LPDClient() 
    {
    }

    /** <p>Performs the submission request. This method creates a socket connetion to the remote printer, transfers the 
    *   specified file and returns a LPDResponse object that gives more information about the request.<br>
    *   If there were errors during the processing then a LPDResponse object is still returned but the status of the object
    *   will be set to STATUS_REQUEST_FAILED. The method never throws a exception but the message attribute of the returned object
    *   may return the stack trace text in case of an error.</p>
    *  @param request The request object that we want to process.
    */
    public LPDResponse submit(LPDRequest request)
    {
        Socket socket=null;
        OutputStream socketOut=null;
        InputStream fileIn=null;
        InputStream socketIn = null;
        LPDResponse response = new LPDResponse();

        DeliveryUtil.log(this, "submit(): called.", Logger.STATEMENT, mProps);

        // make alphanumeric job name from number
        String jobNumber = String.valueOf(request.getJobNumber());
        // Pads to three digits for the control and data file names: 7 gives "007", 42 gives "042",
        // and 123 is unchanged. setJobNumber keeps the range to 0-999.
        if(jobNumber.length() == 1)
          jobNumber = "00" + jobNumber;
        else if(jobNumber.length() == 2)
          jobNumber = "0" + jobNumber;

        DeliveryUtil.log(this, "submit(): job number : " + jobNumber, Logger.STATEMENT, mProps);
        
        try
        {
            // connect to the remote printer
            DeliveryUtil.log(this, "submit(): opening socket connection : " +
                             "[host]=[" + request.getPrinterHost() + "], [port]=[" + request.getPrinterPort() + "], " +
                             "[printer name]=[" + request.getPrinterName() + "]", Logger.STATEMENT, mProps);
            // Set before connecting; any failure below replaces it with STATUS_REQUEST_FAILED.
            response.setStatus(LPDConstants.STATUS_SENDING_REQUEST);
            // The constructor connects at once. No timeout is set, so each ack read below blocks
            // until the server answers or closes.
            socket = new Socket(request.getPrinterHost(), request.getPrinterPort());
            socketOut = socket.getOutputStream();
            socketIn = socket.getInputStream();

           // standard LPR
            if(request.getCommand() == LPDRequest.COMMAND_RECEIVE_A_PRINTER_JOB)
            {
                DeliveryUtil.log(this, "submit(): start processing \"Receive a printer job\" command.", Logger.STATEMENT, mProps);

                // check the file existence
                File fState = new File(request.getFileName());
                // Checked before any byte is sent, so an unreadable file fails without starting a
                // job on the server.
                if (!fState.exists() || !fState.canRead())
                {
                    throw new LPDException("Cannot read file : "+ fState.getAbsolutePath());
                }

                // This length is announced in the data file subcommand and must equal the number
                // of bytes copied below.
                String fileLengthPrt = String.valueOf((int) fState.length());
                fileIn = new BufferedInputStream(new FileInputStream(fState));

                // Send control information file
                int ch;

                // For example, job 7 from host "pc1" gives "cfA007pc1" and "dfA007pc1". The data
                // file name must match the print and 'U' lines of the control file.
                String controlFile = "cfA" + jobNumber + request.getSourceHost();
                String dataFile = "dfA" + jobNumber + request.getSourceHost();

                // send LPR request
                DeliveryUtil.log(this, "submit(): sending \"Receive a print job\" command.", Logger.STATEMENT, mProps);
                // Command line: byte 0x02, queue name, LF. The server accepts with a single zero
                // byte.
                socketOut.write(LPDConstants.COMMAND_RECEIVE_A_PRINTER_JOB);
                socketOut.write(request.getPrinterName().getBytes(ISO8859_1));
                socketOut.write('\n');
                // get the ack
                socketOut.flush();

                // Check the ack
                int ack = socketIn.read();
                DeliveryUtil.log(this, "submit(): ack of \"Receive a print job\" : 0x"+Integer.toHexString(ack),
                                 Logger.STATEMENT, mProps);
                if(ack != 0x00)
                {
                  DeliveryUtil.log(this, "submit(): received negative ack of \"Receive a print job\"", 
                                   Logger.STATEMENT, mProps);
                  throw new LPDException("received negative ack of \"Receive a print job\" : 0x" + Integer.toHexString(ack));
                }
                DeliveryUtil.log(this, "submit(): received positive ack of \"Receive a print job\"", 
                                 Logger.STATEMENT, mProps);

                // preparing control information
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Each control line is a one-letter code, a value and LF. ISO-8859-1 maps every
                // char to one byte, so the char counts used as byte counts hold.
                os.write('H');os.write(request.getSourceHost().getBytes(ISO8859_1));os.write('\n');

                // The 'L' line asks for a banner page and is sent only when setUseBanner(true) was
                // called and a banner user name is set.
                if(request.useBanner() && (request.getUserNameForBanner() != null) )
                {
                    os.write('L');os.write(request.getUserNameForBanner().getBytes(ISO8859_1));os.write('\n');
                }
                if(request.getJobNameForBanner() != null)
                {
                    os.write('J');os.write(request.getJobNameForBanner().getBytes(ISO8859_1));os.write('\n');
                }
                if(request.getClassForBanner() != null)
                {
                    os.write('C');os.write(request.getClassForBanner().getBytes(ISO8859_1));os.write('\n');
                }
                // Source host, file name and user name must be non-null here. Only IOException,
                // UnknownHostException and LPDException become a failed response.
                os.write('N');os.write(request.getFileName().getBytes(ISO8859_1));os.write('\n');
                os.write('P');os.write(request.getUserName().getBytes(ISO8859_1));os.write('\n');
                // Only FILE_TYPE_FORMATTED_FILE sends 'f'; PostScript, raster and any other value
                // send 'o'.
                if(request.getFileType() == LPDRequest.FILE_TYPE_POSTSCRIPT)
                {
                   os.write('o');
                }
                else if(request.getFileType() == LPDRequest.FILE_TYPE_FORMATTED_FILE)
                {
                   os.write('f');
                }
                else
                {
                   os.write('o');
                }
                os.write(dataFile.getBytes(ISO8859_1));os.write('\n');
                os.write('U');os.write(dataFile.getBytes(ISO8859_1));os.write('\n');

                DeliveryUtil.log(this, "submit(): control file name used in the request : " + controlFile, 
                                 Logger.STATEMENT, mProps);
                DeliveryUtil.log(this, "submit(): control file size : " + os.size(), Logger.STATEMENT, mProps);
                DeliveryUtil.log(this, "submit(): control file : \n" + os.toString(ISO8859_1), Logger.STATEMENT, mProps);

                // send control information
                DeliveryUtil.log(this, "submit(): sending \"Receive control file\" command.", Logger.STATEMENT, mProps);
                // Receive-control-file subcommand: 0x02, size in decimal, space, name, LF, an ack,
                // then the contents. For example, a 48-byte file sends "48 cfA007pc1".
                socketOut.write(LPDConstants.COMMAND_RECEIVE_A_PRINTER_JOB);
                socketOut.write(String.valueOf(os.size()).getBytes(ISO8859_1));
                socketOut.write(' ');
                socketOut.write(controlFile.getBytes(ISO8859_1));
                socketOut.write('\n');
                socketOut.flush();

                int csack = socketIn.read();
                if(csack != 0x00)
                {
                  throw new LPDException("received negative ack of \"Receive control file\" subcommand : 0x" +
                      Integer.toHexString(csack));
                }

                socketOut.write(os.toByteArray());
                // The trailing zero byte ends the control file and is not part of the announced
                // size.
                socketOut.write('\0');

                // Get the ack
                socketOut.flush();

                // check the ack
                int cfack = socketIn.read();
                DeliveryUtil.log(this, "submit(): ack of \"Receive control file\" : 0x" + Integer.toHexString(cfack),
                                 Logger.STATEMENT, mProps);
                if(cfack == 0x00)
                {
                  DeliveryUtil.log(this, "submit(): received positive ack of \"Receive control file\"",
                                   Logger.STATEMENT, mProps);
                }
                else
                {
                  DeliveryUtil.log(this, "submit(): received nagative ack for \"Receive control file\"",
                                   Logger.STATEMENT, mProps);
                  throw new LPDException("received negative ack of \"Receive control file\" : 0x" +
                      Integer.toHexString(cfack));
                }

                // send the actual data file
                DeliveryUtil.log(this, "submit(): sending \"Receive data file\" command.", Logger.STATEMENT, mProps);
                DeliveryUtil.log(this, "submit(): data file name used in the request : " + dataFile,
                                 Logger.STATEMENT, mProps);
                DeliveryUtil.log(this, "submit(): data file : " + fState.getAbsolutePath(), Logger.STATEMENT, mProps);
                DeliveryUtil.log(this, "submit(): data file size : " + fileLengthPrt, Logger.STATEMENT, mProps);

                // "Receive data file" subcommand
                socketOut.write(3);
                socketOut.write(String.valueOf(fileLengthPrt).getBytes(ISO8859_1));
                socketOut.write(' ');
                socketOut.write(dataFile.getBytes(ISO8859_1));
                socketOut.write('\n');
                socketOut.flush();

                int dsack = socketIn.read();
                if(dsack != 0x00)
                {
                  throw new LPDException("received negative ack of \"Receive data file\" subcommand : 0x" +
                      Integer.toHexString(dsack));
                }

                // Send the file
                int byteCount = 0;
                // Byte-at-a-time copy through the buffered stream; byteCount is only logged.
                while((ch = fileIn.read()) != -1)
                {
                    socketOut.write(ch);
                    byteCount++;
                }
                socketOut.write('\0');
                socketOut.flush();
                DeliveryUtil.log(this, "submit(): data file has been sent : " + byteCount + " bytes", 
                                 Logger.STATEMENT, mProps);
                // Checking the ack
                // This only shows the spooler has accepted the request
                // Not completed yet
                int dfack = socketIn.read();
                DeliveryUtil.log(this, "submit(): ack of \"Receive data file\" : 0x" + Integer.toHexString(dfack),
                                 Logger.STATEMENT, mProps);
                if(dfack == 0x00)
                {
                  DeliveryUtil.log(this, "submit(): received positive ack for \"Receive data file\"",
                                   Logger.STATEMENT, mProps);
                }
                else
                {
                  DeliveryUtil.log(this, "submit(): received nagative ack for \"Receive data file\"",
                                   Logger.STATEMENT, mProps);
                  throw new LPDException("received negative ack of \"Receive data file\" : 0x" +
                      Integer.toHexString(dfack));
                }

                // Closed and nulled here so the finally block does not close it again.
                fileIn.close();

                fileIn = null;
                DeliveryUtil.log(this, "submit(): done \"Receive a printer job\" command.", Logger.STATEMENT, mProps);
            }
            // print any waiting jobs
            else if(request.getCommand() == LPDRequest.COMMAND_PRINT_ANY_WAITING_JOBS)
            {
                // do nothing for now, but this feature should be implemented
            }
            // remove jobs
            else if(request.getCommand() == LPDRequest.COMMAND_REMOVE_JOBS)
            {
                // do nothing for now, but this feature should be implemented
            }
            // send queue state (long) request
            else if(request.getCommand() == LPDRequest.COMMAND_SEND_QUEUE_STATE_LONG)
            {
                // do nothing for now, but this feature should be implemented
            }
            // send queue state (short) request
            else if(request.getCommand() == LPDRequest.COMMAND_SEND_QUEUE_STATE_SHORT)
            {
                // The job number is sent as the only operand after the queue name.

                DeliveryUtil.log(this, "submit(): starting \"Send queue state (short)\" command.", Logger.STATEMENT, mProps);
                DeliveryUtil.log(this, "submit(): sending \"Send queue state (short)\" command.", Logger.STATEMENT, mProps);

                // send LPR request
                // Line: 0x03, queue name, space, job number as the only operand, LF. The reply is
                // text, not an ack byte.
                socketOut.write(LPDConstants.COMMAND_SEND_QUEUE_STATE_SHORT);
                socketOut.write(request.getPrinterName().getBytes(ISO8859_1));
                socketOut.write(' ');
                socketOut.write(jobNumber.getBytes(ISO8859_1));
                socketOut.write('\n');
                socketOut.flush();

                // get the ack
                int ch;
                ByteArrayOutputStream bop = new ByteArrayOutputStream();
                // Only the first reply line is kept, up to the first LF or end of stream, and
                // without the LF. Anything after it is dropped.
                while((ch = socketIn.read()) != -1)
                {
                    if(ch == '\n') break;
                    bop.write(ch);
                }
                DeliveryUtil.log(this, "submit(): received the response for \"Send queue state (short)\" command : \n" +
                                 bop.toString(ISO8859_1), Logger.STATEMENT, mProps);
                response.setMessage(bop.toString(ISO8859_1));
                DeliveryUtil.log(this, "submit(): done \"Send queue state (short)\" command.", Logger.STATEMENT, mProps);
            }

            DeliveryUtil.log(this, "submit(): closing socket connection.", Logger.STATEMENT, mProps);
            // Streams are closed and nulled on the normal path so the finally block skips them.
            // After an exception, the finally block closes whatever is still open.
            socketOut.close();
            socketIn.close();
            socket.close();
            socketOut = null;
            socketIn = null;
            socket = null;
            // ACCEPTED, not SUCCESS: the server has only taken the request. This is also set for
            // commands whose branches send nothing.
            response.setStatus(LPDConstants.STATUS_REQUEST_ACCEPTED);

            DeliveryUtil.log(this, "submit(): exiting.", Logger.STATEMENT, mProps);
        }
        catch(UnknownHostException uhe)
        {
            // Every failure, negative acks included, becomes STATUS_REQUEST_FAILED with the stack
            // trace text as the message.
            response.setStatus(LPDConstants.STATUS_REQUEST_FAILED);
            response.setMessage(getStackTrace(uhe));
        }
        catch(IOException ioe)
        {
          response.setStatus(LPDConstants.STATUS_REQUEST_FAILED);
          response.setMessage(getStackTrace(ioe));
        }
        catch(LPDException ile)
        {
          response.setStatus(LPDConstants.STATUS_REQUEST_FAILED);
          response.setMessage(getStackTrace(ile));
        }
        finally
        {
            // Each close has its own try, so one failing close still lets the others run.
            if(fileIn != null)
            {
                try
                {
                    fileIn.close();
                }
                catch (Exception aEx)
                {
                }
            }
            if(socketIn != null)
            {
                try
                {
                    socketIn.close();
                }
                catch (Exception aEx)
                {
                }
            }
            if(socketOut != null)
            {
                try
                {
                    socketOut.close();
                }
                catch (Exception aEx)
                {
                }
            }
            if(socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (Exception aEx)
                {
                }
            }
            socket = null;
        }
        return response;
    }

    public Hashtable getProperties()
    {
      return mProps;
    }

    public void setProperties(Hashtable p)
    {
      mProps = p;
    }

    /**
     * Returns printStackTrace output as a string. Its first line holds the exception message, for
     * example a negative ack code in hex.
     */
    public static String getStackTrace(Throwable t)
    {
      StringWriter sw = null;
      PrintWriter pw = null;
      try
      {
      sw = new StringWriter();
      pw = new PrintWriter(sw);
      t.printStackTrace(pw);
      pw.flush();
      pw.close();
      return sw.toString();
      }
      finally
      {
        sw = null;
        pw = null;
      }
    }
}
