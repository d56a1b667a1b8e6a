/*
 * Wraps a framework MediaBrowserService and exposes it only as Object, so callers reach it through
 * static methods instead of the platform type. The callbacks supply the root and the children.
 * Children are returned as Parcels, which ResultSender turns back into MediaBrowser.MediaItem
 * before they reach the framework Result.
 */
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
        return new MediaBrowserServiceImpl(context, callbacks);
    }

    public static void serviceOnCreate(Object service) {
        ((MediaBrowserService) service).onCreate();
    }

    public static IBinder serviceOnBind(Object service, Intent intent) {
        return ((MediaBrowserService) service).onBind(intent);
    }

    public static class BrowserRootInfo {
        public String rootId;
        public Bundle extras;
    }

    public static interface ServiceCallbacks {
        BrowserRootInfo getRoot(String clientPackageName, int clientUid, Bundle rootHints);
        void loadChildren(String parentId, ResultSender<List<Parcel>> result);
    }

    public static class ResultSender<T> {
        public MediaBrowserService.Result result;

        public ResultSender(MediaBrowserService.Result result) {
            this.result = result;
        }

        /**
         * A List goes through convertItems. A single Parcel is rewound, read as one MediaItem and
         * then recycled. Anything else, including null, sends null.
         */
        public void sendResult(T t) {
            if (t instanceof List) {
                this.result.sendResult(convertItems((List) t));
            } else if (t instanceof Parcel) {
                Parcel parcel = (Parcel) t;
                // The parcel must be rewound to the start before reading, because the writer left
                // the position at the end.
                parcel.setDataPosition(0);
                this.result.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                parcel.recycle();
            } else {
                this.result.sendResult(null);
            }
        }

        /**
         * Returns null for a null list. Each parcel is recycled right after it is read, so callers
         * must not touch the parcels after sending them.
         */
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
            // The service is constructed directly rather than started by the system, so it is
            // given the caller's context here.
            attachBaseContext(context);
            this.callbacks = callbacks;
        }

        @Override
        public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
            // The class loader is set before the bundle is copied and handed over, so that
            // parcelled values inside it can be read.
            MediaSessionCompat.ensureClassLoader(rootHints);
            BrowserRootInfo rootInfo = this.callbacks.getRoot(clientPackageName, clientUid, rootHints == null ? null : new Bundle(rootHints));
            if (rootInfo == null) {
                // Returning a null BrowserRoot refuses the client's connection.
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
