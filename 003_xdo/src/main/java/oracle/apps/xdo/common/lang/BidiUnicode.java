/*
 * Implements a subset of the Unicode bidirectional algorithm over XDOChar arrays. Characters are
 * typed from a Latin-1 table plus fixed ranges, then explicit embedding and override codes assign
 * levels and are removed. Each run of equal level then goes through the weak, neutral and implicit
 * rules in that order. resolve stores the types, levels and filtered characters in fields that the
 * getters return, so resolve must come first, and each call replaces the earlier results. reorder
 * then mirrors brackets and reverses runs for display, using levels that still follow logical
 * order.
 */
package oracle.apps.xdo.common.lang;

import java.io.ByteArrayOutputStream;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class BidiUnicode {
    public static final String RCS_ID = "$Header: BidiUnicode.java 115.13 2005/08/25 19:38:18 auser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.common.lang");

    public static final byte L   = 0;
    public static final byte LRE = 1;
    public static final byte LRO = 2;
    public static final byte R   = 3;
    public static final byte AL  = 4;
    public static final byte RLE = 5;
    public static final byte RLO = 6;
    public static final byte PDF = 7;
    public static final byte EN  = 8;
    public static final byte ES  = 9;
    public static final byte ET  = 10;
    public static final byte AN  = 11;
    public static final byte CS  = 12;
    public static final byte NSM = 13;
    public static final byte BN  = 14;
    public static final byte B   = 15;
    public static final byte S   = 16;
    public static final byte WS  = 17;
    public static final byte ON  = 18;

    /**
     * Indexed by char value up to 0xFF. Entries never assigned stay 0, which is L and covers the
     * ASCII and Latin-1 letters, and changeType can overwrite any entry.
     */
    private byte[] mLatin1Types=new byte[256];
    public static final byte STRONG=0;
    public static final byte WEAK=1;
    public static final byte NEUTRAL=2;
    /**
     * Entries not set below stay 0 (STRONG), which covers L, R, AL and the four embedding and
     * override codes.
     */
    private static final byte[] categories=new byte[19];
    static {
        categories[PDF ]=categories[EN]  =categories[ES]  =categories[ET]  =categories[AN]  =
        categories[CS]  =categories[NSM] =categories[BN ] =WEAK;
        categories[B]   =categories[S]   =categories[WS]  =categories[ON]  =NEUTRAL;
    }
    private byte mBaseLevel=0;
    private XDOChar[] mInStr=null;
    private byte[] mInTypes=null;
    private byte[] mResolvedTypes=null;
    private byte[] mResolvedLevels=null;
    private XDOChar[] mResolvedStr=null;

    public BidiUnicode() {
        mLatin1Types[0x00]=BN;  mLatin1Types[0x01]=BN;  mLatin1Types[0x02]=BN;
        mLatin1Types[0x03]=BN;  mLatin1Types[0x04]=BN;  mLatin1Types[0x05]=BN;
        mLatin1Types[0x06]=BN;  mLatin1Types[0x07]=BN;  mLatin1Types[0x08]=BN;
        mLatin1Types[0x09]=S;   mLatin1Types[0x0A]=B;   mLatin1Types[0x0B]=S;
        mLatin1Types[0x0C]=WS;  mLatin1Types[0x0D]=B;   mLatin1Types[0x0E]=BN;
        mLatin1Types[0x0F]=BN;
        mLatin1Types[0x10]=BN;  mLatin1Types[0x11]=BN;  mLatin1Types[0x12]=BN;
        mLatin1Types[0x13]=BN;  mLatin1Types[0x14]=BN;  mLatin1Types[0x15]=BN;
        mLatin1Types[0x16]=BN;  mLatin1Types[0x17]=BN;  mLatin1Types[0x18]=BN;
        mLatin1Types[0x19]=BN;  mLatin1Types[0x1A]=BN;  mLatin1Types[0x1B]=BN;
        mLatin1Types[0x1C]=B;   mLatin1Types[0x1D]=B;   mLatin1Types[0x1E]=B;
        mLatin1Types[0x1F]=S;   mLatin1Types[0x20]=WS;  mLatin1Types[0x21]=ON;
        mLatin1Types[0x22]=ON;  mLatin1Types[0x23]=ET;  mLatin1Types[0x24]=ET;
        mLatin1Types[0x25]=ET;  mLatin1Types[0x26]=ON;  mLatin1Types[0x27]=ON;
        mLatin1Types[0x28]=ON;  mLatin1Types[0x29]=ON;  mLatin1Types[0x2A]=ON;
        mLatin1Types[0x2B]=ET;  mLatin1Types[0x2C]=CS;  mLatin1Types[0x2D]=ET;
        mLatin1Types[0x2E]=CS;  mLatin1Types[0x2F]=ES;
        mLatin1Types[0x30]=EN;  mLatin1Types[0x31]=EN;  mLatin1Types[0x32]=EN;
        mLatin1Types[0x33]=EN;  mLatin1Types[0x34]=EN;  mLatin1Types[0x35]=EN;
        mLatin1Types[0x36]=EN;  mLatin1Types[0x37]=EN;  mLatin1Types[0x38]=EN;
        mLatin1Types[0x39]=EN;  mLatin1Types[0x3A]=CS;  mLatin1Types[0x3B]=ON;
        mLatin1Types[0x3C]=ON;  mLatin1Types[0x3D]=ON;  mLatin1Types[0x3E]=ON;
        mLatin1Types[0x3F]=ON;  mLatin1Types[0x40]=ON;
        mLatin1Types[0x5B]=ON;  mLatin1Types[0x5C]=ON;  mLatin1Types[0x5D]=ON;
        mLatin1Types[0x5E]=ON;  mLatin1Types[0x5F]=ON;  mLatin1Types[0x60]=ON;
        mLatin1Types[0x7B]=ON;  mLatin1Types[0x7C]=ON;  mLatin1Types[0x7D]=ON;
        mLatin1Types[0x7E]=ON;  mLatin1Types[0x7F]=BN;
        mLatin1Types[0x80]=BN;  mLatin1Types[0x81]=BN;  mLatin1Types[0x82]=BN;
        mLatin1Types[0x83]=BN;  mLatin1Types[0x84]=BN;  mLatin1Types[0x85]=B;
        mLatin1Types[0x86]=BN;  mLatin1Types[0x87]=BN;  mLatin1Types[0x88]=BN;
        mLatin1Types[0x89]=BN;  mLatin1Types[0x8A]=BN;  mLatin1Types[0x8B]=BN;
        mLatin1Types[0x8C]=BN;  mLatin1Types[0x8D]=BN;  mLatin1Types[0x8E]=BN;
        mLatin1Types[0x8F]=BN;
        mLatin1Types[0x90]=BN;  mLatin1Types[0x91]=BN;  mLatin1Types[0x92]=BN;
        mLatin1Types[0x93]=BN;  mLatin1Types[0x94]=BN;  mLatin1Types[0x95]=BN;
        mLatin1Types[0x96]=BN;  mLatin1Types[0x97]=BN;  mLatin1Types[0x98]=BN;
        mLatin1Types[0x99]=BN;  mLatin1Types[0x9A]=BN;  mLatin1Types[0x9B]=BN;
        mLatin1Types[0x9C]=BN;  mLatin1Types[0x9D]=BN;  mLatin1Types[0x9E]=BN;
        mLatin1Types[0x9F]=BN;
        mLatin1Types[0xA0]=CS;  mLatin1Types[0xA1]=ON;  mLatin1Types[0xA2]=ET;
        mLatin1Types[0xA3]=ET;  mLatin1Types[0xA4]=ET;  mLatin1Types[0xA5]=ET;
        mLatin1Types[0xA6]=ON;  mLatin1Types[0xA7]=ON;  mLatin1Types[0xA8]=ON;
        mLatin1Types[0xA9]=ON;  /*a=L*/   mLatin1Types[0xAB]=ON;  mLatin1Types[0xAC]=ON;
        mLatin1Types[0xAD]=ON;  mLatin1Types[0xAE]=ON;  mLatin1Types[0xAF]=ON;
        mLatin1Types[0xB0]=ET;  mLatin1Types[0xB1]=ET;  mLatin1Types[0xB2]=EN;
        mLatin1Types[0xB3]=EN;  mLatin1Types[0xB4]=ON;  /*u=L*/   mLatin1Types[0xB6]=ON;
        mLatin1Types[0xB7]=ON;  mLatin1Types[0xB8]=ON;  mLatin1Types[0xB9]=EN;
        /*o=L*/   mLatin1Types[0xBB]=ON;  mLatin1Types[0xBC]=ON;  mLatin1Types[0xBD]=ON;
        mLatin1Types[0xBE]=ON;  mLatin1Types[0xBF]=ON;
        mLatin1Types[0xD7]=ON;
        mLatin1Types[0xF7]=ON;
    }
    /**
     * Clears the earlier results first, so the getters never mix arrays from two different inputs.
     */
    public void resolve(XDOChar[] ch,int baseLevel) {
        mBaseLevel =(byte)baseLevel;
        mInStr=ch;
        mInTypes= null;
        mResolvedTypes  =null;
        mResolvedLevels =null;
        mResolvedStr     =null;
        process(ch,(byte)baseLevel);
    }

    private String XDOCharToString(XDOChar[] x) {
        char[] c=new char[x.length];
        for (int i=0; i<c.length; i++) c[i]=x[i].ch;
        return new String(c);
    }
    public byte[] getInitialTypes() {
        return mInTypes;
    }
    /**
     * Each getter returns the stored array itself rather than a copy, and all of them are null
     * before the first resolve.
     */
    public byte[] getResolvedTypes() {
        return mResolvedTypes;
    }
    public byte[] getResolvedLevels() {
        return mResolvedLevels;
    }
    public XDOChar[] getResolvedString() {
        return mResolvedStr;
    }

    /**
     * Treats the whole input as one line. The loop splits it into maximal runs of equal explicit
     * level and resolves each run separately.
     */
    private void process(XDOChar[] ch,byte baseLevel)
    {
        mInTypes=stringToTypes(ch);
        // Xn
        resolveExplicitLevels();
        int len=mResolvedTypes.length;
        int line_start=0;
        byte  sos,eos;
        byte  prev_level=baseLevel;
        byte level,next_level;
        while (line_start<len)
        {
            level=mResolvedLevels[line_start];

            int line_end=line_start+1;
            while (line_end<len&&mResolvedLevels[line_end]==level) line_end++;

            // After the last run, the base level stands in for the following level.
            next_level=(line_end<len)?mResolvedLevels[line_end]:baseLevel;

            // sos and eos take the direction of the higher of the two neighbouring levels. For
            // example, a run at level 1 following base level 0 gives max 1, which is odd, so sos
            // is R.
            sos=even(Math.max(prev_level,level))?L:R;
            eos=even(Math.max(level,next_level))?L:R;
            resolveWeak(sos,eos,mResolvedTypes,line_start,line_end);
            resolveNeutral(sos,eos,even(level)?L:R,mResolvedTypes,line_start,line_end);
            // Only levels inside [line_start, line_end) change here, so the next run's level, read
            // on the following pass, is still its explicit level.
            resolveImplicitLevels(mResolvedTypes,mResolvedLevels,line_start,line_end);
            prev_level=level;
            line_start=line_end;
        }
    }

    private static boolean even(int i) {
        if ((i&1)!=0) return false;
        else return true;
    }

    private static boolean isStrong(byte c) {
        if (categories[c]!=STRONG) return false;
        else return true;
    }

    private static boolean isWeak(byte c) {
        if (categories[c]!=WEAK) return false;
        else return true;
    }

    private static boolean isNeutral(byte c) {
        if (categories[c]!=NEUTRAL) return false;
        else return true;
    }

    private void setType(byte[] bi, int s,int e,byte t) {
        for (int i=s;i<e;i++) bi[i]=t;
    }
    public void changeType(int ic, byte t)
    {
        // Characters above 0xFF have fixed types in charToType and cannot be overridden.
        if (ic>0xFF) return;
        mLatin1Types[ic]=t;
    }

    private byte charToType(char c) {
        if (c<=0xFF) return mLatin1Types[c];
        // This test must come before the AL range below, which also contains 0x0660-0x0669, so
        // that Arabic-Indic digits resolve to AN.
        if (c>=0x0660&&c<=0x0669) return AN;

        if ( (c>=0x0590 && c<=0x05FF) ||
             (c>=0xFB1D && c<=0xFB4F)) return R;
        if ( (c>=0x0600 && c<=0x07BF) ||
             (c>=0xFB50 && c<=0xFDFF) ||
             (c>=0xFE70 && c<=0xFEFF)) {
            return AL;
        }
        // Every code point not matched above, including every other one above 0xFF, is typed L.
        switch (c) {
            case 0x202A:  return LRE;
            case 0x202B:  return RLE;
            case 0x202C:  return PDF;
            case 0x202D:  return LRO;
            case 0x202E:  return RLO;
            default:      return L;
        }
    }
    private byte[] stringToTypes(String s) {
        int len=s.length();
        byte[] b=new byte[len];
        for (int i=0; i<len; i++) b[i]=charToType(s.charAt(i));
        return b;
    }
    private byte[] stringToTypes(XDOChar[] x) {
        int len=x.length;
        byte[] b=new byte[len];
        for (int i=0; i<len; i++) b[i]=charToType(x[i].ch);
        return b;
    }

    /**
     * greaterEven maps 0 to 2 and 1 to 2; greaterOdd maps 0 to 1 and 1 to 3.
     */
    private byte greaterEven(byte j) {
      return (byte)(even(j)?j+2:j+1);
    }
    private byte greaterOdd(byte j) {
      return (byte)(even(j)?j+1:j+2);
    }

    /**
     * Walks the initial types with two parallel stacks that save the level and override flag for
     * each open embedding. Every character other than an embedding code, PDF or BN is emitted with
     * the current level and either its own type or the override direction.
     */
    private void resolveExplicitLevels() {
        ByteArrayOutputStream levels=new ByteArrayOutputStream();
        ByteArrayOutputStream types=new ByteArrayOutputStream();
        Vector v=new Vector();

        byte cur_embed_level=mBaseLevel;
        Stack embedStack=new java.util.Stack();
        Stack flagStack=new java.util.Stack();
        // ON here means no override is active; under LRO or RLO it holds L or R, which replaces
        // each character's type.
        byte cur_flag=ON;
        for (int i=0; i<mInTypes.length; i++) {
            byte t=mInTypes[i];
            switch (t) {
                case RLE:
                    byte aln=greaterOdd(cur_embed_level);
                    embedStack.push(new Byte(cur_embed_level));
                    flagStack.push (new Byte(cur_flag));
                    cur_embed_level=aln;
                    cur_flag=ON;
                    break;
                case LRE:
                    byte ale=greaterEven(cur_embed_level);
                    embedStack.push(new Byte(cur_embed_level));
                    flagStack.push (new Byte(cur_flag));
                    cur_embed_level=ale;
                    cur_flag=ON;
                    break;
                case LRO:
                    ale=greaterEven(cur_embed_level);
                    embedStack.push(new Byte(cur_embed_level));
                    flagStack.push (new Byte(cur_flag));
                    cur_embed_level=ale;
                    cur_flag=L;
                    break;
                case RLO:
                    aln=greaterOdd(cur_embed_level);
                    embedStack.push(new Byte(cur_embed_level));
                    flagStack.push (new Byte(cur_flag));
                    cur_embed_level=aln;
                    cur_flag=R;
                    break;
                // A PDF with nothing to close is ignored by catching the empty-stack exception.
                case PDF:
                    try {
                        cur_embed_level=((Byte)embedStack.pop()).byteValue();
                        cur_flag=((Byte)flagStack.pop()).byteValue();
                    }catch (EmptyStackException e) {}
                    break;
                // BN characters are dropped along with the embedding codes, so the three output
                // arrays hold only retained characters and stay index-aligned.
                case BN:
                    break;
                default:
                    levels.write(cur_embed_level);
                    if (cur_flag!=ON) types.write(cur_flag);
                    else types.write(t);
                    // The XDOChar objects are shared with the input array, not copied, so mirror
                    // later edits those same objects.
                    if (mInStr!=null) v.addElement(mInStr[i]);
            }
        }
        mResolvedTypes       =types.toByteArray();
        mResolvedLevels      =levels.toByteArray();
        mResolvedStr=vectorToXDOChars(v);
    }

    private XDOChar[] vectorToXDOChars(Vector v) {
        XDOChar[] c=new XDOChar[v.size()];
        for (int i=0; i<v.size(); i++) c[i]=(XDOChar)v.elementAt(i);
        return c;
    }

    /**
     * Applies W1-W7 to inte[start,end) in place, with sos and eos standing in for the types beyond
     * either end.
     */
    private void resolveWeak(byte sos,byte eos,byte[] inte,int start,int end)
    {
        // W1
        byte prev_type=sos;
        // AL counts as strong, so a run made only of L, R and AL skips straight to the AL-to-R
        // step.
        boolean has_weak=false;
        for (int i=start; i<end; i++) {
            byte type=inte[i];
            if (type==NSM) inte[i]=prev_type;
            prev_type = type;
            if (isWeak(type)) has_weak=true;
        }

        // no weak types: only W3 applies
        if (!has_weak) {
            for (int i=start; i<end; i++) if (inte[i]==AL) inte[i]=R;
            return;
        }

        // W2
        byte last_strong=sos;
        for (int i=start; i<end; i++)
        {
            byte type=inte[i];
            // For example, AL EN becomes AL AN. last_strong starts at sos, which is only L or R,
            // so an EN before any AL in the run stays EN.
            if (type==EN&&last_strong==AL) inte[i]=AN;
            if (isStrong(type)) last_strong=type;
        }
        // W3
        for (int i=start; i<end; i++) if (inte[i]==AL) inte[i]=R;

        // W4
        for (int i=start+1; i<end-1; i++) {
            byte type =inte[i];
            byte prior=inte[i-1];
            byte next =inte[i+1];
            // A single separator between two numbers joins them; for example, "1,5" typed EN CS EN
            // becomes EN EN EN. The loop skips the run's first and last positions because each
            // test needs both neighbours.
            if ((type==ES||type==CS)&&prior==EN&&next==EN) inte[i]=EN;
            else if (type==CS&&prior==AN&&next==AN) inte[i]=AN;
        }

        // W5
        for (int i=start; i<end; i++)
            if (inte[i]==ET)
            {
                // A whole sequence of ET becomes EN if a European number touches either end; for
                // example, "$5" typed ET EN becomes EN EN. sos and eos are only L or R, so the
                // run's edges never count as EN.
                int s=i;
                int e=s+1;
                while (e<end&&inte[e]==ET) e++;
                byte prior=s==start      ?sos:inte[s-1];
                byte next =e==end? eos:inte[e];
                if (prior==EN||next==EN) setType(inte,s,e,EN);
                // Jumps past the sequence, so the loop increment lands on e.
                i=e-1;
            }
        // W6
        for (int i=start; i<end; i++)
        {
            byte type=inte[i];
            // Separators and terminators left over become ON, so resolveNeutral treats them as
            // neutrals.
            if (type==ES||type==ET||type==CS) inte[i]=ON;
        }
        // W7
        last_strong=sos;
        for (int i=start; i<end; i++)
        {
            byte type=inte[i];
            // For example, L WS EN turns the EN into L because the last strong type is L; an sos
            // of L has the same effect.
            if (type==EN&&last_strong==L) inte[i]=L;
            if (isStrong(type)) last_strong=type;
        }
    }

    /**
     * Each maximal run of neutrals becomes L between two L, R between any mix of R, EN and AN, and
     * otherwise takes the embedding direction. At level 0, "R WS EN" turns WS into R, while "L WS
     * R" turns it into L from the even level.
     */
    private void resolveNeutral(byte sos,byte eos,byte embedding_dir,byte[] inte,int start,int end)
    {
        int s,e;
        for (int i=start; i<end; i++) if (isNeutral(inte[i]))
        {
            s=i;
            e=s+1;
            while (e<end&&isNeutral(inte[e])) e++;
            byte prior=s==start       ?sos:inte[s-1];
            byte next =e==end ?eos:inte[e];
            if (prior==L&&next==L) setType(inte,s,e,L);
            else if ((prior==R||prior==EN||prior==AN)&&
                (next ==R||next ==EN||next ==AN)) setType(inte,s,e,R);
            else setType(inte,s,e,embedding_dir);
            i=e-1;
        }
    }

    private void resolveImplicitLevels(byte[] inte,byte[] res,int start,int end)
    {
        // All positions in the run share one level, so the parity of the first one decides the
        // rule for the whole run.
        boolean even=even(res[start]);
        if (even)
        {
            for (int i=start; i<end; i++)
            {
                switch (inte[i]) {
                // At an even level, R rises by one and EN and AN rise by two, so an EN at level 0
                // ends at level 2.
                case    R:  res[i]++;
                        break;
                case   EN:
                case   AN:  res[i]+=2;
                        break;
                }
            }
        }
        else
        {
            // At an odd level, L, EN and AN each rise by one; for example, an L at level 1 becomes
            // level 2.
            for (int i=start; i<end; i++) if (inte[i]!=R) res[i]++;
        }
    }

    /**
     * Reverses c[s..d) in place; d is exclusive.
     */
    private static void reverseChars(XDOChar[] c,int s,int d)
    {
        int e=d-1;
        for (int i=s; i<e; i++,e--)
        {
            XDOChar cc=c[i];
            c[i]=c[e];
            c[e]=cc;
        }
    }
    /**
     * Reverses each maximal run whose level is at least lev.
     */
    private static void reverse(byte[] res,byte lev,XDOChar[] c)
    {
        int len=res.length;
        for (int i=0; i<len; i++) if (res[i]>=lev)
        {
            int s=i;
            int e=s+1;
            while (e<len&&res[e]>=lev) e++;
            reverseChars(c,s,e);
            i=e-1;
        }
    }
    private static void reorder(XDOChar[] c,byte[] un)
    {
        byte mm=0;
        // nm starts above any reachable level. If no odd level occurs, nm stays 100, mm stays
        // below it, and nothing is reversed.
        byte nm=100;
        for (int i=0; i<un.length; i++)
        {
            byte v=un[i];
            if (v>mm) mm=v;
            if (!even(v)&&v<nm) nm=v;
        }
        // Reverses from the highest level down to the lowest odd level. For levels 0 1 1 2, pass 2
        // reverses position 3 alone and pass 1 reverses positions 1 to 3.
        for (byte cc=mm; cc>=nm; cc--) reverse(un,cc,c);
    }

    /**
     * Swaps the listed bracket pairs only for characters at odd levels, editing ch on the XDOChar
     * objects themselves.
     */
    private static void mirror(XDOChar[] c, byte[] res) {
        int len =res.length;
        for (int i=0; i<len; i++) if (!even(res[i]))
        {
            switch (c[i].ch) {
            case '<'  : c[i].ch='>';  break;
            case '>'  : c[i].ch='<';  break;
            case ']'  : c[i].ch='[';  break;
            case '['  : c[i].ch=']';  break;
            case '}'  : c[i].ch='{';  break;
            case '{'  : c[i].ch='}';  break;
            case '('  : c[i].ch=')';  break;
            case ')'  : c[i].ch='(';  break;
            }
        }
    }
    public void reorder(XDOChar[] c,byte[] res,boolean mr) {
        // Mirroring must come first, because reorder permutes c but not res, after which res[i]
        // would no longer describe c[i].
        if (mr) mirror(c,res);
        reorder(c,res);
    }
}
