package com.gmail.cleaner.criteria;

/**
 * Simple interface which declares functionality for any operation to match
 * pre-defined criteria. This can be extended to any custom filter to be used.
 *
 */
public interface Criteria {

	/**
	 * Type codes returned by getType; each concrete criteria class returns one of these.
	 */
	public static final int CRITERIA_EMAIL = 0;

	public static final int CRITERIA_DOMAIN = 1;

	public static final int CRITERIA_SUBJECT = 2;

	public boolean matches(String dataToMatch);

	public int getType();
}
