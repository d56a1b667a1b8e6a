package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.service.media.MediaBrowserService;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

public class MediaServiceHelper {
    public static Object create(Context context, ServiceCallbacks callbacks) {
        MediaBrowserServiceImpl mediaServceImpl = new MediaBrowserServiceImpl(context, callbacks);
        return mediaServceImpl;
    }

    public static void serviceOnCreate(Object o) {
        ((MediaBrowserService)o).onCreate();;
    }

    public static IBinder serviceOnBind(Object o, Intent intent) {
        return ((MediaBrowserService) o).onBind(intent);
    }

    public static class BrowserRootInfo {
        public String rootId;
        public Bundle extras;
    }

    public static interface ServiceCallbacks {
        BrowserRootInfo getRoot(String str, int uid, Bundle bundle);
        void loadChildren(String str, ResultSender<List<Parcel>> list);
    }

    public static class ResultSender<T> {
        public MediaBrowserService.Result result;

        public ResultSender(MediaBrowserService.Result result) {
            this.result = result;
        }

        public void sendResult(T t) {
            if (t instanceof List) {
                this.result.sendResult(convertItems((List) t));
            } else if (t instanceof Parcel) {
                Parcel parcel = (Parcel) t;
                parcel.setDataPosition(0);
                this.result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            } else {
                this.result.sendResult(null);
            }
        }

        public List<MediaBrowser.MediaItem> convertItems(List<Parcel> parcelList) {
            List<MediaBrowser.MediaItem> mediaItemList = null;
            if (parcelList != null) {
                mediaItemList = new ArrayList();
                for (Parcel parcel : parcelList) {
                    parcel.setDataPosition(0);
                    mediaItemList.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                    parcel.recycle();
                }
            }
            return mediaItemList;
        }
    }

    public static class MediaBrowserServiceImpl extends MediaBrowserService {
        public final ServiceCallbacks callbacks;

        public MediaBrowserServiceImpl(Context context, ServiceCallbacks callbacks) {
            attachBaseContext(context);
            this.callbacks = callbacks;
        }

        @Override
        public BrowserRoot onGetRoot(String str, int uid, Bundle bundle) {
            MediaSessionCompat.ensureClassLoader(bundle);
            BrowserRootInfo rootInfo = this.callbacks.getRoot(str, uid, bundle == null ? null : new Bundle(bundle));
            if (rootInfo == null) {
                return null;
            }
            return new BrowserRoot(rootInfo.rootId, rootInfo.extras);
        }

        @Override
        public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
            this.callbacks.loadChildren(parentId, new ResultSender<>(result));
        }
    }
}
