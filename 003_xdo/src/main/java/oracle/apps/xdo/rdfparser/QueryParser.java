/*
 * Splits a SQL query into its top-level SELECT, FROM, WHERE, GROUP, HAVING and ORDER clauses. The
 * constructor scans the text once and records each keyword found outside quotes and parentheses,
 * with its start offset, in list. It then calls parserQuery, which walks those records in order
 * and cuts the text between consecutive keywords into the clause fields. The index fields are
 * shared state: an absent clause keeps the start of the clause before it, which setClauseText and
 * getwhereClauseIndexEnd rely on.
 */
package oracle.apps.xdo.rdfparser;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.apps.fnd.common.VersionInfo;

public class QueryParser
{
  public static final String RCS_ID = "$Header: QueryParser.java 115.0 2006/10/21 01:39:21 devuser noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.xdo.rdfparser");


  /**
   * SQLClause records in the order their keywords appear; parserQuery depends on that order.
   */
  ArrayList list = new ArrayList();
  public String _query;
  public String selectClause;
  public String fromClause;
  public String whereClause;
  public String groupClause;
  public String havingClause;
  public String orderClause;
  public int selectIndex, fromIndex, whereIndex, groupIndex, havingIndex, orderIndex, lastIndex;

  // Collects the clause keywords that appear outside parentheses, with their start positions.
  public QueryParser( String query)
  {
    String token        = "";
    boolean bPeekOn     = true;
    int     nParanthesis = 0;
    boolean bInLiteral  = false;
    String  commentEnd  = null;

    _query = query;
    lastIndex = query.length();

    for( int j = 0; j < query.length(); j++ ) {
      String tmpS = query.substring(j, j+1);

      // A quote in a comment ("-- dept's name") starts no literal.
      if( commentEnd == null && !bInLiteral && (query.startsWith("--", j) || query.startsWith("/*", j))) {
        commentEnd = query.startsWith("--", j) ? "\n" : "*/";
      } else if( commentEnd != null && query.startsWith(commentEnd, j + 1 - commentEnd.length())) {
        commentEnd = null;
      }
      if( tmpS.equals("'") && commentEnd == null) {
        // Two quotes in a row, as in 'it''s', toggle twice, so the literal stays open across them.
        bInLiteral = !bInLiteral;
      }
      // Inside a literal every character, even a space, joins the token, so a quoted 'from' never
      // equals a keyword.
      if( bInLiteral || (!tmpS.equals(" ") && !tmpS.equals("(") && !tmpS.equals(")") && !tmpS.equals(";") && !tmpS.equals("\n") && !tmpS.equals("\r") && !tmpS.equals("\t") && !tmpS.equals(",") && !tmpS.equals(".")) ) {
        token = token + tmpS;
      }
      else {
        // A token is only tested when a delimiter ends it, so a keyword that is the very last text
        // of the query is never recorded.
        String str = token.toUpperCase();
        if( (str.equals("SELECT") || str.equals("FROM") ||
             str.equals("WHERE")  || str.equals("GROUP") ||
             str.equals("HAVING") || str.equals("ORDER")) && bPeekOn && nParanthesis == 0) {
          SQLClause sc = new SQLClause( str);
          // j is the delimiter after the keyword: in "select a from t" the space at 13 gives FROM
          // at 9.
          sc.index = j - str.length();
          list.add( sc);
        }
        if( tmpS.equals("(")) {
          bPeekOn = false;
          ++nParanthesis;
        }
        if( tmpS.equals(")")) {
          bPeekOn = true;
          --nParanthesis;
        }
        token = "";
      }
    }
    parserQuery();
  }

  private void parserQuery() {
    Iterator i = list.iterator();
    while( i.hasNext() ) {
      SQLClause ee = (SQLClause)i.next();

      if( ee.name.equals("SELECT")) {
        selectIndex = ee.index;
        selectClause = _query.substring(0, ee.index);
      }
      else if( ee.name.equals("FROM")) {
        fromIndex = ee.index;
        // Later clauses default to FROM's start until found, so a missing WHERE shares fromIndex.
        whereIndex  = ee.index;
        groupIndex  = ee.index;
        havingIndex = ee.index;
        orderIndex  = ee.index;
        selectClause = _query.substring(selectIndex, ee.index);
      }

      if( ee.name.equals("WHERE")){
        whereIndex   = ee.index;
        groupIndex   = ee.index;
        havingIndex  = ee.index;
        orderIndex   = ee.index;
        fromClause  = _query.substring(fromIndex, ee.index);
      }

      if( ee.name.equals("GROUP")) {
        groupIndex = ee.index;
        havingIndex = ee.index;
        orderIndex = ee.index;
        setClauseText(whereIndex, ee.index);
      }

      if( ee.name.equals("HAVING")) {
        havingIndex = ee.index;
        orderIndex   = ee.index;
        setClauseText(groupIndex, ee.index);
      }

      if( ee.name.equals("ORDER")) {
        orderIndex  = ee.index;
        setClauseText(havingIndex, ee.index);
        // ORDER is the only clause that runs to the end of the query; other clause texts are
        // stored only when a later keyword is found.
        orderClause  = _query.substring(ee.index, _query.length());
      }
    }
  }

  // A missing clause shares the index of the present one before it, so the first clause with
  // this start owns the text.
  private void setClauseText(int start, int end) {
    String text = _query.substring(start, end);
    // For "select a from t group by a", GROUP at 16 passes 9, which equals fromIndex, so
    // fromClause becomes "from t ".
    if (fromIndex == start) fromClause = text;
    else if (whereIndex == start) whereClause = text;
    else if (groupIndex == start) groupClause = text;
    else havingClause = text;
  }

  /**
   * Returns the start of the first clause after WHERE, or the query length if none follows: with
   * no GROUP or HAVING, whereIndex equals groupIndex and havingIndex, so an ORDER start is
   * returned.
   */
  public int getwhereClauseIndexEnd() {
    if (whereIndex == groupIndex) {
      if (groupIndex == havingIndex) {
        if (havingIndex == orderIndex) {
          return lastIndex;
        }
        else {
          return orderIndex;
        }
      }
      else {
        return havingIndex;
      }
    }
    else {
      return groupIndex;
    }
  }

  public void printClausePos() {
    Iterator i = list.iterator();
    while( i.hasNext() ) {
      SQLClause ee = (SQLClause)i.next();
    }
  }

  public static void main( String[] args) {
    // Both subqueries sit inside parentheses, so only the outer select, from and where are
    // recorded.
    String query = "select a, b, c ,(select d from dual where 1=2) temp, (select g from dual) temp1 from k,l,m  where a=1 and b=2  ";
    QueryParser qp = new QueryParser( query);
    qp.printClausePos();
  }
}
