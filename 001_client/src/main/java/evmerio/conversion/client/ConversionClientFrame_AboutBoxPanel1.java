/*
 * Builds the panel shown by Help, About: three stacked labels giving the client's title, its
 * purpose and its usage, inside an 8-pixel empty border.
 */
package evmerio.conversion.client;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel that Help, About shows in a message dialog.
 */
public class ConversionClientFrame_AboutBoxPanel1 extends JPanel
{
  private JLabel labelTitle = new JLabel("Conversion Client");
  private JLabel labelPurpose =
    new JLabel("Converts report definitions exported as XML into data templates and RTF layouts");
  private JLabel labelUsage =
    new JLabel("Open the files, then Process: each gets a data template, an RTF layout and a log beside it");

  public ConversionClientFrame_AboutBoxPanel1()
  {
    // Three rows in one column with a 4-pixel vertical gap; the order of the add calls below sets
    // the top-to-bottom order of the labels.
    setLayout(new GridLayout(3, 1, 0, 4));
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    add(labelTitle);
    add(labelPurpose);
    add(labelUsage);
  }
}
