/*
 * Stand-in for the host suite's business-components class oracle.jbo.server.AttributeDefImpl:
 * the definition of one attribute, handed to the generated accessor switches (the stand-in hands
 * none).
 */
package oracle.jbo.server;

public class AttributeDefImpl
{
}
