package cn.com.raltetro.jjh.FinalField;

import cn.com.raltetro.jjh.bean.Classify;

//分类
public class FinalClassify {
	//美食
	public static final Classify MS=
			new Classify(0, "美食", 0, "ms", null, null);
	//电影
	public static final Classify MOVIE=
			new Classify(0, "电影", 0, "dy", null, null);
	//KTV
	public static final Classify KTV=
			new Classify(0, "KTV", 0, "ktv", null, null);
	//休闲娱乐
	public static final Classify RECREATION=
			new Classify(0, "休闲娱乐", 0, "xxyl", null, null);
	//酒店
	public static final Classify HOTEL=
			new Classify(0, "酒店", 0, "jd", null, null);
	//丽人
	public static final Classify GIRL=
			new Classify(0, "丽人", 0, "lr", null, null);
	//周边游
	public static final Classify TRAVEL=
			new Classify(0, "周边游",  0, "zby", null, null);
	//新单
	public static final Classify NEW_BILL=
			new Classify(0, "每日新单", 0,  null, null, null);
	//更多分类
	public static final Classify MORE_CLASSIFY=
			new Classify(0, "更多分类", 0,  "gdfl", null, null);
}
