/*
 * Shows one news article: the News from the launching Intent fills the title, view count,
 * thumbnail and a WebView that renders its HTML inside a fixed dark stylesheet. start() packs the
 * article under the "news" extra and initData() reads it back from that same key. A native ad goes
 * into the top frame when data is set up, and another goes into the bottom frame each time the
 * WebView reports a finished page. Link taps inside the article are intercepted: links containing
 * "vuighe" open an anime detail screen built from the URL, other http links are not followed, and
 * the back image closes the screen.
 */
package com.garnefen.animetv.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnefen.animetv.activities.BaseActivity;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.ads.NativeAdLayout;

import unnamed.AdUtils;
import unnamed.AnimeType;
import unnamed.AppUtils;
import unnamed.Movie;
import unnamed.News;

public class ReadNewsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.tvName)
    public FontTextView tvName;
    @BindView(R.id.tvViewCount)
    public FontTextView tvViewCount;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.svMain)
    public ScrollView svMain;
    @BindView(R.id.native_ad_container)
    public NativeAdLayout native_ad_container;
    @BindView(R.id.native_ad_container_bottom)
    public NativeAdLayout native_ad_container_bottom;
    @BindView(R.id.frameAds)
    public FrameLayout frameAds;
    @BindView(R.id.frameAdsBottom)
    public FrameLayout frameAdsBottom;

    /**
     * Set from the Intent in initData(); if the extra is absent it stays null, and the header,
     * article and thumbnail are left unfilled.
     */
    public News news;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_news;
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {
        // Fills the @BindView fields through ReadNewsActivity_ViewBinding; initData() and
        // initListeners() dereference those fields, so they need this binding to have happened
        // first.
        ButterKnife.bind(this);
    }

    /**
     * Stores the article under the "news" key that initData() reads, and replaces the default
     * transition with the enter/exit animation pair.
     */
    public static void start(Activity activity, News news) {
        Intent intent = new Intent(activity, ReadNewsActivity.class);
        intent.putExtra("news", news);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The top ad request does not depend on the article, so it is issued before the extra is
        // read, even when news turns out to be null.
        AdUtils.loadNativeAd(this, frameAds, native_ad_container);
        news = (News) getIntent().getSerializableExtra("news");

        webView.getSettings().setJavaScriptEnabled(true);// enable javascript
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // Text auto-sizing exists only from KitKat on; older devices use the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        else
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // The scroll view takes focus ahead of its children, so the WebView is not the first view
        // to receive it.
        svMain.setFocusableInTouchMode(true);
        svMain.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        if (news != null) {
            tvName.setText(news.getTitle());
            // The view count gets a fixed label appended, so a count of 120 is shown as "120 lượt
            // xem".
            tvViewCount.setText(news.getViews() + " lượt xem");
            // The article is loaded as a string with the assets folder as base URL, so the font
            // in wrapHtml()'s fixed stylesheet resolves. replaceAll() reads its first argument as a
            // regular expression.
            webView.loadDataWithBaseURL("file:///android_asset/", wrapHtml(news.getContent().replaceAll("Minh Sora", "- Anime247 Tin Tức -")), "text/html", "utf-8", null);
            AppUtils.loadImage(this, news.getThumb(), ivImage);
        }
    }

    /**
     * Wraps the article body in a full HTML page with a fixed stylesheet: a CustomFont face loaded
     * from fonts/Font-Regular.otf relative to the base URL, 14pt left-aligned text, full-width
     * images, tables, iframes and videos, hidden video controls, a dark body background and green
     * links. The body is trimmed and placed inside a white font tag; html must not be null,
     * because trim() is called on it.
     */
    public final String wrapHtml(String html) {
        return "<html>" +
                "<head>" +
                "<style type=\"text/css\">\n" +
                "\t@font-face {\n" +
                "\t\tfont-family: 'CustomFont';\n" +
                "                    src: url('fonts/Font-Regular.otf');\n" +
                "\t}\n" +
                "\n" +
                "\tdiv, p, a, span, h2, h3, h4, h5, h6, h7, tr, td, li{\n" +
                "\t\tmax-width: 100%;\n" +
                "\t\tfont-size: 14pt;\n" +
                "\t\ttext-align: left;\n" +
                "\t}\n" +
                "\n" +
                "\ttable, tbody {\n" +
                "\t\twidth: 100%;\n" +
                "\t}\n" +
                "\n" +
                "\tul {\n" +
                "\t\tlist-style: none;\n" +
                "\t\tpadding-left: 0px;\n" +
                "\t}\n" +
                "\n" +
                "\th1 {\n" +
                "\t\tfont-size: 15pt;\n" +
                "\t\tfont-family: 'CustomFont';\n" +
                "\t}\n" +
                "\n" +
                "\timg{\n" +
                "\t\twidth: 100%;\n" +
                "\t\theight:initial;\n" +
                "\t\tdisplay: block;\n" +
                "        margin-left: auto;\n" +
                "        margin-right: auto;\n" +
                "\t}\n" +
                "\n" +
                "\tiframe, video {\n" +
                "\t\twidth: 100%;\n" +
                "\t\theight:initial;\n" +
                "\t}\n" +
                "\n" +
                "\tstrong,b {\n" +
                "\t\tfont-family: 'CustomFont';\n" +
                "\t\tfont-size: 14pt;\n" +
                "\t}\n" +
                "\n" +
                "\tem,i {\n" +
                "\t\tfont-family: 'CustomFont'\n" +
                "\t}\n" +
                "\n" +
                "\tvideo::-webkit-media-controls {\n" +
                "\t  display:none !important;\n" +
                "\t}\n" +
                "\n" +
                "\tbody {\n" +
                "\t\twidth: 100%;\n" +
                "        height:initial;\n" +
                "\t\tfont-family: 'CustomFont';\n" +
                "\t\tfont-size: 14pt;\n" +
                "\t\ttext-align: left;\n" +
                "\t\tmargin: 0;\n" +
                "\t\tpadding: 0;\n" +
                "\t\tbackground-color: #0E0F1A;\n" +
                "\t\tcolor: {text-color};\n" +
                "\t}\n" +
                "\n" +
                "\t.parent {\n" +
                "\t\twidth: 400px;\n" +
                "        height: 250px;\n" +
                "        position: relative;\n" +
                "    }\n" +
                "\n" +
                "    .child {\n" +
                "        position: absolute;\n" +
                "\t\tleft : 35%;\n" +
                "\t\twidth : 30%;\n" +
                "\t\ttop : 35%''\n" +
                "    }\n" +
                "a{color: #2ad227;}\n" +
                "</style></head><body><font color='white'>" + html.trim()+"</font></body></html>";
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bottom ad waits for the article to finish rendering, and this runs again on
                // every finished load in this WebView.
                AdUtils.loadNativeAd(ReadNewsActivity.this, frameAdsBottom, native_ad_container_bottom);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isVuigheUrl(url)) {
                    openAnimeUrl(url);
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }

    /**
     * AppUtils.isEmpty screens the URL before the substring test, which matches "vuighe" anywhere
     * in the URL, in the host or the path alike.
     */
    public boolean isVuigheUrl(String url) {
        return !AppUtils.isEmpty(url) && url.contains("vuighe");
    }

    /**
     * Builds a Movie from the URL alone, with name, link and type AVG, and passes it to
     * AppUtils.openDetailAnime with the thumbnail view. Its only caller passes URLs that
     * isVuigheUrl() has already accepted, so url is not empty here.
     */
    public void openAnimeUrl(String url) {
        AppUtils.logError("URL: " + url);
        // drop a trailing slash, then use the last path segment as the title
        if (url.lastIndexOf("/") == url.length() - 1) url = url.substring(0, url.length() - 1);
        // Example: ".../some-show/" loses its trailing slash and becomes ".../some-show", and the
        // text after the last slash, "some-show", goes to capitalizeWords as the title. A URL with
        // no slash at all yields the whole URL as the title.
        String title = url.substring(url.lastIndexOf("/") + 1, url.length());
        Movie movie = new Movie();
        movie.setName(AppUtils.capitalizeWords(title));
        movie.setLink(url);
        movie.setTypeAnime(AnimeType.AVG.name());
        AppUtils.openDetailAnime(this, movie, ivImage);
    }

    @Override
    public void onClick(View view) {
        // The identity check means that only the back image finishes the activity.
        if (view == ivBack) finish();
    }
}
