/*
 * Abstract base for one PDF object kept as text: it holds the object's id such as "12 0 obj", its
 * /Type name, a recorded length and a StringBuffer that subclasses fill. getResult and toString
 * both start a new buffer and then call the overridable composeObj. Here composeObj and print do
 * nothing and createInstance returns null.
 */
package oracle.apps.xdo.template.pdf.object;

import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

abstract public class Obj4Pdf
{
    public static final String RCS_ID = "$Header: Obj4Pdf.java 115.15 2005/05/14 00:31:17 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
	  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  protected String type;
  protected static String EOL = "\r\n";
  private int objLength ;
  protected StringBuffer result = new StringBuffer();
  protected String objId;    // object id
  protected Vector attribute;

  protected void composeObj(){
  }

  public String getResult(){
    result = new StringBuffer();
    composeObj();

    return result.toString();
  }

  public String toString(){
    result = new StringBuffer();
    composeObj();

    return result.toString();
  }


  public void print(FileOutputStream fos){

  }

  public String getObjId(){
    return objId;
  }

  public String getObjRef()
  {
    // Keeps the first two tokens and appends R, so "12 0 obj" becomes "12 0 R". An id without
    // exactly three tokens gives null.
    StringTokenizer st = new StringTokenizer(objId);
    if (st.countTokens() != 3) return null;
    StringBuffer sb = new StringBuffer(st.nextToken());
    sb.append(" ");
    sb.append(st.nextToken());
    sb.append(" R");

    return sb.toString();
  }

  public void setObjId(String value){
    objId = value;
  }

  public int getLength(){
    return objLength;
  };

  protected void setObjLength(int value){
    objLength = value;
  }


  public static Object createInstance(String obj){
    return null;
  }

}
