package com.evmevik.service.common.model;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Headers, params, path params, form data and raw body of one request.
 */
@Getter
@Setter
public class RequestParamter {

	/**
	 * Lombok adds no initializers, so each map and raw stay null until set.
	 */
	private Map<String, String> headers;

	private Map<String, String> params;

	private Map<String, String> pathParams;

	private Map<String, String> formData;

	private String raw;
}
