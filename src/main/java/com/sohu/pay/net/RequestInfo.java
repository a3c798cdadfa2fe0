package com.sohu.pay.net;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public final class RequestInfo {
	private HttpMethod mReqMethod;
	public String mUri;
	private List<NameValuePair> mGetValues = null;
	public final JSONObject mPostValues;
	public RequestInfo(String uri, JSONObject pv) {
		this(uri, HttpMethod.post, null, pv);
	}
	private RequestInfo(String uri,HttpMethod reqMethod ,List<NameValuePair> gv, JSONObject pv){
		mUri = uri;
		mReqMethod = reqMethod;
		mGetValues = gv;
		mPostValues= pv;
	}

	@Override
	public String toString() {
		return "RequestInfo [mObject=" + null + ", mReqMethod=" + mReqMethod + ", mUri=" + mUri + ", mGetValues="
				+ mGetValues + ", mPostValues=" + mPostValues + "]";
	}
	
}
