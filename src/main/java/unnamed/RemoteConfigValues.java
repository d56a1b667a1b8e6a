/*
 * Reads named keys from the Firebase Remote Config singleton, with one static getter per key, so
 * callers get a value without handling Firebase errors. Each string getter returns the current
 * string for its key and falls back to an empty string when the read throws, so callers test for
 * empty rather than null. The boolean flag falls back to true and the ad frequency falls back to
 * 3. Nothing is cached here, so each call reads Remote Config again.
 */
package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigValues {
    public static String getVersion() {
        // Declared outside the try so that both the fetched value and the fallback reach the
        // single return below.
        String remoteConfig;
        try {
            // getInstance throws if the default Firebase app was never initialized; the broad
            // catch turns that, and any failure during the read, into an empty result.
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("VERSION");
        } catch (Exception e) {
            // Empty rather than null, so callers can call string methods on the result directly; a
            // key with no value also reads as empty, so the two cases look the same.
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getSourceAnimeV2() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("SOURCE_ANIME_V2");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * Each key is a literal, so renaming a key in Remote Config needs a matching edit here; each
     * getter reads only its own key.
     */
    public static String getAnimeUserRecommend() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("ANIME_USER_RECOMMEND");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getAnimeLegend() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("ANIME_LEGEND");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getAnimeJapan() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("ANIME_JAPAN");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * EPISODE_VG and EPISODE_NO_SEASON_VG are separate keys, and neither getter falls back to the
     * other when its value is empty.
     */
    public static String getEpisodeVg() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("EPISODE_VG");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getEpisodeNoSeasonVg() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("EPISODE_NO_SEASON_VG");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getAnimeSex() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("ANIME_SEX");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getAnimeSlider() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("ANIME_SLIDER");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getAnimeTrailer() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("ANIME_TRAILER");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getAnimeSearchAvg() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("ANIME_SEARCH_AVG");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * Unlike the string getters, a failed read returns true, so the flag is on whenever Remote
     * Config can't be read; a reachable config with no value for the key reads as false.
     */
    public static boolean isStartAppEnabled() {
        try {
            return FirebaseRemoteConfig.getInstance().getBoolean("ENABLE_START_APP");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The value is returned exactly as stored, with no trimming or URL check, so callers get the
     * configured text or an empty string.
     */
    public static String getLinkAppHot() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_APP_HOT");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * The HOST_* getters differ only in their key; each returns empty on failure, so code that
     * builds URLs from them has to handle an empty host.
     */
    public static String getHostA4u() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_A4U");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostZing() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_ZING");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostAvn() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_AVN");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostAvs() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_AVS");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostNewsAnime() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_NEWS_ANIME");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * API_VIDEO_AVN and VIDEO_AVS are keys separate from HOST_AVN and HOST_AVS; nothing here
     * derives one value from another.
     */
    public static String getApiVideoAvn() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("API_VIDEO_AVN");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getVideoAvs() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("VIDEO_AVS");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getVideoAtvn() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("VIDEO_ATVN");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getLinkVideoSlug() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_VIDEO_SLUG");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostAtvn() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_ATVN");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostAmet() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_AMET");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * An empty result here can't be told apart from a configured empty string or a failed read.
     */
    public static String getLinkError() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_ERROR");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getLinkVideoAmet() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_VIDEO_AMET");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostAh() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_AH");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostVg() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_VG");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getHostVgtv() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("HOST_VGTV");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * A failed read and a stored zero both give 3, and other values pass through: an exception
     * gives 3, 0 gives 3, 5 gives 5, and negative values are returned unchanged.
     */
    public static long getFrequencyFullAd() {
        long longRemote;
        try {
            longRemote = FirebaseRemoteConfig.getInstance().getLong("FREQUENCY_FULL_AD");
        } catch (Exception e) {
            return 3;
        }
        // getLong yields 0 for a key with no value, so this check also gives an unset key the
        // default of 3.
        if (longRemote == 0) {
            longRemote = 3;
        }
        return longRemote;
    }

    public static String getLinkVideoVg() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_VIDEO_VG");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * The AMET video links come in backup, HRX and origin variants, each under its own key, and
     * choosing among them is left to callers.
     */
    public static String getLinkVideoBackupAmet() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_VIDEO_BACKUP_AMET");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    public static String getLinkVideoHrxAmet() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_VIDEO_HRX_AMET");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }

    /**
     * A new key should follow the same try, fallback and return shape so that no getter in this
     * class throws.
     */
    public static String getLinkVideoOriginAmet() {
        String remoteConfig;
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance().getString("LINK_VIDEO_ORIGIN_AMET");
        } catch (Exception e) {
            remoteConfig = "";
        }
        return remoteConfig;
    }
}
