package oracle.apps.xdo.common.util;

import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;

/**
 * 컨텍스트 관리가 가능한 객체의 최고 상위 Interface로써, getContext()
 * 함수를 통해 컨텍스트 정보를 저장하는데 사용한다.
 */

public interface ContextProvider
{
    /**
     * Version string.<br>
     */
    public static final String RCS_ID = "$Header: ContextProvider.java 115.5 2006/03/17 16:50:01 jsmith noship $";
    /**
     * Registers the version string to <code>VersionInfo</code> object.
     * 
     * @see oracle.apps.fnd.common.VersionInfo#recordClassVersion(String, String)
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");
    
    /**
     * 재구현 객체가 컨텍스트 저장을 위해 가지고 있는 Hashtable 리턴.
     * @return 받은 컨텍스트 정보를 저장하기 위해 사용되는 객체
     */
    public Hashtable getContext();
}
