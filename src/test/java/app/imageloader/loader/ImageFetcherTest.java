package app.imageloader.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.imageloader.ImageCache;
import app.imageloader.cache.DiskCache;
import testing.AdServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest {

	@Rule
	public AdServerRule rule = new AdServerRule();

	private ImageFetcher fetcher;

	@Before
	@After
	public void startTheImageCacheAnew() throws Exception {
		// ImageCache keeps the first instance: let the next one see this test's storage.
		Field instance = ImageCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		fetcher = new ImageFetcher(rule.app);
	}

	@Test
	public void withoutRoomForTheDiskCacheNoImageIsFetched() {
		fetcher.setImageCache(ImageCache.getInstance(rule.app));
		assertNull(fetcher.loadBitmap(rule.server.baseUrl() + "/files/ad1.png"));
	}

	@Test
	public void aWholeImageIsKeptOnDiskAndOneCutShortIsNot() {
		ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000);
		fetcher.setImageCache(ImageCache.getInstance(rule.app));
		DiskCache cache = fetcher.getImageCache().getDiskCache();
		String whole = rule.server.baseUrl() + "/files/ad1.png";
		assertNotNull(fetcher.loadBitmap(whole));
		assertTrue(cache.hasEntry(whole));

		InputStream cutShort = new SequenceInputStream(new ByteArrayInputStream(new byte[10_000]), new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		String cut = rule.server.baseUrl() + "/files/ad2.png";
		assertEquals("", cache.writeStream(cut, cutShort));
		assertFalse(cache.hasEntry(cut));
	}
}
