package calmetia.cyJMS;

import javax.jms.JMSException;
import javax.jms.MessageEOFException;
import javax.jms.MessageNotReadableException;
import javax.jms.MessageNotWriteableException;

/**
 * One class serves as both a BytesMessage and a StreamMessage, and every body read and write goes
 * through the shared cc stream. Both interfaces therefore see the same bytes in the same order.
 */
public final class cyBytesStreamMessage extends cyMessage implements javax.jms.BytesMessage, javax.jms.StreamMessage, java.io.Serializable {
	
	protected cyClosedCircuitStream cc = null;

	/**
	 * The stream is kept by reference, so its current position and contents become this message's
	 * body.
	 */
	public cyBytesStreamMessage(cyClosedCircuitStream cc) throws JMSException {
		super();
		this.cc = cc;
	}

	/**
	 * Read a boolean from the bytes message stream.
	 */
	public boolean readBoolean() throws JMSException, MessageNotReadableException, MessageEOFException {
		// checkRead runs outside the try, so anything it throws reaches the caller unwrapped.
		// Every read method follows this pattern.
		checkRead();
		try {
			return cc.readBoolean();
		} catch (Throwable te) {
			// Because Throwable is caught, runtime errors are also converted. An EOFException
			// becomes MessageEOFException, and anything else becomes a JMSException whose text
			// carries the original. Every read method maps failures the same way.
			if (te instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + te);
			else throw new JMSException("Error: A Messaging error occurred: " + te + "  " + te.getMessage());
		}
	}
	/**
	 * Read a byte value from the bytes message stream.
	 */
	public byte readByte() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			byte b = cc.readByte();
			return b;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a byte array from the bytes message stream.
	 */
	public int readBytes(byte[] value) throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			int n = cc.read(value);
			return n;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a portion of the bytes message stream.
	 */
	public int readBytes(byte[] value, int length) throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			// Bytes always land starting at index 0 of value. length limits the count but does not
			// shift the start.
			int n = cc.read(value, 0, length);
			return n;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a Unicode character value from the bytes message stream.
	 */
	public char readChar() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			char cc1 = cc.readChar();
			return cc1;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a double value from the bytes message stream.
	 */
	public double readDouble() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			double d = cc.readDouble();
			return d;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a float value from the bytes message stream.
	 */
	public float readFloat() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			float d = cc.readFloat();
			return d;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a signed 32-bit integer from the bytes message stream.
	 */
	public int readInt() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			int i = cc.readInt();
			return i;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a signed 64-bit integer from the bytes message stream.
	 */
	public long readLong() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			long l = cc.readLong();
			return l;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a Java object from the bytes message stream.
	 */
	public Object readObject() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			Object o = cc.readObject();
			return o;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read a signed 16-bit number from the bytes message stream.
	 */
	public short readShort() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			short s = cc.readShort();
			return s;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read in a string  from the bytes message stream.
	 */
	public java.lang.String readString() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			String s = cc.readString();
			return s;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read an unsigned 8-bit number from the bytes message stream.
	 */
	public int readUnsignedByte() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			// Masking turns the signed byte into 0..255. For example, byte -1 (0xFF) becomes 255,
			// not -1.
			int i = cc.readByte() & 0xFF;
			return i;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Read an unsigned 16-bit number from the bytes message stream.
	 */
	public int readUnsignedShort() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			// Masking turns the signed short into 0..65535. For example, short -1 (0xFFFF) becomes
			// 65535.
			int i = cc.readShort() & 0xFFFF;
            return i;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	
	
	/**
	 * Reads a string that has been encoded using a modified UTF-8 format
	 * from the bytes message stream.
	 */
	public String readUTF() throws JMSException, MessageNotReadableException, MessageEOFException {
		checkRead();
		try {
			String s = cc.readUTF();
			return s;
		} catch (Throwable t) {
			if (t instanceof java.io.EOFException) throw new MessageEOFException("Error: End of message reached: " + t);
			else throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	
	
	
	/**
	 * Resets the stream to the start of the body and puts the message body in read-only mode.
	 */
	public void reset() throws JMSException {
		try {
			// No mark is ever taken, so the reset returns to the start of the body.
			cc.reset();
			// The JMS type header is used to record the read-only state. This replaces any JMS
			// type the message already had.
			setJMSType("read-only");
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes a boolean to the bytes message stream.
	 */
	public void writeBoolean(boolean value) throws JMSException, MessageNotWriteableException {
		// checkWrite runs outside the try, so anything it throws reaches the caller unwrapped.
		// Every write method follows this pattern.
		checkWrite();
		try {
			cc.writeBoolean(value);
		} catch (Throwable t) {
			// Every write failure, including EOF and runtime errors, is wrapped in a plain
			// JMSException. None becomes MessageEOFException.
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	
	/**
	 * Writes out a byte to the bytes message stream as a 1-byte value.
	 */
	public void writeByte(byte value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			// The value goes into a one-element array, so exactly one byte is written.
			cc.write(new byte[] {value});
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	
	
	/**
	 * Writes a byte array to the bytes message stream.
	 */
	public void writeBytes(byte[] value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.write(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes a portion of a byte array to the bytes message stream.
	 */
	public void writeBytes(byte[] value, int offset, int length) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.write(value, offset, length);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes a char to the bytes message stream as a one-character string.
	 */
	public void writeChar(char value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			// The char is sent through writeChars as a one-character string, so exactly one
			// character is written.
			cc.writeChars("" + value);
		} catch (Throwable flare) {
			throw new JMSException("Error: A Messaging error occurred: " + flare + "  " + flare.getMessage());
		}
	}
	/**
	 * Writes a double to the bytes message stream.
	 */
	public void writeDouble(double value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.writeDouble(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes a float to the bytes message stream.
	 */
	public void writeFloat(float value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.writeFloat(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes an int to the bytes message stream.
	 */
	public void writeInt(int value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.writeInt(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes a long to the bytes message stream.
	 */
	public void writeLong(long value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.writeLong(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes a Java object to the bytes message stream.
	 */
	public void writeObject(Object value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			// This check runs before anything is written. If it throws, the stream is left
			// untouched and the failure surfaces as a JMSException.
			checkSer(value);
			cc.writeObject(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Writes a short to the bytes message stream.
	 */
	public void writeShort(short value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.writeShort(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	/**
	 * Write out a string  to the bytes message stream.
	 */
	public void writeString(String value) throws javax.jms.JMSException, javax.jms.MessageNotWriteableException {
		checkWrite();
		try {
			// Strings are written with writeUTF, the same call writeUTF below uses.
			cc.writeUTF(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	
	
	/**
	 * Writes out a string to the bytes message stream in modified UTF-8 format.
	 */
	public void writeUTF(java.lang.String value) throws JMSException, MessageNotWriteableException {
		checkWrite();
		try {
			cc.writeUTF(value);
		} catch (Throwable t) {
			throw new JMSException("Error: A Messaging error occurred: " + t + "  " + t.getMessage());
		}
	}
	
	// Object method
	public String toString() {
		// The id comes from cyMessage, so two messages with the same id print identically.
		return this.getClass().getName() + ":" + id;
	}
	/**
	 * JMS 1.1: the number of bytes in the message body.
	 */
	public long getBodyLength() throws JMSException {
		checkRead();
		return cc.size();
	}
}
