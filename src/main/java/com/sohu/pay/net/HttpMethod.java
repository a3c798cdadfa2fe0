/*
 * Request methods a RequestInfo can carry: get or post.
 */
package com.sohu.pay.net;

public enum HttpMethod {
	get, post;
}
