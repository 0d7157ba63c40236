/*
 * Stand-in for the host suite's business-components interface oracle.jbo.ApplicationModule: a
 * container of view object instances on one transaction.
 */
package oracle.jbo;

public interface ApplicationModule extends ComponentObject
{
  ViewObject findViewObject(String name);

  ViewObject createViewObject(String name, String defName);

  ViewObject createViewObjectFromQueryStmt(String name, String query);

  Transaction getTransaction();
}
