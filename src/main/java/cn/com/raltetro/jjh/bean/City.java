/*
 * Holds one node of a city tree (ID, name, count and child nodes) and builds whole trees from
 * JSON. getInstanceByJson reads a node's fields and recurses into its "children" array, so one
 * call on the root yields the full tree. clone copies a single node with an empty child list, so a
 * caller can assemble a separate tree without touching the source.
 */
package cn.com.raltetro.jjh.bean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市信息的类
 * 
 */
public class City implements Cloneable{
	/**
	 * Null, so test for it with == null rather than equals.
	 */
	public static final Integer ALL_CITY_ID = null;
	
	/** ID */
	private Integer cityID;
	/** 城市名称 */
	private String cityName;
	/** 数量 */
	private int nums = 0;
	/** 子节点 */
	private List<City> childList;

	/** 获取 城市ID */
	public Integer getCityID() {
		return cityID;
	}

	/** 设置 城市ID */
	public void setCityID(Integer cityID) {
		this.cityID = cityID;
	}

	/** 获取 城市名称 */
	public String getCityName() {
		return cityName;
	}
	
	/** 数量 */
	public int getNums() {
		return nums;
	}

	/** 数量 */
	public void setNums(int nums) {
		this.nums = nums;
	}

	/** 设置 城市名称 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/** 子节点 */
	public List<City> getChildList() {
		return childList;
	}

	/** 子节点 */
	public void setChildList(List<City> childList) {
		this.childList = childList;
	}

	/**
	 * 根据json数据获取城市信息
	 * 
	 * @param classifyJson
	 *            :原始json数据
	 * @return City对象
	 */
	public static City getInstanceByJson(JSONObject classifyJson) {
		// 获取相关属性
		City city = new City();
		// optString never returns null, so a missing cityid reaches Integer.valueOf and throws
		// NumberFormatException; cityid must hold an integer string.
		city.cityID = Integer.valueOf(classifyJson.optString("cityid"));
		city.cityName = classifyJson.optString("cityname");
		city.nums = classifyJson.optInt("nums");
		// 获取子节点
		JSONArray childListJson = classifyJson.optJSONArray("children");
		// A missing or non-array children value leaves childList null, not empty, so callers must
		// null-check it.
		if (childListJson == null) {// 无子节点数据
			return city;
		} else {// 有子节点数据
			List<City> childList = new ArrayList<City>();// 保存子节点的临时数组
			for (int i = 0; i < childListJson.length(); i++) {
				JSONObject childJson = childListJson.optJSONObject(i);
				City childCity = getInstanceByJson(childJson);// 递归
				childList.add(childCity);
			}
			city.childList = childList;
			return city;
		}
	}
	

	/**
	 * 浅复制，防止子父节点都引用同一引用，造成数据混乱。此处只clone父节点，子节点需要业务代码进一步的添加
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		City classify = (City) super.clone();
		// super.clone shares every field with the source, including this list; the fresh list
		// keeps appends on the copy out of the source's children.
		classify.childList = new LinkedList<City>();
		return classify;
	}
	
}
