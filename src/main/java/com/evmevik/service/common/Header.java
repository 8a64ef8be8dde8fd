package com.evmevik.service.common;

/**
 * Names of the X-Base request headers shared by the clients and the gateway.
 */
public interface Header {

	/**
	 * HTTP matches these names case-insensitively. Changing one value breaks the clients and the
	 * gateway together.
	 */
	interface Key {
		String X_KEY = "X-Base-Key";
		String X_SIGNATURE = "X-Base-Signature";
		String X_VERSION = "X-Base-Version";
		String X_TIMESTAMP = "X-Base-Timestamp";
		String X_SERVICE_CODE = "X-Base-ServiceCode";
		String X_REQUEST_METHOD = "X-Base-RequestMethod";
		String X_CLIENT_VERSION = "X-Base-ClientVersion";
		String X_TENANTID = "X-Base-TenantId";
		String X_UPLOADFILE = "X-Base-UploadFile";
		String X_CLIENTID = "X-Base-ClientId";
		String X_CLIENTCODE = "X-Base-ClientCode";
	}
}
