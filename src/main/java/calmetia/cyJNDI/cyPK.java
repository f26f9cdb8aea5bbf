package calmetia.cyJNDI;

import java.security.PublicKey;

// The key carried by every cyCert. It keeps the serialVersionUID of
// PublicKey, which cyCert.verify compares.

public final class cyPK implements PublicKey {

  public String getAlgorithm() {
    return "DSA";
    }

  public String getFormat() {
    return "X.509";
    }

  public byte[] getEncoded() {
    return "1472".getBytes();
    }

}
