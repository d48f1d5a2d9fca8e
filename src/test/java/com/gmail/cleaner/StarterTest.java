/*
 * Drives Starter.main with command-line arguments and checks what it prints to standard output,
 * covering usage, help, a rejected leading value and how a multi-word subject is echoed.
 */
package com.gmail.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StarterTest {

	/**
	 * Swaps System.out for an in-memory stream and restores it in finally, so a throwing main
	 * still leaves the real stream in place.
	 */
	private static String run(String... args){
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try{
			Starter.main(args);
		}finally{
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void noArgumentsPrintsUsage(){
		String printed = run();
		assertTrue(printed, printed.contains("\nUsage\njava -jar GMailCleaner -email"));
		assertTrue(printed, printed.contains("To print full help text type java -jar GMailCleaner -help"));
	}

	@Test
	public void helpPrintsFullHelp(){
		// Upper-case -HELP is expected to be accepted like -help.
		String printed = run("-HELP");
		assertTrue(printed, printed.contains("Usage GMailCleaner [OPTION]..."));
		assertTrue(printed, printed.contains("delete all messages from this domain."));
		assertTrue(printed, printed.contains("-subject\t\tdelete all messages having this subject."));
	}

	@Test
	public void valueBeforeAnyOptionIsRejected(){
		// The whole output is compared, so nothing else may be printed before the rejection.
		assertEquals("Invalid option foo.\nTry GMailCleaner -help for more information.\n",
				run("foo", "-email", "a@b.com"));
	}

	@Test
	public void subjectFollowedByAnotherOptionIsConfirmedWithoutTrailingSpace(){
		String printed = run("-subject", "Weekly", "Offers", "-email", "a@b.com");
		// The words Weekly and Offers are expected joined by one space, lower-cased, ending at the
		// closing quote.
		assertTrue(printed, printed.contains("having subject as \"weekly offers\"\n"));
		assertTrue(printed, printed.contains("No Console available"));
	}
}
