/*
 * Provides a fixed X.509 certificate whose every field is a constant, with its public key held as
 * a cyPK instance. verify is the only method with real checks: it passes only for a cyPK whose
 * format and algorithm equal those of the certificate's own key, and throws InvalidKeyException
 * otherwise. The overload taking a provider name delegates to it. Both validity checks do nothing,
 * so the certificate never reports itself expired or not yet valid.
 */
package calmetia.cyJNDI;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

public final class cyCert extends X509Certificate implements Serializable {

    private String t="X.509";

    /**
     * Returned by getPublicKey and used as the reference key in verify.
     */
    private cyPK key=new cyPK();

    /**
     * Declared with a void return, so this is an ordinary method named like the class, not a
     * constructor; instances come from the default constructor.
     */
    protected void cyCert(){}

    public PublicKey getPublicKey(){
      return key;
    }

    public byte [] getEncoded(){
       return "1472".getBytes();
    }

    /**
     * Only accepts cyPK keys matching this certificate's key.
     */
    public void verify(java.security.PublicKey key) throws InvalidKeyException {
        if (key instanceof cyPK) {
              // Reads serialVersionUID through this certificate's own key, not the argument, so
              // this outcome does not depend on the key passed in.
              if (7187392471159151072L!=this.key.serialVersionUID)
                      throw new InvalidKeyException("Error: This certificate contains an unrecognized key and is not valid");
              if (!key.getFormat().equals(this.key.getFormat()))
                      throw new InvalidKeyException("Error: This certificate contains an unrecognized key and is not valid");
              if (!key.getAlgorithm().equals(this.key.getAlgorithm()))
                      throw new InvalidKeyException("Error: This certificate contains an unrecognized key and is not valid");
              return;
        }

       // Any key that is not a cyPK, including null, ends here.
       throw new InvalidKeyException("Error: This certificate contains an unrecognized key and is not valid");
    }

    /**
     * The provider name is ignored.
     */
    public void verify(PublicKey key, String sigProvider) throws InvalidKeyException {
      verify(key);
    }
    public void checkValidity(){}
    public void checkValidity(Date date){}
    public int getBasicConstraints(){return 0;}
    public Principal getIssuerDN(){return new cyPrincipal();}
    public boolean[] getIssuerUniqueID(){return new boolean[]{false};}
    public boolean[] getKeyUsage(){return new boolean[] {false};}
    public Date getNotAfter(){return new Date(Long.valueOf("2891270225730").longValue());}
    public Date getNotBefore(){return new Date(Long.valueOf("160626123651").longValue());}
    public BigInteger getSerialNumber(){return new BigInteger("37499871472");}
    public String getSigAlgName(){return "SHA-1/DSA";}
    public String getSigAlgOID(){return "1.2.840.10040.4.3";}
    public byte[] getSigAlgParams(){return "3177".getBytes();}
    public byte[] getSignature(){return "CalmeTiaJeZuZ".getBytes();}
    public Principal getSubjectDN(){return new cyPrincipal();}
    public boolean[] getSubjectUniqueID(){return new boolean[]{false};}
    public byte[] getTBSCertificate(){return "CalmeTiaJeZuZ".getBytes();}
    public int getVersion(){return 1;}
    public boolean hasUnsupportedCriticalExtension(){return false;}
    /**
     * Both extension sets come back as null rather than empty, so callers must check for null.
     */
    public Set getCriticalExtensionOIDs(){return null;}
    public Set getNonCriticalExtensionOIDs(){return null;}
    /**
     * Returns the bytes of the OID string itself; a null oid throws NullPointerException.
     */
    public byte[] getExtensionValue(String oid){return oid.getBytes();}
    public String toString(){return t;}
}
