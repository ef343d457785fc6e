package cn.com.raltetro.jjh.wiget;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A seller's marker on the map. The snippet is "title&address&phone"; the lists are the seller's
 * products that its bubble shows.
 */
public class MyOverlayItem extends OverlayItem {
	private ArrayList<HashMap<String, Object>> lists;

	public MyOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	public ArrayList<HashMap<String, Object>> getLists() {
		return lists;
	}

	public void setLists(ArrayList<HashMap<String, Object>> lists) {
		this.lists = lists;
	}
}
