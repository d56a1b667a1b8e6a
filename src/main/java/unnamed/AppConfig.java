/*
 * Keeps app-wide settings as mutable static fields that any code can read or overwrite: paging and
 * layout numbers, the signed-in user, the chosen anime source, and HTTP header maps. The static
 * initializers fill the header maps when the class first loads, and configure refreshes them in
 * place, so callers holding a map see later updates. The rest are lookup tables of parallel arrays
 * that pair Vietnamese labels by position with slugs, paths or file names for genre, year, country
 * and season filters. A list of sixteen color resource ids completes the tables.
 */
package unnamed;

import com.garnefen.animetv.anime247.R;

import java.util.HashMap;

/**
 * Lớp chứa thông tin cấu hình của ứng dụng
 */
public class AppConfig {





    /**
     * None of these settings is final or synchronized, so a write from any thread replaces the
     * single shared value for every reader; the numbers here are only starting values.
     */
    public static int themeMode = 1;

    public static int episodeColumns = 5;

    public static int pageSize = 20;

    public static int batchSize = 10;


    /**
     * Starts false; nothing in this class sets or clears it, so other code owns its lifecycle.
     */
    public static boolean profileNeedsRefresh = false;

    public static boolean autoPlay = true;

    /**
     * Has no initializer, so it stays null until other code assigns a user; readers must handle
     * null.
     */
    public static UserInfo currentUser;

    /**
     * Plain HashMaps with no locking; configure mutates these same instances rather than replacing
     * them, so a read that overlaps configure is not isolated from its writes.
     */
    public static HashMap<String, String> requestHeaders;
    public static HashMap<String, String> defaultHeaders;


    static {
        // Header values are read once, when this class initializes. Later changes to the session
        // cookie or the remote host values do not reach these maps unless they are rebuilt.
        defaultHeaders = new HashMap<>();
        defaultHeaders.put("Content-Type", "application/json");
        defaultHeaders.put("X-Requested-With", "XMLHttpRequest");
        // defaultHeaders takes its Referer from getHostVg, while requestHeaders below uses
        // getHostAh; keep the two hosts apart when editing.
        defaultHeaders.put("Referer", RemoteConfigValues.getHostVg());

        requestHeaders = new HashMap<>();
        // HashMap accepts a null value, so a cookie that is not yet set is stored as null instead
        // of throwing.
        requestHeaders.put("Cookie", AppUtils.sessionCookie);
        requestHeaders.put("Referer", RemoteConfigValues.getHostAh());
        // Separate randomUA calls here and in the block below can give requestHeaders and
        // userAgentHeaders different User-Agent strings.
        requestHeaders.put("User-Agent", UserAgentProvider.instance.randomUA(false));
    }

    /**
     * Declared after the first static block; Java runs static initializers in source order, so
     * this map is built only after requestHeaders and defaultHeaders.
     */
    public static HashMap<String, String> userAgentHeaders = new HashMap<>();
    static {
        userAgentHeaders.put("User-Agent", UserAgentProvider.instance.randomUA(false));
    }

    /**
     * Rebuilds the header maps above from the current session cookie and remote hosts, with a new
     * User-Agent: a mobile browser's when mobile is true.
     */
    public static void configure(boolean mobile) {
        defaultHeaders.put("Referer", RemoteConfigValues.getHostVg());
        requestHeaders.put("Cookie", AppUtils.sessionCookie);
        requestHeaders.put("Referer", RemoteConfigValues.getHostAh());
        // As at load time, each map gets its own randomUA(mobile) result, so the two may differ;
        // Content-Type and X-Requested-With from the static block are left unchanged.
        requestHeaders.put("User-Agent", UserAgentProvider.instance.randomUA(mobile));
        userAgentHeaders.put("User-Agent", UserAgentProvider.instance.randomUA(mobile));
    }

    /**
     * Sixteen resource ids, color1 through color16 in order; the array type is Integer rather than
     * int, so each element is boxed.
     */
    public static Integer[] colorResIds = {
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
            R.color.color7,
            R.color.color8,
            R.color.color9,
            R.color.color10,
            R.color.color11,
            R.color.color12,
            R.color.color13,
            R.color.color14,
            R.color.color15,
            R.color.color16
    };


    /**
     * Defaults to AnimeType.AVG; because the field is not final, any code can switch the source at
     * runtime.
     */
    public static AnimeType animeSource = AnimeType.AVG;


    /**
     * Pairs by position with genreSlugs, and both hold 42 entries: index 0 'Hành động' goes with
     * 'hanh-dong', and index 40 'Movie & OVA' goes with 'movie-ova'. Add, remove or reorder
     * entries in both arrays together.
     */
    public static String[] genreNames = {
            "Hành động",
            "Tình Cảm",
            "Lịch sử",
            "Hài Hước",
            "Viễn Tưởng",
            "Võ Thuật",
            "Giả tưởng",
            "Kinh Dị",
            "Phiêu Lưu",
            "Học Đường",
            "Đời Thường",
            "Siêu nhiên",
            "Harem",
            "Ecchi",
            "Shounen",
            "Phép Thuật",
            "Trò chơi",
            "Thám Tử",
            "Mystery",
            "Drama",
            "Seinen",
            "Ác quỷ",
            "Ma cà rồng",
            "Psychological",
            "Shoujo",
            "Shounen Ai",
            "Tragedy",
            "Mecha",
            "Siêu năng lực",
            "Parody",
            "Quân đội",
            "Live Action",
            "Shoujo AI",
            "Josei",
            "Thể Thao",
            "Âm nhạc",
            "Samurai",
            "Tokusatsu",
            "Space",
            "Thriller",
            "Movie & OVA",
            "CN Animation"
    };

    public static String[] genreSlugs = {
            "hanh-dong",
            "tinh-cam",
            "lich-su",
            "hai-huoc",
            "vien-tuong",
            "vo-thuat",
            "gia-tuong",
            "kinh-di",
            "phieu-luu",
            "hoc-duong",
            "doi-thuong",
            "sieu-nhien",
            "harem",
            "ecchi",
            "shounen",
            "phep-thuat",
            "tro-choi",
            "tham-tu",
            "mystery",
            "drama",
            "seinen",
            "ac-quy",
            "ma-ca-rong",
            "psychological",
            "shoujo",
            "shounen-ai",
            "tragedy",
            "mecha",
            "sieu-nang-luc",
            "parody",
            "quan-doi",
            "live-action",
            "shoujo-ai",
            "josei",
            "the-thao",
            "am-nhac",
            "samurai",
            "tokusatsu",
            "space",
            "thriller",
            "movie-ova",
            "cn-animation"
    };


    /**
     * Pairs by position with yearFilters; indexes 0 to 7 map each year to itself, while the last
     * label 'Khác' maps to '-2012' rather than a year.
     */
    public static String[] yearNames = new String[]{
            "2019",
            "2018",
            "2017",
            "2016",
            "2015",
            "2014",
            "2013",
            "2012",
            "Khác"
    };

    public static String[] yearFilters = new String[]{
            "2019",
            "2018",
            "2017",
            "2016",
            "2015",
            "2014",
            "2013",
            "2012",
            "-2012"
    };

    /**
     * Three parallel arrays of twelve entries: countryNames labels, countryPaths segments and
     * countrySlugs share positions. For example, index 7 is 'Nhật Bản', 'phim-hoat-hinh/nhat-ban',
     * 'nhat-ban'.
     */
    public static String[] countryNames = new String[]{
            "Trung Quốc",
            "Hàn Quốc",
            "Malaysia",
            "Mỹ",
            "Pháp",
            "Anh",
            "Nga",
            "Nhật Bản",
            "Tây Ban Nha",
            "Việt Nam",
            "Đức",
            "Khác"
    };

    /**
     * Only index 0 differs in shape: 'hoat-hinh-trung-quoc' has no 'phim-hoat-hinh/' prefix, so
     * the entries do not share a common prefix.
     */
    public static String[] countryPaths = new String[]{
            "hoat-hinh-trung-quoc",
            "phim-hoat-hinh/han-quoc",
            "phim-hoat-hinh/malaysia",
            "phim-hoat-hinh/my",
            "phim-hoat-hinh/phap",
            "phim-hoat-hinh/anh",
            "phim-hoat-hinh/nga",
            "phim-hoat-hinh/nhat-ban",
            "phim-hoat-hinh/tay-ban-nha",
            "phim-hoat-hinh/viet-nam",
            "phim-hoat-hinh/duc",
            "phim-hoat-hinh/khac"
    };


    public static String[] countrySlugs = new String[]{
            "trung-quoc",
            "han-quoc",
            "malaysia",
            "my",
            "phap",
            "anh",
            "nga",
            "nhat-ban",
            "tay-ban-nha",
            "viet-nam",
            "duc",
            "khac"
    };

    /**
     * Forty labels, four per year from 2019 down to 2010, in the order Đông, Thu, Hạ, Xuân;
     * seasonFiles and seasonPaths follow the same positions.
     */
    public static String[] seasonNames = new String[]{
            "Mùa Đông 2019",
            "Mùa Thu 2019",
            "Mùa Hạ 2019",
            "Mùa Xuân 2019",
            "Mùa Đông 2018",
            "Mùa Thu 2018",
            "Mùa Hạ 2018",
            "Mùa Xuân 2018",
            "Mùa Đông 2017",
            "Mùa Thu 2017",
            "Mùa Hạ 2017",
            "Mùa Xuân 2017",
            "Mùa Đông 2016",
            "Mùa Thu 2016",
            "Mùa Hạ 2016",
            "Mùa Xuân 2016",
            "Mùa Đông 2015",
            "Mùa Thu 2015",
            "Mùa Hạ 2015",
            "Mùa Xuân 2015",
            "Mùa Đông 2014",
            "Mùa Thu 2014",
            "Mùa Hạ 2014",
            "Mùa Xuân 2014",
            "Mùa Đông 2013",
            "Mùa Thu 2013",
            "Mùa Hạ 2013",
            "Mùa Xuân 2013",
            "Mùa Đông 2012",
            "Mùa Thu 2012",
            "Mùa Hạ 2012",
            "Mùa Xuân 2012",
            "Mùa Đông 2011",
            "Mùa Thu 2011",
            "Mùa Hạ 2011",
            "Mùa Xuân 2011",
            "Mùa Đông 2010",
            "Mùa Thu 2010",
            "Mùa Hạ 2010",
            "Mùa Xuân 2010",
    };

    /**
     * File names mirror the labels, running q4 down to q1 for each year; index 5 'Mùa Thu 2018'
     * pairs with 'q3_2018.html' and '/season/autumn/'.
     */
    public static String[] seasonFiles = new String[]{
            "q4_2019.html",
            "q3_2019.html",
            "q2_2019.html",
            "q1_2019.html",
            "q4_2018.html",
            "q3_2018.html",
            "q2_2018.html",
            "q1_2018.html",
            "q4_2017.html",
            "q3_2017.html",
            "q2_2017.html",
            "q1_2017.html",
            "q4_2016.html",
            "q3_2016.html",
            "q2_2016.html",
            "q1_2016.html",
            "q4_2015.html",
            "q3_2015.html",
            "q2_2015.html",
            "q1_2015.html",
            "q4_2014.html",
            "q3_2014.html",
            "q2_2014.html",
            "q1_2014.html",
            "q4_2013.html",
            "q3_2013.html",
            "q2_2013.html",
            "q1_2013.html",
            "q4_2012.html",
            "q3_2012.html",
            "q2_2012.html",
            "q1_2012.html",
            "q4_2011.html",
            "q3_2011.html",
            "q2_2011.html",
            "q1_2011.html",
            "q4_2010.html",
            "q3_2010.html",
            "q2_2010.html",
            "q1_2010.html"
    };
    /**
     * Repeats the same four paths ten times and carries no year, so the year for a position
     * appears only in seasonNames and seasonFiles.
     */
    public static String[] seasonPaths = new String[]{
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/",
            "/season/winter/",
            "/season/autumn/",
            "/season/summer/",
            "/season/spring/"
    };
}
