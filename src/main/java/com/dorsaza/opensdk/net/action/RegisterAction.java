/*
 * Beans for the v1 user/cp/register action: the request carries mobileNo, the encrypted password,
 * authCode and a list of question-answer pairs, and the response adds no fields.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

import java.util.List;

public class RegisterAction {
    public static class RegisterRequest extends NormalActVerRequest {
        public RegisterRequest() {}

        @SerializedName("mobileNo")
        public String mobileNo;

        @SerializedName("password")
        public String password;

        @SerializedName("authCode")
        public String authCode;

        /**
         * Each SecurityQuestion serializes as an object with question and answer keys under Gson.
         */
        @SerializedName("securityQuestions")
        public List<SecurityQuestion> securityQuestions;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/register";
        }
    }

    public static class RegisterResponse extends NormalBaseResponse {
        public RegisterResponse() {}
    }

    /**
     * One question paired with its answer; both fields are plain strings stored as given.
     */
    public static class SecurityQuestion {
        @SerializedName("question")
        public String question;

        @SerializedName("answer")
        public String answer;

    }
}
