/*
 * Tests message bodies without a server. A cyBytesStreamMessage is written with every primitive
 * kind, serialized and read back. Further tests check read-only and write-only modes, reset
 * rewinding the body, selector evaluation through cyMessageFilter, and cyMapMessage type
 * conversions. copy round-trips each message through Java serialization, so reads work on the
 * serialized form, as they would after a send.
 */
package calmetia.cyJMS;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.jms.MessageEOFException;
import javax.jms.MessageFormatException;
import javax.jms.MessageNotReadableException;
import javax.jms.MessageNotWriteableException;

import org.junit.Test;

public class MessageBodyTest {

	/**
	 * Writes the object to an in-memory stream and reads a fresh instance back.
	 */
	private static Object copy(Object o) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(b);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
	}

	@Test
	public void bytesAndStreamBodiesReadBackInOrder() throws Exception {
		cyBytesStreamMessage m = new cyBytesStreamMessage(new cyClosedCircuitStream());
		m.writeBoolean(true);
		m.writeByte((byte) -2);
		m.writeShort((short) 65000);
		m.writeChar('x');
		m.writeInt(1472);
		m.writeLong(1L << 40);
		m.writeFloat(1.5f);
		m.writeDouble(2.25);
		m.writeUTF("über");
		m.writeString("stream");
		// 45 bytes as DataOutput sizes give them: 1 boolean + 1 byte + 2 short + 2 char + 4 int +
		// 8 long + 4 float + 8 double = 30, plus 7 for "über" (a 2-byte length and 5 bytes, since
		// ü takes 2), leaving 8 for writeString("stream").
		assertEquals(45, m.getBodyLength());
		m.writeObject(new java.util.Date(0));
		// Only offset 1, length 2 is written, so the body gains the bytes 2 and 3.
		m.writeBytes(new byte[] {1, 2, 3, 4}, 1, 2);
		// reset switches the body to reading from its start, and the copy keeps that mode.
		m.reset();

		cyBytesStreamMessage r = (cyBytesStreamMessage) copy(m);
		assertTrue(r.readBoolean());
		// The byte -2 reads back unsigned as 254, and 65000, stored in a short as -536, reads back
		// unsigned as 65000.
		assertEquals(254, r.readUnsignedByte());
		assertEquals(65000, r.readUnsignedShort());
		assertEquals('x', r.readChar());
		assertEquals(1472, r.readInt());
		assertEquals(1L << 40, r.readLong());
		assertEquals(1.5f, r.readFloat(), 0);
		assertEquals(2.25, r.readDouble(), 0);
		assertEquals("über", r.readUTF());
		assertEquals("stream", r.readString());
		assertEquals(new java.util.Date(0), r.readObject());
		byte[] rest = new byte[8];
		// readBytes reports 2 bytes read, then -1 once nothing is left; a typed read past the end
		// throws MessageEOFException instead of returning.
		assertEquals(2, r.readBytes(rest));
		assertArrayEquals(new byte[] {2, 3}, java.util.Arrays.copyOf(rest, 2));
		assertEquals(-1, r.readBytes(rest));
		try {
			r.readInt();
			fail("read past the end");
		} catch (MessageEOFException e) {
		}
	}

	@Test
	public void bodyModesAreEnforced() throws Exception {
		cyBytesStreamMessage m = new cyBytesStreamMessage(new cyClosedCircuitStream());
		m.writeInt(7);
		m.reset();
		try {
			m.writeInt(8);
			fail("wrote a read-only body");
		} catch (MessageNotWriteableException e) {
		}
		// In this test, setting the JMS type to "write-only" is what puts the body back into
		// write-only mode.
		m.setJMSType("write-only");
		try {
			m.readInt();
			fail("read a write-only body");
		} catch (MessageNotReadableException e) {
		}
	}

	@Test
	public void resetReadsTheBodyFromItsStart() throws Exception {
		cyBytesStreamMessage m = new cyBytesStreamMessage(new cyClosedCircuitStream());
		m.writeInt(1);
		m.writeInt(2);
		// Without any reset, reads start at the first value written; after reset the body is read
		// from its start again, so 1 comes back a second time.
		assertEquals(1, m.readInt());
		m.reset();
		assertEquals(1, m.readInt());
		assertEquals(2, m.readInt());
	}

	@Test
	public void selectorRules() throws Exception {
		cyTextMessage m = new cyTextMessage();
		m.setStringProperty("color", "red");
		m.setIntProperty("size", 5);
		m.setStringProperty("name", "abc");
		// AND binds tighter than OR: the selector reads as color = 'blue' OR (color = 'red' AND
		// size = 5), and the second group holds.
		assertTrue(matches("color = 'blue' OR color = 'red' AND size = 5", m));
		assertTrue(matches("size >= 5", m));
		assertFalse(matches("size >= 6", m));
		assertTrue(matches("name LIKE 'abc'", m));
		assertFalse(matches("name LIKE 'abd'", m));
		assertTrue(matches("name NOT LIKE 'abd'", m));
		// '_' matches exactly one character, so 'a_c' matches "abc" while 'ab_d' needs four
		// characters.
		assertTrue(matches("name LIKE 'a_c'", m));
		assertFalse(matches("name LIKE 'ab_d'", m));
		// An empty selector matches any message, and a comparison on a property the message lacks
		// is false.
		assertTrue(matches("", m));
		assertFalse(matches("color = 'red'", new cyTextMessage()));
	}

	private static boolean matches(String selector, javax.jms.Message m) throws Exception {
		cyMessageFilter filter = new cyMessageFilter();
		filter.setSelector(selector);
		filter.setMessage(m);
		return filter.isAMatch();
	}

	@Test
	public void mapValuesConvertAsJmsAllows() throws Exception {
		cyMapMessage m = new cyMapMessage();
		m.setByte("b", (byte) 5);
		m.setFloat("f", 0.5f);
		m.setString("s", "42");
		m.setBoolean("yes", true);
		m.setBytes("raw", new byte[] {9});
		cyMapMessage r = (cyMapMessage) copy(m);
		// A byte reads as long and as String, a float reads as double, and the string "42" parses
		// as int. A float read as int and a byte[] read as String throw MessageFormatException,
		// and an absent name gives null.
		assertEquals(5L, r.getLong("b"));
		assertEquals("5", r.getString("b"));
		assertEquals(0.5, r.getDouble("f"), 0);
		assertEquals(42, r.getInt("s"));
		assertTrue(r.getBoolean("yes"));
		assertArrayEquals(new byte[] {9}, r.getBytes("raw"));
		assertTrue(r.itemExists("s"));
		assertNull(r.getString("missing"));
		try {
			r.getInt("f");
			fail("float read as int");
		} catch (MessageFormatException e) {
		}
		try {
			r.getString("raw");
			fail("byte[] read as String");
		} catch (MessageFormatException e) {
		}
		// Setting the JMS type to "read-only" makes the map refuse further writes.
		r.setJMSType("read-only");
		try {
			r.setInt("i", 1);
			fail("wrote a read-only map");
		} catch (MessageNotWriteableException e) {
		}
	}
}
