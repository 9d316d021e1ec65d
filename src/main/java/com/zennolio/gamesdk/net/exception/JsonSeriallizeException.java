/*
 * Unchecked exception that wraps either a causing exception or a plain message, so callers need
 * not declare it.
 */
package com.zennolio.gamesdk.net.exception;

public class JsonSeriallizeException extends RuntimeException{
	
	private static final long serialVersionUID = -4581861165527558640L;
	public JsonSeriallizeException(Exception ex) {
		super(ex);
	}
	public JsonSeriallizeException(String errMessage){
		super(errMessage);
	}

}
