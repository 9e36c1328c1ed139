/*
 * Empty base type that ADBean and AdWraperBean extend; it holds no state.
 */
package com.admob.bean;

public class ADBaseBean {
    public ADBaseBean() {
    }
}
