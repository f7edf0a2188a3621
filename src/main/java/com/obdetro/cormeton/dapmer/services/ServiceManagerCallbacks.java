package com.obdetro.cormeton.dapmer.services;

/**
 * Interface to return results from a service
 * 
 */
public interface ServiceManagerCallbacks {
	/**
	 * Called when the request is successful.
	 * 
	 * @param entity
	 *            the entity or array of entities returned by the service.
	 */
	void onSuccess(Object entity);

	/**
	 * Called when the request fails.
	 * 
	 * @param error
	 *            the ServiceError object containing error details
	 */
	void onError(ServiceError error);
}
