package oracle.apps.xdo.t2xml;

/**
 * Represents a line in the flat file whose fields are separated by a
 * delimiter. A delimiter preceded by the escape character is part of the
 * field.
 */
public class DelimitedContainer implements IContainer {

    private SimpleStringParser mFields;

    private boolean mbRollBackOneObj = false;

    /**
     * Last value returned by nextField. It is null before the first call.
     */
    private String mCurrentObject;

    /**
     * @param record the line
     * @param delimiter field separator
     * @param escapeChar escape character, or null
     */
    public DelimitedContainer(String record, String delimiter, String escapeChar) {
        mFields = new SimpleStringParser(record, delimiter, escapeChar);
    }

    /**
     * Will roll back one field. The next call to nextField
     * method will return the same data.
     */
    public void rollbackObject () {
        mbRollBackOneObj = true;
    }

    public String getCurrentObject () {
        return mCurrentObject;
    }

    /**
     * Returns the next field, or null when the line has no more.
     */
    public String nextField () {
        if (mbRollBackOneObj) {
            mbRollBackOneObj = false;
            return getCurrentObject();
        }
        mCurrentObject = mFields.hasMoreTokens() ? mFields.nextToken() : null;
        return mCurrentObject;
    }

    public boolean hasMoreFields () {
        return mbRollBackOneObj || mFields.hasMoreTokens();
    }
}
