/*
 * Holds map message entries in the HashMap kept in the body field inherited from cyMessage. Every
 * typed getter goes through get, which calls checkRead before looking up the name. Every setter
 * goes through put, which calls checkWrite and then rejects a null or empty name; getMapNames and
 * itemExists read the map without checkRead. Getters return the stored value when its type matches
 * or widens without loss, parse stored Strings, and treat a missing name like a null String, which
 * the parse methods reject with their own runtime exceptions.
 */
package calmetia.cyJMS;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotWriteableException;

/************************************************************************
 *                                                                      *
 *   Class: cyMapMessage                                                *
 * Purpose: The MapMessage class for use with the cyJMS interface.      *
 *          The body is a HashMap of names to values; the getters       *
 *          convert as the JMS MapMessage conversion table allows.      *
 ***********************************************************************/
public final class cyMapMessage
    extends cyMessage
    implements MapMessage, Serializable
{
    public cyMapMessage()
	throws JMSException
    {
	super();
	super.body = new HashMap();
    }

    private HashMap map()
    {
	// If body has been set to null, an empty map replaces it, so reads find no entries instead of
	// failing.
	if (super.body == null) super.body = new HashMap();
	return (HashMap)super.body;
    }

    private Object get(String name)
	throws JMSException
    {
	checkRead();
	return map().get(name);
    }

    private void put(String name, Object value)
	throws JMSException,
	       MessageNotWriteableException
    {
	checkWrite();
	// This is an IllegalArgumentException, not a JMSException; since checkWrite runs first, a
	// message that is not writable fails with that check's exception even for a bad name.
	if (name == null || name.equals("")) throw new IllegalArgumentException("Error: A MapMessage name must not be null or empty.");
	// A name already present is overwritten, whatever type its old value had.
	map().put(name, value);
    }

    private static MessageFormatException refused(String name, Object o, String type)
    {
	return new MessageFormatException("Error: The value of "+name+" ("+(o == null ? "null" : o.getClass().getName())+") cannot be read as "+type+".");
    }

    public boolean getBoolean(String name) throws JMSException
    {
	Object o = get(name);
	if (o instanceof Boolean) return ((Boolean)o).booleanValue();
	// Boolean.valueOf accepts "true" in any letter case; null and any other string, such as "yes",
	// read as false.
	if (o == null || o instanceof String) return Boolean.valueOf((String)o).booleanValue();
	throw refused(name, o, "boolean");
    }

    public byte getByte(String name) throws JMSException
    {
	Object o = get(name);
	if (o instanceof Byte) return ((Byte)o).byteValue();
	if (o == null || o instanceof String) return Byte.parseByte((String)o);
	throw refused(name, o, "byte");
    }

    public short getShort(String name) throws JMSException
    {
	Object o = get(name);
	// Only narrower types widen: a stored Integer 5 makes getShort throw MessageFormatException,
	// though getInt and getLong return 5.
	if (o instanceof Byte || o instanceof Short) return ((Number)o).shortValue();
	if (o == null || o instanceof String) return Short.parseShort((String)o);
	throw refused(name, o, "short");
    }

    public char getChar(String name) throws JMSException
    {
	Object o = get(name);
	if (o instanceof Character) return ((Character)o).charValue();
	// char has no String conversion, and a missing name gives NullPointerException rather than a
	// JMSException.
	if (o == null) throw new NullPointerException("Error: "+name+" holds no char.");
	throw refused(name, o, "char");
    }

    public int getInt(String name) throws JMSException
    {
	Object o = get(name);
	if (o instanceof Byte || o instanceof Short || o instanceof Integer) return ((Number)o).intValue();
	if (o == null || o instanceof String) return Integer.parseInt((String)o);
	throw refused(name, o, "int");
    }

    public long getLong(String name) throws JMSException
    {
	Object o = get(name);
	if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long) return ((Number)o).longValue();
	if (o == null || o instanceof String) return Long.parseLong((String)o);
	throw refused(name, o, "long");
    }

    public float getFloat(String name) throws JMSException
    {
	Object o = get(name);
	if (o instanceof Float) return ((Float)o).floatValue();
	if (o == null || o instanceof String) return Float.parseFloat((String)o);
	throw refused(name, o, "float");
    }

    public double getDouble(String name) throws JMSException
    {
	Object o = get(name);
	// A Float widens exactly, so 0.1f comes back as 0.10000000149011612, not 0.1.
	if (o instanceof Float || o instanceof Double) return ((Number)o).doubleValue();
	if (o == null || o instanceof String) return Double.parseDouble((String)o);
	throw refused(name, o, "double");
    }

    public String getString(String name) throws JMSException
    {
	Object o = get(name);
	if (o instanceof byte[]) throw refused(name, o, "String");
	// Any other stored value is turned into text by toString, e.g. Boolean true as "true" and
	// Character 'x' as "x".
	return o == null ? null : o.toString();
    }

    public byte[] getBytes(String name) throws JMSException
    {
	Object o = get(name);
	// The stored array itself is returned, so a caller changing it changes the entry.
	if (o == null || o instanceof byte[]) return (byte[])o;
	throw refused(name, o, "byte[]");
    }

    public Object getObject(String name) throws JMSException
    {
	return get(name);
    }

    public Enumeration getMapNames() throws JMSException
    {
	return Collections.enumeration(map().keySet());
    }

    public boolean itemExists(String name) throws JMSException
    {
	return map().containsKey(name);
    }

    public void setBoolean(String name, boolean value) throws JMSException { put(name, Boolean.valueOf(value)); }

    public void setByte(String name, byte value) throws JMSException { put(name, Byte.valueOf(value)); }

    public void setShort(String name, short value) throws JMSException { put(name, Short.valueOf(value)); }

    public void setChar(String name, char value) throws JMSException { put(name, Character.valueOf(value)); }

    public void setInt(String name, int value) throws JMSException { put(name, Integer.valueOf(value)); }

    public void setLong(String name, long value) throws JMSException { put(name, Long.valueOf(value)); }

    public void setFloat(String name, float value) throws JMSException { put(name, Float.valueOf(value)); }

    public void setDouble(String name, double value) throws JMSException { put(name, Double.valueOf(value)); }

    public void setString(String name, String value) throws JMSException { put(name, value); }

    /**
     * The clone keeps later changes to the caller's array out of the stored entry.
     */
    public void setBytes(String name, byte[] value) throws JMSException { put(name, value == null ? null : value.clone()); }

    public void setBytes(String name, byte[] value, int offset, int length) throws JMSException
    {
	// The range is copied before put runs, so an offset or length outside value throws
	// IndexOutOfBoundsException before the write check; offset 2 and length 3 on a 10-byte array
	// store bytes 2 to 4.
	byte[] part = new byte[length];
	System.arraycopy(value, offset, part, 0, length);
	put(name, part);
    }

    public void setObject(String name, Object value) throws JMSException
    {
	// Null passes this check and is stored as the value.
	if (value != null && !(value instanceof Boolean || value instanceof Number || value instanceof Character || value instanceof String || value instanceof byte[]))
	    throw new MessageFormatException("Error: "+value.getClass().getName()+" is not a primitive wrapper, String or byte[].");
	put(name, value);
    }

    /**
     * toString for this Message
     */
    public String toString()
    {
        return(""+this.getClass().getName()+":"+super.id);
    }
}
