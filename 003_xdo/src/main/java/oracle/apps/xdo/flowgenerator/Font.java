package oracle.apps.xdo.flowgenerator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * A font description with no setters; every field is fixed by a constructor. Style flags are
 * single bits combined with |. For example, BOLD | UNDERLINE is 0x5.
 */
public class Font
{
  public static final String RCS_ID =
     "$Header: Font.java 115.7 2006/03/17 17:15 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.flowgenerator");

    /**
     * PLAIN
     */
    public static final int PLAIN = 0x0;

    /**
     * BOLD
     */
    public static final int BOLD = 0x1;

    /**
     * ITALIC
     */
    public static final int ITALIC = 0x2;

    /**
     * Underline
     */
    public static final int UNDERLINE = 0x4;

    /**
     * Strike
     */
    public static final int STRIKE = 0x8;

    /**
     * Hidden
     */
    public static final int HIDDEN = 0x10;

    /**
     * -1 lies outside the RGB range 0 to 0xffffff, so it cannot clash with a real color. BLACK is
     * 0.
     */
    public static final int COLOR_NOT_DEFINED   = -1;
    public static final int BLACK               = 0;

    private String  mFamily;
    private int     mStyle;
    private float   mSize;
    private int     mColor;
    private int     mBGColor;

    /**
     * Create a font object.
     */
    public Font(String family, int style, float size, int color)
    {
        super();
        mFamily = family;
        mStyle  = style;
    mSize   = size;
        mColor  = color;
        mBGColor = COLOR_NOT_DEFINED; // -1: not defined
    }

    /**
     * Create a font object.
     */
   public Font(String family, int style, float size, int color, int bgColor)
    {
        super();
        mFamily = family;
        mStyle  = style;
    mSize   = size;
        mColor  = color;
        // Stored as given. Pass COLOR_NOT_DEFINED to get the same result as the four-argument
        // constructor.
        mBGColor = bgColor;
    }

    /**
     * Return font family  name.
     *
     * @return font family  name
     */
    public String getFamily()
    {
        return mFamily;
    }

    /**
     * Return font style.
     *
     * @return font style
     */
    public int getStyle()
    {
        return mStyle;
    }

    /**
     * Return font size.
     *
     * @return font size in point
     */
    public float getSize()
    {
        return mSize;
    }

    /**
     * Return font color.
     *
     * @return font color
     */
    public int getColor()
    {
        return mColor;
    }

    /**
     * Return font background color.
     *
     * @return font background color
     */
   public int getBGColor()
    {
        return mBGColor;
   }

}
