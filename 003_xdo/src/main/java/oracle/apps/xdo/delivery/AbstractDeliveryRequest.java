/*
 * Base for delivery requests: it holds the document to send (a string, a stream, an output buffer
 * or a file), merges server defaults into the request properties, validates them, and passes the
 * content to a DeliveryRequestHandler through submit(). With BUFFERING_MODE on and an existing
 * TEMP_DIR, submit() first copies the document into a temp file, which an external FILTER command
 * can rewrite, so the same request can be sent again; without buffering a request sends only once.
 * submit(DeliveryResponseListener) runs submission on a RequestChecker thread that polls
 * updateStatus() until the status leaves STATUS_SERVER_IN_PROCESS, retries up to RETRY times, then
 * notifies the listener and closes the request. Status lives in one response object that submit,
 * the checker and setStatus all update; close() deletes the temp file and makes later submits
 * throw.
 */
package oracle.apps.xdo.delivery;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;

public abstract class AbstractDeliveryRequest extends DeliveryComponent
  implements DeliveryRequest
{
  public final static String RCS_ID = "$Header: AbstractDeliveryRequest.java 115.20 2006/08/17 01:52:52 devuser noship $";
  /**
   * Evaluated once at class initialization, registering RCS_ID under this package.
   */
  public final static boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery");

  /**
   * One response object for the whole life of the request; setStatus and setStatusMessage cast it
   * to AbstractDeliveryResponse, so it must stay of that type.
   */
  private DeliveryResponse mRes = new AbstractDeliveryResponse();

  /**
   * Set by subclasses through setType; setDefaultServerProperties uses it with the server name to
   * look up configured defaults.
   */
  private String mType;
  private int mReqId;
  private InputStream mDocIn_org;
  private File mDocFile_org;
  private String mServerName;
  /**
   * Buffer handed out by getDocumentOutputStream; submit turns its bytes into the document stream.
   */
  private ByteArrayOutputStream mDocOut;
  private DeliveryRequestHandler mHandler;
  /**
   * Buffered copy of the document, possibly the filter's output; once set, every later submit
   * reads from it instead of mDoc or mDocFile, and close deletes it.
   */
  private File mTmpFile;
  private OutputStream mTmpFileOut;
  private ByteArrayOutputStream mTmpBuf;    
  /**
   * Set after a handler call returns; it lets a buffered request be submitted again after mDoc and
   * mDocFile are cleared, and it gates updateStatus.
   */
  private boolean mIsSubmitted = false;
  private boolean mBufferingMode = true;
  
  /**
   * Set by close; submit refuses to run once it is true.
   */
  private boolean mIsRequestClosed = false;

  /**
   * Seeds defaults in the NAME:Type key form that validateProperties parses. Times are in
   * milliseconds, so the async timeout is 24 hours and checks run every 60 seconds; RETRY 0 means
   * a single attempt.
   */
  public AbstractDeliveryRequest()
  {
    this.addProperty("ASYNC_TIMEOUT:Integer","86400000");
    this.addProperty("ASYNC_CHECK_INTERVAL:Integer","60000");
    this.addProperty("TEMP_FILE_PREFIX:String","dlvr");
    this.addProperty("TEMP_FILE_SUFFIX:String",".tmp");
    
    this.addProperty("RETRY:Integer","0");
    this.addProperty("RETRY_INTERVAL:Integer","60000");

  }

  public int getStatus()
  {
    return mRes.getStatus();
  }

  /**
   * The cast only works because mRes is always created as an AbstractDeliveryResponse.
   */
  public void setStatus(int pStatus)
  {
    ((AbstractDeliveryResponse)mRes).setStatus(pStatus);
  }

  public String getStatusMessage()
  {
    return mRes.getStatusMessage();
  }
  
  public void setStatusMessage(String pStatusMsg){
    ((AbstractDeliveryResponse)mRes).setStatusMessage(pStatusMsg);    
  }

  public String getType()
  {
    return mType;
  }

  protected void setType(String pType)
  {
    mType = pType;
  }

  public int getRequestId()
  {
    return mReqId;
  }

  public void setRequestId(int pId)
  {
    mReqId = pId;
  }


  public DeliveryResponse getResponse()
  {
    return mRes;
  }

  /**
   * Encodes the text with the given charset name and stores it as a byte stream. An unknown
   * charset becomes a DeliveryException, and an empty string yields zero bytes, which
   * setDocument(InputStream) rejects.
   */
  public void setDocument(String pDocument, String pEncoding) 
    throws DeliveryException
  {
    try
    {
      byte [] docText = pDocument.getBytes(pEncoding);
      setDocument(new ByteArrayInputStream(docText));
    } 
    catch (UnsupportedEncodingException e)
    {
      throw new DeliveryException(e);
    }
  }

  /**
   * Rejects null and any stream whose available() reports 0, e.g. an empty ByteArrayInputStream; a
   * stream that reports 0 before its data arrives is refused too. The stream is only stored here
   * and is first read in submit.
   */
  public void setDocument(InputStream pDocument) 
    throws DeliveryException
  {
    if (pDocument == null)
    {
      throw new DeliveryException("Given InputStream is null.");
    }

    try
    {
      if(pDocument.available()==0)
      {
        throw new DeliveryException("0 byte available in the given InputStream");
      }
    }
    catch(IOException e)
    {
      throw new DeliveryException("IOException occurred while trying pDocument.available().");
    }
    
    mDoc = pDocument;
  }

  public InputStream getDocumentInputStream()
  {
    return null;
  }

  /**
   * Records the file and checks that it exists and is readable; its content is read only when
   * submit or backupDocument opens it.
   */
  public void setDocument(String pFilePath) 
    throws DeliveryException
  {
    mDocFile = new File(pFilePath);
    if(!mDocFile.exists())
    {
      throw new DeliveryException("File does not exist : " + pFilePath);
    }
    
    if(!mDocFile.canRead())
    {
      throw new DeliveryException("File is not readable : " + pFilePath);
    }
    
  }

  public File getDocumentFile()
  {
    return null;
  }
  
  /**
   * A stored stream takes priority over a stored file, the same order that submit and
   * backupDocument use.
   */
  protected Object getDocument(){
    return mDoc != null ? (Object)mDoc : (Object)mDocFile;    
  }

  public DeliveryRequestHandler getRequestHandler()
  {
    return mHandler;
  }
  
  protected void setRequestHandler(DeliveryRequestHandler pHandler)
  {
    mHandler = pHandler;
  }

  private File mDocFile;
  private InputStream mDoc;

  /**
   * Each call replaces the previous buffer, so only the stream from the last call reaches submit.
   */
  public OutputStream getDocumentOutputStream()
    throws DeliveryException
  {
    mDocOut = new ByteArrayOutputStream();
    return mDocOut;
  }

  /**
   * Returns at once; the RequestChecker thread does the submitting, polling and retries, and the
   * listener is called from that thread.
   */
  public void submit(DeliveryResponseListener listener) throws DeliveryException
  {
    DeliveryUtil.log(this, "submit(DeliveryResponseListener): Called",Logger.STATEMENT,this.getProperties());
    DeliveryUtil.log(this, "submit(DeliveryResponseListener): Starting status checking thread.",Logger.STATEMENT,this.getProperties());
    RequestChecker rc = new RequestChecker(this,listener);
    mThread = new Thread(rc);    
    mThread.start();
  }

  /**
   * Checker thread started by submit(listener); close stops it and clears the field.
   */
  Thread mThread;

  /**
   * Runs on its own thread: it submits, polls the status and retries, and its finally block always
   * notifies the listener and closes the request.
   */
  class RequestChecker implements Runnable
  {
    AbstractDeliveryRequest mReq;
    DeliveryResponseListener mListener;
    /**
     * Fallbacks in milliseconds, used only when the matching property is absent; the request
     * constructor's defaults normally replace them.
     */
    int mTimeout = 1000 * 60 * 60 * 24;
    int mCheckInterval = 1000 * 30;
    int mRetry = 0;
    int mRetryInterval = 1000 * 30;
    
    long mStartTime;

    /**
     * Properties are read from the enclosing request, which is the same object as pReq when
     * started by submit(listener). mStartTime is taken once here, so the timeout covers all
     * attempts together.
     */
    RequestChecker(DeliveryRequest pReq, DeliveryResponseListener pListener)
    {
      mReq = (AbstractDeliveryRequest)pReq;
      
      if(getProperty("ASYNC_TIMEOUT:Integer")!=null) 
        mTimeout = getIntegerProperty("ASYNC_TIMEOUT:Integer");
      
      if(getProperty("ASYNC_CHECK_INTERVAL:Integer")!=null) 
        mCheckInterval = getIntegerProperty("ASYNC_CHECK_INTERVAL:Integer");
      
      if(getProperty("RETRY:Integer")!=null) 
        mRetry = getIntegerProperty("RETRY:Integer");
      
      if(getProperty("RETRY_INTERVAL:Integer")!=null) 
        mRetryInterval = getIntegerProperty("RETRY_INTERVAL:Integer");
      
      mStartTime = System.currentTimeMillis();
      mListener = pListener;
      
      DeliveryUtil.log(this, 
                       "Constructor called. [Check interval : " + mCheckInterval + " ms]" + 
                       "[Timeout : " + mTimeout + " ms]" +
                       "[Retry : " + mRetry + "]" +
                       "[Retry interval : " + mRetryInterval + "]"                        
                       ,Logger.STATEMENT,mReq.getProperties());
    }

    public void run()
    {
      DeliveryUtil.log(this, 
                       "run(): Called. Start the request checking thread for request id #" + mReq.getRequestId(),
                       Logger.STATEMENT,mReq.getProperties());
      
      try
      {
        int status;
        
        // Runs mRetry+1 attempts: with RETRY 2 there are up to three submits and two retry sleeps.
        for(int i=0; i < mRetry+1; i++)
        {
          DeliveryUtil.log(this, "run(): Begin retry loop : " + i,Logger.STATEMENT,mReq.getProperties());
          
          try
          {
            DeliveryUtil.log(this, "run(): Calling submit() ",Logger.STATEMENT,mReq.getProperties());
            // A failed submit records STATUS_FAILED_CLIENT_ERROR and polling still follows; if no
            // submit has completed yet, updateStatus changes nothing and the loop ends after one
            // interval.
            mReq.submit();
          }
          catch(DeliveryException de)
          {
            mReq.setStatus(STATUS_FAILED_CLIENT_ERROR);
            mReq.setStatusMessage(de.getMessage());
          }
          
          while(true)
          {            
            try
            {
              DeliveryUtil.log(this, "run(): Calling Thread.sleep() before checking status : " + mCheckInterval,Logger.STATEMENT,mReq.getProperties());
              // The wait comes before each check, so even a request that finishes at once is
              // reported only after one interval.
              Thread.sleep(mCheckInterval);
            }
            catch(InterruptedException ie)
            {
              DeliveryUtil.log(this, "run(): Exception raised while calling Thread.sleep()",Logger.STATEMENT,mReq.getProperties());
              // An interrupt ends polling for this attempt with a client error; the success check
              // and retry logic below still run.
              mReq.setStatus(STATUS_FAILED_CLIENT_ERROR);
              mReq.setStatusMessage(ie.getMessage());
              break;
            }
            
            DeliveryUtil.log(this, "run(): Checking request status. (" + 
                             (System.currentTimeMillis()-mStartTime) + " millisec passed since thread started."
                             ,Logger.STATEMENT,mReq.getProperties());
            
            mReq.updateStatus();
            status = mReq.getStatus();
            
            // 14: server still processing the request
            if(status != STATUS_SERVER_IN_PROCESS){
              DeliveryUtil.log(this, "run(): Got request status. " + 
                               "(Status id : " + status  + ")", Logger.STATEMENT,mReq.getProperties());
              break;            
            }
            
            DeliveryUtil.log(this, "run(): Got SERVER_IN_PROCESS request status, continue checking...",Logger.STATEMENT,mReq.getProperties());
            
            // Elapsed time counts from the checker's construction, not from the start of this
            // attempt.
            if(System.currentTimeMillis()-mStartTime > mTimeout)
            {
              DeliveryUtil.log(this, "run(): Request status checking timeout, exiting the thread.",Logger.STATEMENT,mReq.getProperties());
              mReq.setStatus(STATUS_FAILED_TIMEOUT);
              mReq.setStatusMessage("Async request status checking timeout : " + mTimeout + " millisec");
              break;
            }
          }
          
          // Only these two statuses end the retries early; the finally block still notifies the
          // listener.
          if((mReq.getStatus() == STATUS_SUCCESSFUL) || 
             (mReq.getStatus() == STATUS_SUCCESSFUL_WITH_WARNINGS))
          {
            return;
          }
          
          // No sleep follows the last attempt.
          if(i != mRetry)
          {
            try
            {
              DeliveryUtil.log(this, "run(): Calling Thread.sleep() before retrying : " + mRetryInterval ,Logger.STATEMENT,mReq.getProperties());
              Thread.sleep(mRetryInterval);
            }
            catch(InterruptedException ie)
            {
              DeliveryUtil.log(this, "run(): Exception raised while calling Thread.sleep()",Logger.STATEMENT,mReq.getProperties());
              mReq.setStatus(STATUS_FAILED_CLIENT_ERROR);
              mReq.setStatusMessage(ie.getMessage());
              // This return still passes through finally, so the listener is notified and the
              // request closed.
              return;
            }
          }          
        }
      }
      catch(Exception e)
      {
        // Catches runtime failures from submit or the handler so that the listener still receives
        // a failed response.
        DeliveryUtil.log(this, "run(): Unexpected exception raised.",Logger.STATEMENT,mReq.getProperties());
        mReq.setStatus(STATUS_FAILED_CLIENT_ERROR);
        mReq.setStatusMessage(e.getMessage());
      } finally {
        
        DeliveryUtil.log(this, "run(): Calling callback - DeliveryResponseListener.responseReceived()",Logger.STATEMENT,mReq.getProperties());
        mListener.responseReceived(mReq.getResponse());
        // Closing ends the request: its temp file is deleted and any later submit throws.
        mReq.close();
        
      }
    }

  }
  
  /**
   * Copies the document into a new temp file named with TEMP_FILE_PREFIX and TEMP_FILE_SUFFIX in
   * TEMP_DIR, then lets filterDocument replace that file. Only submit calls it, and only when
   * buffering is on and TEMP_DIR exists.
   */
  private void backupDocument() throws DeliveryException {
    
    DeliveryUtil.log(this, "backupDocument(): Starting document buffering.",Logger.STATEMENT,this.getProperties());
    
    
    OutputStream os = null;
    InputStream is = null;
    
    try {
      mTmpFile 
        = TmpFile.createTmpFile(
                       getStringProperty("TEMP_FILE_PREFIX:String"),
                       getStringProperty("TEMP_FILE_SUFFIX:String"),
                       getStringProperty("TEMP_DIR:String")
                     );
    } catch(Exception e) {
      throw new DeliveryException("Error occurred while creating to the temporary file : " + e.getMessage());
    }
    
    try {
      os = new BufferedOutputStream(new FileOutputStream(mTmpFile));
      
      DeliveryUtil.log(this, "backupDocument(): Creating temporary file for buffering : " + 
                       mTmpFile.getAbsolutePath(),Logger.STATEMENT,this.getProperties());
      
      // A stored stream wins over a file, as in getDocument; the copy consumes the stream.
      if(mDoc != null)
      {
        is = mDoc;
      } 
      else 
      {
        if(mDocFile == null)
        {
          throw new DeliveryException("Document has not been set. ");
        }
        is = new BufferedInputStream(new FileInputStream(mDocFile));
      }      
      // The byte count returned here is only logged.
      int bytes = DeliveryUtil.readWrite(is,os);
      
      os.flush(); os.close(); 
      
      DeliveryUtil.log(this, "backupDocument(): " + bytes + " bytes have been written to the temporary file."
                       ,Logger.STATEMENT,this.getProperties());
      
      // Runs after the temp file has been closed, so the external command sees the complete
      // content.
      filterDocument();      
      
      DeliveryUtil.log(this, "backupDocument(): Finished document buffering.",Logger.STATEMENT,this.getProperties());
    } catch(IOException e) {
      // On a write error the partial temp file is deleted and mTmpFile cleared, so submit will not
      // send it.
      String tmpPath = mTmpFile.getAbsolutePath();
      try{os.close();}catch(Exception ce){}
      try{mTmpFile.delete();}catch(Exception de){}
      mTmpFile = null;
      throw new DeliveryException("Error occurred while writing to the temporary file : " + 
                                  tmpPath + 
                                  " : " + e.getMessage());
    } finally {
      try{os.flush();os.close();}catch(Exception e){}os = null;
      try{
        // Closes the input when a document file is set, the case in which this method opened it.
        if(mDocFile!=null){
          is.close();
        }
      }catch(Exception ee){}is = null;
    }
  }
  
  /**
   * Optionally rewrites the buffered file with an external command from FILTER, e.g. "conv
   * {infile} {outfile}". It keeps the unfiltered buffer when FILTER is unset or empty, lacks
   * either token, or yields no usable output.
   */
  private void filterDocument() throws DeliveryException {
    
    // Set precondition
    DeliveryUtil.log(this, "filterDocument(): Starting document preprocessing.",Logger.STATEMENT,this.getProperties());
    if(mTmpFile == null)
    {
      DeliveryUtil.log(this, "filterDocument(): No buffered document file found, exiting.",Logger.STATEMENT,this.getProperties());
      return;
    }
    
    String filterCommand = getStringProperty("FILTER:String");
    
    if(filterCommand == null || filterCommand.length() == 0)
    {
      DeliveryUtil.log(this, "filterDocument(): No native command found for preprocessing, exiting.",Logger.STATEMENT,this.getProperties());
      return;
    }    
    
    final String infileExp = "{infile}";
    final String outfileExp = "{outfile}";
    
    if(filterCommand.indexOf(infileExp) == -1 || filterCommand.indexOf(outfileExp) == -1)
    {
      DeliveryUtil.log(this, "filterDocument(): Native command string doesn't include either {infile} or {outfile} expression, or both : " + 
                       filterCommand,Logger.STATEMENT,this.getProperties());
      return;
    }    
    
    File outFile = null;
    Process p = null;
    
    try
    {
      outFile = TmpFile.createTmpFile(
                       getStringProperty("TEMP_FILE_PREFIX:String"),
                       getStringProperty("TEMP_FILE_SUFFIX:String"),
                       getStringProperty("TEMP_DIR:String")
                     );      
      // The temp file only reserves a unique name; deleting it lets the command's own output
      // decide whether the file exists afterwards.
      outFile.delete();

      // This substituted string is used only for the log line below; the command that actually
      // runs is built from the split template.
      filterCommand = filterCommand.substring(0,filterCommand.indexOf(infileExp)) + 
                      mTmpFile.getAbsolutePath() + 
                      filterCommand.substring(filterCommand.indexOf(infileExp)+infileExp.length());
      
      filterCommand = filterCommand.substring(0,filterCommand.indexOf(outfileExp)) +
                      outFile.getAbsolutePath() + 
                      filterCommand.substring(filterCommand.indexOf(outfileExp)+outfileExp.length());
      
      DeliveryUtil.log(this, "filterDocument(): Running the native command : " + 
                       filterCommand,Logger.STATEMENT,this.getProperties());
                       
      // The template is split at whitespace before the paths go in, so a path with a space stays
      // one argument. It runs without a shell, so quoting and redirection are not interpreted.
      String[] cmd = getStringProperty("FILTER:String").trim().split("\\s+");
      // The flags limit substitution to the first argument that holds each token. E.g. "conv
      // {infile} -o {outfile}" becomes [conv, buffer path, -o, output path].
      boolean inDone = false, outDone = false;
      for (int i = 0; i < cmd.length; i++)
      {
        if (!inDone && (inDone = cmd[i].indexOf(infileExp) != -1))
          cmd[i] = DeliveryUtil.replaceString(cmd[i], infileExp, mTmpFile.getAbsolutePath());
        if (!outDone && (outDone = cmd[i].indexOf(outfileExp) != -1))
          cmd[i] = DeliveryUtil.replaceString(cmd[i], outfileExp, outFile.getAbsolutePath());
      }
      p = Runtime.getRuntime().exec(cmd);
      // Both outputs are drained aside, so a command that prints a lot cannot block on a full pipe.
      DeliveryUtil.drain(p.getInputStream());
      DeliveryUtil.drain(p.getErrorStream());
      
      // The exit value is only logged; success is judged below from the output file.
      int e = p.waitFor();
      
      DeliveryUtil.log(this, "filterDocument(): Done running native command. (exit value : " + e + ")",Logger.STATEMENT,this.getProperties());
      
      // Output that is missing, unreadable or empty is discarded, and the unfiltered buffer is
      // kept.
      if(!outFile.exists() || !outFile.canRead() || outFile.length() <= 0)
      {
        DeliveryUtil.log(this, "filterDocument(): File has not been generated correctly by the native command : " + 
                         outFile.getAbsolutePath(),Logger.STATEMENT,this.getProperties());
        try{
          outFile.delete();
        }catch(Exception ee){}outFile = null;
      } 
      else 
      {
        DeliveryUtil.log(this, "filterDocument(): File has been successfully generated by the native command : " + 
                         outFile.getAbsolutePath(),Logger.STATEMENT,this.getProperties());
        try{
          mTmpFile.delete(); // delete previous buffered file
        }catch(Exception ee){
        }finally{
          mTmpFile = null;
        }
        
        // From here on, submit sends the filtered file.
        mTmpFile = outFile; // overwrite buffering file with this output file
        outFile = null;
      }
      
      DeliveryUtil.log(this, "filterDocument(): Exiting.",Logger.STATEMENT,this.getProperties());      
    }
    catch(IOException ie)
    {
      throw new DeliveryException(ie);
    }
    catch(InterruptedException ite)
    {
      throw new DeliveryException(ite);
    }
    
    
  }

  /**
   * Sends the document synchronously through the handler and returns the shared response. The
   * source is chosen in this order: an existing temp file, then a new buffer if BUFFERING_MODE is
   * on and TEMP_DIR exists, otherwise the stored stream or file, which is consumed so that a
   * second unbuffered submit throws.
   */
  public DeliveryResponse submit() throws DeliveryException
  {
    
    InputStream is = null;
    DeliveryUtil.log(this, "submit(): Called",Logger.STATEMENT,this.getProperties());
    
    // Bytes written to getDocumentOutputStream become the document here, replacing any stream set
    // earlier; an empty buffer makes setDocument throw.
    if(mDocOut != null)
    {
      try
      {
        mDocOut.flush();
        mDocOut.close();
        setDocument(new ByteArrayInputStream(mDocOut.toByteArray()));
      }
      catch(IOException ioe)
      {
        throw new DeliveryException("Document output stream has some problem.");
      }
    }
    
    // After a submit mDoc and mDocFile are null, so this check applies only before the first
    // submit.
    if(mIsSubmitted==false && mDoc==null&&mDocFile==null)
    {
      throw new DeliveryException("Document file or input stream is not set.");
    }  
    
    if(mIsRequestClosed == true){
      throw new DeliveryException("Request has already been closed.");
    }
    
    ((AbstractDeliveryResponse)mRes).setStatus(STATUS_SERVER_IN_PROCESS);
    try
    {      
      // Server defaults are merged before validation, so configured values count toward the
      // required properties.
      setDefaultServerProperties();
      validateProperties();
      
      // A temp file from an earlier submit is reused, which is what lets RequestChecker retries
      // send the document again.
      if(mTmpFile == null)
      {
        if(this.getBooleanProperty("BUFFERING_MODE:Boolean")==true)
        {
          DeliveryUtil.log(this, "submit(): BUFFERING_MODE is ON.",Logger.STATEMENT,this.getProperties());
          // A missing or nonexistent TEMP_DIR falls back to unbuffered sending.
          if(getProperty("TEMP_DIR:String")==null || 
             (new File(getStringProperty("TEMP_DIR:String"))).exists()==false)
          {
            DeliveryUtil.log(this, "submit(): TEMP_DIR not found. Turn off the BUFFERING_MODE.",Logger.STATEMENT,this.getProperties());
          } else 
          {
            DeliveryUtil.log(this, "submit(): TEMP_DIR found, start document buffering : " + getStringProperty("TEMP_DIR:String"),Logger.STATEMENT,this.getProperties());
            this.backupDocument();
          }          
        } else {
          DeliveryUtil.log(this, "submit(): BUFFERING_MODE is OFF.",Logger.STATEMENT,this.getProperties());
        }
      } else {
        DeliveryUtil.log(this, "submit(): Document is already buffered to the temporary file. Will use it.",Logger.STATEMENT,this.getProperties());
      }
      
      if(mTmpFile == null){
        
        // Unbuffered content was consumed by the first send, so it cannot be sent again.
        if(mIsSubmitted==true)
        {
          throw new DeliveryException("You can submit the request only once per request if the BUFFERING_MODE is OFF.");
        }
        
        if(mDoc != null)
        {
          DeliveryUtil.log(this, "submit(): Start reading given document InputStream.",Logger.STATEMENT,this.getProperties());
          // For a ByteArrayInputStream, as built by the string and output-stream paths,
          // available() equals the remaining byte count. Other streams may count only part of
          // their data there, so they get no length and the handler sends them chunked.
          if(mDoc instanceof ByteArrayInputStream)
            addProperty("CONTENT_LENGTH:Integer",String.valueOf(mDoc.available()));
          is = mDoc;
        } else 
        if(mDocFile != null){
          DeliveryUtil.log(this, "submit(): Start reading the document file. : " +
                           mDocFile.getAbsolutePath(),Logger.STATEMENT,this.getProperties());          
          // File and temp-file sizes are exact, so both of these paths set CONTENT_LENGTH.
          addProperty("CONTENT_LENGTH:Integer",String.valueOf(mDocFile.length()));
          is = new BufferedInputStream(new FileInputStream(mDocFile));          
        }        
      } else {
        
        DeliveryUtil.log(this, "submit(): Start reading the buffered document file. : " +
                         mTmpFile.getAbsolutePath(),Logger.STATEMENT,this.getProperties());
        addProperty("CONTENT_LENGTH:Integer",String.valueOf(mTmpFile.length()));
        is = new BufferedInputStream(new FileInputStream(mTmpFile));
      }
      
      DeliveryUtil.log(this, "submit(): Calling DeliveryRequestHandler.submitRequest()",Logger.STATEMENT,this.getProperties());
      // The handler reads the content from this property; it is removed after the call so the
      // stream does not stay among the request's properties.
      this.addProperty("CONTENT:InputStream",is);
      mHandler.submitRequest(this);
      this.removeProperty("CONTENT:InputStream");
      DeliveryUtil.log(this, "submit(): Finished calling DeliveryRequestHandler.submitRequest() ",Logger.STATEMENT,this.getProperties());
      // Clearing the sources makes later submits depend on the temp file.
      mDoc = null;
      mDocFile = null;      
      mIsSubmitted = true;
      DeliveryUtil.log(this, "submit(): Process done successfully. Exiting submit()",Logger.STATEMENT,this.getProperties());
    }
    catch(FileNotFoundException e)
    {
      // Every failure, validation errors included, is recorded as STATUS_FAILED_IO_ERROR before
      // being rethrown.
      setStatus(STATUS_FAILED_IO_ERROR);
      throw new DeliveryException(e);
    }    
    catch(IOException e)
    {
      setStatus(STATUS_FAILED_IO_ERROR);
      throw new DeliveryException(e);
    }
    catch(DeliveryException e)
    {
      setStatus(STATUS_FAILED_IO_ERROR);
      throw e;
    } finally{
      try{
        // Closes whichever stream was sent, including one passed to setDocument; when no stream
        // was opened, the close on null fails inside the try and is ignored.
        is.close();
      } catch (Exception fe){      
      } finally { is = null;}
    }    
    return mRes;
  }

  /**
   * Keys have the form NAME:Type, e.g. RETRY:Integer. Mandatory keys must be present, while
   * optional ones are checked only when set; entries without a colon, or with an empty name or
   * type, are skipped.
   */
  public void validateProperties()
    throws MissingRequiredPropertyException, InvalidPropertyValueException, UndefinedPropertyException
  {  
    String[] propArray = null;
    propArray = getMandatoryProperties();
    String name = null;
    String type = null;

    if(propArray != null)
    {
      for(int i=0; i<propArray.length; i++)
      {
        if(propArray[i].indexOf(':')==-1) continue;
        name = propArray[i].substring(0,propArray[i].indexOf(':'));
        type = propArray[i].substring(propArray[i].indexOf(':')+1);
        if(name==null||name.length()<=0||type==null||type.length()<=0) continue;
        // The lookup uses the full key, so a value stored under a different type suffix counts as
        // missing.
        if(mProps.get(propArray[i])==null)
        {
          throw new MissingRequiredPropertyException(
                "Required property missing. Property name :[" + 
                name + "]");
        }
        validatePropertyValue(
              mProps.get(propArray[i]),
              mProps.get(propArray[i]).getClass().getName(),
              name, 
              type);          
      }
    }
    
    propArray = getOptionalProperties();
    
    if(propArray != null){
      
      for(int i=0; i<propArray.length; i++)
      {
        if(propArray[i].indexOf(':')==-1) continue;
        name = propArray[i].substring(0,propArray[i].indexOf(':'));
        type = propArray[i].substring(propArray[i].indexOf(':')+1);
        if(name==null||name.length()<=0||type==null||type.length()<=0) continue;
        if(mProps.get(propArray[i])==null) continue;
        validatePropertyValue(
              mProps.get(propArray[i]),
              mProps.get(propArray[i]).getClass().getName(),
              name, 
              type);          
      }
    }
  }
  
  /**
   * pType is the class name of the value and pT the declared type. A class name ending in the type
   * passes, e.g. java.lang.Integer for Integer. Strings are accepted for Integer if they parse,
   * and for Boolean if they equal true or false ignoring case; any other mismatch throws.
   */
  private static void validatePropertyValue(Object pVal,
                        String pType,
                        String pName,
                        String pT)
        throws MissingRequiredPropertyException, 
              InvalidPropertyValueException
  {    
    // A String property may also hold a String[], e.g. a list of mail recipients.
    if(pType.endsWith(pT) || (pVal instanceof String[] && pT.equals("String")))
    {
      return;
    } 
    
    if(pT.endsWith("Integer"))
    {
      if(pType.endsWith("String"))
      {
        try{
          Integer.parseInt((String)pVal);
          return;
        }catch(NumberFormatException e){
          throw new InvalidPropertyValueException(
            "Invalid String property value for Integer. Property name :[" + 
            pName + "], Property value :[" + ((String)pVal) + "]");
        }
      } else {
        throw new InvalidPropertyValueException(
            "Invalid property value for Integer. Property name :[" + 
            pName + "], Property value type :[" + pType + "]");
      }
    }
    else if(pT.endsWith("Boolean"))
    {
      if(pType.endsWith("String"))
      {
        if(((String)pVal).equalsIgnoreCase("true") || 
           ((String)pVal).equalsIgnoreCase("false")) return;
        else
          throw new InvalidPropertyValueException(
            "Invalid String property value for Boolean. Property name :[" + 
            pName + "], Property value :[" + ((String)pVal) + "]");
      } else {
        throw new InvalidPropertyValueException(
            "Invalid property value for Boolean. Property name :[" + 
            pName + "], Property value type :[" + pType + "]");
      }
    }
    // Reached for a declared type other than Integer or Boolean whose class name does not match
    // it.
    throw new InvalidPropertyValueException(
          "Invalid property value. Property name :[" + 
          pName + "], Property value type :[" + pType + "]");
  }

  /**
   * An explicit server name takes precedence over the SERVER_NAME property in
   * setDefaultServerProperties.
   */
  public void setServer(String pServerName)
  {
    mServerName = pServerName;
  }

  public String getServer()
  {
    return this.mServerName;
  }

  /**
   * Deletes the temp buffer, stops the checker thread and marks the request closed. Errors from
   * each step are ignored, and the finally block sets the closed flag in every case.
   */
  public void close()
  {
    try{if(mTmpFile!=null) mTmpFile.delete();}catch(Exception e){}
    // Thread.destroy() is gone from the JDK; stop() alone ends the checker thread.
    try{if(mThread!=null) mThread.stop();}catch(Exception e){}finally{
      mThread = null;
      mTmpFile = null;
      mIsRequestClosed = true;
    }
  }

  /**
   * Picks the server by explicit name, else by SERVER_NAME, and merges its configured properties
   * for this request type; with no name it merges the type's default server properties. Lookups
   * that return null are only logged.
   */
  private void setDefaultServerProperties()
  {
    if((mServerName == null) && (getProperty("SERVER_NAME:String") != null))
    {
      mServerName = this.getStringProperty("SERVER_NAME:String");
    }
    
    if(mServerName != null)
    {
      this.addProperties(DeliveryConfigReader.getServerProperties(mServerName, mType), false);
      
      if(DeliveryConfigReader.getServerProperties(mServerName, mType) != null)
      {
        DeliveryUtil.log(this, 
                         "setDefaultServerProperties(): Default properties of server '" + mServerName + "' are loaded. " +
                         DeliveryConfigReader.getServerProperties(mServerName, mType).toString(),
                         Logger.STATEMENT,this.getProperties());
      } else {
        DeliveryUtil.log(this, 
                         "setDefaultServerProperties(): No properties for the server '" + mServerName + "' were found. ",
                         Logger.STATEMENT,this.getProperties());        
      }
    } 
    else {
      this.addProperties(DeliveryConfigReader.getDefaultServerProperties(mType), false);
      
      if(DeliveryConfigReader.getDefaultServerProperties(mType) != null){
        DeliveryUtil.log(this, 
                         "setDefaultServerProperties(): default server properties are loaded for this request type (" + mType + ") : " +
                         DeliveryConfigReader.getDefaultServerProperties(mType).toString(),
                         Logger.STATEMENT,this.getProperties());        
      } else {
        DeliveryUtil.log(this, 
                         "setDefaultServerProperties(): No default server found for this request type: " + mType, 
                         Logger.STATEMENT,this.getProperties());        
      }
    }
    
    DeliveryUtil.log(this, 
                     "setDefaultServerProperties(): properties defined in this request. " +
                     this.dumpProperties() ,
                     Logger.STATEMENT, this.getProperties());          
  }
  
  
  /**
   * Does nothing before a successful submit; handler errors are logged and leave the current
   * status in place.
   */
  protected void updateStatus()
  {   
    if(mIsSubmitted == false) return;
    try
    {
      mHandler.updateRequestStatus(this);
    }
    catch(DeliveryException e)
    {
      DeliveryUtil.log(this,
                       "getStatus(): Caught exception during updating status : " 
                       + e.toString(),
                       Logger.EXCEPTION,
                       this.getProperties());
    }
  }
  
  /**
   * Keys in NAME:Type form, checked by validateProperties.
   */
  public abstract String[] getMandatoryProperties();
  
  public abstract String[] getOptionalProperties();

}
