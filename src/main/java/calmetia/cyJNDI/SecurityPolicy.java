/*
 * Supplies a java.security.Policy that hands out permissions by code source. A table maps each
 * registered CodeSource to one Permission, and getPermissions gathers the permission of every key
 * that implies the requested source. The constructor seeds the table with AllPermission for file
 * URLs built from the root, the java.home property and the user.home property. grant adds or
 * replaces entries afterwards, and refresh does nothing, so only grant changes the table.
 */
package calmetia.cyJNDI;

import java.io.Serializable;
import java.net.URL;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SecurityPolicy extends Policy implements Serializable {

     /**
      * Holds one Permission per CodeSource key; granting to an existing key replaces its
      * permission.
      */
     private Hashtable hash=new Hashtable();

     private CodeSource cs=null;
     private CodeSource cs2=null;
     private CodeSource cs3=null;

     public SecurityPolicy(){
        super();
        try {
            cs=new CodeSource(new URL("file:/"), (Certificate [])null);
            cs2=new CodeSource(new URL("file:/"+System.getProperty("java.home")), (Certificate [])null);
            cs3=new CodeSource(new URL("file:/"+System.getProperty("user.home")), (Certificate [])null);
        }catch (Throwable t){
            System.out.println("Error setting Security Policy. "+t);
        }
        if (cs!=null) {
          hash.put(cs, new AllPermission());
        }
        if (cs2!=null) {
          hash.put(cs2, new AllPermission());
        }
        if (cs3!=null) {
          hash.put(cs3, new AllPermission());
        }
        cs2=null;
        cs=null;
        cs3=null;
     }

     public void refresh(){}

     public void grant(CodeSource codesource, Permission permission) {
         hash.put(codesource, permission);
     }

     /**
      * Collects the permissions of every registered code source that implies
      * the requested one.
      */
     public PermissionCollection getPermissions(CodeSource codesource) {
          Permissions permissions = new Permissions();
          CodeSource key=null;
          for(Enumeration keys=hash.keys(); keys.hasMoreElements();)
          {
            key = (CodeSource) keys.nextElement();
            // A null or non-matching source gives no match; when several keys imply the same
            // source, every matching permission is added.
            if(key.implies(codesource)) permissions.add((Permission)hash.get(key));
          }
	  return permissions;
     }
}
