/*
 * Keeps the message body as one byte array in the formats of DataOutputStream and DataInputStream.
 * Each typed write runs through a throwaway DataOutputStream, whose bytes are appended by copying
 * the array into a longer one. Each typed read wraps the unread tail in a throwaway
 * DataInputStream and then advances the read position by what the read consumed, so reads and
 * writes may interleave. mark and reset only save and restore that position.
 */
package calmetia.cyJMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

/************************************************************************
 *                                                                      *
 *   Class: cyClosedCircuitStream                                       *
 * Purpose: The byte store behind cyBytesStreamMessage. Writes append   *
 *          at the end, reads take from the start in order; reading     *
 *          past the end throws java.io.EOFException. The read position *
 *          is not serialized, so a copy reads its body from the start. *
 ***********************************************************************/
public final class cyClosedCircuitStream implements Serializable
{
    private byte[] bytes = new byte[0];
    private transient int pos = 0;
    private transient int mark = 0;

    public int size()
    {
	return bytes.length;
    }

    /**
     * readlimit is ignored, so reset can go back any distance.
     */
    public void mark(int readlimit)
    {
	mark = pos;
    }

    public void reset()
    {
	pos = mark;
    }

    /** One read from the unread bytes. */
    private interface Read
    {
	Object from(DataInputStream in) throws IOException, ClassNotFoundException;
    }

    // Reads from the unread bytes and moves the read position past what the read took.
    private Object read(Read r) throws IOException, ClassNotFoundException
    {
	DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, pos, bytes.length - pos));
	Object v = r.from(in);
	// available() gives the bytes left unread, so this moves pos past exactly what the read took:
	// with 10 bytes and pos 2, readInt leaves 4 available and pos becomes 6. If the read throws,
	// this line is skipped and pos stays where it was.
	pos = bytes.length - in.available();
	return v;
    }

    private DataOutputStream out()
    {
	return new DataOutputStream(new OutputStream()
	    {
		public void write(int b)
		{
		    write(new byte[] {(byte) b}, 0, 1);
		}

		public void write(byte[] b, int off, int len)
		{
		    // Every byte the DataOutputStream emits, single or in a block, is appended to the end
		    // of the store.
		    cyClosedCircuitStream.this.write(b, off, len);
		}
	    });
    }

    public int read(byte[] b) throws IOException, ClassNotFoundException
    {
	return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException, ClassNotFoundException
    {
	// Unlike the typed reads, this does not throw at the end: it returns -1 when no bytes are left
	// and may return fewer than len.
	return (Integer) read(in -> in.read(b, off, len));
    }

    public boolean readBoolean() throws IOException, ClassNotFoundException
    {
	return (Boolean) read(DataInputStream::readBoolean);
    }

    public byte readByte() throws IOException, ClassNotFoundException
    {
	return (Byte) read(DataInputStream::readByte);
    }

    public char readChar() throws IOException, ClassNotFoundException
    {
	return (Character) read(DataInputStream::readChar);
    }

    public short readShort() throws IOException, ClassNotFoundException
    {
	return (Short) read(DataInputStream::readShort);
    }

    public int readInt() throws IOException, ClassNotFoundException
    {
	return (Integer) read(DataInputStream::readInt);
    }

    public long readLong() throws IOException, ClassNotFoundException
    {
	return (Long) read(DataInputStream::readLong);
    }

    public float readFloat() throws IOException, ClassNotFoundException
    {
	return (Float) read(DataInputStream::readFloat);
    }

    public double readDouble() throws IOException, ClassNotFoundException
    {
	return (Double) read(DataInputStream::readDouble);
    }

    public String readUTF() throws IOException, ClassNotFoundException
    {
	return (String) read(in -> in.readUTF());
    }

    public String readString() throws IOException, ClassNotFoundException
    {
	return readUTF();
    }

    public Object readObject() throws IOException, ClassNotFoundException
    {
	return read(in -> {
		// Expects the layout writeObject produces, a four-byte length followed by that many bytes
		// of a complete serialization stream; readFully throws EOFException if fewer bytes remain.
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
	    });
    }

    public void write(byte[] b)
    {
	write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len)
    {
	// Each write allocates a new array of the old length plus len: 6 stored bytes and a 4-byte
	// write give a 10-byte array with the new bytes at 6 to 9. An off or len outside b makes
	// arraycopy throw before the field is replaced, so the store stays as it was.
	byte[] grown = Arrays.copyOf(bytes, bytes.length + len);
	System.arraycopy(b, off, grown, bytes.length, len);
	bytes = grown;
    }

    public void writeBoolean(boolean v) throws IOException
    {
	out().writeBoolean(v);
    }

    public void writeChars(String s) throws IOException
    {
	// Writes two bytes per char with no length prefix, so they can only be read back one readChar
	// at a time.
	out().writeChars(s);
    }

    public void writeShort(short v) throws IOException
    {
	out().writeShort(v);
    }

    public void writeInt(int v) throws IOException
    {
	out().writeInt(v);
    }

    public void writeLong(long v) throws IOException
    {
	out().writeLong(v);
    }

    public void writeFloat(float v) throws IOException
    {
	out().writeFloat(v);
    }

    public void writeDouble(double v) throws IOException
    {
	out().writeDouble(v);
    }

    public void writeUTF(String s) throws IOException
    {
	out().writeUTF(s);
    }

    public void writeObject(Object o) throws IOException
    {
	// Each object gets its own ObjectOutputStream, so the recorded length covers a full stream
	// with its own header, and readObject can deserialize it alone.
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	ObjectOutputStream oos = new ObjectOutputStream(b);
	oos.writeObject(o);
	oos.close();
	out().writeInt(b.size());
	write(b.toByteArray());
    }
}
