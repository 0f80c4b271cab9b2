/*
 * Opens the article screen directly with intent extras and checks what it loads from the server.
 * Each test waits until the title view has text. It then reads the HTML last handed to the web
 * view through its Robolectric shadow. One test opens content 6101 of category 61 and checks the
 * title, the header and the body, including picture sources addressed on the server's base URL.
 * The other opens category 218 without a content id and expects that category's fixed page.
 */
package com.belvebex.zbmy.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.TxtImgNewActivity;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.zizhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StationServer;

/** An article opens with its title and text; a category's fixed page opens by the category alone. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        ApiConfig.reset();
    }

    @Test
    public void anArticleOpensWithItsText() throws Exception {
        TxtImgNewActivity screen = open(new Intent().putExtra("catID", "61").putExtra("conID", "6101").putExtra("title", "政务动态"));
        final TextView title = (TextView) screen.findViewById(R.id.titTv);
        // The title fills only after the content arrives, so the test polls for non-empty text
        // before asserting.
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.getText().length() > 0;
            }
        });
        assertEquals("县政府召开常务会议研究民生实事", title.getText().toString());
        // The header must show the title extra passed in the intent, not the article's own title.
        assertEquals("政务动态", ((TextView) screen.findViewById(R.id.headTitle)).getText().toString());
        // getLastLoadDataWithBaseURL holds the data of the last loadDataWithBaseURL call, that is,
        // the body as the screen rendered it.
        String html = shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("会议研究了今年的十项民生实事。"));
        assertTrue("its pictures are addressed on the server", html.contains("src=\"" + server.baseUrl() + "/static/news1.png\""));
    }

    @Test
    public void aFixedPageOpensByItsCategory() throws Exception {
        // the "about us" page of this region (AboutActivity opens it with catID 218 and no content id)
        TxtImgNewActivity screen = open(new Intent().putExtra("catID", "218").putExtra("title", "关于我们"));
        final TextView title = (TextView) screen.findViewById(R.id.titTv);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.getText().length() > 0;
            }
        });
        assertEquals("关于我们", title.getText().toString());
        String html = shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("资州新闻客户端"));
    }

    /**
     * setup() runs create, start and resume before the activity is returned.
     */
    private static TxtImgNewActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TxtImgNewActivity.class).putExtras(extras);
        return Robolectric.buildActivity(TxtImgNewActivity.class, intent).setup().get();
    }
}
