/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): reads the M3G file format (file identifier, sections,
 * objects, references) for the object types the game's scenes hold: the header, World, Group,
 * Mesh, Light and Camera. Any other object type is an IOException.
 */
package javax.microedition.m3g;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.Adler32;
import java.util.zip.Inflater;

public class Loader {
	private static final byte[] IDENTIFIER = {(byte) 0xAB, 0x4A, 0x53, 0x52, 0x31, 0x38, 0x34, (byte) 0xBB, 0x0D, 0x0A, 0x1A, 0x0A};

	/**
	 * Loads a resource and returns its root objects: those that no other object in it refers to.
	 */
	public static Object3D[] load(String name) throws IOException {
		InputStream in = Loader.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no such resource: " + name);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		try {
			return read(bytes.toByteArray());
		} catch (RuntimeException e) {
			throw new IOException("malformed M3G file " + name + ": " + e);
		}
	}

	private static Object3D[] read(byte[] file) throws IOException {
		// Only M3G files are read here; JSR 184's Loader also accepts PNG images, which this stub
		// rejects as not M3G.
		if (file.length < 12 || !Arrays.equals(Arrays.copyOf(file, 12), IDENTIFIER)) {
			throw new IOException("not an M3G file");
		}
		// Index 0 is the null reference; the header object takes index 1.
		Vector objects = new Vector();
		objects.addElement(null);
		Vector referenced = new Vector();
		ByteBuffer f = ByteBuffer.wrap(file, 12, file.length - 12).order(ByteOrder.LITTLE_ENDIAN);
		while (f.hasRemaining()) {
			int start = f.position();
			int compression = f.get();
			int totalLength = f.getInt();
			int uncompressedLength = f.getInt();
			byte[] data = new byte[totalLength - 13];
			f.get(data);
			Adler32 checksum = new Adler32();
			checksum.update(file, start, totalLength - 4);
			if ((int) checksum.getValue() != f.getInt()) {
				throw new IOException("section checksum mismatch");
			}
			if (compression == 1) {
				data = inflate(data, uncompressedLength);
			} else if (compression != 0) {
				throw new IOException("unknown compression scheme " + compression);
			}
			ByteBuffer s = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			while (s.hasRemaining()) {
				int type = s.get() & 0xFF;
				int end = s.getInt();
				end += s.position();
				objects.addElement(readObject(type, s, objects, referenced));
				s.position(end);
			}
		}
		Vector roots = new Vector();
		for (int i = 1; i < objects.size(); i++) {
			Object o = objects.elementAt(i);
			if (o != null && !referenced.contains(o)) {
				roots.addElement(o);
			}
		}
		Object3D[] result = new Object3D[roots.size()];
		roots.copyInto(result);
		return result;
	}

	private static byte[] inflate(byte[] data, int length) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		byte[] out = new byte[length];
		try {
			if (inflater.inflate(out) != length) {
				throw new IOException("section shorter than its stated length");
			}
		} catch (java.util.zip.DataFormatException e) {
			throw new IOException(e.toString());
		}
		return out;
	}

	private static Object3D readObject(int type, ByteBuffer s, Vector objects, Vector referenced) throws IOException {
		Object3D o;
		switch (type) {
		case 0:
			if (s.get() != 1) {
				throw new IOException("unsupported M3G version");
			}
			return null;
		case 5:
			o = new Camera();
			break;
		case 9:
			o = new Group();
			break;
		case 12:
			o = new Light();
			break;
		case 14:
			o = new Mesh();
			break;
		case 22:
			o = new World();
			break;
		// Only six object types are read; JSR 184 reads every defined type. A Mesh here keeps only
		// its node fields, with no vertex data or appearance.
		default:
			throw new IOException("object type " + type + " is not read by this stand-in");
		}
		o.userID = s.getInt();
		skip(s, 4 * s.getInt());
		for (int params = s.getInt(); params > 0; params--) {
			s.getInt();
			skip(s, s.getInt());
		}
		Node node = (Node) o;
		if (s.get() != 0) {
			node.setTranslation(s.getFloat(), s.getFloat(), s.getFloat());
			// The stored scale is skipped, so nodes keep unit scale here, unlike JSR 184, which
			// applies the scale.
			skip(s, 12);
			node.setOrientation(s.getFloat(), s.getFloat(), s.getFloat(), s.getFloat());
		}
		if (s.get() != 0) {
			throw new IOException("general transforms are not read by this stand-in");
		}
		skip(s, 7);
		if (s.get() != 0) {
			skip(s, 10);
		}
		if (o instanceof Group) {
			for (int children = s.getInt(); children > 0; children--) {
				((Group) o).addChild((Node) reference(s, objects, referenced));
			}
		}
		if (o instanceof World) {
			((World) o).setActiveCamera((Camera) reference(s, objects, referenced));
		}
		return o;
	}

	private static void skip(ByteBuffer s, int count) {
		s.position(s.position() + count);
	}

	private static Object3D reference(ByteBuffer s, Vector objects, Vector referenced) {
		Object3D o = (Object3D) objects.elementAt(s.getInt());
		referenced.addElement(o);
		return o;
	}
}
