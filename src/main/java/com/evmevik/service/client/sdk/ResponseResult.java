package com.evmevik.service.client.sdk;

/**
 * Provides data structures returned from HTTP request results.
 */
public class ResponseResult {

	/**
	 * Status code representing request success
	 * */
	static int SUCCESS = 200;
	/**
	 * Result status, success-200, failure-return HTTP status code (404, 405, etc.)
	 * */
	private int status;
	/**
	 * Error information
	 * */
	private String error;
	/**
	 * Business data returned by calling the interface
	 * */
	private String result;

	/**
	 * Instances are made only through create(), so every result starts with status 0 and null
	 * error and result until a build method sets them.
	 */
	private ResponseResult() {}

	public static ResponseResult create() {
		return new ResponseResult();
	}

	/**
	 * Build HTTP status code
	 * @param status Http status code
	 * */
	public ResponseResult buildStatus(int status) {
		this.status = status;
		return this;
	}

	/**
	 * Build error message
	 * @param error error message
	 * */
	public ResponseResult buildError(String error) {
		this.error = error;
		return this;
	}

	/**
	 * Construct data returned from successful execution
	 * @param result data returned by the interface
	 * */
	public ResponseResult buildResult(String result) {
		this.result = result;
		return this;
	}

	/**
	 * Build result; a non-success status also stores the result as the error.
	 * @param status result status code
	 * @param result returned by the interface
	 */
	public ResponseResult build(int status, String result) {
		this.status = status;
		this.result = result;
		// Any status other than 200 copies the body into error as well, so callers can read
		// getError() on failure; on success error stays as it was.
		if( SUCCESS != status ) {
			this.error = result;
		}
		return this;
	}
	
	
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		// Null error or result fields are printed as the text "null".
		strBuilder.append("status: [").append(status).append("]")
		.append(", error: [").append(error).append("]")
		.append(", result: ").append(result);
		return strBuilder.toString();
	}

	public int getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}

	public String getResult() {
		return result;
	}

}
