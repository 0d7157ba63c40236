/*
 * Stand-in for the host suite's web-framework interface
 * oracle.apps.fnd.framework.server.OADBTransaction: the server side of a page's transaction.
 */
package oracle.apps.fnd.framework.server;

public interface OADBTransaction extends oracle.apps.fnd.framework.OADBTransaction
{
}
