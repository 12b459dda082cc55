/*
 * Shows one web page whose address and heading come from the intent extras "url" and "title".
 * onCreate binds the views and sets the heading. It then calls init, which sets up the WebView and
 * creates the progress dialog, and only after that calls loadurl, which shows the dialog. The
 * chrome client hides the dialog when progress reaches 100 and replaces the heading with the
 * page's own title. The back key steps back through the page history and closes the screen when
 * there is nothing to go back to.
 */
package com.velvero.video.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.listener.WebViewContentClient;

public class WebActivity extends AppCompatActivity {

    private String url,title;

    @Bind(R.id.webview) protected WebView webView;
    @Bind(R.id.webview_title) protected TextView webTitle;
    @Bind(R.id.webview_toolbar) protected Toolbar toolbar;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        webTitle.setText(title);
        // Must run before loadurl, because pd is created in init and loadurl calls pd.show().
        init();
        loadurl(webView, url);
    }

    public void init() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewContentClient(this));
        webView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress){
                // The dialog is hidden only when progress reaches exactly 100.
                if(progress == 100) pd.hide();
                super.onProgressChanged(view, progress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title the page reports replaces the heading taken from the intent.
                webTitle.setText(title);
            }
        });

        pd = new ProgressDialog(this);                    //progresss dialog
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); //set style
        pd.setMessage("\n Loading...");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 覆盖手机返回键,点击手机返回键，是网页逐层后退,无法后退时关闭页面。
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        // 直接退出
        else if(keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the spinner first, so it stays up until the chrome client sees progress 100.
     */
    public void loadurl(final WebView view, final String url){
        pd.show();             //show progress dialog
        view.loadUrl(url);
    }

    Handler handler;

}
