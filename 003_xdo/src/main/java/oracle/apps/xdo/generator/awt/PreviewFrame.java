/*
 * A 600 by 850 window that stacks page canvases in a CardLayout, one card per page, and exits the
 * JVM when closed. next and prev move between cards and keep the 1-based compIndex within 1 to
 * compCount, the number of components added through the two-argument add.
 */
package oracle.apps.xdo.generator.awt;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.apps.fnd.common.VersionInfo;

public class PreviewFrame extends Frame
{
  public static final String RCS_ID = "$Header: PreviewFrame.java 115.13 2005/05/14 01:00:54 tsuzuki noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.generator.awt");
  
  public PreviewFrame()
  {
    this.setTitle("Preview");
    this.addWindowListener(new MyWindowAdapter(this));
    // layout is a field initializer, so it is already a CardLayout when the constructor body runs.
    setLayout(layout);
    setBounds(new Rectangle(600,850));
    setVisible(true);
  }

  static class MyWindowAdapter extends WindowAdapter
  {
    private PreviewFrame frame;

    MyWindowAdapter(PreviewFrame frame) 
    {
      this.frame = frame;
    }

    public void windowClosing(WindowEvent evt)
    {
      System.exit(0);
    }
  }

  LayoutManager layout = new CardLayout();
  int compCount = 0;
  int compIndex = 1;
  public void next()
  {
    CardLayout cardlayout = (CardLayout)layout;
    if (compIndex < compCount)
    {
      cardlayout.next(this);
      compIndex++;
    }
  }

  /**
   * Counting here lets next stop at the last card; the other add overloads are not counted.
   */
  public void add(Component comp, Object constraint)
  {
    compCount++;
    super.add(comp, constraint);
  }

  public void prev()
  {
    CardLayout cardlayout = (CardLayout)layout;
    if (compIndex > 1)
    {
      cardlayout.previous(this);
      compIndex--;
    }
  }
  
  boolean imgload;

}
