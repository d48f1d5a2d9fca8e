package com.gmail.cleaner.criteria;

/**
 * Handler to check for various criteria applicable for filtering operation
 *
 */
public abstract class CriteriaMatcher implements Criteria {

	protected static final int EXACT_MATCH = 1;
	protected static final int ENDS_WITH = 2;
	protected static final int STARTS_WITH = 3;

	protected String criteriaData;

	protected int criteria = EXACT_MATCH;

	public CriteriaMatcher(String criteriaData, int criteria) {
		setCriteriaData(criteriaData);
		this.criteria = criteria;
	}

	public String getCriteriaData() {
		return criteriaData;
	}

	/**
	 * Setter to set the data for matching
	 *
	 * @param criteriaData
	 */
	public void setCriteriaData(String criteriaData) {
		// A null argument is ignored and the previous value kept, so a null in the constructor
		// leaves criteriaData null and matches always returns false.
		if (criteriaData != null) {
			// Lowercased once here, so matches only lowercases the input to compare without regard
			// to case.
			this.criteriaData = criteriaData.toLowerCase();
		}
	}

	public int getCriteria() {
		return criteria;
	}

	/**
	 * The matching criteria defined currently this could be started with,
	 * ending with or an exact match
	 *
	 * @param criteria
	 */
	public void setCriteria(int criteria) {
		this.criteria = criteria;
	}

	@Override
	public boolean matches(String dataToMatch) {
		boolean match = false;
		if (criteriaData != null && dataToMatch != null) {
			String lDataToMatch = dataToMatch.toLowerCase();
			//The below can be migrated to use a function implementation than an if condition
			//Though extra implementation for Suffix, Prefix matchers would be required.
			//However this is also the part of same interface.
			if (criteria == EXACT_MATCH) {
				match = criteriaData.equals(lDataToMatch);
			} else if (criteria == ENDS_WITH) {
				match = lDataToMatch.endsWith(criteriaData);
			} else if (criteria == STARTS_WITH) {
				match = lDataToMatch.startsWith(criteriaData);
			}
		}
		// False when either side is null or when criteria is none of the three modes.
		return match;
	}
}
