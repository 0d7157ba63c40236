/*
 * Creates definition objects from the keyword that introduces them, such as DEFINE SEQUENCE or
 * BEGIN FILLER BLOCK. A static table maps each keyword to a class loaded by name when this class
 * initializes. newInstance looks the keyword up, builds the class through either its no-argument
 * constructor or one matched to the given arguments, then sets its name and SQL function
 * converter. An unknown keyword and any failure during construction both yield null; failures are
 * also logged.
 */
package oracle.apps.xdo.template.eft.def;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.xdo.common.log.Logger;
import oracle.apps.xdo.template.eft.EFTTextTokenTypes;
import oracle.apps.xdo.template.eft.func.EFTSQLFunctionConverter;

/**
 * Definition Factory. All user defined definition should be registed
 * to the DEFINITIONS table(Hashable).
 */
public final class EFTDefinitionFactory implements EFTTextTokenTypes {
    /**
     * Shared by all callers, filled once in the static block and only read afterwards here.
     */
    protected final static Hashtable DEFINITIONS = new Hashtable(3);
    protected final static Hashtable DEFINITION_KIND = new Hashtable(10);

    public static final String   RCS_ID =
      "$Header: EFTDefinitionFactory.java 115.11 2006/08/19 02:34:13 devuser2 noship $";
    public final static boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID,
                                     "oracle.apps.xdo.template.eft.def");

    public EFTDefinitionFactory() {
        super();
    }

    static {
        // One try covers every registration, so if a Class.forName call fails, the keywords after
        // it are never registered and map to null.
        try {
            DEFINITIONS.put("DEFINE SEQUENCE", Class.forName("oracle.apps.xdo.template.eft.def.EFTSeqDefinition"));

            DEFINITIONS.put("DEFINE CONCATENATION", Class.forName("oracle.apps.xdo.template.eft.def.EFTConcatDefinition"));

            DEFINITIONS.put("DEFINE LEVEL", Class.forName("oracle.apps.xdo.template.eft.def.EFTLevelDefinition"));

            DEFINITIONS.put("REPLACE CHARACTERS", Class.forName("oracle.apps.xdo.template.eft.def.EFTReplaceCharsDefinition"));

            DEFINITIONS.put("BEGIN FILLER BLOCK", Class.forName("oracle.apps.xdo.template.eft.def.EFTBlockDefinition"));

            DEFINITIONS.put("DEFINE STRUCTURED CONCATENATION", Class.forName("oracle.apps.xdo.template.eft.def.EFTStructuredConcatenationDefinition"));

            DEFINITIONS.put("DEFINE VARIABLE", Class.forName("oracle.apps.xdo.template.eft.def.EFTVariableDefinition"));

            DEFINITIONS.put("FIELD DISPLAY CONDITION", Class.forName("oracle.apps.xdo.template.eft.def.EFTFieldDisplayCondition"));

        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public final static EFTDefinition newInstance(String type, String name,
                                                  EFTSQLFunctionConverter esfc) {
        EFTDefinition rtn;
        Class c;

        c = (Class)DEFINITIONS.get(type);
        rtn = null;
        try {
            if (c != null) {
                // Class.newInstance needs a public no-argument constructor; EFTBlockDefinition has
                // none, so BEGIN FILLER BLOCK yields null here and must use the Vector overload.
                rtn = (EFTDefinition)c.newInstance();
                rtn.setName(name);
                rtn.setSFC(esfc);
            }

        } catch (Exception e) {
            Logger.log(e);
            rtn = null;
        }

        return rtn;
    }

    public final static EFTDefinition newInstance(String type, String name,
                                                  Vector parameters,
                                                  EFTSQLFunctionConverter esfc) {
        EFTDefinition rtn;
        Class c;
        Class cr[] = new Class[parameters.size()];
        Object param[] = new Object[parameters.size()];

        c = (Class)DEFINITIONS.get(type);
        rtn = null;
        try {
            if (c != null) {
                int i;
                Constructor cc;

                for (i = 0; i < parameters.size(); i++) {
                    // Parameter types are the exact runtime classes, and getConstructor must match
                    // them exactly: a Vector holding a Boolean and an Integer finds
                    // EFTBlockDefinition(Boolean, Integer), but not a constructor declared with
                    // boolean, int or a supertype. A null element throws at getClass, so null is
                    // returned.
                    cr[i] = Class.forName(parameters.elementAt(i).getClass().getName());
                    param[i] = parameters.elementAt(i);
                }

                cc = c.getConstructor(cr);
                rtn = (EFTDefinition)cc.newInstance(param);
                rtn.setName(name);
                rtn.setSFC(esfc);
            }

        } catch (Exception e) {
            Logger.log(e);
            rtn = null;
        }

        return rtn;
    }
}
