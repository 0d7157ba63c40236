/*
 * Stand-in for the host suite's view object oracle.apps.fnd.server.FndLobsVO over its FND_LOBS
 * table of uploaded files (rows of FndLobsVORowImpl).
 */
package oracle.apps.fnd.server;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class FndLobsVOImpl extends OAViewObjectImpl
{
}
