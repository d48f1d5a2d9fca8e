/*
 * Logs into the Gmail IMAP server, reads every message in INBOX and copies those that satisfy any
 * registered criterion into the [Gmail]/Trash folder. Criteria must be added through
 * addEmailDeleteCriteria before clean runs. clean drives the flow and getMessagesToDelete filters
 * the fetched messages. matchesDeleteCriteria sends each criterion by its type to a matcher, which
 * takes the lowercased sender address, its domain or the subject and passes it to the criterion.
 */
package com.gmail.cleaner;

import com.gmail.cleaner.criteria.Criteria;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;

/**
 * Connects to a the GMail's IMAP URL, and deletes all the mails matching the
 *  delete criteria.
 */
public class GMailCleaner {

	private static final String HOST = "imap.gmail.com";
	private static final String PROTOCOL = "imaps";
	private static final String MAIL_STORE_PROTOCOL = "mail.store.protocol";
	
	private static final String INBOX = "INBOX";
	private static final String TRASH = "Trash";
	private static final String PARENT_GMAIL_FOLDER = "[Gmail]";
	
	private LoginCredentials credentials;
	/**
	 * Checked in insertion order; a message is selected as soon as one criterion matches, so the
	 * order changes only how many checks run.
	 */
	private ArrayList<Criteria> criterias;
	
	/**
	 * Constructor
	 * 
	 * @param credentials
	 */
	public GMailCleaner(LoginCredentials credentials){
		this.credentials = credentials;
		this.criterias = new ArrayList<Criteria>();
	}
	
	public void addEmailDeleteCriteria(Criteria deleteCriteria){
		criterias.add(deleteCriteria);
	}
	
	public void clean(){
		
		Properties props = System.getProperties();
		// This writes into the JVM-wide system properties, so the protocol setting stays visible
		// to any other code that reads them.
		props.setProperty(MAIL_STORE_PROTOCOL, PROTOCOL);

		try{
			System.out.print("\nConnecting to GMail...");
			
			// getDefaultInstance returns the JVM's shared session, so the properties take effect
			// only when that session is first created.
			Session session = Session.getDefaultInstance(props,null);
		    Store store = session.getStore(PROTOCOL);
		    store.connect(HOST,credentials.getUserName(),credentials.getPassword());
		    System.out.println("connected.");
		    
		    System.out.print("\nDeleting mails...");
		    
		    // The trash folder is looked up as a child of the [Gmail] folder, not by a top-level
		    // name.
		    Folder trashFolder = (store.getFolder(PARENT_GMAIL_FOLDER)).getFolder(TRASH);
		    
		    Folder inbox = store.getFolder(INBOX);
		    inbox.open(Folder.READ_WRITE);
		    
		    Message messages[] = inbox.getMessages();
		    
		    Message[] messagesToDelete = getMessagesToDelete(messages);
		    
		    // Matching messages are copied into Trash, and the printed count is the number copied;
		    // close(false) then leaves INBOX without expunging.
		    inbox.copyMessages(messagesToDelete,trashFolder);
			
		    System.out.println("Deleted "+messagesToDelete.length +" mails.");
		    inbox.close(false);
		    store.close();
	    }catch (NoSuchProviderException e) {
			e.printStackTrace();
			// Exit status 1 means the imaps provider could not be found; status 2 covers every
			// other messaging failure, including a failed login.
			System.exit(1);
		}catch (MessagingException e) {
			e.printStackTrace();
			System.exit(2);
		}
	}
	
	/**
	 * Fetches the list of messages that match the delete criteria
	 * 
	 * @param messages
	 * @return
	 * @throws MessagingException
	 */
	private Message[] getMessagesToDelete(Message[] messages)
			throws MessagingException {
		ArrayList<Message> messageDeleteList = new ArrayList<Message>();
		for(Message message : messages){
			// Null entries in the fetched array are skipped, not matched.
			if(message != null){
				if(matchesDeleteCriteria(message))
					messageDeleteList.add(message);
			}
		}
		return messageDeleteList.toArray(new Message[0]);
	}

	/**
	 * Checks if the message matches the delete criteria
	 * 
	 * @param message
	 * @return
	 * @throws MessagingException
	 */
	private boolean matchesDeleteCriteria(Message message)
			throws MessagingException {
		
		boolean match = false;
		
		// The !match condition makes this an OR over all criteria and stops at the first hit, so
		// later criteria are not evaluated for that message.
		for(int i =0;i<criterias.size() && !match ;i++ ){
			Criteria criteria = criterias.get(i);
			
			int criteriaType = criteria.getType();
			
			// A criterion whose type matches none of the three cases leaves match false and never
			// selects a message.
			switch(criteriaType){
			case Criteria.CRITERIA_EMAIL:
				match = matchEmailCriteria(criteria,message);
				break;
			case Criteria.CRITERIA_DOMAIN:
				match = matchDomainCriteria(criteria,message);
				break;
			case Criteria.CRITERIA_SUBJECT:
				match = matchSubjectCriteria(criteria,message);
				break;
			}
		}
		return match;
	}

	private String getEmailAddress(Message message)
			throws MessagingException {
		Address[] from = message.getFrom();
		// A mail with no From header has no address to match.
		if(from == null){
			return "";
		}
		// Only the first From address is used, lowercased so it can be compared with the
		// lowercased criterion values.
		InternetAddress iNetAddress = (InternetAddress) from[0];
		
		return iNetAddress.getAddress().toLowerCase();
	}
	
	private boolean matchEmailCriteria(	Criteria criteria,
			Message message) throws MessagingException {
		
		boolean match = false;
		
		if(message != null && 
				criteria != null){
			
			String emailAddress = getEmailAddress(message);
			
			match = criteria.matches(emailAddress);
		}
		
		return match;
	}

	private boolean matchDomainCriteria(Criteria criteria, Message message) throws MessagingException {
		boolean match = false;
		
		if(message != null && 
				criteria != null){
			
			String emailAddress = getEmailAddress(message);
			
			int atIndex = emailAddress.indexOf('@');
			
			String domainName = emailAddress.substring(atIndex+1);
			
			match = criteria.matches(domainName);
		}
		
		return match;
	}

	private boolean matchSubjectCriteria(Criteria criteria, Message message) throws MessagingException {
		boolean match = false;
		
		if(message != null && 
				criteria != null){
			String rawSubject = message.getSubject();
			// A message without a subject never matches a subject criterion.
			if(rawSubject != null){
				String subject = rawSubject.toLowerCase();
				
				match = criteria.matches(subject);
			}
		}
		
		return match;
	}


}
