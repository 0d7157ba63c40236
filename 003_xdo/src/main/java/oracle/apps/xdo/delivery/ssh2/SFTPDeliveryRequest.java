package oracle.apps.xdo.delivery.ssh2;

import oracle.apps.xdo.delivery.AbstractDeliveryRequest;

/**
 * Request object for SFTP delivery.
 */
public class SFTPDeliveryRequest extends AbstractDeliveryRequest
  implements SFTPPropertyDefinitions
{
  private static final String[] MANDATORY_PROPS =
    { SFTP_HOST, SFTP_USERNAME, SFTP_REMOTE_DIRECTORY, SFTP_REMOTE_FILENAME };

  /** A password for SFTP_AUTH_TYPE 2 (the default), a private key file for 1. */
  private static final String[] OPTIONAL_PROPS =
    { SFTP_PORT, SFTP_PASSWORD, SFTP_AUTH_TYPE, SFTP_PRIVATE_KEY_FILE, SFTP_PRIVATE_KEY_PASSWORD,
      SFTP_FILE_PERMISSION };

  public String[] getMandatoryProperties()
  {
    return MANDATORY_PROPS;
  }

  public String[] getOptionalProperties()
  {
    return OPTIONAL_PROPS;
  }
}
