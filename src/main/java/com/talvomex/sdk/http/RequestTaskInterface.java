/*
 * A callback that receives the response text of a finished request, which is empty when the
 * request failed.
 */
package com.talvomex.sdk.http;

/**
 * 请求任务回调接口
 * 
 * */
public interface RequestTaskInterface {
	public void postExecute(String result);
}
