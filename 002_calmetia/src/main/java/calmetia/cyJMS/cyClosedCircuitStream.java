package calmetia.cyJMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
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

    public void mark(int readlimit)
    {
	mark = pos;
    }

    public void reset()
    {
	pos = mark;
    }

    // The unread bytes as a DataInputStream; done() moves the read position past what it took.
    private DataInputStream in()
    {
	return new DataInputStream(new ByteArrayInputStream(bytes, pos, bytes.length - pos));
    }

    private void done(DataInputStream in) throws IOException
    {
	pos = size() - in.available();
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
		    cyClosedCircuitStream.this.write(b, off, len);
		}
	    });
    }

    public int read(byte[] b) throws IOException
    {
	return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
	DataInputStream in = in();
	int n = in.read(b, off, len);
	done(in);
	return n;
    }

    public boolean readBoolean() throws IOException
    {
	DataInputStream in = in();
	boolean v = in.readBoolean();
	done(in);
	return v;
    }

    public byte readByte() throws IOException
    {
	DataInputStream in = in();
	byte v = in.readByte();
	done(in);
	return v;
    }

    public char readChar() throws IOException
    {
	DataInputStream in = in();
	char v = in.readChar();
	done(in);
	return v;
    }

    public short readShort() throws IOException
    {
	DataInputStream in = in();
	short v = in.readShort();
	done(in);
	return v;
    }

    public int readInt() throws IOException
    {
	DataInputStream in = in();
	int v = in.readInt();
	done(in);
	return v;
    }

    public long readLong() throws IOException
    {
	DataInputStream in = in();
	long v = in.readLong();
	done(in);
	return v;
    }

    public float readFloat() throws IOException
    {
	DataInputStream in = in();
	float v = in.readFloat();
	done(in);
	return v;
    }

    public double readDouble() throws IOException
    {
	DataInputStream in = in();
	double v = in.readDouble();
	done(in);
	return v;
    }

    public String readUTF() throws IOException
    {
	DataInputStream in = in();
	String v = in.readUTF();
	done(in);
	return v;
    }

    public String readString() throws IOException
    {
	return readUTF();
    }

    public Object readObject() throws IOException, ClassNotFoundException
    {
	DataInputStream in = in();
	byte[] b = new byte[in.readInt()];
	in.readFully(b);
	Object v = new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
	done(in);
	return v;
    }

    public void write(byte[] b)
    {
	write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len)
    {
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
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	ObjectOutputStream oos = new ObjectOutputStream(b);
	oos.writeObject(o);
	oos.close();
	out().writeInt(b.size());
	write(b.toByteArray());
    }
}
