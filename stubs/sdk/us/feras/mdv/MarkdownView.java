package us.feras.mdv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * Stand-in for the outside markdown view library: a WebView that renders markdown to HTML with
 * commonmark and shows it with a linked CSS file.
 */
public class MarkdownView extends WebView {

    private static final Parser PARSER = Parser.builder().build();
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder().build();

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows markdown (null shows an empty page) styled by the stylesheet at cssFileUrl.
     */
    public void loadMarkdown(String markdown, String cssFileUrl) {
        String body = RENDERER.render(PARSER.parse(markdown == null ? "" : markdown));
        String html = "<html><head><meta charset=\"utf-8\">"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + TextUtils.htmlEncode(cssFileUrl) + "\">"
                + "</head><body>" + body + "</body></html>";
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
