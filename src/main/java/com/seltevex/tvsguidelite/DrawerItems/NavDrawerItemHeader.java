/*
 * Plain data holder for the navigation drawer header: a name, an email and a notify flag, each
 * read and written through its own getter and setter.
 */
package com.seltevex.tvsguidelite.DrawerItems;

public class NavDrawerItemHeader {

    private String titleName;
    private String titleEmail;
    private boolean showNotify;

    public NavDrawerItemHeader() {
    }

    public NavDrawerItemHeader(String name, String email) {
        // showNotify keeps its false default here; only setShowNotify changes it.
        this.showNotify = this.showNotify;
        this.titleName = name;
        this.titleEmail = email;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

    public String getTitleName() {
        return titleName;
    }


    public void setTitleName(String title) {
        this.titleName = title;
    }

    public String getTitleEmail() {
        return titleEmail;
    }

    public void setTitleEmail(String email) {
        this.titleEmail = email;
    }


}
