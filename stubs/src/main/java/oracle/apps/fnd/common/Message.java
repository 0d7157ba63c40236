/*
 * Stand-in for the host suite's translatable message class oracle.apps.fnd.common.Message,
 * which no registry serves. The engine only passes it through its Log interface.
 */
package oracle.apps.fnd.common;

public class Message
{
}
