/*
 * Splits a client version string of the form type_state_version into three fields.
 */
package com.chinaums.jnsmartcity.model;

import java.io.Serializable;

public class ClientInfo implements Serializable {

    private static final long serialVersionUID = 8420047819405693127L;
    private String clientType; // a
    private String clientVersion; // 01.00.00
    private String clientReleaseState; // dev

    /**
     * Relies on switch fall-through: "a_dev_01.00.00" enters case 3 and sets version 01.00.00,
     * then case 2 sets dev and case 1 sets a. "a_dev" leaves version null, pieces past the third
     * are ignored, and null or blank input leaves all three null.
     */
    public ClientInfo(String clientVersionCore) {
        if (null != clientVersionCore
                && !"".equals(clientVersionCore.trim())) {
            String[] tempArray = clientVersionCore.split("_");
            switch (tempArray.length < 3 ? tempArray.length : 3){
                case 3:
                    clientVersion =  tempArray[2];
                case 2:
                    clientReleaseState = tempArray[1];
                case 1:
                    clientType = tempArray[0];
            }
        }
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getClientReleaseState() {
        return clientReleaseState;
    }

}
