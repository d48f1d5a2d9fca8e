package com.gmail.cleaner.criteria;

/**
 * Subject to filter the emails against.
 *
 */
public class SubjectCriteria extends CriteriaMatcher {

	/**
	 * Exact match, so a subject with any added prefix such as "Re: " does not match.
	 */
	public SubjectCriteria(String criteriaData) {
		super(criteriaData, EXACT_MATCH);
	}

	@Override
	public int getType() {
		return CRITERIA_SUBJECT;
	}

}
