package com.evmevik.service.client.sdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.web.util.UriUtils;

/**
 * parameter tool class, serialized to query string.
 */
public final class ParamUtil {

	/**
	 * The key-value pairs of the parameter are joined in "key=value" format, separated by "&amp;";
	 * if the value of a parameter is null or blank, the key-value pair is excluded.
	 * @param paramMap parameter key-value pair
	 * @return query string
	 */
	public static String formStr(Map<String, String> paramMap) {
		StringBuilder query = new StringBuilder();
		boolean needConectionSign = false;
		// Pairs come out in the map's own iteration order, so a HashMap gives no fixed order.
		for(String key : paramMap.keySet()) {
			String value = paramMap.get(key);
			// Whitespace-only values are skipped as well, e.g. {a=1, b=" ", c=2} gives "a=1&c=2".
			if(null == value || "".equals(value.trim())) {
				// Blank values are left out of the query string
				continue;
			}
			if(needConectionSign){
				query.append("&");
			}
			// Keys and values are percent-encoded as UTF-8, so "&", "=" and "+" inside them stay data.
			query.append(UriUtils.encode(key, StandardCharsets.UTF_8)).append("=").append(UriUtils.encode(value, StandardCharsets.UTF_8));
			needConectionSign = true;
		}
		return query.toString();
		
	}

}
