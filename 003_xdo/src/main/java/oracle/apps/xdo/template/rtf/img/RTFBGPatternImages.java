package oracle.apps.xdo.template.rtf.img;

/**
 * The twelve RTF shading patterns (horizontal, vertical, diagonals, grid, trellis; dark and
 * light) as 8 x 8 pixel rows for {@link XPMImageDecoder}: '@' marks a pixel of the pattern lines,
 * '.' one of the background.
 * DK_ patterns have lines two pixels wide, LT_ patterns one pixel wide.
 */
public final class RTFBGPatternImages
{
  public static final String[] DK_HORIZONTAL =
  {
    "@@@@@@@@", "@@@@@@@@", "........", "........",
    "@@@@@@@@", "@@@@@@@@", "........", "........"
  };

  public static final String[] DK_VERTICAL =
  {
    "@@..@@..", "@@..@@..", "@@..@@..", "@@..@@..",
    "@@..@@..", "@@..@@..", "@@..@@..", "@@..@@.."
  };

  public static final String[] DK_DWN_DIAGONAL =
  {
    "@@..@@..", ".@@..@@.", "..@@..@@", "@..@@..@",
    "@@..@@..", ".@@..@@.", "..@@..@@", "@..@@..@"
  };

  public static final String[] DK_UP_DIAGONAL =
  {
    "@@..@@..", "@..@@..@", "..@@..@@", ".@@..@@.",
    "@@..@@..", "@..@@..@", "..@@..@@", ".@@..@@."
  };

  public static final String[] DK_GRID =
  {
    "@@@@@@@@", "@@@@@@@@", "@@..@@..", "@@..@@..",
    "@@@@@@@@", "@@@@@@@@", "@@..@@..", "@@..@@.."
  };

  public static final String[] DK_TRELLIS =
  {
    "@@..@@..", "@@@@@@@@", "..@@..@@", "@@@@@@@@",
    "@@..@@..", "@@@@@@@@", "..@@..@@", "@@@@@@@@"
  };

  public static final String[] LT_HORIZONTAL =
  {
    "@@@@@@@@", "........", "........", "........",
    "@@@@@@@@", "........", "........", "........"
  };

  public static final String[] LT_VERTICAL =
  {
    "@...@...", "@...@...", "@...@...", "@...@...",
    "@...@...", "@...@...", "@...@...", "@...@..."
  };

  public static final String[] LT_DWN_DIAGONAL =
  {
    "@...@...", ".@...@..", "..@...@.", "...@...@",
    "@...@...", ".@...@..", "..@...@.", "...@...@"
  };

  public static final String[] LT_UP_DIAGONAL =
  {
    "@...@...", "...@...@", "..@...@.", ".@...@..",
    "@...@...", "...@...@", "..@...@.", ".@...@.."
  };

  public static final String[] LT_GRID =
  {
    "@@@@@@@@", "@...@...", "@...@...", "@...@...",
    "@@@@@@@@", "@...@...", "@...@...", "@...@..."
  };

  public static final String[] LT_TRELLIS =
  {
    "@...@...", ".@.@.@.@", "..@...@.", ".@.@.@.@",
    "@...@...", ".@.@.@.@", "..@...@.", ".@.@.@.@"
  };
}
