package oracle.apps.xdo.delivery.ipp;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is used to store information about server on the network
 *
 * @see oracle.apps.xdo.delivery.ipp.IPPPrinterDetector
 */
public class IPPPrinter {
  /**
   * These are the IPP printer-state values, compared against the status number parsed from a
   * discovery announcement.
   */
  public static final int STATUS_IDLE = 3;
  public static final int STATUS_PROCESSING = 4;
  public static final int STATUS_STOPPED = 5;

  private String mUri;
  /**
   * -1 means no status has been parsed yet.
   */
  private int mStatus = -1;
  private String mLocation;
  private String mInformation;
  private String mModel;
  private String mName;

  /**
   * Returns the network URI of the server
   *
   * @return The uri value
   */
  public String getUri() {
    return mUri;
  }

  /**
   * Sets the network URI of the server
   *
   * @param uri The value to assign uri.
   */
  void setUri(String uri) {
    // Setters are package-private, so only code in this package fills in a printer. Other callers
    // can only read it.
    this.mUri = uri;
  }

  /**
   * Returns the status of the server
   *
   * @return The status value
   */
  public int getStatus() {
    return mStatus;
  }

  /**
   * Sets the status of the server
   *
   * @param status The value to assign status.
   */
  void setStatus(int status) {
    this.mStatus = status;
  }

  /**
   * Returns human readable description of the location of the server
   *
   * @return The location value
   */
  public String getLocation() {
    return mLocation;
  }

  /**
   * Sets the human readable description of the location of the server
   *
   * @param location The value to assign location.
   */
  void setLocation(String location) {
    this.mLocation = location;
  }

  /**
   * Returns String default human readable description of the server
   *
   * @return The information value
   */
  public String getInformation() {
    return mInformation;
  }

  /**
   * Sets the the String default human readable description of the server
   *
   * @param information The value to assign information.
   */
  void setInformation(String information) {
    this.mInformation = information;
  }

  /**
   * Returns A String model of the server
   *
   * @return The model value
   */
  public String getModel() {
    return mModel;
  }

  /**
   * Sets the the String model of the server
   *
   * @param model The value to assign model.
   */
  void setModel(String model) {
    this.mModel = model;
  }

  /**
   * Returns A name of the device
   *
   * @return The name value
   */
  public String getName() {
    return mName;
  }

  /**
   * Sets the name of the device
   *
   * @param name The value to assign name.
   */
  void setName(String name) {
    this.mName = name;
  }

  /**
   * RCS_ID_RECORDED makes VersionInfo.recordClassVersion run once, when the class is initialized.
   */
  public static final String RCS_ID = "$Header: IPPPrinter.java 115.5 2005/05/14 01:15:41 kdoe noship $";
  public static final boolean RCS_ID_RECORDED =

           VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.delivery.ipp");
}
