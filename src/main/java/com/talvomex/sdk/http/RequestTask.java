/*
 * An AsyncTask that makes one GET or POST through HttpEngine in doInBackground. It hands the
 * response text to the listener in onPostExecute, which AsyncTask runs on the main thread.
 */
package com.talvomex.sdk.http;

import android.content.Context;
import android.os.AsyncTask;

public class RequestTask extends AsyncTask<String, Integer, String>{
		
		private RequestTaskInterface listener;  
	    private String url; 
	    private String postData;  
	    private String method;
	    private Context context;
	    
	    
	    /**
	     * 请求任务初始化
	     * 
	     * */
		public RequestTask(RequestTaskInterface listener, String url, String postData, String method, Context context) {  
	        this.listener = listener;  
	        this.url = url;  
	        this.postData = postData;  
	        this.method = method; 
	        this.context = context;
	    } 
		
		/**
		 * 请求数据处理
		 * 
		 * */
		@Override  
	    protected String doInBackground(String... params) {  
	        String result = "";  
	        try {  
	        	// Method names are matched exactly. Anything else, DOWNLOADFILE included, skips
	        	// the request and leaves the result empty. The empty query string keeps url
	        	// unchanged. submit()'s status is not checked, because getResponseMsg() returns
	        	// empty text when the status is not OK.
	        	if (method.equals( "GET" )){
	        		HttpEngine httpEngine = new HttpEngine("GET", url, "",context);
		        	httpEngine.submit();
		        	result = httpEngine.getResponseMsg();
	        		
	        	}else if (method.equals( "POST" )){
	        		HttpEngine httpEngine = new HttpEngine("POST", url,"", postData,context);
		        	httpEngine.submit();
		        	result = httpEngine.getResponseMsg();
	        	}

	        }catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        
	        return result;  
	    }  
		
		/**
		 * 请求数据显示
		 * 
		 * */
		@Override  
	    protected void onPostExecute(String result) {  
	        // The listener must not be null. It is called even when the request failed, and then
	        // it gets an empty string.
	        listener.postExecute(result);  
	    }  
	  
	    @Override  
	    protected void onPreExecute() {  
	    }  
	  
	    @Override  
	    protected void onProgressUpdate(Integer... values) {  
	    }  
}
