// Stand-in for Umeng push's UMessage (the SDK is not served by any registry): a message's custom payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
