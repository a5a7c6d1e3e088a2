package app.batch;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Texture2D;

import unnamed.Log;

/** A texture read from an image file on request; the empty handle has no texture. */
public class TextureHandle {

	private final Path location;

	private Texture texture;

	public TextureHandle(Path location) {
		this.location = location;
	}

	public static TextureHandle empty() {
		return new TextureHandle(null);
	}

	/** Reads the image if not done yet and hands the texture to sink; the result is null when it can't be read. */
	public synchronized CompletableFuture<Texture> request(Promise<Texture> sink) {
		// Read at most once successfully. A failed read leaves texture null and is tried again;
		// the empty handle never reads.
		if (texture == null && location != null) {
			try {
				BufferedImage image = ImageIO.read(location.toFile());
				// ImageIO.read gives null when no reader takes the file.
				if (image != null) {
					// One base level only, without mipmaps.
					Texture2D loaded = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA, image.getWidth(), image.getHeight());
					loaded.setImage(0, new ImageComponent2D(ImageComponent.FORMAT_RGBA, image));
					texture = loaded;
				}
			} catch (IOException e) {
				Log.log.error(Log.format(e));
			}
		}
		// The sink is completed only on success. Otherwise it stays pending while the returned
		// future holds null.
		if (texture != null) {
			sink.complete(texture);
		}
		return CompletableFuture.completedFuture(texture);
	}

	public boolean isLoaded() {
		return texture != null;
	}

	public Texture getTexture() {
		return texture;
	}
}
