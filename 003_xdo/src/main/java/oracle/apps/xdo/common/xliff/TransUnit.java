/*
 * Holds one translatable string: its id, source and target text, note, length limit and list of
 * untranslatable tokens, plus a flag marking it ignorable. A unit is either built directly, with
 * the target starting as a copy of the source, or read back from a trans-unit element by
 * getTransUnitByElement.
 */
package oracle.apps.xdo.common.xliff;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.NodeList;

public class TransUnit
{
  public static final String RCS_ID = "$Header: TransUnit.java 115.4 2006/08/30 18:39:34 bgkim noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.rtf.xliff");


  protected String _keyword, _sourceValue, _targetValue, _note;
  /**
   * A value of zero or less tells makeTransUnit to estimate the width from the source instead.
   */
  protected int _maxlen;
  protected Vector _untransList;

  protected boolean mIgnorable = false;

  /**
   * The target starts equal to the source, so a fresh unit already has a target.
   */
  public TransUnit(String keyword, String src, String note, int maxlen, Vector untrans )
  {
    _keyword = keyword;
    _sourceValue = src;
    _targetValue = src;
    _note = note;
    _maxlen = maxlen;
    _untransList = untrans;

  }

  public void setKeyword(String keyword)
  {
    _keyword = keyword;
  }

  public void setSourceValue(String src)
  {
    _sourceValue = src;
  }

  public void setTargetValue(String target)
  {
    _targetValue = target;
  }

  public void setNote(String note)
  {
    _note = note;
  }

  public void setMaxLen(int maxlen)
  {
    _maxlen = maxlen;
  }

  public void setUntransList(Vector untranslist)
  {
    _untransList = untranslist;
  }

  public String getKeyword()
  {
    return _keyword;
  }

  public String getSourceValue()
  {
    return _sourceValue;
  }

  public String getTargetValue()
  {
    return _targetValue;
  }

  public String getNote()
  {
    return _note;
  }

  public int getMaxLen()
  {
    return _maxlen;
  }

  public Vector getUntransList()
  {
    return _untransList;
  }

  public boolean isIgnorable() {
      return mIgnorable;
  }

  public void setIgnorable(boolean val){
      mIgnorable = val;
  }

    /**
     * Only the first source and target children count. A missing source becomes the text "Missing
     * source text". A missing target leaves the target null, overriding the copy the constructor
     * made. The length limit is the source length and the note is empty.
     */
    public static final TransUnit getTransUnitByElement(XMLElement node){
        NodeList nl = null;

        // get source value.
        String source = null;
        nl = node.getChildrenByTagName("source");
        if (nl.getLength() == 0)
            source = "Missing source text";
        else // consider only first one
            source = ((XMLElement)nl.item(0)).getText();

        // get target value if any.
        String target = null;
        nl = node.getChildrenByTagName("target");
        if(nl.getLength() > 0) {
            target = ((XMLElement)nl.item(0)).getText();
        }

        // get untrans list
        nl = node.getElementsByTagName("prop");
        int index = 0;
        final int total = nl.getLength();
        final Vector child = new Vector(total);
        for(index=0; index<total; index++){
            XMLElement elem = (XMLElement)nl.item(index);
            child.addElement(elem.getText());
        }

        // create TransUnit with just source value
        TransUnit unit = new TransUnit(node.getAttribute("id"), source, "", source.length(), child);

        // set target value if available
        unit.setTargetValue(target);
        return unit;
    }
}
