/*
 * Unchecked exception carrying a cause or a message; it is a separate type from the checked
 * java.net.MalformedURLException.
 */
package com.zennolio.gamesdk.net.exception;

public class MalformedURLException extends RuntimeException{
	
	private static final long serialVersionUID = -6578270022525782986L;
	public MalformedURLException(Exception ex) {
		super(ex);
	}
	public MalformedURLException(String errMessage){
		super(errMessage);
	}

}
