/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.TransactionEvent:
 * the event handed to an entity while its changes are posted.
 */
package oracle.jbo.server;

public class TransactionEvent
{
}
