/*
 * Reads XFDF content from a path or URL, a string or a byte array with a DOM parser and flattens
 * its field and value tree into a list of name/value pairs. The recursive collectPairs pushes each
 * field's name onto nameList on entry and pops it on exit, so each value is recorded under the
 * dot-joined names of its enclosing fields. During the walk it also keeps the first attribute
 * value of an f element as the template name. Pairs accumulate in wholePairs across parse calls on
 * one instance, and getWholePairTable builds a name-keyed view on its first call and then reuses
 * it. Static helpers look for the xfdf root and the f element's href in raw text or bytes without
 * building a DOM.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.common.Constants;
import oracle.apps.xdo.template.pdf.exception.FatalException;
import oracle.apps.xdo.template.pdf.util.FPUtil;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XFDFParser 
{
    public static final String RCS_ID = "$Header: XFDFParser.java 115.18 2006/03/23 19:59 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.xfdf");
    private DOMParser parser;    
    private String xfdfPath;     
    private Document document;   
    /**
     * Accumulated pairs, each a Hashtable holding FieldName and FieldValue; no method here clears
     * it.
     */
    private Vector  wholePairs;  
    private Hashtable wholePairTable;
    private String pdfFileName;
    /**
     * Names of the field elements currently open during the walk, outermost first.
     */
    private Vector nameList = new Vector();
    /**
     * Count of open field elements; it is also the index used to pop nameList when a field closes.
     */
    private int child;
    /**
     * Text of the most recent value element, held until it is emitted as a pair and then reset to
     * null.
     */
    private String attr_v;
  
    public XFDFParser()
    {
        wholePairs = new Vector();
        parser = new DOMParser();

        // A dummy doctype is set, and every external entity resolves to empty input.
        parser.setDoctype( FPUtil.getDummyDTD() );
        parser.setEntityResolver( new EntityResolver()
        {
            public InputSource resolveEntity( String publicId, String systemId )
            {
                return new InputSource( new StringReader( "" ) );
            }
        } );
    }

    private void init4XMLPath() throws FatalException
    {
        try
        {
            parser.parse( FormUtil.createURL( this.xfdfPath ) );
            document = parser.getDocument();
            composeInput( document );
        }
        catch( Exception e )
        {
            // Any parse or URL failure is rethrown as a FatalException with a fixed message; the
            // original exception is not attached.
            throw new FatalException( "XML Path is incorrect or XML is invalid" );
        }
    }

    public void parseXML( String sourcePath ) throws FatalException
    {
        this.xfdfPath = sourcePath;
        init4XMLPath();
    }

    /**
     * Unlike parseXML, failures here are only logged, so the caller gets no signal and wholePairs
     * keeps whatever was collected.
     */
    public void parseXMLContents( String sourceString )
    {
        StringReader sr;
        
        try
        {
            sr = new StringReader( sourceString );
            parser.parse( sr );

            document = parser.getDocument();
            composeInput( document );

            sr.close();
        }
        catch( Exception e )
        {
            Logger.log(e);
        }
    }


 
    public void parseXMLContents( byte[] sourceBytes )
    {
        initXML( sourceBytes );
    }

    private void initXML( byte byteArray[] )
    {
        ByteArrayInputStream bais;

        try
        {
            bais = new ByteArrayInputStream( byteArray );

            parser.parse( bais );

            document = parser.getDocument();

            composeInput( document );
        }
        catch( Exception e )
        {
            Logger.log(e);
        }
    }

    private void composeInput( Document xml )
    {
        try
        {
            collectPairs( xml.getDocumentElement() );
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
    }


    /**
     * Worked trace for fields A containing B containing a value of 1. Entering A gives child 1 and
     * nameList [A]; entering B gives child 2 and [A,B]. The value element sets attr_v to 1 and is
     * emitted as the pair A.B=1 at that same node. Leaving B pops index 1, and leaving A pops
     * index 0.
     */
    private void collectPairs( Node node )
    {
        final String LV_KV_SEPARATOR = ".";
        String attr_k;
        
        attr_k = "";
        

        int i;

        if( node.getNodeType() == Node.ELEMENT_NODE )
        {
            
            if( "field".equals( node.getNodeName() ) )
            {
                NamedNodeMap namedNodeMap;

                namedNodeMap = node.getAttributes();

                if( namedNodeMap != null )
                {
                    
                    // Counted whenever the attribute map exists, before the name attribute is
                    // looked for.
                    child++;
                    
                    int length;

                    length = namedNodeMap.getLength();

                    for( i=0; i<length; i++ )
                    {
                        Attr attr;

                        attr = (Attr)namedNodeMap.item( i );

                        if( "name".equals( attr.getName() ) )
                        {
                            nameList.addElement( attr.getValue() );
                            break;
                        }
                    }
                }
            }
            else
            if( "value".equals( node.getNodeName() ) )
            {
                
                try
                {
                    // An empty value element has no first child, and the NullPointerException this
                    // raises maps it to an empty string.
                    attr_v = FormUtil.adjustCR( node.getFirstChild().getNodeValue() );
                }
                catch( NullPointerException ne )
                {
                    attr_v = "";
                }
            }
            else
            if( "f".equals( node.getNodeName() ) )
            {
                NamedNodeMap namedNodeMap;
                namedNodeMap = node.getAttributes();

                // The template name is the first attribute of f, whatever that attribute is
                // called.
                Attr attr_f = (Attr)namedNodeMap.item(0);          

                if( namedNodeMap != null )
                {
                    pdfFileName = attr_f.getNodeValue();
                }
            }

            // The children of a value element are not walked, because its text was already
            // captured above.
            if( !"value".equals( node.getNodeName() ) )
            {
                Node child = node.getFirstChild();

                while( child != null )
                {
                    collectPairs( child );
                    child = child.getNextSibling();
                }
            }

            // Runs on every element after its children, so a pair is emitted at the value element
            // itself, tagged with the field names open at that point.
            if( attr_v != null )
            {
                StringBuffer sb;

                sb = new StringBuffer( attr_k );

                for(i=0; i<nameList.size(); i++)
                {
                    sb.append( nameList.elementAt(i) );

                    // The separator goes between names and not after the last: with child 2 and
                    // names [A,B], a dot follows A because 2 > 1, but none follows B because 2 > 2
                    // is false.
                    if ((child) > i + 1)
                        sb.append( LV_KV_SEPARATOR );
                }
                Hashtable pair = new Hashtable();
                pair.put("FieldName", sb.toString());
                pair.put("FieldValue", attr_v);
                wholePairs.addElement(pair);
                attr_v = null;
            }

            // Closing a field drops its name, so sibling fields do not inherit it.
            if ( "field".equals( node.getNodeName() ) )
            {
                child--;
                nameList.removeElementAt(child);
            }

        }
    }

  /**
   * Returns a vector holding hashtables which have the following fields
   * 1. FieldName
   * 2. FieldValue
   * */  

    public Vector getWholePairs() 
    {
        return wholePairs;
    }
    /**
     * Built once and then cached, so pairs added by later parse calls do not appear in it. Each
     * name maps to a one-entry table holding FieldValue, and when two pairs share a name the later
     * one wins.
     */
    public Hashtable getWholePairTable() 
    {
    	try
    	{
	    	if ( wholePairTable != null)
	    	{
	    		return wholePairTable;
	    	}
	    	
	    	wholePairTable = new Hashtable();
	    	
	        Hashtable currNVPair = null;
	        String currName = null;
	        String currValue = null;
	        
	        for (int i=0; i<wholePairs.size(); i++)
	        {
	        	currNVPair = (Hashtable) wholePairs.elementAt(i);
	        	
	        	currName = (String) currNVPair.get("FieldName");
	        	currValue = (String) currNVPair.get("FieldValue");
	        	
	        	Hashtable currValueTable = new Hashtable();
	        	currValueTable.put("FieldValue", currValue);
	        	
	        	wholePairTable.put( currName, currValueTable );
	        }
    	}
    	catch( Exception e )
    	{
    		Logger.log( e );
    	}
    	
        return wholePairTable;
    }

    public String getTemplateName()
    {
        
        return pdfFileName;
    }

    
    public static String getTemplateNameFromFile( String xfdfPath )
    {
        
        RandomAccessFile raf;
        String ret = null;
        
        try 
        {
            // The whole file is read and decoded as ISO-8859-1, which maps every byte to exactly
            // one character, before the text is searched. Errors are logged and null is returned.
            raf = new RandomAccessFile( xfdfPath, "r" );
            byte[] xml = new byte[(int)raf.length()];

            raf.read( xml );

            
            ret = getTemplateNameFromString( new String( xml, "iso-8859-1" ) );

            xml = null;

            raf.close();
        }
        catch( Exception e )
        {
            Logger.log( e );
        }

        return( ret );
        
    }

    /**
     * Scans the raw bytes for "<f", a space, optional further spaces and "href", then takes the
     * text between the next pair of double quotes and returns only its file-name part.
     */
    public static String getTemplateName( byte[] xdf )
    {
        String ret = null;
        
        try
        {
            if (!isXFDF(xdf))
            {
                return ret;
            }
            // Only xf[1] and xf[2], the f and the space, are compared; the '<' is checked through
            // c_Less.
            final byte[] xf = "<f ".getBytes();
            final byte[] fh = "href".getBytes();
            final byte c_Less = '<';
            final byte c_Great = '>';
            final byte t_Space = ' ';
            final byte t_Quot = '"';

            for( int i=0, len=xdf.length; i<len; i++ )
            {
                if( xdf[i] == c_Less )
                {
                    if( xdf[i+1] == xf[1] )
                    {
                        if( xdf[i+2] == xf[2] )
                        {
                            // j ends on the first non-blank byte after "<f"
                            int j = 0;
                            for( int s=i+2; xdf[s]==t_Space; s++ )
                                j = s;
                            j++;

                            if( xdf[j]   == fh[0] &&
                                xdf[j+1] == fh[1] &&
                                xdf[j+2] == fh[2] &&
                                xdf[j+3] == fh[3] )
                            {
                                // Trace for <f href="a/b.pdf"/>: the first loop stops at the
                                // opening quote with k on the '=' before it. Adding 2 puts k on
                                // 'a'. The second loop leaves m on the last 'f', and m++ puts it
                                // on the closing quote, so l = 7 and ff holds a/b.pdf. Any '<' or
                                // '>' before a quote, or an empty name, yields null.
                                int k=0, m=0;
                                
                                for( int p=j+4; xdf[p] != t_Quot; p++ )
                                {
                                    if ( xdf[p]==c_Less || xdf[p]==c_Great )
                                        return null;
                                    k=p;
                                }
                                k += 2;
                                for( int p=k; xdf[p] != t_Quot; p++ )
                                {
                                    if ( xdf[p]==c_Less || xdf[p]==c_Great )
                                        return null;
                                    m=p;
                                }
                                m++;
                                int l = m - k;
                                if (l==0)
                                    return null;
                                byte[] ff = new byte[l];
                                for (int p=0; p<l; p++)
                                    ff[p] = xdf[p+k];
                                ret = new String( ff, "iso-8859-1" );
                                
                                return FPUtil.getFileNameOnly( ret );
                            }
                            continue;
                        }
                        // Skips past "<f" when the byte after it is not a space, for example in
                        // "<fields".
                        i += 2;
                    }
                    else
                    {
                        i++;
                    }
                }
            }
        }
        catch( Exception e )
        {
            Logger.log( e );
        }
        
        return ret;
    }      




       
    /**
     * Returns null unless "<xfdf" occurs. For each "<f", only the 18 characters that follow it are
     * tokenized, and the first whitespace-delimited token must start with href, so "<fields" is
     * passed over. The name is the text between the first two double quotes after "<f", reduced to
     * its file-name part.
     */
    public static String getTemplateNameFromString( String xfdf )
    {
        try
        {
            if (xfdf.indexOf("<xfdf") != -1) { 
                String cmp = "<f";


                int start, end;
                StringTokenizer stk;
                String ret = null;

                
                for (int i=0; i<xfdf.length(); i++)
                {
                   
                    start = xfdf.indexOf( cmp, i );

                    if( start == -1 )
                    {
                        break;
                    }
                    else
                    {
                        stk = new StringTokenizer( xfdf.substring( start+cmp.length(), start+20 ) );
                        
                        if( stk.nextToken().startsWith("href") )
                        {
                            if( (start = xfdf.indexOf( "\"", start )) == -1 )
                            {
                                // A missing quote raises a FatalException, which the catch below
                                // logs before returning null.
                                throw new FatalException( "The xfdf file doesn't include template name" );
                            }

                            end = xfdf.indexOf( "\"", start+1 );
                            
                            ret = xfdf.substring( start+1, end );

                            ret = FPUtil.getFileNameOnly( ret );
                            
                            break;
                        }
                        else
                        {
                            i = start;
                        }
                    }
                }

                return ret;
            }
        }
        catch( Exception e )       
        {
            Logger.log( e );
        }

        return null;        
    }

    /**
     * Throws when the XML declaration start is absent. Otherwise it looks at the next '<' after
     * the declaration: "<xfdf" returns true, a "<!--" comment moves the search on by one
     * character, and anything else returns false.
     */
    public static boolean isXFDF( String xfdf ) throws Exception
    {
        
        if( xfdf == null )
        {
            return false;
        }
        
        int start;
        
    	if ((start = xfdf.indexOf( Constants.XML_DECL_START )) == -1)
    	    throw new FatalException( "This xml is invalid. Please correct the XML and try again." );
    	
        int searchPoint = start + 1;

        int startNodeStart;
        while (true)
        {
            startNodeStart = xfdf.indexOf('<', searchPoint);
            if (xfdf.indexOf("xfdf", startNodeStart) == startNodeStart+1)
            {
                return true;
            }
            else if (xfdf.indexOf("!--", startNodeStart) == startNodeStart+1)
            {
                searchPoint = startNodeStart + 1; 
            }

            else
            {
                return false; 
            }

        }
    }

    
    /**
     * True only when "<xfdf" occurs and "</xfdf" occurs somewhere after it; nothing between them
     * is checked.
     */
    public static boolean isXFDF( byte[] xdf ) throws Exception
    {
        int start;
        if( xdf == null )
        {
            return false;
        }

        String tag_open = "<xfdf";
        String tag_close = "</xfdf";
        
        if( ((start = FPUtil.indexOf( tag_open, xdf )) != -1) &&
            (FPUtil.indexOf( tag_close, xdf, start+tag_open.length() ) != -1))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    
    /**
     * Times template-name lookups on fixed local paths and logs each name with its elapsed
     * seconds.
     */
    public static void main(String[] args)  
    {              
        try
        {
            long start = System.currentTimeMillis();
            String xfdf = "d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\repeat_xfdf\\ex17_repeat.xfdf"; 
            XFDFParser xp = new XFDFParser();
            xp.parseXML( xfdf );
            String templateName= xp.getTemplateName();
            long end = System.currentTimeMillis();
            Logger.log( "templateName ---> "+templateName+" , the elapsed time ---> "+(end-start)/1000F+ " secs", Logger.STATEMENT );
        }
        catch(Exception e)
        {
            Logger.log( e );
        }

        try
        {
            long start = System.currentTimeMillis();
            String templateName = XFDFParser.getTemplateNameFromFile("d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\repeat_xfdf\\ex17_repeat.xfdf");
            long end = System.currentTimeMillis();
            Logger.log( "templateName ---> "+templateName+" , the elapsed time ---> "+(end-start)/1000F+ " secs", Logger.STATEMENT );
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            long start = System.currentTimeMillis();
            String templateName = XFDFParser.getTemplateNameFromFile("d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\repeat_xfdf\\ex9.xfdf");
            long end = System.currentTimeMillis();
            Logger.log( "templateName ---> "+templateName+" , the elapsed time ---> "+(end-start)/1000F+ " secs", Logger.STATEMENT );
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            long start = System.currentTimeMillis();
            String templateName = XFDFParser.getTemplateNameFromFile("d:\\jdev903\\jdev\\mywork\\pasta\\pdfmerger\\pdf_examples\\reports_xml\\ex11.xml");
            long end = System.currentTimeMillis();
            Logger.log( "templateName ---> "+templateName+" , the elapsed time ---> "+(end-start)/1000F+ " secs", Logger.STATEMENT );
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
