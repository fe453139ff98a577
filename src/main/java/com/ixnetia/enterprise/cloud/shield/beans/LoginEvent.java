/*
 * A plain event holder with three public flags that the sender sets. Each receiver checks only the
 * flags it cares about.
 */
package com.ixnetia.enterprise.cloud.shield.beans;

/**
 * Posted on EventBus when the login state changes: autoLogout asks MainActivity to log out and open the login
 * screen, refreshInfo asks the Mine tab to show the stored user again, isLogout tells that the user logged out.
 */
public class LoginEvent {
    public boolean autoLogout;
    public boolean refreshInfo;
    public boolean isLogout;
}
