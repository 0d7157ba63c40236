/*
 * Models a PDF /Pages tree node whose /Kids array and /Count are kept as strings. The objId-only
 * constructor creates kidVector, and then composeObj rebuilds kids and count from the entries
 * added with setKid. The other constructors and createInstance leave kidVector null. With those,
 * the kids string is edited in place by the addKid and deleteKid variants, each of which also
 * adjusts count.
 */
package oracle.apps.xdo.template.pdf.object;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.pdf.util.FormUtil;
import oracle.apps.xdo.template.pdf.util.VersionUtil;

public class Pages 
extends PDFBaseObject
{
    public static final String RCS_ID = "$Header: Pages.java 115.16 2006/08/19 05:27:34 asmith noship $";
  public final static boolean RCS_ID_RECORDED =
	  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.pdf.object");

  private Vector kidVector;
  private String kids  = "[6 0 R]" ;
  private String count = "0";
  private String parent;

  public Pages(String objId){
    type   = "/Pages";
    this.objId = objId;
    kidVector = new Vector();
  }

  public Pages(String kids, String count){
    this("3 0 obj", kids, count);
  }

  public Pages(String objId, String kids, String count ){
    this(objId, kids, count, null);
  }

  public Pages(String objId, String kids, String count, String parent ){
    type   = "/Pages";
    this.kids  = kids;
    this.count = count;
    this.objId = objId;
    this.parent = parent;
  }

  /**
   * Works only after the objId-only constructor, the only one that creates kidVector.
   */
  public void setKid(String value){
    kidVector.addElement(value);
  }

  public String getKids(){
    return kids;
  }

  /**
   * Delegates with generation 0.
   */
  public void addKid(Integer oldNum, int idx, String newValue){
    addKid(oldNum, new Integer(0), idx, newValue);
  }

  /**
   * Appends newKids by passing the span of the first ']' to VersionUtil.replace with " newKids ]".
   * A kids string without a bracket is wrapped in "[ ... ]". When obj contains no "/Pages", the
   * new kid counts as one page. Otherwise its own /Count is added, so count "4" plus a node with
   * /Count 3 gives "7". A non-numeric count is treated as 0.
   */
  public void addKid(String newKids, String obj){
    if (kids==null) {
      kids =newKids;
    }
    else {
      int idx = kids.indexOf("]"); 
      if(idx == -1) {
	StringBuffer newKid = new StringBuffer();
	newKid.append("[ ");
	newKid.append(kids);
	newKid.append(' ');
	newKid.append(newKids);
	newKid.append(" ]");
	kids = newKid.toString();
      } else {
	StringBuffer newKid = new StringBuffer();
	newKid.append(' ');
	newKid.append(newKids);
	newKid.append(" ]");
        kids = VersionUtil.replace(new StringBuffer(kids), idx, idx+1, newKid.toString()).toString();
      }
    }

    int idx = obj.indexOf("/Pages");
    int newCount = 0;
    int cCount = 0;

    try {
	    cCount = Integer.parseInt(count);
    } catch(NumberFormatException e) {;}

    if( idx == -1) // new one
      {
        newCount = cCount+1;
	count = Integer.toString(newCount);
      }
    else // update count
      {
        newCount = cCount + Integer.parseInt(FormUtil.getInteger(obj.indexOf("/Count")+6, obj));
	count = Integer.toString(newCount);
      }

  }

  /**
   * Copies the reference triples, dropping only the first one whose object number equals delNum.
   * For example, "[3 0 R 5 0 R 7 0 R]" minus 5 gives "[ 3 0 R 7 0 R ]". count is decremented
   * whether or not a triple was dropped.
   */
  public void deleteKid(Integer delNum) {
    if(kids == null) return;

    String delNumStr = delNum.toString();

    StringBuffer newK = new StringBuffer();
    newK.append("[ ");

    StringTokenizer st = null;
    int sPos = kids.indexOf("[");
    
    if (sPos != -1) {
	st = new StringTokenizer(kids.substring(sPos+1, kids.indexOf("]")));
    }
    else {
        st = new StringTokenizer(kids);
    }

    String token = null;
    boolean delYes = false;

    try {
	while(st.hasMoreTokens()) {
	    token =st.nextToken();
	    if(!delYes) {
		if(delNumStr.equals(token)) {
		    st.nextToken(); // drop
		    st.nextToken(); // drop
		    delYes = true;
		}
		else {
		    newK.append(token);
		    newK.append(" ");
		    newK.append(st.nextToken()); // gen
		    newK.append(" ");
		    newK.append(st.nextToken()); // " R"
		    newK.append(" ");
		}
	    }
	    else {
		newK.append(token);
		newK.append(" ");
		newK.append(st.nextToken());
		newK.append(" ");
		newK.append(st.nextToken());
		newK.append(" ");
	    }
	}
    } catch (NoSuchElementException e)	{
    }

    newK.append("]");

    kids=newK.toString();

    int oldCount = Integer.parseInt(count);
    count = Integer.toString( oldCount -1);

  }

  /**
   * Finds the reference "oldNum oldGen R" and walks to the (idx+1)-th 'R' from it. idx 0 is that
   * reference's own R. The new value goes right after it: "[3 0 R 5 0 R]" with oldNum 3, idx 0 and
   * "9 0 R" gives "[3 0 R 9 0 R 5 0 R]". count rises only when the reference is found. Null kids
   * become "[ newValue ]" with count unchanged.
   */
  public void addKid(Integer oldNum, Integer oldGen, int idx, String newValue){
    try {

      // check existence of objId
      if (kids !=null ){

	StringBuffer sb = new StringBuffer(kids);

	// find an correct index ( objId )
	int point = -1;
	int iStart = 0;

	while ( (point = kids.indexOf(new StringBuffer(oldNum.toString()).append(" ").append(oldGen.toString()).append(" R").toString(), iStart)) != -1) {
	  // A digit before the match means it is the tail of a longer number, as with "13 0 R" when
	  // looking for "3 0 R". The search then resumes one character later. A non-digit breaks out
	  // with point kept.
	  try { // skip the match if the preceding character is a digit
	    Integer checkNum = new Integer(kids.substring(point-1, point));
	    iStart = point + 1;
	  }
	  catch (NumberFormatException e) {
	    break;
	  }
	}

	if (point != -1){

	  int iPlus = idx+1;
	  int findIdx = point;

	  for ( int loop=0; loop < iPlus; loop++){
	      findIdx=kids.indexOf("R", findIdx+1);
	  }

	  kids = VersionUtil.replace(sb, findIdx, findIdx+1, new StringBuffer("R ").append(newValue).toString()).toString();

	  int oldCount = Integer.parseInt(count);
	  count = Integer.toString( oldCount + 1);
	}

      }
      else { // for base object
	kids = new StringBuffer("[ ").append(newValue).append(" ]").toString();
      }

    } catch (Exception e) {
      Logger.log(e);
    }
  }


  /**
   * Replaces the text between the last R, or the first '[' if that is later, and the last ']' with
   * " newValue ". So "[3 0 R]" becomes "[3 0 R 9 0 R ]" and "[ ]" becomes "[ 9 0 R ]". Null kids
   * are left alone and count is unchanged.
   */
  public void addKid (String newValue){
      try {
	  if(kids == null) return;

	  kids = VersionUtil.replace(new StringBuffer(kids),
                                     Math.max(kids.lastIndexOf("R") + 1, kids.indexOf("[") + 1),
                                     kids.lastIndexOf("]"),
                                     new StringBuffer(" ").append(newValue).append(" ").toString()).toString();
	  int oldCount = Integer.parseInt(count);
	  count = Integer.toString( oldCount + 1);

      } catch (Exception e) {
	  Logger.log(e);
      }
  }

  public void setCount(String value){
    count = value;
  }

  public String getCount(){
    return count;
  }

  public String getParent(){
    return parent;
  }

  public void setParent(String parent ){
    this.parent = parent;
  }

  /**
   * Runs only for vector-built nodes. It overwrites kids and sets count to the number of entries,
   * so kids set any other way are discarded.
   */
  private void setKids(){

    if (kidVector != null ){
      kids = "[ ";
      int loopCount = 0;
      for ( int i=0 ; i<kidVector.size() ; i++){
        kids += new StringBuffer(String.valueOf(kidVector.elementAt(i))).append(" ").toString();
	loopCount++;
      }
      kids += "]";

      count = Integer.toString(loopCount);

    }
  }

  protected void composeObj(){
    // setKids must run before any output so that a vector-built node writes its current kids and
    // count.
    setKids();
    result.append(new StringBuffer(String.valueOf(objId)).append(EOL).toString());
    result.append(new StringBuffer("\t<<").append( EOL).toString());
    result.append(new StringBuffer("\t\t/Type\t").append(type).append( EOL).toString());
    if ( parent != null )
      result.append(new StringBuffer("\t\t/Parent\t").append(parent).append( EOL).toString());
    result.append(new StringBuffer("\t\t/Kids\t").append(kids).append( EOL).toString());
    result.append(new StringBuffer("\t\t/Count\t").append(count).append( EOL).toString());
    result.append(new StringBuffer("\t>>").append( EOL).toString());
    result.append(new StringBuffer("endobj").append( EOL).append( EOL).toString());

    setObjLength(result.length());
  }


  /**
   * Reads the id, the /Kids array, /Count and /Parent from the raw object text, each starting just
   * after its key name. Absent keys leave the field null. Any failure is logged and the method
   * returns null.
   */
  public static Object createInstance(String value){

    String currentKids, strCount, strParent;

    try {

      int point = value.indexOf("obj") + 3;
      String objId = value.substring(0, point);

      if ( (point = value.indexOf("/Kids")) != -1){
        currentKids = FormUtil.getArray(point+5, value);
      }
      else {
	currentKids = null;
      }

      if ( (point = value.indexOf("/Count")) != -1){
      	strCount = FormUtil.getInteger( point + 6 , value);
      }
      else {
	strCount = null;
      }

      if ( (point = value.indexOf("/Parent")) != -1){
      	strParent = FormUtil.getArray( point + 7 , value);
      }
      else {
	strParent = null;
      }
      return new Pages(objId, currentKids, strCount, strParent);

    } catch (Exception e) {
      Logger.log(e);
    }

    return null;
  }

}
