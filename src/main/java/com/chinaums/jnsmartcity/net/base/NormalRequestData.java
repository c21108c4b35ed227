/*
 * Supplies the defaults for ordinary requests: the whole object as a Gson JSON body, NORMAL
 * encryption, version "v1", the normal timeout and the connect_internet string while waiting. Risk
 * data inherited from RequestRiskInfo is sent as environment data.
 */
package com.chinaums.jnsmartcity.net.base;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.net.RequestRiskInfo;
import com.chinaums.jnsmartcity.net.Timeout;
import com.chinaums.jnsmartcity.utils.UmsNetRequestUtilsQmf;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 一般请求
 *
 * @see RequestRiskInfo
 * @see IRequest
 * @see IActVerRequest
 */

public abstract class NormalRequestData extends RequestRiskInfo implements IRequest, IActVerRequest {

    @Override
    public int[] getRequestingMsg() {
        return new int[]{R.string.connect_internet};
    }

    @Override
    public String getJson() {
        // Gson writes every non-transient, non-static field of the concrete subclass, so a field
        // added to a subclass enters the body.
        return GsonManager.gson.toJson(this);
    }

    @Override
    public EncryType getEncryType() {
        return EncryType.NORMAL;
    }

    @Override
    public String getActionCode() {
        return UmsNetRequestUtilsQmf.getActionCode(this);
    }

    @Override
    public String getActionVersion() {
        return "v1";
    }

    @Override
    public String getEnvJson() {
        // Both environment methods build the same two entries afresh on each call; getEnvJson
        // returns their JSON form.
        Map<String, Object> info = new HashMap<>();
        info.put("riskClientId", riskClientId);
        info.put("riskInformation", buildRiskInfoObject());
        return GsonManager.gson.toJson(info);
    }

    @Override
    public Map<String, Object> getEnvMap() {
        Map<String, Object> info = new HashMap<>();
        info.put("riskClientId", riskClientId);
        info.put("riskInformation", buildRiskInfoObject());
        return info;
    }

    @Override
    public Timeout getTimeOut() {
        return Timeout.NORMAL;
    }

}
