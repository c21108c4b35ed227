/*
 * Sets up the open platform SDK for the face SDK. init reads Common.currentEnvironment and turns
 * it into an OpenEnvironment, builds a config map for that environment and a fixed client
 * descriptor, then passes all three with the context to MyOpenManagerLoader.initApp. The instance
 * is a single shared object, created lazily by a synchronized getInstance.
 */
package com.chinaums.face.sdk.manager;

import android.content.Context;

import com.chinaums.face.sdk.util.Common;
import com.chinaums.opensdk.cons.OpenConst;
import com.chinaums.opensdk.cons.OpenEnvironment;
import com.chinaums.opensdk.cons.OpenOSType;
import com.chinaums.opensdk.manager.MyOpenManagerLoader;
import com.chinaums.opensdk.manager.OpenDelegateDefined;

import java.util.HashMap;
import java.util.Map;

public class OpenPlatformManager {

    private static OpenPlatformManager instance;
	
	private OpenPlatformManager() {
    }

    /**
     * The whole method is synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized OpenPlatformManager getInstance() {
        if (instance == null)
            instance = new OpenPlatformManager();
        return instance;
    }
   
    /**
     * Common.currentEnvironment is read here and again inside getOpenConfigMap, so the environment
     * and the config map agree only if that value does not change between the two reads.
     */
    public void init(Context context){
    	OpenEnvironment openEnvironment = getOpenEnvironment(Common.currentEnvironment);
    	Map<String, String> openConfigMap = getOpenConfigMap();
    	MyOpenManagerLoader.initApp(context, openEnvironment, getClientByAppClient(context), openConfigMap);
        
    }
	
	/**
	 * Any value other than the PROD or UAT constants falls back to TEST, including null and
	 * unknown strings, because the comparisons call equals on the constants.
	 */
	private OpenEnvironment getOpenEnvironment(String inputEnvironment){
		if(OpenConst.Environment.PROD.equals(inputEnvironment)){
            return OpenEnvironment.PROD;
		}else if(OpenConst.Environment.UAT.equals(inputEnvironment)){
            return OpenEnvironment.UAT;
		}
         
        return OpenEnvironment.TEST;
	}
	
	/**
	 * TEST and UAT get an empty map. Only PROD gets the two public key entries, both written as
	 * hex strings.
	 */
	private Map<String, String> getOpenConfigMap(){
		Map<String, String> openConfigMap = new HashMap<String, String>();

        OpenEnvironment openEnvironment = getOpenEnvironment(Common.currentEnvironment);
        if(openEnvironment.equals(OpenEnvironment.TEST) || openEnvironment.equals(OpenEnvironment.UAT)){
            // 测试与UAT环境不额外配置公钥

        }else if(openEnvironment.equals(OpenEnvironment.PROD)){
            openConfigMap.put("bcs.open.pk_mod","9A029C832B16FEC3545E0FC95D41D0386BC3F4EDF58DC56338DEC1CDD7BD6EE2E" +
                    "82A19921473F03660A4C302C7B6868E2920D648136251A9D2A62CDE1325F59E28D3F67EE6A1FEAC04FA8" +
                    "DE25825E78BE389F83F5FA4F50C55DDB7AD7BA42AFDDFDC6973B9DAD6BFED18B399A51377E78D20C1C2" +
                    "22D87EAD367EDBB6FAF1CF823A8F0D825FFF8D32F9795EF31511505708515EB9B2D09CE124E807ED14DC" +
                    "9FBBE88FD8EC64079A7885DA3515C81F369B9B618AD271E6EB73AC620AAE75D45B9A3A2B187E1585C6B3EDE" +
                    "B896962BB73E9C31D2E7E958B86D44DD1C9F33F5288DF417C76B6975091D63F227CD320E3A778D1F2FF74E9B" +
                    "77AD4D44B1388C342EAF3" );//生产环境公钥模值
            openConfigMap.put("bcs.open.pk_exp","010001");//生产环境公钥指数

        }

        return openConfigMap;
	}
	
	/**
	 * The descriptor uses a fixed system code, OS type, version and app name. If a setter throws,
	 * the exception is swallowed and the client is returned with the fields set up to that point.
	 */
	private OpenDelegateDefined.Client getClientByAppClient(Context context){
		OpenDelegateDefined.Client client = new OpenDelegateDefined.Client();
		try {
			client.setSysCode("00103000");
			client.setType(OpenOSType.ANDROID_PHONE);
			client.setVersion("1.1.0");
			client.setAppName("FACESDK");
		} catch (Exception e) {
		}

        return client;
	}


}
