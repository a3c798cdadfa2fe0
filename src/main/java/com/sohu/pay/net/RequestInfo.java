/*
 * Holds a request URI and its JSON body; the public constructor always marks the request as post
 * with no query values.
 */
package com.sohu.pay.net;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public final class RequestInfo {
	private HttpMethod mReqMethod;
	public String uri;
	private List<NameValuePair> mGetValues = null;
	public final JSONObject postValues;
	public RequestInfo(String uri, JSONObject postValues) {
		this(uri, HttpMethod.post, null, postValues);
	}
	private RequestInfo(String uri,HttpMethod reqMethod ,List<NameValuePair> getValues, JSONObject postValues){
		this.uri = uri;
		mReqMethod = reqMethod;
		mGetValues = getValues;
		this.postValues= postValues;
	}

	@Override
	public String toString() {
		// The mObject entry always prints null; the other entries show the stored fields.
		return "RequestInfo [mObject=" + null + ", mReqMethod=" + mReqMethod + ", uri=" + uri + ", mGetValues="
				+ mGetValues + ", postValues=" + postValues + "]";
	}
	
}
