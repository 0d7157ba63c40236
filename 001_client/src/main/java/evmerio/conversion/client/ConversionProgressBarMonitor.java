/*
 * Runs the conversion of a set of files on a background thread while a Swing ProgressMonitor shows
 * how far it has got. The constructor resets the shared counter, sizes the monitor to the file
 * count, starts a 35 ms Timer and starts a ProcessFiles worker. For each file the worker bumps
 * counter, runs DataTemplateGenerator, then RTFTemplateGenerator with output names from the table
 * row of the same index. Each tick queues an Update on the event thread, which copies counter into
 * the monitor or, after a cancel, asks the worker to stop and closes it. main opens
 * ConversionClientFrame.
 */
package evmerio.conversion.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.rdfparser.DataTemplateGenerator;
import oracle.apps.xdo.rdfparser.RTFTemplateGenerator;

public class ConversionProgressBarMonitor extends JFrame 
	implements ActionListener
{
  /**
   * These fields are static, so each new run replaces the monitor, files, worker and table that
   * earlier runs used.
   */
  static ProgressMonitor pbar;
  static int counter = 0;
  static File[] inputFiles;
  static Thread filesThread;
  static ProcessFiles pf;
  static JTable conversionLineTable;

  public ConversionProgressBarMonitor(File[] inputFiles, JTable conversionLineTable) 
  {
    counter = 0;
    this.inputFiles = inputFiles;
    this.conversionLineTable = conversionLineTable;
    
	setSize(250,100);
    setDefaultCloseOperation( javax.swing.WindowConstants.HIDE_ON_CLOSE );
	pbar = new ProgressMonitor(
	  this,
	  "Conversion Progress",
	  "Initializing . . .",
	  0,
	  inputFiles.length
	); 

	// Fire a timer every once in a while to update the progress.
	Timer timer = new Timer(35, this);
	timer.start();
	Logger.setLevel(Logger.STATEMENT);

	pf = new ProcessFiles(this.inputFiles);
	Thread filesThread = new Thread(pf);
	filesThread.start();
  }

  public static void main(String[] args)
  {
    UIManager.put("ProgressMonitor.progressText","This is progress?");
    UIManager.put("OptionPane.cancelButtonText", "Cancel");
    ConversionClientFrame frame = new ConversionClientFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
	// Invoked by the timer every 35 ms. Update our progress monitor.
	SwingUtilities.invokeLater(new Update());
  }

  class Update implements Runnable
  {
    public void run() 
    {
      // After a cancel the monitor stays closed, as setProgress would pop it up again.
      if ( pbar.isCanceled() || pf.isStopRequested() )
      {
        pf.requestStop();
	  	pbar.close();
	  	return;
      }
	  pbar.setProgress(counter);
	  pbar.setNote("File " + counter + " of " + inputFiles.length);
    }
  }
  
  class ProcessFiles implements Runnable
  {
    private File[] inputFiles;
    private boolean isStopRequested;
    /**
     * Index of the table row holding this file's output names; it advances once per file, so input
     * i uses row i.
     */
    private int rowIndex = 0;
    
    public ProcessFiles(File[] inputFiles)
    {
      this.inputFiles = inputFiles;
    }

    public synchronized void requestStop()
    {
      isStopRequested = true;
    }
    
    private synchronized boolean isStopRequested()
    {
      return isStopRequested;
    }
    
    public void run()
    {
      DefaultTableModel tbm = (DefaultTableModel) conversionLineTable.getModel();
      for (File fileItem: this.inputFiles)
      {
        // The stop flag is checked only between files, so a cancel takes effect once the current
        // file finishes.
        if (isStopRequested())
        {
          return;
        }
        // counter counts files started rather than finished, so the note reads "File 1 of 3" while
        // the first of three is still converting.
        counter++;
        // Each generator step has its own try, so a failure only prints a stack trace and the
        // other step and later files still run.
        try 
        {
          new DataTemplateGenerator(fileItem.getAbsolutePath());
        } 
        catch (Exception ee) 
        {
          ee.printStackTrace();
        }
        try 
        {
          String formatTemplateValue =  (String) tbm.getValueAt(rowIndex, 1);
          String formatTemplateLogValue = (String) tbm.getValueAt(rowIndex, 2);
          RTFTemplateGenerator rtfTemplate = 
            new RTFTemplateGenerator(fileItem.getAbsolutePath(), fileItem.getParent() + File.separator + formatTemplateValue);
          rtfTemplate.createDocument();
          rtfTemplate.saveLogFile(fileItem.getParent()+ File.separator + formatTemplateLogValue);
        } 
        catch (Exception ee) 
        {
          ee.printStackTrace();
        }
        rowIndex++;
      }
    }
  }
}
