package calmetia.cyJNDI;

import java.io.Serializable;
import java.security.Principal;

// The issuer and subject named by every cyCert.

public final class cyPrincipal implements Principal, Serializable {

  public String getName() {
    return "cyJNDI";
    }

  public String toString() {
    return getName();
    }

}
