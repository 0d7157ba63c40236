/*
 * Turns an XML element that describes a key flexfield lexical into a FlexField that holds a
 * generated PL/SQL block and its ordered bind parameters. getFlexField reads the element's type
 * attribute and hands the element to one of four builders, which produce select, where, order-by
 * and segment-metadata calls into fnd_flex_xml_publisher_apis. Each builder reads a fixed list of
 * attributes in the order they are written into the call. A value starting with ':' stays in the
 * text as a bind placeholder and is registered as an input parameter, and any other value is
 * inlined through quoteLiteral as a quoted literal. Output placeholders are registered after every
 * input, so parameter positions follow the textual order of the placeholders.
 */
package oracle.apps.xdo.dataengine;

import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;

import org.w3c.dom.Element;

/**
 * Holds no instance fields, only the version constants, so one instance can serve any number of
 * elements.
 */
public class LexicalParser {
    /**
     * The header string is passed to VersionInfo when the class is initialized, through the
     * RCS_ID_RECORDED initializer below.
     */
    public static final String RCS_ID = "$Header: LexicalParser.java 115.3 2006/05/25 21:37:47 devone noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.xdo.dataengine");

    /**
     * Returns null both for a null element and for an unrecognised type, so callers must read null
     * as "not a flexfield lexical". Type matching ignores case, so ORACLE.APPS.FND.FLEX.KFF.WHERE
     * also reaches the where builder.
     */
    public FlexField getFlexField(Element textEle) {
        // flex stays null only on the early-return paths, and each recognised type replaces it
        // with a builder's result.
        FlexField flex = null;
        if (textEle == null) { //not lexical
            return null;
        }
        // Under the DOM API, getAttribute returns an empty string rather than null for a missing
        // attribute, so the comparisons below cannot throw and such an element reaches the final
        // else.
        String lexicalType = textEle.getAttribute("type");

        if (lexicalType.equalsIgnoreCase("oracle.apps.fnd.flex.kff.select")) {
            flex = get_lexical_fnd_flex_kff_select(textEle);
        } else if (lexicalType.equalsIgnoreCase("oracle.apps.fnd.flex.kff.where")) {
            flex = get_lexical_fnd_flex_kff_where(textEle);
        } else if (lexicalType.equalsIgnoreCase("oracle.apps.fnd.flex.kff.order_by")) {
            flex = get_lexical_fnd_flex_kff_order_by(textEle);
        } else if (lexicalType.equalsIgnoreCase("oracle.apps.fnd.flex.kff.segments_metadata")) {
            flex = get_lexical_fnd_flex_kff_segment_metadata(textEle);
        } else {
            return null;
        }
        return flex;
    }

    /**
    * Builds the PL/SQL call to fnd_flex_xml_publisher_apis.kff_select.
    * Attributes starting with ':' become bind parameters, others are quoted literals.
    */
    private FlexField get_lexical_fnd_flex_kff_select(Element ele) {
        FlexField flex = null;
        StringBuffer buff = new StringBuffer();
        String name = ele.getAttribute("name");
        flex = new FlexField();
        flex.type = "kff_select";
        // startParam is the 1-based position of the next bind placeholder and advances only for
        // ':'-prefixed attributes, so literal attributes take no position. For example, with
        // name=":FLEX", segments=":SEGS" and the rest literal, FLEX takes position 1, SEGS 2 and
        // x_select_expression 3.
        int startParam = 1;
        // The colon stays in name, so the call text carries ":FLEX" as a placeholder, while the
        // registered parameter name and flex.name drop it.
        if (name.startsWith(":")) {
            flex.addParameter(name.substring(1, name.length()), "I",
                              startParam++, Types.VARCHAR);
            flex.name = name.substring(1, name.length());
        } else {
            // flex.name is taken before quoting, so it never carries the added quotes.
            flex.name = name;
            name = quoteLiteral(name);
        }
        // Each remaining attribute follows the same rule: a ':' prefix becomes an input bind at
        // the next position, and anything else is inlined as a quoted literal.
        String as = ele.getAttribute("application_short_name");
        if (as.startsWith(":")) {
            flex.addParameter(as.substring(1, as.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            as = quoteLiteral(as);
        }
        String idc = ele.getAttribute("id_flex_code");
        if (idc.startsWith(":")) {
            flex.addParameter(idc.substring(1, idc.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            idc = quoteLiteral(idc);
        }
        String idn = ele.getAttribute("id_flex_num");
        if (idn.startsWith(":")) {
            flex.addParameter(idn.substring(1, idn.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            idn = quoteLiteral(idn);
        }
        String mifn = ele.getAttribute("multiple_id_flex_num");
        if (mifn.startsWith(":")) {
            flex.addParameter(mifn.substring(1, mifn.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            mifn = quoteLiteral(mifn);
        }
        String ctta = ele.getAttribute("code_combination_table_alias");
        if (ctta.startsWith(":")) {
            flex.addParameter(ctta.substring(1, ctta.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            ctta = quoteLiteral(ctta);
        }
        String segments = ele.getAttribute("segments");
        if (segments.startsWith(":")) {
            flex.addParameter(segments.substring(1, segments.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            segments = quoteLiteral(segments);
        }
        String sps = ele.getAttribute("show_parent_segments");
        if (sps.startsWith(":")) {
            flex.addParameter(sps.substring(1, sps.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            sps = quoteLiteral(sps);
        }
        String outputType = ele.getAttribute("output_type");
        if (outputType.startsWith(":")) {
            flex.addParameter(outputType.substring(1, outputType.length()),
                              "I", startParam++, Types.VARCHAR);
        } else {
            outputType = quoteLiteral(outputType);
        }

        // The call is appended in the same order in which the attributes were read and registered.
        // Binding goes by position, so reordering these appends without reordering the reads above
        // would bind values to the wrong placeholders.
        buff.append("begin \n fnd_flex_xml_publisher_apis.kff_select");
        buff.append(new StringBuffer("(").append(name).append(",\n").append(as).append(",\n").append(idc).append(",\n").toString());
        buff.append(new StringBuffer(idn).append(",\n").append(mifn).append(",\n").append(ctta).append(",\n").append(segments).append(",\n").toString());
        // :x_select_expression is the last placeholder in the text, which matches its registration
        // after all inputs.
        buff.append(new StringBuffer(sps).append(",\n").append(outputType).append(",\n").append(":x_select_expression )"+";").append(" \n end;\n").toString());
        flex.plSqlCall = buff.toString();
        // Marked "O" as an output, its position is the number of bound inputs plus one, for
        // example 3 when two attributes were binds. Setting plSqlCall before this line does not
        // change that position.
        flex.addParameter("x_select_expression", "O", startParam++,
                          Types.VARCHAR);
        return flex;
    }

    /**
    * Builds the PL/SQL block around fnd_flex_xml_publisher_apis.kff_where,
    * returning the where expression and its bind variables as a string.
    */
    private FlexField get_lexical_fnd_flex_kff_where(Element ele) {
        FlexField flex = null;
        StringBuffer buff = new StringBuffer();
        String name = ele.getAttribute("name");
        flex = new FlexField();
        flex.type = "kff_where";
        int startParam = 1;
        //name=:name
        if (name.startsWith(":")) {
            flex.addParameter(name.substring(1, name.length()), "I",
                              startParam++, Types.VARCHAR);
            flex.name = name.substring(1, name.length());
        } else {
            flex.name = name;
            name = quoteLiteral(name);
        }
        String as = ele.getAttribute("application_short_name");
        if (as.startsWith(":")) {
            flex.addParameter(as.substring(1, as.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            as = quoteLiteral(as);
        }
        String idc = ele.getAttribute("id_flex_code");
        if (idc.startsWith(":")) {
            flex.addParameter(idc.substring(1, idc.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            idc = quoteLiteral(idc);
        }
        String idn = ele.getAttribute("id_flex_num");
        if (idn.startsWith(":")) {
            flex.addParameter(idn.substring(1, idn.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            idn = quoteLiteral(idn);
        }
        // Unlike the select and order-by builders, this one reads no multiple_id_flex_num
        // attribute; operator and two operands follow segments instead.
        String ctta = ele.getAttribute("code_combination_table_alias");
        if (ctta.startsWith(":")) {
            flex.addParameter(ctta.substring(1, ctta.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            ctta = quoteLiteral(ctta);
        }
        String segments = ele.getAttribute("segments");
        if (segments.startsWith(":")) {
            flex.addParameter(segments.substring(1, segments.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            segments = quoteLiteral(segments);
        }
        // The operator is passed as a string argument, so it is bound or quoted like any other
        // attribute.
        String operator = ele.getAttribute("operator");
        if (operator.startsWith(":")) {
            flex.addParameter(operator.substring(1, operator.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            operator = quoteLiteral(operator);
        }
        String operand1 = ele.getAttribute("operand1");
        if (operand1.startsWith(":")) {
            flex.addParameter(operand1.substring(1, operand1.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            operand1 = quoteLiteral(operand1);
        }
        String operand2 = ele.getAttribute("operand2");
        if (operand2.startsWith(":")) {
            flex.addParameter(operand2.substring(1, operand2.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            operand2 = quoteLiteral(operand2);
        }
        // The DECLARE section holds locals that collect the bind variables kff_where returns
        // alongside the expression; x_bindString accumulates them within a 2000-character
        // varchar2.
        buff.append("DECLARE \n x_bind_variables fnd_flex_xml_publisher_apis.bind_variables; \n");
        buff.append(" x_numof_bind_variables number; \n x_bindString varchar2(2000) := ''; \n name varchar2(30);");
        buff.append("\n dataType  varchar2(30); \n value  varchar2(32000); \n");
        buff.append("BEGIN \n fnd_flex_xml_publisher_apis.kff_where");
        buff.append(new StringBuffer("(").append(name).append(",\n").append(as).append(",\n").append(idc).append(",\n").toString());
        buff.append(new StringBuffer(idn).append(",\n").append(ctta).append(",\n").append(segments).append(",\n").toString());
        // :x_where_expression is the only placeholder in the call itself, while
        // x_numof_bind_variables and x_bind_variables are PL/SQL locals filled by the procedure,
        // not JDBC binds.
        buff.append(new StringBuffer(operator).append(",\n").append(operand1).append(",\n").append(operand2).append(",\n").append(":x_where_expression,\n").toString());
        buff.append("x_numof_bind_variables,\nx_bind_variables); \n ");
        // When the returned collection is empty, the block returns before the :bindString
        // assignment, so the block gives that output no value.
        buff.append("IF (x_bind_variables.FIRST is null) then \n return; \n END IF; \n");
        // Each bind variable is flattened to name=value%TYPE; taking varchar2_value for VARCHAR2,
        // canonical_value for NUMBER, and for DATE the date formatted as yyyy-mm-dd HH24:MI:SS.
        // For example, two entries could yield P1=ABC%VARCHAR2;P2=2006-01-31 00:00:00%DATE;.
        buff.append("FOR i  IN x_bind_variables.FIRST .. x_bind_variables.LAST LOOP \nname :=x_bind_variables(i).name; \n dataType :=x_bind_variables(i).data_type;\nIF (dataType='VARCHAR2') THEN\nvalue :=  x_bind_variables(i).varchar2_value; \nELSIF (dataType='NUMBER') THEN\nvalue :=  x_bind_variables(i).canonical_value; \nELSIF (dataType='DATE')  THEN\nvalue :=  to_char(x_bind_variables(i).date_value,'yyyy-mm-dd HH24:MI:SS'); \nEND IF; \nx_bindString:=x_bindString||name||'='||nvl(value,'')||'%'||dataType||';';\nEND loop ; \n ");
        // This is the second placeholder after the call's :x_where_expression, which is why
        // bindString is registered after it.
        buff.append(":bindString:= x_bindString; \n END ;\n");
        // Both outputs are registered after every input and in textual order, so the where
        // expression takes the lower position and bindString the next one.
        flex.addParameter("x_where_expression", "O", startParam++,
                          Types.VARCHAR); //x_where_expression
        flex.addParameter("bindString", "O", startParam++, Types.VARCHAR);
        flex.plSqlCall = buff.toString();

        return flex;
    }

    /**
    * Builds the PL/SQL call to fnd_flex_xml_publisher_apis.kff_order_by.
    */
    private FlexField get_lexical_fnd_flex_kff_order_by(Element ele) {
        FlexField flex = null;
        StringBuffer buff = new StringBuffer();
        String name = ele.getAttribute("name");
        int startParam = 1;
        flex = new FlexField();
        flex.type = "kff_order_by";
        if (name.startsWith(":")) {
            flex.addParameter(name.substring(1, name.length()), "I",
                              startParam++, Types.VARCHAR);
            flex.name = name.substring(1, name.length());
        } else {
            flex.name = name;
            name = quoteLiteral(name);
        }
        String as = ele.getAttribute("application_short_name");
        if (as.startsWith(":")) {
            flex.addParameter(as.substring(1, as.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            as = quoteLiteral(as);
        }
        String idc = ele.getAttribute("id_flex_code");
        if (idc.startsWith(":")) {
            flex.addParameter(idc.substring(1, idc.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            idc = quoteLiteral(idc);
        }
        String idn = ele.getAttribute("id_flex_num");
        if (idn.startsWith(":")) {
            flex.addParameter(idn.substring(1, idn.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            idn = quoteLiteral(idn);
        }
        String mifn = ele.getAttribute("multiple_id_flex_num");
        if (mifn.startsWith(":")) {
            flex.addParameter(mifn.substring(1, mifn.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            mifn = quoteLiteral(mifn);
        }
        String ctta = ele.getAttribute("code_combination_table_alias");
        if (ctta.startsWith(":")) {
            flex.addParameter(ctta.substring(1, ctta.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            ctta = quoteLiteral(ctta);
        }
        String segments = ele.getAttribute("segments");
        if (segments.startsWith(":")) {
            flex.addParameter(segments.substring(1, segments.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            segments = quoteLiteral(segments);
        }
        String sps = ele.getAttribute("show_parent_segments");
        if (sps.startsWith(":")) {
            flex.addParameter(sps.substring(1, sps.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            sps = quoteLiteral(sps);
        }
        // The arguments match kff_select up to show_parent_segments but omit output_type, and the
        // single output :x_order_by_expression closes the list.
        buff.append("begin \n fnd_flex_xml_publisher_apis.kff_order_by");
        buff.append(new StringBuffer("(").append(name).append(",\n").append(as).append(",\n").append(idc).append(",\n").toString());
        buff.append(new StringBuffer(idn).append(",\n").append(mifn).append(",\n").append(ctta).append(",\n").append(segments).append(",\n").toString());
        buff.append(new StringBuffer(sps).append(",\n").append(":x_order_by_expression); \n end;\n").toString());
        flex.plSqlCall = buff.toString();
        // Its position is one more than the number of ':'-prefixed attributes among the eight read
        // above.
        flex.addParameter("x_order_by_expression", "O", startParam++,
                          Types.VARCHAR);
        return flex;
    }

    /**
    * Builds the PL/SQL call to fnd_flex_xml_publisher_apis.kff_segments_metadata.
    */
    private FlexField get_lexical_fnd_flex_kff_segment_metadata(Element ele) {
        FlexField flex = null;
        StringBuffer buff = new StringBuffer();
        String name = ele.getAttribute("name");
        flex = new FlexField();
        flex.type = "kff_segments_metadata";
        flex.name = name;
        int startParam = 1;
        if (name.startsWith(":")) {
            flex.addParameter(name.substring(1, name.length()), "I",
                              startParam++, Types.VARCHAR);
            flex.name = name.substring(1, name.length());
        } else {
            flex.name = name;
            name = quoteLiteral(name);
        }
        String as = ele.getAttribute("application_short_name");
        if (as.startsWith(":")) {
            flex.addParameter(as.substring(1, as.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            as = quoteLiteral(as);
        }
        String idc = ele.getAttribute("id_flex_code");
        if (idc.startsWith(":")) {
            flex.addParameter(idc.substring(1, idc.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            idc = quoteLiteral(idc);
        }
        String idn = ele.getAttribute("id_flex_num");
        if (idn.startsWith(":")) {
            flex.addParameter(idn.substring(1, idn.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            idn = quoteLiteral(idn);
        }
        String mifn = ele.getAttribute("multiple_id_flex_num");
        if (mifn.startsWith(":")) {
            flex.addParameter(mifn.substring(1, mifn.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            mifn = quoteLiteral(mifn);
        }
        String ctta = ele.getAttribute("code_combination_table_alias");
        if (ctta.startsWith(":")) {
            flex.addParameter(ctta.substring(1, ctta.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            ctta = quoteLiteral(ctta);
        }
        String segments = ele.getAttribute("segments");
        if (segments.startsWith(":")) {
            flex.addParameter(segments.substring(1, segments.length()), "I",
                              startParam++, Types.VARCHAR);
        } else {
            segments = quoteLiteral(segments);
        }
        String sps = ele.getAttribute("show_parent_segments");
        if (sps.startsWith(":")) {
            flex.addParameter(sps.substring(1, sps.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            sps = quoteLiteral(sps);
        }
        // metadata_type is the last input and sits just before the :x_metadata output in the call
        // text.
        String mt = ele.getAttribute("metadata_type");
        if (mt.startsWith(":")) {
            flex.addParameter(mt.substring(1, mt.length()), "I", startParam++,
                              Types.VARCHAR);
        } else {
            mt = quoteLiteral(mt);
        }
        buff.append("begin \n fnd_flex_xml_publisher_apis.kff_segments_metadata");
        buff.append(new StringBuffer("(").append(name).append(",\n").append(as).append(",\n").append(idc).append(",\n").toString());
        buff.append(new StringBuffer(idn).append(",\n").append(mifn).append(",\n").append(ctta).append(",\n").append(segments).append(",\n").toString());
        buff.append(new StringBuffer(sps).append(",\n").append(mt).append(",\n").append(":x_metadata); \n end; \n").toString());
        // Registering this before plSqlCall is assigned makes no difference, because only the
        // position value links it to the placeholder.
        flex.addParameter("x_metadata", "O", startParam++, Types.VARCHAR);
        flex.plSqlCall = buff.toString();
        return flex;
    }

    /**
    * Returns the value as a PL/SQL string literal, doubling embedded quotes.
    */
    private static String quoteLiteral(String value) {
        // Each single quote is doubled so the value cannot end the PL/SQL literal early; for
        // example, O'Brien becomes 'O''Brien'. A null argument would fail at value.length(), but
        // every caller passes a getAttribute result.
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                sb.append("''");
            } else {
                sb.append(c);
            }
        }
        return sb.append("'").toString();
    }
}
