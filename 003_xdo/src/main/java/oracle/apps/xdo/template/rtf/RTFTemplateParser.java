/*
 * Parses an RTF template stream into paragraphs, tables and section settings. parseTemplate stores
 * the XML document and calls generate, whose keyword callbacks arrive in handleKeyword.
 * handleKeyword first waits for a region-opening keyword (sectd, pard or trowd, header, footer),
 * then passes each keyword through handleBoundary and on, by mStatus, to the table, text or
 * section handler. Text gathers in mCurrentParagraph, and cells and rows move into mCurrentTable.
 * When a paragraph's itap falls below the table's level, publishText closes the table; a closed
 * body table becomes a token Hashtable on mTokenStack, which the accessors at the end walk with
 * mTokenIndex. ansicpg and deftab values go into the XML document's global-setting context, so
 * that context must be registered before parsing, as main does.
 */
package oracle.apps.xdo.template.rtf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.util.ContextCache;
import oracle.apps.xdo.template.rtf.common.RTFTemplateObjectFactory;
import oracle.apps.xdo.template.rtf.common.RTFTemplateParagraph;
import oracle.apps.xdo.template.rtf.common.RTFTemplateTable;
import oracle.apps.xdo.template.rtf.common.RTFTemplateTableRow;
import oracle.apps.xdo.template.rtf.util.ContextPool;
import oracle.xml.parser.v2.XMLDocument;

/**
 * RTFParserを継承し、テンプレート解析用に
 * キーワードやテキスト処理のハンドラをオーバーライドする
 */


public class RTFTemplateParser extends RTFParser
{
    public static final String RCS_ID = "$Header: RTFTemplateParser.java 115.1 2005/10/14 17:27 rroe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

    protected File _file;
    protected XMLDocument mXMLDocument;

    protected RTFTemplateParagraph mCurrentParagraph;
    
    /**
     * Null between tables. The first trowd or intbl creates it, and closeTable in the body region
     * sets it back to null.
     */
    protected RTFTemplateTable mCurrentTable;

    /**
     * Closed body tables, in the order they were closed.
     */
    protected Stack mTableStack=new Stack();

    /**
     * One token Hashtable per closed body table, in the same order as mTableStack.
     */
    protected Vector mTokenStack=new Vector();

    /**
     * Read position for nextTableTokens. It starts at 0, so the first call to nextTableTokens
     * returns the second entry.
     */
    protected int mTokenIndex;

    protected Stack mPropertyStack=new Stack();
    
    // mDocRegion (0:none, 1:begin section, 2:body 3:header 4:footer), mCurrentSection and
    // mDefaultEncoding (iso-8859-1 until an ansicpg keyword replaces it) are RTFParser's, whose
    // handleKeyword(String, int) reads them.

    // Status: 0:none 1:table 2:body 5:section
    public RTFTemplateParser(File anRTFFile) throws XDOException, StubFormatException
    {
        super(anRTFFile);
  
        // Status
        setStatus(0);
    }
    
    public RTFTemplateParser() throws XDOException, StubFormatException
    {
        this(null);
    }

    public final void parseTemplate(InputStream inputStream, XMLDocument xmlDoc) throws XDOException, StubFormatException
    {
        // mXMLDocument must be set before generate runs, because handleDefaultKeyword looks up its
        // global-setting context while keywords are parsed.
        this.mXMLDocument=xmlDoc;
        generate(inputStream);
    }

    /**
     * Moves the status on paragraph and row boundaries. This returns false, so handleKeyword goes
     * on to the status switch with the same keyword, except where a paragraph or row first ends
     * the section defaults, as in RTFParser: true has the keyword handled again.
     */
    protected boolean handleBoundary(String keyword) throws IOException
    {
        // In section status 5, the first pard or trowd closes the section defaults through
        // sectdefaultcl, which sets status 0 and region 0. Returning true makes handleKeyword take
        // the same keyword again, now as a region opener.
        if (mStatus == 5 && ("pard".equals(keyword) || "trowd".equals(keyword)))
        {
            handleSectionKeyword("sectdefaultcl");
            return true;
        }
        // par switches to text status only from status 0, while pard and intbl switch to it from
        // any status.
        if( (mStatus == 0
             && "par".equals(keyword))
            || "pard".equals(keyword)
            || "intbl".equals(keyword) ) // trowdがなく、いきなりintblが来る場合あり
        {
            setStatus(2);
        }
        else if ( "trowd".equals(keyword) )
        {
            // check the current status
            int currentLevel=mCurrentParagraph.getItap();
            int tableLevel=-1; // 1:table 2:nested
            // Nesting is judged from the group depth mLevel. A depth above 1 in the body (region
            // 2), or above 2 in a header or footer (3, 4), marks a nested table. Depth 1 in the
            // body with itap 0 marks a top-level table, for example. Any other combination leaves
            // -1 and drops the status to 0.
            if( ((mLevel > 1 && mDocRegion == 2)
                 || (mLevel > 2
                     && (mDocRegion == 3
                         || mDocRegion == 4)))  )
            {
                tableLevel=2;
            }
            else if( (mLevel == 1 && currentLevel == 0 )
                     || (mLevel ==2 && currentLevel == 0 &&
                         (mDocRegion == 3
                          || mDocRegion == 4 )) )
            {
                tableLevel=1;
            }

            if(tableLevel >0 )
            {
                // An itap of 0 here is raised to 1 with a warning, so a table created below gets
                // level 1 rather than 0.
                if(currentLevel == 0 ) //old version creates wrong token regarding this table as nested one.
                {
                    Logger.log("WARNING: Old RTF version detected, nested table disabled", Logger.STATEMENT);
                    currentLevel=1;
                }
                // Only the first trowd of a table creates the table; later rows reuse
                // mCurrentTable until closeTable nulls it.
                if(mCurrentTable == null)
                {
                    //表のインスタンス作成
                    mCurrentTable = RTFTemplateObjectFactory.newTableInstance(this);
                    mCurrentTable.setLevel(currentLevel);
                }
                if(tableLevel == 1)
                    mCurrentParagraph.setIntbl();

                if(mCurrentTable.isFirstRow())
                    mCurrentTable.newRow();  
                mCurrentParagraph.parseKeyword(keyword);
                setStatus(1);
            }
            else
                setStatus(0);
     
        }
        else if ("row".equals(keyword) || "nestrow".equals(keyword))
        {
            //close row
            mCurrentTable.parseDefaultKeyword(keyword);
            // The table sees the row keyword first. closeRow then files the row, but only if it
            // has cells.
            closeRow();
        }

        // false lets handleKeyword go on to the status handlers with the same keyword; for
        // example, trowd reaches handleTableKeyword because status was just set to 1.
        return false;
    }
    
    public boolean handleKeyword(String keyword) throws IOException
    {
        String key=null;
        if("*".equals(keyword) && !mEx)
        {   //while in text if this flag is on, EX keyword comes next
        //ex: \atnid 
            //    \*\atnidEX 2
            
            mEx = true;
            // The star itself is consumed here. The flag is cleared as soon as the next keyword is
            // read, so the EX suffix applies to one word only.
            return true;
        }
      
        if(mEx)
        {
            key = keyword+"EX";
            mEx = false;
        }
        else
        {
            key = keyword;
        }
        
        if(mDocRegion>0)
        {
          
            // Table
            if( handleBoundary(key))
            {
                // handleBoundary asked for a replay, so the same key passes through again under
                // the status and region it just set.
                return handleKeyword(key);   
            }

            // Each region
            switch (mStatus)
            {
            case 1:  return handleTableKeyword(key);
            case 2:  return handleTextKeyword(key);
            case 5:  return handleSectionKeyword(key);
            // Status 0 falls through to return true, so such keywords are swallowed without
            // effect.
            default:
                break;
            }   
        }
        else
        {
            // Before any region, a keyword seen without the RTF signature ends parsing: stub
            // raises StubFormatException and anything else raises InvalidFormatException.
            if(mMeetRTFSig == false)
            {
                if("stub".equals(key))
                    throw new StubFormatException("Oracle Applications STUB file");
                else
                    throw new InvalidFormatException("Invalid RTF file");          
            }       
    
            if(mDocRegion == 0)
            {
                if("sectd".equals(key))
                {
                    setCurrentRegion(1);
                    setStatus(5);
                }
                else if ("pard".equals(key) || "trowd".equals(key))
                {
                    //開始
                    if(mMargin == null)
                        mMargin = new oracle.apps.xdo.template.rtf.basic.RTFMargin();
                    setCurrentRegion(2);
                    mGroupLevel = mLevel;
                    // Recursing with region 2 now set sends the same pard or trowd through
                    // handleBoundary, which starts text or table status.
                    return handleKeyword(key);
                }
                else if ("header".equals(key))
                {
                    setCurrentRegion(3);
                }
                else if ("footer".equals(key))
                {
                    setCurrentRegion(4);
                }
                else
                    handleDefaultKeyword(key); // before region
            }
        }

        return true;
    }

    protected boolean handleTextKeyword(String keyword)
    {
        // While the paragraph is inside an extension, every keyword goes straight to the paragraph
        // and none of the cases below apply.
        if(!mCurrentParagraph.inExtension())
        {
            if("intbl".equals(keyword))
            {
                // An intbl without a preceding trowd opens a level-1 table together with its first
                // row.
                if(mCurrentTable == null)
                {
                    //表のインスタンス作成
                    mCurrentTable = RTFTemplateObjectFactory.newTableInstance(this);
                    mCurrentTable.setLevel(1);
                    mCurrentTable.newRow();   
                }
            }
            else if ("par".equals(keyword))
             {
                 //publish
                publishText();  
             }
            else if("pard".equals(keyword))
             {
                 mCurrentParagraph.getItap();
                 mCurrentParagraph=RTFTemplateObjectFactory.newParagraphInstance(this);
             }
            else if ("cell".equals(keyword) || "nestcell".equals(keyword))
            {
                //publish
                RTFTemplateParagraph paraClone = (RTFTemplateParagraph)mCurrentParagraph.clone();
                RTFTemplateTableRow row = mCurrentTable.getCurrentRow();
                row.parseDefaultKeyword(keyword);
                row.getCurrentTableCell().addText(mCurrentParagraph.getText());
                row.addCurrentCell();
                mCurrentParagraph.markFinal();
                publishText();
                mCurrentParagraph = paraClone;
                return true;   
            }
            else if("sect".equals(keyword))
            {
                // A section break publishes pending text and returns to the pre-region state, so
                // the next sectd, pard, header or footer keyword opens a new region.
                publishText();
                setStatus(0);
                setCurrentRegion(0);
                return true;
            }
        }   
        
        // Keywords not caught above, and every keyword inside an extension, are parsed by the
        // paragraph, whose result is returned.
        return mCurrentParagraph.parseKeyword(keyword);
    }

    protected boolean handleTextKeyword(String keyword, int param)
    {
        return mCurrentParagraph.parseKeyword(keyword, param);
    }

    protected boolean handleListHeaderKeyword(String keyword)
    {
        // List header and list body keywords are treated the same as paragraph keywords.
        return handleTextKeyword(keyword);
    }

    protected boolean handleListHeaderKeyword(String keyword, int param)
    {
        return mCurrentParagraph.parseKeyword(keyword, param);
    }

    protected boolean handleListBodyKeyword(String keyword)
    {
        return handleTextKeyword(keyword);
    }

    protected boolean handleListBodyKeyword(String keyword, int param)
    {
        return handleTextKeyword(keyword, param);
    }

    protected boolean handleTableKeyword(String keyword)
    {
        return mCurrentTable.parseDefaultKeyword(keyword);
    }

    protected boolean handleTableKeyword(String keyword, int param)
    {
        return mCurrentTable.parseDefaultKeyword(keyword, param);
    }

    protected boolean handleSectionKeyword(String keyword)
    {
        boolean ret=true;
    
        // These three keywords end the section defaults. A fresh paragraph is started, and the
        // parser returns to status 0 and region 0 to wait for a body, header or footer keyword.
        if("sectdefaultcl".equals(keyword) 
           || "sectspecifycl".equals(keyword)
           || "sectspecifyl".equals(keyword)) //put the flag to summarize document tokens
        {
            mCurrentParagraph=RTFTemplateObjectFactory.newParagraphInstance(this);
            setStatus(0);  
            setCurrentRegion(0);// before region
        }
        else
        {
            // Any other section keyword is recorded on mCurrentSection.
            ret = mCurrentSection.parseKeyword(keyword);
        }
        
        return ret;
    }

    protected boolean handleSectionKeyword(String keyword, int param)
    {
        return mCurrentSection.parseKeyword(keyword, param);
    }

    protected boolean handleDefaultKeyword(String keyword)
    {
        // Keywords that arrive before a region and carry no parameter are not used.
        return false;
    }

    protected boolean handleDefaultKeyword(String keyword, int param)
    {
        // The values below are stored in mXMLDocument's global-setting context, which main
        // registers with ContextCache.addContext before parsing.
        Hashtable rtfContext=(Hashtable)ContextCache.getContext(mXMLDocument, ContextPool.TYPE_GLOBAL_SETTING);
        
        if(keyword.equals("ansicpg"))
        {
            // ansicpg 1252 becomes windows-1252 and is kept as is, while ansicpg 932 becomes
            // windows-932 and maps to MS932. The result is stored under rtf:ansicpg.
            String charset="windows-"+param;
            if (oracle.apps.xdo.template.rtf.basic.RTFText.WINDOWS_CHARSET_MAP.containsKey(charset))
                charset=(String)oracle.apps.xdo.template.rtf.basic.RTFText.WINDOWS_CHARSET_MAP.get(charset);

            mDefaultEncoding=charset; 
            
            // hold ansicpg for other settings
            rtfContext.put("rtf:"+keyword, charset);
            return true;
        }
        else if (keyword.equals("deftab"))
        {
            // hold deftab for other settings
            rtfContext.put("rtf:"+keyword, new Integer(param));
            return true;
        }
        else
            return false;
    }

    protected void closeRow()
    {
        // A row is filed and a new one started only when it has at least one cell, so a row
        // keyword with no cells leaves the current row open.
        RTFTemplateTableRow row = mCurrentTable.getCurrentRow();
        int cells = row.getCells().size();
        if(row != null && cells>0)
        {
            mCurrentTable.addCurrentRow();
            mCurrentTable.newRow(); 
        }
    }

    protected void closeTable()
    {
        // Only body tables (region 2) are recorded and tokenized. In a header or footer,
        // mCurrentTable stays set.
        if(mDocRegion == 2)
        {
            mTableStack.addElement(mCurrentTable);
         
            //generate tokens contained
            RTFTokenGenerator tg = new RTFTokenGenerator(mCurrentTable);
            tg.generateTokens();
          
            mTokenStack.addElement(tg.getGeneratedTokens());
          
            // Nulled so that the next trowd or intbl builds a new table.
            mCurrentTable=null;
        }  
    }

    protected void publishText()
    {
        if(mCurrentTable != null)
        {
            // The table level minus the paragraph's itap is the number of levels that have ended.
            // The loop stops once mCurrentTable is null: with level 2 and itap 0 it may run twice,
            // but in the body the first closeTable nulls the table, so only one close happens.
            int presentTableLevel =mCurrentTable.getLevel() - mCurrentParagraph.getItap();  
            if(presentTableLevel > 0)
            {
                //close Tables up to the current itap level
                for(int i=0;i<presentTableLevel && mCurrentTable != null;i++)
                    closeTable();
            }
        }
    }

    /**
     * RTF Document Region(Section, Header, Footer and Body)
     * @param region docRegion
     */
    protected void setCurrentRegion(int region)
    {
        // mGroupLevel records the group depth at entry, and endgroup compares against it to leave
        // a header, footer or section region.
        mDocRegion = region;
        mGroupLevel = mLevel; 
        
        // The first time any region is entered, a section is created and closed at once through
        // sectdefaultcl, which resets region and status to 0. The region is then restored and
        // status set to 2; sectd then overrides this with status 5.
        if(region >= 1
           && mCurrentSection == null)
        {
            mCurrentSection= new oracle.apps.xdo.template.rtf.basic.RTFSection();
            handleSectionKeyword("sectdefaultcl");
            mDocRegion = region;
            setStatus(2);
        }

    }

    /**
     * Begin extensions
     *
     */
    public void begingroup()
    {
        if(mDocRegion > 0)
        {
            // Group starts reach the paragraph only while it is inside an extension.
            if(mCurrentParagraph.inExtension())         
                mCurrentParagraph.begingroup();
        }
    }

    /**
     * End extensions
     *
     * @exception IOException if error occurs
     */
    public void endgroup() throws IOException
    {
        super.endgroup(); //mLevel-1
        
        if(mDocRegion > 0)
        {
            if(mCurrentParagraph.inExtension())
                mCurrentParagraph.endgroup();
        }

        // After the decrement, a header, footer or section region ends when mLevel equals the
        // depth recorded on entry. The body region (2) is never left here, only by sect.
        if( mDocRegion!=0)
        {
            if(mDocRegion != 2)
            {
                if(mGroupLevel == mLevel)
                    setCurrentRegion(0);//leave the header/footer/section region
            }          
        }
    }

    /**
     * テキスト処理
     *
     * @param text 解析するテキスト
     *
     * @exception IOException if error occurs
     */
    public final void handleText(String text) throws IOException
    {
        // 先頭がESC(0x1b)の場合、残りはUnicode値として扱う
        boolean specialKeyword=false;

        // text must be non-empty, since charAt(0) is read before anything else.
        if(text.charAt(0) == (char)27)
        {
            specialKeyword=true;
        }
        else
        {
            specialKeyword=false;
        }

        String tmpStr=text;
        if(specialKeyword)
        {
            tmpStr = text.substring(1, text.length());
        }
        
        // Text that arrives before any region (mDocRegion 0) is dropped.
        if (mDocRegion > 0)
        {
            if(specialKeyword)
            {
                // be understood as unicode "value"
                mCurrentParagraph.parseKeyword("u");
            }
            mCurrentParagraph.parseText(tmpStr);
        }   
    }
  
    public Hashtable getFirstTableTokens()
    {
        // Returns the first table's tokens without moving mTokenIndex, or null when no body table
        // was closed.
        if(mTokenStack.size() >0)
            return (Hashtable)mTokenStack.firstElement();
        else
            return null;
    }

    public Hashtable nextTableTokens()
    {
        if(mTokenStack.size() >0)
        {
            // The index is pre-incremented, so calls after getFirstTableTokens return the second,
            // third and later entries, then null past the end. The index keeps rising on each call
            // that returns null.
            if(mTokenStack.size() > ++mTokenIndex )
                return (Hashtable)mTokenStack.elementAt(mTokenIndex);
            else
                return null;
        }
        else
            return null;
    }

    public Hashtable lastTableTokens()
    {
        if(mTokenStack.size() >0)
            return (Hashtable)mTokenStack.elementAt(mTokenStack.size()-1);
        else
            return null;
    }

    public boolean isLastTableTokens()
    {
        // True only when mTokenIndex points at the last entry. An empty stack gives false, because
        // the index starts at 0 and only grows.
        if(mTokenStack.size() == (mTokenIndex +1))
            return true;
        else
            return false;
    }

    public boolean isEmpty()
    {
        if(mTokenStack == null || mTokenStack.size() == 0)
      	    return true;
        else
      	    return false;
    }

    protected void finalize()
    {
        // Drops the context entries keyed by the XML document and by this parser when the parser
        // is garbage-collected.
        ContextCache.removeAllContexts(mXMLDocument);
        ContextCache.removeAllContexts(this);    
    }

    public static void main(String args[]) throws XDOException, IOException
    {
        XMLDocument xmlDoc = new XMLDocument();
        // Registered before parsing, because handleDefaultKeyword stores ansicpg and deftab in
        // this context.
        ContextCache.addContext(xmlDoc, ContextPool.TYPE_GLOBAL_SETTING);
        if(args.length < 1)
            return;
        try
        {
            File aRTFFile = new File(args[0]);
            new RTFTemplateParser(aRTFFile).parseTemplate(new FileInputStream(aRTFFile), xmlDoc);
        }
        catch(IOException e)
        {
            // An IOException ends main quietly, while an XDOException propagates to the caller.
            return;
        }
    }
}
