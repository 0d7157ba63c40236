package oracle.apps.xdo.template.rtf;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * RTFTab represents the tab character
 * \tab
 */
public class RTFTab extends RTFProperty
                    implements FOTransformable
{
    //
  // CVS revision information
  //
  public static final String RCS_ID =
    "$Header: RTFTab.java 115.3 2004/01/26 20:40:37 devuser noship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf");

  /**
   * 720 twips is half an inch, the spacing of default tab stops.
   */
  public final static int DEFAULT_TAB_LENGTH = 720;
  
  protected Vector  _tabStops;
  protected float   _layoutLength;
  protected int     _pageWidth;
  protected transient float   _nextStop;
  // Left and right indents
  protected int     _li;
  protected int     _ri;
  protected String  _style;  // dots, rule, etc
  protected int     _stopType;
  
  public RTFTab()
  {
    _style = "space";
    _stopType = RTFTabStop.TABSTOP_NORMAL;
  }

  /**
   * Utility for marking the posistion of the current leader element
   */
  public static final void setMark(Node leaderElem,
                                   int type, float layoutLength)
  {
    // These marks let adjustLastLeader find this leader later and shorten it.
    Element elem = (Element) leaderElem;
    
    elem.setAttribute("stoptype", String.valueOf(type));
    elem.setAttribute("layout-length",  String.valueOf(layoutLength));
  }

  /**
   * Utility for fixing the length of the last leaddr
   */
  public static final float adjustLastLeader(Node startLeaderElem,
                                             float layoutLength)
  {
    Element startElem = (Element) startLeaderElem;
    Element elem = (Element) startElem;
    float result = 0;
    float tmp = 0;

    // Walks back through earlier siblings to the nearest fo:leader. If that leader is unmarked,
    // nothing is adjusted and 0 is returned.
    while(elem != null)
    {
      if ("fo:leader".equals(elem.getTagName()))
        // If the leader is not marked with stop type, then stop adjustment,
        // since it is not the artificial leader unit
        if (elem.getAttribute("stoptype").length() > 0)
          break;
        else
          return 0;
      else
        elem = (Element)elem.getPreviousSibling();
    }
    
    // At this point, elem is the leader.
    if (elem == null)
      return 0;

    int stopType = Integer.parseInt(elem.getAttribute("stoptype"));
    float origLayoutLength = Float.valueOf(elem.getAttribute("layout-length")).floatValue();
    float origLeaderLength = FOContext.parsePointValue(elem.getAttribute("leader-length"));
    float textlength = 0;

    // If the current position is beyond the original leader length..
    if (layoutLength > origLayoutLength)
      textlength = (layoutLength - origLayoutLength)/20;
    else
      textlength = layoutLength/20;
    // Adjust the length of original leader
    switch(stopType)
    {
    case RTFTabStop.TABSTOP_FLUSHRIGHT:
    case RTFTabStop.TABSTOP_CENTERED:
      // In case of centered, we'll just use the 50% of it.
      tmp = (stopType == RTFTabStop.TABSTOP_FLUSHRIGHT)?textlength:textlength/2;
      // For example, centered text of 78pt halves to 39. A 100pt leader becomes 61pt and the
      // method returns -780 twips. If tmp reaches the leader length, the leader drops to 0pt and
      // its whole length is returned.
      if (tmp < origLeaderLength)
      {
        result = -tmp;
        elem.setAttribute("leader-length",
                          String.valueOf((origLeaderLength - tmp))+"pt");
      }
      else
      {
        result = -origLeaderLength;
        elem.setAttribute("leader-length", "0.0pt");
      }
      
      // Removing the marks means each leader is adjusted at most once.
      elem.removeAttribute("stoptype");
      elem.removeAttribute("layout-length");
      break;
    }
    
    Logger.log("Original: " + origLeaderLength +
               " Tmp: " + tmp +
               " Textlength: " + textlength +
               " Adjusted: " +
               elem.getAttribute("leader-length") +
               " result: " + result, Logger.STATEMENT);
  
    return result * 20; // convert to twips
  }
  
  public void setTabStops(Vector tabStops)
  {
    _tabStops = tabStops;
  }
  
  public void setLayoutLength(float length)
  {
    _layoutLength = length;
  }

  public void setPageWidth(int pageWidth)
  {
    _pageWidth = pageWidth;
  }
  
  public void setLeftIndent(int li)
  {
    _li = li;
  }
  
  public void setRightIndent(int ri)
  {
    _ri = ri;
  }

  public void setStyle(String style)
  {
    _style = style;
  }

  public Node getTransformedFO(XMLDocument doc, Node previousNode,
                               Node currentNode)
  {

    Element leader = FOTemplate.createFOElement(doc, "leader");

    // A "toc" leader gets dots and no length, so the layout engine decides how far it extends.
    if ("toc".equals(_style))
    {
      leader.setAttribute("leader-pattern", "dots");
      
      currentNode.appendChild(leader);
    }
    else
    {
      leader.setAttribute("leader-pattern", _style);
        
      _nextStop = getNextStop(_layoutLength);
      
      // A negative stop means the tab wraps into a new block
      if (_nextStop < 0)
      {
        _nextStop = -_nextStop;
        
        leader.setAttribute("leader-length",
                            twipToPointString(_nextStop - _li)); 
        
        Node block = FOTemplate.createFOBlockElement(doc);
        ((Element) block).setAttribute("text-indent", "0pt");
        
        previousNode.appendChild(block);
        block.appendChild(leader);
        
        currentNode = block;
      }
      else
      {
        // The leader spans from the current position to the stop. For example, 1000 to 1440 gives
        // 440 twips.
        leader.setAttribute("leader-length",
                            twipToPointString(_nextStop - _layoutLength));
        
        currentNode.appendChild(leader);
      }
    }
    return currentNode;
  }

  // Returns the last computed stop position
  public float getNextStop()
  {
    return _nextStop;
  }
  
  protected int getNextStop(float nextStop)
  {
    int stop = -1;
    RTFTabStop tabStop = null;
    
    // Takes the first stop beyond the position, in list order. _stopType changes only when an
    // explicit stop is found; a default stop keeps the previous type.
    for(int i = 0; i < _tabStops.size(); i++)
    {
      tabStop = (RTFTabStop) _tabStops.elementAt(i);
      stop = tabStop.getTx();
      if (stop > nextStop)
      {
        _stopType = tabStop.getType();
        break;
      }
    }
  
    // If the target stop position is smaller than the target position
    // or the stop position is unknown
    // then use the next default tab position
    if ((stop <= nextStop) || (stop < 0))
    {
      // The result is always strictly past the position. For example, 1000 gives 1440, and 1440
      // gives 2160.
      stop = ((int) (nextStop/(float) DEFAULT_TAB_LENGTH) + 1) * DEFAULT_TAB_LENGTH;

      // Should count left indents as well here.
      if (stop > (_pageWidth - _ri) &&
          _li < (_pageWidth - _ri - DEFAULT_TAB_LENGTH))
        return -getNextStop(_li);
    }
    return stop;
  }
  
  /**
   * Return the stop type for leader adjustment
   */
  public int getStopType()
  {
    return _stopType;
  }

  /**
   * Prints this tab properly
   */
  public String toString()
  {
    return "\\tab ";
  }
}
