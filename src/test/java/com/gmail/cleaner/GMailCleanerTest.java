/*
 * Checks the cleaner end to end against a GreenMail IMAPS server: mails are delivered to one user,
 * three delete criteria are registered, and after clean() the subjects found in the Trash folder
 * must be exactly those of the matching mails.
 */
package com.gmail.cleaner;

import static org.junit.Assert.assertEquals;

import com.gmail.cleaner.criteria.DomainCriteria;
import com.gmail.cleaner.criteria.EmailCriteria;
import com.gmail.cleaner.criteria.SubjectCriteria;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

/**
 * Runs the clean job against GreenMail, which the pom's surefire settings put in GMail's place, on
 * a port of its own so that the stand-in in stubs/ may run meanwhile.
 */
public class GMailCleanerTest {

	/**
	 * The port is taken from the mail.imaps.port system property rather than the fixed test port.
	 */
	private GreenMail greenMail = new GreenMail(ServerSetupTest.IMAPS.port(Integer.getInteger("mail.imaps.port")));

	@After
	public void stopServer(){
		// Runs after every test, even a failing one, so the port is freed for the next start().
		greenMail.stop();
	}

	@Test
	public void copiesExactlyTheMatchingMailsToTrash() throws Exception {
		greenMail.start();
		GreenMailUser user = greenMail.setUser("bob@gmail.com", "bob@gmail.com", "secret");
		// The folder must exist before clean(), since the test reads the trashed mails back from
		// it.
		greenMail.getManagers().getImapHostManager().createMailbox(user, "[Gmail].Trash");
		// Each row is sender then subject; the last two must survive, being neither an exact
		// subject match nor the exact address.
		String[][] mails = {
				{"Ann@X.com", "by address"},
				{"carl@news.z.org", "by domain"},
				{"dan@y.com", "Weekly Offers"},
				{"eve@y.com", "Re: weekly offers"},
				{"ann@x.co", "kept"}};
		for(String[] mail : mails){
			user.deliver(GreenMailUtil.createTextEmail("bob@gmail.com", mail[0], mail[1], "body", ServerSetupTest.IMAPS));
		}

		GMailCleaner cleaner = new GMailCleaner(new LoginCredentials("bob@gmail.com", "secret"));
		cleaner.addEmailDeleteCriteria(new EmailCriteria("ann@x.com"));
		cleaner.addEmailDeleteCriteria(new DomainCriteria("z.org"));
		cleaner.addEmailDeleteCriteria(new SubjectCriteria("weekly offers"));
		cleaner.clean();

		Set<String> trashed = new TreeSet<String>();
		for(StoredMessage message : greenMail.getManagers().getImapHostManager().getFolder(user, "[Gmail].Trash").getMessages()){
			trashed.add(message.getMimeMessage().getSubject());
		}
		// Set equality ignores order, so the TreeSet compares by contents alone.
		assertEquals(Set.of("by address", "by domain", "Weekly Offers"), trashed);
	}
}
