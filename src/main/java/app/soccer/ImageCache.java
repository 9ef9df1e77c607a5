/*
 * Caches images by resource path; a load that throws IOException returns null and is not cached,
 * so the next call retries it.
 */
package app.soccer;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageCache {
	private Hashtable cache;

	public ImageCache() {
		this.cache = new Hashtable();
	}

	public final Image get(String file) {
		if (this.cache.containsKey(file)) {
			return (Image)this.cache.get(file);
		}

		Image image = null;
		try {
			image = Image.createImage(file);
			this.cache.put(file, image);
		} catch(IOException wtf) {}

		return image;
	}
}
