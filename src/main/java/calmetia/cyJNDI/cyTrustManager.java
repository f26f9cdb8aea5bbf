package calmetia.cyJNDI;

import com.sun.net.ssl.X509TrustManager;

import java.io.Serializable;
import java.security.cert.X509Certificate;

//Trusts a certificate chain only when it is non-empty and every
//certificate in it is a cyCert.

public final class cyTrustManager implements X509TrustManager, Serializable {

  public X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[] {new cyCert()};
    }

  public boolean isClientTrusted(X509Certificate[] cert) {
    if (cert.length==0) return false;
    for (int i = 0; i < cert.length; i++) {
      if ((!(cert[i] instanceof cyCert))) {
        return false;
        }
      }
    return true;
    }

  public boolean isServerTrusted(X509Certificate[] cert) {
    if (cert.length==0) return false;
    for (int i = 0; i < cert.length; i++) {
      if ((!(cert[i] instanceof cyCert))) {
        return false;
        }
      }
    return true;
    }

}
