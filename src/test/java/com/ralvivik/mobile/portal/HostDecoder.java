package com.ralvivik.mobile.portal;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's media decoder, which Robolectric's MediaPlayer has not: a sound that the app plays, by
 * the path of a file that it holds in its data folder or by the descriptor of an opened file or asset, lasts as long
 * as the WAV header of those bytes tells. Any other source is not decoded, and the player fails as on the device.
 */
public final class HostDecoder {

	private HostDecoder() {
	}

	/**
	 * Needs the application to exist, so it runs inside a Robolectric test and before the app
	 * plays any sound.
	 */
	public static void install() {
		final Path data = Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try (Stream<Path> files = Files.walk(data)) {
				// A path source is matched by turning each file under the data folder into a data
				// source the same way and comparing the two. The first regular file that matches
				// is decoded.
				Optional<Path> played = files.filter(file -> source.equals(DataSource.toDataSource(file.toString()))
						&& Files.isRegularFile(file)).findFirst();
				if (!played.isPresent()) {
					// No such file means no media info, so the player fails as it would on the
					// device.
					return null;
				}
				try (FileChannel channel = FileChannel.open(played.get())) {
					return decode(channel, 0);
				}
			} catch (IOException e) {
				// The provider lambda cannot throw a checked exception.
				throw new UncheckedIOException(e);
			}
		});
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			// Naming by descriptor and offset gives two assets that share one file two separate
			// entries.
			String name = fd + "@" + offset;
			try {
				// the player's own descriptor: read in place, left open
				MediaInfo info = decode(new FileInputStream(fd).getChannel(), offset);
				if (info != null) {
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), info);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return name;
		});
	}

	// a RIFF WAVE header (fmt chunk, then the data): the data's bytes over the bytes per second
	private static MediaInfo decode(FileChannel channel, long offset) throws IOException {
		// Only the 44-byte header is read. A file shorter than that, or whose data chunk does not
		// start at byte 36, is not decoded.
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		channel.read(header, offset);
		if (header.position() < 44 || header.getInt(0) != 0x46464952 || header.getInt(8) != 0x45564157
				|| header.getInt(36) != 0x61746164) {
			return null;
		}
		// Bytes 40 and 28 hold the data size and the byte rate. For example, 176400 bytes at 88200
		// bytes per second last 2000 ms. The long product keeps data over about 2 MB from
		// overflowing int.
		return new MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0);
	}
}
