/*
 * Data pair of channel id and id that AdWraperBean passes to createChaPing.
 */
package com.admob.bean;

public class ADBean extends ADBaseBean {
    public int channel_id;
    public String id;

    public ADBean(int channel_id, String id) {
        this.channel_id = channel_id;
        this.id = id;
    }


}
