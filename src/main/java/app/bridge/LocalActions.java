/*
 * Shared names for the local broadcast actions used by the bridge, plus one further key string.
 */
package app.bridge;

public final class LocalActions {
    public static String actionDownloadImgSuccess = "com.example.eventhub_local_action_download_img_success";
    public static String actionDownloadProgress = "com.example.eventhub_local_action_download_progress";
    public static String actionReqLocation = "com.example.eventhub_local_action_req_location";
    public static String keyAgreedPolicy = "key_agreed_policy";
}
