package oracle.apps.xdo.common.util;

import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;

/**
 * Replacing "${xxx}" or "${xxx.yyy.zzz}" pattern string<br>
 */
public class ReplaceStr
  {
  /**
   * Version string.<br>
   */
  public static final String RCS_ID = "$Header: ReplaceStr.java 115.7 2006/03/17 16:50:28 jsmith noship $";
  /**
   * Registers the version string to <code>VersionInfo</code> object.
   * 
   * @see oracle.apps.fnd.common.VersionInfo#recordClassVersion(String, String)
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");
  

    /**
     * 문자열 안의 ${..} 변수를 주어진 Properties 값으로 치환한다.
     * 변수 이름은 소문자로 바꾸어 조회하며, 값이 없는 변수가 있으면 원래 문자열을 그대로 반환한다.
     */
    public static String replaceVars(String pathString, Properties props){
        // 문자열이 null 이거나 치환할 값이 없으면 원래 문자열을 그대로 반환함.
        if(pathString==null || props==null || props.size()==0) return pathString;

        int len = pathString.length();
        StringBuffer result = new StringBuffer();

        int startPos = 0;
        for (int i=0; i <= len; ) {
            // 문자열 끝에 도달하면 루프를 빠져나감.
            if (i == len)  break;

            // A "}" is searched only after the "${" start. Text with no further "${" or with no
            // closing brace is copied as it stands.
            int si = pathString.indexOf("${", startPos);
            int ei = pathString.indexOf("}", si);
            // si변수나 ei가 -1 이면 나머지를 붙이고 루프를 빠져나감.
            if (si == -1 || ei == -1) {
            	// The remaining text, including an unclosed "${", is appended verbatim.
            	result.append( pathString.substring(startPos) );
            	break;
            }
            // 변수 앞의 문자열을 append함.
            if (si>startPos) result.append( pathString.substring(startPos, si) );

            // 변수 값을 조회함.
            String property = (String)props.get(pathString.substring(si+2, ei).toLowerCase());
            // One unknown variable discards every substitution already made. "${OA_MEDIA}/${X}"
            // returns the input unchanged.
            if( property == null ) return pathString; //property가 없으면 치환이 안된것으로 간주함.
            // 돌려받은 문자열을 append함.
            result.append( property );
            //currentpos 변경.
            startPos = ei+1;
            // Scanning resumes after the closing brace. The loop ends when a variable closes the
            // string.
            i=startPos;
        }
        return result.toString(); 	
    }

    public static void main(String[] args){
        Logger.setLevel(Logger.STATEMENT);
        Properties props = new Properties();
        props.put("oa_media", "/user/top/media");
        props.put("oa_home", "/user/top/home");
        props.put("oa_tmp", "/user/top/tmp");

    	// Property keys are lowercase because names are lowercased before lookup. This line yields
    	// "/user/top/media/a.pdf".
    	ReplaceStr.test("${OA_MEDIA}/a.pdf", props);
    	ReplaceStr.test("/root/${OA_MEDIA}/a.pdf", props);
    	ReplaceStr.test("/root/${OA_MEDIA}/${OA_HOME}/a.pdf", props);
    	ReplaceStr.test("${OA_TMP}", props);
    }


    public static void test(String pathString, Properties props){
    	StringBuffer str = new StringBuffer();
    	str.append("Original String ======> ");
    	str.append(pathString);
    	str.append(" :::::::::: ");
    	str.append("Returned String ======> ");
        str.append(replaceVars(pathString, props));
        Logger.log(str.toString(),Logger.STATEMENT);
    }
}
