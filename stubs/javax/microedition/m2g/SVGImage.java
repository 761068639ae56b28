/*
 * Stand-in for JSR 226 (Scalable 2D Vector Graphics), which no registry serves: only the members the
 * game calls. It reads the document and renders nothing.
 */
package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Unlike JSR 226, not a ScalableImage subclass.
 */
public class SVGImage {
	private SVGImage() {}

	/**
	 * Reads an SVG document from the stream; IOException when it holds none.
	 */
	public static SVGImage createImage(InputStream stream, ExternalResourceHandler handler) throws IOException {
		try {
			String root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
					.getDocumentElement().getTagName();
			if ("svg".equals(root)) {
				return new SVGImage();
			}
		} catch (Exception e) {
			throw new IOException("no SVG document: " + e);
		}
		throw new IOException("no SVG document");
	}
}
