/*
 * Carries one public success flag, copied from the constructor argument.
 */
package com.solririo.customer.event;

public class SynchroFinishEvent {
    public boolean isOK;

    public SynchroFinishEvent(boolean isOK) {
        this.isOK = isOK;
    }
}
