/*
 * Lets a request supply a readable description for request logging.
 */
package com.chinaums.jnsmartcity.net.okgoframe;

public interface IServerRequestDes {
    public String getRequestDes();
}
