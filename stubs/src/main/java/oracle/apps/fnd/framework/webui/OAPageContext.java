/*
 * Stand-in for the host suite's web-framework page context
 * oracle.apps.fnd.framework.webui.OAPageContext: the requests of a page, kept in memory - the
 * request parameters, the session's values, the root application module and the page's bean tree.
 * Request data such as uploaded files and the servlet response are parameters of the request too;
 * the named data objects select from them. Forwards and dialog redirects end the request with an
 * OAException that names the target.
 */
package oracle.apps.fnd.framework.webui;

import java.io.File;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean;
import oracle.cabo.ui.data.DataObject;

public class OAPageContext
{
  private final OAApplicationModule mRootAM;
  private final OAPageLayoutBean mPageLayout;
  private final HashMap mParameters = new HashMap();
  private final HashMap mSession = new HashMap();
  private final HashMap mTransientSession = new HashMap();

  public OAPageContext(OAApplicationModule rootAM, OAPageLayoutBean pageLayout)
  {
    mRootAM = rootAM;
    mPageLayout = pageLayout;
  }

  private AppsContext appsContext()
  {
    return ((OADBTransactionImpl)mRootAM.getOADBTransaction()).getAppsContext();
  }

  public OAApplicationModule getRootApplicationModule()
  {
    return mRootAM;
  }

  /** Regions share the page's root application module. */
  public OAApplicationModule getApplicationModule(OAWebBean bean)
  {
    return mRootAM;
  }

  public OAPageLayoutBean getPageLayoutBean()
  {
    return mPageLayout;
  }

  public String getParameter(String name)
  {
    Object value = mParameters.get(name);
    return value == null ? null : value.toString();
  }

  public Object getParameterObject(String name)
  {
    return mParameters.get(name);
  }

  public void putParameter(String name, Object value)
  {
    mParameters.put(name, value);
  }

  public void removeParameter(String name)
  {
    mParameters.remove(name);
  }

  public DataObject getNamedDataObject(String name)
  {
    return new DataObject()
    {
      public Object selectValue(Object context, Object key)
      {
        return mParameters.get(key);
      }
    };
  }

  public Object getSessionValue(String name)
  {
    return mSession.get(name);
  }

  public void putSessionValue(String name, Object value)
  {
    mSession.put(name, value);
  }

  public Object getSessionValueDirect(String name)
  {
    return mSession.get(name);
  }

  public void putSessionValueDirect(String name, Object value)
  {
    mSession.put(name, value);
  }

  public void removeSessionValueDirect(String name)
  {
    mSession.remove(name);
  }

  public Object getTransientSessionValue(String name)
  {
    return mTransientSession.get(name);
  }

  public void putTransientSessionValue(String name, Object value)
  {
    mTransientSession.put(name, value);
  }

  public void removeTransientSessionValue(String name)
  {
    mTransientSession.remove(name);
  }

  public Object getTransactionValue(String name)
  {
    return mRootAM.getOADBTransaction().getValue(name);
  }

  public void putTransactionValue(String name, Object value)
  {
    mRootAM.getOADBTransaction().putValue(name, value);
  }

  public String getProfile(String name)
  {
    return appsContext().getProfileStore().getProfile(name);
  }

  public String getUserName()
  {
    return appsContext().getEnvStore().getEnv("USER_NAME");
  }

  public String getApplicationShortName()
  {
    return appsContext().getEnvStore().getEnv("APPLICATION_SHORT_NAME");
  }

  public String getMessage(String appShortName, String messageName, MessageToken[] tokens)
  {
    return OAException.text(messageName, tokens);
  }

  /** The page shows the message on top; the stand-in renders no page. */
  public void putDialogMessage(OAException message)
  {
  }

  public boolean isLovEvent()
  {
    String event = getParameter("event");
    return event != null && event.startsWith("lov");
  }

  /** The criteria a list of values gets from its base page are the request's parameters. */
  public Dictionary getLovCriteriaItems()
  {
    Hashtable items = new Hashtable();
    for (Iterator i = mParameters.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry e = (Map.Entry)i.next();
      if (e.getKey() != null && e.getValue() != null)
        items.put(e.getKey(), e.getValue());
    }
    return items;
  }

  public Hashtable getLovResultsFromSession(String lovInputName)
  {
    return (Hashtable)mSession.get(lovInputName);
  }

  public int findChildIndex(OAWebBean parent, String childName)
  {
    for (int i = 0; i < parent.getIndexedChildCount(); i++)
      if (childName.equals(parent.getIndexedChild(i).getUINodeName()))
        return i;
    return -1;
  }

  public boolean isLoggingEnabled(int level)
  {
    return appsContext().getLog().isEnabled(level);
  }

  public String getTemporaryImageLocation()
  {
    return System.getProperty("java.io.tmpdir") + File.separator;
  }

  public String getTemporaryImageSource()
  {
    return "/OA_TEMP/";
  }

  public String getCurrentUrl()
  {
    StringBuffer url = new StringBuffer("OA.jsp");
    char sep = '?';
    for (Iterator i = mParameters.entrySet().iterator(); i.hasNext(); sep = '&')
    {
      Map.Entry e = (Map.Entry)i.next();
      url.append(sep).append(e.getKey()).append('=').append(e.getValue());
    }
    return url.toString();
  }

  public String getCurrentUrlForRedirect()
  {
    return getCurrentUrl();
  }

  /** Asks the browser to confirm before leaving the page; the stand-in has no browser. */
  public void activateBlockOnNavigation()
  {
  }

  public void forwardImmediately(String function, byte menuLevel, String menu, Map parameters,
                                 boolean retainAM, String addBreadCrumb)
  {
    throw new OAException("Forward to " + function + " " + parameters);
  }

  public void forwardImmediatelyToCurrentPage(Map parameters, boolean retainAM, String addBreadCrumb)
  {
    throw new OAException("Forward to current page " + parameters);
  }

  public void redirectToDialogPage(OADialogPage dialog)
  {
    throw new OAException("Dialog " + dialog.getMessage().getMessage());
  }

  // The host goes to these once the request is processed; the stand-in serves no next request.

  public void setForwardURL(String function, byte menuLevel, String menu, Map parameters,
                            boolean retainAM, String addBreadCrumb, byte messageLevel)
  {
  }

  public void setForwardURLToCurrentPage(Map parameters, boolean retainAM, String addBreadCrumb, byte messageLevel)
  {
  }

  public void setRedirectURL(String url, boolean retainAM, String addBreadCrumb, byte messageLevel)
  {
  }
}
