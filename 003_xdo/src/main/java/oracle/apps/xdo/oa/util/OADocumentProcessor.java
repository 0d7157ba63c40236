/*
 * Extends the batch DocumentProcessor with two constructors, taking the template as a file name or
 * a stream. Each constructor passes its arguments to the superclass first, then runs
 * OAHelper.checkOAProperties and XDOStreamHandlerFactory.registerNewProtocols in that order. Both
 * calls run on every construction, and any exception they throw comes out of the constructor.
 */
package oracle.apps.xdo.oa.util;

import java.io.FileNotFoundException;
import java.io.InputStream;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.XDOException;
import oracle.apps.xdo.batch.DocumentProcessor;
import oracle.apps.xdo.common.net.XDOStreamHandlerFactory;

/**
 * OADocumentProcessor object.
 */
public final class OADocumentProcessor extends DocumentProcessor
{
    public static final String RCS_ID=
        "$Header: OADocumentProcessor.java 115.18 2005/04/04 17:32:00 devuser3 noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.oa.util");

    /**
     * Create a new OADocumentProcessor.
     * 
     * @param templateFile Template file
     * @param dataFile Data file
     * @short OADocumentProcessor
     */
    public OADocumentProcessor(String templateFile, String dataFile) throws
        XDOException, FileNotFoundException 
    {
        super(templateFile, dataFile);

        OAHelper.checkOAProperties();
        XDOStreamHandlerFactory.registerNewProtocols();
    }

    public OADocumentProcessor(InputStream templateFile, String dataFile) throws
        XDOException, FileNotFoundException 
        {
        super(templateFile, dataFile);
        OAHelper.checkOAProperties();
        XDOStreamHandlerFactory.registerNewProtocols();
    }

}
