/*
 * Stand-in for the handset's MMAPI (JSR 135) media device, which MicroEmulator cannot stand for: it
 * plays no AMR and no video. This class comes before MicroEmulator's on the class path and
 * replaces it; its players keep their states, and nothing is heard or seen.
 */
package javax.microedition.media;

import java.io.InputStream;

public final class Manager {
	private static final String[] CONTENT_TYPES = {"audio/amr", "audio/x-wav", "video/3gpp", "video/mpeg"};

	public static String[] getSupportedContentTypes(String protocol) {
		return (String[]) CONTENT_TYPES.clone();
	}

	public static Player createPlayer(InputStream stream, String type) {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		// Accepts any type; the real Manager may throw MediaException.
		return new DevicePlayer(type);
	}
}
