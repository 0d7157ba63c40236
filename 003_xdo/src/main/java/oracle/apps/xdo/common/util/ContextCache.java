package oracle.apps.xdo.common.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * ContextProvider를 제공하는 객체에 대해 작업에 필요한 컨텍스트 정보를 제공한다.<br>
 * 각 객체별로 컨텍스트 정보가 제공된다.
 */

public class ContextCache
{

    /**
     * Version string.<br>
     */
    public static final String RCS_ID = "$Header: ContextCache.java 115.9 2006/08/17 01:34:06 jsmith noship $";
    /**
     * Registers the version string to <code>VersionInfo</code> object.
     * 
     * @see oracle.apps.fnd.common.VersionInfo#recordClassVersion(String, String)
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.util");
    

    public static final int TYPE_ARCS_HEADER = 16;
    public static final int TYPE_LOCALE_PROPERTY = 34;
    public static final int TYPE_TEMPLATE_CODE = 39;

    /**
     * Shared table for every object that is not a ContextProvider. The type prefix and the object
     * string in each key keep entries apart.
     */
    protected final static Hashtable _pool = new Hashtable(10);

    public final static int XSLT_CONTEXT = 10001;
    public final static int XSLT_XDO_CONFIG = 10002;


    /**
     * Hashtable의 기본 크기
     * @see java.util.Hashtable
     */
    public final static int DEFAULT_INIT_VALUE = 50;


    /**
     * 컨텍스트 제공 객체에 대한 컨텍스트 저장용 Hashtable 객체를 새로 생성해 등록한다.<br>
     * key 값으로 Type과 해당 객체를 합친 값(String)을 이용함.<br>
     * 예를 들어, 해당 객체 = "ARXT01", Type = 10001 일 경우는 10001_ARXT01이 key 값임.<br>
     * 생성되는 Hashtable의 초기 크기는 기본값(DEFAULT_INIT_VALUE)으로 설정한다.
     * @param cp 객체
     * @param caller 명시적인 컨텍스트 타입
     */
    public final static void addContext(Object cp, int caller)
    {
        // Each call stores a new empty table and replaces any context already held under the same
        // type and object.
        addContext(cp, caller, new Hashtable(DEFAULT_INIT_VALUE));
    }


    /**
    * 컨텍스트 제공 객체에 대한 컨텍스트 정보를 저장하거나 변경한다.<br>
    * key 값으로 Type과 해당 객체를 합친 값(String)을 이용함.<br>
    * 예를 들어, 해당 객체 = "ARXT01", Type = 10001 일 경우는 10001_ARXT01이 key 값임.<br>
    * 객체나 컨텍스트가 null이면 아무 일도 하지 않는다.
    * @param cp 컨텍스트 제공 객체
    * @param caller 명시적인 컨텍스트 타입
    * @param context 컨텍스트 객체
    */
    public final static void addContext(Object cp, int caller, Object context)
    {
        // Null object or null context is ignored, since Hashtable cannot hold a null value.
        if (cp != null && context != null)
        {
            getPool(cp).put(makeKey(cp, caller), context);
        }
    }


    /**
     * 컨텍스트 제공 객체에 대한 컨텍스트 정보를 Vector 객체로 반환한다.<br>
     * 각 객체에 대해 모든 타입의 컨텍스트 정보를 반환 한다.
     * @param cp 컨텍스트 제공 객체
     * @return 컨텍스트 정보의 배열
     */
    public final static Vector getAllContexts(Object cp)
    {
        Vector result = new Vector(10);
        Enumeration e = getPool(cp).keys();
        // Keys are matched by the "_"+object suffix directly after the type prefix, so contexts of
        // every type prefix are collected.
        String cpStr = new StringBuffer("_").append(String.valueOf(cp)).toString();

        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            if (key.endsWith(cpStr) && key.indexOf('_') == key.length() - cpStr.length())
            {
                result.addElement(getPool(cp).get(key));
            }
        }
        return result;
    }

    /**
     * 컨텍스트 제공 객체에 대한 컨텍스트 정보를 모두 제거한다.<br>
     * 각 객체에 대해 모든 타입의 컨텍스트 정보를 제거한다.
     * {@link ContextProvider} 객체인 경우는 아무 것도 제거하지 않는다.
     * @param cp 컨텍스트 제공 객체
     * @see oracle.apps.xdo.common.util.ContextCache#getAllContexts(Object)
     */
    public final static void removeAllContexts(Object cp)
    {
        // A ContextProvider owns its own table, so nothing is removed for it here.
        if (cp instanceof ContextProvider)
        {
            return;
        }
        else
        {
            Enumeration e = getPool(cp).keys();
            String cpStr = new StringBuffer("_").append(String.valueOf(cp)).toString();
            while (e.hasMoreElements())
            {
                String key = (String)e.nextElement();
                if (key.endsWith(cpStr) && key.indexOf('_') == key.length() - cpStr.length())
                {
                    getPool(cp).remove(key);
                }
            }
            return;
        }
    }

    /**
     * 컨텍스트 제공 객체에 대한 특정 타입의 컨텍스트 정보를 Pool에서 영구 삭제한다.  객체
    * 이 있는 경우는 삭제, 없는 경우는 별 일 없음.<br>
     * @param cp 컨텍스트 제공 객체
     * @param caller 명시적인 컨텍스트 타입
     * @see oracle.apps.xdo.common.util.ContextCache#getAllContexts(Object)
     */
    public final static void removeContext(Object cp, int caller)
    {
        if (cp != null)
        {
            /*
             * XSLT_CONTEXT인 경우는 해당 객체의 모든 Context를 초기화 시킨다.
             */
            if (caller == XSLT_CONTEXT)
            {
                // For XSLT_CONTEXT all types of this object are dropped, but for a ContextProvider
                // nothing is removed.
                removeAllContexts(cp);
            }
            else
            {
                getPool(cp).remove(makeKey(cp, caller));
            }
        }
    }

    /**
     * 컨텍스트 제공 객체의 특정 타입 컨텍스트 정보를 반환한다.
     * @param cp 컨텍스트 제공 객체
     * @param caller 명시적인 컨텍스트 타입
     * @return 컨텍스트 객체, 없으면 null
     * @see oracle.apps.xdo.common.util.ContextCache#getAllContexts(Object)
     */
    public final static Object getContext(Object cp, int caller)
    {
        if (cp != null)
        {
            String key = makeKey(cp, caller);
            // Null means absent, because Hashtable never stores null values.
            if (getPool(cp).containsKey(key))
            {
                return getPool(cp).get(key);
            }
        }
        return null;
    }

    /**
     * Key 값으로 시스템 기본 Pool에서 검색해서 해당 값을 가져옴.
     * @param key 키값
     * @return 해당 객체
     */
    public final static Object getContext(String key)
    {
        if (key != null)
        {
            // Looks only in the shared pool. The key must be in makeKey form, for example
            // "10001_ARXT01".
            return _pool.get(key);
        }
        return null;
    }

    /**
     * 컨텍스트 정보를 위한 Key 값 생성 함수<br>
     * 예를 들어, 해당 객체 = "ARXT01", Type = 10001 일 경우는 10001_ARXT01이 반환된다.
     * @param cp 컨텍스트 객체
     * @param caller 명시적인 컨텍스트 타입
     */
    public final static String makeKey(Object cp, int caller)
    {
        // 키 형식 = 컨텍스트 타입 + '_' + 객체 문자열
        return (new StringBuffer(20)).append(String.valueOf(caller)).append('_')
                                         .append(String.valueOf(cp)).toString();
    }

    /**
     * 셋팅이 되어있는 Pool 객체를 가져온다.<br>
     * 객체 {@link ContextProvider} 재구현 객체의 경우 {@link ContextProvider#getContext()}함수
     * 를 통해,<br>
     * 그렇지 않은 객체는 시스템 기본 Pool ({@link ContextCache#_pool}){@link
     * java.util.Hashtable}로 반환한다.
     * @param cp 컨텍스트 제공 객체
     * @return {@link java.util.Hashtable}객체
     */
    protected final static Hashtable getPool(Object cp)
    {
        // A null cp is not a ContextProvider and falls through to the shared pool.
        if (cp instanceof ContextProvider)
        {
            return ((ContextProvider)cp).getContext();
        }
        else
        {
            return _pool;
        }
    }
}
