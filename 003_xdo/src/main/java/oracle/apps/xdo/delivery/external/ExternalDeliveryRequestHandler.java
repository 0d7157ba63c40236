/*
 * Delivers a document by copying the request's content stream into a temporary file and running an
 * operating-system command on it. submitRequest writes the file, puts the file's absolute path in
 * place of the {file} placeholder in the configured command, runs the command, collects its
 * stderr, waits for the exit code and records a status and message on the request. Exit code 0
 * marks success; any other code, and any I/O or interruption failure, marks the request failed
 * instead of throwing. updateRequestStatus does nothing, so the status set during submitRequest is
 * final.
 */
package oracle.apps.xdo.delivery.external;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.delivery.DeliveryException;
import oracle.apps.xdo.delivery.DeliveryRequest;
import oracle.apps.xdo.delivery.DeliveryRequestHandler;
import oracle.apps.xdo.delivery.DeliveryUtil;

/***************************************************************************
 *
 * Delivery request handler for external delivery.
 * 
 ***************************************************************************/

public class ExternalDeliveryRequestHandler implements DeliveryRequestHandler, ExternalDeliveryPropertyDefinitions {
    public final static String RCS_ID =
        "$Header: ExternalDeliveryRequestHandler.java 115.0 2006/03/17 18:04:12 asmith noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.external");

    private final static String FILE_PLACEHOLDER = "{file}";

    public void submitRequest(DeliveryRequest deliveryRequest) throws DeliveryException {
        ExternalDeliveryRequest request = (ExternalDeliveryRequest)deliveryRequest;
        String method_name = "submitRequest()";
        DeliveryUtil.log(this, method_name + ": Called.", Logger.STATEMENT,
                         request.getProperties());
        File file = null;
        InputStream is = null;
        InputStream es = null;
        OutputStream os = null;
        Process p = null;
        try {
            // Create a temp file for external process to consume
            String tmpDir = request.getStringProperty("TEMP_DIR:String");
            // With no TEMP_DIR property, the JVM's default temporary directory is used.
            if (tmpDir == null) {
                tmpDir = System.getProperty("java.io.tmpdir");
            }
            file =
                    TmpFile.createTmpFile(request.getStringProperty("TEMP_FILE_PREFIX:String"), request.getStringProperty("TEMP_FILE_SUFFIX:String"),
                                          tmpDir);
            DeliveryUtil.log(this,
                             method_name + ": Temp file created to store the document : " +
                             file.getAbsolutePath(), Logger.STATEMENT, request.getProperties());
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Copy content to the temp file
            is = (InputStream)request.getProperty("CONTENT:InputStream");

            // Content is copied in 8192-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[8192];

            int size = 0;
            while ((size = is.read(buf)) != -1) {
                os.write(buf, 0, size);
            }

            // The file stream is closed before the command runs, so the external process sees the
            // complete content.
            os.flush();
            os.close();
            os = null;
            // Prepare for the std error output from the process
            os = new ByteArrayOutputStream();

            // Build the command to run, with the placeholder replaced by the temp file path
            String org_command = request.getStringProperty(EXTERNAL_DELIVERY_COMMAND);
            DeliveryUtil.log(this,
                             method_name + ": Original command : " + org_command, Logger.STATEMENT,
                             request.getProperties());
            // Only the first {file} occurrence is replaced; a command without the placeholder is
            // left unchanged. This string is used only for logging.
            int placeholderIndex = org_command.indexOf(FILE_PLACEHOLDER);
            String new_command = org_command;
            if (placeholderIndex >= 0) {
                new_command =
                    org_command.substring(0, placeholderIndex) + file.getAbsolutePath() +
                    org_command.substring(placeholderIndex + FILE_PLACEHOLDER.length());
            }
            // The argument array is built from the original command split on whitespace, and the
            // path is put in afterwards. For "cp {file} /tmp/out.csv" and a temp file /tmp/a
            // b.tmp, the result is ["cp", "/tmp/a b.tmp", "/tmp/out.csv"]: the space inside the
            // path stays within one argument.
            StringTokenizer st = new StringTokenizer(org_command);
            String[] cmdArray = new String[st.countTokens()];
            boolean replaced = false;
            for (int k = 0; k < cmdArray.length; k++) {
                String token = st.nextToken();
                // Once a token has been substituted, later tokens are not searched, so only one
                // argument ever receives the path.
                int idx = replaced ? -1 : token.indexOf(FILE_PLACEHOLDER);
                if (idx >= 0) {
                    token = token.substring(0, idx) + file.getAbsolutePath() +
                            token.substring(idx + FILE_PLACEHOLDER.length());
                    replaced = true;
                }
                cmdArray[k] = token;
            }
            DeliveryUtil.log(this,
                             method_name + ": Running the native command : " + new_command,
                             Logger.STATEMENT, request.getProperties());
            // exec with an argument array starts the program directly, without a shell, so pipes,
            // redirection or wildcards in the command are passed through as literal arguments.
            p = Runtime.getRuntime().exec(cmdArray);
            // stdout is drained aside while stderr is read, so a command that prints a lot
            // cannot block on a full pipe.
            DeliveryUtil.drain(p.getInputStream());

            // Stderr is read one byte at a time until the process closes it, and only then is the
            // exit code awaited.
            es = new BufferedInputStream(p.getErrorStream());
            int j = 0;
            while ((j = es.read()) != -1) {
                os.write(j);
            }
            // Get the exit signal
            os.flush();
            int status = p.waitFor();
            // The stderr bytes are decoded with the platform default charset.
            String errMsg = ((ByteArrayOutputStream)os).toString();
            DeliveryUtil.log(this,
                             method_name + ": Done running native command. [Exit signal]=[" + status + "]",
                             Logger.STATEMENT, request.getProperties());
            DeliveryUtil.log(this, method_name + ": STDERR message of the native command : " + errMsg,
                             Logger.STATEMENT, request.getProperties());
            // Only exit code 0 counts as success; any non-zero code is reported as a server error,
            // with the code and stderr text kept in the status message.
            if (status == 0) {
                request.setStatus(DeliveryRequest.STATUS_SUCCESSFUL);
            } else {
                request.setStatus(DeliveryRequest.STATUS_FAILED_SERVER_ERROR);
            }
            request.setStatusMessage("Exit signal : " + status + "\nMessage to stderr : " + errMsg);
            DeliveryUtil.log(this, method_name + ": Exiting...", Logger.STATEMENT,
                             request.getProperties());

        } catch (IOException ioe) {
            // I/O failures are recorded on the request as its status and a stack-trace message
            // instead of being thrown to the caller.
            request.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
            String stack = DeliveryUtil.getStackTrace(ioe);
            request.setStatusMessage(stack);
            DeliveryUtil.log(this, stack, Logger.EXCEPTION, request.getProperties());
        } catch (InterruptedException e) {
            // An interrupted wait for the process is reported with the same I/O-error status.
            request.setStatus(DeliveryRequest.STATUS_FAILED_IO_ERROR);
            String stack = DeliveryUtil.getStackTrace(e);
            request.setStatusMessage(stack);
            DeliveryUtil.log(this, stack, Logger.EXCEPTION, request.getProperties());
        } finally {
            // On the normal path os is the stderr buffer; if copying the content failed, it is
            // still the temp-file stream, so that stream is also closed here.
            try {
                if (os != null)
                    os.close();
            } catch (Exception e) {
            }
            try {
                if (es != null)
                    es.close();
            } catch (Exception e) {
            } finally {
                is = null;
                os = null;
                p = null;
                file = null;
            }

        }
    }

    /**
     * Does nothing: the outcome of the command is already set during submitRequest.
     */
    public void updateRequestStatus(DeliveryRequest request) throws DeliveryException {
    }

}
