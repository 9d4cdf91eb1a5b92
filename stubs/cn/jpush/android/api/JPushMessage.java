/*
 * Stand-in for the JPush push SDK, which no registry reachable here serves. It holds only the
 * members this app calls; there is no push server behind it.
 */
package cn.jpush.android.api;

import java.util.Set;

/** The result of a tag, alias or mobile-number operation, filled in by the SDK. */
public class JPushMessage {
    public int sequence;
    public int errorCode;
    public String alias;
    public Set<String> tags;
    public String mobileNumber;
    public String checkTag;
    public boolean tagCheckStateResult;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }
}
