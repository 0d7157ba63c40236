/*
 * Drives the conversion client window through its buttons the way a user would, and skips every
 * test when no display is available. Each test shows a new frame on the event thread, finds
 * components by type and tooltip text, clicks buttons without waiting on the event thread, and
 * polls until the expected window, table row or output file shows up. The file tests write a small
 * report definition into a temporary directory, open it through the real file chooser, and check
 * the files written beside it. All windows are disposed after each test so no dialog carries over
 * into the next one.
 */
package evmerio.conversion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assumptions.assumeFalse;

/**
 * The conversion client window, driven through its buttons. Needs a display (Xvfb in CI).
 */
public class ConversionClientTest
{
  /**
   * One parameter P_DEPT, one data source Q_EMP whose group G_EMP holds ENAME, and one repeating
   * frame over G_EMP; the assertions look for these names in the template and RTF outputs.
   */
  private static final String REPORT =
    "<report name=\"emp\"><data><userParameter name=\"P_DEPT\" datatype=\"number\" initialValue=\"10\"/>" +
    "<dataSource name=\"Q_EMP\"><select><![CDATA[select ename from emp where deptno = :P_DEPT]]></select>" +
    "<group name=\"G_EMP\"><dataItem name=\"ENAME\"><dataDescriptor expression=\"ename\"/></dataItem></group>" +
    "</dataSource></data><layout><section name=\"main\"><body><repeatingFrame name=\"R_EMP\" source=\"G_EMP\">" +
    "<geometryInfo x=\"0\" y=\"0\" width=\"2\" height=\"0.2\"/><field name=\"F_ENAME\" source=\"ENAME\">" +
    "<geometryInfo x=\"0\" y=\"0\" width=\"2\" height=\"0.2\"/></field></repeatingFrame></body></section></layout></report>";

  @TempDir
  Path dir;

  private ConversionClientFrame frame;

  @BeforeEach
  void show() throws Exception
  {
    // A failed assumption marks the test as skipped rather than failed when the environment is
    // headless.
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
    // invokeAndWait makes sure the frame field is set and the window is showing before the test
    // body runs.
    SwingUtilities.invokeAndWait(() -> { frame = new ConversionClientFrame(); frame.setVisible(true); });
  }

  @AfterEach
  void close() throws Exception
  {
    // Disposes the frame and any chooser, progress or About dialog still open.
    for (Window w : Window.getWindows())
      w.dispose();
  }

  /**
   * Depth-first search in component order that returns the first match; a null tip matches any
   * tooltip, and a non-null tip is compared with the component's tooltip text.
   */
  private static <T> T find(Container c, Class<T> type, String tip)
  {
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child) &&
          (tip == null || tip.equals(((javax.swing.JComponent)child).getToolTipText())))
        return type.cast(child);
      if (child instanceof Container)
      {
        T found = find((Container)child, type, tip);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /**
   * Polls up to 200 times with 50 ms pauses, about 10 seconds in all; null and Boolean.FALSE both
   * mean not ready, so the same helper serves component lookups and boolean conditions.
   */
  private static <T> T waitFor(Callable<T> c) throws Exception
  {
    for (int i = 0; i < 200; i++)
    {
      T t = c.call();
      if (t != null && !Boolean.FALSE.equals(t))
        return t;
      Thread.sleep(50);
    }
    throw new AssertionError("timed out");
  }

  private void click(String tip) throws Exception
  {
    AbstractButton b = find(frame, JButton.class, tip);
    // invokeLater and not invokeAndWait, because a button that opens a modal dialog does not
    // return from doClick until that dialog closes, which would block the test thread.
    SwingUtilities.invokeLater(b::doClick);
  }

  /** Open through the chooser, as the Open File button does. */
  private JTable open(File... files) throws Exception
  {
    click("Open File");
    // The chooser lives in its own dialog rather than in the frame, so every showing window is
    // searched.
    JFileChooser chooser = waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && find(w, JFileChooser.class, null) != null)
          return find(w, JFileChooser.class, null);
      return null;
    });
    // Selecting and approving on the event thread closes the chooser as if the user had confirmed;
    // the table is then filled asynchronously, hence the wait for one row per file.
    SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFiles(files); chooser.approveSelection(); });
    JTable table = find(frame, JTable.class, null);
    waitFor(() -> table.getRowCount() == files.length);
    return table;
  }

  @Test
  public void windowShowsMenusIconsTableAndProcessButton() throws Exception
  {
    JMenuBar menus = frame.getJMenuBar();
    assertEquals("File", menus.getMenu(0).getText());
    assertEquals("Exit", menus.getMenu(0).getItem(0).getText());
    assertEquals("About", menus.getMenu(1).getItem(0).getText());
    // Each toolbar button must carry a 16-pixel-wide icon.
    for (String tip : new String[] { "Open File", "Close File", "About" })
      assertEquals(16, find(frame, JButton.class, tip).getIcon().getIconWidth());
    assertNotNull(find(frame, JButton.class, "Process current row"));
    assertEquals(3, find(frame, JTable.class, null).getColumnCount());
  }

  @Test
  public void processWritesDataTemplateLayoutAndLogBesideEachFile() throws Exception
  {
    File report = dir.resolve("emp.xml").toFile();
    Files.write(report.toPath(), REPORT.getBytes());
    JTable table = open(report);
    // A row shows the file's base name, then the names of its RTF layout and its log.
    assertEquals("emp", table.getValueAt(0, 0));
    assertEquals("emp.rtf", table.getValueAt(0, 1));
    assertEquals("emp.log", table.getValueAt(0, 2));

    click("Process current row");
    File log = dir.resolve("emp.log").toFile();
    // The test treats the log's appearance as the end of processing, so the template and RTF are
    // read right after it appears.
    waitFor(log::exists);
    String template = new String(Files.readAllBytes(dir.resolve("emp_template.xml")));
    // The report's datatype and initialValue attributes must appear as dataType and defaultValue,
    // and the group must name its data source.
    assertTrue(template.contains("<parameter name=\"P_DEPT\" dataType=\"number\" defaultValue=\"10\"/>"), template);
    assertTrue(template.contains("<group name=\"G_EMP\" source=\"Q_EMP\">"), template);
    assertTrue(new String(Files.readAllBytes(dir.resolve("emp.rtf"))).contains("<?for-each:G_EMP?>"));
  }

  @Test
  public void cancelInTheProgressDialogStopsTheRemainingFiles() throws Exception
  {
    // A thousand files keep the worker busy long enough for the cancel button to be clicked while
    // it runs.
    File[] reports = new File[1000];
    for (int i = 0; i < reports.length; i++)
    {
      reports[i] = dir.resolve("r" + i + ".xml").toFile();
      Files.write(reports[i].toPath(), REPORT.getBytes());
    }
    open(reports);
    click("Process current row");
    // The progress dialog is the showing JDialog that holds a JProgressBar; its first button is
    // taken as Cancel.
    JButton cancel = waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && find(w, JProgressBar.class, null) != null)
          return find(w, JButton.class, null);
      return null;
    });
    // the worker stops at the next file and the dialog stays closed
    SwingUtilities.invokeAndWait(cancel::doClick);
    // Two counts a second apart must agree, so no new logs appear after cancel, and the count must
    // stay below the number of files, so cancel stopped the run before the end.
    Thread.sleep(1000);
    int logs = dir.toFile().list((d, n) -> n.endsWith(".log")).length;
    Thread.sleep(1000);
    assertEquals(logs, dir.toFile().list((d, n) -> n.endsWith(".log")).length);
    assertTrue(logs < reports.length, "" + logs);
    // No showing window may still hold the progress bar once cancel has taken effect.
    for (Window w : Window.getWindows())
      assertTrue(!(w.isShowing() && find(w, JProgressBar.class, null) != null), "progress dialog is back");
  }

  @Test
  public void closeFileRemovesTheSelectedRowAndItsFile() throws Exception
  {
    File a = dir.resolve("a.xml").toFile();
    File b = dir.resolve("b.xml").toFile();
    // Only b.xml gets contents; a.xml is opened and then closed, so processing a would have
    // nothing to read.
    Files.write(b.toPath(), REPORT.getBytes());
    JTable table = open(a, b);
    // Selects the row of a, the first file opened, before Close File removes it.
    SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
    click("Close File");
    waitFor(() -> table.getRowCount() == 1);
    assertEquals("b", table.getValueAt(0, 0));

    // The remaining row still pairs with its own file.
    click("Process current row");
    // Processing the row left after the close must write b's outputs and nothing for a.
    waitFor(() -> dir.resolve("b.log").toFile().exists());
    assertTrue(dir.resolve("b_template.xml").toFile().exists());
    assertTrue(!dir.resolve("a.rtf").toFile().exists());
  }

  @Test
  public void aboutButtonShowsTheAboutPanel() throws Exception
  {
    click("About");
    JDialog dialog = waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() &&
            find(w, ConversionClientFrame_AboutBoxPanel1.class, null) != null)
          return (JDialog)w;
      return null;
    });
    // The dialog that holds the About panel must carry the title About.
    assertEquals("About", dialog.getTitle());
  }
}
