/*
 * Builds and holds an XFDF form-data DOM: an xfdf root element in the XFDF namespace that contains
 * one fields element, and all new entries are added under that fields element. Entries come from
 * append calls or from XML. An append call looks up a field child by its name attribute and then
 * handles an existing field according to the add mode. XML input is transformed by the configured
 * XSL stylesheet, and the resulting fragment is appended to fields. A stylesheet must be set
 * before any appendXML call, because appendXML(XMLDocument) passes mStylesheet to the shared
 * processor. The result can be read back as a string, a Reader, a UTF-8 stream or the live
 * XMLDocument.
 */
package oracle.apps.xdo.template.pdf.xfdf;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLDocumentFragment;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.parser.v2.XMLText;
import oracle.xml.parser.v2.XSLException;
import oracle.xml.parser.v2.XSLProcessor;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XFDFObject 
{
    public static final String RCS_ID = "$Header: XFDFObject.java 115.16 2006/08/21 20:56:32 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.xfdf");

    /**
     * Modes for append. Override drops an existing field's value children before adding the new
     * value. Append adds a further value to the field. Ignore always creates a new field, even
     * when the name already exists. Discard leaves an existing field untouched.
     */
    protected static final int ADD_OVERRIDE = 0;
    protected static final int ADD_APPEND = 1;
    protected static final int ADD_IGNORE = 2;
    protected static final int ADD_DISCARD = 3;

    protected static final String XFDF_NAMESPACE = "http://ns.adobe.com/xfdf/";


    private XMLDocument mXFDFDocument;
    /**
     * The fields element that every append and appendXML writes into; both constructors set it.
     */
    private XMLElement mRoot;
    private int mAddOption;

    private XSLProcessor mProcessor;
    private XSLStylesheet mStylesheet;
    /**
     * Base URL given to every XSLStylesheet this object builds; initXSLProcessor sets it.
     */
    private URL mRef;

    
    public XFDFObject()
    {
        mAddOption = ADD_OVERRIDE;
        initXFDFDocument();
        initXSLProcessor();
    }
    
    public XFDFObject( Hashtable nvpArray )
    {
        mAddOption = ADD_OVERRIDE;
        XFDFGenerator generator = new XFDFGenerator( nvpArray );
        mXFDFDocument = generator.generateXFDF();
        
        // The first element named fields anywhere in the generated document becomes the target for
        // later appends.
        mRoot = (XMLElement) mXFDFDocument.getElementsByTagName( "fields" ).item(0);
        
        initXSLProcessor();
    }
    
    public void append( String field, String value )
    {
        append( field, value, mAddOption );
    }
    
    /**
     * Worked case: field A holds value x. With override, append("A","y") leaves A with only y.
     * With append mode, A ends up holding x and then y.
     */
    protected void append( String field, String value, int mode )
    {
        
        XMLElement element = findField( mRoot, field );
        // A missing field is created whatever the mode, so even discard adds it. Ignore mode adds
        // a second field with the same name beside the existing one.
        if ( element == null || mode == ADD_IGNORE ) {
            addValue( addField( mRoot, field ), value );
        }
        else {
            if ( mode != ADD_DISCARD ) {
                
                if ( mode == ADD_OVERRIDE )
                    element = removeValue( element );

                addValue( element, value );
            }            
        }
    }
    
    protected int getAddOption()
    {
        return mAddOption;
    }
    
    protected void setAddOption( int addOption )
    {
        mAddOption = addOption;
    }

    
    public void setStylesheet( String stylesheet )
    {
        try
        {
            // The text is parsed into a document first, and errors are logged rather than thrown.
            setStylesheet( getXMLDocument( stylesheet ) );
        } catch(Exception e) {
            Logger.log(e);
        }
    }
    /**
     * Unlike the other two overloads, this one rethrows the XSLException after logging it, so the
     * caller sees the failure.
     */
    public void setStylesheet( InputStream in )
     throws XSLException
    {
        try
        {
            mStylesheet = new XSLStylesheet( in, mRef );
        } catch( XSLException e ) {
             Logger.log( e );
             throw e;
        }
    }
    
    public void setStylesheet( XMLDocument doc )
    {
        try
        {
            // If building the stylesheet fails, the error is logged and mStylesheet keeps its
            // earlier value.
            mStylesheet = new XSLStylesheet( doc, mRef );
        } catch( XSLException e ) {
             Logger.log( e );
        }
    }

    
    public void appendXML( InputStream in ) 
    {
        DOMParser parser = new DOMParser();
        try
        {
            parser.showWarnings( true );
            // Every external entity or DTD reference resolves to empty input, so the parse reads
            // nothing outside the stream.
            ignoreExternalEntities( parser );
            parser.parse(new BufferedInputStream( in ) );
            appendXML( parser.getDocument() );
        }
        catch( Exception e ) 
        {
            Logger.log(this, e, Logger.EXCEPTION);
        }
    }
    
    /**
     * The stream is closed in finally whether parsing succeeded or not; appendXML(InputStream)
     * itself leaves closing to its caller.
     */
    public void appendXML( File xml ) 
        
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream( xml );
            appendXML( in );
        }
        catch( Exception e ) 
        {
            Logger.log(this, e, Logger.EXCEPTION);
        }
        finally
        {
            if( in != null )
            {
                try
                {
                    in.close();
                }
                catch( IOException e )
                {
                    Logger.log(this, e, Logger.EXCEPTION);
                }
            }
        }
    }

    public void appendXML( String xml ) 
        
    {
        appendXML( getXMLDocument( xml ) );
    }
    public void appendXML( XMLDocument doc ) 
        
    {
        try
        {
            
            // Appending a DOM fragment moves its top-level nodes under fields, so whatever the
            // stylesheet outputs lands directly beside the existing field elements.
            XMLDocumentFragment frag = mProcessor.processXSL( mStylesheet, doc );

            mRoot.appendChild( frag );
        }
        catch( XSLException e ) {
            Logger.log( this, e, Logger.EXCEPTION );
        }
    }


    public Reader toReader()
    {
        Reader reader;

        reader = new BufferedReader( new StringReader( toString() ) );

        return reader;
    }

    public InputStream toInputStream()
    {
        InputStream r = null;

        try
        {
            // The serialized text is encoded as UTF-8. If encoding fails, the exception is
            // swallowed and null is returned.
            r = new BufferedInputStream( new ByteArrayInputStream( toString().getBytes( "UTF-8" ) ) );
        }
        catch( Exception e )
        {
            
        }
        
        return r;
    }

    
    public String toString()
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try
        {
            
            // If printing fails, the error is logged and whatever was written before the failure
            // is returned.
            mXFDFDocument.print( pw );
        }
        catch( IOException e )
        {
            Logger.log(e);
        }
        
        pw.flush();
        
        return sw.toString();
    }


    public XMLDocument toXMLDocument()
    {
        return mXFDFDocument;
    }
    
    private void initXSLProcessor()
    {
        mProcessor = new XSLProcessor();

        try
        {
            
            mProcessor.showWarnings( true );

            // This one fixed URL serves as the base for every stylesheet; if building it throws,
            // the error is logged and mRef stays unset.
            mRef = new URL( "http://john.com/doe.xsl" );
        }
        catch( Exception e )
        {
            Logger.log(e);
        }
    }



    /**
     * Creates a UTF-8, version 1.0 document whose xfdf root has xml:space preserve and holds an
     * empty fields element, which becomes mRoot.
     */
    private void initXFDFDocument()
    {
        mXFDFDocument = new XMLDocument();

        mXFDFDocument.setEncoding( "UTF-8" );
        mXFDFDocument.setVersion( "1.0" );

        XMLElement xfdf = (XMLElement) mXFDFDocument.createElement( "xfdf" );
        xfdf.setAttribute( "xmlns", XFDF_NAMESPACE );
        xfdf.setAttribute( "xml:space", "preserve" );
        mXFDFDocument.appendChild( xfdf );

        mRoot = (XMLElement) mXFDFDocument.createElement( "fields" );
        xfdf.appendChild( mRoot );
    }

    
    /**
     * Returns the first field in the list whose name attribute equals name, or null. Entries
     * without attributes or without a name attribute are skipped.
     */
    private static XMLElement findField( XMLElement element, String name )
    {
        NodeList list = element.getChildrenByTagName( "field" );
        Node n;

        if( list != null )
        {
            for( int i=0; i<list.getLength(); i++ )
            {
                if( list.item( i ).getAttributes() == null )
                {
                    continue;
                }
                
                n = list.item( i ).getAttributes().getNamedItem( "name" );

                if( n != null && n.getNodeValue().equals( name ) )
                {
                    return (XMLElement) list.item( i );
                }
            }
        }
        
        return null;
    }
    
    /**
     * Find-or-create: reuses the first matching field and adds a new one only when none exists.
     */
    private XMLElement setField( XMLElement element, String name )
    {
        XMLElement e;

        e = findField( element, name );

        if( e == null )
        {
            e = addField( element, name );
        }

        return e;
    }


  
    private XMLElement addField( XMLElement element, String name )
    {
        XMLElement e;
        e = (XMLElement) mXFDFDocument.createElement( "field" );
        e.setAttribute( "name", name );
        element.appendChild( e );
        
        return e;
    }

    /**
     * Returns the field rather than the new value element, so setValue can pass the result
     * straight back to its caller.
     */
    private XMLElement addValue( XMLElement element, String value )
    {
        XMLElement v;

        v = (XMLElement) mXFDFDocument.createElement( "value" );
        v.appendChild( new XMLText( value ) );
        element.appendChild( v );
        
        return element;
    }

    /**
     * Leaves the field holding exactly one value child: all existing value children are removed
     * before the new one is added.
     */
    private XMLElement setValue( XMLElement element, String value )
    {
        element = removeValue( element );
        
        return addValue( element, value );
    }

    private static XMLElement removeChildren( XMLElement field )
    {
        NodeList list = ((XMLNode) field).getChildNodes();

        for( int i=0, len=list.getLength(); i<len; i++ )
        {
            ((XMLNode) field).removeChild( list.item( i ) );
        }

        return field;
    }

    private static XMLElement removeValue( XMLElement field )
    {
        NodeList list = ((XMLNode) field).getChildNodes();

        // The live child list is walked from the end so that a removal does not shift the
        // children still to be checked.
        for( int i=list.getLength()-1; i>=0; i-- )
        {
            if( list.item( i ).getNodeName().equals( "value" ) )
            {
                ((XMLNode) field).removeChild( list.item( i ) );
            }
        }

        return field;
    }


    /**
     * Parse errors are logged, not thrown, and whatever document the parser holds is returned
     * regardless.
     */
    private static XMLDocument getXMLDocument( String xml )
    {
        DOMParser parser = new DOMParser();

        try
        {
            parser.showWarnings( true );
            ignoreExternalEntities( parser );
            parser.parse(new StringReader( xml ) );
        }
        catch( Exception e )
        {
            Logger.log(e);
        }
        
        return parser.getDocument();
    }

    private static void ignoreExternalEntities( DOMParser parser )
    {
        // The resolver answers every entity request with empty input.
        parser.setEntityResolver( new EntityResolver()
        {
            public InputSource resolveEntity( String publicId, String systemId )
            {
                return new InputSource( new StringReader( "" ) );
            }
        } );
    }

}
