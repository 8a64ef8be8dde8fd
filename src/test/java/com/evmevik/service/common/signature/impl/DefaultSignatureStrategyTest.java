/*
 * Checks that DefaultSignatureStrategy accepts a signature made over the data, the service code
 * header and the timestamp header, joined in that order. It must reject the signature once the
 * signature, the secret or the timestamp is changed.
 */
package com.evmevik.service.common.signature.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmevik.service.common.Header;
import com.netflix.zuul.context.RequestContext;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DefaultSignatureStrategyTest {

	private static final String DATA = "{\"id\":1}";
	private static final String SECRET = "secret";

	private static RequestContext context(String timestamp, String signature) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader(Header.Key.X_TIMESTAMP, timestamp);
		request.addHeader(Header.Key.X_SIGNATURE, signature);
		request.addHeader(Header.Key.X_SERVICE_CODE, "user.info");
		// The strategy reads the timestamp, signature and service code from the request wrapped in
		// this Zuul context.
		RequestContext ctx = new RequestContext();
		ctx.setRequest(request);
		return ctx;
	}

	@Test
	public void validatesSignatureOfDataServiceCodeAndTimestamp() throws Exception {
		DefaultSignatureStrategy strategy = DefaultSignatureStrategy.create();
		// The signed input is "{\"id\":1}user.info1700000000000": data, then service code, then
		// timestamp, with no separators.
		String signature = strategy.sign(DATA + "user.info" + "1700000000000", SECRET);

		assertTrue(strategy.vaildateSign(context("1700000000000", signature), DATA, SECRET));
		assertFalse(strategy.vaildateSign(context("1700000000000", signature + "0"), DATA, SECRET));
		assertFalse(strategy.vaildateSign(context("1700000000000", signature), DATA, "other"));
		// Changing only the timestamp header by one millisecond changes the signed string, so
		// validation fails.
		assertFalse(strategy.vaildateSign(context("1700000000001", signature), DATA, SECRET));
		// A blank timestamp header also fails validation.
		assertFalse(strategy.vaildateSign(context(" ", signature), DATA, SECRET));
	}
}
