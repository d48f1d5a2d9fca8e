/*
 * Checks each criteria type's reported type constant and its matching rules: whole-address and
 * suffix matching without regard to case, exact or prefix subject matching chosen through
 * setCriteria, and no match when either side is null.
 */
package com.gmail.cleaner.criteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CriteriaTest {

	@Test
	public void emailMatchesWholeAddressIgnoringCase(){
		EmailCriteria criteria = new EmailCriteria("Bob@X.com");
		assertEquals(Criteria.CRITERIA_EMAIL, criteria.getType());
		assertTrue(criteria.matches("bob@x.COM"));
		// Extra characters on either side of the address, even a trailing space, stop the match.
		assertFalse(criteria.matches("abob@x.com"));
		assertFalse(criteria.matches("bob@x.com "));
	}

	@Test
	public void domainMatchesSuffix(){
		DomainCriteria criteria = new DomainCriteria("mail.org");
		assertEquals(Criteria.CRITERIA_DOMAIN, criteria.getType());
		assertTrue(criteria.matches("news.MAIL.org"));
		// The domain has to sit at the end: mail.org.uk contains mail.org yet fails.
		assertFalse(criteria.matches("mail.org.uk"));
	}

	@Test
	public void subjectMatchesExactlyUnlessStartsWithIsSet(){
		SubjectCriteria criteria = new SubjectCriteria("Weekly offers");
		assertEquals(Criteria.CRITERIA_SUBJECT, criteria.getType());
		assertTrue(criteria.matches("weekly OFFERS"));
		assertFalse(criteria.matches("Re: weekly offers"));
		assertFalse(criteria.matches("weekly offers now"));
		criteria.setCriteria(CriteriaMatcher.STARTS_WITH);
		assertTrue(criteria.matches("weekly offers now"));
		// A mode of 0 is neither exact nor prefix, so even the identical subject fails.
		criteria.setCriteria(0);
		assertFalse(criteria.matches("weekly offers"));
	}

	@Test
	public void nullDataNeverMatches(){
		// A null criterion value fails against a real address and against null.
		assertFalse(new EmailCriteria(null).matches("bob@x.com"));
		assertFalse(new EmailCriteria(null).matches(null));
		assertFalse(new DomainCriteria("x.com").matches(null));
	}
}
