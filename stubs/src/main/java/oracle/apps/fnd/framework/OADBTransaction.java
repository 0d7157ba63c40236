/*
 * Stand-in for the host suite's web-framework interface oracle.apps.fnd.framework.OADBTransaction:
 * a transaction on the suite's database with named values kept for its duration.
 */
package oracle.apps.fnd.framework;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Transaction;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;

public interface OADBTransaction extends Transaction
{
  Object getValue(String name);

  void putValue(String name, Object value);

  void removeValue(String name);

  void registerObject(String name, Object value);

  Object findObject(String name);

  Date getCurrentDBDate();

  Number getSequenceValue(String sequenceName);

  int getUserId();

  ApplicationModule createApplicationModule(String name, String defName);

  ApplicationModule findApplicationModule(String name);
}
