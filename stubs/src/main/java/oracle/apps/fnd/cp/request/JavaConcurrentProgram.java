/*
 * Stand-in for the host suite's concurrent-manager interface
 * oracle.apps.fnd.cp.request.JavaConcurrentProgram: a program the concurrent manager runs for a
 * request.
 */
package oracle.apps.fnd.cp.request;

public interface JavaConcurrentProgram
{
  void runProgram(CpContext context);
}
