package oracle.apps.xdo.template.rtf;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;

public class RTFFieldResult extends RTFParagraph {

  public static final String RCS_ID =
    "$Header: RTFFieldResult.java 115.1 2003/12/19 01:25:23 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  protected int _xmlType = 0;
  protected Element _xmlElement;

  protected void setCallBack() {
    super.setCallBack();

    // _li already holds the parent paragraph's value, because setFldrslt copies properties before
    // this runs.
    if (_ext != null) {
      // pass the left indent on to a nested paragraph
      if(_ext instanceof RTFParagraph){
        ((RTFParagraph)_ext).setLi(_li);
      }
    }
  }

  /**
  	0 means no XML, 1 means XML text, 2 means an XML element is held
  **/
  public final int getXMLType() {
    return _xmlType;
  }

  public final Element getXMLElement(){
  	return _xmlElement;
  }

  public final void setXMLText(boolean isXmlText){
  	// Passing false resets the type to 0 even if an element was held. The element reference stays.
  	_xmlType = (isXmlText)?(1):(0);
  }

  public final void setXMLElement(Element e){
    _xmlElement = e;
    _xmlType = 2;
  }
}
