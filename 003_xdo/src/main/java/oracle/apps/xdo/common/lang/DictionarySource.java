/*
 * Declares one factory method that builds a MessageDictionary from a prefix, locale and class
 * loader, declaring MissingResourceException for failure.
 */
package oracle.apps.xdo.common.lang;

import java.util.Locale;
import java.util.MissingResourceException;

import oracle.apps.fnd.common.VersionInfo;

public interface DictionarySource {
    static final String RCS_ID = "$Header: DictionarySource.java 115.0 2005/12/27 14:22 buser noship $";
    static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

    public MessageDictionary getNewDictionary
        (String prefix, Locale locale,ClassLoader cl) throws MissingResourceException;
}
