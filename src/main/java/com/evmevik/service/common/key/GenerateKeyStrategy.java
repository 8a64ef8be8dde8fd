/*
 * Declares fifteen no-argument String getters and nothing else, so each implementation must supply
 * every one of them itself, from key and signature through tenant, client and mark ids. The
 * interface gives no defaults or constants.
 */
package com.evmevik.service.common.key;

/**
 * Names of the request headers that carry each value.
 */
public interface GenerateKeyStrategy {

	public String getKey();

	public String getSignature();

	public String getVersion();

	public String getTimestamp();

	public String getServiceCode();

	public String getRequestMethod();

	public String getClientVersion();

	public String getIdentityCode();

	public String getTimeOut();

	public String getTenantId();

	public String getUploadFile();

	public String getClientId();

	public String getClientCode();

	public String getAppSecret();

	public String getMarkId();
}
