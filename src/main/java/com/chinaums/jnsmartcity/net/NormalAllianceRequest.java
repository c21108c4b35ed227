/*
 * Base for partner-channel requests. The constructor fills user, city, channel and location fields
 * from UserInfoManager and LocationManager, so each request reflects the state at the moment it is
 * created. Every subclass is sent to the shared forward URI and names its own transaction code
 * through getMsg_Txn_Code.
 */
package com.chinaums.jnsmartcity.net;

import com.chinaums.jnsmartcity.manager.LocationManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.Location;
import com.chinaums.jnsmartcity.net.action.ActionCode.ActionUri;
import com.chinaums.jnsmartcity.net.base.NormalRequestData;

public abstract class NormalAllianceRequest extends NormalRequestData {

    public String msg_txn_code;
    public String city_code;
    public String mobile_no;
    public String user_no;
    public String sp_chnl_no;
    public String account_no;
    public Location.CoorType coordinate_sys;
    public double longitude;
    public double latitude;

    public NormalAllianceRequest() {
        super();
        // getMsg_Txn_Code is called from this constructor, so a subclass override runs before that
        // subclass's own field initialisers and should return a constant rather than read instance
        // fields.
        msg_txn_code = getMsg_Txn_Code();
        // The result of getCityCode() is dereferenced directly, so a city code must be set in
        // UserInfoManager before any request is built.
        city_code = UserInfoManager.getInstance().getCityCode().city_code;
        mobile_no = UserInfoManager.getInstance().getPhone();
        user_no = UserInfoManager.getInstance().getUserSysId();
        sp_chnl_no = "450006";
        // account_no is filled with the same user system id as user_no.
        account_no = UserInfoManager.getInstance().getUserSysId();
        coordinate_sys = Location.CoorType.BD;
        // With no current location, both coordinates fall back to 0, and coordinate_sys is set to
        // BD either way.
        longitude = LocationManager.mCurrentLocation == null ? 0 : LocationManager.mCurrentLocation.lon;
        latitude = LocationManager.mCurrentLocation == null ? 0 : LocationManager.mCurrentLocation.lat;
    }

    @Override
    public String getActionUri() {
        return ActionUri.INFORMATION_FORWARD;
    }

    public abstract String getMsg_Txn_Code();
}
