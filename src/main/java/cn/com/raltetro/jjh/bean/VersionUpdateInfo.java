package cn.com.raltetro.jjh.bean;

/**
 * 版本检查应答 {"status":..., "result":{versionCode, message, url}}，由Gson填充
 */
public class VersionUpdateInfo {
	private Result result;

	public Result getResult() {
		return result;
	}
}
