package com.obdetro.cormeton.dapmer.services;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * This class is instantiated directly by the fetchObject to fetch an object from the cloud.
 * 
 */
final class CustomRequestServiceManager extends ServiceManager {
	/**
	 * Constructor for the CustomRequestServiceManager object. Sets the API name, the parameters, the context and the Response entity type.
	 * 
	 * @param apiName
	 *            the API name
	 * @param parameters
	 *            The parameters to send to the API
	 * @param context
	 *            The context used to read the base URL and build the request queue
	 * @param responseEntityType
	 *            The type of the entity being created
	 */
	CustomRequestServiceManager(String apiName, Map<String, String> parameters,Context context, Type responseEntityType) {
		// Set variables
		this.apiName = apiName;
		this.parameters = parameters;
		this.responseEntityType = responseEntityType;
		this.context = context;
		

	}
}
