/*
 * Describes one app installation as the JSON body Gson builds from these fields, under snake_case
 * keys such as app_version and gcm_registration_id. The nested Response and InstallationObject
 * classes receive the reply, whose results object carries an installation_id and a user_id.
 */
package com.torrivex.principalplus.models;

import com.google.gson.annotations.SerializedName;

/**
 * This is a item object that represents a installation. Can convert this to JSON using GSON
 */
public class Installation {

    @SerializedName("app_version")
    private int appVersion;
    @SerializedName("app_version_name")
    private String appVersionName;
    private String uuid;
    /**
     * Because the field name already starts with is, the accessors are isProduction and
     * setProduction, and Gson uses the key is_production from the annotation.
     */
    @SerializedName("is_production")
    private boolean isProduction;
    @SerializedName("gcm_registration_id")
    private String gcmRegistrationId;
    @SerializedName("device_type")
    private String deviceType;

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isProduction() {
        return isProduction;
    }

    public void setProduction(boolean production) {
        isProduction = production;
    }

    public String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public void setGcmRegistrationId(String gcmRegistrationId) {
        this.gcmRegistrationId = gcmRegistrationId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Inner, non-static class: each Response, and each InstallationObject inside it, holds a
     * reference to an enclosing instance, so building one in code needs an outer object first.
     */
    public class Response {

        /**
         * Package-private, filled from the results key of the reply.
         */
        @SerializedName("results")
        InstallationObject object;

        public Response.InstallationObject getObject() {
            return object;
        }

        public void setObject(Response.InstallationObject object) {
            this.object = object;
        }

        public class InstallationObject {

            /**
             * The installation id is held as an int while the user id is kept as a string.
             */
            @SerializedName("installation_id")
            private int installationId;
            @SerializedName("user_id")
            private String userId;

            public int getInstallationId() {
                return installationId;
            }

            public void setInstallationId(int installationId) {
                this.installationId = installationId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
