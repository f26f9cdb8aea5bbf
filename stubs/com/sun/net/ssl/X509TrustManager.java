// Stand-in for com.sun.net.ssl.X509TrustManager, which later JDKs removed and no registry serves:
// just the three methods calmetia.cyJNDI.cyTrustManager implements.
package com.sun.net.ssl;

import java.security.cert.X509Certificate;

public interface X509TrustManager {

  X509Certificate[] getAcceptedIssuers();

  boolean isClientTrusted(X509Certificate[] chain);

  boolean isServerTrusted(X509Certificate[] chain);
}
