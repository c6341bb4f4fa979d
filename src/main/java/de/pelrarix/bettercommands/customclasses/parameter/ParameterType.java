package de.pelrarix.bettercommands.customclasses.parameter;

/**
 * Type of parameter that defines whether it is required and/or part of an array
 */
public enum ParameterType {
	/**
	 * Required parameter that is not part of an array
	 */
	CONSTRAINT,
	/**
	 * Optional parameter that is not part of an array
	 */
	OPTIONAL,
	/**
	 * Required parameter that is part of an array
	 */
	CONSTRAINT_ARRAY,
	/**
	 * Optional parameter that is part of an array
	 */
	OPTIONAL_ARRAY;

}
