package calmetia.cyJNDI;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

import javax.net.ssl.SSLSocketFactory;

/**
 * The client side of the object server's SSL registry and remote object:
 * it opens SSL sockets with the JVM's default SSL socket factory.
 */
public final class cyRMISSLClientSocketFactory implements RMIClientSocketFactory, Serializable {

  public Socket createSocket(String host, int port) throws IOException {
    return SSLSocketFactory.getDefault().createSocket(host, port);
  }

  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass();
  }

  public int hashCode() {
    return getClass().hashCode();
  }
}
