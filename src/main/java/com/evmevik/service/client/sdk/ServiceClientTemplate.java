/*
 * Holds the app key, app secret and HTTP request configuration that every client made from it
 * shares. create is the only way to build one, and it sets 30-second connect, connection-request
 * and socket timeouts. createClient passes this template itself to a new ServiceClient, which
 * reads the key, secret and request configuration from it each time it sends a request.
 */
package com.evmevik.service.client.sdk;

import org.apache.http.client.config.RequestConfig;

/**
 * Services access
 */
public class ServiceClientTemplate {

	/**
	 * Socket read timeout in milliseconds
	 * */
	private static final int SOCKET_TIMEOUT = 30000;
	/**
	 * Connection timeout in milliseconds
	 * */
	private static final int CONNECT_TIMEOUT = 30000;
	/**
	 * Timeout for obtaining a connection in milliseconds
	 * */
	private static final int REQUEST_TIMEOUT = 30000;
	
	private String appKey;
	
	private String appSecret;
	
	private RequestConfig requestConfig;
	
	private ServiceClientTemplate() {
		super();
	}

	public static ServiceClientTemplate create(String appKey, String appSecret) {
		ServiceClientTemplate template = new ServiceClientTemplate();
		template.appKey = appKey;
		template.appSecret = appSecret;
		template.requestConfig = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
				.setConnectionRequestTimeout(REQUEST_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT)
				.build();
		return template;
	}
	
	/**
	 * Replaces the configuration on this shared instance, so clients already created from it also
	 * use the new timeouts on their next request.
	 */
	public ServiceClientTemplate setRequestConfig(RequestConfig requestConfig) {
		this.requestConfig = requestConfig;
		return this;
	}
	
	public ServiceClient createClient() {
		return new ServiceClient(this);
	}
	
    
	public String getAppKey() {
		return this.appKey;
	}
	
	public String getAppSecret() {
		return this.appSecret;
	}

	public RequestConfig getRequestConfig() {
		return requestConfig;
	}
    
}
