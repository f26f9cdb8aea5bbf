package calmetia.cyJNDI;

import javax.naming.InvalidNameException;

/**
 * This class is the base class responsible for providing JNDI hierarchy.
 * The cyContext class uses an instance of this class to form the
 * actual cyLogger JNDI hierarchy.
 * @see calmetia.cyJNDI.cyContext
 */
public final class cyNameParser implements javax.naming.NameParser, java.io.Serializable {

  javax.naming.NamingException ne = new javax.naming.NamingException();

  /**
   * Provides JNDI Hierarchy functionality by formatting the incoming String
   * and returning it as a CompositeName.
   * @param name The name to be analyzed and formatted.
   * @return A CompositeName representing the incoming String.
   * @exception NamingException if a NamingException occurs.
   * @see javax.naming.NameParser#parse
   */
  public javax.naming.Name parse(String name) throws javax.naming.NamingException,
  javax.naming.InvalidNameException {
    javax.naming.CompositeName cn;
    String s[];
    
    if(name == null)
    {
      final javax.naming.NamingException ne = new javax.naming.NamingException();
      ne.setRootCause(new NullPointerException("Error: The specified name was null."));
      throw ne;
    }
    else
    {
      s = analyzeName(name); 
      name = cleanSlashes(s[3]);
      
      cn = new javax.naming.CompositeName(name);
    }
    
    name = null;
    s = null;
    
    return cn;
  }


  /**
   * Analyzes a String to determine its position in the JNDI hierarchy.
   * @param name The name to be analyzed and formatted.
   * @return A String []
   *
   *          String s[0] == "true" or "false" ->end with "/"
   *          String s[1] == context up to end "/" or if ends not with "/" != null
   *          String s[2] == last value (if ends with "/" == null)
   *          String s[3] == full requested name;
   *
   *
   * @exception javax.naming.NamingException if the name contains a colon.
   */
  protected String[] analyzeName(String name) throws javax.naming.NamingException
  {
    if(name.indexOf(":") != -1)
    {
      ne.setRootCause(new InvalidNameException
      ("Error: Names may not contain colons (:)."));
      name = null;
      throw ne;
    }
    
    String s = "";
    String [] all = new String[4];
    all[0] = "false";
    all[1] = "/";
    all[2] = null;



    if(name.endsWith("/") == true)
    {
      all[0] = "true";
      all[1] = name;



      if(all[1].startsWith("/") == false)
      {
        all[1] = "/"+all[1];
      }
      all[1] = cleanSlashes(all[1]);
      all[2] = null;
      all[3] = all[1];
    }
    else
    {
      all[0] = "false";

      all[2] = name.substring(name.lastIndexOf("/")+1, name.length());

      all[1] = name.substring(0, name.lastIndexOf("/"));
      all[1] = cleanSlashes(all[1]);
      all[3] = all[1]+"/"+all[2];

      if(all[1].startsWith("/") == false)
      {
        all[1] = "/"+all[1];
      }
    }

    name= null;
    s = null;

    return all;
  }

  /**
   * Fixes names that contain a pair of forward slashes (/) where only
   * one would suffice.<br><br>
   * Example: "ctx//sub" will become "/ctx/sub"
   * @param fixMe The name to be reformatted.
   * @return A String representing the reformated String.
   */
  protected String cleanSlashes(final String fixMe)
  {
    if(fixMe.indexOf("//") == -1)
    {
      return fixMe;
    }
    
    String t = "";

    java.util.StringTokenizer st = new java.util.StringTokenizer(fixMe, "//", false);

    while(st.hasMoreTokens())
    {
      t = t + "/" + st.nextToken();
    }
    
    st = null;
    return t;
  }

}
