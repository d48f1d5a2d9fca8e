package com.gmail.cleaner.criteria;

/**
 * Domain criteria, the emails can be filtered against Domains
 *
 */
public class DomainCriteria extends CriteriaMatcher {

	/**
	 * Suffix match, so "mail.org" matches any input ending in it, ignoring case.
	 */
	public DomainCriteria(String domainCriteria) {
		super(domainCriteria, ENDS_WITH);
	}

	@Override
	public int getType() {
		return CRITERIA_DOMAIN;
	}
}
