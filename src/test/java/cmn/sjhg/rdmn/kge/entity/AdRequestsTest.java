/*
 * Tests count reporting and response parsing in AdRequests against AdServerRule's server and
 * SdkInitializer.dbHelper. Reports already stored in the database are sent together with a new one
 * and are cleared once the server accepts them; when the server is down, the new report is stored
 * beside them instead. parseAds and parseIcons must both give null for any body that lacks code
 * 100, remark, time and a non-empty ads array of objects.
 */
package cmn.sjhg.rdmn.kge.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.sdk.SdkInitializer;
import testing.AdServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdRequestsTest {

	@Rule
	public AdServerRule rule = new AdServerRule();

	/**
	 * Sets only the token, which is all the count records in these tests need from a model.
	 */
	private static Model ad(String token) {
		Model model = new Model();
		model.setToken(token);
		return model;
	}

	@Test
	public void sendCountPostsStoredCountsAndClearsThemOnSuccess() {
		CountModel old = new CountModel();
		old.setToken("old");
		old.setCountType("show");
		old.setAdType("ts");
		old.setSource("11");
		SdkInitializer.dbHelper.saveAll(Arrays.asList(old));

		AdRequests.sendCount(ad("new"), CountType.CLICK, Type.TS, ComeFrom.EXIT);

		AdServerRule.await("the count report", () -> SdkInitializer.dbHelper.getAll().isEmpty());
		// The new click comes first and the stored show after it, so both travel in one post; the
		// click's source 13 comes from ComeFrom.EXIT.
		assertEquals(Arrays.asList("click new 13", "show old 11"), rule.counts());
	}

	@Test
	public void sendCountStoresEveryRecordWhenTheServerFails() {
		// With the server stopped every post fails, so records can only pile up in the database.
		rule.server.stop();

		CountModel stored = new CountModel();
		stored.setToken("stored");
		stored.setCountType("show");
		stored.setAdType("ts");
		stored.setSource("12");
		SdkInitializer.dbHelper.saveAll(Arrays.asList(stored));
		AdRequests.sendCount(ad("lost"), CountType.DOWNLOAD, Type.TS, ComeFrom.OUTAPP);

		AdServerRule.await("the failed report to be stored", () -> SdkInitializer.dbHelper.getAll().size() == 2);
		List<CountModel> kept = SdkInitializer.dbHelper.getAll();
		assertEquals("stored", kept.get(0).getToken());
		assertEquals("lost", kept.get(1).getToken());
		assertEquals("download", kept.get(1).getCountType());
		// ComeFrom.OUTAPP is expected to give source 12, and the count type is stored in lower
		// case.
		assertEquals("12", kept.get(1).getSource());

		// a click on the ad whose show is stored is kept beside it, not dropped as the same report
		AdRequests.sendCount(ad("stored"), CountType.CLICK, Type.TS, ComeFrom.OUTAPP);
		AdServerRule.await("the click to be stored", () -> SdkInitializer.dbHelper.getAll().size() == 3);
		kept = SdkInitializer.dbHelper.getAll();
		assertEquals("click", kept.get(2).getCountType());
	}

	@Test
	public void parseAdsAcceptsOnlyCode100WithAtLeastOneAd() {
		List<Model> ads = AdRequests.parseAds("{\"code\":100,\"remark\":\"ok\",\"time\":1,\"body\":{\"ads\":["
				+ "{\"token\":\"a\",\"pkgName\":\"p.a\",\"adcodeid\":7,\"adType\":\"ps\"},{\"token\":\"b\"}]}}");
		assertEquals(2, ads.size());
		assertEquals("p.a", ads.get(0).getPkgName());
		assertEquals(7, ads.get(0).getAdcodeid());
		// The adType "ps" in the body is expected to come back as "ts".
		assertEquals("ts", ads.get(0).getAdType());
		assertEquals("b", ads.get(1).getToken());

		// Each body below breaks one rule: null, empty, not JSON, code 101, no remark, no time, no
		// body, no ads, an empty ads array, and an ads entry that is not an object.
		for (String body : Arrays.asList(null, "", "not json",
				"{\"code\":101,\"remark\":\"no\",\"time\":1,\"body\":{\"ads\":[{\"token\":\"a\"}]}}",
				"{\"code\":100,\"time\":1,\"body\":{\"ads\":[{\"token\":\"a\"}]}}",
				"{\"code\":100,\"remark\":\"ok\",\"body\":{\"ads\":[{\"token\":\"a\"}]}}",
				"{\"code\":100,\"remark\":\"ok\",\"time\":1}",
				"{\"code\":100,\"remark\":\"ok\",\"time\":1,\"body\":{}}",
				"{\"code\":100,\"remark\":\"ok\",\"time\":1,\"body\":{\"ads\":[]}}",
				"{\"code\":100,\"remark\":\"ok\",\"time\":1,\"body\":{\"ads\":[{\"token\":\"a\"},3]}}")) {
			assertNull(body, AdRequests.parseAds(body));
			assertNull(body, AdRequests.parseIcons(body));
		}
	}
}
