/*
 * Writes a one-page PDF cover sheet through a PDFGenerator. The constructor opens the output file
 * and prepares a letter-size page with a 12-point Arial font. addText then writes one line per
 * call, and generate closes the generator to finish the file. The order of calls is: construct,
 * addText any number of times, then generate once.
 */
package oracle.apps.xdo.batch.bursting;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.pdf.PDFGenerator;

public class CoverPage {

   /** RCS version ID */
   public final static String RCS_ID = "$Header: CoverPage.java 115.0 2007/02/19 21:40:38 author2 noship $";

  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.batch.bursting");

 	public CoverPage(String fileName) throws Exception {
     // The gen field is declared below but is set before this body runs, because instance field
     // initializers run before the constructor body.
     gen.open(fileName);
     try {
     gen.registerTrueTypeFont("Arial", 0, "Arial.ttf", 0);
     Font ft = gen.getFont("Arial", 0, 12);

     float x = 600f;
     // 8.5 and 11 inches at 72 points per inch give a 612 by 792 point page.
     gen.newPage(8.5f*72f, 11*72f);
     gen.setFont(ft);
     gen.setTextLineHeight(14);
     gen.setTextPosition(200, x);
     } catch (Exception e) {
       // Closes the file opened above before rethrowing, so a failed setup leaves no generator
       // open.
       gen.close();
       throw e;
     }

   }
 	Generator gen = new PDFGenerator();
 	/**
 	 * Each call moves to a new line and then draws the text, so the first text sits one line below
 	 * the starting position.
 	 */
 	public void addText( String comment){
    gen.newLine();
    gen.drawText(comment);
   	return;
 	}

	private void generate(){
     gen.close();
   	return;
 	}

 public static void main(String[] argv) {
  try {
   	CoverPage cp = new CoverPage("d:\\coverpage.pdf");
		  cp.addText("Cover Page from Less then 9 Page");
		  cp.generate();
  } catch (Exception e) {
    e.printStackTrace();
  }


 }
}
