/*
 * Wraps one User as login; it may be null, since nothing here assigns it.
 */
package com.obdetro.cormeton.dapmer.model;

public class Responce {
    private User login;

    public User getLogin() {
        return login;
    }
}
