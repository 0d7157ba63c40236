package oracle.apps.xdo.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  This class substitutes specified set of input byte sequences to designated
 *  output byte sequences.
 */
public class SubstitutionableInputStream extends InputStream {
    public static final String RCS_ID = "$Header: SubstitutionableInputStream.java 115.2 2004/01/26 20:47:22 rroe noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.io");
    
    /**
     * from[i] is replaced by to[i]. Rules are tried in index order on every read().
     */
    private byte[][]            from;		// replacement source
    private byte[][]            to;
    private byte[]              buf;
    private int                 count;
    private PushbackInputStream in;
    private int                 pending;	// replacement bytes left in pushback, returned as is

    /**
     * Construct an SubstitutableInputStream instance.
     *
     * @param  in          source input stream
     * @param  from        byte sequences to replace
     * @param  to          replacing byte sequences.
     *                     the lengths of from and to must be same.
     * @exception IllegalArgumentException an IllegalArgumentException may occur.
     */
    public SubstitutionableInputStream(InputStream in, byte[][] from, byte[][] to)
                                     throws IllegalArgumentException,
                                            UnsupportedEncodingException {
    	// The pushback capacity is the sum, over all rules, of the longer of the two sequences.
    	// Example: "ab"->"xyz" and "c"->"" give 3+1 = 4.
    	int bufSize = 0;
    	
    	// Unequal array lengths throw IllegalArgumentException before any state is set.
    	if(from.length != to.length) { //must have same length!
    		throw new IllegalArgumentException("Length of byte sequence arrays are different.");
    	}
    	count = from.length;
		this.from = from;
		this.to = to;
    	
        //get "from" string length
        for(int i = 0; i < count; i++) {
        	if(this.from[i].length > this.to[i].length) {
        		bufSize += this.from[i].length;
        	} else {
    			bufSize += this.to[i].length;
        	}
        }
        this.in = new PushbackInputStream(in, bufSize);
        buf = new byte[bufSize];
     }

    /**
     * Construct an SubstitutableInputStream instance.
     * Strings are converted to bytes with ISO-8859-1.
     *
     * @param  in          source input stream
     * @param  replacedStrings An pattern of strings to replace.
     * @param  replacements  An array of replacing strings.
     * @param  encoding    not used
     * @exception IllegalArgumentException an IllegalArgumentException may occur.
     */
    public SubstitutionableInputStream(InputStream in,
									   String[] replacedStrings,
									   String[] replacements,
                                       String encoding)
                                     throws IllegalArgumentException,
                                            UnsupportedEncodingException {
    	int bufSize = 0;
    	
    	if(replacedStrings.length != replacements.length) { //must have same length!
    		throw new IllegalArgumentException("Length of keyword arrays are different.");
    	}
    	count = replacedStrings.length;
		from = new byte[count][];
		to = new byte[count][];
    	
    	for(int i = 0; i < count; i++) {
    		//register replacement ruels
			from[i] = replacedStrings[i].getBytes("ISO-8859-1");
    		to[i] = replacements[i].getBytes("ISO-8859-1");
        	if(from[i].length > to[i].length) {
        		bufSize += from[i].length;
        	} else {
    			bufSize += to[i].length;
        	}
        }
        this.in = new PushbackInputStream(in, bufSize);
        buf = new byte[bufSize];
     }
    
    /*
     * Reads a byte of data from this input stream.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  IOException  if an I/O error occurs.
     */
    public int read() throws IOException {
        // InputStream's bulk read methods call this method, so they also see the substitutions.
        if(pending > 0) {
        	pending--;
        	return in.read();
        }
        int c = in.read();
        int rep = 0;
        boolean matched = true;
        boolean bufRead = false;
    	
        for(int i = 0; i < count; i++) {
        	// A previous rule pushed bytes back, so the candidate first byte for this rule must be
        	// read again from pushback.
        	if(bufRead == true) {
        		c = in.read();
        		bufRead = false;
        	}
			// Every from sequence must be non-empty; an empty one throws
			// ArrayIndexOutOfBoundsException here.
			if(from[i][0] == (byte)c) { //from.length > 0
				byte[] bufTmp = new byte[from[i].length];
				bufTmp[0] = (byte)c;
    	        // The full candidate length is read even after a mismatch, so the whole run can be
    	        // pushed back intact.
    	        for(int len = 1; len < from[i].length; len++) {
                    int next = in.read();
            		// At end of input, only the bytes actually read are pushed back.
            		if(next == -1) { //encountered end  of input stream...
            			byte[] tmp = new byte[len];
            			for(int j = 0; j < len; j++) {
            				tmp[j] = bufTmp[j];
            			}
            			bufTmp = tmp;
            			matched = false; //end of input stream...
            			break;
            		}
                    bufTmp[len] = (byte)next;
            		if(bufTmp[len] != from[i][len]) {
            			matched = false;
            		}
                }
                // The replacement is pushed back and read again, so later rules (higher index) can
                // substitute at its start, while earlier rules cannot. Its other bytes are returned
                // as is.
                if(matched == true) {
                    //encountered a from string
                    in.unread(to[i]);
                    rep = to[i].length + Math.max(0, rep - from[i].length);
                } else {
                    in.unread(bufTmp);
                }
				// Each rule starts out assuming a match.
				matched = true;
				bufRead = true;
            }
		}
        // If any rule consumed bytes, the result comes from pushback. An empty replacement means
        // the byte after the match is returned.
        pending = Math.max(0, rep - 1);
        if(bufRead == true) {
        	return in.read();
        } else {
        	return c;
        }
    }
}
