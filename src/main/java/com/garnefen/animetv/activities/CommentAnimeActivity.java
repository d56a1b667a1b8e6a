/*
 * Shows a title's comment page in a WebView. The back button steps back through the WebView's own
 * history before it leaves the screen.
 */
package com.garnefen.animetv.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnefen.animetv.anime247.R;

/**
 * Comments of one title: the page at the "url" extra in a WebView, under a bar with the "title"
 * extra and a back button (DetailAnimeActivity opens it).
 */
public class CommentAnimeActivity extends BaseActivity {
    public ImageView ivBack;
    public TextView tvTitle;
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_anime;
    }

    @Override
    public void preSetup() {
    }

    @Override
    public void setupViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        // These views are looked up directly rather than through view binding. The layout must
        // hold all three ids, otherwise the fields stay null.
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // With no url extra, nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // Both the back arrow and the system back key end up here, so either one first undoes
        // navigation inside the page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }
}
