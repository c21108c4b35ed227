/*
 * Holds the client update list as a Resource plus a range read from its JSON.
 * DynamicResourceManager fetches the zip, parses clientUpdate.json into ClientUpdateRange with
 * fastjson, and stores the result through setRange.
 */
package com.dorsaza.opensdk.download.model;

import java.io.Serializable;

/**
 * 客户端升级列表（clientUpdate.zip 中的 clientUpdate.json）：最新版本 max 和最低可用版本 min。
 */
public class ClientUpdateListPack extends Resource {

    /**
     * Null until the JSON has been parsed and set.
     */
    private ClientUpdateRange range;

    public ClientUpdateRange getRange() {
        return range;
    }

    public void setRange(ClientUpdateRange range) {
        this.range = range;
    }

    /**
     * Serializable so that a serialized pack can also carry its range; max and min are filled from
     * the JSON keys of the same names.
     */
    public static class ClientUpdateRange implements Serializable {
        private ClientUpdateInfo max;
        private ClientUpdateInfo min;

        public ClientUpdateInfo getMax() {
            return max;
        }

        public void setMax(ClientUpdateInfo max) {
            this.max = max;
        }

        public ClientUpdateInfo getMin() {
            return min;
        }

        public void setMin(ClientUpdateInfo min) {
            this.min = min;
        }
    }

    /**
     * One version entry: the version string, its description text and the address the client is
     * downloaded from.
     */
    public static class ClientUpdateInfo implements Serializable {
        private String clientVersion;
        private String description;
        private String downloadUrl;

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
