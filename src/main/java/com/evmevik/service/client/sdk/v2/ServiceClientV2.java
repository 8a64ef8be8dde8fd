/*
 * Builds and sends signed HTTP requests (POST with form or JSON body, GET with query string, and
 * multipart upload) and wraps the status code and body in a ResponseResult. Callers configure an
 * instance through the nested Builder, which fills the request parameters and fixed header set;
 * execute, executeGet or upload then call createHttpPost or createHttpGet. Those read the shared
 * fields and requestParamter, sign a timestamp, the appSecret and a random nonce with SM3, and
 * resolve the target URL through getHttpPostUrl or getHttpGetUrl. Each call obtains a client from
 * the getHttpClient supplier and closes it when the response has been read.
 */
package com.evmevik.service.client.sdk.v2;

import com.evmevik.service.client.sdk.ResponseResult;
import com.evmevik.service.client.sdk.util.ApplicationContextHelperGxfw;
import com.evmevik.service.client.sdk.util.ConfigurationReadConfig;
import com.evmevik.service.client.sdk.util.NonceUtiles;
import com.evmevik.service.client.sdk.util.Sm3Utils;
import com.evmevik.service.common.Header;
import com.evmevik.service.common.model.RequestParamter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.UriUtils;

/**
 * Lombok generates getters, setters and toString for the fields. The constructor is private, so
 * instances come from Builder.build, which fills every field the request methods read.
 */
@Component
@Getter
@ToString
@Setter
public class ServiceClientV2 {

    private final static Logger log = LoggerFactory.getLogger(ServiceClientV2.class);

    /**
     * Sent unchanged as the X_CLIENT_VERSION header, which buildHeader adds to every client.
     */
    private final static String CLIENT_VERSION = "CLIENT_VERSION_V2";
    /**
     * 请求地址
     */
    private String url;
    /**
     * 参数
     */
    RequestParamter requestParamter = new RequestParamter();

    /**
     * 三方版本
     */
    private String version;
    /**
     * 服务编码
     */
    private String serviceCode;
    /**
     * 开发者appKey
     */
    private String appKey;
    /**
     * 开发者appSecret
     */
    private String appSecret;
    /**
     * 请求配置，设置连接超时时间、请求响应超时时间，服务器连接超时时间
     */
    private RequestConfig requestConfig;
    /**
     * 文件绝对地址
     */
    private String fileName;

    private String apiToken;// 请求令牌

    private String passId; // 开发者appKey

    private String clientId;// 三方编号

    private String clientCode;// 客户端编码

    private String apiTokenV;// 请求令牌

    private String passIdV;// 开发者appKey

    private String clientIdV;// 三方编号

    private String clientCodeV;// 客户端编码

    private String tenantId = "80";

    /**
     * Each entry becomes one multipart part in upload. While the list is non-empty, createHttpPost
     * will not turn formData into a URL-encoded body, because upload sends it as text parts
     * instead.
     */
    private List<MultipartFile> multipartFiles = new ArrayList<>();

    /**
     * Part name for the entries of multipartFiles; an empty value makes upload fall back to
     * "file".
     */
    private String fileAttribute = "";

    /**
     * Called once per execute, executeGet or upload, and the client it returns is closed by
     * try-with-resources right after that request. A supplier that hands back one shared client
     * would therefore leave it closed for the next call.
     */
    private Supplier<CloseableHttpClient> getHttpClient;

    private ServiceClientV2() {
    }

    private final static ServiceClientV2 createServiceClientV2() {
        return new ServiceClientV2();
    }

    public final static Builder builder() {
        return new Builder();
    }


    /**
     * post，带formdata或raw入参方法
     *
     * @return
     */
    public ResponseResult execute() {

        // 获取请求消息
        HttpPost httpPost = createHttpPost();

        // A null request is answered locally with status 400 and "sign failure", without
        // contacting the server.
        if (Objects.isNull(httpPost)) return ResponseResult.create().buildStatus(400).buildError("sign failure");

        // 发送请求
        try (CloseableHttpClient httpClient = getHttpClient.get();
             CloseableHttpResponse httpResponse = httpClient.execute(httpPost);) {

            HttpEntity respEntity = httpResponse.getEntity();
            // With no charset argument, EntityUtils uses the charset from the response
            // Content-Type and otherwise falls back to ISO-8859-1.
            String responseBody = EntityUtils.toString(respEntity);
            // Non-2xx statuses from the server are not treated as errors here; the real code and
            // body are passed through to the caller.
            return ResponseResult.create().build(httpResponse.getStatusLine().getStatusCode(), responseBody);
        } catch (Exception e) {
            // Any failure, including connect or socket timeouts from requestConfig and I/O errors
            // while reading, is logged and reported as status 404 with the exception message.
            // Callers cannot tell it apart from a real 404 by status alone.
            log.error(e.getMessage(), e);
            return ResponseResult.create().buildStatus(404).buildError(e.getMessage());
        }

    }

    /**
     * get请求
     *
     * @return
     */
    public ResponseResult executeGet() {

        // 创建请求对象
        HttpGet httpGet = createHttpGet();

        // Same local 400 short-circuit as execute, applied to the GET request.
        if (Objects.isNull(httpGet)) return ResponseResult.create().buildStatus(400).buildError("sign failure");

        // 发送请求
        try (CloseableHttpClient httpClient = getHttpClient.get();
             CloseableHttpResponse httpResponse = httpClient.execute(httpGet)) {

            HttpEntity entity = httpResponse.getEntity();
            String responseBody = EntityUtils.toString(entity);
            return ResponseResult.create().build(httpResponse.getStatusLine().getStatusCode(), responseBody);
        } catch (Exception e) {
            // Same mapping as execute: every exception becomes a 404 result carrying the exception
            // message.
            log.error(e.getMessage(), e);
            return ResponseResult.create().buildStatus(404).buildError(e.getMessage());
        }

    }

    /**
     * 文件上传
     *
     * @return
     */
    public ResponseResult upload() throws IOException {

        // 发送请求
        try (CloseableHttpClient httpClient = getHttpClient.get()) {
            // Reuses the signed headers and URL from createHttpPost. Any URL-encoded or JSON body
            // that method attached is replaced by the multipart entity set further down.
            HttpPost httpPost = createHttpPost();

            // 把文件转换成输入流FileBody
            MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
            //RFC6532模式
            multipartEntityBuilder.setMode(HttpMultipartMode.RFC6532);
            //设置字符类型
            multipartEntityBuilder.setCharset(Consts.UTF_8);

            // A non-empty fileName is read from disk as a part named "file". createHttpPost has
            // already put the same path in the X_UPLOADFILE header instead of building a body.
            if (StringUtils.isNotEmpty(fileName)) multipartEntityBuilder.addBinaryBody("file", new File(fileName));
            // Unlike execute, exceptions here (for example from getInputStream) propagate to the
            // caller as IOException rather than becoming a 404 result.
            if (getMultipartFiles() != null && getMultipartFiles().size() > 0) {
                String fileAttr = "file";
                // Every file in the list shares one part name, so the receiving side sees repeated
                // parts, for example three parts all named "file" when fileAttribute is empty.
                if (StringUtils.isNotEmpty(fileAttribute)) fileAttr = fileAttribute;
                for (MultipartFile file : getMultipartFiles()) {
                    multipartEntityBuilder.addBinaryBody(fileAttr, file.getInputStream(),
                            ContentType.create("application/octet-stream"),
                            file.getOriginalFilename());
                }
            }

            // Form fields travel as UTF-8 text/plain parts next to the files, because RFC6532 mode
            // keeps non-ASCII names and values readable.
            ContentType contentType = ContentType.create("text/plain", Consts.UTF_8);
            Map<String, String> map = requestParamter.getFormData();
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    String value = map.get(key);
                    multipartEntityBuilder.addTextBody(key, value, contentType);
                }
            }

            HttpEntity httpEntity = multipartEntityBuilder.build();
            // Drop the form or json Content-Type that createHttpPost set for the body being
            // replaced, so that the multipart type with its boundary is sent.
            httpPost.removeHeaders("Content-Type");
            // setEntity only after the header removal, so the multipart Content-Type with its
            // boundary is the one that goes out.
            httpPost.setEntity(httpEntity);

            try (CloseableHttpResponse httpResponse = httpClient.execute(httpPost)) {
                HttpEntity respEntity = httpResponse.getEntity();
                String responseBody = EntityUtils.toString(respEntity);
                return ResponseResult.create().build(httpResponse.getStatusLine().getStatusCode(), responseBody);
            }

        }
    }

    /**
     * 创建httpPost
     *
     * @return
     */
    private HttpPost createHttpPost() {
        // The bean lookup may yield null. In that case the client id and code come only from the
        // caller's headers, with no configured fallback.
        ConfigurationReadConfig configurationReadConfig = (ConfigurationReadConfig) ApplicationContextHelperGxfw.getBean("configurationReadConfig");
        String token = appSecret;
        String passIdV = appKey;
        String clientIdV = "";
        String clientCodeV = "";

        if (configurationReadConfig != null) {
            // A non-empty X_CLIENTID header supplied by the caller wins; otherwise the configured
            // value is used. The next line applies the same rule to X_CLIENTCODE.
            clientIdV = StringUtils.isEmpty(requestParamter.getHeaders().get(Header.Key.X_CLIENTID)) ? configurationReadConfig.getClientIdV() : requestParamter.getHeaders().get(Header.Key.X_CLIENTID);
            clientCodeV = StringUtils.isEmpty(requestParamter.getHeaders().get(Header.Key.X_CLIENTCODE)) ? configurationReadConfig.getClientCodeV() : requestParamter.getHeaders().get(Header.Key.X_CLIENTCODE);
        } else {
            clientIdV = requestParamter.getHeaders().get(Header.Key.X_CLIENTID);
            clientCodeV = requestParamter.getHeaders().get(Header.Key.X_CLIENTCODE);
        }

        log.info("passIdV==" + passIdV);
        log.info("clientIdV==" + clientIdV);
        log.info("clientCodeV==" + clientCodeV);

        long time = System.currentTimeMillis();

        // The signature uses whole seconds, for example 12345678 ms becomes "12345", while
        // X_TIMESTAMP below carries the full millisecond value.
        String timestamp = String.valueOf(time / 1000);
        String nonce = NonceUtiles.getRandomString();
        // The seconds value appears at both ends of the signed string. With timestamp "12345",
        // secret "s" and nonce "n", the input is "12345sn12345", and its uppercase SM3 hex digest
        // is sent as x-tif-signature.
        String signStr = timestamp + token + nonce + timestamp;
        String signature = Sm3Utils.encrypt(signStr).toUpperCase();

        // The raw body decides whether params go into the query string: getHttpPostUrl appends
        // them only when raw is non-empty, and otherwise the form branch below sends them as the
        // body.
        String targetUrl = getHttpPostUrl(this.url, serviceCode, requestParamter.getPathParams(), requestParamter.getParams(), requestParamter.getRaw());

        log.error("请求url:{}", targetUrl);
        HttpPost httpPost = new HttpPost(targetUrl);
        httpPost.setHeader("x-tif-signature", signature);
        httpPost.setHeader(Header.Key.X_TIMESTAMP, String.valueOf(time));
        httpPost.setHeader("x-tif-timestamp", timestamp);
        httpPost.setHeader("x-tif-nonce", nonce);
        httpPost.setHeader("x-tif-paasid", passIdV);
        httpPost.setHeader(Header.Key.X_CLIENTID, clientIdV);
        httpPost.setHeader(Header.Key.X_CLIENTCODE, clientCodeV);

        // Body choice when no file path is set: params take priority as a URL-encoded form;
        // formData is used only when params are empty and no multipart files are pending.
        if (StringUtils.isBlank(fileName)) {
            if (null != requestParamter.getParams() && !requestParamter.getParams().isEmpty()) {
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
                Map<String, String> map = requestParamter.getParams();
                for (String key : requestParamter.getParams().keySet()) {
                    String value = map.get(key);
                    values.add(new BasicNameValuePair(key, value));
                }
                httpPost.setEntity(new UrlEncodedFormEntity(values, Consts.UTF_8));
            } else if (null != requestParamter.getFormData() && !requestParamter.getFormData().isEmpty() && multipartFiles.isEmpty()) {
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
                Map<String, String> map = requestParamter.getFormData();
                for (String key : requestParamter.getFormData().keySet()) {
                    String value = map.get(key);
                    values.add(new BasicNameValuePair(key, value));
                }
                httpPost.setEntity(new UrlEncodedFormEntity(values, Consts.UTF_8));
            }

            // A non-empty raw string is checked last and replaces any form entity set above.
            // setHeader also replaces the form Content-Type, so the request goes out as JSON while
            // params still reach the server through the URL.
            if (null != requestParamter.getRaw() && !requestParamter.getRaw().isEmpty()){
                httpPost.setHeader("Content-Type", "application/json;charset=UTF-8");
                httpPost.setEntity(new StringEntity(requestParamter.getRaw(), Consts.UTF_8));
            }
        } else {
            // With a file path set, no body is built here; only the path header is sent, and
            // upload attaches the multipart entity.
            httpPost.addHeader(Header.Key.X_UPLOADFILE, fileName);
        }

        // requestConfig is created by Builder.build, so the timeout getters in the log line below
        // rely on the instance having come from the builder.
        httpPost.setConfig(requestConfig);
        log.error("设置读取数据连接超时时间socketTimeout:{},设置连接主机服务超时时间connectTimeout:{},设置连接请求超时时间requestTimeout:{}", requestConfig.getSocketTimeout(), requestConfig.getConnectTimeout(), requestConfig.getConnectionRequestTimeout());
        // Copies the caller's headers plus the fixed headers from buildHeader onto the request.
        // The paasid, token, client id and client code keys are skipped because they were set
        // explicitly above. addHeader appends rather than replaces, so any other header with the
        // same name as one set earlier is sent twice.
        requestParamter.getHeaders().entrySet().forEach(x -> {
            if (!"x-tif-paasid".equals(x.getKey()) && !"x-tif-token".equals(x.getKey()) && !Header.Key.X_CLIENTID.equals(x.getKey()) && !Header.Key.X_CLIENTCODE.equals(x.getKey())) {
                httpPost.addHeader(x.getKey(), x.getValue());
            }
        });

        return httpPost;
    }

    /**
     * 创建httpget
     *
     * @return
     */
    private HttpGet createHttpGet() {
        // Resolves the client id and code and signs exactly as createHttpPost does; the
        // differences are the URL, which always carries params, the extra X-Base-MarkId header,
        // and the absence of a body.
        ConfigurationReadConfig configurationReadConfig = (ConfigurationReadConfig) ApplicationContextHelperGxfw.getBean("configurationReadConfig");
        String token = appSecret;
        String passIdV = appKey;
        String clientIdV = "";
        String clientCodeV = "";

        if (configurationReadConfig != null) {
            clientIdV = StringUtils.isEmpty(requestParamter.getHeaders().get(Header.Key.X_CLIENTID)) ? configurationReadConfig.getClientIdV() : requestParamter.getHeaders().get(Header.Key.X_CLIENTID);
            clientCodeV = StringUtils.isEmpty(requestParamter.getHeaders().get(Header.Key.X_CLIENTCODE)) ? configurationReadConfig.getClientCodeV() : requestParamter.getHeaders().get(Header.Key.X_CLIENTCODE);
        } else {
            clientIdV = requestParamter.getHeaders().get(Header.Key.X_CLIENTID);
            clientCodeV = requestParamter.getHeaders().get(Header.Key.X_CLIENTCODE);
        }

        log.info("passIdV==" + passIdV);
        log.info("clientIdV==" + clientIdV);
        log.info("clientCodeV==" + clientCodeV);

        long time = System.currentTimeMillis();

        String timestamp = String.valueOf(time / 1000);
        String nonce = NonceUtiles.getRandomString();
        String signStr = timestamp + token + nonce + timestamp;
        String signature = Sm3Utils.encrypt(signStr).toUpperCase();

        String targetUrl = getHttpGetUrl(this.url, serviceCode, requestParamter.getPathParams(), requestParamter.getParams());

        log.error("请求url:{}", targetUrl);
        HttpGet httpGet = new HttpGet(targetUrl);

        httpGet.setHeader("x-tif-signature", signature);
        httpGet.setHeader(Header.Key.X_TIMESTAMP, String.valueOf(time));
        httpGet.setHeader("x-tif-timestamp", timestamp);
        httpGet.setHeader("x-tif-nonce", nonce);
        httpGet.setHeader("x-tif-paasid", passIdV);
        httpGet.setHeader(Header.Key.X_CLIENTID, clientIdV);
        httpGet.setHeader(Header.Key.X_CLIENTCODE, clientCodeV);
        // Random 32-character hex id, the dashless form of a UUID, generated fresh for every GET.
        // The POST path does not send it.
        String markId = UUID.randomUUID().toString().replace("-", "");
        httpGet.setHeader("X-Base-MarkId", markId);

        if (StringUtils.isBlank(fileName)) {
            // A JSON Content-Type is declared although a GET here never carries a body.
            httpGet.addHeader("Content-Type", "application/json;charset=UTF-8");
        } else {
            httpGet.addHeader(Header.Key.X_UPLOADFILE, fileName);
        }

        httpGet.setConfig(requestConfig);
        log.error("设置读取数据连接超时时间socketTimeout:{},设置连接主机服务超时时间connectTimeout:{},设置连接请求超时时间requestTimeout:{}", requestConfig.getSocketTimeout(), requestConfig.getConnectTimeout(), requestConfig.getConnectionRequestTimeout());

        requestParamter.getHeaders().entrySet().forEach(x -> {
            if (!"x-tif-paasid".equals(x.getKey()) && !"x-tif-token".equals(x.getKey()) && !Header.Key.X_CLIENTID.equals(x.getKey()) && !Header.Key.X_CLIENTCODE.equals(x.getKey())) {
                httpGet.addHeader(x.getKey(), x.getValue());
            }
        });


        return httpGet;
    }

    /**
     * 生成签名
     *
     * @return
     * @throws Exception
     */
    private String sign(String signStr) throws Exception {
        // Produces the same uppercase SM3 hex digest as the inline signing in createHttpPost and
        // createHttpGet.
        return Sm3Utils.encrypt(signStr).toUpperCase();
    }

    /**
     * Explicit accessor for the supplier field. Lombok does not generate a getter when a method
     * with the same name already exists.
     */
    public Supplier<CloseableHttpClient> getGetHttpClient() {
        return getHttpClient;
    }

    public static String getHttpGetUrl(String url, String serviceCode, Map<String, String> pathParams, Map<String, String> params) {
        String serviceCodeUrl = serviceCode;
        String targetUrl = url;
        // Path substitution runs only when pathParams is non-empty; otherwise the code is used as
        // is, apart from the dot-to-slash replacement below.
        if (pathParams != null && pathParams.size() > 0) {
            Map<String, String> pathParamMap = new HashMap<>();
            //重新封装pathparams
            pathParams.entrySet().forEach(x -> pathParamMap.put(x.getKey(), x.getValue()));
            //如果path参数需要替换时，先把path的参数转换成真实参数然后再组装到url中
            String[] serviceCodes = serviceCodeUrl.split("\\.");
            //把数组转换成list，方便进行替换系列操作
            List<String> serviceCodeList = Arrays.asList(serviceCodes);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < serviceCodeList.size(); i++) {
                //根据code key获取注册path参数传递过来的入参，然后替换掉原本在code中的key
                if (pathParamMap.get(serviceCodes[i]) != null && !"".equals(pathParamMap.get(serviceCodes[i]))) {
                    serviceCodeList.set(i, pathParamMap.get(serviceCodes[i]));
                }
                // Rejoins the segments with dots, omitting the dot after the last one, so the
                // segment count is preserved for the replacement below.
                if (i >= serviceCodeList.size() - 1) {
                    sb.append(serviceCodeList.get(i));
                } else {
                    sb.append(serviceCodeList.get(i) + ".");
                }
            }
            serviceCodeUrl = sb.toString();
        }
        // Dots become slashes after substitution, so a path value such as "1.2" also turns into
        // two path segments, "1/2".
        targetUrl += "/" + serviceCodeUrl.replace(".", "/");
        if (params != null && params.size() > 0) {
            StringBuilder suffixBuilder = new StringBuilder("?");
            //重新封装params
            params.entrySet().forEach(x -> suffixBuilder.append(UriUtils.encode(x.getKey(), Consts.UTF_8) + "=" + UriUtils.encode(x.getValue(), Consts.UTF_8) + "&"));
            targetUrl += suffixBuilder.toString();
            //把最后一个"&"符号截掉
            targetUrl = targetUrl.substring(0, targetUrl.length() - 1);
        }
        return targetUrl;
    }

    /**
     * Same path substitution as getHttpGetUrl. The only difference is that the query string is
     * added only when a raw JSON body is present, because without one createHttpPost sends params
     * as a form body.
     */
    public static String getHttpPostUrl(String url, String serviceCode, Map<String, String> pathParams, Map<String, String> params, String raw) {
        String serviceCodeUrl = serviceCode;
        String targetUrl = url;
        if (pathParams != null && pathParams.size() > 0) {
            Map<String, String> pathParamMap = new HashMap<>();
            //重新封装pathparams
            pathParams.entrySet().forEach(x -> pathParamMap.put(x.getKey(), x.getValue()));
            //如果path参数需要替换时，先把path的参数转换成真实参数然后再组装到url中

            String[] serviceCodes = serviceCodeUrl.split("\\.");

            //把数组转换成list，方便进行替换系列操作
            List<String> serviceCodeList = Arrays.asList(serviceCodes);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < serviceCodeList.size(); i++) {
                //根据code key获取注册path参数传递过来的入参，然后替换掉原本在code中的key
                if (pathParamMap.get(serviceCodes[i]) != null && !"".equals(pathParamMap.get(serviceCodes[i]))) {
                    serviceCodeList.set(i, pathParamMap.get(serviceCodes[i]));
                }
                if (i >= serviceCodeList.size() - 1) {
                    sb.append(serviceCodeList.get(i));
                } else {
                    sb.append(serviceCodeList.get(i) + ".");
                }
            }
            serviceCodeUrl = sb.toString();
        }
        targetUrl += "/" + serviceCodeUrl.replace(".", "/");

        if(StringUtils.isEmpty(raw)) return targetUrl;

        if (params != null && params.size() > 0) {
            StringBuilder suffixBuilder = new StringBuilder("?");
            //重新封装params
            params.entrySet().forEach(x -> suffixBuilder.append(UriUtils.encode(x.getKey(), Consts.UTF_8) + "=" + UriUtils.encode(x.getValue(), Consts.UTF_8) + "&"));
            targetUrl += suffixBuilder.toString();
            //把最后一个"&"符号截掉
            targetUrl = targetUrl.substring(0, targetUrl.length() - 1);
        }
        return targetUrl;
    }

    /**
     * Fluent builder: setters may be called in any order before build, and map setters replace
     * whole maps while the add methods put into the current map.
     */
    public static class Builder {
        /**
         * Timeouts are in milliseconds, so each defaults to 30 seconds when not set.
         */
        private int socketTimeout = 30 * 1000;
        private int connectTimeout = 30 * 1000;
        private int requestTimeout = 30 * 1000;
        private String appKey = "";
        private String appSecret = "";
        private String url = "";
        private String fileName = "";
        private Map<String, String> formData = new HashMap<>();
        private Map<String, String> headers = new HashMap<>();
        private Map<String, String> params = new HashMap<>();
        private Map<String, String> pathParams = new HashMap<>();
        private String raw = "";
        private String version = "";
        private String serviceCode = "";
        private String requestMethod = "POST";
        private String apiToken = "";
        private String passId = "";
        private String clientId = "";
        private String clientCode = "";
        /**
         * Sent as X_TENANTID by buildHeader; no builder setter changes it, so every client built
         * here sends "80".
         */
        private String tenantId = "80";
        private List<MultipartFile> multipartFiles = new ArrayList<>();
        private String fileAttribute = "";
        /**
         * The default supplier builds a new client per request, which suits the close-after-use
         * pattern in execute, executeGet and upload.
         */
        private Supplier<CloseableHttpClient> getHttpClient = () -> HttpClientBuilder.create().build();

        private Builder() {

        }

        /**
         * The builder's collections are handed to the client directly rather than re-copied here,
         * so changes made to the builder after build may show up in an already built client.
         */
        public ServiceClientV2 build() throws Exception {

            ServiceClientV2 serviceClientV2 = new ServiceClientV2();
            serviceClientV2.url = url;
            serviceClientV2.requestParamter.setFormData(formData);
            serviceClientV2.requestParamter.setParams(params);
            serviceClientV2.requestParamter.setPathParams(pathParams);
            serviceClientV2.requestParamter.setRaw(raw);
            serviceClientV2.version = version;
            serviceClientV2.serviceCode = serviceCode;
            serviceClientV2.appKey = appKey;
            serviceClientV2.appSecret = appSecret;
            serviceClientV2.fileName = fileName;
            serviceClientV2.apiToken = apiToken;
            serviceClientV2.passId = passId;
            serviceClientV2.clientId = clientId;
            serviceClientV2.clientCode = clientCode;
            serviceClientV2.getHttpClient = getHttpClient;
            serviceClientV2.fileAttribute = fileAttribute;
            serviceClientV2.multipartFiles = multipartFiles;
            // One RequestConfig is shared by every request of this client: connect timeout,
            // connection-pool wait timeout and socket read timeout.
            serviceClientV2.requestConfig = RequestConfig.custom().setConnectTimeout(connectTimeout).setConnectionRequestTimeout(requestTimeout).setSocketTimeout(socketTimeout).build();

            // Runs last, after all fields are copied, so the fixed headers reflect the final
            // serviceCode, appKey and version values.
            serviceClientV2.requestParamter.setHeaders(buildHeader());

            return serviceClientV2;
        }

        /**
         * Writes into the builder's own header map. The fixed keys therefore overwrite any caller
         * header of the same name, and calling build twice re-puts the same values into the same
         * map.
         */
        private Map buildHeader() throws Exception {
            addHeader(Header.Key.X_SERVICE_CODE, serviceCode);
            addHeader(Header.Key.X_KEY, appKey);
            addHeader(Header.Key.X_VERSION, version);
            addHeader(Header.Key.X_CLIENT_VERSION, CLIENT_VERSION);
            addHeader(Header.Key.X_REQUEST_METHOD, requestMethod);
            addHeader(Header.Key.X_TENANTID, tenantId);
            return headers;
        }

        /**
         * 添加单个headers
         *
         * @param key
         * @param value
         * @return
         */
        public Builder addHeader(String key, String value) {
            // A later call with the same key replaces the earlier value.
            headers.put(key, value);
            return this;
        }

        /**
         * 添加headers
         *
         * @param map
         * @return
         */
        public Builder headers(Map<String, String> map) {
            // Replaces the whole header map with a copy of the argument, discarding headers added
            // earlier through addHeader; later addHeader calls go into the copy.
            Map<String, String> copy = new HashMap<>();
            map.entrySet().forEach(x -> copy.put(x.getKey(), x.getValue()));
            this.headers = copy;

            return this;
        }

        /**
         * 添加单个Params
         *
         * @param key
         * @param value
         * @return
         */
        public Builder addParam(String key, String value) {
            // Params end up either in the POST form body or in the query string, depending on
            // whether raw is set, and always in the query string for GET.
            params.put(key, value);
            return this;
        }

        /**
         * 添加Params
         *
         * @param map
         * @return
         */
        public Builder params(Map<String, String> map) {
            // Replaces, not merges: params added earlier through addParam are dropped.
            Map<String, String> copy = new HashMap<>();
            map.entrySet().forEach(x -> copy.put(x.getKey(), x.getValue()));
            this.params = copy;

            return this;
        }

        /**
         * 添加formData
         *
         * @param key
         * @param value
         * @return
         */
        public Builder addFormData(String key, String value) {
            // Form fields become URL-encoded body entries in execute, or text parts in upload.
            formData.put(key, value);
            return this;
        }

        /**
         * 添加formData
         *
         * @param map
         * @return
         */
        public Builder formData(Map<String, String> map) {
            // Replaces the whole formData map with a copy, dropping earlier addFormData entries.
            Map<String, String> copy = new HashMap<>();
            map.entrySet().forEach(x -> copy.put(x.getKey(), x.getValue()));
            this.formData = copy;

            return this;
        }

        /**
         * 增加路径参数
         *
         * @param key
         * @param value
         * @return
         */
        public Builder addPathParam(String key, String value) {
            // The key must equal a whole dot-separated segment of the service code to be
            // substituted.
            pathParams.put(key, value);
            return this;
        }

        /**
         * 增加路径参数
         *
         * @param map
         * @return
         */
        public Builder pathParams(Map<String, String> map) {
            // Replaces the whole path-parameter map with a copy of the argument.
            Map<String, String> copy = new HashMap<>();
            map.entrySet().forEach(x -> copy.put(x.getKey(), x.getValue()));
            this.pathParams = copy;

            return this;
        }

        /**
         * The supplier is invoked once per request, and the client it returns is closed after that
         * request.
         */
        public Builder getHttpClient(Supplier<CloseableHttpClient> getHttpClient) {
            this.getHttpClient = getHttpClient;
            return this;
        }

        public Builder socketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder requestTimeout(int requestTimeout) {
            this.requestTimeout = requestTimeout;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * A non-blank path switches createHttpPost and createHttpGet to the upload header instead
         * of a body, and upload reads the file from disk.
         */
        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * A non-empty raw string makes POST send JSON and moves params into the query string.
         */
        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder serviceCode(String serviceCode) {
            this.serviceCode = serviceCode;
            return this;
        }


        public Builder apiToken(String apiToken) {
            this.apiToken = apiToken;
            return this;
        }

        public Builder passId(String passId) {
            this.passId = passId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder clientCode(String clientCode) {
            this.clientCode = clientCode;
            return this;
        }

        /**
         * The list is stored as given, not copied, unlike the map setters above.
         */
        public Builder multipartFiles(List<MultipartFile> multipartFiles) {
            this.multipartFiles = multipartFiles;
            return this;
        }

        public Builder fileAttribute(String fileAttribute) {
            this.fileAttribute = fileAttribute;
            return this;
        }
    }

}
