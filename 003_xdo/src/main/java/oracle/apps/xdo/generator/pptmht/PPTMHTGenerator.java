/*
 * Writes a slide presentation as a MIME multipart document, in which text, lines, filled
 * rectangles and images become VML shapes and divs on slides. open creates the header,
 * presentation, contents, stylesheet and file-list parts. Each newPage finishes the previous slide
 * and starts another, and drawing calls write into the contents part through one shared TmpWriter.
 * close finishes the last slide and streams the five parts to the output in a fixed order. Shape
 * markup is inserted at a mark taken after each slide header, and image data is buffered per slide
 * in a temporary file that is appended after the slide footer.
 */
package oracle.apps.xdo.generator.pptmht;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Properties;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.encoding.Base64Util;
import oracle.apps.xdo.common.font.Font;
import oracle.apps.xdo.common.image.ImageReader;
import oracle.apps.xdo.common.io.TmpWriter;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.common.tmp.TmpFile;
import oracle.apps.xdo.generator.Generator;
import oracle.apps.xdo.generator.Image;

public class PPTMHTGenerator extends Generator
{
    public static final String RCS_ID = "$Header: PPTMHTGenerator.java 115.0 2006/11/04 15:14:14 jdoe noship $";
    /**
     * Set once, at class load, by recording RCS_ID with VersionInfo.
     */
    public static final boolean RCS_ID_RECORDED;
    /**
     * Directory for temporary files; it is resolved in initDocument and stays null until open is
     * called.
     */
    private String mTmpDir;
    private OutputStream mOut;
    /**
     * True only when open(String) created the stream, so close closes it; a stream supplied by the
     * caller is left open.
     */
    private boolean mCloseStreamWhenDone = false;
    /**
     * Writer over the contents part, obtained in initDocument; every drawing call writes through
     * it, so open must come before any drawing.
     */
    private TmpWriter mTmpOut;
    // Position in the slide output where shape definitions are inserted
    private int mMarkShapeDef;
    /**
     * Stays false until the first newPage, so close and newPageSub end a slide only if one exists.
     */
    private boolean mPageStarted = false;
    private PPTMHTHeader mHeader;
    private PPTMHTPres mPres;
    private PPTMHTContents mContents;
    private PPTMHTStylesheet mStylesheet;
    private PPTMHTFileList mFileList;
    /**
     * Read only in initDocument, for system-temp-dir, so setProperties must be called before open
     * to have any effect.
     */
    private Properties mProps;
    
    /**
     * Per-slide drawing state: current font, text position and color, plus a lazily created temp
     * file that collects image MIME parts for the current slide. One instance is reused across
     * slides, and endPage resets only the image file, so font, color and position carry over to
     * the next slide.
     */
    public static class PageProps
    {
        public Font mFont;
        public float mFontSize;
        public float mLineHeight;
        public int mColor;
        public float mTextX;
        public float mTextY;
        private File mImageFiles;
        private OutputStream mImageFilesOut;
        
        /**
         * Creates the temp file and its stream on first use within a slide and returns the same
         * stream on later calls, so all images of one slide share a single file.
         */
        public OutputStream getImageFilesOut(final String tmpDir) throws IOException {
            if (this.mImageFiles == null) {
                this.mImageFiles = TmpFile.createTmpFile("xdo", ".tmp", tmpDir);
            }
            if (this.mImageFilesOut == null) {
                this.mImageFilesOut = new BufferedOutputStream(new FileOutputStream(this.mImageFiles));
            }
            return this.mImageFilesOut;
        }
        
        /**
         * Closes the image stream to flush it, then copies the file into tmpOut in 2048-byte
         * chunks. A slide with no images leaves mImageFiles null and writes nothing. The
         * references are not cleared here, so endPage must follow.
         */
        public void writeImages(final TmpWriter tmpOut) throws IOException {
            if (this.mImageFiles == null) {
                return;
            }
            this.mImageFilesOut.close();
            final FilterInputStream is = new BufferedInputStream(new FileInputStream(this.mImageFiles));
            try {
                final byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    tmpOut.write(buffer, 0, len);
                }
            }
            finally {
                is.close();
            }
        }
        
        /**
         * Deletes the file and drops both references so the next image opens a fresh file; does
         * nothing if no image was drawn on the slide.
         */
        public void endPage() throws IOException {
            if (this.mImageFiles != null) {
                this.mImageFiles.delete();
                this.mImageFiles = null;
                this.mImageFilesOut.close();
                this.mImageFilesOut = null;
            }
        }
    }
    
    private PageProps mPageProps;
    
    static {
        RCS_ID_RECORDED = VersionInfo.recordClassVersion(PPTMHTGenerator.RCS_ID, "oracle.apps.xdo.generator.pptmht");
    }

    
    /**
     * The counter is static and guarded by the class lock, so ids are unique across all generator
     * instances in the JVM rather than per document; for example, the first two calls yield
     * _x0000_s0 and _x0000_s1.
     */
    public static class ShapeID
    {
        private static int mID;
        
        public String getNewID() {
            synchronized (ShapeID.class) {
                final String id = "_x0000_s" + ShapeID.mID;
                ++ShapeID.mID;
                return id;
            }
        }
    }
    
    private ShapeID mShapeID;
    private PPTMHTFontFactory mFontFactory;
    
    /**
     * Only page state, the id source and the font factory exist after construction; the output
     * parts are created by open.
     */
    public PPTMHTGenerator() {
        this.mPageProps = new PageProps();
        this.mShapeID = new ShapeID();
        this.mFontFactory = new PPTMHTFontFactory();
    }
    
    /**
     * Font registration and lookup are delegated to the font factory.
     */
    public void registerTrueTypeFont(final String family, final int style, final String fileName, final int fontType) {
        this.mFontFactory.registerTrueTypeFont(family, style, fileName, fontType);
    }
    
    public void registerType1Font(final String family, final int style, final String fileName) {
        this.mFontFactory.registerType1Font(family, style, fileName);
    }
    
    public void registerType1CustomFont(final String family, final int style, final String afmFileName, final String pfbFileName) {
        this.mFontFactory.registerType1CustomFont(family, style, afmFileName, pfbFileName);
    }
    
    public boolean isRegistered(final String family, final int style) {
        return this.mFontFactory.isRegistered(family, style);
    }
    
    public Font getFont(final String family, final int style, final float size) {
        return this.mFontFactory.getFont(family, style, size);
    }
    
    /**
     * Accepted but has no effect; coordinates are written as given, with a pt suffix.
     */
    public void setCoordinateSystem(final int coordinateSystem) {
    }
    
    public void setTextPosition(final float x, final float y) {
        this.mPageProps.mTextX = x;
        this.mPageProps.mTextY = y;
    }
    
    public void setFont(final Font font) {
        this.mPageProps.mFont = font;
    }
    
    /**
     * Requires setFont first, since the font is dereferenced. The VML textbox shape is inserted at
     * the slide's shape mark, and the visible div, linked to it by the same id, is printed
     * afterwards. The shape's left is the text X minus 7pt, and its top is the text Y minus
     * 3.68pt, the font ascent and the line gap; for example, an X of 72 gives left:65.0pt. Width
     * and height are fixed, and the textbox fits itself to the text.
     */
    public void drawText(final String text) {
        final String id = this.mShapeID.getNewID();
        final Font font = this.mPageProps.mFont;
        final String fontFamilyName = font.getFamilyName();
        final float fontSize = font.getSize();
        final float top = this.mPageProps.mTextX - 7.0f;
        final float left = this.mPageProps.mTextY - 3.68f - font.getAscent() - font.getLineGap();
        this.mTmpOut.startInsert(this.mMarkShapeDef);
        this.mTmpOut.println("<v:shape id=\"" + id + "\" type=\"#_x0000_t202\" style='position:absolute;");
        this.mTmpOut.println("  left:" + top + "pt;top:" + left + "pt;width:66.5pt;height:28.875pt;mso-wrap-style:none;");
        this.mTmpOut.println("  v-text-anchor:top-baseline' filled=\"f\" fillcolor=\"#bbe0e3 [4]\" stroked=\"f\"");
        this.mTmpOut.println("  strokecolor=\"black [1]\">");
        this.mTmpOut.println("  <v:fill color2=\"white [0]\"/>");
        this.mTmpOut.println("  <v:shadow color=\"gray [2]\"/>");
        this.mTmpOut.println("  <v:textbox style='mso-fit-shape-to-text:t'/>");
        this.mTmpOut.println("</v:shape>");
        this.mTmpOut.endInsert();
        this.mTmpOut.println("<div v:shape=\"" + id + "\" class=O style='mso-char-wrap:0;");
        this.mTmpOut.print("font-size:" + fontSize + "pt;font-family:" + fontFamilyName + ";");
        // A color style is written only when the current color differs from Color.BLACK.
        if (this.mPageProps.mColor != Color.BLACK) {
            this.mTmpOut.print("color:" + Color.toString(this.mPageProps.mColor) + ";");
        }
        this.mTmpOut.println("'>" + escapeText(text) + "</div>");
    }
    
    /**
     * Null becomes an empty string. The five characters are escaped so text cannot close the div
     * or the single-quoted style attribute, e.g. "a<b" becomes "a&lt;b".
     */
    private static String escapeText(final String text) {
        if (text == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            final char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Line height and line breaks are ignored; each drawText call places its own absolutely
     * positioned shape.
     */
    public void setTextLineHeight(final float lineHeight) {
    }
    
    public void newLine() {
    }
    
    /**
     * Writes the slide footer first and then the slide's buffered image parts, so the images
     * follow the slide markup; the finally block resets image state even when copying fails.
     */
    private void endPage() throws IOException {
        final PPTMHTPageFooter pageFooter = new PPTMHTPageFooter();
        pageFooter.output(this.mTmpOut);
        try {
            this.mPageProps.writeImages(this.mTmpOut);
        }
        finally {
            this.mPageProps.endPage();
        }
    }
    
    /**
     * Requires open, which creates the file list, the contents writer and the presentation part.
     * An IOException while ending the previous slide is logged, and the new slide is still
     * started.
     */
    private void newPageSub() {
        if (this.mPageStarted) {
            try {
                this.endPage();
            }
            catch (IOException e) {
                Logger.log(e);
            }
        }
        final String fileName = this.mFileList.addSlide();
        final PPTMHTPageHeader pageHeader = new PPTMHTPageHeader(fileName);
        pageHeader.output(this.mTmpOut);
        // The mark is taken after the header, so shapes drawn on this slide are inserted here,
        // ahead of the text divs written later.
        this.mMarkShapeDef = this.mTmpOut.mark();
        this.mPres.addSlide();
        this.mPageStarted = true;
    }
    
    /**
     * The slide size is ignored; both overloads behave the same.
     */
    public void newPage(final float width, final float height) {
        this.newPageSub();
    }
    
    public void newPage() {
        this.newPageSub();
    }
    
    public void drawSVG(final float x, final float y, final float width, final float height, final String svg) {
    }
    
    /**
     * Endpoints are written as pt coordinates, and the stroke is fixed to black, so neither
     * setColor nor setLineWidth changes it.
     */
    public void drawLine(final float x1, final float y1, final float x2, final float y2) {
        final String id = this.mShapeID.getNewID();
        this.mTmpOut.startInsert(this.mMarkShapeDef);
        this.mTmpOut.println("<v:line id=\"" + id + "\" style='position:absolute' from=\"" + x1 + "pt," + y1 + "pt\"");
        this.mTmpOut.println("  to=\"" + x2 + "pt," + y2 + "pt\" coordsize=\"21600,21600\" strokecolor=\"black [1]\">");
        this.mTmpOut.println("  <v:shadow color=\"gray [2]\"/>");
        this.mTmpOut.println("</v:line>");
        this.mTmpOut.endInsert();
    }
    
    public void drawRect(final float x, final float y, final float w, final float h) {
    }
    
    /**
     * Fill and stroke are fixed to black, so the color set by setColor or setGray is not applied
     * to rectangles.
     */
    public void fillRect(final float x, final float y, final float w, final float h) {
        final String id = this.mShapeID.getNewID();
        this.mTmpOut.startInsert(this.mMarkShapeDef);
        this.mTmpOut.println("<v:rect id=\"" + id + "\"");
        this.mTmpOut.println("  style='position:absolute;" + "left:" + x + "pt;top:" + y + "pt;width:" + w + "pt;" + "height:" + h + "pt;");
        this.mTmpOut.println("  mso-wrap-style:none;v-text-anchor:middle' fillcolor=\"black [1]\" strokecolor=\"black [1]\">");
        this.mTmpOut.println("  <v:fill color2=\"white [0]\"/>");
        this.mTmpOut.println("  <v:shadow color=\"gray [2]\"/>");
        this.mTmpOut.println("</v:rect>");
        this.mTmpOut.endInsert();
    }
    
    public void drawPath(final float[] xPoints, final float[] yPoints, final int numPoints) {
    }
    
    public void fillPath(final float[] xPoints, final float[] yPoints, final int numPoints) {
    }
    
    public void fillPathEO(final float[] xPoints, final float[] yPoints, final int numPoints) {
    }
    
    /**
     * Uses the same value for all three components.
     */
    public void setGray(final float gray) {
        this.mPageProps.mColor = Color.getColor(gray, gray, gray);
    }
    
    public void setColor(final float r, final float g, final float b) {
        this.mPageProps.mColor = Color.getColor(r, g, b);
    }
    
    public void setColor(final int r, final int g, final int b) {
        this.mPageProps.mColor = Color.getColor(r, g, b);
    }
    
    public void setLineWidth(final float width) {
    }
    
    /**
     * Creates all five parts and must run before any page or drawing call; the parts that take a
     * directory receive mTmpDir.
     */
    private void initDocument() throws IOException {
        // temporary parts go to system-temp-dir, else the JVM's temp directory
        this.mTmpDir = (this.mProps == null) ? null : this.mProps.getProperty("system-temp-dir");
        if (this.mTmpDir == null) {
            this.mTmpDir = System.getProperty("java.io.tmpdir");
        }
        Logger.log("Temp Dir=" + this.mTmpDir, Logger.STATEMENT);
        this.mHeader = new PPTMHTHeader();
        this.mPres = new PPTMHTPres(this.mTmpDir);
        this.mContents = new PPTMHTContents(this.mTmpDir);
        this.mStylesheet = new PPTMHTStylesheet();
        this.mFileList = new PPTMHTFileList(this.mTmpDir);
        this.mTmpOut = this.mContents.getTmpWriter();
    }
    
    /**
     * Opens the named file; close later closes this stream.
     */
    public void open(final String outFileName) throws IOException {
        this.mOut = new BufferedOutputStream(new FileOutputStream(outFileName));
        this.mCloseStreamWhenDone = true;
        this.initDocument();
    }
    
    /**
     * Errors from creating the parts are logged rather than thrown.
     */
    public void open(final OutputStream out) {
        this.mOut = out;
        this.mCloseStreamWhenDone = false;
        try {
            this.initDocument();
        }
        catch (IOException e) {
            Logger.log(e);
        }
    }
    
    /**
     * Finishes the open slide, then writes the header, presentation, contents, stylesheet and file
     * list in that order. An IOException skips the remaining parts and is logged, and the stream
     * is still closed when this generator opened it.
     */
    public void close() {
        try {
            if (this.mPageStarted) {
                this.endPage();
            }
            this.mHeader.outputTo(this.mOut);
            this.mPres.outputTo(this.mOut);
            this.mContents.outputTo(this.mOut);
            this.mStylesheet.outputTo(this.mOut);
            this.mFileList.outputTo(this.mOut);
        }
        catch (IOException e) {
            Logger.log(e);
        }
        finally {
            if (this.mCloseStreamWhenDone) {
                try {
                    this.mOut.close();
                }
                catch (IOException e) {
                    Logger.log(e);
                }
            }
        }
    }
    
    /**
     * Loads from data when it is given, otherwise from the uri, and returns null if the reader
     * cannot load it. The uri is kept even when data is used, so it may be null.
     */
    private PPTMHTImage createImage(final String uri, final byte[] data) {
        final ImageReader reader = new ImageReader();
        boolean loaded;
        if (data == null) {
            loaded = reader.load(uri);
        }
        else {
            loaded = reader.load(data);
        }
        if (!loaded) {
            return null;
        }
        final int imageType = reader.getFormat();
        return new PPTMHTImage(uri, imageType, reader.getWidth(), reader.getHeight(), reader.getXResolution(), reader.getYResolution(), reader.getBytes());
    }
    
    /**
     * Both getImage overloads log the problem and return null for null input or an image that
     * fails to load.
     */
    public Image getImage(final String uri) {
        if (uri == null) {
            Logger.log("getImage(): Null uri specified.", Logger.ERROR);
            return null;
        }
        final PPTMHTImage image = this.createImage(uri, null);
        if (image == null) {
            Logger.log("Failed to load the image: " + uri, Logger.ERROR);
        }
        return image;
    }
    
    public Image getImage(final byte[] buf) {
        if (buf == null) {
            Logger.log("getImage(): data is null.", Logger.ERROR);
            return null;
        }
        final PPTMHTImage image = this.createImage(null, buf);
        if (image == null) {
            Logger.log("Failed to load the image.", Logger.ERROR);
        }
        return image;
    }
    
    /**
     * The image must come from getImage, since it is cast to PPTMHTImage. The VML shape refers to
     * the file name assigned by the file list, and the bytes are queued as a base64 MIME part in
     * the slide's image file, which is written out when the slide ends.
     */
    public void drawImage(final float x, final float y, final float width, final float height, final Image image) {
        final String id = this.mShapeID.getNewID();
        final String imageFileName = this.mFileList.addImage((PPTMHTImage)image);
        this.mTmpOut.startInsert(this.mMarkShapeDef);
        this.mTmpOut.println("<v:shape id=\"" + id + "\" style='position:absolute;");
        this.mTmpOut.println("  left:" + x + "pt;top:" + y + "pt;width:" + width + "pt;" + "height:" + height + "pt'>");
        this.mTmpOut.println("  <v:imagedata src=\"" + imageFileName + "\" o:title=\"image\"/>");
        this.mTmpOut.println("</v:shape>");
        this.mTmpOut.endInsert();
        try {
            // Image data is written as a base64 MIME part, appended at the end of the page
            final ByteArrayInputStream imageData = new ByteArrayInputStream(((PPTMHTImage)image).getBytes());
            final OutputStream os = this.mPageProps.getImageFilesOut(this.mTmpDir);
            final PrintWriter pw = new PrintWriter(os);
            pw.println("------=_NextPart_01C6E7B4.78A1B170");
            pw.println("Content-Location: file:///C:/B1341081/aaa_files/" + imageFileName);
            pw.println("Content-Transfer-Encoding: base64");
            // The subtype is the last three characters of the file name; for example, a name
            // ending in .png gives image/png.
            pw.println("Content-Type: image/" + imageFileName.substring(imageFileName.length() - 3));
            pw.println("");
            // The flush is needed before encoding because Base64Util writes to the underlying
            // stream, bypassing the PrintWriter's buffer.
            pw.flush();
            Base64Util.encode(imageData, os);
            os.flush();
            // Two CRLFs end the encoded body before the next part boundary.
            os.write("\r\n".getBytes("UTF-8"));
            os.write("\r\n".getBytes("UTF-8"));
        }
        catch (Exception e) {
            Logger.log(e);
        }
    }
    
    /**
     * Links have no effect on the output.
     */
    public void setLinkSrc(final String url, final float x, final float y, final float w, final float h) {
    }
    
    public void setLinkDest(final String anchor, final float x, final float y) {
    }
    
    public void setLinkURI(final float x, final float y, final float w, final float h, final String uri) {
    }
    
    public void initProperties() {
    }
    
    public void setProperties(final Properties props) {
        this.mProps = props;
    }
    
    /**
     * Returns null regardless of setProperties.
     */
    public Properties getProperties() {
        return null;
    }
    
    /**
     * Clipping is not applied, so content outside the area is still written.
     */
    public void startClip(final float x, final float y, final float w, final float h) {
    }
    
    public void endClip() {
    }
    
    /**
     * Locale, dash patterns and outlines have no effect on the output.
     */
    public void setLocale(final String bcp47LangCode) {
    }
    
    public void setDashPattern(final int[] array, final int n) {
    }
    
    public void newOutline(final String title, final String destinationName, final String uri, final int pageNumber, final int itemLevel, final String options, final String gotoPage, final int openCloseStatus) {
    }
    
    /**
     * Rotation is ignored, so rotated content is drawn unrotated.
     */
    public void startRotation(final float cx, final float cy, final float alpha, final float tx, final float ty) {
    }
    
    public void endRotation() {
    }
}
