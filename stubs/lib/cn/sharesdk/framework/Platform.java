// Stand-in for ShareSDK's Platform: share() completes on the main looper without sending anything; showUser() is
// answered only by platforms that sign in (SinaWeibo), others report an error.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    protected final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub the flag is ignored, while ShareSDK's SSOSetting(true) turns off single sign-on
     * through the installed client app.
     */
    public void SSOSetting(boolean disabled) {}

    public void showUser(String account) {
        deliver(ACTION_USER_INFOR, null, new UnsupportedOperationException(getName() + " has no user info"));
    }

    public void share(ShareParams params) {
        deliver(ACTION_SHARE, new HashMap<String, Object>(), null);
    }

    protected void deliver(final int action, final HashMap<String, Object> res, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (error == null) listener.onComplete(Platform.this, action, res);
                else listener.onError(Platform.this, action, error);
            }
        });
    }

    public static class ShareParams {
        public String title, url, text, imagePath;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
