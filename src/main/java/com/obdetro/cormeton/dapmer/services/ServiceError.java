package com.obdetro.cormeton.dapmer.services;

/**
 * This class is used to return error details from a service.
 * 
 */
public final class ServiceError extends Error {
	/** The domain of an error that the server itself answered in its meta. */
	public static final String DOMAIN_SERVER = "server";
	private int code;
	private String domain;

	/**
	 * Gets the error code
	 * 
	 * @return the error code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Gets the error domain
	 * 
	 * @return the error domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Constructor for the ServiceError object
	 * 
	 * @param code
	 *            the error code
	 * @param domain
	 *            the error domain
	 * @param message
	 *            the error message
	 */
	ServiceError(int code, String domain, String message) {
		super(message);

		// Set variables
		this.code = code;
		this.domain = domain;
	}
}
