package oracle.apps.xdo.template.excel.render;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

import org.xml.sax.AttributeList;

/**
 * Default handler class.
 */
public class XMLHandlerImpl implements IXMLHandler {

    public static final String RCS_ID =
        "$Header: XMLHandlerImpl.java 115.0 2006/08/18 22:34:01 devuser noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.template.excel.render");

    /**
     * Subclasses set this on the first init for an element and clear it on the end tag. It is what
     * makes their setup run once per element.
     */
    protected boolean mEntryFlag = false;
    protected BookDataParser mBookParser;
    protected BookDataWriter mBookWriter;
    private Vector mInterestingStartEls = new Vector();
    private Vector mInterestingEndEls = new Vector();
    private Vector mInterestingChars = new Vector();
	private String mCurElement;
	private int mLevel;

	/**
	 * Names match without regard to case. On a match, the name and level are recorded for every
	 * kind of query (start, end or chars). The last match wins. A miss leaves the earlier values
	 * in place.
	 */
	private boolean interested( String elementName, Vector interestingels, int level ){
		for( int i = 0; i < interestingels.size(); i++ ) {
			String interestingEl = ( String ) interestingels.elementAt( i );
			if( elementName.equalsIgnoreCase( interestingEl ) ) {
				mCurElement = elementName;
				mLevel = level;
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the current XML element tag name.
	 *
	 * @return the current XML element tag name
	 */
	public String getCurrentElement() {
		return mCurElement;
	}

	/**
	 * Returns the level.
	 *
	 * @return the level
	 */
	public int getLevel() {
		return mLevel;
	}


	/**
	 * This method is called to determine whether the input
	 * element is top-interested element. This handler
	 * processes only the top interested elements and other elements
	 * will be handled with other handlers.
	 *
	 * @param elementName the input element name
	 * @param level the current level.
	 * @return true interested
	 */
	public boolean interestedStartElement( String elementName, int level ) {
		// Recording the level here is what getLevel returns later in a subclass's init.
		return interested( elementName, mInterestingStartEls, level );
	}

    public boolean interestedEndElement( String elementName, int level ) {
       return interested( elementName, mInterestingEndEls, level );
    }

	/**
	 * This method is called to determine whether the input
	 * parent element is the top-interested parent element. This handler
	 * processes only the top interested parent elements and other
	 * elements
	 * will be handled with other handlers.
	 *
	 * @param elementName the name of sub element
	 * @param level the current level.
	 * @return interested
	 */
	public boolean interestedChars( String elementName, int level ) {
	   return interested( elementName, mInterestingChars, level );
	}

  /**
   * The default callbacks do nothing, so a subclass overrides only the ones it needs.
   */
  public void startElement(String elementName, AttributeList attributes) {
  }

  public void endElement(String elementName) {
  }

  public void characters(String characters) {
  }

  /**
   * This must run before a subclass's init, which reads mBookParser and mBookWriter.
   */
  public void setContext( BookDataParser bookParser, BookDataWriter bookWriter ) {
	  mBookParser = bookParser;
	  mBookWriter = bookWriter;
  }

  public void setBookDataWriter( BookDataWriter bookWriter ) {
	  mBookWriter = bookWriter;
  }

  /**
   * Registration appends without checking, so a repeated name is simply matched again.
   */
  public void registerInterestStartEls( String elementName ) {
    mInterestingStartEls.addElement( elementName );
  }

  public void registerInterestEndEls( String elementName ) {
    mInterestingEndEls.addElement( elementName );
  }

  public void registerInterestChars( String elementName ) {
    mInterestingChars.addElement( elementName );
  }
}
