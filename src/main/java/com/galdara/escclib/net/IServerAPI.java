/*
 * Three sign calls, each returning a Flowable of the decoded response.
 */
package com.galdara.escclib.net;

import io.reactivex.Flowable;

public interface IServerAPI {

    Flowable<SignAction.Response> sign(String certNo, String realName, String phoneNo);

    Flowable<SignParams.Response> sign(SignParams.Request request);

    Flowable<SignParams.Response> sign(String signParams);
}
