/*
 * Holds one node of a category tree and builds the tree from nested JSON objects.
 * getInstanceByJson copies a node's fields and parses cid and parent only when present. It then
 * recurses into a "children" object whose values are child nodes, and every node whose JSON has
 * such an object gets an extra leading "全部" entry with cid 0. clone yields a copy of one node with
 * a fresh empty child list, for callers that rebuild a tree of their own.
 */
package cn.com.raltetro.jjh.bean;

import com.quavazo.util.StringUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分类信息的类
 * 
 */
public class Classify implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	/** 分类ID */
	private int cid;
	/** 分类名称 */
	private String name;
	/** 父节点ID */
	private int parent;
	/** 标识 */
	private String flag;
	/** 显示数量 */
	private int nums;
	/** 子节点 */
	private List<Classify> children;
	/** icon路径 */
	private String iconPath;

	/** 构造方法 */
	public Classify() {
		super();
	}

	/** 构造方法 */
	public Classify(int cid, String name, int parent, String flag, String thumbPath, List<Classify> children) {
		super();
		this.cid = cid;
		this.name = name;
		this.parent = parent;
		this.flag = flag;
		this.iconPath = thumbPath;
		this.children = children;
	}

	/** 获取分类数量 */
	public int getNums() {
		return nums;
	}

	/** 获取显示用的数量（当为0时，不显示数量，则返回空字符串） */
	public String getNumsForShow() {
		// Example: nums 0 gives "", nums 12 gives "12".
		return nums == 0 ? "" : String.valueOf(nums);
	}
	
	/** 设置分类数量 */
	public void setNums(int nums) {
		this.nums = nums;
	}

	/** 获取 分类ID */
	public int getCid() {
		return cid;
	}

	/** 设置 分类ID */
	public void setCid(int cid) {
		this.cid = cid;
	}

	/** 设置 分类ID */
	public void setCid(String cid) {
		// Integer.valueOf throws NumberFormatException for null or a non-integer string, leaving
		// cid unchanged.
		this.cid = Integer.valueOf(cid);
	}

	/** 获取 分类名称 */
	public String getName() {
		return name;
	}

	/** 设置 分类名称 */
	public void setName(String name) {
		this.name = name;
	}

	/** 获取 父节点ID */
	public int getParent() {
		return parent;
	}

	/** 设置 父节点ID */
	public void setParent(int parent) {
		this.parent = parent;
	}

	/** 设置 父节点ID */
	public void setParent(String parent) {
		// Same parsing rule as setCid(String).
		this.parent = Integer.valueOf(parent);
	}

	/** 获取 标识 */
	public String getFlag() {
		return flag;
	}

	/** 设置 标识 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	/** 子分类节点 */
	public List<Classify> getChildren() {
		return children;
	}

	/** 子分类节点 */
	public void setChildren(List<Classify> children) {
		this.children = children;
	}

	/** 获取 缩略图路径 */
	public String getIconPath() {
		return iconPath;
	}

	/** 设置 缩略图路径 */
	public void setIconPath(String thumbPath) {
		this.iconPath = thumbPath;
	}

	/**
	 * 浅复制，防止子父节点都引用同一引用，造成数据混乱。此处只clone父节点，子节点children需要业务代码进一步的添加
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Classify classify = (Classify) super.clone();
		// super.clone shares every field with the source, including the children list; replacing
		// it keeps appends on the copy out of the source's list.
		classify.children = new LinkedList<Classify>();
		return classify;
	}

	/** toString方法 */
	@Override
	public String toString() {
		// Prints children through List.toString, which calls toString on each child, so the whole
		// subtree is rendered.
		return "Classify [cid=" + cid + ", name=" + name + ", parent=" + parent + ", flag=" + flag + ", thumbPath=" + iconPath
				+ ", children=" + children + "]";
	}

	/**
	 * 根据json数据获取分类信息
	 * 
	 * @param classifyJson
	 *            :原始json数据
	 * @return Classify对象
	 */
	public static Classify getInstanceByJson(JSONObject classifyJson) {
		// 获取相关属性
		Classify classify = new Classify();
		// cid and parent stay as strings here and are parsed below only when StringUtil.isBlank
		// says they are not blank, so absent values leave both ints at 0.
		String cid = classifyJson.optString("cid");
		String name = classifyJson.optString("name");
		String parent = classifyJson.optString("parent");
		String flag = classifyJson.optString("flag");
		String iconPath = classifyJson.optString("icon");
		// optInt gives 0 when nums is missing or not numeric, which getNumsForShow then shows as
		// nothing.
		classify.nums = classifyJson.optInt("nums");
		classify.setName(name);
		classify.setFlag(flag);
		classify.setIconPath(iconPath);
		// 分类ID
		if (!StringUtil.isBlank(cid))
			classify.setCid(Integer.valueOf(cid));
		// 父节点
		if (!StringUtil.isBlank(parent))
			classify.setParent(Integer.valueOf(parent));
		// 获取子节点
		JSONObject childrenJson = classifyJson.optJSONObject("children");
		// A missing or non-object children value leaves children null; a children object, even an
		// empty one, yields a list, which then holds just the "全部" entry.
		if (childrenJson == null) {// 无子节点数据
			return classify;
		} else {// 有子节点数据
			LinkedList<Classify> childClassifyList = new LinkedList<Classify>();// 保存子节点的临时数组
			if (childrenJson != null) {
				//在子节点数组中添加“全部”
				Classify subAllClassify = new Classify();
				subAllClassify.setName("全部");
				subAllClassify.setFlag(null);
				subAllClassify.setCid(0);
				// Example: children {"a":{...},"b":{...}} yields a list of three, with this entry
				// first followed by the two parsed nodes.
				childClassifyList.addFirst(subAllClassify);
				//遍历具体的子节点
				Iterator<String> keysChild = childrenJson.keys();
				while (keysChild.hasNext()) {
					String keyChild = keysChild.next();
					JSONObject childJson = childrenJson.optJSONObject(keyChild);
					Classify childClassify = getInstanceByJson(childJson);// 递归
					childClassifyList.add(childClassify);
				}
			}
			classify.setChildren(childClassifyList);
			return classify;
		}
	}

}
