package app.module.message;

/**
 * The custom payload of a push notification.
 */
public class PushMessageBean {

    public String code;
    public String action;
}
