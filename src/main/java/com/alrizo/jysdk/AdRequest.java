package com.alrizo.jysdk;

/**
 * 广告请求的用户信息（性别 1 男 2 女，年龄），放进请求的 user
 */
public class AdRequest {
    private int gender;
    private int age;

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }
}
