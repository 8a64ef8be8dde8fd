package com.evmevik.service.client.sdk;

import com.evmevik.service.client.sdk.util.ParamUtil;
import com.evmevik.service.common.util.SignatureUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * http call tool class, support serialization and signature.
 */
public class ServiceClient {

    /**
     * Service client call template constructed.
     */
    private final ServiceClientTemplate template;
    
    /**
     * Requested url
     */
    private String url;
    
    /**
     * Interface version number
     */
    private String version;
    
    /**
     * Json call params, used by the json get/post requests
     */
    private String param;
    
    /**
     * Key-value call params, used by the form post and get requests
     */
    private Map<String, String> paramMap;
    
    /**
     * Service code of the called interface
     */
    private String serviceCode;
    
    /**
     * http request header
     */
    private Map<String, String> headerMap;
    
    public ServiceClient(ServiceClientTemplate template){
    	this.headerMap = new HashMap<>(8);
    	this.template = template;
    }

    /**
     * Set the url to be requested
     * @param url
     * */
    public ServiceClient setUrl(String url){
    	this.url = url;
		return this;
    }

    /**
     * Setting the interface version number
     * @param version
     * */
    public ServiceClient setVersion(String version){
    	this.version = version;
		return this;
    }

    /**
     * Add header information
     * @param key
     * @param value
     * @return always true
     */
	public boolean addHeader(String key, String value) {
		this.headerMap.put(key,value);
		return true;
	}

    /**
     * Setting the service code of the called interface
     * @param serviceCode
     * */
    public ServiceClient setServiceCode(String serviceCode){
    	this.serviceCode = serviceCode;
		return this;
    }

	/**
	 * Make a json type Post Http request.
	 * @return ResponseResult
	*/
	public ResponseResult sendJsonPost() throws IOException {
		return sendJsonPost(this.param);
	}

	/**
	 * Make a json type Post Http request.
	 * @param jsonParam json-type parameters
	 * @return ResponseResult
	 */
	public ResponseResult sendJsonPost(String jsonParam) throws IOException {
		this.param = jsonParam;

		// Create httpPost request object
		HttpPost httpPost = new HttpPost(url);
		httpPost.setConfig(template.getRequestConfig());

		// Caller headers go on first; the X-QT headers below are added, not set, so a caller
		// header with the same name is sent twice rather than replaced.
		headerMap.forEach((k,v)-> {httpPost.addHeader(k, v);});

		httpPost.addHeader("content-type", "application/json;charset=UTF-8");

		httpPost.addHeader("X-QT-Key", template.getAppKey());
		// The signature covers only the json param, not the timestamp, version or service code, so
		// those can change without changing the signature.
		httpPost.addHeader("X-QT-Signature", sign(param));
		httpPost.addHeader("X-QT-Version", version);
		// Timestamp is taken per request in epoch milliseconds, e.g. 1700000000000.
		httpPost.addHeader("X-QT-Timestamp", System.currentTimeMillis()+"");
		httpPost.addHeader("X-QT-ServiceCode", serviceCode);

		// The json param is sent as the request body
		StringEntity entity = new StringEntity(param, "UTF-8");
		httpPost.setEntity(entity);

		// A new client is created and closed on every call, so no connections are pooled between
		// requests.
		CloseableHttpClient httpClient = HttpClients.createDefault();
		CloseableHttpResponse httpResponse = null;
		String result = "";
		try {
			httpResponse = httpClient.execute(httpPost);
			HttpEntity respEntity = httpResponse.getEntity();
			result = EntityUtils.toString(respEntity);
			// build() is used here, so a non-200 body is also stored as the error.
			return ResponseResult.create().build(httpResponse.getStatusLine().getStatusCode(), result);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Protocol failures are reported as status 405 with the exception message, not thrown;
			// 405 here does not come from the server.
			return ResponseResult.create().buildStatus(405).buildError(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			// Other I/O failures, including timeouts, are reported as status 404 rather than
			// thrown, so a caller cannot tell them from a real 404 by status alone.
			return ResponseResult.create().buildStatus(404).buildError(e.getMessage());
		} finally {
			// Close errors are swallowed so that they cannot replace the result already being
			// returned.
			if (null != httpResponse) {
				try {
					httpResponse.close();
				} catch (IOException e) {
				}
			}
			if (null != httpClient) {
				try {
					httpClient.close();
				} catch (IOException e) {
				}
			}
		}

	}


	/**
	 * Make a form type Post Http request.
	 * @param param key-value request parameters
	 * @return ResponseResult
	 */
    public ResponseResult sendPost(Map<String,String> param) throws IOException {
		this.paramMap = param;

		// 创建httpPost请求对象
		HttpPost httpPost = new HttpPost(url);
		httpPost.setConfig(template.getRequestConfig());

		headerMap.forEach((k,v)-> {httpPost.addHeader(k, v);});

		httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

		httpPost.addHeader("X-QT-Key", template.getAppKey());
		// The map is signed as a map, while the body is the joined form string, which drops blank
		// values; the signed input and the sent body come from the same map.
		httpPost.addHeader("X-QT-Signature", sign(paramMap));
		httpPost.addHeader("X-QT-Version", version);
		httpPost.addHeader("X-QT-Timestamp", System.currentTimeMillis()+"");
		httpPost.addHeader("X-QT-ServiceCode", serviceCode);

		// The params are sent as a form string in the request body
		StringEntity entity = new StringEntity(ParamUtil.formStr(paramMap), "UTF-8");
		httpPost.setEntity(entity);

		CloseableHttpClient httpClient = HttpClients.createDefault();
		CloseableHttpResponse httpResponse = null;
		String result = "";
		try {
			httpResponse = httpClient.execute(httpPost);
			HttpEntity respEntity = httpResponse.getEntity();
			result = EntityUtils.toString(respEntity);
			return ResponseResult.create().build(httpResponse.getStatusLine().getStatusCode(), result);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return ResponseResult.create().buildStatus(405).buildError(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			return ResponseResult.create().buildStatus(404).buildError(e.getMessage());
		} finally {
			if (null != httpResponse) {
				try {
					httpResponse.close();
				} catch (IOException e) {
				}
			}
			if (null != httpClient) {
				try {
					httpClient.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Uses the json param stored by setParam or by an earlier json call.
	 */
	public ResponseResult sendJsonGet() throws IOException {
		return sendJsonGet(this.param);
    }
	/**
	 * Make a get type json type Http request.
	 * @param jsonParam json-type parameters
	 * @return ResponseResult
	 */
	public ResponseResult sendJsonGet(String jsonParam) throws IOException {
		this.param = jsonParam;

		// 先将url编码
		String reqParam = URLEncoder.encode(param, "utf-8");

		// 拼接完整的url地址
		String reqUrl = url + "?param=" + reqParam;

		// 创建httpGet请求对象
		HttpGet httpGet = new HttpGet(reqUrl);
		// requestConfig在实例化时构建
		httpGet.setConfig(template.getRequestConfig());

		headerMap.forEach((k,v)-> {httpGet.addHeader(k, v);});

		httpGet.addHeader("content-type", "application/json;charset=UTF-8");

		httpGet.addHeader("X-QT-Key", template.getAppKey());
		httpGet.addHeader("X-QT-Signature", sign(param));
		httpGet.addHeader("X-QT-Version", version);
		httpGet.addHeader("X-QT-Timestamp", System.currentTimeMillis()+"");
		httpGet.addHeader("X-QT-ServiceCode", serviceCode);

		CloseableHttpClient httpClient = HttpClients.createDefault();
		CloseableHttpResponse httpResponse = null;
		String result = "";
		try {
			httpResponse = httpClient.execute(httpGet);
			HttpEntity respEntity = httpResponse.getEntity();
			result = EntityUtils.toString(respEntity);
			// Unlike the POST methods, error is never filled from a non-200 body here; read
			// getResult() instead.
			return ResponseResult.create().buildStatus(httpResponse.getStatusLine().getStatusCode()).buildResult(result);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return ResponseResult.create().buildStatus(405).buildError(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			return ResponseResult.create().buildStatus(404).buildError(e.getMessage());
		} finally {
			if (null != httpResponse) {
				try {
					httpResponse.close();
				} catch (IOException e) {
				}
			}
			if (null != httpClient) {
				try {
					httpClient.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Make a Get Http request with key-value parameters.
	 * @param param key-value request parameters
	 * @return ResponseResult
	 */
	public ResponseResult sendGet(Map<String,String> param) throws IOException {
		// The map is stored on the client, so later calls see it as shared state.
		this.paramMap = param;

		// Concatenate parameters into a query string, format: key=value&key=value
		// formStr encodes each key and value, so the separators stay as they are
		String formStr = ParamUtil.formStr(paramMap);

		// 拼接完整的url地址
		String reqUrl = url + "?" + formStr;

		// 创建httpGet请求对象
		HttpGet httpGet = new HttpGet(reqUrl);
		// requestConfig在实例化时构建
		httpGet.setConfig(template.getRequestConfig());

		// 添加header
		headerMap.forEach((k,v)-> {httpGet.addHeader(k, v);});

		// A json content type is sent even though this GET carries no body.
		httpGet.addHeader("content-type", "application/json;charset=UTF-8");

		httpGet.addHeader("X-QT-Key", template.getAppKey());
		httpGet.addHeader("X-QT-Signature", sign(paramMap));
		httpGet.addHeader("X-QT-Version", version);
		httpGet.addHeader("X-QT-Timestamp", System.currentTimeMillis()+"");
		httpGet.addHeader("X-QT-ServiceCode", serviceCode);

		CloseableHttpClient httpClient = HttpClients.createDefault();
		CloseableHttpResponse httpResponse = null;
		String result = "";
		try {
			httpResponse = httpClient.execute(httpGet);
			HttpEntity respEntity = httpResponse.getEntity();
			result = EntityUtils.toString(respEntity);
			return ResponseResult.create().buildStatus(httpResponse.getStatusLine().getStatusCode()).buildResult(result);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return ResponseResult.create().buildStatus(405).buildError(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			return ResponseResult.create().buildStatus(404).buildError(e.getMessage());
		} finally {
			if (null != httpResponse) {
				try {
					httpResponse.close();
				} catch (IOException e) {
				}
			}
			if (null != httpClient) {
				try {
					httpClient.close();
				} catch (IOException e) {
				}
			}
		}
	}

    /**
     * Both sign overloads use the template's secret; a null secret is passed straight to
     * SignatureUtils.
     */
    private String sign(String str) throws IOException{
    	return SignatureUtils.encryptHMAC(str, this.template.getAppSecret());
    }
    
    private String sign(Map<String, String> map) throws IOException{
    	return SignatureUtils.encryptHMAC(map, this.template.getAppSecret());
    }

	/**
	 * Set the value of the required parameters.
	 * @param param param
	 */
	public void setParam(String param) {
		this.param = param;
	}
}
