/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.ApplicationModuleImpl:
 * the view object instances of an application module, by name, on one transaction. The instances
 * and view links an application module declares live in the suite's definitions; on the stand-in
 * they are the ones created through createViewObject.
 */
package oracle.jbo.server;

import java.util.HashMap;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;

public class ApplicationModuleImpl implements oracle.jbo.ApplicationModule
{
  final HashMap mViewObjects = new HashMap();
  private Transaction mTransaction;

  /** The host joins each application module it creates to its transaction. */
  public void setTransaction(Transaction transaction)
  {
    mTransaction = transaction;
  }

  public Transaction getTransaction()
  {
    return mTransaction;
  }

  public ViewObject findViewObject(String name)
  {
    return (ViewObject)mViewObjects.get(name);
  }

  /** A view object of the class defName + "Impl" when there is one, else a plain one. */
  public ViewObject createViewObject(String name, String defName)
  {
    ViewObjectImpl vo;
    try
    {
      vo = (ViewObjectImpl)Class.forName(defName + "Impl").getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      vo = new OAViewObjectImpl();
    }
    return add(name, vo);
  }

  public ViewObject createViewObjectFromQueryStmt(String name, String query)
  {
    ViewObjectImpl vo = new OAViewObjectImpl();
    vo.mQuery = query;
    return add(name, vo);
  }

  private ViewObject add(String name, ViewObjectImpl vo)
  {
    vo.mName = name;
    vo.mApplicationModule = this;
    mViewObjects.put(name, vo);
    return vo;
  }

  public ViewLinkImpl findViewLink(String name)
  {
    return null;
  }

  /** The suite's interactive business-components tester is a design tool the stand-in doesn't have. */
  public static void launchTester(String packageName, String configName)
  {
    System.err.println("No business-components tester on this host (" + packageName + "." + configName + ")");
  }
}
