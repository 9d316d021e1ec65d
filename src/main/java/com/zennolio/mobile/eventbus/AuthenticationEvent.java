package com.zennolio.mobile.eventbus;

/**
 * Posted when the real-name verification state has changed; subscribers read the new state from
 * the session.
 */
public class AuthenticationEvent {
}
