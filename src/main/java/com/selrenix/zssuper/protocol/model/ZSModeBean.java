/*
 * Immutable holder for five class names, one per module. ZSGameSDK reads the init, login, pay and
 * submit names to instantiate those modules after a successful init.
 */
package com.selrenix.zssuper.protocol.model;

/**
 * 各功能模块的实现类全名.
 */
public class ZSModeBean {

    private String init;
    private String login;
    private String pay;
    private String submit;
    private String application;

    /**
     * Values are stored exactly as given. A null here becomes a null class name later.
     */
    public ZSModeBean(String init, String login, String pay, String submit, String application) {
        this.init = init;
        this.login = login;
        this.pay = pay;
        this.submit = submit;
        this.application = application;
    }

    public String getInit() {
        return init;
    }

    public String getLogin() {
        return login;
    }

    public String getPay() {
        return pay;
    }

    public String getSubmit() {
        return submit;
    }

    public String getApplication() {
        return application;
    }
}
