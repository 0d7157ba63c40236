/*
 * Collects name/value variables from an XML schema annotation object into a table that callers
 * query by name. The constructor keeps the annotation and, when it is non-null, runs init. init
 * reads the annotation reflectively through SchemaInstance: first each attribute's name and value,
 * with surrounding double quotes removed, then each user-information XMLElement whose text holds
 * "key=value". A later entry with the same key replaces an earlier one, so user information
 * overrides attributes. getVariable hands back the stored value as a string, or null when the name
 * is absent.
 */
package oracle.apps.xdo.t2xml.parser;

import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.t2xml.DocumentHelper;
import oracle.apps.xdo.t2xml.parser.schema.SchemaInstance;

import org.w3c.dom.Element;

// ** for XSDAnnotation which can have a collection of XSDAttributes and UserInformations.
//    xss:annotation >
//       user information: #PCDATA element
//       attributes NMTOKEN
// then parse the UserInformation for the t2xml variables
public class AppSpecificVariables
{
    public static final String RCS_ID =
        "$Header: AppSpecificVariables.java 115.1 2005/09/13 23:42:48 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.xdo.t2xml.parser");


    // the user variable in the string format such as "t2xml:container".
    private Hashtable mVariables;
    protected Object mAnnotation;
    
    /**
     * With a null annotation init is skipped, so the table stays empty and every lookup returns
     * null.
     */
    public AppSpecificVariables(Object ann)
    {
        mVariables = new Hashtable();
        mAnnotation = ann;
        if(mAnnotation != null)
        {
            init();
        }
    }


    // initialize the instance variables
    protected void init()
    {
        Vector vecAttr = (Vector)SchemaInstance.executeReturnObjMethod(mAnnotation, "getAttributes", new Object[]{});
        
        // parse the custom variables from attributes
        if(vecAttr != null)
        {
            int size = vecAttr.size();
            for(int i=0; i<size; i++)
            {
                Object attr = vecAttr.elementAt(i);
                String key = SchemaInstance.executeReturnStrMethod(attr, "getName", new Object[]{});
                String value = SchemaInstance.executeReturnStrMethod(attr, "getValue", new Object[]{});

                key = stripQuotes(key);
                value = stripQuotes(value);
                
                mVariables.put(key, value);
            }
        }
        
        Vector vecUserInfo = (Vector)SchemaInstance.executeReturnObjMethod(mAnnotation, "getUserInformation", new Object[]{});
        
        // parse the custom variables from Userinformations.
        if(vecUserInfo != null)
        {
            int size = vecUserInfo.size();
            for(int i=0; i<size; i++)
            {
                if(SchemaInstance.isObjectOfType(vecUserInfo.elementAt(i), "oracle.xml.parser.v2.XMLElement"))
                {
                    String strVal = DocumentHelper.getNodeStringValue((Element)vecUserInfo.elementAt(i));

                    if(strVal != null)
                    {
                        // Splitting at the first '=' lets the value itself contain '='; e.g. "
                        // t2xml:object_sep = , " yields key "t2xml:object_sep" and value ",". Both
                        // sides are only trimmed here, so quotes are kept, unlike attribute
                        // entries.
                        int index = strVal.indexOf("=");
                        if(index != -1)
                        {
                            String key = strVal.substring(0, index).trim();
                            String value = strVal.substring(index+1).trim();
                            
                            mVariables.put(key, value);
                        }
                    }
                }
            }
        }
    }

    // returns the mapped value for the token.
    public String getVariable(String token)
    {
        Object obj =  mVariables.get(token);
        
        if(obj != null)
        {
            return obj.toString();
        }

        return null;
    }

    // strip the double quotes.
    private String stripQuotes(String key)
    {
        // Trims, then removes at most one leading and one trailing quote; e.g. ' "abc" ' becomes
        // "abc", and a lone '"' becomes empty.
        key = key.trim();
            
        if(key.startsWith("\""))
        {
            key = key.substring(1);
        }
        if(key.endsWith("\""))
        {
            key = key.substring(0, key.lastIndexOf("\""));
        }

        return key;
    }
}
