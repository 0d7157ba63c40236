/*
 * Builds the Swing window that lists Reports files chosen for conversion and starts their
 * conversion. The Open button fills the file array from a multi-select chooser, and setCell
 * rebuilds the table with one row per file: the base name, the derived .rtf template name and the
 * .log name. The Close button removes the selected row and the matching array entry together, so
 * row i and file i stay paired. Process hands the current array and the table to
 * ConversionProgressBarMonitor, which reads the template and log names back from columns 1 and 2
 * of each row.
 */
package evmerio.conversion.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import oracle.apps.xdo.common.log.Logger;

/**
 * Graphical User Interface to convert Oracle Reports
 * RDF/XML files into a BI Publisher template
 *
 */
public class ConversionClientFrame extends JFrame 
{
  private BorderLayout layoutMain = new BorderLayout();
  private JPanel panelCenter = new JPanel();
  private JMenuBar menuBar = new JMenuBar();
  private JMenu menuFile = new JMenu();
  private JMenuItem menuFileExit = new JMenuItem();
  private JMenu menuHelp = new JMenu();
  private JMenuItem menuHelpAbout = new JMenuItem();
  private JLabel statusBar = new JLabel();
  private JToolBar toolBar = new JToolBar();
  private JButton buttonOpen = new JButton();
  private JButton buttonClose = new JButton();
  private JButton buttonHelp = new JButton();
  /**
   * getResource resolves these icon names relative to this class's package on the classpath, and
   * they are loaded each time a frame is constructed.
   */
  private ImageIcon imageOpen = new ImageIcon(ConversionClientFrame.class.getResource("openfile.gif"));
  private ImageIcon imageClose = new ImageIcon(ConversionClientFrame.class.getResource("closefile.gif"));
  private ImageIcon imageHelp = new ImageIcon(ConversionClientFrame.class.getResource("help.gif"));
  private JTable conversionLineTable;
  private JScrollPane conversionLinePanel = new JScrollPane(conversionLineTable);
  private JButton buttonProcess = new JButton();
  /**
   * Absolute path of the first file from the last successful selection; openFile reuses it as the
   * chooser's starting location while it still exists.
   */
  private String reportFilesPath;
  /**
   * Files from the last selection in the order the chooser returned them; null until the first
   * open, which processFilesActionPerformed checks, and kept index-aligned with the table rows.
   */
  private File[] file;
  static Logger logger;

  
  /**
   * Any failure while building the components is only printed, and the frame is still created.
   */
  public ConversionClientFrame()
  {
	try 
	{ 
	  jbInit(); 
	} 
	catch(Exception e) 
	{ 
	  e.printStackTrace(); 
	}
  }

  private void jbInit() throws Exception
  {
    // Size and Add The Main Menu
	setJMenuBar(menuBar);
	getContentPane().setLayout(layoutMain);
	// With no layout manager, the Process button and the table's scroll pane appear only where
	// their setBounds rectangles put them.
	panelCenter.setLayout(null);
	setSize(new Dimension(796, 506));
	setTitle("BIP Conversion Client");    
	
	// File Menu Inits
	menuFile.setText("File");
	menuFileExit.setText("Exit");
	menuFileExit.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent ae)
		{
		  fileExit_ActionPerformed(ae);
        }
	});
	menuHelp.setText("Help");

	//Help Menu Inits
	menuHelpAbout.setText("About");
	menuHelpAbout.addActionListener(new ActionListener() 
	{
	  public void actionPerformed(ActionEvent ae) 
	  {
		helpAbout_ActionPerformed(ae);
	  }
	});
	
	// Status Bar Inits
	statusBar.setText("");
	
    // Toolbar Buttons, left to right
	buttonOpen.setToolTipText("Open File");
	buttonOpen.setIcon(imageOpen);
	buttonOpen.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			fileOpenedActionPerformed(e);
    	}
    });
	buttonClose.setToolTipText("Close File");
	buttonClose.setIcon(imageClose);
	buttonClose.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			deleteButtonActionPerformed(e);
		}
	});
	buttonHelp.setToolTipText("About");
	buttonHelp.setIcon(imageHelp);
	buttonHelp.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			helpAbout_ActionPerformed(e);
		}
	});
	conversionLinePanel.setBounds(new Rectangle(20, 30, 715, 245));
	buttonProcess.setText("Process");
	buttonProcess.setBounds(new Rectangle(25, 280, 110, 20));
    buttonProcess.setToolTipText("Process current row");
	buttonProcess.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            processFilesActionPerformed(e);
        }
    });
    
	// Add Menu Items
	menuFile.add(menuFileExit);
	menuBar.add(menuFile);
	menuHelp.add(menuHelpAbout);
	menuBar.add(menuHelp);
	getContentPane().add(statusBar, BorderLayout.SOUTH);
	toolBar.add(buttonOpen);
	toolBar.add(buttonClose);
	toolBar.add( buttonHelp );
	Vector<String> columns = new Vector<String>();
    columns.addElement("Reports6i File (XML)");
    columns.addElement("Format Template");	
    columns.addElement("Log"); 
    // With no rows to start, JTable builds a DefaultTableModel here, which setCell,
    // deleteButtonActionPerformed and ProcessFiles all cast the model to.
    Vector row=new Vector();
    conversionLineTable = new JTable(row, columns);
	getContentPane().add(toolBar, BorderLayout.NORTH);
    conversionLinePanel.add(conversionLineTable.getTableHeader());    
	// Setting the table as the viewport's view is what lets its rows scroll inside the pane.
	conversionLinePanel.getViewport().add(conversionLineTable, null);
	panelCenter.add(buttonProcess, null);
    panelCenter.add(conversionLinePanel, null);
	getContentPane().add(panelCenter,BorderLayout.CENTER);
  }

  // Close program if File, Exit Selected
  void fileExit_ActionPerformed(ActionEvent e) 
  {
	// Exit ends the JVM at once, whether or not a conversion thread is still running.
	System.exit(0);
  }

  // Provide an About BIP Conversion Client Dialog Modal Panel
  void helpAbout_ActionPerformed(ActionEvent e) 
  {
	JOptionPane.showMessageDialog(
	  this, 
	  new ConversionClientFrame_AboutBoxPanel1(), 
	  "About", 
	  JOptionPane.PLAIN_MESSAGE);
  }   
  
  /**
   * Lets the user pick one or more files and loads them into the table; a cancel leaves the
   * previous array and rows as they were.
   */
  private void openFile() 
  {
    JFileChooser jfc;
    
    // The last location is reused only if it still exists on disk; otherwise the chooser opens at
    // its default directory.
    if (reportFilesPath != null && new File(reportFilesPath).exists())
    {
      jfc = new JFileChooser(reportFilesPath);
    }
    else
    {
      jfc = new JFileChooser();
    }
    jfc.setMultiSelectionEnabled(true);
    int result = jfc.showOpenDialog(this);
    // Only CANCEL_OPTION returns early; any other result, including ERROR_OPTION, goes on to read
    // the selection.
    if (result == JFileChooser.CANCEL_OPTION) {
      return;
    }
    
    try 
    {   
      file = jfc.getSelectedFiles();    
      // An empty selection makes file[0] throw, and the catch below reports that in an error
      // dialog.
      reportFilesPath = file[0].getAbsolutePath();
      setCell();
    } 
    catch (Exception e) 
    {
      JOptionPane.showMessageDialog(this, e.getMessage().toString(),  "File error", JOptionPane.ERROR_MESSAGE);
    }
    
  }      
  
  /**
   * Replaces every table row with one row per entry of file, in array order, so row i describes
   * file[i].
   */
  public void setCell ()  
  {  
    int counter = 0;
    DefaultTableModel tbm = (DefaultTableModel) this.conversionLineTable.getModel();
    // Clearing the data vector directly sends no model event, so the change notice is fired by
    // hand straight after.
    tbm.getDataVector().removeAllElements();
    tbm.fireTableDataChanged();
    
    for (File fileItem: this.file)   
    {
      counter++;
      fileItem.canExecute();
      Vector rowOne = new Vector();
      // Every ".xml" and then every ".rdf" is removed anywhere in the name, so "emp.rdf.xml" gives
      // "emp", template "emp.rtf" and log "emp.log"; these are bare names that ProcessFiles places
      // beside the input file.
      rowOne.addElement (fileItem.getName().replace(".xml","").replace(".rdf",""));
      rowOne.addElement (fileItem.getName().replace(".xml","").replace(".rdf","")+".rtf");
      rowOne.addElement (fileItem.getName().replace(".xml","").replace(".rdf","")+".log");      
      tbm.addRow(rowOne);
      tbm.fireTableRowsInserted(0, counter);
    } 
  }
  
  private void buttonRwConversionActionPreformed(ActionEvent e)
  {
    try 
    {
      if (System.getProperty("os.name").indexOf("Windows") == -1)
      {
        JOptionPane.showMessageDialog(this, "Opening the help is only supported for windows.  " +
                "You can find the help at .." + File.separator + "help" + File.separator + "EvmeRioToolBox.pdf\"", "File Error", JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler .." + File.separator + "help" + File.separator + "EvmeRioToolBox.pdf");
      }
    } 
    catch (IOException ee) 
    {
    ee.printStackTrace();
    }
  }

  private void fileOpenedActionPerformed(ActionEvent e)
  {
      e.getActionCommand();
      openFile();
  }
  
  /**
   * Removes the selected row and the file at the same index; with nothing selected, only a refresh
   * event is fired.
   */
  private void deleteButtonActionPerformed(ActionEvent e)
  {
      DefaultTableModel tbm = (DefaultTableModel) this.conversionLineTable.getModel();
      int selected = this.conversionLineTable.getSelectedRow();
      if (selected != -1)
      {
         tbm.removeRow(selected);
         // The file goes too, so ProcessFiles still pairs row i with file i.
         Vector<File> files = new Vector<File>(java.util.Arrays.asList(file));
         files.remove(selected);
         file = files.toArray(new File[0]);
      }
      tbm.fireTableDataChanged();
  }
  
  /**
   * Starts converting the current files behind a new progress window, and does nothing before any
   * file has been opened. The lock only serialises calls on this frame; the work itself runs on a
   * thread the monitor starts.
   */
  private synchronized void processFilesActionPerformed(ActionEvent e)
  {
    if (this.file == null)
    {
      return;
    }
    new ConversionProgressBarMonitor(this.file, conversionLineTable);
  }
}
