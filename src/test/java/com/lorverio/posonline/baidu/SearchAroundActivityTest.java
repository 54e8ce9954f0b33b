/*
 * Checks the search-around flow from a vehicle's map. The function menu opens
 * SearchAroundActivity, and a keyword then opens MyPoiSearch, whose list shows the places near the
 * vehicle or a no-result message.
 */
package com.lorverio.posonline.baidu;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchAroundActivityTest extends AppTestSupport {

	/** Taps the keyword and returns the search it opens, once it has answered. */
	private static MyPoiSearch keyword(SearchAroundActivity search, String word) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		// Collects every view whose text matches the keyword; the first one found is tapped.
		search.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		MyPoiSearch poi = Robolectric.buildActivity(MyPoiSearch.class, nextStarted(search)).setup().get();
		final ListView list = (ListView) poi.findViewById(android.R.id.list);
		// A non-null adapter marks that the search has answered, so the list can be read safely
		// afterwards.
		waitFor(() -> list.getAdapter() != null);
		return poi;
	}

	@Test
	public void aKeywordListsThePlacesAroundTheVehicleNearestFirstOrSaysThereIsNone() throws Exception {
		BaiduMapActivity map = vehicleMap("358899051234567");
		map.findViewById(R.id.function_menu).performClick();
		map.findViewById(R.id.search).performClick();
		SearchAroundActivity search = Robolectric.buildActivity(SearchAroundActivity.class, nextStarted(map))
				.setup().get();
		MyPoiSearch poi = keyword(search, "加油站");
		assertEquals("“加油站” 车辆周边5公里 第1页", text(poi.findViewById(R.id.tv_poi_name)));
		ListView list = (ListView) poi.findViewById(android.R.id.list);
		// Two stations come back, the nearer one at position 0.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("中国石化福华路加油站", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
		assertEquals("中国石油彩田路加油站", ((Map<?, ?>) list.getAdapter().getItem(1)).get("name"));

		// The same search screen is reused for a second keyword, which opens a new MyPoiSearch.
		poi = keyword(search, "洗车"); // the only car wash is in Beijing
		assertEquals("周边没有找到结果", text(poi.findViewById(R.id.tv_poi)));
	}
}
