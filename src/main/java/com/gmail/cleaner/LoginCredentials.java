package com.gmail.cleaner;

/**
 * User name and password used to log in to the GMail account.
 */
public class LoginCredentials {

	private String userName;
	private String password;
	
	/**
	 * Constructor
	 * 
	 * @param userName
	 * @param password
	 */
	public LoginCredentials(String userName, String password){
		this.userName = userName;
		this.password = password;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public String getPassword(){
		return password;
	}
}
