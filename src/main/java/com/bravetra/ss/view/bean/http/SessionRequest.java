/*
 * Request bean with four text fields: a code, a first-time flag, a source and a channel.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class SessionRequest extends Data {
    private static final long serialVersionUID = 1L;
    private String code;
    /**
     * Kept as a String rather than a boolean, so any text the caller sets is sent as is; nothing
     * here maps it to true or false.
     */
    private String isFirst;
    private String source;
    private String channel;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
