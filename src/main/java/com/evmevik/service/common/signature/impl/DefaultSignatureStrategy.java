/*
 * Signs strings by delegating to SignatureUtils.encryptHMAC with the app secret, and checks a Zuul
 * request by re-signing the body data joined with its service-code and timestamp headers. The
 * result is then compared with the signature header. Validation calls sign, so a signing failure
 * is logged and then propagates out of vaildateSign. Instances are obtained only through create().
 */
package com.evmevik.service.common.signature.impl;

import com.netflix.zuul.context.RequestContext;
import com.evmevik.service.common.Header;
import com.evmevik.service.common.signature.SignatureStrategy;
import com.evmevik.service.common.util.SignatureUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSignatureStrategy implements SignatureStrategy {
	private static final Logger log = LoggerFactory.getLogger(DefaultSignatureStrategy.class);

	private DefaultSignatureStrategy() {
	}

	public static DefaultSignatureStrategy create() {
		return new DefaultSignatureStrategy();
	}

	@Override
	public String sign(String data, String appSecret) throws Exception {
		try {
			return SignatureUtils.encryptHMAC(data, appSecret);
		} catch (Exception e) {
			log.error("sign failure.");
			log.error(e.getMessage(), e);
			// The exception is rethrown after logging, so callers never receive a null signature
			// from a failed signing.
			throw e;
		}
	}

	@Override
	public boolean vaildateSign(RequestContext ctx, String data, String appSecret) throws Exception {
		boolean res = false;

		HttpServletRequest request = ctx.getRequest();
		String timestamp = request.getHeader(Header.Key.X_TIMESTAMP);
		String signature = request.getHeader(Header.Key.X_SIGNATURE);
		String serviceCode = request.getHeader(Header.Key.X_SERVICE_CODE);

		// When either the timestamp or the signature header is blank, the result stays false and
		// nothing is signed.
		if (StringUtils.isNotBlank(timestamp) && StringUtils.isNotBlank(signature)) {
			// For example, data "a", service code "S1" and timestamp "100" sign the string
			// "aS1100".
			String expected = sign(data + serviceCode + timestamp, appSecret);
			// MessageDigest.isEqual does not stop at the first differing byte.
			res = expected != null && MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8),
					expected.getBytes(StandardCharsets.UTF_8));
		}

		return res;
	}

}
