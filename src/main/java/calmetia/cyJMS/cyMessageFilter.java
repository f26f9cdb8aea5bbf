package calmetia.cyJMS;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class acts as the filtering engine for received MQ Messages. This
 * filtering engine determines if the message passes all of the JMS or custom
 * MessageSelector constraints for the subscriber.
 */
public final class cyMessageFilter implements java.io.Serializable {
  /**
   * These fields are static, so all instances share one selector, one message and one pair of
   * tables. isAMatch empties all of them before it returns, so setMessage and setSelector must be
   * called again before every evaluation. setMessage and isAMatch also start from empty tables,
   * so an evaluation that returned early or failed leaves nothing behind for the next.
   */
  private static String sel = null;
  private static javax.jms.Message m = null;
  /**
   * Maps each header or property name to its value as text. isAMatch and the check methods only
   * ever read from this table.
   */
  private static java.util.Hashtable values = new java.util.Hashtable();
  /**
   * Maps "MUST<n>" or "CHOOSE<n>" to a Vector of predicate strings built by isAMatch. Every MUST
   * group needs all its predicates to pass; a CHOOSE group needs one.
   */
  private static java.util.Hashtable queries = new java.util.Hashtable();
  /**
   * These are plain substring tests. They reject the selector even when the text sits inside a
   * quoted literal, so a literal holding a double quote or "==" is refused.
   */
  private static String[] bad_syntax = {
      "^", "!=", "&&", "IS NOT LIKE", "IS NOT BETWEEN", "AND OR", "AND  OR",
      "[", "]", "{", "}", "||", "NOTLIKE", "ISNULL", "ISNOTNULL", "< >",
      "<  >", "<   >", "><", "> <", ">  <", "< =", "> =", "<  =", ">  =",
      "==", ">>", "<<", "> >", "< <", "\""
  };
  /**
   * The keyword entries carry blanks, so they only match as separate words. The symbol entries
   * match anywhere, including a hyphen inside a quoted value. Rejecting parentheses keeps every
   * selector flat.
   */
  private static String[] not_supported = {
      " IN ", " NOT IN ", " BETWEEN ", " NOT BETWEEN ", "/", "*", "-", "+",
      "(", ")", " ESCAPE "
  };
  /**
   * validate checks these words at both ends of the selector. In its token loop only the
   * single-word entries can equal a token, because tokens never contain blanks.
   */
  private static String[] cons = {
      "AND", "OR", "IS NOT NULL", "IS NULL", "NOT LIKE", "LIKE", "TRUE", "FALSE"
  };

  public cyMessageFilter() {
  }

  /**
   * Set the MQ Message to be evaulated
   * 
   * @param mqmessage - MQ Message
   */
  public void setMessage(javax.jms.Message mqmessage)
      throws javax.jms.JMSException {

    m = mqmessage;
    values.clear();
    // Concatenating with "" turns a null header into the text "null", which checkNulls treats as
    // absent.
    values.put("JMSType", "" + m.getJMSType());
    values.put("JMSCorrelationID", "" + m.getJMSCorrelationID());
    values.put("JMSDeliveryMode", "" + m.getJMSDeliveryMode());
    values.put("JMSExpiration", "" + m.getJMSExpiration());
    values.put("JMSMessageID", "" + m.getJMSMessageID());
    values.put("JMSPriority", "" + m.getJMSPriority());
    values.put("JMSRedelivered", "" + m.getJMSRedelivered());
    values.put("JMSTimestamp", "" + m.getJMSTimestamp());
    Enumeration en2 = m.getPropertyNames();
    while (en2.hasMoreElements()) {
      // This local shadows the static selector field, so nulling it below leaves the selector
      // untouched.
      String sel = en2.nextElement().toString();
      // Every property is read back as a string. That is why all later comparisons are textual or
      // parse the text.
      values.put(sel, m.getStringProperty(sel));
      sel = null;
    }
    en2 = null;
  }

  /**
   * Set the selector to be evaluated
   * 
   * @param selector - Selector to evaluate
   */
  public void setSelector(String selector)
      throws javax.jms.InvalidSelectorException {
    sel = selector;
    validate(sel);
  }

  /**
   * Evaluate the Message against the Selector
   * 
   * @return boolean - true if the message passes the selector test
   */
  public boolean isAMatch() throws javax.jms.InvalidSelectorException {

    String token;
    boolean result = true;
    String con = "";
    // Numbers the groups so each queries key is unique, e.g. MUST1, CHOOSE2.
    int TRACKER = 1;
    Vector group = new Vector();
    queries.clear();
    if (sel == null) // no selector - not needed
      return true;
    else if (m == null) // no or null message- not needed
      return true;
    else if (sel.equals("")) // no or null selector
      return true;
    else if (sel.equals(" ")) // no or null selector
      return true;
    // convert each blank into a caret
    String expr = sel.replace("  ".charAt(0), "^^".charAt(0));
    // start the string with ^ to trigger first delimiter
    expr = "^" + expr + "^";
    String grp = "";
    // Returning the separators as tokens lets the loop put a blank back inside a quoted literal.
    // With "name = 'a b'", grp builds "name='a", the separator adds " ", and "b'" completes
    // "name='a b'".
    StringTokenizer st = new StringTokenizer(expr, "^", true);

    while (st.hasMoreTokens()) {

      token = st.nextToken();
      if (token.equals("^") || token.equals("")) {
        // just continue on
        if (grp.indexOf("'") != -1
            && (!grp.endsWith("'") && token.equals("^")))
          grp += " ";
      } else { // no ^ found
        boolean isCon = false;
        // Only AND and OR split predicates. Every other word is glued on without a blank, so "a IS
        // NOT NULL" becomes "aISNOTNULL" and "c NOT LIKE 'x%'" becomes "cNOTLIKE'x%'". The check
        // methods search for these joined forms.
        if (token.toUpperCase().equals("AND") || token.toUpperCase().equals("OR"))
        {
          isCon = true;
        }
        if (isCon) {
          if (con.equals(""))
            con = token.toUpperCase();
          // Two connectives in a row, or a connective with nothing before it, leaves grp empty and
          // is refused.
          if (grp.length() == 0)
            throw new javax.jms.InvalidSelectorException(
                "Error: Invalid message selector syntax at " + token
                    + ":An identifier was expected");
          if (con.toUpperCase().equals(token.toUpperCase())) {
            group.addElement(grp.trim());
            grp = "";
          } else { // con different from previous
            // On a switch from OR to AND, the current predicate closes the OR group as CHOOSE and
            // a new group starts. On a switch from AND to OR, the AND group so far is stored as
            // MUST and the current predicate opens the OR group. "a=1 AND b=2 OR c=3" gives
            // MUST1=[a=1] and CHOOSE2=[b=2, c=3], meaning a=1 AND (b=2 OR c=3).
            if (con.equals("OR")) {
              if (grp.length() == 0)
                throw new javax.jms.InvalidSelectorException(
                    "Error: Invalid message selector syntax at " + token
                        + ":An identifier was expected");
              if (token.toUpperCase().equals("AND")) {
                // does have a new token
                group.addElement(grp.trim());
                queries.put("CHOOSE" + TRACKER, group);
                TRACKER++;
                group = new Vector();
                con = "AND";
                grp = "";
              }
            }
            else if (con.equals("AND")) {
              if (grp.length() == 0)
                throw new javax.jms.InvalidSelectorException(
                    "Error: Invalid message selector syntax at " + token
                        + ":An identifier was expected");
              if (token.toUpperCase().equals("OR")) {
                // does have a mustmatch
                queries.put("MUST" + TRACKER, group);
                group = new Vector();
                TRACKER++;
                con = "OR";
                group.addElement(grp.trim());
                grp = "";
              }
            }
          }
        } else { // not a keyword
          // putting all of these w/o case makes equivalence testing keyword
          // insensitive
          if (token.toLowerCase().equals("is")
              || token.toLowerCase().equals("not")
              || token.toLowerCase().equals("null")
              || token.toLowerCase().equals("like"))
            token = token.toUpperCase();
          // A bare TRUE or FALSE becomes an equality with lower-case text. "flag TRUE" becomes
          // "flag=true", which checkEquals compares against the stored string.
          if (token.toLowerCase().equals("true")
              || token.toLowerCase().equals("false"))
            token = "=" + token.toLowerCase();
          grp = grp + token;
        }
      }
      token = null;
    }
    //FINALLY ADD THE MUST (IF LAST GRP).
    if (grp.length() > 0) {
      // A selector with no connective at all forms a single MUST group.
      if (con.equals(""))
        con = "AND";
      group.addElement(grp.trim());
      if (con.equals("AND")) {
        queries.put("MUST" + TRACKER, group);
        TRACKER++;
      }
      if (con.equals("OR")) {
        queries.put("CHOOSE" + TRACKER, group);
        TRACKER++;
      }
    }
    grp = null;
    st = null;
    // Hashtable key order is unspecified. Every group must pass, so the order only decides which
    // failing group ends the loop.
    Enumeration en = queries.keys();
    String cond = "";
    boolean group_match = false;
    while (en.hasMoreElements() && result) {
      boolean MUST = false;
      String key = en.nextElement().toString();
      if (key.startsWith("CHOOSE"))
        MUST = false;
      else
        MUST = true;
      group = (Vector) queries.get(key);
      group_match = true;

      // This loop variable shadows the static message field m.
      for (int m = 0; m < group.size(); m++) {
        String pred = group.elementAt(m).toString();
        // Several tests can fire for one predicate, and the last one to run sets group_match. Any
        // predicate holding < or > goes to checkMath, and "=" reaches checkEquals only without
        // them. A predicate that hits no test leaves group_match true.
        if (pred.indexOf("ISNULL") != -1)
          group_match = checkNulls(pred);
        if (pred.indexOf("ISNOTNULL") != -1)
          group_match = checkNulls(pred);
        if (pred.indexOf(">") != -1)
          group_match = checkMath(pred);
        if (pred.indexOf("<") != -1)
          group_match = checkMath(pred);
        if (pred.indexOf("LIKE") != -1)
          group_match = checkLikes(pred);
        if ((pred.indexOf("=") != -1) && (pred.indexOf(">") == -1)
            && (pred.indexOf("<") == -1))
          group_match = checkEquals(pred);

        // a MUST group fails on its first miss, a CHOOSE group passes on its first hit
        if (MUST && !group_match) {
          break;
        }
        if (!MUST && group_match) {
          break;
        }
        pred = null;
      }
      // The loop stops at the first group that fails, and that failure is the overall answer.
      result = group_match;
      group_match = false;
      key = null;
    }
    group.removeAllElements();
    group = null;
    en = null;
    con = null;
    cond = null;
    // Clearing the shared state means a second call without fresh setters returns true through the
    // null checks above.
    queries.clear();
    values.clear();
    m = null;
    sel = null;

    return result;

  }

  /**
   * pred arrives as "colISNULL" or "colISNOTNULL". A missing key and the text "null" both count as
   * null.
   */
  private boolean checkNulls(String pred) {
    // need to check to see if the value is present
    if (pred == null)
      return true;
    if (pred.equals(""))
      return true;

    boolean result = true;
    if (pred.indexOf("ISNOTNULL") != -1) {

      String col = pred.substring(0, pred.indexOf("ISNOTNULL"));
      col = col.trim();
      //FOUND A NOT NULL TEST
      if (!values.containsKey(col)) {
        result = false;
      } else {
        String val = values.get(col).toString();
        if (val.toLowerCase().equals("null"))
          result = false;
        else
          result = true;
        val = null;
      }
      col = null;

    } else if (pred.indexOf("ISNULL") != -1) {
      //FOUND A NULL TEST
      String col = pred.substring(0, pred.indexOf("ISNULL"));
      col = col.trim();
      if (!values.containsKey(col)) {
        result = true;
      } else {
        String val = values.get(col).toString();
        if (val.toLowerCase().equals("null"))
          result = true;
        else
          result = false;
        val = null;
      }
      col = null;

    } else {
      //FOUND SOME NULLS TEST BUT NEITHER NULL OR NOTNULL
      result = true;
    }
    return result;
  }

  private boolean checkLikes(String pred) {
    if (pred == null)
      return true;
    if (pred.equals(""))
      return true;

    boolean result = true;
    String value = "";
    String col = "";
    char[] chars;
    char[] chars2;

    // NOTLIKE is tested first because it contains LIKE. Otherwise "cNOTLIKE'x'" would parse as a
    // LIKE on the column "cNOT".
    if (pred.indexOf("NOTLIKE") != -1) {
      // Single quotes become blanks and are trimmed away, so 'abc' compares as abc. The offset 7
      // is the length of "NOTLIKE".
      col = pred.substring(0, pred.indexOf("NOTLIKE"))
          .replace("''".charAt(0), "  ".charAt(0));
      col = col.trim();
      value = pred.substring(pred.indexOf("NOTLIKE") + 7, pred.length())
          .replace("''".charAt(0), "  ".charAt(0));
      value = value.trim();
      //FOUND A NOT LIKE TEST
      if (!values.containsKey(col)) {
        result = false;
      } else {
        String val = values.get(col).toString().replace("''".charAt(0), "  "
            .charAt(0));
        val = val.trim();

        if (value.indexOf("%") == -1 && value.indexOf("_") == -1) {
          //NO WILDCARDS FOUND  ("EXACT MATCH")
          if (!val.equals(value))
            result = true;
          else
            result = false;
          val = null;
          value = null;
        } else {
          //THIS TEST REQUIRES THAT EACH POSITIONS MUST MATCH
          //REGARDLESS OF THE LENGTH OF THE STRING DIFFERENCE
          chars = value.toCharArray();
          chars2 = val.toCharArray();
          boolean match = true;
          // Positions are compared only up to the shorter length, and '_' or '%' accept any
          // character there. A '%' also skips two more pattern positions: "a%c" against "abc"
          // stops after index 1 and matches. The lengths are checked after the loop.
          for (int m = 0; (m < chars.length) && (m < chars2.length) && match; m++) {

            if (("" + chars[m]).equals("%")
                || ("" + chars[m]).equals("_")) {
            //CONTINUE ON STRING MATCH AT OFFSET OF WILDCARD NUMBER OF POSITIONS
              match = true;
              if (("" + chars[m]).equals("%")) {
                m++;
                m++;
              }
            } else if (("" + chars[m]).equals(
                    ("" + chars2[m])))
              match = true;
            else {
              match = false;
              break;
            }

          }
          // the value must be as long as the pattern without its '%', and exactly as long without one
          if (chars2.length < value.replace("%", "").length() || (value.indexOf("%") == -1 && chars2.length != chars.length))
            match = false;
          chars = null;
          chars2 = null;
          value = null;
          val = null;
          // NOT LIKE passes exactly when the positional comparison fails.
          if (match)
            result = false;
          else
            result = true;
        }
      }
      col = null;

    } else if (pred.indexOf("LIKE") != -1) {
      //FOUND A LIKE TEST
      col = pred.substring(0, pred.indexOf("LIKE")).replace("''".charAt(0),
          "  ".charAt(0));
      col = col.trim();
      // The offset 4 is the length of "LIKE".
      value = pred.substring(pred.indexOf("LIKE") + 4, pred.length()).replace(
          "''".charAt(0), "  ".charAt(0));
      value = value.trim();

      if (!values.containsKey(col)) {
        result = false;
      } else {
        String val = values.get(col).toString().replace("''".charAt(0), "  "
            .charAt(0));
        val = val.trim();

        if (value.indexOf("%") == -1 && value.indexOf("_") == -1) {
          //no wildcards found  ("exact match")
          if (val.equals(value))
            result = true;
          else
            result = false;
          val = null;
          value = null;
        } else {
          chars = value.toCharArray();
          chars2 = val.toCharArray();
          boolean match = true;
          for (int m = 0; (m < chars.length) && (m < chars2.length) && match; m++) {

            if (("" + chars[m]).equals("%")
                || ("" + chars[m]).equals("_")) {
            //CONTINUE ON STRING MATCH AT OFFSET OF WILDCARD NUMBER OF POSITIONS
              match = true;
              if (("" + chars[m]).equals("%")) {
                m++;
                m++;
              }
            } else if (("" + chars[m]).equals(
                    ("" + chars2[m])))
              match = true;
            else {
              match = false;
              break;
            }

          }
          // the value must be as long as the pattern without its '%', and exactly as long without one
          if (chars2.length < value.replace("%", "").length() || (value.indexOf("%") == -1 && chars2.length != chars.length))
            match = false;
          chars = null;
          chars2 = null;
          value = null;
          val = null;
          result = match;
        }
      }
      col = null;

    } else {
      //FOUND SOME LIKES TEST BUT NEITHER LIKE OR NOTLIKE
      result = false;
    }
    return result;
  }

  /**
   * Splits at the first '='. A missing column fails. A stored value red passes against red, 'red',
   * or either with quotes blanked out; result turns false only when all four comparisons fail.
   */
  private boolean checkEquals(String pred) {
    if (pred == null)
      return true;
    if (pred.equals(""))
      return true;

    boolean result = true;
    if (pred.indexOf("=") != -1) {
      String col = pred.substring(0, pred.indexOf("=")).trim();
      String value = pred.substring(pred.indexOf("=") + 1, pred.length()).trim();
      if (!values.containsKey(col)) {
        result = false;
      } else {
        if (!(value.equals(values.get(col).toString())))
          //NOT UNQUOTED
          if (!(value.equals("\'" + values.get(col).toString() + "\'")))
            //NOT QUOTED
            if (!(value.replace("''".charAt(0), "  ".charAt(0)).equals(values.get(col).toString().replace(
                "''".charAt(0), "  ".charAt(0)))))
              //NOT UNQUOTED UNESCAPED
              if (!value.replace("''".charAt(0), "  ".charAt(0)).equals(
                  ("\'" + values.get(col).toString() + "\'").replace("''"
                      .charAt(0), "  ".charAt(0))))
                //NOT QUOTED UNESCAPED
                result = false;

      }
    } else {
      //no equals sign, nothing to compare
      result = true;
    }
    return result;
  }

  private boolean checkMath(String pred) {
    if (pred == null)
      return true;
    if (pred.equals(""))
      return true;

    String col = "";
    String value = "";
    String op = ">";
    boolean result = false;
    // An absent column is compared as 1, because wv is only overwritten when the key exists.
    int wv = 1;
    int vv = 0;
    String[] oper = { ">", "<", "<>", ">=", "<=" };
    boolean er = false;
    if (pred.indexOf(">") != -1) {
      col = pred.substring(0, pred.indexOf(">")).trim();
      value = pred.substring(pred.indexOf(">") + 1, pred.length()).trim();
      op = ">";
    }
    // Later tests overwrite earlier ones, so "<>", "<=" and ">=" are checked after "<" and ">" and
    // the longer operator wins.
    if (pred.indexOf("<") != -1) {
      col = pred.substring(0, pred.indexOf("<")).trim();
      value = pred.substring(pred.indexOf("<") + 1, pred.length()).trim();
      op = "<";
    }
    if (pred.indexOf("<>") != -1) {
      col = pred.substring(0, pred.indexOf("<>")).trim();
      value = pred.substring(pred.indexOf("<>") + 2, pred.length()).trim();
      op = "<>";
    }
    if (pred.indexOf("<=") != -1) {
      col = pred.substring(0, pred.indexOf("<=")).trim();
      value = pred.substring(pred.indexOf("<=") + 2, pred.length()).trim();
      op = "<=";
    }
    if (pred.indexOf(">=") != -1) {
      col = pred.substring(0, pred.indexOf(">=")).trim();
      value = pred.substring(pred.indexOf(">=") + 2, pred.length()).trim();
      op = ">=";
    }
    // Both sides must parse as int. Any non-numeric text or a value outside the int range fails
    // the predicate rather than throwing.
    try {
      if (values.containsKey(col))
        wv = Integer.valueOf(values.get(col).toString()).intValue();
      vv = Integer.valueOf(value).intValue();
    } catch (Throwable t) {
      er = true;
    }
    if (er) {
      result = false;
    } else {
      if ((op.equals(">") && wv > vv))
        result = true;
      if ((op.equals("<") && wv < vv))
        result = true;
      if ((op.equals("<>") && wv != vv))
        result = true;
      if ((op.equals(">=") && wv >= vv))
        result = true;
      if ((op.equals("<=") && wv <= vv))
        result = true;
    }
    return result;
  }

  /**
   * Validate the selector syntax
   * 
   * @param selector - String value of the selector to parse
   */
  public void validate(String selector)
      throws javax.jms.InvalidSelectorException {

    // null, empty and a single blank are accepted, matching the early returns in isAMatch.
    if (selector == null)
      return;
    else if (selector.equals(""))
      return;
    else if (selector.equals(" "))
      return;

    for (int x = 0; x < bad_syntax.length; x++) {
      int t = selector.indexOf(bad_syntax[x]);
      if (t != -1)

        throw new javax.jms.InvalidSelectorException(
            "Error: Invalid message selector syntax. Illegal character or string ' "
                + bad_syntax[x] + " ' found at index " + t
                + " in the following message selector: " + selector);

    }

    for (int x = 0; x < not_supported.length; x++) {
      int t = selector.indexOf(not_supported[x]);
      if (t != -1)

        throw new javax.jms.InvalidSelectorException(
            "Error: Invalid message selector syntax. UNSUPPORTED operator or keyword ' "
                + not_supported[x]
                + " ' found at index "
                + t
                + " in the following message selector: "
                + selector
                + "\nPlease note that the cyJMS message selector features do not yet support the following operators:\n'IN','NOT IN','BETWEEN','NOT BETWEEN','/','*','-','+','ESCAPE'");

    }

    // Matching is case-insensitive after trimming. A selector beginning with any word in cons is
    // refused.
    for (int x = 0; x < cons.length; x++) {
      int t = selector.indexOf(cons[1]);
      if (selector.toUpperCase().trim().startsWith(cons[x]))

        throw new javax.jms.InvalidSelectorException(
            "Error: Invalid message selector syntax. Syntax error '" + cons[x]
                + "' found at index " + t
                + " in the following message selector: " + selector
                + "  Message selectors cannot begin with logical operators such as AND, OR, etc.");

    }

    // A selector ending with any word in cons is refused in the same way.
    for (int x = 0; x < cons.length; x++) {
      int t = selector.lastIndexOf(cons[1]);
      if (selector.toUpperCase().trim().endsWith(cons[x]))

        throw new javax.jms.InvalidSelectorException(
            "Error: Invalid message selector syntax. Syntax error '" + cons[x]
                + "' found at index " + t
                + " in the following message selector: " + selector
                + "  Message selectors cannot end with logical operators such as AND, OR, etc.");

    }

    String token;
    selector = selector.replace("  ".charAt(0), "^^".charAt(0));
    // This local shadows the static selector field, so nulling it at the end leaves the field
    // untouched.
    String sel = "^" + selector + "^";
    String con = "";
    String grp = "";
    StringTokenizer st = new StringTokenizer(sel, "^", true);

    // Same tokenising as isAMatch, but it only checks that each connective has a predicate before
    // it. No groups are built.
    while (st.hasMoreTokens()) {

      token = st.nextToken();
      if (token.equals("^") || token.equals("")) {
        if (grp.indexOf("'") != -1
            && (!grp.endsWith("'") && token.equals("^")))
          grp += " ";
      } else {
        boolean isCon = false;
        for (int x = 0; x < cons.length; x++) {
          if (token.toUpperCase().equals(cons[x]))
            isCon = true;
        }
        if (isCon) {
          // check for double con
          if (con.equals(""))
            con = token.toUpperCase();
          if (grp.length() == 0)
            throw new javax.jms.InvalidSelectorException(
                "Error: Invalid message selector syntax at " + token
                    + ":An identifier was expected");
          if (con.toUpperCase().equals(token.toUpperCase())) {
            grp = "";
          } else { //con different from previous
            if (con.equals("OR") && grp.length() == 0)
              throw new javax.jms.InvalidSelectorException(
                  "Error: Invalid message selector syntax at " + token
                      + ":An identifier was expected");
            if (con.equals("AND") && grp.length() == 0)
              throw new javax.jms.InvalidSelectorException(
                  "Error: Invalid message selector syntax at " + token
                      + ":An identifier was expected");
          }
        } else { //not a keyword 
          grp = grp + token; // do not mess with case.  It is not send to processing
        }
      }
      token = null;
    }
    st = null;
    con = null;
    grp = null;
    sel = null;

  }

}
