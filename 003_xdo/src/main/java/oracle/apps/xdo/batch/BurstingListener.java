package oracle.apps.xdo.batch;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This is pre-defined interface for setting up some of callback methods
 * during life cycle of bursting process.
 *
 * By implementing some of these methods, the callback event is completely
 * shared, thus you don't need to watch/care about when the bursting component
 * calls these methods behind the scene.
 */

public interface BurstingListener {
    /** RCS ID. */
    public static final String RCS_ID =
            "$Header: BurstingListener.java 115.0 2006/01/03 15:47 devuser2 noship $";

    /** RCS ID. */
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch");

    /*============================================================
             BurstingEngine Factory
    ============================================================*/

    /**
     * This method is called before the <code>init</code> method of
     * the bursting engine is called.
     */
    public void beforeProcess();

    /**
     * This method is called after the <code>process</code> method
     * of the bursting engine is finished.
     */
    public void afterProcess();

    /*============================================================
            Parameter Set
    ============================================================*/

    /**
     * This method is called before the <code>processRequest</code>
     * method of the bursting engine is called by specifying
     * the request ID in the paramter.
     *
     * @param   aRequestID        the request ID of the concurrent process
     */
    public void beforeProcessRequest(int aRequestID);

    /**
     * This method is called after the <code>processRequest</code>
     * method of the bursting engine is finished by specifying
     * the request ID in the paramter.
     *
     * @param   aRequestID        the request ID of the concurrent process
     */
    public void afterProcessRequest(int aRequestID);

    /**
     * This method is called before the <code>processDocument</code>
     * method of the bursting engine is called by specifying
     * the document ID in the paramter.
     *
     * @param   aRequestID        the request ID of the concurrent process
     * @param   aDocumentID       the document ID of the concurrent request
     */
    public void beforeProcessDocument(int aRequestID, int aDocumentID);

    /**
     * This method is called after the <code>processDocument</code>
     * method of the bursting engine is finished by specifying
     * the document ID in the paramter.
     *
     * @param   aRequestID        the request ID of the concurrent process
     * @param   aDocumentID       the document ID of the concurrent request
     * @param   aSuccessList      the <code>Vector</code> object to which the generated results are maintained
     */
    public void afterProcessDocument(int aRequestID,
                                     int aDocumentID,
                                     Vector aSuccessList);

    /**
     * This method is called before a delivery channel of the bursting engine
     * starts its own delivery job for a specific file.
     *
     * @param   aRequestID        the request ID of the concurrent process
     * @param   aDocumentID       the document ID of the concurrent request
     * @param   aFileName         the name of a file to be delivered
     */
    public void beforeDocumentDelivery(int aRequestID,
                                       int aDocumentID,
                                       String aFileName);

    /**
     * This method is called after a delivery channel of the bursting engine
     * finished its own delivery job for a specific file.
     *
     * @param   aRequestID        the request ID of the concurrent process
     * @param   aDocumentID       the document ID of the concurrent request
     * @param   aFileName         the name of a file to be delivered
     * @param   aResultObject     the result including delivery done
     * @param   aFailureList      the <code>Vector</code> object which set the delivery channel type for a failed delivery
     */
    public void afterDocumentDelivery(int aRequestID,
                                      int aDocumentID,
                                      String aFileName,
                                      Object aResultObject,
                                      Vector aFailureList);
}
