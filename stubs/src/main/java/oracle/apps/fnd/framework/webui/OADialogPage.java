/*
 * Stand-in for the host suite's web-framework class oracle.apps.fnd.framework.webui.OADialogPage:
 * a page that asks the user a question with a message and two buttons.
 */
package oracle.apps.fnd.framework.webui;

import java.util.HashMap;
import java.util.Hashtable;

import oracle.apps.fnd.framework.OAException;

/**
 * Keeps only the message; messageType and details are dropped, and the button settings go to a map
 * that nothing reads, unlike the suite's dialog page, which shows them.
 */
public class OADialogPage
{
  private final OAException mMessage;
  private final HashMap mSettings = new HashMap();

  public OADialogPage(byte messageType, OAException message, OAException details, String okUrl, String noUrl)
  {
    mMessage = message;
    mSettings.put("okUrl", okUrl);
    mSettings.put("noUrl", noUrl);
  }

  public OAException getMessage()
  {
    return mMessage;
  }

  public void setOkButtonItemName(String name)
  {
    mSettings.put("okButtonItemName", name);
  }

  public void setNoButtonItemName(String name)
  {
    mSettings.put("noButtonItemName", name);
  }

  public void setOkButtonToPost(boolean post)
  {
    mSettings.put("okButtonToPost", Boolean.valueOf(post));
  }

  public void setNoButtonToPost(boolean post)
  {
    mSettings.put("noButtonToPost", Boolean.valueOf(post));
  }

  public void setPostToCallingPage(boolean post)
  {
    mSettings.put("postToCallingPage", Boolean.valueOf(post));
  }

  public void setOkButtonLabel(String label)
  {
    mSettings.put("okButtonLabel", label);
  }

  public void setNoButtonLabel(String label)
  {
    mSettings.put("noButtonLabel", label);
  }

  public void setFormParameters(Hashtable parameters)
  {
    mSettings.put("formParameters", parameters);
  }
}
