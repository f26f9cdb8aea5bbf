/*
 * Answers a cyJMS connection's metadata queries with fixed values: JMS version "1.0.2" as major 1
 * and minor 0, provider "cyJMS" at version 1.0, and five supported JMSX property names.
 */
package calmetia.cyJMS;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.ConnectionMetaData;
import javax.jms.JMSException;

/************************************************************************
 *                                                                      *
 *   Class: cyConnectionMetaData                                        *
 * Purpose: The ConnectionMetaData of cyJMS connections                 *
 ***********************************************************************/
public final class cyConnectionMetaData implements ConnectionMetaData
{
    public String getJMSVersion() throws JMSException { return "1.0.2"; }

    public int getJMSMajorVersion() throws JMSException { return 1; }

    public int getJMSMinorVersion() throws JMSException { return 0; }

    public String getJMSProviderName() throws JMSException { return "cyJMS"; }

    public String getProviderVersion() throws JMSException { return "1.0"; }

    public int getProviderMajorVersion() throws JMSException { return 1; }

    public int getProviderMinorVersion() throws JMSException { return 0; }

    /** The JMSX properties cyMessage supports */
    public Enumeration getJMSXPropertyNames() throws JMSException
    {
	// A new Vector is filled on every call, so each caller gets its own enumeration over the same
	// five names in this order and cannot change what later calls return.
	Vector names = new Vector();
	names.addElement("JMSXGroupID");
	names.addElement("JMSXGroupSeq");
	names.addElement("JMSXUserID");
	names.addElement("JMSXAppID");
	names.addElement("JMSXRcvTimestamp");
	return names.elements();
    }
}
