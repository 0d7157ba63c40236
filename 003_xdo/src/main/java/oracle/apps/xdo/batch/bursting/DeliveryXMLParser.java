/*
 * Turns delivery-information XML into a table of DeliveryChannel lists, grouped by each row's KEY
 * value. getDeliveryChannels creates a SAX parser with this object as the document handler and
 * parses the input, which can be an InputStream, a Reader, a location string or a URL. While
 * parsing, the element callbacks collect the text of each ROW's child elements into the properties
 * table. At the end of each ROW, processRow builds one DeliveryChannel, attaches a request object
 * chosen by DEL_CHANNEL and appends it to the list for its key. The request builders read
 * properties, so they only work while a row is being finished.
 */
package oracle.apps.xdo.batch.bursting;

import java.util.Hashtable;

import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.batch.object.Fax;
import oracle.apps.xdo.batch.object.Ftp;
import oracle.apps.xdo.batch.object.Message;
import oracle.apps.xdo.batch.object.Print;
import oracle.apps.xdo.batch.object.Webdav;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses delivery information XML (ROW elements) into delivery channels grouped by KEY.
 */
public class DeliveryXMLParser extends HandlerBase{

  /** RCS version ID */
  public final static String RCS_ID = "$Header: DeliveryXMLParser.java 115.1 2006/08/18 05:58:53 author2 noship $";

  /** RCS revision */
 public final static boolean RCS_ID_RECORDED =
   VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.bursting");

  private static final String START_OPEN_TAG = "<";
  private static final String END_OPEN_TAG   = "</";
  private static final String CLOSE_TAG       = ">";

	private int level; //added for bursing

  Locator locator;

  private Object mXMLInput;
  private SAXParser mSAXParser;
  private String currentElement;
  private String elementValue;

  //temp for bursting
  private DeliveryChannel channel;

  private StringBuffer el = new StringBuffer();
  /**
   * Maps each KEY string to a Vector of DeliveryChannel in document order. It is never cleared, so
   * a second getDeliveryChannels call on the same object adds rows to what is already there.
   */
  private Hashtable deliveryList = new Hashtable();
  /**
   * Holds element name to text for the ROW being read. A new table is created at each ROW start,
   * and processRow and every request builder read it.
   */
  private Hashtable properties;


  public DeliveryXMLParser(Object XMLContent)
  {    this.mXMLInput = XMLContent;
  }


/**
 * Exits with status 1 unless exactly one argument is given; any exception is caught and ignored.
 */
public static void main(String[] argv){
 try{
   if ( argv.length != 1){
     System.exit(1);
   }
   new DeliveryXMLParser(argv[0]);



 } catch (Exception e){

 }
}

  // begin methods inherit from extending HandlerBase class
  // for Setting Locator
  public void setDocumentLocator(Locator locator){
    this.locator = locator;
  }

  public void startDocument(){
  //placeholder
  }

  /**
   * Runs after the last element, when every row has already been added to deliveryList.
   */
  public void endDocument() throws SAXException{
    printDeliveryList();
  }

  public void startElement(String tagName, AttributeList attrList)
       throws SAXException{
     startDeliveryInfoElement(tagName);
  }

  public void endElement(String tagName) throws SAXException{
    endDeliveryInfoElement(tagName);
  }

  /**
   * Each call appends to elementValue, so the stored value is all text delivered since the
   * element started.
   */
  public void characters(char[] ch, int start,int length) {
    //written in String(ch, start,length)
    addCharacter(new String(ch, start,length));
  }

  public void ignorableWhitespace(char[] ch, int start, int length) {}

  public void processingInstruction(String target,String data) throws SAXException {}

  /**
   * A null return tells the SAX parser to resolve the entity itself from its system identifier.
   */
  public InputSource resolveEntity( String publicId, String systemId) throws SAXException {
    return null;
  }

  public void notationDecl(String name, String publicId, String systemId){}

  public void unparsedEntityDecl(String name, String publicId,
                                  String systemId,String notationName){}

  /**
   * Warnings are ignored, and parsing continues.
   */
  public void warning(SAXParseException e) throws SAXException{}

  /**
   * Ends parsing by rethrowing with only the message; getDeliveryChannels passes the exception on
   * to its caller.
   */
  public void fatalError(SAXParseException e) throws SAXException{
    throw new SAXException(e.getMessage());
  }
  //end

  private void addAttribute(AttributeList attrs){
  	return;
  }
  private void addEndOfElement(String elementType){
  	return;
  }

  private void addCharacter(String el) {
   // The stored value is the plain text; for example, "A&B" is kept in the channel properties as
   // "A&B".
   elementValue = (elementValue == null) ? el : elementValue + el;
  }

	// escape XML reserved character
  public static String escapeText(String text){
  if (text==null)
    return "";

  // Fast path: text with none of the five reserved characters is returned as the same object,
  // unescaped. An empty string also ends here.
  if ( text.indexOf("<") == -1
    && text.indexOf(">") == -1
    && text.indexOf("&") == -1
    && text.indexOf("\"") == -1
    && text.indexOf("\'") == -1 ){
    return text;
    }

  StringBuffer temp = new StringBuffer();

  // With returnDelims true, each reserved char arrives as its own one-char token and other tokens
  // are plain text, so checking the first char is enough. For example, "a<b" gives the tokens "a",
  // "<" and "b", and the result "a&lt;b".
  java.util.StringTokenizer st = new java.util.StringTokenizer(text,   // last arg "true" returns delims also
                                               "<>&\"\'", true);

  while (st.hasMoreTokens()) {
      String t = st.nextToken();

      // charAt(0) cannot fail, because StringTokenizer never returns an empty token.
      switch (t.charAt(0)) {
        case '<':
          temp.append("&lt;");
          break;
        case '>':
          temp.append("&gt;");
          break;
       case '&':
          temp.append("&amp;");
          break;
        case '\"':
          temp.append("&quot;");
          break;
        case '\'':
          temp.append("&apos;");
          break;
        default:
          temp.append(t);
      }
    }

  return temp.toString();
  }

  /**
   * Does the same escaping as escapeText but has no fast path, so any non-null input is rebuilt.
   * For example, "it's" becomes "it&apos;s", and "" gives "" because the tokenizer returns no
   * tokens.
   */
  public static String escapeText2(String text){
  if (text==null)
    return "";


  StringBuffer temp = new StringBuffer();

  java.util.StringTokenizer st = new java.util.StringTokenizer(text,   // last arg "true" returns delims also
                                               "<>&\"\'", true);

  while (st.hasMoreTokens()) {
      String t = st.nextToken();

      switch (t.charAt(0)) {
        case '<':
          temp.append("&lt;");
          break;
        case '>':
          temp.append("&gt;");
          break;
       case '&':
          temp.append("&amp;");
          break;
        case '\"':
          temp.append("&quot;");
          break;
        case '\'':
          temp.append("&apos;");
          break;
        default:
          temp.append(t);
      }
    }

  return temp.toString();
  }

  /**
   * Every element start, not only ROW, sets currentElement and drops any text collected so far.
   * For <ROW> <KEY>7</KEY></ROW>, the whitespace after ROW is thrown away when KEY starts, and
   * only "7" is kept.
   */
  private void startDeliveryInfoElement(String tagName){
    this.currentElement = tagName;
    elementValue=null;
    if (this.currentElement.equals("ROW") ){
      // Field elements must sit inside a ROW, since this is the only place the properties table is
      // created.
      properties = new Hashtable();
    }
  }

  /**
   * Values are stored under currentElement, the element that started last, not under name; for
   * leaf elements the two are the same. Text made only of whitespace is skipped, but stored text
   * keeps its spaces, so " pdf " stays " pdf ". ROWTAG text is never stored, and a repeated
   * element in one row overwrites its earlier value.
   */
  private void endDeliveryInfoElement(String name){
    if (name.equals("ROW") ){
      processRow();
    } else if( !name.equals("ROWTAG") &&  elementValue!=null && elementValue.trim().length()>0 ){
      properties.put(currentElement, elementValue);
    }
    // Clearing here stops text that follows a closing tag from joining the next value.
    elementValue=null;
  }

  private void characterDeliveryInfoElement(char[] ch, int start, int length){
  return;
  }

  public void printDeliveryList(){
    Enumeration enumeration  = deliveryList.keys();
    while ( enumeration.hasMoreElements() ){
      Object key = enumeration.nextElement();
      Vector value = (Vector)deliveryList.get(key);
      if (value.size()>0){
        for (int j=0; j<value.size(); j++){
        	DeliveryChannel d = (DeliveryChannel)value.elementAt(j);
        	d.getProperties();
        }}}



  }

   /**
    * Each call builds a new parser but keeps adding to the same deliveryList. An input of any
    * other type is not parsed, and the current table is returned as it is.
    */
   public Hashtable getDeliveryChannels() throws Exception {
    try{
	   mSAXParser = new SAXParser();

	   mSAXParser.setDoctype(FPUtil.getDummyDTD());

	   mSAXParser.setDocumentHandler(this);

	 	if( mXMLInput instanceof InputStream ){
      mSAXParser.parse((InputStream)mXMLInput);
    }
    else if( mXMLInput instanceof Reader ){
      mSAXParser.parse((Reader)mXMLInput);
    }
    else if( mXMLInput instanceof String ){
      // A String input is treated as a location and turned into a URL by FormUtil.createURL before
      // parsing.
      URL url = FormUtil.createURL((String)mXMLInput);
	    mSAXParser.parse(url);
	  }
	  else if( mXMLInput instanceof URL ){
	    mSAXParser.parse((URL)mXMLInput);
	  }



    }catch (Exception e){throw e;}
    return deliveryList;
  }

    /**
     * Runs at the end of each ROW and turns the properties table into one DeliveryChannel.
     * Example: rows with KEY values 100, 100 and 200 give deliveryList {100: [first, second], 200:
     * [third]}.
     */
    private void processRow(){

    // A row without KEY is grouped under the empty key (a Hashtable holds no null key).
    String key="";
    if(properties.containsKey("KEY")){
        key = (String)properties.get("KEY");
    }
    DeliveryChannel channel = new DeliveryChannel();
    channel.setKey(key);
    if(properties.containsKey("TEMPLATE"))
        channel.template = (String)properties.get("TEMPLATE");
    if(properties.containsKey("LOCALE"))
        channel.locale = (String)properties.get("LOCALE");
    if(properties.containsKey("OUTPUT_FORMAT")){
    	String tempFormat = (String)properties.get("OUTPUT_FORMAT");
    	// Stored in lower case, so "PDF" becomes "pdf".
    	channel.outputFormat = tempFormat.toLowerCase();
      }
    // The type is matched ignoring case, so "Email" picks the email builder. An unlisted type
    // keeps channelType but leaves channel null, and a row without DEL_CHANNEL leaves both null.
    if(properties.containsKey("DEL_CHANNEL")){
        channel.channelType = (String)properties.get("DEL_CHANNEL");
        if (channel.channelType.equalsIgnoreCase("EMAIL")){
        	channel.channel = getEmailRequest();
        }
        else if (channel.channelType.equalsIgnoreCase("FAX")){
        	channel.channel = getFaxRequest();
        }
        else if (channel.channelType.equalsIgnoreCase("FTP")){
        	channel.channel = getFtpRequest();
        }
        else if (channel.channelType.equalsIgnoreCase("PRINT")){
        	channel.channel = getPrintRequest();
        }
        else if (channel.channelType.equalsIgnoreCase("WEBDAV")){
        	channel.channel = getWebdavRequest();
        }
        else if (channel.channelType.equalsIgnoreCase("FILE")){
        	channel.channel = getFileSystemRequest();
        }
    }
    Vector v;

    if (deliveryList.containsKey(key)){
      v = (Vector)deliveryList.get(key);
    } else{
      v  = new Vector();
    }
    v.addElement(channel);
    // For a key already present this puts back the same Vector; for a new key it registers the
    // list.
    deliveryList.put(key, v);
  }

   private String getDeliveryConfigProperty(String alias){
   // The alias names a server of the delivery configuration; DeliveryManager resolves it.
   return alias;
  }

  /**
   * Maps the parameters onto a Message: PARAMETER1 is the recipient, PARAMETER2 the copy,
   * PARAMETER3 both the sender and the reply-to address, PARAMETER4 the subject and PARAMETER5 the
   * body. The port is always set to an empty string.
   */
  private Object getEmailRequest(){
    Message m = new Message();
    String srvr = "";
    if(properties.containsKey("PARAMETER3")){
        srvr = (String)properties.get("PARAMETER3");
        m.setFrom(srvr);
    }
    m.setPort("");
    if(properties.containsKey("PARAMETER1")){
        srvr = (String)properties.get("PARAMETER1");
        m.setTo(srvr);
    }
    if(properties.containsKey("PARAMETER2")){
        srvr = (String)properties.get("PARAMETER2");
        m.setCc(srvr);
    }
    if(properties.containsKey("PARAMETER3")){
        srvr = (String)properties.get("PARAMETER3");
        m.setReplyTo(srvr);
    }

    if(properties.containsKey("PARAMETER4")){
        srvr = (String)properties.get("PARAMETER4");
        m.setSubject(srvr);
    }

    if(properties.containsKey("PARAMETER5")){
        srvr = (String)properties.get("PARAMETER5");
        m.setMessageBody(srvr);
    }

    // Only the exact lowercase "true" turns the attachment on; "TRUE" or "yes" leaves the Message
    // default.
    if(properties.containsKey("PARAMETER6")){
        srvr = (String)properties.get("PARAMETER6");
        if (srvr.equals("true"))
                m.setAttachment(true);
    }
    return m;
  } //end of the getEmailReques

  /**
   * A non-blank PARAMETER1 goes through getDeliveryConfigProperty and becomes the server alias.
   * The missing-server log is reached only when PARAMETER1 is present. PARAMETER2 is the fax
   * number.
   */
  private Object getFaxRequest(){
    String srvrAlias;
    Fax f = new Fax();

    if(properties.containsKey("PARAMETER1")){
        srvrAlias = (String)properties.get("PARAMETER1");
        if (srvrAlias!=null && srvrAlias.trim().length() > 0)
          f.setServerAlias(getDeliveryConfigProperty(srvrAlias));
        if (f.getServer() == null || f.getServer().length()==0)
          Logger.log("missing fax server information");

    }
     if(properties.containsKey("PARAMETER2"))
        f.setNumber((String)properties.get("PARAMETER2"));

    return f;
  }


  private Object getPrintRequest(){
    String srvrAlias;
    Print p = new Print();

    if(properties.containsKey("PARAMETER1")){
        srvrAlias = (String)properties.get("PARAMETER1");
        // A blank or absent alias value is logged rather than set, and the Print object is still
        // returned.
        if (srvrAlias!=null && srvrAlias.trim().length() > 0)
          p.setServerAlias(srvrAlias);
        else
          Logger.log("missing print server information");
    }

    // Every PARAMETER key, PARAMETER1 included, is translated by PropertyMapping for the PRINT
    // type. Keys with no mapping are dropped, so the IPP properties hold only mapped names, each
    // once.
    Properties prop = new Properties();

     Enumeration enumeration  = properties.keys();

    while ( enumeration.hasMoreElements() ){
      Object key = enumeration.nextElement();
      String tempkey = (String)key;
      if(tempkey.startsWith("PARAMETER"))
      {
        String value = (String)properties.get(key);
        String attrName = PropertyMapping.getPropertyName("PRINT",(String)key);
         if (attrName !=null)
            prop.put(attrName,value);
      }
     }

    p.setIPPProperties(prop);

    return p;

  }

  /**
   * PARAMETER2 to PARAMETER5 become the user name, password, remote directory and remote file
   * name; any that are absent are passed on as null.
   */
  private Object getFtpRequest(){
    String srvrAlias;
    Ftp f = new Ftp();

    srvrAlias = (String)properties.get("PARAMETER1");
    if (srvrAlias!=null && srvrAlias.trim().length() > 0)
      f.setServerAlias(srvrAlias);
    if (f.getServerAlias() == null || f.getServerAlias().length()==0)
      Logger.log("missing ftp server information");

    f.setUserName((String)properties.get("PARAMETER2"));
    f.setPassword((String)properties.get("PARAMETER3"));
    f.setRemoteDirectory((String)properties.get("PARAMETER4"));
    f.setRemoteFileName((String)properties.get("PARAMETER5"));

    return f;
  }

  /**
   * Uses the same parameter layout as the FTP request: PARAMETER1 is the alias, then the user
   * name, password, remote directory and remote file name.
   */
  private Object getWebdavRequest(){
    String srvrAlias;
    Webdav f = new Webdav();

    srvrAlias = (String)properties.get("PARAMETER1");
    if (srvrAlias!=null && srvrAlias.trim().length() > 0)
      f.setServerAlias(srvrAlias);
    if (f.getServerAlias() == null || f.getServerAlias().length()==0)
      Logger.log("missing Webdav server information");

    f.setUserName((String)properties.get("PARAMETER2"));
    f.setPassword((String)properties.get("PARAMETER3"));
    f.setRemoteDirectory((String)properties.get("PARAMETER4"));
    f.setRemoteFileName((String)properties.get("PARAMETER5"));

    return f;
  }


  /**
   * Joins the trimmed directory and file name with the platform separator, so "/out " and "a.pdf"
   * give "/out/a.pdf" on Unix. If either is absent or empty, the result is the empty string.
   */
  private Object getFileSystemRequest(){
  	String  f = "";
    String dir = (String)properties.get("PARAMETER1");
    String file = (String)properties.get("PARAMETER2");
    if (dir!=null && dir.length()>0 &&
        file !=null && file.length()>0)
        f = dir.trim() + System.getProperty("file.separator") + file.trim();

    return f;
  }

  
}
