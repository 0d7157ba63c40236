package oracle.apps.xdo.template.excel.render;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.excel.user.Workbook;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML 데이터를 SAX 로 파싱 하여 등록된 핸들러에게 이벤트를 전달 합니다.
 */
public class BookDataParser implements DocumentHandler 
{
  /** 자동으로 관리 되는 식별자 입니다. */
  public static final String RCS_ID = "$Header: BookDataParser.java 115.4 2006/08/31 19:18:02 devuser noship $";

  /** 자동으로 관리 되는 식별자 입니다. */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.excel.render");
    
  public WorkbookData workbookData;

  // 핸들러 클래스의 패키지 이름 입니다.
  private final static String REPORTDATA_PACKAGENAME = 
	  "oracle.apps.xdo.template.excel.render.";
  private BookDataWriter mBookWriter; //작업 book 에 대한 writer
  private WorkbookData mWorkbookData;

  // 핸들러들 처리 순서대로 관리 합니다.
  private Vector mHandlers = new Vector(); 
  
  private String mCurElement;
  /**
   * Depth of the current element: -1 before the first start tag, 0 for the root element.
   * endElement never lowers it below 0.
   */
  private int mPreLevel = -1;
  private String mCharValue; // 핸들러의 characters 에게 넘어가는 값
  private String  mOutput; //생성된 목적파일 위치 및 이름

  // 핸들러 이름 작성 합니다. 
  private String[] mHandlerSet = {
    //spreadsheet handler
    "WorkbookHandler", "WorksheetHandler", "GroupHandler", "RowHandler", "CellHandler", 
    //crosstab handler
    "crosstab.CrosstabHandler", "crosstab.FieldSectionHandler", "crosstab.FieldHandler",
    "crosstab.FieldElementHandler", "crosstab.CrosstabRowHandler", "crosstab.CrosstabCellHandler",
  };
  
  /**
   * Constructs a BookDataParser.
   */
  public BookDataParser(Workbook poiBook, boolean outputMarkup, Hashtable transunits, 
    String poutput) 
    throws IOException
  {
    // A null workbook leaves the writer null and the handler list empty, so a later parse
    // dispatches nothing.
    if(poiBook == null)
      return;      

    mBookWriter = new BookDataWriter(poiBook, outputMarkup, transunits);
    mOutput = poutput;

    // 핸들러 목록 이름들을 등록 처리
    registerHandlers(mBookWriter);     
  }
  
  private void registerHandlers(BookDataWriter pwriter) {
    String handlerName;
    IXMLHandler handler;
    StringBuffer sb = new StringBuffer(50);
    String className;

    int size = mHandlerSet.length;
    for (int i =0 ; i<size; i++) {
      handlerName = mHandlerSet[i];
      //load handler
      sb.append(REPORTDATA_PACKAGENAME);
      sb.append(handlerName);
      className = sb.toString();
      sb.setLength(0);
      
      try {
        // Handlers are loaded by class name, and a class that fails to load, instantiate or cast
        // is skipped without notice. List order is dispatch priority: for each event, the first
        // handler that claims it gets it.
        handler = (IXMLHandler)Class.forName(className).newInstance();
        handler.setContext(this, pwriter);
        mHandlers.addElement(handler);
      }
      catch (Exception e) {
      }
    }
  }

  public void setWorkbookData(WorkbookData data) {
    mWorkbookData = data;
  }

  public WorkbookData  getWorkbookData(){
    return mWorkbookData;
  }

  //getting writer for workbook data process
  public BookDataWriter getBookWriter(){
    return mBookWriter;
  }
  
  public String getOutput() {
    return mOutput;
  }
  
  public void parserXMLDocument(InputStream xmlDocStream)throws Exception, 
    IOException, SAXParseException, SAXException {

    SAXParser parser = new SAXParser();
    parser.setDocumentHandler(this);
    ((XMLParser)parser).parse(xmlDocStream); 
  }

  public void setDocumentLocator(Locator locator)
  {
    //do nothing.
  }
  
  public void startDocument() throws SAXException
  {
  }
  
  public void endDocument() throws SAXException
  {
  }
  
  public void startElement(String name, AttributeList attributes) throws SAXException {    
 //핸들러 중 처음으로 이벤트를 처리 하려는 항목 요기서 처리 합니다.
    int level;
    if(mPreLevel== -1)
    {
      level = 0;
      mPreLevel = level;
    }
    else
    {
      level = mPreLevel + 1;
      mPreLevel = level;
    }

    // Cleared on every start tag so that text from an earlier element is not carried over.
    mCharValue = null;
    mCurElement = name;
    int handlerSize = mHandlers.size();
    for(int i =0; i < handlerSize ; i++)
    {
      IXMLHandler handler = (IXMLHandler)mHandlers.elementAt(i);
      if(handler.interestedStartElement(name, level))
      {
        handler.startElement(name, attributes);
        break;
      }
    }
  }


  
  public void endElement(String name) throws SAXException
  {
 //핸들러 중 처음으로 이벤트를 처리 하려는 항목 요기서 처리 합니다.
    int handlerSize = mHandlers.size();
    for(int i =0; i < handlerSize ; i++)
    {
      IXMLHandler handler = (IXMLHandler)mHandlers.elementAt(i);
      // The level is read before it is lowered, so an end tag is tested at the same level its
      // start tag had.
      if(handler.interestedEndElement(name, mPreLevel))
      {
        handler.endElement(name);
        break;
      }
    }  
    //레벨을 다시 이전 단계로 내려 놓습니다
    if(mPreLevel > 0)
    {
      mPreLevel = mPreLevel - 1;
    }
  }
  
  public void characters(char[] ch, int start, int length) throws SAXException
  {
  //표준 파서SAX중 하나에 대한 인터페이스입니다.
  //SAX 이벤트가 트리거되면 사용자가 등록한 핸들러가 호출된다.

    mCharValue = new String(ch, start , length);
    // Whitespace-only chunks are dropped. The SAX parser may split one text node into several
    // calls, and each non-blank chunk is dispatched separately.
    if(mCharValue.trim().length() == 0)
      return ;
    // mCurElement is set only by start tags and is never cleared, so text after a closing tag is
    // reported under the last started name at the current level.
    if(mCurElement == null)
      return ;
    int handlerSize = mHandlers.size();
    for(int i =0; i < handlerSize ; i++)
    {
      IXMLHandler handler = (IXMLHandler)mHandlers.elementAt(i);
      if(handler.interestedChars(mCurElement, mPreLevel))
      {
        handler.characters(mCharValue);
        break;
      }
    }  
  }
  
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
  {
    //do nothing.
  }

  
  /**
   * Receive notification of a processing instruction.
   *
   * @see org.xml.sax.DocumentHandler#processingInstruction
   * @see org.xml.sax.HandlerBase#processingInstruction
   */
  public void processingInstruction(String target, String pi)
    throws SAXException
  {
    //do nothing.
  }
}
