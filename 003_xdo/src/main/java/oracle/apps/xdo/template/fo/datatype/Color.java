/*
 * Holds an RGB color as three public short channels and fills them from a string. Accepted forms
 * are #rrggbb or short hex, rgb() with integer or percentage parts, or one of the basic color
 * names in lower, upper or capitalized spelling. Every parse ends by clamping each channel into
 * 0..255, and names that are not recognized give black. hashCode packs the channels into one int,
 * which the Hashtable in ColorPool hashes on.
 */
package oracle.apps.xdo.template.fo.datatype;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;

public final class Color implements Serializable{

    /**
     * Black.
     */
    public Color() {
        mB = 0;
        mG = 0;
        mR = 0;
    }

    /**
     * The channels start at Java's default of zero, so a '#' string too short to read still yields
     * black.
     */
    public Color(String color_str)
    {
        parseColorStr(color_str);
    }

    /**
     * Gives the value of one hex digit: 'a' or 'A' masks to 1, and adding 9 gives 10. Any
     * character that is not a hex digit gives 0.
     */
    private final static short hexToShort(char c) {
        int result = 0;

        if ((c >= '0') && (c <= '9')) {
            result = (c & 0x0F);
        } else if (((c >= 'a') && (c <= 'f')) ||
                   ((c >= 'A') && (c <= 'F'))) {
            result = (c & 0x0F) + 9;
        }

        return ((short)result);
    }

    /**
     * Combines a high digit and a low digit: 'f' and 'f' give 15 * 16 + 15 = 255.
     */
    private final static short hexToShort(char h, char l) {
        return ((short)((hexToShort(h) << 4) | (hexToShort(l))));
    }

    public void parseColorStr(String color_str)
    {
        // Surrounding spaces are removed first. A null string throws here, and an empty one throws
        // at charAt(0).
        color_str = color_str.trim();

        if (color_str.charAt(0) == '#') {
            // More than six characters reads "#rrggbb" and ignores anything after it. Four to six
            // characters reads one digit per channel and doubles it, so "#fff" gives 255,
            // 255, 255. "#" with three characters or fewer leaves all channels as they were.
            if (color_str.length() > 6) {
                mR = hexToShort(color_str.charAt(1),
                                color_str.charAt(2));
                mG = hexToShort(color_str.charAt(3),
                                color_str.charAt(4));
                mB = hexToShort(color_str.charAt(5),
                                color_str.charAt(6));
            } else if (color_str.length() > 3) {
                // Each digit is paired with itself, so 'f' gives 0xff = 255 and '8' gives 0x88 =
                // 136.
                mR = hexToShort(color_str.charAt(1), color_str.charAt(1));
                mG = hexToShort(color_str.charAt(2), color_str.charAt(2));
                mB = hexToShort(color_str.charAt(3), color_str.charAt(3));
            }
        } else if (color_str.startsWith("rgb(")) {
            // Each part runs from just past the previous delimiter to the next comma, or to the
            // closing parenthesis for blue. A missing delimiter makes indexOf return -1, and
            // substring then throws.
            String str;
            int st = 4, ed;
            ed = color_str.indexOf(",", st);

            str = color_str.substring(st, ed).trim();

            if (!str.endsWith("%")) {
                // Plain numbers go through Short.valueOf, so text that is not a number throws
                // NumberFormatException. A value such as 300 is clamped to 255 later by clip.
                mR = Short.valueOf(str).shortValue();
            } else {
                // A percentage scales 255: "50%" gives 127.5, which is truncated to 127.
                mR = (short)(int)(255.0F * (float)(Float.valueOf(str.substring(0,
                                                         str.length() -
                                                         1)).floatValue() *
                         0.01));
            }

            // Moves st just past the comma, so the next part starts at the green value.
            st = ++ed;
            ed = color_str.indexOf(",", st);

            str = color_str.substring(st, ed).trim();

            if (!str.endsWith("%")) {
                mG = Short.valueOf(str).shortValue();
            } else {
                mG = (short)(int)(255.0F * (float)(Float.valueOf(str.substring(0,
                                                         str.length() -
                                                         1)).floatValue() *
                         0.01));
            }

            st = ++ed;
            // The third part ends at ')' rather than a comma.
            ed = color_str.indexOf(")", st);

            str = color_str.substring(st, ed).trim();

            if (!str.endsWith("%")) {
                mB = Short.valueOf(str).shortValue();
            } else {
                mB = (short)(int)(255.0F * (float)(Float.valueOf(str.substring(0,
                                                         str.length() -
                                                         1)).floatValue() *
                         0.01));
            }
        } else {
            // Names are matched by comparing String.hashCode values against three spellings of
            // each name: lower, upper and capitalized. Mixed casings such as "bLUE" fall through
            // as not matched.
            int hash = color_str.hashCode();

            boolean invalid = false;
            char c = color_str.charAt(0);

            // A "light" prefix in one of those three spellings is dropped, so "lightblue" is
            // matched as "blue" and gets blue's values.
            if (c == 'l' || c == 'L') {
                if (color_str.startsWith("light") ||
                    color_str.startsWith("Light") ||
                    color_str.startsWith("LIGHT")) {
                    c = color_str.charAt(5);
                    color_str = color_str.substring(5);
                    hash = color_str.hashCode();
                }
            }

            // The first letter picks the candidate names; b and g are split again on the last
            // letter.
            switch (c) {
            case 'a':
            case 'A':
                if ("aqua".hashCode() == hash ||
                    "AQUA".hashCode() == hash ||
                    "Aqua".hashCode() == hash) {
                    mR = 0x00;
                    mG = 0xFF;
                    mB = 0xFF;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'b':
            case 'B':
                // A b-name ending in neither e nor k becomes black without the invalid flag, which
                // gives the same result.
                switch (color_str.charAt(color_str.length() - 1)) {
                case 'e':
                case 'E':
                    if ("blue".hashCode() == hash ||
                        "BLUE".hashCode() == hash ||
                        "Blue".hashCode() == hash) {
                        mR = 0x00;
                        mG = 0x00;
                        mB = 0xFF;
                    } else {
                        invalid =
                            true;
                    }

                    break;

                case 'k':
                case 'K':
                    if ("black".hashCode() == hash ||
                        "BLACK".hashCode() == hash ||
                        "Black".hashCode() == hash) {
                        mR = 0x00;
                        mG = 0x00;
                        mB = 0x00;
                    } else {
                        invalid =
                            true;
                    }

                    break;

                default:
                    mR = 0x00;
                    mG = 0x00;
                    mB = 0x00;
                    break;
                }

                break;

            case 'f':
            case 'F':
                if ("fuchsia".hashCode() == hash ||
                    "FUCHSIA".hashCode() == hash ||
                    "Fuchsia".hashCode() == hash) {
                    mR = 0xFF;
                    mG = 0x00;
                    mB = 0xFF;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'g':
            case 'G':
                switch (color_str.charAt(color_str.length() - 1)) {
                case 'n':
                case 'N':
                    if ("green".hashCode() == hash ||
                        "GREEN".hashCode() == hash ||
                        "Green".hashCode() == hash) {
                        mR = 0x00;
                        mG = 0x80;
                        mB = 0x00;
                    } else {
                        invalid =
                            true;
                    }

                    break;

                case 'y':
                case 'Y':
                    // Both the gray and grey spellings are accepted.
                    if ("gray".hashCode() == hash ||
                        "GRAY".hashCode() == hash ||
                        "Gray".hashCode() == hash ||
                        "grey".hashCode() == hash ||
                        "GREY".hashCode() == hash ||
                        "Grey".hashCode() == hash) {
                        mR = 0x80;
                        mG = 0x80;
                        mB = 0x80;
                    } else {
                        invalid =
                            true;
                    }

                    break;

                default:
                    mR = 0x00;
                    mG = 0x00;
                    mB = 0x00;
                    break;
                }

                break;

            case 'l':
            case 'L':

                // Reached for names like "lime" that start with l but have no light prefix, and
                // also after a prefix is stripped, as in "lightlime".
                if ("lime".hashCode() == hash ||
                    "LIME".hashCode() == hash ||
                    "Lime".hashCode() == hash) {
                    mR = 0x00;
                    mG = 0xFF;
                    mB = 0x00;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'm':
            case 'M':
                if ("maroon".hashCode() == hash ||
                    "MAROON".hashCode() == hash ||
                    "Maroon".hashCode() == hash) {
                    mR = 0x80;
                    mG = 0x00;
                    mB = 0x00;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'n':
            case 'N':
                if ("navy".hashCode() == hash ||
                    "NAVY".hashCode() == hash ||
                    "Navy".hashCode() == hash) {
                    mR = 0x00;
                    mG = 0x00;
                    mB = 0x80;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'o':
            case 'O':
                if ("olive".hashCode() == hash ||
                    "OLIVE".hashCode() == hash ||
                    "Olive".hashCode() == hash) {
                    mR = 0x80;
                    mG = 0x80;
                    mB = 0x00;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'p':
            case 'P':
                if ("purple".hashCode() == hash ||
                    "PURPLE".hashCode() == hash ||
                    "Purple".hashCode() == hash) {
                    mR = 0x80;
                    mG = 0x00;
                    mB = 0x80;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'r':
            case 'R':
                if ("red".hashCode() == hash ||
                    "RED".hashCode() == hash ||
                    "Red".hashCode() == hash) {
                    mR = 0xFF;
                    mG = 0x00;
                    mB = 0x00;
                } else {
                    invalid =
                        true;
                }

                break;

            case 's':
            case 'S':
                if ("silver".hashCode() == hash ||
                    "SILVER".hashCode() == hash ||
                    "Silver".hashCode() == hash) {
                    // Silver is 0xc0, that is 192, on each channel.
                    mR = 0xc0;
                    mG = 0xc0;
                    mB = 0xc0;
                } else {
                    invalid =
                        true;
                }

                break;

            case 't':
            case 'T':
                if ("teal".hashCode() == hash ||
                    "TEAL".hashCode() == hash ||
                    "Teal".hashCode() == hash) {
                    mR = 0x00;
                    mG = 0x80;
                    mB = 0x80;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'w':
            case 'W':
                if ("white".hashCode() == hash ||
                    "WHITE".hashCode() == hash ||
                    "White".hashCode() == hash) {
                    mR = 0x100;
                    mG = 0x100;
                    mB = 0x100;
                } else {
                    invalid =
                        true;
                }

                break;

            case 'y':
            case 'Y':

                if ("yellow".hashCode() == hash ||
                    "YELLOW".hashCode() == hash ||
                    "Yellow".hashCode() == hash) {
                    mR = 0xff;
                    mG = 0xff;
                    mB = 0x00;
                } else {
                    invalid =
                        true;
                }

                break;

            default:
                mR = 0x00;
                mG = 0x00;
                mB = 0x00;
                break;
            }

            // Any name that did not match ends as black, the same as an unknown first letter.
            if (invalid) {
                mR = 0x00;
                mG = 0x00;
                mB = 0x00;
            }
        }

        // Brings every channel into 0..255, whichever branch set it.
        clip();
    }

    /**
     * Takes a Color parameter, so it is an overload and not equals(Object). Returns true when all
     * three channels match. A null argument throws NullPointerException.
     */
    public boolean equals(Color c)
    {
        if ((c.mR == mR) && (c.mG == mG) && (c.mB == mB)) {
            return (true);
        }

        return (false);
    }

    private void clip()
    {
        if (mR > 255) {
            mR = 255;
        }

        if (mG > 255) {
            mG = 255;
        }

        if (mB > 255) {
            mB = 255;
        }

        if (mR < 0) {
            mR = 0;
        }

        if (mG < 0) {
            mG = 0;
        }

        if (mB < 0) {
            mB = 0;
        }
    }

    /**
     * Computes r * 65536 + g * 256 + b, so (255, 0, 0) gives 16711680. The result is distinct for
     * any channels within 0..255.
     */
    public int hashCode()
    {
        return (mR * 256 * 256 + mG * 256 + mB);
    }

    /**
     * The channels are public, so direct writes skip the clamping that clip applies.
     */
    public short mR;
    public short mG;
    public short mB;
    static final public String RCS_ID =
        "$Header: Color.java 115.13 2006/08/31 22:29:20 devuser1 noship $";
    static final public boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.template.fo.datatype");
}
