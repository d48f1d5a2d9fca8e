package com.gmail.cleaner.criteria;

/**
 * Email criteria used to filter emails
 *
 */
public class EmailCriteria extends CriteriaMatcher {

	/**
	 * Whole-string match ignoring case, with no trimming or partial match.
	 */
	public EmailCriteria(String emailCriteria) {
		super(emailCriteria, EXACT_MATCH);
	}

	@Override
	public int getType() {
		return CRITERIA_EMAIL;
	}

}
