/*
 * Reads command-line options, asks for Gmail credentials and a yes/no confirmation on the console,
 * and then runs GMailCleaner. main hands the arguments to startGmailCleaner, whose
 * interpretUserOptions collects -email, -domain and -subject values into static fields. A bad
 * option or -help stops there with a message. Otherwise the collected values become criteria on a
 * new GMailCleaner, and getConfirmationMessage describes them in the prompt. clean runs only if
 * the user answers yes.
 */
package com.gmail.cleaner;

import com.gmail.cleaner.criteria.DomainCriteria;
import com.gmail.cleaner.criteria.EmailCriteria;
import com.gmail.cleaner.criteria.SubjectCriteria;

import java.io.Console;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * GMail Cleaner Options
 */
public class Starter {

	private static final String OPTION_EMAIL = "-email";
	private static final String OPTION_DOMAIN = "-domain";
	private static final String OPTION_SUBJECT = "-subject";
	private static final String OPTION_HELP = "-help";
	
	private static final int OPTION_NO_TYPE = 0;
	private static final int OPTION_EMAIL_TYPE = 1;
	private static final int OPTION_DOMAIN_TYPE = 2;
	private static final int OPTION_SUBJECT_TYPE = 3;
	private static final int OPTION_HELP_TYPE = 4;
	
	private static final String SEPARATOR = "|";

	/**
	 * These are static and so are shared by every Starter instance; a null value means the option
	 * was not given.
	 */
	private static ArrayList<String> emails;
	private static ArrayList<String> domains;
	private static String subject;
	
	private String wrongOptionString;
	
	/**
	 * Set by interpretUserOptions and read by startGmailCleaner; wrongOption is checked before
	 * optionPrintHelp.
	 */
	boolean wrongOption = false;
	boolean optionPrintHelp = false;
	
	public static void main(String[] args){
		
		if(args != null && args.length > 0){
			Starter starter = new Starter();
			starter.startGmailCleaner(args);
		}else{
			// Without arguments only the short usage line is printed, and nothing else runs.
			printArgumentHelp();
		}
	}
	
	/**
	 * Asks for user confirmation
	 * 
	 * @return
	 */
	private boolean userConfirmation() {
		
		System.out.print(getConfirmationMessage());
		
		Console console = System.console();
		
		if(console != null){
			String answers = console.readLine();
			
			// Only "yes" or "y" in any letter case confirms; any other answer, including null at
			// end of input, declines.
			if("yes".equalsIgnoreCase(answers) || "y".equalsIgnoreCase(answers)){
				return true;
			}else{
				return false;
			}
		}else{
			System.out.println("No Console available");
		}
		
		return false;
	}
	
	/**
	 * Returns type of option eg. email, domain etc
	 * @param option
	 * @return
	 */
	private int getOptionType(String option) {
		int optionType =  OPTION_NO_TYPE;
		
		if(option != null){
			String optionLower = option.toLowerCase();
			
			if(OPTION_EMAIL.equals(optionLower)){
				optionType = OPTION_EMAIL_TYPE;
			}else if(OPTION_DOMAIN.equals(optionLower)){
				optionType = OPTION_DOMAIN_TYPE;
			}else if(OPTION_SUBJECT.equals(optionLower)){
				optionType = OPTION_SUBJECT_TYPE;
			}else if(OPTION_HELP.equals(optionLower)){
				optionType = OPTION_HELP_TYPE;
			}
		}
		
		return optionType;
	}
	
	/**
	 * Checks whether the option is one that takes values (email, domain or subject)
	 * @param option
	 * @return
	 */
	private boolean isValidOptionType(String option) {
		boolean isValid = false;
		
		if(option != null){
			String optionLower = option.toLowerCase();
			if(OPTION_EMAIL.equals(optionLower) ||
					OPTION_DOMAIN.equals(optionLower) ||
					OPTION_SUBJECT.equals(optionLower))
					isValid = true;
		}
		
		return isValid;
	}
	
	/**
	 * Checks whether the option asks for the help text
	 * @param option
	 * @return
	 */
	private boolean isHelpOption(String option) {
		if(option != null){
			String optionLower = option.toLowerCase();
			return OPTION_HELP.equals(optionLower);
		}
		return false;
	}
	
	/**
	 * Interprets user arguments
	 * @param userOptions
	 */
	private void interpretUserOptions(String[] userOptions) {
		StringBuilder userOptionString = new StringBuilder();
		int currentOptionType = OPTION_NO_TYPE;
		
		for(int index = 0;index < userOptions.length ; index++){
			// Arguments are lowercased first, so option keywords and their values are
			// case-insensitive.
			String userArgument = userOptions[index].toLowerCase();
			
			// -help ends parsing at once, but values parsed before it are kept.
			if(isHelpOption(userArgument)){
				optionPrintHelp = true;
				break;
			}
			
			if(isValidOptionType(userArgument)){
				
				int optionType =  getOptionType(userArgument);
				
				// A new option keyword flushes the text gathered for the previous option. At index
				// 0 there is none yet, so nothing is flushed.
				if(index != 0){
					setOptionValue(currentOptionType, userOptionString);
				}
				
				currentOptionType = optionType;
    		}else{
    			
    			// A value that comes before any option keyword, such as "bob" in "bob -email x",
    			// is reported as an invalid option.
    			if(currentOptionType == OPTION_NO_TYPE){
    				wrongOption = true;
    				wrongOptionString = userArgument;
    				break;
    			}
    			
    			userOptionString.append(userArgument);
    			// Subject words are rejoined with single spaces, but the last word of the subject
    			// gets none.
    			if(OPTION_SUBJECT_TYPE == currentOptionType &&
    					index < userOptions.length -1 &&
    					!isValidOptionType(userOptions[index+1])
    					){
    				userOptionString.append(' ');
    			}
    		}
		}
		
		// The last option's value is flushed here, because no later keyword triggers it.
		setOptionValue(currentOptionType, userOptionString);
	}

	/**
	 * Set all option value to respective variables
	 * @param currentOptionType
	 * @param optionValueBuffer
	 */
	private void setOptionValue(int currentOptionType, StringBuilder optionValueBuffer) {
		// A repeated option replaces the earlier value: "-email a -email b" leaves emails as
		// ["b"]. An option with no value yields an empty list, or an empty subject.
		if(OPTION_EMAIL_TYPE == currentOptionType){
			emails = splitTextWithPipe(optionValueBuffer.toString());
		}else if(OPTION_DOMAIN_TYPE == currentOptionType){
			domains = splitTextWithPipe(optionValueBuffer.toString());
		}else if(OPTION_SUBJECT_TYPE == currentOptionType){
			subject = optionValueBuffer.toString();
		}
		// Clearing the buffer keeps text from one option from leaking into the next.
		optionValueBuffer.setLength(0);
	}

	private void startGmailCleaner(String[] args) {

		interpretUserOptions(args);
		
		if(wrongOption){
			System.out.println("Invalid option "+wrongOptionString+".");
			System.out.println("Try GMailCleaner "+ OPTION_HELP+" for more information.");
		}else if(optionPrintHelp){
			printFullHelpText();
		}else{
			// If there is no console, credentials is null; userConfirmation then also finds no
			// console and returns false, so clean is never reached.
			LoginCredentials credentials = acceptCredentialsFromConsole();

			GMailCleaner gmailCleaner = new GMailCleaner(credentials);
			
			setMessageDeleteCriteria(gmailCleaner);
			
			if(userConfirmation()){
				gmailCleaner.clean();
			}	
		}
		
		
	}

	private void setMessageDeleteCriteria(GMailCleaner gmailCleaner) {
		
		// Values are lowercased here and GMailCleaner lowercases the message fields, so both sides
		// of each comparison are in lower case.
		if(emails != null){
			for(String email :emails){
				EmailCriteria criteria = new EmailCriteria(email.toLowerCase());
				gmailCleaner.addEmailDeleteCriteria(criteria);
			}
		}
		
		if(domains != null){
			for(String domain :domains){
				DomainCriteria criteria = new DomainCriteria(domain.toLowerCase());
				gmailCleaner.addEmailDeleteCriteria(criteria);
			}
		}
		
		if(subject != null){
			SubjectCriteria criteria = new SubjectCriteria(subject.toLowerCase());
			gmailCleaner.addEmailDeleteCriteria(criteria);
		}
	}

	/**
	 * Generates message for user confirmation
	 * @return
	 */
	private String getConfirmationMessage() {
		StringBuilder sbConfirmationMessage =  new StringBuilder("\n");
		
		if((emails != null && emails.size() > 0) ||
			((domains != null && domains.size() > 0))
			){
			sbConfirmationMessage.append("This will delete all mails from ");
		}else if(subject != null){
			sbConfirmationMessage.append("This will delete all mails");
		}
		
		//emails
		if(emails != null && emails.size() > 0){
			for(int i = 0;i < emails.size() ; i++ ){
				sbConfirmationMessage.append(emails.get(i));
				if(i < emails.size()-1)
					sbConfirmationMessage.append(", ");
			}
		}
		
		if(domains != null && domains.size() > 0){
			if(emails != null && emails.size() > 0)
				sbConfirmationMessage.append("\nand all mails from domain ");
			
			for(int i = 0;i < domains.size() ; i++ ){
				sbConfirmationMessage.append(domains.get(i));
				if(i < domains.size()-1)
					sbConfirmationMessage.append(", ");
			}
		}
		
		if(subject != null){
			if((emails != null && emails.size() > 0) ||	//emails
			(domains != null && domains.size() > 0))	//domains
				sbConfirmationMessage.append("\nand all mails");
			
			sbConfirmationMessage.append(" having subject as \"");
			sbConfirmationMessage.append(subject);
			sbConfirmationMessage.append("\"");
		}
		
		// If no option produced a value (for example "-email" alone, which gives an empty list),
		// the prompt is only this question.
		sbConfirmationMessage.append("\nContinue? Yes/no [Y/N]: ");
		
		return sbConfirmationMessage.toString();
	}
	
	/**
	 * Asks for user name and password on Console
	 * 
	 * @return
	 */
	private LoginCredentials acceptCredentialsFromConsole() {
		
		Console console = System.console();
		// Without a console nothing can be read; userConfirmation then answers no.
		if(console == null){
			return null;
		}

		System.out.print("UserName (ex: bob@gmail.com): ");
		String userName = console.readLine();
		
		System.out.print("Password: ");
		char[] passwordChars = console.readPassword();

		// readPassword returns null at end of input, and the password is then passed on as null.
		String password = passwordChars != null ? new String(passwordChars) : null;
		
		return new LoginCredentials(userName,password);
	}
	
	/**
	 * Splits text with | (pipe) as token separator
	 * @param text
	 * @return
	 */
	private static ArrayList<String> splitTextWithPipe(String text) {
		ArrayList<String> tokens = null;
		
		if(text != null){
			StringTokenizer tokenizer = new StringTokenizer(text,SEPARATOR);
			tokens = new ArrayList<String>();
			while (tokenizer.hasMoreElements()){
				tokens.add(tokenizer.nextToken().trim().toLowerCase());
			}
		}
		return tokens;
	}
	
	/**
	 * Prints help text for GMailCleaner
	 */
	private void printFullHelpText() {
		System.out.println("\nUsage GMailCleaner [OPTION]...");
		System.out.println("Cleans your GMail account by moving emais that matches delete criteria to the trash.\n");
		System.out.println("Folliwng Options available");
		System.out.printf("%-8s\t\t%s\n",OPTION_EMAIL,"delete all messages from this email address.");
		System.out.printf("%-8s\t\t%s\n","","Multiple email addresses can be given as arguments");
		System.out.printf("%-8s\t\t%s\n","","and needs to be separated by "+SEPARATOR);
		System.out.printf("%-8s\t\t%s\n\n","","eg. "+ OPTION_EMAIL +" xyz@somedomain.com "+SEPARATOR+" abc@otherdomain.com");
		
		System.out.printf("%-8s\t\t%s\n",OPTION_DOMAIN,"delete all messages from this domain.");
		System.out.printf("%-8s\t\t%s\n","","Multiple domains can be given as argument");
		System.out.printf("%-8s\t\t%s\n","","and needs to be separated by "+SEPARATOR);
		System.out.printf("%-8s\t\t%s\n\n","","eg. "+ OPTION_DOMAIN +" somedomain.com "+SEPARATOR+" otherdomain.com");
		
		System.out.printf("%8s\t\t%s\n\n",OPTION_SUBJECT,"delete all messages having this subject.");
	}

	/**
	 * Prints how to use this api
	 */
	private static void printArgumentHelp(){
		System.out.println("\nUsage");
		System.out.println("java -jar GMailCleaner -email [email1 | email2...] -domain [domain1 | domain2...] -subject \"email subject\"");
		System.out.println("To print full help text type java -jar GMailCleaner "+ OPTION_HELP );
	}
	
}
