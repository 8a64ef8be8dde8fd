package com.evmevik.service.common.signature;

import com.netflix.zuul.context.RequestContext;

/**
 * Signs request data and checks the signature that a request carries.
 */
public interface SignatureStrategy {

	/**
	 * sign and vaildateSign must build the data the same way, or every check fails.
	 */
	public String sign(String data, String appSecret) throws Exception;

	public boolean vaildateSign(RequestContext ctx, String data, String appSecret) throws Exception;
}
