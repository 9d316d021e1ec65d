/*
 * Lists four pay type constants, ending with maxError.
 */
package com.zennolio.gamesdk.widget.view;

public enum PayType {
	yl, wex, zfoboo, maxError
}
