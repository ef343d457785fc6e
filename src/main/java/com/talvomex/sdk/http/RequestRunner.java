/*
 * A Runnable that NetTools starts on a new thread. It only holds the request arguments, and when
 * run it creates and executes a new RequestTask with them.
 */
package com.talvomex.sdk.http;

import android.content.Context;

final class RequestRunner implements Runnable {
	
    private final RequestTaskInterface listener;
		private final String url;
	    private final String postData;
	    private final String method;
	    private final Context context;
	    
	    /**
	     * 请求运行器初始化请求数据
	     * 
	     * */
	    RequestRunner(RequestTaskInterface listener, String url, String postData, String method, Context context) {
	        this.listener = listener;  
	        this.url = url;  
	        this.postData = postData;  
	        this.method = method;  
	        this.context = context;  
	    }  
	
	    /**
	     * 请求运行
	     * 
	     * */
	    @Override  
	    public final void run() {
	    	// The url passed to execute() is not read by RequestTask, which uses the copy given to
	    	// its constructor.
	    	new RequestTask(listener, url, postData, method, context).execute(url);  
	    }
}
