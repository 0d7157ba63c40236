/*
 * Stand-in for the host suite's logging interface oracle.apps.fnd.common.Log, which no
 * registry serves. Only the members the engine calls.
 */
package oracle.apps.fnd.common;

public interface Log
{
  void setLevel(int level);

  void setModule(String module);

  void write(String line, int level);

  void write(Object source, String line, int level);

  void write(Object source, Throwable throwable, int level);

  void write(Object source, Message message, int level);

  boolean test(Object source, int level);

  boolean isEnabled(int level);
}
