/*
 * Checked exception carrying a cause or a message, so callers must catch or declare it.
 */
package com.zennolio.gamesdk.net.exception;

public class NetworkException extends Exception{
	
	private static final long serialVersionUID = -8409391872402225536L;
	public NetworkException(Exception ex) {
		super(ex);
	}
	public NetworkException(String errMessage){
		super(errMessage);
	}

}
