// Stand-in for ShareSDK's PlatformDb (share and social sign-in): the signed-in account of a
// platform ("m" or "f" for the gender).
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;
    String userName;
    String userGender;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void set(PlatformDb other) {
        userId = other == null ? null : other.userId;
        userName = other == null ? null : other.userName;
        userGender = other == null ? null : other.userGender;
        userIcon = other == null ? null : other.userIcon;
    }
}
