/*
 * Shared store for rendering state, keyed by the integer CONTEXT_* constants boxed as Integer,
 * with typed getters and setters over the inherited Hashtable. getPatternName builds distinct
 * pattern names from a count read out of the stored PDF info.
 */
package oracle.apps.xdo.svg.obj;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

public class SVGContext extends Hashtable
{
    public static final String RCS_ID = "$Header: SVGContext.java 115.5 2006/10/11 20:31:40 devuser2 noship $";
    public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.svg.obj");

    public final static int CONTEXT_RATIO_X = 1;
    public final static int CONTEXT_RATIO_Y = 2;
    public final static int CONTEXT_GRAPH_STATUS = 3;
    public final static int CONTEXT_STYLES = 4;
    public final static int CONTEXT_SUB_SHADINGS = 5;
    public final static int CONTEXT_IS_CLIPPATH = 6;
    public final static int CONTEXT_DEFS = 7;
    public final static int CONTEXT_SHADE_BOUNDINGS = 8;
    public final static int CONTEXT_PDF_INFO = 10;
    /**
     * Count read from the PDF info on the first getPatternName call; -1 means it has not been read
     * yet.
     */
    protected int _svgCount = -1;


    /**
     * Boxes the key so it matches entries stored by setContext; returns null for an absent key.
     */
    public Object getContext(int key){
      return( get(new Integer(key)) );
    }

    public String getPatternName(String name)
    {
        String rname = (null != name) ? name:"anonymous";

        // The first call needs CONTEXT_PDF_INFO to hold an SVGPDFInfo whose properties contain an
        // Integer under "_INFO_COUNT"; otherwise the cast or unboxing throws. The value is then
        // kept for later calls.
        if(_svgCount < 0) {
            Object tmpObj = getContext(CONTEXT_PDF_INFO);
            Hashtable props = ((SVGPDFInfo)tmpObj).getProperties();
            _svgCount = ((Integer)props.get("_INFO_COUNT")).intValue();
        }

        // A count of 0 leaves the name as it is; a count of 2 turns "fill" into "fill#3", and a
        // null name into "anonymous#3".
        if(_svgCount > 0) {
          rname = new StringBuffer(rname).append("#").append(_svgCount+1).toString();
        }

        return rname;
    }


    /**
     * Throws if the key is absent or holds something other than a Double.
     */
    public double getContextDouble(int type){
      return( ((Double)getContext(type)).doubleValue() );
    }

    public boolean getContextBoolean(int type){

      // An absent key reads as false instead of throwing.
      if(getContext(type) != null ) {
        return(((Boolean)getContext(type)).booleanValue());
      } else {
        return(false);
      }

    }

    public void setContext(int type, Object value){
      put(new Integer(type),value);
    }

    public void setContextBoolean(int type, boolean value){
      setContext(type,new Boolean(value));
    }

    public void setContextDouble(int type, double value){
      setContext(type,new Double(value));
    }
}
